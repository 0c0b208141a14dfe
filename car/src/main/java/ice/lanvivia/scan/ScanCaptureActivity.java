package ice.lanvivia.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ValidateUtil;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.view.IceMsg;

/**
 * 扫描二维码: reads the device number from the QR code on the OBD box and answers it as "code"
 * (RESULT_OK). The camera gives this host no picture, so the number the user reads off the box
 * is typed in instead and answered the same way.
 */
public class ScanCaptureActivity extends IceBaseActivity {

	private EditText etCode;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_scan_capture, "扫描二维码");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		etCode = (EditText) findViewById(R.id.et_scan_code);
		btnOk = (Button) findViewById(R.id.btn_scan_ok);
	}

	@Override
	protected void initListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = etCode.getText().toString().trim();
				if (ValidateUtil.isBlank(code)) {
					IceMsg.showMsg(ScanCaptureActivity.this, "请输入设备号.");
					return;
				}
				Intent data = new Intent();
				data.putExtra("code", (CharSequence) code);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
