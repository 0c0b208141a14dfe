/*
 * Hides the soft keyboard of the given activity by asking InputMethodManager to close the input
 * window of the view that currently has focus.
 */
package ice.lanvivia.myutil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法管理: hides the soft keyboard of a screen.
 */
public class IceInputManager {

	private Activity activity;

	public IceInputManager(Activity activity) {
		this.activity = activity;
	}

	public void hideSoftInput() {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the call does nothing.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
