/*
 * Loads this year's fuel use per month and lists it, with a yearly total, below the current
 * month's figures. The first request runs in onCreate through handler, which initDH assigns.
 * Tapping a month sends two separate requests, one for fuel and one for mileage, whose answers can
 * come back in either order. Each answer goes through the handler, and showMonth redraws the top
 * figures only once both have arrived. Until a month is tapped, the top figures come from the
 * shared car state in LanviVia.csv.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MilesOilService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarStateVo;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 里程&油耗: this month's mileage, fuel, average consumption and fuel cost of the current car, from
 * the car state the main screen loaded (312, LanviVia.csv); below, this year's fuel by month (061),
 * where a month tapped shows its fuel (063) and mileage (064) above.
 */
public class MilesandOilActivity extends IceBaseActivity {

	/**
	 * Message codes for the three requests; they only need to differ from each other, since they
	 * are compared with msg.what.
	 */
	private static final int YEAR_OILS = 1, MONTH_OIL = 2, MONTH_MILEAGE = 3;

	private TextView tvMileage, tvOil, tvAvgOil, tvOilPrice, tvYearOil;
	private LinearLayout llMonths;
	private final StringFormatUtils f = StringFormatUtils.instance();
	/**
	 * Fixed when the activity is built as six digits, year then month; substring(0, 4) gives the
	 * year and equals() against a tapped month picks the 本月 label.
	 */
	private final String thisMonth = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date());
	/** The month asked for (yyyyMM) and its fuel and mileage as they come back (-1: not yet). */
	private String month;
	/**
	 * Both hold 0 until the first tap; a tap sets them to -1.
	 */
	private double monthOil, monthMileage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_milesandoil, LanviVia.getCurCarName());
		super.init(this);
		SysApplication.getInstance().add(this);
		MilesOilService.instance().getYearOils("获取油耗中,请稍候...", handler, YEAR_OILS, thisMonth.substring(0, 4));
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case YEAR_OILS:
					dialog.dismiss();
					// A failed call is treated as an empty list, so the rows are cleared and the
					// total shows 0.
					JSONArray aoils = msg.arg1 == 1 ? (JSONArray) msg.obj : new JSONArray();
					double sum = 0;
					// Clearing first keeps a repeated answer from adding the months twice.
					llMonths.removeAllViews();
					for (int i = 0; i < aoils.size(); i++) {
						final JSONObject m = aoils.getJSONObject(i);
						sum += m.getDoubleValue("oil");
						TextView row = (TextView) LayoutInflater.from($this).inflate(R.layout.layout_list_month_oil_item, llMonths, false);
						// The month string is split into year and month; parseInt drops a leading
						// zero, so a month ending in "07" shows as "7月".
						row.setText(m.getString("month").substring(0, 4) + "年" + Integer.parseInt(m.getString("month").substring(4)) + "月  "
								+ f.format(m.getDoubleValue("oil"), 1) + "升");
						row.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								month = m.getString("month");
								// Both figures go back to -1 before the two requests, so an answer
								// left over from an earlier tap is never shown next to a new one.
								monthOil = -1;
								monthMileage = -1;
								MilesOilService.instance().getMonthOil(handler, MONTH_OIL, month);
								MilesOilService.instance().getMonthMileage(handler, MONTH_MILEAGE, month);
							}
						});
						llMonths.addView(row);
					}
					tvYearOil.setText("本年油耗：" + f.format(sum, 1) + "升");
					break;
				case MONTH_OIL:
					// A failed answer counts as 0, so the month still shows once the other answer
					// arrives.
					monthOil = msg.arg1 == 1 ? (Double) msg.obj : 0;
					showMonth();
					break;
				case MONTH_MILEAGE:
					monthMileage = msg.arg1 == 1 ? (Double) msg.obj : 0;
					showMonth();
					break;
				default:
					break;
				}
			}
		};
	}

	/** The month tapped, once both its figures are back; its fuel cost is known for this month only. */
	private void showMonth() {
		// Waits until both answers for the tapped month have arrived.
		if (monthOil < 0 || monthMileage < 0) {
			return;
		}
		String name = month.equals(thisMonth) ? "本月" : Integer.parseInt(month.substring(4)) + "月";
		tvMileage.setText(name + "里程：" + f.format(monthMileage, 1) + "公里");
		tvOil.setText(name + "油耗：" + f.format(monthOil, 1) + "升");
		// Litres per 100 km, e.g. 30 L over 400 km gives 30 / 400 * 100 = 7.5; zero mileage shows
		// "-" and avoids dividing by zero.
		tvAvgOil.setText("平均油耗：" + (monthMileage > 0 ? f.format(monthOil / monthMileage * 100, 1) : "-") + "升/百公里");
		// The cost comes only from the shared car state, which holds the current month, so any
		// other month shows "-".
		tvOilPrice.setText(name + "油费：" + (month.equals(thisMonth) && LanviVia.csv != null ? f.format(LanviVia.csv.getMsoilPrice(), 1) : "-") + "元");
	}

	@Override
	protected void initUI() {
		tvMileage = (TextView) findViewById(R.id.tv_mileage);
		tvOil = (TextView) findViewById(R.id.tv_oil);
		tvAvgOil = (TextView) findViewById(R.id.tv_avg_oil);
		tvOilPrice = (TextView) findViewById(R.id.tv_oil_price);
		tvYearOil = (TextView) findViewById(R.id.tv_year_oil);
		llMonths = (LinearLayout) findViewById(R.id.ll_months);
		CarStateVo csv = LanviVia.csv;
		// With no car state loaded, the top figures stay empty until a month is tapped.
		if (csv != null) {
			tvMileage.setText("本月里程：" + f.format(csv.getMtmile(), 1) + "公里");
			tvOil.setText("本月油耗：" + f.format(csv.getMsoil(), 1) + "升");
			tvAvgOil.setText("平均油耗：" + (csv.getMtmile() > 0 ? f.format(csv.getMsoil() / csv.getMtmile() * 100, 1) : "-") + "升/百公里");
			tvOilPrice.setText("本月油费：" + f.format(csv.getMsoilPrice(), 1) + "元");
		}
	}

	@Override
	protected void initListener() {
	}
}
