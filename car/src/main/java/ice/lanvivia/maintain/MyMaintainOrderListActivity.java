/*
 * Shows the signed-in user's maintenance orders in a list that a popup of four filter buttons can
 * narrow. Each filter button and every onResume send the current type and payState to
 * MaintianOrderService with the handler and the GET_MY_ORDERS code. The handler then closes the
 * loading dialog and fills the adapter, or shows a no-orders text. Tapping a row opens
 * MyMaintainOrderActivity with that order's oid under the "pk" extra.
 */
package ice.lanvivia.maintain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.OrderMaintainVo;
import ice.lanvivia.utils.IET;

import java.util.List;

public class MyMaintainOrderListActivity extends IceBaseActivity {

	private ListView lvOrders;
	private IceBaseAdapter<OrderMaintainVo> adapter;
	private TextView empty;
	private LayoutInflater inflater;
	
	private Button btnFilterToggle;
	private LinearLayout filterContainer;
	//查询相关变量
	private int type = -1,payState = -1;	//不限
	
	private PopupWindow popFilter; // 订单类型弹选
	private Button btnPopUnlimit,btnPopUnFinished,btnPopUnPay,btnPopFinished;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_r_my_maintain_order_list,
				R.string.maintain_my_order_list);
		inflater = LayoutInflater.from(this);
		init(this);
		dialog = new IceLoadingDialog(this);
		// The handler reads adapter, which is only assigned in initListener, so a reply that
		// arrives before then would fail.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.MaintainOrderEnum.valueOf(msg.what)) {
				case GET_MY_ORDERS:
					MyMaintainOrderListActivity.this.dialog.dismiss();
					// arg1 of 1 marks a successful load, with the order list in obj. Any other
					// value leaves the current data and only changes the empty-view text.
					if(msg.arg1 == 1){
						adapter.setData((List<OrderMaintainVo>) msg.obj);
					}
					else
					{
						empty.setText("无订单信息");
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	protected void initUI() {
		empty = (TextView) findViewById(R.id.empty);
		lvOrders = (ListView) findViewById(R.id.mr_lv_my_order_list);
		lvOrders.setEmptyView(empty);
		btnFilterToggle = (Button) findViewById(R.id.mr_my_order_list_btn_filter);
		filterContainer = (LinearLayout) findViewById(R.id.mr_my_order_list_container);
		
		initFilterPop();
	}

	public void initFilterPop() {
		// The popup view is inflated without a parent, so the popup alone sizes it: full width and
		// its content's height.
		View view = inflater.inflate(R.layout.layout_pop_order_filter, null);
		btnPopUnlimit = (Button) view
				.findViewById(R.id.pop_order_filter_unlimit);
		btnPopUnFinished = (Button) view
				.findViewById(R.id.pop_order_filter_unfinished);
		btnPopUnPay = (Button) view
				.findViewById(R.id.pop_order_filter_unpay);
		btnPopFinished = (Button) view
				.findViewById(R.id.pop_order_filter_finished);
		popFilter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popFilter.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.transparent));
	}
	
	@Override
	protected void initListener() {
		// One listener serves all four popup buttons and tells them apart by view id.
		View.OnClickListener filterClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanking the empty text and clearing the list hides the previous result and any
				// earlier no-orders message while the new query loads.
				empty.setText("   ");
				adapter.setData(null);
				switch (v.getId()) {
				case R.id.pop_order_filter_unlimit:
					btnFilterToggle.setText("不限");
					//查询所有订单
					type = -1;payState = -1;
					break;
				case R.id.pop_order_filter_unpay:
					btnFilterToggle.setText("待付款");
					// Unpaid is type 1 with payState 0. Unfinished is type 1 with payState 1, and
					// finished is type 2 with payState 1.
					type = 1;payState = 0;
					break;
				case R.id.pop_order_filter_unfinished:
					btnFilterToggle.setText("待完成");
					type = 1;payState = 1;
					break;
				case R.id.pop_order_filter_finished:
					btnFilterToggle.setText("已完成");
					type = 2;payState = 1;
					break;
				}
				MaintianOrderService.instance().getMyOrderList("加载预约列表中...", handler, GHF.MaintainOrderEnum.GET_MY_ORDERS.v, LanviVia.getUserId_2(), type,payState);
				popFilter.dismiss();
			}
		};
		btnPopUnlimit.setOnClickListener(filterClick);
		btnPopUnFinished.setOnClickListener(filterClick);
		btnPopUnPay.setOnClickListener(filterClick);
		btnPopFinished.setOnClickListener(filterClick);
		
		lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row position maps straight to the adapter's data, so vo belongs to the row
				// that was tapped.
				OrderMaintainVo vo = adapter.getItemVo(arg2);
				Intent intent = new Intent($this, MyMaintainOrderActivity.class);
				intent.putExtra("pk", vo.getOid());
				startActivity(intent);
			}
		});
		btnFilterToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popFilter.isShowing()) {
					popFilter.dismiss();
				} else {
					popFilter.showAsDropDown(filterContainer);
				}
			}
		});
		adapter = new IceBaseAdapter<OrderMaintainVo>() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// A new row view is built only when no recycled one is given. Its child views are
				// looked up once and kept in a ViewHolder stored as the row's tag.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.layout_list_mr_my_order_item, null);
					ViewHolder holder = new ViewHolder();
					holder.tvComboName = (TextView) convertView
							.findViewById(R.id.list_my_order_combo_name);
					holder.tvComboPrice = (TextView) convertView
							.findViewById(R.id.list_my_order_combo_price);
					holder.tvOderTime = (TextView) convertView
							.findViewById(R.id.list_my_order_date);
					holder.tvRepairFactoryName = (TextView) convertView
							.findViewById(R.id.list_my_order_repair_factory);
					holder.tvOrderStauts = (TextView) convertView
							.findViewById(R.id.list_my_order_status_text);
					holder.rlOrderStauts = (RelativeLayout) convertView
							.findViewById(R.id.list_my_order_status_color);
					convertView.setTag(holder);
				}
				ViewHolder holder = (ViewHolder) convertView.getTag();
				OrderMaintainVo vo = getItemVo(position);
				if (vo != null) {
					holder.tvComboName.setText(vo.getCname());
					holder.tvComboPrice.setText("￥" + vo.getMoney());
					// The start time is zero-padded to four digits so the joined string fits
					// yyyyMMddHHmm. For example, 930 becomes "0930", which reads as 09:30. If the
					// formatted result is null, the text view keeps whatever it showed before,
					// which matters for recycled rows.
					String time = vo.getOdate() + "" + String.format("%04d", vo.getOtimestart());
					time = IET.instance().format(time, "yyyyMMddHHmm", "yyyy年MM月dd日 HH:mm");
					if(time != null) holder.tvOderTime.setText(time);
					holder.tvRepairFactoryName.setText(vo.getRname());
					// Status is checked in order. Payment state 0 wins (red, unpaid), then handle
					// state 5 (blue, finished), and anything else is yellow, unfinished.
					if (vo.getPaystate() == 0) {
						holder.tvOrderStauts.setText("待付款");
						holder.rlOrderStauts.setBackgroundColor(getResources().getColor(R.color.red));
					} else if (vo.getHandlestat() == 5) {
						holder.tvOrderStauts.setText("已完成");
						holder.rlOrderStauts.setBackgroundColor(getResources().getColor(R.color.blue));
					} else {
						holder.tvOrderStauts.setText("待完成");
						holder.rlOrderStauts.setBackgroundColor(getResources().getColor(R.color.yellow));
					}
				}
				return convertView;
			}

			class ViewHolder {
				TextView tvComboName;
				TextView tvComboPrice;
				TextView tvOderTime;
				TextView tvRepairFactoryName;
				TextView tvOrderStauts;
				RelativeLayout rlOrderStauts;
			}

			@Override
			public int getCount() {
				// The data becomes null whenever a filter is chosen, so a null list must count as
				// zero rows.
				return getDatas() == null ? 0 : getDatas().size();
			}
		};
		lvOrders.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded every time the screen comes back to the front, which picks up
		// changes made on the detail screen.
		MaintianOrderService.instance().getMyOrderList("加载预约列表中...", handler, GHF.MaintainOrderEnum.GET_MY_ORDERS.v, LanviVia.getUserId_2(), type,payState);
	}
}
