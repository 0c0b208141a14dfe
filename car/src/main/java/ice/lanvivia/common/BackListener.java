/*
 * Click listener for a back button. It sends a back key-down to the given activity's onKeyDown and
 * then finishes that activity, whatever onKeyDown returned.
 */
package ice.lanvivia.common;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

public class BackListener implements View.OnClickListener {

	private Activity activity;

	public BackListener(Activity activity) {
		this.activity = activity;
	}
	public void onClick(View paramView) {
		KeyEvent de=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		// 模拟系统返回事件，此处设置此按钮与系统返回键效果一样
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, de);
		//将activity关闭
		activity.finish();
	}

}
