package ice.eparkspace.mylistenter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * 滚动加载更多: when the list stops with its footer row (the row after the adapter's rows) in
 * sight and the footer is shown, loadMore() asks for the next page.
 */
public abstract class IceOnScrollListener implements AbsListView.OnScrollListener {
	private BaseAdapter adapter;
	private View vFootView;
	private int lastVisibleIndex = 0;

	public IceOnScrollListener(BaseAdapter adapter, View vFootView) {
		this.adapter = adapter;
		this.vFootView = vFootView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && vFootView.getVisibility() == View.VISIBLE
				&& lastVisibleIndex >= adapter.getCount()) {
			loadMore();
		}
	}

	/** 加载更多: starts the request for the next page. */
	protected abstract void loadMore();
}
