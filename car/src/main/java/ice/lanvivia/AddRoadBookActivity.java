/*
 * Collects a new road book's name, theme, origin and destination province and city, car, departure
 * time, sharing flag and introduction, and submits it through RoadBookService. initUI gives each
 * picker a row adapter and an item list, and initListener keeps the latest selection of each
 * picker in a field. initListener also refills the city pickers whenever a province changes.
 * addRoadBook reads those fields plus the departure time stored in tvGoTime's tag. The handler
 * receives the result, stores the new book as the current one, and either opens the record screen
 * or returns RESULT_OK, as chosen by the extra read in initUI.
 */
package ice.lanvivia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建新路书--》新的活动
 */
public class AddRoadBookActivity extends IceBaseActivity {

	private EditText etName;// 路书名称
	private IceSpinner isTheme;// 路书主题
	private IceSpinner isFromProvince;// 出发地省份
	private IceSpinner isFromCity;// 出发地城市
	private IceSpinner isToProvince;// 目的地省份
	private IceSpinner isToCity;// 目的地城市

	private IceSpinner isIsShare;// 是否公开

	/**
	 * Loading dialog shared with the handler; it is dismissed when the result arrives, and
	 * finished with the activity on success.
	 */
	private IceLoadingDialog dialog;
	private EditText etIntroduce;

	private IceHandler handler;
	// 选择器adapter
	private IceBaseAdapter adapterFromCity;
	private IceBaseAdapter adapterToCity;
	/**
	 * Theme, place, car and sharing selections are written only by the selection listeners, and
	 * addRoadBook calls getters on them directly, so each picker must have reported a selection
	 * before submitting.
	 */
	private SimpleTypeVo stTheme;

	private AddrVo avFromProvince;// 出发地省份
	private AddrVo avFromCity;// 出发地城市
	private AddrVo avToProvince;// 目的地省份
	private AddrVo avToCity;// 目的地城市

	private SimpleTypeVo stIsShare;// 是否公开

	/**
	 * Chosen car; the first entry offered is a placeholder whose cid and pid are -1.
	 */
	private CarBaseInfoVo cbCar;

	private IceSpinner isCar;// 我的车辆s选择器

	/**
	 * Shows the departure time as text, while its tag holds the same moment as yyyyMMddHHmmss
	 * digits, which addRoadBook parses.
	 */
	private TextView tvGoTime;

	private LayoutInflater inflater;

	// 添加类型 0--点击添加路书 1--创建路书跳转至路书记录页面
	private int add_type = 0;

