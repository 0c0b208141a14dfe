/*
 * Click listener that opens a target activity from a source activity and copies any string
 * parameters into the intent as extras. It plays the outscale animation for both the entering and
 * the leaving screen. The source activity is not finished.
 */
package ice.lanvivia.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ice.lanvivia.R;

import java.util.HashMap;
import java.util.Map;

public class HelpBackNextListener implements View.OnClickListener {
	private Activity fromActivity;
	private Class toActivity;
	private Map<String, String> param;

	public HelpBackNextListener(Activity fromActivity, Class toActivity) {
		this.fromActivity = fromActivity;
		this.toActivity = toActivity;
	}

	public HelpBackNextListener(Activity fromActivity, Class toActivity,
			Map<String, String> param) {
		this.fromActivity = fromActivity;
		this.toActivity = toActivity;
		this.param = param;
	}

	/**
	 * Convenience form for exactly one extra; it builds a fresh map holding that single pair.
	 */
	public HelpBackNextListener(Activity fromActivity, Class toActivity,
			String key, String val) {
		this.fromActivity = fromActivity;
		this.toActivity = toActivity;
		this.param = new HashMap<String, String>();
		this.param.put(key, val);
	}

	public void onClick(View paramView) {
		Intent intent = new Intent(fromActivity, toActivity);
		// With the two-argument constructor param stays null and no extras are added; with a map,
		// every entry becomes a String extra under its own key.
		if (param != null) {
			for (String key : param.keySet()) {
				intent.putExtra(key, param.get(key));
			}
		}
		fromActivity.startActivity(intent);
		
		//overridePendingTransition方法必须紧跟在startActivity或
		//finish方法调用之后使用
		fromActivity.overridePendingTransition(R.anim.outscale,R.anim.outscale);
	}
}
