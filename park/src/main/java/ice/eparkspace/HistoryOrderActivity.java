/*
 * Shows a paged list of past orders in one of two modes picked by radio buttons: type -1 queries
 * rented-park orders, and any other id queries orders for the user's own parks. Requests and
 * replies both pass through the handler. A QUERY_* message calls OrderInfoService with the
 * lastTime cursor, the handler and the matching *_RESULT code. Handling that result appends the
 * page, moves the cursor and refreshes the adapter. A scroll listener sends the next QUERY_*
 * message when the footer row is reached, and a tapped row opens HistoryOrderDetailActivity.
 */
package ice.eparkspace;

import android.app.Activity;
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

import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.mylistenter.IceRadioButtonChangedListener;
import ice.eparkspace.myview.IceRadioButtons;
import ice.eparkspace.service.OrderInfoService;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.HistoryOrderVo;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.List;

/**
 * 历史订单
 */
public class HistoryOrderActivity extends Activity {
	private LayoutInflater inflater;
	private IceRadioButtons irbHistoryOrderType;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private ListView lvHistoryOrder;
	private BaseAdapter adapterHistoryOrder;
	private boolean isLast = false;//标识，是否是最底部
	/**
	 * Set only when a reply does not have arg1 equal to 1. It switches the placeholder row from
	 * the loading text to the no-orders text.
	 */
	private boolean hisOrderLoaded = false;
	/**
	 * Null means no page has arrived yet for the current mode. While it is null, the adapter shows
	 * one placeholder row instead of orders.
	 */
	private List<HistoryOrderVo> hisOrders = null;
	/**
	 * Paging cursor: the start time of the last order loaded. It is sent with each query and reset
	 * to empty when the mode changes.
	 */
	private String lastTime = "";
	private int type = -1;//查询历史订单还是车位订单
	private View footView;//列表尾部的提示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_history_order, R.string.ep_his_order);
		this.inflater = LayoutInflater.from(this);
		this.irbHistoryOrderType = (IceRadioButtons) findViewById(R.id.irb_histroy_order_type);
		this.irbHistoryOrderType.setButtons(GlobalTypes.HISTORY_ORDER_TYPE, -1);
		this.irbHistoryOrderType.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {
			@Override
			public void onCheckChanged(SimpleTypeVo itemType) {
				// A mode switch drops the loaded orders and the cursor, so the next query starts
				// over. The adapter is refreshed so the placeholder row shows at once.
				hisOrders = null;
				lastTime = "";
				adapterHistoryOrder.notifyDataSetChanged();
				// The footer is removed and then added again, so one copy is present whether or
				// not an earlier short page had removed it. It stays hidden until the new mode's
				// first page arrives.
				lvHistoryOrder.removeFooterView(footView);
				type = itemType.getId();
				lvHistoryOrder.addFooterView(footView);
				footView.setVisibility(View.GONE);
				if(type == -1){
					handler.sendEmptyMessage(GHF.HistoryOrderEnum.QUERY_RENTPARK_ORDER.v);
				} else {
					handler.sendEmptyMessage(GHF.HistoryOrderEnum.QUERY_MYPARK_ORDER.v);
				}
			}
		});
		this.dialog = new IceLoadingDialog(this);
		this.handler = new IceHandler(this, dialog){
			@Override
            public void handleMessage(Message msg) {
				super.handleMessage(msg);
	            // msg.what is mapped back to the enum. The QUERY cases start a request. The RESULT
	            // cases take its reply, where msg.obj holds the list of orders and arg1 is 1 on
	            // success.
	            switch (GHF.HistoryOrderEnum.valueOf(msg.what)) {
	                case QUERY_RENTPARK_ORDER:
	                	OrderInfoService.instance().getHistoryOrders(
	                			"获取历史订单中,请稍候...",HistoryOrderActivity.this.handler,
	                			GHF.HistoryOrderEnum.QUERY_RENTPARK_ORDER_RESULT.v,lastTime);
		                    break;
	                case QUERY_RENTPARK_ORDER_RESULT:
	                	if(msg.arg1 == 1){
	                		if (hisOrders == null) {
	                			footView.setVisibility(View.VISIBLE);
	                			hisOrders = (List<HistoryOrderVo>) msg.obj;
		                		// A page shorter than 15 orders is taken as the last one, so the
		                		// footer is removed. A full page of 15 keeps the footer as the
		                		// trigger for the next load.
		                		if(hisOrders.size() < 15){
	                				lvHistoryOrder.removeFooterView(footView);//移除list的尾部，显示不到15个订单不显示
	                			}
	                		} else {
	                			List<HistoryOrderVo> tempLs = (List<HistoryOrderVo>) msg.obj;
	                			if(tempLs.size() < 15){
	                				lvHistoryOrder.removeFooterView(footView);//移除list的尾部，显示不到15个订单不显示
	                			}
	                			hisOrders.addAll(tempLs);
	                		}
	                		// The cursor is taken from the last element of the combined list, so
	                		// the next request follows everything already shown.
	                		lastTime = hisOrders.get(hisOrders.size()-1).getIndent().getIstarttime();
	                	} else {
	                		// A reply without arg1 == 1 ends paging. isLast blocks further
	                		// scroll-triggered loads, and the footer is removed.
	                		isLast = true;
	                		hisOrderLoaded = true;
	                		lvHistoryOrder.removeFooterView(footView);//移除list的尾部
	                	}
	                    adapterHistoryOrder.notifyDataSetChanged();
	                    dialog.dismiss();
		                break;
	                case QUERY_MYPARK_ORDER:
	                	OrderInfoService.instance().getParkOrders(
	                			"获取车位订单中,请稍候...",HistoryOrderActivity.this.handler,
	                			GHF.HistoryOrderEnum.QUERY_MYPARK_ORDER_RESULT.v,lastTime);
		                    break;
	                case QUERY_MYPARK_ORDER_RESULT:
	                	if(msg.arg1 == 1){
	                		if (hisOrders == null) {
	                			footView.setVisibility(View.VISIBLE);
	                			hisOrders = (List<HistoryOrderVo>) msg.obj;
	                			if(hisOrders.size() < 15){
	                				lvHistoryOrder.removeFooterView(footView);//移除list的尾部
	                			}
	                		} else {
	                			List<HistoryOrderVo> tempLs = (List<HistoryOrderVo>) msg.obj;
	                			if(tempLs.size() < 15){
	                				lvHistoryOrder.removeFooterView(footView);//移除list的尾部
	                			}
	                			hisOrders.addAll(tempLs);
	                		}
	                		lastTime = hisOrders.get(hisOrders.size()-1).getIndent().getIstarttime();
	                	} else {
	                		isLast = true;
	                		hisOrderLoaded = true;
	                		lvHistoryOrder.removeFooterView(footView);//移除list的尾部
	                	}
	                    adapterHistoryOrder.notifyDataSetChanged();
	                    dialog.dismiss();
		                break;
	                default:
	                	break;
	            }
            }
		};
		
		this.lvHistoryOrder = (ListView) findViewById(R.id.lv_history_order);
		this.adapterHistoryOrder = new BaseAdapter() {
			public long getItemId(int position) {
				return position;
			}
			public Object getItem(int position) {
				return hisOrders == null ? null : hisOrders.get(position);
			}
			public int getCount() {
				// With nothing loaded the count is 1, not 0, so the list always has a row to carry
				// the loading or no-orders message.
				return hisOrders == null ? 1 : hisOrders.size();
			}
			public View getView(int position, View convertView, ViewGroup parent) {
				View liView = null;
				if (hisOrders != null) {
					liView = inflater.inflate(R.layout.layout_list_history_order_item, null);
					HistoryOrderVo vo = hisOrders.get(position);
					if (vo != null) {
						// The order is stored on the row view, so showHistoryOrderInfo can read it
						// back from the clicked view.
						liView.setTag(vo);
						TextView tempView = (TextView) liView.findViewById(R.id.car_code);
						// In rented-park mode only the plate is shown. In the other mode the plate
						// is prefixed with the renter's name, or with the mobile phone when the
						// name is null or empty, as name-plate.
						if (type == -1) {
							tempView.setText(vo.getCarcode());
						} else {
							if(vo.getUser().getUname() != null && vo.getUser().getUname().length() > 0){
								tempView.setText(vo.getUser().getUname()+"-"+vo.getCarcode());
							} else {
								tempView.setText(vo.getUser().getMobilePhone()+"-"+vo.getCarcode());
							}
							
						}
						
						tempView = (TextView) liView.findViewById(R.id.order_time);
						// The start time arrives as yyyyMMddHHmmss and is shown as month-day
						// hour:minute.
						String temp = TimeFactory.instance().format(vo.getIndent().getIstarttime(), "yyyyMMddHHmmss", "MM-dd HH:mm");
						tempView.setText(temp);
						tempView = (TextView) liView.findViewById(R.id.order_state);
						tempView.setText(vo.getStateCN());
						tempView = (TextView) liView.findViewById(R.id.park_name);
						tempView.setText(vo.getName());
						tempView = (TextView) liView.findViewById(R.id.park_type);
						tempView.setText(vo.getParkTypeCN());
						tempView = (TextView) liView.findViewById(R.id.park_price);
						tempView.setText(vo.getCost());
						tempView = (TextView) liView.findViewById(R.id.rent_long_time);
						tempView.setText(vo.getRenttimelong());
						tempView = (TextView) liView.findViewById(R.id.order_money);
						tempView.setText(StringFormatUtils.instance().format(vo.getIndent().getMoney(), 2));
					}
				} else {
					liView = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
					TextView tvEmptyData = ((TextView) liView.findViewById(R.id.empty_data));
					tvEmptyData.setText(hisOrderLoaded ? "没有任何订单信息" : "加载历史订单中,请稍候...");
				}
				return liView;
			}
		};
		// The footer reuses the empty-item layout with a load-more message. It is added before
		// setAdapter and stays hidden until a first page arrives.
		this.footView=inflater.inflate(R.layout.layout_ep_list_empty_item, null);
		footView.setVisibility(View.GONE);
		TextView tvEmptyData = ((TextView) footView.findViewById(R.id.empty_data));
		tvEmptyData.setText("加载更多历史订单中,请稍候...");
		this.lvHistoryOrder.addFooterView(footView);
		this.lvHistoryOrder.setAdapter(this.adapterHistoryOrder);
		this.lvHistoryOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastVisibleIndex = 0;
			public void onScrollStateChanged(AbsListView view, int scrollState) {
	            // 当不滚动时
	            if (!isLast && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	                // 判断是否滚动到底部
	                if (lastVisibleIndex == adapterHistoryOrder.getCount()) {
	                	if(type == -1){
		                	handler.sendEmptyMessage(GHF.HistoryOrderEnum.QUERY_RENTPARK_ORDER.v);
	                	} else {
	                		handler.sendEmptyMessage(GHF.HistoryOrderEnum.QUERY_MYPARK_ORDER.v);
	                	}
	                }
	            }
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		//加载查询历史订单
		this.handler.sendEmptyMessage(GHF.HistoryOrderEnum.QUERY_RENTPARK_ORDER.v);
	}
	
	/**查看历史订单详情*/
	public void showHistoryOrderInfo(View v){
		// The tag is the HistoryOrderVo set by getView. The current mode goes along as "type" so
		// the detail screen can choose which rows to show.
		HistoryOrderVo vo = (HistoryOrderVo) v.getTag();
		Intent itt = new Intent();
		itt.putExtra("historyOrderInfo", vo);
		itt.putExtra("type", type);
		itt.setClass(this, HistoryOrderDetailActivity.class);
		startActivity(itt);
	}
}
