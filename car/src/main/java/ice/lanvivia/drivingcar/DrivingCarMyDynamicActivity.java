/*
 * Lists the user's dynamics: onCreate sets the layout and a title bar whose add button opens
 * DrivingCarReleaseDynamicsActivity, then attaches an adapter to the list view that initUI looks
 * up.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyDynamicAdapter;
import ice.lanvivia.drivingcar.view.DrivingPohoManager;

/**
 * 我的动态
 */
public class DrivingCarMyDynamicActivity extends IceBaseActivity {

	private ListView dynamiclist;
	private DrivingCarMyDynamicAdapter drivingCarMyDynamicAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingPohoManager(this, R.layout.activity_drivingcar_my_dynamic,
				getString(R.string.found_friend),
				android.R.drawable.ic_input_add, new View.OnClickListener() {
					/**
					 * 添加活动
					 */
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								DrivingCarMyDynamicActivity.this,
								DrivingCarReleaseDynamicsActivity.class);
						startActivity(intent);
					}
				});
		super.init(this);
		// The adapter gets only the context; this screen hands it no data.
		drivingCarMyDynamicAdapter = new DrivingCarMyDynamicAdapter(this);
		dynamiclist.setAdapter(drivingCarMyDynamicAdapter);
	}

	@Override
	protected void initUI() {
		dynamiclist = (ListView) findViewById(R.id.dynamiclist);

	}

	/**
	 * Nothing to register; the only click handler is the title button set in onCreate.
	 */
	@Override
	protected void initListener() {
	}
}
