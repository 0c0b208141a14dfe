/*
 * Lays its child pages side by side, one view width apart, and moves between them by scrolling the
 * group horizontally. onInterceptTouchEvent takes over a gesture once the finger passes the touch
 * slop. onTouchEvent then drags the scroll position and, on release, picks a page from fling speed
 * or position. snapToPage starts a Scroller animation, and computeScroll advances it on each
 * frame. curPage and screenWidth are protected so a subclass can set them.
 */
package ice.lanvivia.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.List;

/**
 * 引导页: one full-screen picture per page side by side, moved with a horizontal swipe that
 * settles on a whole page. When a page is settled on, the handler gets a message with arg1 the
 * page index and arg2 the last index; while a swipe is under way it gets arg1 -1.
 */
public class MultiViewGroup extends ViewGroup {

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastX;
	private float downX;
	private boolean dragging = false;
	private boolean moved = false;
	/**
	 * Set by snapToPage before the animation runs, so during a snap it already holds the target
	 * page.
	 */
	protected int curPage = 0;
	/**
	 * Used as the width only when the parent's width spec is UNSPECIFIED; 0 always takes the spec
	 * size.
	 */
	protected int screenWidth = 0;
	private int screenHeight = 0;
	private Handler handler;

	public MultiViewGroup(Context context) {
		super(context);
		init(context);
	}

	public MultiViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Used when the height spec is not EXACTLY; 0 or less falls back to the spec size.
	 */
	public void setScrrenHeight(int height) {
		this.screenHeight = height;
		requestLayout();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** One page per drawable, in list order. */
	public void init(List<Integer> drawableIds) {
		removeAllViews();
		for (Integer id : drawableIds) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(id);
			addView(iv);
		}
		// Back to the first page; the handler then hears page 0, with arg2 being -1 for an empty
		// list.
		curPage = 0;
		scrollTo(0, 0);
		notifyPage(curPage);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = screenWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? screenWidth : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || screenHeight <= 0
				? MeasureSpec.getSize(heightMeasureSpec) : screenHeight;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i spans from i × width to (i + 1) × width, e.g. with width 1080 the third page
			// starts at 2160.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-aligning only on a size change with no animation running keeps the current page on
		// screen without cutting a snap short.
		if (changed && scroller.isFinished()) {
			scrollTo(curPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch during a running snap is claimed at once, so the page can be caught while it
			// moves.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		// Once this returns true, children stop getting the gesture and the rest goes to
		// onTouchEvent.
		return dragging;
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
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				if (!moved) {
					moved = true;
					// Sent once per gesture, on the first drag step.
					notifyPage(-1);
				}
				// Moving the finger left gives a positive dx. The clamp keeps the scroll between 0
				// and the last page's left edge, e.g. 3 pages at 1080 give a maxX of 2160.
				int dx = (int) (lastX - x);
				int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
				int target = Math.max(0, Math.min(maxX, getScrollX() + dx));
				scrollTo(target, 0);
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			int page;
			// A quick fling turns the page even when it moved less than half a page.
			if (vx > 600 && curPage > 0) {
				page = curPage - 1;
			} else if (vx < -600 && curPage < getChildCount() - 1) {
				page = curPage + 1;
			} else {
				// Rounds to the nearest page: with width 1080 and scroll 1700, (1700 + 540) / 1080
				// = 2.
				page = getWidth() == 0 ? curPage : (getScrollX() + getWidth() / 2) / getWidth();
			}
			snapToPage(page);
			// Recycled on every up or cancel, so the next gesture obtains a fresh tracker.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			moved = false;
			break;
		default:
			break;
		}
		return true;
	}

	protected void snapToPage(int page) {
		// With no children this clamps to 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		curPage = page;
		int dx = page * getWidth() - getScrollX();
		// Duration is twice the distance in ms, capped at 500: 200 px takes 400 ms, a full 1080 px
		// page takes 500 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
		invalidate();
		// The handler hears the target page when the animation starts, not when it ends.
		notifyPage(page);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	protected void notifyPage(int page) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = page;
			msg.arg2 = getChildCount() - 1;
			handler.sendMessage(msg);
		}
	}
}
