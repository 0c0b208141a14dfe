/*
 * Segmented single-choice bar. setButtons turns each SimpleTypeVo into a weighted TextView, picks
 * a left, right or center background by its position, and keeps the views in a map keyed by vo id.
 * The tvChecked field tracks the selection; a click or setChecked goes through clickMenu, which
 * deselects the old button, tells the listener about the new vo and marks the new one selected
 * with white text, while unselected buttons use black text.
 */
package ice.eparkspace.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.eparkspace.R;
import ice.eparkspace.app.EPS;
import ice.eparkspace.mylistenter.IceRadioButtonChangedListener;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义单选按钮
 * 
 */
public class IceRadioButtons extends LinearLayout {
	private IceRadioButtonChangedListener radioButtonChangedListener;
	private TextView tvChecked;
	/**
	 * Keyed by SimpleTypeVo id, so with duplicate ids only the last button is reachable through
	 * setChecked.
	 */
	private Map<Integer, View> btns;
	/** 白色 */
	private int cWhite;
	/** 黑色 */
	private int cBlack;

	public IceRadioButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		cWhite = context.getResources().getColor(R.color.ep_white);
		cBlack = context.getResources().getColor(R.color.ep_black_text);
	}

	@SuppressLint("UseSparseArrays")
	public void setButtons(SimpleTypeVo[] messageType, int checkedId) {
		btns = new HashMap<Integer, View>();
		int idx = 0;
		for (SimpleTypeVo vo : messageType) {
			// Each button gets an equal weight; a checkedId that matches no vo leaves nothing
			// selected. With a single vo it is both first and last, and the right background wins.
			addButton(vo, 1f / messageType.length, (checkedId == vo.getId()), idx == 0, idx == messageType.length - 1);
			idx++;
		}
	}

	/**
	 * Ids not in the map are ignored; this also fires the listener, unless the id is already
	 * selected.
	 */
	public void setChecked(int id) {
		View v = btns.get(id);
		if (v != null) {
			clickMenu(v);
		}
	}

	private void addButton(SimpleTypeVo vo, float weight, boolean checked, boolean isFirstBtn, boolean isLastBtn) {
		TextView tv = new TextView(this.getContext());
		// Zero width with a weight lets the layout split the space, and height -1 is MATCH_PARENT.
		// Every weight drops by the same 0.1, e.g. 0.15 each with four buttons, so the shares stay
		// equal.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, weight - 0.1f);
		EPS.pl("TextView width:" + params.width);
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.CENTER);

		if (isFirstBtn) {
			EPS.pl(vo.toString() + "," + isFirstBtn);
			tv.setBackgroundResource(R.drawable.ep_selector_radio_btn_left);
		}
		if (isLastBtn) {
			tv.setBackgroundResource(R.drawable.ep_selector_radio_btn_right);
		}
		if (!isFirstBtn && !isLastBtn) {
			tv.setBackgroundResource(R.drawable.ep_selector_radio_btn_center);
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
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EPS.pl("view id is " + v.getId());

				clickMenu(v);
			}

		});

		btns.put(vo.getId(), tv);

		addView(tv);
	}

	private void clickMenu(View v) {
		// A click on the current button is ignored, so the listener fires only on a real change.
		if (!v.equals(tvChecked)) {
			SimpleTypeVo vo = (SimpleTypeVo) v.getTag();
			if (tvChecked != null) {
				tvChecked.setSelected(false);
				tvChecked.setTextColor(cBlack);
			}

			if (radioButtonChangedListener != null) {
				// The listener runs after the old button is cleared but before the new one is
				// marked selected.
				radioButtonChangedListener.onCheckChanged(vo);
			}

			v.setSelected(true);
			tvChecked = (TextView) v;
			tvChecked.setTextColor(cWhite);
		}
	}

	public void setOnRadioButtonChangedListener(IceRadioButtonChangedListener listener) {
		this.radioButtonChangedListener = listener;
	}
}
