/*
 * A ScrollView holding one vertical LinearLayout with a blank top spacer, one row per adapter item
 * and a blank bottom spacer. onMeasure gives every row the height of the tallest row and makes
 * each spacer half a group of rows tall. Because of this, scrolling to selection × row height
 * brings that row to the middle slot. setAdapter and setSelection only mark a selection as
 * pending; the next layout with a known row height posts the jump and the listener call. After a
 * touch ends, settleCheck polls the scroll offset until it stops, then snaps.
 */
package ice.lanvivia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动选择器: shows getItemsCountPerGroup() rows of its adapter at a time, the selected row
 * in the middle (blank space above the first and below the last row lets every row get there).
 * A scroll settles on the nearest row, which becomes the selection and is reported to the
 * OnItemSelectedListener; so is a selection made with setSelection, once the rows are measured.
 */
public class VerticalScrollAutoSelector extends ScrollView {

	/**
	 * getItemsCountPerGroup is read on every measure; values below 1 count as 1.
	 */
	public static abstract class AutoSelectorAdapter extends BaseAdapter {
		/** How many rows show at a time. */
		public abstract int getItemsCountPerGroup();
	}

	public interface OnItemSelectedListener {
		void onItemSelected(VerticalScrollAutoSelector parent, View view, int position, int id);

		void onNothingSelected(VerticalScrollAutoSelector parent);
	}

	private LinearLayout container;
	private View topSpace;
	private View bottomSpace;
	private List<View> rows = new ArrayList<View>();
	private AutoSelectorAdapter adapter;
	private OnItemSelectedListener listener;
	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	private View selectView;
	/**
	 * setSelection stores any value unchecked; select reports an out-of-range value as nothing
	 * selected.
	 */
	private int selection = 0;
	/**
	 * Height of the tallest row, 0 until rows are measured; all scroll targets are multiples of
	 * it.
	 */
	private int itemHeight = 0;
	private boolean selectionPending = false;

	public VerticalScrollAutoSelector(Context context) {
		super(context);
		init(context);
	}

	public VerticalScrollAutoSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(AutoSelectorAdapter adapter) {
		this.adapter = adapter;
		container.removeAllViews();
		rows.clear();
		topSpace = new View(getContext());
		container.addView(topSpace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, container);
			rows.add(row);
			container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		bottomSpace = new View(getContext());
		container.addView(bottomSpace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Zeroing this makes onMeasure resize the spacers and new rows even when the tallest row
		// keeps its old height.
		itemHeight = 0;
		selection = 0;
		selectionPending = true;
		requestLayout();
	}

	public AutoSelectorAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setSelection(int position) {
		selection = position;
		selectionPending = true;
		requestLayout();
	}

	public Object getSelectedItem() {
		if (adapter == null || selection < 0 || selection >= adapter.getCount()) {
			return null;
		}
		return adapter.getItem(selection);
	}

	public View getSelectView() {
		return selectView;
	}

	public void setSelectView(View selectView) {
		this.selectView = selectView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int group = adapter == null ? 1 : Math.max(1, adapter.getItemsCountPerGroup());
		int height = 0;
		for (View row : rows) {
			row.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, row.getMeasuredHeight());
		}
		if (height != itemHeight) {
			itemHeight = height;
			// Spacers are group / 2 rows tall. With 5 rows per group and 40 px rows, each spacer
			// is 80 px, so at scroll 0 the first row sits in the third slot.
			int space = itemHeight * (group / 2);
			if (topSpace != null) {
				topSpace.getLayoutParams().height = space;
				bottomSpace.getLayoutParams().height = space;
			}
			for (View row : rows) {
				row.getLayoutParams().height = itemHeight;
			}
		}
		// Unless the parent fixes the height, the view becomes exactly group rows tall, e.g. 5 ×
		// 40 = 200 px.
		if (itemHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * group, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Waiting for a non-zero row height keeps the jump from landing at 0; posting runs it
		// after this layout pass.
		if (selectionPending && itemHeight > 0) {
			selectionPending = false;
			post(new Runnable() {
				@Override
				public void run() {
					scrollTo(0, selection * itemHeight);
					// Called even when the row did not change, so the listener always hears a
					// setAdapter or setSelection.
					select(selection);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean r = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// Posted on both up and cancel, so a fling started by the ScrollView is followed until
			// it stops.
			post(settleCheck);
		}
		return r;
	}

	/** Waits until a fling has stopped, then settles on the row nearest the middle. */
	private final Runnable settleCheck = new Runnable() {
		// -1 means no poll is under way; because scroll offsets are not negative, the first check
		// always waits one more 50 ms round.
		private int lastY = -1;

		@Override
		public void run() {
			// Only two equal readings 50 ms apart count as stopped.
			if (getScrollY() != lastY) {
				lastY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			lastY = -1;
			if (itemHeight <= 0 || rows.isEmpty()) {
				return;
			}
			// Rounds to the nearest row: offset 130 with 40 px rows gives 3.25, so row 3 at offset
			// 120.
			int index = Math.round((float) getScrollY() / itemHeight);
			index = Math.max(0, Math.min(index, rows.size() - 1));
			smoothScrollTo(0, index * itemHeight);
			// A snap back to the row already selected reports nothing.
			if (index != selection) {
				select(index);
			}
		}
	};

	private void select(int position) {
		selection = position;
		if (listener == null) {
			return;
		}
		// An empty adapter or an out-of-range setSelection value ends here.
		if (position < 0 || position >= rows.size()) {
			listener.onNothingSelected(this);
		} else {
			// The adapter's long id is narrowed to int to match the listener's signature.
			listener.onItemSelected(this, rows.get(position), position, (int) adapter.getItemId(position));
		}
	}
}
