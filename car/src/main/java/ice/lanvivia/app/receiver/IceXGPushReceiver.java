/*
 * Receives push callbacks and routes each one by the integer msgType in its JSON custom content.
 * Text messages carry oil test results, OBD car data or a notification count, which are parsed
 * with fastjson and handed to LanviVia or shown through IceNotificationManager. A shown chat
 * notification is marked received and stored in the local database, while a clicked one sets
 * LanviVia.CUR_SEND_UID to its sender. Register results are only logged, and tag and unregister
 * callbacks do nothing.
 */
package ice.lanvivia.app.receiver;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.app.receiver.vo.ChatLogVo;
import ice.lanvivia.app.receiver.vo.OilTestResultVo;
import ice.lanvivia.db.ChatLogDbUtils;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myservice.ChatLogService;
import ice.lanvivia.myview.IceNotificationManager;
import ice.lanvivia.myvo.OilTestCarDataVo;

/** 
 * 信鸽推送连接广播接收器
 *
 */
public class IceXGPushReceiver extends XGPushBaseReceiver{

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
		
	}

	// 通知被点击
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
		// Null or empty custom content skips all handling, so a push without a JSON payload is
		// ignored.
		if(result.getCustomContent()!=null&&result.getCustomContent().length()>0){
			// fastjson's getIntValue gives 0 when msgType is missing; the number is then mapped to
			// an enum constant, and only NEW_CHAT_LOG acts here.
			int msgType = JSON.parseObject(result.getCustomContent()).getIntValue("msgType");
			switch(GHF.XGPushMessageEnum.valueOf(msgType)){
			case NEW_CHAT_LOG:
				ChatLogVo chatVo = JSON.parseObject(result.getCustomContent()).getObject("chatLog", ChatLogVo.class);
				if(chatVo!=null){
					// A null chatLog leaves the previous sender uid in place.
					LanviVia.CUR_SEND_UID = chatVo.getSendUid();
				}
				break;
				default:
					break;
			}
		}
	}

	// 通知被手机显示
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
		if(result.getCustomContent()!=null&&result.getCustomContent().length()>0){
			int msgType = JSON.parseObject(result.getCustomContent()).getIntValue("msgType");
			ChatLogVo chatVo;
			switch(GHF.XGPushMessageEnum.valueOf(msgType)){
			case NEW_CHAT_LOG:
				chatVo = JSON.parseObject(result.getCustomContent()).getObject("chatLog", ChatLogVo.class);
				if(chatVo!=null){
					// State 1 goes to ChatLogService and is also set on the local copy before the
					// insert, so the stored row already reads as received.
					ChatLogService.instance().changeChatState(chatVo.getCrid(),1);
					chatVo.setReceiveState(1);
					ChatLogDbUtils dbUtils = new ChatLogDbUtils(context);
					dbUtils.insertData(chatVo);
					dbUtils.closeDb();
				}
				break;
				default:
					break;
			}
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult arg2) {
		LanviVia.pl("onRegisterResult:"+errorCode);
	}
	
	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		
	}
	
	/**
	 * 推送消息
	 */
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		LanviVia.pl(message.toString());
		if(message.getCustomContent()!=null&&message.getCustomContent().length()>0){
			int msgType = JSON.parseObject(message.getCustomContent()).getIntValue("msgType");
			switch(GHF.XGPushMessageEnum.valueOf(msgType)){
			case OIL_TEST_RESULT:
				// The result is a JSON string nested inside the custom content, so it is parsed a
				// second time; a missing or empty string leaves the stored result unchanged.
				String oilTestResultJsonStr = JSON.parseObject(message.getCustomContent()).getString("oiltestresult");
				if(oilTestResultJsonStr!=null&&oilTestResultJsonStr.length()>0){
					OilTestResultVo oilTestResult = JSON.parseObject(oilTestResultJsonStr,OilTestResultVo.class);
					LanviVia.setOilTestResult(oilTestResult);
				}
				break;
			case OIL_TEST_OBD_DATA_RESULT:
				String oilTestDataJsonStr = JSON.parseObject(message.getCustomContent()).getString("oiltestcardata");
				if(oilTestDataJsonStr!=null&&oilTestDataJsonStr.length()>0){
					OilTestCarDataVo oilTestCarData = JSON.parseObject(oilTestDataJsonStr,OilTestCarDataVo.class);
					LanviVia.setOilTestOBDData(oilTestCarData);
				}
				break;
			case NEW_NOTIFICATIONB_MESSAGE:
				// msgNum is 0 when absent; the count is added before the notification is shown,
				// and clickAction, null if absent, is passed on with the whole message.
				int msgNum = JSON.parseObject(message.getCustomContent()).getIntValue("msgNum");
				LanviVia.addNotificationNewMsgNum(msgNum);
				String clickAction = JSON.parseObject(message.getCustomContent()).getString("clickAction");
				IceNotificationManager.getInstance().showMsgNotification(context,message,clickAction);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
	}
}
