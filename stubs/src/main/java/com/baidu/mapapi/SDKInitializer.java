// Stand-in for the Baidu map SDK's initializer: it only remembers that the application called it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** Broadcast actions the SDK would send on a key or network failure; the stand-in never sends them. */
	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "com.baidu.mapapi.permission.check.error";
	public static final String SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR = "com.baidu.mapapi.network.error";

	private static volatile Context context;

	public static void initialize(Context ctx) {
		context = ctx;
	}

	/** True once initialize has been called. */
	public static boolean isInitialized() {
		return context != null;
	}
}
