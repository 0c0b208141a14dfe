/*
 * All readings end up in the field obd, which show renders, and they come from one of three
 * sources. These are the server's last reading, the dongle's readings forwarded from btHandler as
 * GET_OBD_INFO_4_BLUETOOTH, and today's history entries converted to the same type and stepped by
 * playNext. The boolean bluetooth picks the source. In Bluetooth mode the device number is fetched
 * first and ConnetBluetoothThread is then started with it. In server mode load runs on every
 * resume unless a replay is loaded. Switching mode stops any replay, closes the dongle's thread
 * and socket when leaving Bluetooth, and starts the other source.
 */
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
import ice.lanvivia.map.location.CarLoaction;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.OBDInfoService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.ObdInfoVo;
import ice.lanvivia.utils.IET;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 电脑HUD/车况: the current OBD readings of the car: speed, engine speed, battery voltage and
 * coolant temperature, "-" where the box gives none; "HUD" shows them on DashboardHUDActivtiy.
 * Over the server (201) by default; over the classic Bluetooth OBD dongle (ice.bluetooth.obd) when
 * the Bluetooth setting is on (the dongle named by the car's device number, 0311) or when opened
 * from the splash screen's Bluetooth switch (BLUETOOTH_LOGIN: any "LanviVia_" dongle). Over the
 * server it also shows where the car is (043) and replays today's readings (046, "回放", one a
 * second); "网络模式"/"蓝牙模式" switches between the two and keeps the choice as the Bluetooth setting.
 */
public class DashboardActivtiy extends IceBaseActivity {

	/** Names of the dongles to take when the car's device number is not known. */
	private static final String ANY_DONGLE = "LanviVia_*";

