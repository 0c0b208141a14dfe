/*
 * Collects the frame number, engine number and mileage in the guide flow, then chains three
 * asynchronous steps through one handler before moving on to device binding. The Next click
 * validates the fields and asks LocDataService for address data with the START_CHECK_CARCODE code.
 * That case fills in a RegulationCarInfoVo and calls IllegalService; its
 * EXTEND_ILLEGAL_CARINFO_RESULT case builds a CarMaintenanceVo and calls MaintainService; its
 * EXTEND_MAINTAIN_CARINFO_RESULT case switches to GuideDeviceBindFragment. Each step reads or
 * stores its data on the host activity (getCarInfo, setReCar, setMtCar), which onCreateView also
 * uses to prefill the fields. Skip goes straight to the bind step and saves nothing.
 */
package ice.lanvivia.myfragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ice.lanvivia.GuideContainerActivity;
import ice.lanvivia.R;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.illegal.modle.RegulationCarInfoVo;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceNumberKeyListener;
import ice.lanvivia.myservice.IllegalService;
import ice.lanvivia.myservice.LocDataService;
import ice.lanvivia.myservice.MaintainService;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.myvo.CarMaintenanceVo;
import ice.lanvivia.view.IceMsg;

/**
 * @ClassName: GuideExtendInfoFragment
 * @Description: 车辆其他信息维护
 */
public class GuideExtendInfoFragment extends Fragment {

	/**
	 * Static single instance: once created, newInstance keeps returning this same fragment, so the
	 * step is reused each time the guide reaches it.
	 */
	private static GuideExtendInfoFragment ins;
	private GuideContainerActivity mActivity;
	private Button btnSkip, btnNext;

	private EditText etCfNumber, etEngine, etMileage;
	private IceHandler handler;
	private IceLoadingDialog dialog;

