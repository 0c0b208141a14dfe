/*
 * Tile view with an icon, a title, a text line and three bottom items that act like radio buttons.
 * init loads the icon and texts and hides each bottom item passed as null. setBottomEnable then
 * highlights at most one item at a time and remembers it in oldEnable, so the next call can reset
 * it.
 */
package ice.lanvivia.quwan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.quwan.view.base.MetroTileViewBase;

public class MetroTileViewButtonRadioBtn extends MetroTileViewBase {
	private TextView tvTitle, tvLeftCenter, rbtnBottomLeft, rbtnBottomCenter, rbtnBottomRight;
	private ImageView ivIcon;
	/**
	 * The bottom item that setBottomEnable last highlighted, or null when none is highlighted.
	 */
	private TextView oldEnable;
	
	public MetroTileViewButtonRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_metro_tile_quwan_bottom_radio_btn, this);
		initUI();
	}

	private void initUI() {
		this.ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
		this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
		this.tvLeftCenter = (TextView) this.findViewById(R.id.tv_left_center);
		this.rbtnBottomLeft = (TextView) this.findViewById(R.id.tv_radio_bottom_left);
		this.rbtnBottomCenter = (TextView) this.findViewById(R.id.tv_radio_bottom_center);
		this.rbtnBottomRight = (TextView) this.findViewById(R.id.tv_radio_bottom_right);
	}
	
	public void init(int iconId, String title) {
		this.init(iconId, title, null, null, null, null);
	}
	
	public void init(int iconId, String title, String leftCenter, String bottomLeft, String bottomCenter, String bottomRight) {
		// The icon is always loaded here with no -1 check, so iconId must name an existing
		// drawable; the two-argument init also hides all three bottom items.
		this.ivIcon.setImageDrawable(this.getResources().getDrawable(iconId));
		this.tvTitle.setText(title);
		
		if (leftCenter != null) {
			this.tvLeftCenter.setText(leftCenter);
		}
		
		if (bottomLeft != null) {
			this.rbtnBottomLeft.setText(bottomLeft);
		} else {
			this.rbtnBottomLeft.setVisibility(GONE);
		}
		
		if (bottomCenter != null) {
			this.rbtnBottomCenter.setText(bottomCenter);
		} else {
			this.rbtnBottomCenter.setVisibility(GONE);
		}
		
		if (bottomRight != null) {
			this.rbtnBottomRight.setText(bottomRight);
		} else {
			this.rbtnBottomRight.setVisibility(GONE);
		}
	}
	
	public void setIcon(Drawable icon) {
		this.ivIcon.setImageDrawable(icon);
	}
	
	public void setTitle(String title) {
		this.tvTitle.setText(title);
	}
	
	public void setLeftCenter(String leftCenter) {
		this.tvLeftCenter.setText(leftCenter);
	}
	
	public TextView setBottomEnable(int which, boolean enable) {
		TextView ret = null;
		// which selects 1 for left, 2 for centre and 3 for right; any other value leaves ret null.
		switch (which) {
		case 1:
			ret = this.rbtnBottomLeft;
			break;
		case 2:
			ret = this.rbtnBottomCenter;
			break;
		case 3:
			ret = this.rbtnBottomRight;
			break;
		}
		
		// The previous highlight is cleared on every call, even when which is out of range. For
		// example, setBottomEnable(2, true) followed by setBottomEnable(5, true) leaves no item
		// highlighted and returns null.
		if (this.oldEnable != null) {
			this.oldEnable.setBackgroundResource(R.drawable.radio_button_unenable);
			this.oldEnable.setTextColor(Color.argb(200, 231, 231, 231));
			this.oldEnable = null;
		}
		
		if (ret != null) {
			if (enable) {
				ret.setBackgroundResource(R.drawable.radio_button_enable);
				ret.setTextColor(Color.rgb(255, 255, 255));
				this.oldEnable = ret;
			} else {
				ret.setBackgroundResource(R.drawable.radio_button_unenable);
				ret.setTextColor(Color.argb(200, 231, 231, 231));
			}
		}
		
		return ret;
	}
}
