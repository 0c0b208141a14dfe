/*
 * Shows the signed-in user's current parking order and, through a radio toggle, a paged list of
 * current orders on spaces the user offers. Every server call goes through a service singleton and
 * reports back as a message, keyed by a GHF.CurOrderEnum code, to the single IceHandler built in
 * onCreate; that handler is the state machine that updates views and starts the next call. A
 * loaded order goes from GET_CUR_ORDER to a space-and-owner lookup and then a rent-duration
 * lookup. Payment goes from the pay dialog to skip2pay, a payment screen, onActivityResult, an
 * optional bill record, and finally payFinish, which marks the order paid and swaps the action
 * buttons. The fields curOrder, curOrders, lastTime and billid carry state between these
 * asynchronous steps.
 */
package ice.eparkspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.vo.UserVo;

import ice.eparkspace.app.EPS;
import ice.eparkspace.click.method.ParkMethod;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.mylistenter.IceRadioButtonChangedListener;
import ice.eparkspace.myview.IceRadioButtons;
import ice.eparkspace.service.BillService;
import ice.eparkspace.service.OrderInfoService;
import ice.eparkspace.service.ParkService;
import ice.eparkspace.utils.StringFormatUtils;
import ice.eparkspace.utils.TimeFactory;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.BearOffVo;
import ice.eparkspace.vo.BillVo;
import ice.eparkspace.vo.HistoryOrderVo;
import ice.eparkspace.vo.MyParkCardVo;
import ice.eparkspace.vo.OrderInfoVo;
import ice.eparkspace.vo.ParkVo;
import ice.eparkspace.vo.PayInfo;
import ice.eparkspace.vo.RentLongTimeVo;
import ice.eparkspace.vo.SimpleTypeVo;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 当前订单
 */
public class CurOrderActivity extends ParkMethod {

	// 账单id
	private long billid;
	/**
	 * The order shown in the top panel; null until GET_CUR_ORDER delivers one, and replaced on
	 * every fetch, including the one each onResume starts.
	 */
	private OrderInfoVo curOrder;
	/**
	 * Orders loaded so far for the list; null means no page has arrived yet, which the adapter
	 * renders as a single placeholder row.
	 */
	private List<HistoryOrderVo> curOrders;
	// --
	private LayoutInflater inflater;
	private LinearLayout llCurOrder;
	private TextView tvEmptyCurOrder;
	// --
	private ListView lvCurParkOrders;
	/**
	 * Reads curOrders on every refresh, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private BaseAdapter adapterCurParkOrder;
	/**
	 * Loading footer that stays attached while more pages may exist and is removed once a page
	 * comes back short or a query fails.
	 */
	private View footView;
	// --
	private IceLoadingDialog dialog;
	private IceHandler handler;
	// --
	private IceRadioButtons irbCurOrderType;

	// -1:我的当前订单,其他:车位上别人的订单
	private int type = -1;

	// --
	private TextView tvParkType;
	private TextView tvParkAddr;
	private TextView tvParkCommunityName;
	// 单价
	private TextView tvParkCost;
	private TextView tvParkLat;
	private TextView tvParkLng;
	private TextView tvParkRentType;
	private LinearLayout llRentType;
	// 使用时间
	private TextView tvParkRentLongTime;
	private LinearLayout llRentLongTime;
	private ImageView ivNavigation;
	// --
	private TextView tvLinkName;
	private TextView tvLinkTel;
	private ImageView ivCall;
	// --
	private Button btnCancelOrder;
	// 订单完成 = 结算
	private Button btnFinishOrder;
	private Button btnPay;
	// 重新向后台查询数据的时间
	private String lastTime = "";

