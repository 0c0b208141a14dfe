/*
 * Shows traffic violations for the user's bound cars, with penalty points, fines and an unhandled
 * count, and lets the user open one violation or edit the car details. The data arrives through a
 * chain of requests whose results all come back to one handler: the plate-type query at startup
 * leads to the base-info query, and that leads to the per-car violation query. Plate types,
 * per-car query info and the current totals are kept in fields that both the handler and the
 * spinner listener read and reset. The global current car id from LanviVia decides which car is
 * queried and which spinner row is selected.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.illegal.modle.CarTypeVo;
import ice.lanvivia.illegal.modle.RegulationCarInfoVo;
import ice.lanvivia.illegal.modle.RegulationVo;
import ice.lanvivia.illegal.modle.RegulationVoAll;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.IllegalService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章
 *
 */
public class IllegalActivity extends IceBaseActivity {
	private IceLoadingDialog dialog; 
	private IceHandler handler;
	private LayoutInflater inflater;
	private CarBaseInfoVo baseInfoVo;
	private ListView lvIllegal;
	private RelativeLayout rlEdit;
	private IceSpinner tvCarnum;
	private TextView tvCartype;
	private TextView tvAllnum;
	private TextView tvHandled;
	private TextView tvAllmoney;
	private IceBaseAdapter adapter;
	private List<RegulationCarInfoVo> vos;
	private RegulationVoAll voAll;
	private List<CarTypeVo> voListType;
	/**
	 * Running totals for the shown car: points, unhandled figure and fine amount; both the result
	 * handler and the spinner listener reset them to zero.
	 */
	private int fen = 0;
	private int handled = 0;
	private int money = 0;		
	private List<CarBaseInfoVo> myCars = new ArrayList<CarBaseInfoVo>();
	/**
	 * Query info per car, keyed by cid, filled from each base-info response; a later response
	 * replaces the entry for the same cid.
	 */
	private Map<Long,RegulationCarInfoVo> regulationCarMap = new HashMap<Long,RegulationCarInfoVo>();
	/**
	 * Plate types keyed by id, looked up with a car's hpzl value to show its type name.
	 */
	private Map<String,CarTypeVo> carTypeMap = new HashMap<String,CarTypeVo>();
	private LinearLayout llIllagelinf;
	private boolean loadCarTypes = false;//加载车种类型成功
	long vosCid = 0;
	/**
	 * Cid of the spinner row selected last; it becomes the global current car id.
	 */
	long carNumCid = 0;
	List<String> voListTypeId = new ArrayList<String>();
	List<String> voListTypeName = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(IllegalActivity.this);
		dialog = new IceLoadingDialog(this);
		// Every request below passes this handler and its message code, so each response comes
		// back here with arg1 == 1 on success and the payload in obj.
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				GHF.IlleagelSelectEnum action=GHF.IlleagelSelectEnum.valueOf(msg.what);
				switch(action) {
					case ILLEAGEL_SELECT: //查询基础信息
						dialog.dismiss();
						// j ends as the index of the current car in myCars, as myCars.size() if no
						// car matches, or stays 0 when the list is null or empty.
						int j = 0;
						if (myCars != null && myCars.size() > 0) {
							for (j = 0; j < myCars.size(); j++) {
								if (myCars.get(j).getCid() == LanviVia.getCurCid()) {
									//设置选中行
									tvCarnum.setSelection(j);
									break;
								}
							}
						}
							// Base info holds one query record per car; the current car's record
							// supplies the plate, engine and VIN for the detail query.
							if (msg.arg1 == 1) {
							//获取违章查询信息
							vos = (List<RegulationCarInfoVo>) msg.obj;
							try {
								if (vos == null || vos.size() <= 0)
									return;
								for (RegulationCarInfoVo vo : vos) {
									regulationCarMap.put(vo.getCid(), vo);
								}
								RegulationCarInfoVo vo = regulationCarMap.get(LanviVia.getCurCid());
								 if (vo == null) {
									tvCartype.setText("请先编辑车辆信息");
									return;
								}
								System.out.println("....." + j);
								// The detail query is sent from here only when j is 0, that is
								// when the current car is the first spinner row or no bound cars
								// were loaded; otherwise the spinner listener sends it.
								if (j == 0) {
									CarTypeVo ctVo = carTypeMap.get(vo.getHpzl());
									if (ctVo != null) {
										tvCartype.setText(ctVo.getCar());
										}
									// 根据车辆查询违章详细信息
									IllegalService.instance().getIlleaglAllInfor("正在查询...", handler, GHF.IlleagelSelectEnum.ILLEGEL_ALLINFOR.v, vo.getPlateNumber(), vo.getEngineNumber(),
		                				 vo.getVehicleIdNumber(), vo.getCityName(), vo.getHpzl(),vo.getCid());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case ILLEGEL_ALLINFOR: //查询车辆得分/罚款详细明细
						dialog.dismiss();
							lvIllegal.setVisibility(View.VISIBLE);
							llIllagelinf.setVisibility(View.VISIBLE);
							if (msg.arg1 == 1) {
								voAll = (RegulationVoAll) msg.obj;
								try {
									// Totals restart from zero so that a reload does not add to
									// the figures of the car shown before.
									fen = 0;
									handled = 0;
									money = 0;
									adapter.setData(voAll.getLists());
									// 统计
									int len = voAll.getLists().size();
									for (int i = 0; i < len; i++) {
										fen += voAll.getLists().get(i).getFen();
										// Fines come as strings; a non-numeric value throws, the
										// catch below takes it, and the three labels keep their
										// old text because they are set after the loop.
										money += Integer.parseInt(voAll.getLists().get(i).getMoney());
										// handled becomes the 1-based position of the last item
										// marked 未处理, e.g. items [未处理, 已处理, 未处理] give 3 and [未处理,
										// 已处理] give 1.
										if (voAll.getLists().get(i).getHandled().equals("未处理")) {
											handled = i + 1;
										}
									}
									tvAllnum.setText(String.valueOf(fen));
									tvAllmoney.setText(String.valueOf(money));
									tvHandled.setText(String.valueOf(handled));
								} catch (Exception e) {
									 e.printStackTrace();
								}
							} else {
								tvAllnum.setText("0");
								tvHandled.setText("0");
								tvAllmoney.setText("0");
								fen = 0;
								handled = 0;
						        money = 0;
						        
							}
						break;
					case ILLEAGEL_TYPE: //查询车牌类型
						dialog.dismiss();
							if(msg.arg1==1){//查询成功,获取车牌类型
								// Once loadCarTypes is true, the spinner listener starts answering
								// selections.
								voListType = (List<CarTypeVo>) msg.obj;
								loadCarTypes = true; // 加载完了
								if (null != voListType) {
									for (CarTypeVo carType : voListType) {
										carTypeMap.put(carType.getId(), carType);
									}
								}
							}
							
							// 获取查询条件信息
							IllegalService.instance().getIlleaglSelect("查询基础信息中,请稍候...",handler, GHF.IlleagelSelectEnum.ILLEAGEL_SELECT.v);
						break;
					default:
						break;
				}
			}

		};
		// Bound cars are read before super.onCreate, so they are in place when the spinner is
		// built.
		myCars = LanviVia.getMyBindCars();
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,R.layout.activity_illegal_inf,getResources().getString(R.string.illegal_infor));
		super.init(this);
		//发送请求查询车辆类型
		IllegalService.instance().getIlleaglType("正在获取品牌,请稍等...", handler, GHF.IlleagelSelectEnum.ILLEAGEL_TYPE.v);
					adapter = new IceBaseAdapter() {
						
						@Override
						public View getView(int i, View recycleView, ViewGroup parent) {
							View v;
							if (!isEmpty()) {
								final RegulationVo vo = (RegulationVo) getItem(i);
								v = inflater.inflate(R.layout.adpater_illegal_inf, null);
								if (vo != null) {
									
									
									TextView tvPopnum = (TextView) v.findViewById(R.id.tv_prenum);
									TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
									TextView tvArea = (TextView) v.findViewById(R.id.tv_area);
									TextView tvBreachnum = (TextView) v.findViewById(R.id.tv_breachnum);
									TextView tvMoney = (TextView) v.findViewById(R.id.tv_money);
									TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
										try {
											tvTime.setText(vo.getDate());
											tvArea.setText(vo.getArea());
											tvBreachnum.setText("扣" + vo.getFen() + "分");
											tvMoney.setText("罚款" + vo.getMoney() + "元");
											tvContent.setText(vo.getAct());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									v.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(IllegalActivity.this,IllegalDetailsActivity.class);
											try {
												// The clicked RegulationVo goes as a Serializable
												// extra under "infor", which IllegalDetailsActivity
												// reads back.
												intent.putExtra("infor", vo);								
											} catch (Exception e) {
												e.printStackTrace();
											}
											startActivity(intent);
										}
									});
								} else {
									v = getEmptyView(inflater, "没有违章信息");
								}
							
							return v;
					}

				};
				// lvIllegal has to be bound by initUI before this point.
				lvIllegal.setAdapter(adapter);
	}
	@Override
	protected void initUI() {
		lvIllegal = (ListView) findViewById(R.id.lv_illegal);
		rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
		tvCarnum = (IceSpinner) findViewById(R.id.tv_carnum);
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		tvAllnum = (TextView) findViewById(R.id.tv_allnum);
		tvAllmoney = (TextView) findViewById(R.id.tv_allmoney);
		tvHandled = (TextView) findViewById(R.id.tv_handled);
		llIllagelinf = (LinearLayout) findViewById(R.id.ll_illagelinf);
	}


	@Override
	protected void initListener() {
		int rowHeight = (int) getResources().getDimensionPixelSize(R.dimen.row_height);
		// With no bound cars the spinner holds only a "请选择" placeholder whose cid is -1.
		if (myCars.size() == 0) {
			try {
				List<CarBaseInfoVo> listMyCars = new ArrayList<CarBaseInfoVo>();
				listMyCars.add(new CarBaseInfoVo("请选择", -1L));
				listMyCars.addAll(myCars);
				IceBaseAdapter adapterUsercar = new IceBaseAdapter(listMyCars) {
					@Override
					public View getView(int i, View v, ViewGroup parent) {
						CarBaseInfoVo vo = (CarBaseInfoVo) getItem(i);
						View view = IllegalActivity.this.getLayoutInflater().inflate(R.layout.layout_driving_foundstart_txt_item, null);
						TextView tvUsercar = (TextView) view.findViewById(R.id.tv_text);
						tvUsercar.setText(vo.toString());
						return view;
					}
				};
				// The spinner gets two adapters here: the IceBaseAdapter draws the rows and the
				// ArrayAdapter from setAdapter supplies the items.
				tvCarnum.init(rowHeight, adapterUsercar);
				ArrayAdapter<CarBaseInfoVo> arrayAdapter = new ArrayAdapter<CarBaseInfoVo>(IllegalActivity.this,
						android.R.layout.simple_spinner_item, listMyCars);
				tvCarnum.setAdapter(arrayAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {

				List<CarBaseInfoVo> listMyCars = new ArrayList<CarBaseInfoVo>();
				for (int i = 0; i < myCars.size(); i++) {
					System.out.println("myCars.get(i).getCarcode()" + myCars.get(i).getCarcode());
					listMyCars.add(new CarBaseInfoVo(myCars.get(i).getCarcode(),myCars.get(i).getCid(),
                            0));
				}
				for (int i = 0; i < listMyCars.size(); i++) {
					System.out.println("listMyCars.get(i).getUserType()" + listMyCars.get(i).getUserType());
					if (listMyCars.get(i).getUserType() == -1)
						listMyCars.remove(myCars.get(i));
				}
				listMyCars.addAll(myCars);
				// Rows are drawn from myCars and show only the car code.
				IceBaseAdapter adapterUsercar = new IceBaseAdapter(myCars) {
					@Override
					public View getView(int i, View v, ViewGroup parent) {
						CarBaseInfoVo vo = (CarBaseInfoVo) getItem(i);
						View view = IllegalActivity.this.getLayoutInflater().inflate(R.layout.layout_driving_foundstart_txt_item, null);
						TextView tvUsercar = (TextView) view.findViewById(R.id.tv_text);
						tvUsercar.setText(vo.getCarcode());
						return view;
					}
				};
				tvCarnum.init(rowHeight, adapterUsercar);
				ArrayAdapter<CarBaseInfoVo> arrayAdapter = new ArrayAdapter<CarBaseInfoVo>(IllegalActivity.this,
						android.R.layout.simple_spinner_item, listMyCars);
				tvCarnum.setAdapter(arrayAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	
				rlEdit.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(IllegalActivity.this,IllegalEditActivity.class);
						try {
							// The casts need the lists to be Serializable; if a cast fails the
							// exception is caught and the edit screen opens without that extra.
							intent.putExtra("lists", (Serializable) vos);
							intent.putExtra("voListType", (Serializable) voListType);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Request code 1 is matched in onActivityResult to reload the base info
						// after a successful edit.
						startActivityForResult(intent, 1);
					}
			
		});
				tvCarnum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	
						// Any selection first hides the list and the summary; they show again only
						// when a detail response arrives.
						baseInfoVo = (CarBaseInfoVo) arg0.getItemAtPosition(arg2);
						//让listView不显示
						lvIllegal.setVisibility(View.GONE);
						//让整个Linearlayout不显示
						llIllagelinf.setVisibility(View.GONE);
						System.out.println(":::" + baseInfoVo);
						carNumCid = baseInfoVo.getCid();
						System.out.println("carNumCid::"+carNumCid);
						// Until the plate types have loaded, a selection only hides the views and
						// does not change the current car.
						if (loadCarTypes) {
							try {
								if (vos != null && vos.size() > 0) {
									// A car with no query record, or empty base info, gets the
									// "请先编辑车辆信息" hint with zeroed totals and an empty list.
									RegulationCarInfoVo vo = regulationCarMap.get(carNumCid);
									
									if (vo != null) {

										CarTypeVo ctVo = carTypeMap.get(vo.getHpzl());
										if (ctVo != null) {
											tvCartype.setText(ctVo.getCar());
										} else {
											tvCartype.setText("无效品牌类型");
										}
										if (vos != null && vos.size() > 0) {
											// request to load information
											IllegalService.instance().getIlleaglAllInfor("正在查询...", handler, GHF.IlleagelSelectEnum.ILLEGEL_ALLINFOR.v, vo.getPlateNumber(), vo.getEngineNumber(),
					                				 vo.getVehicleIdNumber(), vo.getCityName(), vo.getHpzl(),vo.getCid());
										}
									} else {// 没找到匹配信息，或者说没有使用任何车辆,
										tvAllnum.setText("0");
										tvHandled.setText("0");
										tvAllmoney.setText("0");
										fen = 0;
										handled = 0;
										money = 0;
					                	tvCartype.setText("请先编辑车辆信息");
					                	adapter.setData(null);
									}
								} else {// 如果没有车信息注册过
									tvAllnum.setText("0");
									tvHandled.setText("0");
									tvAllmoney.setText("0");
									fen = 0;
									handled = 0;
									money = 0;
									tvCartype.setText("请先编辑车辆信息");
									adapter.setData(null);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							
							// 这一步保证监听到车牌的变化
							LanviVia.setCurCid(carNumCid);
							LanviVia.RELOAD = true;
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
					
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the edit screen reloads; a cancelled edit leaves the data as it
		// was.
		if(requestCode==1&&resultCode==RESULT_OK){
			IllegalService.instance().getIlleaglSelect("查询信息中...",handler, GHF.IlleagelSelectEnum.ILLEAGEL_SELECT.v);
		}
		
	}
}
