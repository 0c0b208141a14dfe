package ice.lanvivia.myview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The first launch screen's picker pages: a MultiViewGroup of screen-wide pages that can start on
 * any page.
 */
public class MultiViewGroup4First extends MultiViewGroup {

	public MultiViewGroup4First(Context context) {
		super(context);
	}

	public MultiViewGroup4First(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(List<Integer> drawableIds, int screenWidth) {
		this.screenWidth = screenWidth;
		init(drawableIds);
	}

	/** Shows the page at once, without a scroll, and reports it like a settled swipe. */
	public void scrollTo(int page, int width, int height) {
		curPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(curPage * width, 0);
		notifyPage(curPage);
	}
}
