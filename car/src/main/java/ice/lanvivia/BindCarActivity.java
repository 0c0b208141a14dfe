/*
 * Shows one car's details and lets the user bind a device to it, unbind it, edit it, delete it,
 * change its SIM number and buy SIM renewal. onCreate takes the car from the "vo" intent extra, or
 * fetches it by "cid" when that extra is absent. Every network call is handed the same IceHandler
 * and a BindCarEnum code, and the handler routes each reply back to the matching UI update.
 * Unbind, delete and a successful bind change the shared LanviVia.USER_BIND_CARS list and the
 * current car id, then finish with result 1. Child screens report back through onActivityResult,
 * keyed by request codes 1 to 4.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ValidateUtil;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.common.view.SettingOptionView;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.maintain.MaintainOrderPaymentActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BindCarService;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.BuyIntegralVo;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarCodeInfoVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.scan.ScanCaptureActivity;
import ice.lanvivia.utils.vo.RMIobdVersionVo;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class BindCarActivity extends IceBaseActivity {
	private IceTitleManager title;
	private SettingOptionView sovUnbind;// 解绑
	private LinearLayout linear;
	private SettingOptionView sovEditCar;// 编辑车辆信息
	private SettingOptionView sovDelCar;// 删除车辆
	private EditText etPid;// 设备号
	private ImageView btnScarPid;// 扫描设备号
	private Button btnBindCar;// 绑定按钮
	/**
	 * The car being shown. It is set from the intent extra or from QUERY_CAR_BASE_INFO_RESULT, and
	 * most click handlers read vo.getCid() or vo.getPid() from it, so those actions need it to be
	 * loaded first.
	 */
	private CarBaseInfoVo vo;// 基本信息
	private TextView tvCarName;// 车辆基本信息
	private TextView tvCarCode;
	private TextView tvOname;
	private TextView tvFacilityCode;// 设备号
	private TextView tvFacilitySim;// 设备sim卡
	private LinearLayout llBindFacilityCode;
	private LinearLayout llBindFacilitySim;
	private IceLoadingDialog dialog;
	private LayoutInflater inflater;
	private EditText etCarPidSim;
	private TextView tvHardwareVersionsNum;// 硬件版本号
	private TextView tvFirmwareVersionsNum;// 固件版本号
	private TextView tvCarModel;
	private LinearLayout llCarModel;
	/**
	 * Stays null until the model chooser dialog is opened for the first time; the bind button
	 * reads null as "no model chosen yet".
	 */
	private List<SimpleTypeVo> cartypeList;
	private LinearLayout llBindCarPid;
	private LinearLayout llBindCarPidSim;
	private LinearLayout rlRenew;
	private TextView tvSimRenewTime;
	private List<BuyIntegralVo> simRenewList;
	private TextView tvSimServeTime;
	/**
	 * Kept as a field so that a successful payment (request 4) can dismiss the renewal dialog
	 * before the activity closes.
	 */
	private KingAlertDialog alertDialog;
	/**
	 * Only used to load the car when no "vo" extra was passed; it defaults to 0 when the extra is
	 * missing.
	 */
	private long cid;
	private IceHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vo = (CarBaseInfoVo) getIntent().getSerializableExtra("vo");
		cid = getIntent().getLongExtra("cid", 0);
		if (vo != null) {
			title = new IceTitleManager(this, R.layout.activity_bind_car, vo.getCarName());
		} else {
			title = new IceTitleManager(this, R.layout.activity_bind_car, "绑定车辆");
		}
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to a BindCarEnum constant. For most cases, msg.arg1
				// carries the status of the call and msg.obj carries its payload.
				GHF.BindCarEnum flag = GHF.BindCarEnum.valueOf(msg.what);
				switch (flag) {
				case DOUNBIND_RESULT:// 解除绑定
					if (msg.arg1 == 1) {
						Toast.makeText(BindCarActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
						// Removes only the first entry whose cid matches, then stops.
						for (int i = 0; i < LanviVia.USER_BIND_CARS.size(); i++) {
							if (LanviVia.USER_BIND_CARS.get(i).getCid() == vo.getCid()) {
								LanviVia.USER_BIND_CARS.remove(i);
								break;
							}
						}
						// If the unbound car was the current one, the current id is reset to -1
						// and RELOAD is raised so the screens that depend on it refresh.
						if (LanviVia.getCurCid() == vo.getCid()) {
							LanviVia.setCurCid(-1);
							LanviVia.RELOAD = true;
						}
						// Result 1 tells the calling screen that the user's car list has changed.
						setResult(1);
						dialog.finish();
						finish();
					} else {
						Toast.makeText(BindCarActivity.this, "亲,您的网络不给力,请重试.", Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
					break;
				case BIND_RESULT:
					// The code shows a message for -3 (device already bound), -2 (invalid device
					// number) and 1 (success). Any other value only closes the loading dialog.
					switch (msg.arg1) {
					case -3:
						IceMsg.showMsg(BindCarActivity.this, "设备号已被绑定.");
						break;
					case -2:
						IceMsg.showMsg(BindCarActivity.this, "您的设备号无效,请检查设备号是否正确.");
						break;
					case 1:
						// 进入我的车辆
						IceMsg.showMsg(BindCarActivity.this, "绑定成功.");
						// After a successful bind, the car is fetched again so the fresh record
						// can be added to the shared list in GET_CAR_INFO_RESULT.
						CarService.instance().getCarInfo(handler, GHF.BindCarEnum.GET_CAR_INFO_RESULT.v, vo.getCid());
						break;
					}
					dialog.dismiss();
					break;
				case GET_CAR_INFO_RESULT:// 车辆信息
					if (msg.arg1 == 1) {
						// This local vo hides the field of the same name. The fetched car is given
						// user type -1 and appended, and if no car is current (-1) it becomes the
						// current one.
						CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
						vo.setUserType(-1);
						LanviVia.USER_BIND_CARS.add(vo);
						if (LanviVia.getCurCid() == -1) {
							LanviVia.setCurCid(vo.getCid());
							LanviVia.RELOAD = true;
						}
					}
					// The activity finishes with result 1 whether or not the fetch succeeded.
					setResult(1);
					dialog.finish();
					finish();
					break;
				case DEL_CAR_RESULT:
					dialog.dismiss();
					// Any positive arg1 counts as success here. The car is removed from the list
					// by the field vo's cid, but the current-car check compares against arg1
					// itself.
					if (msg.arg1 > 0) {
						IceMsg.showMsg(BindCarActivity.this, "删除车辆成功");
						for (int i = 0; i < LanviVia.USER_BIND_CARS.size(); i++) {
							if (LanviVia.USER_BIND_CARS.get(i).getCid() == vo.getCid()) {
								LanviVia.USER_BIND_CARS.remove(i);
								break;
							}
						}
						if (LanviVia.getCurCid() == msg.arg1) {
							LanviVia.setCurCid(-1);
							LanviVia.RELOAD = true;
						}
						setResult(1);
						dialog.finish();
						finish();
					} else {
						IceMsg.showMsg(BindCarActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				case GET_CODE_INFO_RESULT:
					// Fills in the device code and SIM number once getCodes answers with arg1 ==
					// 1. On failure, the text views are left unchanged.
					if (msg.arg1 == 1) {
						CarCodeInfoVo vo = (CarCodeInfoVo) msg.obj;
						tvFacilityCode.setText(vo.getCode());
						tvFacilitySim.setText(vo.getSimCode());
					}
					dialog.dismiss();
					break;
				case QUERYRMIOBDVERSION_RESULT:
					if (msg.arg1 == 1) {
						RMIobdVersionVo vo = (RMIobdVersionVo) msg.obj;
						// Both version values are turned into text by concatenating them with an
						// empty string.
						tvHardwareVersionsNum.setText(vo.getHardware() + "");// 设置硬件版本号
						tvFirmwareVersionsNum.setText(vo.getSoft() + "");// 设置固件版本号
					}
					dialog.dismiss();
					break;
				case QUERY_SIM_MONEY_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// The renewal options arrive as a list, and each option becomes one
						// clickable row in a vertical layout shown inside a KingAlertDialog.
						simRenewList = (List<BuyIntegralVo>) msg.obj;
						alertDialog = new KingAlertDialog(BindCarActivity.this);
						alertDialog.getLLView();
						final View view = inflater.inflate(R.layout.layout_only_linearlayout_vertical, null);
						WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
						// The dialog height is 30% of the display height, truncated to an int. For
						// example, a 1920-pixel display gives (int)(1920 * 0.3) = 576.
						int height = (int) (DisplayUtil.getWindowManager(BindCarActivity.this).getDefaultDisplay().getHeight() * 0.3);
						alertDialog.init(view, true).show();
						// The window attributes are read before show() and written back after it,
						// so the height is applied to the dialog that is already showing.
						lp.height = height;
						alertDialog.getWindow().setAttributes(lp);
						addBuyIntegralViews((LinearLayout) view, simRenewList);
					}
					break;
				case QUERY_CAR_BASE_INFO_RESULT:
					if (msg.arg1 == 1) {
						// This happens only when the screen was opened by cid alone. It replaces
						// the field vo, so later clicks act on the loaded car, and it enables the
						// bind button.
						vo = (CarBaseInfoVo) msg.obj;
						title.setTitle(vo.getCarName());
						btnBindCar.setEnabled(true);
						initCarInfo(vo);
					}
					break;
				default:
					break;
				}
			}
		};
		// The steps below use view fields such as btnBindCar and tvSimRenewTime that are assigned
		// in initUI, so they are placed after this call.
		super.init(this);
		if (vo != null) {
			initCarInfo(vo);
			btnBindCar.setEnabled(true);
			// A day count above 0 shows the remaining days; for example, 30 gives
			// "sim卡费用还有30天过期.". The value -1, zero and any negative value all show the expired
			// text.
			if (vo.getSimTime() != -1 && vo.getSimTime() > 0) {
				tvSimRenewTime.setText("sim卡费用还有" + vo.getSimTime() + "天过期.");
			} else {
				tvSimRenewTime.setText("sim卡已过期,请续费.");
			}
			if (vo.getCodeTime() != -1 && vo.getCodeTime() > 0) {
				tvSimServeTime.setText("卡娜娜赠送服务还有" + vo.getCodeTime() + "天过期");
			} else {
				tvSimServeTime.setText("卡娜娜赠送服务已过期,请续费.");
			}
		} else {
			// The car is loaded asynchronously, and the rest of the setup happens in
			// QUERY_CAR_BASE_INFO_RESULT.
			CarService.instance().getCarInfo(handler, GHF.BindCarEnum.QUERY_CAR_BASE_INFO_RESULT.v, cid);
		}
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		// This inflater is kept for the renewal dialog and its rows.
		inflater = LayoutInflater.from(this);
		sovUnbind = (SettingOptionView) findViewById(R.id.op_car_unbind);
		linear = (LinearLayout) findViewById(R.id.Linear);
		sovEditCar = (SettingOptionView) findViewById(R.id.redact_car);
		sovDelCar = (SettingOptionView) findViewById(R.id.delete_car);
		etPid = (EditText) findViewById(R.id.bind_car_pid);
		btnScarPid = (ImageView) findViewById(R.id.bind_scan);
		btnBindCar = (Button) findViewById(R.id.to_bind_car);
		tvCarName = (TextView) findViewById(R.id.bind_car_name);
		tvCarCode = (TextView) findViewById(R.id.tv_bind_car_code);
		tvOname = (TextView) findViewById(R.id.tv_bind_car_oname);
		tvFacilityCode = (TextView) findViewById(R.id.tv_bind_facility_code);
		tvFacilitySim = (TextView) findViewById(R.id.tv_bind_facility_sim);
		llBindFacilityCode = (LinearLayout) findViewById(R.id.ll_bind_facility_code);
		llBindFacilitySim = (LinearLayout) findViewById(R.id.ll_bind_facility_sim);
		etCarPidSim = (EditText) findViewById(R.id.et_bind_car_pid_sim);
		tvHardwareVersionsNum = (TextView) findViewById(R.id.tv_hardware_versions_num);
		tvFirmwareVersionsNum = (TextView) findViewById(R.id.tv_firmware_versions_num);
		tvCarModel = (TextView) findViewById(R.id.tv_car_model);
		llCarModel = (LinearLayout) findViewById(R.id.ll_car_model);
		llBindCarPid = (LinearLayout) findViewById(R.id.ll_bind_car_pid);
		llBindCarPidSim = (LinearLayout) findViewById(R.id.ll_bind_car_pid_sim);
		rlRenew = (LinearLayout) findViewById(R.id.rl_renew);
		tvSimRenewTime = (TextView) findViewById(R.id.tv_sim_renew_time);
		tvSimServeTime = (TextView) findViewById(R.id.tv_sim_serve_time);
	}

	@Override
	protected void initListener() {
		// 扫描设备号
		btnScarPid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Ignores a second tap that comes too soon after the first one, so the scanner is
				// not opened twice.
				if (ViewUtil.isFastDoubleClick())
					return;
				Intent iScan = new Intent();
				iScan.setClass(BindCarActivity.this, ScanCaptureActivity.class);
				// Request code 1: onActivityResult puts the scanned "code" into the device number
				// field.
				startActivityForResult(iScan, 1);
			}
		});
		// 选择产品型号
		tvCarModel.setText("请选择产品型号");
		llCarModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final KingAlertDialog kDialogw = new KingAlertDialog(BindCarActivity.this);
				View view = LayoutInflater.from(BindCarActivity.this).inflate(R.layout.bindcar_item_model, null);
				MyListView listModel = (MyListView) view.findViewById(R.id.list_model);
				// The list is rebuilt from GlobalTypes.CAR_MODEL each time the chooser opens.
				// Because it is no longer null after this, the bind button treats a model as
				// chosen from here on.
				cartypeList = new ArrayList<SimpleTypeVo>();
				for (SimpleTypeVo vo : GlobalTypes.CAR_MODEL) {
					cartypeList.add(vo);
				}
				IceBaseAdapter<SimpleTypeVo> adapterTheme = new IceBaseAdapter<SimpleTypeVo>(cartypeList) {
					@Override
					public View getView(int position, View view, ViewGroup parent) {
						SimpleTypeVo vo = (SimpleTypeVo) getItem(position);
						// A new row is inflated for each position, and the recycled view that is
						// passed in is not reused.
						View view1 = getLayoutInflater().inflate(R.layout.layout_driving_foundstart_txt_item, null);
						TextView tv = (TextView) view1.findViewById(R.id.tv_text);
						tv.setText(vo.toString());
						return view1;
					}
				};
				listModel.setAdapter(adapterTheme);
				listModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						tvCarModel.setText(cartypeList.get(arg2).getName());
						kDialogw.cancel();
						// Model id 0 clears the SIM field and shows both the device row and the
						// SIM row. Model id 1 shows only the device row. Other ids leave
						// visibility as it was.
						if (cartypeList.get(arg2).getId() == 0) {
							etCarPidSim.setText("");
							llBindCarPid.setVisibility(View.VISIBLE);
							llBindCarPidSim.setVisibility(View.VISIBLE);
						}
						if(cartypeList.get(arg2).getId() == 1){
							llBindCarPid.setVisibility(View.VISIBLE);
							llBindCarPidSim.setVisibility(View.GONE);
						}
					}
				});
				kDialogw.init("请选择产品型号", -1, view).show();
			}
		});

		// 绑定设备
		btnBindCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (ViewUtil.isFastDoubleClick())
					return;
				if (cartypeList == null) {
					IceMsg.showMsg(BindCarActivity.this, "请选择产品型号");
				} else {
					// When the SIM row is hidden (model id 1), the device number is copied into
					// the SIM field. This lets the blank check below pass, and the same value is
					// sent as the SIM number.
					if(llBindCarPidSim.getVisibility() == View.GONE){
						etCarPidSim.setText(etPid.getEditableText().toString());
					}
					if (LanviVia.IS_TESTER) {
						Toast.makeText(BindCarActivity.this, "测试用户不能执行该操作", Toast.LENGTH_SHORT).show();
					} else {
						String strPid = "";// 设备号
						String strPidSim = "";// sim卡号
						if (!ValidateUtil.isBlank(etPid.getEditableText().toString()))
							strPid = etPid.getEditableText().toString();
						else {
							Toast.makeText(BindCarActivity.this, "设备号不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						if (!ValidateUtil.isBlank(etCarPidSim.getEditableText().toString()))
							strPidSim = etCarPidSim.getEditableText().toString();
						else {
							Toast.makeText(BindCarActivity.this, "sim卡号不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						String str = "00000000000000000000";// 20位
						// Device numbers that are not 12 or 20 characters long are left-padded
						// with zeros up to 20. For example, "12345" (5 characters) gets 15 zeros
						// in front, giving 20 characters.
						if (strPid.length() != 12 && strPid.length() != str.length()) {
							strPid = str.substring(0, (str.length() - strPid.length())) + strPid;
						}
						// The reply comes back to the handler as BIND_RESULT.
						BindCarService.instance().bind("绑定设备中,请稍候...", handler, GHF.BindCarEnum.BIND_RESULT.v, vo.getCid(), strPid, strPidSim);
					}
				}
			}
		});
		// 编辑车辆信息
		sovEditCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick())
					return;
				if (LanviVia.IS_TESTER) {
					Toast.makeText(BindCarActivity.this, "测试用户不能执行该操作", Toast.LENGTH_SHORT).show();
				} else {
					// 去编辑车辆页面
					Intent intent = new Intent(BindCarActivity.this, AddCarActivity.class);
					intent.putExtra("cid", vo.getCid());
					// Request code 3: when editing succeeds, onActivityResult shows the returned
					// "carcode".
					startActivityForResult(intent, 3);
				}
			}
		});
		// 删除车辆
		sovDelCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick())
					return;
				if (LanviVia.IS_TESTER) {
					Toast.makeText(BindCarActivity.this, "测试用户不能执行该操作", Toast.LENGTH_SHORT).show();
				} else {
					KingAlertDialog dialog = new KingAlertDialog(BindCarActivity.this);
					dialog.init("您确定要删除该车吗？", null, true, new KingAlertDialog.KingAlertOnclickListener(dialog) {
						@Override
						public void onClick(View v) {
							super.onClick(v);
							// The delete request is sent only after the user confirms; its reply
							// is handled under DEL_CAR_RESULT.
							BindCarService.instance().delCar("删除车辆信息中,请稍候...", handler, GHF.BindCarEnum.DEL_CAR_RESULT.v, vo.getCid());
						}
					}, true).show();
				}
			}
		});
		// 解绑
		sovUnbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewUtil.isFastDoubleClick())
					return;
				if (LanviVia.IS_TESTER) {
					Toast.makeText(BindCarActivity.this, "测试用户不能执行该操作", Toast.LENGTH_SHORT).show();
				} else {
					KingAlertDialog dialog = new KingAlertDialog(BindCarActivity.this);
					dialog.init("您确定要解除绑定吗？", null, true, new KingAlertDialog.KingAlertOnclickListener(dialog) {
						@Override
						public void onClick(View v) {
							// The unbind request is sent from the confirm button; its reply is
							// handled under DOUNBIND_RESULT.
							BindCarService.instance().unBind("解除绑定中,请稍候...", handler, GHF.BindCarEnum.DOUNBIND_RESULT.v, vo.getCid());
						}
					}, true).show();
				}
			}
		});
		// Item(续费)
		rlRenew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(BindCarActivity.this, "请使用会员账号登录！");
				} else {
					// The renewal prices are looked up by the car's device pid, and the reply
					// opens the options dialog in QUERY_SIM_MONEY_RESULT.
					BindCarService.instance().querySimMoeny("正在加载续费标准...", handler, GHF.BindCarEnum.QUERY_SIM_MONEY_RESULT.v, vo.getPid());
				}
			}
		});
	}

	/**
	 * 初始化车辆信息
	 * 
	 * @param vo
	 */
	private void initCarInfo(CarBaseInfoVo vo) {
		tvCarName.setText(vo.getCarName());
		if (vo.getCarcode() != null) {
			tvCarCode.setText(vo.getCarcode());
		}
		if (vo.getOname() != null) {
			tvOname.setText(vo.getOname());
		}
		// A pid of -1 means the car has no device: the bind area is shown and the device, SIM and
		// renew rows are hidden.
		if (vo.getPid() == -1) {
			linear.setVisibility(View.VISIBLE);
			llBindFacilityCode.setVisibility(View.GONE);
			llBindFacilitySim.setVisibility(View.GONE);
			rlRenew.setVisibility(View.GONE);
		} else {
			sovUnbind.setVisibility(View.VISIBLE);
			// 获取设备信息
			if (!LanviVia.IS_TESTER) {
				// Device details are requested only for users who are not testers; for testers,
				// those rows stay hidden.
				BindCarService.instance().getCodes("获取设备号中,请稍候...", handler, GHF.BindCarEnum.GET_CODE_INFO_RESULT.v, vo.getPid());
				llBindFacilityCode.setVisibility(View.VISIBLE);
				llBindFacilitySim.setVisibility(View.VISIBLE);
			} else {
				llBindFacilityCode.setVisibility(View.GONE);
				llBindFacilitySim.setVisibility(View.GONE);
			}
		}
		// The firmware and hardware versions are requested for any pid, including -1.
		BindCarService.instance().queryOBDVersion("获取硬件信息中,请稍候...", handler, GHF.BindCarEnum.QUERYRMIOBDVERSION_RESULT.v, vo.getPid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 扫描二维码
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Request 1 is the scanner; it fills the device number input.
			etPid.setText(data.getCharSequenceExtra("code"));
		}
		// 修改sim卡号
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// Request 2 is the SIM change screen; it shows the new SIM number.
			tvFacilitySim.setText(data.getStringExtra("simCode"));
		}
		// 编辑车辆信息
		if (requestCode == 3 && resultCode == RESULT_OK) {
			tvCarCode.setText(data.getCharSequenceExtra("carcode"));
		}
		// 支付
		if (requestCode == 4 && resultCode == RESULT_OK) {
			// Request 4 is a completed renewal payment: the options dialog is closed if it exists,
			// then the activity finishes.
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			finish();
		}
	}

	/**
	 * 修改sim卡号
	 * 
	 * @param view
	 */
	public void changeSimCode(View view) {
		Intent intent = new Intent();
		// The whole car object and the SIM number currently shown are passed on, and the result
		// comes back as request 2.
		intent.putExtra("carBaseinfo", vo);
		intent.putExtra("simCode", tvFacilitySim.getText().toString());
		intent.setClass(BindCarActivity.this, ChangeSimCodeActivity.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * 添加续费项目
	 * @param view
	 * @param vos
	 */
	protected void addBuyIntegralViews(LinearLayout view, List<BuyIntegralVo> vos) {
		// Clears any old rows first, so that filling the same layout again does not add duplicate
		// rows.
		view.removeAllViews();
		for (BuyIntegralVo vo : vos) {
			view.addView(addBuyIntegralView(vo));
		}
	}

	/**
	 * 添加续费项目
	 * @param buyIntegralvo 续费项目信息
	 */
	private View addBuyIntegralView(final BuyIntegralVo buyIntegralvo) {
		View view = inflater.inflate(R.layout.layout_list_buy_integral, null);
		// Each option is stamped with this car's device pid before it can be passed to the payment
		// screen.
		buyIntegralvo.setPid(vo.getPid());
		TextView tvNum = (TextView) view.findViewById(R.id.tv_buy_num);
		tvNum.setText(buyIntegralvo.getNum() + "个月");
		TextView tvPresent = (TextView) view.findViewById(R.id.tv_buy_present);
		tvPresent.setText("送" + buyIntegralvo.getPresent() + "个月");
		if (buyIntegralvo.getPresent() == 0) {
			// A bonus of zero hides the "送…个月" text but keeps its space, so the rows stay aligned.
			tvPresent.setVisibility(View.INVISIBLE);
		}
		TextView tvMoney = (TextView) view.findViewById(R.id.tv_buy);
		tvMoney.setText(" ￥ " + buyIntegralvo.getMoney());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The order type SIM_RENEW and the chosen option are passed to the payment screen,
				// and request code 4 brings the result back to onActivityResult.
				intent.putExtra("orderPaymentType", GHF.OrderTypeEnum.SIM_RENEW.v);
				intent.putExtra("orderPaymentObject", buyIntegralvo);
				intent.setClass(BindCarActivity.this, MaintainOrderPaymentActivity.class);
				startActivityForResult(intent, 4);
			}
		});
		return view;
	}
}
