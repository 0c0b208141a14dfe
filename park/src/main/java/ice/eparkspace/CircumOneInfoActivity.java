/*
 * Shows the details of one nearby place handed in by the caller: its name, phone number, address
 * and coordinates, each in its own text view of the circum detail layout.
 */
package ice.eparkspace;

import android.os.Bundle;
import android.widget.TextView;

import ice.eparkspace.click.method.ParkMethod;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CircumInfo;

public class CircumOneInfoActivity extends ParkMethod {
	private TextView tvName,tvPhobeNum,tvAddress,tvParkLat,tvParkLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_ep_circum_oneinfo,
				R.string.ep_circum_detail);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhobeNum = (TextView) findViewById(R.id.tv_phoneNum);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvParkLat = (TextView) findViewById(R.id.park_lat);
		tvParkLng = (TextView) findViewById(R.id.park_lng);
		
		// The place arrives as a serialized CircumInfo under the key "circunOneInfo". If the extra
		// is missing, every view keeps the text its layout gives it. The coordinates are turned
		// into strings by concatenation before setText.
		CircumInfo vo = (CircumInfo) getIntent().getSerializableExtra("circunOneInfo");
		if(vo != null){
			tvName.setText(vo.getName());
			tvPhobeNum.setText(vo.getPhoneNum());
			tvAddress.setText(vo.getAddress());
			tvParkLat.setText(vo.getLat()+"");
			tvParkLng.setText(vo.getLng()+"");
		}
	}

}
