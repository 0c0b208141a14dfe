package ice.lanvivia.drivingcar.util;

import android.content.Context;
import android.util.AttributeSet;

import ice.lanvivia.myview.MyGridView;

/**
 * The square's search filter grid: all its options show at once, with no scrolling of its own.
 */
public class DrivingCarSquareSearchGridViewNo extends MyGridView {

	public DrivingCarSquareSearchGridViewNo(Context context) {
		super(context);
	}

	public DrivingCarSquareSearchGridViewNo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
