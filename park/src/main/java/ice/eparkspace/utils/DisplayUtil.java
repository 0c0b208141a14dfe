/*
 * Looks up the window manager system service for a context, cast to WindowManager.
 */
package ice.eparkspace.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕工具
 */
public class DisplayUtil {

	public static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
