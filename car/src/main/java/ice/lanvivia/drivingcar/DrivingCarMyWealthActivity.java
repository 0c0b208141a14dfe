/*
 * Shows the wealth screen; the only behaviour in this class is four bottom tabs that each start
 * another driving-car screen. onCreate hands the layout and title to DrivingTitleManager and then
 * calls init. initUI looks up the tab views, and initListener attaches a click listener to each.
 * initListener uses the tab fields, so initUI must have run first.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

/**
 * @Description: (deiving encounter my wealth)
 * */
public class DrivingCarMyWealthActivity extends IceBaseActivity {

	/**
	 * Bottom tab containers; each is null until initUI runs and has no listener until initListener
	 * runs.
	 */
	private LinearLayout square;
	private LinearLayout message;
	private LinearLayout found;
	private LinearLayout encounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_drivingcar_wealth,
				R.string.driving_car_wealth);
		super.init(this);
	
	}

	@Override
	protected void initUI() {
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
	}

	@Override
	protected void initListener() {
		// Each tab starts its screen with an empty intent and leaves this one open, so Back
		// returns to the wealth screen.
		message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyWealthActivity.this,
						DrivingCarMessageActivity.class));
			}
		});
		found.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyWealthActivity.this,
						DrivingCarFoundActivity.class));
			}
		});
		square.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyWealthActivity.this,
						DrivingCarSquareMain.class));
			}
		});
		encounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DrivingCarMyWealthActivity.this,
						DrivingCarMainActivity.class));
			}
		});
	}

}
