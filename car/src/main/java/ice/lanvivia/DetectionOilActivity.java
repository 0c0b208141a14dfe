/*
 * Runs an oil test screen that shows live engine readings, sends a start command and then shows
 * the test's progress and its result list. One handler acts as a message-driven state machine. Two
 * polling loops, QUERY_OBD_DATA and START_DETECTION_OIL, post themselves again every pushWaitTime
 * ms. Each tick reads a value cached on LanviVia and, on every tenth tick, also asks the service
 * directly. Each loop ends when its skip flag is true. Test thresholds start at built-in defaults
 * and are replaced by server settings once QUERY_OIL_TEST_SETTING_RESULT succeeds.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.app.receiver.vo.OilTestResultVo;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myservice.OBDInfoService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarTestOilVo;
import ice.lanvivia.myvo.OilTestCarDataVo;
import ice.lanvivia.myvo.OilTestSettingVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.List;

public class DetectionOilActivity extends IceBaseActivity {
	// --------HEAD--------
	private IceTitleManager title;

	// --------CENTER--------
	private TextView tvNowAirTemperature;
	private TextView tvNowCisternTemperature;
	private TextView tvNowAvgRev;
	private TextView tvLastAirTemperature;
	private TextView tvLastCisternTemperature;
	private TextView tvLastAvgRev;

	private TextView tvByOil;// 机油质量，加油优品
	private Button btnStartDetection;
	private TextView tvResultFail;
	private LinearLayout llResultSuccess;
	private ListView lvOilDetectionResult;

	// --------OTHER--------
	private LinearLayout llDetectionNoice;

	private IceHandler handler;
	private BigDataService bigDataService = BigDataService.instance();
	/**
	 * Read from the "oilType" extra, defaulting to 1. It picks the title and column label and is
	 * sent with the start command.
	 */
	private int type;// 1为机油质量检测，2为加油优品推荐
	private List<CarTestOilVo> vos;
	private IET timeFormatter = IET.ins();
	private IceBaseAdapter<CarTestOilVo> adapter;
	private LayoutInflater inflater;
	/**
	 * Last test status acted on. Repeated statuses are ignored against it, and the seconds counter
	 * stops once its result is no longer 0.
	 */
	private OilTestResultVo curOilTestState;
	/**
	 * When true, the START_DETECTION_OIL loop does not post its next tick, so the loop ends.
	 */
	private boolean detectionOilSkip = false;
	/**
	 * When true, the QUERY_OBD_DATA loop does not post its next tick, so the loop ends.
	 */
	private boolean queryOBDDataSkip = false;
	private IceLoadingDialog dialog;
	private long pushWaitTime = 1000;
	/**
	 * Tick counters for the two loops, reset to 0 after each direct request so that they stay
	 * between 0 and 9.
	 */
	private int queryObdInfoTimes = 0;
	private int queryTestResultTimes = 0;
	private CarTestOilVo carOilVo;
	/**
	 * Defaults until the server setting arrives. The accepted band is CHECK_RPM ± CHECK_AROUND, so
	 * 1500 ± 100 gives 1400-1600 rpm.
	 */
	private int CHECK_RPM = 1500;
	private int CHECK_TIME = 10;
	private int CHECK_AROUND = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// --------HEAD--------
		title = new IceTitleManager(this, R.layout.activity_big_data_detection_oil, R.string.bdata_qiyouyoupin);
		dialog = new IceLoadingDialog(this);
		// The handler is built before super.init, so polling messages have a target as soon as
		// onCreate posts them.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.DetectionOilEnum.valueOf(msg.what)) {
				case QUERY_OBD_DATA://查询OBD数据，看是否有数据推送过来
					if (!queryOBDDataSkip) {
						// 每10次轮询主动请求一次OBD数据
						queryObdInfoTimes++;
						// With pushWaitTime at 1000 ms this sends a direct OBD request about every
						// 10 s. Its reply comes back as QUERY_OBD_DATA_RESULT.
						if (queryObdInfoTimes % 10 == 0) {
							OBDInfoService.instance().getSimpleObdInfo(null, handler, GHF.DetectionOilEnum.QUERY_OBD_DATA_RESULT.v, LanviVia.getCurCarPid());
							queryObdInfoTimes = 0;
						}
						OilTestCarDataVo vo = LanviVia.getOilTestOBDData();
						if (vo != null) {
							// The cached reading is cleared before it is posted, so the same
							// reading is not shown twice.
							LanviVia.clearOilTestOBDData();
							Message newMsg = handler.obtainMessage(GHF.DetectionOilEnum.QUERY_OBD_DATA_RESULT.v);
							newMsg.arg1 = 1;
							newMsg.obj = vo;
							handler.sendMessage(newMsg);
						}
						// The next tick is posted only inside this branch, so setting the skip
						// flag stops the loop within one tick.
						handler.sendEmptyMessageDelayed(GHF.DetectionOilEnum.QUERY_OBD_DATA.v, pushWaitTime);
					}
					break;
				case QUERY_OBD_DATA_RESULT:
					if (msg.arg1 == 1) {
						OilTestCarDataVo data = (OilTestCarDataVo) msg.obj;
						if (data != null) {
							// A value of -273 for either temperature, or -1 for rpm, is shown as
							// invalid instead of as a number.
							if (data.getInlettem() == -273) {
								tvNowAirTemperature.setText("进气温度:\n无效");
							} else {
								tvNowAirTemperature.setText("进气温度:\n" + data.getInlettem() + "℃");
							}
							if (data.getTanktem() == -273) {
								tvNowCisternTemperature.setText("水箱温度:\n无效");
							} else {
								tvNowCisternTemperature.setText("水箱温度:\n" + data.getTanktem() + "℃");
							}
							if (data.getRmp() == -1) {
								tvNowAvgRev.setText("转速：\n无效");
							} else {
								tvNowAvgRev.setText("转速：\n" + data.getRmp() + "rpm");
							}
						}
					}
					break;
				case DETECTION_OIL_RESULT:
					DetectionOilActivity.this.dialog.dismiss();
					// arg1 1 means the start command was accepted, and status polling begins after
					// 1 s. -1 and -2 report vehicle states, and any other value is reported as a
					// network problem.
					if (msg.arg1 == 1) {
						btnStartDetection.setText("检测转速是否达到" + CHECK_RPM + "rpm中...");
						btnStartDetection.setClickable(false);
						IceMsg.showMsg(DetectionOilActivity.this.$this,"将转速提高至" + CHECK_RPM + "rpm" + CHECK_TIME + "秒.");
						// Clears the flag that a finished earlier run set, so the status loop runs
						// again.
						detectionOilSkip = false;
						handler.sendEmptyMessageDelayed(GHF.DetectionOilEnum.START_DETECTION_OIL.v, 1000);
					} else if (msg.arg1 == -1) {
						IceMsg.showMsg(DetectionOilActivity.this.$this,"请将爱车处于驻车状态.");
					} else if (msg.arg1 == -2) {
						IceMsg.showMsg(DetectionOilActivity.this.$this,"当前车辆处于熄火状态,请点火后重新操作.");
					} else {
						IceMsg.showMsg(DetectionOilActivity.this.$this,"您的网络不给力,请重试...");
					}
					break;
				case QUERY_DETECTION:
					if (msg.arg1 == 1) {
						OilTestResultVo vo = (OilTestResultVo) msg.obj;
						// Drops a status whose result equals the current one, so a status that
						// arrives both pushed and by query does not restart the counter.
						if (curOilTestState != null && curOilTestState.getResult() == vo.getResult()) {
							break;
						}
						curOilTestState = vo;
						if (vo != null) {// 0：正在检测,1：检测成功,2：检测失败
							// Result 0 starts the on-button seconds counter at 0, one tick per
							// second.
							if (vo.getResult() == 0) {
								btnStartDetection.setText("正在检测...(0)");
								btnStartDetection.setClickable(false);
								Message m = handler.obtainMessage(GHF.DetectionOilEnum.START_DETECTION_TIMEING.v);
								m.arg1 = 0;
								handler.sendMessageDelayed(m, 1000);
								IceMsg.showMsg(DetectionOilActivity.this,"检测已开始.\n请将转速保持在(" + (CHECK_RPM - CHECK_AROUND) + "-" + (CHECK_RPM + CHECK_AROUND) + "rpm)" + CHECK_TIME + "秒.");
							} else if (vo.getResult() == 1) {
								// On success both loops stop, and the result list is fetched with
								// the status's pkKey.
								queryOBDDataSkip = true;//即无需反复查询接口，直接返回结果
								detectionOilSkip = true;//即无需反复查询检测结果的状态，直接返回结果
								btnStartDetection.setText("检测成功.");
								tvResultFail.setVisibility(View.GONE);
								llResultSuccess.setVisibility(View.VISIBLE);
								lvOilDetectionResult.setVisibility(View.VISIBLE);
								bigDataService.queryDetectionOilResult(null, handler, GHF.DetectionOilEnum.QUERY_DETECTION_RESULT.v, vo.getPkKey());
							} else if (vo.getResult() == 2) {
								// On failure both loops stop, the server message is shown and the
								// button can be pressed again.
								queryOBDDataSkip = true;//即无需反复查询接口，直接返回结果
								detectionOilSkip = true;//即无需反复查询检测结果的状态，直接返回结果
								btnStartDetection.setText("检测未成功,再来一次.");
								btnStartDetection.setClickable(true);
								tvResultFail.setText(vo.getMsg());
								tvResultFail.setVisibility(View.VISIBLE);
								llResultSuccess.setVisibility(View.GONE);
								lvOilDetectionResult.setVisibility(View.GONE);
							}
						}
					}
					break;
				case QUERY_DETECTION_RESULT:
					// The button is re-enabled whatever arg1 is, so a failed list query still
					// allows a new test.
					btnStartDetection.setClickable(true);
					btnStartDetection.setText("重新检测");
					if (msg.arg1 == 1) {
						vos = (List<CarTestOilVo>) msg.obj;
						tvResultFail.setText("检测成功.");
						tvResultFail.setVisibility(View.VISIBLE);
						// The adapter is attached only for a non-empty list; otherwise the list
						// view keeps what it had.
						if (vos != null && vos.size() > 0) {
							lvOilDetectionResult.setAdapter(adapter);
							adapter.setData(vos);
						}
					}
					break;
				case START_DETECTION_OIL:
					if (!detectionOilSkip) {
						queryTestResultTimes++;
						// Same pattern as the OBD loop: a direct status query on every tenth tick,
						// with its reply handled as QUERY_DETECTION.
						if (queryTestResultTimes % 10 == 0) {
							BigDataService.instance().queryOilTestResult(handler, GHF.DetectionOilEnum.QUERY_DETECTION.v, LanviVia.getCurCarPid());
							queryTestResultTimes = 0;
						}
						OilTestResultVo vo = LanviVia.getOilTestResultVo();
						if (vo != null) {
							LanviVia.clearOilTestResultVo();
							Message newMsg = handler.obtainMessage(GHF.DetectionOilEnum.QUERY_DETECTION.v);
							newMsg.arg1 = 1;
							newMsg.obj = vo;
							handler.sendMessage(newMsg);
						}
						handler.sendEmptyMessageDelayed(GHF.DetectionOilEnum.START_DETECTION_OIL.v, pushWaitTime);
					}
					break;
				case START_DETECTION_TIMEING:
					// The counter stops as soon as a non-zero result has been recorded. A null
					// state lets it continue.
					if (curOilTestState != null && curOilTestState.getResult() != 0) {
						break;
					}
					// arg1 runs from 0 to 59, each step posting the next second. At 60 the counter
					// stops and re-enables the button, so it waits about 60 s.
					if (msg.arg1 < 60) {
						int num = msg.arg1 + 1;
						btnStartDetection.setText("正在检测...(" + num + ")");
						Message m = handler.obtainMessage(GHF.DetectionOilEnum.START_DETECTION_TIMEING.v);
						m.arg1 = num;
						handler.sendMessageDelayed(m, 1000);
					} else {
						btnStartDetection.setText("正在检测(60)");
						btnStartDetection.setClickable(true);
					}
					break;
				case QUERY_OIL_TEST_SETTING_RESULT://加载完成检测参数后（无论结果），都将隐藏loading动画
					if(msg.arg1 == 1){
						// Only a successful reply overrides the thresholds. The dialog is
						// dismissed in either case.
						OilTestSettingVo vo = (OilTestSettingVo) msg.obj;
						CHECK_RPM = vo.getRpm();
						CHECK_TIME = vo.getTime();
						CHECK_AROUND = vo.getAround();
					}
					DetectionOilActivity.this.dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		// The view fields are written below this call, so it has to come before the title and text
		// setup.
		super.init(this);
		type = getIntent().getIntExtra("oilType", 1);
		carOilVo = (CarTestOilVo) getIntent().getSerializableExtra("carOilVo");
		if (type == 1) {
			title.setTitle(getResources().getString(R.string.bdata_jiyouzhiliang));
			tvByOil.setText("机油质量");
		} else {
			title.setTitle(getResources().getString(R.string.bdata_qiyouyoupin));
			tvByOil.setText("得分");
		}
		// Shows the previous run's readings passed in the intent, or "无" when there are none.
		if (carOilVo != null) {
			tvLastAirTemperature.setText("进气温度：\n" + carOilVo.getEnd_air_temp() + "℃");
			tvLastCisternTemperature.setText("水箱温度：\n" + carOilVo.getEnd_temp() + "℃");
			tvLastAvgRev.setText("转速：\n" + carOilVo.getSet_rotate() + "rpm");
		} else {
			tvLastAirTemperature.setText("进气温度：\n无");
			tvLastCisternTemperature.setText("水箱温度：\n无");
			tvLastAvgRev.setText("转速：\n无");
		}

		inflater = LayoutInflater.from(this);
		// Resets the flag before starting the OBD loop, so the first tick is not skipped.
		queryOBDDataSkip = false;
		handler.sendEmptyMessage(GHF.DetectionOilEnum.QUERY_OBD_DATA.v);
		// Passes loading text to the service. The dialog is dismissed when
		// QUERY_OIL_TEST_SETTING_RESULT is handled.
		BigDataService.instance().queryOilTestSetting("查询参数中,请稍候...", handler, GHF.DetectionOilEnum.QUERY_OIL_TEST_SETTING_RESULT.v);
	}

	@Override
	protected void initUI() {
		// --------CENTER--------
		tvNowAirTemperature = (TextView) findViewById(R.id.tv_now_air_temperature);
		tvNowCisternTemperature = (TextView) findViewById(R.id.tv_now_cistern_temperature);
		tvNowAvgRev = (TextView) findViewById(R.id.tv_now_avg_rev);
		tvLastAirTemperature = (TextView) findViewById(R.id.tv_last_air_temperature);
		tvLastCisternTemperature = (TextView) findViewById(R.id.tv_last_cistern_temperature);
		tvLastAvgRev = (TextView) findViewById(R.id.tv_last_avg_rev);

		tvByOil = (TextView) findViewById(R.id.tv_by_oil);
		btnStartDetection = (Button) findViewById(R.id.btn_start_detection);
		tvResultFail = (TextView) findViewById(R.id.tv_result_fail);
		llResultSuccess = (LinearLayout) findViewById(R.id.ll_result_success);
		lvOilDetectionResult = (ListView) findViewById(R.id.lv_oil_detection_result);

		// --------OTHER--------
		llDetectionNoice = (LinearLayout) findViewById(R.id.ll_detection_notice);
		// Each row is inflated anew instead of reusing the recycled view. An empty adapter shows a
		// "无数据." placeholder row instead.
		adapter = new IceBaseAdapter<CarTestOilVo>() {

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				View view1;
				if (!isEmpty()) {
					CarTestOilVo vo = getItemVo(position);
					view1 = inflater.inflate(R.layout.layout_list_bigdata_qy, null);
					TextView tvByTime = (TextView) view1.findViewById(R.id.tv_by_time);
					TextView tvByAirTemperature = (TextView) view1.findViewById(R.id.tv_by_air_temperature);
					TextView tvByAvgRev = (TextView) view1.findViewById(R.id.tv_by_avg_rev);
					TextView tvByCisternTemperature = (TextView) view1.findViewById(R.id.tv_by_cistern_temperature);
					TextView tvByOil = (TextView) view1.findViewById(R.id.tv_by_oil);
					TextView tvByPercentage = (TextView) view1.findViewById(R.id.tv_by_percentage);
					tvByPercentage.setVisibility(View.GONE);

					// The numeric timestamp is turned into a string and reformatted from
					// yyyyMMddHHmmss to MM-dd HH:mm.
					tvByTime.setText(timeFormatter.format(vo.getTimestemp() + "", "yyyyMMddHHmmss", "MM-dd HH:mm"));
					tvByAirTemperature.setText(vo.getEnd_air_temp() + "");
					tvByAvgRev.setText(vo.getSet_rotate() + "");
					tvByCisternTemperature.setText(vo.getEnd_temp() + "");
					tvByOil.setText(vo.getOil_used() + "");
				} else {
					view1 = getEmptyView(inflater, "无数据.");
				}
				return view1;
			}

		};
	}

	@Override
	protected void initListener() {
		// --------CENTER--------
		llDetectionNoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KingAlertDialog dialog = new KingAlertDialog(DetectionOilActivity.this.$this);
				dialog.initOilDeletion(dialog).show();
			}
		});

		btnStartDetection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KingAlertDialog kKialog = new KingAlertDialog(DetectionOilActivity.this);
				// The band shown here uses the current thresholds, so after the server settings
				// load it reflects the server values.
				kKialog.init(true, "提示", 0, "请将您的爱车处于以下状态：\n1.怠速状态(点火且速度为0).\n2.请在此期间不要开启空调等设施.\n3.请将车辆保持在热车状态.\n4.将转速提高至" + (CHECK_RPM - CHECK_AROUND)
						+ "-" + (CHECK_RPM + CHECK_AROUND) + "rpm.", null, true, "确定", new KingAlertDialog.KingAlertOnclickListener(kKialog) {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						// Clears the cached status and curOilTestState, so the first status of the
						// new run is handled even if it equals the last one.
						LanviVia.clearOilTestResultVo();
						curOilTestState = null;
						// The reply is handled as DETECTION_OIL_RESULT, which starts status
						// polling only when arg1 is 1.
						bigDataService.startDetectionOil("发送检测指令中,请稍候...", handler, GHF.DetectionOilEnum.DETECTION_OIL_RESULT.v, type);
					}
				}, false, "", null).show();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both loops at their next tick. Messages already queued still run once after
		// destruction.
		detectionOilSkip = true;
		queryOBDDataSkip = true;
	}
}
