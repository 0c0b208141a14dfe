/*
 * Shows one event passed in the launching Intent, the user's entry in it and the event rules, and
 * lets the user enter the event or change the entered car. onCreate reads the event and builds the
 * title bar with a button to the ranking screen. It then asks LoginService for entry data, which
 * comes back as a QUERY_NAOIL_RESULT message on the handler built in initDH. That handler fills in
 * the rules and, when an entry exists, calls changeEntryBtn, which stores the entry id and car id
 * that the change-car flow later reads. Changing the car, or returning from a successful entry,
 * sends the same query again to refresh the screen.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBasePayActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.NewActivityService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.NAOilVo;
import ice.lanvivia.myvo.NewActivityVo;
import ice.lanvivia.myvo.v4.NAOilInfoVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

public class NewActivityOilActivity extends IceBasePayActivity {
	private LayoutInflater inflater;
	
	private ImageView ivImg;

	private TextView tvEntryMode;
	private TextView tvGamesRule;
	
	private LinearLayout llEntryInfo;
	
	/**
	 * Car picker, built on first use in the change-car flow and reused afterwards, so its list is
	 * the bound-car list handed to it at that moment.
	 */
	private KingAlertDialog kdSelCar;

	private Button btnChangeCar;

	private Button btnEntry;
	
	private TextView tvCarcode;

	private TextView tvDisplacement;

	private TextView tvMileage;

	private TextView tvOil;

	private TextView tvAoil;

	private TextView tvState;

	private TextView tvEntryTime;

	private TextView tvPrize;

	/**
	 * Entry id from the last entry result; it stays 0 until one arrives, and the change-car
	 * confirmation stops while it is 0.
	 */
	private long mNaoid;

	/**
	 * Car id of the current entry; -1 makes changeEntryBtn offer the set-car button, and picking
	 * this same id in the car list sends no request.
	 */
	private long mCid;
	
	private NewActivityVo navo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The event is required: without it the activity closes at once and sends no query.
		navo = (NewActivityVo) getIntent().getSerializableExtra("newActivityInfo");
		if(navo==null){
			finish();
		}else{
			new IceTitleManager(this
					, R.layout.activity_new_activity_oil
					, navo.getTitle()
					, R.string.ranking
					
					, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The title-bar action opens the ranking screen and passes no extras.
							intent.setClass(NewActivityOilActivity.this,NewActivityOilRankingActivity.class);
							startActivity(intent);
						}
				
					}
					);
			super.init(this);
			
			LoginService.instance().queryNAOilVo("查询报名信息中,请稍候..."
										, handler
										, GHF.NewActivityOilEnum.QUERY_NAOIL_RESULT.v);
		}
		
	}

	@Override
	protected void initUI() {
		inflater = LayoutInflater.from(this);
		
		ivImg = (ImageView) findViewById(R.id.iv_img);

		tvEntryMode = (TextView) findViewById(R.id.tv_nao_entry_mode);
		tvGamesRule = (TextView) findViewById(R.id.tv_nao_games_rule);
		
		tvEntryTime = (TextView) findViewById(R.id.tv_entry_time);
		
		tvCarcode = (TextView) findViewById(R.id.tv_carcode);
		tvDisplacement = (TextView) findViewById(R.id.tv_displacement);
		tvMileage = (TextView) findViewById(R.id.tv_mileage);
		tvOil = (TextView) findViewById(R.id.tv_oil);
		tvAoil = (TextView) findViewById(R.id.tv_aoil);
		tvState = (TextView) findViewById(R.id.tv_state);
		
		tvPrize = (TextView) findViewById(R.id.tv_nao_prize);
		
		llEntryInfo = (LinearLayout) findViewById(R.id.ll_entry_info);
		
		btnChangeCar = (Button) findViewById(R.id.btn_change_car);
		btnEntry = (Button) findViewById(R.id.btn_entry);
		btnEntry.setTag("0");//0:未报名,1已报名
	}

	@Override
	protected void initDH() {
		super.initDH();
		
		// The loading dialog and handler go into inherited fields; each result branch dismisses
		// the dialog itself before it reads arg1.
		dialog = new IceLoadingDialog(this);
		
		handler = new IceHandler(this,dialog){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(GHF.NewActivityOilEnum.valueOf(msg.what)){
				case QUERY_NAOIL_RESULT:
					NewActivityOilActivity.this.dialog.dismiss();
					// arg1 1 means success, and obj then holds an NAOilInfoVo; if there is no
					// entry, the button keeps its not-entered state while the rules are still
					// shown.
					if(msg.arg1 == 1){
						NAOilInfoVo info = (NAOilInfoVo) msg.obj;
						if(info.getNao()!=null){
							changeEntryBtn(info.getNao());
						}
						
						if(info.getRule()!=null){
							tvEntryMode.setText(info.getRule().getEntryMode());
							tvGamesRule.setText(info.getRule().getGamesRule());
							tvPrize.setText(info.getRule().getPrize());
						}
					}
					break;
				case CHANGE_ENTRY_OIL_CAR_RESULT:
					NewActivityOilActivity.this.dialog.dismiss();
					// arg1 gives the outcome: 1 is success and sends the query again so the new
					// car appears, 0 is failure, -1 is an invalid car, and any other value shows
					// nothing.
					if(msg.arg1 == 1){
						IceMsg.showMsg(NewActivityOilActivity.this, "修改参赛车辆成功.");
						
						LoginService.instance().queryNAOilVo("查询报名信息中,请稍候..."
								, NewActivityOilActivity.this.handler
								, GHF.NewActivityOilEnum.QUERY_NAOIL_RESULT.v);
					}else if(msg.arg1 == 0){
						IceMsg.showMsg(NewActivityOilActivity.this, "修改参赛车辆失败.");
					}else if(msg.arg1 == -1){
						IceMsg.showMsg(NewActivityOilActivity.this, "无效的车辆信息.");
					}

					break;
				default:
					break;
				}
			}
			
		};
		
	}

	@Override
	protected void initListener() {
		// Scales the header image to the full screen width while keeping the drawable's aspect
		// ratio.
		Bitmap bImg = BitmapFactory.decodeResource(this.getResources(),R.drawable.new_activity_62_info_bg);
		if(bImg!=null){
			int imgWidth = bImg.getWidth();
			int imgHeight = bImg.getHeight();
			
			WindowManager wm = DisplayUtil.getWindowManager(this);
			int winWidth = wm.getDefaultDisplay().getWidth();
			
			// Float division keeps the ratio: a 720x360 drawable on a screen 1080 pixels wide
			// gives 360/720*1080 = 540.
			int ivHeight = (int) (imgHeight*1.0F/imgWidth*winWidth);
			ivImg.getLayoutParams().height = ivHeight;
		}
		
		btnEntry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeat taps are ignored.
				if (!ViewUtil.isFastDoubleClick()) {
					
					// A selected car whose user type is not -1 blocks both actions with a message;
					// with no car selected, the click goes on.
					if (LanviVia.getCurSelectCar() != null && LanviVia.getCurSelectCar().getUserType() != -1 ) {
						IceMsg.showMsg(NewActivityOilActivity.this, "不能操作亲情号下的车噢,请操作自己的车.");
						return;
					}
					
					// Tag "1", set by changeEntryBtn, opens the gift screen; any other tag starts
					// entry with request code 1, which onActivityResult checks for.
					if("1".equals(v.getTag())){
						Intent intent = new Intent();
						intent.putExtra("newActivityInfo", navo);
						intent.setClass(NewActivityOilActivity.this,
								MyNewActivityGiftActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.putExtra("newActivityInfo", navo);
						intent.setClass(NewActivityOilActivity.this,NewActivityWayActivity.class);
						startActivityForResult(intent,1);
					}

				}
				
			}
		});
		
		btnChangeCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked before the confirmation, so the user is never asked to confirm when
				// there is nothing to pick.
				if(LanviVia.getMyBindCars().size()<=0){
					IceMsg.showMsg(NewActivityOilActivity.this, "您当前无车辆可选择(注:亲情号下的车不能操作).");
					return;
				}
				
				KingAlertDialog alertDialog = new KingAlertDialog(NewActivityOilActivity.this);
				alertDialog.init("修改参赛车辆后,当前比赛成绩将取消,确定修改参赛车辆?"
						, true
						, "确定"
						, new KingAlertDialog.KingAlertOnclickListener(alertDialog){

							@Override
							public void onClick(View v) {
								super.onClick(v);
								
								// Runs after the user confirms; an unknown entry (mNaoid 0) or a
								// tester account stops here, before any picker is shown.
								if(mNaoid==0){
									IceMsg.showMsg(NewActivityOilActivity.this, "您的参赛信息错误.");
									return;
								}else if(LanviVia.IS_TESTER){//测试账号
									IceMsg.showMsg(NewActivityOilActivity.this, "请使用会员账号登录.");
									return;
								}
								
								if(kdSelCar == null){
									kdSelCar = new KingAlertDialog(NewActivityOilActivity.this
											,R.style.DialogCircularTransparentTheme
											)
											.init(inflater
													, new IceBaseAdapter<CarBaseInfoVo>(LanviVia.getMyBindCars()){

														@Override
														public View getView(int position, View view, ViewGroup parent) {
															if(!isEmpty()){
																TextView tvCarcode;
																// A row with no holder tag gets a freshly inflated
																// view, and its car-code TextView is kept in a
																// holder; recycled rows reuse that TextView.
																if(view == null || view.getTag()==null){
																	IceBaseViewHolder holder = new IceBaseViewHolder();
																	view = inflater.inflate(R.layout.layout_list_sel_car_item, null);
																	tvCarcode = (TextView) view.findViewById(R.id.tv_carcode);
																	holder.setTv("carcode", tvCarcode);
																	view.setTag(holder);
																}else{
																	tvCarcode = ((IceBaseViewHolder)view.getTag()).getTv("carcode");
																}
																
																CarBaseInfoVo vo = getItemVo(position);
																tvCarcode.setText(vo.getCarcode());
																// The row's car object is stored in the TextView
																// tag, so the click handler can read it without the
																// position.
																tvCarcode.setTag(vo);
																tvCarcode.setOnClickListener(new View.OnClickListener(){

																	@Override
																	public void onClick(View v) {
																		kdSelCar.dismiss();
																		CarBaseInfoVo vo = (CarBaseInfoVo) v.getTag();
																		if(vo != null){
																			// Only a different car sends the request; its result
																			// comes back on the activity handler as
																			// CHANGE_ENTRY_OIL_CAR_RESULT.
																			if(vo.getCid() != mCid){
																				NewActivityService.instance()
																				.changeEntryOilCar("修改参赛车辆中,请稍后..."
																						, handler
																						, GHF.NewActivityOilEnum.CHANGE_ENTRY_OIL_CAR_RESULT.v
																						, mNaoid
																						, vo.getCid());
																			}else{
																				IceMsg.showMsg(NewActivityOilActivity.this, "车辆信息未发送变化.");
																			}
																		}
																	}
																	
																});
															}else{
																view = getEmptyView(inflater, "无可选择车辆");
															}
															
															return view;
														}}
													, "请选择参赛车辆");
								}
								kdSelCar.show();
							}
					
				}
				, true);
				alertDialog.show();
			
			}
		});
	}
	
	/**
	 * Puts the screen into the entered state: shows the entry block, relabels the entry button,
	 * sets its tag to "1" and fills in the entry details.
	 */
	private void changeEntryBtn(NAOilVo nao){
		llEntryInfo.setVisibility(View.VISIBLE);
		
		btnEntry.setText("已报名,查看赠品");
		btnEntry.setTag("1");
		if(nao != null){
			// A car id of -1 means no car is attached, so the button is shown as set-car; any
			// other id hides it.
			if(nao.getCid() != -1){
				btnChangeCar.setVisibility(View.GONE);
			}else{
				btnChangeCar.setText("设置参赛车辆");
				btnChangeCar.setVisibility(View.VISIBLE);
			}
			
			mNaoid = nao.getNaoid();
			mCid = nao.getCid();
			
			tvCarcode.setText("参赛车辆："+nao.getCarcode());
			tvDisplacement.setText("车牌排量："+nao.getDisplacementCN());
			tvMileage.setText("已跑里程："+nao.getMileageCN());
			tvOil.setText("已耗油量："+nao.getOilCN());
			tvAoil.setText("平均油耗："+nao.getAvgoilCN());

			tvState.setText("比赛状态："+nao.getStateCN());
			// Entry time arrives as yyyyMMddHHmmss and IET converts it to yyyy-MM-dd HH:mm:ss for
			// display.
			tvEntryTime.setText("报名时间："+IET.instance().format(nao.getEntryTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 1 && RESULT_OK == resultCode){//报名成功后
			LoginService.instance().queryNAOilVo("查询报名信息中,请稍候..."
										, handler
										, GHF.NewActivityOilEnum.QUERY_NAOIL_RESULT.v);
		}
	}
	
	
}
