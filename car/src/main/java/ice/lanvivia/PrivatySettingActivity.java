/*
 * Shows each bound car with a switch for its location service and sends each flip of a switch to
 * CarService. The reply arrives as CHANGE_STATE_RESULT. An arg1 of 1 means success, a negative
 * arg1 names a blocking reason and flips the switch back, and any other value is treated as a
 * network failure. In every outcome the reload flag is raised and the progress dialog closes. The
 * car list is built only when the bound cars are non-null.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.OnChangedListener;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.view.SlipButton;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.view.IceMsg;

import java.util.List;

public class PrivatySettingActivity extends IceBaseActivity {

	private ListView lvCars;
	private BaseAdapter adapterCars;
	private TextView tvTip;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_car_manager, R.string.setting_privacy);
		// 加载对话框
		dialog = new IceLoadingDialog(this);
		// 处理器
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PrivatySettingEnum.valueOf(msg.what)) {
				case CHANGE_STATE_RESULT:
					// RELOAD is set before the outcome is checked, so a failed request also marks
					// data for reload.
					LanviVia.RELOAD=true;
					if (msg.arg1 == 1) {
						// arg2 carries the requested state: 2 means the service was turned on, and
						// any other value means it was turned off.
						Toast.makeText(PrivatySettingActivity.this, "定位服务"+ ((msg.arg2 == 2 ? "开启成功,终端将打开GPS模块,实时保存位置信息,您有透露行踪的风险." : "关闭成功,终端将关闭GPS模块,将不上传任何位置信息.")), Toast.LENGTH_LONG).show();
					}else if(msg.arg1 < 0){
						// msg.obj is the SlipButton that was sent with the request, and it is set
						// back opposite to the requested state. For example, a refused request for
						// 2 unchecks the switch again.
						SlipButton sb=(SlipButton) msg.obj;
						if(msg.arg2==2){
							sb.setChecked(false);
						}
						else{
							sb.setChecked(true);
						}
						String tipText="";
						// Codes -5 to -2 each have a message; -1 or any other negative code leaves
						// tipText empty, so the switch reverts without a notice.
						switch (msg.arg1) {
						case -5:
							tipText = "您有碰撞报警,请五分钟后操作.";
							break;
						case -4:
							tipText = "您有未完成车队出行,请先完成或退出组队.";
							break;
						case -3:
							tipText = "您有未完成未完成来找我,请先完成或取消来找我.";
							break;
						case -2:
							tipText = "您有未完成路书,请先完成或删除未完成路书.";
							break;
						default:
							break;
						}
						if (!"".equals(tipText)) {
							IceMsg.showMsg(PrivatySettingActivity.this, tipText);
						}
					}
					else{
						Toast.makeText(PrivatySettingActivity.this, "亲,您的网络不给力,请重试.", Toast.LENGTH_LONG).show();

					}
					// 关闭进度旋转框
					PrivatySettingActivity.this.dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		// 添加一个Activity到Activity控制器
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		lvCars = (ListView) this.findViewById(R.id.lv_cars);
		tvTip=(TextView) findViewById(R.id.tv_tip);
		tvTip.setVisibility(View.VISIBLE);
		tvTip.setText("关闭定位服务，终端将只上传OBD数据，不上传任何位置信息。");
	}

	@Override
	protected void initListener() {
		if (LanviVia.getMyBindCars() != null) {
			adapterCars = new BaseAdapter() {
				// 车辆值对象
				private CarBaseInfoVo vo;
				private LayoutInflater inflater = LayoutInflater.from(PrivatySettingActivity.this);

				// 绑定车辆
				private List<CarBaseInfoVo> carsList = LanviVia.getMyBindCars();

				@Override
				public int getCount() {
					return carsList == null ? 0 : carsList.size();
				}

				@Override
				public Object getItem(int position) {
					return carsList == null ? null : carsList.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View view, ViewGroup parent) {
					// vo is an adapter field that each getView call overwrites, but the listener
					// gets its own reference, so later rows do not change it.
					vo = carsList.get(position);
					// A new row is inflated on every call and the recycled view is ignored.
					view = inflater.inflate(R.layout.setting_custom, null);
					TextView cartitle = (TextView) view.findViewById(R.id.cartitle);
					final SlipButton mSlipButton = (SlipButton) view.findViewById(R.id.on);

					cartitle.setText(vo.getCarName());

					TextView title = (TextView) view.findViewById(R.id.shared_car);
					title.setText(getResources().getString(R.string.setting_privacy));
					mSlipButton.SetOnChangedListener(new ChangedCheckListener(vo, position, mSlipButton));
					// State 2 maps to checked and any other state to unchecked, matching the 2/1
					// values that OnChanged sends.
					if (vo.getState() == 2) {
						mSlipButton.setChecked(true);
					} else {
						mSlipButton.setChecked(false);
					}
					return view;
				}
			};
			lvCars.setAdapter(adapterCars);
		}
	}

	/**
	 * Ties one row's car, list position and switch together, so a toggle is sent for the right car
	 * and the switch can be passed back in the reply.
	 */
	private class ChangedCheckListener implements OnChangedListener {
		private CarBaseInfoVo vo;
		private int position;
		private SlipButton view;

		public ChangedCheckListener(CarBaseInfoVo vo, int position, SlipButton mSlipButton) {
			this.vo = vo;
			this.position = position;
			this.view = mSlipButton;
		}

		@Override
		public void OnChanged(boolean CheckState) {

			// A checked switch is sent as 2 and an unchecked one as 1. The car at the same
			// position in USER_BIND_CARS and the switch itself are sent too, so the handler can
			// revert the switch.
			CarService.instance().changePrivatyState("改变定位服务开关中,请稍候...", handler, GHF.PrivatySettingEnum.CHANGE_STATE_RESULT.v,
					vo.getCid(), CheckState ? 2 : 1, LanviVia.USER_BIND_CARS.get(position), view);
		}
	}
}
