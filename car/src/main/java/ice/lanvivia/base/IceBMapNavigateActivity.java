/*
 * Map activity that also starts the Baidu navigation engine when it is created and can hand a
 * route between two points to the navigator screen. onCreate starts engine initialization with the
 * external storage directory, and the listener records when initialization succeeds. navigate
 * builds start and end points and asks the navigation manager to launch. It then opens
 * BNavigatorActivity with the configuration bundle that comes back.
 */
package ice.lanvivia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

import ice.lanvivia.BNavigatorActivity;
import ice.lanvivia.app.LanviVia;

public abstract class IceBMapNavigateActivity extends
		IceBDLocationMapActivity {
	private boolean mIsEngineInitSuccess = false;
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	/**
	 * Returns the external storage root path when storage is mounted, otherwise null; either value
	 * goes straight to initEngine.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, null);
	}

	/**
	 * Each point takes longitude first, then latitude, in the BD09 Mercator coordinate type
	 * declared on the BNaviPoint objects.
	 */
	public void navigate(final Activity activity, double startLng, double startLat,
			double endLng, double endLat) {
		BNaviPoint startPoint = new BNaviPoint(startLng, startLat, "",
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(endLng, endLat, "",
				BNaviPoint.CoordinateType.BD09_MC);
		LanviVia.pl(startLng + "," + startLat + ";" + endLng + ","
				+ endLat);
		BaiduNaviManager.getInstance().launchNavigator(activity, startPoint,
				endPoint, 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The intent is built with the passed activity as its context but is
						// started from this activity; the bundle carries the navigator's
						// parameters.
						Intent intent = new Intent(activity,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

}
