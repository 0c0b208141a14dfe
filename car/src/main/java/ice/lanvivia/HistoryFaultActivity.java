/*
 * Shows the user's fault-code history as a list of days, each with its own inner list of codes and
 * counts. onCreate asks FaultCodeService for a first page of 15. Every reply reaches the handler
 * as message 1, and a later page is requested whenever scrolling stops, until a short or empty
 * page marks the end. The handler keeps the last item's time and code as the cursor for the next
 * request, and groups records into a map keyed by the record's time string. FaultListAdapter sorts
 * those keys newest first and builds a nested ListView per day, whose rows open
 * FaultCodeDetailActivity.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.FaultCodeService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.FaultCodeCensusVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史故障主界面，由日期分组的故障码列表组成
 * 
 */
public class HistoryFaultActivity extends IceBaseActivity implements
		AbsListView.OnScrollListener {

	private ListView lvHistoryFaultCode;

	private View vFooter;

	private LayoutInflater inflater;

	private FaultListAdapter adapterFccvs;

	private IceHandler handler;

	private final int pageSize = 15;

	/**
	 * Becomes true on a page shorter than pageSize or an empty follow-up page; it stops
	 * onScrollStateChanged from requesting more.
	 */
	private boolean isLast = false;

	/**
	 * Time and code of the last record received, sent back as the cursor for the next page.
	 */
	private String lastTime;
	private String lastCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_history_fault, "历史故障-"
				+ LanviVia.getCurCarName());

		handler = new IceHandler(this) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (msg.arg1 == 1) {
						List<FaultCodeCensusVo> list = (List<FaultCodeCensusVo>) msg.obj;
						// With pageSize 15, a page of 9 removes the footer and ends paging, but
						// its 9 records are still grouped and shown.
						if (list.size() < pageSize) {
							lvHistoryFaultCode.removeFooterView(vFooter);
							isLast = true;
						}
						// The page's last record becomes the cursor for the next request.
						FaultCodeCensusVo lastVo = list.get(list.size() - 1);
						lastTime = lastVo.getSfcstime();
						lastCode = lastVo.getCode();

						Map<String, List<FaultCodeCensusVo>> map;
						if (msg.arg2 == 1) {
							// 加载更多时，沿用适配器中已有的数据
							map = adapterFccvs.getMap();
						} else {
							// A first-page reply starts an empty map, discarding any earlier
							// grouping.
							map = new HashMap<String, List<FaultCodeCensusVo>>();
						}
						// Records sharing a time string share a list; times 20140808, 20140808 and
						// 20140807 give two keys holding 2 and 1 records.
						for (FaultCodeCensusVo fcc : list) {
							List<FaultCodeCensusVo> flist = map.get(fcc
									.getSfcstime());
							if (flist == null) {
								flist = new ArrayList<FaultCodeCensusVo>();
								map.put(fcc.getSfcstime(), flist);
							}
							flist.add(fcc);
						}
						// Keys are rebuilt even when the same map object came back from getMap.
						adapterFccvs.setData(map);
					} else {
						// Failure or no data: on a follow-up page paging ends, while on the first
						// page the footer shows the no-data text instead.
						if (msg.arg2 == 1) {
							isLast = true;
							lvHistoryFaultCode.removeFooterView(vFooter);
						} else {
							isEmptyData();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		// 获取第一页历史故障码
		FaultCodeService.instance().getHistoryFaultCode(handler, 1, 15, null,
				"-1");
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		lvHistoryFaultCode = (ListView) this
				.findViewById(R.id.lv_history_fault_code);
		adapterFccvs = new FaultListAdapter();

		inflater = LayoutInflater.from(this);
		// The footer doubles as the loading indicator and as the place for the no-data message.
		vFooter = inflater.inflate(R.layout.list_load, null);
		// Added before setAdapter, since older Android versions reject addFooterView after an
		// adapter is set.
		lvHistoryFaultCode.addFooterView(vFooter);
		lvHistoryFaultCode.setAdapter(adapterFccvs);
	}

	@Override
	protected void initListener() {
		lvHistoryFaultCode.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动且未到最后一页时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLast) {
			// 查询下一页故障码
			vFooter.setVisibility(View.VISIBLE);
			// Logs the cursor about to be requested.
			LanviVia.pl(lastTime + "," + lastCode);

			// Sent on every stop of scrolling wherever the list is, as long as isLast is false.
			FaultCodeService.instance().getHistoryFaultCode(handler, 1,
					pageSize, lastTime, lastCode);
		}
	}

	/**
	 * 提示无数据
	 */
	private void isEmptyData() {
		// Writes into the footer's own text view, so the message appears where the loading row
		// was.
		TextView tvInfo = (TextView) vFooter.findViewById(R.id.textView1);
		tvInfo.setText("无任何故障码记录.");
	}

	/**
	 * 历史故障教录列表适配器 根据日期分组来显示
	 * 
	 */
	private class FaultListAdapter extends BaseAdapter {

		// key为时间
		private Map<String, List<FaultCodeCensusVo>> fccvMap;
		// key的集合
		private List<String> keys;

		@Override
		public int getCount() {
			// One row per day, so the count is the number of keys, 0 before the first setData.
			return keys == null ? 0 : keys.size();
		}

		@Override
		public Object getItem(int position) {
			return keys == null ? null : keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(
					R.layout.layout_list_fault_code_census_item, null);

			String key = keys.get(position);
			
			// 故障日期
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			// 20140808 -> 2014年8月8日
			tvTime.setText(IET.ins().format(key, "yyyyMMdd",
					"yyyy年M月d日"));

			// 显示当前时间的故障码列表
			ListView lvFaultCode = (ListView) convertView
					.findViewById(R.id.lv_fault_code);
			// Each day's row gets its own adapter over that day's records, rebuilt each time the
			// outer row is drawn.
			lvFaultCode.setAdapter(new IceBaseAdapter<FaultCodeCensusVo>(fccvMap.get(key)) {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (!isEmpty()) {
						convertView = inflater.inflate(
								R.layout.layout_list_fault_code_item, null);
						final FaultCodeCensusVo fccv = (FaultCodeCensusVo) getItem(position);
						// The record is stored as the view's tag and read back from the clicked
						// view in the listener.
						convertView.setTag(fccv);
						
						if (fccv != null) {
							convertView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FaultCodeCensusVo vo = (FaultCodeCensusVo) v
													.getTag();

											Intent intent = new Intent();
											intent.setClass(
													HistoryFaultActivity.this,
													FaultCodeDetailActivity.class);
											intent.putExtra("faultCode", vo);
											HistoryFaultActivity.this
													.startActivity(intent);
										}
									});
							// 故障码
							TextView tvCode = (TextView) convertView
									.findViewById(R.id.tv_fault_code);
							tvCode.setText(fccv.getCode());
							// 次数
							TextView tvTimes = (TextView) convertView
									.findViewById(R.id.tv_num);
							// The count goes through StringFormatUtils with argument 0 before "次"
							// is appended.
							tvTimes.setText(StringFormatUtils.instance().format(
									fccv.getNum(), 0)
									+ "次");
						}
					} else {
						convertView = inflater.inflate(
								R.layout.layout_list_empty_item, null);
					}
					return convertView;
				}
			});
			setListViewHeight(lvFaultCode);
			
			return convertView;
		}

		public Map<String, List<FaultCodeCensusVo>> getMap() {
			return fccvMap;
		}

		/**
		 * 根据map里的key来排序，最后改变列表
		 * 
		 * @param fccvMap
		 */
		public void setData(Map<String, List<FaultCodeCensusVo>> fccvMap) {
			// Keys are copied out of the map so they can be sorted without touching it.
			this.keys = new ArrayList<String>( fccvMap.keySet());
			this.fccvMap = fccvMap;
			// 排序
			Collections.sort(keys);
			// 倒转集合，让时间最近的放到最前
			Collections.reverse(keys);
			// 通知改变列表
			notifyDataSetChanged();
		}

	}

}
