package ice.lanvivia;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import ice.bluetooth.obd.hdler.BluetoothHandler;
import ice.bluetooth.obd.th.ConnetBluetoothThread;
import ice.bluetooth.obd.vo.RMIObdu2161Data;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.OBDInfoService;
import ice.lanvivia.myview.IceTitleManager;

/**
 * 电脑HUD/车况: the current OBD readings of the car: speed, engine speed, battery voltage and
 * coolant temperature, "-" where the box gives none; "HUD" shows them on DashboardHUDActivtiy.
 * Over the server (201) by default; over the classic Bluetooth OBD dongle (ice.bluetooth.obd) when
 * the Bluetooth setting is on (the dongle named by the car's device number, 0311) or when opened
 * from the splash screen's Bluetooth switch (BLUETOOTH_LOGIN: any "LanviVia_" dongle).
 */
public class DashboardActivtiy extends IceBaseActivity {

	/** Names of the dongles to take when the car's device number is not known. */
	private static final String ANY_DONGLE = "LanviVia_*";

	private TextView tvSpeed, tvRpm, tvBv, tvCoolantTem, tvHud, tvState;
	private RMIObdu2161Data obd;
	private boolean bluetooth;
	private ConnetBluetoothThread connThread;
	private BluetoothSocket socket;

	/** The dongle's threads report here; readings go on to the screen's handler. */
	private final BluetoothHandler btHandler = new BluetoothHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SOCKET_OK:
				socket = (BluetoothSocket) msg.obj;
				break;
			case NEW_OBDDATA_RESULT:
				Message m = handler.obtainMessage(GHF.DashboardEnum.GET_OBD_INFO_4_BLUETOOTH.v);
				m.obj = msg.obj;
				handler.sendMessage(m);
				break;
			case CONNECT_FAULT:
				tvState.setText("连接OBD设备失败");
				handler.sendEmptyMessage(GHF.DashboardEnum.RESET_BLUETOOTH_SOCKET.v);
				break;
			case NOT_FIND_BLUETOOTH:
				tvState.setText("未找到OBD设备,请先在手机蓝牙设置中配对");
				break;
			case START_SEARCH:
				tvState.setText("正在搜索OBD设备...");
				break;
			case START_MATCH:
				tvState.setText("正在配对OBD设备...");
				break;
			case MATCH_FAULT:
			case NOT_MATCH:
				tvState.setText("OBD设备配对失败");
				break;
			case START_CONNECT:
				tvState.setText("正在连接OBD设备...");
				break;
			case CHECK_SUCCESS:
				tvState.setText("OBD设备已连接");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_dashboard, "电脑HUD/车况");
		super.init(this);
		SysApplication.getInstance().add(this);
		bluetooth = LanviVia.BLUETOOTH_LOGIN || LanviVia.isBluetoothOn();
		if (LanviVia.BLUETOOTH_LOGIN) {
			String code = LanviVia.getCurCarCode();
			Message m = handler.obtainMessage(GHF.DashboardEnum.INIT_BLUETOOTH_OBD.v);
			m.obj = code == null || code.length() == 0 ? ANY_DONGLE : code;
			handler.sendMessage(m);
		} else if (bluetooth) {
			CarService.instance().getCurCode("获取设备号中,请稍候...", handler, GHF.DashboardEnum.GET_CUR_CODE_RESULT.v);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bluetooth) {
			OBDInfoService.instance().getCurObdInfo("获取车况中,请稍候...", handler, GHF.DashboardEnum.GET_OBD_INFO_RESULT.v);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (connThread != null) {
			connThread.closeSocket();
		}
		closeSocket();
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		socket = null;
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.DashboardEnum.valueOf(msg.what)) {
				case GET_OBD_INFO_RESULT:
					dialog.dismiss();
					obd = msg.arg1 == 1 ? (RMIObdu2161Data) msg.obj : null;
					show();
					break;
				case GET_OBD_INFO_4_BLUETOOTH:
					obd = (RMIObdu2161Data) msg.obj;
					show();
					if (DashboardHUDActivtiy.getThis() != null && !DashboardHUDActivtiy.getThis().isFinishing()) {
						DashboardHUDActivtiy.getThis().updateObdInfo(obd, 1);
					}
					break;
				case GET_CUR_CODE_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						LanviVia.setCurCarCode((String) msg.obj);
						Message m = handler.obtainMessage(GHF.DashboardEnum.INIT_BLUETOOTH_OBD.v);
						m.obj = msg.obj;
						handler.sendMessage(m);
					} else {
						tvState.setText("当前车辆未绑定OBD设备");
					}
					break;
				case INIT_BLUETOOTH_OBD:
					tvState.setText("正在查找OBD设备...");
					connThread = new ConnetBluetoothThread($this, btHandler, (String) msg.obj);
					connThread.start();
					break;
				case RESET_BLUETOOTH_SOCKET:
					closeSocket();
					if (connThread != null && !isFinishing()) {
						final ConnetBluetoothThread th = connThread;
						new Thread(new Runnable() {
							@Override
							public void run() {
								th.reConnectSocket();
							}
						}).start();
					}
					break;
				default:
					break;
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
		tvState = (TextView) findViewById(R.id.tv_state);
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
