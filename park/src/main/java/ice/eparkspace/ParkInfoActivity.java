/*
 * Shows one parking space received as the serializable "ParkInfo" extra and lets the user rent it,
 * switch it on or off, delete it, or open the order screen. onCreate binds the views, builds an
 * IceHandler, then fills the screen and starts service calls; each call gets the handler and a
 * GHF.ParkInfoEnum code, and handleMessage dispatches on that code when the result arrives. The
 * layout splits on whether the logged-in user published the space (puid equals the user id): the
 * owner sees status, the on/off toggle and rent-day labels, while others see contact details and
 * the rent button. For space types 1 and 2, the long-term rent result fills rltVo and the
 * rent-type spinner, and promptRent later checks the entered duration against rltVo. Closing the
 * screen goes through a FINISH_WIN message.
 */
package ice.eparkspace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.base.vo.UserVo;

import ice.eparkspace.app.EPS;
import ice.eparkspace.click.method.ParkMethod;
import ice.eparkspace.global.GHF;
import ice.eparkspace.service.OrderInfoService;
import ice.eparkspace.service.ParkService;
import ice.eparkspace.view.IceAlertDialog;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceMsg;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.OrderInfoVo;
import ice.eparkspace.vo.ParkVo;
import ice.eparkspace.vo.RentLongTimeVo;
import ice.eparkspace.vo.RentTimeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * parkVo is set only when the intent carries "ParkInfo"; the listeners, handler branches and click
 * methods read it without a null check.
 */
public class ParkInfoActivity extends ParkMethod {
	private TextView tvParkType;//车位类型
	private TextView tvParkAddr;//车位地址
	private TextView tvParkCommunityName;//小区名
	private TextView tvParkRentPrice;//车位停车价格
	private TextView tvParkLat;//车位纬度
	private TextView tvParkLng;//车位经度
	private TextView tvDistance;//距离目的地距离
	
