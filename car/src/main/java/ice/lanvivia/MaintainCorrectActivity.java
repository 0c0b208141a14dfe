/*
 * Shows a form for correcting a car's maintenance data: total distance driven, total distance
 * maintained, the purchase date and the last maintenance date. initUI fills the two distance
 * fields from the "travelmil" and "maintainmil" intent extras, and initListener sets up the two
 * date pickers, each storing display text and a yyyyMMdd tag on its view. The last-maintenance
 * picker reads the purchase tag each time it opens and keeps its date between that purchase date
 * and the time captured in initListener. AddStart checks the fields, builds a CarMaintenanceVo and
 * sends it through MaintainService; the handler reports the result and closes the activity with
 * RESULT_OK on success.
 */
package ice.lanvivia;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintainService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarMaintenanceVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 更正保养信息,包括已行驶总里程，已保养总里程，上次保养时间，购车时间
 * 
 */
public class MaintainCorrectActivity extends IceBaseActivity {

	private EditText correctDrive;
	private EditText correctMaintain;
	private TextView carbuying;
	private TextView lasttime;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private Button correctBtn;
	private MaintainService ms = MaintainService.instance();
	private StringBuffer sb;
	private StringBuffer numSb;
	private StringBuffer lasb;
	private StringBuffer lanumSb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_maintain_correct,
				R.string.tv_correct);
		super.init(this);

		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.MaintainEnum m = GHF.MaintainEnum.valueOf(msg.what);
				switch (m) {
				case QUERY_MINTAIN_RESULT:
					MaintainCorrectActivity.this.dialog.dismiss();
					// Unlike the add screen, any other arg1 shows a failure message and leaves the
					// form open for another try.
					if (msg.arg1 == 1) {
						IceMsg.showMsg(MaintainCorrectActivity.this, "保存成功");
						setResult(RESULT_OK);
						MaintainCorrectActivity.this.dialog.finish();
						finish();
					} else {
						IceMsg.showMsg(MaintainCorrectActivity.this, "保存失败");
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		correctDrive = (EditText) findViewById(R.id.correct_drive);

		// The launching intent must carry extras; a missing "travelmil" reads as 0 and leaves the
		// field empty with a 0 hint.
		Double travelmil = getIntent().getExtras().getDouble("travelmil");
		if (travelmil == 0) {
			correctDrive.setHint(String.valueOf((0)));
		} else {
			correctDrive.setText(String.valueOf(SFU.ins().format(
					travelmil, 0)));
		}

		correctMaintain = (EditText) findViewById(R.id.correct_maintain);

		Double maintainmil = getIntent().getExtras().getDouble("maintainmil");
		// Both 0 and -1 count as no value here and only set the hint, so the user must type a
		// figure before saving.
		if (maintainmil == 0) {
			correctMaintain.setHint(String.valueOf((0)));
		} else if (maintainmil == -1) {
			correctMaintain.setHint(String.valueOf((0)));
		} else {
			correctMaintain.setText(String.valueOf(SFU.ins()
					.format(maintainmil, 0)));
		}

		carbuying = (TextView) findViewById(R.id.tv_carbuying);
		lasttime = (TextView) findViewById(R.id.tv_lasttime);
		correctBtn = (Button) findViewById(R.id.correct_btn);
		correctBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddStart(v);
			}
		});

	}

	@Override
	protected void initListener() {
		// ca is captured once here and serves as the opening date of both pickers and as the upper
		// limit for both dates.
		final Calendar ca = Calendar.getInstance(Locale.CHINA);

		// 刷新于当前时间
		carbuying.setText(IET.instance().getCurTime("yyyy-MM-dd"));
		carbuying.setTag(IET.instance().getCurTime("yyyyMMdd"));
		carbuying.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(
						MaintainCorrectActivity.this,
						R.style.DatePickerDialogTheme,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String month;
								String d;
								// The zero-based month and the day are zero-padded the same way as
								// in the add screen, so the tag is always eight digits.
								if (monthOfYear + 1 < 10) {
									month = "0" + (monthOfYear + 1);
								} else {
									month = (monthOfYear + 1) + "";
								}

								if (dayOfMonth < 10) {
									d = "0" + dayOfMonth;
								} else {
									d = dayOfMonth + "";
								}
								sb = new StringBuffer().append(year).append("-")
										.append(month).append("-").append(d);
								numSb = new StringBuffer().append(year)
										.append(month).append(d);
								carbuying.setText(sb.toString());
								carbuying.setTag(numSb.toString());
							}
						}, ca.get(Calendar.YEAR), // 传入年份
						ca.get(Calendar.MONTH), // 传入月份 从0开始起
						ca.get(Calendar.DAY_OF_MONTH));// 传入天数

				// Capping the picker at ca keeps the purchase date from being later than the
				// moment initListener ran.
				dialog.getDatePicker().setMaxDate(ca.getTime().getTime());

				dialog.show();
			}
		});

		lasttime.setText(IET.instance().getCurTime("yyyy-MM-dd"));
		lasttime.setTag(IET.instance().getCurTime("yyyyMMdd"));

		lasttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(
						MaintainCorrectActivity.this,
						R.style.DatePickerDialogTheme,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String month;
								String d;
								if (monthOfYear + 1 < 10) {
									month = "0" + (monthOfYear + 1);
								} else {
									month = (monthOfYear + 1) + "";
								}

								if (dayOfMonth < 10) {
									d = "0" + dayOfMonth;
								} else {
									d = dayOfMonth + "";
								}
								lasb = new StringBuffer().append(year)
										.append("-").append(month).append("-")
										.append(d);
								lanumSb = new StringBuffer().append(year)
										.append(month).append(d);
								lasttime.setText(lasb.toString());
								lasttime.setTag(lanumSb.toString());
							}
						}, ca.get(Calendar.YEAR), // 传入年份
						ca.get(Calendar.MONTH), // 传入月份 从0开始起
						ca.get(Calendar.DAY_OF_MONTH));// 传入天数

				if (carbuying.getTag().toString() != null) {
					final Calendar clMin = Calendar.getInstance();
					// clMin is parsed from the purchase tag at click time, so a purchase date
					// picked earlier becomes the lower limit.
					clMin.setTime(IET.ins().parse(
							carbuying.getTag().toString(), "yyyyMMdd"));
					// 上次保养时间限制在购车时间与当前时间之间
					dialog.getDatePicker().init(ca.get(Calendar.YEAR),
							ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH),
							new DatePicker.OnDateChangedListener() {
								@Override
								public void onDateChanged(DatePicker view, int year,
										int monthOfYear, int dayOfMonth) {
									// ca still holds a time of day while the parsed date is
									// midnight, so picking the current day does not count as after
									// and is kept.
									if (isDateAfter(view)) {
										view.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
												ca.get(Calendar.DAY_OF_MONTH), this);
									}
									// The purchase day itself parses to the same midnight as clMin
									// and is not counted as before, so it stays selectable.
									if (isDateBefore(view)) {
										view.init(clMin.get(Calendar.YEAR), clMin.get(Calendar.MONTH),
												clMin.get(Calendar.DAY_OF_MONTH), this);
									}
								}

								// Rebuilds the picker's current date as a yyyyMMdd string, parses
								// it with IET, and compares its millisecond value against ca.
								private boolean isDateAfter(DatePicker tempView) {
									String month;
									String s;
									if (tempView.getMonth() + 1 < 10) {
										month = "0" + (tempView.getMonth() + 1);
									} else {
										month = (tempView.getMonth() + 1) + "";
									}
									if (tempView.getDayOfMonth() < 10) {
										s = "0" + tempView.getDayOfMonth();
									} else {
										s = tempView.getDayOfMonth() + "";
									}
									StringBuffer time = new StringBuffer()
											.append(tempView.getYear()).append(month)
											.append(s);
									Date ct = IET.ins().parse(
											time.toString(), "yyyyMMdd");
									return ct.getTime() > ca.getTimeInMillis();
								}

								// Same conversion as isDateAfter, compared against clMin instead.
								private boolean isDateBefore(DatePicker tempView) {
									String month;
									String s;
									if (tempView.getMonth() + 1 < 10) {
										month = "0" + (tempView.getMonth() + 1);
									} else {
										month = (tempView.getMonth() + 1) + "";
									}
									if (tempView.getDayOfMonth() < 10) {
										s = "0" + tempView.getDayOfMonth();
									} else {
										s = tempView.getDayOfMonth() + "";
									}
									StringBuffer time = new StringBuffer()
											.append(tempView.getYear()).append(month)
											.append(s);
									Date ct = IET.ins().parse(
											time.toString(), "yyyyMMdd");
									return ct.getTime() < clMin.getTimeInMillis();
								}
							});
					dialog.show();
				}
			}
		});

	}

	/*
	 * 更正保养信息
	 */
	public void AddStart(View view) {
		CarMaintenanceVo vo = new CarMaintenanceVo();

		// 里程为空时提示
		if (correctDrive.getText().toString().equals("")
				|| correctMaintain.getText().toString().equals("")) {
			IceMsg.showMsg(this, "请输入信息");
			return;
		}
		vo.setCid(LanviVia.getCurCid());
		try {
			// Values are parsed with Double.valueOf, and a zero in either field stops the save
			// with its own message.
			double drive = Double.valueOf(correctDrive.getText().toString());
			if (drive == 0) {
				IceMsg.showMsg(this, "已行驶总里程不能为零");
				return;
			}
			vo.setTravelmil(drive);

			double main = Double
					.valueOf(correctMaintain.getText().toString());
			if (main == 0) {
				IceMsg.showMsg(this, "已保养总里程不能为零");
				return;
			}
			vo.setMaintainmil(main);
		} catch (Exception ex) {
		}
		// Both dates are sent as yyyyMMdd numbers parsed from the view tags, not as milliseconds.
		long carbuy = Long.parseLong(carbuying.getTag().toString());
		vo.setBuycartime(carbuy);
		long last = Long.parseLong(lasttime.getTag().toString());
		vo.setMaintaintime(last);

		ms.updateMaintainInfor("正在保存,请稍候...", handler,
				GHF.MaintainEnum.QUERY_MINTAIN_RESULT.v, vo);
	}
}
