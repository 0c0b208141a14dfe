/*
 * Shows the details of one insurance record passed in through the launching Intent, together with
 * the merchant's address and phone, and lets the user pick a voucher and request a purchase QR
 * code. onCreate reads the record and starts the merchant query. The UI is built from the record,
 * and each network reply comes back as a Message to the IceHandler built in initDH. The merchant
 * object from that reply is stored as the tag of the navigate and call views, whose click
 * listeners read it back. The chosen voucher is likewise kept as the tag of tvTicket until the QR
 * request reads it.
 */
package ice.lanvivia;

import android.content.DialogInterface;
import android.content.Intent;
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

import ice.lanvivia.base.IceBDLocationNavigateActivity;
import ice.lanvivia.maintain.TicketSelectActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myservice.v5.InsuranceService;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.myvo.UserTicketVo;
import ice.lanvivia.myvo.WebUrlVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.myvo.v5.InsuranceRecordVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

/**
 * 保单详情
 */
public class AutoInsuranceRecordDetailsActivity extends IceBDLocationNavigateActivity {

	/**
	 * Record being displayed; onCreate finishes the activity before any UI is built if it is
	 * missing, so the other methods assume it is non-null.
	 */
	private InsuranceRecordVo irv;
	
	private TextView tvTicket;
	private LinearLayout llInsuranceRecord,llCustomInfo,llChooseVoucher,llBuyTypeOfSpot;
	private Button btnShowQrcode;
	private IceRadioButtons irbBtns;
	private TextView tvAddr,tvTel,tvNavigator, tvCall;
	
	private LayoutInflater inflater;
	/**
	 * Last device position; zero in either coordinate is treated as "not yet located" by the
	 * navigate click handler.
	 */
	private double mLat,mLng;
	/**
	 * Set only when the merchant reply arrives, so the radio-button listener does not query the
	 * merchant again once a reply has been handled.
	 */
	private boolean loadCustomed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put the record under the key "insuranceRecordInfo" as a Serializable
		// extra.
		irv = (InsuranceRecordVo) getIntent().getSerializableExtra("insuranceRecordInfo");
		if (irv == null) {
			finish();
			return;
		}
		new IceTitleManager($this, R.layout.activity_insurance_record_details,"保单详情");
		super.init($this);
		
		// Merchant info is requested once on start; the reply carries QUERY_CUSTOM_RESULT as its
		// what code and is handled in initDH's handler.
		if (!loadCustomed) {
			MaintianOrderService.instance().queryRepairFactory("获取商户信息中,请稍后...",
					handler,
					GHF.InsuranceRecordDetailsEnum.QUERY_CUSTOM_RESULT.v,
					irv.getCustomid()
				);
		}
		
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog($this);
		handler = new IceHandler($this, dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each message code is mapped back to its enum case, so a what value must come
				// from InsuranceRecordDetailsEnum.
				switch (GHF.InsuranceRecordDetailsEnum.valueOf(msg.what)) {
				case QUERY_CUSTOM_RESULT:
					// Marked loaded even when the reply failed (arg1 not 1), so a failed query is
					// not retried from the radio buttons.
					loadCustomed = true;
					dialog.dismiss();
					llBuyTypeOfSpot.setVisibility(View.VISIBLE);
					if (msg.arg1 == 1) {
						RepairFactoryVo vo = (RepairFactoryVo)msg.obj;
						
						if (vo != null) {
							tvAddr.setText(vo.getRadd());
							tvTel.setText(vo.getRtel());
							
							// The merchant is kept as the view tag; the navigate and call
							// listeners do nothing while the tag is still null.
							tvNavigator.setTag(vo);
							tvCall.setTag(vo);
						}
					}
					break;
				case QUERY_QRCODE_RESUT: //返回的图片二维码
					dialog.dismiss();
					if (msg.arg1 == 1) {
						QueryImgResultVo qisVo = (QueryImgResultVo)msg.obj;
						// The QR bitmap is shown full size inside a KingAlertDialog built around a
						// new ImageView.
						ImageView iv = new ImageView($this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						iv.setLayoutParams(params);
						iv.setImageBitmap(qisVo.getBitmap());
						
						KingAlertDialog kDialog = new KingAlertDialog($this).init(iv);
						// Closing the QR dialog also closes this screen, so the user returns to
						// the previous page after viewing the code.
						kDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								AutoInsuranceRecordDetailsActivity.this.finish();
							}
						});
						kDialog.show();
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
		inflater = LayoutInflater.from($this);
		
		btnShowQrcode = (Button) findViewById(R.id.btn_show_qrcode);
		irbBtns = (IceRadioButtons) findViewById(R.id.irb_btns);
		// The radio buttons and the QR button are shown only for records in state 1; for other
		// states both stay hidden and no radio listener is registered.
		if (irv.getState() == 1) {
			irbBtns.setVisibility(View.VISIBLE);
			btnShowQrcode.setVisibility(View.VISIBLE);
			irbBtns.setButtons(GlobalTypes.InsuranceDetailsRadioBtnType, 0);
			
			irbBtns.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {

				@Override
				public void onCheckChanged(SimpleTypeVo vo) {
					// Only the tab with id 0 is handled; selecting it shows the merchant panel and
					// queries the merchant if no reply has been received yet.
					if (vo.getId() == 0) { //商户信息
						if (!loadCustomed) {
							MaintianOrderService.instance().queryRepairFactory("获取商户信息中,请稍后...",
									handler,
									GHF.InsuranceRecordDetailsEnum.QUERY_CUSTOM_RESULT.v,
									irv.getCustomid()
								);
						}
						
						llCustomInfo.setVisibility(View.VISIBLE);
					}
				}
				
			});
		}
		else {
			irbBtns.setVisibility(View.GONE);
			btnShowQrcode.setVisibility(View.GONE);
		}
		
