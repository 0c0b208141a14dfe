/*
 * Lets the user choose a start and an end time with four vertical selectors: start hour, start
 * minute, end hour and end minute. One listener serves all four and keeps the choices consistent.
 * Hour 24 forces its minute back to 00, the end hour may not fall before the start hour, and an
 * optional "LastHourMinute" extra pushes the start past an earlier period's end. okBtn maps the
 * selected positions back to their strings and returns them as an HourMinuteVo in
 * "HourMinuteResult".
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ice.eparkspace.adapter.IceAutoSelectorAdapter;
import ice.eparkspace.sliding.VerticalScrollAutoSelector;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.HourMinuteVo;

public class SelectHourMinuteActivity extends Activity {

	/**
	 * Holds 25 entries for hours 0 through 24, so a selector position equals the hour and the last
	 * index is 24.
	 */
	private String[] hours = new String[25];
	private String[] minutes = new String[60];
	private VerticalScrollAutoSelector vasStartHour;
	private VerticalScrollAutoSelector vasStartMinute;
	private VerticalScrollAutoSelector vasEndHour;
	private VerticalScrollAutoSelector vasEndMinute;
	/**
	 * These flags are set while the matching hour selector sits at 24, so any later minute other
	 * than 00 snaps back.
	 */
	private boolean startTimeLast = false;
	private boolean endTimeLast = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unused")
		IceTitleManager tm = new IceTitleManager(this,
				R.layout.activity_select_hour_minute, R.string.ep_select_ptime);
		// Zero-pads values below 10, so 7 becomes "07". Hours are filled only up to 24, while
		// minutes run to 59.
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				hours[i] = "0" + i;
				minutes[i] = "0" + i;
			} else {
				if (i <= 24) {
					hours[i] = i + "";
				}
				minutes[i] = i + "";
			}
		}

		vasStartHour = (VerticalScrollAutoSelector) findViewById(R.id.start_hour);
		vasStartMinute = (VerticalScrollAutoSelector) findViewById(R.id.start_minute);
		vasEndHour = (VerticalScrollAutoSelector) findViewById(R.id.end_hour);
		vasEndMinute = (VerticalScrollAutoSelector) findViewById(R.id.end_minute);
		final HourMinuteVo lastTime = (HourMinuteVo) getIntent()
				.getSerializableExtra("LastHourMinute");
		VerticalScrollAutoSelector.AutoSelectorAdapter adapterStartHour = new IceAutoSelectorAdapter(this,
				hours, R.layout.layout_ep_list_time_picker_item);
		VerticalScrollAutoSelector.AutoSelectorAdapter adapterMinute = new IceAutoSelectorAdapter(this,
				minutes, R.layout.layout_ep_list_time_picker_item);
		VerticalScrollAutoSelector.OnItemSelectedListener itemSelectedListener = new VerticalScrollAutoSelector.OnItemSelectedListener() {

			public void onNothingSelected(VerticalScrollAutoSelector parent) {
			}

			public void onItemSelected(VerticalScrollAutoSelector parent,
					View view, int position, int id) {
				if (parent.equals(vasStartHour) || parent.equals(vasEndHour)) {
					// Selecting hour 24 resets that side's minute to 00 and raises its flag.
					if (position == hours.length - 1) {
						if (parent.equals(vasStartHour)) {
							vasStartMinute.setSelection(0);
							startTimeLast = true;
						} else if (parent.equals(vasEndHour)) {
							vasEndMinute.setSelection(0);
							endTimeLast = true;
						}
					} else {
						if (parent.equals(vasStartHour)) {
							if (lastTime != null) {
								// A start hour before the previous period's end hour jumps to the
								// hour after it. For example, with a previous end hour of 10,
								// picking 8 moves to 11.
								if (position < lastTime.getIEndHour()) {
									vasStartHour.setSelection(lastTime
											.getIEndHour() + 1);
								}
							}
							if (startTimeLast) {
								startTimeLast = false;
							}
						}
						if (parent.equals(vasEndHour)) {
							// An end hour earlier than the start hour moves to start plus one, or
							// to the start itself when the start is 24. For example, with a start
							// of 9, picking 7 gives 10.
							if (position < vasStartHour
									.getSelectedItemPosition()) {
								if (vasStartHour.getSelectedItemPosition() < 24) {
									vasEndHour
											.setSelection(vasStartHour
													.getSelectedItemPosition() + 1);
								} else {
									vasEndHour
											.setSelection(vasStartHour
													.getSelectedItemPosition());
								}
							}
							if (endTimeLast) {
								endTimeLast = false;
							}
						}
					}
				}
				if (parent.equals(vasStartMinute) || parent.equals(vasEndMinute)) {
					if(parent.equals(vasStartMinute)) {
						/** 点击的是起始分钟 **/
						if (lastTime != null && lastTime.getIEndHour() == vasStartHour.getSelectedItemPosition()) {
							if (position < lastTime.getIEndMinute()) {
								if (lastTime.getIEndMinute() < 59) {
									vasStartMinute.setSelection(lastTime.getIEndMinute() + 1);
								} else {
									vasStartHour.setSelection(lastTime.getIEndHour() + 1);
									vasStartMinute.setSelection(0);
								}
							}
						}
					}
					// Only a non-zero minute needs correcting, because 00 is already the sole
					// value allowed at hour 24.
					if (position > 0) {
						if (parent.equals(vasStartMinute) && startTimeLast) {
							vasStartMinute.setSelection(0);
						}
						if (parent.equals(vasEndMinute) && endTimeLast) {
							vasEndMinute.setSelection(0);
						}
					}
				}
			}
		};
		// Both hour selectors share one adapter and both minute selectors share the other, since
		// each pair shows the same strings.
		vasStartHour.setAdapter(adapterStartHour);
		vasStartHour.setOnItemSelectedListener(itemSelectedListener);
		vasStartMinute.setAdapter(adapterMinute);
		vasStartMinute.setOnItemSelectedListener(itemSelectedListener);
		vasEndHour.setAdapter(adapterStartHour);
		vasEndHour.setOnItemSelectedListener(itemSelectedListener);
		vasEndMinute.setAdapter(adapterMinute);
		vasEndMinute.setOnItemSelectedListener(itemSelectedListener);
		// The start defaults to the hour after the previous end, at the same minute, or to 00:00
		// when there is no previous period. The end defaults to 24:00.
		if (lastTime != null) {
			vasStartHour.setSelection(lastTime.getIEndHour() + 1);
			vasStartMinute.setSelection(lastTime.getIEndMinute());
		} else {
			vasStartHour.setSelection(0);
			vasStartMinute.setSelection(0);
		}
		vasEndHour.setSelection(24);
		vasEndMinute.setSelection(0);
	}

	/**
	 * Looks up the strings at the selected positions in the same arrays the adapters display.
	 */
	public void okBtn(View view) {
		HourMinuteVo vo = new HourMinuteVo();
		vo.setStartHour(hours[vasStartHour.getSelectedItemPosition()]);
		vo.setStartMinute(minutes[vasStartMinute.getSelectedItemPosition()]);
		vo.setEndHour(hours[vasEndHour.getSelectedItemPosition()]);
		vo.setEndMinute(minutes[vasEndMinute.getSelectedItemPosition()]);
		Intent intent = new Intent();
		intent.putExtra("HourMinuteResult", vo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
