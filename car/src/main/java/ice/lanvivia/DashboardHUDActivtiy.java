/*
 * Runs a full-screen digital dashboard that shows OBD speed, battery voltage, rpm and coolant
 * temperature as rows of single-digit IceHUDTextViews. OBD data arrives as GET_OBD_INFO_RESULT
 * messages, either handled directly in onCreate from the "obd2Data" intent extra or posted through
 * updateObdInfo. The main handler writes voltage and coolant digits at once. Speed and rpm are
 * passed to two ChangeValueThreads as old and new values, and those threads report to hdlerSpeed
 * and hdlerRpm, which render the digits. A static reference set in onCreate lets other code reach
 * the live instance through getThis.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import ice.bluetooth.obd.vo.RMIObdu2161Data;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceHUDTextView;
import ice.lanvivia.th.ChangeValueThread;

import java.text.DecimalFormat;

/**
 * 数字仪表盘Activity
 * 
 */
public class DashboardHUDActivtiy extends IceBaseActivity {

	/**
	 * Set in onCreate and returned by getThis, so callers can use updateObdInfo on the current
	 * dashboard.
	 */
	private static DashboardHUDActivtiy thisObj;
	private IceHandler handler;

	public static DashboardHUDActivtiy getThis() {
		return thisObj;
	}

	// 速度和转速的显示
	private IceHandler hdlerSpeed;
	private IceHandler hdlerRpm;

	/**
	 * Each array holds one view per digit position, and initUI must fill it before the first OBD
	 * message is handled.
	 */
	private IceHUDTextView[] rpms = new IceHUDTextView[4];
	private IceHUDTextView[] cooltems = new IceHUDTextView[4];
	private IceHUDTextView[] speeds = new IceHUDTextView[3];
	private IceHUDTextView[] bvs = new IceHUDTextView[4];

