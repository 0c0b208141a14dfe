/*
 * Drives the app's cloud analysis screens under Robolectric against the test server in the same
 * JVM. Each test writes a user, a car and box records into the server's store, opens the main
 * screen's cloud tile through Host, taps through to one screen, and checks both the texts shown
 * and what the store holds afterwards. All tests of the class share the server and its store, so
 * each test uses its own phone number and box id. Tests that set the location system properties
 * clear them in a finally block so that later tests do not see them.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * The cloud analyses (issue 18): the summary screen from the main screen's 云服务 tile, and the
 * collision alarms it opens; with the rules the screens apply to what the box reported.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAnalysesTest {

	/**
	 * Started once for the class, so records written by one test stay in the store for the next;
	 * this is why each test uses different ids.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A logged-in user of that phone with a car whose box is pid, the current car. */
	private JSONObject carOf(String phone, long pid) {
		// The tests rely on the store keeping these very objects: curCid is set after add, and
		// later assertions read fields that the server changed on the objects a test added.
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		// add fills in the id field it is given ("gid" here), which the car then reads back to
		// link to this user.
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", pid);
		car.put("carcode", "粤B" + pid);
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		// The app's login preferences are written directly so that it starts as this user; the
		// userKey must equal the one stored for the user above.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).putBoolean("firstTip", true).commit();
		return car;
	}

	/**
	 * Stores a collision alarm for box pid at atime, with a fixed position, direction and force.
	 * As the first test shows, state 0 is pending and 1 is handled.
	 */
	private JSONObject alarm(long pid, long atime, int state) {
		JSONObject a = new JSONObject();
		a.put("pid", pid);
		a.put("atime", atime);
		a.put("lat", 39.9185);
		a.put("lng", 116.4175);
		a.put("dir", 3);
		a.put("potency", 2.5f);
		a.put("state", state);
		return server.store().add("car_gyroAlarms", "gaid", a);
	}

	/** The main screen, then its 云服务 tile. */
	private Host openCloud() {
		// Launches the app and waits up to 8 s for the main screen. The run pauses give the
		// screens time to finish loading before taps and reads.
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.events.toString(), host.runUntilTop(MainActivityActivity.class, 8000));
		host.run(2000);
		host.tap(host.top().findViewById(R.id.mtv_cloud_safe));
		assertTrue(host.runUntilTop(BigDataActivity.class, 3000));
		host.run(1000);
		return host;
	}

	/**
	 * Reads the text of a view on the top screen; the id must name a TextView there, or the cast
	 * or the call fails.
	 */
	private String text(Host host, int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	/** Taps the list row that shows text (the row's own click). */
	private void tapRow(Host host, String text) {
		// Climbs from the text that matches to the first ancestor with a click listener, because
		// list rows take the click on the row and not on its text.
		View v = find(host.top().getWindow().getDecorView(), text);
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new AssertionError("no row \"" + text + "\" on " + host.texts());
		}
		host.tap(v);
	}

	/**
	 * Depth-first search for the first shown TextView whose text equals the given text exactly;
	 * hidden views are skipped.
	 */
	private View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Battery, oil test and alarm records decide the four summary lines. The pending alarm then
	 * leads through the alarm's detail, map and navigation screens, and marking it handled sets
	 * its state in the store.
	 */
	@Test
	public void theCloudScreenSummarisesTheBoxAndAPendingCollisionIsMarkedHandled() throws Exception {
		JSONObject car = carOf("13918000001", 180001);
		JSONObject battery = new JSONObject();
		battery.put("pid", 180001);
		battery.put("time", 20261201080000L);
		battery.put("timeLong", 30000);
		battery.put("type", 0);
		// A battery reading of 30000 gives "一般" here, while the test below with 20000 gives
		// "建议尽快更换电池".
		server.store().add("car_batteryReadings", null, battery);
		JSONObject test = new JSONObject();
		test.put("cid", car.getLongValue("cid"));
		test.put("test_type", 1);
		test.put("timestemp", 20261130093000L);
		// Only a type 1 test exists, so the 机油质量 line shows its day and the 汽油油品 line, which is
		// fed by type 2 tests, shows 无.
		server.store().add("car_oilTests", null, test);
		JSONObject handled = alarm(180001, 20261110101000L, 1);
		// The handled alarm does not count toward "当前有碰撞报警"; the pending one does.
		JSONObject pending = alarm(180001, 20261201101000L, 0);

		Host host = openCloud();
		assertEquals("当前状态：一般", text(host, R.id.tv_bdata_dianpinggongkuang));
		assertEquals("当前有碰撞报警", text(host, R.id.tv_bdata_pengzhuanglidu));
		assertEquals("上次检测时间:2026-11-30", text(host, R.id.tv_bdata_jiyouzhiliang));
		assertEquals("上次检测时间:无", text(host, R.id.tv_bdata_qiyouyoupin));

		host.tap("碰撞力度");
		assertTrue(host.runUntilTop(PengZhuangActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("您的[粤B180001]发生碰撞"));
		tapRow(host, "您的[粤B180001]发生碰撞");
		assertTrue(host.runUntilTop(PengZhuangInfoActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("您的车牌为[粤B180001]的爱车发生碰撞."));
		assertTrue(text(host, R.id.tv_pz_addr), text(host, R.id.tv_pz_addr).startsWith("北京市东城区"));
		// The map screen takes the device's location from these properties. The navigation
		// intent's start latitude, asserted below, equals this value, while its end is the alarm's
		// spot.
		System.setProperty("stub.location.lat", "39.9012");
		System.setProperty("stub.location.lng", "116.4078");
		try {
			host.tap("地图查看");
			assertTrue(host.runUntilTop(PZOnMapActivity.class, 3000));
			host.run(500);
			java.util.List<com.baidu.mapapi.map.Overlay> overlays = ((com.baidu.mapapi.map.MapView) host.top().findViewById(R.id.bmap_pz_ommap)).getMap().getOverlays();
			com.baidu.mapapi.map.Marker spot = (com.baidu.mapapi.map.Marker) overlays.get(0);
			assertEquals("事发地点", ((TextView) spot.getIcon().getView().findViewById(R.id.circle_name)).getText().toString());
			// The first overlay is the marker at the accident spot, so its longitude equals the
			// alarm's.
			assertEquals(116.4175, spot.getPosition().longitude, 1e-6);
			host.tap("去事发地点");
			host.run(1000);
			assertEquals(View.VISIBLE, host.top().findViewById(R.id.ll_navigate).getVisibility());
			com.baidu.mapapi.map.Polyline line = null;
			for (com.baidu.mapapi.map.Overlay o : ((com.baidu.mapapi.map.MapView) host.top().findViewById(R.id.bmap_pz_ommap)).getMap().getOverlays()) {
				// Keeps the last Polyline among the overlays; its second point is the device
				// location set above.
				line = o instanceof com.baidu.mapapi.map.Polyline ? (com.baidu.mapapi.map.Polyline) o : line;
			}
			assertEquals(39.9012, line.getPoints().get(1).latitude, 1e-6);
			host.tap("开始导航");
			assertTrue(host.runUntilTop(BNavigatorActivity.class, 3000));
			assertEquals(39.9185, host.top().getIntent().getDoubleExtra(com.baidu.navisdk.BaiduNaviManager.END_LAT, 0), 1e-6);
			assertEquals(39.9012, host.top().getIntent().getDoubleExtra(com.baidu.navisdk.BaiduNaviManager.START_LAT, 0), 1e-6);
			// The first back leaves navigation and the second leaves the map, which returns to the
			// alarm's detail screen.
			host.back();
			host.back();
			assertTrue(host.runUntilTop(PengZhuangInfoActivity.class, 3000));
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
		host.tap("已处理");
		host.run(1000);
		assertEquals(PengZhuangActivity.class, host.top().getClass());
		// The server changed the stored pending object in place, and the alarm that was already
		// handled stays at 1.
		assertEquals(1, pending.getIntValue("state"));
		assertEquals(1, handled.getIntValue("state"));
	}

	/**
	 * Only a handled alarm exists, so the collision row shows 暂无数据, and tapping it gives a toast
	 * and stays on the summary; 刹车系统 does not leave the screen either.
	 */
	@Test
	public void withoutAlarmsTheCollisionRowSaysSoAndAWeakBatteryAsksForANewOne() throws Exception {
		carOf("13918000002", 180002);
		JSONObject battery = new JSONObject();
		battery.put("pid", 180002);
		battery.put("time", 20261201080000L);
		battery.put("timeLong", 20000);
		server.store().add("car_batteryReadings", null, battery);
		alarm(180002, 20261110101000L, 1);

		Host host = openCloud();
		assertEquals("建议尽快更换电池", text(host, R.id.tv_bdata_dianpinggongkuang));
		assertEquals("暂无数据", text(host, R.id.tv_bdata_pengzhuanglidu));
		host.tap("碰撞力度");
		assertTrue(host.events.toString(), host.events.contains("(toast) 暂无数据."));
		assertEquals(BigDataActivity.class, host.top().getClass());
		host.tap("刹车系统");
		assertEquals(BigDataActivity.class, host.top().getClass());
	}

	/**
	 * Trips of the last seven days rank the cars. The month average line comes from the car state:
	 * 6.5 / 130 × 100 = 5.
	 */
	@Test
	public void theFuelPkRanksTheCarsByTheirTripsOfTheLastSevenDays() throws Exception {
		carOf("13918000003", 180003);
		JSONObject state = new JSONObject();
		state.put("pid", 180003);
		state.put("obdState", 2);
		state.put("price", 7.5);
		state.put("msoil", 6.5);
		state.put("mtmile", 130.0);
		server.store().add("carStates", null, state);
		// The trip day is taken relative to today, so the trips fall inside the seven-day window
		// whenever the test runs.
		String day = java.time.LocalDate.now().minusDays(2) + " 08:00:00";
		// Box 180003 drives 60 + 40 = 100 km using 3000 + 2000 = 5000 oil units. Box 180004's 6000
		// over 50 km uses more per km, so 180003 ranks first.
		for (long[] t : new long[][] { { 180003, 60, 3000 }, { 180003, 40, 2000 }, { 180004, 50, 6000 } }) {
			JSONObject trip = new JSONObject();
			trip.put("pid", t[0]);
			trip.put("btime", day);
			trip.put("etime", day);
			trip.put("mileage", (double) t[1]);
			trip.put("tripOil", t[2]);
			server.store().add("car_trips", "trid", trip);
		}

		Host host = openCloud();
		assertEquals("当月平均油耗:5升/百公里", text(host, R.id.tv_bdata_haoyouliangPK));
		host.tap("耗油量PK");
		assertTrue(host.runUntilTop(HylPKActivity.class, 3000));
		host.run(1500);
		assertTrue(text(host, R.id.tv_user), text(host, R.id.tv_user).startsWith("1/"));
		// The asserted figures fit 5000 oil units over 100 km shown as 5.0 per 100 km, and 5 ×
		// price 7.5 = 37.5 for the cost.
		assertEquals("5.0", text(host, R.id.tv_aoil));
		assertEquals("7天里程", text(host, R.id.tv_tmileage));
		assertEquals("100", text(host, R.id.tv_sum_timleage));
		assertEquals("37.5", text(host, R.id.tv_cost));
	}

	/**
	 * Three readings of 30000, 25000 and 20000: the screen shows the latest change, (20000 −
	 * 25000) / 25000 = −20%. The history shows (25000 − 30000) / 30000 = −16.7%, rounded to −17%.
	 */
	@Test
	public void theBatteryReadingsShowTheirChangeAndTheOwnerSaysHowAWeakBatteryWasHandled() throws Exception {
		JSONObject car = carOf("13918000005", 180005);
		JSONObject state = new JSONObject();
		state.put("pid", 180005);
		state.put("obdState", 2);
		state.put("dpremind", 2);
		server.store().add("carStates", null, state);
		for (long[] r : new long[][] { { 20261110080000L, 30000 }, { 20261120080000L, 25000 }, { 20261201080000L, 20000 } }) {
			JSONObject battery = new JSONObject();
			battery.put("pid", 180005);
			battery.put("time", r[0]);
			battery.put("timeLong", r[1]);
			server.store().add("car_batteryReadings", null, battery);
		}

		Host host = openCloud();
		host.tap("电瓶工况");
		assertTrue(host.runUntilTop(DianpingActivity.class, 3000));
		host.run(1500);
		assertEquals("建议尽快更换电池", text(host, R.id.tv_car_info));
		assertTrue(host.texts().toString(), host.texts().contains("2026-12-01 08:00:00"));
		assertTrue(host.texts().toString(), host.texts().contains("-20%"));
		host.tap(host.top().findViewById(R.id.rl_timelong));
		assertTrue(host.runUntilTop(DianpingInfoActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("2026-12-01 08:00:00", "2026-11-20 08:00:00", "2026-11-10 08:00:00", "-17%")));
		host.back();
		assertTrue(host.runUntilTop(DianpingActivity.class, 3000));
		// Choosing 其他方式 and submitting with no detail gives the incomplete toast. Tapping 更换了电瓶
		// then alone stores a choice with mtype 1 and writes "1," into the remind preference.
		host.tap("已处理");
		host.tap("其他方式");
		host.tap("提交");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请将信息补充完整"));
		host.tap("更换了电瓶");
		host.run(1000);
		JSONObject choice = server.store().find("batteryChoices", "cid", car.getLongValue("cid"));
		assertEquals(1, choice.getIntValue("mtype"));
		assertEquals("1,", RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaDianPingRemind", Context.MODE_PRIVATE)
				.getString("lanviviaDianPingRemindData", ""));
	}

	/**
	 * Stores a type 1 oil test for the car with fixed temperatures, engine speed and position, and
	 * returns the stored object, whose tuid add fills in.
	 */
	private JSONObject oilTest(JSONObject car, long timestemp, double oilUsed) {
		JSONObject t = new JSONObject();
		t.put("cid", car.getLongValue("cid"));
		t.put("pid", car.getLongValue("pid"));
		t.put("test_type", 1);
		t.put("timestemp", timestemp);
		t.put("oil_used", oilUsed);
		t.put("end_temp", 90);
		t.put("end_air_temp", 12);
		t.put("set_rotate", 2000);
		t.put("lat", 39.9185);
		t.put("lng", 116.4175);
		return server.store().add("car_oilTests", "tuid", t);
	}

	/**
	 * Oil use of 0.5 then 0.4 shows (0.4 − 0.5) / 0.5 = −20.0%. The test then switches the view to
	 * the chart and back, sets the brand through a dialog, and deletes the older test with a long
	 * click.
	 */
	@Test
	public void theEngineOilTestsAreListedTheirBrandSetAndOneDeleted() throws Exception {
		JSONObject car = carOf("13918000006", 180006);
		JSONObject older = oilTest(car, 20261105090000L, 0.5);
		JSONObject newer = oilTest(car, 20261205090000L, 0.4);

		Host host = openCloud();
		assertEquals("上次检测时间:2026-12-05", text(host, R.id.tv_bdata_jiyouzhiliang));
		host.tap("机油质量");
		assertTrue(host.runUntilTop(BigDataQiYouActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("12-05 09:00"));
		assertTrue(host.texts().toString(), host.texts().contains("-20.0%"));
		assertTrue(host.texts().toString(), host.texts().contains("机油品牌:未设置"));
		host.tap(host.top().findViewById(R.id.titleRightIcon));
		ViewGroup chart = (ViewGroup) host.top().findViewById(R.id.rl_chat);
		assertEquals(View.VISIBLE, chart.getVisibility());
		assertEquals(View.GONE, host.top().findViewById(R.id.ll_list).getVisibility());
		assertTrue(chart.getChildAt(0) instanceof ice.lanvivia.myview.ChartView);
		// Drawing onto a 400 by 400 bitmap runs the chart's drawing code, which the view switch
		// alone does not do.
		chart.getChildAt(0).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)));
		host.tap(host.top().findViewById(R.id.titleRightIcon));
		assertEquals(View.VISIBLE, host.top().findViewById(R.id.ll_list).getVisibility());

		host.tap("修改");
		host.run(1000);
		android.widget.Spinner spinner = null;
		// The spinner sits in a dialog's window and not in the activity's view tree, so every
		// window root is searched and the last match is kept.
		for (View root : host.roots()) {
			View v = root.findViewById(R.id.spinner);
			spinner = v != null ? (android.widget.Spinner) v : spinner;
		}
		// Item 1 of the spinner is 美孚, which the server writes into the newer test's address
		// field.
		spinner.setSelection(1);
		host.tap("确定");
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 修改成功."));
		assertEquals("美孚", newer.getString("address"));
		assertTrue(host.texts().toString(), host.texts().contains("机油品牌:美孚"));

		View row = find(host.top().getWindow().getDecorView(), "11-05 09:00");
		// Climbs to the first long-clickable ancestor, as tapRow does for clicks, because the row
		// and not its text takes the long click.
		while (!row.isLongClickable()) {
			row = (View) row.getParent();
		}
		row.performLongClick();
		host.run(300);
		host.tap("确定");
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作成功."));
		assertEquals(null, server.store().find("car_oilTests", "tuid", older.getLongValue("tuid")));
		assertTrue(host.texts().toString(), !host.texts().contains("11-05 09:00"));
	}

	/**
	 * Submitting with no description gives a toast. With a description and a photo, the server
	 * stores an assessment tied to the alarm's gaid and a file of kind rda tied to the
	 * assessment's rid.
	 */
	@Test
	public void aRemoteDamageAssessmentSendsTheDescriptionAndThePhotoOfTheDamage() throws Exception {
		carOf("13918000007", 180007);
		JSONObject pending = alarm(180007, 20261202101000L, 0);

		Host host = openCloud();
		host.tap("碰撞力度");
		assertTrue(host.runUntilTop(PengZhuangActivity.class, 3000));
		host.run(1000);
		tapRow(host, "您的[粤B180007]发生碰撞");
		assertTrue(host.runUntilTop(PengZhuangInfoActivity.class, 3000));
		host.tap("远程定损");
		assertTrue(host.runUntilTop(RemoteDamageAssessmentActivity.class, 3000));
		host.tap("提交");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请描述车辆受损情况."));

		host.type(R.id.et_mark, "左前门凹陷");
		host.tap("拍照");
		assertTrue(host.runUntilTop(ice.lanvivia.myview.IceCameraActivity.class, 3000));
		android.content.Intent photo = new android.content.Intent();
		photo.putExtra("data", android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
		// Hands the camera screen an image-capture result with a 40 by 30 bitmap under "data", as
		// a camera app would return it.
		org.robolectric.Shadows.shadowOf(host.top()).receiveResult(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
				android.app.Activity.RESULT_OK, photo);
		assertTrue(host.runUntilTop(RemoteDamageAssessmentActivity.class, 3000));
		host.tap("提交");
		host.run(2000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 提交成功,请等待定损结果."));
		JSONObject rda = server.store().find("car_rdaInfos", "gaid", pending.getLongValue("gaid"));
		assertEquals("左前门凹陷", rda.getString("mark"));
		JSONObject file = server.store().find("files", "rid", rda.getLongValue("rid"));
		assertEquals("rda", file.getString("kind"));
	}

	/**
	 * A handled alarm with a stored assessment and a PNG is opened from the history. Its finish
	 * button is hidden, and the photo screen's image tag names the file's id.
	 */
	@Test
	public void aHandledCollisionShowsItsAssessmentAndThePhotoFromTheHistory() throws Exception {
		carOf("13918000008", 180008);
		JSONObject handled = alarm(180008, 20261203101000L, 1);
		JSONObject rda = new JSONObject();
		rda.put("gaid", handled.getLongValue("gaid"));
		rda.put("mark", "后保险杠刮花");
		rda.put("addr", "北京市东城区东单北大街18号");
		rda.put("addTime", "2026-12-03 10:30:00");
		server.store().add("car_rdaInfos", "rid", rda);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		java.util.Map<String, String> fields = new java.util.HashMap<String, String>();
		fields.put("rid", rda.getString("rid"));
		JSONObject file = server.store().putFile("rda", fields, png.toByteArray());
		// Copies the file's fid into rfid on the stored file object; the final assertion looks for
		// this id in the image's tag.
		file.put("rfid", file.get("fid"));

		// A pending alarm is needed for 碰撞力度 to open the list at all, as the test without pending
		// alarms shows.
		alarm(180008, 20261204101000L, 0);

		Host host = openCloud();
		host.tap("碰撞力度");
		assertTrue(host.runUntilTop(PengZhuangActivity.class, 3000));
		host.run(1000);
		host.tap("历史");
		assertTrue(host.runUntilTop(PengZhuangHistoryActivity.class, 3000));
		host.run(1000);
		tapRow(host, "您的[粤B180008]发生碰撞");
		assertTrue(host.runUntilTop(PengZhuangInfoActivity.class, 3000));
		assertEquals(View.GONE, host.top().findViewById(R.id.btn_finish).getVisibility());
		host.tap("查看自助定损");
		assertTrue(host.runUntilTop(RdaInfoActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("2026-12-03 10:30:00"));
		tapRow(host, "后保险杠刮花");
		assertTrue(host.runUntilTop(RdaImageActivity.class, 3000));
		host.run(1500);
		assertTrue(String.valueOf(host.top().findViewById(R.id.iv_image1).getTag()).contains("rfid=" + file.get("fid")));
	}

	/**
	 * The test page shows the box's last readings. Starting is refused while obdState is 2 and
	 * allowed at 1, and the result arrives through a push broadcast that fills the result list.
	 */
	@Test
	public void anEngineOilTestNeedsTheEngineRunningAndItsResultArrivesByPush() throws Exception {
		JSONObject car = carOf("13918000009", 180009);
		JSONObject state = new JSONObject();
		state.put("pid", 180009);
		state.put("obdState", 2);
		server.store().add("carStates", null, state);
		JSONObject dev = new JSONObject();
		dev.put("pid", 180009);
		dev.put("code", "00000000000000180009");
		server.store().add("obdDevices", null, dev);
		JSONObject reading = new JSONObject();
		reading.put("pid", 180009);
		reading.put("time", "20261206092900");
		reading.put("coolanttem", 86f);
		reading.put("o20", 15f);
		server.store().add("car_obdInfos", null, reading);

		Host host = openCloud();
		host.tap("机油质量");
		assertTrue(host.runUntilTop(BigDataQiYouActivity.class, 3000));
		host.run(1000);
		host.tap("去检测机油");
		assertTrue(host.runUntilTop(DetectionOilActivity.class, 3000));
		host.run(1000);
		// the screen asks the box's last readings every 10 s
		host.run(10000);
		assertEquals("进气温度:\n15.0℃", text(host, R.id.tv_now_air_temperature));
		assertEquals("水箱温度:\n86.0℃", text(host, R.id.tv_now_cistern_temperature));
		// The reading holds no engine speed, so the speed line shows 无效.
		assertEquals("转速：\n无效", text(host, R.id.tv_now_avg_rev));
		host.tap("开始检测");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 当前车辆处于熄火状态,请点火后重新操作."));

		// The same stored state object is changed in place, so the server's next answer reports
		// the new obdState.
		state.put("obdState", 1);
		Thread.sleep(1100);
		host.tap("开始检测");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 将转速提高至2500rpm30秒."));
		JSONObject run = server.store().find("car_oilTestRuns", "pid", 180009);
		// The started run is stored with result 0; its pkKey becomes the finished test's tuid
		// below, which links the two.
		assertEquals(0, run.getIntValue("result"));

		// the box ends the test and the company pushes its result
		JSONObject test = new JSONObject();
		test.put("tuid", run.getLongValue("pkKey"));
		test.put("cid", car.getLongValue("cid"));
		test.put("pid", 180009);
		test.put("test_type", 1);
		test.put("timestemp", 20261206093000L);
		test.put("oil_used", 0.35);
		server.store().add("car_oilTests", null, test);
		run.put("result", 1);
		JSONObject custom = new JSONObject();
		custom.put("msgType", 3);
		custom.put("oiltestresult", run.toJSONString());
		// The broadcast is sent straight to the app's push receiver class, with the run's JSON as
		// oiltestresult inside custom_content and msgType 3.
		RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(com.tencent.android.tpush.XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
				.setClass(RuntimeEnvironment.getApplication(), ice.lanvivia.app.receiver.IceXGPushReceiver.class)
				.putExtra("custom_content", custom.toJSONString()));
		host.run(2500);
		assertEquals("重新检测", ((TextView) host.top().findViewById(R.id.btn_start_detection)).getText().toString());
		android.widget.ListView results = (android.widget.ListView) host.top().findViewById(R.id.lv_oil_detection_result);
		assertEquals(1, results.getAdapter().getCount());
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("12-06 09:30", ((TextView) row.findViewById(R.id.tv_by_time)).getText().toString());
		assertEquals("0.35", ((TextView) row.findViewById(R.id.tv_by_oil)).getText().toString());
	}

	/**
	 * A type 2 test's station is changed through search: the coordinates saved come from the
	 * station picked, 西单北加油站, while the name saved is the text typed at submit, and an empty name
	 * is refused first.
	 */
	@Test
	public void theRefuellingStationOfAFuelTestIsSetOnTheMap() throws Exception {
		JSONObject car = carOf("13918000010", 180010);
		JSONObject t = oilTest(car, 20261207090000L, 6.1);
		// The stored object is changed after add to make it a type 2 test with an address; the
		// server reads it as changed.
		t.put("test_type", 2);
		t.put("address", "东单加油站");
		System.setProperty("stub.location.lat", "39.9185");
		System.setProperty("stub.location.lng", "116.4175");
		System.setProperty("stub.location.city", "北京市");
		try {
			Host host = openCloud();
			host.tap("汽油油品");
			assertTrue(host.runUntilTop(BigDataQiYouActivity.class, 3000));
			host.run(1500);
			host.tap("修改");
			assertTrue(host.runUntilTop(PositionActivity.class, 3000));
			host.run(1500);
			assertTrue(host.texts().toString(), host.texts().contains("[ ] 燃油宝"));
			host.tap("搜索加油站");
			assertTrue(host.runUntilTop(ManualPositionActivity.class, 3000));
			host.type(R.id.et_addr, "西单");
			host.run(500);
			tapRow(host, "西单北加油站");
			assertTrue(host.runUntilTop(PositionActivity.class, 3000));
			host.run(1000);
			host.tap("确认加油站");
			host.type(R.id.et_text, "");
			host.tap("提交");
			assertTrue(host.events.toString(), host.events.contains("(toast) 请输入加油站名称"));
			host.type(R.id.et_text, "东单北加油站");
			host.tap("提交");
			host.run(1500);
			assertTrue(host.events.toString(), host.events.contains("(toast) 修改成功."));
			assertEquals(BigDataQiYouActivity.class, host.top().getClass());
			assertEquals("东单北加油站", t.getString("address"));
			// These are the picked station's coordinates, not the device location set above.
			assertEquals(39.9168, t.getDoubleValue("lat"), 1e-6);
			assertEquals(116.3742, t.getDoubleValue("lng"), 1e-6);
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
			System.clearProperty("stub.location.city");
		}
	}
}
