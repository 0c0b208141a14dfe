/*
 * Tile view with an icon and an optional text. init loads the icon and either sets the text or
 * hides it, and the two setters change the text or its visibility later.
 */
package ice.lanvivia.quwan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.quwan.view.base.MetroTileViewBase;

public class MetroTileViewCenterIconRightTopText extends MetroTileViewBase {
	private ImageView ivIcon;
	private TextView tvText;
	
	public MetroTileViewCenterIconRightTopText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_metro_tile_quwan_center_icon_right_top_text, this);
		initUI();
	}

	private void initUI() {
		this.ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
		this.tvText = (TextView) this.findViewById(R.id.tv_text);
	}
	
	public void init(int iconId, String text) {
		this.ivIcon.setImageDrawable(this.getResources().getDrawable(iconId));
		// Null hides the text; a later setText alone does not show it again, so also pass
		// View.VISIBLE to setTextVisibility.
		if (text != null) {
			this.tvText.setText(text);
		} else {
			this.tvText.setVisibility(GONE);
		}
	}
	
	public void setText(String text) {
		this.tvText.setText(text);
	}
	
	public void setTextVisibility(int visibility) {
		this.tvText.setVisibility(visibility);
	}
}
