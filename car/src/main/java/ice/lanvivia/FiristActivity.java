/*
 * Launch screen that decides whether to open the driving-appointment app or lanvivia. It reads the
 * saved "comeInSystem" choice and "userKey" from the "lanviviaUserInfo" preferences. When both are
 * present, it fetches the user info through the handler and opens the matching main screen.
 * Otherwise it shows a three-page swipe view, and the current page sets the entry button. The
 * button's comeIn callback saves the choice and opens that app's next screen, and pressing back
 * twice within two seconds exits the application.
 */
package ice.lanvivia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.drivingcar.AboutDrivingActivity;
import ice.lanvivia.drivingcar.DrivingCarMainActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.MultiViewGroup4First;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面,选择进入约驾或卡娜娜
 * 
 */
public class FiristActivity extends FragmentActivity {
	/**
	 * Set in onCreate to the most recently created instance and returned by getObj. The handler
	 * below is static too.
	 */
	private static FiristActivity instance;

	public static FiristActivity getObj() {
		return instance;
	}

	public static IceHandler handler;
	private TextView tvComeIn;
	private Animation animImg;
	private SharedPreferences sp;
	private String system;
	private MultiViewGroup4First mvgLoad;
	private IceLoadingDialog dialog;
	private String userkey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firist);
		instance = FiristActivity.this;
		sp = getSharedPreferences("lanviviaUserInfo",
				Context.MODE_PRIVATE);
		tvComeIn = (TextView) findViewById(R.id.tv_come_in);
		animImg = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animImg.setDuration(2000);
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.FiristEnum.valueOf(msg.what)) {
				case GET_USER_INFO:
					// Polls every 500 ms until LanviVia.hasKey() is true, and only then requests
					// the user info.
					if (LanviVia.hasKey()) {
						UserService.instance().getUserInfo("正在获取用户信息,请稍候...",
								handler,
								GHF.FiristEnum.GET_USER_INFO_RESULT.v, userkey);
					} else {
						handler.sendEmptyMessageDelayed(
								GHF.FiristEnum.GET_USER_INFO.v, 500);
					}
					break;
				case GET_USER_INFO_RESULT:
					dialog.dismiss();
					// Only a successful result (arg1 == 1) moves on. On failure the dialog is
					// dismissed and this screen stays open.
					if (msg.arg1 == 1) {
						UserVo user = (UserVo) msg.obj;
						LanviVia.setUser(user);
						// Stores the user and calls XGRegister with the saved key before the next
						// screen is chosen.
						LanviVia.instance().XGRegister(FiristActivity.this,
								userkey);
						// "drivingcar" opens DrivingCarMainActivity. Any other saved value,
						// including "lanvivia", opens the class named by
						// LanviVia.getMainClassName().
						if ("drivingcar".equals(system)) {
							Intent drivingIntent = new Intent();
							drivingIntent.setClass(FiristActivity.this,
									DrivingCarMainActivity.class);
							startActivity(drivingIntent);
							dialog.finish();
							finish();
						} else {
							Intent lanviviaIntent = new Intent();
							lanviviaIntent.setClassName(FiristActivity.this,
									LanviVia.getMainClassName());
							startActivity(lanviviaIntent);
							dialog.finish();
							finish();
						}
					}
					break;
				default:
					break;
				}
			}
		};

		system = sp.getString("comeInSystem", "");
		userkey = sp.getString("userKey", "");
		// A missing choice or a missing user key sends the user to the picker. Only when both are
		// non-empty is the user info requested.
		if (system == null || system.length() <= 0 || userkey == null
				|| userkey.length() <= 0) {
			mvgLoad = (MultiViewGroup4First) findViewById(R.id.mvg_load);
			mvgLoad.setVisibility(View.VISIBLE);
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// The screen height and width are passed to the swipe view before init so it can size
			// the three pages.
			mvgLoad.setScrrenHeight(metric.heightPixels);
			mvgLoad.setHandler(new IceHandler(this) {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// arg1 0 matches the first image, so the driving button is shown. arg1 equal
					// to arg2 shows the lanvivia button. Any other value hides it.
					if (msg.arg1 == 0) {
						tvComeIn.setVisibility(View.VISIBLE);
						tvComeIn.setBackgroundResource(R.drawable.first_driving_btn);
						tvComeIn.setText("进入约驾");
					} else if (msg.arg1 == msg.arg2) {
						tvComeIn.setVisibility(View.VISIBLE);
						tvComeIn.setBackgroundResource(R.drawable.first_lanvivia_btn);
						tvComeIn.setText("进入卡娜娜");
					} else if (msg.arg1 == -1) {
						tvComeIn.setVisibility(View.GONE);
					} else {
						tvComeIn.setVisibility(View.GONE);
					}
				}

			});
			// 添加图片
			List<Integer> list = new ArrayList<Integer>();
			// Order matters: index 0 is driving, 1 is the middle page and 2 is lanvivia.
			list.add(Integer.valueOf(R.drawable.first_driving));
			list.add(Integer.valueOf(R.drawable.first));
			list.add(Integer.valueOf(R.drawable.first_lanvivia));
			mvgLoad.init(list, metric.widthPixels);
			// The swipe view starts on index 1, the middle page.
			mvgLoad.scrollTo(1,
					getWindow().getWindowManager().getDefaultDisplay()
							.getWidth(), getWindow().getWindowManager()
							.getDefaultDisplay().getHeight());
		} else {
			handler.sendEmptyMessage(GHF.FiristEnum.GET_USER_INFO.v);
		}
		SysApplication.getInstance().add(this);
	}

	/**
	 * Bound to the entry button, whose current label picks the branch. Any non-empty label other
	 * than 进入约驾 counts as the lanvivia entry. The choice is written with commit, which saves it
	 * before the next screen opens. On the next launch the picker is skipped if a user key is also
	 * stored.
	 */
	public void comeIn(View v) {
		String text = ((TextView) v).getText().toString();
		if (text != null && text.length() > 0) {
			SharedPreferences.Editor edit = sp.edit();
			Intent intent = new Intent();
			if ("进入约驾".equals(text)) {
				// 进入约驾标识
				edit.putString("comeInSystem", "drivingcar");
				edit.commit();
				intent.setClass(this, AboutDrivingActivity.class);
				startActivity(intent);
			} else {
				// 进入卡娜娜标识
				edit.putString("comeInSystem", "lanvivia");
				edit.commit();
				intent.setClass(this, SplashActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long offsetTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press 1500 ms after the hint gives 1500, which is not over 2000, so the
			// app exits. A press 2500 ms later shows the hint again and resets offsetTime.
			if (System.currentTimeMillis() - offsetTime > 2000) {
				Toast.makeText(FiristActivity.this, "再按一次退出",
						Toast.LENGTH_SHORT).show();
				offsetTime = System.currentTimeMillis();
				return true;
			}
			// After exit, the key event still passes on to super.onKeyDown.
			SysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
