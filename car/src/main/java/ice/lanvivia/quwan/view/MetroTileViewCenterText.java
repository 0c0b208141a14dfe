/*
 * Tile view with a title and a text; init sets both and can also change the size of the text.
 */
package ice.lanvivia.quwan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.quwan.view.base.MetroTileViewBase;

public class MetroTileViewCenterText extends MetroTileViewBase {
	private TextView tvTitle, tvText;

	public MetroTileViewCenterText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_metro_tile_quwan_center_text, this);
		initUI();
	}

	private void initUI() {
		this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
		this.tvText = (TextView) this.findViewById(R.id.tv_text);
	}
	
	public void init(String title, String text) {
		// -1 is not positive, so the two-argument init keeps the text size set by the layout.
		this.init(title, text, -1.0f);
	}
	
	public void init(String title, String text, float sizeDP) {
		this.tvTitle.setText(title);
		this.tvText.setText(text);
		
		if (sizeDP > 0.0f) {
			// TextView.setTextSize(float) takes the value in scaled pixels, so the size also
			// follows the user's font scale setting.
			this.tvText.setTextSize(sizeDP);
		}
	}
}
