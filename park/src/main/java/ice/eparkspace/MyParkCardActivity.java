/*
 * Shows the user's parking cards in a list and, depending on the "intType" extra, either lets the
 * user renew a card or lets them pick one to pay for the order passed in. All network steps go
 * through the IceHandler built in onCreate. A query message fetches the cards, and its result
 * fills the adapter and builds parkMap, which maps each card's mid to its parks by pid. Renewal
 * runs from a row click through pay and skip2pay to a payment page. onActivityResult then either
 * sends BUY_PARK_CARD at once (balance, request 1) or first records a bill and waits for
 * ADD_BILL_RESULT (Alipay, request 2). The fields pcid, cid and billid carry the chosen card
 * between these steps, so a row click must set them before the purchase message is handled.
 */
package ice.eparkspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.myview.IceBaseAdapter;
import ice.eparkspace.myview.KingAlertDialog;
import ice.eparkspace.service.BillService;
import ice.eparkspace.service.ParkCardService;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.BillVo;
import ice.eparkspace.vo.MyParkCardVo;
import ice.eparkspace.vo.OrderInfoVo;
import ice.eparkspace.vo.Park;
import ice.eparkspace.vo.ParkCardVo;
import ice.eparkspace.vo.PayInfo;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的停车卡界面<br>
 * 1.查询自己拥有的停车卡显示在列表中，可进行续费 .<br>
 * 2.点击“购买停车卡”按钮查询所有停车卡.<br>
 * 3.为订单付费时可选择停车卡.<br>
 * 4.续费时可选余额，支付宝两种方式支付. <br>
 **/
public class MyParkCardActivity extends Activity {
	private LinearLayout llBtns;// 按钮栏
	private LayoutInflater inflater;
	private ListView lvMyParkCard;
	private TextView tvBuyParkCard;
	private List<MyParkCardVo> myParkCards;// 我的停车卡列表
	private IceBaseAdapter<MyParkCardVo> myParkCardAdapter;// 我的停车卡适配器
	private IceLoadingDialog dialog;
	private IceHandler handler;

