/*
 * Shows six push-reminder toggles, loads the user's current reminder settings, and sends a change
 * request each time a toggle flips. onCreate binds and labels the toggles, builds the handler,
 * then asks UserService for the settings; the result comes back to the handler, which sets every
 * toggle and only then attaches the shared listener. The listener records which toggle changed and
 * its new state in the fields type, state and remindText, then calls changeMsgRemind. When that
 * result arrives, the handler reads state and remindText again to build the success message.
 */
package ice.lanvivia;

import android.os.Bundle;
import android.os.Message;
import android.widget.CompoundButton;

import com.tencent.stat.StatService;

import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.IceToggleButton;
import ice.lanvivia.myvo.MsgTipStateVo;
import ice.lanvivia.view.IceMsg;

/**
 * 消息推送的设置界面
 */
public class PushSettingActivity extends IceBaseActivity{
	/**
	 * Receives the results of both UserService calls; msg.what, mapped through
	 * GHF.PushSettingEnum, tells them apart.
	 */
	private IceHandler handler;
	private IceLoadingDialog dialog;
	private IceToggleButton itbFault;//故障报警开关
	private IceToggleButton itbDrivingHabits;//驾驶习惯开关
	private IceToggleButton itbFatigueDriving;//疲劳驾驶开关
	private IceToggleButton itbPowerSystem;//电源系统开关
	private IceToggleButton itbVibrationAlarm;//震动报警开关
	private IceToggleButton itbOverspeedAlarm;//超速开关
	private UserService uSer = UserService.instance();
	/**
	 * Written only by the listener; if the changed button matches none of the six toggles, the
	 * previous value is sent again.
	 */
	private int type = -1;//开关类型,1故障报警开关,2驾驶习惯开关,3疲劳驾驶开关，4电源系统开关,5震动报警开关,6超速开关
	/**
	 * Set from isChecked in the listener and read again by the handler when the change result
	 * arrives.
	 */
	private int state = -1;//开关状态,-1为关闭，1为开启
	/**
	 * Label of the last toggle changed; it prefixes the result message, e.g. "超速报警" + "开启" + "成功"
	 * when the overspeed toggle is switched on.
	 */
	private String remindText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_push_setting, "消息提醒");
		StatService.trackCustomEvent(this, "open_page",
				this.getClass().getSimpleName());
		// Runs before the handler exists, so the toggle fields are set by the time any result is
		// handled.
		initUI();
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog){
			@SuppressWarnings("incomplete-switch")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the two result constants are handled; any other value falls through the
				// switch without effect.
				switch(GHF.PushSettingEnum.valueOf(msg.what)){
					case QUERY_USER_SETTING_RESULT://查询用户的推送设置结果
						// arg1 == 1 marks success; any other value shows the network-retry message
						// and leaves the toggles untouched.
						if(msg.arg1==1){
							MsgTipStateVo vo = (MsgTipStateVo)msg.obj;
							if(vo!=null){
								itbFault.setCheched(vo.isFault());
								itbDrivingHabits.setCheched(vo.isDriving());
								itbFatigueDriving.setCheched(vo.isFdriving());
								itbPowerSystem.setCheched(vo.isPower());
								itbVibrationAlarm.setCheched(vo.isShock());
								itbOverspeedAlarm.setCheched(vo.isOverspeed());
								// The listener is attached only after the states above are
								// applied, so restoring them sends no change requests. If the
								// query fails or vo is null, the toggles never get a listener.
								initListener();
							}
						}else{
							IceMsg.showMsg(PushSettingActivity.this, "亲,您的网络不给力,请重试.");
						}
						break;
					case CHANGE_MSG_REMIND_STATE_RESULT://修改推送状态的结果
						if(msg.arg1==1){
							IceMsg.showMsg(PushSettingActivity.this, new StringBuilder(String.valueOf(remindText)).append(state==1?"开启":"关闭").append("成功").toString());
						}else{
							IceMsg.showMsg(PushSettingActivity.this, "亲,您的网络不给力,请重试.");
						}
						break;
				}
					
			}
		};
		// The reply is posted to handler with what = QUERY_USER_SETTING_RESULT.v.
		uSer.queryUserSetting(null, handler, GHF.PushSettingEnum.QUERY_USER_SETTING_RESULT.v);
		
	}
	@Override
	protected void initUI() {
		itbFault = (IceToggleButton) findViewById(R.id.itb_fault);
		itbFault.setText("故障报警");
		itbDrivingHabits = (IceToggleButton) findViewById(R.id.itb_driving_habits);
		itbDrivingHabits.setText("驾驶习惯提醒");
		itbFatigueDriving = (IceToggleButton) findViewById(R.id.itb_fatigue_driving);
		itbFatigueDriving.setText("疲劳驾驶提醒");
		itbPowerSystem = (IceToggleButton) findViewById(R.id.itb_power_system);
		itbPowerSystem.setText("电源系统提醒");
		itbVibrationAlarm = (IceToggleButton) findViewById(R.id.itb_vibration_alarm);
		itbVibrationAlarm.setText("震动报警提醒");
		itbOverspeedAlarm = (IceToggleButton) findViewById(R.id.itb_overspeed_alarm);
		itbOverspeedAlarm.setText("超速报警");
	}
	@Override
	protected void initListener() {
		// One listener serves all six toggles; it finds the source by comparing buttonView with
		// each toggle's getButton().
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					state=1;
				}else{
					state=-1;
				}
				if(buttonView.equals(itbFault.getButton())){
					remindText = itbFault.getText();
					type = 1;
				}else if(buttonView.equals(itbDrivingHabits.getButton())){
					type = 2;
					remindText = itbDrivingHabits.getText();
				}else if(buttonView.equals(itbFatigueDriving.getButton())){
					type = 3;
					remindText = itbFatigueDriving.getText();
				}else if(buttonView.equals(itbPowerSystem.getButton())){
					type = 4;
					remindText = itbPowerSystem.getText();
				}else if(buttonView.equals(itbVibrationAlarm.getButton())){
					type = 5;
					remindText = itbVibrationAlarm.getText();
				}else if(buttonView.equals(itbOverspeedAlarm.getButton())){
					type = 6;
					remindText = itbOverspeedAlarm.getText();
				}
				// Sends the toggle code and -1/1 state; the reply arrives as
				// CHANGE_MSG_REMIND_STATE_RESULT.
				uSer.changeMsgRemind(null, handler, GHF.PushSettingEnum.CHANGE_MSG_REMIND_STATE_RESULT.v, type, state);
				
			}
			
		};
		itbFault.setOnCheckedChangeListener(listener);
		itbDrivingHabits.setOnCheckedChangeListener(listener);
		itbFatigueDriving.setOnCheckedChangeListener(listener);
		itbPowerSystem.setOnCheckedChangeListener(listener);
		itbVibrationAlarm.setOnCheckedChangeListener(listener);
		itbOverspeedAlarm.setOnCheckedChangeListener(listener);
	}
}
