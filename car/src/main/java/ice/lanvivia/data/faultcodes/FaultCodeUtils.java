/*
 * Looks up vehicle fault codes and their descriptions from .dat resources stored beside this
 * class, one map per code family keyed by the full code. Each map is filled lazily, when a lookup
 * or getAllFaultCode first needs it, by loadFC4Sourse, which reads semicolon-separated lines and
 * keeps only codes starting with that family's letter. A separate map of codes to show is loaded
 * from its own file without filtering, and only through getShowFaultCodes. No map is ever cleared,
 * so each file is read at most once per process.
 */
package ice.lanvivia.data.faultcodes;

import ice.lanvivia.app.LanviVia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FaultCodeUtils {

	/**
	 * 动力标准
	 */
	private Map<String, FaultCodeVo> pCodeMap;
	/**
	 * 车身标准
	 */
	private Map<String, FaultCodeVo> bCodeMap;
	/**
	 *底盘标准
	 */
	private Map<String, FaultCodeVo> cCodeMap;
	/**
	 * 网络标准
	 */
	private Map<String, FaultCodeVo> uCodeMap;
	
	/**
	 * 定制的常用错误码
	 */
	private Map<String, FaultCodeVo> checkShowCodeMap;
	
	/**
	 * Shared instance created on first call; the maps it fills live as long as the process.
	 */
	protected static FaultCodeUtils ins;
	
	public static FaultCodeUtils instance(){
		if(ins == null){
			ins = new FaultCodeUtils();
		}
		return ins;
	}

	/**
	 * Fills the four family maps but not the show map.
	 */
	private void init(){
		//初始化动力故障码
		initPFC();
		//初始化底盘故障码
		initCFC();
		//初始化网络故障码
		initUFC();
		//初始化车身故障码
		initBFC();
	}
	
	/**
	 * 根据资源文件初始化相应的故障码及描述
	 * @param fileName  资源文件名称
	 * @param codeMap   故障码Map
	 * @param codeType  故障码类型， "P":动力, "C":底盘,"B":车身,"U":网络, null:不分类
	 */
	private void loadFC4Sourse(String fileName, Map<String, FaultCodeVo> codeMap, 
			String codeType){
		BufferedReader in = null;
		try{
			// A name without a leading slash is resolved relative to this class's package.
			InputStream is = getClass().getResourceAsStream(fileName);
			in = new BufferedReader(new InputStreamReader(is));
			while(in.ready()){
				String line = in.readLine();
				if(line != null && line.length() > 0){
					//解析故障码行
					String[] strs = line.split(";");  
					FaultCodeVo fcVo = new FaultCodeVo(); 	
					// With a family letter, lines whose code is empty or starts with another
					// letter are skipped; with null, the type becomes the code's first character.
					if(codeType != null){
						//跳过非本类型的故障码
						if(("".equals(strs[0]) || !strs[0].startsWith(codeType))){
							continue;
						}
					}
					fcVo.setCodeType(codeType == null ? strs[0].substring(0,1) : codeType);
					fcVo.setCode(strs[0]);
					fcVo.setDescAbbreviat(strs[1]);
					fcVo.setDescDetail(strs[2]);
					// On a duplicate code the first entry stays, unless the new short description
					// is a single space and the stored one is not; either way the code is logged.
					FaultCodeVo sVo = codeMap.get(fcVo.getCode());
					if(codeMap.get(fcVo.getCode()) == null){
						codeMap.put(fcVo.getCode(), fcVo);
					}else{
						if(" ".equals(fcVo.getDescAbbreviat()) && !" ".equals(sVo.getDescAbbreviat())){
							codeMap.put(fcVo.getCode(), fcVo);
						}
						LanviVia.pl(fcVo.getCode());
					}
				}
			}
			LanviVia.pl("code size is : " + codeMap.size());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 初始化动力故障码
	 */
	private void initPFC(){
		// The map is created before loading, so an empty or failed load is not retried later.
		if(pCodeMap == null){
			pCodeMap = new HashMap<String, FaultCodeVo>();
			
			loadFC4Sourse("FaultCodePNormal.dat", pCodeMap, "P");
		}
	}
	/**
	 * 初始化底盘故障码
	 */
	private void initCFC(){
		if(cCodeMap == null){
			cCodeMap = new HashMap<String, FaultCodeVo>();
			loadFC4Sourse("FaultCodeCNormal.dat", cCodeMap, "C");
		}
	}
	/**
	 * 初始化网络故障码
	 */
	private void initUFC(){
		if(uCodeMap == null){
			uCodeMap = new HashMap<String, FaultCodeVo>();
			loadFC4Sourse("FaultCodeUNormal.dat", uCodeMap, "U");
		}
	}
	
	/**
	 * 初始化车身故障码
	 */
	private void initBFC(){
		if(bCodeMap == null){
			bCodeMap = new HashMap<String, FaultCodeVo>();
			loadFC4Sourse("FaultCodeBNormal.dat", bCodeMap, "B");
		}
	}
	

	/**
	 * 初始化自定义显示的故障代码
	 */
	private void initSFC(){
		if(checkShowCodeMap == null){
			checkShowCodeMap = new HashMap<String, FaultCodeVo>();
			loadFC4Sourse("FaultCodeShow.dat", checkShowCodeMap, null);
		}
	}
	/**
	 * Loads the show list on first use and returns the internal map itself, so changes made by the
	 * caller persist.
	 */
	public Map<String, FaultCodeVo> getShowFaultCodes(){
		this.initSFC();
		return checkShowCodeMap;
	}
	
	public Map<String, FaultCodeVo> getAllFaultCode() {
		// A new map on each call. Each family map only holds codes starting with its own uppercase
		// letter, so no two share a key and putAll drops nothing.
		Map<String, FaultCodeVo> fcMap = new HashMap<String, FaultCodeVo>();
		init();
		if(pCodeMap != null){
			fcMap.putAll(pCodeMap);
		}
		if(cCodeMap != null){
			fcMap.putAll(cCodeMap);
		}
		if(uCodeMap != null){
			fcMap.putAll(uCodeMap);
		}
		if(bCodeMap != null){
			fcMap.putAll(bCodeMap);
		}
		return fcMap;
	}
	
	/**
	 * 根据故障码获取故障码描述对象 {@link FaultCodeVo}
	 * @param code 故障码
	 * @return
	 */
	public FaultCodeVo getFaultCodeVoByCode(String code){
		// A lowercase first letter still picks the family, but the map is queried with the code
		// exactly as passed. Null, an empty map or any other prefix yields null.
		if(code != null && (code.startsWith("P") || code.startsWith("p"))){
			if(pCodeMap == null){
				initPFC();
			}
			if(pCodeMap != null && pCodeMap.size() > 0){
				return pCodeMap.get(code);
			}else{
				return null;
			}
		}
		
		if(code != null && (code.startsWith("C") || code.startsWith("c"))){
			if(cCodeMap == null){
				initCFC();
			}
			if(cCodeMap != null && cCodeMap.size() > 0){
				return cCodeMap.get(code);
			}else{
				return null;
			}
		}
		
		if(code != null && (code.startsWith("U") || code.startsWith("u"))){
			if(uCodeMap == null){
				initUFC();
			}
			if(uCodeMap != null && uCodeMap.size() > 0){
				return uCodeMap.get(code);
			}else{
				return null;
			}
		}
		
		if(code != null && (code.startsWith("B") || code.startsWith("b"))){
			if(bCodeMap == null){
				initBFC();
			}
			if(bCodeMap != null && bCodeMap.size() > 0){
				return bCodeMap.get(code);
			}else{
				return null;
			}
		}
		return null;
	}
}
