/*
 * Lists the user's bound cars, each with a slip switch that turns car sharing on or off. Toggling
 * a switch writes the new shared value into that row's car object and sends it to
 * UserService.changeShared. The result comes back to the handler as CHANGED_RESULT, which shows a
 * success or retry message and dismisses the loading dialog. A shared value of 1 means shared and
 * 2 means not shared.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.OnChangedListener;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.view.SlipButton;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.view.IceMsg;

public class ShareSettingActivity extends IceBaseActivity {

	private LayoutInflater inflater;
	private ListView lvCars;
	private IceBaseAdapter adapter;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private TextView tvTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Reuses the car manager layout; initUI turns on its tip text for this screen.
		new IceTitleManager(this, R.layout.activity_car_manager, R.string.setting_share);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				GHF.ShareSettingEnum se = GHF.ShareSettingEnum.valueOf(msg.what);
				switch (se) {
				// The message wording reads vo.getShared(), which the listener has already set to
				// the requested state.
				case CHANGED_RESULT:
					CarBaseInfoVo vo = (CarBaseInfoVo) msg.obj;
					if (msg.arg1 > 0) {
						IceMsg.showMsg(ShareSettingActivity.this, (vo.getShared() == 1 ? "您的爱车分享" : "取消爱车分享") + "成功!");
					} else {
						IceMsg.showMsg(ShareSettingActivity.this, "亲,您的网络不给力,请重试.");
					}
					ShareSettingActivity.this.dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		lvCars = (ListView) findViewById(R.id.lv_cars);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		tvTip.setVisibility(View.VISIBLE);
		tvTip.setText("开启分享功能，把您的爱车分享至车友圈，与车友PK，彰显爱车魅力！");
	}

	@Override
	protected void initListener() {
		// With no bound-car list the ListView gets no adapter.
		if (LanviVia.getMyBindCars() != null) {
			adapter = new IceBaseAdapter(LanviVia.getMyBindCars()) {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					View itemView = null;
					if (!super.isEmpty()) {
						final CarBaseInfoVo vo = (CarBaseInfoVo) getItem(position);
						itemView = ShareSettingActivity.this.inflater.inflate(R.layout.setting_custom, null);
						TextView tvTitle = (TextView) itemView.findViewById(R.id.cartitle);
						tvTitle.setText(vo.getCarName());
						SlipButton mSlipButton = (SlipButton) itemView.findViewById(R.id.on);
						mSlipButton.setTag(vo);
						mSlipButton.SetOnChangedListener(new ChangedCheckListener(vo));
						// Only shared == 1 shows as on; any other value shows off.
						if (vo.getShared() == 1) {
							mSlipButton.setChecked(true);
						} else {
							mSlipButton.setChecked(false);
						}
					} else {
						itemView = ShareSettingActivity.this.inflater.inflate(R.layout.layout_list_empty_item, null);
					}
					return itemView;
				}
			};

			lvCars.setAdapter(adapter);
		}
	}

	/**
	 * 改变爱车分享状态
	 */
	private class ChangedCheckListener implements OnChangedListener {

		/**
		 * Car object this row controls; its shared value is changed in place before each request.
		 */
		private CarBaseInfoVo vo;

		public ChangedCheckListener(CarBaseInfoVo vo) {
			this.vo = vo;
		}

		@Override
		public void OnChanged(boolean CheckState) {
			// Maps the switch to the shared code: on gives 1, off gives 2, matching the check in
			// getView.
			vo.setShared(CheckState ? 1 : 2);
			UserService.instance().changeShared("改变分享状态中,请稍候...", handler, GHF.ShareSettingEnum.CHANGED_RESULT.v, vo);
		}
	}
}
