/*
 * Lets the user set who may find them (everyone, friends only, or nobody) and whether phone
 * location is used. The two visibility switches are linked: turning on "everyone" also turns on
 * "friends", and turning off "friends" also turns off "everyone". Each change records a code in
 * finded and sends UPDATE_PRIVACY, which calls LoginService.privacy with that code. The location
 * switch only saves a flag in SharedPreferences.
 */
package ice.lanvivia.drivingcar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.widget.CompoundButton;

import com.baidu.location.LocationClient;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.fragment.EncounterFragment;
import ice.lanvivia.drivingcar.util.SwitchButton;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.view.IceMsg;

/**
 * 隐私设置
 */
public class DrivingCarPrivacyActivity extends IceBaseActivity {

	private IceHandler handler;
	private LoginService loginService = LoginService.instance();
	private SwitchButton sbAllLook;//所有人
	private SwitchButton sbFriendLook;//朋友
	private SwitchButton delocClient;
	/**
	 * Visibility code sent to the server: 1 means everyone, 2 means friends only, 0 means nobody.
	 */
	private int finded;
	private IceLoadingDialog dialog;
	/**
	 * Stored location flag: "1" means location is off, and "0" (the default) means it is on.
	 */
	private String telpostion ="0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(DrivingCarPrivacyActivity.this,R.layout.activity_drivingcar_setting_privacy, R.string.driving_car_my_setting_privacy);
		super.init(this);
		
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(DrivingCarPrivacyActivity.this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.DrivPrivacyEnum.valueOf(msg.what)) {
				case UPDATE_PRIVACY:
					// Reads finded when the message is handled, not when it was sent, so several
					// queued updates all send the latest value.
					loginService.privacy("正在操作,请稍候...", handler,
							GHF.DrivPrivacyEnum.UPDATE_PRIVACY_RESULT.v, finded);
					break;
				case UPDATE_PRIVACY_RESULT:
					dialog.dismiss();
					if(msg.arg1==1){
						IceMsg.showMsg(DrivingCarPrivacyActivity.this, "操作成功.");
						// Updates the cached user so the switches show the new state the next time
						// the screen opens; on failure the switches are left as the user set them.
						LanviVia.getUserVo().setFinded(finded);
						
					}else{
						IceMsg.showMsg(DrivingCarPrivacyActivity.this, "操作失败.");
					}
					break;
					default:
						break;
				}
			}
		};
	}

	@Override
	protected void initUI() {
		sbAllLook = (SwitchButton) findViewById(R.id.sb_all_look);
		sbFriendLook = (SwitchButton) findViewById(R.id.sb_friend_look);
		delocClient =(SwitchButton) findViewById(R.id.delocClient);
		SharedPreferences settings = getSharedPreferences("GK.PHONE_POSITION",
					MODE_WORLD_READABLE);
		telpostion = settings.getString("GK.PHONE_POSITION", "0");
		// Only "1" turns the switch off, so a missing or unknown value shows location as on.
		if(telpostion.equals("1"))
		{
			delocClient.setChecked(false);
		}
		else
		{
			delocClient.setChecked(true);
		}
		
		// Testers skip loading the saved visibility, so finded stays 0 and both switches keep
		// their layout state.
		if (!LanviVia.IS_TESTER) {
			finded = LanviVia.getUserVo().getFinded();
			if(finded == 1){
				sbAllLook.setChecked(true);
				sbFriendLook.setChecked(true);
				
			}else{
				sbAllLook.setChecked(false);
				// Any finded value other than 1 or 2 shows both switches off.
				if(finded ==2){
					sbFriendLook.setChecked(true);
				}else{
					sbFriendLook.setChecked(false);
				}
			}
		}
	}

	@Override
	protected void initListener() {
		delocClient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch off writes "1" to the flag; turning it on writes "0".
				if(isChecked == false)
				{
					EncounterFragment encounterFrag=new EncounterFragment();
					LocationClient mLocClient = encounterFrag.mLocClient;
					mLocClient = new LocationClient(DrivingCarPrivacyActivity.this);
					mLocClient.stop();
					SharedPreferences settings = getSharedPreferences("GK.PHONE_POSITION",
							MODE_WORLD_READABLE);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putString("GK.PHONE_POSITION","1");
			        // 提交修改的内容
			        editor.commit();
					
				}
				else
				{
					SharedPreferences settings = getSharedPreferences("GK.PHONE_POSITION",
						MODE_WORLD_READABLE);            
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("GK.PHONE_POSITION","0");
				// 提交修改的内容
				editor.commit();
					
				}
			}
			
		});
		
		sbAllLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// "Everyone" implies "friends", so both switches move together here.
				if (isChecked) {
					sbFriendLook.setChecked(true);
					finded= 1;
				} else {
					finded= 0;
					sbFriendLook.setChecked(false);
				}
				handler.sendEmptyMessage(GHF.DrivPrivacyEnum.UPDATE_PRIVACY.v);
			}
		});

		sbFriendLook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					finded=2;
				} else {
					// Without friends, "everyone" cannot stay on, so it is cleared as well.
					finded=0;
					sbAllLook.setChecked(false);
				}
				handler.sendEmptyMessage(GHF.DrivPrivacyEnum.UPDATE_PRIVACY.v);
			}
		});

	}

}
