/*
 * Shows one gold-coin store item, either as a redeem screen or as the detail of an existing
 * redemption record, depending on whether the intent carries a record under "userObj". onCreate
 * picks the mode and sets up the title bar. editGoldCoinGoodsInfo then fills the views found in
 * initUI and posts the image query to the handler built in initDH, so it needs both set first. The
 * field opt is shared between the click callbacks and the handler to tell which request a
 * SUBMIT_RESULT reply answers. Redeeming hands off to MaintainOrderPaymentActivity, and a record
 * returned from it reopens this screen in detail mode.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.maintain.MaintainOrderPaymentActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.GoldGoodsTypeEnum;
import ice.lanvivia.myglobal.GHF.OptStateEnum;
import ice.lanvivia.myglobal.GHF.OrderTypeEnum;
import ice.lanvivia.myglobal.GHF.PublicQueryEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.IntegralStoreService;
import ice.lanvivia.myservice.v5.UserFileService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.BillVo;
import ice.lanvivia.myvo.v4.GoldCoinGoodsVo;
import ice.lanvivia.myvo.v4.GoldGoodsReceiveRecordVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

/**
 * 商品信息
 *
 */
public class CommodityInfoActivity extends IceBaseActivity {

	/**
	 * Starts true and is cleared only in onCreate when a record is passed; it decides which rows
	 * are shown and what tvNowBuy does on click.
	 */
	private boolean isBuy = true; // 是否是立即兑换界面,若是则只显示商品基础信息,否则显示为兑换记录详情
	private GoldGoodsReceiveRecordVo goldReceiveRecordVo; // 兑换记录对象
	private GoldCoinGoodsVo goldCoinGoodsVo; // 基础商品对象
	/**
	 * Set just before a delete or confirm-receipt request; both use the same SUBMIT_RESULT code,
	 * so this is the only way the handler knows which one finished.
	 */
	private OptStateEnum opt; // 操作状态

	private TextView tvGname;
	private TextView tvRemark;
	private TextView tvStock;
	private TextView tvCustomName;
	private TextView tvCustomTel;
	private TextView tvCustomRemark;
	private TextView tvWorth;
	private ImageView ivImage;
	private TextView tvNowBuy;
	private LinearLayout llRemark;
	private LinearLayout llStock;
	private LinearLayout llCustomRemark;

	private TextView tvPname;
	private TextView tvPtel;
	private TextView tvPaddr;
	private LinearLayout llUserAddr;

	private LinearLayout llPayInfo;
	private LinearLayout llPayGold;
	private TextView tvPayGold;
	private LinearLayout llPayMoney;
	private TextView tvPayMoney;
	private TextView tvPayType;
	private TextView tvPayTime;

	private LinearLayout llState;
	private TextView tvState;
	private TextView tvLogisticalState;

