/*
 * Shows the user's current phone number and a button that starts changing it, besides the same
 * four bottom tabs as the other driving-car screens. The number is written to the text view only
 * in initUI, and nothing else in this class updates it. The modify button opens the verification
 * screen.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarPhoneActivity extends IceBaseActivity {

	private Button modifyphonebtn;// 修改手机号
	private ImageView modifyimage;
	private TextView thephone;
	private LinearLayout square;
	private LinearLayout message;
	private LinearLayout found;
	private LinearLayout encounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_drivingcar_setting_phonenumber,R.string.driving_car_my_setting_account);
		// initUI and initListener use the layout passed to DrivingTitleManager just above, so that
		// call has to come first.
		super.init(this);
	
	}

	@Override
	protected void initUI() {
		modifyphonebtn = (Button) findViewById(R.id.modifyphonebtn);
		modifyimage = (ImageView) findViewById(R.id.modifyimage);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		// The text comes from LanviVia.getUserVo(), so a user object must already be loaded when
		// this screen opens.
		thephone = (TextView) findViewById(R.id.thephone);
		//获取原电话号
		thephone.setText(LanviVia.getUserVo().getTelphone());
		
	}

	@Override
	protected void initListener() {
		// The modify button only navigates to DrivingCarPhoneVerifyActivity and passes no extras.
		modifyphonebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneActivity.this,
						DrivingCarPhoneVerifyActivity.class);
				startActivity(intent);
			}
		});
		// The tabs each build an explicit intent to their screen, pass nothing and do not finish
		// this screen.
		message.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);

			}
		});
		found.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
				
			}
		});
		square.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		encounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarPhoneActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
	}
}