		//主保险
		llInsuranceRecord = (LinearLayout) findViewById(R.id.ll_insurance_record);
		View vInsuranceRecord = inflater.inflate(R.layout.layout_list_insurance_record_item, null);
		TextView tvTime = (TextView) vInsuranceRecord.findViewById(R.id.tv_time);
		TextView  tvCarcode = (TextView) vInsuranceRecord.findViewById(R.id.tv_carcode);
		
		LinearLayout llItemBase = (LinearLayout) vInsuranceRecord.findViewById(R.id.ll_item_base);
		TextView tvItemBase = (TextView) vInsuranceRecord.findViewById(R.id.tv_item_base);
		
		LinearLayout llItemAdd = (LinearLayout) vInsuranceRecord.findViewById(R.id.ll_item_add);
		TextView tvItemAdd = (TextView) vInsuranceRecord.findViewById(R.id.tv_item_add);
		
		LinearLayout llItemTCI = (LinearLayout) vInsuranceRecord.findViewById(R.id.ll_item_TCI);
		TextView tvItemTCI = (TextView) vInsuranceRecord.findViewById(R.id.tv_item_TCI);
		
		TextView tvMoney = (TextView) vInsuranceRecord.findViewById(R.id.tv_money);
		
		LinearLayout llItemTemp = (LinearLayout) vInsuranceRecord.findViewById(R.id.ll_item_temp);
		TextView tvItemTemp = (TextView) vInsuranceRecord.findViewById(R.id.tv_item_temp);
		
		LinearLayout llItemVL = (LinearLayout) vInsuranceRecord.findViewById(R.id.ll_item_vl);
		TextView tvItemVL = (TextView) vInsuranceRecord.findViewById(R.id.tv_item_vl);
		
		LinearLayout llItemIdcard = (LinearLayout) vInsuranceRecord.findViewById(R.id.ll_item_idcard);
		TextView tvItemIdcard = (TextView) vInsuranceRecord.findViewById(R.id.tv_item_idcard);
		
		TextView tvInsuranceRemark = (TextView) vInsuranceRecord.findViewById(R.id.tv_insurance_remark);
		
		tvCarcode.setText(irv.getCarcode());
		
