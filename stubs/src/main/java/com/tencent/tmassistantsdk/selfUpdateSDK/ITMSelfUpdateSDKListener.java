// Stand-in for the app-store self-update SDK's listener.
package com.tencent.tmassistantsdk.selfUpdateSDK;

public interface ITMSelfUpdateSDKListener {

	void OnCheckNeedUpdateInfo(TMSelfUpdateSDKUpdateInfo info);

	void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg);

	void OnDownloadAppProgressChanged(long received, long total);

	void OnDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg);

	void OnDownloadYYBProgressChanged(String url, long received, long total);
}
