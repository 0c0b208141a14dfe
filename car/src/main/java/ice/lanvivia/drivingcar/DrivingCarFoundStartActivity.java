/*
 * Collects a new trip from a form, publishes it, and then uploads any photos picked for it.
 * Spinners choose the start and destination province and city, the theme, the bound car and the
 * share mode, and picking a province refills its city spinner. Tapping the departure field runs a
 * date dialog and then a time dialog, which write both display text and a numeric tag. Release
 * builds a RoadBookVo and sends it through RoadBookService; the handler's reply stores the new id
 * and starts one upload per entry in the shared static Bimp.tempSelectBitmap list, which the photo
 * grid also displays.
 */
package ice.lanvivia.drivingcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBDLocationActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.drivingcar.util.Bimp;
import ice.lanvivia.drivingcar.util.FileUtils;
import ice.lanvivia.drivingcar.util.ImageItem;
import ice.lanvivia.drivingcar.util.PublicWay;
import ice.lanvivia.drivingcar.util.Res;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.myservice.ObtainService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/****
 * 发布行程
 */
public class DrivingCarFoundStartActivity extends IceBDLocationActivity
{
	/**
	 * Submits the trip record; its reply comes back to the handler as ADD_TOURISM.
	 */
	private RoadBookService rbs = RoadBookService.instance();
	/**
	 * Uploads each selected image; replies come back as ADD_IMG_RESULT.
	 */
	private ObtainService fs = ObtainService.instance();
	private EditText rbname;// 名称
	private IceSpinner setout;// 出发省
	private IceSpinner setcity;// 出发市
	/**
	 * Starts with no data and gets the child list of whichever start province is picked.
	 */
	private IceBaseAdapter adapterSetCity;
	private IceSpinner destination;// 目的地(省)
	private IceSpinner destinationcity;// 目的地(市)
	private IceBaseAdapter adapterDestinationCity;
	private TextView departuretime;// 出发时间
	private IceSpinner theme;// 行程主题
	private EditText introduce;// 行程介绍
	private IceSpinner iscid;// 是否绑定车之旅
	private IceSpinner isshare;// 是否分享显示于车之旅
	private DrvingCarFoundStartAdapter adapter;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private View parentView;
	private IceHandler handler;
	private Activity context;
	/**
	 * Public and static, set in onCreate to the decoded add-picture icon.
	 */
	public static Bitmap bimap;
	/**
	 * Sent with every image upload next to rbid; nothing in this class assigns it again.
	 */
	private int type = 1;// 行程类型
	private IceLoadingDialog dialog;

	/**
	 * Trip id taken from arg2 of a successful ADD_TOURISM reply; it must be set before
	 * ADD_TOURISM_RESULT sends uploads.
	 */
	private long rbid;
	/**
	 * Display text for the departure time, begun by the date callback and finished by the time
	 * callback.
	 */
	private StringBuffer sb;
	/**
	 * Digits in yyyyMMddHHmmss order, built alongside sb and stored as the departure field's tag
	 * for AddStart to parse.
	 */
	private StringBuffer numSb;
	/**
	 * Set once the time callback has written its value, so a repeated callback cannot append a
	 * second time to sb and numSb.
	 */
	private boolean isStartTime = false;
	/**
	 * Counts time dialogs opened since the last click on the departure field, so each click opens
	 * at most one.
	 */
	private int startNum = 0;
	
