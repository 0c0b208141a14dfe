/*
 * Sends car-related requests on background threads and reports each outcome to the caller's
 * IceHandler as a Message with the caller's what code. Each method builds a parameter map with
 * values encoded by StringFormatUtils, sends it through GU.encodeURL and SendUrl, logs the raw
 * reply with LanviVia.pl4UrlRes, and reads the nested "z" JSON object. Outcomes go in msg.arg1,
 * and a parsed list, when there is one, goes in msg.obj. The two user-based methods pass the reply
 * to ReConnetService.checkKey and resend or report what -1 when it returns false.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.QueryCarVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

public class MoveCarService {
	private static MoveCarService ins;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MoveCarService instance() {
		if (ins == null) {
			ins = new MoveCarService();
		}
		return ins;
	}
	
	/**
	 * 查询车牌信息
	 * @param loadText
	 * @param handler
	 * @param what
	 * @param carcode
	 */
	public void queryCar4Carcode(final String loadText,final IceHandler handler,final int what,final String carcode) {
		// The loading text is shown only when hasReSend() is true.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("carcode", util.encode(carcode));

				String res = new SendUrl().sendUrl(GU.encodeURL("490", params));
				// A null reply sends no message to the handler in this method.
				if (res != null) {
					LanviVia.pl4UrlRes("queryCar4Carcode", res);
					
					String z = JSON.parseObject(res).getString("z");
					Message msg = handler.obtainMessage(what);
					msg.arg1 = 0;
					// arg1 stays 0 when "z" or "qcs" is missing or the list is empty. For example,
					// a "z" of {"qcs":[]} gives arg1 0, while one car gives arg1 1 with the list
					// in obj.
					if (z != null) {
						res = JSON.parseObject(z).getString("qcs");
						if (res != null) {
							List<QueryCarVo> addrs = JSON.parseArray(res, QueryCarVo.class);
							if (addrs != null && addrs.size() > 0) {
								msg.arg1 = 1;
								msg.obj = addrs;
							}
						}
					}
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * 查询挪车次数
	 * @param loadText
	 * @param handler
	 * @param what
	 */
	public void queryMoveCarTimes(final String loadText,final IceHandler handler,final int what) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				
				String res = new SendUrl().sendUrl(GU.encodeURL("4901", params));
				if (res != null) {
					LanviVia.pl4UrlRes("queryMoveCarTimes", res);
					
					// Only a reply accepted by checkKey is parsed; otherwise the retry branch
					// below runs.
					if(ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							// arg1 carries the "mct" count itself, for example {"mct":3} gives 3.
							// getIntValue yields 0 when the key is absent.
							msg.arg1 = JSON.parseObject(res).getIntValue("mct");
						}
						handler.sendMessage(msg);
					}else {
						// The retry calls setSentNum(1) and then the public method again from this
						// worker thread, which starts a new thread for the resend.
						if(handler.hasReSend()){
							handler.setSentNum(1);
							queryMoveCarTimes(loadText, handler, what);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else {
					// A failed send is reported as message what -1, not as the caller's what code.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
	
	/**
	 * 添加挪车记录
	 * @param handler
	 * @param what
	 * @param cid
	 */
	public void addMoveCarRecord(final IceHandler handler,final int what,final long cid) {
		// No loading text is shown for this call.
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				
				StringFormatUtils util = StringFormatUtils.instance();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				params.put("cid", util.encode(cid));
				
				String res = new SendUrl().sendUrl(GU.encodeURL("4902", params));
				if (res != null) {
					LanviVia.pl4UrlRes("addMoveCarRecord", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							// arg1 is the server's "result" value, or 0 when "z" is missing.
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							addMoveCarRecord(handler, what, cid);
						}else{
							handler.sendEmptyMessage(-1);
						}
					}
				}else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}
}
