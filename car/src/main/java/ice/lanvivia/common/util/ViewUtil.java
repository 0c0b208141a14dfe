/*
 * Static UI helpers: one inflates the progress-dialog layout and fills it with text from a string
 * resource; the other rejects repeated clicks using one shared last-click timestamp.
 */
package ice.lanvivia.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ice.lanvivia.R;

/**
 * 组件操作相关工具类
 */
public class ViewUtil {
	
	/**
     * 最后时间
     */
	private static long lastClickTime;
	
	/**
	 * ing样式弹出框
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static View ingStyleDialog(Context context, int resId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with a null root, so the returned view is unattached and the
		// caller places it.
		View view = inflater.inflate(R.layout.dialog_ing_view, null);
		TextView content = (TextView) view.findViewById(R.id.dialog_ing_content);
		Resources res = context.getResources();
		content.setText(res.getString(resId));
		return view;
	}

	/**
	 * 判断是否连续快速点击
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The timestamp is updated only when a click is accepted. Example: clicks at 1000, 1500
		// and 2100 ms give gaps of 0.5 s (rejected) and 1.1 s from the accepted 1000 ms click
		// (accepted). A gap of zero or less is also accepted.
		if (0 < timeD && timeD < 1000) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
	
}