	/**
	 * Filled, together with district, from the first accepted location fix.
	 */
	private String city;
	private String district;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		// Builds the title bar: cancel finishes the screen and release calls AddStart.
		new DrivingTitleManager(this, R.layout.activity_driving_foundstart,
				getString(R.string.found_start), R.string.confrim_dialog_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrivingCarFoundStartActivity.this.finish();
					}
				}, R.string.found_release, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AddStart(v);
					}
				});
		dialog = new IceLoadingDialog(context);
		// Replies are dispatched by msg.what as a TourismEnum value and carry their status in
		// arg1.
		handler = new IceHandler(this, this.dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.TourismEnum.valueOf(msg.what)) {
				// 添加
				case ADD_TOURISM:
					dialog.dismiss();
					// arg1 of 1 means success; any other value only closes the loading dialog and
					// keeps the form open.
					if (msg.arg1 == 1) {
						LanviVia.setCurRoadBook((RoadBookVo) msg.obj);
						rbid = msg.arg2;
						// With no images or no valid id the trip counts as published at once;
						// otherwise the upload step runs first.
						if (rbid > 0 && Bimp.tempSelectBitmap.size() > 0) {
							// Posts the upload step back to this same handler rather than running
							// it inline.
							handler.sendEmptyMessage(GHF.TourismEnum.ADD_TOURISM_RESULT.v);
						} else {
							IceMsg.showMsg(DrivingCarFoundStartActivity.this, "发布成功.");
							setResult(Activity.RESULT_OK);
							finish();
						}
					}
					break;
				// 添加游玩计划图片
				case ADD_TOURISM_RESULT:
					// i is 1-based and goes into the progress text and the last argument, so three
					// images produce calls numbered 1, 2 and 3.
					int i = 0;
					for(ImageItem image:Bimp.tempSelectBitmap)
					{
						fs.addRouteBookImage("正在上传第" + (++i) + "张,请稍候...", handler,
								GHF.TourismEnum.ADD_IMG_RESULT.v, image.getBitmap(), rbid, type,
								(i));
					}
					break;
				// 添加图片结果
				case ADD_IMG_RESULT:
					dialog.dismiss();
					// Only a successful reply whose arg2 equals the list size ends the screen;
					// with three images, the replies for 1 and 2 only close the dialog and the one
					// for 3 finishes.
					if (msg.arg1 == 1 && msg.arg2 == Bimp.tempSelectBitmap.size()) {
						IceMsg.showMsg(DrivingCarFoundStartActivity.this, "发布成功.");
						setResult(Activity.RESULT_OK);
						finish();
					}
					break;
				default:
					break;
				}

			}
		};
		// A separate inflated copy of the layout, used in the shown code only as the anchor for
		// showing the popup.
		parentView = getLayoutInflater().inflate(R.layout.activity_driving_foundstart,
				null);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registered so the back key can finish every listed screen together.
		PublicWay.activityList.add(this);
		// Init looks up the grid view, so the content view set by the title manager must already
		// exist.
		Init();
		super.init(this);
		super.initBDLocation(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes with a negative direction are ignored and the client keeps running; the
				// first accepted fix stores city and district and stops the client.
				if (location.getDirection() < 0) {
					return;
				}
				city = location.getCity();
				district = location.getDistrict();
				System.out.println("city:::" + city);
				System.out.println("district:::" + district);
				stopClient();
			}
		});
	}

	/**
	 * Builds the photo-source popup (camera, album, cancel) and the image grid that opens it.
	 */
	public void Init() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(
				R.layout.phone_item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the popup a background drawable, which PopupWindow needs on older Android versions
		// before a touch outside it can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		// Tapping the popup's outer layout closes it the same way as the cancel button.
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Camera path: the shot returns through onActivityResult with TAKE_PICTURE.
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Album path: the album screen edits the shared image list, and onRestart refreshes the
		// grid on return.
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarFoundStartActivity.this,
						DynamicAlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in_phone,
						R.anim.activity_translate_out_phone);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		startgridview = (GridView) findViewById(R.id.startgridview);
		startgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new DrvingCarFoundStartAdapter(this);
		// Runs the counting thread once so the grid catches up with images already in the shared
		// list.
		adapter.update();
		startgridview.setAdapter(adapter);
		startgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cell at index size is the trailing add cell; with two images, cells 0 and 1
				// open the gallery at that index, passed as "ID", and cell 2 opens the popup.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							DrivingCarFoundStartActivity.this,
							R.anim.activity_translate_in_phone));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(DrivingCarFoundStartActivity.this,
							GalleryActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	private GridView startgridview;
	private AddrVo vsetout;
	private AddrVo avSetCity;
	private AddrVo avDestination;
	private AddrVo avDestinationCity;
	private SimpleTypeVo stIsShare;
	private CarBaseInfoVo cbIsCid;
	private SimpleTypeVo stTheme;

	@Override
	protected void initUI() {
		// Every spinner gets a row height and an IceBaseAdapter that inflates a text row through
		// init, then an ArrayAdapter over the same list through setAdapter.
		List<AddrVo> addrList = AddrUtil.getInstance().addrs;
		int rowHeight = getResources().getDimensionPixelSize(R.dimen.row_height);
		// 名称
		rbname = (EditText) findViewById(R.id.rbname);
		// 出发省
		setout = (IceSpinner) findViewById(R.id.set_out_edt);
		IceBaseAdapter adapterSetProvince = new IceBaseAdapter(addrList) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view1 = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view1;
			}
		};
		setout.init(rowHeight, adapterSetProvince);

		ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(
				this, R.layout.layout_start_spinner_item, addrList);
		setout.setAdapter(adapter);
		// 出发市(根据省来得出市)
		setcity = (IceSpinner) findViewById(R.id.set_city_edt);

		// Created empty; initListener loads the cities of the chosen start province into it.
		adapterSetCity = new IceBaseAdapter() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view1 = getLayoutInflater().inflate(R.layout.layout_driving_foundstart_txt_item,
						null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view1;
			}
		};
		setcity.init(rowHeight, adapterSetCity);

		// 目的地(省)
		destination = (IceSpinner) findViewById(R.id.destination);
		IceBaseAdapter adapterToProvince = new IceBaseAdapter(addrList) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view1 = getLayoutInflater().inflate(R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				// Destination province rows show getN(), while the other rows show toString().
				tv.setText(vo.getN().toString());
				return view1;
			}
		};
		destination.init(rowHeight, adapterToProvince);
		
		ArrayAdapter<AddrVo> addadapter = new ArrayAdapter<AddrVo>(this,
				R.layout.layout_start_spinner_item, addrList);
		destination.setAdapter(addadapter);
		// 目的地(市)
		destinationcity = (IceSpinner) findViewById(R.id.destination_city);
		// Created empty and filled from the chosen destination province, like adapterSetCity.
		adapterDestinationCity = new IceBaseAdapter() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view1 = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view1;
			}
		};
		destinationcity.init(rowHeight, adapterDestinationCity);
		
		// 出发时间
		departuretime = (TextView) findViewById(R.id.departure_time);

		// theme_edit
		theme = (IceSpinner) findViewById(R.id.theme_edit);
		List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
		// Copies the global theme types into a fresh list that both theme adapters share.
		for (SimpleTypeVo vo : GlobalTypes.ROAD_BOOK_THEMES) {
			list.add(vo);
		}
		IceBaseAdapter adapterTheme = new IceBaseAdapter(list) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				SimpleTypeVo vo = (SimpleTypeVo) getItem(position);
				View view1 = getLayoutInflater().inflate(R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view1;
			}
		};
		theme.init(rowHeight, adapterTheme);
		
		ArrayAdapter<SimpleTypeVo> simpleadapter = new ArrayAdapter<SimpleTypeVo>(this,
				R.layout.layout_start_spinner_item, list);
		theme.setAdapter(simpleadapter);
		// 行程介绍
		introduce = (EditText) findViewById(R.id.introduce);

		// 是否绑定车之旅
		iscid = (IceSpinner) findViewById(R.id.is_cid);
		List<CarBaseInfoVo> infolist = new ArrayList<CarBaseInfoVo>();
		// Leading placeholder car with cid and pid of -1, so the list is never empty and its first
		// option means no car is bound.
		CarBaseInfoVo infovo = new CarBaseInfoVo();
		infovo.setCarcode("无车之旅");
		infovo.setCid(-1);
		infovo.setPid(-1);
		infolist.add(infovo);
		// The user's bound cars follow the placeholder only when that static list exists.
		if (LanviVia.USER_BIND_CARS != null)
			infolist.addAll(LanviVia.USER_BIND_CARS);
		IceBaseAdapter adapterCars = new IceBaseAdapter(infolist) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				CarBaseInfoVo vo = (CarBaseInfoVo) getItem(position);
				View view1 = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.getCarName());
				return view1;
			}
		};
		iscid.init(rowHeight, adapterCars);
		
		ArrayAdapter<CarBaseInfoVo> baseadapter = new ArrayAdapter<CarBaseInfoVo>(this,
				R.layout.layout_start_spinner_item, infolist);
		iscid.setAdapter(baseadapter);

		// 是否分享显示于车之旅
		isshare = (IceSpinner) findViewById(R.id.is_share);
		// Share choices carry ids 1 and 2, and AddStart sends the id.
		List<SimpleTypeVo> typelist = new ArrayList<SimpleTypeVo>();
		typelist.add(new SimpleTypeVo(1, "私有"));
		typelist.add(new SimpleTypeVo(2, "公开"));
		IceBaseAdapter adapterIsShare = new IceBaseAdapter(typelist) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				SimpleTypeVo vo = (SimpleTypeVo) getItem(position);
				View view1 = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.toString());
				return view1;
			}
		};
		isshare.init(rowHeight, adapterIsShare);
		
		ArrayAdapter<SimpleTypeVo> typeadapter = new ArrayAdapter<SimpleTypeVo>(this,
				R.layout.layout_start_spinner_item, typelist);
		isshare.setAdapter(typeadapter);
		
	}

	@Override
	protected void initListener() {
		// Each listener stores the chosen item in a field that AddStart reads later.
		theme.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				stTheme = (SimpleTypeVo) arg0.getItemAtPosition(arg2);
			}
		});
		// 出发省 事件
		setout.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				vsetout = (AddrVo) arg0.getItemAtPosition(arg2);
				// City lists change only when the province has a child list; otherwise the
				// previous city list and city choice remain.
				if (vsetout != null && vsetout.getC() != null)
				{
					List<AddrVo> list = vsetout.getC();
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(context,
							R.layout.layout_start_spinner_item, list);
					// The row adapter and the selection adapter receive the same list object.
					adapterSetCity.setData(list);
					setcity.setAdapter(adapter);
				}
			}
		});
		setcity.setOnItemSelectedListener(new IceOnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				avSetCity = (AddrVo) arg0.getItemAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// 目的地 事件
		destination.setOnItemSelectedListener(new IceOnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				avDestination = (AddrVo) arg0.getItemAtPosition(arg2);
				// Same refill as the start province, applied to the destination city spinner.
				if (avDestination != null && avDestination.getC() != null)
				{
					List<AddrVo> list = avDestination.getC();
					ArrayAdapter<AddrVo> adapter = new ArrayAdapter<AddrVo>(context,
							R.layout.layout_start_spinner_item, list);
					adapterDestinationCity.setData(list);
					destinationcity.setAdapter(adapter);
				}
			}
		});
		destinationcity
				.setOnItemSelectedListener(new IceOnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						avDestinationCity = (AddrVo) arg0.getItemAtPosition(arg2);
					}
				});
		// 出发时间
		Calendar ca = Calendar.getInstance(Locale.CHINA);
		// Defaults both the text and the tag to the current time, so AddStart has a parseable tag
		// even if the user never picks one.
		departuretime.setText(IET.instance().getCurTime("yyyy年MM月dd日 HH:mm"));
		departuretime.setTag(IET.instance().getCurTime("yyyyMMddHHmmss"));
		departuretime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets both guards on each click so a new pick can open the time dialog and
				// write its value.
				isStartTime = false;
				startNum = 0;
				DatePickerDialog dialog = new DatePickerDialog(context,R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
					{
						// Month is 0-based and zero-padded: monthOfYear 2 becomes "03", and
						// dayOfMonth 5 becomes "05".
						String month = "";
						if((monthOfYear+1) < 10)
							month = "0" + (monthOfYear+1);
						else
							month = (monthOfYear + 1) + "";
						String day = "";
						if(dayOfMonth < 10)
						{
							day = "0" + dayOfMonth;
						}else{
							day = dayOfMonth + "";
						}
						// Each date pick starts both buffers afresh, so the time part is appended
						// only to the date just chosen.
						sb = new StringBuffer().append(year).append("年").append(month).append("月").append(day).append("日");
						numSb = new StringBuffer().append(year)
								.append(month)
								.append(day);
						Calendar time = Calendar.getInstance();
						TimePickerDialog timeDialog = new TimePickerDialog(context,
								new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
										// Pads hour and minute the same way: 9 and 7 append "
										// 09:07" to the text and "090700" to the digits, giving a
										// 14-digit tag.
										if (!isStartTime) {
											String hour = "";
											if(hourOfDay < 10)
												 hour = "0" + hourOfDay;
											else hour = hourOfDay + "";
											
											String mi = "";
											if(minute < 10)
												mi = "0" + minute;
											else mi = minute + "";
											sb.append(" " + hour + ":" + mi);
											numSb.append(hour).append(mi)
												 .append("00");
											departuretime.setText(sb.toString());
											departuretime.setTag(numSb.toString());
											isStartTime = true;
										}
									}
								}, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true);
						timeDialog.setTitle("请选择时间");

						// Opens the time dialog only for the first date callback after a click.
						if (!isStartTime && startNum == 0) {
							timeDialog.show();
							startNum++;
						}
					}
				}, ca.get(Calendar.YEAR),ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
				
				dialog.show();
			}
		});
		// 是否绑定车之旅
		iscid.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				cbIsCid = (CarBaseInfoVo) arg0.getItemAtPosition(arg2);
			}
		});
		// 是否分享显示于车之旅
		isshare.setOnItemSelectedListener(new IceOnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				stIsShare = (SimpleTypeVo) arg0.getItemAtPosition(arg2);
			}
		});

	}

	/**
	 * Only the name is checked; every other value comes from the last selection each listener
	 * stored and from the departure tag.
	 */
	public void AddStart(View view) {
		String stname = rbname.getText().toString();
		if (stname.length() > 0) {
			RoadBookVo vo = new RoadBookVo();
			vo.setRbname(stname);
			vo.setUserid(LanviVia.getUserId_2());
			vo.setCid(cbIsCid.getCid());
			vo.setPid(cbIsCid.getPid());
			vo.setTheme(stTheme.getId());
			vo.setIsshare(stIsShare.getId());
			vo.setFromprovince(vsetout.getV());
			vo.setFromcity(avSetCity.getV());
			vo.setToprovince(avDestination.getV());
			vo.setTocity(avDestinationCity.getV());
			vo.setIntroduce(introduce.getText().toString());
			// The tag is the 14-digit yyyyMMddHHmmss string, stored as a long, such as a value
			// ending in 090700 for 09:07.
			long bTime = Long.parseLong(departuretime.getTag().toString());
			vo.setStarttime(bTime);
			// The outcome arrives at the handler as ADD_TOURISM, together with the loading text
			// shown meanwhile.
			rbs.addRoadBook("正在发布,请稍候...", handler, GHF.TourismEnum.ADD_TOURISM.v, vo);
		} else
		{
			// An empty name stops publishing and shows a prompt instead.
			IceMsg.showMsg(this, "请填写名称.");
		}

	}

	@Override
	protected void onRestart() {
		// Refreshes the grid when returning from the album or gallery screens, which may have
		// changed the shared list.
		adapter.update();
		super.onRestart();
	}

	/**
	 * Request code that onActivityResult matches for camera shots.
	 */
	private static final int TAKE_PICTURE = 1;

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// Adds the shot only when fewer than eight images are held and the camera returned
			// RESULT_OK; the thumbnail comes from the "data" extra and is also saved under a name
			// taken from the current milliseconds.
			if (Bimp.tempSelectBitmap.size() < 8 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public class DrvingCarFoundStartAdapter extends BaseAdapter {
		private Context context;

		public DrvingCarFoundStartAdapter(Context context) {
			this.context = context;
		}

		public void update() {
			loading();
		}

		/**
		 * Size plus one for the add cell until eight images are held: three images give four
		 * cells, and eight give eight.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 8) {
				return Bimp.tempSelectBitmap.size();
			}
			return Bimp.tempSelectBitmap.size() + 1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell once and keeps its ImageView in a tag holder for reuse.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.phone_item_published_grida, null);
				convertView.setTag(holder);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell at index size shows the add icon, and every cell before it shows its
			// image's bitmap.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 8) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the thread that built the adapter (the UI thread in Init), so each message
		 * with what 1 refreshes the grid there.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A background thread raises Bimp.max one step at a time until it equals the list size,
		 * posting a refresh after each step and once more at the end; with max 0 and two images,
		 * that is three refreshes.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back clears the shared image list and finishes every registered screen, or finishes only
		// this one when none are registered.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PublicWay.activityList != null && PublicWay.activityList.size() > 0) {
				for (int i = 0; i < PublicWay.activityList.size(); i++) {
					if (null != PublicWay.activityList.get(i)) {
						Bimp.tempSelectBitmap.clear();
						PublicWay.activityList.get(i).finish();// 关闭已显示的窗口
					}
				}
			} else {
				this.finish();
			}
		}
		// Returns true for every key code, so no key press reaches the default handling.
		return true;
	}

}
