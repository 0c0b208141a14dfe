/*
 * Checkbox-like LinearLayout built in code: init adds a square view drawn with the platform
 * checkbox drawables and a single-line label, and a click anywhere on the layout flips the checked
 * state. init must run before setChecked or any click, since both change the box view it creates.
 */
package ice.eparkspace.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义checkbox控件
 * 
 */
public class IceCheckBox extends LinearLayout implements View.OnClickListener {
	/** 是否选择 */
	private boolean checked = false;
	private View vImg;
	private TextView tvText;
	private Context mContent;
	
	private boolean inited = false;

	@SuppressLint("Recycle")
	public IceCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContent = context;
		this.setOnClickListener(this);
	}

	public void init(int imgWidth, int imgMarginLeft, String text) {
		vImg = new View(mContent);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
		// The imgMarginLeft value becomes the right margin, so it sets the gap between the box and
		// the label.
		layoutParams.rightMargin = imgMarginLeft;
		vImg.setLayoutParams(layoutParams);
		vImg.setBackgroundResource(android.R.drawable.checkbox_off_background);
		addView(vImg);

		tvText = new TextView(mContent);
		LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvText.setLayoutParams(layoutParamsText);
		tvText.setSingleLine(true);
		tvText.setText(text);
		addView(tvText);
		
		inited = true;
	}

	/**
	 * Swaps the box drawable to match the new state, then stores it; no listener is notified.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			vImg.setBackgroundResource(android.R.drawable.checkbox_on_background);
		} else {
			vImg.setBackgroundResource(android.R.drawable.checkbox_off_background);
		}
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		this.setChecked(!checked);
	}

}
