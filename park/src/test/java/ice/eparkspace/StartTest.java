package ice.eparkspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ice.eparkspace.app.EPS;
import stub.server.StandInServer;

/**
 * The start (EPS, LoadActivity with its key 000 and intro pages, MainActivity with the map) and the
 * phone login (LoginActivity: 001, 002; MainActivity then 003), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static StandInServer server;
	private Host host;

	@BeforeClass
	public static void server() throws Exception {
		server = TestServer.start();
		// the phone's position: by the Forbidden City, 350 m and 650 m from two smart car parks of the data file
		System.setProperty("stub.location.lat", "39.915");
		System.setProperty("stub.location.lng", "116.404");
		System.setProperty("stub.location.addr", "北京市东城区南池子大街");
		System.setProperty("stub.location.city", "北京市");
	}

	/** A new process: the app's static state starts empty (the preferences stay, as a phone keeps them). */
	@Before
	public void newProcess() {
		EPS.user = null;
		EPS.desKey = null;
		EPS.curLocation = null;
		EPS.queryUsering = false;
		EPS.userUpdate = false;
		host = new Host();
	}

	@Test
	public void startAndLogInWithTheSmsCode() {
		toMain();
		final MapView map = (MapView) host.top().findViewById(R.id.bmapView);
		assertTrue(host.runUntil(() -> map.getMap().getMarkers().size() == 2 && text(R.id.loc_addr).startsWith("北京市东城区")));

		host.tap("菜单");
		host.run(500);
		host.tap("未登录,点击登录");
		assertTrue(host.runUntilTop(LoginActivity.class));
		String phone = "13800000001";
		logIn(phone, null);
		assertTrue(host.runUntilTop(MainActivity.class));
		waitForUserName(phone);
		assertEquals(server.store().find("park_users", "mobilePhone", phone).getString("userKey"), savedKey());
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		EPS.getDesKey();
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		logIn("13800000002", "wrong");
		assertTrue(host.runUntil(() -> "验证码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast())));
		host.run(1000);
		assertTrue(host.top() instanceof LoginActivity);
		assertNull(EPS.user);
		assertNull(savedKey());
	}

	@Test
	public void aSecondStartIsLoggedIn() {
		String phone = "13800000003";
		EPS.getDesKey();
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		logIn(phone, null);
		assertTrue(host.runUntil(() -> host.top() == null));

		newProcess();
		toMain();
		waitForUserName(phone);
	}

	@Test
	public void withoutTheServerTheReconnectButtonTriesAgain() throws Exception {
		TestServer.stop();
		host.launch(500);
		assertTrue(host.runUntil(() -> host.top().findViewById(R.id.btn_reconnet).isShown()));
		assertEquals("网络异常,无法连接服务器！", ShadowToast.getTextOfLatestToast());
		assertFalse(EPS.hasKey());
		server = TestServer.start();
		host.tap("重新连接");
		assertTrue(host.runUntil(() -> EPS.hasKey()));
		host.run(200);
		assertFalse(host.top().findViewById(R.id.btn_reconnet).isShown());
	}

	/** LoadActivity gets the key, the intro pages are turned to the last one, whose button opens the map. */
	private void toMain() {
		host.launch(500);
		assertTrue(host.top() instanceof LoadActivity);
		assertTrue(host.runUntil(() -> EPS.hasKey()));
		host.run(200);
		assertFalse(host.top().findViewById(R.id.btn_reconnet).isShown());
		assertFalse(host.top().findViewById(R.id.btn_skip2main).isShown());
		host.swipe(true);
		host.swipe(true);
		host.tap("立即体验");
		assertTrue(host.runUntilTop(MainActivity.class));
	}

	/** On LoginActivity: the phone, the code asked for, the code the server issued (or another one), log in. */
	private void logIn(final String phone, String wrongCode) {
		host.type(host.top().findViewById(R.id.user_tel), phone);
		host.tap("获取验证码");
		host.runUntil(() -> server.store().smsCode(phone) != null);
		host.type(host.top().findViewById(R.id.user_code), wrongCode == null ? server.store().smsCode(phone) : wrongCode);
		host.tap("登录");
	}

	private void waitForUserName(final String phone) {
		assertTrue(host.runUntil(() -> phone.equals(text(R.id.user_name))));
		assertEquals(phone, text(R.id.user_tel));
	}

	private String text(int id) {
		View v = host.top().findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private String savedKey() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("eparkUserKey", null);
	}
}
