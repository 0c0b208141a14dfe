/*
 * Prize-redemption screen that reads the redemption mode and prize kind from the launching intent,
 * lists redemption points and can show a prize QR code. It also offers a delivery-address form for
 * shipping a physical gift. Every service call reports back as a message to the handler built in
 * initDH, which switches on the enum value of msg.what and sometimes starts the next request. For
 * example, the saved-address query is followed by the province and city load, and that load
 * prefills the form. The fields userAddrVo, avProvince, avCity and initCity are shared between
 * those handler cases and the listeners set up in initListener.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBDLocationNavigateActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.data.citys.CityService;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.NewActivityService;
import ice.lanvivia.myservice.SignService;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.AwardRecordVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.myvo.v4.NewActivityGiftQvo;
import ice.lanvivia.myvo.v4.ReceiveAddrVo;
import ice.lanvivia.myvo.v4.UserAddrVo;
import ice.lanvivia.view.IceMsg;

import java.util.List;

/**
 * 领取/兑换奖品页
 */
public class ReceivePrizesActivity extends IceBDLocationNavigateActivity{
	private IceRadioButtons irbType;
	private ListView lvReceiveAddr;
	private Button btnShow;
	private LinearLayout llType1,llType2;
	private IceSpinner isProvince,isCity;
	private Button btnExpress;
	private EditText etName,etTel,etAddr;

	/**
	 * A value of 2 offers the button set GlobalTypes.RECEIVE_PRIZES_TYPE_2, while any other value
	 * keeps RECEIVE_PRIZES_TYPE_1.
	 */
	private int supportType = 1;//兑换支援方式
	/**
	 * A value of 1 means arvo holds the prize and 2 means nagvo does; it is also passed to the
	 * redemption-point query and checked before a QR code is requested.
	 */
	private int type = 1;//类型
	private IceBaseAdapter<ReceiveAddrVo> adapterReceiveAddr;
	private IceBaseAdapter<AddrVo> adapterProvince,adapterCity;
	private AwardRecordVo arvo;//中奖情况vo
	private NewActivityGiftQvo nagvo;//活动实物礼品详情vo

	private int rowHeight;

	/**
	 * Guards the saved-address and region loading so it runs only on the first switch to option 2,
	 * not on every toggle.
	 */
	private boolean loadPCC = false;//是否加载省、市、县
	/**
	 * Holds the user's first saved address from the server, or one built on submit when none
	 * exists. It is sent with the gift claim.
	 */
	private UserAddrVo userAddrVo;
	/**
	 * It is false only between prefilling the saved province and the province listener restoring
	 * the saved city, so the saved city is applied once.
	 */
	private boolean initCity = true;//初始化市、县
	/**
	 * Current province and city picks, set by the spinner listeners and the prefill. Both must be
	 * non-null before the form can be submitted.
	 */
	private AddrVo avProvince,avCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = R.layout.activity_receive_prizes;

		supportType = getIntent().getIntExtra("receivePrizesSupportType", 1);
		// A missing extra gives -1, so neither prize object is read and the QR button does
		// nothing.
		type = getIntent().getIntExtra("receivePrizesType", -1);

		if(type == 1){
			this.arvo = (AwardRecordVo)getIntent().getSerializableExtra("receivePrizesVo");
		}else if(type == 2){
			this.nagvo = (NewActivityGiftQvo)getIntent().getSerializableExtra("newActivityGiftInfo");
		}

