/*
 * Shows the about screen, with the app's version and two rows: one for updates and one that opens
 * the service terms in HelpActivity. onCreate sets up the title and views, then reads this
 * package's PackageInfo to fill the version label.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.utils.vo.AppVersionVo;

public class DrivingCarAdrivingActivity extends IceBaseActivity {

	private RelativeLayout service_terms;
	private TextView tv_edition;
	private RelativeLayout rl_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this,
				R.layout.activity_drivingcar_setting_adriving,
				R.string.driving_car_my_setting_adriving);
		super.init(DrivingCarAdrivingActivity.this);
		// tv_edition is assigned only in initUI, so setting its text below relies on super.init
		// having already run initUI. If getPackageInfo throws NameNotFoundException, the stack
		// trace is printed and the label keeps whatever text the layout gave it.
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			AppVersionVo vo = new AppVersionVo();
			vo.setVersionCode(packInfo.versionCode);
			vo.setVersionName(packInfo.versionName);
			tv_edition.setText("当前版本：" + packInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initUI() {
		service_terms = (RelativeLayout) findViewById(R.id.service_terms);
		tv_edition = (TextView) findViewById(R.id.tv_edition);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
	}

	@Override
	protected void initListener() {
		rl_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 版本更新
			}
		});

		service_terms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 注册协议
				Intent intent = new Intent(DrivingCarAdrivingActivity.this,
						HelpActivity.class);
				// HelpActivity receives the int extra "type" with value 8, packed in a Bundle and
				// attached with putExtras.
				Bundle bundle = new Bundle();
				bundle.putInt("type", 8);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

}
