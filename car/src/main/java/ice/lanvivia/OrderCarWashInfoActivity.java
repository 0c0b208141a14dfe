/*
 * Shows one car wash booking passed in the intent and lets the user act on it according to its
 * payment state. onCreate reads the booking and the merchant from the intent, then fills the
 * merchant fields by one of two routes: it queries the service, or it posts the passed merchant
 * straight to the handler. Every service reply arrives in the handler built by initDH, keyed by
 * GHF.CarWashInfoEnum. changeBtnState and the button listener branch on the same paystate values.
 * After a successful payment, or after the QR dialog closes, the booking is fetched again and the
 * button refreshed from the new paystate.
 */
package ice.lanvivia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.maintain.MaintainOrderPaymentActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarWashService;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.myvo.v5.OrderCarWashVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

public class OrderCarWashInfoActivity extends IceBaseActivity {
	private TextView tvCustomName;
	private TextView tvCustomAddr;
	private TextView tvCustomTel;
	private TextView tvCarcode;
	private TextView tvItem;
	private TextView tvOrderTime;
	private TextView tvOrderMoney;
	private TextView tvOrderDate;
	private Button btnOrder;
	private RepairFactoryVo cwVo;
	private OrderCarWashVo ocwVo;
	private IceTitleManager itm;
	/**
	 * Request code for the payment screen; onActivityResult matches on it to fetch the booking
	 * again.
	 */
	private final int PAY_REQUEST = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "userObj" carries the booking and "carWashInfo" the merchant, which may be absent.
		ocwVo = (OrderCarWashVo) getIntent().getSerializableExtra("userObj");
		cwVo = (RepairFactoryVo) getIntent().getSerializableExtra("carWashInfo");
		// Without a booking there is nothing to show, so the screen closes at once.
		if (ocwVo != null) {
			// The title's right-hand action deletes the booking after a confirm dialog; the
			// service reply comes back to the handler as DEL_RESULT.
			itm = new IceTitleManager($this, R.layout.activity_order_carwash_info, "预约洗车详情", R.string.del,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							KingAlertDialog alertDialog = new KingAlertDialog(OrderCarWashInfoActivity.this.$this);
							alertDialog.init("您确定要删除吗？", true, new KingAlertDialog.KingAlertOnclickListener(alertDialog) {

								@Override
								public void onClick(View v) {
									super.onClick(v);
									CarWashService.getInstance().delOrderCarWash("删除记录中,请稍候...",
											OrderCarWashInfoActivity.this.handler,
											GHF.CarWashInfoEnum.DEL_RESULT.v, ocwVo.getOcid());
								}
							}, true);
							alertDialog.show();
						}
					});
			// Hidden for now; changeBtnState shows it again only for paystate 0 or for values
			// other than 0, 1 and 2.
			this.itm.hideRight();
			super.init($this);

			// When no merchant was passed, it is fetched by the booking's customid. Otherwise the
			// passed merchant is posted as a QUERY_RESULT with arg1 = 1, so both routes fill the
			// fields through the same handler branch.
			if (cwVo == null) {
				MaintianOrderService.instance().queryRepairFactory("获取商户信息中,请稍候...", handler,
						GHF.CarWashInfoEnum.QUERY_RESULT.v, ocwVo.getCustomid());
			}
			else {
				Message msg = handler.obtainMessage(GHF.CarWashInfoEnum.QUERY_RESULT.v);
				msg.arg1 = 1;
				msg.obj = cwVo;
				handler.sendMessage(msg);
			}
		}
		else {
			OrderCarWashInfoActivity.this.finish();
		}
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each reply's what is mapped back to its enum constant; in every branch arg1 == 1
				// means success.
				switch (GHF.CarWashInfoEnum.valueOf(msg.what)) {
				case QUERY_RESULT:
					OrderCarWashInfoActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						RepairFactoryVo vo = (RepairFactoryVo) msg.obj;
						OrderCarWashInfoActivity.this.tvCustomName.setText(vo.getRname());
						OrderCarWashInfoActivity.this.tvCustomAddr.setText(vo.getRadd());
						OrderCarWashInfoActivity.this.tvCustomTel.setText(vo.getRtel());
					}
					break;
				// Shows the returned QR bitmap in a dialog.
				case QUERY_QRCODE_RESULT:
					OrderCarWashInfoActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						QueryImgResultVo qiRes = (QueryImgResultVo) msg.obj;
						ImageView iv = new ImageView(OrderCarWashInfoActivity.this.$this);
						DisplayMetrics metrics = new DisplayMetrics();
						DisplayUtil.getWindowManager(OrderCarWashInfoActivity.this.$this).getDefaultDisplay().getMetrics(metrics);
						// The image is square at 80% of screen width, e.g. a 1080 px wide screen
						// gives 864 x 864.
						int imgWidth = (int) (metrics.widthPixels * 0.8);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
						iv.setLayoutParams(params);
						iv.setImageBitmap(qiRes.getBitmap());
						KingAlertDialog kDialog = new KingAlertDialog(OrderCarWashInfoActivity.this.$this).init(iv);
						// Closing the QR dialog fetches the booking again, so QUERY_INFO_RESULT
						// can refresh the button from its current paystate.
						kDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								CarWashService.getInstance().queryOrderCarWash("获取信息中,请稍候...",
										OrderCarWashInfoActivity.this.handler,
										GHF.CarWashInfoEnum.QUERY_INFO_RESULT.v, ocwVo.getOcid());
							}
						});
						kDialog.show();
					}
					else {
						IceMsg.showMsg(OrderCarWashInfoActivity.this.$this, "获取二维码失败.");
					}
					break;
				case QUERY_INFO_RESULT:
					OrderCarWashInfoActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						// Replaces the held booking, so later clicks and changeBtnState use the
						// fresh paystate.
						ocwVo = (OrderCarWashVo) msg.obj;
						changeBtnState();
					}
					break;
				case DEL_RESULT:
					OrderCarWashInfoActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg(OrderCarWashInfoActivity.this.$this, "删除记录成功.");
						// The screen closes only on a successful delete; on failure it stays open
						// with the booking still shown.
						OrderCarWashInfoActivity.this.finish();
					}
					else {
						IceMsg.showMsg(OrderCarWashInfoActivity.this.$this, "删除记录失败.");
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
		this.tvCustomName = (TextView) findViewById(R.id.tv_custom);
		this.tvCustomAddr = (TextView) findViewById(R.id.tv_custom_addr);
		this.tvCustomTel = (TextView) findViewById(R.id.tv_custom_tel);
		this.tvCarcode = (TextView) findViewById(R.id.tv_carcode);
		this.tvItem = (TextView) findViewById(R.id.tv_item);
		this.tvOrderDate = (TextView) findViewById(R.id.tv_order_date);
		this.tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
		this.tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
		this.btnOrder = (Button) findViewById(R.id.btn_order);
		// The same otime string is parsed as yyyyMMddHHmm twice, once for the clock time and once
		// for the date.
		tvOrderTime.setText(IET.ins().format(ocwVo.getOtime(), "yyyyMMddHHmm", "HH:mm"));
		tvOrderDate.setText(IET.ins().format(ocwVo.getOtime(), "yyyyMMddHHmm", "yyyy年M月d日"));
		tvItem.setText(ocwVo.getTname() + "-" + ocwVo.getIname());
		tvCarcode.setText(ocwVo.getCarcode());
		// The price goes through SFU formatting with argument 1 and gets the yuan suffix.
		tvOrderMoney.setText(SFU.ins().format(Float.valueOf(ocwVo.getPrice()), 1) + "元");
		changeBtnState();
	}

	/**
	 * Maps paystate to the UI. 0 shows "pay" and the delete action; 1 shows "show merchant
	 * confirmation QR" and hides delete; 2 shows "confirm wash finished" and hides delete. Any
	 * other value hides the button and shows delete.
	 */
	private void changeBtnState() {
		if (ocwVo.getPaystate() == 0) {
			btnOrder.setText("付款");
			itm.showRight();
			btnOrder.setVisibility(View.VISIBLE);
		}
		else if (ocwVo.getPaystate() == 1) {
			btnOrder.setText("显示商家确认二维码");
			itm.hideRight();
			btnOrder.setVisibility(View.VISIBLE);
		}
		else if (ocwVo.getPaystate() == 2) {
			btnOrder.setText("确认完成洗车");
			itm.hideRight();
			btnOrder.setVisibility(View.VISIBLE);
		}
		else {
			itm.showRight();
			btnOrder.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		this.btnOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These branches mirror the paystate cases in changeBtnState, so the label always
				// matches the action taken.
				if (ocwVo.getPaystate() == 0) {
					Intent intent = new Intent();
					intent.setClass(OrderCarWashInfoActivity.this.$this, MaintainOrderPaymentActivity.class);
					intent.putExtra("orderPaymentType", GHF.OrderTypeEnum.CAR_WASH.v);
					// The payment screen receives order type CAR_WASH and a BillVo whose key is
					// the booking's ocid, plus its price and a label.
					BillVo billVo = new BillVo();
					billVo.setPk(ocwVo.getOcid());
					billVo.setMoney(ocwVo.getPrice());
					billVo.setInfo("预约洗车");
					intent.putExtra("orderPaymentObject", billVo);
					OrderCarWashInfoActivity.this.startActivityForResult(intent, PAY_REQUEST);
				}
				else if (ocwVo.getPaystate() == 1) {
					// The reply arrives as QUERY_QRCODE_RESULT, carrying the QueryImgResultVo
					// passed here.
					CarWashService.getInstance().queryQRCode("获取商家确认二维码中,请稍候...", OrderCarWashInfoActivity.this.handler,
							GHF.CarWashInfoEnum.QUERY_QRCODE_RESULT.v, ocwVo.getOcid(), new QueryImgResultVo());
				}
				else if (ocwVo.getPaystate() == 2) {
					CarWashService.getInstance().finishOrderCarWash("确认完成中,请稍候...",
							OrderCarWashInfoActivity.this.handler,
							GHF.CarWashInfoEnum.FINISH_ORDER_RESULT.v, ocwVo.getOcid());
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed payment leaves the booking as it was; only RESULT_OK triggers a
		// fresh query.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PAY_REQUEST:
				CarWashService.getInstance().queryOrderCarWash("获取信息中,请稍候...",
						OrderCarWashInfoActivity.this.handler, GHF.CarWashInfoEnum.QUERY_INFO_RESULT.v,
						ocwVo.getOcid());
				break;
			default:
				break;
			}
		}
	}
}