		new IceTitleManager($this, layoutId, "兑换奖品");
		super.init($this);
		// Starts the redemption-point query through the handler, whose QUERY_RECEIVE_ADDR case
		// marks the list as loading and calls the service with type.
		handler.sendEmptyMessage(GHF.ReceivePrizesEnum.QUERY_RECEIVE_ADDR.v);
	}

	@Override
	protected void initDH() {
		this.dialog = new IceLoadingDialog($this);
		this.handler = new IceHandler($this, this.dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The base handler sees the message first; msg.what must be one of this enum's
				// values to reach a case.
				switch(GHF.ReceivePrizesEnum.valueOf(msg.what)){
					case QUERY_RECEIVE_ADDR_RESULT:
						// The adapter leaves its loading state and shows the list only when arg1
						// is 1; in every case the dialog is dismissed.
						if(msg.arg1 == 1){
							@SuppressWarnings("unchecked")
							List<ReceiveAddrVo> list = (List<ReceiveAddrVo>)msg.obj;
							adapterReceiveAddr.loadDataed();
							adapterReceiveAddr.setData(list);
						}

	                    ReceivePrizesActivity.this.dialog.dismiss();
						break;
					case QUERY_RECEIVE_ADDR:
						adapterReceiveAddr.loadingData();
						LoginService.instance().queryReceiveAddr("获取兑换地址中,请稍候...", ReceivePrizesActivity.this.handler, GHF.ReceivePrizesEnum.QUERY_RECEIVE_ADDR_RESULT.v, type);
						break;
					case QUERY_QRCODE_RESULT:
						ReceivePrizesActivity.this.dialog.finish();
						if(msg.arg1 == 1){
							Bitmap bit = (Bitmap)msg.obj;
							ImageView iv = new ImageView($this);
							// The image fills the alert dialog it is shown in.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							iv.setLayoutParams(params);
							iv.setImageBitmap(bit);

							new KingAlertDialog($this).init(iv).show();
						}else{
							IceMsg.showMsg($this, "获取二维码失败.");
						}
						break;
					case LOAD_CITY_ADDR_RESULT:
						@SuppressWarnings("unchecked")
						List<AddrVo> addrList = (List<AddrVo>)msg.obj;
						// The same list feeds adapterProvince, used by isProvince.init, and a
						// plain ArrayAdapter set on the spinner.
						adapterProvince.setData(addrList);
						ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>($this, android.R.layout.simple_spinner_item, addrList);
						isProvince.setAdapter(adapter);

						// With a saved address, its province is found by stored value and selected
						// by its index getI(). Setting initCity to false lets the province
						// listener, fired by this selection, also select the saved city.
						if(userAddrVo != null){
							avProvince = AddrUtil.getInstance().getAddrByV(userAddrVo.getAddrprovince());
							if(avProvince != null){
								initCity = false;// 加载市、县数据
								isProvince.setSelection(avProvince.getI());
							}
							etName.setText(userAddrVo.getName());
							// The phone number is held as a long, so it is turned back into text
							// for the field.
							etTel.setText(String.valueOf(userAddrVo.getTel()));
							etAddr.setText(userAddrVo.getAddress());
						}

		                ReceivePrizesActivity.this.dialog.dismiss();
						break;
					case QUERY_MY_ADDR_RESULT:
						if(msg.arg1 == 1){
							@SuppressWarnings("unchecked")
							List<UserAddrVo> list = (List<UserAddrVo>)msg.obj;
							// Only the first saved address is used; on failure userAddrVo stays
							// null and the form starts empty.
							userAddrVo = list.get(0);
						}

				        ReceivePrizesActivity.this.dialog.dismiss();
				        // Regions load whether or not a saved address came back, and only after
				        // that query, so LOAD_CITY_ADDR_RESULT can already see userAddrVo.
				        CityService.getInstance().loadCitys("加载省市县数据中,请稍候...", ReceivePrizesActivity.this.handler, GHF.ReceivePrizesEnum.LOAD_CITY_ADDR_RESULT.v);
						break;
					case RECEIVE_GIFT_IN_KIND_RESULT:
						ReceivePrizesActivity.this.dialog.dismiss();
						// On success the caller gets RESULT_OK and the screen closes.
						if(msg.arg1 == 1){
							ReceivePrizesActivity.this.setResult(RESULT_OK);
							ReceivePrizesActivity.this.finish();
						}else{
							String tipMsg = "";
							// Codes 0, 2 and 3 have messages; any other failure code leaves tipMsg
							// empty in the alert.
							switch(msg.arg1){
								case 0://异常
									tipMsg = "操作失败,请重试.";
									break;
								case 2://无效的赠品编号
									tipMsg = "无效的赠品编号.";
									break;
								case 3://重复领取
									tipMsg = "赠品已在其他渠道领取,不能重复领取.";
									break;
							}

							new KingAlertDialog($this).init(tipMsg, null, true).show();
						}
						break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		this.inflater = LayoutInflater.from($this);

		irbType = (IceRadioButtons)findViewById(R.id.irb_type);
		lvReceiveAddr = (ListView)findViewById(R.id.lv_receive_addr);;
		btnShow = (Button)findViewById(R.id.btn_show);
		llType1 = (LinearLayout)findViewById(R.id.ll_type_1);
		llType2 = (LinearLayout)findViewById(R.id.ll_type_2);
		isProvince = (IceSpinner)findViewById(R.id.is_province);
		isCity = (IceSpinner)findViewById(R.id.is_city);
		btnExpress = (Button)findViewById(R.id.btn_express);
		etName = (EditText)findViewById(R.id.et_name);
		etTel = (EditText)findViewById(R.id.et_tel);
		etAddr = (EditText)findViewById(R.id.et_addr);

		rowHeight = this.getResources().getDimensionPixelSize(R.dimen.row_height);

		adapterReceiveAddr = new IceBaseAdapter<ReceiveAddrVo>(){
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if(!isEmpty()){
					TextView tvPC,tvAddr,tvTel, tvNavigator, tvCall;

					ReceiveAddrVo vo = getItemVo(position);
					// A view without a holder tag is not a reused row, so it is inflated anew and
					// its text views are stored by key in a holder.
					if((view == null) || (view.getTag() == null)){
						view = inflater.inflate(R.layout.layout_list_receive_addr_item, null);
						IceBaseViewHolder holder = new IceBaseViewHolder();
						tvPC = (TextView)view.findViewById(R.id.tv_province_city);
						holder.setTv("PC", tvPC);
						tvAddr = (TextView)view.findViewById(R.id.tv_addr);
						holder.setTv("addr", tvAddr);
						tvTel = (TextView)view.findViewById(R.id.tv_tel);
						holder.setTv("tel", tvTel);
						tvNavigator = (TextView)view.findViewById(R.id.tv_navigator);
						holder.setTv("navigator", tvNavigator);
						tvCall = (TextView)view.findViewById(R.id.tv_call);
						holder.setTv("call", tvCall);
						view.setTag(holder);
					}else{
						IceBaseViewHolder holder = (IceBaseViewHolder)view.getTag();
						tvPC = holder.getTv("PC");
						tvAddr = holder.getTv("addr");
						tvTel = holder.getTv("tel");
						tvNavigator = holder.getTv("navigator");
						tvCall = holder.getTv("call");
					}
					tvPC.setText(vo.getProvince() + vo.getCity());
					tvAddr.setText(vo.getAddr());
					tvTel.setText(vo.getTel());

					// Each button carries its row's vo in its tag, so a recycled row's listener
					// acts on the address it currently shows.
					tvNavigator.setTag(vo);
					tvNavigator.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ReceiveAddrVo vo = (ReceiveAddrVo)v.getTag();
							// Navigation needs a location fix: mLng and mLat are only set by the
							// location listener. For example, while mLat is still 0 a tap does
							// nothing.
							if((vo != null) && (mLng > 0) && (mLat > 0)){
								navigate($this, mLng, mLat, vo.getLng(), vo.getLat());
							}
						}
					});
					tvCall.setTag(vo);
					tvCall.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							ReceiveAddrVo vo = (ReceiveAddrVo)v.getTag();
							if(vo != null){
								// ACTION_CALL places the call directly to the row's number, not
								// just opening the dialer.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + vo.getTel()));
								startActivity(intent);
							}
						}
					});

				}else{
					view = this.getEmptyView(inflater, "暂无有效兑换处.");
				}

				return view;
			}
		};
		// The list shows its loading state until QUERY_RECEIVE_ADDR_RESULT sets data.
		this.adapterReceiveAddr.loadingData();
		this.lvReceiveAddr.setAdapter(adapterReceiveAddr);

		adapterProvince = new IceBaseAdapter<AddrVo>(){
			public View getView(int position, View view, ViewGroup parent) {
				if(!isEmpty()){
					AddrVo vo = getItemVo(position);
					// Each row is inflated fresh, ignoring the passed-in view.
					view = inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
					TextView tv = (TextView)view.findViewById(R.id.tv_text);
					tv.setText(vo.toString());
				}else{
					view = this.getEmptyView(inflater, "加载数据中...");
				}
				return view;
			}
		};
		this.isProvince.init(rowHeight, adapterProvince);
		adapterCity = new IceBaseAdapter<AddrVo>(){
			public View getView(int position, View view, ViewGroup parent) {
				if(!isEmpty()){
					AddrVo vo = getItemVo(position);
					view = inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
					TextView tv = (TextView)view.findViewById(R.id.tv_text);
					tv.setText(vo.toString());
				}else{
					view = this.getEmptyView(inflater, "加载数据中...");
				}
				return view;
			}
		};
		this.isCity.init(rowHeight, adapterCity);
	}

	@Override
	protected void initListener() {
		//地理位置部分
		super.initBDLocation(new BDLocationListener(){
			public void onReceiveLocation(BDLocation loc) {
	 			// Fixes with a negative direction are skipped. The first accepted fix stops the
	 			// client, so mLat and mLng keep that single reading.
	 			if((loc != null) && !(loc.getDirection() < 0f)){
	 				mLat = loc.getLatitude();
	 				mLng = loc.getLongitude();

	 				mLocationClient.stop();
	 			}
			}
		});

		// 以下默认类型1
		SimpleTypeVo[] types = GlobalTypes.RECEIVE_PRIZES_TYPE_1;
		if(this.supportType == 2){//支持 1,2
			types = GlobalTypes.RECEIVE_PRIZES_TYPE_2;
		}


		// Option 1 selects the pickup panel llType1, and option 2 selects the delivery form
		// llType2.
		this.irbType.setButtons(types, 1);
		this.irbType.setOnRadioButtonChangedListener(
				new IceRadioButtonChangedListener(){
					public void onCheckChanged(SimpleTypeVo vo) {
						if(vo.getId() == 1){
							llType2.setVisibility(View.GONE);
							llType1.setVisibility(View.VISIBLE);
						}else if(vo.getId() == 2){
							llType1.setVisibility(View.GONE);
							llType2.setVisibility(View.VISIBLE);

							// Only the first switch to option 2 queries the saved address; its
							// result chains on to the region load.
							if(!loadPCC){
								loadPCC = true;
								CityService.getInstance().queryMyCity("获取收货地址中,请稍候...", handler, GHF.ReceivePrizesEnum.QUERY_MY_ADDR_RESULT.v);
							}
						}
					}
		});
		this.btnShow.setOnClickListener(
				new View.OnClickListener(){
					public void onClick(View v) {
						// A QR code is requested only when the prize object matches type; any
						// other combination ignores the tap.
						if((type == 1) && (arvo != null)){//中奖情况
							SignService.instance().queryAwardQRCode("获取二维码中,请稍候...", handler, GHF.ReceivePrizesEnum.QUERY_QRCODE_RESULT.v, arvo);
						}else if((type == 2) && (nagvo != null)){//新活动实物
							NewActivityService.instance().queryNewActivityGiftQRCode("获取二维码中,请稍候...", handler, GHF.ReceivePrizesEnum.QUERY_QRCODE_RESULT.v, nagvo);
						}
					}
		});
		this.isProvince.setOnItemSelectedListener(
				new IceOnItemSelectedListener(){
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						avProvince = (AddrVo)arg0.getItemAtPosition(arg2);
						if(avProvince != null){
							// The city list is replaced by the chosen province's children. avCity
							// is reset so a city from another province cannot be submitted, though
							// the city spinner's own listener may set it again.
							if(avProvince.getC() != null){
								List<AddrVo> list = avProvince.getC();
								ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>($this,android.R.layout.simple_spinner_item, list);
								adapterCity.setData(list);
								isCity.setAdapter(adapter);
								avCity = null;

								// During prefill the saved city is looked up by both stored values
								// and selected by its index. initCity goes back to true first, so
								// later manual province changes leave the city unset.
								if(initCity == false){//不是初始化才执行
									initCity = true;
									AddrVo vo = AddrUtil.getInstance().getAddrByV(
											userAddrVo.getAddrprovince(), userAddrVo.getAddrcity());
									if(vo != null){
										isCity.setSelection(vo.getI());
									}
								}
							}
						}
					}});

		this.isCity.setOnItemSelectedListener(
				new IceOnItemSelectedListener(){
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						avCity = (AddrVo)arg0.getItemAtPosition(arg2);
					}});

		this.btnExpress.setOnClickListener(
				new View.OnClickListener(){
					public void onClick(View v) {
						// Checks run in a fixed order: name, phone, numeric phone, province, city,
						// address. The first failure shows a message and stops the submit.
						String name = etName.getText().toString();
						if(name.length() == 0){
							IceMsg.showMsg($this, "收货人姓名不能为空.");
							return;
						}

						String stel = etTel.getText().toString();
						if(stel.length() == 0){
							IceMsg.showMsg($this, "手机号码不能为空.");
							return;
						}

						long tel;
						try{
							// The phone must parse as a long. For example "13800138000" passes,
							// while "138-0013-8000" fails and shows the invalid-number message.
							tel = Long.parseLong(stel);
						}catch(Exception e){
							IceMsg.showMsg($this, "手机号码无效.");
							return;
						}

						if(avProvince == null){
							IceMsg.showMsg($this, "所在省不能为空.");
							return;
						}
						if(avCity == null){
							IceMsg.showMsg($this, "所在市不能为空.");
							return;
						}

						String addr = etAddr.getText().toString();
						if(addr.length() == 0){
							IceMsg.showMsg($this, "详细地址不能为空.");
							return;
						}

						// With no saved address, a new one is built from the form, flagged as
						// changed and tied to the current user id.
						if(userAddrVo == null){//设为脏数据
							userAddrVo = new UserAddrVo();
							userAddrVo.setChanged(true);
							userAddrVo.setUserid(LanviVia.getUserId_2());
							userAddrVo.setName(name);
							userAddrVo.setTel(tel);
							userAddrVo.setAddress(addr);
							userAddrVo.setAddrprovince(avProvince.getV());
							userAddrVo.setAddrcity(avCity.getV());
						}else{
							if(!name.equals(userAddrVo.getName())){
								userAddrVo.setChanged(true);
								userAddrVo.setName(name);
							}
							if(tel != (userAddrVo.getTel())){
								userAddrVo.setChanged(true);
								userAddrVo.setTel(tel);
							}
							if(!addr.equals(userAddrVo.getAddress())){
								userAddrVo.setChanged(true);
								userAddrVo.setAddress(addr);
							}
							if(avProvince.getV() != userAddrVo.getAddrprovince()){
								userAddrVo.setChanged(true);
								userAddrVo.setAddrprovince(avProvince.getV());
							}
							if(avCity.getV() != userAddrVo.getAddrcity()){
								userAddrVo.setChanged(true);
								userAddrVo.setAddrcity(avCity.getV());
							}
						}
						// The gift claim always sends nagvo with the address; the outcome comes
						// back as RECEIVE_GIFT_IN_KIND_RESULT.
						NewActivityService.instance().receiveGiftInKind("提交中,请稍候...", handler, GHF.ReceivePrizesEnum.RECEIVE_GIFT_IN_KIND_RESULT.v, userAddrVo, nagvo);
					}});
	}

}
