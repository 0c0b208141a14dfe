/*
 * Follows the car app's start as a user meets it, with the test server started once for the class
 * and read through its store. The first-run test goes from the launcher through the guide, the
 * splash screen and the SMS login to the profile form and then the main screen. A second test
 * shows that a wrong SMS code keeps the user on the login screen with no key saved. The last test
 * seeds a user, a car and a car state along with a saved key, and checks that the next start goes
 * straight to the main screen.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.server.StandInServer;

/**
 * The car app's start, as a user goes through it: the launcher, the splash screen, the phone login
 * with the SMS code the server issued, the profile form of a new user, the main screen; and the
 * next start with the saved user key.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/**
	 * An empty string means no key has been saved.
	 */
	private String savedUserKey() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE)
				.getString("userKey", "");
	}

	@Test
	public void firstStartLogsInByPhoneAndLandsOnTheMainScreen() {
		Host host = new Host();
		// launch returns the first activity, which on a fresh start is FiristActivity.
		assertEquals(FiristActivity.class, host.launch(2000).getClass());
		host.swipe(true);
		host.tap("进入卡娜娜");
		assertTrue(host.runUntilTop(SplashActivity.class, 3000));
		host.tap("会员登录");
		assertTrue(host.runUntilTop(LoginActivity.class, 3000));
		host.type(R.id.et_tel, "13900000001");
		host.tap("获取验证码");
		host.run(1000);
		host.type(R.id.et_vcode, server.store().smsCode("13900000001"));
		host.tap("登录");
		assertTrue(host.runUntilTop(CreatDataActivity.class, 5000));
		host.tap("完成");
		// The run gives the form time to send the profile and open the main screen.
		host.run(3000);

		assertTrue(host.started.toString(), host.started.contains(MainActivityActivity.class.getName()));
		JSONObject user = server.store().find("users", "telphone", "13900000001");
		assertEquals(user.getString("userKey"), savedUserKey());
		// Completing the profile leaves the user row with writeInfo = 1 and the server's key saved
		// on the phone.
		assertEquals(1, user.getIntValue("writeInfo"));
	}

	@Test
	public void aWrongSmsCodeShowsTheAppsMessage() {
		Host host = new Host();
		host.launch(2000);
		host.swipe(true);
		host.tap("进入卡娜娜");
		host.runUntilTop(SplashActivity.class, 3000);
		host.tap("会员登录");
		host.runUntilTop(LoginActivity.class, 3000);
		host.type(R.id.et_tel, "13900000002");
		host.tap("获取验证码");
		host.run(1000);
		String code = server.store().smsCode("13900000002");
		// The typed code always differs from the issued one: if the server issued 000000 the test
		// types 111111, and otherwise it types 000000.
		host.type(R.id.et_vcode, code.equals("000000") ? "111111" : "000000");
		host.tap("登录");
		host.run(1000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 验证码错误."));
		assertEquals(LoginActivity.class, host.top().getClass());
		// Nothing is saved after a failed code.
		assertEquals("", savedUserKey());
	}

	@Test
	public void theNextStartWithTheSavedKeyGoesStraightToTheMainScreen() {
		JSONObject user = new JSONObject();
		user.put("userKey", "k13900000003");
		user.put("telphone", "13900000003");
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", 9003);
		car.put("carcode", "京A90003");
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		car.put("mname", "1.6L 自动");
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		JSONObject state = new JSONObject();
		// The state row matches the car through pid 9003.
		state.put("pid", 9003);
		state.put("obdState", 2);
		state.put("parkingTime", 3600);
		server.store().add("carStates", null, state);
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k13900000003").commit();

		Host host = new Host();
		host.launch(1000);

		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(3000);
		// Only these two activities start, in this order, so the splash and login screens are
		// skipped.
		assertEquals(Arrays.asList(FiristActivity.class.getName(), MainActivityActivity.class.getName()), host.started);
		// The main screen joins the brand and series of the car as "大众·朗逸" and shows "熄火" for this
		// state.
		assertTrue(host.texts().toString(), host.texts().contains("大众·朗逸"));
		assertTrue(host.texts().toString(), host.texts().contains("熄火"));
	}
}
