package ice.eparkspace.click.method;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import ice.eparkspace.R;
import ice.eparkspace.view.IceMsg;

/**
 * 车位页面的公共点击方法 (android:onClick of the park screens): navigate to the place whose
 * coordinates the screen shows in park_lat / park_lng, and call the number it shows in user_tel
 * (or tv_phoneNum).
 */
public class ParkMethod extends Activity {

	/** 导航: hands the place to the phone's map app. */
	public void navigation(View v) {
		TextView tvLat = (TextView) findViewById(R.id.park_lat);
		TextView tvLng = (TextView) findViewById(R.id.park_lng);
		String latlng = tvLat.getText() + "," + tvLng.getText();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latlng + "?q=" + latlng)));
		} catch (ActivityNotFoundException e) {
			IceMsg.showMsg(this, "未找到地图应用,无法导航.");
		}
	}

	/** 拨打电话: opens the dialer with the number. */
	public void call(View v) {
		TextView tvTel = (TextView) findViewById(R.id.user_tel);
		if (tvTel == null) {
			tvTel = (TextView) findViewById(R.id.tv_phoneNum);
		}
		String tel = tvTel.getText().toString();
		if (!"".equals(tel)) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
		}
	}
}
