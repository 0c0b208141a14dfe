/*
 * Shows the change-password screen: two new-password fields, a show/hide checkbox, the user's
 * phone number and the shared bottom bar. onCreate gives DrivingTitleManager the layout, the title
 * text, a label resource and a listener for an extra title action, then calls super.init. initUI
 * finds the views and initListener wires them. The checkbox only switches how both fields render
 * and never touches what has been typed.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarChangePassActivity extends IceBaseActivity {

	private CheckBox visiblepass;

	private EditText newpass;

	private EditText newpassok;

	private TextView tvPhone;

	private LinearLayout square;

	private LinearLayout message;

	private LinearLayout found;

	private LinearLayout encounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the account screen, the title is resolved to a String with
		// getResources().getString before it is passed. It goes in alongside the
		// driving_car_request_finish label and its click listener.
		new DrivingTitleManager(this,
				R.layout.activity_drivingcar_setting_changepass,
				getResources().getString(
						R.string.driving_car_my_setting_changepassword),
				R.string.driving_car_request_finish, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
		super.init(DrivingCarChangePassActivity.this);
	}

	@Override
	protected void initUI() {
		visiblepass = (CheckBox) findViewById(R.id.visiblepass);
		newpassok = (EditText) findViewById(R.id.newpassok);
		newpass = (EditText) findViewById(R.id.newpass);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		// As on the account screen, a null user object from LanviVia.getUserVo() would throw here.
		tvPhone.setText(LanviVia.getUserVo().getTelphone());
	}

	@Override
	protected void initListener() {
		visiblepass
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Both fields are switched together so they always render the same way.
						// When the box is checked, HideReturnsTransformationMethod shows the typed
						// characters and the label becomes the hide-password text. When it is
						// unchecked, PasswordTransformationMethod masks each character and the
						// label reads show-password. Only the display changes; the contents of
						// both fields stay as typed.
						if (isChecked) {
							newpassok
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							newpass.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
							visiblepass.setText("隐藏密码");
						} else {
							newpass.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
							newpassok
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							visiblepass.setText("显示密码");
						}
					}
				});

		// These are the same four bottom-bar shortcuts as on the account screen: each starts an
		// explicit Intent without flags or extras.
		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 消息
				Intent intent = new Intent(DrivingCarChangePassActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});

		found.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发现
				Intent intent = new Intent(DrivingCarChangePassActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});

		square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 广场
				Intent intent = new Intent(DrivingCarChangePassActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});

		encounter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 约车
				Intent intent = new Intent(DrivingCarChangePassActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}

}
