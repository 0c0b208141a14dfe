package ice.lanvivia.drivingcar.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The personal page's road book list, which sits in the scrolling page: a MyListView, showing
 * all its rows.
 */
public class ListView extends MyListView {

	public ListView(Context context) {
		super(context);
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