	private LinearLayout llRentLongTime;//长期出租的LinearLayout
	private LinearLayout llRentLongTimeContent;//用户填写租用时长内容
	private TextView tvRentLongTimeUnit;//租用时长单位
	private EditText etRentLongTime;//租用时长
	private Spinner spRentType;//租用类型.1:按小时,2:按天,3:按周,4:按月
	private LinearLayout llPtime;//租赁时间
	private TextView tvPtime1;//周一
	private TextView tvPtime2;//周二
	private TextView tvPtime3;//周三
	private TextView tvPtime4;//周四
	private TextView tvPtime5;//周五
	private TextView tvPtime6;//周六
	private TextView tvPtime7;//周日
	private ImageView ivNavigation;//开始导航
	private ImageView ivCall;//拨打电话
	private TextView tvLinkName;//联系人
	private TextView tvLinkTel;//联系人手机号
	private LinearLayout llLinkName;//联系人姓名
	private LinearLayout llLinkTel;//联系人电话
	private Button btnPromptRent;//温馨提示按钮
	private LinearLayout llParkPersonBtn;//车位-我的按钮
	private LinearLayout llParkStatus;//车位当前状态-我的车位
	private LinearLayout llParkNum;//车位数量
	private TextView tvParkNum;//车位数量
	private ToggleButton tbParkOnOff;//个人发布车位,开关车位
	
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private RentLongTimeVo rltVo;//长期出租相关信息
	private ParkVo parkVo;
	/**
	 * Stays 0 until the spinner reports a selection; promptRent's duration switch has no case for
	 * 0, so nothing is sent while it is 0.
	 */
	private int rentType = 0;//1:按小时,2:按天,3:按周,4:按月
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_park_info,R.string.ep_park_info);
		
		tvParkType = (TextView)findViewById(R.id.park_type);
		tvParkAddr = (TextView)findViewById(R.id.park_addr);
		tvParkCommunityName = (TextView)findViewById(R.id.community_name);
		tvParkRentPrice = (TextView)findViewById(R.id.rent_price);
		tvParkLat = (TextView)findViewById(R.id.park_lat);
		tvParkLng = (TextView)findViewById(R.id.park_lng);
		tvDistance = (TextView)findViewById(R.id.sline_distance);
		llRentLongTime = (LinearLayout)findViewById(R.id.ll_rent_long_time);
		llRentLongTimeContent = (LinearLayout)findViewById(R.id.ll_rent_long_time_content);
		tvRentLongTimeUnit = (TextView)findViewById(R.id.rent_long_time_unit);
		etRentLongTime = (EditText)findViewById(R.id.rent_long_time);
		spRentType = (Spinner)findViewById(R.id.rent_type);
		llPtime = (LinearLayout)findViewById(R.id.ll_ptime);
		tvPtime1 = (TextView)findViewById(R.id.tv_ptime_1);
		tvPtime2 = (TextView)findViewById(R.id.tv_ptime_2);
		tvPtime3 = (TextView)findViewById(R.id.tv_ptime_3);
		tvPtime4 = (TextView)findViewById(R.id.tv_ptime_4);
		tvPtime5 = (TextView)findViewById(R.id.tv_ptime_5);
		tvPtime6 = (TextView)findViewById(R.id.tv_ptime_6);
		tvPtime7 = (TextView)findViewById(R.id.tv_ptime_7);
		ivNavigation = (ImageView)findViewById(R.id.navigation);
		ivCall = (ImageView)findViewById(R.id.call);
		tvLinkName = (TextView)findViewById(R.id.user_name);
		tvLinkTel = (TextView)findViewById(R.id.user_tel);
		llLinkName = (LinearLayout)findViewById(R.id.ll_link_name);
		llLinkTel = (LinearLayout)findViewById(R.id.ll_link_tel);
		btnPromptRent = (Button)findViewById(R.id.btn_prompt_rent);
		llParkPersonBtn = (LinearLayout)findViewById(R.id.ll_park_person_btn);
		llParkStatus = (LinearLayout)findViewById(R.id.ll_park_status);
		llParkNum = (LinearLayout)findViewById(R.id.ll_park_num);
		tvParkNum = (TextView)findViewById(R.id.park_num);
		tbParkOnOff = (ToggleButton)findViewById(R.id.park_on_off);
		
		// The listener is attached before setChecked runs later in onCreate, so restoring the
		// owner's saved state also goes through this path. It reaches handler only when it fires,
		// after handler has been assigned.
		tbParkOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The local state changes before the request is sent, and the ON_OFF_PARK_RESULT
				// branch only dismisses the dialog, so parkVo keeps the new value whatever the
				// server replies.
				parkVo.setIsUsing(isChecked?1:0);//动态变车位状态
				ParkService.instance().changeParkState(
						(isChecked?"开启":"关闭")+"车位中,请稍候...", handler, 
						GHF.ParkInfoEnum.ON_OFF_PARK_RESULT.v, 
						parkVo.getPid(), parkVo.getIsUsing());
			}
		});
		
		// The dialog is created before the handler because the handler takes it, and each result
		// branch dismisses it.
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// valueOf maps the integer msg.what back to the enum constant that was passed to
				// the service call.
				GHF.ParkInfoEnum pEnum = GHF.ParkInfoEnum.valueOf(msg.what);
				switch (pEnum) {
				// Contact name and phone are filled, and the call icon is shown, only when the
				// reply carries the publisher's user. The dialog is dismissed either way.
				case GET_ORDER_UNIT_INFO_RESULT:
					OrderInfoVo vo = (OrderInfoVo) msg.obj;
					if(vo!=null
							&& vo.getParkUser()!=null){
						UserVo uv = vo.getParkUser();
						tvLinkName.setText(uv.getUname());
						tvLinkTel.setText(uv.getMobilePhone());
						ivCall.setVisibility(View.VISIBLE);
					}
					dialog.dismiss();
					break;
				// arg1 carries the server outcome: 1 means the order was created, 0 an error, -2
				// the space is already rented, and -1 the duration was rejected. Any other value
				// only dismisses the dialog.
				case RENT_PARK_RESULT:
					switch (msg.arg1) {
					case 1://正确返回
						// Setting haveCurOrder makes promptRent refuse another rental until it is
						// cleared elsewhere.
						EPS.haveCurOrder = true;
						MainActivity.getThis().refreshPark();//刷新地图信息
						MainActivity.getThis().skipToCurOrder(null);//跳转到订单信息页面
						IceMsg.showMsg(ParkInfoActivity.this, "订单已生成,请付款.");
						// Closing goes through a queued message, so the close happens after this
						// branch has dismissed the dialog.
						handler.sendEmptyMessage(GHF.ParkInfoEnum.FINISH_WIN.v);
						break;
					case 0://异常
						IceMsg.showMsg(ParkInfoActivity.this, "租用车位失败,请重试.");
						break;
					case -2:
						IceMsg.showMsg(ParkInfoActivity.this, "车位已被租用,租用车位失败.");
						break;
					case -1:
						IceMsg.showMsg(ParkInfoActivity.this, "租用时长不符合要求,请重试.");
						break;
					default:
						break;
					}
					dialog.dismiss();
					break;
				// The spinner offers only the billing modes that have a positive cost, in the
				// fixed order hour, day, week, month. For example, if the hour and month costs are
				// set, it shows two entries, and position 1 means month.
				case GET_RENT_LONG_TIME_RESULT:
					rltVo = (RentLongTimeVo) msg.obj;
					List<String> rentTypeList = new ArrayList<String>();
					if(parkVo.getCostHour()>0){
						rentTypeList.add("按小时");
					}
					if(parkVo.getCostDayRebate()>0){
						rentTypeList.add("按天");
					}
					if(parkVo.getCostWeekRebate()>0){
						rentTypeList.add("按周");
					}
					if(parkVo.getCostMonthRebate()>0){
						rentTypeList.add("按月");
					}
					final ArrayAdapter<String> adapterRentType = new ArrayAdapter<String>(ParkInfoActivity.this, android.R.layout.simple_spinner_item, rentTypeList);
					adapterRentType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spRentType.setAdapter(adapterRentType);
					spRentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							// The mode is found by matching the entry's text rather than its
							// position, because positions shift when modes are left out. The hint
							// is cleared first so a limit from the previous mode does not stay.
							String type = adapterRentType.getItem(position);
							etRentLongTime.setHint("");
							if("按小时".equals(type)){
								rentType = 1;
								tvParkRentPrice.setText(parkVo.getCost(1,rltVo));
								tvRentLongTimeUnit.setText(R.string.ep_unit_hour);
								// The hour limit is divided by 60 with integer division before it
								// is shown as hours, so 150 gives a hint of 2. A value of 0 or
								// less leaves no hint.
								if(rltVo.getHour()>0){
									int hour = rltVo.getHour()/60;
									etRentLongTime.setHint(String.valueOf(hour));
								}
							}else if("按天".equals(type)){
								rentType = 2;
								tvParkRentPrice.setText(parkVo.getCost(2,rltVo));
								tvRentLongTimeUnit.setText(R.string.ep_unit_day);
								if(rltVo.getDay()>0){
									etRentLongTime.setHint(String.valueOf(rltVo.getDay()));
								}
							}else if("按周".equals(type)){
								rentType = 3;
								tvParkRentPrice.setText(parkVo.getCost(3,rltVo));
								tvRentLongTimeUnit.setText(R.string.ep_unit_week);
								if(rltVo.getWeek()>0){
									etRentLongTime.setHint(String.valueOf(rltVo.getWeek()));
								}
							}else if("按月".equals(type)){
								rentType = 4;
								tvParkRentPrice.setText(parkVo.getCost(4,rltVo));
								tvRentLongTimeUnit.setText(R.string.ep_unit_month);
								if(rltVo.getMonth()>0){
									etRentLongTime.setHint(String.valueOf(rltVo.getMonth()));
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					
					/*如果当前用户登录且车位发布者为当前用户,那么就隐藏这个LinearLayout*/
					if(EPS.isLogin() && parkVo.getPuid()==EPS.user.getUserid()){
						llRentLongTimeContent.setVisibility(View.GONE);
					}else{
						llRentLongTimeContent.setVisibility(View.VISIBLE);
					}
					
					llRentLongTime.setVisibility(View.VISIBLE);
					break;
				case ON_OFF_PARK_RESULT:
					dialog.dismiss();
					break;
				// On success the result intent marks the space as deleted and returns parkVo, so
				// the calling screen can act on it. For arg1 -1 the space has unfinished orders,
				// and other values only dismiss the dialog.
				case DEL_PARK_RESULT:
					if(msg.arg1==1){//成功
						IceMsg.showMsg(ParkInfoActivity.this, "删除车位成功");
						Intent data=new Intent();
						data.putExtra("ParkInfoResultType", "del");
						data.putExtra("ParkInfo", parkVo);
						setResult(RESULT_OK, data);
						handler.sendEmptyMessage(GHF.ParkInfoEnum.FINISH_WIN.v);
					}else if(msg.arg1==-1){//失败
						IceMsg.showMsg(ParkInfoActivity.this, "当前车位有未完成订单,删除车位失败!");
					}
					dialog.dismiss();
					break;
				case FINISH_WIN:
					ParkInfoActivity.this.finish();
					break;
				default:
					break;
				}
			}
		};
		
		// Without the extra, nothing is filled and no service call is made.
		ParkVo vo = (ParkVo) getIntent().getSerializableExtra("ParkInfo");
		if(vo!=null){
			this.parkVo = vo;
			
			tvParkType.setText(vo.getTypeCN());
			tvParkAddr.setText(vo.getPaddress());
			tvParkCommunityName.setText(vo.getAbbreviation());
			tvDistance.setText(vo.getDistanceCN());
			tvParkLat.setText(String.valueOf(vo.getPlat()));
			tvParkLng.setText(String.valueOf(vo.getPlng()));
			
			ivNavigation.setVisibility(View.VISIBLE);
			
			// The count row is shown only for type 2, although its text is set for every type.
			// With carnum 5 and pstate 2, it reads "总：5/空：2".
			if(vo.getPtype()==2){
				llParkNum.setVisibility(View.VISIBLE);
			}else{
				llParkNum.setVisibility(View.GONE);
			}
			
			tvParkNum.setText("总："+String.valueOf(vo.getCarnum())+"/空："+vo.getPstate());
			
			// Types 1 and 2 wait for the long-term rent query before a price is shown, because the
			// spinner handler fills it. Type 3 shows its fixed price at once and needs no duration
			// when rented.
			if(vo.getPtype()==1||vo.getPtype()==2){
				/*查询车位是否长期出租*/
				ParkService.instance().queryRentLongTime(handler, GHF.ParkInfoEnum.GET_RENT_LONG_TIME_RESULT.v, vo.getPid());
			}else if(vo.getPtype()==3){
				tvParkRentPrice.setText(vo.getPrice());
			}
			
			//是我的车位
			if(EPS.isLogin() && vo.getPuid()==EPS.user.getUserid()){
				llLinkName.setVisibility(View.GONE);
				llLinkTel.setVisibility(View.GONE);
				llParkStatus.setVisibility(View.VISIBLE);
				btnPromptRent.setVisibility(View.GONE);
				llParkPersonBtn.setVisibility(View.VISIBLE);
				
				// Checked means isUsing equals 1; any other value shows as off.
				tbParkOnOff.setChecked(vo.getIsUsing()==1);
				
				// Each entry's id from 1 to 7 selects the matching weekday label. Labels for days
				// not in the list keep their layout visibility, and ids outside 1–7 are ignored.
				// The name is also stored as the tag, which showPtime reads.
				List<RentTimeVo> list = vo.getArrayRentTimes();
				if(list!=null){
					llPtime.setVisibility(View.VISIBLE);
					for (RentTimeVo sVo : list) {
						switch (sVo.getId()) {
						case 1:
							tvPtime1.setVisibility(View.VISIBLE);
							tvPtime1.setText(sVo.getName());
							tvPtime1.setTag(sVo.getName());
							break;
						case 2:
							tvPtime2.setVisibility(View.VISIBLE);
							tvPtime2.setText(sVo.getName());
							tvPtime2.setTag(sVo.getName());
							break;
						case 3:
							tvPtime3.setVisibility(View.VISIBLE);
							tvPtime3.setText(sVo.getName());
							tvPtime3.setTag(sVo.getName());
							break;
						case 4:
							tvPtime4.setVisibility(View.VISIBLE);
							tvPtime4.setText(sVo.getName());
							tvPtime4.setTag(sVo.getName());
							break;
						case 5:
							tvPtime5.setVisibility(View.VISIBLE);
							tvPtime5.setText(sVo.getName());
							tvPtime5.setTag(sVo.getName());
							break;
						case 6:
							tvPtime6.setVisibility(View.VISIBLE);
							tvPtime6.setText(sVo.getName());
							tvPtime6.setTag(sVo.getName());
							break;
						case 7:
							tvPtime7.setVisibility(View.VISIBLE);
							tvPtime7.setText(sVo.getName());
							tvPtime7.setTag(sVo.getName());
							break;
						}
					}
				}
			}else{//不是我的车位,查看联系人信息
				// The publisher's contact comes from an order-unit lookup keyed only by the space
				// id. Logged-out users just have the contact rows hidden.
				if(EPS.isLogin()){//登录后
					/*获取当前车位发布者信息*/
					OrderInfoVo ovo = new OrderInfoVo();
					ovo.setIpid(vo.getPid());
					OrderInfoService.instance().getCurOrderUnitInfo("获取车位信息中,请稍候...", handler, 
							GHF.ParkInfoEnum.GET_ORDER_UNIT_INFO_RESULT.v, ovo);
				}else{//不登录
					llLinkName.setVisibility(View.GONE);
					llLinkTel.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the day name stored as the tapped label's tag in onCreate.
	 */
	public void showPtime(View v){
		IceMsg.showMsg(this, v.getTag().toString());
	}
	
	/**
	 * The checks run in order: logged in, no current order, a bound car (carid -1 means none), and
	 * renting someone else's space. A logged-out user is sent to login and this screen closes.
	 */
	public void promptRent(View v){
		if(EPS.isLogin()){
			if(!EPS.haveCurOrder){
				// Opens the user screen to bind a car and returns without sending anything.
				if(EPS.user.getCarid()==-1){//没绑定车牌
					IceMsg.showMsg(this, "请先在车辆管理中绑定车辆!");
					Intent m = new Intent();
					m.setClass(this, UserActivity.class);
					startActivity(m);
					return;
				}
				if(parkVo!=null){
					if(parkVo.getPuid()!=EPS.user.getUserid()){
						boolean sendOk = false;
						String rentLongTime;
						switch (parkVo.getPtype()) {
						case 1:
						case 2:
							/*此车位不是当前车位,需校验租用时长*/
							rentLongTime = etRentLongTime.getText().toString();
							// Empty input sends nothing and shows no message; the request goes out
							// only when sendOk ends up true.
							if(!"".equals(rentLongTime)){
								parkVo.setRentType(rentType);//租用类型
								parkVo.setRentLongTime(Integer.parseInt(rentLongTime));//租用时长
								// Zero or a negative value is rejected with a message. The entered
								// value and the mode are already written into parkVo at this
								// point, even if the check then fails.
								if(parkVo.getRentLongTime()>0){
									switch (rentType) {
									case 1://按小时
										// For hours, a limit of 0 or less means no limit.
										// Otherwise the limit is divided by 60 the same way as the
										// hint: with a limit of 150, an entry of 2 passes and 3 is
										// refused.
										if(rltVo.getHour()<=0){
											sendOk = true;
										}else{
											int hour = rltVo.getHour()/60;
											if(parkVo.getRentLongTime()<=hour){
												sendOk = true;
											}else{
												etRentLongTime.requestFocus();
												IceMsg.showMsg(this, "租用时长不能大于最大可租用时长,请重填.");
											}
										}
										break;
									case 2://按天
										// For days, weeks and months, only -1 means no limit. Any
										// other value is an upper bound, so a limit of 0 refuses
										// every positive entry.
										if(rltVo.getDay()==-1){
											sendOk = true;
										}else{
											if(parkVo.getRentLongTime()<=rltVo.getDay()){
												sendOk = true;
											}else{
												etRentLongTime.requestFocus();
												IceMsg.showMsg(this, "租用时长不能大于最大可租用时长,请重填.");
											}
										}
										break;
									case 3://按周
										if(rltVo.getWeek()==-1){
											sendOk = true;
										}else{
											if(parkVo.getRentLongTime()<=rltVo.getWeek()){
												sendOk = true;
											}else{
												etRentLongTime.requestFocus();
												IceMsg.showMsg(this, "租用时长不能大于最大可租用时长,请重填.");
											}
										}
										break;
									case 4://按月
										if(rltVo.getMonth()==-1){
											sendOk = true;
										}else{
											if(parkVo.getRentLongTime()<=rltVo.getMonth()){
												sendOk = true;
											}else{
												etRentLongTime.requestFocus();
												IceMsg.showMsg(this, "租用时长不能大于最大可租用时长,请重填.");
											}
										}
										break;
									}
								}else{
									etRentLongTime.requestFocus();
									IceMsg.showMsg(this, "租用时长必须大于0,请重新输入");
								}
							}
							break;
						case 3:
							sendOk = true;
							break;
						}
						
						// parkVo carries the rent type and duration set above. The
						// RENT_PARK_RESULT branch handles the reply.
						if(sendOk){
							ParkService.instance().rentPark(
								"租用车位中,请稍候...", handler, 
								GHF.ParkInfoEnum.RENT_PARK_RESULT.v, parkVo);
						}
					}else{
						IceMsg.showMsg(this, "不能租用自己发布的车位.");
					}
				}
			}else{
				IceMsg.showMsg(this, "当前车辆有未完成订单,请完成订单后操作.");
			}
		}else{
			// Asks the main screen to show login, then closes this one through the handler.
			MainActivity.getThis().toLogin(null);
			handler.sendEmptyMessage(GHF.ParkInfoEnum.FINISH_WIN.v);
		}
	}
	
	public void parkOrder(View v){
		// The rent times are cleared on this activity's own parkVo, not only on the copy that is
		// sent, so they stay null here afterward.
		parkVo.setRentTimes(null);
		Intent mIntent = new Intent();
		mIntent.putExtra("ParkInfo", parkVo);
		mIntent.setClass(this, ParkOrderActivity.class);
		startActivity(mIntent);
	}
	
	public void delPark(View v){
		// The delete call is on the dialog's negative button, labelled as the confirm action. It
		// passes the space id and -1, and DEL_PARK_RESULT handles the reply.
		new IceAlertDialog(this).init("确定要删除车位吗？",true).setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ParkService.instance().delPark(
						"删除车位中,请稍候...", handler, 
						GHF.ParkInfoEnum.DEL_PARK_RESULT.v, 
						parkVo.getPid(), -1);
			}
		}).show();
	}
}
