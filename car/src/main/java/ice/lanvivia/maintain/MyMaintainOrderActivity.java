/*
 * Shows the details of one maintenance booking, whose id comes from the "pk" intent extra, and
 * lets the user act on it. Each onResume asks MaintianOrderService for the order details, and the
 * result comes back to the IceHandler built in initDH as a message keyed by GHF.MaintainOrderEnum.
 * The handler stores the combo, repair factory and order, then calls displayOrder, which fills the
 * text views and picks the visible buttons from the order's paystate and handlestat. Finish, QR
 * code and delete actions also go through the service and report back to the same handler. Reorder
 * and pay open other activities. Once started, a shared Timer counts wait time each second and
 * posts display updates while the screen is not paused.
 */
package ice.lanvivia.maintain;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBDLocationNavigateActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.MaintainCombo;
import ice.lanvivia.myvo.MaintainComboItem;
import ice.lanvivia.myvo.OrderMaintainVo;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 我的保养预约详情
 * 
 */
public class MyMaintainOrderActivity extends IceBDLocationNavigateActivity {

	/**
	 * Passed as "orderType" by both the reorder and the payment buttons.
	 */
	private static final int RE_ORDER = 2;

	private TextView tvComboPrice, tvComboName, tvOrderTime, tvOrderAddr,
			tvOrderRname;
	private LinearLayout llComboItems, llBtns;

	/**
	 * Defaults to 0 when the "pk" extra is missing; the first load, delete and QR code requests
	 * use it, while other actions use omv.getOid() instead.
	 */
	private long oid;
	private LayoutInflater inflater;
	private MaintainCombo combo;
	private RepairFactoryVo rfv;
	/**
	 * These three stay null until a successful GET_ORDER_DETIAL_INFO result, yet displayOrder, the
	 * timer task and most click handlers dereference them.
	 */
	private OrderMaintainVo omv;

	private Button btnReOrder, btnComplete, btnShowQRcode, btnToPay;

	// 当前位置
	private double lat;
	/**
	 * Both stay 0 until a location fix is accepted, and the navigation click treats 0 as "position
	 * unknown".
	 */
	private double lng;

	// 标题管理
	private IceTitleManager itm;
	// 电话
	private TextView tvTel;

	// 订单状态
	private TextView tvOrderState;

	// 提示消息
	private TextView tvTipMsg;

	// 定时器是否已启动
	private boolean timerStart = false;
	/**
	 * Set by onPause and cleared by onResume; while set, the timer keeps counting but posts no
	 * display updates.
	 */
	private boolean isPause = false;

