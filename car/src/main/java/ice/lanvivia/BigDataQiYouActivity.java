/*
 * Shows a car's oil test records as a list or as a three-line chart and lets the user switch views
 * through the title bar's right image. Loading runs through handler messages. After the first
 * layout measures the list container, QUERY_HISTORY is sent, and the service answers with
 * QUERY_HISTORY_RESULT, which fills the adapter, collects location strings and rebuilds the chart.
 * Each row's icon opens PositionActivity or a brand-choosing dialog, and a long press offers
 * deletion; a successful delete or UPDATE_JIYOU_TYPE result sends QUERY_HISTORY again. The oilType
 * extra (default 1) picks the texts and goes to the query and to DetectionOilActivity.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myview.ChartView;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.vo.ChartExampleVo;
import ice.lanvivia.myview.vo.ChartViewLineVo;
import ice.lanvivia.myvo.CarTestOilVo;
import ice.lanvivia.myvo.EngineOilBrandVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class BigDataQiYouActivity extends IceBaseActivity{
	private LinearLayout llList;
	private ListView lvOilHistory;
	private Button btnGoDetection;
	private TextView tvHint;
	private RelativeLayout rlChat;
	
	private IceTitleManager itm;
	private List<CarTestOilVo> vos;
	/**
	 * 1 means the list is visible and 2 means the chart is visible; only the title's right-image
	 * click changes it.
	 */
	private int model = 1;
	private LayoutInflater inflater;
	/**
	 * Read from the "oilType" extra; 1 selects the engine-oil title and texts, any other value the
	 * petrol ones.
	 */
	private int type;
	private BigDataService bigDataService = BigDataService.instance();
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private IceBaseAdapter<CarTestOilVo> adapter;
	/**
	 * carOilVo is the record last drawn at list position 0 and stays null until that row is
	 * rendered; upCarOilVo is the record whose correction icon was tapped, read when the brand
	 * list arrives.
	 */
	private CarTestOilVo carOilVo, upCarOilVo;
	private IET timeFormatter = IET.ins();
	private static final SFU formatter = SFU.ins();
	/**
	 * One "lat&lng&address" string per non-null record; the list is created on the first
	 * successful history result and appended to on each one.
	 */
	private ArrayList<String> latLngVos;
	
	/**
	 * Size of llList captured once in onGlobalLayout; both stay 0 until then, which sizes the
	 * chart and gates the query in onResume.
	 */
	private int roomWidth, roomHeight;
	private KingAlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The right image shows the icon of the mode the next tap switches to: entering chart mode
		// sets list_model, entering list mode sets chat_model.
		itm=new IceTitleManager(this, R.layout.activity_bigdata_youpin, "汽油油品分析", R.drawable.list_model,
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(model == 1){
							itm.setRightImage(R.drawable.list_model);
							model = 2;
							llList.setVisibility(View.GONE);
							rlChat.setVisibility(View.VISIBLE);
						}else{
							itm.setRightImage(R.drawable.chat_model);
							model = 1;
							llList.setVisibility(View.VISIBLE);
							rlChat.setVisibility(View.GONE);
						}
					}
			
		}, true);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each message code is mapped back to an enum constant, so every code sent to this
				// handler must exist in GHF.BigDateQiYouEnum.
				switch (GHF.BigDateQiYouEnum.valueOf(msg.what)) {
					case QUERY_HISTORY:
						adapter.loadingData();
						// Queries the current car's records for this screen's type; the reply
						// arrives as QUERY_HISTORY_RESULT.
						bigDataService.queryOilHistroy("正在获取数据中,请稍候...", handler, GHF.BigDateQiYouEnum.QUERY_HISTORY_RESULT.v,
								LanviVia.getUserVo().getCurCid(), type);
						break;
					case QUERY_HISTORY_RESULT:
						adapter.loadDataed();
						dialog.dismiss();
						// The old chart is removed before every result, so a failed or empty
						// result leaves the chart area blank.
						rlChat.removeAllViews();
						// arg1 == 1 marks a successful reply here and in the other result cases.
						if(msg.arg1 == 1){
							vos = (List<CarTestOilVo>)msg.obj;
							adapter.setData(vos);
							if(vos != null && vos.size() > 0){
								for (CarTestOilVo vo : vos) {
									if(latLngVos == null)
										latLngVos = new ArrayList<String>();
									if(vo != null)
										latLngVos.add(vo.getLat() + "&" + vo.getLng() + "&" + vo.getAddress());
								}
								// The chart is built only for a non-empty list, using the size
								// measured in onGlobalLayout.
								rlChat.addView(creatChar(vos));
							}
						}else{
							adapter.setData(null);
						}
						break;
					case DEL_OIL_TEST:
						dialog.dismiss();
						if(msg.arg1 == 1){
							IceMsg.showMsg($this, "操作成功.");
							handler.sendEmptyMessage(GHF.BigDateQiYouEnum.QUERY_HISTORY.v);
						}else
							IceMsg.showMsg($this, "操作失败.");
						break;
					case UPDATE_JIYOU_TYPE:
						if(msg.arg1 == 1){
							if(alertDialog != null && alertDialog.isShowing())
								alertDialog.dismiss();
							IceMsg.showMsg($this, "修改成功.");
							handler.sendEmptyMessage(GHF.BigDateQiYouEnum.QUERY_HISTORY.v);
						}else
							IceMsg.showMsg($this, "亲,网络不给力,请重试.");
						break;
					case QUERY_ENGINE_OIL_BRAND:
						bigDataService.queryEngineOilBrand("正在获取机油品牌,请稍候...", handler, GHF.BigDateQiYouEnum.QUERY_ENGINE_OIL_BRAND_RESULT.v);
						break;
					case QUERY_ENGINE_OIL_BRAND_RESULT:
						dialog.dismiss();
						if(msg.arg1 == 1){
							List<EngineOilBrandVo> engineOilBrandVos = (List<EngineOilBrandVo>)msg.obj;
							final List<String> enginelist = new ArrayList<String>();
							int index = 0;
							// Picks the position of the brand matching upCarOilVo's address, since
							// that field holds the brand name for non-station records; the last
							// match wins and 0 is used if none match.
							for (int i = 0; i < engineOilBrandVos.size(); i++) {
									enginelist.add(engineOilBrandVos.get(i).getEobname());
									if(engineOilBrandVos.get(i).getEobname().equals(upCarOilVo.getAddress()))
										index = i;
							}
							alertDialog = new KingAlertDialog($this);
							View view = inflater.inflate(R.layout.dialog_one_spinner, null);
							final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
							ArrayAdapter<String> spAdapter = new ArrayAdapter<String>($this, android.R.layout.simple_spinner_item, enginelist);
							spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner.setAdapter(spAdapter);
							spinner.setSelection(index, true);
							alertDialog.init(view, true, new KingAlertDialog.KingAlertOnclickListener(alertDialog){
								@Override
								public void onClick(View v) {
									String name = spinner.getSelectedItem().toString();
									if(name != null && name.length() > 0){
										// The stored timestamp is in yyyyMMddHHmmss form, so its
										// first six digits are the yyyyMM part; substring throws
										// if the number has fewer than six digits. The reply uses
										// message code 3.
										bigDataService.updateTestOil(null, handler, 3,
												upCarOilVo.getLat(), upCarOilVo.getLng(), name,
												upCarOilVo.getTuid(),
												Long.parseLong(new StringBuilder(String.valueOf(upCarOilVo.getTimestemp())).toString().substring(0, 6)),
												"",
												upCarOilVo.getTest_type());
									}else
										IceMsg.showMsg($this, "请输入加油站名称");
								}
								
							} , true);
							alertDialog.show();
						}
						break;
					default:
						break;
				}
			}
		};
		// The handler's brand-result case inflates the dialog layout with this, so it must be set
		// before any brand request is sent.
		inflater = LayoutInflater.from(this);
		// btnGoDetection and tvHint are only assigned in initUI; the text setup below relies on
		// them being set by this point.
		super.init(this);
		type = getIntent().getIntExtra("oilType", 1);
		if(type == 1){
			itm.setTitle(getResources().getString(R.string.bdata_jiyouzhiliang));
			btnGoDetection.setText("去检测机油");
			tvHint.setText("温馨提示:得分越高,即机油质量越好.");
		}else{
			itm.setTitle(getResources().getString(R.string.bdata_qiyouyoupin));
			btnGoDetection.setText("去检测汽油");
			tvHint.setText("温馨提示:得分越高,即汽油油品越好.");
		}
	}

	@Override
	protected void initUI() {
		lvOilHistory = (ListView) this.findViewById(R.id.lv_oil_history);
		btnGoDetection = (Button) this.findViewById(R.id.btn_go_detection);
		tvHint = (TextView) this.findViewById(R.id.tv_hint);
		// Inherited size used by creatChar as the base for chart label text.
		baseFontSize = tvHint.getTextSize();
		rlChat = (RelativeLayout) this.findViewById(R.id.rl_chat);
		llList = (LinearLayout) this.findViewById(R.id.ll_list);
		adapter = new IceBaseAdapter<CarTestOilVo>() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// An empty adapter draws a single placeholder view instead of rows.
				if(!isEmpty()){
					final CarTestOilVo vo = getItemVo(position);
					if(vo != null){
						if(position == 0)
							carOilVo = vo;
						// A fresh row is inflated for every call; the recycled view passed in is
						// not reused.
						view = inflater.inflate(R.layout.layout_list_bigdata_qy2, null);
						TextView tvByTime= (TextView) view.findViewById(R.id.tv_by_time);
						TextView tvByAirTemperature = (TextView) view.findViewById(R.id.tv_by_air_temperature);
						TextView tvByAvgRev = (TextView) view.findViewById(R.id.tv_by_avg_rev);
						TextView tvByCisternTemperature = (TextView) view.findViewById(R.id.tv_by_cistern_temperature);
						TextView tvByOil = (TextView) view.findViewById(R.id.tv_by_oil);
						TextView percentage = (TextView) view.findViewById(R.id.tv_by_percentage);
						TextView tvAddr = (TextView) view.findViewById(R.id.tv_addr);
						ImageView tvCorrectAddr = (ImageView) view.findViewById(R.id.tv_correct_addr);
						
						// Reformats the yyyyMMddHHmmss timestamp to month-day and time for
						// display.
						tvByTime.setText(timeFormatter.format(vo.getTimestemp() + "", "yyyyMMddHHmmss", "MM-dd HH:mm"));
						tvByAirTemperature.setText(vo.getEnd_air_temp() + "");
						tvByAvgRev.setText(vo.getSet_rotate() + "");
						tvByCisternTemperature.setText(vo.getEnd_temp() + "");
						tvByOil.setText(formatter.format(vo.getOil_used(), 2));
						
						String addr = vo.getAddress();
						if(addr == null || addr.length() <= 0)
							addr = "未设置";
						// Test type 2 rows treat the address field as a station name and also show
						// the street address; all other rows treat it as the engine oil brand.
						if("2".equals(String.valueOf(vo.getTest_type())))
							tvAddr.setText("加油站名称:" + addr + "\n地址："+vo.getAddr());
						else
							tvAddr.setText("机油品牌:" + addr);
						
						// Uses the field vos for the count, so it must hold the same list the
						// adapter shows; the last (oldest) row gets no change figure.
						if(position == vos.size() - 1){
							percentage.setText("");
						}else{
							// The rounded string is parsed back to a float so the sign can pick
							// the display. For example 3.5 shows "-3.5%" in green, -2.0 shows
							// "+2.0%" in red, and 0 shows "0.0%".
							String percentageStr = StringFormatUtils.instance().format(vo.getPercentage(), 2);
							float p = Float.parseFloat(percentageStr);
							if(p > 0){
								percentage.setText("-"+Math.abs(p) + "%");
								percentage.setTextColor(getResources().getColor(R.color.line_green));
							}else if(p < 0){
								percentage.setText("+"+Math.abs(p) + "%");
								percentage.setTextColor(getResources().getColor(R.color.red));
							}else if(p == 0){
								percentage.setText(Math.abs(p) + "%");
							}
						}
						tvCorrectAddr.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Station rows open PositionActivity with the record and every
								// collected location string; other rows store the record and start
								// the brand query.
								if(vo.getTest_type() == 2){
									Intent intent = new Intent();
									intent.putExtra("testOilVo", vo);
									intent.putStringArrayListExtra("testOilVos", latLngVos);
									intent.setClass(BigDataQiYouActivity.this, PositionActivity.class);
									startActivity(intent);
								}else{
									upCarOilVo = vo;
									handler.sendEmptyMessage(GHF.BigDateQiYouEnum.QUERY_ENGINE_OIL_BRAND.v);
								}
							}
						});
						view.setLongClickable(true);
						view.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								alertDialog = new KingAlertDialog($this);
								alertDialog.init("您确定要删除吗？", true, new KingAlertDialog.KingAlertOnclickListener(alertDialog){
									@Override
									public void onClick(View v) {
										super.onClick(v);
										// The yyyyMM prefix of the timestamp is passed as an int
										// to identify the record for deletion; t is never null
										// here.
										String t = new StringBuilder(String.valueOf(vo.getTimestemp())).toString().substring(0, 6);
										if(t != null && t.length() > 0)
											bigDataService.delTestOil("正在删除,请稍候...", handler, GHF.BigDateQiYouEnum.DEL_OIL_TEST.v, vo.getPid(), vo.getCid(), vo.getTuid(), Integer.parseInt(t));
										else
											IceMsg.showMsg($this, "数据有误.");
									}
								}, true);
								alertDialog.show();
								// Returning false reports the long press as not consumed.
								return false;
							}
						});
					}
				}else{
					 view = getEmptyView(inflater, "暂无检测数据");
				}
				return view;
			} 
		};
		// The list starts in the loading state until the first history result calls loadDataed.
		adapter.loadingData();
		lvOilHistory.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		btnGoDetection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tester accounts get a message instead of opening the detection screen.
				if(LanviVia.IS_TESTER)
					IceMsg.showMsg(BigDataQiYouActivity.this, "请使用会员账号登录.");
				else{
					Intent intent = new Intent();
					intent.putExtra("oilType", type);
					// carOilVo is null when no row has been drawn yet, for example with an empty
					// history.
					intent.putExtra("carOilVo", carOilVo);
					intent.setClass(BigDataQiYouActivity.this, DetectionOilActivity.class);
					startActivity(intent);
				}
			}
		});
		llList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				@SuppressWarnings("deprecation")
				ViewTreeObserver obs = llList.getViewTreeObserver();
				// The listener removes itself on its first call, so the size capture and first
				// query happen only once.
				obs.removeGlobalOnLayoutListener(this);
				roomWidth = llList.getWidth();
				roomHeight = llList.getHeight();
				System.out.println("onGlobalLayout width:" + roomWidth + ",height:" + roomHeight);
				// The first query waits for layout so that creatChar has a non-zero container
				// size.
				handler.sendEmptyMessage(GHF.BigDateQiYouEnum.QUERY_HISTORY.v);
			}
			
		});
	}
	
	private View creatChar(List<CarTestOilVo> vos){
		// X labels are 1..n by record order; there are as many Y labels as records.
		String[] xTitles = new String[vos.size()], yTitles = new String[vos.size()];
		
		String[] yOil = new String[vos.size()];
		String[] yAirTem = new String[vos.size()];
		String[] yTem = new String[vos.size()];
		// -999 marks yMin as unset; yMax starts at 0, so it stays 0 if every value is 0 or
		// negative.
		float yMin = -999, yMax = 0;
		int i = 0;
		for (CarTestOilVo vo : vos) {
			xTitles[i] = String.valueOf(i + 1);
			yOil[i] = SFU.ins().format(vo.getOil_used(), 2);
			yAirTem[i] = SFU.ins().format(vo.getEnd_air_temp(), 0);
			yTem[i] = SFU.ins().format(vo.getEnd_temp(), 0);
			if(yMin > vo.getOil_used() || yMin == -999)
				yMin = vo.getOil_used();
			if(yMin > vo.getEnd_air_temp() || yMin == -999)
				yMin = vo.getEnd_air_temp();
			if(yMin > vo.getEnd_temp() || yMin == -999)
				yMin = vo.getEnd_temp();
			if(yMax < vo.getOil_used())
				yMax = vo.getOil_used();
			if(yMax < vo.getEnd_air_temp())
				yMax = vo.getEnd_air_temp();
			if(yMax < vo.getEnd_temp())
				yMax = vo.getEnd_temp();
			i++;
		}
		// When yMax is 0 the yTitles entries stay null.
		if(yMax != 0){
			// Pads the range by 10% on both ends and splits it into n steps, rounding up. For
			// example with yMin 20, yMax 90 and n 5: yMin becomes 18, range 99 - 18 = 81, 81 / 5
			// gives 16, the remainder 1 raises it to 17, giving labels 18, 35, 52, 69, 86.
			yMin = yMin - yMin * 0.1F;
			int yUnit = (int) (((yMax + yMax * 0.1) - yMin) / vos.size());
			if(((yMax + yMax * 0.1) - yMin) % vos.size() != 0)
				yUnit += 1;
			for (i = 0; i < vos.size(); i++) {
				yTitles[i] = SFU.ins().format(yUnit * i + yMin, 0);
			}
		}
			
		String title = "";
		
		Paint paintLabel = new Paint();
		paintLabel.setStyle(Paint.Style.STROKE); 
		paintLabel.setAntiAlias(true);
		// Label text is 4 px smaller than baseFontSize, and its line height comes from the font
		// metrics.
		paintLabel.setTextSize(baseFontSize - 4);
		Paint.FontMetrics fm = paintLabel.getFontMetrics();
		float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
		
		ChartView myView = new ChartView(this);
		// The chart takes the measured list-container size and one grid slot per record on each
		// axis.
		myView.initSize(baseFontSize, roomWidth, roomHeight, xTitles.length, yTitles.length, (int)textHeight);
		// Series and legend entries share colors by index: oil_used is labelled score, then
		// intake-air temperature and coolant temperature.
		int[] colors = new int[]{Color.parseColor("#ff00bfac"), Color.parseColor("#fffea65e"), Color.parseColor("#ffbe7bff")};
		List<ChartViewLineVo> datas = new ArrayList<ChartViewLineVo>();
		ChartViewLineVo vo = new ChartViewLineVo();
		vo.setDatas(yOil);
		vo.setColor(colors[0]);
		datas.add(vo);
		ChartViewLineVo vo1 = new ChartViewLineVo();
		vo1.setDatas(yAirTem);
		vo1.setColor(colors[1]);
		datas.add(vo1);
		ChartViewLineVo vo2 = new ChartViewLineVo();
		vo2.setDatas(yTem);
		vo2.setColor(colors[2]);
		datas.add(vo2);
		
		List<ChartExampleVo> examples = new ArrayList<ChartExampleVo>();
		ChartExampleVo ceVo = new ChartExampleVo();
		ceVo.setColor(colors[0]);
		ceVo.setExplain("得分");
		examples.add(ceVo);
		ChartExampleVo ceVo1 = new ChartExampleVo();
		ceVo1.setColor(colors[1]);
		ceVo1.setExplain("进气温度");
		examples.add(ceVo1);
		ChartExampleVo ceVo2 = new ChartExampleVo();
		ceVo2.setColor(colors[2]);
		ceVo2.setExplain("冷却液温");
		examples.add(ceVo2);
		myView.setInfo(xTitles, yTitles, datas, title, examples);
		return myView;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped until the first layout has run, so the first resume does not duplicate the query
		// sent from onGlobalLayout; later resumes refresh the history.
		if(roomWidth > 0 && roomHeight > 0)
			handler.sendEmptyMessage(GHF.BigDateQiYouEnum.QUERY_HISTORY.v);
	}
	
}
