/*
 * Shows a static page: it builds the activity_about_we layout with its title, registers with
 * SysApplication and calls init, while initUI and initListener are left empty.
 */
package ice.lanvivia;

import android.os.Bundle;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myview.IceTitleManager;

public class AboutWeActivity extends IceBaseActivity {

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		new IceTitleManager(this, R.layout.activity_about_we, R.string.setting_option_about_we);
		SysApplication.getInstance().add(this);
		super.init(this);
	}

	@Override
	protected void initUI() {
		
	}

	@Override
	protected void initListener() {
		
	}
}
