// Stand-in for the XG push SDK's manager. There is no push server here: registerPush gives the
// device a token derived from the package name and the account and reports success;
// unregisterPush drops it. Notification builders are taken but not used (pushes reach the app's
// receiver as Intents, see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.UUID;

public class XGPushManager {

	public static void setPushNotificationBuilder(Context context, int id, XGBasicPushNotificationBuilder builder) {
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		String seed = context.getPackageName() + "/" + (account == null ? "" : account);
		String token = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
		context.getSharedPreferences(XGPushConfig.PREFS, 0).edit().putString(XGPushConfig.KEY_TOKEN, token).commit();
		if (callback != null) {
			callback.onSuccess(token, 0);
		}
	}

	public static void unregisterPush(Context context, XGIOperateCallback callback) {
		context.getSharedPreferences(XGPushConfig.PREFS, 0).edit().remove(XGPushConfig.KEY_TOKEN).commit();
		if (callback != null) {
			callback.onSuccess(null, 0);
		}
	}
}
