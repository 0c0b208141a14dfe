/*
 * Drives the car app's trip screens end to end under Robolectric against the server from
 * TestServer, which every test class in the sandbox shares. Each test first writes its own user,
 * car, trips or road books into the server's store, using fresh phone numbers and device pids. It
 * then walks the app from launch with Host taps and timed runs. Finally it checks the texts and
 * toasts Host collected and the rows the app wrote back to the store. logIn must come before any
 * opening helper, because the saved comeInSystem and userKey decide where the launch lands.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stub.server.StandInServer;

/**
 * Trips of a day as the car's map screen opens them: the list of a day, its replay on the map, a
 * road book made of chosen trips, the trip coins, the coin ranking and its award, the weekly report.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Only the first call in the sandbox creates the server and sets the server property;
		// later calls return the same instance, so rows from other test classes may already be in
		// the store.
		server = TestServer.start();
	}

	/** A user with one own car of device pid, logged in as a second start finds him. */
	private JSONObject logIn(String phone, long pid) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("nickName", "司机" + phone.substring(phone.length() - 2));
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		// gid is read back from the same user object after add, so add fills in the key field
		// named by its second argument; the car's cid is read the same way for curCid below.
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", pid);
		car.put("carcode", "京A" + pid);
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		// commit writes synchronously, so the preferences are on disk before the next Host launch
		// reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", user.getString("userKey")).commit();
		return user;
	}

	/** A trip the car's device reported, daysAgo days back at hh:00 for 40 minutes, with two GPS points. */
	private void trip(long pid, int daysAgo, int hh, double mileage, int integral) {
		// For daysAgo 1 and hh 8, the trip runs from yesterday 08:00:00 to 08:40:00, as ISO date
		// plus a zero-padded hour.
		String day = LocalDate.now().minusDays(daysAgo).toString();
		String b = String.format("%s %02d:00:00", day, hh), e = String.format("%s %02d:40:00", day, hh);
		JSONObject t = new JSONObject();
		t.put("pid", pid);
		t.put("btime", b);
		t.put("etime", e);
		t.put("mileage", mileage);
		t.put("tripOil", 1500);
		t.put("runTime", 2400);
		t.put("integral", integral);
		t.put("voltage", 13.5);
		t.put("baddr", "起点" + hh);
		t.put("eaddr", "终点" + hh);
		t.put("blat", -1);
		server.store().add("car_trips", "trid", t);
		// One GPS row sits at the trip's start time and one at its end, both at latitude 39.90 +
		// hh/100 (39.98 for hh 8). These two rows are the points the replay draws, and they are
		// added with null as the key name.
		for (String time : new String[] { b, e }) {
			JSONObject g = new JSONObject();
			g.put("pid", pid);
			g.put("time", time);
			g.put("lat", 39.90 + hh / 100.0);
			g.put("lng", 116.40);
			g.put("stars", 8);
			server.store().add("car_gps", null, g);
		}
	}

	/** From the app's start to the car's map: the main screen's my-car tile. */
	private Host openCarMap() {
		// The launch reaches MainActivityActivity only because logIn saved comeInSystem as
		// lanvivia; a failed wait reports Host's events list.
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(1000);
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.events.toString(), host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(1000);
		return host;
	}

	/** From the app's start to the trips screen: the car's map, 旅程. */
	private Host openTrips() {
		Host host = openCarMap();
		host.tap("旅程");
		assertTrue(host.events.toString(), host.runUntilTop(CarTripsActivity.class, 3000));
		// The long run lets the trips screen load its list for today before the test reads it.
		host.run(3000);
		return host;
	}

	@Test
	public void yesterdaysTripsListAndOneReplaysOnTheMap() {
		// Both trips are yesterday's, and the trips screen opens on today, so the first thing
		// shown is the empty-period message.
		logIn("13900016001", 16101);
		trip(16101, 1, 8, 12.5, 3);
		trip(16101, 1, 18, 20.0, 4);
		Host host = openTrips();
		assertTrue(host.texts().toString(), host.texts().contains("本时段暂无数据"));

		host.tap("前一天");
		host.run(2000);
		// The morning trip's row reads 12.5km, and the day's total reads 32.5公里, which is 12.5 +
		// 20.0.
		assertTrue(host.texts().toString(), host.texts().contains("12.5km"));
		assertTrue(host.texts().toString(), host.texts().contains("32.5公里"));

		ListView list = (ListView) host.top().findViewById(R.id.trip_list);
		host.tap(list.getChildAt(1)); // newest first: the morning trip is second
		assertTrue(host.runUntilTop(TripOnMapActivity.class, 3000));
		host.run(2000);
		assertTrue(host.texts().toString(), host.texts().contains("播放"));
		assertEquals(android.view.View.GONE, host.top().findViewById(R.id.rl_tip).getVisibility());
	}

	@Test
	public void chosenTripsBecomeARoadBookOnlyWithAName() {
		JSONObject user = logIn("13900016002", 16102);
		// Hour 0 keeps the trip on today's date, the day the trips screen opens on.
		trip(16102, 0, 0, 5.0, 1);
		Host host = openTrips();

		host.tap("生成路书");
		ListView list = (ListView) host.top().findViewById(R.id.trip_list);
		((CheckBox) list.getChildAt(0).findViewById(R.id.cb_all)).setChecked(true);
		host.tap("完成");
		host.tap("确定");
		// Confirming with an empty name only shows the toast; no road book row is written yet.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入路书名称。"));

		host.tap("完成"); // the name dialog closed: asked again
		host.type(R.id.et_text, "周末短途");
		host.tap("确定");
		host.run(1000);
		JSONObject rb = server.store().find("car_roadBooks", "userid", user.getString("gid"));
		assertEquals("周末短途", rb.getString("rbname"));
		// trips holds the chosen trips, each one closed by a semicolon, so one chosen trip still
		// ends with ';'.
		assertTrue(rb.getString("trips").endsWith(";"));
	}

	@Test
	public void todaysCoinsAreClaimedAndLastWeeksRankingAwardIsReceivedOnce() {
		JSONObject user = logIn("13900016003", 16103);
		trip(16103, 0, 0, 8.0, 7);
		// Three days before the most recent Sunday (today, when today is a Sunday), written as
		// yyyyMMdd in the form of the claims' day field.
		String lastWeek = LocalDate.now().with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY))
				.minusDays(3).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		// Two claims on that day: 40 coins for this user and 90 for another gid. Since 90 > 40,
		// this user ranks second.
		for (Object[] c : new Object[][] { { user.getLongValue("gid"), 40 }, { 999016L, 90 } }) {
			JSONObject claim = new JSONObject();
			claim.put("userid", c[0]);
			claim.put("pid", 16103);
			claim.put("day", lastWeek);
			claim.put("integral", c[1]);
			server.store().add("car_coinClaims", null, claim);
		}
		Host host = openTrips();

		host.tap("今日");
		// Today's view shows the trip's integral, 7.
		assertTrue(host.texts().toString(), host.texts().contains("7"));
		host.tap("领取金币");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 领取成功."));
		// Claiming moves the 7 coins onto the user's integral.
		assertEquals(7, server.store().find("users", "gid", user.get("gid")).getIntValue("integral"));

		host.tap("排行");
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("第2名"));
		host.tap("排行奖励");
		host.tap("领取奖励");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 领取排行奖励成功."));
		// The second-place award adds 50, so the integral becomes 7 + 50 = 57.
		assertEquals(7 + 50, server.store().find("users", "gid", user.get("gid")).getIntValue("integral"));

		host.tap("排行奖励");
		host.tap("领取奖励");
		host.run(1000);
		// A second claim of the same week's award leaves the integral at 57.
		assertEquals(7 + 50, server.store().find("users", "gid", user.get("gid")).getIntValue("integral"));
	}

	@Test
	public void theWeeklyReportSumsThisWeeksTrips() {
		logIn("13900016004", 16104);
		// A 30.0 km trip today; its tripOil of 1500 is the value the report must show as 1.5升.
		trip(16104, 0, 1, 30.0, 2);
		Host host = openTrips();
		host.tap("周报");
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("30公里"));
		assertTrue(host.texts().toString(), host.texts().contains("1.5升"));
	}

	@Test
	public void theRoadBooksAreListedAndANewOneWaitsTillTheOneOnTheRoadIsDone() {
		JSONObject user = logIn("13900016005", 16105);
		// Each entry holds the name, a yyyyMMddHHmmss starttime and the rbstate. The second book
		// starts later and has state 0.
		String[][] books = { { "国庆自驾", "20261001080000", "1" }, { "冬日环线", "20261210090000", "0" } };
		for (String[] b : books) {
			JSONObject rb = new JSONObject();
			rb.put("userid", user.getLongValue("gid"));
			rb.put("rbname", b[0]);
			rb.put("starttime", Long.parseLong(b[1]));
			rb.put("rbstate", Integer.parseInt(b[2]));
			server.store().add("car_roadBooks", "rbid", rb);
		}
		Host host = openCarMap();
		host.tap("路书");
		host.tap("管理");
		assertTrue(host.events.toString(), host.runUntilTop(RoadBookManActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().indexOf("冬日环线") >= 0);
		// The later-starting book with state 0 is listed above the one with state 1.
		assertTrue(host.texts().indexOf("冬日环线") < host.texts().indexOf("国庆自驾"));

		host.tap("添加");
		// 添加 is refused while a book is unfinished; aNewRoadBookNeedsAName shows that a new book
		// gets rbstate 0, the state the second book here has.
		assertTrue(host.events.toString(), host.events.contains("(toast) 您当前有未完成的路书."));
		assertEquals(RoadBookManActivity.class, host.top().getClass());
	}

	@Test
	public void aNewRoadBookNeedsAName() {
		JSONObject user = logIn("13900016006", 16106);
		Host host = openCarMap();
		host.tap("路书");
		host.tap("管理");
		assertTrue(host.runUntilTop(RoadBookManActivity.class, 3000));
		host.run(1000);
		// This user has no road books, so the manager shows its empty text, and 添加 opens the form
		// instead of being refused.
		assertTrue(host.texts().toString(), host.texts().contains("无任何路书数据"));
		host.tap("添加");
		assertTrue(host.runUntilTop(AddRoadBookActivity.class, 3000));
		host.run(500);

		host.tap("保存路书");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请填写路书名称."));
		host.type(R.id.et_rb_name, "春节回乡");
		host.tap("保存路书");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加路书成功"));
		assertEquals(RoadBookManActivity.class, host.top().getClass());
		JSONObject rb = server.store().find("car_roadBooks", "userid", user.getString("gid"));
		assertEquals("春节回乡", rb.getString("rbname"));
		// A book saved from the form starts with rbstate 0, the state that later blocks adding
		// another.
		assertEquals(0, rb.getIntValue("rbstate"));
	}
}
