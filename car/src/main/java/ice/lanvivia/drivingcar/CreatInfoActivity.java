/*
 * Collects a new user's profile (nickname, sex, birthday, driving start month, province and city,
 * car and avatar), submits it, then moves on to a main screen. onCreate builds the title bar with
 * a skip action, the shared car-type callback and an IceHandler whose switch receives each service
 * result by message code. Results that end in break fall through to the navigation step after the
 * switch, and those that return stay on the page. initUI binds views and prefills from optional QQ
 * login info. initListener, which dereferences those views, wires the pickers, spinners and finish
 * button, and selections wait in fields and view tags until finish reads them.
 */
package ice.lanvivia.drivingcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.drivingcar.dialog.SelectCarTypeDialog;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.CustomerDatePickerDialog;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarTypeService;
import ice.lanvivia.myservice.ConnectMeService;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceCameraActivity;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarBrandVo;
import ice.lanvivia.myvo.CarModelVo;
import ice.lanvivia.myvo.CarSeralVo;
import ice.lanvivia.myvo.QQLoginInfoVo;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.httpclient.SendUrl;
import ice.lanvivia.view.IceMsg;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 创建资料页
 * 
 */
public class CreatInfoActivity extends IceBaseActivity {

	/**
	 * Optional login profile from the intent extra; when present it prefills nickname, sex,
	 * avatar, province and city, and when null none of that happens.
	 */
	private QQLoginInfoVo qqLoginInfoVo;

	private IceLoadingDialog dialog;
	private IceHandler handler;
	private LoginService loginSer = LoginService.instance();
	private ImageUtils imageUtil = ImageUtils.instance();

	private RoundImageView rimgHeadPortrait;
	private TextView tvDrivMan;
	private TextView tvDrivWoman;
	private TextView tvDrivBir;
	private TextView tvDrivYears;// 驾龄
	private Spinner spProvince;
	private Spinner spCity;
	private EditText etNickname;
	private Button btnFinish;
	private TextView tvMotoring;

	/**
	 * Starts at 0, so the form submits male unless the woman option is tapped or the QQ profile
	 * reports sex 2.
	 */
	private int sex;
	private AddrVo avProvince;
	private AddrVo avCity;
	private ArrayAdapter<AddrVo> adapterProvince;
	private ArrayAdapter<AddrVo> adapterCity;
	private ImageView ivCarLogo;
	private SharedPreferences sp;
	private SelectCarTypeDialog carTypeDialog;
	/**
	 * Brand list cached after the first fetch, so later presses of the other-car button open the
	 * picker without another request.
	 */
	private List<CarBrandVo> listCarBrands;

	private CarBrandVo carBrand;
	private CarModelVo carModel;
	private CarSeralVo carSerial;

	private DialogInterface.OnClickListener carTypeOnClick = null;
	/**
	 * Ids sent with the profile, where -1 means nothing picked. Choosing a listed car sets only
	 * cid; choosing from the type picker sets bid, mid and sid.
	 */
	private long cid = -1l;
	private long bid = -1l;
	private long mid = -1l;
	private long sid = -1l;

