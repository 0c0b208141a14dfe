/*
 * Confirms a finished phone change by showing the new number passed in the launching intent,
 * alongside the four bottom tabs. thephone is assigned only in initUI, so the extra is applied
 * after super.init rather than before it.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

/**
 * 修改电话完成
 **/
public class DrivingCarPhoneFinishActivity extends IceBaseActivity {
	private TextView thephone;
	private LinearLayout square;
	private LinearLayout message;
	private LinearLayout found;
	private LinearLayout encounter;
	/**
	 * New number from the Phone extra; if the launcher did not add it, this is null and the text
	 * view is left empty.
	 */
	private String Phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_drivingcar_setting_phonefinish,
				R.string.driving_car_my_setting_modifyphone);
		super.init(this);
		// The key is case-sensitive and must match the name the launching screen used when adding
		// the extra.
		Phone = getIntent().getStringExtra("Phone");
		thephone.setText(Phone);// 新手机号
	}

	@Override
	protected void initUI() {
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		thephone = (TextView) findViewById(R.id.thephone);

	}

	@Override
	protected void initListener() {
		// Tabs start their screens with empty intents; this confirmation screen is not finished,
		// so Back returns to it.
		message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneFinishActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);

			}
		});
		found.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneFinishActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);

			}
		});
		square.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneFinishActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		encounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneFinishActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}
}
