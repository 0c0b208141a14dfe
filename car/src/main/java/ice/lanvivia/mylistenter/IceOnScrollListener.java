package ice.lanvivia.mylistenter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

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
        this.setFirstVisibleItem(firstVisibleItem);
        // This is the last visible row. For example, 3 rows visible from row 10 gives 12.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        System.out.println("vFootView:" + (vFootView.getVisibility() == View.VISIBLE) + ",scrollState:" + scrollState + ",lastVisibleIndex:" + lastVisibleIndex + ",adapter.getCount():"
                + adapter.getCount());
        // More is loaded only when the footer is visible and scrolling has stopped. The last
        // visible position must also be at or past adapter.getCount(), which is beyond the
        // adapter's own rows.
        if (vFootView.getVisibility() == View.VISIBLE && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex >= adapter.getCount()) {
            loadMore();
        }
    }

    /** 加载更多操作，请在本方法里面写加载数据的的异步代码 */
    protected abstract void loadMore();
}
