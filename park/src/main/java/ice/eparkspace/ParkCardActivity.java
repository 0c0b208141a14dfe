/*
 * Lists the parking cards on offer and takes the user through choosing a car, paying, and
 * recording the purchase. A tap on a card row stores the card and asks CarInfoService for the
 * user's cars. Picking a car in the dialog calls pay, which opens either the balance-payment
 * screen (request code 1) or the Alipay screen (request code 2). onActivityResult then either
 * sends BUY_PARK_CARD directly or first adds a bill and waits for ADD_BILL_RESULT. Every service
 * reply comes back through the one IceHandler, so the fields pcid, cid, billid and parkCardVo
 * carry the state between these steps.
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
import android.widget.RadioButton;
import android.widget.TextView;

import ice.eparkspace.app.EPS;
import ice.eparkspace.global.GHF;
import ice.eparkspace.global.GlobalTypes;
import ice.eparkspace.myview.IceBaseAdapter;
import ice.eparkspace.myview.KingAlertDialog;
import ice.eparkspace.service.BillService;
import ice.eparkspace.service.CarInfoService;
import ice.eparkspace.service.ParkCardService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.BillVo;
import ice.eparkspace.vo.CarInfoVo;
import ice.eparkspace.vo.Park;
import ice.eparkspace.vo.ParkCardVo;
import ice.eparkspace.vo.PayInfo;
import ice.eparkspace.vo.SimpleTypeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkCardActivity extends Activity {
	private ListView lvParkCard;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private IceBaseAdapter<ParkCardVo> parkCardAdapter;
	private LayoutInflater inflater;
	private List<ParkCardVo> parkCards;
	private KingAlertDialog alertDialog;
	/**
	 * The card, bill and car ids that buyParkCard receives. They are filled in by the row tap, the
	 * bill result and the car tap, in that order.
	 */
	private long pcid, billid, cid;
	private ParkCardVo parkCardVo;
	private ArrayList<String> myPcids;
	/**
	 * Keys are the ids of cards the user already holds, parsed from the string extra. It is used
	 * only to tag rows.
	 */
	private Map<Long, String> myParckCardMap = new HashMap<Long, String>();
	/**
	 * Picks the "renewed" rather than the "bought" success text. No shown code sets it to true.
	 */
	private boolean renewing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(ParkCardActivity.this,
				R.layout.activity_park_card_list, R.string.park_card);
		myPcids = getIntent().getStringArrayListExtra("myparkCardIds");
		// A missing or empty extra leaves the map empty. A non-numeric id would make parseLong
		// throw here.
		if (myPcids != null && myPcids.size() > 0) {
			for (String pcid : myPcids) {
				myParckCardMap.put(Long.parseLong(pcid), pcid);
			}
		}
		initUI();
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message, including the service replies, is routed by mapping msg.what back
				// to a ParkCardEnum value.
				switch (GHF.ParkCardEnum.valueOf(msg.what)) {
				case QUERY_PARK_CARD:
					ParkCardService.instance().queryParkCard("正在获取停车卡信息,请稍候...",
							handler, GHF.ParkCardEnum.QUERY_PARK_CARD_RESULT.v);
					break;
				case QUERY_PARK_CARD_RESULT:
					dialog.dismiss();
					// arg1 == 1 marks a successful query. On any other value the adapter keeps its
					// previous data.
					if (msg.arg1 == 1) {
						parkCards = (List<ParkCardVo>) msg.obj;
						parkCardAdapter.setData(parkCards);
					}
					
					break;
				case BUY_PARK_CARD:
					// The purchase runs only on arg1 == 1. A failed balance payment reaches this
					// case with another arg1 and is silently ignored.
					if (msg.arg1 == 1) {
						ParkCardService.instance().buyParkCard("正在操作,请稍候...",
								handler, GHF.ParkCardEnum.BUY_PARK_CARD_RESULT.v,pcid,billid,cid);
					}
					break;
				case ADD_BILL_RESULT:
					if (msg.arg1 > 0) {
						// The new bill id (arg1) is stored before BUY_PARK_CARD is sent, because
						// buyParkCard reads it from this field.
						billid = msg.arg1;
						handler.obtainMessage(GHF.ParkCardEnum.BUY_PARK_CARD.v, 1, 0).sendToTarget();
					}
					break;
				case BUY_PARK_CARD_RESULT:
					dialog.dismiss();
					// On success EPS.userUpdate is raised and the screen closes. Any other reply
					// shows a retry message and leaves the user here.
					if (msg.arg1 == 1) {
						EPS.userUpdate = true;
						IceMsg.showMsg(ParkCardActivity.this,renewing?"续费成功.":"购买成功.");
						finish();
					}else{
						IceMsg.showMsg(ParkCardActivity.this,"网络不给力,请重试！");
					}
					break;
				case QUERY_CAR_RESULT:
					List<CarInfoVo> cis = (List<CarInfoVo>) msg.obj;
					// When the user has cars, each one becomes a row in a selection dialog. With
					// no cars, the user is offered the add-car screen instead.
					if (cis != null && cis.size() > 0) {
						alertDialog = new KingAlertDialog(ParkCardActivity.this);
						View view = inflater.inflate(
								R.layout.dialog_one_linearlayout, null);

						LinearLayout llCars = (LinearLayout) view
								.findViewById(R.id.ll_cars);

						for (CarInfoVo carInfoVo : cis) {
							llCars.addView(addCarView(carInfoVo));
						}
						alertDialog.init("请选择车辆", -1, view);

						alertDialog.show();
					}else{
						alertDialog =new KingAlertDialog(ParkCardActivity.this);
						alertDialog.init("系统检测到您尚未添加车辆,无法购买停车卡,是否去添加？", true, new KingAlertDialog.KingAlertOnclickListener(alertDialog) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								Intent intent = new Intent();
								intent.setClass(ParkCardActivity.this, AddCarEPActivity.class);
								startActivity(intent);
							}
						},true);
						alertDialog.show();
					}
					break;
				default:
					break;
				}
			}
		};
		// Starts the load by sending a message into the handler.
		handler.sendEmptyMessage(GHF.MyParkCardEnum.QUERY_MY_PARK_CARD.v);
		IceMsg.showMsg(this, "点击购买停车卡.");
	}

	public void initUI() {
		inflater = LayoutInflater.from(this);
		lvParkCard = (ListView) findViewById(R.id.lv_park_card);
		parkCardAdapter = new IceBaseAdapter<ParkCardVo>() {
			public View getView(final int position, View view, ViewGroup parent) {
				// While the adapter holds no data, a single placeholder row with "no cards to buy"
				// text is shown.
				if(!super.isEmpty()){
					final ParkCardVo vo = parkCards.get(position);
					if (vo != null) {
						view = inflater.inflate(
								R.layout.layout_ep_list_parkcard_item, null);
						// Rows alternate colours: even positions such as 0 and 2 are red, odd
						// positions are blue.
						if(position%2==0){
							view.setBackgroundResource(R.drawable.ep_shape_bg_shade_red);
						}else{
							view.setBackgroundResource(R.drawable.ep_shape_bg_shade_blue);
						}
						
						TextView tvParkCardName = (TextView) view.findViewById(R.id.tv_park_card_name);
						// The tag is true when the card id is among the user's owned cards.
						if(myParckCardMap.get(vo.getPcid())!=null){
							tvParkCardName.setTag(true);
						}else{
							tvParkCardName.setTag(false);
						}
						
						TextView tvParkCardMark = (TextView) view
								.findViewById(R.id.tv_park_card_mark);
						TextView tvMoney = (TextView) view
								.findViewById(R.id.tv_money);
						TextView tvParkName = (TextView) view
								.findViewById(R.id.tv_park);

						tvParkCardName.setText(vo.getPcname());
						tvParkCardMark.setText(vo.getPcmark());
						tvMoney.setText(vo.getPcmoney() + "元");
						// The park list is built only when the card names parks. Null entries are
						// skipped, and each abbreviation goes on its own line.
						if (vo.getParks() != null && vo.getParks().size() > 0) {
							String parkName = "适用范围:                \n";
							for (Park park : vo.getParks()) {
								if (park != null) {
									parkName += park.getAbbreviation() + "\n";
								}
							}
							tvParkName.setText(parkName);
						}
						tvParkName.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("parkCardVo", vo);
								intent.setClass(ParkCardActivity.this,ParkOnMapActivity.class);
								startActivity(intent);
							}
						});
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Remembers the tapped card. pay and buyParkCard read it later,
								// once the car reply and the car choice arrive.
								parkCardVo = vo;
								pcid = vo.getPcid();
								CarInfoService
										.instance()
										.getCarinfos(
												handler,
												GHF.ParkCardEnum.QUERY_CAR_RESULT.v);
							}
						});
					}
				}else{
					view = inflater.inflate(
							R.layout.layout_ep_list_empty_item, null);
					TextView textView = (TextView) view.findViewById(R.id.empty_data);
					textView.setText("无可购买的停车卡");
				}
				return view;
			}
		};
		lvParkCard.setAdapter(parkCardAdapter);
	}

	public void pay(final ParkCardVo parkCardVo) {
		// If the balance covers the price, for example a balance of 50 against a price of 30,
		// payment goes straight to the balance screen. Otherwise the user chooses a payment type.
		if (EPS.user.getBalance() >= parkCardVo.getPcmoney()) {
			skip2pay(Pay4BalanceActivity.class,
					1, parkCardVo);
		} else {
			// The choice is reset to the first entry before each dialog. The item listener records
			// the latest pick in this global.
			GlobalTypes.PAY_TYPE_WHICH = 0;
			new AlertDialog.Builder(ParkCardActivity.this)
					.setCancelable(false)
					.setTitle("请选择支付方式")
					.setSingleChoiceItems(GlobalTypes.PAY_TYPES, GlobalTypes.PAY_TYPE_WHICH,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									GlobalTypes.PAY_TYPE_WHICH = which;
								}
							})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface adialog, int which) {
							// The button labelled "confirm" is the negative one. Only a type with
							// id 0 opens the Alipay screen; other types do nothing.
							SimpleTypeVo vo = GlobalTypes.PAY_TYPES[GlobalTypes.PAY_TYPE_WHICH];
							if (vo.getId() == 0) {
								// 支付宝支付
								skip2pay(Pay4AlipayActivity.class,
										2, parkCardVo);
							}
						}
					}).show();
		}
	}

	/**
	 * Builds a PayInfo from the card's price and name, with a description of "购买" + card name +
	 * "的停车卡费用". The request code `which` tells onActivityResult which payment path is returning.
	 */
	private void skip2pay(Class payClass, final int which,
			final ParkCardVo parkCardVo) {
		Intent intent = new Intent();
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice(parkCardVo.getPcmoney());
		payInfo.setName("停车卡费用");
		StringBuffer descSb = new StringBuffer("购买");
		descSb.append(parkCardVo.getPcname()).append("的停车卡费用");
		payInfo.setDescription(descSb.toString());
		intent.putExtra("PayInfo", payInfo);
		intent.setClass(ParkCardActivity.this, payClass);
		startActivityForResult(intent, which);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. On any other result code nothing happens at all.
		if(resultCode==-1){
			// The PayInfo is read back from the "ParkInfo" extra, which is a different key from
			// the "PayInfo" key used when it was sent.
			PayInfo payInfo = (PayInfo) data.getSerializableExtra("ParkInfo");
			int res = data.getIntExtra("PayResult", -1);
			if(payInfo!=null){
				// For a successful Alipay payment (code 2), a bill is first recorded from the
				// returned PayInfo. Its id arrives later in ADD_BILL_RESULT and triggers the
				// purchase.
				if(res==1){
					if(requestCode==2){
						BillVo vo = new BillVo();
						vo.setUserid(EPS.user.getUserid());
						vo.setMoney(payInfo.getPrice());
						StringBuffer info = new StringBuffer(payInfo.getDescription()).append(",花费").append(payInfo.getPrice()).append("元");
						vo.setInfo(info.toString());
						vo.setBillnum(payInfo.getBillnum());
						vo.setBilltype(1);
						vo.setType(2);
						vo.setState(1);
						BillService.instance().addBill(handler, GHF.ParkCardEnum.ADD_BILL_RESULT.v, vo);
					}
				}
			}
		}
		
		// The balance path (code 1) already returns a bill id. The pay result is forwarded as
		// arg1, so the BUY_PARK_CARD case decides whether to buy.
		if(requestCode==1&&resultCode==-1){
			int res = data.getIntExtra("PayResult", -1);
			// If the extra is missing, billid becomes -1.
			billid = data.getLongExtra("billId", -1l);
			Message msg = handler.obtainMessage(GHF.ParkCardEnum.BUY_PARK_CARD.v);
			msg.arg1=res;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Builds one radio row for the car dialog. Tapping it completes the selection.
	 */
	public View addCarView(final CarInfoVo carinfo) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_list_cars_radio_item, null);
		final RadioButton raCarCode = (RadioButton) view
				.findViewById(R.id.rb_carcode);
		raCarCode.setText(carinfo.getCarcode());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				raCarCode.setChecked(true);
				// Stores the chosen car id for buyParkCard, then closes the dialog before payment
				// starts.
				cid = carinfo.getCarid();
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				pay(parkCardVo);
			}
		});
		return view;
	}


}
