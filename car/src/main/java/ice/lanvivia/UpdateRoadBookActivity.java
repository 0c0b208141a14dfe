/*
 * Edits one existing road book that arrives in the intent extra "roadBookInfo". The form is filled
 * from that RoadBookVo, and the spinner and date-picker listeners keep the selection fields and
 * the RoadBookVo in step as the user edits. addRoadBook then builds a fresh RoadBookVo from the
 * form and passes it to RoadBookService.editRoadBook, while the title bar's delete action goes
 * through a confirm dialog to RoadBookService.delRoadBook. Both service calls report back through
 * the shared IceHandler, where msg.what picks the result case, and on success the screen returns
 * RESULT_OK and closes. The records and trips screens come back through onActivityResult with
 * request codes 1 and 2.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import ice.lanvivia.myutil.IceInputManager;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpdateRoadBookActivity extends IceBaseActivity {
	private EditText etName, etIntroduce;
	private IceSpinner isTheme, isCar, isFromProvince, isFromCity,
	isToProvince, isToCity, isIsShare;
	private TextView tvGoTime, tvEndTime, tvRecord, tvTrack, tvRbmFinish,tvRbmUpdate,tvRbmPreview;

	private IceInputManager iim;
	private IceBaseAdapter adapterFromCity, adapterToCity;
	private RoadBookVo roadBookVo;
	/**
	 * Built with two -1 ids, matching the -1 cid and pid of the no-car entry that initUI puts
	 * first in the car list, so addRoadBook has ids to send when no listed car matches the road
	 * book.
	 */
	private CarBaseInfoVo cbCar = new CarBaseInfoVo(-1L, -1L);
	/**
	 * The theme, share and address choices are written only by the item-selected listeners in
	 * initListener and read by addRoadBook, so addRoadBook depends on those listeners having fired
	 * once for each spinner.
	 */
	private SimpleTypeVo stTheme, stIsShare;
	private AddrVo avFromProvince, avFromCity, avToProvince, avToCity;
	private LinearLayout llEndTime, llRecord, llTrack;

	private IceHandler handler;
	private IceLoadingDialog dialog;
	private LayoutInflater inflater;
	/**
	 * Each flag lets the stored city be restored only on the first province selection; later
	 * province changes load the new city list without jumping back to the stored city.
	 */
	private boolean initFromCityed = false, initToCityed = false;
	/**
	 * sbs and sbe hold the text shown for a picked date and time; numSbs and numSbe hold the
	 * digits that become the yyyyMMddHHmmss long. Each pair is rebuilt when a date is chosen and
	 * completed by the time picker.
	 */
	private StringBuffer sbs, numSbs, sbe, numSbe;
	/**
	 * Set once a picked time has been applied, so a repeated onTimeSet for the same pick is
	 * ignored; cleared again on each click of the time field.
	 */
	private boolean isStartTime = false, isEndTime = false;
	/**
	 * Count how many time pickers the date callback has opened since the last click of the field;
	 * only the first call opens one.
	 */
	private int startNum = 0, endNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar uses the add-road-book layout for this edit screen, and its extra action
		// is delete.
		new IceTitleManager(UpdateRoadBookActivity.this,
				R.layout.activity_add_road_book,
				getResources().getString(R.string.road_book_info),
				R.string.rbm_delete, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deleting asks for confirmation first, and the warning says the linked
						// records and photos go too; only the confirm button reaches delRoadBook.
						KingAlertDialog kdialog = new KingAlertDialog(
								UpdateRoadBookActivity.this);
						kdialog.init("确定删除此项路书吗？删除后,相对应的记录和照片也会删除.",
								true, "确定", new KingAlertDialog.KingAlertOnclickListener(
										kdialog) {

									@Override
									public void onClick(View v) {
										super
										.onClick(v);
										RoadBookService
										.instance()
										.delRoadBook(
												"正在操作,请稍候...",
												handler,
												GHF.UpdateRoadBookEnum.DEL_ROAD_BOOK_RESULT.v,
												roadBookVo.getRbid());
									}
								}, true).show();
					}
				});
		// Keeps the soft keyboard hidden when the screen opens, even though the form starts with
		// text fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inflater = LayoutInflater.from(UpdateRoadBookActivity.this);
		dialog = new IceLoadingDialog(UpdateRoadBookActivity.this);
		// Results from RoadBookService arrive here: msg.what is mapped to GHF.UpdateRoadBookEnum,
		// and arg1 == 1 means the call succeeded.
		handler = new IceHandler(UpdateRoadBookActivity.this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.UpdateRoadBookEnum.valueOf(msg.what)) {
				case UPDATE_ROAD_BOOK_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// arg2 == 1 clears the app-wide current road book held by LanviVia.
						if (msg.arg2 == 1) {
							LanviVia.setCurRoadBook(null);
						}
						IceMsg.showMsg(UpdateRoadBookActivity.this, "修改成功.");
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						dialog.finish();
						UpdateRoadBookActivity.this.finish();
					} else {
						IceMsg.showMsg(UpdateRoadBookActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				case DEL_ROAD_BOOK_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// A deleted road book whose rbstate is 0 (the state in which the finish
						// button is shown) is also cleared as the current road book.
						if (roadBookVo.getRbstate() == 0) {
							LanviVia.setCurRoadBook(null);
						}
						IceMsg.showMsg(UpdateRoadBookActivity.this, "删除成功.");
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						dialog.finish();
						UpdateRoadBookActivity.this.finish();
					} else {
						IceMsg.showMsg(UpdateRoadBookActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				default:
					break;
				}
			}

		};

		// roadBookVo is set before init(...) is called; initUI and initListener both dereference
		// it.
		roadBookVo=(RoadBookVo) getIntent().getSerializableExtra("roadBookInfo");
		init(UpdateRoadBookActivity.this);
		if (roadBookVo != null) {
			etName.setText(roadBookVo.getRbname());
			etIntroduce.setText(roadBookVo.getIntroduce());
			// starttime is stored as a yyyyMMddHHmmss number, so it is turned into a string and
			// reformatted for display.
			tvGoTime.setText(IET.ins().format(roadBookVo.getStarttime()+"", "yyyyMMddHHmmss", "yyyy年MM月dd日 HH:mm"));
			// An endtime of 0 means no end time; the "未设置" text shown then is the same text
			// addRoadBook checks to send 0 and to refuse finishing.
			if(roadBookVo.getEndtime()!=0){
				tvEndTime.setText(IET.ins().format(roadBookVo.getEndtime()+"", "yyyyMMddHHmmss", "yyyy年MM月dd日 HH:mm"));
			}else{
				tvEndTime.setText("未设置");
			}
			if (roadBookVo.getRbRecordsSize() > 0) {
				tvRecord.setText("共" + roadBookVo.getRbRecordsSize() +"条记录.点击查看详情>");
			} else {
				tvRecord.setText("当前无记录.点击添加>");
			}
			tvTrack.setText("点击查看.");
			// The finish button is offered only while rbstate is 0; pressing it makes addRoadBook
			// send rbstate 1.
			if (roadBookVo.getRbstate() == 0) {
				tvRbmFinish.setVisibility(View.VISIBLE);
			} else {
				tvRbmFinish.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Restores the stored departure city by looking up the province and city pair and using its
	 * getI() as the spinner position; it is called from the province listener after the city list
	 * for that province has been set.
	 */
	private void initFromCity() {
		AddrVo tempC2 = AddrUtil.getInstance().getAddrByV(
				roadBookVo.getFromprovince(), roadBookVo.getFromcity());
		if (tempC2 != null) {
			isFromCity.setSelection(tempC2.getI());
		}
	}

	private void initToCity() {
		AddrVo tempC2 = AddrUtil.getInstance().getAddrByV(
				roadBookVo.getToprovince(), roadBookVo.getTocity());
		if (tempC2 != null) {
			isToCity.setSelection(tempC2.getI());
		}
	}

	@Override
	protected void initUI() {
		iim = new IceInputManager(UpdateRoadBookActivity.this);

		// addrList is AddrUtil's shared province list; each entry's getC() gives its cities, which
		// feed the city spinners.
		List<AddrVo> addrList = AddrUtil.getInstance().addrs;
		int rowHeight = UpdateRoadBookActivity.this.getResources()
				.getDimensionPixelSize(
						R.dimen.row_height);
		etName = (EditText) findViewById(R.id.et_rb_name);

		isTheme = (IceSpinner) findViewById(R.id.is_rb_theme);
		List<SimpleTypeVo> list_theme = new ArrayList<SimpleTypeVo>();
		for (SimpleTypeVo t : GlobalTypes.ROAD_BOOK_THEMES)
			list_theme.add(t);

		// The adapters below all follow this pattern: a new row is inflated on each call and
		// filled with the item's text.
		IceBaseAdapter adapterTheme = new IceBaseAdapter(list_theme) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SimpleTypeVo vo = (SimpleTypeVo) getItem(position);
				View view = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view;
			}

		};
		isTheme.init(rowHeight, adapterTheme);
		ArrayAdapter<SimpleTypeVo> adapter = new ArrayAdapter<SimpleTypeVo>(
				UpdateRoadBookActivity.this,
				android.R.layout.simple_spinner_item, list_theme);
		isTheme.setAdapter(adapter);
		// The theme value is used directly as the position, so theme ids must line up with the
		// order of GlobalTypes.ROAD_BOOK_THEMES.
		isTheme.setSelection(roadBookVo.getTheme());

		isFromProvince = (IceSpinner) findViewById(R.id.is_rb_from_province);
		IceBaseAdapter adapterFromProvince = new IceBaseAdapter(addrList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view;
			}

		};
		isFromProvince.init(rowHeight, adapterFromProvince);
		ArrayAdapter<AddrVo> adapter1 = new ArrayAdapter<AddrVo>(
				UpdateRoadBookActivity.this,
				android.R.layout.simple_spinner_item, addrList);
		isFromProvince.setAdapter(adapter1);
		// If the stored province is not found, the spinner keeps its default position and the
		// departure city list starts empty.
		avFromProvince = AddrUtil.getInstance().getAddrByV(
				roadBookVo.getFromprovince());
		if (avFromProvince != null)
			isFromProvince.setSelection(avFromProvince.getI());

		isFromCity = (IceSpinner) findViewById(R.id.is_rb_from_city);
		List<AddrVo> list1 = new ArrayList<AddrVo>();

		if (avFromProvince != null) {
			list1 = avFromProvince.getC();
		}
		adapterFromCity = new IceBaseAdapter(list1) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view;
			}

		};
		isFromCity.init(rowHeight, adapterFromCity);

		isToProvince = (IceSpinner) findViewById(R.id.is_rb_to_province);
		IceBaseAdapter adapterToProvince = new IceBaseAdapter(addrList) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view;
			}

		};
		isToProvince.init(rowHeight, adapterToProvince);
		ArrayAdapter<AddrVo> adapter2 = new ArrayAdapter<AddrVo>(
				UpdateRoadBookActivity.this,
				android.R.layout.simple_spinner_item, addrList);
		isToProvince.setAdapter(adapter2);
		avToProvince = AddrUtil.getInstance().getAddrByV(
				roadBookVo.getToprovince());
		if (avToProvince != null)
			isToProvince.setSelection(avToProvince.getI());

		isToCity = (IceSpinner) findViewById(R.id.is_rb_to_city);
		List<AddrVo> list2 = new ArrayList<AddrVo>();
		if (avToProvince != null) {
			list2 = avToProvince.getC();
		}
		adapterToCity = new IceBaseAdapter(list2) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view;
			}

		};
		isToCity.init(rowHeight, adapterToCity);

		isCar = (IceSpinner) findViewById(R.id.is_rb_car);
		// The car list starts with the "无车之旅" no-car entry, whose cid and pid are -1, followed by
		// the user's bound cars from LanviVia.USER_BIND_CARS when that list exists.
		List<CarBaseInfoVo> list_cars = new ArrayList<CarBaseInfoVo>();
		CarBaseInfoVo vo_car = new CarBaseInfoVo();
		vo_car.setCarcode("无车之旅");
		vo_car.setCid(-1L);
		vo_car.setPid(-1L);
		list_cars.add(vo_car);
		if (LanviVia.USER_BIND_CARS != null) {
			list_cars.addAll(LanviVia.USER_BIND_CARS);
		}
		IceBaseAdapter adapterCars = new IceBaseAdapter(list_cars) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CarBaseInfoVo vo = (CarBaseInfoVo) getItem(position);
				View view = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.getCarName());
				return view;
			}

		};
		isCar.init(rowHeight, adapterCars);
		ArrayAdapter<CarBaseInfoVo> adapter3 = new ArrayAdapter<CarBaseInfoVo>(
				UpdateRoadBookActivity.this,
				android.R.layout.simple_spinner_item, list_cars);
		isCar.setAdapter(adapter3);
		// Finds the first car whose pid equals the road book's pid. For example, pid -1 matches
		// the no-car entry at 0, and the second bound car gives i = 2. If nothing matches, the
		// loop ends with i equal to the list size, no selection is made and cbCar keeps its
		// default.
		int i = 0;
		for (CarBaseInfoVo car : list_cars) {
			if (car.getPid() == roadBookVo.getPid()) {
				cbCar = car;
				break;
			}
			i++;
		}
		if (i < list_cars.size())
			isCar.setSelection(i);
		/* 已有轨迹的路书不可更换车辆 */
		if (roadBookVo.getTrip() == 1) {
			isCar.setClickable(false);
		} else if (roadBookVo.getTrip() == 0) {
			isCar.setClickable(true);
		}

		tvGoTime = (TextView) findViewById(R.id.tv_rb_go_time);
		llEndTime = (LinearLayout) findViewById(R.id.ll_end_time);
		// The end-time, record and track rows and the preview button are switched to visible on
		// this edit screen.
		llEndTime.setVisibility(View.VISIBLE);
		tvEndTime = (TextView) findViewById(R.id.tv_rb_end_time);

		isIsShare = (IceSpinner) findViewById(R.id.is_rb_is_share);
		list_theme = new ArrayList<SimpleTypeVo>();
		list_theme.add(new SimpleTypeVo(1, "私有"));
		list_theme.add(new SimpleTypeVo(2, "公开"));
		IceBaseAdapter adapterIsShare = new IceBaseAdapter(list_theme) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SimpleTypeVo vo = (SimpleTypeVo) getItem(position);
				View view = inflater.inflate(
						R.layout.layout_list_aleft_tv_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view;
			}

		};
		isIsShare.init(rowHeight, adapterIsShare);
		ArrayAdapter<SimpleTypeVo> adapter4 = new ArrayAdapter<SimpleTypeVo>(
				UpdateRoadBookActivity.this,
				android.R.layout.simple_spinner_item, list_theme);
		isIsShare.setAdapter(adapter4);
		// Share ids are 1 (private) and 2 (public); subtracting 1 maps them to positions 0 and 1.
		isIsShare.setSelection(roadBookVo.getIsshare() - 1);

		llRecord = (LinearLayout) findViewById(R.id.ll_record);
		llRecord.setVisibility(View.VISIBLE);
		tvRecord = (TextView) findViewById(R.id.tv_record);
		llTrack = (LinearLayout) findViewById(R.id.ll_track);
		llTrack.setVisibility(View.VISIBLE);
		tvTrack = (TextView) findViewById(R.id.tv_track);

		etIntroduce = (EditText) findViewById(R.id.et_introduce);
		tvRbmFinish = (TextView) findViewById(R.id.tv_rbm_finish);
		tvRbmUpdate = (TextView) findViewById(R.id.tv_rbm_update);
		tvRbmUpdate.setText("确认修改");
		tvRbmPreview=(TextView) findViewById(R.id.tv_rbm_preview);
		tvRbmPreview.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		isTheme.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				stTheme = (SimpleTypeVo) parent.getItemAtPosition(position);
			}
		});
		// On each province choice the departure city spinner gets that province's cities in both
		// of its adapters; the first time, the stored city is also selected.
		isFromProvince.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				avFromProvince = (AddrVo) parent.getItemAtPosition(position);
				if (avFromProvince != null && avFromProvince.getC() != null) {
					List<AddrVo> list1 = avFromProvince.getC();
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(
							UpdateRoadBookActivity.this,
							android.R.layout.simple_spinner_item, list1);
					adapterFromCity.setData(list1);
					isFromCity.setAdapter(adapter);
					if (!initFromCityed) {
						initFromCityed = true;
						initFromCity();
					}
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

		// The destination province works like the departure one, using initToCityed and
		// initToCity.
		isToProvince.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				avToProvince = (AddrVo) parent.getItemAtPosition(position);
				if (avToProvince != null && avToProvince.getC() != null) {
					List<AddrVo> list1 = avToProvince.getC();
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(
							UpdateRoadBookActivity.this,
							android.R.layout.simple_spinner_item, list1);
					adapterToCity.setData(list1);
					isToCity.setAdapter(adapter);
					if (!initToCityed) {
						initToCityed = true;
						initToCity();
					}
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

		// A car choice is written straight into roadBookVo as well as cbCar, so the track and
		// preview checks and updateCar see the new car before anything is saved.
		isCar.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				cbCar = (CarBaseInfoVo) parent.getItemAtPosition(position);
				roadBookVo.setPid(cbCar.getPid());
				roadBookVo.setCid(cbCar.getCid());
			}
		});

		// ca starts at the stored start time so the pickers open there, and the tag keeps the raw
		// yyyyMMddHHmmss string that addRoadBook parses.
		final Calendar ca = Calendar.getInstance();
		if (roadBookVo != null) {
			ca.setTime(IET.instance().str2Date(
					roadBookVo.getStarttime() + "", "yyyyMMddHHmmss"));
			tvGoTime.setText(IET.instance().format(roadBookVo.getStarttime() + "", "yyyyMMddHHmmss", "yyyy年M月d日 HH:mm:ss"));
			tvGoTime.setTag(roadBookVo.getStarttime()+"");
		}
		tvGoTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting both guards on each click lets this pick open exactly one time picker
				// and apply exactly one time.
				isStartTime = false;
				startNum = 0;
				Dialog dialog = new DatePickerDialog(UpdateRoadBookActivity.this,
						R.style.DatePickerDialogTheme,
						new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month;
						// monthOfYear is zero-based, so 1 is added, and month and day are padded
						// to two digits: monthOfYear 2 and day 7 give "03" and "07".
						if (monthOfYear + 1 < 10) {
							month = "0" + (monthOfYear + 1);
						} else
							month = (monthOfYear + 1) + "";
						String day;
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else
							day = dayOfMonth + "";
						sbs = new StringBuffer().append(year).append("年")
								.append(month).append("月").append(day)
								.append("日");
						numSbs = new StringBuffer().append(year)
								.append(month).append(day);
						// The time picker opens at ca's hour and minute, which stay at the stored
						// start time; ca is not updated by the pick.
						Dialog dialog = new TimePickerDialog(
								UpdateRoadBookActivity.this,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker tp,
											int hourOfDay, int minute) {
										if (!isStartTime) {
											String h;
											if (hourOfDay < 10)
												h = "0" + hourOfDay;
											else
												h = hourOfDay + "";
											String m;
											if (minute < 10)
												m = "0" + minute;
											else
												m = minute + "";
											// Hour 9 and minute 5 give " 09:05" in the text and
											// "090500" in the digits, which completes the 14
											// digits that are parsed into the long start time.
											sbs.append(" " + h + ":" + m);
											numSbs.append(h).append(m).append("00");
											tvGoTime.setText(sbs.toString());
											tvGoTime.setTag(numSbs.toString());
											roadBookVo.setStarttime(Long.parseLong(numSbs.toString()));
											isStartTime = true;
										}
									}
								}, ca.get(Calendar.HOUR_OF_DAY), ca
								.get(Calendar.MINUTE), true);
						dialog.setTitle("请选择日期");
						// Only the first date callback after a click opens a time picker, and
						// startNum records that it did.
						if (!isStartTime&&startNum == 0) {
							dialog.show();
							startNum++;
						}
					}
				}, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca
				.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});

		final Calendar ca2 = Calendar.getInstance();
		// ca2 opens at the stored end time. When endtime is 0, the field shows the current time
		// and its tag holds the current time's digits, so the tag still parses.
		if (roadBookVo.getEndtime() != 0) {
			ca2.setTime(IET.instance().str2Date(
					roadBookVo.getEndtime() + "", "yyyyMMddHHmmss"));
			tvEndTime.setText(IET.instance().format(roadBookVo.getEndtime() + "", "yyyyMMddHHmmss", "yyyy年M月d日 HH:mm:ss"));
			tvEndTime.setTag(roadBookVo.getEndtime()+"");
		}else{
			tvEndTime.setText(IET.instance().getCurTime("yyyy年M月d日 HH:mm"));
			tvEndTime.setTag(IET.instance().getCurTime("yyyyMMddHHmmss"));
		}
		tvEndTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The end time picker uses the same two guards and digit building as the start
				// time picker, with isEndTime and endNum.
				isEndTime = false;
				endNum = 0;
				Dialog dialog = new DatePickerDialog(UpdateRoadBookActivity.this,
						R.style.DatePickerDialogTheme,
						new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month;
						if (monthOfYear + 1 < 10) {
							month = "0" + (monthOfYear + 1);
						} else
							month = (monthOfYear + 1) + "";
						String day;
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else
							day = dayOfMonth + "";
						sbe = new StringBuffer().append(year).append("年")
								.append(month).append("月").append(day)
								.append("日");
						numSbe = new StringBuffer().append(year)
								.append(month).append(day);
						Dialog dialog = new TimePickerDialog(
								UpdateRoadBookActivity.this,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker tp,
											int hourOfDay, int minute) {
										if (!isEndTime) {
											String h;
											if (hourOfDay < 10)
												h = "0" + hourOfDay;
											else
												h = hourOfDay + "";
											String m;
											if (minute < 10)
												m = "0" + minute;
											else
												m = minute + "";
											sbe.append(" " + h + ":" + m);
											numSbe.append(h).append(m).append("00");
											tvEndTime.setText(sbe.toString());
											tvEndTime.setTag(numSbe.toString());
											// The picked end time goes into roadBookVo right away,
											// before any save.
											roadBookVo.setEndtime(Long.parseLong(numSbe.toString()));
											isEndTime = true;
										}
									}
								}, ca2.get(Calendar.HOUR_OF_DAY), ca2
								.get(Calendar.MINUTE), true);
						dialog.setTitle("请选择日期");
						if (!isEndTime&&endNum == 0) {
							dialog.show();
							endNum++;
						}
					}
				}, ca2.get(Calendar.YEAR), ca2.get(Calendar.MONTH), ca2
				.get(Calendar.DAY_OF_MONTH));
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

		// Opens the records screen with request code 1; onActivityResult then refreshes the record
		// count shown here.
		tvRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("roadBook", roadBookVo);
				intent.setClass(UpdateRoadBookActivity.this,
						RoadBookRecordsActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		tvTrack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pid > 0 means a real car; the no-car entry's -1 only gets a message.
				if (roadBookVo.getPid() > 0) {
					Intent intent = new Intent();
					intent.setClass(UpdateRoadBookActivity.this, RoadBookTripsActivity.class);
					intent.putExtra("roadBook", roadBookVo);
					startActivityForResult(intent, 2);
				} else {
					IceMsg.showMsg(UpdateRoadBookActivity.this, "此路书为无车之旅,无法查看轨迹.");
				}
			}
		});
		/* 点击预览 */
		tvRbmPreview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There are three cases. With no trip and no records, only a message is shown.
				// With a trip and a real car, RoadBookPreviewActivity opens. Every other case,
				// such as records without a trip, or a trip with pid <= 0, opens
				// RoadBookSumActivity with the "roadBookSum" extra.
				if(roadBookVo.getTrip()==0&&roadBookVo.getRbRecordsSize()<=0){
					IceMsg.showMsg(UpdateRoadBookActivity.this, "当前无轨迹和记录,无法查看.");
				}else if(roadBookVo.getTrip()!=0&&roadBookVo.getPid()>0){
					Intent intent=new Intent();
					intent.setClass(UpdateRoadBookActivity.this, RoadBookPreviewActivity.class);
					intent.putExtra("roadBook", roadBookVo);
					startActivity(intent);
				}else{
					Intent intent=new Intent();
					intent.putExtra("roadBookSum", roadBookVo);
					intent.setClass(UpdateRoadBookActivity.this, RoadBookSumActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds a new RoadBookVo from the form instead of changing roadBookVo, taking only rbid from
	 * it. The name must not be empty. The result comes back to the handler as
	 * UPDATE_ROAD_BOOK_RESULT.
	 */
	public void addRoadBook(final View view) {
		iim.hideSoftInput();
		String name = etName.getText().toString();
		if (name.length() > 0) {
			RoadBookVo vo = new RoadBookVo();
			vo.setRbid(roadBookVo.getRbid());
			vo.setRbname(name);
			vo.setCid(cbCar.getCid());
			vo.setPid(cbCar.getPid());
			vo.setFromprovince(avFromProvince.getV());
			vo.setFromcity(avFromCity.getV());
			vo.setToprovince(avToProvince.getV());
			vo.setTocity(avToCity.getV());
			vo.setIsshare(stIsShare.getId());
			vo.setTheme(stTheme.getId());
			vo.setIntroduce(etIntroduce.getText().toString());
			vo.setUserid(LanviVia.getUserId_2());
			
			// The start time comes from the tag, not the text, because the text is formatted for
			// display and the tag holds yyyyMMddHHmmss digits.
			long bTime= Long.parseLong(tvGoTime.getTag().toString());
			vo.setStarttime(bTime);
			long eTime;
			if("未设置".equals(tvEndTime.getText().toString())){//若结束时间未设置,则默认为0
				eTime=0;
			}else{
				eTime=Long.parseLong(tvEndTime.getTag().toString());
			}
			vo.setEndtime(eTime);
			
			// Only the finish button sets rbstate 1, and only when an end time is set.
			if(view.getId()==R.id.tv_rbm_finish){
				if("未设置".equals(tvEndTime.getText().toString())){
					IceMsg.showMsg(UpdateRoadBookActivity.this, "结束时间未设置.");
					return;
				}
				vo.setRbstate(1);
			}
			// The digits run from year down to second, so comparing the longs compares the times;
			// an end time of 0 skips the check.
			if(eTime!=0&&eTime<bTime){
				IceMsg.showMsg(UpdateRoadBookActivity.this, "结束时间小于开始时间.");
			}else{
				RoadBookService
				.instance()
				.editRoadBook(
						"修改信息中,请稍候...",
						handler,
						GHF.UpdateRoadBookEnum.UPDATE_ROAD_BOOK_RESULT.v,
						vo);
			}
		} else {
			IceMsg.showMsg(UpdateRoadBookActivity.this, "请填写路书名称.");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: // 添加记录返回
			if (resultCode == RESULT_OK&&data!=null) {
				// The count defaults to -1 when the extra is missing, which shows the no-records
				// text.
				int size = data.getIntExtra("roadBookRecordNumber", -1);
				if(size>0){
					tvRecord.setText("共" + size + "条记录.点击查看详情>");
				}else{
					tvRecord.setText("当前无记录.点击添加>");
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK&&data!=null) {
				boolean b=data.getBooleanExtra("roadBookTripState",false);
				// The returned road book replaces roadBookVo, updateCar pushes its car ids along
				// with the current name and introduction, and the trip flag is then set from the
				// returned boolean.
				roadBookVo=(RoadBookVo) data.getSerializableExtra("roadBookTripForUpdate");
				updateCar();
				if(b){//成功
					roadBookVo.setTrip(1);
				}else{
					roadBookVo.setTrip(0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a partial RoadBookVo holding rbid, the car ids and the current name and introduction,
	 * with no loading text and a what of -1.
	 */
	public void updateCar(){
		RoadBookVo vo = new RoadBookVo();
		vo.setRbid(roadBookVo.getRbid());
		vo.setCid(roadBookVo.getCid());
		vo.setPid(roadBookVo.getPid());
		vo.setRbname( etName.getText().toString() );
		vo.setIntroduce(etIntroduce.getText().toString());
		/* 后台静默更新,不显示加载提示 */
		RoadBookService.instance().editRoadBook(null, handler, -1, vo);
	}
	
}
