/*
 * Drives the app's maintenance, violation, car-wash and insurance screens end to end under
 * Robolectric, against a server started once for the class. Each test seeds the server's store
 * with a logged-in user and current car through loggedInWithCar, plus any vouchers or records it
 * needs. It then opens the main screen with mainScreen and walks the screens through Host taps,
 * typing and waits, asserting on toasts, shown texts and store records. The store keeps the very
 * JSONObjects the tests add, so a test reads server-side changes from its own objects and can
 * change an order's state itself to play the garage. Shared helpers pick list rows, accept date
 * and time pickers, find the QR dialog and feed a coded camera photo.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.StandInServer;

/**
 * Maintenance and car services (issue 19): the owner's maintenance log, the traffic violations of a
 * registered car, the car washes near the user, booking a wash, booking maintenance paid at the
 * checkout with a voucher and booking it anew, insurance quotes with a photographed licence and the
 * QR code that buys a priced one; with the checks their screens make. Alipay answers unpaid ({@link PaidAlipay} stays off).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
public class MaintainTest {

	/**
	 * Shared by every test of the class, and its store is not cleared between tests here, so each
	 * test uses its own phone, plate and box pid to keep its records apart.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user of that phone whose key the app holds, with a car (box pid) made the current car. */
	private JSONObject loggedInWithCar(String phone, String carcode, long pid) {
		// add fills in the record's id under the named key (gid here, cid for the car), which the
		// following lines read back to link car to user and user to car.
		JSONObject user = new JSONObject();
		// The key is k plus the phone and must match the userKey written into the app's
		// preferences below.
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", pid);
		car.put("carcode", carcode);
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		car.put("mname", "1.6L 自动舒适版");
		car.put("bid", 24);
		car.put("sid", 1711);
		car.put("mid", 1731);
		server.store().add("cars", "cid", car);
		// curCid is set on the stored user only after the car is added, because the car's cid
		// exists only once add has run.
		user.put("curCid", car.getLongValue("cid"));
		// commit writes the preferences synchronously, so they are in place before mainScreen
		// launches the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).putBoolean("firstTip", true).commit();
		ice.lanvivia.app.LanviVia.LOAD_MY_CARS = false; // a new run of the app, as each test is: no cars loaded yet
		return car;
	}

	/** An unused voucher of the car's user worth money from an order of minmoney on (ttype 1: maintenance, 3: insurance). */
	private JSONObject voucher(JSONObject car, String name, float money, long minmoney, int ttype) {
		// utState 0 marks the voucher unused; the maintenance test reads it back as 1 once a
		// payment spends it.
		JSONObject t = new JSONObject();
		t.put("userid", car.getLongValue("gid"));
		t.put("tname", name);
		t.put("tmoney", money);
		t.put("minmoney", minmoney);
		t.put("ttype", ttype);
		t.put("utState", 0);
		t.put("validityStart", -1);
		t.put("validityEnd", -1);
		t.put("queryTime", 20261201090000L);
		server.store().add("userTickets", "utid", t);
		return t;
	}

	@After
	public void unpaid() {
		// Runs after each test so every test starts with PaidAlipay off and Alipay answering
		// unpaid, whatever a test set.
		PaidAlipay.paid = false;
	}

	/** Picks the row that says text from the list of view id (a spinner's dialog, or a list on the screen). */
	private static void pick(Host host, int id, String text) {
		View v = host.top().findViewById(id);
		AdapterView<?> list = (AdapterView<?>) v;
		// A spinner shows its choices in a dialog, so it is tapped open and the list is looked up
		// among all window roots; the last root holding a ListView wins, which is the newest
		// dialog when roots come in opening order.
		if (v instanceof android.widget.Spinner) {
			host.tap(v);
			list = null;
			for (View root : host.roots()) {
				list = findList(root) != null ? findList(root) : list;
			}
		}
		// Only laid-out children are searched, so the row must already be on screen; matching is
		// by prefix, so the first row whose label starts with text is taken.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (host.label(list.getChildAt(i)).startsWith(text)) {
				// Adding the first visible position turns the child index into the adapter
				// position, so a scrolled list still reports the right row.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
				// Lets 300 ms pass so the click's effects, such as a closed dialog or a new
				// screen, happen before the caller goes on.
				host.run(300);
				return;
			}
		}
		// The failure message lists the shown texts so a missing row can be told from a misspelt
		// one.
		throw new AssertionError("no row " + text + " on " + host.texts());
	}

	/** The shown dialog that holds an image (the QR code), or null. */
	private static android.app.Dialog qrDialog() {
		// Keeps the last dialog shown so far that is a KingAlertDialog, still showing and holding
		// an image, so an earlier dismissed QR dialog does not count.
		android.app.Dialog found = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ice.lanvivia.myview.KingAlertDialog && d.isShowing() && hasImage(d.getWindow().getDecorView())) {
				found = d;
			}
		}
		return found;
	}

	/**
	 * Depth-first search for an ImageView with a drawable; an ImageView whose drawable is null
	 * does not count.
	 */
	private static boolean hasImage(View v) {
		if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasImage(((ViewGroup) v).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Depth-first, returning the first ListView met; other AdapterView kinds such as a GridView
	 * are not matched, and null means none was found.
	 */
	private static AdapterView<?> findList(View v) {
		if (v instanceof android.widget.ListView) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Opens the date (or time) picker by that row and takes what it offers. */
	private static void chooseOffered(Host host, int row, Class<? extends android.app.Activity> picker, Class<? extends android.app.Activity> back) {
		// Waits up to 3 s for the picker, lets 300 ms pass so it shows its offered value, confirms
		// with 确定 unchanged, then waits up to 3 s for the booking screen to be back on top.
		host.tap(host.top().findViewById(row));
		assertTrue(host.runUntilTop(picker, 3000));
		host.run(300);
		host.tap("确定");
		assertTrue(host.runUntilTop(back, 3000));
	}

	/** Takes the garage 徐汇汽车维修中心 from the garage list of the booking screen. */
	private static void chooseGarage(Host host) {
		// AdapterView targets are skipped so only a row, not the list holding it, can match; the
		// trailing space in the prefix needs the label to go on past the garage name.
		for (View v : host.targets()) {
			if (!(v instanceof AdapterView) && host.label(v).startsWith("徐汇汽车维修中心 ")) {
				host.tap(v);
				return;
			}
		}
		throw new AssertionError("no garage on " + host.texts());
	}

	/** Takes the photo the open camera screen waits for: a picture whose top strip of grey blocks carries text (see CarMapCodes.plate). */
	private static void takePhoto(Host host, String text) {
		// Codes text as UTF-8 and draws each byte as two 16 by 16 grey blocks, high nibble first,
		// along the top 16 rows of a white picture 48 pixels high; two blocks of nibble 0 close
		// the strip.
		byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// Width is 32 pixels per byte (two blocks) plus 32 for the two closing blocks, so 3 bytes
		// give 128 pixels.
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(bytes.length * 32 + 32, 48, android.graphics.Bitmap.Config.ARGB_8888);
		photo.eraseColor(android.graphics.Color.WHITE);
		for (int i = 0; i < bytes.length * 2 + 2; i++) {
			// Blocks past the last byte take nibble 0; otherwise even i takes the high and odd i
			// the low nibble of byte i/2, so byte 0x41 gives 4 and then 1.
			int nibble = i >= bytes.length * 2 ? 0 : i % 2 == 0 ? (bytes[i / 2] & 0xff) >> 4 : bytes[i / 2] & 0x0f;
			// Centres each nibble in its band of 16 grey levels, giving 8 to 248: nibble 4 gives
			// 72, nibble 1 gives 24, a closing 0 gives 8.
			int grey = nibble * 16 + 8;
			for (int x = i * 16; x < i * 16 + 16; x++) {
				for (int y = 0; y < 16; y++) {
					photo.setPixel(x, y, android.graphics.Color.rgb(grey, grey, grey));
				}
			}
		}
		// Hands the picture to the screen on top as a finished camera capture: RESULT_OK with the
		// bitmap under the data extra, where a capture returns its thumbnail.
		org.robolectric.Shadows.shadowOf(host.top()).receiveResult(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
				android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("data", photo));
	}

	/**
	 * Launches the app, lets 1 s pass, waits up to 8 s for the main screen (reporting the host's
	 * events if it never comes), then lets 2 s more pass before the test taps.
	 */
	private Host mainScreen() {
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.events.toString(), host.runUntilTop(MainActivityActivity.class, 8000));
		host.run(2000);
		return host;
	}

	/** The screens keep taps less than a second apart from counting twice. */
	private static void pause() throws InterruptedException {
		// 1100 ms is just over the one second, so the next tap is not dropped as a repeat of the
		// last.
		Thread.sleep(1100);
	}

	private static String today() {
		// Today as yyyyMMdd in the default time zone, the form of the store's date fields, so it
		// parses to a long that compares in date order.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	@Test
	public void theMaintenanceLogShowsTheNextServiceTakesARecordAndACorrection() throws Exception {
		JSONObject car = loggedInWithCar("13919000001", "沪A19001", 190001);
		// The car's maintenance record: last serviced at 10000 km, today, with 12000 km driven;
		// from these the log screen is expected to show 3000km.
		JSONObject m = new JSONObject();
		m.put("cid", car.getLongValue("cid"));
		m.put("maintainmil", 10000.0);
		m.put("travelmil", 12000.0);
		m.put("buycartime", 20240101L);
		m.put("maintaintime", Long.parseLong(today()));
		server.store().add("carMaintenances", null, m);
		Host host = mainScreen();
		host.tap("头像");
		assertTrue(host.runUntilTop(SettingActivity.class, 3000));
		pause();
		host.tap("保养信息");
		assertTrue(host.runUntilTop(MaintainInformationActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("3000km"));

		pause();
		host.tap("添加");
		assertTrue(host.runUntilTop(MaintainAddActivity.class, 3000));
		// Saving with place and cost still empty must be refused with a toast, and the add screen
		// stays open.
		host.tap("保存");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请填写完整"));
		host.type(R.id.et_add_place, "徐汇店");
		host.type(R.id.et_add_cost, "480");
		host.tap("保存");
		assertTrue(host.runUntilTop(MaintainInformationActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("徐汇店"));
		assertTrue(host.texts().toString(), host.texts().contains("480元"));
		// A record added by hand is stored against the car with proid 0.
		assertEquals("0", server.store().find("maintainRecords", "cid", car.getLongValue("cid")).getString("proid"));

		pause();
		host.tap("校正保养信息");
		assertTrue(host.runUntilTop(MaintainCorrectActivity.class, 3000));
		// A total mileage of 0 is refused before anything is saved.
		host.type(R.id.correct_drive, "0");
		host.tap("保存");
		assertTrue(host.events.toString(), host.events.contains("(toast) 已行驶总里程不能为零"));
		host.type(R.id.correct_drive, "16000");
		host.type(R.id.correct_maintain, "15000");
		host.tap("保存");
		assertTrue(host.runUntilTop(MaintainInformationActivity.class, 3000));
		host.run(1000);
		// The correction lands in the very record seeded above, since the store keeps that object,
		// and the log then shows 4000km.
		assertEquals(16000.0, m.getDoubleValue("travelmil"), 0);
		assertTrue(host.texts().toString(), host.texts().contains("4000km"));
	}

	@Test
	public void theViolationsOfARegisteredCarShowWithTheirTotalsAndTheCarIsRegisteredAnew() throws Exception {
		JSONObject car = loggedInWithCar("13919000002", "沪A19002", 190002);
		// The car as registered for violation lookups; hpzl 02 is expected to show on the list as
		// 小型汽车.
		JSONObject r = new JSONObject();
		r.put("cid", car.getLongValue("cid"));
		r.put("plateNumber", "沪A19002");
		r.put("engineNumber", "E19002");
		r.put("vehicleIdNumber", "V19002");
		r.put("cityName", "上海");
		r.put("hpzl", "02");
		r.put("userid", car.getLongValue("gid"));
		server.store().add("regulationCars", null, r);
		Host host = mainScreen();
		host.tap("头像");
		assertTrue(host.runUntilTop(SettingActivity.class, 3000));
		pause();
		host.tap("违章查询");
		assertTrue(host.runUntilTop(IllegalActivity.class, 3000));
		host.run(1500);
		// The server answers three violations for this car totalling 250, one of them a 200 fine.
		assertTrue(host.texts().toString(), host.texts().contains("罚款200元"));
		assertTrue(host.texts().toString(), host.texts().contains("小型汽车"));
		assertEquals("250", ((TextView) host.top().findViewById(R.id.tv_allmoney)).getText().toString());
		assertEquals("3", ((TextView) host.top().findViewById(R.id.tv_allnum)).getText().toString());
		// Tapping row 0 of the violation list opens that violation's details.
		host.tap(((ViewGroup) host.top().findViewById(R.id.lv_illegal)).getChildAt(0));
		assertTrue(host.runUntilTop(IllegalDetailsActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("违反禁令标志指示"));
		host.back();

		host.tap("编辑");
		assertTrue(host.runUntilTop(IllegalEditActivity.class, 3000));
		host.run(500);
		assertEquals("E19002", ((TextView) host.top().findViewById(R.id.et_enginenum)).getText().toString());
		// An emptied engine number must be refused with a toast before the registration is sent.
		host.type(R.id.et_enginenum, "");
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 发动机号不能为空"));
		host.type(R.id.et_enginenum, "E19022");
		host.type(R.id.et_framenum, "V19022");
		host.tap("确定");
		assertTrue(host.runUntilTop(IllegalActivity.class, 3000));
		host.run(1000);
		// The new engine number replaces the old one on the same car's registration.
		JSONObject now = server.store().find("regulationCars", "cid", car.getLongValue("cid"));
		assertEquals("E19022", now.getString("engineNumber"));
	}

	@Test
	public void theCarWashesNearTheUserAreListedNearestFirstAndABookingIsPaidFromTheBalanceForItsQrCode() throws Exception {
		JSONObject car = loggedInWithCar("13919000003", "沪A19003", 190003);
		// A balance of 100 for the 60 wash to be paid from, leaving 40.
		server.store().find("users", "gid", car.get("gid")).put("balance", 100f);
		// System properties last for the rest of the JVM, so later tests see this position unless
		// they set it again.
		System.setProperty("stub.location.lat", "31.1900");
		System.setProperty("stub.location.lng", "121.4350");
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtv_clear_car));
		assertTrue(host.runUntilTop(CarWashActivity.class, 3000));
		host.run(2500);
		// Two washes are listed, the nearest, 95 m away, first.
		assertEquals(2, ((AdapterView<?>) host.top().findViewById(R.id.lv_carwashs)).getCount());
		assertEquals("漕溪路洗车行", ((ice.lanvivia.myvo.RepairFactoryVo) ((AdapterView<?>) host.top().findViewById(R.id.lv_carwashs)).getItemAtPosition(0)).getRname());
		assertTrue(host.texts().toString(), host.texts().contains("95米"));
		pause();
		host.tap("详情");
		assertTrue(host.runUntilTop(CarWashInfoActivity.class, 3000));
		host.run(500);
		assertTrue(host.texts().toString(), host.texts().contains("上海市徐汇区漕溪路88号"));
		pause();
		host.tap("立即预约");
		assertTrue(host.runUntilTop(OrderCarWashActivity.class, 3000));
		host.run(500);
		host.tap("确认预约");
		// Booking without a car is refused; car, wash item, date and time are then chosen before
		// booking again.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择车辆."));
		pick(host, R.id.is_carcode, "沪A19003");
		pick(host, R.id.is_item, "轿车-精洗");
		host.tap("确认预约");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择预约日期."));
		chooseOffered(host, R.id.ll_order_date, ChooseDateActivity.class, OrderCarWashActivity.class);
		chooseOffered(host, R.id.ll_order_time, ChooseTimeHMActivity.class, OrderCarWashActivity.class);
		host.tap("确认预约");
		assertTrue(host.runUntilTop(OrderCarWashInfoActivity.class, 3000));
		host.run(500);
		assertTrue(host.texts().toString(), host.texts().contains("60元"));
		JSONObject order = server.store().find("carWashOrders", "carid", car.getLongValue("cid"));
		// The item picked as 轿车-精洗 is stored with itemid 2.
		assertEquals(2, order.getIntValue("itemid"));

		host.tap("付款");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderPaymentActivity.class, 3000));
		host.tap("支付宝支付");
		host.tap("去支付");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class, 3000));
		host.tap("确认支付");
		host.run(1000);
		// With PaidAlipay off the Alipay payment fails and the order stays unpaid (paystate 0)
		// before the balance is tried.
		assertTrue(host.events.toString(), host.events.contains("(toast) 支付失败:支付宝不可用,订单未支付"));
		host.back();
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderPaymentActivity.class, 3000));
		assertEquals(0, order.getIntValue("paystate"));
		host.tap("余额支付");
		host.tap("去支付");
		// 确定 confirms the balance payment that 去支付 started.
		host.tap("确定");
		assertTrue(host.runUntilTop(OrderCarWashInfoActivity.class, 5000));
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 付款成功."));
		assertEquals(1, order.getIntValue("paystate"));
		// 100 − 60 = 40 is left in the balance.
		assertEquals(40f, server.store().find("users", "gid", car.get("gid")).getFloatValue("balance"), 0.001f);
		host.tap("显示商家确认二维码");
		host.run(1500);
		assertTrue(qrDialog() != null);
	}

	@Test
	public void maintenanceIsBookedAtANearGaragePaidFromTheBalanceAndFollowedToItsEnd() throws Exception {
		JSONObject car = loggedInWithCar("13919000004", "沪A19004", 190004);
		// A balance of 500 for the booking to be paid from.
		server.store().find("users", "gid", car.get("gid")).put("balance", 500f);
		System.setProperty("stub.location.lat", "31.1900");
		System.setProperty("stub.location.lng", "121.4350");
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtv_maintain));
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("大众小保养套餐"));
		host.tap("立即预约");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderActivity.class, 3000));
		host.run(2000);
		host.tap("确认预约");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择预约地点(维修厂)"));
		// The title's right icon brings up the garages near the user, where 详情 opens one garage's
		// details before a garage is chosen.
		host.tap(host.top().findViewById(R.id.titleRightIcon));
		host.run(500);
		pause();
		host.tap("详情");
		assertTrue(host.runUntilTop(RepairFactoryInfoActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("上海市徐汇区龙华路600号"));
		host.back();
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderActivity.class, 3000));
		chooseGarage(host);
		chooseOffered(host, R.id.ll_choose_date, ChooseDateActivity.class, ice.lanvivia.maintain.MaintainOrderActivity.class);
		chooseOffered(host, R.id.ll_choose_time, ChooseTimeHMActivity.class, ice.lanvivia.maintain.MaintainOrderActivity.class);
		host.tap("确认预约");
		assertTrue(host.events + " " + host.texts(), host.runUntilTop(ice.lanvivia.maintain.MaintainOrderSubmintActivity.class, 3000));
		host.tap("提交订单");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderPaymentActivity.class, 3000));
		JSONObject order = server.store().find("maintainOrders", "carid", car.getLongValue("cid"));
		// The booking names the chosen garage, rfid 601.
		assertEquals(601, order.getIntValue("rfid"));
		// Vouchers are added only now, so the ticket screen finds them when opened; the 100 one
		// needs an order over 500 and is refused, the 50 one has no minimum.
		JSONObject big = voucher(car, "保养抵用券100元", 100, 500, 1);
		JSONObject fifty = voucher(car, "保养抵用券50元", 50, 0, 1);
		host.tap(host.top().findViewById(R.id.rl_ticket));
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.TicketSelectActivity.class, 3000));
		host.run(1000);
		pick(host, R.id.tickets_ticket_list, "保养抵用券100元");
		host.tap("确定");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderPaymentActivity.class, 3000));
		assertTrue(host.events.toString(), host.events.contains("(toast) 订单总金额必须大于500元才能使用该抵用卷."));
		host.tap(host.top().findViewById(R.id.rl_ticket));
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.TicketSelectActivity.class, 3000));
		host.run(1000);
		pick(host, R.id.tickets_ticket_list, "保养抵用券50元");
		host.tap("确定");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderPaymentActivity.class, 3000));
		// 348 after the 50 voucher, so the order came to 398.
		assertTrue(host.texts().toString(), host.texts().contains("￥348.0"));
		host.tap("余额支付");
		host.tap("去支付");
		host.tap("确定");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderActivity.class, 5000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("商家未处理"));
		// 500 − 348 = 152; only the spent 50 voucher turns used (utState 1), the refused 100 one
		// stays unused.
		assertEquals(152f, server.store().find("users", "gid", car.get("gid")).getFloatValue("balance"), 0.001f);
		assertEquals(1, fifty.getIntValue("utState"));
		assertEquals(0, big.getIntValue("utState"));

		order.put("handlestat", 3); // the garage took it and sent the combo
		host.back();
		if (host.top() instanceof ice.lanvivia.maintain.MaintainOrderActivity) {
			host.back(); // Android hands it the submit screen's result, which closes it; the host does not
		}
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainActivity.class, 3000));
		host.tap("我的预约");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderListActivity.class, 3000));
		host.run(1000);
		pick(host, R.id.mr_lv_my_order_list, "大众小保养套餐");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("保养套餐已配送"));
		host.tap("显示二维码");
		host.run(1000);
		assertTrue(qrDialog() != null);
		order.put("handlestat", 4); // the garage scanned it and services the car
		qrDialog().dismiss();
		host.back();
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderListActivity.class, 3000));
		host.run(1000);
		pick(host, R.id.mr_lv_my_order_list, "大众小保养套餐");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("保养中"));
		// 完成保养 then 确定 finishes the service, moving handlestat from 4 to 5.
		host.tap("完成保养");
		host.tap("确定");
		host.run(3000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 完成保养成功."));
		assertEquals(5, order.getIntValue("handlestat"));
		// Deleting the finished order removes it from the store, so find returns null.
		host.tap("删除");
		host.tap("确定");
		host.run(3000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 删除记录成功."));
		assertEquals(null, server.store().find("maintainOrders", "carid", car.getLongValue("cid")));
	}

	@Test
	public void anInsuranceQuoteIsAskedForTheCarOfTheLicenceWithTheItemsChosen() throws Exception {
		JSONObject car = loggedInWithCar("13919000005", "沪A19005", 190005);
		JSONObject vl = new JSONObject();
		vl.put("userid", car.getLongValue("gid"));
		vl.put("code", "沪A19005");
		vl.put("ownerName", "张伟");
		server.store().add("vehicleLicenses", "pk", vl); // the licence the user added before
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtvct_shop));
		assertTrue(host.runUntilTop(AutoInsuranceActivity.class, 3000));
		host.run(2000);
		assertTrue(host.texts().toString(), host.texts().contains("车辆损失险"));
		// Switches on the first base item and gives it a sum of 200000, which the stored request
		// carries as its money.
		ViewGroup base = (ViewGroup) host.top().findViewById(R.id.ll_insurance_item_base);
		View row = base.getChildAt(0);
		((ice.lanvivia.myview.IceToggleButton) row.findViewById(R.id.itbtn)).getButton().performClick();
		host.type(row.findViewById(R.id.et_insurance_money), "200000");
		ice.lanvivia.myview.IceToggleButton itbCar = (ice.lanvivia.myview.IceToggleButton) host.top().findViewById(R.id.itb_car);
		// The toggle is clicked only when off, since a click on a checked one would turn it off
		// again.
		if (!itbCar.isChecked()) {
			itbCar.getButton().performClick();
		}
		host.type(R.id.et_idcard, "310104199001011234");
		host.tap("提交询价");
		// Asking without a car is refused; car and licence are then picked from their spinners by
		// plate.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择投保车辆."));
		pick(host, R.id.is_carcode, "沪A19005");
		pick(host, R.id.is_vehicle_license, "沪A19005");
		host.tap("提交询价");
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加询价成功,我们将在24小时内反馈保单价格,请在记录中查看询价结果."));
		JSONObject asked = server.store().find("insuranceRecords", "carid", car.getLongValue("cid"));
		// state 0 is a request still waiting for its price, listed on the records screen as 等待反馈.
		assertEquals(0, asked.getIntValue("state"));
		assertEquals(200000L, asked.getJSONArray("items").getJSONObject(0).getLongValue("money"));
		assertTrue(host.runUntilTop(AutoInsuranceRecordsActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("等待反馈"));
	}

	@Test
	public void aBookingTheGarageCouldNotTakeIsBookedAnew() throws Exception {
		JSONObject car = loggedInWithCar("13919000006", "沪A19006", 190006);
		// A paid maintenance order the garage turned down (handlestat -1); the rebooking is
		// expected to move its odate to today or later.
		JSONObject order = new JSONObject();
		order.put("userid", car.getLongValue("gid"));
		order.put("cid", 41);
		order.put("carid", car.getLongValue("cid"));
		order.put("money", 398f);
		order.put("paystate", 1);
		order.put("handlestat", -1); // paid, but the garage was too busy
		order.put("addtime", System.currentTimeMillis());
		order.put("rfid", 601);
		order.put("odate", 20260101L);
		order.put("otimestart", 900);
		order.put("otimeend", 900);
		server.store().add("maintainOrders", "oid", order);
		System.setProperty("stub.location.lat", "31.1900");
		System.setProperty("stub.location.lng", "121.4350");
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtv_maintain));
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainActivity.class, 3000));
		host.run(1500);
		host.tap("我的预约");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderListActivity.class, 3000));
		host.run(1000);
		pick(host, R.id.mr_lv_my_order_list, "大众小保养套餐");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("商家忙不过来,请重新预约."));
		pause();
		host.tap("重新预约");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderActivity.class, 3000));
		host.run(2000);
		host.tap(host.top().findViewById(R.id.titleRightIcon));
		host.run(500);
		chooseGarage(host);
		chooseOffered(host, R.id.ll_choose_date, ChooseDateActivity.class, ice.lanvivia.maintain.MaintainOrderActivity.class);
		chooseOffered(host, R.id.ll_choose_time, ChooseTimeHMActivity.class, ice.lanvivia.maintain.MaintainOrderActivity.class);
		host.tap("确认预约");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MaintainOrderSubmintActivity.class, 3000));
		host.tap("提交订单");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.MyMaintainOrderActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("商家未处理"));
		// Rebooking changes this same order rather than adding one: handlestat goes back to 1 with
		// a date not before today.
		assertEquals(1, order.getIntValue("handlestat"));
		assertTrue(order.getLongValue("odate") >= Long.parseLong(today()));
	}

	@Test
	public void aLicencePhotoFillsInTheLicenceAndAPricedQuoteIsBoughtWithAVoucherByItsQrCode() throws Exception {
		JSONObject car = loggedInWithCar("13919000007", "沪A19007", 190007);
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtvct_shop));
		assertTrue(host.runUntilTop(AutoInsuranceActivity.class, 3000));
		host.run(2000);
		host.tap("添加行驶证");
		assertTrue(host.runUntilTop(AddUserVehicleLicenseActivity.class, 3000));
		host.tap("提交");
		// Submitting with no photo is refused before the camera is opened.
		assertTrue(host.events.toString(), host.events.contains("(toast) 行驶证照片不能为空."));
		host.tap(host.top().findViewById(R.id.iv_car));
		assertTrue(host.runUntilTop(ice.lanvivia.myview.IceCameraActivity.class, 2000));
		// The photo carries the licence fields joined by semicolons, which the screen fills into
		// its form; the checks below read two of them back.
		takePhoto(host, "沪A19007;李娜;上海市徐汇区;小型轿车;大众FV7160;LFV19007;E19007;2024-01-01;2024-01-02");
		assertTrue(host.runUntilTop(AddUserVehicleLicenseActivity.class, 2000));
		host.run(1500);
		assertEquals("李娜", ((TextView) host.top().findViewById(R.id.et_onwer_name)).getText().toString());
		assertEquals("LFV19007", ((TextView) host.top().findViewById(R.id.et_vcode)).getText().toString());
		host.tap("提交");
		assertTrue(host.runUntilTop(AutoInsuranceActivity.class, 3000));
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加行驶证信息成功."));
		JSONObject vl = server.store().find("vehicleLicenses", "userid", car.getLongValue("gid"));
		assertEquals("沪A19007", vl.getString("code"));
		assertEquals("E19007", vl.getString("engineNumber"));

		JSONObject r = new JSONObject(); // the insurer priced the quote the user asked for
		r.put("userid", car.getLongValue("gid"));
		r.put("carid", car.getLongValue("cid"));
		r.put("carcode", "沪A19007");
		r.put("vlid", vl.getLongValue("pk"));
		r.put("vl", vl);
		r.put("customid", 2);
		r.put("items", com.alibaba.fastjson.JSON.parseArray("[{\"iid\": 1, \"iname\": \"车辆损失险\", \"itype\": 1, \"money\": 200000, \"moneyunitCN\": \"元\", \"unit\": \"\", \"unitnum\": 0}]"));
		r.put("hastemp", 0);
		r.put("idcard", "310104199001011234");
		r.put("atime", 20261201090000L);
		// state 1 with money 3200 marks the quote as priced, so it is listed under 已完成.
		r.put("state", 1);
		r.put("money", 3200f);
		server.store().add("insuranceRecords", "irid", r);
		// The 300 voucher needs 5000 and is refused against the 3200 quote; the 100 one has no
		// minimum and is accepted.
		voucher(car, "车险抵用券300元", 300, 5000, 3);
		voucher(car, "车险抵用券100元", 100, 0, 3);
		host.tap("记录");
		assertTrue(host.runUntilTop(AutoInsuranceRecordsActivity.class, 3000));
		host.run(1500);
		host.tap("已完成");
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("车辆损失险 200000元"));
		host.tap(host.top().findViewById(R.id.ll_room));
		assertTrue(host.runUntilTop(AutoInsuranceRecordDetailsActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("上海市徐汇区肇嘉浜路1000号"));
		assertTrue(host.texts().toString(), host.texts().contains("沪A19007 李娜"));
		host.tap("抵用券:");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.TicketSelectActivity.class, 3000));
		host.run(1000);
		pick(host, R.id.tickets_ticket_list, "车险抵用券300元");
		host.tap("确定");
		assertTrue(host.runUntilTop(AutoInsuranceRecordDetailsActivity.class, 3000));
		host.tap("显示购买二维码");
		assertTrue(host.events.toString(), host.events.contains("(toast) 抵用券最低额度为：5000,您当前金额不足,请重新选择抵用券."));
		host.tap("抵用券:");
		assertTrue(host.runUntilTop(ice.lanvivia.maintain.TicketSelectActivity.class, 3000));
		host.run(1000);
		pick(host, R.id.tickets_ticket_list, "车险抵用券100元");
		host.tap("确定");
		assertTrue(host.runUntilTop(AutoInsuranceRecordDetailsActivity.class, 3000));
		host.tap("显示购买二维码");
		host.run(1500);
		// The QR dialog appears only once an accepted voucher is chosen.
		assertTrue(qrDialog() != null);
	}
}
