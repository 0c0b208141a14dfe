/*
 * TextView that, outside the layout editor, replaces its typeface at construction with a font file
 * loaded from the app's assets.
 */
package ice.lanvivia.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IceHUDTextView extends TextView {
	
	public IceHUDTextView(Context context) {
		this(context, null);
	}

	public IceHUDTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IceHUDTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Skipped in edit mode so the preview renders with the default face; on a device, every
		// instance loads the font file again.
		if (!isInEditMode()) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/msyh.ttf");
			this.setTypeface(typeface);
		}
	}
}
