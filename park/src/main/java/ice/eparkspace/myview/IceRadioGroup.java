/*
 * Horizontal radio group built in code: init sets the indicator size and the separator color, then
 * setRadios adds one clickable row per SimpleTypeVo, each with a radio indicator and a label, and
 * one-pixel lines between rows. Indicators are stored by position, and the vCheckImg field points
 * at the selected one. A row click swaps the on and off drawables between the old and new
 * indicator, and getCheckedItem reads the SimpleTypeVo tagged on the selected indicator.
 */
package ice.eparkspace.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.eparkspace.R;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义单选按钮,继承至linearLayout
 * 
 */
public class IceRadioGroup extends LinearLayout {
	private Context context;
	private TypedArray typedArray;
	private int imgSize;
	private int lineColor;
	private Map<Integer, View> groupRadios;
	private View vCheckImg;

	@SuppressLint("Recycle")
	public IceRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Must run before setRadios, since rows read imgSize and lineColor while they are built;
	 * imgColor colors the separator lines, not the indicator.
	 */
	public void init(int imgSize, int imgColor) {
		this.imgSize = imgSize;
		this.lineColor = imgColor;
	}

	@SuppressLint("UseSparseArrays")
	public void setRadios(SimpleTypeVo[] searchRangeTypes, int checkPosition) {
		groupRadios = new HashMap<Integer, View>();
		for (int i = 0; i < searchRangeTypes.length; i++) {
			SimpleTypeVo vo = (SimpleTypeVo) searchRangeTypes[i];
			// Rows share the width equally, and a checkPosition outside 0 to length-1 leaves
			// nothing checked.
			addRadio(vo, 1f / searchRangeTypes.length, i, i == checkPosition);
			// Lines go only between rows, so n rows get n-1 lines.
			if (i < searchRangeTypes.length - 1) {
				addSeparatorLine();
			}
		}
	}

	private void addRadio(SimpleTypeVo vo, float weight, Integer position, boolean checked) {
		LinearLayout linearLayout = new LinearLayout(context);
		// The position tag is how the click handler finds this row's indicator in groupRadios.
		linearLayout.setTag(position);
		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer position = (Integer) v.getTag();
				// Clicking the already checked row turns it off and on again, so the state ends
				// unchanged; no listener is notified.
				if (vCheckImg != null) {
					vCheckImg.setBackgroundResource(android.R.drawable.radiobutton_off_background);
				}
				View vImg = groupRadios.get(position);
				vImg.setBackgroundResource(android.R.drawable.radiobutton_on_background);
				vCheckImg = vImg;
			}
		});
		linearLayout.setPadding(5, 0, 5, 0);
		linearLayout.setClickable(true);
		linearLayout.setBackgroundResource(R.drawable.ep_selector_row_line);
		// Height -1 is MATCH_PARENT.
		LinearLayout.LayoutParams layoutParamsLinear = new LinearLayout.LayoutParams(0, -1, weight);
		linearLayout.setLayoutParams(layoutParamsLinear);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		View vImg = new View(context);
		vImg.setTag(vo);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
		layoutParams.rightMargin = 5;
		vImg.setLayoutParams(layoutParams);

		if (checked) {
			vImg.setBackgroundResource(android.R.drawable.radiobutton_on_background);
			vCheckImg = vImg;
		} else {
			vImg.setBackgroundResource(android.R.drawable.radiobutton_off_background);
		}

		linearLayout.addView(vImg);
		groupRadios.put(position, vImg);

		TextView tvText = new TextView(context);
		LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
		tvText.setLayoutParams(layoutParamsText);
		tvText.setSingleLine(true);
		tvText.setTag(vo);
		tvText.setText(vo.getName());
		linearLayout.addView(tvText);

		addView(linearLayout);
	}

	private void addSeparatorLine() {
		View vline = new View(context);
		// One pixel wide and the full height of the group.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, -1);
		vline.setLayoutParams(layoutParams);
		vline.setBackgroundColor(lineColor);
		addView(vline);
	}

	/** 获得选中的数据 */
	public Object getCheckedItem() {
		return vCheckImg.getTag();
	}
}
