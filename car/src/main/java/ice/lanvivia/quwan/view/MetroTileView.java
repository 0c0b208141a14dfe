/*
 * Tile view that inflates its own layout and exposes an icon, a title and two optional text lines.
 * The constructor inflates the layout and looks up the child views. init fills them in one call,
 * and the setters change one part later.
 */
package ice.lanvivia.quwan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.quwan.view.base.MetroTileViewBase;

public class MetroTileView extends MetroTileViewBase {
	private TextView tvTitle, tvLeftCenter, tvLeftBottom;
	private ImageView ivIcon;
	
	public MetroTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_metro_tile_quwan, this);
		// Must run after the inflate above, because the lookups find these children only once the
		// layout is attached to this view.
		initUI();
	}

	
	private void initUI() {
		this.ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
		this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
		this.tvLeftCenter = (TextView) this.findViewById(R.id.tv_left_center);
		this.tvLeftBottom = (TextView) this.findViewById(R.id.tv_left_bottom);
	}
	
	public void init(int iconId, String title) {
		this.init(iconId, title, null, null);
	}
	
	public void init(int iconId, String title, String leftCenter) {
		this.init(iconId, title, leftCenter, null);
	}
	
	public void init(int iconId, String title, String leftCenter, String leftBottom) {
		// Passing -1 hides the icon instead of loading a resource.
		if (iconId != -1) {
			this.ivIcon.setImageDrawable(this.getResources().getDrawable(iconId));
		} else {
			this.ivIcon.setVisibility(GONE);
		}
		
		this.tvTitle.setText(title);
		
		// Null leaves the line's current text as it is rather than hiding it.
		if (leftCenter != null) {
			tvLeftCenter.setText(leftCenter);
		}
		
		if (leftBottom != null) {
			tvLeftBottom.setText(leftBottom);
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
	public void setLeftBottom(String leftBottom) {
		this.tvLeftBottom.setText(leftBottom);
	}
}
