/*
 * Drives the 约驾 module through Robolectric against the shared server: signing in from the
 * launcher's choice, the home's lists of follows and fans, friend requests, the personal and
 * road-book pages, and the settings screens. Some tests enter from the launcher as a new user.
 * Others seed a user with user and follow, then let home save the module's preferences so the
 * launch goes straight to the module's home. The popup helpers read the platform's window list by
 * reflection, because option menus open in windows of their own that the activity's view tree does
 * not hold. Checks read Host's texts and toasts and the rows the app writes to the store.
 */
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
		// The server and its store are shared with the other test classes in this sandbox, so each
		// test uses its own phone numbers.
		server = TestServer.start();
	}

	@After
	public void noQq() {
		// Cleared after every test, so the stub.qq.* values set by one test are never seen by a
		// later one.
		System.clearProperty("stub.qq.openid");
		System.clearProperty("stub.qq.token");
		System.clearProperty("stub.qq.nickname");
	}

	private Host enter() {
		Host host = new Host();
		// With no module saved in the preferences, the launch stops on FiristActivity; a swipe
		// comes before the 进入约驾 tap.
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
		// The run lets the code request reach the server, which records the code that smsCode then
		// reads back for this number.
		host.run(1000);
		host.type(R.id.et_vcode, server.store().smsCode(tel));
		host.tap("登录");
		// A number with no user yet leads to the profile screen rather than the home.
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
		// The nickname goes to uname; choosing 女 is saved as sex 1, and finishing the profile sets
		// writeInfo to 1.
		assertEquals("路上的风", user.getString("uname"));
		assertEquals(1, user.getIntValue("sex"));
		assertEquals(1, user.getIntValue("writeInfo"));
		// comeInSystem becomes drivingcar, the same value home() writes so that later launches
		// open the module directly.
		assertEquals("drivingcar", RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE)
				.getString("comeInSystem", ""));
		assertTrue(host.texts().toString(), host.texts().contains("路上的风"));
	}

	@Test
	public void theProfileWithoutANicknameShowsTheAppsMessage() {
		Host host = enter();
		signInByPhone(host, "13900220002");
		host.tap("完成");

		// Without a nickname, 完成 shows the toast, stays on the profile screen and leaves writeInfo
		// at 0.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请填写昵称."));
		assertEquals(CreatInfoActivity.class, host.top().getClass());
		assertEquals(0, server.store().find("users", "telphone", "13900220002").getIntValue("writeInfo"));
	}

	@Test
	public void aBoundQqAccountGoesStraightToTheHome() {
		// A user already bound to the openid given in stub.qq.openid, with writeInfo 1, so no
		// profile screen should come between sign-in and home.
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
		// The bound user's userKey is saved, which shows the sign-in matched this row by its
		// openid.
		assertEquals("k13900220003", RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE)
				.getString("userKey", ""));
		assertTrue(host.texts().toString(), host.texts().contains("老司机"));
	}

	/**
	 * Adds a user with a finished profile and returns what add returns; tests read its gid for
	 * follows, friendships and lookups.
	 */
	private JSONObject user(String tel, String name, int sex) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + tel);
		user.put("telphone", tel);
		user.put("uname", name);
		user.put("sex", sex);
		user.put("writeInfo", 1);
		return server.store().add("users", "gid", user);
	}

	/**
	 * A follows row reads as: muser follows fuser.
	 */
	private void follow(JSONObject m, JSONObject f) {
		JSONObject row = new JSONObject();
		row.put("muser", m.get("gid"));
		row.put("fuser", f.get("gid"));
		server.store().add("follows", "id", row);
	}

	/** The next start of a user who entered 约驾 before: straight to the module's home. */
	private Host home(JSONObject user) {
		// commit writes synchronously, so the new Host's launch sees the module and user before it
		// decides where to go.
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
		// Only an exact match of Host's label counts, and the first such target in Host's order is
		// tapped.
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
		// WindowManagerGlobal keeps each window's root view in its private mViews list. It is read
		// by reflection because a row's option menu is a window of its own.
		Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field f = wmg.getClass().getDeclaredField("mViews");
		f.setAccessible(true);
		java.util.List<?> views = (java.util.List<?>) f.get(wmg);
		// Newest window first, so text in a popup is found before the same text on the screen
		// beneath it.
		for (int i = views.size() - 1; i >= 0; i--) {
			View v = find((View) views.get(i), text);
			if (v != null) {
				// performClick runs the popup item's handler directly; the run that follows lets
				// the resulting request and toast finish.
				v.performClick();
				host.run(1000);
				return;
			}
		}
		throw new AssertionError("no popup saying " + text);
	}

	/**
	 * Depth-first search for a shown TextView whose text equals text. A view that is not shown
	 * prunes its whole subtree, the first match in child order wins, and null means no match.
	 */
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
		// Unfollowing deletes my only follows row.
		assertTrue(server.store().findAll("follows", "muser", me.getString("gid")).isEmpty());

		host.back();
		host.run(1100);
		tapRow(host, "我的粉丝");
		assertTrue(host.runUntilTop(DrivingCarFansActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("阿丙"));
		host.tap("更多");
		tapInPopup(host, "加为好友");
		// 加为好友 writes a drivingFriends request from me to the fan with checked 0, a pending state;
		// the accept test shows it turning 1.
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

		// The same number as the account's is refused with its toast even though the typed code
		// was never sent to this number.
		host.type(R.id.newphone_verify, "13900220020");
		host.type(R.id.et_vcode, "123456");
		host.tap("下一步");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 与原手机号相同."));

		host.type(R.id.newphone_verify, "13900220021");
		host.tap("获取验证码");
		host.run(1000);
		// A real code for the new number, read from the store after 获取验证码 and a run.
		host.type(R.id.et_vcode, server.store().smsCode("13900220021"));
		host.tap("下一步");
		assertTrue(host.runUntilTop(DrivingCarPhoneFinishActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("13900220021"));
		// The finish screen shows the new number, and the user row already holds it.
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
		// MAIN_MODEL is a private static field of LanviVia. Set to wanqu, it sends the launch to
		// MainQuwanActivity. The finally block restores the old value so later tests in this
		// sandbox launch as before, even when an assertion fails.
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

	/** Runs the app until the screen shows text. */
	private void waitFor(Host host, String text) {
		// Runs the app in steps of 250 ms, at most 40 steps or 10 s in all, stopping as soon as
		// the text is shown. The assertion then fails with the screen's texts if it never
		// appeared.
		for (int i = 0; i < 40 && !host.texts().contains(text); i++) {
			host.run(250);
		}
		assertTrue(host.texts().toString(), host.texts().contains(text));
	}

	@Test
	public void myPersonalPageShowsMyProfileRoadBooksAndLatestDynamic() {
		JSONObject me = user("13900220040", "阿己", 0);
		me.put("age", 30);
		// This year minus 6, times 100, plus 5; the page is expected to turn this into 驾龄6年.
		me.put("driving", (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 6) * 100 + 5);
		JSONObject rb = new JSONObject();
		rb.put("userid", me.get("gid"));
		rb.put("rbname", "青海湖环线");
		rb.put("tocity", 2901);
		rb.put("starttime", 20260401080000L);
		rb.put("endtime", 20260405180000L);
		// One road book of mine with a destination city, which the page must count as 路书1条 and
		// 去过1个城市.
		server.store().add("car_roadBooks", "rbid", rb);
		JSONObject dynamic = new JSONObject();
		dynamic.put("userid", me.get("gid"));
		dynamic.put("introduce", "湖边看日出");
		dynamic.put("addtime", 20260301080000L);
		server.store().add("dynamics", "did", dynamic);
		Host host = home(me);

		host.tap(host.top().findViewById(R.id.personal));
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarPersonalActivity.class, 3000));
		waitFor(host, "阿己");
		java.util.List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("个人主页") && texts.contains("30岁") && texts.contains("驾龄6年") && texts.contains("自驾高手"));
		assertTrue(texts.toString(), texts.contains("路书1条") && texts.contains("去过1个城市") && texts.contains("湖边看日出"));
		// On my own page there is no 加好友 button.
		assertTrue(texts.toString(), !texts.contains("加好友"));

		host.tap(host.top().findViewById(R.id.mydriving));
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMyDrivingActivity.class, 3000));
		waitFor(host, "青海湖环线");

		// the road book on the road: its details, a place added to it, the place opened
		host.tap(host.top().findViewById(R.id.drivingdetails));
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMyDrivingDetailsActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("青海湖环线") && host.texts().contains("照片墙"));
		host.tap(host.top().findViewById(R.id.record));
		assertTrue(host.runUntilTop(AddRecordActivity.class, 3000));
		host.tap("提交");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入地点名称."));
		host.type(R.id.et_name, "二郎剑景区");
		host.type(R.id.et_introduce, "湖水很蓝");
		host.tap("提交");
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMyDrivingDetailsActivity.class, 3000));
		waitFor(host, "二郎剑景区");
		// The place is saved as a car_roadBookRecords row under the book's rbid, with the typed
		// introduction.
		JSONObject place = server.store().find("car_roadBookRecords", "rbid", rb.get("rbid"));
		assertEquals("湖水很蓝", place.getString("introduce"));
		host.tap(host.top().findViewById(R.id.infor));
		assertTrue(host.events.toString(), host.runUntilTop(AddRoadRecordActivity.class, 3000));
		// The opened place shows its name with the （我添加的地点） mark and its introduction.
		assertTrue(host.texts().toString(), host.texts().contains("二郎剑景区（我添加的地点）") && host.texts().contains("湖水很蓝"));
	}

	@Test
	public void aFriendRequestFromAPersonalPageIsAcceptedFromTheMessages() {
		JSONObject asker = user("13900220050", "阿庚", 0), other = user("13900220051", "阿辛", 1);
		// The asker already follows the other user, so the asker's follows list holds that user,
		// and the page opened from it shows no 关注 button.
		follow(asker, other);
		Host host = home(asker);
		tapRow(host, "我的关注");
		assertTrue(host.runUntilTop(DrivingCarConcernActivity.class, 3000));
		waitFor(host, "阿辛");
		host.tap(clickable(host, "阿辛"));
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarPersonalActivity.class, 3000));
		waitFor(host, "阿辛");
		assertTrue(host.texts().toString(), !host.texts().contains("关注"));
		host.tap("加好友");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 已发送好友请求..."));
		// A second request while the first is still pending fails with 操作失败.
		host.tap("加好友");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作失败"));

		// home() rewrites the preferences and starts a new Host, switching the signed-in user to
		// the one who was asked.
		host = home(other);
		host.tap(host.top().findViewById(R.id.tv_tab_message));
		waitFor(host, "阿庚 请求加您为好友");
		host.tap(clickable(host, "阿庚 请求加您为好友"));
		assertTrue(host.events.toString(), host.runUntilTop(FriendInforActivity.class, 3000));
		waitFor(host, "阿庚");
		host.tap("同意");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加成功！"));
		// Accepting sets checked to 1 on the asker's friendship row.
		assertEquals(1, server.store().find("drivingFriends", "muser", asker.get("gid")).getIntValue("checked"));
	}

	/** The clickable view around the shown text (a list row). */
	private View clickable(Host host, String text) {
		// Searches each root Host returns, then climbs from the matched text to its nearest
		// ancestor with a click listener; for a list, that ancestor is the row.
		for (View root : host.roots()) {
			View v = find(root, text);
			if (v != null) {
				while (!v.hasOnClickListeners()) {
					v = (View) v.getParent();
				}
				return v;
			}
		}
		throw new AssertionError("no " + text + " on " + host.texts());
	}

	@Test
	public void theSettingsSetWhoMayFindMeThePasswordViewAndTheMessagePrompts() {
		JSONObject me = user("13900220060", "阿壬", 0);
		me.put("finded", 0);
		Host host = home(me);
		tapRow(host, "设置");
		assertTrue(host.runUntilTop(DrivingCarSettingActivity.class, 3000));
		host.tap("隐私");
		assertTrue(host.runUntilTop(DrivingCarPrivacyActivity.class, 3000));
		host.tap(host.top().findViewById(R.id.sb_all_look));
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作成功."));
		// everyone may find me, which takes friends in
		assertEquals(1, server.store().find("users", "gid", me.get("gid")).getIntValue("finded"));
		assertTrue(((android.widget.CompoundButton) host.top().findViewById(R.id.sb_friend_look)).isChecked());
		host.tap(host.top().findViewById(R.id.sb_friend_look));
		host.run(1000);
		// Turning friend-look off sets finded back to 0 and unchecks all-look, so the two switches
		// move together.
		assertEquals(0, server.store().find("users", "gid", me.get("gid")).getIntValue("finded"));
		assertTrue(!((android.widget.CompoundButton) host.top().findViewById(R.id.sb_all_look)).isChecked());
		host.tap(host.top().findViewById(R.id.delocClient));
		// delocClient saves the string 1 under GK.PHONE_POSITION.
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("GK.PHONE_POSITION", Context.MODE_PRIVATE)
				.getString("GK.PHONE_POSITION", ""));

		host.back();
		host.tap("账号与安全");
		assertTrue(host.runUntilTop(DrivingCarAccountActivity.class, 3000));
		host.tap("修改密码");
		assertTrue(host.runUntilTop(DrivingCarChangePassActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("13900220060"));
		// Host reads a check box as "[ ] " or "[x] " before its text, so this one tap both checks
		// the box and changes its text.
		host.tap("[ ] 显示密码");
		assertTrue(host.texts().toString(), host.texts().contains("[x] 隐藏密码"));

		host.back();
		host.back();
		host.tap("消息提醒");
		assertTrue(host.runUntilTop(DrivingCarMessagePromptActivity.class, 3000));
		host.tap(host.top().findViewById(R.id.sb_md));
		assertTrue(host.events.toString(), host.events.contains("(toast) 关"));
		// The 关 toast and the sb_md preference "1" both follow from the single tap.
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("sb_md", Context.MODE_PRIVATE).getString("sb_md", ""));
	}

	@Test
	public void aFriendFromTheMessagesFriendListGetsARemarkOfAtMostTwentyCharacters() {
		JSONObject me = user("13900220070", "阿癸", 0), friend = user("13900220071", "阿友", 1);
		JSONObject row = new JSONObject();
		row.put("muser", me.get("gid"));
		row.put("fuser", friend.get("gid"));
		row.put("checked", 1);
		// A friendship already accepted with checked 1, so the friend list shows the friend and
		// the friend's dynamic at once.
		server.store().add("drivingFriends", "id", row);
		JSONObject dynamic = new JSONObject();
		dynamic.put("userid", friend.get("gid"));
		dynamic.put("introduce", "周末露营");
		dynamic.put("addtime", 20260310080000L);
		server.store().add("dynamics", "did", dynamic);
		Host host = home(me);
		host.tap("消息");
		assertTrue(host.runUntilTop(DrivingCarMessageActivity.class, 3000));
		host.tap(host.top().findViewById(R.id.titleRightrl));
		assertTrue(host.runUntilTop(DrivingCarMessageFriendActivity.class, 3000));
		waitFor(host, "阿友");
		assertTrue(host.texts().toString(), host.texts().contains("周末露营"));
		// the list's "+": whom I follow, none yet
		host.tap(host.top().findViewById(R.id.titleRightrl));
		assertTrue(host.runUntilTop(DrivingCarFriendListActivity.class, 3000));
		waitFor(host, "还没有关注的人");
		host.back();
		assertTrue(host.runUntilTop(DrivingCarMessageFriendActivity.class, 3000));
		host.tap(clickable(host, "阿友"));
		assertTrue(host.runUntilTop(DrivingCarPersonalActivity.class, 3000));
		waitFor(host, "阿友");

		host.tap("更多");
		// 21 characters, the ten-character run twice plus one more, which is one over the 20 the
		// toast names.
		host.type(R.id.data_mark, "一二三四五六七八九十一二三四五六七八九十一");
		host.tap("修改备注");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作失败,备注不能超过20个字符"));
		host.type(R.id.data_mark, "老同学");
		host.tap("修改备注");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 修改成功"));
		// The remark is stored as mmark on the friendship row.
		assertEquals("老同学", server.store().find("drivingFriends", "id", row.get("id")).getString("mmark"));

		// his messages shielded (468), then the friendship ended (457)
		View shield = null;
		// The shield switch may be in the activity or in another window, so every root is searched
		// and the first hit is kept.
		for (View root : host.roots()) {
			shield = shield != null ? shield : root.findViewById(R.id.swb_shield);
		}
		assertTrue(host.roots().toString(), shield != null && shield.isShown());
		host.tap(shield);
		// Waits at most 20 steps of 250 ms for the shield's toast.
		for (int i = 0; i < 20 && !host.events.contains("(toast) 已屏蔽"); i++) {
			host.run(250);
		}
		assertTrue(host.events.toString(), host.events.contains("(toast) 已屏蔽"));
		assertEquals(friend.getLongValue("gid"), server.store().find("shields", "muserid", me.get("gid")).getLongValue("fuserid"));
		host.tap("删除好友");
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMessageFriendActivity.class, 3000));
		assertTrue(host.events.toString(), host.events.contains("(toast) 删除成功"));
		// Deleting the friend removes the friendship row from the store.
		assertEquals(null, server.store().find("drivingFriends", "id", row.get("id")));
	}
}
