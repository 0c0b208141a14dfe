/*
 * Screen for creating a group trip or asking to join an existing one, chosen by whether the
 * launching intent carries a serialized GroupTourVo under "vo". In create mode the user picks
 * origin and destination province and city from linked spinners, one of their bound cars and a
 * date. In join mode the form is filled from that trip and locked, and a dialog collects the
 * joiner's name, phone and car. Selections are kept in fields and spinner tags by the item
 * listeners, read back when the button is pressed, and sent through GroupTourService. Results come
 * back as messages to one IceHandler, which closes the loading dialog and reports or finishes.
 */
package ice.lanvivia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.data.citys.GroupTourVo;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.GroupTourService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddGroupTourActivity extends IceBaseActivity {
	/**
	 * The four address spinners are linked in pairs: choosing a province swaps the adapter of the
	 * matching city spinner.
	 */
	private Spinner spFromProvince;// 省
	private Spinner spFromCity;// 市
	private Spinner spToProvince;// 省
	private Spinner spToCity;// 市
	private Spinner spCarid;
	private EditText etName;
	private EditText etTel;
	private EditText etToAddrDetaile;
	private Button   btnAdd;
	private Button goTime;

	private EditText etFromAddr;
	private EditText etToAddr;
	private EditText etCarCode;
	private ArrayAdapter<AddrVo> adapterProvince;// 省
	private ArrayAdapter<AddrVo> adapterCity;// 市
	private ArrayAdapter<CarBaseInfoVo> adapterCar;// 车辆

	/**
	 * Current address picks, written only by the spinner listeners and read when a new trip is
	 * published; each must have been set before the button is pressed.
	 */
	private AddrVo avFromProvince;
	private AddrVo avFromCity;
	private AddrVo avToProvince;
	private AddrVo avToCity;
	/**
	 * Car chosen for a new trip, copied from the spCarid tag at click time; cbs is the same for
	 * the join dialog.
	 */
	private CarBaseInfoVo cb;
	private CarBaseInfoVo cbs;
	private IceTitleManager itm;
	private List<CarBaseInfoVo> cars;

	/**
	 * Trip being joined; null means the screen is in create mode, and both getintent and the
	 * button handler branch on it.
	 */
	private GroupTourVo vo;

	private IceHandler handler;
	private IceLoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		itm = new IceTitleManager(AddGroupTourActivity.this,
				R.layout.activity_grouptour_add, R.string.add_group_tour);

		dialog = new IceLoadingDialog(AddGroupTourActivity.this);
		// Every service call in this class posts its reply here with msg.what set to a
		// GHF.AddGroupTourEnum value and msg.arg1 as a status code.
		handler = new IceHandler(AddGroupTourActivity.this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.AddGroupTourEnum.valueOf(msg.what)) {
				// 验证用户当前是否加入组队
				case GET_USER_CUR_TOUR_RESULT:
					// A status of 1 means the user already belongs to a trip, so the add button is
					// turned off; any other value turns it back on.
					if (msg.arg1 == 1) {
						btnAdd.setEnabled(false);
					} else {
						btnAdd.setEnabled(true);
					}
					AddGroupTourActivity.this.dialog.dismiss();
					break;
				// 发布出行
				case ADD_GROUP_TOUR_RESULT:
					AddGroupTourActivity.this.dialog.dismiss();
					// For both publish and join, 1 is success, 2 means the user still has an
					// unfinished trip, and anything else is shown as a network problem.
					if (msg.arg1 == 1) {
						IceMsg.showMsg(AddGroupTourActivity.this, "发布出行成功");
						// A synthetic back key press is passed to onKeyDown before the activity is
						// finished.
						KeyEvent keyEvent = new KeyEvent (KeyEvent.ACTION_DOWN , KeyEvent.KEYCODE_BACK);
						onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent);
						// The flag is raised before finishing so that trip lists can reload.
						LanviVia.TOURRELOAD = true;
						AddGroupTourActivity.this.dialog.finish();
						finish();
						
					} else if (msg.arg1 == 2) {
						IceMsg.showMsg(AddGroupTourActivity.this,
								"对不起，您有未完成的出行.");
					} else {
						IceMsg.showMsg(AddGroupTourActivity.this,
								"亲,您的网络不给力,请重试.");
					}

					break;
				// 申请加入出行
				case ADD_GROUP_TOUR_ASK_RESULT:
					AddGroupTourActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						LanviVia.TOURRELOAD = true;
						IceMsg.showMsg(AddGroupTourActivity.this,
								"恭喜您，申请加入成功,请耐心等待发布者审核。");
						AddGroupTourActivity.this.dialog.finish();
						finish();
					} else if (msg.arg1 == 2) {
						IceMsg.showMsg(AddGroupTourActivity.this,
								"对不起，您有未完成的出行.");
					} else {
						IceMsg.showMsg(AddGroupTourActivity.this,
								"亲,您的网络不给力,请重试.");
					}

					break;
				case GET_CAR_INFO_RESULT:
					AddGroupTourActivity.this.dialog.dismiss();
					// Only on success is the trip's car code shown, and the field is then locked
					// against edits.
					if (msg.arg1 == 1) {
						CarBaseInfoVo cvo = (CarBaseInfoVo) msg.obj;
						etCarCode.setText(cvo.getCarcode());
						etCarCode.setEnabled(false);
						etCarCode.setFocusable(false);
					}
					break;

				default:
					break;
				}

			}
		};

		// dateChange and getintent use view fields that initUI assigns, so they must run after
		// those fields are set.
		super.init(this);
		dateChange();
		getintent();
		// The result of this check decides, through the handler, whether the add button stays
		// enabled.
		GroupTourService.instance().getMyGroupTour("获取用户当前加入的车队中,请稍候...",
				handler, GHF.AddGroupTourEnum.GET_USER_CUR_TOUR_RESULT.v);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		spCarid = (Spinner) findViewById(R.id.sp_carid);
		etName = (EditText) findViewById(R.id.et_name);
		etTel = (EditText) findViewById(R.id.et_tel);
		etToAddrDetaile = (EditText) findViewById(R.id.et_to_addr_detaile);
		goTime = (Button) findViewById(R.id.btn_time);
		spFromProvince = (Spinner) findViewById(R.id.sp_from_province);
		spFromCity = (Spinner) findViewById(R.id.sp_from_city);
		spToProvince = (Spinner) findViewById(R.id.sp_to_province);
		spToCity = (Spinner) findViewById(R.id.sp_to_city);
		btnAdd = (Button) findViewById(R.id.btn_add);
		etFromAddr = (EditText) findViewById(R.id.et_from_addr);
		etToAddr = (EditText) findViewById(R.id.et_to_addr);
		etCarCode = (EditText) findViewById(R.id.et_carcode);

	}

	@Override
	protected void initListener() {
		// One province adapter backs both the origin and destination spinners, so both show the
		// same province list.
		adapterProvince = new ArrayAdapter<AddrVo>(AddGroupTourActivity.this,// 绑定省数据
				android.R.layout.simple_spinner_item,
				AddrUtil.getInstance().addrs);
		adapterProvince
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spFromProvince.setAdapter(adapterProvince);
		spToProvince.setAdapter(adapterProvince);
		spCarid.setPrompt("请选择您的车牌");

		// The same car adapter is reused later by the car spinner inside the join dialog.
		cars = LanviVia.getMyBindCars();
		adapterCar = new ArrayAdapter<CarBaseInfoVo>(this,
				android.R.layout.simple_spinner_item, cars);
		adapterCar
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCarid.setAdapter(adapterCar);

		spFromProvince.setOnItemSelectedListener(new fromClikListener());
		spFromCity.setOnItemSelectedListener(new fromClickListeners());
		spToProvince.setOnItemSelectedListener(new toClickListener());
		spToCity.setOnItemSelectedListener(new toClickListeners());
		spCarid.setOnItemSelectedListener(new carNumListener());

		/**
		 * 发布,确认加入
		 */
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name, phone and detailed destination are required in both modes; in join mode
				// they are prefilled from the trip.
				if (etName.getText().toString().equals("")
						|| etTel.getText().toString().equals("")
						|| etToAddrDetaile.getText().toString().equals("")) {
					IceMsg.showMsg(AddGroupTourActivity.this, "请填写完整的信息");
				} else {
					// 发布出行
					if (vo == null) {

						HashMap<String, String> params = new HashMap<String, String>();

						// The tag is set by carNumListener; if no car has been selected it is
						// null, and nothing is sent and no message is shown.
						cb = (CarBaseInfoVo) spCarid.getTag();
						if (cb != null) {
							StringFormatUtils u = StringFormatUtils.instance();
							params.put("tel", etTel.getText().toString());
							params.put("cid", u.encode(cb.getCid()));
							params.put("userid", u.encode(LanviVia
									.getUserId_2()));
							// The date is the goTime tag in year-month-day form, set by
							// dateChange; it and the phone number go out without the encode step
							// applied to the other values.
							params.put("time", (String) goTime.getTag());
							params.put("fromprovince", u.encode(avFromProvince
									.getV()));
							params.put("fromcity", u.encode(avFromCity
									.getV()));
							params.put("toprovince",
									u.encode(avToProvince.getV()));
							params.put("tocity", u.encode(avToCity.getV()));
							params.put("name", u.encode(etName.getText()
									.toString()));
							params.put("toaddr", u.encode(etToAddrDetaile
									.getText().toString()));
							GroupTourService.instance().addGroupTour(
									"发布出行中,请稍候...", handler,
									GHF.AddGroupTourEnum.ADD_GROUP_TOUR_RESULT
											.v, params);

						}
						// 申请加入
					} else {
						 // Testers and users with no selected car may not ask to join.
						 if(LanviVia.IS_TESTER || LanviVia.isNotSelectCar()){
							 IceMsg.showMsg(AddGroupTourActivity.this, "对不起，您暂无该权限。");
							 return;
						 }else{
							// 申请加入填的本人和车信息设置
								View DialogView = LayoutInflater.from(
										AddGroupTourActivity.this).inflate(
										R.layout.dialog, null);
								// The dialog's views are stored in fields so that carCodeListener
								// and the confirm callback below can reach them.
								name = (EditText) DialogView
										.findViewById(R.id.usernames);
								tel = (EditText) DialogView
										.findViewById(R.id.usertels);
								usercarcode = (Spinner) DialogView.findViewById(R.id.usercarcode);
								usercarcode.setPrompt("请选择您的车牌");
								usercarcode.setAdapter(adapterCar);
								usercarcode.setOnItemSelectedListener(new carCodeListener());

								KingAlertDialog kDialog = new KingAlertDialog(
										AddGroupTourActivity.this);
								kDialog.init(true, "填写加入者信息", DialogView, true,
										new KingAlertDialog.KingAlertOnclickListener(kDialog) {
											@Override
											public void onClick(View v) {
												super.onClick(v);
												if (name.getText().toString()
														.equals("")
														|| tel.getText()
																.toString()
																.equals("")) {
													IceMsg.showMsg(
															AddGroupTourActivity.this,
															"对不起，您的信息还没填写完整。");
												} else {
													// The car comes from the usercarcode tag written by
													// carCodeListener; with no selection the request is
													// silently skipped.
													cbs = (CarBaseInfoVo) usercarcode
															.getTag();
													if (cbs != null) {
														StringFormatUtils u = StringFormatUtils
																.instance();
														HashMap<String, String> params = new HashMap<String, String>();
														// The join request names the trip by its gid rather
														// than sending route or date details.
														params.put("gid",
																u.encode(vo
																		.getGid()));
														params.put(
																"tel",
																tel.getText()
																		.toString());
														params.put("cid",
																u.encode(cbs
																		.getCid()));
														params.put(
																"userid",
																u.encode(LanviVia
																		.getUserId_2()));
														params.put(
																"name",
																u.encode(name
																		.getText()
																		.toString()));
														GroupTourService
																.instance()
																.addGroupTourAsk(
																		"正在申请加入,请稍候....",
																		handler,
																		GHF.AddGroupTourEnum.ADD_GROUP_TOUR_ASK_RESULT
																				.v,
																		params);
													}
												}
											}
										}, true).show();
						 }

					}
				}

			}
		});

	}

	/**
	 * 出行时间边框
	 */
	public void dateChange() {
		// The calendar is read once, so the picker always opens on the date this screen was
		// created, not on the date last chosen.
		final Calendar ca = Calendar.getInstance();
		// The button's text is a display form, while its tag holds the year-month-day string that
		// is sent to the server.
		goTime.setText(IET.instance().getCurTime("yyyy年MM月dd日"));// 初始化

		goTime.setTag(IET.instance().getCurTime("yyyy-MM-dd"));

		goTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(AddGroupTourActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								StringBuffer sb = new StringBuffer();
								// monthOfYear is zero-based, so it gets one added; month and day
								// are not zero-padded, so a single-digit month or day is written
								// as one digit in both text and tag.
								sb.append(year).append("年").append(monthOfYear + 1)
										.append("月").append(dayOfMonth).append("日");
								goTime.setText(sb.toString());
								sb.delete(0, sb.length());
								sb.append(year).append("-")
										.append(monthOfYear + 1).append("-")
										.append(dayOfMonth);
								goTime.setTag(sb.toString());
							}
						}, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
						ca.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
	}

	
	public void getintent(){
		// In create mode the address and car spinners are shown; in join mode the matching text
		// fields are shown and locked instead.
		vo = (GroupTourVo) getIntent().getSerializableExtra("vo");
		if (vo == null) {
			spFromProvince.setVisibility(View.VISIBLE);
			spFromCity.setVisibility(View.VISIBLE);
			spToProvince.setVisibility(View.VISIBLE);
			spToCity.setVisibility(View.VISIBLE);
			spCarid.setVisibility(View.VISIBLE);

			btnAdd.setText("发布出行");
			itm.setTitle("发布出行");
		} else {
			etFromAddr.setVisibility(View.VISIBLE);
			etToAddr.setVisibility(View.VISIBLE);
			etCarCode.setVisibility(View.VISIBLE);
			etName.setFocusable(false);
			etName.setText(vo.getName());
			etName.setEnabled(false);
			etTel.setText(vo.getTel());
			etTel.setEnabled(false);
			etTel.setFocusable(false);
			etToAddrDetaile.setText(vo.getToaddr());
			etToAddrDetaile.setEnabled(false);
			etToAddrDetaile.setFocusable(false);

			// The trip time must have three parts split by "-", since indexes 0 to 2 are read
			// directly to build the display text.
			String[] times = vo.getTime().split("-");
			StringBuffer time = new StringBuffer();
			time.append(times[0]).append("年").append(times[1]).append("月")
					.append(times[2]).append("日");

			goTime.setText(time.toString());

			goTime.setEnabled(false);
			goTime.setFocusable(false);

			// 地址表的键为省编码与市编码拼接后的整数
			etFromAddr.setText(AddrUtil.getInstance().addrMap.get(
					Integer.valueOf(vo.getFromprovince() + "" + vo.getFromcity())).getN());
			etFromAddr.setEnabled(false);
			etFromAddr.setFocusable(false);
			etToAddr.setText(AddrUtil.getInstance().addrMap.get(
					Integer.valueOf(vo.getToprovince() + "" + vo.getTocity())).getN());
			etToAddr.setEnabled(false);
			etToAddr.setFocusable(false);

			btnAdd.setText("申请加入");
			itm.setTitle("申请加入");

			// The trip's owner cannot apply to their own trip, so the button is turned off for
			// them.
			if (vo.getUserid() == LanviVia.getUserId_2()) {
				btnAdd.setEnabled(false);
			}
			// The reply arrives as GET_CAR_INFO_RESULT and fills the locked car code field.
			CarService.instance().getCarInfo(handler,
					GHF.AddGroupTourEnum.GET_CAR_INFO_RESULT.v,
					vo.getCid());

		}
	}
	
	
	/**
	 * Views of the join dialog, set each time it is built and shared with carCodeListener and the
	 * confirm callback.
	 */
	private Spinner usercarcode;
	private EditText name, tel;

	/**
	 * Records the car picked inside the join dialog as the tag of its spinner, where the confirm
	 * callback reads it.
	 */
	private class carCodeListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			CarBaseInfoVo carVo = (CarBaseInfoVo) parent
					.getItemAtPosition(position);
			// Storing the item on the spinner, not in a field, keeps the dialog's choice apart
			// from spCarid's tag.
			usercarcode.setTag(carVo);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 发车时监听
	 */
	private class carNumListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			CarBaseInfoVo carVo = (CarBaseInfoVo) parent
					.getItemAtPosition(position);
			// The tag is the only place the create branch reads the chosen car from.
			spCarid.setTag(carVo);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 监听市
	 */
	private class fromClickListeners implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Origin city as picked; it stays at its last value until the city spinner reports a
			// new item.
			avFromCity = (AddrVo) parent.getItemAtPosition(position);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * 监听省
	 */
	private class fromClikListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Each new province builds a new city adapter from that province's getC list, so the
			// city list always belongs to the chosen province.
			avFromProvince = (AddrVo) parent.getItemAtPosition(position);

			// adapterCity is one field shared by both province listeners, so it holds whichever
			// city list was built last.
			adapterCity = new ArrayAdapter<AddrVo>(AddGroupTourActivity.this,
					android.R.layout.simple_spinner_item,
					avFromProvince.getC());// 绑定市数据
			adapterCity
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spFromCity.setAdapter(adapterCity);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * 监听市
	 */
	private class toClickListeners implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Destination city as picked, read as avToCity when a new trip is published.
			avToCity = (AddrVo) parent.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	/**
	 * 监听省
	 */
	private class toClickListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Same pattern as the origin province listener, but it refills the destination city
			// spinner.
			avToProvince = (AddrVo) parent.getItemAtPosition(position);

			adapterCity = new ArrayAdapter<AddrVo>(AddGroupTourActivity.this,
					android.R.layout.simple_spinner_item, avToProvince.getC());// 绑定市数据
			adapterCity
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spToCity.setAdapter(adapterCity);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

}
