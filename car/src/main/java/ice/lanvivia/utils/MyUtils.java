/*
 * Converts dp to pixels by the display density.
 */
package ice.lanvivia.utils;

import android.content.Context;

/**
 * 常用工具
 */
public class MyUtils {

	/**
	 * dp 转为像素
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
