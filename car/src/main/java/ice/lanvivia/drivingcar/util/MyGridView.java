package ice.lanvivia.drivingcar.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The driving section's grid that shows all its rows without scrolling (see the myview one).
 */
public class MyGridView extends ice.lanvivia.myview.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
