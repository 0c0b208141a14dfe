package ice.lanvivia.drivingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ice.lanvivia.FiristActivity;
import ice.lanvivia.Host;
import ice.lanvivia.R;
import ice.lanvivia.TestServer;
import stub.server.StandInServer;

/**
 * The 约驾 module, part 1: entering it from the launcher's choice (phone or QQ sign-in, the driving
 * profile of a new user) and its home.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingCarTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void noQq() {
		System.clearProperty("stub.qq.openid");
		System.clearProperty("stub.qq.token");
		System.clearProperty("stub.qq.nickname");
	}

	private Host enter() {
		Host host = new Host();
		assertEquals(FiristActivity.class, host.launch(2000).getClass());
		host.swipe(false);
		host.tap("进入约驾");
		assertTrue(host.runUntilTop(AboutDrivingActivity.class, 3000));
		return host;
	}

	private void signInByPhone(Host host, String tel) {
		host.tap("手机号登录");
		assertTrue(host.runUntilTop(LoginActivity.class, 3000));
		host.type(R.id.et_tel, tel);
		host.tap("获取验证码");
		host.run(1000);
		host.type(R.id.et_vcode, server.store().smsCode(tel));
		host.tap("登录");
		assertTrue(host.runUntilTop(CreatInfoActivity.class, 5000));
	}

	@Test
	public void aNewUserSignsInByPhoneFillsTheDrivingProfileAndLandsOnTheHome() {
		Host host = enter();
		signInByPhone(host, "13900220001");
		host.type(R.id.et_nickname, "路上的风");
		host.tap("女");
		host.run(1100);
		host.tap("完成");

		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.run(1500);
		JSONObject user = server.store().find("users", "telphone", "13900220001");
		assertEquals("路上的风", user.getString("uname"));
		assertEquals(1, user.getIntValue("sex"));
		assertEquals(1, user.getIntValue("writeInfo"));
		assertEquals("drivingcar", RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE)
				.getString("comeInSystem", ""));
		assertTrue(host.texts().toString(), host.texts().contains("路上的风"));
	}

	@Test
	public void theProfileWithoutANicknameShowsTheAppsMessage() {
		Host host = enter();
		signInByPhone(host, "13900220002");
		host.tap("完成");

		assertTrue(host.events.toString(), host.events.contains("(toast) 请填写昵称."));
		assertEquals(CreatInfoActivity.class, host.top().getClass());
		assertEquals(0, server.store().find("users", "telphone", "13900220002").getIntValue("writeInfo"));
	}

	@Test
	public void aBoundQqAccountGoesStraightToTheHome() {
		JSONObject user = new JSONObject();
		user.put("userKey", "k13900220003");
		user.put("telphone", "13900220003");
		user.put("uname", "老司机");
		user.put("qqOpenid", "qq-13900220003");
		user.put("writeInfo", 1);
		server.store().add("users", "gid", user);
		System.setProperty("stub.qq.openid", "qq-13900220003");
		System.setProperty("stub.qq.token", "t-13900220003");
		System.setProperty("stub.qq.nickname", "老司机");
		Host host = enter();

		host.tap("QQ登录");
		// QQ's own sign-in screen covers the app and closes again
		Activity about = host.top();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(about);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(about);

		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.run(1500);
		assertEquals("k13900220003", RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE)
				.getString("userKey", ""));
		assertTrue(host.texts().toString(), host.texts().contains("老司机"));
	}

	private JSONObject user(String tel, String name, int sex) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + tel);
		user.put("telphone", tel);
		user.put("uname", name);
		user.put("sex", sex);
		user.put("writeInfo", 1);
		return server.store().add("users", "gid", user);
	}

	private void follow(JSONObject m, JSONObject f) {
		JSONObject row = new JSONObject();
		row.put("muser", m.get("gid"));
		row.put("fuser", f.get("gid"));
		server.store().add("follows", "id", row);
	}

	/** The next start of a user who entered 约驾 before: straight to the module's home. */
	private Host home(JSONObject user) {
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "drivingcar").putString("userKey", user.getString("userKey")).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.run(1000);
		return host;
	}

	/** Taps the list row that says text (a list as a whole says all its rows). */
	private void tapRow(Host host, String text) {
		for (View v : host.targets()) {
			if (host.label(v).equals(text)) {
				host.tap(v);
				return;
			}
		}
		throw new AssertionError("no row saying " + text + " on " + host.texts());
	}

	/** Taps the text in a popup window over the screen (the list rows' option menus). */
	private void tapInPopup(Host host, String text) throws Exception {
		Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field f = wmg.getClass().getDeclaredField("mViews");
		f.setAccessible(true);
		java.util.List<?> views = (java.util.List<?>) f.get(wmg);
		for (int i = views.size() - 1; i >= 0; i--) {
			View v = find((View) views.get(i), text);
			if (v != null) {
				v.performClick();
				host.run(1000);
				return;
			}
		}
		throw new AssertionError("no popup saying " + text);
	}

	private View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theHomeListsWhomIFollowAndMyFansAndTheirMenusUnfollowAndAskFriendship() throws Exception {
		JSONObject me = user("13900220010", "阿甲", 0), followed = user("13900220011", "阿乙", 1), fan = user("13900220012", "阿丙", 0);
		follow(me, followed);
		follow(fan, me);
		Host host = home(me);
		assertTrue(host.texts().toString(), host.texts().contains("阿甲"));

		tapRow(host, "我的关注");
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarConcernActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("阿乙"));
		host.tap("更多");
		tapInPopup(host, "取消关注");
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作成功"));
		assertTrue(server.store().findAll("follows", "muser", me.getString("gid")).isEmpty());

		host.back();
		host.run(1100);
		tapRow(host, "我的粉丝");
		assertTrue(host.runUntilTop(DrivingCarFansActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("阿丙"));
		host.tap("更多");
		tapInPopup(host, "加为好友");
		JSONObject asked = server.store().find("drivingFriends", "muser", me.get("gid"));
		assertEquals(fan.getLongValue("gid"), asked.getLongValue("fuser"));
		assertEquals(0, asked.getIntValue("checked"));
	}

	@Test
	public void theSettingsChangeThePhoneNumberWithAnSmsCodeButNotToTheSameNumber() {
		JSONObject me = user("13900220020", "阿丁", 0);
		Host host = home(me);
		tapRow(host, "设置");
		assertTrue(host.runUntilTop(DrivingCarSettingActivity.class, 3000));
		host.tap("账号与安全");
		assertTrue(host.runUntilTop(DrivingCarAccountActivity.class, 3000));
		host.tap("手机号");
		assertTrue(host.runUntilTop(DrivingCarPhoneActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("13900220020"));
		host.tap("更换手机号");
		assertTrue(host.runUntilTop(DrivingCarPhoneVerifyActivity.class, 3000));

		host.type(R.id.newphone_verify, "13900220020");
		host.type(R.id.et_vcode, "123456");
		host.tap("下一步");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 与原手机号相同."));

		host.type(R.id.newphone_verify, "13900220021");
		host.tap("获取验证码");
		host.run(1000);
		host.type(R.id.et_vcode, server.store().smsCode("13900220021"));
		host.tap("下一步");
		assertTrue(host.runUntilTop(DrivingCarPhoneFinishActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("13900220021"));
		assertEquals("13900220021", server.store().find("users", "gid", me.get("gid")).getString("telphone"));
	}

	@Test
	public void theCarMomoTileOfTheQuwanMainScreenOpensTheModulesOwnPage() throws Exception {
		JSONObject me = user("13900220030", "阿戊", 1);
		me.put("invite", 1);
		JSONObject car = new JSONObject();
		car.put("gid", me.getLongValue("gid"));
		car.put("pid", 220030);
		car.put("carcode", "京A22003");
		car.put("bname", "丰田");
		car.put("sname", "卡罗拉");
		server.store().add("cars", "cid", car);
		me.put("curCid", car.getLongValue("cid"));
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", me.getString("userKey")).commit();
		java.lang.reflect.Field model = ice.lanvivia.app.LanviVia.class.getDeclaredField("MAIN_MODEL");
		model.setAccessible(true);
		Object was = model.get(null);
		model.set(null, "wanqu");
		try {
			Host host = new Host();
			host.launch(1000);
			assertTrue(host.started.toString(), host.runUntilTop(ice.lanvivia.MainQuwanActivity.class, 5000));
			host.run(1500);
			host.tap("车陌陌");
			assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMainActivityNew.class, 3000));
			host.run(1000);
			assertTrue(host.texts().toString(), host.texts().contains("阿戊"));
			assertTrue(host.texts().toString(), host.texts().contains("我的关注"));
		} finally {
			model.set(null, was);
		}
	}
}
