package ice.lanvivia.scan;

import android.os.Bundle;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 扫描二维码: reads the device number from the QR code on the OBD box through the camera and answers
 * it as "code". The camera gives this host no picture, so nothing is read here and the screen only
 * goes back.
 */
public class ScanCaptureActivity extends IceBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_scan_capture, "扫描二维码");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
	}

	@Override
	protected void initListener() {
	}
}
