/*
 * Shows the summary of a maintenance order (package name, price, repair shop address and name,
 * booked date and time) and sends it through MaintianOrderService when the submit button is
 * pressed. The extras bundle is the shared state. onCreate reads it, or the saved state in its
 * place. onSaveInstanceState copies it back out, and the handler adds "oid" to it before moving
 * on. When orderType is 1, a new order is created and, on success, MaintainOrderPaymentActivity
 * opens. When it is 2, the existing order "oid" is resubmitted and, on success,
 * MyMaintainOrderActivity is brought back.
 */
package ice.lanvivia.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.MaintainCombo;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.utils.IET;

/**
 * 提交订单页面
 */
public class MaintainOrderSubmintActivity extends IceBaseActivity {

	/********************************* Local Variable *********************************/
	private Bundle bundle;
	private int orderType;				// 订单类型：1/提交新订单、2/重新提交订单
	private MaintainCombo combo;
	private RepairFactoryVo rfv;
	private String date;
	private String time;
	
	/********************************* Component *********************************/
	private TextView tvComboName;		// 套餐 name
	private TextView tvComboPrice;		// 套餐 price
	private TextView tvOrderAddr;		// 维修厂地址
	private TextView tvOrderTime;		// 预约时间
	private Button btnSubmit;			// 提交订单
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView
		new IceTitleManager($this, R.layout.activity_r_maintain_order_submit, R.string.maintian_order_submit);
		init(this);
		
		// get extras
		bundle = getIntent().getExtras();
		// A restored state replaces the intent extras; it carries the same keys because
		// onSaveInstanceState copies the whole bundle into it.
		if(savedInstanceState != null) bundle = savedInstanceState;
		// dialog
		dialog = new IceLoadingDialog(this);
		// handler
		handler = new IceHandler(this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.MaintainOrderEnum.valueOf(msg.what)) {
				case SUBMIT_ORDER:
					MaintainOrderSubmintActivity.this.dialog.dismiss();
					// arg1 equal to 1 marks success; obj is then cast to the new order's id as a
					// Long.
					if(msg.arg1 == 1){
						Long oid = (Long) msg.obj;
						Intent intent = new Intent();
						// The id is added to the incoming bundle, so the payment page gets combo,
						// rfv, date and time together with oid.
						bundle.putLong("oid", oid);
						intent.putExtras(bundle);
						intent.setClass($this, MaintainOrderPaymentActivity.class);
						startActivity(intent);
						// RESULT_OK lets the launching page know the order was placed before this
						// page closes.
						setResult(Activity.RESULT_OK);
						finish();
					}
					break;
				case SUBMINT_RE_ORDER:
					MaintainOrderSubmintActivity.this.dialog.dismiss();
					if(msg.arg1 == 1){
						Intent intent = new Intent($this, MyMaintainOrderActivity.class);
						intent.putExtra("pk", bundle.getLong("oid"));
						// 清空以前的activty
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				default:
					break;
				}
			};
		};
		
		// 获取参数
		orderType = bundle.getInt("orderType");
		combo = (MaintainCombo) bundle.getSerializable("combo");
		rfv = (RepairFactoryVo) bundle.getSerializable("rfv");
		// The date must stay in this pattern because onClick parses it back with the same pattern.
		date = bundle.getString("date");		// 日期格式：yyyy年MM月dd日
		time = bundle.getString("time");
		// 显示
		tvComboName.setText(combo.getCname());
		tvComboPrice.setText("￥" + combo.getMoney());
		tvOrderAddr.setText(rfv.getRadd() + "\n" + rfv.getRname());
		tvOrderTime.setText(date + " " + time);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putAll(bundle);
	}

	@Override
	protected void initUI() {
		tvComboName = (TextView) findViewById(R.id.mr_order_submit_combo_name);
		tvComboPrice = (TextView) findViewById(R.id.mr_order_submit_combo_price);
		tvOrderAddr = (TextView) findViewById(R.id.mr_order_submit_repair_factory_addr);
		tvOrderTime = (TextView) findViewById(R.id.mr_order_submit_order_time);
		btnSubmit = (Button) findViewById(R.id.mr_order_btn_submit);
	}

	@Override
	protected void initListener() {
		// 提交订单
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 日期格式化：yyyy年MM月dd日 -> yyyyMMdd
					long odate = Long.parseLong(IET.ins().format(date,"yyyy年MM月dd日","yyyyMMdd"));
					// 时长格式化：格式：hhmm
					String[] timeStr = time.split(":");
					// For example, "09:30" becomes "0930"; a time without a colon makes timeStr[1]
					// throw, which the catch below absorbs.
					String otime = timeStr[0] + timeStr[1];
					
					// Any orderType other than 1 or 2 sends no request.
					switch (orderType) {
					// 提交新订单
					case 1:
						MaintianOrderService.instance().submitOrder("订单提交中...", handler,
								GHF.MaintainOrderEnum.SUBMIT_ORDER.v, LanviVia.getUserId_2(),
								combo.getCid(), rfv.getRid(),
								odate, otime, LanviVia.getCurCid());
						break;
					// 提交重新订单
					case 2:
						MaintianOrderService.instance().submitReOrder("订单提交中...", handler,
								GHF.MaintainOrderEnum.SUBMINT_RE_ORDER.v,
								bundle.getLong("oid"), rfv.getRid(), odate, otime
								);
						break;
					default:
						break;
					}
					
				} catch (Exception e) {
					// Parse or split failures are only printed, so no request is sent.
					e.printStackTrace();
				}
			}
		});
	}
}
