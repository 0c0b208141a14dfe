/*
 * Shows the first step of changing the account phone number. onCreate builds the shared title bar
 * through DrivingTitleManager, passing this screen's layout, a title and a next-step button that
 * opens DrivingCarPhoneVerifyActivity, and then calls super.init(this). initUI fills the four
 * bottom tab fields. initListener gives each tab a click that starts its screen, so it depends on
 * initUI having run first.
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

public class DrivingCarPhoneModifyActivity extends IceBaseActivity {
	/**
	 * The bottom navigation tabs. They stay null until initUI looks them up.
	 */
	private LinearLayout  encounter, found, message, square;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置头部公共页面
		new DrivingTitleManager(this,
				R.layout.activity_drivingcar_setting_phonemodify, getResources()
						.getString(R.string.driving_car_my_setting_modifyphone),
				R.string.driving_car_my_setting_nextstep,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 进入新手机号验证页面
						Intent intent = new Intent(
								DrivingCarPhoneModifyActivity.this,
								DrivingCarPhoneVerifyActivity.class);
						startActivity(intent);
					}
				});
		super.init(this);
	}

	@Override
	protected void initUI() {
		// The ids are resolved in the content view that is current at this point. An id missing
		// from the layout leaves its field null.
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
	}

	@Override
	protected void initListener() {

		// Each tab starts a new activity without finishing this one, so pressing back returns
		// here.
		message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneModifyActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});

		found.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneModifyActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});

		square.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneModifyActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});

		encounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPhoneModifyActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}
}
