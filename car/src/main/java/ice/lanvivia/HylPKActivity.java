/*
 * Shows a fuel-use comparison screen for the current car. Each choice in either spinner asks
 * BigDataService.hylPK for data, which reports back to the handler under QUERY_HYL_DATA_RESULT. On
 * a successful reply the handler works out the date range for the chosen period and finds the
 * entry whose pid matches the current car. It then fills in ranking, average oil, total mileage,
 * cost and cost per km, or shows a no-data message. The fields isShinee and type are shared by the
 * listeners and the handler, so the handler labels the reply with the period selected when the
 * reply arrives.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.HylPKVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;

import java.util.List;

public class HylPKActivity extends IceBaseActivity {
	
	private BigDataService bSer = BigDataService.instance();
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	private Spinner spShinee;
	private Spinner spType;//第二个下拉，显示的是：7天，当月，汇总
	private TextView tvUser;
	private TextView tvAoil;
	private TextView tvTmileage;//行驶的里程
	private TextView tvSumTimleage;//所选时间段内，行驶的总里程数
	private TextView tvCost;
	private TextView tvNodata;
	private TextView tvMoneyCkm;
	
	private LinearLayout llUser;
	private LinearLayout llAoil;
	
	private TextView tvStartTime;
	private TextView tvEndTime;
	
	/**
	 * Holds the raw position of spShinee and is passed to the query unchanged.
	 */
	private int isShinee=0;
	/**
	 * Period codes: 1 is the last seven days, 2 is the current month, -1 is the total; spType
	 * positions 0, 1 and 2 map to them.
	 */
	private int type=1; //最初展示最近七天
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(HylPKActivity.this, R.layout.activity_bd_hylpk, R.string.bdata_haoyouliangPK);
		
		super.init(HylPKActivity.this);
		
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.HYLPKEnum em = GHF.HYLPKEnum.valueOf(msg.what);
				switch (em) {
				case QUERY_HYL_DATA_RESULT:
					HylPKActivity.this.dialog.dismiss();
					// Only arg1 == 1 updates the screen; any other value just closes the dialog
					// and leaves every view as it was.
					if(msg.arg1==1){
						@SuppressWarnings("unchecked")
						List<HylPKVo> vos = (List<HylPKVo>)msg.obj;
						String curTime = IET.ins().getCurTime("yyyy-MM-dd");
						String startTime = "";
						String endTime = curTime;
						// For the total period, the start date is the add time of the bound car
						// whose cid equals the current car id, converted from yyyyMMddHHmmss; if
						// no car matches, the start stays empty.
						if(HylPKActivity.this.type == -1){
							HylPKActivity.this.tvTmileage.setText("汇总里程");
							if(LanviVia.USER_BIND_CARS!=null&&LanviVia.USER_BIND_CARS.size()>0){
								for(CarBaseInfoVo vo :LanviVia.USER_BIND_CARS){
									if(vo.getCid()==LanviVia.getCurCarId()){
										startTime = vo.getAddtime()+"";
										break;
									}
								}
							}
							if(startTime!=null&&startTime.length()>0){
								startTime = IET.ins().format(startTime, "yyyyMMddHHmmss", "yyyy-MM-dd");
							}
						}else if(HylPKActivity.this.type == 1){
							HylPKActivity.this.tvTmileage.setText("7天里程");
							// The seven-day window ends yesterday and starts six days before that:
							// if today is the 10th, the end is the 9th and the start is the 3rd.
							endTime = IET.ins().afterDay(endTime, "yyyy-MM-dd", -1, "yyyy-MM-dd");
							startTime =  IET.ins().afterDay(endTime, "yyyy-MM-dd", -6, "yyyy-MM-dd");
						}else if(HylPKActivity.this.type == 2){
							HylPKActivity.this.tvTmileage.setText("当月里程");
							// The first eight characters of yyyy-MM-dd keep year, month and the
							// dash, so appending 01 gives the first of the month; the end stays
							// today.
							startTime = curTime.substring(0, 8)+"01";
						}
						if(vos!=null&&vos.size()>0){
							llUser.setVisibility(View.VISIBLE);
							llAoil.setVisibility(View.VISIBLE);
							tvNodata.setVisibility(View.GONE);
							int i=0;
							// Linear search by pid; if no entry matches, i ends equal to the size
							// and the rows are shown without new values.
							for(;i<vos.size();i++){
								if(vos.get(i).getPid() == LanviVia.getCurCarPid())
									break;
							}
							if(i<vos.size()){
							HylPKVo vo =  vos.get(i);
							tvUser.setText(vo.getRanking());
							tvAoil.setText(vo.getAoil()+"");
							// Mileage is shown with no decimals.
							String sumStr = SFU.ins().format(Double.valueOf(vo.getSumTmileage()), 0);
							tvSumTimleage.setText(sumStr);
							// Cost is the summed oil times the price held in LanviVia.csv, with
							// one decimal.
							String costStr = SFU.ins().format(Double.valueOf(vo.getSumOil()*LanviVia.csv.getPrice()), 1);
							tvCost.setText(costStr);
							// Cost per km uses the already formatted cost; for example 45.0 over
							// 300 km gives 0.15 before SFU formats it to one decimal.
							String moneyStr = SFU.ins().format(Double.valueOf(Double.parseDouble(costStr)/vo.getSumTmileage()), 1);
							tvMoneyCkm.setText(moneyStr);
							}
						}else{
							// A null or empty list hides both rows and resets the totals to zero.
							llUser.setVisibility(View.GONE);
							llAoil.setVisibility(View.GONE);
							tvNodata.setVisibility(View.VISIBLE);
							tvNodata.setText("当前无数据.");
							tvSumTimleage.setText("0");
							tvCost.setText("0");
							tvMoneyCkm.setText("0");
						}
						// The date range is set whether or not data came back.
						tvStartTime.setText(startTime);
						tvEndTime.setText(endTime);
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
		spShinee = (Spinner)findViewById(R.id.spinnerShineeType);
		spType = (Spinner)findViewById(R.id.spinnerHylType);
		tvUser = (TextView)findViewById(R.id.tv_user);
		tvAoil = (TextView)findViewById(R.id.tv_aoil);
		tvTmileage = (TextView)findViewById(R.id.tv_tmileage);
		tvSumTimleage = (TextView)findViewById(R.id.tv_sum_timleage);
		tvCost = (TextView)findViewById(R.id.tv_cost);
		tvMoneyCkm = (TextView)findViewById(R.id.tv_moneyCkm);
		tvNodata = (TextView)findViewById(R.id.tv_nodata);
		llUser = (LinearLayout)findViewById(R.id.ll_user);
		llAoil = (LinearLayout)findViewById(R.id.ll_aoil);
		tvStartTime = (TextView)findViewById(R.id.tv_startTime);
		tvEndTime =(TextView)findViewById(R.id.tv_endTime);
		
	}
	@Override
	protected void initListener() {
		spShinee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Changing the comparison group re-queries with the current period.
				isShinee = position;
				bSer.hylPK("正在获取数据,请稍候...", handler, GHF.HYLPKEnum.QUERY_HYL_DATA_RESULT.v, type, isShinee);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions outside 0 to 2 keep the previous type.
				if(position==0){
					type = 1;
				}else if(position==1){
					type = 2;
				}else if(position == 2){
					type = -1;
				}
				bSer.hylPK("正在获取数据,请稍候...", handler, GHF.HYLPKEnum.QUERY_HYL_DATA_RESULT.v, type, isShinee);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}
}
