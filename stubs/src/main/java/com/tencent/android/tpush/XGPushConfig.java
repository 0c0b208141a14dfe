// Stand-in for the XG push SDK's settings: the debug switch and the device token that
// XGPushManager.registerPush hands out (kept in the app's own preferences).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static final String PREFS = "tpush_stub";
	static final String KEY_TOKEN = "token";

	public static void enableDebug(Context context, boolean debug) {
		// Nothing is logged by the stand-in.
	}

	/** The token of the last registerPush, or null while not registered. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, 0).getString(KEY_TOKEN, null);
	}
}
