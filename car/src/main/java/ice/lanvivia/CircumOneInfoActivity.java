/*
 * Shows one CircumInfo received as the "circunOneInfo" extra: its name, phone, address and
 * coordinates. Tapping the phone row dials the number. Tapping the navigate row returns the
 * coordinates to the caller and finishes.
 */
package ice.lanvivia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CircumInfo;
import ice.lanvivia.view.IceMsg;

public class CircumOneInfoActivity extends IceBaseActivity {

	private TextView tvName;
	private CircumInfo vo;
	private TextView tvPhobeNum;
	private TextView tvAddress, tvParkLat, tvParkLng;
	private RelativeLayout navigate;
	private LinearLayout llPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_circum_oneinfo, R.string.circum_detail);

		// Must run before the fields below are used, since the views are only looked up in initUI.
		super.init(this);
		// 获取传递过来的实体
		vo = (CircumInfo) getIntent().getSerializableExtra("circunOneInfo");

		// When the extra is missing, the views keep their layout text and the phone row gets no
		// click listener.
		if (vo != null) {
			tvName.setText(vo.getName());
			tvPhobeNum.setText(vo.getPhoneNum());
			tvAddress.setText(vo.getAddress());
			tvParkLat.setText(vo.getLat() + "");
			tvParkLng.setText(vo.getLng() + "");

			// llPhoneNum的点击监听事件，拨打电话
			llPhoneNum.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (vo.getPhoneNum() != null && vo.getPhoneNum().length() > 0) {
						// ACTION_CALL places the call directly, which Android permits only with
						// the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + vo.getPhoneNum()));
						startActivity(intent);
					} else {
						IceMsg.showMsg(CircumOneInfoActivity.this, "暂无电话信息.");
					}

				}

			});
		}

	}

	@Override
	protected void initUI() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhobeNum = (TextView) findViewById(R.id.tv_phoneNum);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvParkLat = (TextView) findViewById(R.id.park_lat);
		tvParkLng = (TextView) findViewById(R.id.park_lng);
		navigate = (RelativeLayout) findViewById(R.id.rl_navigate);
		llPhoneNum = (LinearLayout) findViewById(R.id.ll_phoneNum);
	}

	@Override
	protected void initListener() {
		// 导航的监听事件
		navigate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// Longitude comes first, so lng 116.4 and lat 39.9 produce "116.4,39.9". The
				// values are read back from the displayed text rather than from vo.
				intent.putExtra("circunOneInfoLatLng", tvParkLng.getText() + "," + tvParkLat.getText());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
