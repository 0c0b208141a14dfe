/*
 * Horizontal row of TextViews that acts as a segmented radio group. setButtons creates one equally
 * weighted button per SimpleTypeVo. clickMenu moves the single selection, swaps the selected state
 * and the white or black text, and reports the newly chosen item to the listener. Taps and
 * setChecked both go through clickMenu; setChecked finds the button by the item id stored in btns.
 */
package ice.lanvivia.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myvo.SimpleTypeVo;

import java.util.HashMap;
import java.util.Map;

public class IceRadioButtons extends LinearLayout {
	private IceRadioButtonChangedListener radioButtonChangedListener;
	/**
	 * Buttons keyed by SimpleTypeVo id, where a later item with the same id replaces the earlier
	 * entry; it stays null until setButtons runs, so setChecked must come after it.
	 */
	private Map<Integer, View> btns;
	/**
	 * Currently selected button, or null when no item matched checkedId.
	 */
	private TextView tvChecked;
	private int cWhite;
	private int cBlack;

	public IceRadioButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		cWhite = context.getResources().getColor(R.color.white);
		cBlack = context.getResources().getColor(R.color.black);
	}

	@SuppressLint("UseSparseArrays")
	public void setButtons(SimpleTypeVo[] messageType, int checkedId) {
		btns = new HashMap<Integer, View>();
		int idx = 0;
		for (SimpleTypeVo vo : messageType) {
			// Each button gets weight 1/n minus 0.1, e.g. 4 items give 0.15 each, and equal
			// weights keep the widths equal; no button starts selected if checkedId matches no id.
			addButton(vo, 1f / messageType.length, checkedId == vo.getId(), idx == 0, idx == messageType.length - 1);
			idx++;
		}
	}

	public void setChecked(int id) {
		View v = btns.get(id);
		if (v != null) {
			clickMenu(v);
		}
	}

	/**
	 * The background shape depends on position; a single button is both first and last and ends
	 * with the right shape, because that call runs second.
	 */
	private void addButton(SimpleTypeVo vo, float weight, boolean checked, boolean isFirstBtn, boolean isLastBtn) {
		TextView tv = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight - 0.1f);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER);
		if (isFirstBtn) {
			tv.setBackgroundResource(R.drawable.selector_radio_btn_left);
		}
		if (isLastBtn) {
			tv.setBackgroundResource(R.drawable.selector_radio_btn_right);
		}
		if (!isFirstBtn && !isLastBtn) {
			tv.setBackgroundResource(R.drawable.selector_radio_btn_center);
		}
		if (checked) {
			tv.setTextColor(cWhite);
			tv.setSelected(true);
			tvChecked = tv;
		} else {
			tv.setTextColor(cBlack);
			tv.setSelected(false);
		}
		tv.setText(vo.getName());
		tv.setTag(vo);
		// Taps go through the same path as setChecked.
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickMenu(v);
			}
		});
		btns.put(vo.getId(), tv);
		addView(tv);
	}

	/**
	 * Ignores a tap on the button that is already selected and any view without a SimpleTypeVo
	 * tag. The listener runs after the old button is cleared but before the new one is marked
	 * selected.
	 */
	private void clickMenu(View v) {
		if (!v.equals(tvChecked)) {
			SimpleTypeVo vo = (SimpleTypeVo) v.getTag();
			if (vo != null) {
				// 初始可能没有选中的按钮
				if (tvChecked != null) {
					tvChecked.setSelected(false);
					tvChecked.setTextColor(cBlack);
				}
				if (radioButtonChangedListener != null) {
					radioButtonChangedListener.onCheckChanged(vo);
				}
				v.setSelected(true);
				tvChecked = (TextView) v;
				tvChecked.setTextColor(cWhite);
			}
		}
	}

	/**
	 * May be null, in which case selection changes are not reported.
	 */
	public void setOnRadioButtonChangedListener(IceRadioButtonChangedListener listener) {
		radioButtonChangedListener = listener;
	}
}
