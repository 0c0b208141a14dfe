/*
 * Draws a vertical picker over a WheelAdapter and turns touch drags into changes of the selected
 * index. onTouchEvent adds finger movement to dragOffset. Each time the offset passes half an item
 * height, it shifts currentItem by one through setCurrentItem, which clamps the index and notifies
 * the changing listeners. onDraw lays the items out around the middle using the same itemHeight
 * and whatever dragOffset is left. The scrolling flag makes the scroll listeners hear one start on
 * the first move of a drag and one finish on up or cancel.
 */
package ice.lanvivia.common.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: shows VISIBLE_ITEMS items of its WheelAdapter, the current one in the middle
 * between two lines. Dragging turns the wheel item by item; the changing listeners hear every
 * change of the current item, the scrolling listeners the start and end of a drag.
 */
public class WheelView extends View {

	/**
	 * Sets the measured height (five item heights); with integer halving it also sets how many
	 * rows onDraw tries to paint.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private WheelAdapter adapter;
	private int currentItem = 0;
	private float lastY;
	/**
	 * Pixels the wheel is dragged past the centred item; the loops in onTouchEvent keep it within
	 * about half an item except at the list's ends, and release resets it to zero.
	 */
	private float dragOffset = 0;
	private boolean scrolling = false;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 18sp converted to pixels; itemHeight derives from this text size, so changing it
		// rescales the whole wheel.
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The selection is reset directly, so no changing listener hears this reset.
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// With 10 items, 12 clamps to 9 and -3 to 0; an index equal to the current one changes
		// nothing and fires no listener.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Row height is the text's line height times 1.6; for ascent -17 and descent 5 it is 22 *
		// 1.6 = 35.2 px.
		return (fm.descent - fm.ascent) * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (adapter != null) {
			// Width is the width of "0" times the adapter's maximum length plus two extra
			// characters of room.
			width = (int) (paint.measureText("0") * (adapter.getMaximumLength() + 2));
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = itemHeight();
		float middle = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, middle - h / 2, getWidth(), middle - h / 2, paint);
		canvas.drawLine(0, middle + h / 2, getWidth(), middle + h / 2, paint);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// With VISIBLE_ITEMS 5 this runs i from -3 to 3, one row past each visible edge, so rows
		// sliding in during a drag are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Row centre is middle + i*h shifted by the drag; subtracting half of ascent+descent
			// moves the baseline so the text is centred on that point.
			float y = middle + i * h + dragOffset - (fm.ascent + fm.descent) / 2;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// A drag of a whole item moves the current item by one; dragging down goes back.
			float h = itemHeight();
			// Trace with h = 35: dragging down to an offset of 40 passes 17.5, so the offset
			// becomes 5 and the item before becomes current. At the first or last item the loop
			// stops, so the offset keeps growing and the text only slides.
			while (dragOffset > h / 2 && currentItem > 0) {
				dragOffset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset < -h / 2 && currentItem < adapter.getItemsCount() - 1) {
				dragOffset += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A partial offset is dropped on release, so the current item is redrawn centred
			// between the lines.
			dragOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every action, DOWN included, keeps the following MOVE and UP events
		// coming to this view.
		return true;
	}
}
