package ice.eparkspace.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 竖向滚动选择器: the adapter's rows in a vertical scroll; when a scroll ends the row nearest the
 * top is selected, scrolled to and reported to the OnItemSelectedListener, as setSelection does.
 */
public class VerticalScrollAutoSelector extends ScrollView {

	/** The rows to choose from. */
	public static abstract class AutoSelectorAdapter extends BaseAdapter {
	}

	public interface OnItemSelectedListener {
		void onItemSelected(VerticalScrollAutoSelector parent, View view, int position, int id);

		void onNothingSelected(VerticalScrollAutoSelector parent);
	}

	private LinearLayout items;
	private AutoSelectorAdapter adapter;
	private OnItemSelectedListener listener;
	private int selected = -1;
	private View selectView;

	public VerticalScrollAutoSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(AutoSelectorAdapter adapter) {
		this.adapter = adapter;
		items.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.addView(adapter.getView(i, null, items));
		}
		selected = -1;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/** Selects the row (ignored outside the rows), scrolls to it and tells the listener. */
	public void setSelection(final int position) {
		if (adapter == null || position < 0 || position >= items.getChildCount()) {
			return;
		}
		selected = position;
		final View view = items.getChildAt(position);
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, view.getTop());
			}
		});
		if (listener != null) {
			listener.onItemSelected(this, view, position, position);
		}
	}

	public int getSelectedItemPosition() {
		return selected;
	}

	/** The row the caller marked as shown selected. */
	public View getSelectView() {
		return selectView;
	}

	public void setSelectView(View selectView) {
		this.selectView = selectView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			int nearest = -1;
			int best = Integer.MAX_VALUE;
			for (int i = 0; i < items.getChildCount(); i++) {
				int d = Math.abs(items.getChildAt(i).getTop() - getScrollY());
				if (d < best) {
					best = d;
					nearest = i;
				}
			}
			if (nearest >= 0) {
				setSelection(nearest);
			} else if (listener != null) {
				listener.onNothingSelected(this);
			}
		}
		return b;
	}
}
