/*
 * Second step of a device-binding guide hosted by GuideContainerActivity: the user picks a
 * serial-number format, enters or scans a device serial and a SIM number, and the fragment submits
 * them to BindCarService. Replies come back as messages on the IceHandler built in onAttach. A
 * successful bind triggers a car-info request, and that reply records the car in LanviVia's global
 * state and moves the activity to GuideDeviceInsertFragment. The chosen format (stCodeTye) decides
 * which input rows are shown and whether the SIM field is filled from the serial. onAttach must
 * run before onCreateView, since initEvent reads the list, handler and selection it sets up.
 */
package ice.lanvivia.myfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.GuideContainerActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.BindCarService;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.scan.ScanCaptureActivity;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class GuideDeviceBindFragment extends Fragment {
	/**
	 * Single shared instance handed out by newInstance, so fields such as the chosen format and
	 * the entered text persist across reuse.
	 */
	private static GuideDeviceBindFragment ins;
	private GuideContainerActivity mActivity;
	private LayoutInflater inflater;
	private List<SimpleTypeVo> cartypeList;
	private LinearLayout llCodeType, llCode, llSimCode;
	private TextView tvCodeType, tvScan;
	private EditText etCode, etSimCode;
	private Button btnNext, btnPrev;
	private SimpleTypeVo stCodeTye;
	private View vCode;
	private IceLoadingDialog dialog;
	private IceHandler handler;

	/**
	 * Creates the fragment on the first call only; later calls return the same object with its
	 * existing arguments bundle.
	 */
	public static GuideDeviceBindFragment newInstance() {
		if (ins == null) {
			Bundle args = new Bundle();
			ins = new GuideDeviceBindFragment();
			ins.setArguments(args);
		}
		return ins;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (GuideContainerActivity) activity;
		inflater = LayoutInflater.from(mActivity);
		// Copies the global model list so the picker adapter works on this fragment's own list.
		cartypeList = new ArrayList<SimpleTypeVo>();
		for (SimpleTypeVo svo : GlobalTypes.CAR_MODEL) {
			cartypeList.add(svo);
		}

		// Defaults the format to the second entry, which needs CAR_MODEL to hold at least two
		// items; the visibility block at the end of initEvent applies it to the layout.
		stCodeTye = cartypeList.get(1);
		dialog = new IceLoadingDialog(mActivity);
		// Built in onAttach rather than onCreateView, so the handler for bind and car-info replies
		// exists before any click can send a request.
		handler = new IceHandler(mActivity, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);					
				switch (GHF.GuideBindFragmentEnum.valueOf(msg
						.what)) {				
				case BIND_RESULT:
					// 绑定反馈信息.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					switch (msg.arg1) {
					// 绑定成功
					case 1:
						// 吐丝
						IceMsg.showMsg(mActivity, "绑定成功.");
						// On success the new car's details are fetched with the same cid; the
						// reply arrives as GET_CAR_INFO_RESULT below.
						CarService.instance().getCarInfo(handler,
								GHF.GuideBindFragmentEnum.GET_CAR_INFO_RESULT.v,
								mActivity.getCarInfo().getCid());
						break;
					case -2:
						// 吐丝
						IceMsg.showMsg(mActivity, "您的设备号无效,请检查设备号是否正确.");
						break;
					case -3:
						// 吐丝
						IceMsg.showMsg(mActivity, "设备号已被绑定.");
						break;

					default:
						break;
					}
					break;
				case GET_CAR_INFO_RESULT:
					// Only a reply with arg1 equal to 1 updates state; any other reply leaves the
					// user on this screen.
					if (msg.arg1 == 1) {
						CarBaseInfoVo car = (CarBaseInfoVo) msg.obj;
						car.setUserType(-1);
						// Creates the global bound-car list on first use so the add below has a
						// target.
						if(LanviVia.USER_BIND_CARS == null){
							LanviVia.USER_BIND_CARS = new ArrayList<CarBaseInfoVo>();
						}						
						LanviVia.USER_BIND_CARS.add(car);
						// Makes the new car current and sets RELOAD; the pid copied onto the
						// activity's car info is what GuideDeviceInsertFragment passes to its OBD
						// requests.
						LanviVia.setCurCid(car.getCid());
						LanviVia.RELOAD = true;
						mActivity.getCarInfo().setPid(car.getPid());
						mActivity
								.switchFragment(GuideDeviceInsertFragment.newInstance(),
										"insert", true);
					}
				default:
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only looks up views and applies the icon font; all listeners and the initial row
		// visibility come from initEvent.
		View v = inflater.inflate(R.layout.fragment_guide_device_bind,
				container, false);
		// 下一步
		btnNext = (Button) v.findViewById(R.id.bind_btn_next);
		// 上一步
		btnPrev = (Button) v.findViewById(R.id.bind_btn_prev);
		// 设备序列号
		etCode = (EditText) v.findViewById(R.id.et_code);
		// SIM卡卡号
		etSimCode = (EditText) v.findViewById(R.id.et_sim_code);
		// 序列号制式
		llCodeType = (LinearLayout) v.findViewById(R.id.ll_code_type);
		// 序列号制式
		tvCodeType = (TextView) v.findViewById(R.id.tv_code_type);
		// 序列号显示方式
		llCode = (LinearLayout) v.findViewById(R.id.ll_code);
		// 分割view
		vCode = (View) v.findViewById(R.id.v_code);
		// SIM卡号显示方式
		llSimCode = (LinearLayout) v.findViewById(R.id.ll_sim_code);
		// 自定义字体
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"iconfont.ttf");
		// 下拉符号
		TextView tvArrowDown = (TextView) v
				.findViewById(R.id.bind_icon_arrow_down);
		// Both icon views take their glyphs from the bundled iconfont.ttf asset, so they need this
		// typeface to render.
		tvArrowDown.setTypeface(tf);
		// 二维码scan
		tvScan = (TextView) v.findViewById(R.id.tv_scan);
		tvScan.setTypeface(tf);

		initEvent();
		return v;
	}

	private void initEvent() {
		// 下一步
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validates inputs in order: an empty serial stops first, and the SIM number is
				// checked only after any copy from the serial.
				String code = etCode.getText().toString();
				if (code.length() == 0) {
					IceMsg.showMsg(mActivity,
							"请输入设备序列号.");
					return;
				}
				// 如果是常规制式这把
				if (stCodeTye.getId() == 1) {
					// The format with id 1 hides the SIM row, so the serial itself is used as the
					// SIM number; this copy must happen before the SIM check below.
					etSimCode.setText(etCode.getText());
				}
				String simCode = etSimCode.getText().toString();
				if (simCode.length() == 0) {
					IceMsg.showMsg(mActivity,
							"请输入SIM卡卡号.");
					return;
				}
				// 非12位的设备号在前面补零至20位
				String pre = "00000000000000000000";
				// Pads any serial that is neither 12 nor 20 characters long with leading zeros up
				// to 20; for example an 8-character serial takes the first 12 zeros of pre and
				// becomes 20 characters, while a 12-character serial is sent unchanged.
				if (code.length() != 12) {
					if (code.length() != pre.length()) {
						code = pre.substring(0, pre.length() - code.length())
								+ code;
					}
				}
				// 请求绑定

				BindCarService.instance().bind(
						"绑定设备中,请稍候...",
						handler,
						GHF.GuideBindFragmentEnum.BIND_RESULT.v,
						mActivity.getCarInfo().getCid(), code, simCode);
			}
		});
		// 上一步
		btnPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the previous guide step by popping the activity's fragment back
				// stack.
				mActivity.getSupportFragmentManager().popBackStack();
			}
		});
		// 序列号制式
		llCodeType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the format list in a dialog; picking an item stores it in stCodeTye,
				// updates the label and rows, and closes the dialog.
				final KingAlertDialog kDialogw = new KingAlertDialog(mActivity);
				View vCodeType = inflater.inflate(R.layout.bindcar_item_model,
						null);
				MyListView listModel = (MyListView) vCodeType
						.findViewById(R.id.list_model);
				IceBaseAdapter adapterTheme = new IceBaseAdapter(cartypeList) {

					public View getView(int position, View convertView,
							ViewGroup parent) {
						SimpleTypeVo svo = (SimpleTypeVo) getItem(position);
						convertView = mInflater.inflate(
								R.layout.layout_driving_foundstart_txt_item,
								null);
						TextView tv = (TextView) convertView
								.findViewById(R.id.tv_text);
						// Each row shows the item's toString text, the same text later written to
						// tvCodeType.
						tv.setText(svo.toString());
						return convertView;
					}
				};
				listModel.setAdapter(adapterTheme);
				listModel
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								stCodeTye = (SimpleTypeVo) arg0
										.getItemAtPosition(arg2);
								tvCodeType.setText(stCodeTye.toString());
								kDialogw.cancel();
								// Id 0 shows both the serial and the SIM rows; id 1 hides the SIM
								// row because its value is copied from the serial at submit time.
								// Other ids leave the rows as they were.
								if (stCodeTye.getId() == 0) {
									vCode.setVisibility(View.VISIBLE);
									llCode.setVisibility(View.VISIBLE);
									llSimCode.setVisibility(View.VISIBLE);
								} else if (stCodeTye.getId() == 1) {
									vCode.setVisibility(View.VISIBLE);
									llCode.setVisibility(View.VISIBLE);
									llSimCode.setVisibility(View.GONE);
								}
							}
						});
				kDialogw.init("请选择产品型号", -1, vCodeType).show();
			}
		});

		// Applies the current selection whenever the view is created, so a reused instance shows
		// the previously chosen format rather than the layout default.
		if (stCodeTye != null) {
			tvCodeType.setText(stCodeTye.toString());
			if (stCodeTye.getId() == 0) {
				vCode.setVisibility(View.VISIBLE);
				llCode.setVisibility(View.VISIBLE);
				llSimCode.setVisibility(View.VISIBLE);
			} else if (stCodeTye.getId() == 1) {
				vCode.setVisibility(View.VISIBLE);
				llCode.setVisibility(View.VISIBLE);
				llSimCode.setVisibility(View.GONE);
			}
		}
		// 二维码扫描
		tvScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps so one tap burst launches a single scanner activity.
				if (ViewUtil.isFastDoubleClick()) {
					// 请勿高频率的点击按钮
					return;
				}
				Intent qrIntent = new Intent();
				qrIntent.setClass(mActivity, ScanCaptureActivity.class);
				// Request code 1 is the value onActivityResult checks before reading the scan
				// result.
				startActivityForResult(qrIntent,
						1);
			}
		});

	}

	/** 扫码结果
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Only a successful result for request code 1 fills the serial field, from the result's
		// code extra; other results leave the input untouched.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			this.etCode.setText(data.getCharSequenceExtra("code"));
		}
	}
	
}
