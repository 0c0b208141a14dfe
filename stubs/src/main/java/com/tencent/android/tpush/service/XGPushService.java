// Stand-in for the XG push SDK's background service: there is no push connection here, so the
// service does nothing; the apps start and stop it.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
