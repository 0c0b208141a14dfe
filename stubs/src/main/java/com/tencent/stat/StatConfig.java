// Stand-in for the MTA analytics SDK's settings. Analytics: the stand-in records nothing.
package com.tencent.stat;

public class StatConfig {

	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean caught) {
	}
}
