/*
 * Compound control that inflates a text label and a ToggleButton into itself and passes text,
 * checked state and change listeners through to them. The toggle's typeface is an icon font from
 * the assets, so its on and off text is drawn with that font's glyphs.
 */
package ice.lanvivia.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import ice.lanvivia.R;

public class IceToggleButton extends RelativeLayout {

	private ToggleButton tbIcon;
	private TextView tvText;
	private Context mContext;
	public IceToggleButton(Context context) {
		super(context);
		mContext = context;
		// Inflating with this view as root attaches the children directly, and initUI must follow
		// because it finds them by id.
		LayoutInflater.from(context).inflate(R.layout.layout_ice_toggle_button, this);
		initUI();
	}

	public IceToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_ice_toggle_button, this);
		initUI();
	}

	private void initUI() {
		tvText = (TextView) findViewById(R.id.tv_text);
		tbIcon = (ToggleButton) findViewById(R.id.tb_icon);
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
		this.tbIcon.setTypeface(typeface);
		tbIcon.setTag("off");
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		tbIcon.setOnCheckedChangeListener(listener);
	}

	public void setText(String text) {
		tvText.setText(text);
	}

	public String getText() {
		return tvText.getText().toString();
	}
	/**
	 * Changing the state also calls any listener registered through setOnCheckedChangeListener.
	 */
	public void setCheched(boolean checked) {
		tbIcon.setChecked(checked);
	}

	public boolean isChecked() {
		return tbIcon.isChecked();
	}
	/**
	 * Gives callers the inner ToggleButton for anything the wrapper methods do not cover.
	 */
	public ToggleButton getButton() {
		return tbIcon;
	}
}
