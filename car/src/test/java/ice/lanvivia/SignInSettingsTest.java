/*
 * Drives the car app under Robolectric through the sign-in screens and the member settings by
 * tapping labels and typing into fields through Host. It then checks the results in three places:
 * the test server's store, the app's "lanviviaUserInfo" preferences and the LanviVia statics. The
 * server starts once for the whole class, so each test uses its own phone number to keep its rows
 * apart from the other tests' rows. member() seeds a user with a car and a saved key so the app
 * opens straight on the main screen, and openSettings() goes from there to SettingActivity. The
 * @After step clears the QQ and WeChat identities and the guest statics so the next test starts
 * without them.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myview.IceToggleButton;
import ice.lanvivia.wxapi.WXEntryActivity;
import stub.server.StandInServer;

/**
 * Sign-in by QQ, WeChat and the phone check, the new member's profile with its head photo, and the
 * settings a member reaches from the main screen's head image: the phone change, the account, the
 * head photo, push preferences, location privacy, car sharing, family numbers, the update check,
 * feedback, the guest account and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInSettingsTest {

	/**
	 * Set once in startServer and shared by every test, so rows one test adds can still be in the
	 * store when a later test runs.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void forgetQqIdentity() {
		// These properties are set by the QQ and WeChat sign-in tests; clearing them keeps a later
		// test from picking up that identity.
		System.clearProperty("stub.qq.openid");
		System.clearProperty("stub.qq.token");
		System.clearProperty("stub.qq.nickname");
		System.clearProperty("stub.wx.code");
		// the app keeps the guest state in statics, which outlive a test
		LanviVia.IS_TESTER = false;
		// Cleared together with IS_TESTER, since the guest test leaves both set after switching
		// accounts.
		LanviVia.setVIP_USER(null);
	}

	/** A member with a car, signed in on this phone before; the app started and on the main screen. */
	private JSONObject member(Host host, String tel) {
		// Worked example for tel "13900130002": uname becomes "车主0002" (substring(7)), pid becomes
		// 130002 (substring(5)) and carcode becomes "京A30002" (substring(6)).
		JSONObject user = new JSONObject();
		// The same "k"+tel key is saved in the preferences below, which lets the app find this
		// user on start.
		user.put("userKey", "k" + tel);
		user.put("telphone", tel);
		user.put("uname", "车主" + tel.substring(7));
		user.put("role", 0);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		// The store fills in "gid" on the user, and the car reads it on the next lines as its
		// owner.
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", Long.parseLong(tel.substring(5)));
		car.put("carcode", "京A" + tel.substring(6));
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		server.store().add("cars", "cid", car);
		// The store keeps this very object, as the phone-change and account tests show by reading
		// new values from it, so setting curCid after add still reaches the server's row.
		user.put("curCid", car.getLongValue("cid"));
		// commit() writes synchronously, so the saved key and the first-run flags are in place
		// before launch reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + tel).putBoolean("firstTip", true).commit();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		// The extra run gives the main screen time to finish loading before the test starts
		// tapping.
		host.run(1500);
		return user;
	}

	private void openSettings(Host host) {
		// Pauses come before and after the head-image tap so neither that tap nor the first tap in
		// settings falls within the one-second double-tap guard.
		pause();
		host.tap("头像");
		assertTrue(host.runUntilTop(SettingActivity.class, 3000));
		host.run(1000);
		pause();
	}

	/** The settings ignore a second tap within a second of the clock on the wall (ViewUtil.isFastDoubleClick). */
	private static void pause() {
		try {
			// This is a real sleep and not host.run, because the guard checks the wall clock and
			// not the scheduler that host.run advances.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// An interrupted sleep fails the test here instead of letting the next tap be ignored
			// without any sign.
			throw new AssertionError(e);
		}
	}

	@Test
	public void qqSignInAsksForThePhoneOnceAndBindsTheAccount() {
		// The QQ identity handed back by the QQ sign-in comes from these properties, which the
		// @After method clears again.
		System.setProperty("stub.qq.openid", "qq-13900130001");
		System.setProperty("stub.qq.token", "t-13900130001");
		System.setProperty("stub.qq.nickname", "小q");
		Host host = new Host();
		host.launch(2000);
		// A new install first shows the guide pages, which must be swiped through before "进入卡娜娜"
		// can be tapped.
		host.swipe(true);
		host.tap("进入卡娜娜");
		assertTrue(host.runUntilTop(SplashActivity.class, 3000));
		host.tap("会员登录");
		assertTrue(host.runUntilTop(LoginActivity.class, 3000));

		host.tap("QQ登录");
		// QQ's own sign-in screen covers the app and closes again
		Activity login = host.top();
		// Pausing and then resuming the login screen plays the part of QQ's screen opening over it
		// and closing again.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
		host.run(1500);
		// Once QQ has answered, the screen no longer offers QQ登录 and asks for a phone number to
		// bind instead.
		assertFalse(host.texts().toString(), host.texts().contains("QQ登录"));
		host.type(R.id.et_tel, "13900130001");
		host.tap("获取验证码");
		host.run(1000);
		// The SMS code is read from what the server issued for this number, so the test never
		// needs to know how codes are made.
		host.type(R.id.et_vcode, server.store().smsCode("13900130001"));
		host.tap("登录");

		// A new account has no writeInfo set, so signing in leads to the profile form and not to
		// the main screen.
		assertTrue(host.runUntilTop(CreatDataActivity.class, 5000));
		JSONObject user = server.store().find("users", "telphone", "13900130001");
		// The binding is checked on the server's user row, and the saved key is checked on the
		// phone.
		assertEquals("qq-13900130001", user.getString("qqOpenid"));
		assertEquals(user.getString("userKey"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).getString("userKey", ""));
	}

	@Test
	public void aWeChatAccountBoundBeforeSignsStraightIn() {
		// This user already holds the WeChat openid that the wxAccounts row below maps from the
		// code, so no phone check is needed.
		JSONObject user = new JSONObject();
		user.put("userKey", "k13900130007");
		user.put("telphone", "13900130007");
		user.put("wxOpenid", "wx-13900130007");
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		JSONObject account = new JSONObject();
		account.put("code", "code-13900130007");
		account.put("openid", "wx-13900130007");
		account.put("nickname", "小微");
		// A null key column means the store assigns no id to this row.
		server.store().add("wxAccounts", null, account);
		System.setProperty("stub.wx.code", "code-13900130007");
		Host host = new Host();
		host.launch(2000);
		host.swipe(true);
		host.tap("进入卡娜娜");
		assertTrue(host.runUntilTop(SplashActivity.class, 3000));
		host.tap("会员登录");
		assertTrue(host.runUntilTop(LoginActivity.class, 3000));

		host.tap("微信登录");

		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		// The main screen must have been reached through WXEntryActivity, which is where the
		// WeChat reply comes in.
		assertTrue(host.started.toString(), host.started.contains(WXEntryActivity.class.getName()));
		assertEquals("k13900130007", RuntimeEnvironment.getApplication()
				.getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).getString("userKey", ""));
	}

	@Test
	public void aMemberChangesThePhoneNumberFromTheProfile() {
		Host host = new Host();
		JSONObject user = member(host, "13900130002");
		openSettings(host);
		host.tap("头像");
		assertTrue(host.runUntilTop(UserSettingEditActivity.class, 3000));
		host.tap("编辑");
		assertTrue(host.runUntilTop(UserSettingActivity.class, 3000));
		host.tap("修改手机号");
		assertTrue(host.runUntilTop(LoginActivity.class, 3000));
		host.run(1000);

		// the old number is refused before a code is sent
		host.tap("获取验证码");
		assertTrue(host.events.toString(), host.events.contains("(toast) 与原手机号相同."));
		// A different number is accepted, and its code is again read from the server.
		host.type(R.id.et_tel, "13900130012");
		host.tap("获取验证码");
		host.run(1000);
		host.type(R.id.et_vcode, server.store().smsCode("13900130012"));
		host.tap("确认修改");

		assertTrue(host.runUntilTop(UserSettingActivity.class, 3000));
		assertTrue(host.events.toString(), host.events.contains("(toast) 修改成功."));
		assertTrue(host.texts().toString(), host.texts().contains("13900130012"));
		// The user object is the server's row itself, so the change shows up on it directly.
		assertEquals("13900130012", user.getString("telphone"));
	}

	@Test
	public void pushPreferencesAreKeptByTheServer() {
		Host host = new Host();
		JSONObject user = member(host, "13900130003");
		openSettings(host);
		host.tap("推送设置");
		assertTrue(host.runUntilTop(PushSettingActivity.class, 3000));
		host.run(1000);

		// The toggle starts checked. Its inner button is the view that takes the tap, so that is
		// the view tapped.
		IceToggleButton fault = (IceToggleButton) host.top().findViewById(R.id.itb_fault);
		assertTrue(fault.isChecked());
		host.tap(fault.getButton());
		host.run(500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 故障报警关闭成功"));
		// Push preferences are one msgTips row per user id, and turning off "fault" must leave
		// "overspeed" on.
		JSONObject tips = server.store().find("msgTips", "userid", user.getLongValue("gid"));
		assertFalse(tips.getBooleanValue("fault"));
		assertTrue(tips.getBooleanValue("overspeed"));
	}

	@Test
	public void theCarsPositionServiceIsSwitchedOn() {
		Host host = new Host();
		JSONObject user = member(host, "13900130009");
		openSettings(host);
		host.tap("位置隐私");
		assertTrue(host.runUntilTop(PrivatySettingActivity.class, 3000));
		host.run(500);

		// The position switch is a sliding control, so it is dragged with slideOn rather than
		// tapped.
		slideOn(host);

		assertTrue(host.events.toString(), host.events.contains("(toast) 定位服务开启成功,终端将打开GPS模块,实时保存位置信息,您有透露行踪的风险."));
		// The car row is found by its owner's gid, and a state of 2 is what the switch-on must
		// leave on it.
		assertEquals(2, server.store().find("cars", "gid", user.getLongValue("gid")).getIntValue("state"));
	}

	@Test
	public void familyNumbersAreAddedWithTheAppsChecks() {
		Host host = new Host();
		JSONObject user = member(host, "13900130004");
		openSettings(host);
		host.tap("亲情号码");
		assertTrue(host.runUntilTop(UserFriendActivity.class, 3000));
		host.run(1000);

		host.tap("添加亲情号");
		// Confirming with no phone number entered must be refused before anything is sent.
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入电话."));
		host.type(R.id.et_mark, "妈妈");
		host.type(R.id.et_tel, "13900130014");
		host.tap("确定");
		host.run(1000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 添加成功."));
		assertTrue(host.texts().toString(), host.texts().contains("妈妈"));
		JSONObject friend = server.store().find("friends", "tel", "13900130014");
		// The new family number is stored against the member's gid.
		assertEquals(user.getLongValue("gid"), friend.getLongValue("userid"));
	}

	@Test
	public void feedbackNeedsAProblemAndIsKept() {
		Host host = new Host();
		JSONObject user = member(host, "13900130005");
		openSettings(host);
		host.tap("关于我们");
		assertTrue(host.runUntilTop(AboutActivity.class, 3000));
		host.tap("意见反馈");
		assertTrue(host.runUntilTop(ProblemFeedBackActivity.class, 3000));

		// An empty problem must be refused with a toast before the form is sent.
		host.tap("提交");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请将信息补充完整."));
		host.type(R.id.tv_describe_problem, "行程里程不准");
		host.tap("提交");
		host.run(1000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 感谢您宝贵的建议，我们成长离不开您！"));
		// After a successful submit, the feedback screen closes back to AboutActivity.
		assertTrue(host.runUntilTop(AboutActivity.class, 2000));
		JSONObject row = server.store().find("feedback", "problem", "行程里程不准");
		// The row stores the sender's gid and phone, and both are compared here as strings.
		assertEquals(user.getString("gid"), row.getString("userid"));
		assertEquals("13900130005", row.getString("telphone"));
	}

	@Test
	public void aMemberTriesTheGuestAccountAndSwitchesBack() {
		Host host = new Host();
		member(host, "13900130008");
		openSettings(host);
		host.tap("切换至游客帐号");
		// Switching to the guest account reloads the main screen with the guest user, whose phone
		// is 18888888888.
		assertTrue(host.runUntilTop(MainActivityActivity.class, 3000));
		assertTrue(LanviVia.IS_TESTER);
		assertEquals("18888888888", LanviVia.getUserVo().getTelphone());

		pause();
		openSettings(host);
		// While in guest mode, push settings are refused with a toast and the settings screen
		// stays on top.
		host.tap("推送设置");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请使用会员账号登录."));
		assertEquals(SettingActivity.class, host.top().getClass());
		pause();
		// The pause before this tap keeps it outside the double-tap guard after the refused tap.
		host.tap("切换至会员帐号");
		assertTrue(host.runUntilTop(MainActivityActivity.class, 3000));
		assertFalse(LanviVia.IS_TESTER);
		// Switching back restores the member that member() saved.
		assertEquals("13900130008", LanviVia.getUserVo().getTelphone());
	}

	@Test
	public void logoutForgetsTheKeyAndShowsTheSplash() {
		Host host = new Host();
		member(host, "13900130006");
		openSettings(host);
		host.tap("退出登录");
		assertTrue(host.runUntilTop(SplashActivity.class, 3000));
		// Logout blanks the saved key, which is what sends the next start to the splash screen.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE)
				.getString("userKey", ""));
	}

	/** A picture the phone's gallery hands back for the system's "choose a picture" request. */
	private static void pickPicture(Host host, String name) throws Exception {
		// This is a precondition: the app must already have asked the system for a picture, and
		// that request shows up in host.events.
		assertTrue(host.events.toString(), host.events.toString().contains(Intent.ACTION_GET_CONTENT));
		// The picture is an 8x8 solid-blue PNG written to the app's cache directory.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Shadows.shadowOf(host.top()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
	}

	/** The targets that say exactly text, in screen order. */
	private static List<View> all(Host host, String text) {
		// Only labels equal to text are kept, not labels that merely contain it, and the order is
		// the one host.targets() gives.
		List<View> out = new ArrayList<View>();
		for (View v : host.targets()) {
			if (text.equals(host.label(v))) {
				out.add(v);
			}
		}
		return out;
	}

	@Test
	public void aNewMembersHeadPhotoIsUploadedWithTheProfile() throws Exception {
		Host host = new Host();
		host.launch(2000);
		host.swipe(true);
		host.tap("进入卡娜娜");
		assertTrue(host.runUntilTop(SplashActivity.class, 3000));
		host.tap("会员登录");
		assertTrue(host.runUntilTop(LoginActivity.class, 3000));
		host.type(R.id.et_tel, "13900130050");
		host.tap("获取验证码");
		host.run(1000);
		host.type(R.id.et_vcode, server.store().smsCode("13900130050"));
		host.tap("登录");
		assertTrue(host.runUntilTop(CreatDataActivity.class, 5000));

		host.tap("头像");
		host.tap("从相册选择");
		pickPicture(host, "new-member.png");
		host.run(300);
		host.tap("完成");
		host.run(2000);

		JSONObject user = server.store().find("users", "telphone", "13900130050");
		// Completing the form sets writeInfo to 1, stores a file row for the new user and starts
		// the class LanviVia names as the main screen.
		assertEquals(1, user.getIntValue("writeInfo"));
		assertTrue(server.store().find("files", "userid", user.getString("gid")) != null);
		assertTrue(host.started.toString(), host.started.contains(LanviVia.getMainClassName()));
	}

	@Test
	public void aMemberUploadsAHeadPhotoFromTheGallery() throws Exception {
		Host host = new Host();
		JSONObject user = member(host, "13900130051");
		openSettings(host);
		host.tap("头像");
		assertTrue(host.runUntilTop(UserSettingEditActivity.class, 3000));
		host.run(1000);

		host.tap("上传头像");
		// Uploading before a picture is chosen is refused with a toast.
		assertTrue(host.events.toString(), host.events.contains("(toast) 您没有选择头像"));
		host.tap("头像");
		host.tap("从相册选择");
		pickPicture(host, "member.png");
		host.run(1500);

		assertTrue(host.events.toString(), host.events.contains("(toast) 上传成功"));
		JSONObject file = server.store().find("files", "userid", user.getString("gid"));
		// The uploaded file is stored as kind "head" against the member's gid.
		assertEquals("head", file.getString("kind"));
	}

	@Test
	public void theAccountKeepsNameEmailAndQq() {
		Host host = new Host();
		JSONObject user = member(host, "13900130052");
		openSettings(host);
		host.tap("我的账户");
		assertTrue(host.runUntilTop(MyAccountActivity.class, 3000));
		host.type(R.id.et_uname, "老张");
		host.type(R.id.et_email, "zhang@example.com");
		host.type(R.id.et_qq, "10086");
		host.tap("保存");
		host.run(1000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 保存成功."));
		assertEquals("老张", user.getString("uname"));
		assertEquals("zhang@example.com", user.getString("email"));
		// The QQ number is kept under the key "QQ" in capitals, unlike the app's field id et_qq.
		assertEquals("10086", user.getString("QQ"));
		// The saved name must also reach the app's cached user and not only the server row.
		assertEquals("老张", LanviVia.getUserVo().getUname());
	}

	@Test
	public void aCarIsSharedWithTheCarFriends() {
		Host host = new Host();
		JSONObject user = member(host, "13900130053");
		openSettings(host);
		host.tap("车辆共享");
		assertTrue(host.runUntilTop(ShareSettingActivity.class, 3000));
		host.run(500);

		// Sharing is switched on by dragging the slider, and the car row must then hold shared =
		// 1.
		slideOn(host);

		assertTrue(host.events.toString(), host.events.contains("(toast) 您的爱车分享成功!"));
		assertEquals(1, server.store().find("cars", "gid", user.getLongValue("gid")).getIntValue("shared"));
	}

	@Test
	public void familyNumbersAreEditedWithoutDuplicatesAndDeleted() {
		Host host = new Host();
		JSONObject user = member(host, "13900130054");
		// Two family numbers are seeded before the list opens: 爸爸 on 13900130064 and 妈妈 on
		// 13900130074.
		for (String[] f : new String[][] { { "13900130064", "爸爸" }, { "13900130074", "妈妈" } }) {
			JSONObject row = new JSONObject();
			row.put("userid", user.getLongValue("gid"));
			row.put("gid", 1);
			row.put("tel", f[0]);
			row.put("mark", f[1]);
			server.store().add("friends", "fid", row);
		}
		openSettings(host);
		host.tap("亲情号码");
		assertTrue(host.runUntilTop(UserFriendActivity.class, 3000));
		host.run(1000);

		// This edits the second row in screen order. Giving it 13900130064, the number the other
		// row already holds, must be refused as a duplicate.
		host.tap(all(host, "编辑").get(1));
		host.type(R.id.et_tel, "13900130064");
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 您已添加过此好友."));
		// After a new number and a new mark are entered, the edit goes through and the row in the
		// store is found under the new number.
		host.type(R.id.et_tel, "13900130084");
		host.type(R.id.et_mark, "姐姐");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 编辑成功."));
		assertTrue(host.texts().toString(), host.texts().contains("姐姐"));
		assertEquals("姐姐", server.store().find("friends", "tel", "13900130084").getString("mark"));

		// Deleting the first row in screen order and confirming removes 爸爸, both from the screen
		// and from the store.
		host.tap(all(host, "删除").get(0));
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 删除成功."));
		assertFalse(host.texts().toString(), host.texts().contains("爸爸"));
		assertEquals(null, server.store().find("friends", "tel", "13900130064"));
	}

	@Test
	public void theUpdateCheckFindsNoNewerVersion() {
		Host host = new Host();
		member(host, "13900130055");
		openSettings(host);
		host.tap("关于我们");
		assertTrue(host.runUntilTop(AboutActivity.class, 3000));
		host.tap("检查更新");
		host.run(1500);

		// The result appears twice: once as a toast and once as text left on the screen.
		assertTrue(host.events.toString(), host.events.contains("(toast) 已是最新版本"));
		assertTrue(host.texts().toString(), host.texts().contains("已是最新版本"));
	}

	@Test
	public void anOldAccountChecksItsPhoneBeforeSigningIn() {
		JSONObject user = new JSONObject();
		user.put("userKey", "k13900130056");
		user.put("telphone", "13900130056");
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		// No userKey is saved here, so only the intent extra tells the login screen which account
		// to check.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putBoolean("firstTip", true).commit();
		Host host = new Host();
		RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("tipUpdateSimcodeUserKey", "k13900130056").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.run(1000);
		assertTrue(host.runUntilTop(LoginActivity.class, 2000));
		// The login screen fills in the phone number of the account whose key came in the extra.
		assertTrue(host.texts().toString(), host.texts().contains("13900130056"));

		host.tap("获取验证码");
		host.run(1000);
		String code = server.store().smsCode("13900130056");
		// Adding a digit to the issued code makes it certainly wrong, so the first attempt must be
		// refused.
		host.type(R.id.et_vcode, code + "1");
		// The login button is tapped by its id rather than by its text.
		host.tap(host.top().findViewById(R.id.btn_login));
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 验证码错误."));
		host.type(R.id.et_vcode, code);
		host.tap(host.top().findViewById(R.id.btn_login));

		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		assertEquals("k13900130056", RuntimeEnvironment.getApplication()
				.getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).getString("userKey", ""));
	}

	/** Slides the screen's switch (R.id.on) from its left end to its right end, as a finger does. */
	private static void slideOn(Host host) {
		// Worked example: the finger goes down at x = 0 and comes up 50 ms later at x = width − 1,
		// both at y = 0, with no move events in between.
		View slip = host.top().findViewById(R.id.on);
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, slip.getWidth() - 1, 0, 0));
		// The run gives the app's server request and its toast time to finish.
		host.run(1000);
	}
}
