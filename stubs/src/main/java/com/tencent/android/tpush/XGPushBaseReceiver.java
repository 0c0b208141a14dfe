// Stand-in for the XG push SDK's receiver base class. There is no push server here: a push is
// delivered by sending an Intent to the app's receiver (a subclass of this), e.g. in a test:
//   new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setClass(app, TheReceiver.class)
//       .putExtra("title", ...).putExtra("content", ...).putExtra("custom_content", "{\"msgType\":..}")
// Actions (onReceive hands them to the callbacks):
//   com.tencent.android.tpush.action.PUSH_MESSAGE        -> onTextMessage(XGPushTextMessage)
//   com.tencent.android.tpush.action.NOTIFACTION_SHOWED  -> onNotifactionShowedResult(XGPushShowedResult)
//   com.tencent.android.tpush.action.NOTIFACTION_CLICKED -> onNotifactionClickedResult(XGPushClickedResult)
// Extras: "title", "content", "custom_content" (the JSON text the sender attached; may be absent).
// Register, unregister and tag results are not broadcast: XGPushManager answers its callback directly.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_NOTIFACTION_SHOWED = "com.tencent.android.tpush.action.NOTIFACTION_SHOWED";
	public static final String ACTION_NOTIFACTION_CLICKED = "com.tencent.android.tpush.action.NOTIFACTION_CLICKED";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (ACTION_PUSH_MESSAGE.equals(action)) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_CONTENT), custom));
		} else if (ACTION_NOTIFACTION_SHOWED.equals(action)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(custom));
		} else if (ACTION_NOTIFACTION_CLICKED.equals(action)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(custom));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
