/*
 * Shows the full details of one past order handed over by HistoryOrderActivity, together with the
 * list mode it came from. The fields shared by all orders are filled in every case. The customer
 * and phone rows are shown only when type is 0. The rent-type and duration rows are shown only
 * when the order's ptype is 1.
 */
package ice.eparkspace;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.eparkspace.click.method.ParkMethod;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.HistoryOrderVo;

/**
 * 历史订单详情
 */
public class HistoryOrderDetailActivity extends ParkMethod {
	private TextView orderTime, orderState, orderUser, orderCarcode, parkType,
			parkAddr, communityName, rentType, rentLongTime, cost,userTel;
	private LinearLayout layoutOrderUser, layouRentType, layoutRentLongTime,layoutUserTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_history_order_detail,
				R.string.ep_history_order_detail);
		this.orderTime = (TextView) findViewById(R.id.order_time);
		this.orderState = (TextView) findViewById(R.id.order_state);
		this.orderUser = (TextView) findViewById(R.id.order_user);
		this.orderCarcode = (TextView) findViewById(R.id.order_carcode);
		this.parkType = (TextView) findViewById(R.id.park_type);
		this.parkAddr = (TextView) findViewById(R.id.park_addr);
		this.communityName = (TextView) findViewById(R.id.community_name);
		this.rentType = (TextView) findViewById(R.id.rent_type);
		this.rentLongTime = (TextView) findViewById(R.id.rent_long_time);
		this.cost = (TextView) findViewById(R.id.cost);
		this.userTel = (TextView) findViewById(R.id.user_tel);
		this.layoutOrderUser = (LinearLayout) findViewById(R.id.ll_order_user);
		this.layouRentType = (LinearLayout) findViewById(R.id.ll_rent_type);
		this.layoutRentLongTime = (LinearLayout) findViewById(R.id.ll_rent_long_time);
		this.layoutUserTel = (LinearLayout) findViewById(R.id.ll_user_tel);
		HistoryOrderVo vo = (HistoryOrderVo) getIntent().getSerializableExtra("historyOrderInfo");
		// The mode is read as a serialized Integer and unboxed. The list screen puts an int under
		// "type", which is boxed when stored in the extras.
		int type = (Integer) getIntent().getSerializableExtra("type");
		// For type 0 the customer is named by user name, falling back to the mobile phone when the
		// name is null or empty, and the phone row is shown too. For other types both rows keep
		// the visibility their layout gives them.
		if (type == 0) {
			String orderUserStr = vo.getUser().getUname();
			if(orderUserStr != null && orderUserStr.length() > 0){
				this.orderUser.setText(orderUserStr);
			} else {
				this.orderUser.setText(vo.getUser().getMobilePhone());
			}
			this.userTel.setText(vo.getUser().getMobilePhone());
			this.layoutOrderUser.setVisibility(View.VISIBLE);
			this.layoutUserTel.setVisibility(View.VISIBLE);
		}

		// The start time is converted from yyyyMMddHHmmss to a full date and time with seconds.
		this.orderTime.setText(TimeFactory.instance().format(
				vo.getIndent().getIstarttime(), "yyyyMMddHHmmss",
				"yyyy-MM-dd HH:mm:ss"));
		this.orderState.setText(vo.getStateCN());
		this.orderCarcode.setText(vo.getCarcode());
		this.parkType.setText(vo.getParkTypeCN());
		this.parkAddr.setText(vo.getPaddress());
		this.communityName.setText(vo.getAbbreviation());
		if (vo.getPtype() == 1) {
			this.rentType.setText(vo.getRentTypeCN());
			this.rentLongTime.setText(vo.getRenttimelong());
			this.layouRentType.setVisibility(View.VISIBLE);
			this.layoutRentLongTime.setVisibility(View.VISIBLE);
		}
		// The amount is shown as given, with the yuan sign appended. The list screen instead
		// passes it through StringFormatUtils.
		this.cost.setText(vo.getIndent().getMoney()+"元");
	}
}