	/**
	 * Becomes true once a time has been applied in the current picking round, and is reset on each
	 * click of tvGoTime.
	 */
	private boolean isStartTime = false;
	/**
	 * Display form of the picked date, with the time appended later.
	 */
	private StringBuffer sb;
	/**
	 * Digit form of the picked date, later extended with hour, minute and "00" seconds.
	 */
	private StringBuffer numSb;
	/**
	 * Counts the time dialogs opened in the current round, so at most one is shown per click.
	 */
	private int startNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this,
				R.layout.activity_add_road_book, R.string.add_road_book);
		inflater = LayoutInflater.from(this);

		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum value that addRoadBook passed to the
				// service, so only ADD_BOOK_RESULT is handled here.
				switch (GHF.AddRoadBookEnum.valueOf(msg.what)) {
				case ADD_BOOK_RESULT:
					dialog.dismiss();
					// arg1 == 1 marks success, and msg.obj then carries the saved RoadBookVo.
					if (msg.arg1 == 1) {
						// 添加成功
						LanviVia.setCurRoadBook((RoadBookVo) msg.obj);
						IceMsg.showMsg(AddRoadBookActivity.this, "添加路书成功");
						// add_type 1 continues to the record screen; any other value returns
						// RESULT_OK with an empty intent to the caller.
						if (add_type == 1) {
							Intent intent = new Intent();
							intent.setClass(AddRoadBookActivity.this,
									AddRoadBookRecordActivity.class);
							startActivity(intent);

							dialog.finish();
							finish();
						} else {
							// 已经设置当前路书
							Intent intent = new Intent();

							setResult(Activity.RESULT_OK, intent);

							dialog.finish();
							finish();

						}

					} else {
						// On failure the screen stays open with its inputs, so the user can submit
						// again.
						IceMsg.showMsg(AddRoadBookActivity.this,
								"亲,您的网络不给力,请重试.");
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
	}

	@Override
	protected void initUI() {
		// One address list backs both province pickers, and each province's getC() list supplies
		// its cities.
		List<AddrVo> addrList = AddrUtil.getInstance().addrs;

		// The row height is passed to every IceSpinner.init call below.
		int height = getResources().getDimensionPixelSize(R.dimen.row_height);

		etName = (EditText) findViewById(R.id.et_rb_name);

		isTheme = (IceSpinner) findViewById(R.id.is_rb_theme);
		// The themes are copied into a list because the same list backs both the row adapter and
		// the ArrayAdapter.
		List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
		for (SimpleTypeVo st : GlobalTypes.ROAD_BOOK_THEMES) {
			list.add(st);
		}
		// Each picker gets two adapters: an IceBaseAdapter given to init that draws rows with
		// layout_list_aleft_tv_item, and an ArrayAdapter set through setAdapter, whose items the
		// listeners read with getItemAtPosition. Rows are inflated anew on every call, and
		// convertView is not reused.
		IceBaseAdapter adapter = new IceBaseAdapter(list) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SimpleTypeVo st = (SimpleTypeVo) getItem(position);
				View viewItem = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tvText = (TextView) viewItem.findViewById(R.id.tv_text);
				tvText.setText(st.toString());
				return viewItem;
			}
		};
		isTheme.init(height, adapter);
		ArrayAdapter<SimpleTypeVo> adaper = new ArrayAdapter<SimpleTypeVo>(
				AddRoadBookActivity.this, android.R.layout.simple_spinner_item,
				list);
		isTheme.setAdapter(adaper);

		isFromProvince = (IceSpinner) findViewById(R.id.is_rb_from_province);
		IceBaseAdapter aFromProvince = new IceBaseAdapter(addrList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo st = (AddrVo) getItem(position);
				View viewItem = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tvText = (TextView) viewItem.findViewById(R.id.tv_text);
				tvText.setText(st.toString());
				return viewItem;
			}
		};
		isFromProvince.init(height, aFromProvince);
		ArrayAdapter<AddrVo> dAdaper = new ArrayAdapter<AddrVo>(
				AddRoadBookActivity.this, android.R.layout.simple_spinner_item,
				addrList);
		isFromProvince.setAdapter(dAdaper);

		isFromCity = (IceSpinner) findViewById(R.id.is_rb_from_city);
		// No data at first; the from-province listener fills it.
		adapterFromCity = new IceBaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo st = (AddrVo) getItem(position);
				View viewItem = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tvText = (TextView) viewItem.findViewById(R.id.tv_text);
				tvText.setText(st.toString());
				return viewItem;
			}
		};
		isFromCity.init(height, adapterFromCity);

		isToProvince = (IceSpinner) findViewById(R.id.is_rb_to_province);
		IceBaseAdapter aToProvince = new IceBaseAdapter(addrList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo st = (AddrVo) getItem(position);
				View viewItem = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tvText = (TextView) viewItem.findViewById(R.id.tv_text);
				tvText.setText(st.toString());
				return viewItem;
			}
		};
		isToProvince.init(height, aToProvince);
		ArrayAdapter<AddrVo> d1Adaper = new ArrayAdapter<AddrVo>(
				AddRoadBookActivity.this, android.R.layout.simple_spinner_item,
				addrList);
		isToProvince.setAdapter(d1Adaper);

		isToCity = (IceSpinner) findViewById(R.id.is_rb_to_city);
		adapterToCity = new IceBaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo st = (AddrVo) getItem(position);
				View viewItem = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tvText = (TextView) viewItem.findViewById(R.id.tv_text);
				tvText.setText(st.toString());
				return viewItem;
			}
		};
		isToCity.init(height, adapterToCity);

		isCar = (IceSpinner) findViewById(R.id.is_rb_car);
		List<CarBaseInfoVo> carList = new ArrayList<CarBaseInfoVo>();
		// The no-car placeholder always comes first, so the list is never empty and a trip without
		// a car is sent with cid and pid -1.
		CarBaseInfoVo cb = new CarBaseInfoVo();
		cb.setCarcode("无车之旅");
		cb.setCid(-1L);
		cb.setPid(-1L);
		carList.add(cb);
		// Bound cars are appended only when the global list exists.
		if (LanviVia.USER_BIND_CARS != null) {
			carList.addAll(LanviVia.USER_BIND_CARS);
		}
		IceBaseAdapter carsAdapter = new IceBaseAdapter(carList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CarBaseInfoVo st = (CarBaseInfoVo) getItem(position);
				View viewItem = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tvText = (TextView) viewItem.findViewById(R.id.tv_text);
				// Car rows show getCarName, while the ArrayAdapter list relies on the item's
				// toString.
				tvText.setText(st.getCarName());
				return viewItem;
			}
		};
		isCar.init(height, carsAdapter);
		ArrayAdapter<CarBaseInfoVo> adapterCar = new ArrayAdapter<CarBaseInfoVo>(
				AddRoadBookActivity.this, android.R.layout.simple_spinner_item,
				carList);
		isCar.setAdapter(adapterCar);

		// 出发时间默认是当天 初始化时间获取当天时间
		tvGoTime = (TextView) findViewById(R.id.tv_rb_go_time);

		isIsShare = (IceSpinner) findViewById(R.id.is_rb_is_share);
		// The variable now points to a new list, and the theme adapters keep the old list, so they
		// are unaffected.
		list = new ArrayList<SimpleTypeVo>();
		// Ids 1 (private) and 2 (public) are sent as the isshare value.
		list.add(new SimpleTypeVo(1, "私有"));
		list.add(new SimpleTypeVo(2, "公开"));
		IceBaseAdapter aIsShare = new IceBaseAdapter(list) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SimpleTypeVo st = (SimpleTypeVo) getItem(position);
				View viewItem = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tvText = (TextView) viewItem.findViewById(R.id.tv_text);
				tvText.setText(st.toString());
				return viewItem;
			}
		};
		isIsShare.init(height, aIsShare);
		ArrayAdapter<SimpleTypeVo> adapterShare = new ArrayAdapter<SimpleTypeVo>(
				AddRoadBookActivity.this, android.R.layout.simple_spinner_item,
				list);
		isIsShare.setAdapter(adapterShare);

		etIntroduce = (EditText) findViewById(R.id.et_introduce);
		// 判断添加方式 是以跳转 还是当前
		Intent intent = getIntent();
		// The roadBookState extra defaults to 0 when absent and decides where the handler
		// navigates after success.
		add_type = intent.getIntExtra("roadBookState", 0);
	}

	@Override
	protected void initListener() {
		isTheme.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SimpleTypeVo st = (SimpleTypeVo) parent
						.getItemAtPosition(position);
				stTheme = st;
			}
		});

		isFromProvince.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				avFromProvince = (AddrVo) parent.getItemAtPosition(position);
				// A province without a city list leaves the city picker and avFromCity as they
				// were for the previous province.
				if (avFromProvince != null && avFromProvince.getC() != null) {
					List<AddrVo> list = avFromProvince.getC();
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(
							AddRoadBookActivity.this,
							android.R.layout.simple_spinner_item, list);
					// Both city adapters get the same list, so the drawn rows and the selectable
					// items stay aligned.
					adapterFromCity.setData(list);
					isFromCity.setAdapter(adapter);
				}
			}

		});

		isFromCity.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				avFromCity = (AddrVo) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		isToProvince.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				avToProvince = (AddrVo) parent.getItemAtPosition(position);
				// Same rule as for the origin: no city list means the previous cities and avToCity
				// remain.
				if (avToProvince != null && avToProvince.getC() != null) {
					List<AddrVo> list = avToProvince.getC();
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(
							AddRoadBookActivity.this,
							android.R.layout.simple_spinner_item, list);
					adapterToCity.setData(list);
					isToCity.setAdapter(adapter);
				}
			}

		});

		isToCity.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				avToCity = (AddrVo) parent.getItemAtPosition(position);
			}
		});

		isCar.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cbCar = (CarBaseInfoVo) parent.getItemAtPosition(position);
			}
		});

		// Taken once when listeners are set, so the pickers default to that moment, not to the
		// time of the click.
		final Calendar ca = Calendar.getInstance();// 获取当天时间
		// The current time is shown and tagged up front, so submitting without picking uses it as
		// the departure time.
		tvGoTime.setText(IET.instance().getCurTime("yyyy年MM月dd日 HH:mm"));
		tvGoTime.setTag(IET.instance().getCurTime("yyyyMMddHHmmss"));
		tvGoTime.setOnClickListener(new View.OnClickListener() {// 给显示出发时间的文本框添加事件监听器

					@Override
					public void onClick(View v) {
						// Each click starts a fresh round: no time applied yet and no time dialog
						// opened.
						isStartTime = false;
						startNum = 0;
						final Dialog dialog = new DatePickerDialog(
								AddRoadBookActivity.this,
								R.style.DatePickerDialogTheme,
								new DatePickerDialog.OnDateSetListener() {
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {

										String s1 = "";
										String s2 = "";
										// monthOfYear is zero-based, so 1 is added before padding;
										// for example monthOfYear 2 and dayOfMonth 7 give "03" and
										// "07".
										if (monthOfYear + 1 < 10)
											s1 = "0" + (monthOfYear + 1);
										else
											s1 = "" + (monthOfYear + 1);
										if (dayOfMonth < 10)
											s2 = "0" + dayOfMonth;
										else
											s2 = "" + dayOfMonth;

										// sb holds the display date and numSb the yyyyMMdd digits;
										// neither reaches tvGoTime until a time is set, so
										// cancelling the time dialog keeps the old value.
										sb = new StringBuffer().append(year)
												.append("年").append(s1)
												.append("月").append(s2)
												.append("日");

										numSb = new StringBuffer()
												.append(year).append(s1)
												.append(s2);
										// 24-hour time dialog, starting at the hour and minute
										// captured in ca.
										Dialog timeDialog = new TimePickerDialog(
												AddRoadBookActivity.this,
												new TimePickerDialog.OnTimeSetListener() {
													public void onTimeSet(
															TimePicker tp,
															int hourOfDay,
															int minute) {
														// Only the first time set in a round is appended, so
														// sb and numSb never receive a second time part.
														if (!isStartTime) {

															String a1 = "";
															String a2 = "";
															// Hour and minute are padded to two digits; for
															// example 9:05 appends " 09:05" to sb and "090500"
															// to numSb.
															if (hourOfDay < 10) {
																a1 = "0"
																		+ hourOfDay;
															} else {
																a1 = ""
																		+ hourOfDay;
															}
															if (minute < 10) {
																a2 = "0"
																		+ minute;
															} else {
																a2 = ""
																		+ minute;
															}

															sb.append(" " + a1
																	+ ":" + a2);
															// The added "00" seconds make numSb 14 digits, the
															// same format as the initial tag.
															numSb.append(a1)
																	.append(a2)
																	.append("00");

															tvGoTime.setText(sb
																	.toString());
															tvGoTime.setTag(numSb
																	.toString());
															isStartTime = true;
														}

													}
												}, ca.get(Calendar.HOUR_OF_DAY),
												ca.get(Calendar.MINUTE), true);
										timeDialog.setTitle("请选择日期");
										// Opens the time dialog only on the first date callback of
										// this round, even if onDateSet runs more than once.
										if (!isStartTime && startNum == 0) {
											timeDialog.show();
											startNum++;
										}

									}
								}, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
								ca.get(Calendar.DATE));
						dialog.show();
					}

				});

		isIsShare.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				stIsShare = (SimpleTypeVo) parent.getItemAtPosition(position);
			}
		});

	}

	/**
	 * Submits only when the name is non-empty; any character, including spaces, counts toward the
	 * length.
	 */
	public void addRoadBook(View view) {
		String name = etName.getText().toString();
		if (name.length() > 0) {
			RoadBookVo rbv = new RoadBookVo();
			rbv.setRbname(name);
			rbv.setCid(cbCar.getCid());
			rbv.setPid(cbCar.getPid());
			rbv.setFromprovince(avFromProvince.getV());
			rbv.setFromcity(avFromCity.getV());
			rbv.setToprovince(avToProvince.getV());
			rbv.setTocity(avToCity.getV());
			rbv.setIsshare(stIsShare.getId());
			rbv.setTheme(stTheme.getId());
			rbv.setIntroduce(etIntroduce.getText().toString());
			rbv.setUserid(LanviVia.getUserId_2());
			// The 14-digit tag string is parsed as a long, which easily holds it, and sent as the
			// start time.
			long bTime = Long.parseLong(tvGoTime.getTag().toString());
			rbv.setStarttime((bTime));
			// The result comes back to the handler under ADD_BOOK_RESULT.v while the given text is
			// the loading message.
			RoadBookService.instance().addRoadBook("添加路书中,请稍候...", handler,
					GHF.AddRoadBookEnum.ADD_BOOK_RESULT.v, rbv);
		} else {
			IceMsg.showMsg(this, "请填写路书名称.");
		}
	}
}
