/*
 * Shows the account settings screen, with the signed-in user's phone number and a set of tappable
 * rows that act as navigation shortcuts. onCreate hands the layout and title to
 * DrivingTitleManager, then calls super.init. initUI looks up the views and fills in the phone
 * text, and initListener wires the rows. Two rows open the password and phone screens. Four
 * bottom-bar items open the message, found, square and main screens.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarAccountActivity extends IceBaseActivity {

	private RelativeLayout changepassword;

	private RelativeLayout phonenumber;

	private LinearLayout square;

	private LinearLayout message;

	private LinearLayout found;

	private LinearLayout encounter;

	private TextView tvPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_drivingcar_setting_account,
				R.string.driving_car_my_setting_account);
		super.init(DrivingCarAccountActivity.this);
	}

	@Override
	protected void initUI() {
		// Every field looked up here is read in initListener, so initUI has to assign them before
		// the listeners are attached. If an id were missing from the layout, its field would stay
		// null and the matching setOnClickListener call would throw.
		changepassword = (RelativeLayout) findViewById(R.id.changepassword);
		phonenumber = (RelativeLayout) findViewById(R.id.phonenumber);
		square = (LinearLayout) findViewById(R.id.square);

		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		// tvPhone is filled only here, and nothing in this class refreshes it, so a number changed
		// elsewhere appears only when initUI runs again.
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		// Assumes LanviVia already holds a user object; a null from getUserVo() would throw here.
		tvPhone.setText(LanviVia.getUserVo().getTelphone());
	}

	@Override
	protected void initListener() {
		// Each listener builds an explicit Intent with no flags or extras. What repeated taps do
		// to the back stack therefore depends on each target's launch mode.
		changepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改密码
				Intent intent = new Intent(DrivingCarAccountActivity.this,
						DrivingCarChangePassActivity.class);
				startActivity(intent);
			}
		});

		phonenumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 电话号码
				Intent intent = new Intent(DrivingCarAccountActivity.this,
						DrivingCarPhoneActivity.class);
				startActivity(intent);
			}
		});

		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 消息
				Intent intent = new Intent(DrivingCarAccountActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});

		found.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发现
				Intent intent = new Intent(DrivingCarAccountActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});

		square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 广场
				Intent intent = new Intent(DrivingCarAccountActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});

		encounter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 约车
				Intent intent = new Intent(DrivingCarAccountActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}

}