	/**
	 * Set only when a list query fails, so the placeholder row stops saying it is loading and says
	 * there are no orders.
	 */
	private boolean hisOrderLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,
				R.layout.activity_cur_order, R.string.ep_cur_order);
		llCurOrder = (LinearLayout) findViewById(R.id.ll_cur_order);
		tvEmptyCurOrder = (TextView) findViewById(R.id.tv_empty_curorder_tip);
		// --
		inflater = LayoutInflater.from(this);
		irbCurOrderType = (IceRadioButtons) findViewById(R.id.irb_cur_order_type);
		irbCurOrderType.setButtons(GlobalTypes.CUR_ORDER_TYPE, -1);
		irbCurOrderType
				.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {
					@Override
					public void onCheckChanged(SimpleTypeVo simpleTypeVo) {
						// Id -1 shows the user's own order, reusing the cached curOrder when
						// present; any other id resets paging (cursor, list, footer) and queries
						// from the start.
						type = simpleTypeVo.getId();
						if (type == -1) {
							lvCurParkOrders.setVisibility(View.GONE);
							if (curOrder == null) {
								OrderInfoService
										.instance()
										.getCurOrder(
												"获取订单信息中,请稍候...",
												handler,
												GHF.CurOrderEnum.GET_CUR_ORDER.v);
							} else {
								handler.sendEmptyMessage(GHF.CurOrderEnum.SHOW_CUR_ORDER.v);
							}
						} else {
							lastTime = "";
							curOrders = null;
							tvEmptyCurOrder.setVisibility(View.GONE);
							// The footer is re-attached because an earlier short page or failure
							// may have removed it.
							lvCurParkOrders.addFooterView(footView);
							handler.sendEmptyMessage(GHF.CurOrderEnum.QUERY_CUR_PARK_ORDER.v);
						}
					}
				});
		// --
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dispatches on the enum value that the service calls and this activity's own
				// sendEmptyMessage calls put in msg.what.
				switch (GHF.CurOrderEnum.valueOf(msg.what)) {
				case GET_CUR_ORDER:
					// onResume's 031 may have been read before the payment (035) was recorded: it doesn't undo it
					if (curOrder != null && msg.obj != null && curOrder.getIstate() == 1 && curOrder.getIid() == ((OrderInfoVo) msg.obj).getIid()) {
						((OrderInfoVo) msg.obj).setIstate(1);
					}
					// A null result means the server has no current order, so only the empty tip
					// is shown and no space lookup follows.
					curOrder = (OrderInfoVo) msg.obj;
					if (curOrder != null) {
						llCurOrder.setVisibility(View.VISIBLE);
						// Buttons are set from istate before the space lookup finishes; the pay
						// path later needs the space data that lookup stores.
						changeOrderBtn();
						OrderInfoService
								.instance()
								.getCurOrderUnitInfo(
										"获取车位信息中,请稍候...",
										handler,
										GHF.CurOrderEnum.GET_CUR_ORDER_UNIT_RESULT.v,
										curOrder);
					} else {
						tvEmptyCurOrder.setVisibility(View.VISIBLE);
					}
					dialog.dismiss();

					break;
				case GET_CUR_ORDER_UNIT_RESULT:
					OrderInfoVo ouvo = (OrderInfoVo) msg.obj;
					if (ouvo.getPark() != null) {
						// The space and owner are copied onto curOrder because skip2pay,
						// finishOrder and the rent-time result all read them from there.
						curOrder.setPark(ouvo.getPark());
						ParkVo park = ouvo.getPark();
						ParkService.instance().queryRentLongTime(handler,
								GHF.CurOrderEnum.GET_PARK_RENT_LONG_TIME_RESULT.v,
								park.getPid());
						tvParkType.setText(park.getTypeCN());
						tvParkAddr.setText(park.getPaddress());
						tvParkCommunityName.setText(park.getAbbreviation());
						// Type 1 shows both the rent type and the duration rows, type 2 shows only
						// the duration row, and any other type shows just the cost.
						if (park.getPtype() == 1 || park.getPtype() == 2) {
							if (park.getPtype() == 1) {
								tvParkRentType.setText(park.getRentTypeCN(ouvo));
								llRentType.setVisibility(View.VISIBLE);
							}
							tvParkRentLongTime.setText(park
									.getRentLongTimeCN(ouvo));
							llRentLongTime.setVisibility(View.VISIBLE);
							// This cost is provisional: it is computed without rent-duration data
							// and is overwritten when GET_PARK_RENT_LONG_TIME_RESULT arrives.
							tvParkCost.setText(park.getCost(ouvo, null));
						} else {
							tvParkCost.setText(park.getCost(ouvo, null));
						}
						tvParkLat.setText(String.valueOf(park.getPlat()));
						tvParkLng.setText(String.valueOf(park.getPlng()));
						ivNavigation.setVisibility(View.VISIBLE);
					}
					if (ouvo.getParkUser() != null) {
						curOrder.setParkUser(ouvo.getParkUser());
						UserVo user = ouvo.getParkUser();
						tvLinkName.setText(user.getUname());
						tvLinkTel.setText(user.getMobilePhone());
						ivCall.setVisibility(View.VISIBLE);
					}
					dialog.dismiss();
					break;
				case CANCEL_ORDER_RESULT:
					if (msg.arg1 == 1) {
						Intent intent = new Intent();
						intent.putExtra("CurOrderResult", "cancel");
						setResult(RESULT_OK, intent);
						IceMsg.showMsg(CurOrderActivity.this, "取消订单成功.");
						// The caller receives CurOrderResult=cancel through setResult, and the
						// screen closes via the FINISH_WIN message rather than a direct finish.
						handler.sendEmptyMessage(GHF.CurOrderEnum.FINISH_WIN.v);
					}
					dialog.dismiss();
					break;
				case GET_PARK_RENT_LONG_TIME_RESULT:
					RentLongTimeVo vo = (RentLongTimeVo) msg.obj;
					// Recomputes the cost with the duration record; the null check covers an order
					// whose space lookup returned no space.
					if (curOrder.getPark() != null) tvParkCost.setText(curOrder.getPark()
							.getCost(curOrder, vo));
					break;
				case ORDER_PAY_RESULT:
					if (msg.arg1 == 1) {
						// A successful payment is confirmed to the server with the order id and
						// the billid saved from the payment screen or from ADD_BILL_RESULT.
						OrderInfoService.instance().payFinish(handler,
								GHF.CurOrderEnum.UP_PAY_STATE_RESULT.v,
								curOrder.getIid(), billid);
					}
					break;
				case UP_PAY_STATE_RESULT:
					if (msg.arg1 == 1) {
						EPS.userUpdate = true;
						// Sets the paid state locally so the buttons switch to finish-only without
						// waiting for another fetch.
						curOrder.setIstate(1);
						changeOrderBtn();
					}
					break;
				case FINISH_ORDER_RESULT:
					if (msg.arg1 == 1) {
						// Clears the global current-order flag before closing, because the order
						// has ended.
						EPS.haveCurOrder = false;
						handler.sendEmptyMessage(GHF.CurOrderEnum.FINISH_WIN.v);
					}
					dialog.dismiss();
					break;
				case FINISH_WIN:
					finish();
					break;
				case QUERY_CUR_PARK_ORDER:
					llCurOrder.setVisibility(View.GONE);
					lvCurParkOrders.setVisibility(View.VISIBLE);
					OrderInfoService.instance().getCurParkOrders(
							"获取车位当前订单中,请稍候...", handler,
							GHF.CurOrderEnum.QUERY_CUR_PARK_ORDER_RESULT.v,
							lastTime);
					break;
				case QUERY_CUR_PARK_ORDER_RESULT:
					if (msg.arg1 == 1) {
						if (curOrders == null) {
							// The first page arrives. The footer stays only if the page is full:
							// with 15 rows it remains for the next query, and with 7 it is removed
							// at once.
							footView.setVisibility(View.VISIBLE);
							curOrders = (List<HistoryOrderVo>) msg.obj;
							if (curOrders.size() < 15) {
								lvCurParkOrders.removeFooterView(footView);
							}
						} else {
							List<HistoryOrderVo> list = (List<HistoryOrderVo>) msg.obj;
							if (list.size() < 15) {
								lvCurParkOrders.removeFooterView(footView);
							}
							// A later page is appended. For example, a first page of 15 plus a
							// second page of 7 gives 22 rows, and the footer goes away.
							curOrders.addAll(list);
						}
						// The start time of the last row becomes the cursor sent with the next
						// query. With an empty first page, get(size - 1) would throw.
						lastTime = curOrders.get(curOrders.size() - 1)
								.getIndent().getIstarttime();
					} else {
						hisOrderLoaded = true;
						lvCurParkOrders.removeFooterView(footView);
					}
					// Any reply, success or failure, refreshes the list, so the placeholder row
					// text is updated too.
					adapterCurParkOrder.notifyDataSetChanged();
					dialog.dismiss();
					break;
				case SHOW_CUR_ORDER:
					llCurOrder.setVisibility(View.VISIBLE);
					break;
				case SETTLE_ACCOUNTS:
					// Settlement first fetches the order by id; the result screen is opened only
					// when that call reports arg1 == 1.
					OrderInfoService.instance().queryIntentById(
							"正在结算,请稍候...",
							handler,
							GHF.CurOrderEnum.SETTLE_ACCOUNTS_RESULT.v,
							curOrder.getIid(), 1);
					break;
				case SETTLE_ACCOUNTS_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						BearOffVo bearOffVo = (BearOffVo) msg.obj;
						Intent intent = new Intent();
						intent.setClass(CurOrderActivity.this,
								SettleAccountsActivity.class);
						// SettleAccountsActivity receives the order id and the BearOffVo returned
						// by the lookup.
						intent.putExtra("indentId", curOrder.getIid());
						intent.putExtra("settleAccounts", bearOffVo);
						startActivity(intent);
					}
					break;
				case ADD_BILL_RESULT:
					// arg1 holds the new bill id; a positive value means the bill was stored, and
					// the code then reuses the balance-payment path by posting ORDER_PAY_RESULT
					// with arg1 = 1.
					billid = msg.arg1;
					if (msg.arg1 > 0) {
						Message msg1 = handler.obtainMessage(GHF.CurOrderEnum.ORDER_PAY_RESULT.v);
						msg1.arg1 = 1;
						handler.sendMessage(msg1);
					}
					break;
				default:
					break;
				}
			}
		};
		lvCurParkOrders = (ListView) findViewById(R.id.lv_cur_park_order);
		adapterCurParkOrder = new BaseAdapter() {
			@Override
			public long getItemId(int position) {
				// Positions double as ids; no stable ids come from the orders.
				return position;
			}

			@Override
			public Object getItem(int position) {
				if (curOrders == null) {
					return null;
				}
				return curOrders.get(position);
			}

			@Override
			public int getCount() {
				// 如果历史订单信息为null.说明正在加载数据,需要返回一项
				return curOrders == null ? 1 : curOrders.size();
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (curOrders != null) {
					// 历史订单信息显示项
					view = inflater.inflate(
							R.layout.layout_list_history_order_item, null);
					HistoryOrderVo vo = curOrders.get(position);
					if (vo != null) {
						view.setTag(vo);
						// 车牌号
						TextView tvCarCode = (TextView) view
								.findViewById(R.id.car_code);
						// The user's own orders show only the plate. Orders on the user's spaces
						// are prefixed with the booker's name, or with their phone number when the
						// name is null or empty, in the form name-plate.
						if (type == -1) {
							tvCarCode.setText(vo.getCarcode());
						} else {
							if (vo.getUser().getUname() != null
									&& vo.getUser().getUname().length() > 0) {
								tvCarCode.setText(vo.getUser().getUname() + "-"
										+ vo.getCarcode());
							} else {
								tvCarCode.setText(vo.getUser().getMobilePhone()
										+ "-" + vo.getCarcode());
							}
						}
						// 订单时间
						TextView tvOrderTime = (TextView) view
								.findViewById(R.id.order_time);
						// Converts the stored yyyyMMddHHmmss start time to a short month-day
						// hour:minute label.
						tvOrderTime.setText(TimeFactory.instance().format(
								vo.getIndent().getIstarttime(),
								"yyyyMMddHHmmss",
								"MM-dd HH:mm"));
						// 订单状态
						TextView tvOrderState = (TextView) view
								.findViewById(R.id.order_state);
						tvOrderState.setText(vo.getStateCN());
						// 停车名称
						TextView tvParkName = (TextView) view
								.findViewById(R.id.park_name);
						tvParkName.setText(vo.getName());
						// 停车类型
						TextView tvParkType = (TextView) view
								.findViewById(R.id.park_type);
						tvParkType.setText(vo.getParkTypeCN());
						// 单价
						TextView tvParkPrice = (TextView) view
								.findViewById(R.id.park_price);
						tvParkPrice.setText(vo.getCost());
						// 使用时间
						TextView tvLongTime = (TextView) view
								.findViewById(R.id.rent_long_time);
						tvLongTime.setText(vo.getRenttimelong());
						// 订单金额
						TextView tvMoney = (TextView) view
								.findViewById(R.id.order_money);
						// The amount is always shown with two decimal places.
						tvMoney.setText(StringFormatUtils.instance().format(
								Float.valueOf(vo.getIndent().getMoney()), 2));
					}
				} else {
					// 空的历史订单
					view = inflater.inflate(R.layout.layout_ep_list_empty_item,
							null);
					TextView tvEmpty = (TextView) view
							.findViewById(R.id.empty_data);
					tvEmpty.setText(hisOrderLoaded ? "没有任何订单信息" : "加载历史订单中,请稍候...");
				}
				return view;
			}
		};
		// The footer reuses the empty-row layout and stays hidden until the first page arrives.
		footView = inflater.inflate(R.layout.layout_ep_list_empty_item, null);
		footView.setVisibility(View.GONE);
		lvCurParkOrders.addFooterView(footView);
		lvCurParkOrders.setAdapter(adapterCurParkOrder);
		tvParkType = (TextView) findViewById(R.id.park_type);
		tvParkAddr = (TextView) findViewById(R.id.park_addr);
		tvParkCommunityName = (TextView) findViewById(R.id.community_name);
		tvParkCost = (TextView) findViewById(R.id.cost);
		tvParkLat = (TextView) findViewById(R.id.park_lat);
		tvParkLng = (TextView) findViewById(R.id.park_lng);
		tvParkRentType = (TextView) findViewById(R.id.rent_type);
		tvParkRentLongTime = (TextView) findViewById(R.id.rent_long_time);
		llRentType = (LinearLayout) findViewById(R.id.ll_rent_type);
		llRentLongTime = (LinearLayout) findViewById(R.id.ll_rent_long_time);
		ivNavigation = (ImageView) findViewById(R.id.navigation);
		tvLinkName = (TextView) findViewById(R.id.user_name);
		tvLinkTel = (TextView) findViewById(R.id.user_tel);
		ivCall = (ImageView) findViewById(R.id.call);
		btnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
		btnFinishOrder = (Button) findViewById(R.id.btn_finish_order);
		btnPay = (Button) findViewById(R.id.btn_pay);
		// This local shadows the field; it reaches the field only through the GET_CUR_ORDER
		// message. With no extra, the order is fetched from the server instead.
		OrderInfoVo curOrder = (OrderInfoVo) getIntent().getSerializableExtra(
				"CurOrder");
		if (curOrder == null) {
			OrderInfoService.instance().getCurOrder(
					"获取订单信息中,请稍候...", handler,
					GHF.CurOrderEnum.GET_CUR_ORDER.v);
		} else {
			Message msg = handler.obtainMessage(GHF.CurOrderEnum.GET_CUR_ORDER.v);
			msg.obj = curOrder;
			handler.sendMessage(msg);
		}
	}

	private void changeOrderBtn() {
		// istate 1 is the paid state that UP_PAY_STATE_RESULT sets: only "finish" is offered. Any
		// other state offers cancel and pay.
		if (curOrder.getIstate() == 1) {
			btnFinishOrder.setVisibility(View.VISIBLE);
			btnCancelOrder.setVisibility(View.GONE);
			btnPay.setVisibility(View.GONE);
		} else {
			btnFinishOrder.setVisibility(View.GONE);
			btnCancelOrder.setVisibility(View.VISIBLE);
			btnPay.setVisibility(View.VISIBLE);
		}
	}

	public void cancelOrder(View view) {
		// The shared selection index is reset so that the confirm handler reads the same default
		// row the dialog highlights first.
		GlobalTypes.CANCEL_ORDER_TYPE_WHICH = 0;
		final EditText etMark = new EditText(this);
		etMark.setHint("请输入取消理由");
		etMark.setVisibility(View.GONE);
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("请选择取消订单原因\n注意：无故取消将减少您的信誉度")
				.setView(etMark)
				.setSingleChoiceItems(GlobalTypes.CANCEL_ORDER_TYPES,
						GlobalTypes.CANCEL_ORDER_TYPE_WHICH,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SimpleTypeVo vo = GlobalTypes.CANCEL_ORDER_TYPES[which];
								GlobalTypes.CANCEL_ORDER_TYPE_WHICH = which;
								// Reason id 4 is the free-text choice, so only it reveals the
								// input box.
								if (vo.getId() == 4) {
									etMark.setVisibility(View.VISIBLE);
								} else {
									etMark.setVisibility(View.GONE);
								}
							}
						})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The button is labelled 取消. Setting the dialog's mShowing field back
							// to true lets the dialog close, undoing a false left by a rejected
							// confirm.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface alertDialog, int which) {
						// Reads the choice from the shared index, because this listener does not
						// get the selected row itself.
						SimpleTypeVo vo = GlobalTypes.CANCEL_ORDER_TYPES[GlobalTypes.CANCEL_ORDER_TYPE_WHICH];
						String mark;
						if (vo.getId() == 4) {
							mark = etMark.getText().toString();
						} else {
							// Preset reasons send their display text as the mark, so only the
							// free-text choice can produce an empty mark.
							mark = vo.toString();
						}
						if (!"".equals(mark)) {
							OrderInfoService.instance().cancelOrder(
									"正在取消订单,请稍候...",
									handler,
									GHF.CurOrderEnum.CANCEL_ORDER_RESULT.v,
									curOrder, mark);
						} else {
							try {
								// Setting mShowing to false makes the dismiss that follows the
								// button click do nothing, so the dialog stays open for the user
								// to type a reason.
								Field field = alertDialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								if (field != null) {
									field.setAccessible(true);
									field.set(alertDialog, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							etMark.requestFocus();
							IceMsg.showMsg(
									CurOrderActivity.this, "请输入取消理由.");
						}
					}
				}).show();
	}

	public void pay(View view) {
		// Resets the shared index so that pressing confirm without touching the list pays with the
		// first option.
		GlobalTypes.PAY_TYPE_WHICH = 0;
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("请选择支付方式")
				.setSingleChoiceItems(GlobalTypes.PARK_PAY_TYPES,
						GlobalTypes.PAY_TYPE_WHICH,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								GlobalTypes.PAY_TYPE_WHICH = which;
							}
						})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface alertDialog, int which) {
						SimpleTypeVo vo = GlobalTypes.PARK_PAY_TYPES[GlobalTypes.PAY_TYPE_WHICH];
						// Option id 0 opens the Alipay screen with request code 2, id 1 the
						// balance screen with code 1, and id 2 the park-card screen with code 3.
						// onActivityResult branches on these codes.
						if (vo.getId() == 0) {
							skip2pay(Pay4AlipayActivity.class, 2);
						} else if (vo.getId() == 1) {
							// The balance is checked before leaving this screen. For example, a
							// balance of 20 against an order of 25 only shows the
							// insufficient-funds message.
							if (EPS.user.getBalance() >= curOrder.getMoney()) {
								skip2pay(Pay4BalanceActivity.class, 1);
							} else {
								IceMsg.showMsg(CurOrderActivity.this,
										"余额不足,请选择其他付款方式.");
							}
						} else if (vo.getId() == 2) {
							// 停车卡
							skip2pay(MyParkCardActivity.class, 3);
						}
					}
				}).show();

	}

	public void finishOrder(View view) {
		new AlertDialog.Builder(this).setCancelable(false)
				.setMessage("驶离车位后将无法在当前订单中查看到本订单,确定已驶离车位吗？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface alertDialog, int which) {
						// Type-2 spaces go through the settlement lookup and
						// SettleAccountsActivity; other types end the order directly with
						// finishOrder.
						if (curOrder.getPark().getPtype() == 2) {
							handler.sendEmptyMessage(GHF.CurOrderEnum.SETTLE_ACCOUNTS.v);
						} else {
							OrderInfoService.instance().finishOrder(
									"驶离车位中,请稍候...",
									handler, GHF.CurOrderEnum.FINISH_ORDER_RESULT.v,
									curOrder.getIid());
						}
					}
				}).show();

	}

	/**
	 * Requires curOrder.getPark(), which is set only once GET_CUR_ORDER_UNIT_RESULT has run. The
	 * type argument doubles as the request code returned to onActivityResult.
	 */
	private void skip2pay(Class payClass, int type) {
		Intent intent = new Intent();
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice(curOrder.getMoney());
		payInfo.setName("车位租金");
		// The description is the space's abbreviation, or its address when the abbreviation is
		// null, then the rent type, then "一次" for type 3 or the rent duration, then "的租金".
		StringBuffer descSb = new StringBuffer(
				curOrder.getPark().getAbbreviation() == null ? curOrder
						.getPark().getPaddress() : curOrder.getPark()
						.getAbbreviation());
		descSb.append(",租用").append(curOrder.getPark().getTypeCN());
		if (curOrder.getPark().getPtype() == 3) {
			descSb.append("一次");
		} else {
			descSb.append(curOrder.getPark().getRentLongTimeCN(curOrder));
		}
		descSb.append("的租金");
		payInfo.setDescription(descSb.toString());
		intent.putExtra("PayInfo", payInfo);
		intent.setClass(this, payClass);
		if (type == 3) {
			// 停车卡支付
			intent.putExtra("intType", 1);
			intent.putExtra("CurOrder", curOrder);
			intent.putExtra("PayInfo", payInfo);
		}
		startActivityForResult(intent, type);
	}

	public void showHistoryOrderInfo(View view) {
		// The tag is the HistoryOrderVo that getView attaches to each row. type tells the detail
		// screen whether the row is the user's own order or one on their space.
		HistoryOrderVo vo = (HistoryOrderVo) view.getTag();
		Intent intent = new Intent();
		intent.putExtra("historyOrderInfo", vo);
		intent.putExtra("type", type);
		intent.setClass(this, HistoryOrderDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns are ignored, so no bill is written and no payment is
		// confirmed for them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 余额支付返回
				int res = data.getIntExtra("PayResult", -1);
				billid = data.getLongExtra("billId", -1);
				Message msg = handler.obtainMessage(GHF.CurOrderEnum.ORDER_PAY_RESULT.v);
				msg.arg1 = res;
				handler.sendMessage(msg);
				break;
			case 2:
				// 支付宝
				PayInfo payInfo = (PayInfo) data
						.getSerializableExtra("ParkInfo");
				res = data.getIntExtra("PayResult", -1);
				if (payInfo != null && res == 1) {
					BillVo vo = new BillVo();
					vo.setUserid(EPS.user.getUserid());
					vo.setMoney(payInfo.getPrice());
					StringBuffer info = new StringBuffer(
							payInfo.getDescription()).append(",花费")
							.append(payInfo.getPrice()).append("元");
					vo.setInfo(info.toString());
					vo.setBilltype(1);
					// Bill type 1 records the real price and the payment number from Alipay. The
					// reply comes back through ADD_BILL_RESULT.
					vo.setBillnum(payInfo.getBillnum());
					vo.setType(2);
					vo.setState(1);
					BillService.instance().addBill(handler,
							GHF.CurOrderEnum.ADD_BILL_RESULT.v, vo);
				}
				break;
			case 3:
				// 停车卡
				MyParkCardVo myParkCardVo = (MyParkCardVo) data
						.getSerializableExtra("ParkInfo");
				payInfo = (PayInfo) data.getSerializableExtra("PayInfo");
				if (myParkCardVo != null && payInfo != null) {
					BillVo vo = new BillVo();
					vo.setUserid(EPS.user.getUserid());
					// The card covers the rent, so the bill records 0 money, uses bill type 4, and
					// uses the card's mid as the bill number; the text still states the price.
					vo.setMoney(0f);
					StringBuffer info = new StringBuffer(
							payInfo.getDescription()).append(",花费")
							.append(payInfo.getPrice()).append("元,停车卡抵用.");
					vo.setInfo(info.toString());
					vo.setBilltype(4);
					vo.setBillnum(myParkCardVo.getMid() + "");
					vo.setType(2);
					vo.setState(1);
					BillService.instance().addBill(handler,
							GHF.CurOrderEnum.ADD_BILL_RESULT.v, vo);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The panel is hidden until the new fetch arrives, so each return to this screen, for
		// example after payment, shows the server's current state.
		llCurOrder.setVisibility(View.GONE);
		OrderInfoService.instance().getCurOrder(
				"获取订单信息中,请稍候...", handler,
				GHF.CurOrderEnum.GET_CUR_ORDER.v);
	}

}
