// Stand-in for the app-store self-update SDK. App store: it finds no update. checkYYBInstalled
// asks the device whether the store app is installed (0 when it is, 1 when not); startSaveUpdate
// tells the listener from init that there is no update, on the main looper.
package com.tencent.tmassistantsdk.selfUpdateSDK;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class TMSelfUpdateSDK {

	private static final String STORE_PACKAGE = "com.tencent.android.qqdownloader";

	private static TMSelfUpdateSDK ins;

	private Context context;
	private ITMSelfUpdateSDKListener listener;

	public static TMSelfUpdateSDK getInstance() {
		if (ins == null) {
			ins = new TMSelfUpdateSDK();
		}
		return ins;
	}

	public void initTMSelfUpdateSDK(Context context, long appId, String channelId, ITMSelfUpdateSDKListener listener) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.listener = listener;
	}

	public int checkYYBInstalled() {
		if (context == null) {
			return 1;
		}
		try {
			context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	public void startSaveUpdate(Context context) {
		final ITMSelfUpdateSDKListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.OnCheckNeedUpdateInfo(new TMSelfUpdateSDKUpdateInfo(TMSelfUpdateSDKUpdateInfo.STATUS_NO_UPDATE));
			}
		});
	}
}
