/*
 * Posts the Runnable with View.post, so it runs on a later UI-thread message rather than timed to
 * an animation frame.
 */
package ice.lanvivia.drivingcar.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * 专门针对新的SDK版本API处理
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	public static void postOnAnimation(View v, Runnable r) {
		v.post(r);
	}

}