	public static GuideExtendInfoFragment newInstance() {
		if (ins == null) {
			Bundle bundle = new Bundle();

			ins = new GuideExtendInfoFragment();
			ins.setArguments(bundle);
		}

		return ins;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (GuideContainerActivity) activity;

		dialog = new IceLoadingDialog(mActivity);

		// Built in onAttach, so the handler and dialog exist before any click starts the chain;
		// this fragment only casts the host to GuideContainerActivity.
		handler = new IceHandler(mActivity, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.GuideExtendFragmentEnum en = GHF.GuideExtendFragmentEnum
						.valueOf(msg.what);

				switch (en) {
				case START_CHECK_CARCODE:
					CarInfoVo cv = mActivity.getCarInfo();

					// The chain continues only when car info exists and arg1 is 1; any other case
					// just closes the dialog and stops.
					if (cv != null && msg.arg1 == 1) {
						dialog.setMessage("");
						dialog.show();
						// The address is looked up from the plate number; if none is found, the
						// user is told to skip, nothing is stored and no service call is made.
						final AddrVo addr = AddrUtil.getInstance()
								.getAddrByCarCode(cv.getCarcode());

						if (addr == null) {
							IceMsg.showMsg(mActivity, "车牌号无效或地区不支持,请跳过此步.");
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

							break;
						}

						// The cast relies on msg.obj being the object passed to loadAddr in the
						// Next click; it is completed and stored on the activity before the
						// service call.
						final RegulationCarInfoVo reCar = (RegulationCarInfoVo) msg.obj;
						reCar.setCid(cv.getCid());
						reCar.setCityName(addr.getSn());
						reCar.setPlateNumber(cv.getCarcode());
						mActivity.setReCar(reCar);

						// Passing this handler with the EXTEND_ILLEGAL_CARINFO_RESULT code routes
						// the next step back into this same switch.
						IllegalService.instance().upetionIllagel("", this,
								GHF.GuideExtendFragmentEnum.EXTEND_ILLEGAL_CARINFO_RESULT.v,
								cv.getCid(), cv.getCarcode(),
								reCar.getEngineNumber(),
								reCar.getVehicleIdNumber(), addr.getSn(),
								reCar.getHpzl());
					} else {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					break;
				case EXTEND_ILLEGAL_CARINFO_RESULT:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}

					// cv reuses the variable declared in the first case, since all cases share one
					// switch scope.
					cv = mActivity.getCarInfo();
					if (cv != null) {
						CarMaintenanceVo mcv = new CarMaintenanceVo();
						mcv.setCid(cv.getCid());
						// Purchase and maintenance times are sent as -1 and maintenance mileage as
						// 0; only travel mileage comes from the field. It is read when the reply
						// arrives, not when Next was pressed.
						mcv.setBuycartime(-1l);
						mcv.setMaintaintime(-1l);
						mcv.setMaintainmil(0d);
						mcv.setTravelmil(Double.parseDouble(etMileage.getText()
								.toString()));
						mActivity.setMtCar(mcv);
						MaintainService.instance().updateMaintainInfor("", this,
								GHF.GuideExtendFragmentEnum.EXTEND_MAINTAIN_CARINFO_RESULT.v,
								mcv);
					}


					break;

				case EXTEND_MAINTAIN_CARINFO_RESULT:

					if (dialog.isShowing()) {
						dialog.dismiss();
					}

					mActivity.switchFragment(
							GuideDeviceBindFragment.newInstance(), "bind", true);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_info_extend,
				container, false);

		btnSkip = (Button) view.findViewById(R.id.extend_btn_skip);
		btnNext = (Button) view.findViewById(R.id.extend_btn_next);

		etCfNumber = (EditText) view.findViewById(R.id.et_cfnum);
		etEngine = (EditText) view.findViewById(R.id.et_engine);
		etMileage = (EditText) view.findViewById(R.id.et_mileage);

		// Prefills the fields from values stored on the activity by an earlier pass, such as when
		// the user returns to this step.
		if (mActivity.getMtCar() != null) {
			etMileage.setText(String.valueOf(mActivity.getMtCar()
					.getTravelmil()));
		}

		if (mActivity.getReCar() != null) {
			final RegulationCarInfoVo ReCar = mActivity.getReCar();
			etEngine.setText(ReCar.getEngineNumber());
			etCfNumber.setText(ReCar.getVehicleIdNumber());
		}

		// Loads the icon font from the assets and applies it to the tips icon TextView.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"iconfont.ttf");
		TextView tv = (TextView) view.findViewById(R.id.extend_tv_tips_icon);
		tv.setTypeface(tf);

		initEvent();

		return view;
	}

	private void initEvent() {
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure: the frame number must be
				// exactly 6 characters, then the engine number the same, then the mileage must be
				// non-empty and parse as a float. For example, "12345" gives the invalid frame
				// number message.
				String cfnumber = etCfNumber.getText().toString();
				if (cfnumber.length() == 0) {
					IceMsg.showMsg(mActivity, "请输入车架号.");
				} else if (cfnumber.length() != 6) {
					IceMsg.showMsg(mActivity, "请输入有效的车架号.");
				} else {
					String engine = etEngine.getText().toString();
					if (engine.length() == 0) {
						IceMsg.showMsg(mActivity, "请输入发动机号.");
					} else if (engine.length() != 6) {
						IceMsg.showMsg(mActivity, "请输入有效的发动机号.");
					} else {
						String mileage = etMileage.getText().toString();

						if (mileage.length() == 0) {
							IceMsg.showMsg(mActivity, "请输入保养后行驶里程.");
						} else {

							try {
								// The parse only validates the text; the value is parsed again as
								// a double when the maintenance data is built.
								Float.parseFloat(mileage);
							} catch (Exception e) {
								IceMsg.showMsg(mActivity, "无效的保养后行驶里程.");
								return;
							}

							RegulationCarInfoVo rv = new RegulationCarInfoVo();
							rv.setEngineNumber(engine);
							rv.setHpzl("02");
							rv.setVehicleIdNumber(cfnumber);
							// Starts the chain; the handler's START_CHECK_CARCODE case receives rv
							// as msg.obj.
							LocDataService.getInstance().loadAddr("", handler,
									GHF.GuideExtendFragmentEnum.START_CHECK_CARCODE.v,
									rv);
						}
					}
				}
			}
		});

		btnSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mActivity.switchFragment(
						GuideDeviceBindFragment.newInstance(), "bind", true);
			}
		});

		// Only the frame and engine fields get IceNumberKeyListener; the mileage field keeps its
		// default key handling.
		etCfNumber.setKeyListener(new IceNumberKeyListener());
		etEngine.setKeyListener(new IceNumberKeyListener());
	}
}
