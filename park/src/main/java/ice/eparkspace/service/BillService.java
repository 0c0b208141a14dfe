/*
 * Sends a bill record to the server as request "071" in one of two ways. The first `addBill` runs
 * on the caller's thread and returns a number. The second runs on a new thread and reports to an
 * `IceHandler`. Both build the same encoded parameter map, check the reply with
 * `ReConnetService.checkKey` and read the reply's JSON field "z".
 */
package ice.eparkspace.service;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalUrl;
import ice.eparkspace.utils.SendUrl;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.BillVo;

import java.util.HashMap;

public class BillService {
	/**
	 * Created on the first `instance()` call and reused by every later call.
	 */
	private static BillService ins;
	public static BillService instance(){
		if (ins==null) {
			ins = new BillService();
		}
		return ins;
	}
	/**
	 * 提交流水详情
	 */
	public long addBill(final BillVo vo){
		String sendUrl;
		HashMap<String, String>params=new HashMap<>();
		StringFormatUtils sfu=StringFormatUtils.instance();
		// Each field is passed through `StringFormatUtils.encode` before it goes into the URL.
		params.put("userid", sfu.encode(vo.getUserid()));
		params.put("money", sfu.encode(vo.getMoney()));
		params.put("info", sfu.encode(vo.getInfo()));
		// A null bill number is sent as an empty string and never reaches `encode`.
		params.put("billnum", vo.getBillnum()==null?"":sfu.encode(vo.getBillnum()));
		params.put("billtype", sfu.encode(vo.getBilltype()));
		params.put("state", sfu.encode(vo.getState()));
		params.put("type", sfu.encode(vo.getType()));
		sendUrl=GlobalUrl.encodeUrl("071", params);
		String result=new SendUrl().sendUrl(sendUrl);
		// This method returns 0 in three cases: no response, a failed key check, or a reply
		// without "z".
		if (result != null) {
			EPS.pl(result);
			if (ReConnetService.instance().checkKey(result)) {
				// For a reply whose "z" is "42", this returns 42L.
				result=JSON.parseObject(result).getString("z");
				if (result!=null) {
					return Long.parseLong(result);
				}else{
					return 0l;
				}
			}else{
				return 0l;
			}
		}else{
			return 0l;
		}
	}
	/**
	 * 提交流水详情
	 */
	public void addBill(final IceHandler handler,final int what,final BillVo vo){
		//在子线程中发送请求
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String sendUrl;
				HashMap<String, String>params=new HashMap<>();
				StringFormatUtils sfu=StringFormatUtils.instance();
				params.put("userid", sfu.encode(vo.getUserid()));
				params.put("money", sfu.encode(vo.getMoney()));
				params.put("info", sfu.encode(vo.getInfo()));
				params.put("billnum", vo.getBillnum()==null?"":sfu.encode(vo.getBillnum()));
				params.put("billtype", sfu.encode(vo.getBilltype()));
				params.put("state", sfu.encode(vo.getState()));
				params.put("type", sfu.encode(vo.getType()));
				sendUrl=GlobalUrl.encodeUrl("071", params);
				String result=new SendUrl().sendUrl(sendUrl);
				if (result != null) {
					EPS.pl(result);
					// This is the handler overload of `checkKey`, so a failed check can be
					// reported to the UI.
					if (ReConnetService.instance().checkKey(handler, result)) {
						result=JSON.parseObject(result).getString("z");
						if (result!=null) {
							Message msg=handler.obtainMessage(what);
							// The "z" value is parsed with `Integer.parseInt` and delivered in
							// `arg1` of a message with code `what`.
							msg.arg1=Integer.parseInt(result);
							handler.sendMessage(msg);
						}else{
							handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
						}
					}else{
						// After a failed key check, the request is resent once `setSentNum(1)` is
						// set, by calling `addBill` again, which starts another thread. Otherwise
						// nothing is sent to the handler.
						if (handler.hasReSend()) {
							handler.setSentNum(1);
							addBill(handler, what, vo);
						}else{
							return;
						}
					}
				}else{
					// No response closes the loading dialog.
					handler.sendEmptyMessage(GHF.BaseHandlerEnum.CLOSE_DIALOG.v);
				}
			}
		}).start();
	}
}
