package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import ice.bluetooth.obd.vo.RMIObdu2161Data;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.OBDInfoService;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 电脑HUD/车况: the current OBD readings of the car (201): speed, engine speed, battery voltage and
 * coolant temperature, "-" where the box gives none; "HUD" shows them on DashboardHUDActivtiy.
 */
public class DashboardActivtiy extends IceBaseActivity {

	private TextView tvSpeed, tvRpm, tvBv, tvCoolantTem, tvHud;
	private RMIObdu2161Data obd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_dashboard, "电脑HUD/车况");
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		OBDInfoService.instance().getCurObdInfo("获取车况中,请稍候...", handler, GHF.DashboardEnum.GET_OBD_INFO_RESULT.v);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (GHF.DashboardEnum.valueOf(msg.what) == GHF.DashboardEnum.GET_OBD_INFO_RESULT) {
					dialog.dismiss();
					obd = msg.arg1 == 1 ? (RMIObdu2161Data) msg.obj : null;
					show();
				}
			}
		};
	}

	private void show() {
		boolean has = obd != null;
		tvSpeed.setText("车速：" + (has && obd.getSpeed() != -1 ? obd.getSpeed() + " km/h" : "-"));
		tvRpm.setText("转速：" + (has && obd.getO2() != -1 ? (int) obd.getO2() + " rpm" : "-"));
		tvBv.setText("电瓶电压：" + (has && obd.getBv() != -1 ? obd.getBv() + " V" : "-"));
		tvCoolantTem.setText("水温：" + (has && obd.getCoolanttem() != -273 ? (int) obd.getCoolanttem() + " ℃" : "-"));
	}

	@Override
	protected void initUI() {
		tvSpeed = (TextView) findViewById(R.id.tv_speed);
		tvRpm = (TextView) findViewById(R.id.tv_rpm);
		tvBv = (TextView) findViewById(R.id.tv_bv);
		tvCoolantTem = (TextView) findViewById(R.id.tv_coolanttem);
		tvHud = (TextView) findViewById(R.id.tv_hud);
		show();
	}

	@Override
	protected void initListener() {
		tvHud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent($this, DashboardHUDActivtiy.class);
				intent.putExtra("obd2Data", obd);
				startActivity(intent);
			}
		});
	}
}
