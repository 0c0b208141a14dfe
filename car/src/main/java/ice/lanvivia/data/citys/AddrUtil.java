/*
 * Loads a city table from the citydata.js resource once, through a lazily created shared instance.
 * It indexes every top-level entry and its child entries in several maps, for lookup by numeric
 * code, full name, own name, pinyin and short code. The constructor does all the parsing and fills
 * the maps through editAddrC, and the getters only read them. loadSuccess reports whether parsing
 * finished; when the resource is missing, the maps are never created.
 */
package ice.lanvivia.data.citys;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.utils.EncodePinYing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrUtil {
	private static AddrUtil ins = null;
	private boolean loadsuccess = false;

	public static AddrUtil getInstance() {
		return ins == null ? (ins = new AddrUtil()) : ins;
	}

	public List<AddrVo> addrs;
	public Map<Integer, AddrVo> addrMap;
	private Map<String, AddrVo> addrNameMap;
	private Map<String, AddrVo> addrPYNameMap;
	private Map<String, AddrVo> addrSimpleNameMap;
	private Map<String, AddrVo> addrSimpleMap;

	@SuppressLint("UseSparseArrays")
	public AddrUtil() {
		// The resource is looked up relative to this class's package. Its bytes are read in
		// 512-byte chunks and decoded as UTF-8 before fastjson parses them into AddrVo entries.
		InputStream is = getClass().getResourceAsStream("citydata.js");
		if (is != null)
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] bts = new byte[512];
				int len;
				while ((len = is.read(bts)) > 0)
					baos.write(bts, 0, len);
				baos.flush();
				baos.close();
				String str = new String(baos.toByteArray(), "UTF-8");
				addrMap = new HashMap<Integer, AddrVo>();
				addrNameMap = new HashMap<String, AddrVo>();
				addrPYNameMap = new HashMap<String, AddrVo>();
				addrSimpleNameMap = new HashMap<String, AddrVo>();
				addrSimpleMap = new HashMap<String, AddrVo>();
				addrs = JSON.parseArray(str, AddrVo.class);
				int idx = 0;
				for (AddrVo vo : addrs) {
					vo.setI(idx++);
					vo.setSn(vo.getN());
					vo.setPy(EncodePinYing.getInstance().getPinYing(vo.getN()));
					editAddrC(vo);
				}
				loadsuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				loadsuccess = false;
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		else {
			loadsuccess = false;
			System.out.println("not found citydata.js");
		}
	}

	/**
	 * Registers one entry and its direct children. A child's name n becomes the parent name plus
	 * the child name, while sn keeps the child's own name. A child's code key joins the two values
	 * as digits, so parent v 11 and child v 1 give key 111. Later entries with an equal key
	 * replace earlier ones in every map.
	 */
	private void editAddrC(AddrVo vo) {
		addrMap.put(vo.getV(), vo);
		addrNameMap.put(vo.getN(), vo);
		addrPYNameMap.put(vo.getPy(), vo);
		// For top-level entries the full name and the own name are the same, so both maps are
		// keyed by n.
		addrSimpleNameMap.put(vo.getN(), vo);
		if (vo.getS() != null)
			addrSimpleMap.put(vo.getS(), vo);
		if (vo.getC() != null) {
			int idx = 0;
			for (AddrVo svo : vo.getC()) {
				svo.setI(idx++);
				svo.setSn(svo.getN());
				svo.setN(vo.getN() + svo.getN());
				svo.setPy(EncodePinYing.getInstance().getPinYing(svo.getN()));
				addrMap.put(Integer.valueOf(vo.getV() + "" + svo.getV()), svo);
				addrNameMap.put(svo.getN(), svo);
				addrPYNameMap.put(svo.getPy(), svo);
				addrSimpleNameMap.put(svo.getSn(), svo);
				// Short codes are joined the same way, so a child is found by the parent's s
				// followed by its own s.
				if (vo.getS() != null && svo.getS() != null)
					addrSimpleMap.put(vo.getS() + "" + svo.getS(), svo);
			}
		}
	}

	/**
	 * Uses the same digit join as editAddrC, so 11 and 1 look up key 111, and it returns 无效地址 when
	 * nothing matches.
	 */
	public String getAddrName(int province, int city) {
		AddrVo vo = addrMap.get(Integer.valueOf(province + "" + city));
		if (vo == null)
			return "无效地址";
		else
			return vo.getN();
	}

	public AddrVo getAddrByV(int v) {
		return addrMap.get(v);
	}

	public AddrVo getAddrByV(int province, int city) {
		return addrMap.get(Integer.valueOf(province + "" + city));
	}

	public AddrVo getAddrByName(String name) {
		return addrNameMap.get(name);
	}

	public AddrVo getAddrBySimpleName(String name) {
		return addrSimpleNameMap.get(name);
	}

	public AddrVo getAddrByPY(String py) {
		return addrPYNameMap.get(py);
	}

	/**
	 * Tries the first character as a province short code. Only if that matches are the first two
	 * characters, upper-cased, tried as a child code, falling back to the province entry. Codes
	 * shorter than two characters and unknown first characters return null, and any exception is
	 * printed and also gives null.
	 */
	@SuppressLint("DefaultLocale")
	public AddrVo getAddrByCarCode(String carcode) {
		try {
			if (carcode != null && carcode.length() > 1) {
				String first = carcode.substring(0, 1);
				AddrVo vo = addrSimpleMap.get(first);
				if (vo == null) {
					return null;
				} else {
					String two = carcode.substring(0, 2).toUpperCase();
					AddrVo vo2 = addrSimpleMap.get(two);
					if (vo2 != null) {
						return vo2;
					} else {
						return vo;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 是否加载成功了
	 */
	public boolean loadSuccess() {
		return loadsuccess;
	}

}
