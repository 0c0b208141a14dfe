/*
 * Lets the user pick one of their bound cars, its plate province and city, and its plate type,
 * enter the engine and frame numbers, and send them to IllegalService.upetionIllagel. The car
 * spinner drives everything else: picking a car looks up saved data in map, keyed by cid and built
 * from the "lists" extra, then fills the province, city and type spinners and both text fields.
 * The province listener rebuilds the city list and applies any city index stored in cityIndex. The
 * reply comes back to handler as ILLEAGEL_NEED_INFOR. On success it stores the car id, sets
 * LanviVia.RELOAD, returns RESULT_OK and closes the screen.
 */
package ice.lanvivia;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.illegal.modle.CarTypeVo;
import ice.lanvivia.illegal.modle.RegulationCarInfoVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.IllegalService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑(用于用户注册车辆编辑车架号和发动机号)
 * 
 */
public class IllegalEditActivity extends IceBaseActivity {

	private IceSpinner spFromProvince;   // 用户的车牌所在的省份
	private IceSpinner spFromCity;   // 用户的车牌所在的城市
	private IceSpinner spType;   // 用户车牌种类
	private IceSpinner spUsercar; // 用户所有的车牌
	private ArrayAdapter<AddrVo> adapterProvince;
	private ArrayAdapter<AddrVo> adapterCity;
	private CarTypeVo cvType;        // 车类型
	private AddrVo avFromProvince;   // 车辆所在省名
	private AddrVo avFromCity;       // 车辆所在城市
	private PopupWindow popupWindow;
	private Button butOk;            // 完成
	/**
	 * Type list behind the type spinner; onCreate replaces it with the "voListType" extra, and the
	 * handler adds fetched types to it after a leading "请选择" entry whose id is "-1".
	 */
	List<CarTypeVo> voListType = new ArrayList<CarTypeVo>();
	private IceBaseAdapter adapterType;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private LayoutInflater inflater;
	private ImageView tvHelp;
	private EditText etFramenum;     // 车架号
	private EditText etEnginenum;    // 发动机号
	/**
	 * Car currently chosen in spUsercar; the OK handler reads its cid and text for the upload.
	 */
	private CarBaseInfoVo baseInfoVo;
	private List<RegulationCarInfoVo> lists;
	RegulationCarInfoVo voRegula;
	AddrUtil addrUtil;
	AddrVo cityVo;
	/**
	 * City position waiting to be applied once the province listener has rebuilt the city list; -1
	 * means nothing is pending, and the value is reset to -1 after use.
	 */
	private int cityIndex=-1;
	private List<CarBaseInfoVo> myCars = new ArrayList<CarBaseInfoVo>();
	/**
	 * Cid of the car being submitted, set just before the request so that the success branch of
	 * the handler can make it the current car.
	 */
	private long cid;
	/**
	 * 存放我的车辆
	 */
	private Map<Long, RegulationCarInfoVo> map = new HashMap<Long, RegulationCarInfoVo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		// The handler takes results from the service calls; msg.arg1 == 1 marks success, and
		// msg.obj carries the payload for the type-list request.
		handler = new IceHandler(this,dialog){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.IlleagelTypeEnum.valueOf(msg.what)) {
				// 获取车辆类型列表
				case ILLEAGEL_TYPE:
					dialog.dismiss();
					// The placeholder is added before the success check, so it ends up in the list
					// even when the request fails.
					voListType.add(new CarTypeVo("请选择", "-1"));
					if (msg.arg1 == 1) {
						try {
							List<CarTypeVo> list = (List<CarTypeVo>) msg.obj;
							voListType.addAll(list);
							adapterType.setData(voListType);
							ArrayAdapter<CarTypeVo> arrayAdapterType = new ArrayAdapter<CarTypeVo>(
									IllegalEditActivity.this,
									android.R.layout.simple_spinner_item,
									voListType);
							spType.setAdapter(arrayAdapterType);
							// After the type list is attached, the current car is selected again
							// so that its saved plate type can be applied to the new list.
							for (int i = 0; i < myCars.size(); i++) {
								long cid = myCars.get(i).getCid();
								if (cid == LanviVia.getCurCarId()) {
									spUsercar.setSelection(i, true);
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
					case ILLEAGEL_NEED_INFOR:
						dialog.dismiss();
						if (msg.arg1 == 1) {
							Toast.makeText(IllegalEditActivity.this,
									"操作成功", 1000).show();
							// cid was stored by the OK handler, so the car that was just updated
							// becomes the current car.
							LanviVia.setCurCid(cid);
							LanviVia.RELOAD = true;  // 重新请求数据
							setResult(Activity.RESULT_OK);
							dialog.finish();
							IllegalEditActivity.this.finish();
						} else {
							Toast.makeText(IllegalEditActivity.this,
									"亲,您的网络不给力,请重试.",
									1000).show();
						}
						break;
				default:
					break;
				}
			}

		};
		// myCars must be filled before super.onCreate, because initListener branches on its size
		// when it builds the car spinner.
		myCars = LanviVia.getMyBindCars();
		super.onCreate(savedInstanceState);
		
		new IceTitleManager(this, R.layout.activity_illegal_edit,
				getResources().getString(R.string.illegal_edit));
		super.init(this);
		// Saved registration data per car; it may be missing, in which case no fields are
		// prefilled.
		lists = (List<RegulationCarInfoVo>) getIntent().getSerializableExtra(
				"lists");
		try {
			voListType = (List<CarTypeVo>) getIntent().getSerializableExtra(
					"voListType");
			// 如果用户还没添加就用spinner默认数据
			if (voListType != null) {
				// adapterType is only assigned in initListener, so this step depends on
				// initListener having run by this point.
				adapterType.setData(voListType);
				ArrayAdapter<CarTypeVo> arrayAdapterType = new ArrayAdapter<CarTypeVo>(
						IllegalEditActivity.this,
						android.R.layout.simple_spinner_item,
						voListType);
				spType.setAdapter(arrayAdapterType);
			} else {
				// With no type list passed in, the spinner only holds the placeholder, and the OK
				// check rejects it.
				List<CarTypeVo> list = new ArrayList<CarTypeVo>();
				list.add(new CarTypeVo("请选择", "-1"));
				ArrayAdapter<CarTypeVo> arrayAdapterType = new ArrayAdapter<CarTypeVo>(
						IllegalEditActivity.this,
						android.R.layout.simple_spinner_item,
						list);
				spType.setAdapter(arrayAdapterType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Preselects the current car by its position in myCars; that position lands on the
			// copy with the same cid at the head of the spinner's list.
			for (int i = 0; i < myCars.size(); i++) {
				long cid = myCars.get(i).getCid();
				if (cid == LanviVia.getCurCarId()) {
					spUsercar.setSelection(i, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (lists != null && lists.size() > 0) {
			for (RegulationCarInfoVo RegVo : lists) {
				// One entry per cid; if two entries share a cid, the later one wins.
				map.put(RegVo.getCid(), RegVo);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void initUI() {
		spFromProvince = (IceSpinner) findViewById(R.id.sp_from_province);
		spFromCity = (IceSpinner) findViewById(R.id.sp_from_city);
		spType = (IceSpinner) findViewById(R.id.sp_type);
		spUsercar = (IceSpinner) findViewById(R.id.sp_usercar);
		butOk=(Button)findViewById(R.id.but_ok);
		etFramenum=(EditText)findViewById(R.id.et_framenum);
		etEnginenum=(EditText)findViewById(R.id.et_enginenum);
		tvHelp=(ImageView)findViewById(R.id.tv_help);
		
	}
	
	@Override
	protected void initListener() {
	
		// Each IceSpinner gets two adapters: an IceBaseAdapter for its drop-down rows and an
		// ArrayAdapter through setAdapter, whose items are what getItemAtPosition returns in the
		// listeners.
		int rowHeight = getResources().getDimensionPixelSize(R.dimen.row_height);
		 // 省级适配器
		IceBaseAdapter adapterToProvince = new IceBaseAdapter(AddrUtil.getInstance().addrs) {

			@Override
			public View getView(int position, View arg1, ViewGroup arg2) {
				AddrVo vo = (AddrVo) this.getItem(position);
				View view = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.getN().toString());
				return view;
			}

		};
		adapterProvince = new ArrayAdapter<AddrVo>(this,
				android.R.layout.simple_spinner_item,
				AddrUtil.getInstance().addrs);
		// 普通适配器
		spFromProvince.setAdapter(adapterProvince);
		spFromProvince.init(rowHeight, adapterToProvince);
		// Starts with no data; the province listener fills it with the chosen province's city
		// list.
		IceBaseAdapter adapterFromCity = new IceBaseAdapter() {
			@Override
			public View getView(int position, View arg1, ViewGroup arg2) {
				AddrVo vo = (AddrVo) this.getItem(position);
				View view = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				if (vo != null) {
					TextView tv = (TextView) view.findViewById(R.id.tv_text);
					tv.setText(vo.toString());
				}
				return view;
			}
			
		};
		spFromCity.init(rowHeight, adapterFromCity);
		// 用户车牌适配器
		// 把我的车牌加入到列表中让用户选择
		if (myCars.size() != 0) {
		List<CarBaseInfoVo> listMyCars = new ArrayList<CarBaseInfoVo>();
		for (int i = 0; i < myCars.size(); i++) {
			System.out.println("myCars.get(i).getCarcode()"
					+ myCars.get(i).getCarcode());
			// Each copy keeps only the car code and cid, with 0 as the last argument.
			listMyCars.add(new CarBaseInfoVo(myCars.get(i).getCarcode(),
					myCars.get(i).getCid(), 0));
		}
		for (int i = 0; i < listMyCars.size(); i++) {
			System.out.println("listMyCars.get(i).getUserType()"
					+ listMyCars.get(i).getUserType());
			if (listMyCars.get(i).getUserType() == -1) {
				listMyCars.remove(myCars.get(i));
			}
		}
		// The list behind the ArrayAdapter holds the copies followed by the original car objects,
		// while the drop-down adapter shows only myCars.
		listMyCars.addAll(myCars);
		IceBaseAdapter adapterUsercar = new IceBaseAdapter(myCars) {
			@Override
			public View getView(int position, View arg1, ViewGroup arg2) {
				
				CarBaseInfoVo vo = (CarBaseInfoVo) this.getItem(position);
				View view = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				TextView tvUsercar = (TextView) view.findViewById(R.id.tv_text);
				tvUsercar.setText(vo.getCarcode());
				return view;
			}
			
		};
		spUsercar.init(rowHeight, adapterUsercar);
		// 普通适配器
		ArrayAdapter<CarBaseInfoVo> arrayAdapter = new ArrayAdapter<CarBaseInfoVo>(
				this, android.R.layout.simple_spinner_item, listMyCars);
		spUsercar.setAdapter(arrayAdapter);
		} else {
			List<CarBaseInfoVo> listMyCars = new ArrayList<CarBaseInfoVo>();
			// With no bound cars, the single entry is a placeholder with cid -1; the OK handler
			// rejects it by comparing the selected item's text with "请选择".
			listMyCars.add(new CarBaseInfoVo("请选择", (long) -1));
			listMyCars.addAll(myCars);
			IceBaseAdapter adapterUsercar = new IceBaseAdapter(listMyCars) {
				@Override
				public View getView(int position, View arg1, ViewGroup arg2) {
					CarBaseInfoVo vo = (CarBaseInfoVo) this.getItem(position);
					View view = getLayoutInflater().inflate(R.layout.layout_driving_foundstart_txt_item,
									null);
					TextView tvUsercar = (TextView) view
							.findViewById(R.id.tv_text);
					tvUsercar.setText(vo.toString());
					return view;
				}

			};
			spUsercar.init(rowHeight, adapterUsercar);
			// 普通适配器
			ArrayAdapter<CarBaseInfoVo> arrayAdapter = new ArrayAdapter<CarBaseInfoVo>(
					this, android.R.layout.simple_spinner_item, listMyCars);
			spUsercar.setAdapter(arrayAdapter);
		}
	
			// 省级下拉框
			spFromProvince
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							avFromProvince = (AddrVo) arg0
									.getItemAtPosition(arg2);
							// Beijing, Chongqing, Shanghai and Tianjin have no city level, so the
							// city spinner is hidden, and the OK handler sends the province name
							// itself.
							if(avFromProvince.toString().equals("北京")||avFromProvince.toString().equals("重庆")||avFromProvince.toString().equals("上海")||avFromProvince.toString().equals("天津")){
								spFromCity.setVisibility(View.GONE);
							}else{
								spFromCity.setVisibility(View.VISIBLE);
								// The city spinner and its drop-down both get the chosen
								// province's getC() list, so city positions refer to that list.
								adapterCity = new ArrayAdapter<AddrVo>(
										IllegalEditActivity.this,
										android.R.layout.simple_spinner_item,
										avFromProvince.getC());
								adapterFromCity.setData(avFromProvince.getC());
								spFromCity.setAdapter(adapterCity);
							}
							// Applies a city chosen by the car listener before this province was
							// shown, then clears it so later province changes don't reuse it.
							if (cityIndex != -1) {
								spFromCity.setSelection(cityIndex, true);
								cityIndex = -1;
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			// 市级下拉框
			spFromCity
					.setOnItemSelectedListener(new fromClickListeners());
			// 车辆类型下拉框
			spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					cvType = (CarTypeVo) arg0.getItemAtPosition(arg2);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			tvHelp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showWindow(v);
				}
			});
			
			// 用户车牌点击监听
			spUsercar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View view,
						int position, long id) {
					// Prefills the form from the saved data for the chosen car's cid; any failure,
					// such as a non-numeric hpzl, is caught below and leaves the form partly
					// filled.
					baseInfoVo = (CarBaseInfoVo) arg0.getItemAtPosition(position);
					try {
						if (lists != null && lists.size() > 0) {
							long listCarNumCid = baseInfoVo.getCid();
							voRegula = map.get(listCarNumCid);
							if (voRegula != null) {
								addrUtil = AddrUtil.getInstance();
								cityVo = addrUtil.getAddrBySimpleName(voRegula
										.getCityName());
								if (cityVo != null) {
									// 如果帮用户注册城市是北京\上海\天津\重庆,直接获取下标选择省份
									if (voRegula.getCityName()
											.equals("北京")
											|| voRegula.getCityName()
													.equals("重庆")
											|| voRegula.getCityName()
													.equals("上海")
											|| voRegula.getCityName()
													.equals("天津")) {
										// getI() of the address entry serves as its position in
										// the province spinner.
										spFromProvince
												.setSelection(
														addrUtil.getAddrBySimpleName(
																voRegula.getCityName()).getI(),
														true);
										spFromCity.setVisibility(View.GONE);
										System.out.println("voRegula.getHpzl():::"+voRegula.getHpzl());
										// In this branch the type position is set twice: here to
										// hpzl itself, then again after the branch to hpzl minus
										// one. For hpzl "2", the spinner moves to position 2 and
										// ends at position 1.
										spType.setSelection(Integer.parseInt(voRegula.getHpzl()));
										etFramenum.setText(voRegula
												.getVehicleIdNumber());
										etEnginenum.setText(voRegula
												.getEngineNumber());
									} else {
									spFromCity.setVisibility(View.VISIBLE);
									// The province is found by deleting the city's simple name
									// from the city entry's full name and looking up what is left.
									AddrVo proVo = addrUtil
											.getAddrBySimpleName(cityVo.getN()
													.replace(
															voRegula.getCityName(),
															""));
									if (proVo != null) {
										// If that province is already shown, its city list is
										// current and the city can be selected at once; otherwise
										// the index is stored for the province listener to apply
										// after it rebuilds the list.
										if (avFromProvince != null && avFromProvince.getN().equals(proVo.getN())) {
											spFromCity.setSelection(
													cityVo.getI(), true);
											cityIndex = -1;
										} else {
											cityIndex = cityVo.getI();
										}
										spFromProvince.setSelection(
												proVo.getI(), true);
									}
									}
								}
								System.out.println("voRegula.getHpzl().........."+voRegula.getHpzl());
								// hpzl is treated as one-based against the type list; for example
								// "3" selects position 2.
								spType.setSelection(Integer.parseInt(voRegula.getHpzl())-1);
								etFramenum.setText(voRegula.getVehicleIdNumber());
								etEnginenum.setText(voRegula.getEngineNumber());
							}else{
								// A car without saved data resets the province to the first entry
								// and the type to position 1, and clears both numbers.
								spFromProvince.setSelection(0, true);
								spType.setSelection(1, true);
								etFramenum.setText("");
								etEnginenum.setText("");
							}
						}else{
							spFromProvince.setSelection(0, true);
							spType.setSelection(1, true);
							etFramenum.setText("");
							etEnginenum.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			butOk.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("unused")
				@Override
				public void onClick(View v) {
					// The checks run in order (engine number, frame number, plate type, car), and
					// only the first failing one shows a message.
					if (etEnginenum.getText().toString().equals("")) {
						Toast.makeText(IllegalEditActivity.this, "发动机号不能为空", 1000).show();
					} else if (etFramenum.getText().toString().equals("")) {
						Toast.makeText(IllegalEditActivity.this, "车架号不能为空", 1000).show();
					} else if (cvType == null
							|| "请选择".equals(spType.getSelectedItem()
									.toString())
							|| "".equals(cvType.getId())) {
						Toast.makeText(IllegalEditActivity.this,
								"请选择品牌类型", 1000).show();
					} else if("请选择".equals(spUsercar.getSelectedItem().toString())) {
						Toast.makeText(IllegalEditActivity.this,
								"请选择车牌号码", 1000).show();
					} else {
						// 上传数据
						String ka=etFramenum.getText().toString();
						String engine=etEnginenum.getText().toString();
						cid = baseInfoVo.getCid();
						RegulationCarInfoVo regulaVo = map.get(baseInfoVo.getCid());
						// The region sent is the province for the four municipalities and the
						// selected city in every other case, so avFromCity must have been set by
						// the city listener.
						if(avFromProvince.toString().equals("北京")||avFromProvince.toString().equals("重庆")||avFromProvince.toString().equals("上海")||avFromProvince.toString().equals("天津")){
							IllegalService.instance().upetionIllagel("查询中，请稍候...",
									handler, GHF.IlleagelTypeEnum.ILLEAGEL_NEED_INFOR.v,
									baseInfoVo.getCid(), baseInfoVo.toString(),
									etEnginenum.getText().toString(),
									etFramenum.getText().toString(),
									avFromProvince.toString(),
									cvType.getId());
						}else{
							IllegalService.instance().upetionIllagel("查询中，请稍候...",
									handler, GHF.IlleagelTypeEnum.ILLEAGEL_NEED_INFOR.v,
									baseInfoVo.getCid(), baseInfoVo.toString(),
									etEnginenum.getText().toString(),
									etFramenum.getText().toString(),
									avFromCity.toString(),
									cvType.getId());
						}
						
						
					}
				}
			});
			// Builds the drop-down rows for plate types; when the adapter has no data it shows an
			// empty view with the text "没有品牌类型".
			adapterType = new IceBaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view;
					if (!isEmpty()) {
						CarTypeVo cv = (CarTypeVo) this.getItem(position);
						view = inflater.inflate(R.layout.spinner_illeagltype,
								null);
						if (cv != null) {
							TextView tvType = (TextView) view
									.findViewById(R.id.tv_type);
							try {
								tvType.setText(cv.getCar());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						view = this.getEmptyView(inflater, "没有品牌类型");
					}

					return view;
				}
			
			};
			spType.init(rowHeight, adapterType);
		
	}
	
	/**
	 * Shows the help image as a 500×400 pixel popup; the popup is created on the first call and
	 * reused after that.
	 */
	private void showWindow(View parent) {
		int width = 500;
		int height = 400;
	  if (popupWindow == null) {
	      LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	      View view = inflater.inflate(R.layout.illeagel_help, null);
	      popupWindow = new PopupWindow(view, width, height);
	  }
	  
	    popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(true);
	    
	  
	  popupWindow.setBackgroundDrawable(new BitmapDrawable());
	  
	  // 获取屏幕和PoPuWindow的width和height. 呼出PopuWindow时使其居中
	  WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);
	  LayoutParams lp = getWindow().getAttributes();
	  // Dims the activity window to alpha 0.4 while the popup is open; poponDismissListener sets
	  // it back to 1 when the popup closes.
	  lp.alpha = 0.4f;
	  getWindow().setAttributes(lp);                                // 改变透明度
       popupWindow.setOnDismissListener(new poponDismissListener()); // 改变透明度
	  int xPos = m.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth()/2;
	  Log.i("coder", "xPos:" + xPos);
	  int[] location = new int[2];
	  parent.getLocationOnScreen(location);
	  
	  // The popup is centred by Gravity.CENTER with zero offsets, so xPos and the screen location
	  // of the anchor don't affect where it appears.
	  popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
 }
	
	/**
	 * 
	 * 监听popwin关掉时，改变popup透明度。
	 *
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{
	  @Override
	  public void onDismiss() {
	   // Restores full opacity of the activity window that showWindow dimmed.
	   LayoutParams lp = IllegalEditActivity.this.getWindow().getAttributes();
	   lp.alpha = 1f;
	      IllegalEditActivity.this.getWindow().setAttributes(lp);
	  }
	 }
	
	private class fromClickListeners implements AdapterView.OnItemSelectedListener {

		
	
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// Records the chosen city, which the OK handler sends for every province other than
			// the four municipalities.
			avFromCity = (AddrVo) arg0.getItemAtPosition(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		
	}
    
}
