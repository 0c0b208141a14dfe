/*
 * Sends chat-log requests to the server on background threads: changing a chat's state, fetching
 * the logs between two users, and adding a new message. changeChatState reports nothing back and
 * only passes the reply to checkKey. getChatLogs and addChatLog follow the request pattern used in
 * CarWashService. They send encoded parameters, have checkKey validate the reply, and unpack the
 * JSON nested under "z" into a Message for the caller's IceHandler. When checkKey rejects a reply
 * and hasReSend allows it they call themselves again, and otherwise they end with an empty -1
 * message.
 */
package ice.lanvivia.myservice;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.app.receiver.vo.ChatLogVo;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 注释：	1.修改聊天状态
 * 				2.搜索聊天记录
 * 				3.添加聊天记录
 */
public class ChatLogService {
	/**
	 * Lazily created on the first instance call and then shared by every caller.
	 */
	private static ChatLogService ins;//单例

	public static ChatLogService instance() {
		if (ins == null) {
			ins = new ChatLogService();
		}
		return ins;
	}
	
	/**
	 * 注释：	修改聊天状态
	 * 
	 * @param crid 聊天主键
	 * @param state 聊天状态
	 */
	public void changeChatState(final long crid,final int state){
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("crid", u.encode(crid));
				param.put("state", u.encode(state));
				SendUrl su = new SendUrl();
				// Nothing is sent back to a caller whatever the outcome, so callers cannot tell
				// whether the state change succeeded.
				String res = su.sendUrl(GU.encodeURL("462", param));
				
				if (res != null) {
					LanviVia.pl4UrlRes("changeChatState", res);
					// This checkKey overload takes no handler, and its result is ignored, so a
					// rejected reply is not retried.
					ReConnetService.instance().checkKey(res);
				}
			}
		}).start();
	}

    /**
     * 注释：	搜索聊天记录
     *
     * @param loadText Loading加载框中显示的文字
     * @param handler IceHandler线程
     * @param what 线程标记常量
     * @param receiveUid 接收者 用户主键
     * @param sendUid 发送者 用户主键
     * @param state 聊天状态
     */
	public void getChatLogs(String loadText, final IceHandler handler, final int what,
			final long receiveUid,final long sendUid,final int state){
		// The loading dialog appears only while hasReSend is true, the same condition that gates
		// the retry below.
		if (handler.hasReSend()) {
			handler.showLoading(loadText);
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("receiveUid",u.encode( receiveUid));
				param.put("sendUid", u.encode(sendUid));
				param.put("state", u.encode(state));
				SendUrl su = new SendUrl();
				String res = su.sendUrl( GU.encodeURL("463", param));
				
				if (res != null) {
					LanviVia.pl4UrlRes("getChatLogs", res);
					if(ReConnetService.instance().checkKey(handler,res)){
						res=JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if(res!=null){
							msg.arg1 = JSON.parseObject(res).getIntValue("result");
							if (msg.arg1 == 1) {
								res=JSON.parseObject(res).getString("chatlogs");
								if(res!=null){
									List<ChatLogVo> list=JSON.parseArray(res,ChatLogVo.class);
									// An empty list is turned into arg1 0, so arg1 1 comes with a
									// non-empty list in obj. If "chatlogs" is absent, arg1 stays
									// at the server's 1 with obj null.
									if (list!=null&&list.size()>0) {
										msg.arg1 = 1;
										msg.obj = list;
									}else{
										msg.arg1=0;
									}
								}
							}
						}
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							handler.setSentNum(1);
							getChatLogs(loadText,handler,what,receiveUid,sendUid,state);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}

	
	/**
	 * 注释：	添加聊天记录
	 * 
	 * @param handler IceHandler线程
	 * @param what 线程标记常量
	 * @param vo 聊天记录实体类
	 */
	public void addChatLog(final IceHandler handler,final int what,final ChatLogVo vo){
		// No loading dialog is shown for sending a message.
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> param = new HashMap<String, String>();
				StringFormatUtils u = StringFormatUtils.instance();
				param.put("sendUid", u.encode(vo.getSendUid()));
				param.put("receiveUid", u.encode(vo.getReceiveUid()));
				param.put("sendContent", u.encode(vo.getSendContent()));
				SendUrl su = new SendUrl();
				String res = su.sendUrl( GU.encodeURL("461", param));
				
				if (res != null) {
					LanviVia.pl4UrlRes("addChatLog", res);
					if(ReConnetService.instance().checkKey(handler,res)){
						res=JSON.parseObject(res).getString("z");
						Message msg = handler.obtainMessage(what);
						msg.arg1 = 0;
						if (res!=null) {
                            // "result" holds the new chat-record id when positive. The codes -1,
                            // -2 and -3 are copied straight into arg1, and any other value of 0 or
                            // less leaves arg1 at 0. For example, 57 gives arg1 1, crid 57 set on
                            // vo and obj vo.
                            long crid = JSON.parseObject(res).getLong("result");
							if (crid>0) {
								msg.arg1 = 1;
                                // The caller's vo is updated in place with the new id and handed
                                // back as obj.
                                vo.setCrid(crid);
								msg.obj = vo;
							}else if(crid==-1){
								msg.arg1=-1;
							}else if(crid==-2){
								msg.arg1=-2;
							}else if(crid==-3){
								msg.arg1=-3;
							}
						}
						handler.sendMessage(msg);
						return;
					}else{
						if(handler.hasReSend()){
							addChatLog(handler,what,vo);
							return;
						}
					}
				}
				handler.sendEmptyMessage(-1);
			}
		}).start();
	}
}
