/*
 * Shows a summary of one road book: distance and fuel from the trips the user checked, cost totals
 * by category from the road book's records, and the trip's day span and month. onCreate reads the
 * road book, records and trips from the launching Intent, sums the trips, and then either totals
 * the records it was given or sends itself a message that fetches them through
 * RoadBookRecordService. The float accumulator fields are shared by the trip sum, calculateRecords
 * and the handler, and the grand total is their sum. The two row listeners open the trip and
 * record lists with the same data.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.RoadBookRecordVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.RouteBookTripVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.view.IceMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoadBookSumActivity extends IceBaseActivity {
	private TextView tvSmileage,tvSoil,tvSday,tvStime,tvScost,
	tvRbmsEat,tvRbmsStay,tvRbmsScenicSpots,tvRbmsRecreation,tvRbmsOilCost,
	tvRbmsToll,tvRbmsShop,tvRbmsOther,tvTrips,tvRecords;
	private LinearLayout llTrips,llRecords;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private RoadBookVo roadBookVo;
	/**
	 * Trips from the Intent; only those with isChecked() count toward the totals or are passed on
	 * when the trip row is tapped.
	 */
	private List<RouteBookTripVo> trips;
	private List<RoadBookRecordVo> records;

	/**
	 * Running sums that are never reset, so each pass over a record list adds to the earlier
	 * totals.
	 */
	private float smileage = 0,soil = 0,scost = 0,
			sEat=0,sStay=0,sScenicSpots=0,sRecreation=0,sOilCost=0,sToll=0,sShop=0,sOther=0;//汇总

	/**
	 * The trip loop sets sOilCost before calculateRecords runs or the fetch is sent, so every
	 * total cost computed later includes fuel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_roadbook_sum,R.string.rbm_preview_sum);
		super.init(this);
		roadBookVo = (RoadBookVo) getIntent().getSerializableExtra("roadBookSum");
		records = (List<RoadBookRecordVo>) getIntent().getSerializableExtra("roadBookSumRecords");
		trips = (List<RouteBookTripVo>) getIntent().getSerializableExtra("roadBookSumTrips");
		
		dialog = new IceLoadingDialog(this);
		// The handler runs two steps: GET_ROAD_BOOK_RECORD starts the service request, and the
		// service replies with GET_ROAD_BOOK_RECORD_RESULT, which carries arg1 and the list in
		// obj.
		handler = new IceHandler(this,dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.RoadBookPreviewEnum.valueOf(msg.what)) {
				case GET_ROAD_BOOK_RECORD://获取路书记录
					RoadBookRecordService.instance().getRecords("正在获取记录信息,请稍候...", RoadBookSumActivity.this.handler, GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD_RESULT.v, roadBookVo.getRbid());
					break;
				case GET_ROAD_BOOK_RECORD_RESULT://获取路书记录 结果
					// The dialog is dismissed on every result, so a failed request does not leave
					// it showing.
					dialog.dismiss();
					// When arg1 is not 1 the fetched list is ignored and the cost labels keep
					// their current text.
					if (msg.arg1 == 1) {
						records = (List<RoadBookRecordVo>) msg.obj;
						if (records != null && records.size() > 0) {
							calculateRecords(records);
						}else {
							tvRecords.setText("无路书记录");
						}
						// The total is rebuilt after either branch, so an empty result still shows
						// the fuel cost alone as the total.
						scost = sEat+sStay+sScenicSpots+sRecreation+sOilCost+sToll+sShop+sOther;
						tvScost.setText(SFU.ins().format(scost, 0)+"元");
					}
					break;
				default:
					break;
				}
			}
		};
		//汇总
		if (trips != null) {
			int i =0;
			for (RouteBookTripVo vo : trips) {
				if (vo.isChecked()) {
					smileage+=vo.getMileage();
					// Trip fuel is divided by 1000 before being shown in litres, e.g. 2500 becomes
					// 2.5 L.
					soil+=vo.getTripOil()/1000f;
					i++;
				}
				tvTrips.setText("共"+i+"个行程");
			}
			tvSmileage.setText(SFU.ins().format(smileage, 2)+"km");
			tvSoil.setText(SFU.ins().format(soil, 2)+"L");
			// Fuel cost is litres times the price from LanviVia.csv, e.g. 2.5 L at 7.2 per litre
			// gives 18 元.
			sOilCost =(float) (soil*LanviVia.csv.getPrice());
			tvRbmsOilCost.setText(SFU.ins().format(sOilCost, 0)+"元");
		}else {
			tvTrips.setText("无行程记录");
			tvSmileage.setText("0km");
			tvSoil.setText("0L");
			tvRbmsOilCost.setText("0元");
		}
		//计算日期
		if (roadBookVo != null) {
			// Both times are formatted from their decimal digits with the pattern yyyyMMddHHmmss,
			// so a value of 0 or less means the time is unset.
			long start = roadBookVo.getStarttime(),end = roadBookVo.getEndtime();
			if (start > 0 && end > 0) {
				String day = IET.ins().formatToDay(start+"", "yyyyMMddHHmmss", end+"", "yyyyMMddHHmmss");
				tvSday.setText(day);
			}else {
				tvSday.setText("未结束");
			}
			if (start > 0) {
				String mouth = IET.ins().format(start+"", "yyyyMMddHHmmss", "M月");
				tvStime.setText(mouth);
			}
		}
		//初始化
		if (records != null && records.size() > 0) {
			// Records passed in through the Intent are used as they are; only a missing or empty
			// list triggers the fetch through the handler.
			calculateRecords(records);
		}else {
			//请求数据
			handler.sendEmptyMessage(GHF.RoadBookPreviewEnum.GET_ROAD_BOOK_RECORD.v);
		}
	}

	/**
	 * Binds each summary label and the two clickable rows; onCreate, the handler and
	 * calculateRecords all write into these fields.
	 */
	@Override
	protected void initUI() {
		tvSmileage = (TextView) findViewById(R.id.tv_sum_mil);
		tvSoil = (TextView) findViewById(R.id.tv_sum_oil);
		tvSday = (TextView) findViewById(R.id.tv_sum_time);
		tvStime = (TextView) findViewById(R.id.tv_time);
		tvScost = (TextView) findViewById(R.id.tv_sum_cost);
		
		tvRbmsEat = (TextView) findViewById(R.id.tv_rbms_eat);
		tvRbmsStay = (TextView) findViewById(R.id.tv_rbms_stay);
		tvRbmsScenicSpots = (TextView) findViewById(R.id.tv_rbms_scenic_spots);
		tvRbmsRecreation = (TextView) findViewById(R.id.tv_rbms_recreation);
		tvRbmsOilCost = (TextView) findViewById(R.id.tv_rbms_oil_cost);
		tvRbmsToll = (TextView) findViewById(R.id.tv_rbms_toll);
		tvRbmsShop = (TextView) findViewById(R.id.tv_rbms_shop);
		tvRbmsOther = (TextView) findViewById(R.id.tv_rbms_other);
		
		tvTrips = (TextView) findViewById(R.id.tv_trips);
		tvRecords = (TextView) findViewById(R.id.tv_records);
		
		llRecords = (LinearLayout) findViewById(R.id.ll_records);
		llTrips = (LinearLayout) findViewById(R.id.ll_trips);
	}

	/**
	 * Each row opens its detail screen only when there is data, and shows a short message
	 * otherwise.
	 */
	@Override
	protected void initListener() {
		llTrips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trips != null && trips.size() > 0) {
					// Only the checked trips are passed on, the same subset that was counted in
					// the totals.
					List<RouteBookTripVo> vos = new ArrayList<RouteBookTripVo>();
					for (RouteBookTripVo rbtvo : trips) {
						if (rbtvo.isChecked()) {
							vos.add(rbtvo);
						}
					}
					Intent intent = new Intent();
					intent.putExtra("roadBookSum", roadBookVo);
					intent.putExtra("roadBookSumTrips",(Serializable) vos);
					// The extra -1 is sent as the state value to the trip list screen; the record
					// row sends the same value to the record list screen.
					intent.putExtra("roadBookSumTripsState", -1);
					intent.setClass(RoadBookSumActivity.this, RoadBookTripsActivity.class);
					startActivity(intent);
				}else {
					IceMsg.showMsg(RoadBookSumActivity.this, "无行程.");
				}
			}
		});
		llRecords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (records != null && records.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("roadBookSum", roadBookVo);
					intent.putExtra("roadBookSumRecords",(Serializable) records);
					intent.putExtra("roadBookSumRecordsState", -1);
					intent.setClass(RoadBookSumActivity.this, RoadBookRecordsActivity.class);
					startActivity(intent);
				}else {
					IceMsg.showMsg(RoadBookSumActivity.this, "无记录.");
				}
			}
		});
	}
	
	/**
	 * 计算路书记录
	 * @param records
	 */
	public void calculateRecords(List<RoadBookRecordVo> records) {
		// Each record's cost goes into one category sum chosen by getType(), and values outside 0
		// to 8 fall into the other sum. For example, a type 3 record of 100 and a type 6 record of
		// 50 add 100 to sEat and 50 to sToll, so scost becomes 150 plus the fuel cost.
		if (records != null && records.size() > 0) {
			tvRecords.setText("共"+records.size()+"条记录");
			for (RoadBookRecordVo vo : records) {
				if (vo.getType() == 0) {
					sScenicSpots += vo.getCost();
				}else if(vo.getType() == 1){//景点
					sScenicSpots += vo.getCost();
				}else if(vo.getType() == 2){//住宿
					sStay += vo.getCost();
				}else if(vo.getType() == 3){//饮食
					sEat += vo.getCost();
				}else if(vo.getType() == 4){//购物
					sShop += vo.getCost();
				}else if(vo.getType() == 5){//娱乐
					sRecreation += vo.getCost();
				}else if(vo.getType() == 6){//过路费
					sToll += vo.getCost();
				}else if(vo.getType() == 7){
					sOther += vo.getCost();
				}else if(vo.getType() == 8){
					sOther += vo.getCost();
				}else {//其他
					sOther += vo.getCost();
				}
			}
			//花费分类
			tvRbmsEat.setText(SFU.ins().format(sEat, 0)+"元");
			tvRbmsStay.setText(SFU.ins().format(sStay, 0)+"元");
			tvRbmsScenicSpots.setText(SFU.ins().format(sScenicSpots, 0)+"元");
			tvRbmsRecreation.setText(SFU.ins().format(sRecreation, 0)+"元");
			tvRbmsToll.setText(SFU.ins().format(sToll, 0)+"元");
			tvRbmsShop.setText(SFU.ins().format(sShop, 0)+"元");
			tvRbmsOther.setText(SFU.ins().format(sOther, 0)+"元");
		}else {
			tvRecords.setText("无路书记录");
		}
		//总花费
		scost = sEat+sStay+sScenicSpots+sRecreation+sOilCost+sToll+sShop+sOther;
		tvScost.setText(SFU.ins().format(scost, 0)+"元");
	}
}
