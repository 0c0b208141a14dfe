/*
 * Drives the car app under Robolectric against a shared test server to check the OBD screens: the
 * car check's score, fault code texts and history, the dashboard's latest reading, location,
 * replay and HUD, the Bluetooth dashboard fed through a SerialObdDongle on the shadow socket's
 * streams, monthly and yearly mileage and fuel, and a fault-code message. Each test seeds users,
 * cars and readings into the server's store, saves the user key in the app's preferences so the
 * app starts signed in, then launches a Host, taps through screens and reads their texts. The
 * server is started once for the class, so records from earlier tests stay in its store. The two
 * @After methods reset static MAIN_MODEL and Bluetooth flags so that each test starts from the
 * same app state.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import ice.lanvivia.app.LanviVia;
import stub.obd.SerialObdDongle;
import stub.server.StandInServer;

/**
 * The car's OBD box (issue 24): the car check with its fault codes and their history, the live
 * dashboard and its HUD, mileage and fuel; opened from the main screen's tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class ObdTest {

	/**
	 * Set once in startServer and shared by every test; the car check and the first dashboard test
	 * both use pid 24001, so both read that box's records.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void back() throws Exception {
		// Restores MAIN_MODEL to "activity" after openTile emptied it;
		// aFaultCodeMessageOpensItsCodesWithTheirTexts relies on this value to start on
		// MainActivityActivity.
		mainModel("activity");
	}

	/** The main screen with all the car's tiles (MainActivity). */
	private static void mainModel(String model) throws Exception {
		// The field is static, so set(null, ...) writes it without an instance, and setAccessible
		// lets the test write it from outside the app's class.
		Field f = LanviVia.class.getDeclaredField("MAIN_MODEL");
		f.setAccessible(true);
		f.set(null, model);
	}

	/** A logged-in user whose current car has the box pid; obdState 1: the box is on. */
	private JSONObject signedIn(String phone, long pid, int obdState) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		// The user's gid is read only after this add, so the car below can point at its owner.
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", pid);
		// The plate is 京A plus the phone's digits from index 6, e.g. a phone ending 00001 gives
		// 京A00001.
		car.put("carcode", "京A" + phone.substring(6));
		car.put("bname", "本田");
		car.put("sname", "雅阁");
		car.put("mname", "2.0L 自动");
		server.store().add("cars", "cid", car);
		// curCid makes this car the current one, so its box pid is the one the OBD screens ask
		// about.
		user.put("curCid", car.getLongValue("cid"));
		// One carStates row per pid; its month figures feed the mileage and fuel screen, e.g. 28.8
		// L over 320.5 km gives 28.8/320.5*100 ≈ 8.99, shown as 9.0 L/100 km.
		JSONObject state = new JSONObject();
		state.put("pid", pid);
		state.put("obdState", obdState);
		state.put("parkingTime", 60);
		state.put("mtmile", 320.5);
		state.put("msoil", 28.8);
		state.put("msoilPrice", 201.6);
		server.store().add("carStates", null, state);
		// commit writes synchronously, so the key is saved before the Host launches the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).commit();
		return car;
	}

	private Host openTile(int tile) throws Exception {
		// An empty MAIN_MODEL makes the app start on MainActivity, the screen holding the tiles;
		// the runs before and after the tap give each screen time to load.
		mainModel("");
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.started.toString(), host.runUntilTop(MainActivity.class, 5000));
		host.run(2000);
		host.tap(host.top().findViewById(tile));
		host.run(1500);
		return host;
	}

	@Test
	public void theCarCheckScoresTheReportedFaultCodesAndKeepsTheirHistory() throws Exception {
		JSONObject car = signedIn("13924000001", 24001, 1);
		Host host = openTile(R.id.tileScore);
		// The score screen is reached straight from the tile; the extra 2 s let it load the box's
		// fault codes.
		assertEquals(CarScoreActivity.class, host.top().getClass());
		host.run(2000);

		String texts = host.texts().toString();
		assertTrue(texts, texts.contains("20分"));
		assertTrue(texts, texts.contains("P0300 检测到随机/多缸失火"));
		assertTrue(texts, texts.contains("P1A99 此故障码为厂家私有故障码,请联系4S店解决."));
		// The 20 score shown is also written back to the car record as health.
		assertEquals(20, server.store().find("cars", "cid", car.get("cid")).getIntValue("health"));

		host.run(1000);
		host.tap("历史故障");
		assertTrue(host.runUntilTop(HistoryFaultActivity.class, 3000));
		host.run(1500);
		texts = host.texts().toString();
		assertTrue(texts, texts.contains("2026年12月1日"));
		assertTrue(texts, texts.contains("2026年11月28日"));
	}

	/**
	 * Joins the texts of the given TextViews in order, so a counter drawn one digit per view reads
	 * as one string, e.g. rpm views showing 2, 4, 0, 0 give "2400".
	 */
	private static String digits(Host host, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((android.widget.TextView) host.top().findViewById(id)).getText());
		}
		return sb.toString();
	}

	@Test
	public void theDashboardShowsTheBoxsLastReadingAndItsHud() throws Exception {
		signedIn("13924000002", 24001, 1);
		Host host = openTile(R.id.tileDashboard);
		assertEquals(DashboardActivtiy.class, host.top().getClass());
		String texts = host.texts().toString();
		assertTrue(texts, texts.contains("车速：62 km/h"));
		assertTrue(texts, texts.contains("转速：2400 rpm"));
		assertTrue(texts, texts.contains("电瓶电压：14.1 V"));
		assertTrue(texts, texts.contains("水温：88 ℃"));
		assertTrue(texts, texts.contains("车辆位置：暂无"));
		// With no reading dated today for this pid, replay has nothing to play and says so; it is
		// stopped again before the HUD is opened.
		host.tap("回放");
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("今日暂无车况记录"));
		host.tap("停止回放");
		host.run(1000);

		host.tap("HUD");
		assertTrue(host.runUntilTop(DashboardHUDActivtiy.class, 3000));
		// the HUD counts up to a new reading on a thread of its own, in real time
		for (int i = 0; i < 100 && !digits(host, R.id.rpm_num1, R.id.rpm_num2, R.id.rpm_num3, R.id.rpm_num4).equals("2400"); i++) {
			// sleep gives the HUD's counting thread real time, and run lets its posted updates
			// reach the views; only rpm is waited for, the other counters are read once it reads
			// 2400.
			Thread.sleep(100);
			host.run(100);
		}
		// Battery 14.1 V is drawn as the digits 1410, water 88 ℃ as a sign and three digits +088,
		// speed 62 as 062.
		assertEquals("1410", digits(host, R.id.an_num1, R.id.an_num2, R.id.an_num3, R.id.an_num4));
		assertEquals("+088", digits(host, R.id.sh_num0, R.id.sh_num1, R.id.sh_num2, R.id.sh_num3));
		assertEquals("062", digits(host, R.id.sp_num1, R.id.sp_num2, R.id.sp_num3));
		assertEquals("2400", digits(host, R.id.rpm_num1, R.id.rpm_num2, R.id.rpm_num3, R.id.rpm_num4));
	}

	@Test
	public void theDashboardShowsWhereTheCarIsReplaysTodaysReadingsAndSwitchesToBluetooth() throws Exception {
		signedIn("13924000007", 24007, 1);
		// Times are built from today's date so the GPS fix and two readings fall on today.
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		JSONObject gps = new JSONObject();
		gps.put("pid", 24007);
		gps.put("time", today + "081500");
		gps.put("lat", 39.9185);
		gps.put("lng", 116.4175);
		server.store().add("car_gps", null, gps);
		// The reading from 2020 must be left out of replay, which counts only today's two.
		String[][] readings = { { "20200101080000", "99" }, { today + "081000", "30" }, { today + "081500", "55" } };
		for (String[] r : readings) {
			JSONObject o = new JSONObject();
			o.put("pid", 24007);
			o.put("time", r[0]);
			o.put("speed", Integer.parseInt(r[1]));
			server.store().add("car_obdInfos", null, o);
		}
		Host host = openTile(R.id.tileDashboard);
		assertEquals(DashboardActivtiy.class, host.top().getClass());
		String texts = host.texts().toString();
		// The latest reading, speed 55, is the one shown, and the location gives the fix to five
		// decimals.
		assertTrue(texts, texts.contains("车速：55 km/h"));
		assertTrue(texts, texts.contains("车辆位置：39.91850,116.41750 已熄火"));

		host.tap("回放");
		host.run(500);
		texts = host.texts().toString();
		// Replay steps through today's readings about one per second, counting (1/2) at 30 km/h,
		// then (2/2) at 55 km/h.
		assertTrue(texts, texts.contains("回放中 08:10:00 (1/2)") && texts.contains("车速：30 km/h"));
		host.run(1000);
		texts = host.texts().toString();
		assertTrue(texts, texts.contains("回放中 08:15:00 (2/2)") && texts.contains("车速：55 km/h"));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("回放结束"));
		host.tap("停止回放");
		host.run(1000);
		// Stopping hides the replay bar ll_play.
		assertEquals(View.GONE, host.top().findViewById(R.id.ll_play).getVisibility());

		// the car has no box bound that Bluetooth could find
		host.tap("网络模式");
		host.run(1000);
		texts = host.texts().toString();
		// Tapping the mode label switches to Bluetooth mode: the label reads 蓝牙模式, the GPS line is
		// hidden and the app's static Bluetooth flag turns on.
		assertTrue(texts, texts.contains("蓝牙模式") && texts.contains("当前车辆未绑定OBD设备"));
		assertEquals(View.GONE, host.top().findViewById(R.id.tv_gps).getVisibility());
		assertTrue(LanviVia.isBluetoothOn());
		host.tap("蓝牙模式");
		// Tapping again returns to network mode, showing the server's speed 55 again and clearing
		// the flag.
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("车速：55 km/h"));
		assertTrue(!LanviVia.isBluetoothOn());
	}

	@Test
	public void mileageAndFuelShowThisMonthsFiguresOfTheCar() throws Exception {
		signedIn("13924000003", 24003, 2);
		Host host = openTile(R.id.tileOilAndMileage);
		assertEquals(MilesandOilActivity.class, host.top().getClass());
		String texts = host.texts().toString();
		assertTrue(texts, texts.contains("本月里程：320.5公里"));
		assertTrue(texts, texts.contains("本月油耗：28.8升"));
		assertTrue(texts, texts.contains("平均油耗：9.0升/百公里"));
		assertTrue(texts, texts.contains("本月油费：201.6元"));
	}

	@Test
	public void theYearsFuelIsListedByMonthAndAMonthTappedShowsItsFigures() throws Exception {
		signedIn("13924000008", 24008, 2);
		java.time.LocalDate today = java.time.LocalDate.now();
		// The first eight characters of the ISO date are the year, the month and both hyphens, so
		// adding a two-digit day gives a date in this month.
		String month = today.toString().substring(0, 8);
		// Two trips this month of 60 and 40 km using 4000 and 2500 of tripOil, and one last
		// December that must not count.
		Object[][] trips = { { month + "01 08:00:00", 60.0, 4000 }, { month + "02 08:00:00", 40.0, 2500 }, { (today.getYear() - 1) + "-12-01 08:00:00", 500.0, 40000 } };
		for (Object[] t : trips) {
			JSONObject trip = new JSONObject();
			trip.put("pid", 24008);
			trip.put("btime", t[0]);
			trip.put("etime", t[0]);
			trip.put("mileage", t[1]);
			trip.put("tripOil", t[2]);
			server.store().add("car_trips", "trid", trip);
		}
		Host host = openTile(R.id.tileOilAndMileage);
		assertEquals(MilesandOilActivity.class, host.top().getClass());
		host.run(1000);
		// The year row sums only this year's tripOil: 4000 + 2500 = 6500, shown as 6.5 L, so last
		// year's 40000 is left out.
		String row = today.getYear() + "年" + today.getMonthValue() + "月  6.5升";
		assertTrue(host.texts().toString(), host.texts().contains("本年油耗：6.5升") && host.texts().contains(row));
		host.tap(row);
		host.run(1000);
		String texts = host.texts().toString();
		// For the tapped month: 60 + 40 = 100.0 km, 6.5 L and 6.5/100*100 = 6.5 L/100 km; the fee
		// is still 201.6, the carStates figure seeded by signedIn.
		assertTrue(texts, texts.contains("本月里程：100.0公里"));
		assertTrue(texts, texts.contains("本月油耗：6.5升"));
		assertTrue(texts, texts.contains("平均油耗：6.5升/百公里"));
		assertTrue(texts, texts.contains("本月油费：201.6元"));
	}

	/** From the app's start to the splash screen's Bluetooth switch, switched on: the dashboard over Bluetooth. */
	private Host bluetoothLogin() {
		Host host = new Host();
		host.launch(2000);
		host.swipe(true);
		host.tap("进入卡娜娜");
		// swipe(true) and the enter button lead from the start pages to SplashActivity, whose
		// switch starts the Bluetooth login.
		assertTrue(host.runUntilTop(SplashActivity.class, 3000));
		View sw = host.top().findViewById(R.id.sb_on_off_bluetooth);
		long t = SystemClock.uptimeMillis();
		// A down at x 0 and an up at x 1000 100 ms later slide the switch all the way over,
		// turning it on.
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1000, 0, 0));
		assertTrue(host.runUntilTop(DashboardActivtiy.class, 3000));
		return host;
	}

	@After
	public void bluetoothOff() {
		// Both flags are static on LanviVia, so without this reset a later test would start in
		// Bluetooth mode.
		LanviVia.setBluetoothOn(false);
		LanviVia.BLUETOOTH_LOGIN = false;
	}

	@Test
	public void theSplashScreensBluetoothSwitchShowsThePairedDonglesReadings() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is enabled with one bonded device whose name ends in 24004, the digits that
		// also end the 20-character id the dongle gives below.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice dongle = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(dongle).setName("LanviVia_24004");
		shadowOf(dongle).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(dongle)));

		Host host = bluetoothLogin();
		Field f = DashboardActivtiy.class.getDeclaredField("socket");
		f.setAccessible(true);
		// The dashboard opens its socket by itself, so its private socket field is polled for up
		// to 100 rounds of 200 ms of looper time.
		for (int i = 0; i < 100 && f.get(host.top()) == null; i++) {
			host.run(200);
		}
		BluetoothSocket socket = (BluetoothSocket) f.get(host.top());
		// The dongle reads what the app writes to the socket and writes its answers into the
		// socket's input.
		SerialObdDongle box = new SerialObdDongle(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder(), "00000000000000024004");
		// answerStart must succeed before any reading is sent.
		assertTrue(box.answerStart());
		// One reading with 13.8 V battery voltage; the loop below gives the app up to 20 rounds of
		// 200 ms to show it.
		box.send("261201093000", 13.8f, 0);
		for (int i = 0; i < 20 && !host.texts().contains("电瓶电压：13.8 V"); i++) {
			host.run(200);
		}
		assertTrue(host.texts().toString(), host.texts().contains("OBD设备已连接"));
		assertTrue(host.texts().toString(), host.texts().contains("电瓶电压：13.8 V"));
	}

	@Test
	public void withNoPairedDongleTheBluetoothDashboardSaysSo() throws Exception {
		// The adapter is on but has no bonded device, so the search can only fail.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Host host = bluetoothLogin();
		// the app looks for the dongle for 16 s of real time before it gives up
		long end = System.currentTimeMillis() + 25000;
		// Wall-clock time is checked because the app's 16 s search runs in real time; run keeps
		// the looper going meanwhile.
		while (System.currentTimeMillis() < end && !host.texts().contains("未找到OBD设备,请先在手机蓝牙设置中配对")) {
			host.run(200);
		}
		assertTrue(host.texts().toString(), host.texts().contains("未找到OBD设备,请先在手机蓝牙设置中配对"));
	}

	@Test
	public void aFaultCodeMessageOpensItsCodesWithTheirTexts() throws Exception {
		JSONObject car = signedIn("13924000006", 24006, 2);
		JSONObject m = new JSONObject();
		// The message's userid is the car's owner; the codes in braces are the ones
		// FaultCodesActivity lists with their texts.
		m.put("userid", car.getLongValue("gid"));
		m.put("mclass", 3);
		m.put("mtype", 5);
		m.put("mtime", "20261201081600");
		m.put("mcontent", "您的爱车检测到故障码{P0300,U0100}");
		m.put("mstate", 0);
		server.store().add("messages", "mid", m);
		Host host = new Host();
		host.launch(1000);
		// MAIN_MODEL is "activity" here, as back restores it, so the first screen is
		// MainActivityActivity.
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(3000);
		host.tap(host.top().findViewById(R.id.mtvcit_message));
		assertTrue(host.runUntilTop(MyMessageActivity.class, 3000));
		host.run(1000);
		// A list's own label also holds the message text, so AdapterViews are skipped and the row
		// itself is tapped.
		for (View v : host.targets()) {
			if (!(v instanceof android.widget.AdapterView) && host.label(v).contains("您的爱车检测到故障码")) {
				host.tap(v);
				break;
			}
		}
		assertTrue(host.runUntilTop(NewMsgInfoActivity.class, 3000));
		host.tap("去看看");
		assertTrue(host.runUntilTop(FaultCodesActivity.class, 3000));
		host.run(500);
		String texts = host.texts().toString();
		assertTrue(texts, texts.contains("P0300 检测到随机/多缸失火"));
		assertTrue(texts, texts.contains("U0100 与发动机控制模块通信中断"));
	}
}
