/*
 * Add-car screen: addCar checks that both text fields are non-empty, then asks CarInfoService to
 * add the car, with the reply coming back to the handler as what 1. A reply with arg1 0 keeps the
 * screen open with an already-exists message; any other arg1 sets RESULT_OK and finishes, which
 * makes CarManagerEPActivity reload its list.
 */
package ice.eparkspace;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import ice.eparkspace.service.CarInfoService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;

/**
 * 添加车辆页面
 */
public class AddCarEPActivity extends Activity {
	private EditText etCarCode;
	private EditText etCarBrand;

	private IceHandler handler;

	private IceLoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_add_car, R.string.ep_add_car);
		etCarCode = (EditText) findViewById(R.id.car_code);
		etCarBrand = (EditText) findViewById(R.id.car_brand);

		dialog = new IceLoadingDialog(this);

		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (msg.arg1 == 0) {
						IceMsg.showMsg(AddCarEPActivity.this, "添加失败,车辆已存在.");
					} else {
						setResult(RESULT_OK);
						finish();
					}
					break;

				default:
					break;
				}
			};
		};
	}

	public void addCar(View v) {
		String carCode = etCarCode.getText().toString();
		// Only an exactly empty string is rejected, so text made of spaces passes; the first empty
		// field takes focus.
		if ("".equals(carCode)) {
			etCarCode.requestFocus();
			IceMsg.showMsg(this, "车牌号不能为空.");
			return;
		}
		String carBrand = etCarBrand.getText().toString();
		if ("".equals(carBrand)) {
			etCarBrand.requestFocus();
			IceMsg.showMsg(this, "车辆品牌不能为空.");
			return;
		}
		CarInfoService.instance().addCar(handler, 1, carCode, carBrand);
	}

}
