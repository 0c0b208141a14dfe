/*
 * A ListView with a pull-down header, driven by a four-state machine in onTouchEvent. The header
 * is always the list's first row. Its top padding is the only thing that changes how much of it
 * shows, from hidden to fully out. Refreshing starts on release only after a full pull, then
 * blocks further pulls until the owner calls onRefreshComplete. The owner must set a listener, and
 * refreshing must be on, for any of this to happen.
 */
package ice.lanvivia.drivingcar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表: while refreshable and at the top, pulling the list down shows a header; let go
 * after pulling it out fully, the list shows "正在刷新..." and calls the OnRefreshListener, until
 * onRefreshComplete hides the header again.
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE means the header is hidden. PULL_TO_REFRESH and RELEASE_TO_REFRESH mean it is partly or
	 * fully out during a drag. REFRESHING means it is shown while waiting for onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves a third of the finger's way. */
	private static final int RATIO = 3;

	private TextView header;
	private int headerHeight;
	private int headerPadding;
	private int state = DONE;
	private boolean refreshable = true;
	/**
	 * True once a drag has begun with the header row at the top; startY is then the finger's y
	 * where the pull is measured from.
	 */
	private boolean recording = false;
	private float startY;
	private OnRefreshListener refreshListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.DKGRAY);
		header.setText("下拉刷新");
		headerPadding = (int) (16 * context.getResources().getDisplayMetrics().density);
		header.setPadding(0, headerPadding, 0, headerPadding);
		// Measuring with UNSPECIFIED gives the header's natural height before any layout pass.
		// That height is the full text height plus both paddings.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// Start hidden. The top padding becomes headerPadding minus headerHeight, which is minus
		// the text height, so the view's height comes to 0.
		setHeaderOffset(-headerHeight);
		// Added as not selectable, so taps on the header don't count as item clicks.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	/**
	 * The owner calls this when its refresh ends. Until then state stays REFRESHING and every pull
	 * is ignored.
	 */
	public void onRefreshComplete() {
		state = DONE;
		header.setText("下拉刷新");
		setHeaderOffset(-headerHeight);
	}

	/** The header shows headerHeight + top pixels: none at -headerHeight, all of it at 0. */
	private void setHeaderOffset(int top) {
		header.setPadding(0, headerPadding + top, 0, headerPadding);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or with no listener, touches go straight to the normal list handling.
		if (refreshable && refreshListener != null && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Position 0 is the header, so a pull can only start when the list is scrolled to
				// the very top.
				if (getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// This catches a drag that started lower in the list and scrolled up to the top
				// mid-gesture. The pull is then measured from that point.
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				if (recording) {
					// Example: the finger moves 150 px down, so pulled is 50. With a headerHeight
					// of 60, the state is PULL_TO_REFRESH and the offset is -10, so 50 px of
					// header show. At 180 px or more, the state becomes RELEASE_TO_REFRESH.
					int pulled = (int) ((ev.getY() - startY) / RATIO);
					if (pulled > 0) {
						state = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						header.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
						setHeaderOffset(pulled - headerHeight);
						// Keeps the list pinned at the top, so the drag grows the header instead
						// of scrolling the rows.
						setSelection(0);
					} else if (state != DONE) {
						state = DONE;
						setHeaderOffset(-headerHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					header.setText("正在刷新...");
					setHeaderOffset(0);
					// The header stays fully shown, because only onRefreshComplete hides it again.
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					// Released before a full pull, so nothing refreshes.
					state = DONE;
					setHeaderOffset(-headerHeight);
				}
				break;
			default:
				break;
			}
		}
		// Always handed on, so ordinary scrolling and clicks keep working alongside the pull.
		return super.onTouchEvent(ev);
	}
}
