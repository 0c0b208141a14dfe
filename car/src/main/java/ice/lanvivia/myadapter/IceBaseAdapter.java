/*
 * List adapter base that tracks an empty flag and a loading flag and can drive a paged "load more"
 * footer on a ListView. getCount reports at least one row so a subclass can draw a placeholder
 * from getEmptyView. initFootView adds a hidden footer and, when given a handler, sends it the
 * given message code from the scroll listener's loadMore. The editData methods take a Message with
 * arg1 == 1 for success and obj as the list, then update the footer and call setData. initViews
 * fills view holders from hvList.
 */
package ice.lanvivia.myadapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class IceBaseAdapter<T> extends BaseAdapter
{
	private boolean empty = true;

	/**
	 * Set by initFootView and cleared by loadDataed; while set, getEmptyView shows the querying
	 * text instead of the caller's text.
	 */
	private boolean loadDataing = false;
	
	protected LayoutInflater mInflater;
	protected int mLayoutResId;

	private List<T> list;

	private View vFoot;

	private TextView tvFoot;

	private ListView lv;
	
	private String mTipText = "";

	public IceBaseAdapter()
	{
		// Only this constructor calls initHolderViewList, so subclasses that use the list
		// constructor must fill hvList some other way.
		initHolderViewList();
	}
	
	public IceBaseAdapter(List<T> list)
	{
		this.list = list;
	}

	public void setData(List<T> list)
	{
		// Also resets the footer text to mTipText.
		loadDataed();
		this.list = list;
		if (list != null && list.size() > 0)
		{
			empty = false;
		}
		else
		{
			empty = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if (list != null && list.size() > 0)
		{
			empty = false;
		}
		else
		{
			empty = true;
		}

		// An empty or null list still counts as one row, the placeholder; for example, a size of 0
		// gives 1 and a size of 5 gives 5.
		return list == null || list.size() == 0 ? 1 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list == null ? null : list.get(position);
	}

	public T getItemVo(int position)
	{
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public List<?> getDatas()
	{
		return list;
	}

	public boolean isEmpty()
	{
		return empty;
	}

	public void setEmpty(boolean empty)
	{
		this.empty = empty;
	}

	public void loadingData()
	{
		loadDataing = true;
	}
	public void loadDataed()
	{
		loadDataing = false;
		loadedMore();
	}
	
	abstract public View getView(final int position, View convertView, final ViewGroup parent);

	protected View getEmptyView(LayoutInflater mInflater)
	{
		return getEmptyView(mInflater, "无任何记录");
	}

	protected View getEmptyView(LayoutInflater mInflater, String text)
	{
		View emptyView = mInflater.inflate(R.layout.layout_list_empty_item, null);

		TextView tv = (TextView) emptyView.findViewById(R.id.empty_data);
		
		if(loadDataing)
		{
			tv.setText("查询记录中...");
		}else
		{

			tv.setText(text);
		}

		return emptyView;
	}

	/**
	 * 初始化初始加载更多（显示“加载更多...”）
	 * 
	 * @param lv
	 * @param inflater
	 * @param tipText
	 *            设置显示文本加载更多...
	 */
	public void initFootView(final ListView lv, LayoutInflater inflater, String tipText)
	{
		// A null handler means no scroll listener is set and the footer is only added.
		initFootView(lv, inflater, tipText, null, -1);
	}

	/**
	 * 初始化加载更多的(滚动加载更多时回调handler)
	 * 
	 * @param lv
	 * @param inflater
	 * @param tipText
	 * @param handler
	 */
	public void initFootView(final ListView lv, LayoutInflater inflater, String tipText, final IceHandler handler,final int what)
	{
		this.mTipText = tipText;
		// The empty view shows the querying text until the first loadDataed, through setData or
		// editData.
		loadingData();
		// 加载更多footer
		this.lv = lv;

		if (inflater != null)
		{
			vFoot = inflater.inflate(R.layout.layout_list_empty_item, null);
			tvFoot = (TextView) vFoot.findViewById(R.id.empty_data);
			tvFoot.setText(tipText);
			if(handler != null)
			{

				lv.setOnScrollListener(new IceOnScrollListener(this,vFoot) {
					

					@Override
					protected void loadMore()
					{
						handler.sendEmptyMessage(what);
					}

				});
			}
			this.lv.addFooterView(vFoot);
			// The footer stays hidden until showFoot; editData shows it only after a full first
			// page.
			vFoot.setVisibility(View.GONE); // 初始隐藏footer
		}
	}
	/**
	 * Reattaches the footer, hidden, only when the list has no footers, as after hideFoot removed
	 * it.
	 */
	public void resetFootView()
	{
		if(lv != null && vFoot != null)
		{
			if(lv.getFooterViewsCount() == 0)
			{
				vFoot.setVisibility(View.GONE);
				lv.addFooterView(vFoot);

			}
		}
	}

	/**
	 * 加载中...
	 */
	public void loadingMore()
	{
		if(tvFoot != null)
		{

			// The text becomes mTipText followed by "ing...", and loadedMore sets it back.
			tvFoot.setText(mTipText + "ing...");
		}
	}

	/**
	 * 加载更多
	 */
	public void loadedMore()
	{
		if(tvFoot != null)
		{

			tvFoot.setText(mTipText);
		}
	}

	/**
	 * 显示foot
	 */
	public void showFoot()
	{
		// This only changes visibility; after hideFoot has removed the footer, resetFootView must
		// add it back first.
		if (vFoot != null)
		{
			vFoot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏foot
	 */
	public void hideFoot()
	{
		if (lv != null && vFoot != null)
		{
			lv.removeFooterView(vFoot);
		}
	}

	public View getFootView()
	{
		return this.vFoot;
	}

	/**
	 * 处理SO请求返回的数据的handler.这种请求，没有分页 直接返回所有数据
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	public void editData(Message msg)
	{
		loadDataed();
		// On failure the list is left as it is, but the loading flag is still cleared.
		if (msg.arg1 == 1)
		{
			List<T> list = (List<T>) msg.obj;
			setData(list);
		}
	}

	/**
	 * 处理SO请求的分页数据的handler. 根据请求返回的数据处理加载更多的footer，并处理相应的列表list数据
	 * 
	 * @param msg
	 *            handler的msg 接收从 SO返回的数据
	 * @param dlist
	 *            当前列表list的数据
	 * @param limit
	 *            这个handler用于处理那些每页大小为limit的数据，如果该handler接收到的数据大小不足limit
	 *            那么就隐藏加载更多，否数显示加载更多
	 * @param listener
	 *            监听器，如果要处理额外的需求，那么实现相应的方法
	 * @return List<T> 处理后的列表数据
	 */
	@SuppressWarnings("unchecked")
	public List<T> editData(Message msg, List<T> dlist, int limit, editDataListener<T> listener)
	{
		loadDataed();
		if (msg.arg1 == 1)
		{
			// A null dlist marks the first page. With a limit of 20, 20 items show the footer,
			// while 15 items or none hide it.
			if (dlist == null)
			{
				dlist = (List<T>) msg.obj;
				if (dlist != null && dlist.size() > 0)
				{

					if (listener != null)
					{

						listener.editLastData(dlist.get(dlist.size() - 1));
					}
					if (dlist.size() == limit)
					{
						showFoot();
					}
					else
					{
						hideFoot();
					}
				}
				else
				{
					hideFoot();
				}
				setData(dlist);
			}
			else
			{
				List<T> list = (List<T>) msg.obj;
				if (list != null && list.size() > 0)
				{

					if (listener != null)
					{

						listener.editLastData(list.get(list.size() - 1));
					}
					// On a later page with a limit of 20, 20 items keep the footer and 7 items
					// hide it; the items are appended to the caller's list either way.
					if (list.size() < limit)
					{
						hideFoot();
					}

					dlist.addAll(list);
				}
				else
				{
					hideFoot();
				}
				setData(dlist);
			}
		}
		else
		{
			// On failure, the first page still goes through setData(null) so the placeholder row
			// leaves its loading text.
			if (dlist == null)
			{
				setData(dlist);
			}
			hideFoot();
		}
		// The caller keeps this list and passes it back as dlist for the next page.
		return dlist;
	}

	public static interface editDataListener<T>
	{
		void editLastData(T vo);
	}
	
	protected void initView(LayoutInflater inflater,int LayoutResId)
	{
		mInflater = inflater;
		mLayoutResId = LayoutResId;
	}
	
	/*
	 * 以下为封装view的方法
	 */
	
	public enum HolderViewTypeEnum{
		LL,
		TV,
		IV,
		V,
		BTN,
		ET;
	}
	
	/**
	 * Pairs a holder key and view kind with a resource id; after initViews, v holds the matching
	 * view of the row just bound.
	 */
	public class HolderViewVo<T>
	{
		String name;
		HolderViewTypeEnum type;
		int id;
		public T v;
		
		public HolderViewVo(String name,HolderViewTypeEnum type,int resId)
		{
			this.name = name;
			this.type = type;
			this.id = resId;
		}
		
	}
	
	protected List<HolderViewVo> hvList = new ArrayList<HolderViewVo>();
	
	protected void initHolderViewList()
	{

	}
	
	
	@SuppressWarnings("unchecked")
	protected View initViews(View convertView)
	{
		
		// This needs initView to have set mInflater and mLayoutResId; a view without a tag is
		// treated as new.
		if (convertView == null || convertView.getTag() == null)
		{
			convertView = mInflater.inflate(mLayoutResId, null);

			IceBaseViewHolder holder = new IceBaseViewHolder();
			
			for(HolderViewVo vo : hvList)
			{

				vo.v = convertView.findViewById(vo.id);
				switch (vo.type) {
				case LL:
					holder.setLl(vo.name, (LinearLayout) vo.v);
					break;
				case TV:
					holder.setTv(vo.name, (TextView) vo.v);
					break;
				case IV:
					holder.setIv(vo.name, (ImageView) vo.v);
					break;
				case V:
					// Each view kind is stored under its own setter, so the same kind must be used
					// on recycled rows.
					holder.setV(vo.name, (View) vo.v);
					break;
				case BTN:
					holder.setBtn(vo.name, (Button) vo.v);
					break;
				case ET:
					holder.setEt(vo.name, (EditText) vo.v);
					break;

				default:
					break;
				}
			}

			convertView.setTag(holder);
			
		}else
		{
			// Recycled rows read the views back by name, so each vo.v points into this row until
			// the next initViews call.
			IceBaseViewHolder holder = (IceBaseViewHolder) convertView.getTag();
			
			for(HolderViewVo vo : hvList)
			{

				switch (vo.type) {
				case LL:
					vo.v = holder.getLl(vo.name);
					break;
				case TV:
					vo.v = holder.getTv(vo.name);
					break;
				case IV:
					vo.v = holder.getIv(vo.name);
					break;
				case V:
					vo.v = holder.getV(vo.name);
					break;
				case BTN:
					vo.v = holder.getBtn(vo.name);
					break;
				case ET:
					vo.v = holder.getEt(vo.name);
					break;

				default:
					break;
				}
			}
		}
		
		return convertView;
	}
}