	private TextView tvSpeed, tvRpm, tvBv, tvCoolantTem, tvHud, tvState, tvGps, tvPlay, tvPlayState, tvNetModel;
	private View llPlay;
	/** The readings being replayed and the next one to show. */
	private List<ObdInfoVo> history;
	private int playAt;
	/**
	 * Each run shows history[playAt], advances playAt and posts itself again one second later.
	 * With 3 entries it shows 1/3, 2/3 and 3/3, then on the fourth run writes "回放结束" and stops.
	 * Clearing history or finishing the screen ends the chain at its next run.
	 */
	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if (history == null || isFinishing()) {
				return;
			}
			if (playAt >= history.size()) {
				tvPlayState.setText("回放结束");
				return;
			}
			ObdInfoVo vo = history.get(playAt++);
			// Each entry is converted to the live reading type so that show renders replayed and
			// live readings alike.
			obd = OBDInfoService.instance().obdInfo2RMIObdData(vo);
			show();
			tvPlayState.setText("回放中 " + IET.ins().format(vo.getTime(), "yyyyMMddHHmmss", "HH:mm:ss") + " (" + playAt + "/" + history.size() + ")");
			handler.postDelayed(this, 1000);
		}
	};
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
			// The socket is kept only so that closeSocket can close it, both on reset and on
			// close.
			case GET_SOCKET_OK:
				socket = (BluetoothSocket) msg.obj;
				break;
			case NEW_OBDDATA_RESULT:
				// Readings go on to the screen's handler rather than being shown here, so obd and
				// the HUD screen are only updated from that handler.
				Message m = handler.obtainMessage(GHF.DashboardEnum.GET_OBD_INFO_4_BLUETOOTH.v);
				m.obj = msg.obj;
				handler.sendMessage(m);
				break;
			case CONNECT_FAULT:
				tvState.setText("连接OBD设备失败");
				// After a failed connection the socket is closed and the thread is asked to
				// reconnect (RESET_BLUETOOTH_SOCKET).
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
		// BLUETOOTH_LOGIN forces Bluetooth mode whatever the setting says, and showModel then
		// hides the mode switch so it cannot be left.
		bluetooth = LanviVia.BLUETOOTH_LOGIN || LanviVia.isBluetoothOn();
		showModel();
		if (LanviVia.BLUETOOTH_LOGIN) {
			String code = LanviVia.getCurCarCode();
			Message m = handler.obtainMessage(GHF.DashboardEnum.INIT_BLUETOOTH_OBD.v);
			// A missing device number (null or empty) falls back to the wildcard dongle name.
			m.obj = code == null || code.length() == 0 ? ANY_DONGLE : code;
			handler.sendMessage(m);
		} else if (bluetooth) {
			// With Bluetooth chosen by the setting, the device number comes from the server first;
			// GET_CUR_CODE_RESULT stores it and starts the search.
			CarService.instance().getCurCode("获取设备号中,请稍候...", handler, GHF.DashboardEnum.GET_CUR_CODE_RESULT.v);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	/** Over the server and not replaying: the box's last reading (201) and the car's position (043). */
	private void load() {
		// In Bluetooth mode, or while a replay is loaded, resuming fetches nothing, so the
		// readings on screen are not overwritten.
		if (!bluetooth && history == null) {
			OBDInfoService.instance().getCurObdInfo("获取车况中,请稍候...", handler, GHF.DashboardEnum.GET_OBD_INFO_RESULT.v);
			GisService.instance().getCurGpsInfo(handler, GHF.DashboardEnum.GET_CUR_GPS_RESULT.v, LanviVia.getCurCarPid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing history makes a pending playNext return at its next run.
		history = null;
		closeBluetooth();
	}

	private void closeBluetooth() {
		// The thread closes its own socket first, then the socket reported through btHandler is
		// closed and dropped.
		if (connThread != null) {
			connThread.closeSocket();
			connThread = null;
		}
		closeSocket();
	}

	/** The mode's label and what only the server gives (position, replay) shown in that mode alone. */
	private void showModel() {
		tvNetModel.setText(bluetooth ? "蓝牙模式" : "网络模式");
		tvNetModel.setVisibility(LanviVia.BLUETOOTH_LOGIN ? View.GONE : View.VISIBLE);
		tvGps.setVisibility(bluetooth ? View.GONE : View.VISIBLE);
		tvPlay.setVisibility(bluetooth ? View.GONE : View.VISIBLE);
		if (!bluetooth) {
			tvState.setText("");
		}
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
					// A failed request clears obd, so show prints "-" in every field.
					obd = msg.arg1 == 1 ? (RMIObdu2161Data) msg.obj : null;
					show();
					break;
				case GET_OBD_INFO_4_BLUETOOTH:
					obd = (RMIObdu2161Data) msg.obj;
					show();
					// The HUD screen gets each dongle reading only while one is open and not
					// finishing.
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
					// The thread looks for the dongle named in msg.obj and reports its progress
					// and readings through btHandler.
					connThread = new ConnetBluetoothThread($this, btHandler, (String) msg.obj);
					connThread.start();
					break;
				case GET_CUR_GPS_RESULT:
					if (msg.arg1 == 1) {
						CarLoaction loc = (CarLoaction) msg.obj;
						tvGps.setText("车辆位置：" + String.format(Locale.US, "%.5f,%.5f", loc.getLat(), loc.getLng()) + (loc.isFire() ? " 行驶中" : " 已熄火"));
					} else {
						tvGps.setText("车辆位置：暂无");
					}
					break;
				case SHOW_OR_HIDE_PLAY:
					// Any pending replay step is cancelled before either branch, so toggling never
					// leaves two chains running.
					handler.removeCallbacks(playNext);
					if (llPlay.getVisibility() == View.VISIBLE) {
						llPlay.setVisibility(View.GONE);
						tvPlay.setText("回放");
						// Stopping a replay clears history and goes back to the server's current
						// readings.
						history = null;
						load();
					} else {
						llPlay.setVisibility(View.VISIBLE);
						tvPlay.setText("停止回放");
						tvPlayState.setText("");
						// The start time is today's date as yyyyMMdd with "000000" appended, that
						// is, midnight of today in the yyyyMMddHHmmss form.
						OBDInfoService.instance().getHistoryObdInfos("获取今日车况中,请稍候...", handler, GHF.DashboardEnum.GET_HISTORY_OBD_INFOS_RESULT.v,
								new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "000000");
					}
					break;
				case GET_HISTORY_OBD_INFOS_RESULT:
					dialog.dismiss();
					// A history result that arrives after the replay panel was hidden again is
					// dropped.
					if (llPlay.getVisibility() != View.VISIBLE) {
						break;
					}
					if (msg.arg1 == 1) {
						history = (List<ObdInfoVo>) msg.obj;
						playAt = 0;
						// The first entry is shown at once; the later ones follow through the
						// posted runs.
						playNext.run();
					} else {
						tvPlayState.setText("今日暂无车况记录");
					}
					break;
				case CHANGE_NET_MODEL:
					bluetooth = !bluetooth;
					// The new mode is saved as the Bluetooth setting, so the next opening starts
					// in it.
					LanviVia.setBluetoothOn(bluetooth);
					// A running replay is stopped before the mode changes.
					if (llPlay.getVisibility() == View.VISIBLE) {
						handler.sendEmptyMessage(GHF.DashboardEnum.SHOW_OR_HIDE_PLAY.v);
					}
					showModel();
					if (bluetooth) {
						// Clearing obd keeps the server's last reading from being shown as a
						// dongle reading.
						obd = null;
						show();
						CarService.instance().getCurCode("获取设备号中,请稍候...", handler, GHF.DashboardEnum.GET_CUR_CODE_RESULT.v);
					} else {
						closeBluetooth();
						load();
					}
					break;
				case RESET_BLUETOOTH_SOCKET:
					closeSocket();
					// Reconnects only while a thread exists (server mode has cleared it) and the
					// screen is not finishing. reConnectSocket runs on a new thread, off the main
					// thread.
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
		// -1 marks a missing speed, engine speed or voltage, and -273 a missing coolant
		// temperature; the engine speed is read from getO2.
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
		tvGps = (TextView) findViewById(R.id.tv_gps);
		tvPlay = (TextView) findViewById(R.id.tv_play);
		tvPlayState = (TextView) findViewById(R.id.tv_play_state);
		tvNetModel = (TextView) findViewById(R.id.tv_net_model);
		llPlay = findViewById(R.id.ll_play);
		// Rendering before any reading arrives makes every field start as "-".
		show();
	}

	@Override
	protected void initListener() {
		tvHud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent($this, DashboardHUDActivtiy.class);
				// The HUD screen gets the current reading as its first value; it may be null.
				intent.putExtra("obd2Data", obd);
				startActivity(intent);
			}
		});
		tvPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(GHF.DashboardEnum.SHOW_OR_HIDE_PLAY.v);
			}
		});
		tvNetModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(GHF.DashboardEnum.CHANGE_NET_MODEL.v);
			}
		});
	}
}
