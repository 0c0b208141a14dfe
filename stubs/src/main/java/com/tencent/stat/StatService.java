// Stand-in for the MTA analytics SDK's event reporting. Analytics: the stand-in records nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
	}

	public static void reportException(Context context, Throwable e) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
