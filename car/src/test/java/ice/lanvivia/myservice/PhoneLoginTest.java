package ice.lanvivia.myservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.base.vo.UserVo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ice.lanvivia.TestServer;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myvo.LoginResult;
import ice.lanvivia.utils.vo.DesKeyVo;
import stub.server.StandInServer;

/**
 * Phone login through the app's own services against the server stand-in: the Application's
 * version check and key (000), an SMS code (002), the login (001) and the user (003).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

	/**
	 * These are the what codes handed to UserService, and also indexes into last, so they must
	 * stay below its length of 3.
	 */
	private static final int VCODE = 1, LOGIN = 2;

	/**
	 * Shared by all tests, and its store keeps data between them, so each test uses its own phone
	 * number.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** The last message of that what that reached the handler, or null. */
	private Message[] last = new Message[3];

	private IceHandler handler() {
		return new IceHandler(RuntimeEnvironment.getApplication()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == VCODE || msg.what == LOGIN) {
					// The message is copied because the looper may recycle msg once handleMessage
					// returns.
					last[msg.what] = Message.obtain(msg);
				}
			}
		};
	}

	/** Runs the main looper until the Application holds a key. */
	private void waitForKey() throws Exception {
		// This runs at most 500 rounds of 10 ms, about 5 seconds; idle() runs the tasks posted to
		// the main looper so the key answer can be handled.
		for (int i = 0; i < 500 && !LanviVia.hasKey(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no key from 000", LanviVia.hasKey());
	}

	private Message waitFor(int what) throws Exception {
		for (int i = 0; i < 500 && last[what] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no answer " + what, last[what]);
		return last[what];
	}

	private void askCode(IceHandler handler, String phone) throws Exception {
		UserService.instance().getVcode("获取验证码中,请稍候...", handler, VCODE, phone);
		// arg1 of 1 is what the tests treat as a successful request.
		assertEquals(1, waitFor(VCODE).arg1);
	}

	@Test
	public void logsInWithTheIssuedCode() throws Exception {
		waitForKey();
		IceHandler handler = handler();
		askCode(handler, "13800000001");
		// The issued code is read straight from the server's store in place of an SMS.
		String code = server.store().smsCode("13800000001");

		UserService.instance().login("登陆中,请稍候...", handler, LOGIN, "13800000001", code);

		Message msg = waitFor(LOGIN);
		assertEquals(1, msg.arg1);
		LoginResult vo = (LoginResult) msg.obj;
		assertEquals(1, vo.getState());
		// This is called directly and synchronously with the user key from the login answer.
		UserVo user = UserService.instance().getUserInfo(vo.getUserKey());
		assertEquals("13800000001", user.getTelphone());
		assertEquals(vo.getUserKey(), user.getUserKey());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		waitForKey();
		IceHandler handler = handler();
		askCode(handler, "13800000002");
		// Picks whichever of two codes differs from the one issued, so the login can never match
		// by chance.
		String wrong = "000000".equals(server.store().smsCode("13800000002")) ? "111111" : "000000";

		UserService.instance().login("登陆中,请稍候...", handler, LOGIN, "13800000002", wrong);

		LoginResult vo = (LoginResult) waitFor(LOGIN).obj;
		assertEquals(-1, vo.getState());
		// A refused login must leave no user row for that number.
		assertEquals(0, server.store().findAll("users", "telphone", "13800000002").size());
	}

	/** A key the server doesn't know ("v" false): the app fetches a new one and sends again. */
	@Test
	public void unknownKeyIsRenewedAndTheRequestSentAgain() throws Exception {
		waitForKey();
		// With an id the server has never issued, askCode can only succeed after the key is
		// renewed and the request is sent again.
		LanviVia.desKey = new DesKeyVo("999999", "AAAAAAAAAAAAAAAA");

		askCode(handler(), "13800000003");

		assertTrue(!"999999".equals(LanviVia.desKey.getId()));
		assertNotNull(server.store().smsCode("13800000003"));
	}
}
