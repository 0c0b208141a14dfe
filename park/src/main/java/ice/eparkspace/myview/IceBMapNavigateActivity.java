/*
 * Adds turn-by-turn navigation on top of the location map activity. onCreate starts the Baidu
 * navigation engine asynchronously, using the external storage root as its directory when storage
 * is mounted. navigate builds start and end points and asks the navigation manager to launch; when
 * it calls back with configuration, a BNavigatorActivity is started carrying those parameters.
 */
package ice.eparkspace.myview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

import ice.eparkspace.app.EPS;

/**
 * 百度地图导航类
 * 
 */
public abstract class IceBMapNavigateActivity extends IceBDLocationMapActivity {
	/**
	 * Set only from the asynchronous success callback; the start and failure callbacks leave it
	 * unchanged.
	 */
	private boolean mIsEngineInitSuccess;

	/**
	 * 获取SD卡路径
	 */
	private String getSdcardDir() {
		// Returns null when external storage is not mounted, and that null is passed straight to
		// initEngine.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			// 导航引擎异步初始化成功
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
				null);
	}

	public void navigate(final Activity activity, double sLng, double sLat, double eLng, double eLat) {
		// Longitude comes before latitude, and both points are declared as Baidu Mercator
		// (BD09_MC) coordinates, so callers must pass values already in that system.
		BNaviPoint startPoint = new BNaviPoint(sLng, sLat, "", BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(eLng, eLat, "", BNaviPoint.CoordinateType.BD09_MC);
		EPS.pl(sLng + "," + sLat + ";" + eLng + "," + eLat);
		BaiduNaviManager.getInstance().launchNavigator(activity, startPoint, endPoint,
				2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The passed activity is only the Intent's context; the navigator screen
						// is started from this activity.
						Intent intent = new Intent(activity, BNavigatorActivity.class);
						intent.putExtras(configParams);
						IceBMapNavigateActivity.this.startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

}
