/*
 * Shows the message-prompt settings screen: three switches plus four rows that open other screens.
 * Each switch keeps its state as the string "0" (on) or "1" (off) in its own preferences file,
 * under a key of the same name. onCreate sets up the title layout and runs the base init. initUI
 * reads the three saved strings and sets the switches, and initListener wires the row clicks and
 * the switch handlers. Each handler writes the new state back, then changes the phone's ringer
 * mode or vibrates, using the AudioManager fetched at the end of onCreate.
 */
package ice.lanvivia.drivingcar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.util.SwitchButton;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;

public class DrivingCarMessagePromptActivity extends IceBaseActivity {
	/**
	 * The four clickable rows; each one only starts another screen.
	 */
	private LinearLayout square, message, found, encounter;
	private SwitchButton sb_md,sw_vibrate,sw_newvibrate;
	private AudioManager audioManager;
	/**
	 * Cached copies of the saved switch states, where "0" means on. Each defaults to "0", so on a
	 * first run, with nothing saved, all three switches show on.
	 */
	private String sbMd="0",sbvibrate="0",sbnewvibrate="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_drivingcar_setting_message,
				R.string.driving_car_my_setting_message);
		super.init(this);
		// audioManager is assigned only after init, so only switch handlers that run on later user
		// toggles can use it, not any setup step inside init.
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void initUI() {
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);		
		sb_md=(SwitchButton) findViewById(R.id.sb_md);
		sw_vibrate= (SwitchButton) findViewById(R.id.sw_vibrate);
		sw_newvibrate=(SwitchButton) findViewById(R.id.sw_newvibrate);
		//将信息通知 从本地配置文件中读取        
        SharedPreferences sharedPreferences_sb_md=getSharedPreferences("sb_md", MODE_WORLD_READABLE);
        SharedPreferences sharedPreferences_sw_vibrate=getSharedPreferences("sw_vibrate", MODE_WORLD_READABLE);
        SharedPreferences sharedPreferences_sw_newvibrate=getSharedPreferences("sw_newvibrate", MODE_WORLD_READABLE);
        sbMd=sharedPreferences_sb_md.getString("sb_md", "0");
        sbvibrate=sharedPreferences_sw_vibrate.getString("sw_vibrate", "0");
        sbnewvibrate=sharedPreferences_sw_newvibrate.getString("sw_newvibrate", "0");
		// Any stored value other than "0", for example "1", leaves the switch off.
		if (sbMd.equals("0")) {  
			sb_md.setChecked(true);  
			}else{  
			sb_md.setChecked(false);  
			}  
		//sw_vibrate  震动  配置文件
		if (sbvibrate.equals("0")) {  
			sw_vibrate.setChecked(true);  
			}else{  
			sw_vibrate.setChecked(false);  
			} 
		//sw_newvibrate  有任务信息提示
		if (sbnewvibrate.equals("0")) {  
			sw_newvibrate.setChecked(true);  
			}else{  
			sw_newvibrate.setChecked(false);  
			} 
	}

	@Override
	protected void initListener() {
		// Rows start their target activity with no extras; this screen stays on the back stack
		// underneath.
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarMessagePromptActivity.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});
		found.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarMessagePromptActivity.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});
		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarMessagePromptActivity.this,
						DrivingCarSquareMain.class);
				startActivity(intent);
			}
		});
		encounter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarMessagePromptActivity.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});
		// Saves "0" when on and "1" when off, then sets the ringer: on makes the phone silent, off
		// puts it in vibrate mode. commit writes synchronously, so the value is stored before the
		// ringer changes.
		sb_md.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 			
				 // This is the same file and key that initUI reads, so the next visit shows the
				 // state chosen here.
				 SharedPreferences sharedPreferences_sb_md=getSharedPreferences("sb_md", MODE_WORLD_READABLE);
				 SharedPreferences.Editor editor_sb_md=sharedPreferences_sb_md.edit();					
				if (isChecked) {  // 开
					Toast.makeText(DrivingCarMessagePromptActivity.this,
							"开", 1000).show(); 
					//将信息保存到本地中  配置文件
					editor_sb_md.putString("sb_md", "0");
					editor_sb_md.commit();
					//设置 手机静音
			        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); 
				} else {
					Toast.makeText(DrivingCarMessagePromptActivity.this,
							"关", 1000).show();
					//将信息保存到本地中  配置文件
					editor_sb_md.putString("sb_md", "1");
					editor_sb_md.commit();
					//设置 手机振动模式
			        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
			}
		});
		// Turning this on stores "0" and vibrates once for 100 ms. Turning it off stores "1" and
		// cancels any vibration still running.
		sw_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 				
				SharedPreferences sharedPreferences_sw_vibrate=getSharedPreferences("sw_vibrate", MODE_WORLD_READABLE);
				 SharedPreferences.Editor editor_sw_vibrate=sharedPreferences_sw_vibrate.edit();				
				if (isChecked) {  //开
					Toast.makeText(DrivingCarMessagePromptActivity.this,
							"开", 1000).show();
					//将信息保存到本地中  配置文件
					editor_sw_vibrate.putString("sw_vibrate", "0");
					editor_sw_vibrate.commit();
					//开启震动
                 Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);  
                 vib .vibrate(100);  
	 
				} else {
					Toast.makeText(DrivingCarMessagePromptActivity.this,
							"关", 1000).show();
					//将信息保存到本地中  配置文件
					editor_sw_vibrate.putString("sw_vibrate", "1");
					editor_sw_vibrate.commit();
					// 关闭震动
                  Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);  
                  vib.cancel();  
                  
				
				}
			}
		});
		// Sets the same ringer modes as sb_md but stores its state in its own file. The ringer
		// mode the phone ends up in is the one from whichever of the two switches was toggled
		// last.
		sw_newvibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 	
				SharedPreferences sharedPreferences_sw_newvibrate=getSharedPreferences("sw_newvibrate", MODE_WORLD_READABLE);
				 SharedPreferences.Editor editor_sw_newvibrate=sharedPreferences_sw_newvibrate.edit();				
				if (isChecked) {   //开
					Toast.makeText(DrivingCarMessagePromptActivity.this,
							"开", 1000).show(); 
					//将信息保存到本地中  配置文件
					editor_sw_newvibrate.putString("sw_newvibrate", "0");
					editor_sw_newvibrate.commit();
					//设置 手机静音
			        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); 
				} else {
					Toast.makeText(DrivingCarMessagePromptActivity.this,
							"关", 1000).show();
					//将信息保存到本地中  配置文件
					editor_sw_newvibrate.putString("sw_newvibrate", "1");
					editor_sw_newvibrate.commit();
					//设置 手机振动模式
			        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);					
				}
			}
		});	
	}
}
