/*
 * Lists the orders of one parking spot and summarises them as total count, income from finished
 * orders, and finished and cancelled counts with their percentages. Each onResume posts message 0,
 * which asks OrderInfoService to load the orders for parkVo's id, with reply code 1. Message 1
 * with arg1 equal to 1 carries the list, and any other arg1 clears it. The adapter shows one row
 * per order, or a single placeholder row while the list is null. Tapping a row opens
 * OrderInfoActivity with the order kept in that row's tag.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.service.OrderInfoService;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.ParkOrderVo;
import ice.eparkspace.vo.ParkVo;

import java.util.List;

public class ParkOrderActivity extends Activity {
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	private ListView lvParkOrders;
	private BaseAdapter adapterParkOrders;
	
	private TextView tvOrderCount;
	private TextView tvCostCount;
	private TextView tvFinishOrderCount;
	private TextView tvCancelOrderCount;
	
	/**
	 * These totals are recomputed from zero on every message 1.
	 */
	private int finishOrderCount;
	private int cancelOrderCount;
	private float costCount = 0f;
	
	private List<ParkOrderVo> orders;
	private ParkVo parkVo;
	
	
	/**
	 * Lets the placeholder row tell "still loading" apart from "loaded but no orders".
	 */
	private boolean ordersLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_park_order,R.string.ep_park_order);
		
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0: {
					//加载
					OrderInfoService.instance().getParkOrders("加载车位订单中,请稍候...", handler, 1, parkVo .getPid());
					break;
				}	
				case 1: {
					ordersLoaded = true;
					
					// Resetting here stops repeated loads, one per onResume, from adding to
					// earlier totals.
					costCount = 0f;
					finishOrderCount = 0;
					cancelOrderCount = 0;
					
					StringBuffer ocSb = new StringBuffer("订单总数：");
					if(msg.arg1 == 1) {
						orders = (List<ParkOrderVo>) msg.obj;
						ocSb.append(orders.size());
						for(ParkOrderVo order : orders) {
							// State 2 counts as finished and adds its money, state -1 counts as
							// cancelled, and any other state only counts toward the total. For
							// example, states 2, 2, -1, 0 with money 10 and 5 on the finished ones
							// give a total of 4, income 15.00, finished 2 (50%) and cancelled 1
							// (25%).
							if(order.getState() == 2) {
								finishOrderCount ++;
								costCount += order.getMoney();
							} else if(order.getState() == -1) {
								cancelOrderCount  ++;
							}
						}
					} else {
						 
						 orders = null;
						 ocSb.append(0);
					}
					ocSb.append(" 条");
					tvOrderCount.setText(ocSb.toString());
					
					StringBuffer ccSb = new StringBuffer("收入总额：￥");
					ccSb.append(StringFormatUtils.instance().format(costCount, 2));
					ccSb.append(" 元");
					tvCostCount.setText(ccSb.toString());
					
					StringBuffer fcSb = new StringBuffer("完成：");
					fcSb.append(finishOrderCount).append(" 条 ");
					// A positive count means orders holds at least one element, so orders.size()
					// is never zero in this division.
					if(finishOrderCount > 0) {
						float pfc = ((finishOrderCount * 1.0f)/ orders.size()) * 100f;
						fcSb.append(StringFormatUtils.instance().format(pfc)).append(" %");
					}
					tvFinishOrderCount.setText(fcSb.toString());
					
					
					StringBuffer cancelSb = new StringBuffer("取消：");
					cancelSb.append(cancelOrderCount).append(" 条 ");
					if(cancelOrderCount > 0) {
						float pfc = ((cancelOrderCount * 1.0f)/ orders.size()) * 100f;
						cancelSb.append(StringFormatUtils.instance().format(pfc)).append(" %");
					}
					tvCancelOrderCount.setText(cancelSb.toString());
					
					// Redraws the list after orders has been replaced or cleared.
					adapterParkOrders.notifyDataSetChanged();
					dialog.dismiss();
					break;
				}
				}
			}
			
		};
		
		lvParkOrders = (ListView) findViewById(R.id.lv_park_orders);
		adapterParkOrders = new BaseAdapter() {
			private LayoutInflater inflater = LayoutInflater.from(ParkOrderActivity.this);
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return orders == null ? null : orders.get(position);
			}
			
			@Override
			public int getCount() {
				// A null list yields one placeholder row, while an empty non-null list yields no
				// rows at all.
				return orders == null ? 1 : orders.size();
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView = null;
				if(orders != null) {
					itemView = inflater.inflate(R.layout.layout_list_order_item,null);
					ParkOrderVo vo = orders.get(position);
					// orderInfo reads this tag back. Placeholder rows carry no tag, so orderInfo
					// ignores them.
					itemView.setTag(vo);
					if(vo != null ){
						TextView tvCost = (TextView) itemView.findViewById(R.id.cost);
						tvCost.setText(StringFormatUtils.instance().format(vo.getMoney(), 2) + " " + 
								getResources().getString(R.string.ep_unit_yuan));
						TextView tvOrderName = (TextView) itemView.findViewById(R.id.order_name);
						tvOrderName.setText(vo.getRentName() + "-" + vo.getCarCode());
						TextView tvOrderTime = (TextView) itemView.findViewById(R.id.order_time);
						// The start time is parsed with the pattern yyyyMMddHHmmss and shown as
						// MM-dd HH:mm.
						tvOrderTime.setText(TimeFactory.instance().format(vo.getIstarttime(), "yyyyMMddHHmmss", "MM-dd HH:mm" ));
						TextView tvOrderState = (TextView) itemView.findViewById(R.id.order_state);
						tvOrderState.setText(vo.getStateCN());
						TextView tvOrderLongTime = (TextView) itemView.findViewById(R.id.order_long_time);
						tvOrderLongTime.setText(vo.getRentTimeLong());
					}
				} else {
					itemView = inflater.inflate(R.layout.layout_ep_list_empty_item,null);
					TextView tv = (TextView) itemView.findViewById(R.id.empty_data);
					// The placeholder reads "no order information" once a load has finished, and
					// "loading" before that.
					tv.setText(ordersLoaded ? "没有任何订单信息." : "加载车位订单中..." );
				}
				return itemView;
			}
			
		};
		lvParkOrders.setAdapter(adapterParkOrders);
		
		tvCostCount = (TextView) findViewById(R.id.cost_count);
		tvOrderCount = (TextView) findViewById(R.id.order_count);
		tvFinishOrderCount = (TextView) findViewById(R.id.finish_order_count);
		tvCancelOrderCount = (TextView) findViewById(R.id.cancel_order_count);
		
		parkVo = (ParkVo) getIntent().getSerializableExtra("ParkInfo");
		if(parkVo == null) {
			finish();
		}
	}
	

	public void orderInfo(View v) {
		ParkOrderVo vo = (ParkOrderVo) v.getTag();
		if(vo != null) {
			Intent intent = new Intent();
			intent.setClass(this, OrderInfoActivity.class);
			intent.putExtra("parkOrderInfo", vo);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list and totals after returning from the detail
		// screen.
		handler.sendEmptyMessage(0);
	}
}