	private IceTitleManager itm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = "商品信息";
		// A passed record wins over the "commodityInfo" extra; in that case the goods come from
		// the record itself.
		goldReceiveRecordVo = (GoldGoodsReceiveRecordVo) this.getIntent().getSerializableExtra("userObj"); // 兑换记录对象
		if (goldReceiveRecordVo == null) {
			goldCoinGoodsVo = (GoldCoinGoodsVo) this.getIntent().getSerializableExtra("commodityInfo"); // 基础商品对象
		} else {
			isBuy = false;
			title = "商品详情";
			goldCoinGoodsVo = goldReceiveRecordVo.getGoods(); // 基础商品对象
		}
		// 显示标题
		itm = new IceTitleManager(this, R.layout.activity_commodity_info, title, R.string.del, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除兑换记录
				KingAlertDialog kDialog = new KingAlertDialog(CommodityInfoActivity.this);
				// On confirm, opt is set to DEL before the request so the reply is handled as a
				// deletion and the screen closes.
				kDialog.init("确定要删除该兑换记录吗？", true, new KingAlertDialog.KingAlertOnclickListener(kDialog) {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						opt = OptStateEnum.DEL;
						IntegralStoreService.instance().delGoldGoodsReceive("删除兑换记录中,请稍候...", handler, PublicQueryEnum.SUBMIT_RESULT.v, goldReceiveRecordVo.getGrid());
					}
				}, true).show();
			}
		});
		// 只有在查看兑换记录才显示右侧按钮
		if (isBuy) {
			// In redeem mode there is no record, so there is nothing to delete.
			itm.hideRight();
		} else {
			// Deletion is offered only for state 2 (received) or a state of zero or below; a
			// record in state 1 hides the button.
			if (goldReceiveRecordVo.getState() == 2 || goldReceiveRecordVo.getState() <= 0) {
				itm.showRight();
			} else {
				itm.hideRight();
			}
		}
		super.init(this);
		// If neither extra gave a goods object, only a message is shown; the views stay empty and
		// the screen stays open.
		if (goldCoinGoodsVo != null) { // 编辑兑换信息
			editGoldCoinGoodsInfo();
		} else {
			IceMsg.showMsg(this, "商品无效或已下架.");
		}
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum that was passed as the request code.
				switch (PublicQueryEnum.valueOf(msg.what)) {
				case QUERY_RESULT:
					// arg1 of 1 marks success; any other value leaves the image view unchanged.
					if (msg.arg1 == 1) {
						QueryImgResultVo queryImageResultVo = (QueryImgResultVo) msg.obj;
						if (queryImageResultVo != null) {
							ivImage.setImageBitmap(queryImageResultVo.getBitmap());
						}
					}
					break;
				case SUBMIT_RESULT: // 确认收货或删除兑换记录
					// The loading dialog is dismissed whether or not the request succeeded.
					CommodityInfoActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						if (OptStateEnum.UPDATE.equals(opt)) {
							// Only the record held in memory is updated, and the confirm button is
							// hidden so receipt cannot be confirmed twice.
							goldReceiveRecordVo.setState(2); // 已收货
							tvNowBuy.setVisibility(View.INVISIBLE); // 不显示确认收货按钮
						} else if (OptStateEnum.DEL.equals(opt)) {
							IceMsg.showMsg(CommodityInfoActivity.this, "删除兑换记录成功.");
							finish();
						}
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
		// These lookups must run before editGoldCoinGoodsInfo or the handler touch the fields.
		tvGname = (TextView) this.findViewById(R.id.tv_gname);
		tvRemark = (TextView) this.findViewById(R.id.tv_remark);
		tvStock = (TextView) this.findViewById(R.id.tv_stock);
		tvCustomName = (TextView) this.findViewById(R.id.tv_customName);
		tvCustomTel = (TextView) this.findViewById(R.id.tv_customTel);
		tvCustomRemark = (TextView) this.findViewById(R.id.tv_customRemark);
		ivImage = (ImageView) this.findViewById(R.id.iv_image);
		tvWorth = (TextView) this.findViewById(R.id.tv_worth);
		tvNowBuy = (TextView) this.findViewById(R.id.tv_now_buy);
		llRemark = (LinearLayout) this.findViewById(R.id.ll_remark);
		llStock = (LinearLayout) this.findViewById(R.id.ll_stock);
		llCustomRemark = (LinearLayout) this.findViewById(R.id.ll_custom_remark);

		tvPname = (TextView) this.findViewById(R.id.tv_name);
		tvPtel = (TextView) this.findViewById(R.id.tv_tel);
		tvPaddr = (TextView) this.findViewById(R.id.tv_addr);
		llUserAddr = (LinearLayout) this.findViewById(R.id.ll_user_addr_info);
		llPayInfo = (LinearLayout) this.findViewById(R.id.ll_pay);
		llPayGold = (LinearLayout) this.findViewById(R.id.ll_pay_gold);
		tvPayGold = (TextView) this.findViewById(R.id.tv_pay_gold);
		llPayMoney = (LinearLayout) this.findViewById(R.id.ll_pay_money);
		tvPayMoney = (TextView) this.findViewById(R.id.tv_pay_money);
		tvPayType = (TextView) this.findViewById(R.id.tv_pay_type);
		tvPayTime = (TextView) this.findViewById(R.id.tv_pay_time);

		llState = (LinearLayout) this.findViewById(R.id.ll_state);
		tvState = (TextView) this.findViewById(R.id.tv_state);
		tvLogisticalState = (TextView) this.findViewById(R.id.tv_logistical_state);

	}

	@Override
	protected void initListener() {
		tvNowBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isBuy) { // 立即兑换
					// Equal amounts are allowed: a user with 500 gold can redeem an item needing
					// 500.
					if (LanviVia.getUserVo().getIntegral() >= goldCoinGoodsVo.getIntegral()) { // 金币不少于商品所需兑换的金币
						Intent intent = new Intent();
						intent.putExtra("orderPaymentType", OrderTypeEnum.GOLD_STORE.v); // 金币商城
						intent.putExtra("orderPaymentObject", goldCoinGoodsVo);
						intent.setClass(CommodityInfoActivity.this, MaintainOrderPaymentActivity.class);
						// Request code 1; the result is read in onActivityResult, which may reopen
						// this screen showing the new record.
						startActivityForResult(intent, 1);
					} else {
						IceMsg.showMsg(CommodityInfoActivity.this, "您当前金币不足,无法兑换.");
					}
				} else { // 已有兑换
					// In detail mode the goods type decides the action: coupons and move-car cards
					// open their own screens, physical goods ask to confirm receipt.
					switch (GoldGoodsTypeEnum.valueOf(goldCoinGoodsVo.getGtype())) {
					case TICKET: // 优惠券
						startActivity(MyTicketActivity.class);// 查看我的优惠券
						break;
					case IN_KIND: // 实物
						// 确定收货
						KingAlertDialog kDialog = new KingAlertDialog(CommodityInfoActivity.this);
						kDialog.init("确认已收货吗？", true, "确定", new KingAlertDialog.KingAlertOnclickListener(kDialog) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								// opt is set before the request so the SUBMIT_RESULT reply marks
								// the record received rather than closing the screen.
								opt = OptStateEnum.UPDATE;
								IntegralStoreService.instance().finishGoldGoodsReceive("确认收货中,请稍候...", handler, PublicQueryEnum.SUBMIT_RESULT.v,
										goldReceiveRecordVo.getGrid());
							}
						}, true).show();
						break;
					case MOVE_CAR: // 挪车卡
						startActivity(MoveCarActivity.class); // 查看挪车卡服务
						break;
					default:
						break;
					}
				}
			}

		});

	}

	/**
	 * 编辑显示兑换信息
	 */
	public void editGoldCoinGoodsInfo() {
		tvGname.setText(goldCoinGoodsVo.getGname());
		// 显示是立即兑换还是兑换记录信息
		if (isBuy) {
			tvRemark.setText(goldCoinGoodsVo.getRemark());
			// A stock of -1 is shown as a plenty-in-stock text; any other value, such as 12, is
			// shown as the number itself.
			if (goldCoinGoodsVo.getStock() == -1) {
				tvStock.setText("货源充足");
			} else {
				tvStock.setText(goldCoinGoodsVo.getStock() + "");
			}
			tvCustomRemark.setText(goldCoinGoodsVo.getCustomRemark());
		} else {
			// Detail mode hides the item description, stock and custom remark rows and shows the
			// record's state instead.
			llRemark.setVisibility(View.GONE);
			llStock.setVisibility(View.GONE);
			llCustomRemark.setVisibility(View.GONE);

			llState.setVisibility(View.VISIBLE);
			tvState.setText(goldReceiveRecordVo.getStateCN());
			if (GoldGoodsTypeEnum.equals(goldCoinGoodsVo.getGtype(), GoldGoodsTypeEnum.IN_KIND)) { // 判断是否实物
				llUserAddr.setVisibility(View.VISIBLE);
				tvPname.setText(goldReceiveRecordVo.getName());
				// Concatenating with an empty string turns the phone value into text for setText.
				tvPtel.setText(goldReceiveRecordVo.getTel() + "");
				tvPaddr.setText(goldReceiveRecordVo.getAddr());

				boolean showLogistical = true;
				// State 2 hides the button but still shows shipping status; state 1 turns the
				// button into confirm-receipt; any other state hides both.
				if (goldReceiveRecordVo.getState() == 2) { // 已确认收货
					tvNowBuy.setVisibility(View.INVISIBLE);
				} else if (goldReceiveRecordVo.getState() == 1) {
					tvNowBuy.setText("确认收货"); // 显示确认收货按钮
				} else {
					tvNowBuy.setVisibility(View.INVISIBLE);
					showLogistical = false;
				}

				if (showLogistical) {
					tvLogisticalState.setVisibility(View.VISIBLE);
					// A null or empty tracking number is shown as not yet shipped.
					if (goldReceiveRecordVo.getLnum() == null || goldReceiveRecordVo.getLnum().length() == 0) {
						tvLogisticalState.setText("商家未发货");
					} else {
						tvLogisticalState.setText("商家已发货");
					}
				}

			} else {
				// Non-physical goods get a view-now button, which the click listener sends to the
				// coupon or move-car screen.
				tvNowBuy.setText("立即查看");
			}
			BillVo bVo = goldReceiveRecordVo.getBill();
			if (bVo != null) {
				llPayInfo.setVisibility(View.VISIBLE);
				tvPayType.setText(bVo.getBillTypeCN());
				// Money and gold rows appear only when positive, so a mixed payment shows both and
				// a gold-only payment shows just the gold row.
				if (bVo.getMoney() > 0) {
					llPayMoney.setVisibility(View.VISIBLE);
					tvPayMoney.setText("￥" + SFU.ins().format(Float.valueOf(bVo.getMoney()), 2));
				}
				if (bVo.getGolds() > 0) {
					llPayGold.setVisibility(View.VISIBLE);
					tvPayGold.setText(bVo.getGolds() + "金币");
				}
				// The stored timestamp is parsed with the compact yyyyMMddHHmmss pattern and shown
				// as a readable date and time.
				tvPayTime.setText(IET.ins().format(bVo.getAddtime(), "yyyyMMddHHmmss", "yyyy年M月d日 HH:mm:ss"));
			}
		}

		// The custom name and phone are shown in both modes.
		tvCustomName.setText(goldCoinGoodsVo.getCustomName());
		tvCustomTel.setText(goldCoinGoodsVo.getCustomTel());
		// When both prices are positive, as with 300 gold and 5 yuan, one combined text shows
		// both; if both are zero the worth text is left as it is.
		if (goldCoinGoodsVo.getMoney() > 0 && goldCoinGoodsVo.getIntegral() > 0) {
			tvWorth.setText(SFU.ins().format(Integer.valueOf(goldCoinGoodsVo.getIntegral()), 0) + "金币 + " + goldCoinGoodsVo.getMoney() + "元");
		} else {
			// Only one of these two checks can pass here, since the case with both prices positive
			// is handled above.
			if (goldCoinGoodsVo.getMoney() > 0) {
				tvWorth.setText(goldCoinGoodsVo.getMoney() + "元");
			}
			if (goldCoinGoodsVo.getIntegral() > 0) {
				tvWorth.setText(SFU.ins().format(Integer.valueOf(goldCoinGoodsVo.getIntegral()), 0) + "金币");
			}
		}

		// 查询图片
		UserFileService.instance().queryUserFile2BitMap(null, handler, PublicQueryEnum.QUERY_RESULT.v, "goldgoods_long", goldCoinGoodsVo.getImgtime(),
				goldCoinGoodsVo.getIgid(), ".png", new QueryImgResultVo(ivImage));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data closes this screen; when it carries a new record, a fresh instance in
		// detail mode is opened first, so the user lands on the record. Returning with null data
		// keeps this screen open.
		if (data != null) {
			GoldGoodsReceiveRecordVo vo = (GoldGoodsReceiveRecordVo) data.getSerializableExtra("userObj");
			if (vo != null) {
				Intent intent = new Intent();
				intent.setClass(this, CommodityInfoActivity.class);
				intent.putExtra("userObj", vo);
				CommodityInfoActivity.this.startActivity(intent);
			}
			finish();
		}
	}

}
