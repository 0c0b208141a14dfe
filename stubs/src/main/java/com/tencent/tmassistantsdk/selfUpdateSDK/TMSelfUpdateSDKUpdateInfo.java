// Stand-in for the app-store self-update SDK's check result. The stand-in store has no updates.
package com.tencent.tmassistantsdk.selfUpdateSDK;

public class TMSelfUpdateSDKUpdateInfo {

	public static final int STATUS_NO_UPDATE = 1;

	private final int status;

	TMSelfUpdateSDKUpdateInfo(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
