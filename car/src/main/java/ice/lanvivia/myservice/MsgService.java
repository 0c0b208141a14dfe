package ice.lanvivia.myservice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.MessageVo;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Same pattern as the other services: a worker thread per request, with results posted to the
 * handler under the caller's what.
 */
public class MsgService {
	/**
	 * Sent as "num" by queryMsg as the page length.
	 */
	public static final int PAGE_SIZE = 15;
	private static MsgService ins;
	
	public static MsgService instance() {
		if (ins == null) {
			ins = new MsgService();
		}
		return ins;
	}
	
	/**
	 * Takes a plain Handler: no loading indicator and no -1 reports. A message is posted only when
	 * "messages" holds a non-empty list. No response, an empty list or a second key failure all
	 * post nothing.
	 */
	public void getMsg(final Handler handler,final int what,final String endTime,final int reSendNum) {
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				params.put("endTime", util.encode(endTime));
				LanviVia.pl("lastTime is "+endTime);
				
				String res = new SendUrl().sendUrl(GU.encodeURL("403", params));
				if (res != null) {
					LanviVia.pl4UrlRes("getMsg", res);
					
					if(!ReConnetService.instance().checkKey(res)) {
						// reSendNum 0 allows exactly one retry. The retry passes 1, so a second
						// key failure ends silently.
						if(reSendNum==0){
							getMsg(handler, what, endTime,1);
						}
					}else {
						String z = JSON.parseObject(res).getString("z");
						if (z != null) {
							res = JSON.parseObject(z).getString("messages");
							if (res != null) {
								List<MessageVo> msgList = JSON.parseArray(res, MessageVo.class);
								if (msgList != null && msgList.size() > 0) {
									
									Message msg = handler.obtainMessage(what);
									msg.obj = msgList;
									
									handler.sendMessage(msg);
								}
							}
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * Defaults mstate to 1.
	 */
	public void getNoReadMsgNum(String loadText,final IceHandler handler,final int what) {
		getNoReadMsgNum(loadText, handler, what, 1);
	}
	public void getNoReadMsgNum(final String loadText,final IceHandler handler,final int what,final int mstate) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				params.put("mstate", util.encode(mstate));
				
				String res = new SendUrl().sendUrl(GU.encodeURL("464", params));
				if (res != null) {
					LanviVia.pl4UrlRes("getNoReadMsgNum", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res != null) {
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							// arg2 is filled from "msgNum" only when result is 1; otherwise it
							// stays 0.
							if (msg.arg1 == 1) {
								msg.arg2 = JSON.parseObject(res).getIntValue("msgNum");
							}
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							getNoReadMsgNum(loadText,handler,what,mstate);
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
	
	/**
	 * Marks one message, by its mid, with mstate 1 via "402".
	 */
	public void readMsg(final String loadText, final IceHandler handler,final int what,final MessageVo vo,final View v) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mid", util.encode(vo.getMid()));
				params.put("mstate", util.encode(1));
				
				String res = new SendUrl().sendUrl(GU.encodeURL("402", params));
				if (res != null) {
					LanviVia.pl4UrlRes("readMsg", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						res = JSON.parseObject(res).getString("z");
						if (res != null) {
							int r = JSON.parseObject(res).getIntValue("result");
							Message msg = handler.obtainMessage(what);
							msg.arg1 = r;
							// The handler receives the view when one is passed, otherwise the
							// MessageVo itself.
							if (v != null) {
								msg.obj = v;
							}else {
								msg.obj = vo;
							}
							
							handler.sendMessage(msg);
						}else {
							// Unlike most calls here, a missing "z" posts -1 rather than a message
							// with arg1 0.
							handler.sendEmptyMessage(-1);
						}
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							readMsg(loadText, handler, what, vo, v);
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
	
	/**
	 * 查询消息（分页）
	 * @param handler
	 * @param what
	 * @param type
	 */
	public void queryMsg(final String loadText, final IceHandler handler,final int what,final int type,final String endTime) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				
				StringFormatUtils util = StringFormatUtils.instance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				params.put("mstate", util.encode(type));
				params.put("num", util.encode(PAGE_SIZE));
				// When endTime is null, the request carries no "endTime" parameter at all.
				if (endTime != null) {
					params.put("endTime", util.encode(endTime));
				}
				
				String res = new SendUrl().sendUrl(GU.encodeURL("401", params));
				if (res != null) {
					LanviVia.pl4UrlRes("queryMsg", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						String z = JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (z != null) {
							res = JSON.parseObject(z).getString("messages");
							if (res != null) {
								List<MessageVo> msgList = JSON.parseArray(res, MessageVo.class);
								if (msgList != null && msgList.size() > 0) {
									// arg1 is 1 only for a non-empty list, and obj then holds the
									// List<MessageVo>. Otherwise arg1 stays 0 and obj stays null.
									msg.arg1 = 1;
									msg.obj = msgList;
								}
							}
						}
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							queryMsg(loadText, handler, what, type, endTime);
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
	
	public void delMsg(final String loadText, final IceHandler handler,final int what,final String mids) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mids", util.encode(mids));
				
				String res = new SendUrl().sendUrl(GU.encodeURL("405", params));
				if (res != null) {
					LanviVia.pl4UrlRes("delMsg", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						String z = JSON.parseObject(res).getString("z");
						
						Message msg = handler.obtainMessage(what);
						// When "z" is missing, arg1 is never set and keeps the 0 that
						// obtainMessage starts with.
						if (z != null) {
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							delMsg(loadText, handler, what, mids);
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
	
	/**
	 * This overload takes a mids string and uses "406" instead of "402", but it logs under the
	 * same "readMsg" tag as the other overload.
	 */
	public void readMsg(final String loadText, final IceHandler handler,final int what,final String mids) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mids", util.encode(mids));
				
				String res = new SendUrl().sendUrl(GU.encodeURL("406", params));
				if (res != null) {
					LanviVia.pl4UrlRes("readMsg", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						String z = JSON.parseObject(res).getString("z");
						
						Message msg = handler.obtainMessage(what);
						if (z != null) {
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							readMsg(loadText, handler, what, mids);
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
	
	/**
	 * Deletes the current user's messages of the given mtype in one request.
	 */
	public void delSimilarMsg(final String loadText, final IceHandler handler,final int what,final int mtype) {
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		new Thread(new Runnable() {
			public void run() {
				StringFormatUtils util = StringFormatUtils.instance();

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", util.encode(LanviVia.getUserId_2()));
				params.put("mtype", util.encode(mtype));
				
				String res = new SendUrl().sendUrl(GU.encodeURL("407", params));
				if (res != null) {
					LanviVia.pl4UrlRes("delSimilarMsg", res);
					
					if(ReConnetService.instance().checkKey(handler, res)) {
						String z = JSON.parseObject(res).getString("z");
						
						Message msg = handler.obtainMessage(what);
						if (z != null) {
							msg.arg1 = JSON.parseObject(z).getIntValue("result");
						}
						
						handler.sendMessage(msg);
					}else {
						if(handler.hasReSend()){
							handler.setSentNum(1);
							delSimilarMsg(loadText, handler, what, mtype);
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
