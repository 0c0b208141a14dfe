package ice.eparkspace.myview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 导航页面: started with the route settings that the navigation SDK hands over
 * (BaiduNaviManager.launchNavigator's onJumpToNavigator); it shows them while navigating.
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuffer sb = new StringBuffer("正在导航");
		Bundle config = getIntent().getExtras();
		if (config != null) {
			for (String key : config.keySet()) {
				sb.append("\n").append(key).append(": ").append(config.get(key));
			}
		}
		TextView tv = new TextView(this);
		tv.setPadding(24, 24, 24, 24);
		tv.setText(sb.toString());
		setContentView(tv);
	}
}
