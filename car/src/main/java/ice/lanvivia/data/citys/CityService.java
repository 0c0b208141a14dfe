/*
 * Wraps the address and city requests a screen makes. Each asynchronous method encodes its
 * arguments into a string map with StringFormatUtils and passes that map, with a function id, to a
 * new IceBaseGenService, which reports back through the given IceHandler under the caller's what
 * code. The current user id from LanviVia goes into most requests. loadCitys instead reads the
 * city list already held by AddrUtil on a worker thread. The int-returning addUserAddr performs
 * the same submission on the calling thread and parses the reply itself.
 */
package ice.lanvivia.data.citys;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ReConnetService;
import ice.lanvivia.myservice.base.IceBaseGenService;
import ice.lanvivia.myvo.v4.UserAddrVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class CityService{

	/**
	 * Lazily created shared instance; the class keeps no other state, so every caller shares one
	 * stateless helper.
	 */
	private static CityService ins;
	public static CityService getInstance(){
		if(ins == null){
			ins = new CityService();
		}
		
		return ins;
	}
	
	/**
	 * 查询全部城市数据
	 */
	public void loadCitys(String msg, final IceHandler handler, 
			final int what){
		// The loading indicator is shown only when the handler reports hasReSend; the result
		// message is sent either way.
		if(handler.hasReSend())
			handler.showLoading(msg);
		
		new Thread(new Runnable(){
			public void run() {
				// The list is taken from AddrUtil's field as it stands and sent as msg.obj of a
				// message with code what, so it arrives on the handler's thread rather than the
				// worker's.
				List<AddrVo> addrList = AddrUtil.getInstance().addrs;
				Message msg = handler.obtainMessage(what);
				msg.obj = addrList;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 查询我的地址记录
	 * */
	public void queryMyCity(String msg, final IceHandler handler, 
			final int what){
		// Only the user id is sent; the reply's "vos" field is read as a list of UserAddrVo.
		HashMap<String, String> param = new HashMap<String, String>();
		StringFormatUtils u = StringFormatUtils.instance();
		param.put("userid", u.encode(LanviVia.getUserId_2()));
		
		new IceBaseGenService().genQueryList(msg, handler, 
				what, "4304", param, "vos", UserAddrVo.class);
	}
	
	/**
	 * 提交我的地址
	 */
	public void addUserAddr(String msg, final IceHandler handler, 
			final int what, UserAddrVo userAddrVo){
		HashMap<String, String> param = new HashMap<String, String>();
		StringFormatUtils u = StringFormatUtils.instance();
		param.put("userid", u.encode(LanviVia.getUserId_2()));
		param.put("tel", u.encode(userAddrVo.getTel()));
		param.put("addrprovince", u.encode(userAddrVo.getAddrprovince()));
		param.put("addrcity", u.encode(userAddrVo.getAddrcity()));
		param.put("addrcounty", u.encode(userAddrVo.getAddrcounty()));
		param.put("address", u.encode(userAddrVo.getAddress()));
		param.put("name", u.encode(userAddrVo.getName()));
		param.put("defaddr", u.encode(userAddrVo.isDefAddr()));
		
		// A vo with aid above 0 is an existing address, so its aid is added and the request
		// switches from "4302" to "4303"; aid 0 or below submits a new address.
		String funid = "4302";
		if(userAddrVo.getAid() > 0){
			param.put("aid", u.encode(userAddrVo.getAid()));
			funid = "4303";
		}
		
		new IceBaseGenService().genSubmit(msg, handler, 
				 what, funid, param, "aid");
	}
	
	/**
	 * 提交我的地址
	 */
	public int addUserAddr(UserAddrVo userAddrVo) {
		HashMap<String, String> param = new HashMap<String, String>();
		StringFormatUtils u = StringFormatUtils.instance();
		param.put("userid", u.encode(LanviVia.getUserId_2()));
		param.put("tel", u.encode(userAddrVo.getTel()));
		param.put("addrprovince", u.encode(userAddrVo.getAddrprovince()));
		param.put("addrcity", u.encode(userAddrVo.getAddrcity()));
		param.put("addrcounty", u.encode(userAddrVo.getAddrcounty()));
		param.put("address", u.encode(userAddrVo.getAddress()));
		param.put("name", u.encode(userAddrVo.getName()));
		String funid = "4302";
		if (userAddrVo.getAid() > 0) {
			param.put("aid", u.encode(userAddrVo.getAid()));
			funid = "4303";
		}
		String url = GU.encodeURL(funid, param);
		String retStr = new SendUrl().sendUrl(url);
		String msg = "addUserAddr";
		if (retStr != null) {// 获取到服务器端的返回结果
			LanviVia.pl4UrlRes(msg, retStr);
			if (ReConnetService.instance().checkKey(retStr)) {
				retStr = JSON.parseObject(retStr).getString("z");
				if (retStr != null) {
					// For a new address (aid 0) the aid returned by the server is copied into the
					// vo, so a later call with the same vo takes the "4303" path.
					if(userAddrVo.getAid()==0){
						long id = JSON.parseObject(retStr).getLongValue("aid");
						userAddrVo.setAid(id);
					}
					return JSON.parseObject(retStr).getIntValue("result");
				}
			}
		}
		return -1;
	}
	/**
	 * 设置默认地址
	 * 
	 * @param msg
	 * @param handler
	 * @param what
	 */
	public void setDefAddr(String msg, final IceHandler handler,
			final int what, long aid) {
		HashMap<String, String> param = new HashMap<String, String>();
		StringFormatUtils u = StringFormatUtils.instance();
		param.put("userid", u.encode(LanviVia.getUserId_2()));
		// The user id is sent along with aid, and the reply's "aid" field is what genSubmit is
		// told to read.
		param.put("aid", u.encode(aid));
		new IceBaseGenService().genSubmit(msg, handler, what, "4307", param,
				"aid");
	}
	
	/**
	 * 删除指定的地址
	 * 
	 * @param msg
	 * @param handler
	 * @param what
	 * @param aid
	 */
	public void delUserAddr(String msg, final IceHandler handler,
			final int what, long aid) {
		HashMap<String, String> param = new HashMap<String, String>();
		StringFormatUtils u = StringFormatUtils.instance();
		param.put("aid", u.encode(aid));
		
		param.put("userid", u.encode(LanviVia.getUserId_2()));
		
		new IceBaseGenService().genSubmit(msg, handler, 
				what, "4305", param, "aid");
	}
	
	/**
	 * 根据主键aid 查询地址
	 * @param aid
	 */
	public void queryUserAddrByPk(String msg, final IceHandler handler, 
			final int what, long aid){
		// Only aid is sent, with no user id; the reply's "ua" field is read into a single
		// UserAddrVo.
		HashMap<String, String> param = new HashMap<String, String>();
		StringFormatUtils u = StringFormatUtils.instance();
		param.put("aid", u.encode(aid));
		new IceBaseGenService().genQueryVo(msg, handler, what, 
				"4308", param, "ua",UserAddrVo.class);
	}
}