	private ListView lvAllCar;
	private IceBaseAdapter iBaseAdapterCar;
	/**
	 * Row of the car list drawn as checked; it starts at 0, so the first car appears checked
	 * before any tap.
	 */
	private int clickPosition;
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_creat_info, getResources().getString(R.string.create_info),
				R.string.duser_skip, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到车主主页
						handler.sendEmptyMessage(GHF.CreatInfoEnum.SKIP_MAIN.v);
					}
				});

		// Null when the activity was started without this extra; each later use checks for that.
		qqLoginInfoVo = (QQLoginInfoVo) getIntent().getSerializableExtra("qqLoginUserInfo");
		// Private preferences read at the end of the handler to decide which main screen to open.
		sp = getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE);
		// Shared by both places that build a SelectCarTypeDialog. On confirm it copies brand,
		// model and serial with their ids, shows them joined by hyphens and loads the brand logo,
		// leaving cid as it was.
		carTypeOnClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				carBrand = carTypeDialog.getCarBrand();
				bid = carBrand.getBid();
				carModel = carTypeDialog.getCarModel();
				mid = carModel.getMid();
				carSerial = carTypeDialog.getCarSerial();
				sid = carSerial.getSid();
				tvMotoring.setText(carBrand.getBname() + "-" + carModel.getMname() + "-" + carSerial.getSname());
				ivCarLogo.setVisibility(View.VISIBLE);
				ivCarLogo.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(carBrand.getBid()));
			}
		};
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@SuppressLint("InflateParams")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Cases ending in return keep the user on this page, and cases ending in break
				// reach the navigation code after the switch. SKIP_MAIN does nothing itself, so
				// sending it is how other code leaves the page.
				switch (GHF.CreatInfoEnum.valueOf(msg.what)) {
				case GET_CARS_RESULT:
					dialog.dismiss();
					// arg1 == 1 is the only outcome treated as success; any other value just
					// closes the loading dialog.
					if (msg.arg1 == 1) {
						List<CarBaseInfoVo> vos = (List<CarBaseInfoVo>) msg.obj;
						// 初始化dialog
						if (vos == null || vos.size() <= 0)
							return;
						View view = inflater.inflate(R.layout.dialog_one_listview, null);
						// Fixes the list height at 150 dp, converted to pixels for this screen, so
						// a long car list scrolls inside the dialog.
						view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.dip2px(CreatInfoActivity.this, 150)));
						lvAllCar = (ListView) view.findViewById(R.id.lv_allcar_ruserid);

						final KingAlertDialog kDialogw = new KingAlertDialog(CreatInfoActivity.this);
						// The 其它 button lets the user pick a car type instead of a registered car.
						// It fetches brands on first use, handled in GET_CAR_BRAND_RESULT, and
						// afterwards reuses listCarBrands.
						kDialogw.init(false, null, 0, "请选择车辆", view, true, "其它", new KingAlertDialog.KingAlertOnclickListener(kDialogw) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								// 选择车品牌
								if (listCarBrands == null) {
									CarTypeService.instance().getAllCarBrands("获取所有车辆品牌中,请稍候...", GHF.CreatInfoEnum.GET_CAR_BRAND_RESULT.v, handler);
								} else {
									// 初始化dialog
									carTypeDialog = new SelectCarTypeDialog(CreatInfoActivity.this, listCarBrands, carTypeOnClick);
									carTypeDialog.show();
								}
							};
						}, true, null, null).show();
						// Reuses the adapter built in initListener, whose checked row follows
						// clickPosition.
						iBaseAdapterCar.setData(vos);
						lvAllCar.setAdapter(iBaseAdapterCar);
						lvAllCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								kDialogw.dismiss();
								// Redraws only when a different row is tapped, so the radio button
								// moves there; clickPosition persists for the next time the dialog
								// opens.
								if (arg2 != clickPosition) {
									clickPosition = arg2;
									iBaseAdapterCar.notifyDataSetChanged();
								}
								CarBaseInfoVo vo = (CarBaseInfoVo) iBaseAdapterCar.getItem(arg2);
								tvMotoring.setText(vo.getCarcode());
								ivCarLogo.setVisibility(View.VISIBLE);
								ivCarLogo.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(vo.getBid()));
								// Only the car id is recorded; bid, mid and sid keep whatever the
								// type picker last set.
								cid = vo.getCid();
							}
						});
					}
					return;
				case GET_CAR_BRAND_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// Cached so later button presses skip the request.
						listCarBrands = (List<CarBrandVo>) msg.obj;
						// 初始化dialog
						carTypeDialog = new SelectCarTypeDialog(CreatInfoActivity.this, listCarBrands, carTypeOnClick);
						carTypeDialog.show();
					}
					return;
				case UPDATE_USER_INFO_RESULT:
					dialog.dismiss();
					// On success, any avatar bytes from the QQ download, camera or gallery are
					// uploaded under their own result code; the case then breaks into the
					// navigation below.
					if (msg.arg1 == 1) {
						if (bts != null) {
							loginSer.addHeadPortrait("正在上传头像,请稍候...", handler, GHF.CreatInfoEnum.ADD_HEAD_PORTRAIT_RESULT.v, bts);
							handler.sendEmptyMessage(GHF.CreatInfoEnum.SKIP_MAIN.v);
							break;
						}
						handler.sendEmptyMessage(GHF.CreatInfoEnum.SKIP_MAIN.v);
					}
					handler.sendEmptyMessage(GHF.CreatInfoEnum.SKIP_MAIN.v);
					break;
				// Whatever the avatar upload's outcome, control goes on to the main screen.
				case ADD_HEAD_PORTRAIT_RESULT:
					handler.sendEmptyMessage(GHF.CreatInfoEnum.SKIP_MAIN.v);
					break;
				case SKIP_MAIN:
					break;
				default:
					return;
				}
				// 进入主页
				dialog.dismiss();
				// Only the value drivingcar opens DrivingCarMainActivity and finishes this page;
				// any other or missing value just shows a message and stays here.
				String system = sp.getString("comeInSystem", "");
				if ("drivingcar".equals(system)) {
					Intent intent = new Intent();
					intent.setClass(CreatInfoActivity.this, DrivingCarMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					IceMsg.showMsg(CreatInfoActivity.this, "进入卡娜娜的主页面");
				}
			}
		};
		super.init(this);
		inflater = LayoutInflater.from(this);
	}

	/**
	 * Binds views and prefills from qqLoginInfoVo; initListener reads these fields, so this must
	 * run first.
	 */
	protected void initUI() {
		etNickname = (EditText) findViewById(R.id.et_nickname);
		tvDrivMan = (TextView) findViewById(R.id.tv_driv_man);
		tvDrivWoman = (TextView) findViewById(R.id.tv_driv_woman);
		tvDrivBir = (TextView) findViewById(R.id.tv_driv_bir);
		spProvince = (Spinner) findViewById(R.id.sp_province);
		spCity = (Spinner) findViewById(R.id.sp_city);
		rimgHeadPortrait = (RoundImageView) findViewById(R.id.rimg_head_portrait);
		tvDrivYears = (TextView) findViewById(R.id.tv_driv_years);
		tvMotoring = (TextView) findViewById(R.id.tv_motoring);
		ivCarLogo = (ImageView) findViewById(R.id.iv_car_logo);
		btnFinish = (Button) findViewById(R.id.btn_finish);
		if (qqLoginInfoVo != null) {
			etNickname.setText(qqLoginInfoVo.getNickname());
			// QQ sex 2 maps to this form's 1 and swaps both backgrounds to match; any other value
			// keeps the male default.
			if (qqLoginInfoVo.getSex() == 2) {
				tvDrivWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.driv_woman));
				tvDrivMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.driv_mang));
				sex = 1;// 男:0女1
			}
			if (qqLoginInfoVo.getFigureurl() != null && qqLoginInfoVo.getFigureurl().length() > 0) {
				// Downloads the QQ avatar off the main thread. The bytes stay in bts even if
				// decoding fails, so they are still uploaded after the profile is saved; errors
				// are printed and ignored.
				new Thread(new Runnable() {
					public void run() {
						try {
							String path = qqLoginInfoVo.getFigureurl();
							bts = new SendUrl().readImg(path);
							if (bts != null) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
								if (bitmap != null) {
									rimgHeadPortrait.setImageBitmap(bitmap);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	protected void initListener() {
		// Rows for the registered-car dialog: each call inflates a fresh view instead of reusing
		// convertView, and only the row at clickPosition is checked.
		iBaseAdapterCar = new IceBaseAdapter() {
			@SuppressLint("ViewHolder")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CarBaseInfoVo vo = (CarBaseInfoVo) getItem(position);
				View view = View.inflate(CreatInfoActivity.this, R.layout.activity_about_carname, null);
				RadioButton rb = (RadioButton) view.findViewById(R.id.carnames);
				TextView tvCarcode = (TextView) view.findViewById(R.id.tv_carcode);
				tvCarcode.setText(vo.getCarcode());
				if (clickPosition == position) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}

				return view;
			}
		};
		// 头像点击
		rimgHeadPortrait.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// Two-choice dialog: camera uses request code 1 and gallery uses request code 2,
				// matched in onActivityResult.
				View view = inflater.inflate(R.layout.dialog_two_texttview, null);
				final KingAlertDialog dialog = new KingAlertDialog(CreatInfoActivity.this).init(view);
				dialog.show();
				TextView tvPhotograph = (TextView) dialog.findViewById(R.id.tv_photograph);
				TextView tvPhotoAlbum = (TextView) dialog.findViewById(R.id.tv_photo_album);
				tvPhotograph.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(CreatInfoActivity.this, IceCameraActivity.class);
						startActivityForResult(intent, 1);
					}
				});
				tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						/* 开启Pictures画面Type设定为image */
						intent.setType("image/*");
						/* 使用Intent.ACTION_GET_CONTENT这个Action */
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, 2);
					}
				});
			}
		});
		tvDrivMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option sets its own background and gives the other option its alternate
				// drawable, then stores the sex code.
				tvDrivMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.driv_man));
				tvDrivWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.driv_womang));
				sex = 0;// 男:0女1
			}
		});
		tvDrivWoman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvDrivWoman.setBackgroundDrawable(getResources().getDrawable(R.drawable.driv_woman));
				tvDrivMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.driv_mang));
				sex = 1;// 男:0女1
			}
		});
		// Calendar shared across clicks, so the picker opens on the last chosen date, or on today
		// before any choice.
		final Calendar ca = Calendar.getInstance();
		tvDrivBir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bir = tvDrivBir.getText().toString();
				// Skips the placeholder text; a chosen date is parsed back from its displayed 年月日
				// form to seed the picker.
				if (bir != null && !"".equals(bir) && !"请选择生日".equals(bir)) {
					ca.setTime(IET.ins().str2Date(bir, "yyyy年M月d日"));
				}
				DatePickerDialog dialog = new DatePickerDialog(CreatInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The tag holds yyyyMMdd for the server and the text is for display. Year
						// 1990, monthOfYear 2 and day 5 give tag 19900305 and text 1990年3月5日;
						// monthOfYear is zero-based, hence the +1.
						tvDrivBir.setTag(new StringBuilder(String.valueOf(year)).append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
								.append(dayOfMonth < 10 ? "0" + (dayOfMonth ) : dayOfMonth).toString());
						StringBuffer sb = new StringBuffer().append(year).append("年").append(monthOfYear + 1).append("月").append((dayOfMonth)).append("日");
						tvDrivBir.setText(sb.toString());
					}
				}, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				// Caps the picker at today, so no future birthday can be chosen.
				dialog.getDatePicker().setMaxDate(new Date().getTime());
			}
		});
		final Calendar ca1 = Calendar.getInstance();
		tvDrivYears.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is read back rather than the text, because the text holds formatYear's
				// result, not a date.
				if (tvDrivYears.getTag() != null) {
					String years = tvDrivYears.getTag().toString();
					if (years != null && !"".equals(years) && !"无".equals(years)) {
						ca1.setTime(IET.ins().str2Date(years, "yyyyM"));
					}
				}
				CustomerDatePickerDialog mDialog = new CustomerDatePickerDialog(CreatInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The tag keeps the year plus a two-digit month: 2015 with monthOfYear 0
						// gives 201501, which finish sends as an int. The text comes from
						// IET.formatYear applied to the picked date and today's date.
						tvDrivYears.setTag(new StringBuilder(String.valueOf(year)).append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).toString());
						String time = IET.ins().formatYear(
								new StringBuilder(String.valueOf(year)).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString(),
								IET.ins().getCurTime("yyyy-MM-dd"), "yyyy-MM-dd");
						tvDrivYears.setText(time);
					}
				}, ca1.get(Calendar.YEAR), ca1.get(Calendar.MONTH), ca1.get(Calendar.DAY_OF_MONTH));
				mDialog.show();
				DatePicker dp = mDialog.findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
				if (dp != null) {
					// 隐藏日的选择
					((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				}
				// Same limit as the birthday: no month after the current date.
				mDialog.getDatePicker().setMaxDate(new Date().getTime());
			}
		});

		tvMotoring.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lists the cars registered to the current user's gid; the reply arrives as
				// GET_CARS_RESULT.
				ConnectMeService.instance().getCarsByUserid(null, handler, GHF.CreatInfoEnum.GET_CARS_RESULT.v, LanviVia.getUserVo().getGid());
			}
		});
		// Province list comes from AddrUtil.addrs, and setSelection below treats AddrVo.getI as
		// the position in this list.
		adapterProvince = new ArrayAdapter<AddrVo>(this, android.R.layout.simple_spinner_item, AddrUtil.getInstance().addrs);
		adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spProvince.setAdapter(adapterProvince);
		if (qqLoginInfoVo != null) {
			AddrVo addrVo = null;
			// Type 1 looks the province up by name and type 2 through getAddrByPY; other types
			// keep the spinner's default province.
			if (qqLoginInfoVo.getType() == 1) {
				addrVo = AddrUtil.getInstance().getAddrByName(qqLoginInfoVo.getProvince());
			} else if (qqLoginInfoVo.getType() == 2) {
				addrVo = AddrUtil.getInstance().getAddrByPY(qqLoginInfoVo.getProvince());
			}
			if (addrVo != null) {
				spProvince.setSelection(addrVo.getI());
			}
		}
		// The province listener builds the city spinner's list, so the city spinner has no items
		// until it runs.
		spProvince.setOnItemSelectedListener(new spClikListener());
		spCity.setOnItemSelectedListener(new spClickListeners());
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uname = etNickname.getText().toString();
				// -1 marks a birthday or driving month that was never chosen.
				int bir = -1;
				if (tvDrivBir.getTag() != null) {
					String birthday = tvDrivBir.getTag().toString();
					bir = Integer.parseInt(birthday);
				}
				// Sends the codes of the current spinner choices from getV, not their positions.
				int province = avProvince.getV();
				int city = avCity.getV();
				int driving = -1;
				if (tvDrivYears.getTag() != null) {
					driving = Integer.parseInt(tvDrivYears.getTag().toString());
				}
				System.out.println("sex::" + sex + "bir::" + bir + "province" + province + "city::" + city);
				// Only the nickname is required; everything else goes with its defaults, such as
				// sex 0 and -1 ids.
				if (uname != null && uname.length() > 0) {
					loginSer.updateUserInfo("正在操作,请稍候...", handler, GHF.CreatInfoEnum.UPDATE_USER_INFO_RESULT.v, uname, sex, bir, province, city, cid, bid, mid,
							sid, driving);
				} else {
					IceMsg.showMsg(CreatInfoActivity.this, "请填写昵称.");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, leaving bts and the avatar as they were.
		if (resultCode == Activity.RESULT_OK) {
			// 拍照获取
			if (requestCode == 1) {
				// IceCameraActivity returns the saved file path under imgPath; the path is also
				// stored as the image view's tag.
				String imgPath = data.getStringExtra("imgPath");
				if (!TextUtils.isEmpty(imgPath)) {
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					if (bitmap != null) {
						bts = imageUtil.Bitmap2Bytes(bitmap);
						rimgHeadPortrait.setImageBitmap(bitmap);
						rimgHeadPortrait.setTag(imgPath);
					}
				}
			} else if (requestCode == 2) {
				// 从相册获取
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// The gallery result is read through the content resolver from the returned
					// Uri; a missing file is printed and ignored.
					Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
					if (bitmap != null) {
						bts = imageUtil.Bitmap2Bytes(bitmap);
						rimgHeadPortrait.setImageBitmap(bitmap);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Avatar bytes uploaded after the profile update; set by the QQ download, camera or gallery,
	 * whichever finished last.
	 */
	private byte[] bts = null;
	/**
	 * Makes the QQ default city apply only on the first province selection, so a province the user
	 * picks later is not overridden.
	 */
	private boolean citySelected = false;

	private class spClikListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			avProvince = (AddrVo) arg0.getItemAtPosition(arg2);
			// Each province change replaces the city adapter with that province's cities from
			// getC.
			adapterCity = new ArrayAdapter<AddrVo>(CreatInfoActivity.this, android.R.layout.simple_spinner_item, avProvince.getC());
			adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spCity.setAdapter(adapterCity);
			// 如果是qq登录的，初始化默认城市
			if (qqLoginInfoVo != null && !citySelected) {
				citySelected = true;// 设置为已经默认选择城市
				AddrVo addrVo = null;
				if (qqLoginInfoVo.getType() == 1) {
					// The city is looked up by province and city joined into one string, using the
					// same name or getAddrByPY rule as the province.
					addrVo = AddrUtil.getInstance().getAddrByName(qqLoginInfoVo.getProvince() + qqLoginInfoVo.getCity());
				} else if (qqLoginInfoVo.getType() == 2) {
					addrVo = AddrUtil.getInstance().getAddrByPY(qqLoginInfoVo.getProvince() + qqLoginInfoVo.getCity());
				}
				if (addrVo != null) {
					spCity.setSelection(addrVo.getI());
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	private class spClickListeners implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Stored for the finish button, which sends its getV code.
			avCity = (AddrVo) arg0.getItemAtPosition(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

}
