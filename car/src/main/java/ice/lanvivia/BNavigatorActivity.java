package ice.lanvivia;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 导航: the screen Baidu's navigator runs in, opened with the route's settings that
 * BaiduNaviManager.launchNavigator handed over; it shows the trip's start and end.
 */
public class BNavigatorActivity extends IceBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_bnavigator, "导航");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			((TextView) findViewById(R.id.tv_route)).setText("从 " + b.getDouble(BaiduNaviManager.START_LAT) + ","
					+ b.getDouble(BaiduNaviManager.START_LNG) + "\n到 " + b.getDouble(BaiduNaviManager.END_LAT) + ","
					+ b.getDouble(BaiduNaviManager.END_LNG));
		}
	}

	@Override
	protected void initListener() {
	}
}
