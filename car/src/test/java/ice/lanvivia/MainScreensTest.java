/*
 * Checks the app's main screens under Robolectric for users signed in through a saved key, against
 * a server started once for the class. signedIn puts a user, a car and the car's last reported
 * place into the store and saves the key. A Host launches the app, and the tests then read the
 * address and weather shown for that place and check which main screen the role or the MAIN_MODEL
 * setting gives. assertTilesOpen taps tiles and reads each started intent straight from the
 * application's queue, so the started screens are never built and the main screen stays on top.
 * Tests that change MAIN_MODEL through reflection put "activity" back in finally.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import ice.lanvivia.app.LanviVia;
import stub.server.StandInServer;

/**
 * The main screens as a signed-in user starts them with the saved key: the car strip with the
 * parked car's address and weather (through the geocoder and weather stand-ins), the screen that
 * the app's setting and the user's role choose, and the tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	/**
	 * One server for all the tests in the class; each test signs in with its own phone so its rows
	 * stay apart.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// TestServer.start() is expected to give a running server whose store and address the
		// tests use.
		server = TestServer.start();
	}

	/** A user with one car whose box last reported it parked at lat, lng; the key saved as after a login. */
	private JSONObject signedIn(String phone, int role, double lat, double lng) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		// The role picks the main screen: 0 gives the default one, 1 the police one.
		user.put("role", role);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", Long.parseLong(phone.substring(5)));
		car.put("carcode", "京A" + phone.substring(6));
		car.put("bname", "丰田");
		car.put("sname", "卡罗拉");
		car.put("mname", "1.8L 自动");
		car.put("state", 2);
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		JSONObject state = new JSONObject();
		state.put("pid", car.getLongValue("pid"));
		state.put("obdState", 2);
		state.put("gpsState", 2);
		// The state row gives a parked car, its place at lat and lng, which is where the shown
		// address and weather come from; it is tied to the car only through pid.
		state.put("parkingTime", 600);
		state.put("lat", lat);
		state.put("lng", lng);
		server.store().add("carStates", null, state);
		// commit() writes synchronously, so the key is there before the launcher activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).commit();
		return user;
	}

	/** Taps the list row (not the list) whose texts start with text. */
	private static void tapRow(Host host, String text) {
		// Host.targets lists a parent before its children, and a clickable list's label joins all
		// its rows' texts, so without skipping AdapterView the list itself could match first.
		for (android.view.View v : host.targets()) {
			if (!(v instanceof android.widget.AdapterView) && (host.label(v).equals(text) || host.label(v).startsWith(text + " "))) {
				host.tap(v);
				return;
			}
		}
		// Fails with every shown text, so a missing row is easy to spot.
		throw new AssertionError("no row " + text + " on " + host.texts());
	}

	/**
	 * Taps each tile of the top screen in turn (pairs of a view id and the activity class it must
	 * start, null where it starts none) and checks the activity that the tap starts. The started
	 * screens are not built here: they are their own jobs' (and tests').
	 */
	private static void assertTilesOpen(Host host, Object... idAndClass) {
		// The main screen is taken once, so each tile is found on it even if it is no longer the
		// top activity.
		android.app.Activity main = host.top();
		for (int i = 0; i < idAndClass.length; i += 2) {
			// Each tap is preceded by a run and a backdated last-click time, so the tile's guard
			// against fast double clicks lets the tap through.
			host.run(1000);
			aSecondPassesOnTheWallClock();
			android.view.View tile = main.findViewById((Integer) idAndClass[i]);
			String name = main.getResources().getResourceEntryName((Integer) idAndClass[i]);
			assertTrue(name, tile != null);
			// performClick is called directly rather than through Host.tap, so Host never follows
			// the started intent.
			tile.performClick();
			// Reading the next started activity takes it off the application's queue, which keeps
			// it from being built by a later Host.run.
			android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A null class in the pairs means the tap must start nothing, so the next started
			// intent has to be null too.
			String expected = idAndClass[i + 1] == null ? null : ((Class<?>) idAndClass[i + 1]).getName();
			assertEquals(name, expected, next == null ? null : next.getComponent().getClassName());
		}
		// As no started intent was followed, the main screen must still be the top activity.
		assertEquals(main, host.top());
	}

	/**
	 * The tiles refuse a tap within a second of the last one (ViewUtil.isFastDoubleClick) by the wall
	 * clock, which Robolectric's looper clock doesn't move: the last tap's time is moved back a second,
	 * as a user's pause between two tiles would.
	 */
	private static void aSecondPassesOnTheWallClock() {
		try {
			Field f = ice.lanvivia.common.util.ViewUtil.class.getDeclaredField("lastClickTime");
			f.setAccessible(true);
			// Moving the static value back by 1000 ms makes the next tap look one second later
			// than the last on the wall clock.
			f.setLong(null, f.getLong(null) - 1000);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void setMainModel(String model) throws Exception {
		// MAIN_MODEL is a static field, so the change holds for the rest of the process until set
		// back.
		Field f = LanviVia.class.getDeclaredField("MAIN_MODEL");
		f.setAccessible(true);
		f.set(null, model);
	}

	/**
	 * The default main screen names the car and shows the car-wash rating for where the car is
	 * parked.
	 */
	@Test
	public void theDefaultMainScreenShowsTheCarWashWeatherWhereTheCarIsParked() {
		signedIn("13914000001", 0, 39.9142, 116.4110);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		// The long run gives the address and weather requests time to come back before the texts
		// are read.
		host.run(4000);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("丰田·卡罗拉"));
		// texts() keeps screen order, so the rating is the line right after the 洗车 heading.
		assertEquals(texts.toString(), "适宜", texts.get(texts.indexOf("洗车") + 1));
	}

	@Test
	public void theOtherMainScreenShowsTheAddressAndTheDaysWeatherAndItsTilesOpenWhatTheyName() throws Exception {
		// An empty setting is expected to give MainActivity, where the strip shows the address,
		// the day's weather and temperatures, and the car-wash advice.
		setMainModel("");
		try {
			signedIn("13914000002", 0, 39.9168, 116.3745);
			Host host = new Host();
			host.launch(1000);
			assertTrue(host.started.toString(), host.runUntilTop(MainActivity.class, 5000));
			host.run(4000);
			String texts = host.texts().toString();
			assertTrue(texts, texts.contains("北京市西城区"));
			assertTrue(texts, texts.contains("晴转多云"));
			assertTrue(texts, texts.contains("15~26℃"));
			assertTrue(texts, texts.contains("洗车适宜"));
			// Tiles of this screen paired with the screens they must start.
			assertTilesOpen(host, R.id.tileCar, CarOnMapActivity.class, R.id.tileScore, CarScoreActivity.class,
					R.id.tileSetting, SettingActivity.class, R.id.tileGrouptour, MyGroupTourActivity.class,
					R.id.tileOilAndMileage, MilesandOilActivity.class, R.id.tileDashboard, DashboardActivtiy.class,
					R.id.mtv_connect_me, ConnectMeActivity.class, R.id.mtv_big_data, BigDataActivity.class,
					R.id.mtv_msg_mg, MyMessageActivity.class);
		} finally {
			// Restored in finally so that a failing assertion does not leave the other tests on
			// this screen.
			setMainModel("activity");
		}
	}

	/**
	 * A car parked where no weather comes back is expected to show no rating under 洗车.
	 */
	@Test
	public void aCarParkedFarFromAnyKnownPlaceGetsNoWeather() {
		signedIn("13914000003", 0, 22.5, 114.0);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(4000);
		List<String> texts = host.texts();
		// With no rating, the line after 洗车 is the next tile's text, 金币商城.
		assertEquals(texts.toString(), "金币商城", texts.get(texts.indexOf("洗车") + 1));
	}

	/**
	 * Adds a message row for the user with its class, type, time, text and read state (0 unread, 1
	 * read, as the tests below expect), returning the row as stored.
	 */
	private JSONObject message(JSONObject user, int mclass, int mtype, String mtime, String content, int mstate) {
		JSONObject m = new JSONObject();
		m.put("userid", user.getLongValue("gid"));
		m.put("mclass", mclass);
		m.put("mtype", mtype);
		m.put("mtime", mtime);
		m.put("mcontent", content);
		m.put("mstate", mstate);
		return server.store().add("messages", "mid", m);
	}

	/**
	 * Three messages: one unread and one read in class 3, and one read in class 4. The tile is
	 * expected to count 1 unread, and the list to show only class 3.
	 */
	@Test
	public void theMessageTileCountsTheUnreadAndOpensTheMessagesToReadAndDelete() {
		JSONObject user = signedIn("13914000005", 0, 39.9142, 116.4110);
		JSONObject battery = message(user, 3, 7, "20260102080000", "电瓶电压过低", 0);
		message(user, 3, 13, "20260101080000", "连续驾驶超过4小时", 1);
		message(user, 4, 1, "20260103080000", "金币增加20", 1);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(4000);
		android.view.View tile = host.top().findViewById(R.id.mtvcit_message);
		// The tile's label is its count, since Host.label reads the tile's text.
		assertEquals("1", host.label(tile));

		host.tap(tile);
		assertTrue(host.runUntilTop(MyMessageActivity.class, 3000));
		host.run(1000);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("电瓶电压过低") && texts.contains("连续驾驶超过4小时"));
		assertTrue(texts.toString(), !texts.contains("金币增加20"));

		// The unread message of type 7 is expected to show in the list under the title 低电压报警.
		tapRow(host, "低电压报警");
		assertTrue(host.runUntilTop(NewMsgInfoActivity.class, 3000));
		// Opening the message is expected to mark it read on the server.
		assertEquals(1, battery.getIntValue("mstate"));
		assertTrue(host.texts().toString(), host.texts().contains("尊敬的13914000005:"));
		host.tap("删除同类消息");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 删除成功！"));
		assertEquals(MyMessageActivity.class, host.top().getClass());
		// Deleting messages of the same kind is expected to take the row out of the store, so
		// looking it up by its id gives null.
		assertEquals(null, server.store().find("messages", "mid", battery.get("mid")));
	}

	/**
	 * The help list shows its top level in order, opens a lower level in place when an item is
	 * tapped, and opens a web page carrying the user's key for the agreement item.
	 */
	@Test
	public void theHelpTileListsTheHelpItsLowerLevelsAndItsWebPagesWithTheMembersKey() {
		signedIn("13914000006", 0, 39.9142, 116.4110);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		host.tap("帮助");
		assertTrue(host.runUntilTop(HelpActivity.class, 3000));
		host.run(1000);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.indexOf("如何绑定车辆？") < texts.indexOf("车辆管理") && texts.indexOf("车辆管理") < texts.indexOf("用户协议"));
		// The steps of the first item stay hidden until that item is tapped.
		assertTrue(texts.toString(), !texts.contains("第一步：安装盒子"));

		tapRow(host, "如何绑定车辆？");
		host.run(1000);
		// Tapping an item with a lower level keeps HelpActivity on top and replaces the list with
		// that level.
		assertEquals(HelpActivity.class, host.top().getClass());
		texts = host.texts();
		assertTrue(texts.toString(), texts.contains("第一步：安装盒子") && texts.contains("第二步：添加车辆") && !texts.contains("用户协议"));

		// Back is handled by HelpActivity itself and goes back up to the top level, where the
		// agreement row can be tapped.
		host.back();
		tapRow(host, "用户协议");
		assertTrue(host.runUntilTop(URLActivity.class, 3000));
		// The Robolectric WebView shadow keeps the last URL loaded, so the page address can be
		// read without loading it.
		String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1/help/agreement?userKey="));
		// The URL must end with an x parameter equal to the app's DES key.
		assertTrue(url, url.endsWith("&x=" + LanviVia.desKey.getKey()));
	}

	/**
	 * A push message reaching the receiver is expected to post a notification whose title has the
	 * count filled in, and the notification's intent opens the new messages.
	 */
	@Test
	public void aPushedMessageNotifiesAndOpensTheNewMessages() throws Exception {
		JSONObject user = signedIn("13914000007", 0, 39.9142, 116.4110);
		JSONObject pushed = message(user, 3, 16, "20260104080000", "电瓶电压异常", 0);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The receiver is called directly with a push-message intent; the custom content carries
		// the type and the number of messages.
		new ice.lanvivia.app.receiver.IceXGPushReceiver().onReceive(app,
				new android.content.Intent(com.tencent.android.tpush.XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
						.putExtra("title", "您有{0}条新消息").putExtra("content", "点击查看")
						.putExtra("custom_content", "{\"msgType\":1,\"msgNum\":1}"));
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getNotification(1);
		// The {0} in the title is replaced by msgNum: with msgNum 1, 您有{0}条新消息 becomes 您有1条新消息.
		assertEquals("您有1条新消息", n.tickerText.toString());
		// Sending the pending intent queues the activity start, which the Host picks up and builds
		// on its next run.
		n.contentIntent.send();
		assertTrue(host.runUntilTop(NewMessageActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("电瓶电压异常"));
		// The first row of the new-message list is tapped through its view, and opening it is
		// expected to mark the message read.
		host.tap(((android.widget.ListView) host.top().findViewById(R.id.lv_new_message)).getChildAt(0));
		assertTrue(host.runUntilTop(NewMsgInfoActivity.class, 3000));
		assertEquals(1, pushed.getIntValue("mstate"));
	}

	/**
	 * A user with no car (curCid -1) and no inviter (invite 0) is asked for an inviter's phone,
	 * then shown the guide, and the car's tiles ask for a car first.
	 */
	@Test
	public void aUserWithoutCarOrInviterIsAskedForTheInviterAndGuided() {
		JSONObject user = new JSONObject();
		user.put("userKey", "k13914000008");
		user.put("telphone", "13914000008");
		user.put("writeInfo", 1);
		user.put("invite", 0);
		user.put("curCid", -1);
		server.store().add("users", "gid", user);
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k13914000008").commit();
		Host host = new Host();
		host.launch(100); // the guide covers the main screen about a second after it opens
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		// Taken before the guide covers it, so the tiles can still be found on the main screen
		// afterwards.
		android.app.Activity main = host.top();
		host.run(300);
		assertTrue(host.texts().toString(), host.texts().contains("您还未填写邀请人的手机号,填写即可获取20金币,是否要去填写呢?"));
		// Declining the inviter is expected to set invite to -1 on the server and then start the
		// guide.
		host.tap("无邀请人");
		host.run(3000);
		assertEquals(-1, user.getIntValue("invite"));
		assertTrue(host.started.toString(), host.started.contains(GuideContainerActivity.class.getName()));

		// the car's tiles ask for a car first
		aSecondPassesOnTheWallClock();
		// The tap goes to the main screen's oil tile even though the guide may be on top.
		host.tap(main.findViewById(R.id.mtv_oil));
		assertTrue(host.events.toString(), host.events.contains("(toast) 请先添加车辆."));
		// The refused tap must not start the oil-and-mileage screen.
		assertTrue(host.started.toString(), !host.started.contains(MilesandOilActivity.class.getName()));
	}

	/**
	 * A second car is added for the same user without a state row; picking its plate from the car
	 * list is expected to make it the current car and show its brand and series instead of the
	 * first car's.
	 */
	@Test
	public void theCarListSwitchesTheCurrentCar() {
		JSONObject user = signedIn("13914000009", 0, 39.9142, 116.4110);
		JSONObject second = new JSONObject();
		second.put("gid", user.getLongValue("gid"));
		second.put("pid", 40009);
		second.put("carcode", "京B40009");
		second.put("bname", "本田");
		second.put("sname", "雅阁");
		server.store().add("cars", "cid", second);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(3000);
		// The top-right icon opens the car list, whose rows are matched by plate.
		host.tap(host.top().findViewById(R.id.iv_top_right));
		tapRow(host, "京B40009");
		host.run(3000);
		assertEquals(second.getLongValue("cid"), user.getLongValue("curCid"));
		assertTrue(host.texts().toString(), host.texts().contains("本田·雅阁"));
		assertTrue(host.texts().toString(), !host.texts().contains("丰田·卡罗拉"));
	}

	/**
	 * A user with role 1 gets the police main screen, whose tiles are checked like the default
	 * screen's; the customer-service page is then fetched as the WebView would get it.
	 */
	@Test
	public void aPoliceUserGetsThePoliceMainScreenWhoseTilesOpenWhatTheyName() throws Exception {
		signedIn("13914000004", 1, 39.9142, 116.4110);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.started.toString(), host.runUntilTop(MainPoliceActivity.class, 5000));
		host.run(3000);
		assertTrue(host.texts().toString(), host.texts().contains("丰田·卡罗拉"));
		assertTilesOpen(host, R.id.iv_top_sign_in, SignInActivity.class, R.id.iv_top_invite_friends, InviteFriendsActivity.class,
				R.id.riv_head, SettingActivity.class, R.id.tv_center_bottom, BindCarActivity.class,
				R.id.ll_bottom_left, MyBalanceActivity.class, R.id.ll_bottom_center, IntegralRecordActivity.class,
				R.id.ll_bottom_right, IllegalActivity.class, R.id.mtvbrb_score, DashboardActivtiy.class,
				R.id.mtv_cloud_safe, BigDataActivity.class, R.id.mtv_maintain, ice.lanvivia.maintain.MaintainActivity.class,
				R.id.mtv_clear_car, CarWashActivity.class, R.id.mtvcit_custom_service, URLActivity.class,
				R.id.mtvct_shop, AutoInsuranceActivity.class, R.id.mtvcit_message, MyMessageActivity.class,
				R.id.mtv_my_car, CarOnMapActivity.class, R.id.mtvct_place_to_park, null);
		// The parking tile starts no activity and instead shows this notice on the main screen.
		assertTrue(host.texts().toString(), host.texts().contains("全速建设中,即将为您呈现,敬请期待！"));

		// customer service is the member's page: the stand-in reads the coded key and names the user
		aSecondPassesOnTheWallClock();
		host.tap(host.top().findViewById(R.id.mtvcit_custom_service));
		assertTrue(host.runUntilTop(URLActivity.class, 3000));
		String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl();
		// The customer-service page is served by the test server at its portal path, with the
		// user's coded key in the query.
		assertTrue(url, url.startsWith(server.address() + "portal/custom?userKey="));
		String page = fetch(url);
		assertTrue(page, page.contains("13914000004的客服") && page.contains("在线客服"));
		// Putting "00" before the key makes it one the server does not know, so the page must show
		// the unknown-member text and not the user's phone.
		page = fetch(url.replace("userKey=", "userKey=00"));
		assertTrue(page, page.contains("未识别的会员") && !page.contains("13914000004"));
	}

	/**
	 * The daily sign-in shows its empty lists with their own texts, a dialog when no prize was
	 * won, and a share dialog with its targets.
	 */
	@Test
	public void theDailySignInShowsItsEmptyListsAndItsDialogsWithTheirOwnTexts() {
		signedIn("13914000013", 0, 39.9142, 116.4110);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		host.tap(host.top().findViewById(R.id.iv_top_sign_in));
		assertTrue(host.runUntilTop(SignInActivity.class, 3000));
		host.run(2500);
		List<String> texts = host.texts();
		// No raw label starting with "btn " may show, so every button must carry its own text.
		assertTrue(texts.toString(), texts.contains("无任何记录") && !texts.toString().contains("btn "));

		host.tap(host.top().findViewById(R.id.titleRightIcon));
		host.run(1000);
		// The expected text keeps its line break, since Host.label returns a TextView's text as it
		// is.
		assertTrue(host.texts().toString(), host.texts().contains("您没有成功领到奖品,\n还需继续努力哦~"));
		host.tap("知道了");
		host.tap("告诉好友");
		texts = host.texts();
		// The prize dialog must be gone once the share dialog shows its targets.
		assertTrue(texts.toString(), !texts.contains("知道了") && texts.contains("微信好友") && texts.contains("QQ空间"));
	}

	/** The page at url as the WebView would get it. */
	private static String fetch(String url) throws Exception {
		// try-with-resources closes the stream even when reading fails; the bytes are read through
		// StandInServer.read and decoded as UTF-8.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(StandInServer.read(in), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/**
	 * The default main screen's tiles paired with the screens they must start; the parking tile
	 * starts none and shows the notice instead.
	 */
	@Test
	public void eachTileOfTheDefaultMainScreenOpensWhatItNames() {
		signedIn("13914000010", 0, 39.9142, 116.4110);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(3000);
		assertTilesOpen(host, R.id.iv_top_sign_in, SignInActivity.class, R.id.iv_top_invite_friends, InviteFriendsActivity.class,
				R.id.riv_head, SettingActivity.class, R.id.tv_center_bottom, BindCarActivity.class,
				R.id.ll_bottom_left, MyBalanceActivity.class, R.id.ll_bottom_center, IntegralRecordActivity.class,
				R.id.ll_bottom_right, IllegalActivity.class, R.id.mtvbrb_score, DashboardActivtiy.class,
				R.id.mtv_oil, MilesandOilActivity.class, R.id.mtv_my_car, CarOnMapActivity.class,
				R.id.mtv_maintain, ice.lanvivia.maintain.MaintainActivity.class, R.id.mtv_clear_car, CarWashActivity.class,
				R.id.mtvcit_wanqu, IntegralStoreActivity.class, R.id.mtvcit_car_mm, MoveCarActivity.class,
				R.id.mtvcit_message, MyMessageActivity.class, R.id.mtvcit_activity, NewActivityActivity.class,
				R.id.mtvcit_custom_service, HelpActivity.class, R.id.mtv_cloud_safe, BigDataActivity.class,
				R.id.mtvct_shop, AutoInsuranceActivity.class, R.id.mtvct_place_to_park, null);
		assertTrue(host.texts().toString(), host.texts().contains("全速建设中,即将为您呈现,敬请期待！"));
	}

	@Test
	public void theWanquSettingGivesTheWanquScreenWhosePortalTileOpensThePortalOfTheServer() throws Exception {
		// The "wanqu" setting is expected to give MainQuwanActivity, whose rating follows the
		// heading 洗车： with a colon.
		setMainModel("wanqu");
		try {
			signedIn("13914000011", 0, 39.9142, 116.4110);
			Host host = new Host();
			host.launch(1000);
			assertTrue(host.started.toString(), host.runUntilTop(MainQuwanActivity.class, 5000));
			host.run(4000);
			List<String> texts = host.texts();
			assertTrue(texts.toString(), texts.contains("丰田·卡罗拉"));
			assertEquals(texts.toString(), "适宜", texts.get(texts.indexOf("洗车：") + 1));
			// The pairs for this screen; the portal tile is checked apart because its page is also
			// fetched.
			assertTilesOpen(host, R.id.iv_top_left, SignInActivity.class, R.id.mtvh, SettingActivity.class,
					R.id.ll_bottom_center, IllegalActivity.class, R.id.ll_bottom_right, MaintainInformationActivity.class,
					R.id.mtvbrb_score, CarScoreActivity.class, R.id.mtvbrb_hud, DashboardActivtiy.class,
					R.id.mtv_cloud_safe, BigDataActivity.class, R.id.mtv_oil, MilesandOilActivity.class,
					R.id.mtv_fleet, ice.lanvivia.drivingcar.DrivingCarMainActivityNew.class, R.id.mtv_my_car, CarOnMapActivity.class,
					R.id.mtvcit_message, MyMessageActivity.class, R.id.mtvct_pick_me_up, URLActivity.class);
			aSecondPassesOnTheWallClock();
			host.tap(host.top().findViewById(R.id.mtvct_wanqu));
			assertTrue(host.runUntilTop(URLActivity.class, 3000));
			String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl();
			// The portal tile must load exactly the server's portal/quwan page.
			assertEquals(server.address() + "portal/quwan", url);
			String page = fetch(url);
			// The fetched page must carry the portal's heading and one of its entries.
			assertTrue(page, page.contains("<h1>玩趣</h1>") && page.contains("周末自驾：京郊赏秋"));
		} finally {
			setMainModel("activity");
		}
	}

	@Test
	public void theWolsSettingGivesTheWolsScreenWhoseTilesOpenWhatTheyName() throws Exception {
		// The "wols" setting is expected to give MainWolsActivity; two of its tiles must start
		// nothing.
		setMainModel("wols");
		try {
			signedIn("13914000012", 0, 39.9142, 116.4110);
			Host host = new Host();
			host.launch(1000);
			assertTrue(host.started.toString(), host.runUntilTop(MainWolsActivity.class, 5000));
			host.run(3000);
			assertTrue(host.texts().toString(), host.texts().contains("丰田·卡罗拉"));
			assertTilesOpen(host, R.id.iv_top_sign_in, SignInActivity.class, R.id.iv_top_invite_friends, InviteFriendsActivity.class,
					R.id.riv_head, SettingActivity.class, R.id.ll_bottom_left, MyBalanceActivity.class,
					R.id.ll_bottom_center, IntegralRecordActivity.class, R.id.ll_bottom_right, IllegalActivity.class,
					R.id.mtvbrb_score, DashboardActivtiy.class, R.id.mtvcit_cloud_safe, BigDataActivity.class,
					R.id.mtvcit_message, MyMessageActivity.class, R.id.mtv_oil, MilesandOilActivity.class,
					R.id.mtvcit_move_car, MoveCarActivity.class, R.id.mtv_my_car, CarOnMapActivity.class,
					R.id.mtvcit_wanqu, URLActivity.class, R.id.mtvct_womaintain, null, R.id.mtvct_shop, null);
		} finally {
			// Restored in finally, as in the other tests that change MAIN_MODEL.
			setMainModel("activity");
		}
	}
}
