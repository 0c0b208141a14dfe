// Stand-in for the Baidu location SDK's LocationClient: the phone's position finder. After start() it
// delivers a fix to its listeners on the main looper, and again every scan span (LocationClientOption)
// until stop(). The position is a setting: system properties stub.location.lat and stub.location.lng
// (BD-09 degrees, the "bd09ll" the apps ask for), with optional stub.location.addr, stub.location.city,
// stub.location.district, stub.location.dir (direction in degrees, default 0) and stub.location.radius
// (accuracy in metres, default 10). The properties are read at each fix; none is delivered while
// stub.location.lat or stub.location.lng is unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	private final Runnable fix = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			BDLocation loc = currentFix();
			if (loc != null) {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(loc);
				}
			}
			int span = option.scanSpan;
			if (started && span > 0) {
				main.postDelayed(this, span);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		main.post(fix);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	private static BDLocation currentFix() {
		String lat = System.getProperty("stub.location.lat");
		String lng = System.getProperty("stub.location.lng");
		if (lat == null || lng == null) {
			return null;
		}
		BDLocation loc = new BDLocation();
		loc.setLatitude(Double.parseDouble(lat));
		loc.setLongitude(Double.parseDouble(lng));
		loc.setDirection(Float.parseFloat(System.getProperty("stub.location.dir", "0")));
		loc.setRadius(Float.parseFloat(System.getProperty("stub.location.radius", "10")));
		loc.setAddrStr(System.getProperty("stub.location.addr"));
		loc.setCity(System.getProperty("stub.location.city"));
		loc.setDistrict(System.getProperty("stub.location.district"));
		return loc;
	}
}
