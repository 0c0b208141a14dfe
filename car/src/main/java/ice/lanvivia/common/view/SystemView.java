/*
 * Custom RelativeLayout that inflates view_system into itself, then fills an icon and two text
 * lines from XML attributes of the system styleable. Afterwards the setters and getters read and
 * replace the two texts directly.
 */
package ice.lanvivia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;

/**
 * @Description: 系统信息控件
 */
public class SystemView extends RelativeLayout {
	private ImageView systemIcon;
	private TextView systemText;
	private TextView systemText2;

	public SystemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this must come first, because the findViewById calls below only find the
		// children once the layout is attached.
		LayoutInflater.from(context).inflate(R.layout.view_system, this);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.system);
		// 绑定资源
		systemIcon = (ImageView) findViewById(R.id.system_icon);
		systemText = (TextView) findViewById(R.id.system_text);
		systemText2 = (TextView) findViewById(R.id.system_text2);
		// 初始化控件
		initWidget(typeArray);
	}

	public void setSystemText(String systemText) {
		this.systemText.setText(systemText);
	}

	public void setSystemText2(String systemText2) {
		this.systemText2.setText(systemText2);
	}

	public String getSystemText() {
		return systemText.getText().toString();
	}

	public String getSystemText2() {
		return systemText2.getText().toString();
	}

	/**
	 * Indexes 0, 1 and 2 follow the attribute order of the system styleable, and unset attributes
	 * give null text or a null drawable. The TypedArray is recycled here, so it must not be read
	 * after this call.
	 */
	private void initWidget(TypedArray typeArray) {
		systemText.setText(typeArray.getString(0));
		systemText2.setText(typeArray.getString(1));
		systemIcon.setImageDrawable(typeArray.getDrawable(2));
		typeArray.recycle();
	}
}
