/*
 * Holds one full wake lock, built from the first Activity given, so that the screen stays on
 * between acquire and release. Both calls do nothing if the lock could not be created.
 */
package ice.lanvivia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

public class MyLock {
	private PowerManager.WakeLock wakeLock;
	private static MyLock ins;
	public static MyLock getInstance(Activity act){
		// Later calls ignore their Activity argument and return the first instance.
		if(ins==null) ins=new MyLock(act);
		return ins;
	}
	public MyLock(Activity act) {
		try {
			PowerManager pm = (PowerManager) act
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm
					.newWakeLock(
							PowerManager.FULL_WAKE_LOCK,
							"CarDoctor Lock");
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	public void acquire() {
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}
}
