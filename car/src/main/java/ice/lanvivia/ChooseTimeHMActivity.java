/*
 * Lets the user pick an hour and a minute on two vertical scroll selectors and returns the choice
 * to the caller as a zero-padded "HH:mm" string. An optional "chooseTimeInit" extra preselects
 * both wheels. A single selection listener is shared by the two selectors; each selector keeps
 * track of its own highlighted view. chooseTime reads both selections, sets RESULT_OK and
 * finishes.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceNumberAutoSelectorAdapter;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.VerticalScrollAutoSelector;
import ice.lanvivia.myview.VerticalScrollAutoSelector.OnItemSelectedListener;

public class ChooseTimeHMActivity extends IceBaseActivity {
	private VerticalScrollAutoSelector vsH,vsM;
	private int hour = 0,minute = 0;
	private int colorGray,colorBlack;
	private OnItemSelectedListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_choose_time_hm, R.string.choose_time);
		
		// The extra is expected as "H:m", so "08:30" gives hour 8 and minute 30. Without a colon,
		// times[1] throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
		// NumberFormatException.
		String time = getIntent().getStringExtra("chooseTimeInit");
		if (time != null) {
			String[] times = time.split(":");
			hour = Integer.parseInt(times[0]);
			minute = Integer.parseInt(times[1]);
		}
		
		// Called after parsing, because initUI reads hour and minute to preselect the wheels.
		super.init(this);
	}

	@Override
	protected void initUI() {
		vsH = (VerticalScrollAutoSelector) findViewById(R.id.vs_hour);
		vsM = (VerticalScrollAutoSelector) findViewById(R.id.vs_minute);
		vsH.setAdapter(new IceNumberAutoSelectorAdapter(this, 0, 23, 5 ,R.layout.layout_list_time_picker_item));
		vsH.setSelection(hour);
		vsM.setAdapter(new IceNumberAutoSelectorAdapter(this, 0, 59, 5 ,R.layout.layout_list_time_picker_item));
		vsM.setSelection(minute);
		colorBlack = getResources().getColor(R.color.black);
		colorGray = getResources().getColor(R.color.gray_A0);
	}

	@Override
	protected void initListener() {
		listener = new OnItemSelectedListener(){
			@Override
			public void onNothingSelected(VerticalScrollAutoSelector parent) {
			}
			@Override
			public void onItemSelected(VerticalScrollAutoSelector parent,
					View view, int position, int id) {
				// 设置上一个选中项文字为灰色，本选中项为黑色
				View sView = parent.getSelectView();
				// There is no previous view on the first selection, so this step is skipped then.
				if (sView != null) {
					TextView tvText = (TextView) sView.findViewById(R.id.text);
					if (tvText != null) {
						tvText.setTextColor(colorGray);
					}
				}
				
				TextView tvText = (TextView) view.findViewById(R.id.text);
				tvText.setTextColor(colorBlack);
				// The new view is stored on the parent, so the next selection on the same wheel
				// greys this one out without touching the other wheel.
				parent.setSelectView(view);
			}
		};
		vsH.setOnItemSelectedListener(listener);
		vsM.setOnItemSelectedListener(listener);
	}
	
	public void chooseTime(View view){
		Intent data = new Intent();
		int hour = (Integer)vsH.getSelectedItem();
		int minute = (Integer)vsM.getSelectedItem();
		StringBuffer sb =new StringBuffer();
		// Each part is padded to two digits, so hour 7 and minute 5 give "07:05".
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour).append(":");
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute);
		data.putExtra("chooseTimeResult", sb.toString());
		this.setResult(RESULT_OK, data);
		finish();
	}

}
