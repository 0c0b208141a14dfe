/*
 * Shows battery working-condition records in a list that loads more pages as the user scrolls to
 * the end. Every request goes through the handler. A QUERY_DIANPING_DATA message asks
 * BigDataService for a page of 15 rows after the cursor in time. The result message fills or
 * extends dps, moves time to the last row's value and refreshes the adapter. The scroll listener
 * posts the next query when the last visible position reaches the footer. The footer is removed
 * once a short page or a failed result shows there is nothing more to load.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.DianPingVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.TimeFactory;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.List;

/**
 * 大数据服务_电瓶工况
 * 
 */
public class DianpingInfoActivity extends IceBaseActivity {
	private LayoutInflater inflater;
	// 电瓶工况数据
	private List<DianPingVo> dps;
	private ListView lvDianpings;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private BaseAdapter adapterDianPingData;
	private BigDataService bSer = BigDataService.instance();
	// 电瓶工况分页使用
	private boolean isLast = false;
	/**
	 * Paging cursor. It is empty for the first request, and after each successful result it holds
	 * the time of the last loaded row, which the next dianPing call sends.
	 */
	private String time = "";
	// 底部
	private View footView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_dianpinggongkuang_info,
				R.string.bdata_dianpinggongkuang);
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		// The paging state (dps, time and footView) is changed only inside this handler, so
		// requests and their results are handled one message at a time.
		handler = new IceHandler(this, dialog) {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.DianPingEnum.valueOf(msg.what)) {
				case QUERY_DIANPING_DATA:
					// Sends the current cursor and a page size of 15, and tells the service to
					// reply with QUERY_DIANPING_DATA_RESULT, which is handled in the case below.
					bSer.dianPing("正在获取数据,请稍候...", handler,
							GHF.DianPingEnum.QUERY_DIANPING_DATA_RESULT.v, time,
							15);
					break;
				case QUERY_DIANPING_DATA_RESULT:
					dialog.dismiss();
					// arg1 == 1 marks success. arg2 == 0 marks the first page, which replaces the
					// list and attaches the adapter, while any other arg2 appends to the rows
					// already loaded.
					if (msg.arg1 == 1 && msg.obj != null) {
						footView.setVisibility(View.VISIBLE);
						if (msg.arg2 == 0) {
							dps = (List<DianPingVo>) msg.obj;
							lvDianpings.setAdapter(adapterDianPingData);
						} else {
							List<DianPingVo> tmps = (List<DianPingVo>) msg.obj;
							dps.addAll(tmps);
							// 如果tmps为空或不足15,代表到尽头,把底部隐藏
							if (tmps == null || tmps.size() < 15) {
								footView.setVisibility(View.GONE);
								lvDianpings.removeFooterView(footView);
							}
						}
						// Example: if the last loaded row has time T, the next scroll request
						// sends T as the cursor, so each page continues from where the list ends.
						time = dps.get(dps.size() - 1).getTime();
						adapterDianPingData.notifyDataSetChanged();
					} else {
						// 如果为失败,隐藏底部
						lvDianpings.removeFooterView(footView);
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		SysApplication.getInstance().add(this);
		// Starts the first page while time is still empty.
		handler.sendEmptyMessage(GHF.DianPingEnum.QUERY_DIANPING_DATA.v);
	}

	@Override
	protected void initUI() {
		lvDianpings = (ListView) findViewById(R.id.lv_dianpings);
		// 添加底部
		footView = inflater.inflate(R.layout.layout_list_empty_item, null);
		// The footer starts hidden and becomes visible only after a successful result, and it
		// serves as the loading hint while a later page is fetched.
		footView.setVisibility(View.GONE);
		TextView ftContent = (TextView) (footView
				.findViewById(R.id.empty_data));
		ftContent.setText("加载历史数据中,请稍候...");
		lvDianpings.addFooterView(footView);
	}

	@Override
	protected void initListener() {
		lvDianpings.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println(lastVisibleIndex + ","
						+ adapterDianPingData.getCount());
				// 当不滚动时
				if (!isLast && (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
					// 判断是否滚动到底部
					if (lastVisibleIndex == adapterDianPingData.getCount()) {
						// lastVisibleIndex also counts the footer, so it equals the adapter count
						// only when the footer row is on screen. Example: 15 rows fill positions 0
						// to 14 and the footer sits at 15, so scrolling to it gives 15 ==
						// getCount() and requests the next page.
						handler.sendEmptyMessage(GHF.DianPingEnum.QUERY_DIANPING_DATA.v);
					}
				}

			}

			private int lastVisibleIndex = 0;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the last visible row in the ListView, footer included. It is updated
				// on every scroll and read when scrolling stops.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		adapterDianPingData = new BaseAdapter() {
			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return dps == null ? null : dps.get(position);
			}

			public int getCount() {
				// Before any data has loaded, the adapter reports one row so that getView can show
				// the empty placeholder instead of a blank list.
				return dps == null ? 1 : dps.size();
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View v;
				if (dps != null) {
					// A new view is inflated for every row, and convertView is not reused.
					v = inflater.inflate(R.layout.layout_list_dianping_item,
							null);
					DianPingVo dp = dps.get(position);
					if (dp != null) {
						v.setTag(dp);
						TextView tvDataTime = (TextView) v
								.findViewById(R.id.tv_dianping_left);
						TextView tvUsedTime = (TextView) v
								.findViewById(R.id.tv_dianping_center);
						TextView tvPercentage = (TextView) v
								.findViewById(R.id.tv_dianping_right);
						String conDataTime = TimeFactory.instance().format(
								dp.getTime(), "yyyyMMddHHmmss",
								"yyyy-MM-dd HH:mm:ss");
						tvDataTime.setText(conDataTime);
						String conUsedTime = IET.ins()
								.format(dp.getTimeLong(), 1000L);
						tvUsedTime.setText(conUsedTime);
						// 最后一项不显示百分比
						if (position == (dps.size() - 1)) {
							tvPercentage.setText("");
						} else {
							// The percentage is formatted with no decimal places and parsed as an
							// int to choose the sign and colour. A positive value shows "+n%" in
							// red, a negative value shows "-n%" in line_green using its absolute
							// value, and zero shows "0%" in the layout's colour. Example: -3 gives
							// "-3%" in green.
							String percentStr = StringFormatUtils.instance()
									.format(dp.getPercentage(), 0);
							int percent = Integer.parseInt(percentStr);
							if (percent > 0) {
								tvPercentage.setText("+" + (Math.abs(percent))
										+ "%");
								tvPercentage.setTextColor(getResources()
										.getColor(R.color.red));
							} else if (percent < 0) {
								tvPercentage.setText("-" + (Math.abs(percent))
										+ "%");
								tvPercentage.setTextColor(getResources()
										.getColor(R.color.line_green));
							} else if (percent == 0) {
								tvPercentage.setText(Math.abs(percent) + "%");
							}

						}

					}
				} else {
					v = inflater.inflate(R.layout.layout_list_empty_item, null);
				}
				return v;
			}

		};
	}
}