	// 秒表
	private Timer timer = new Timer();
	/**
	 * Runs on the Timer's own thread, so it only bumps the counter and leaves the TextView update
	 * to the handler on the UI thread.
	 */
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			omv.setWaittime(omv.getWaittime() + 1);
			// 如果客户端没有挂起,那么发送消息,让handler处理
			if (!isPause) {
				handler.sendEmptyMessage(GHF.MaintainOrderEnum.SHOW_WAIT_TIME.v);
			}
		}
	};
	private View vBtnSpace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取oid
		oid = getIntent().getLongExtra("pk", 0);
		// 初始化title
		this.itm = new IceTitleManager(this,
				R.layout.activity_r_my_maintain_order,
				getResources().getString(R.string.maintain_my_order),
				R.string.del, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new KingAlertDialog($this).init(
								false, "", "确定要删除该预约吗？", true, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MaintianOrderService.instance()
												.delOrderMaintain(
														"删除记录中,请稍候...",
														handler,
														GHF.MaintainOrderEnum.DEL_ORDERMAINTAIN_RESULT.v,
														oid);
									}
								}, true).show();
					}
				});
		// The delete action in the title stays hidden until displayOrder decides the order may be
		// deleted.
		itm.hideRight();
		init(this);
	}

	@Override
	protected void initDH() {
		this.dialog = new IceLoadingDialog(this);
		this.handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				// Every reply uses arg1 == 1 for success, and other values are failure codes that
				// some cases tell apart.
				super.handleMessage(msg);
				switch (GHF.MaintainOrderEnum.valueOf(msg.what)) {
				case GET_ORDER_DETIAL_INFO:
					if (msg.arg1 == 1) {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
						combo = (MaintainCombo) result.get("combo");
						rfv = (RepairFactoryVo) result.get("repair");
						omv = (OrderMaintainVo) result.get("omv");
						displayOrder();
					}
					// Dismissed whatever the outcome, so a failed load does not leave the loading
					// dialog showing.
					dialog.dismiss();
					break;
				case GET_QRCODE:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						Bitmap bit = (Bitmap) msg.obj;
						ImageView iv = new ImageView($this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						iv.setLayoutParams(params);
						iv.setImageBitmap(bit);
						KingAlertDialog kDialog = new KingAlertDialog(
								$this).init(iv);
						// Closing the QR code dialog reloads the details, so the screen reflects
						// any state change made while the code was displayed.
						kDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								MaintianOrderService.instance()
										.getOrderDetials("预约详情加载中...", handler,
												GHF.MaintainOrderEnum.GET_ORDER_DETIAL_INFO.v,
												omv.getOid());
							}
						});
						kDialog.show();
					}
					break;
				case FINISH_ORDER_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg($this, "完成保养成功.");
						// Reloading reruns displayOrder, which hides the complete button and shows
						// the finished state.
						MaintianOrderService.instance().getOrderDetials(
								"预约详情加载中...", handler,
								GHF.MaintainOrderEnum.GET_ORDER_DETIAL_INFO.v, omv.getOid());
					} else if (msg.arg1 == -2) {
						IceMsg.showMsg($this,
								"商户未确认,不能完成保养.");
					} else if (msg.arg1 == -1) {
						IceMsg.showMsg($this,
								"保养订单已不存在.");
					} else {
						IceMsg.showMsg($this, "完成保养失败.");
					}
					break;
				case SHOW_WAIT_TIME:
					StringBuffer text = new StringBuffer("商家未处理,已等待")
							.append(IET.ins().format(
									omv.getWaittime(), 1000L));
					// The counter grows by one per one-second tick, so more than 900 means over 15
					// minutes of waiting, and only then is the hint to phone the repair shop
					// added.
					if (omv.getWaittime() > 60 * 15) {
						text.append(",您可以点击修理厂联系电话催促一下.");
					}
					tvTipMsg.setText(text.toString());
					break;
				case DEL_ORDERMAINTAIN_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						IceMsg.showMsg($this, "删除记录成功.");
						finish();
					} else if (msg.arg1 == -1) {
						IceMsg.showMsg($this, "记录已不存在.");
						finish();
					} else {
						IceMsg.showMsg($this, "删除记录失败.");
					}
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	protected void initUI() {
		this.inflater = LayoutInflater.from($this);
		tvComboPrice = (TextView) findViewById(R.id.mr_my_order_combo_price);
		tvComboName = (TextView) findViewById(R.id.mr_my_order_name);
		tvOrderTime = (TextView) findViewById(R.id.mr_my_order_time);
		tvOrderAddr = (TextView) findViewById(R.id.mr_my_order_addr);
		tvOrderRname = (TextView) findViewById(R.id.mr_my_order_rname);
		llComboItems = (LinearLayout) findViewById(R.id.ll_combo_items);
		llBtns = (LinearLayout) findViewById(R.id.mr_my_maintian_bottom);
		btnReOrder = (Button) findViewById(R.id.mr_my_order_reOrder);
		btnComplete = (Button) findViewById(R.id.mr_my_order_complete);
		btnToPay = (Button) findViewById(R.id.mr_my_order_to_pay);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvOrderState = (TextView) findViewById(R.id.tv_order_state);
		tvTipMsg = (TextView) findViewById(R.id.tv_tip_msg);
		btnShowQRcode = (Button) findViewById(R.id.btn_show_qrcode);
		vBtnSpace = findViewById(R.id.v_btn_space);
	}

	@Override
	protected void initListener() {
		super.initBDLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A fix is kept only when its direction is positive, and the client is stopped
				// after the first accepted fix. Otherwise lat and lng remain 0.
				if (location.getDirection() > 0) {
					lat = location.getLatitude();
					lng = location.getLongitude();
					stopClient();
				}
			}
		});
		this.btnReOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", RE_ORDER);
				bundle.putSerializable("combo", combo);
				bundle.putLong("oid", omv.getOid());
				intent.putExtras(bundle);
				intent.setClass($this,
						MaintainOrderActivity.class);
				MyMaintainOrderActivity.this.startActivity(intent);
			}
		});
		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is kept final so the confirm callback can dismiss it before it starts
				// the finish request.
				final KingAlertDialog kDialog = new KingAlertDialog(
						$this);
				kDialog.init(true, "操作提醒", "您确定已完成保养？", true, "确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								kDialog.dismiss();
								MaintianOrderService.instance().finishOrder(
										"保养完成中,请稍后..", handler,
										GHF.MaintainOrderEnum.FINISH_ORDER_RESULT.v, omv.getOid());
							}
						}, true).show();
			}
		});
		btnShowQRcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MaintianOrderService.instance().getQrcode("获取二维码中,请稍候...",
						handler, GHF.MaintainOrderEnum.GET_QRCODE.v, oid);
			}
		});
		btnToPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("oid", omv.getOid());
				intent.putExtra("combo", combo);
				intent.putExtra("orderType", RE_ORDER);
				intent.setClass($this,
						MaintainOrderPaymentActivity.class);
				MyMaintainOrderActivity.this.startActivity(intent);
			}
		});
		tvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone text is ignored, and a number starts a direct ACTION_CALL rather
				// than opening the dialer.
				if (!"".equals(tvTel.getText().toString())) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tvTel.getText().toString()));
					MyMaintainOrderActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 显示订单
	 */
	public void displayOrder() {
		this.tvOrderAddr.setText(rfv.getRadd());
		// The address opens navigation only when the factory has positive coordinates, and the
		// click also needs this device's own position.
		if (rfv.getRlat() > 0 && rfv.getRlng() > 0) {
			this.tvOrderAddr.setClickable(true);
			this.tvOrderAddr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lat > 0 && lng > 0) {
						navigate($this, lng, lat,
								rfv.getRlng(), rfv.getRlat());
					} else {
						IceMsg.showMsg($this,
								"无法获取到您的当前位置.");
					}
				}
			});
		} else {
			this.tvOrderAddr.setClickable(false);
		}
		this.tvOrderRname.setText(rfv.getRname());
		this.tvTel.setText(rfv.getRtel());
		// odate is followed by otimestart padded to four digits. For example, a yyyyMMdd date with
		// otimestart 930 gives twelve digits ending in "0930", which the yyyyMMddHHmm pattern
		// reads as 09:30.
		String time = new StringBuilder(String.valueOf(omv.getOdate()))
				.append(String.format("%04d", omv.getOtimestart())).toString();
		time = IET.instance().format(time, "yyyyMMddHHmm",
				"yyyy年MM月dd日 HH:mm");
		// When the conversion returns null, the time view keeps its previous text.
		if (time != null) {
			this.tvOrderTime.setText(time);
		}
		// 隐藏所有的
		this.llBtns.setVisibility(View.GONE);
		this.btnComplete.setVisibility(View.GONE);
		this.btnToPay.setVisibility(View.GONE);
		this.btnShowQRcode.setVisibility(View.GONE);
		this.vBtnSpace.setVisibility(View.GONE);
		itm.hideRight();
		// An unpaid order shows only the pay button and the delete action, whatever its
		// handlestat.
		if (omv.getPaystate() == 0) {
			itm.showRight();// 显示右边.
			this.btnToPay.setVisibility(View.VISIBLE);
			tvOrderState.setText("未付款");
		} else {
			tvTipMsg.setText("");
			// Each handlestat value has its own state text. -1 shows the reorder bar, 1 starts the
			// wait timer, 2 shows the reorder bar, 3 also shows the QR code, 4 shows the complete
			// button, and 5 allows deletion. An unlisted value leaves the tip empty and the state
			// text unchanged.
			switch (omv.getHandlestat()) {
			case -1:
				this.llBtns.setVisibility(View.VISIBLE);
				tvTipMsg.setText("商家忙不过来,请重新预约.");
				tvOrderState.setText("商家忙不过来");
				break;
			case 0:
				// 系统审核中
				tvTipMsg.setText("系统审核中,请稍候.");
				tvOrderState.setText("系统审核中");
				break;
			case 1:
				// A TimerTask can be scheduled only once, and scheduling it again throws
				// IllegalStateException, so the flag guards against reloads.
				if (!timerStart) {
					timerStart = true;
					timer.schedule(timerTask, 1000, 1000);
				}
				tvOrderState.setText("商家未处理");
				this.llBtns.setVisibility(View.VISIBLE);
				break;
			case 2:
				tvOrderState.setText("商家已接单");
				tvTipMsg.setText("商家已接单,等待保养套餐配送中...");
				this.llBtns.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvOrderState.setText("保养套餐已配送");
				tvTipMsg.setText("保养套餐已配送,您可以在预约时间去保养了...");
				this.llBtns.setVisibility(View.VISIBLE);
				this.btnShowQRcode.setVisibility(View.VISIBLE);
				this.vBtnSpace.setVisibility(View.VISIBLE);
				break;
			case 4:
				tvOrderState.setText("保养中");
				this.btnComplete.setVisibility(View.VISIBLE);
				break;
			case 5:
				itm.showRight();// 显示右边.
				tvOrderState.setText("保养完成");
				break;
			}
		}
		tvComboName.setText(combo.getCname());
		tvComboPrice.setText("￥" + combo.getMoney());
		List<MaintainComboItem> items = combo.getComboItems();
		// Old rows are cleared first so that a reload does not duplicate the item list.
		this.llComboItems.removeAllViews();
		for (MaintainComboItem item : items) {
			addComboItem(item);
		}
	}

	// 添加套餐项目
	private void addComboItem(MaintainComboItem item) {
		// Each row shows brand plus name on the left and capacity plus unit in the price slot.
		View view = inflater.inflate(R.layout.layout_list_combo_item_item, null);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		tvContent.setText(new StringBuilder(String.valueOf(item.getCibrand()))
				.append(item.getCiname()).toString());
		TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
		tvPrice.setText(new StringBuilder(String.valueOf(item.getCicapacity()))
				.append(item.getCiunit()).toString());
		llComboItems.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		// Reloading on every resume refreshes the state after returning from the reorder or
		// payment screens.
		MaintianOrderService.instance().getOrderDetials("预约详情加载中...",
				this.handler, GHF.MaintainOrderEnum.GET_ORDER_DETIAL_INFO.v, oid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	// 程序销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Timer is created with the activity, and it is cancelled here only if it was ever
		// scheduled.
		if (timerStart) {
			timer.cancel();
		}
	}

}
