package ice.lanvivia;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.FirstClicklistener;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.MetroTileViewIconCenter;

/**
 * Tile menu screen. Only the car tile and the parking tile do real work. The other tiles show the
 * dialog built by showBudding().
 */
public class NewMainActivity extends IceBaseActivity {
	private MetroTileViewIconCenter mtvCar, mtvShopping, mtvEasycw, mtvBusiness, mtvHLWCX, mtvSCGY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_new_main);
		
		super.init(this);
	}
	
	@Override
	protected void initUI() {
		mtvCar = (MetroTileViewIconCenter) findViewById(R.id.mtv_cars);
		mtvShopping = (MetroTileViewIconCenter) findViewById(R.id.mtv_shopping);
		mtvEasycw = (MetroTileViewIconCenter) findViewById(R.id.mtv_easycw);
		mtvBusiness = (MetroTileViewIconCenter) findViewById(R.id.mtv_business);
		mtvHLWCX = (MetroTileViewIconCenter) findViewById(R.id.mtv_hulianwangchexian);
		mtvSCGY = (MetroTileViewIconCenter) findViewById(R.id.mtv_sichegongyong);
	}

	@Override
	protected void initListener() {
		// Every tile handler acts only when isFC() returns false.
		mtvCar.setOnClickListener(new FirstClicklistener() {

			@Override
			public void onClick(View v) {
				// The car tile just closes this screen.
				if (!isFC())
					finish();
			}
		});

		mtvShopping.setOnClickListener(new FirstClicklistener() {

			@Override
			public void onClick(View v) {
				if (!isFC()) {
					new KingAlertDialog(
							NewMainActivity.this).showBudding().show();
				}
			}
		});
		
		mtvHLWCX.setOnClickListener(new FirstClicklistener() {

			@Override
			public void onClick(View v) {
				if (!isFC()) {
					new KingAlertDialog(
							NewMainActivity.this).showBudding().show();
				}
			}
		});
		
		mtvSCGY.setOnClickListener(new FirstClicklistener() {

			@Override
			public void onClick(View v) {
				if (!isFC()) {
					new KingAlertDialog(
							NewMainActivity.this).showBudding().show();
				}
			}
		});
		
		mtvEasycw.setOnClickListener(new FirstClicklistener() {

			@Override
			public void onClick(View v) {
				if (!isFC()) {
					// 启动易车位
					if (!isInstalled("ice.eparkspace")) {
						// If the package is not installed, confirming opens a download page in the
						// browser through ACTION_VIEW.
						KingAlertDialog kDialog = new KingAlertDialog(
								NewMainActivity.this);
						kDialog.init("您尚未安装易车位,现在就下载?", null, true,
								new KingAlertDialog.KingAlertOnclickListener(kDialog) {

									@Override
									public void onClick(View v) {
										super.onClick(v);

										Uri uri = Uri
												.parse("http://a.app.qq.com/o/simple.jsp?pkgname=ice.eparkspace");
										Intent it = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(it);
									}
								}, true).show();
					} else {
						Intent mIntent = new Intent();
						// The other package's LoadActivity is started explicitly by component.
						// FLAG_ACTIVITY_NEW_TASK puts it in its own task.
						ComponentName comp = new ComponentName(
								"ice.eparkspace",
								"ice.eparkspace.LoadActivity");
						mIntent.setComponent(comp);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mIntent);
					}
				}
			}
		});
		
		mtvBusiness.setOnClickListener(new FirstClicklistener() {

			@Override
			public void onClick(View v) {
				if (!isFC()) {
					new KingAlertDialog(
							NewMainActivity.this).showBudding().show();
				}
			}
		});
	}
}
