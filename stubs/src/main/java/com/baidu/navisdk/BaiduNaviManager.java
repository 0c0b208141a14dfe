// Stand-in for the Baidu navigation SDK's BaiduNaviManager. Navigation is a host program that is not here:
// initEngine reports start and success on the main looper, and launchNavigator hands the app the route's
// settings at once through onJumpToNavigator, without any routing. The Bundle holds the points and choices
// under the keys below.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
	public static final String START_LNG = "start_lng";
	public static final String START_LAT = "start_lat";
	public static final String START_NAME = "start_name";
	public static final String END_LNG = "end_lng";
	public static final String END_LAT = "end_lat";
	public static final String END_NAME = "end_name";
	public static final String COORDINATE_TYPE = "coordinate_type";
	public static final String PREFERENCE = "preference";
	public static final String IS_GPS_NAV = "is_gps_nav";
	public static final String STRATEGY = "strategy";

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/** The last argument stands for the SDK's key-check listener; the apps pass null. */
	public void initEngine(Activity activity, String sdcardDir, final BNaviEngineManager.NaviEngineInitListener listener,
			Object authListener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.engineInitStart();
				listener.engineInitSuccess();
			}
		});
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int preference,
			boolean isGPSNav, int strategy, OnStartNavigationListener listener) {
		Bundle b = new Bundle();
		b.putDouble(START_LNG, start.getLongitude());
		b.putDouble(START_LAT, start.getLatitude());
		b.putString(START_NAME, start.getName());
		b.putDouble(END_LNG, end.getLongitude());
		b.putDouble(END_LAT, end.getLatitude());
		b.putString(END_NAME, end.getName());
		b.putString(COORDINATE_TYPE, start.getCoordinateType() == null ? null : start.getCoordinateType().name());
		b.putInt(PREFERENCE, preference);
		b.putBoolean(IS_GPS_NAV, isGPSNav);
		b.putInt(STRATEGY, strategy);
		if (listener != null) {
			listener.onJumpToNavigator(b);
		}
	}
}
