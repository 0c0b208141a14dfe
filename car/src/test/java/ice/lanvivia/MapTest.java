/*
 * Drives the car app's map screens end to end under Robolectric against one shared StandInServer.
 * signedIn and othersCar seed users, cars, box states and last GPS fixes in the server's store,
 * and signedIn also saves the user key the app reads at launch. mainScreen and moveCarScreen walk
 * from launch to a screen. Each test then taps labelled controls through Host, runs the looper for
 * set spans, and checks shown text, toasts, map data, preferences and the rows the server holds.
 * System properties set before launch give the phone position the screens measure distances from.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * The map jobs of the car app as a signed-in user reaches them from the main screen: the car on the
 * map (its box's last position from the server), finding it from the phone's position, the navigation
 * host and the proximity alert; moving a blocking car by its plate.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * Started once for the class and shared by every test, so each test uses its own phone number
	 * and box pid to keep its rows apart in the store.
	 */
	private static StandInServer server;

	/**
	 * Runs once before any test of the class, so the server is up before any Host launches the
	 * app.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user with one car (box pid) whose box last reported lat, lng; the key saved as after a login. */
	private JSONObject signedIn(String phone, long pid, double lat, double lng) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		// The car row reads the user's gid back from the user object after the add above.
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", pid);
		// The plate takes the phone's digits from index 6 on: for 13915000001 that is 00001,
		// giving 京C00001.
		car.put("carcode", "京C" + phone.substring(6));
		car.put("bname", "丰田");
		car.put("sname", "卡罗拉");
		// State 2 leaves the car's position visible; the location-off test sets it to 1 before
		// launch.
		car.put("state", 2);
		server.store().add("cars", "cid", car);
		// Set only after the car is stored, since its cid is read back from the car object; it
		// makes this the car the main screen opens.
		user.put("curCid", car.getLongValue("cid"));
		JSONObject state = new JSONObject();
		state.put("pid", pid);
		state.put("obdState", 2);
		state.put("gpsState", 2);
		// Passed null for the id column, like the GPS row below; both are looked up by pid.
		server.store().add("carStates", null, state);
		JSONObject gps = new JSONObject();
		gps.put("pid", pid);
		gps.put("time", "2026-12-01 09:00:00");
		gps.put("lat", lat);
		gps.put("lng", lng);
		gps.put("speed", 0);
		// The one GPS fix the map shows; its time string is what the map test looks for on screen.
		server.store().add("car_gps", null, gps);
		// commit writes synchronously, so the key is saved before Host launches and the app starts
		// already signed in.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).commit();
		return user;
	}

	private Host mainScreen() {
		Host host = new Host();
		// Launch, wait up to 5 s for the main screen, then 2 s more before any tap.
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		return host;
	}

	private String remindPref() {
		// Empty when no alert is set; while one is on, the test expects the car's pid followed by
		// a comma.
		return RuntimeEnvironment.getApplication().getSharedPreferences("carOnMapNearRemind", Context.MODE_PRIVATE)
				.getString("carOnMapNearRemind", "");
	}

	@Test
	public void theCarShowsOnTheMapAndThePhoneIsLedToItWithAProximityAlert() {
		JSONObject user = signedIn("13915000001", 15001, 39.9087, 116.3975);
		// Phone position for this test; the stored alert's lat checked below equals the 39.92 set
		// here.
		System.setProperty("stub.location.lat", "39.9200");
		System.setProperty("stub.location.lng", "116.4100");
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(1000);
		// the box's last point, time and speed, on the map in Baidu's coordinates
		assertTrue(host.texts().toString(), host.texts().contains("2026-12-01 09:00:00"));
		BaiduMap map = ((MapView) host.top().findViewById(R.id.bmapsView)).getMap();
		// The map point differs from the stored 39.9087, 116.3975 by about 0.0077 and 0.0126
		// degrees; the 0.001 tolerance allows only small rounding around the expected point.
		assertEquals(39.9164, map.getMyLocationData().latitude, 0.001);
		assertEquals(116.4101, map.getMyLocationData().longitude, 0.001);

		host.tap("找车");
		host.run(1000);
		// From the phone at 39.9200, 116.4100 to the map point 39.9164, 116.4101 is about 0.0036
		// degrees of latitude, roughly 0.4 km, the distance the screen must show.
		assertTrue(host.texts().toString(), host.texts().contains("相距0.4公里"));
		host.tap("邻近提醒");
		host.tap("确定");
		host.run(1000);
		// After 邻近提醒 and its confirmation, the pref holds the pid and a comma, the server holds a
		// car_nearReminds row for the pid, and the button reads 取消提醒.
		assertEquals("15001,", remindPref());
		assertTrue(host.texts().toString(), host.texts().contains("取消提醒"));
		JSONObject remind = server.store().find("car_nearReminds", "pid", 15001);
		assertEquals(user.getLongValue("gid"), remind.getLongValue("userid"));
		assertEquals(39.92, remind.getDoubleValue("lat"), 1e-6);

		host.tap("导航至");
		// Opens the navigation host; back returns to the map before the alert is cancelled.
		assertTrue(host.runUntilTop(BNavigatorActivity.class, 2000));
		host.back();
		host.tap("取消提醒");
		host.run(1000);
		// Cancelling must clear both the pref and the server row and bring back the 邻近提醒 label.
		assertEquals("", remindPref());
		assertEquals(null, server.store().find("car_nearReminds", "pid", 15001));
		assertTrue(host.texts().toString(), host.texts().contains("邻近提醒"));
	}

	@Test
	public void withTheCarsLocationServiceOffTheMapSaysSoUntilTheOwnerTurnsItOn() {
		JSONObject user = signedIn("13915000009", 15009, 39.9087, 116.3975);
		// Sets the current car to state 1 before launch, so the map opens with the position
		// hidden.
		JSONObject car = server.store().find("cars", "cid", user.getLongValue("curCid"));
		car.put("state", 1);
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("定位服务已关闭,无车辆位置信息."));
		host.tap("找车");
		// With the position hidden, 找车 answers with a toast instead of a distance.
		assertTrue(host.events.toString(), host.events.contains("(toast) 定位服务已关闭,无法获取车辆位置."));
		host.tap("接我");
		// Turning location on through 接我 then 开启 must set the car back to state 2 and show the GPS
		// time that was hidden.
		host.tap("开启");
		host.run(1000);
		assertEquals(2, car.getIntValue("state"));
		assertTrue(host.texts().toString(), host.texts().contains("2026-12-01 09:00:00"));
		assertTrue(host.texts().toString(), !host.texts().contains("定位服务已关闭,无车辆位置信息."));
	}

	/** Another user's car with plate carcode whose box last reported lat, lng (state 1: its position hidden). */
	private JSONObject othersCar(String phone, String carcode, double lat, double lng, int state) {
		JSONObject owner = new JSONObject();
		owner.put("userKey", "k" + phone);
		owner.put("telphone", phone);
		server.store().add("users", "gid", owner);
		JSONObject car = new JSONObject();
		car.put("gid", owner.getLongValue("gid"));
		// The pid is the phone from index 3: 13915000003 gives 15000003, so each owner's box gets
		// its own pid.
		car.put("pid", Long.parseLong(phone.substring(3)));
		car.put("carcode", carcode);
		car.put("state", state);
		server.store().add("cars", "cid", car);
		JSONObject gps = new JSONObject();
		gps.put("pid", car.getLongValue("pid"));
		gps.put("time", "2026-12-01 10:00:00");
		gps.put("lat", lat);
		gps.put("lng", lng);
		server.store().add("car_gps", null, gps);
		return car;
	}

	private Host moveCarScreen() {
		Host host = mainScreen();
		// Opens the move-car screen from the main screen and gives it a second to load the
		// remaining-count text.
		host.tap(host.top().findViewById(R.id.mtvcit_car_mm));
		assertTrue(host.runUntilTop(MoveCarActivity.class, 3000));
		host.run(1000);
		return host;
	}

	@Test
	public void aBlockingCarIsFoundByItsPlateAndItsOwnerCalled() {
		JSONObject user = signedIn("13915000002", 15002, 39.95, 116.35);
		JSONObject car = othersCar("13915000003", "京D15003", 39.9087, 116.3975, 2);
		System.setProperty("stub.location.lat", "39.9200");
		System.setProperty("stub.location.lng", "116.4100");
		Host host = moveCarScreen();
		// A user with no move-car records today starts with 3 uses; the completed call below
		// lowers it to 2.
		assertEquals("3", ((android.widget.TextView) host.top().findViewById(R.id.tv_move_car_times)).getText().toString());
		// Lower case and without the province character, yet the search must still list 京D15003.
		host.type(R.id.et_carcode, "d15003");
		host.tap("查询");
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("京D15003"));
		assertTrue(host.texts().toString(), host.texts().contains("北京市东城区东长安街"));
		host.tap("打电话");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.toString().contains("android.intent.action.CALL"));
		// The call is recorded on the server against the caller's gid and the called car's cid.
		JSONObject record = server.store().find("car_moveCarRecords", "userid", user.getLongValue("gid"));
		assertEquals(car.getLongValue("cid"), record.getLongValue("cid"));
		assertEquals("2", ((android.widget.TextView) host.top().findViewById(R.id.tv_move_car_times)).getText().toString());
	}

	@Test
	public void moveCarRulesShortPlateHiddenOrFarCarAndTheDailyQuota() {
		JSONObject user = signedIn("13915000004", 15004, 39.95, 116.35);
		othersCar("13915000005", "京E15005", 39.9087, 116.3975, 1);
		othersCar("13915000006", "京E15006", 40.05, 116.30, 2);
		JSONObject near = othersCar("13915000007", "京E15007", 39.9087, 116.3975, 2);
		// Two records dated today for this user leave 1 of the 3 daily uses, as the counter check
		// below expects.
		for (int i = 0; i < 2; i++) {
			JSONObject used = new JSONObject();
			used.put("userid", user.getLongValue("gid"));
			used.put("cid", near.getLongValue("cid"));
			// BASIC_ISO_DATE formats today as yyyyMMdd, the day string these records carry.
			used.put("day", java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
			server.store().add("car_moveCarRecords", null, used);
		}
		System.setProperty("stub.location.lat", "39.9200");
		System.setProperty("stub.location.lng", "116.4100");
		Host host = moveCarScreen();
		assertEquals("1", ((android.widget.TextView) host.top().findViewById(R.id.tv_move_car_times)).getText().toString());
		// Three characters after the province is too short, and the search answers with a toast.
		host.type(R.id.et_carcode, "E15");
		host.tap("查询");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入大于4位数字的车牌号"));

		// Matches all three E1500x plates, so three call buttons are listed.
		host.type(R.id.et_carcode, "E1500");
		host.tap("查询");
		host.run(1000);
		java.util.List<View> calls = new java.util.ArrayList<View>();
		for (View v : host.targets()) {
			if (host.label(v).equals("打电话")) {
				calls.add(v);
			}
		}
		// The taps below rely on the rows coming in this order: hidden 京E15005, far 京E15006, then
		// near 京E15007.
		assertEquals(3, calls.size());
		host.tap(calls.get(0));
		assertTrue(host.events.toString(), host.events.contains("(toast) 该用户处于隐私保护状态."));
		// 京E15006 at 40.05, 116.30 lies about 0.13 degrees of latitude, some 14 km, north of the
		// phone, and is refused as too far.
		host.tap(calls.get(1));
		assertTrue(host.events.toString(), host.events.contains("(toast) 您距离该车太远,无权使用挪车功能."));
		host.tap(calls.get(2));
		host.run(1000);
		// The third call uses the last daily use, so the next search is refused with the quota
		// toast.
		assertEquals("0", ((android.widget.TextView) host.top().findViewById(R.id.tv_move_car_times)).getText().toString());
		host.tap("查询");
		assertTrue(host.events.toString(), host.events.contains("(toast) 您今日挪车次数已用完,您可以使用金币兑换挪车次数."));
	}

	/** Takes the photo the open camera screen waits for: a picture whose top strip of grey blocks carries text (see CarMapCodes.plate). */
	private void takePhoto(Host host, String text) {
		// UTF-8 bytes: 京F15011 is 3 + 6 = 9 bytes, which gives 20 blocks and a 9 × 32 + 32 =
		// 320-pixel-wide picture.
		byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(bytes.length * 32 + 32, 48, android.graphics.Bitmap.Config.ARGB_8888);
		photo.eraseColor(android.graphics.Color.WHITE);
		// Each byte becomes two 16-pixel blocks, high nibble first; the two extra blocks at the
		// end carry nibble 0.
		for (int i = 0; i < bytes.length * 2 + 2; i++) {
			int nibble = i >= bytes.length * 2 ? 0 : i % 2 == 0 ? (bytes[i / 2] & 0xff) >> 4 : bytes[i / 2] & 0x0f;
			// Grey = nibble × 16 + 8, the middle of each 16-level band: nibble 0 gives 8 and
			// nibble 15 gives 248.
			int grey = nibble * 16 + 8;
			for (int x = i * 16; x < i * 16 + 16; x++) {
				for (int y = 0; y < 16; y++) {
					photo.setPixel(x, y, android.graphics.Color.rgb(grey, grey, grey));
				}
			}
		}
		// Hands the picture to the top screen as the camera's result, in the data extra where an
		// ACTION_IMAGE_CAPTURE thumbnail comes back.
		org.robolectric.Shadows.shadowOf(host.top()).receiveResult(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
				android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("data", photo));
		// Returns once the move-car screen is on top again and has had a second to read the plate.
		assertTrue(host.runUntilTop(MoveCarActivity.class, 2000));
		host.run(1000);
	}

	@Test
	public void aPhotoOfTheBlockingCarsPlateFillsItIn() {
		signedIn("13915000010", 15010, 39.95, 116.35);
		Host host = moveCarScreen();
		host.tap("拍车牌");
		assertTrue(host.runUntilTop(ice.lanvivia.myview.IceCameraActivity.class, 2000));
		takePhoto(host, "京F15011");
		assertEquals("京F15011", ((android.widget.TextView) host.top().findViewById(R.id.et_carcode)).getText().toString());

		// Clears the field so the second photo shows that an unreadable picture leaves it empty.
		host.type(R.id.et_carcode, "");
		host.tap("拍车牌");
		assertTrue(host.runUntilTop(ice.lanvivia.myview.IceCameraActivity.class, 2000));
		takePhoto(host, "no plate");
		assertTrue(host.events.toString(), host.events.contains("(toast) 您的图片中没有车牌或图片不清晰,无法获取到车牌信息."));
		assertEquals("", ((android.widget.TextView) host.top().findViewById(R.id.et_carcode)).getText().toString());
	}

	@Test
	public void placesAroundMeAreFoundOnTheMapAndByAddress() {
		signedIn("13915000008", 15008, 39.95, 116.35);
		System.setProperty("stub.location.lat", "39.9150");
		System.setProperty("stub.location.lng", "116.4110");
		System.setProperty("stub.location.city", "北京市");
		System.setProperty("stub.location.addr", "北京市东城区王府井大街");
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.runUntilTop(CarOnMapActivity.class, 3000));
		host.tap("周边");
		assertTrue(host.runUntilTop(AroundUserActivity.class, 3000));
		host.run(1000);
		host.tap("加油站");
		host.run(1000);
		// the stand-in's places list: two filling stations within 2 km, nearest first
		BaiduMap map = ((MapView) host.top().findViewById(R.id.bmapView)).getMap();
		assertEquals(2, map.getMarkers().size());
		// Clicking the first marker opens its detail screen, whose phone number is checked next.
		map.performMarkerClick(map.getMarkers().get(0));
		assertTrue(host.runUntilTop(CircumOneInfoActivity.class, 2000));
		assertTrue(host.texts().toString(), host.texts().contains("010-65120001"));
		host.tap("到这里去");
		assertTrue(host.runUntilTop(AroundUserActivity.class, 2000));
		// After 到这里去 the around screen shows the distance to that station.
		assertTrue(host.texts().toString(), host.texts().contains("相距678米"));

		host.tap("搜索地点");
		assertTrue(host.runUntilTop(ManualPositionActivity.class, 2000));
		host.type(R.id.et_addr, "天安门");
		host.run(500);
		// Picks the suggestion the address search lists for 天安门; the around screen then shows the
		// distance to it.
		host.tap("天安门广场");
		assertTrue(host.runUntilTop(AroundUserActivity.class, 2000));
		assertTrue(host.texts().toString(), host.texts().contains("相距933米"));
		host.tap("导航");
		assertTrue(host.runUntilTop(BNavigatorActivity.class, 2000));
		host.back();

		// Switches the around screen to its list, whose first row is numbered 1., and calls from
		// that list.
		host.tap("列表/地图");
		assertTrue(host.texts().toString(), host.texts().contains("1.东单加油站"));
		host.tap("打电话");
		assertTrue(host.events.toString(), host.events.toString().contains("android.intent.action.CALL"));
	}
}
