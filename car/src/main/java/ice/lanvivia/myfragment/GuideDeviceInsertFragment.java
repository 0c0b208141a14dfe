/*
 * Third step of the device guide: it waits until the OBD hardware reports a recent connection,
 * then lets the user finish and routes to a success or failure screen. Requests go through
 * OBDInfoService with the activity's pid, and replies return to the IceHandler built in onAttach.
 * initEvent starts one connection-time query; each unsatisfying reply schedules another after five
 * seconds. The skip flag stops that loop once the device is found, the guide is exited or a result
 * screen is opened.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import ice.lanvivia.GuideContainerActivity;
import ice.lanvivia.GuideFailActivity;
import ice.lanvivia.GuideSuccessActivity;
import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.OBDInfoService;
import ice.lanvivia.myview.IceFlashLight;
import ice.lanvivia.myvo.OilTestCarDataVo;

public class GuideDeviceInsertFragment extends Fragment {
	/**
	 * Shared instance from newInstance; onCreateView resets skip so a reused fragment starts
	 * polling again.
	 */
	private static GuideDeviceInsertFragment ins;
	private GuideContainerActivity mActivity;
	private IceLoadingDialog dialog;
	private Button btnExitGuide, btnFinish;
	private TextView tvTip;
	private IceHandler handler;
	/**
	 * Set once polling should stop; checked before each delayed re-query is sent.
	 */
	private boolean skip = false;	
	private ToggleButton toggleButton;
	private RelativeLayout rlShowInterfaceImgs;
	
	public static GuideDeviceInsertFragment newInstance() {
		if (ins == null) {
			Bundle args = new Bundle();
			ins = new GuideDeviceInsertFragment();
			ins.setArguments(args);
		}
		return ins;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (GuideContainerActivity) activity;
		dialog = new IceLoadingDialog(mActivity);
		handler = new IceHandler(mActivity) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.GuideInsertFragmentEnum.valueOf(msg.what)) {
				// Arrives from the delayed message below and queries again only while skip is
				// false.
				case GET_CON_LONGTIME:
					if(!skip){
						OBDInfoService.instance().getConLongTime(null, handler, GHF.GuideInsertFragmentEnum.GET_CON_LONGTIME_RESULT.v, mActivity.getCarInfo().getPid());
					}
					break;
				case GET_CON_LONGTIME_RESULT:
					// Disables Finish on every reply, so it stays enabled only while the latest
					// reading passes.
					btnFinish.setEnabled(false);
					btnFinish.setTextColor(mActivity.getResources().getColor(R.color.gray));
					// 获得结果不为空则设置为启用.
					if (msg.arg1 == 1 && (long) msg.obj <=	180000) {
						tvTip.setText("已检测到"+LanviVia.getAppTypeCN()+"硬件设备,连接成功.");
						btnFinish.setEnabled(true);
						skip = true;
						btnFinish.setTextColor(mActivity.getResources().getColor(R.color.guideButtonNormal));
					}else{
						this.sendEmptyMessageDelayed(GHF.GuideInsertFragmentEnum.GET_CON_LONGTIME.v,5000L);
					}
					break;
				case GET_OBD_RESULT:
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					// Any reply other than arg1 1 with a non-null value below 300000 counts as
					// failure and opens GuideFailActivity; both paths set skip and finish the
					// activity.
					boolean success = false;
					if (msg.arg1 == 1) {
						OilTestCarDataVo dataVo = (OilTestCarDataVo)msg.obj;
						if(dataVo != null && dataVo.getLongtime() < 300000L){
							Intent intent = new Intent();
							intent.setClass(mActivity, GuideSuccessActivity.class);
							mActivity.startActivity(intent);
							skip = true;
							success = true;
							mActivity.finish();
						}
					}
					// 如果终端异常.
					if(!success){
						Intent intent = new Intent();
						intent.setClass(mActivity, GuideFailActivity.class);
						mActivity.startActivity(intent);
						skip = true;
						mActivity.finish();
					}				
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
		View v = inflater.inflate(R.layout.fragment_guide_device_insert,
				container, false);
		skip = false;
		btnExitGuide = (Button)v.findViewById(R.id.btn_exit_guide);
		btnFinish = (Button) v.findViewById(R.id.insert_btn_finished);		
		rlShowInterfaceImgs = (RelativeLayout) v.findViewById(R.id.rl_show_interface_imgs);
		tvTip = (TextView)v.findViewById(R.id.tv_tip);
		// 自定义字体
		Typeface tfWarring = Typeface.createFromAsset(getActivity().getAssets(),
				"warring.ttf");
		TextView tvWarringIcon = (TextView) v
				.findViewById(R.id.insert_device_warring);
		tvWarringIcon.setTypeface(tfWarring);
		// 自定义字体
		Typeface tfAwsome = Typeface.createFromAsset(getActivity().getAssets(),
				"iconfont.ttf");
		toggleButton = (ToggleButton) v.findViewById(R.id.insert_tg_button);
		toggleButton.setTypeface(tfAwsome);
		// Starts tagged off, and the IceFlashLight listener receives the toggle's checked changes.
		toggleButton.setTag("off");
		
		toggleButton.setOnCheckedChangeListener(new IceFlashLight(mActivity));
		TextView tvArrowRight = (TextView) v
				.findViewById(R.id.insert_arrow_right);
		tvArrowRight.setTypeface(tfAwsome);
		initEvent();
		
		return v;
	}

	/**
	 * Wires the buttons, then issues the first connection-time query that starts the polling loop;
	 * it relies on handler and mActivity set in onAttach.
	 */
	private void initEvent() {
		// 退出引导
		btnExitGuide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ending the guide also sets skip so any pending delayed message sends no further
				// query.
				mActivity.finish();
				skip = true;
			}
		});
		// Shows the not-inserted tip and a gray, disabled Finish until a passing connection reply
		// enables it.
		tvTip.setText(mActivity.getResources().getString(R.string.guide_not_insert_obd));
		// 默认不可用
		btnFinish.setEnabled(false);
		btnFinish.setTextColor(mActivity.getResources().getColor(R.color.gray));
		// Finish asks for a simple OBD reading whose reply is handled as GET_OBD_RESULT.
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 请求
				OBDInfoService.instance().getSimpleObdInfo("", handler, GHF.GuideInsertFragmentEnum.GET_OBD_RESULT.v, mActivity.getCarInfo().getPid());				
			}
		});
		// 接口图片
		rlShowInterfaceImgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds the interface-image step to the back stack under the tag interface.
				mActivity.switchFragment(GuideInterfaceImgFragment.newInstance(),
						"interface", true);
			}
		});
		// 第一次进入引导时判定连接时长.
		OBDInfoService.instance().getConLongTime(null, handler, GHF.GuideInsertFragmentEnum.GET_CON_LONGTIME_RESULT.v, mActivity.getCarInfo().getPid());
	}
}
