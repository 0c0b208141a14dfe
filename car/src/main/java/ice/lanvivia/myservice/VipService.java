/*
 * Sends a membership purchase to the remote service on a background thread and reports the
 * server's result code to an IceHandler. It uses the same pattern of request, key check and resend
 * that the trip requests use.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;

/**
 * Holds no state besides the lazily created singleton.
 */
public class VipService {
	private static VipService instance;
	public static VipService instance() {
		if (instance == null) {
			instance = new VipService();
		}
		return instance;
	}
	
	/**
	 * Encodes phone, month count, amount and remark, then sends them with code 008. arg1 becomes
	 * the server's "result", or stays 0 when "z" is missing.
	 */
	public void openVip(final String loadText, final IceHandler handler, final int what
			, final long mobilePhone, final int month, final float money, final String remark) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils formatter = StringFormatUtils.instance();
				param.put("mobilePhone", formatter.encode(mobilePhone));
				param.put("month", formatter.encode(month));
				param.put("money", formatter.encode(money));
				param.put("remark", formatter.encode(remark));
				SendUrl sendUrl = new SendUrl();
				// 返回的对象
				String ret = sendUrl.sendUrl(GU.encodeURL("008", param));
				// 网络链接错误
				if (ret == null) {
					handler.sendEmptyMessage(-1);
				} else {
					LanviVia.pl4UrlRes("openVip", ret);
					if(ReConnetService.instance().checkKey(handler, ret)){
						// 解析数据
						ret = JSON.parseObject(ret).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(ret != null){
							msg.arg1 = JSON.parseObject(ret).getIntValue("result");
						}
						handler.sendMessage(msg);
					} else {
						// 需要重新发送
						if (handler.hasReSend()) {
							// setSentNum(1) is called before the method calls itself, which starts
							// another thread with the same arguments.
							handler.setSentNum(1);
							openVip(loadText, handler, what, mobilePhone, month, money, remark);
						} else {
							handler.sendEmptyMessage(-1);
						}
					}
				}
			}
		}).start();
	}
}
