/*
 * Tile view with an icon, which can be animated, and an optional text. init loads the icon or
 * hides it for -1, and sets the text or hides it for null; the two-argument init never starts an
 * animation.
 */
package ice.lanvivia.quwan.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.quwan.view.base.MetroTileViewBase;

public class MetroTileViewCenterIconText extends MetroTileViewBase {
	private ImageView ivIcon;
	private TextView tvText;
	
	public MetroTileViewCenterIconText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_metro_tile_quwan_center_icon_text, this);
		initUI();
	}

	private void initUI() {
		this.ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
		this.tvText = (TextView) this.findViewById(R.id.tv_text);
	}
	
	public void init(int iconId, boolean useAnm, String text) {
		if (iconId != -1) {
			this.ivIcon.setImageDrawable(this.getResources().getDrawable(iconId));
			// The cast needs the resource to be an animation drawable; any other drawable type
			// throws ClassCastException here.
			if (useAnm) {
				((AnimationDrawable) this.ivIcon.getDrawable()).start();
			}
		} else {
			this.ivIcon.setVisibility(GONE);
		}
		// Once the text is hidden, setText alone does not show it again; setTextVisibility must be
		// called as well.
		if (text != null) {
			this.tvText.setText(text);
		} else {
			this.tvText.setVisibility(GONE);
		}
	}
	
	public void init(int iconId, String text) {
		this.init(iconId, false, text);
	}
	
	public void setText(String text) {
		this.tvText.setText(text);
	}
	
	public void setTextVisibility(int visibility) {
		this.tvText.setVisibility(visibility);
	}
}
