/*
 * Lays its children out as full-width pages in one horizontal row and pages between them by
 * scrolling its own content. Touch moves drag the scroll position. On release, a page is picked by
 * fling speed or else the nearest page, and the Scroller animates there through computeScroll. The
 * chosen page index and the last index go to the handler given to setHandler.
 */
package ice.eparkspace.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import ice.eparkspace.global.GHF;

/**
 * 引导页: its children are pages side by side, one screen wide and setScrrenHeight high; a swipe
 * or fling turns to the next or previous page. Each page change tells the handler
 * GHF.LoadEnum.SHOW_LOAD_TIP with arg1 = the page shown and arg2 = the last page.
 */
public class MultiViewGroup extends ViewGroup {
	/**
	 * Fling speed in pixels per second, since computeCurrentVelocity uses 1000. Beyond it, a
	 * release turns one page however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastX;
	/**
	 * Index of the page shown; onLayout scrolls back to it so a relayout keeps the same page.
	 */
	private int curScreen = 0;
	/**
	 * 0 means use the height the parent offers.
	 */
	private int screenHeight = 0;
	private Handler handler;

	public MultiViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setScrrenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
		requestLayout();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = screenHeight > 0 ? screenHeight : MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		// resolveSize keeps the page height unless the parent's spec is EXACTLY, or AT_MOST with a
		// smaller size.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit side by side from x = 0; at 1080 px width, page 2 spans 2160 to 3240.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		scrollTo(curScreen * getWidth(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running snap so the drag starts from where the content is now.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives positive dx and scrolls toward later pages. The scroll is
			// clamped to the first and last page; with 3 pages at 1080 px the cap is 2160.
			int dx = (int) (lastX - x);
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			// Positive x velocity is a swipe to the right, back to the previous page.
			if (vx > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (vx < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				// Slow release rounds to the nearest page: scrollX 1700 at width 1080 gives (1700
				// + 540) / 1080 = 2. Math.max avoids dividing by 0 before layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			// The tracker is recycled on every release and obtained again on the next touch.
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		curScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = curScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels, so a 1080 px turn takes 1.08 s.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		// Sent on every snap, even when the page stays the same.
		if (handler != null) {
			Message msg = handler.obtainMessage(GHF.LoadEnum.SHOW_LOAD_TIP.v);
			msg.arg1 = curScreen;
			msg.arg2 = getChildCount() - 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void computeScroll() {
		// Each redraw scrolls to the Scroller's current position and asks for another frame until
		// the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