	/** opt_type 为 0的时候显示我的停车卡信息并可续费。为 1的时候选择使用停车卡为订单付费; */
	private int opt_type = 0;// 界面类型
	/** 停车卡对应的停车场 */
	private Map<Long, Map<Long, Park>> parkMap = new HashMap<Long, Map<Long, Park>>();
	/**
	 * Read from the intent only when opt_type is 1, and used by the adapter and row click only
	 * outside mode 0.
	 */
	private OrderInfoVo orderInfo;
	private PayInfo payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		opt_type = this.getIntent().getIntExtra("intType", 0);
		if (opt_type == 1) {
			orderInfo = (OrderInfoVo) this.getIntent().getSerializableExtra("CurOrder");
			payInfo = (PayInfo) this.getIntent().getSerializableExtra("PayInfo");
		}
		new IceTitleManager(this, R.layout.activity_my_park_card, R.string.ep_my_park_card);
		initUI();
		initListener();
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum, so every message sent here must use one of
				// its values.
				switch (GHF.MyParkCardEnum.valueOf(msg.what)) {
				case QUERY_MY_PARK_CARD:// 查询我的停车卡
					ParkCardService.instance().queryMyParkCard("正在获取我的停车卡信息,请稍候...", handler,
							GHF.MyParkCardEnum.QUERY_MY_PARK_CARD_RESULT.v);
					break;
				case QUERY_MY_PARK_CARD_RESULT:// 查询我的停车卡结果
					dialog.dismiss();
					// An arg1 of 1 marks a successful query; on any other value the list and
					// parkMap keep what they held before.
					if (msg.arg1 == 1) {
						myParkCards = (List<MyParkCardVo>) msg.obj;
						myParkCardAdapter.setData(myParkCards);
						if (myParkCards != null && myParkCards.size() > 0) {
							for (MyParkCardVo myParkCardVo : myParkCards) {
								if (myParkCardVo.getParkCardVo() != null) {
									// Built per card from its park list, skipping null parks. For
									// example, a card with mid 7 and parks 3 and 5 gives parkMap
									// entry 7 holding parks 3 and 5. Cards with no ParkCardVo get
									// no entry, so they never match an order.
									Map<Long, Park> pmap = new HashMap<Long, Park>();
									for (Park park : myParkCardVo
											.getParkCardVo().getParks()) {
										if (park != null) {
											pmap.put(park.getPid(), park);
										}
									}
									// Keyed by mid, so a later query replaces a card's entry
									// instead of merging into it.
									parkMap.put(myParkCardVo.getMid(), pmap);
								}
							}
						}
					} 
					break;
				case BUY_PARK_CARD:// 充费
					// arg1 carries the payment result; only 1 starts the purchase, using pcid and
					// cid from the row click and billid from onActivityResult or ADD_BILL_RESULT.
					if (msg.arg1 == 1) {
						ParkCardService.instance().buyParkCard("正在操作,请稍候...",
								handler, GHF.MyParkCardEnum.BUY_PARK_CARD_RESULT.v, pcid, billid, cid);
					}
					break;
				case BUY_PARK_CARD_RESULT:// 充费结果
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// Sets the shared EPS.userUpdate flag, then clears the list and queries
						// again so the rows reflect the renewal.
						EPS.userUpdate = true;
						IceMsg.showMsg(MyParkCardActivity.this, "续费成功.");
						myParkCards = null;
						myParkCardAdapter.setData(null);
						handler.sendEmptyMessage(GHF.MyParkCardEnum.QUERY_MY_PARK_CARD.v);
					} else {
						IceMsg.showMsg(MyParkCardActivity.this, "网络不给力,请重试！");
					}
					break;
				// Alipay path: arg1 is the id of the bill just recorded, which the purchase call
				// needs.
				case ADD_BILL_RESULT:
					// Only a positive bill id continues; any other value ends the flow here with
					// no purchase.
					if (msg.arg1 > 0) {
						billid = msg.arg1;
						// 账单已添加，以成功结果继续充费
						Message buyMsg = handler.obtainMessage(GHF.MyParkCardEnum.BUY_PARK_CARD.v);
						buyMsg.arg1 = 1;
						handler.sendMessage(buyMsg);
					}
					break;
				case FINISH:
					finish();
					break;
				default:
					break;
				}
			}
		};
		// onResume also sends this message, so the first start queues two queries.
		handler.sendEmptyMessage(GHF.MyParkCardEnum.QUERY_MY_PARK_CARD.v);
	}

	/** 初始化 */
	public void initUI() {
		inflater = LayoutInflater.from(this);
		llBtns = (LinearLayout) findViewById(R.id.ll_btns);
		lvMyParkCard = (ListView) findViewById(R.id.lv_my_park_card);
		tvBuyParkCard = (TextView) findViewById(R.id.tv_buy_parkcard);
		myParkCardAdapter = new IceBaseAdapter<MyParkCardVo>() {
			public View getView(int position, View view, ViewGroup parent) {
				// With no data, a single placeholder row is shown instead.
				if (!super.isEmpty()) {
					// Reads from myParkCards rather than from the adapter's data, so the handler
					// always sets both together.
					final MyParkCardVo vo = myParkCards.get(position);
					if (vo != null) {
						view = inflater.inflate(
								R.layout.layout_ep_list_myparkcard_item, null);
						if (position % 2 == 0) {
							view.setBackgroundResource(R.drawable.ep_shape_bg_shade_red);
						} else {
							view.setBackgroundResource(R.drawable.ep_shape_bg_shade_red);
						}
						TextView tvParkName = (TextView) view
								.findViewById(R.id.tv_park_name);
						TextView tvParkCardNum = (TextView) view
								.findViewById(R.id.tv_park_card_num);
						TextView tvCarCode = (TextView) view
								.findViewById(R.id.tv_car_code);
						TextView tvIsOverdue = (TextView) view
								.findViewById(R.id.tv_isOverdue);

						// Expired cards turn gray and show no end date. Other cards show endtime
						// reformatted from an eight-digit yyyyMMdd value to yyyy-MM-dd.
						if (vo.isOverdue()) {
							tvIsOverdue.setText("已过期");
							view.setBackgroundResource(R.drawable.ep_shape_bg_shade_gray);
						} else {
							tvIsOverdue
									.setText("有效期至："
											+ TimeFactory.instance()
													.format(vo.getEndtime()
															+ "", "yyyyMMdd",
															"yyyy-MM-dd"));
						}
						/** 不适用于当前订单的卡显示为灰色 */
						if ((opt_type != 0 && (vo.getCid() != orderInfo.getCarid() 
								|| parkMap.get(vo.getMid()) == null 
								|| parkMap.get(vo.getMid()).get(orderInfo.getIpid()) == null))) {
							// In selection mode, a card is grayed out when its car id differs from
							// the order's car, or when its parks do not include the order's park
							// id.
							view.setBackgroundResource(R.drawable.ep_shape_bg_shade_gray);
						} 
						tvParkCardNum.setText(vo.getCardnum());
						tvCarCode.setText(vo.getCarcode());
						if (vo.getParkCardVo() != null) {
							tvParkName.setText(vo.getParkCardVo().getPcname());
						}
						view.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Renewal mode: stores this card's pcid and cid for the later
								// purchase call and asks for confirmation before pay.
								if (opt_type == 0) {
									pcid = vo.getPcid();
									cid = vo.getCid();
									final KingAlertDialog alertDialog = new KingAlertDialog(
											MyParkCardActivity.this);
									alertDialog.init("您确定续费此停车卡吗？", true, 
											new KingAlertDialog.KingAlertOnclickListener(
											alertDialog) {
										public void onClick(View v) {// 续费
											super.onClick(v);
											pay(vo.getParkCardVo());
										}
									}, true);
									alertDialog.show();
								} else {
									// Same test as the gray check. Only a matching card is
									// returned, together with the incoming PayInfo, and the page
									// closes through the handler's FINISH message.
									if (vo.getCid() == orderInfo.getCarid() && parkMap.get(vo.getMid()) != null 
											&& parkMap.get(vo.getMid()).get(orderInfo.getIpid()) != null) {
										Intent intent = new Intent();
										intent.putExtra("ParkInfo", vo);
										intent.putExtra("PayInfo", payInfo);
										setResult(RESULT_OK, intent);
										handler.sendEmptyMessage(GHF.MyParkCardEnum.FINISH.v);
									} else {
										IceMsg.showMsg(MyParkCardActivity.this, "该卡不适用于此订单.");
									}
								}
							}
						});
					}
				} else {
					view = inflater.inflate(
							R.layout.layout_ep_list_empty_item, null);
					((TextView) view.findViewById(R.id.empty_data))
					.setText("无购买停车卡记录");
				}
				return view;
			}
		};
		lvMyParkCard.setAdapter(myParkCardAdapter);
	}

	/** 初始化监听器 */
	public void initListener() {
		tvBuyParkCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Passes the ids of the cards already owned, as strings, to the purchase page; the
				// list is empty when none are loaded.
				ArrayList<String> pcids = new ArrayList<String>();
				if (myParkCards != null && myParkCards.size() > 0) {
					for (MyParkCardVo vo : myParkCards) {
						pcids.add(vo.getPcid() + "");
					}
				}
				intent.putStringArrayListExtra("myparkCardIds", pcids);
				intent.setClass(MyParkCardActivity.this, ParkCardActivity.class);
				startActivity(intent);
			}
		});
	}

	/** 重新加载所有停车卡数据 */
	protected void onResume() {
		super.onResume();
		// Cleared so that the buy button sends no ids until the new query result arrives.
		myParkCards = null;
		handler.sendEmptyMessage(GHF.MyParkCardEnum.QUERY_MY_PARK_CARD.v);
	}

	/************************************************************************/
	/** 续费 */
	private long pcid;
	/**
	 * Bill id for the purchase call. It comes from the balance page's billId extra (-1 if absent)
	 * or from ADD_BILL_RESULT's arg1.
	 */
	private long billid;
	private long cid;
	public void pay(final ParkCardVo parkCardVo) {
		// Enough balance goes straight to the balance page with request code 1. For example, a
		// balance of 50 against a card costing 30 takes this path, while a balance of 20 opens the
		// choice dialog.
		if (EPS.user.getBalance() >= parkCardVo.getPcmoney()) {
			skip2pay(Pay4BalanceActivity.class, 1, parkCardVo);
		} else {
			// The selection is held in a shared static field, so it is reset to the first entry
			// each time the dialog opens.
			GlobalTypes.PAY_TYPE_WHICH = 0;
			new AlertDialog.Builder(this).setCancelable(false)// 不可关闭
					.setTitle("请选择支付方式")
					.setSingleChoiceItems(GlobalTypes.PAY_TYPES,
							GlobalTypes.PAY_TYPE_WHICH,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									GlobalTypes.PAY_TYPE_WHICH = which;
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface adialog, int which) {
									SimpleTypeVo vo = GlobalTypes.PAY_TYPES[GlobalTypes.PAY_TYPE_WHICH];
									// Only a payment type with id 0 leads on, to the Alipay page
									// with request code 2; any other choice closes the dialog with
									// no action.
									if (vo.getId() == 0) {
										skip2pay(Pay4AlipayActivity.class, 2, parkCardVo);
									}
								}
							}).show();
		}
	}

	/** 进入具体支付页面 */
	private void skip2pay(Class payClass, int type, ParkCardVo vo) {
		// The request code passed through here is what onActivityResult uses to choose the balance
		// or Alipay follow-up.
		Intent intent = new Intent();
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice(vo.getPcmoney());
		payInfo.setName("停车卡费用");
		StringBuffer descSb = new StringBuffer("购买");
		descSb.append(vo.getPcname()).append("的停车卡费用");
		payInfo.setDescription(descSb.toString());
		intent.putExtra("PayInfo", payInfo);
		intent.setClass(this, payClass);
		startActivityForResult(intent, type);
	}

	/** 界面返回结果 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Alipay path: request 2 with PayResult 1 records a bill (billtype 1, type 2, state 1)
		// built from the returned pay info. The new bill id then comes back as ADD_BILL_RESULT.
		if(resultCode == RESULT_OK) {
			PayInfo payInfo = (PayInfo)data.getSerializableExtra("ParkInfo");
			int res = data.getIntExtra("PayResult", -1);
			if (payInfo != null && res == 1 && requestCode == 2) {
				BillVo vo = new BillVo();
				vo.setUserid(EPS.user.getUserid());
				vo.setMoney(payInfo.getPrice());
				StringBuffer info = new StringBuffer(payInfo.getDescription())
						.append(",花费").append(payInfo.getPrice()).append("元");
				vo.setInfo(info.toString());
				vo.setBillnum(payInfo.getBillnum());
				vo.setBilltype(1);
				vo.setType(2);
				vo.setState(1);
				BillService.instance().addBill(handler,
								GHF.MyParkCardEnum.ADD_BILL_RESULT.v, vo);
			}
		}
		// Balance path: forwards PayResult as arg1, so BUY_PARK_CARD buys only when the payment
		// page reported 1.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			int res = data.getIntExtra("PayResult", -1);
			billid = data.getLongExtra("billId", -1);
			Message msg = handler.obtainMessage(GHF.MyParkCardEnum.BUY_PARK_CARD.v);
			msg.arg1 = res;
			handler.sendMessage(msg);
        }
	}
	/************************************************************************/
}
