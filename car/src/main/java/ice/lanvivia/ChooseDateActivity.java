/*
 * Lets the user pick a date on three scrolling wheels for year, month and day, starting from the
 * "chooseDateInit" extra in yyyy年M月d日 form or from today. Whenever the year or month wheel selects
 * an item, the handler works out how many days that month has and rebuilds the day wheel.
 * chooseDate assembles the selection as yyyyMMdd and returns it to the caller as yyyy年M月d日 under
 * "chooseDateResult".
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceNumberAutoSelectorAdapter;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.VerticalScrollAutoSelector;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;

import java.util.Calendar;

public class ChooseDateActivity extends IceBaseActivity {
	private VerticalScrollAutoSelector vsY;
	private VerticalScrollAutoSelector vsM;
	private VerticalScrollAutoSelector vsD;
	private VerticalScrollAutoSelector.OnItemSelectedListener listener;
	private int colorBlack;
	private int colorGray;
	private int year;
	private int month;
	private int day;
	private IceHandler handler;
	/**
	 * While false, every day-wheel rebuild reselects the initial day.
	 */
	private boolean initDayed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_choose_date,
				R.string.choose_date);
		handler = new IceHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.ChooseDateEnum.valueOf(msg.what)) {
				case SET_DAY_DATA:
					// Year and month are joined unpadded and read with "yyyyM": 2024 and 2 give
					// "20242", 2024 and 11 give "202411"; the day count returned sizes the day
					// wheel.
					StringBuffer sb = new StringBuffer();
					sb.append(vsY.getSelectedItem()).append(
							vsM.getSelectedItem());
					int maxDay = IET.ins()
							.getDays4Time(sb.toString(), "yyyyM");
					LanviVia.pl(new StringBuilder(sb.toString())
							.append(",").append(maxDay).toString());
					setDayAdapter(maxDay);
					break;
				default:
					break;
				}
			}
		};
		String time = getIntent().getStringExtra("chooseDateInit");
		Calendar cl = Calendar.getInstance();
		if(time != null){
			// The incoming text is first rewritten from yyyy年M月d日 into yyyyMMdd and then parsed
			// into the calendar.
			cl.setTime(IET.ins().parse(IET.ins().format(time, "yyyy年M月d日", "yyyyMMdd"), "yyyyMMdd"));
		}
		year = cl.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
		month = cl.get(Calendar.MONTH) + 1;
		day = cl.get(Calendar.DAY_OF_MONTH);
		super.init(this);
	}

	@Override
	protected void initUI() {
		vsY = (VerticalScrollAutoSelector) findViewById(R.id.vs_year);
		vsM = (VerticalScrollAutoSelector) findViewById(R.id.vs_month);
		vsD = (VerticalScrollAutoSelector) findViewById(R.id.vs_day);
		// The year wheel covers the eleven years from ten before the initial year up to it, and
		// selecting the last entry shows the initial year.
		vsY.setAdapter(new IceNumberAutoSelectorAdapter(this, year - 10, year,
				5, R.layout.layout_list_time_picker_item));
		vsY.setSelection(vsY.getAdapter().getCount() - 1);
		vsM.setAdapter(new IceNumberAutoSelectorAdapter(this, 1, 12, 5,
				R.layout.layout_list_time_picker_item));
		// The month wheel starts at 1, so month 3 sits at index 2.
		vsM.setSelection(month-1);
		colorBlack = getResources().getColor(R.color.black);
		colorGray = getResources().getColor(R.color.gray_A0);
	}

	@Override
	protected void initListener() {
		listener = new VerticalScrollAutoSelector.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(
					VerticalScrollAutoSelector parent) {
			}

			@Override
			public void onItemSelected(VerticalScrollAutoSelector parent,
					View view, int position, int id) {
				// The previously selected item goes back to its bare number, read from the view's
				// tag, in gray.
				View sView = parent.getSelectView();
				if (sView != null) {
					TextView tvText = (TextView) sView.findViewById(R.id.text);
					if (tvText != null) {
						tvText.setText(SFU.ins().format(
								tvText.getTag(), 0));
						tvText.setTextColor(colorGray);
					}
				}

				TextView tvText = (TextView) view.findViewById(R.id.text);
				StringBuffer sb = new StringBuffer(SFU
						.ins().format(tvText.getTag(), 0));
				// Year and month changes rebuild the day wheel through the handler, because the
				// number of days depends on both.
				if (parent.equals(vsY)) {
					sb.append("年");
					handler.sendEmptyMessage(GHF.ChooseDateEnum.SET_DAY_DATA.v);
				} else if (parent.equals(vsM)) {
					sb.append("月");
					handler.sendEmptyMessage(GHF.ChooseDateEnum.SET_DAY_DATA.v);
				} else if (parent.equals(vsD)) {
					sb.append("日");
				}
				tvText.setText(sb.toString());
				tvText.setTextColor(colorBlack);
				parent.setSelectView(view);
			}
		};
		vsY.setOnItemSelectedListener(listener);
		vsM.setOnItemSelectedListener(listener);
		vsD.setOnItemSelectedListener(listener);
	}

	/**
	 * Replaces the day wheel with days 1 to maxDay, so 29 for February 2024.
	 */
	private void setDayAdapter(int maxDay) {
		vsD.setAdapter(new IceNumberAutoSelectorAdapter(this, 1, maxDay, 5,
				R.layout.layout_list_time_picker_item));
		if(!initDayed)
			vsD.setSelection(day - 1);
	}

	/**
	 * Zero-pads month and day so the string fits yyyyMMdd: 2024, 3 and 7 become "20240307" and are
	 * returned as "2024年3月7日".
	 */
	public void chooseDate(View view) {
		StringBuffer sb = new StringBuffer();
		sb.append(vsY.getSelectedItem());
		Intent data = new Intent();
		// These locals shadow the month and day fields, which keep the initial date.
		int month = (Integer)vsM.getSelectedItem();
		
		if (month <= 9) {
			sb.append("0");
		}
		sb.append(month);
 
		int day =(Integer)vsD.getSelectedItem(); 

		if (day <= 9) {
			sb.append("0");
		}
		sb.append(day);
		data.putExtra("chooseDateResult", IET.ins().format(sb.toString(), "yyyyMMdd", "yyyy年M月d日"));
		setResult(RESULT_OK,data);
		finish();
	}
}
