/*
 * Shows road books in a two-column list that is loaded one page at a time. searchRefresh stores
 * the query filters, clears vos and posts ADD_NUM to the handler. ADD_NUM asks DrivingCarService
 * for a page using the filters, the endTime cursor and the page size num, and the reply comes back
 * to the same handler as QUERY_MY_ROADBOOK_RESULT. That reply either starts a new list or is
 * appended to the current one, and the last item's end time becomes the next cursor. Reaching the
 * end of the list posts ADD_NUM again, while pull-to-refresh first clears the cursor and the list.
 */
package ice.lanvivia.drivingcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.drivingcar.modle.FruitAdapter;
import ice.lanvivia.drivingcar.modle.RouteBookVoRow;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myvo.RoadBookVo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HotFragment extends IcebaseFragment {

	private MyListView listView;
	/**
	 * The items of vos paired two per row by freshData; this is what the adapter displays.
	 */
	private List<RouteBookVoRow> rows;
	/**
	 * All pages loaded so far; null means the next result replaces the list instead of being
	 * appended.
	 */
	private List<RoadBookVo> vos;
	/**
	 * Page size sent with each query; a page shorter than this hides the load-more footer.
	 */
	private int num = 10;
	private View vFootView;
	FruitAdapter adapter;
	GridView gridView;
	private IceLoadingDialog dialog;

	IceHandler handler = new IceHandler(this.context, dialog) {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the enum's v value, mapped back here to pick the case.
			switch (GHF.RoadBookManEnum.valueOf(msg.what)) {

			case QUERY_MY_ROADBOOK_RESULT:
				HotFragment.this.dialog.dismiss();
				System.out.println("msg.arg1..." + msg.arg1);
				// Only arg1 equal to 1 is handled as a result with data; any other value shows the
				// current rows and hides the footer.
				if (msg.arg1 == 1) {
					System.out.println("......vos........."
							+ String.valueOf(vos));
					if (vos == null) {
						vos = (List<RoadBookVo>) msg.obj;
						System.out.println("vos..." + String.valueOf(vos));
						if (vos == null) {
							adapter.setData(null);
						} else {
							vFootView.setVisibility(View.VISIBLE);
							// The end time of the last item becomes the endTime sent with the next
							// ADD_NUM query.
							endTime = new StringBuilder(String.valueOf(vos.get(vos.size() - 1).getEndtime())).toString();
							freshData();
							// For example, with num at 10 and 7 items returned, there are no more
							// pages, so the footer is hidden.
							if (vos.size() < num) {
								vFootView.setVisibility(View.GONE);
							}
						}
					} else {
						List<RoadBookVo> tempVos = (List<RoadBookVo>) msg.obj;
						// This tests the new page on its own, because after addAll the total is
						// usually at least num.
						if (tempVos.size() < num) {
							vFootView.setVisibility(View.GONE);
						}
						vos.addAll(tempVos);
						freshData();
						if (vos.size() < num) {
							vFootView.setVisibility(View.GONE);
						}
						endTime = new StringBuilder(String.valueOf(tempVos.get(tempVos.size() - 1).getEndtime())).toString();
					}
				} else {
					adapter.setData(rows);
					vFootView.setVisibility(View.GONE);
				}
				break;
			case ADD_NUM:
				// The handler and the QUERY_MY_ROADBOOK_RESULT code are passed in so that the
				// reply comes back to this switch.
				DrivingCarService.instance().queryDrivingSearch("正在努力查询中...",
						handler, GHF.RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v, times, provinces, 
						themes, rbstate, type, endTime, num);
				break;

			default:
				break;
			}
		}

	};
	private Context context;

	public HotFragment() {

	}

	/**
	 * Only stores the filters; the first query is sent from onCreateView through searchRefresh.
	 */
	public HotFragment(Context context, String times,String provinces,
			String themes,int rbstate,int type,String endTime, int num) {
		this.context = context;
		this.times = times;
		this.provinces = provinces;
		this.themes = themes;
		this.rbstate = rbstate;
		this.type = type;
		this.endTime = endTime;
		this.num = num;

	}

	private String times;
	private String provinces;
	private String themes;
	private int rbstate;
	private int type;
	/**
	 * This is the paging cursor; an empty value is set when a refresh starts over.
	 */
	private String endTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fargment_hot, null);
		dialog = new IceLoadingDialog(getActivity());

		super.init(getActivity());
		// 获取底部列表
		listView = (MyListView) view.findViewById(R.id.hot_list_view);
		System.out.println("times:::" + times);
		vFootView = (View) inflater.inflate(R.layout.layout_list_empty_item,
				null);
		// 页面进行搜索
		searchRefresh(getActivity(), times, provinces, themes, rbstate,type, endTime,num);

		adapter = new FruitAdapter(HotFragment.this, rows, 1);
		TextView tv = (TextView) vFootView
				.findViewById(R.id.empty_data);
		tv.setText("加载更多数据");

		// 配置
		listView.addFooterView(vFootView);
		// The footer stays hidden until the first non-empty result shows it.
		vFootView.setVisibility(View.GONE);

		listView.setOnScrollListener(new IceOnScrollListener(adapter,
				vFootView) {
			@Override

			protected void loadMore() {
				// Requests the next page starting from the current endTime cursor.
				handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
			}

			@Override
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				// Pull-to-refresh is allowed only while the list is scrolled to its first item.
				listView.setRefreshable(firstVisibleItem == 0);

			}
		});

		listView.setonRefreshListener(new MyListView.OnRefreshListener() {

			public void onRefresh() {

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Clearing the cursor and the list makes the coming result replace the
						// list from the start.
						endTime = "";
						vos = null;
						handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						
							// This runs once the request has been posted, not when the result
							// arrives; freshData updates the list at that later point.
							adapter.notifyDataSetChanged();
						
						
						listView.onRefreshComplete();
					}
				}.execute(null, null, null);
			}

		});
		listView.setAdapter(adapter);

		return view;
	}

	public void searchRefresh(Context context, String times, String provinces,
			String themes, int rbstate, int type, String endTime, int num) {
		this.context = context;
		// Clearing vos makes the result of this search start a new list.
		vos = null;
		this.times = times;
		this.provinces = provinces;
		this.themes = themes;
		this.endTime = endTime;
		this.num = num;

		dialog = new IceLoadingDialog(getActivity());
		vFootView = LayoutInflater.from(context).inflate(
				R.layout.layout_list_empty_item, null);
		System.out.println("[[[[[[[[[[[[[::::::" + times + "地区：：" + provinces
				+ "主题" + themes);
		handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);

	}

	@Override
	protected void initUI() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void freshData() {

		// 适配数据
		rows = new ArrayList<RouteBookVoRow>();
		System.out.println("vosssss........." + vos);
		if (vos == null || vos.size() >= 0) {
			for (int i = 0; i < vos.size(); i += 2) {
				RouteBookVoRow routeBookVoRow = new RouteBookVoRow();
				routeBookVoRow.setItemLeft(vos.get(i));
				if (i + 1 < vos.size()) {
					routeBookVoRow.setItemRight(vos.get(i + 1));
				}

				rows.add(routeBookVoRow);
			}
			adapter.setData(rows);

		}
	}

	@Override
	public void enableTitleListener() {

	}
	@Override
	public void removeItem(RoadBookVo routeBookVo) {
		// Does nothing before any page has loaded; otherwise the rows are rebuilt so the pairing
		// shifts past the removed item.
		if(vos != null){
			vos.remove(routeBookVo);
			freshData();
		}
	};

}