	private ChangeValueThread cvthSpeed, cvthRpm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisObj = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_dashboard_hud);
		super.init(this);
		handler = new IceHandler(DashboardHUDActivtiy.this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.DashboardEnum.valueOf(msg.what)) {
				case GET_OBD_INFO_RESULT:
					if (msg.arg1 == 1) {
						RMIObdu2161Data obd = (RMIObdu2161Data) msg.obj;
						// Unless the caller passes extra == 1, speed is forced to 0 whenever
						// LanviVia.csv exists and its OBD state is not 1.
						if (msg.arg2 != 1) {
							if (LanviVia.csv != null
									&& LanviVia.csv.getObdState() != 1) {
								obd.setSpeed(0);
							}
						}
						// 速度
						if (cvthSpeed.getOldVal() != obd.getSpeed()) {
							cvthSpeed.changeVal(cvthSpeed.getOldVal(),
									obd.getSpeed());
							cvthSpeed.setOldVal(obd.getSpeed());
						}
						// 电压
						if (obd.getBv() != -1) {
							// Example: a voltage of 12.6 formats to "12.60", drops the point to
							// "1260", and fills the four bvs digits.
							DecimalFormat df = new DecimalFormat("00.00");
							char[] chars = df.format(obd.getBv())
									.replace(".", "").toCharArray();
							for (int i = 0; i < bvs.length; i++) {
								bvs[i].setText(String.valueOf(chars[i]));
							}
						} else {
							for (int j = 0; j < bvs.length; j++) {
								bvs[j].setText("-");
							}
						}
						// 转速
						if (obd.getO2() != -1) {
							if (cvthRpm.getOldVal() != obd.getO2()) {
								cvthRpm.changeVal(cvthRpm.getOldVal(),
										obd.getO2());
								cvthRpm.setOldVal(obd.getO2());
							}
						} else {
							for (int j = 0; j < rpms.length; j++) {
								rpms[j].setText("-");
							}
						}
						// 水温
						if (obd.getCoolanttem() != -273) {
							if (obd.getCoolanttem() > 0) {
								cooltems[0].setText("+");
							} else {
								cooltems[0].setText("-");
							}
							DecimalFormat df = new DecimalFormat("000");
							char[] chars = df
									.format(Math.abs(obd.getCoolanttem()))
									.toCharArray();
							for (int i = 0; i < cooltems.length - 1; i++) {
								cooltems[i + 1]
										.setText(String.valueOf(chars[i]));
							}
						} else {
							for (int j = 0; j < cooltems.length; j++) {
								cooltems[j].setText("-");
							}
						}
					} else {
						// 无数据
						for (IceHUDTextView iceHUDTextView : speeds) {
							iceHUDTextView.setText("-");
						}
						// Putting oldVal back to -1 means the next real reading always differs
						// from it and starts a change from -1.
						cvthSpeed.setOldVal(-1);

						for (IceHUDTextView iceHUDTextView : bvs) {
							iceHUDTextView.setText("-");
						}

						for (IceHUDTextView iceHUDTextView : rpms) {
							iceHUDTextView.setText("-");
						}
						cvthRpm.setOldVal(-1);

						for (IceHUDTextView iceHUDTextView : cooltems) {
							iceHUDTextView.setText("-");
						}
					}
					break;
				default:
					break;
				}
			}
		};

		hdlerSpeed = new IceHandler(DashboardHUDActivtiy.this) {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is the value sent by cvthSpeed. Example: 65 formats to "065", one
				// character for each of the three speed digits.
				DecimalFormat df = new DecimalFormat("000");
				char[] chars = df.format(msg.obj).toCharArray();
				for (int i = 0; i < speeds.length; i++) {
					speeds[i].setText(String.valueOf(chars[i]));
				}
			}
		};
		hdlerRpm = new IceHandler(DashboardHUDActivtiy.this) {
			@Override
			public void handleMessage(Message msg) {
				// Rpm uses four digits. Example: 850 becomes "0850".
				DecimalFormat df = new DecimalFormat("0000");
				char[] chars = df.format(msg.obj).toCharArray();
				for (int i = 0; i < rpms.length; i++) {
					rpms[i].setText(String.valueOf(chars[i]));
				}
			}
		};
		// The float arguments 10f and 100f are passed to ChangeValueThread as given, and each
		// thread reports to its own digit handler.
		cvthSpeed = new ChangeValueThread(10f, hdlerSpeed);
		cvthSpeed.start();
		cvthRpm = new ChangeValueThread(100f, hdlerRpm);
		cvthRpm.start();

		RMIObdu2161Data vo = (RMIObdu2161Data) getIntent().getSerializableExtra(
				"obd2Data");
		Message msg = handler.obtainMessage(GHF.DashboardEnum.GET_OBD_INFO_RESULT.v);
		// The intent data is handled at once by calling handleMessage directly. When there is no
		// extra, no message is sent, so the digits keep the values the layout gave them.
		if (vo != null) {
			msg.arg1 = 1;
			msg.obj = vo;
			handler.handleMessage(msg);
		} else {
			msg.arg1 = 0;
		}
	}

	@Override
	protected void initUI() {
		speeds[0] = (IceHUDTextView) findViewById(R.id.sp_num1);
		speeds[1] = (IceHUDTextView) findViewById(R.id.sp_num2);
		speeds[2] = (IceHUDTextView) findViewById(R.id.sp_num3);

		bvs[0] = (IceHUDTextView) findViewById(R.id.an_num1);
		bvs[1] = (IceHUDTextView) findViewById(R.id.an_num2);
		bvs[2] = (IceHUDTextView) findViewById(R.id.an_num3);
		bvs[3] = (IceHUDTextView) findViewById(R.id.an_num4);

		rpms[0] = (IceHUDTextView) findViewById(R.id.rpm_num1);
		rpms[1] = (IceHUDTextView) findViewById(R.id.rpm_num2);
		rpms[2] = (IceHUDTextView) findViewById(R.id.rpm_num3);
		rpms[3] = (IceHUDTextView) findViewById(R.id.rpm_num4);

		cooltems[0] = (IceHUDTextView) findViewById(R.id.sh_num0);
		cooltems[1] = (IceHUDTextView) findViewById(R.id.sh_num1);
		cooltems[2] = (IceHUDTextView) findViewById(R.id.sh_num2);
		cooltems[3] = (IceHUDTextView) findViewById(R.id.sh_num3);
	}

	@Override
	protected void initListener() {
	}

	/**
	 * Posts a GET_OBD_INFO_RESULT message to the handler. A null od gives arg1 = 0, which shows
	 * dashes everywhere. extra goes into arg2, where 1 skips the speed override based on the OBD
	 * state.
	 */
	public void updateObdInfo(RMIObdu2161Data od, int extra) {
		Message msg = handler
				.obtainMessage(GHF.DashboardEnum.GET_OBD_INFO_RESULT.v);
		msg.arg2 = extra;
		if (od != null) {
			msg.arg1 = 1;
			msg.obj = od;
		} else {
			msg.arg1 = 0;
		}
		handler.sendMessage(msg);
	}
}
