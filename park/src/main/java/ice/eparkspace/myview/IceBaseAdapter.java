/*
 * Generic base adapter for paged ListViews. It holds the data list and reports at least one row,
 * so a subclass can render an empty placeholder from getEmptyView. initFootView attaches a footer
 * and, given a handler, installs a scroll listener that sends the given message code to ask for
 * the next page. When a page arrives, editData merges it into the list, shows or hides the footer
 * depending on whether a full page came back, and refreshes through setData. The loadDataing flag,
 * set by initFootView and cleared by editData, decides whether the placeholder reads as still
 * searching.
 */
package ice.eparkspace.myview;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.R;
import ice.eparkspace.mylistenter.IceOnScrollListener;
import ice.eparkspace.view.IceHandler;

import java.util.List;

public abstract class IceBaseAdapter<T> extends BaseAdapter {

	private List<T> list;
	private ListView lv;
	/** 判断是否为空数据 */
	private boolean empty = true;
	private View vFoot;
	/** 是否正在加载数据 */
	private boolean loadDataing = false;

	public IceBaseAdapter() {
		super();
	}

	public IceBaseAdapter(List<T> list) {
		super();
		this.list = list;
	}

	public void setData(List<T> list) {
		this.list = list;
		if (list != null && list.size() > 0) {
			this.empty = false;
		} else {
			this.empty = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		if (list != null && list.size() > 0) {
			this.empty = false;
		} else {
			this.empty = true;
		}
		// With no data the count is 1, not 0, so getView is still asked for position 0 and the
		// subclass can check isEmpty and return getEmptyView there; null or an empty list gives 1,
		// a list of 3 gives 3.
		return (list == null || list.size() == 0) ? 1 : list.size(); // 有数据则返回真实大小
	}

	@Override
	public Object getItem(int position) {
		return (list == null) ? null : list.get(position);
	}

	public T getItemVo(int position) {
		return (list == null) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<?> getDatas() {
		return list;
	}

	@Override
	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public void loadingData() {
		loadDataing = true;
	}

	public void loadDataed() {
		loadDataing = false;
	}

	protected View getEmptyView(LayoutInflater inflater) {
		return getEmptyView(inflater, "无任何记录");
	}

	protected View getEmptyView(LayoutInflater inflater, String text) {
		View view = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
		TextView tv = (TextView) view.findViewById(R.id.empty_data);
		// While a load is in progress the placeholder shows the searching text instead of the
		// caller's text.
		if (loadDataing) {
			tv.setText("查询记录中...");
		} else {
			tv.setText(text);
		}
		return view;
	}

	/** 初始化尾赘布局,无监听 */
	public void initFootView(ListView lv, LayoutInflater inflater, String tipText) {
		// Passes a null handler, so no scroll listener is installed and the footer appears only
		// through showFoot.
		initFootView(lv, inflater, tipText, null, -1);
	}

	/** 初始化尾赘布局,列表滚动事件默认有效(下一页的逻辑交由handler去处理) */
	public void initFootView(ListView lv, LayoutInflater inflater, String tipText, final IceHandler handler,
			final int what) {
		loadingData();
		this.lv = lv;
		// With a null inflater no footer is built, and addFootView then does nothing.
		if (inflater != null) {
			vFoot = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
			TextView tv = (TextView) vFoot.findViewById(R.id.empty_data);
			tv.setText(tipText);
			// The footer starts hidden until showFoot reveals it.
			vFoot.setVisibility(View.GONE);

			if (handler != null) {
				lv.setOnScrollListener(new IceOnScrollListener(this, vFoot) {
					@Override
					protected void loadMore() {
						handler.sendEmptyMessage(what);
					}
				});
			}
		}
		addFootView();
	}

	public void addFootView() {
		if (lv != null && vFoot != null) {
			lv.addFooterView(vFoot);
		}
	}

	public void showFoot() {
		if (vFoot != null) {
			vFoot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also removes the footer from the ListView, so after this showFoot alone cannot bring it
	 * back; addFootView must reattach it first.
	 */
	public void hideFoot() {
		if (lv != null && vFoot != null) {
			vFoot.setVisibility(View.GONE);
			lv.removeFooterView(vFoot);
		}
	}

	public View getFootView() {
		return vFoot;
	}

	/** 编辑数据,list可转换成具体的vo */
	public List<T> editData(Message msg, List<T> list, int limit, editDataListener<T> listener) {
		loadDataed();
		if (msg.arg1 == 1) {
			if (list == null) {
				list = (List<T>) msg.obj;
				if (list != null && list.size() > 0) {
					if (listener != null) {
						// The listener is handed only the last item of the new page.
						listener.editLastData(list.get(list.size() - 1));
					}
					if (list.size() == limit) {// 显示加载更多按钮
						showFoot();
					}
				} else {
					hideFoot();
				}
				setData(list);
			} else {
				List<T> list1 = (List<T>) msg.obj;
				if (list1 != null && list1.size() > 0) {
					if (listener != null) {
						listener.editLastData(list1.get(list1.size() - 1));
					}
					if (list1.size() < limit) {// 不足一页,隐藏加载更多按钮
						hideFoot();
					}
					// New items are appended to the caller's list in place.
					list.addAll(list1);
				} else {
					hideFoot();
				}
				setData(list);
			}
		} else {// 失败和无记录
			// On failure an existing list is left as it is; only a failed first page sets the
			// adapter to empty.
			if (list == null) {
				setData(list);
			}

			hideFoot();
		}
		return list;
	}

	public interface editDataListener<T> {
		public void editLastData(T vo);
	}
}
