/*
 * Shows road books as a paged, two-column list with pull-to-refresh and load-more. Every load goes
 * through the handler: an ADD_NUM message makes DrivingCarService run a query, and the service
 * posts the result back to the same handler as QUERY_MY_ROADBOOK_RESULT. The handler then replaces
 * vos (when it is null) or appends to it. freshData pairs vos into rows for FruitAdapter.
 * searchRefresh and pull-to-refresh set vos to null first, so the next result starts a new list.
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
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myvo.RoadBookVo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class NewFragment extends IcebaseFragment {

	FruitAdapter adapter;
	private MyListView listView;
	/**
	 * Load-more footer, shown only while another page may exist.
	 */
	private View vFootView;
	/**
	 * Flat list of loaded items; null means no page has arrived yet, so the next successful result
	 * replaces it instead of appending.
	 */
	private List<RoadBookVo> vos;

	private IceBaseAdapter iceadapter;
	/**
	 * vos grouped in pairs, one element per list row.
	 */
	private List<RouteBookVoRow> rows;

	/**
	 * Page size; a result shorter than this is taken as the last page.
	 */
	private int num = 10;

	private IceLoadingDialog dialog;

	private String endtime = "";

	IceHandler handler;
	GridView gridView;
	private Context context;

	/**
	 * Builds the message handler that every load goes through, so the other constructor must call
	 * this one first.
	 */
	public NewFragment() {

		handler = new IceHandler(context, dialog) {

			@Override
			public void handleMessage(Message msg) {

				GHF.RoadBookManEnum par = GHF.RoadBookManEnum.valueOf(msg.what);
				switch (par) {
				case QUERY_MY_ROADBOOK_RESULT:
					NewFragment.this.dialog.dismiss();
					System.out.println("msg.arg1..." + msg.arg1);
					// arg1 of 1 marks success; any other value is handled as a failure or empty
					// result below.
					if (msg.arg1 == 1) {// 查询成功
						if (vos == null) {// 第一次查询
							vos = (List<RoadBookVo>) msg.obj;
							if (vos == null) {
								adapter.setData(null);
							} else {
								vFootView.setVisibility(View.VISIBLE);
								// Records the end time of the last item received.
								endTime = vos.get(vos.size() - 1).getEndtime() + "";
								freshData();
								// A first page under num items (for example 7 of 10) means there
								// is nothing more, so the footer is hidden.
								if (vos.size() < num) {
									vFootView.setVisibility(View.GONE);
								}
							}
						} else {// 多次查询

							List<RoadBookVo> tempVos = (List<RoadBookVo>) msg.obj;
							if (tempVos.size() < num) {
								vFootView.setVisibility(View.GONE);
							}

							// Appends the new page and rebuilds every row from the whole list.
							vos.addAll(tempVos);
							freshData();
							if (vos.size() < num) {
								vFootView.setVisibility(View.GONE);
							}

							endTime = tempVos.get(tempVos.size() - 1).getEndtime() + "";
						}
					} else {// 查询失败或没有数据
						// Even on failure the list gets its adapter on first load, and the footer
						// is removed so no more pages are requested.
						if (vos == null) {
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						vFootView.setVisibility(View.GONE);
						listView.removeFooterView(vFootView);
					}
					break;
				case ADD_NUM:
					// The result comes back to this handler under QUERY_MY_ROADBOOK_RESULT, with
					// num as the page size.
					DrivingCarService.instance().queryDrivingSearch("正在努力查询中.....", handler, GHF.RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v,
							times, provinces, themes, 1, 0, "", num);
					break;
				default:
					break;
				}
			}
		};

	}

	private String times;
	private String provinces;
	private String themes;
	private int rbstate;
	private int type;
	private String endTime;

	public NewFragment(Context context, String times, String provinces, String themes, int rbstate, int type, String endTime, int num) {
		this();
		this.context = context;
		this.times = times;
		this.provinces = provinces;
		this.themes = themes;
		this.rbstate = rbstate;
		this.type = type;
		this.endTime = endTime;
		this.num = num;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fargment_hot, null);
		dialog = new IceLoadingDialog(getActivity());

		super.init(getActivity());

		listView = (MyListView) view.findViewById(R.id.hot_list_view);
		System.out.println("times:::" + times);

		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		// searchRefresh inflates its own footer into vFootView, so the footer labelled and added
		// below is that one, not the one inflated just above.
		searchRefresh(getActivity(), "", "", "", 1, type, "", 10);
		adapter = new FruitAdapter(this, rows, 2);
		((TextView) vFootView.findViewById(R.id.empty_data)).setText("加载更多数据");
		listView.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);

		listView.setOnScrollListener(new IceOnScrollListener(adapter, vFootView) {
			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
			}

			@Override
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				// Pull-to-refresh is enabled only while the first row is at the top.
				listView.setRefreshable(firstVisibleItem == 0);
			}
		});

		listView.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							// The background task waits one second, clears the paging state so the
							// next result is treated as a first page, then queues a new query;
							// onPostExecute then redraws the adapter and ends the refresh
							// indicator.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						endTime = "";
						vos = null;
						handler.sendEmptyMessage(GHF.RoadBookManEnum.ADD_NUM.v);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}

				}.execute(new Void[] { null, null, null });
			}
		});
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Stores the filters, clears vos, makes a new dialog and footer, then queues a query; rbstate,
	 * type and num are not stored.
	 */
	public void searchRefresh(Context context, String times, String provinces, String themes, int rbstate, int type, String endTime, int num) {
		this.context = context;
		vos = null;
		this.times = times;
		this.provinces = provinces;
		this.themes = themes;
		this.endtime = endTime;
		dialog = new IceLoadingDialog(getActivity());
		vFootView = LayoutInflater.from(context).inflate(R.layout.layout_list_empty_item, null);
		System.out.println("[[[[[[[[[[[[[::::::" + times + "地区：：" + provinces + "主题" + themes);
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

		rows = new ArrayList<RouteBookVoRow>();
		if (vos == null && vos.size() < 0) {
			return;
		}
		// Pairs items two to a row: 5 items give i = 0, 2, 4, three rows, and the last row has
		// only a left item.
		for (int i = 0; i < vos.size(); i += 2) {
			RouteBookVoRow routeBookVoRow = new RouteBookVoRow();
			routeBookVoRow.setItemLeft(vos.get(i));
			if ((i + 1) < vos.size()) {
				routeBookVoRow.setItemRight(vos.get(i + 1));
			}
			rows.add(routeBookVoRow);
		}
		adapter.setData(rows);
	}

	@Override
	public void removeItem(RoadBookVo routeBookVo) {
		// Removes the item from the flat list and rebuilds the rows; does nothing before the first
		// page has loaded.
		if (vos != null) {
			vos.remove(routeBookVo);
			freshData();
		}
	}

	@Override
	public void enableTitleListener() {

	}

}