		// A row is hidden only when the field is exactly the empty string; otherwise its text is
		// shown.
		if ("".equals(irv.getItemBase())) {
			llItemBase.setVisibility(View.GONE);
		}
		else {
			tvItemBase.setText(irv.getItemBase());
			llItemBase.setVisibility(View.VISIBLE);
		}
		if ("".equals(irv.getItemAdd())) {
			llItemAdd.setVisibility(View.GONE);
		}
		else {
			tvItemAdd.setText(irv.getItemAdd());
			llItemAdd.setVisibility(View.VISIBLE);
		}
		if ("".equals(irv.getItemTCI())) {
			llItemTCI.setVisibility(View.GONE);
		}
		else {
			llItemTCI.setVisibility(View.VISIBLE);
			tvItemTCI.setText(irv.getItemTCI());
		}
		// Temporary-insurance details are built into one multi-line text. For example, content
		// "A", 5 days and 1000 yuan give three lines: the description "A", the expected number of
		// days ending in 天, and the expected amount ending in 元. A fourth feedback line is added
		// when rtempContent is non-empty.
		if (irv.getHastemp() == 1) {
			llItemTemp.setVisibility(View.VISIBLE);
			
			StringBuffer content = new StringBuffer("描述：").append(irv.getTempcontent()).append("\n")
				.append("预期投保天数：").append(irv.getTempday()).append("天\n")
				.append("期望保额：").append(irv.getTempmoney()).append("元");
			
			if (irv.getRtempContent() != null && irv.getRtempContent().length() > 0) {
				content.append("\n").append("反馈描述：").append(irv.getRtempContent());
			}
			
			// The remark link is shown and clickable only when the feedback URL starts with
			// "http"; the URL travels as a WebUrlVo in the view tag to URLActivity.
			if (irv.getRtempurl() != null && irv.getRtempurl().startsWith("http")) { //有url的给点击关联
				WebUrlVo webVo = new WebUrlVo();
				webVo.setTitle("险种介绍");
				webVo.setUrl(irv.getRtempurl());
				
				tvInsuranceRemark.setTag(webVo);
				tvInsuranceRemark.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						WebUrlVo webVo = (WebUrlVo) v.getTag();
						if (webVo != null) {
							Intent intent = new Intent();
							intent.putExtra("webUrl", webVo);
							intent.setClass($this, URLActivity.class);
							startActivity(intent);
						}
					}
				});
				
				tvInsuranceRemark.setVisibility(View.VISIBLE);
			}
			else {
				tvInsuranceRemark.setVisibility(View.GONE);
			}
			
			tvItemTemp.setText(content.toString());
		}
		else {
			llItemTemp.setVisibility(View.GONE);
		}
		// The linked-vehicle row needs both a positive vehicle id and a loaded vehicle object; it
		// shows the plate code and owner name separated by a space.
		if (irv.getVlid() > 0 && irv.getVl() != null) { //车辆id,有关联车辆
			llItemVL.setVisibility(View.VISIBLE);
			tvItemVL.setText(irv.getVl().getCode()+" "+irv.getVl().getOwnerName());
		}
		else {
			llItemVL.setVisibility(View.GONE);
		}
		if (irv.getIdcard() != null && irv.getIdcard().length() > 0) {
			llItemIdcard.setVisibility(View.VISIBLE);
			tvItemIdcard.setText(irv.getIdcard());
		}
		else {
			llItemIdcard.setVisibility(View.GONE);
		}
		
		
		
		
		// The amount is formatted to two decimals and drawn in black only for state 1; for other
		// states the layout's default text is kept.
		if (irv.getState() == 1) {
			tvMoney.setTextColor(getResources().getColor(R.color.black));
			tvMoney.setText(StringFormatUtils.instance().formatMoney(irv.getMoney(), 2));
		}
		// The stored timestamp uses the compact pattern yyyyMMddHHmmss and is reformatted to a
		// Chinese year-month-day form with a 24-hour time.
		tvTime.setText(IET.ins().format(irv.getAtime(),"yyyyMMddHHmmss","yyyy年M月d日 HH:mm:ss"));
		
		llInsuranceRecord.addView(vInsuranceRecord);
		
		llChooseVoucher = (LinearLayout) findViewById(R.id.ll_choose_voucher);
		tvTicket = (TextView) findViewById(R.id.tv_voucher);
		
		llBuyTypeOfSpot = (LinearLayout) findViewById(R.id.ll_buy_type_of_spot);
		llCustomInfo = (LinearLayout) findViewById(R.id.ll_custom_info);
		View vAddr = inflater.inflate(R.layout.layout_list_receive_addr_item, null);
		LinearLayout llProvinceCity = (LinearLayout) vAddr.findViewById(R.id.ll_province_city);
		// The shared address layout is reused for the merchant, so its province/city row is
		// hidden.
		llProvinceCity.setVisibility(View.GONE);
		
		tvAddr = (TextView) vAddr.findViewById(R.id.tv_addr);
		tvTel = (TextView) vAddr.findViewById(R.id.tv_tel);
		tvNavigator = (TextView) vAddr.findViewById(R.id.tv_navigator);
		tvCall = (TextView) vAddr.findViewById(R.id.tv_call);
		
		llCustomInfo.addView(vAddr);
	}

	@Override
	protected void initListener() {
		super.initBDLocation(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A fix is kept only when its direction is above zero; the location client is then
				// stopped, so one accepted fix is stored.
				if (location.getDirection() > 0) {
					mLat = location.getLatitude();
					mLng = location.getLongitude();
					
					stopClient();
				}
			}
		});
		
		llChooseVoucher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The previous voucher is cleared before picking again, so cancelling the picker
				// leaves no voucher selected.
				tvTicket.setText("");
				tvTicket.setTag(null);
				Intent intent = new Intent();
				// Request code 1 is the code onActivityResult checks; intType 3 is passed through
				// to TicketSelectActivity as the "intType" extra.
				intent.putExtra("intType", 3);
				intent.setClass($this, TicketSelectActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		
		tvNavigator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RepairFactoryVo vo = (RepairFactoryVo) v.getTag();
				if (vo != null) {
					// Navigation needs both the device fix and the merchant coordinates; a zero in
					// either pair gives a message instead of a route.
					if (mLat != 0 && mLng != 0) {
						if (vo.getRlat() == 0 || vo.getRlng() == 0) {
							IceMsg.showMsg($this, "无法获取商户位置.");
							return;
						}
						
						navigate($this, mLng, mLat, vo.getRlng(), vo.getRlat());
					}
					else {
						IceMsg.showMsg($this, "无法获取到您的位置,无法导航.");
					}
					
				}
			}
		});
		tvCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RepairFactoryVo vo = (RepairFactoryVo) v.getTag();
				if (vo != null) {
					if (vo.getRtel() != null && vo.getRtel().length() > 0) {
						// Uses ACTION_CALL, which places the call directly rather than opening the
						// dialer, and is skipped when the merchant phone is empty.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+vo.getRtel()));  
				        startActivity(intent);
					}
				}
			}
		});
		
		btnShowQrcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A utid of 0 is sent when no voucher was chosen.
				long utid = 0;
				UserTicketVo utVo = (UserTicketVo) tvTicket.getTag();
				if (utVo != null) {
					// A voucher with a minimum above the record amount is rejected. For example, a
					// minimum of 500 with an amount of 300 shows the message and sends no request.
					// A minimum of 0 always passes.
					if (utVo.getMinmoney() > 0 && utVo.getMinmoney() > irv.getMoney()) { //未达到抵用券最低额度
						IceMsg.showMsg($this, "抵用券最低额度为："+utVo.getMinmoney()+",您当前金额不足,请重新选择抵用券.");
						return;
					}				
					
					utid = utVo.getUtid();
				}
				// The reply returns as QUERY_QRCODE_RESUT and opens the QR dialog in the handler;
				// the clicked button is wrapped in the result object passed to the request.
				InsuranceService.getInstance().queryInsuranceRecordQRcode("获取购买二维码中,请稍候...",
						handler, 
						GHF.InsuranceRecordDetailsEnum.QUERY_QRCODE_RESUT.v,
						irv.getIrid(),
						utid, new QueryImgResultVo(v));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the voucher picker stores the ticket; its name is shown,
		// and the QR click reads it back from the tag.
		if (requestCode == 1 && resultCode == RESULT_OK) { //选择抵用卷
			UserTicketVo utVo = (UserTicketVo) data.getSerializableExtra("ticket");
			if (utVo != null) {
				tvTicket.setTag(utVo);
				tvTicket.setText(utVo.getTname());
			}
		}
	}
}
