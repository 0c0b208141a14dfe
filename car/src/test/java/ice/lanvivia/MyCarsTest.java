/*
 * Drives the car-management screens end to end under Robolectric against one shared StandInServer.
 * loggedIn and car seed user and car rows and the saved key; openCurrentCar walks from the main
 * screen to the current car's bind screen. Brands, models and rows appear in lists and sliding
 * drawers, so tapText and pick find text in the view tree and click list rows by adapter position,
 * and frames draws the screen so drawers move. The guide tests first call newStart to clear
 * process-wide statics, and pause spaces repeated taps by more than a second.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.maintain.MaintainOrderPaymentActivity;
import ice.lanvivia.myfragment.GuideBaseInfoFragment;
import ice.lanvivia.myfragment.GuideDeviceBindFragment;
import ice.lanvivia.myfragment.GuideDeviceInsertFragment;
import ice.lanvivia.myfragment.GuideExtendInfoFragment;
import ice.lanvivia.myfragment.GuideIndexFragment;
import ice.lanvivia.myfragment.GuideInterfaceImgFragment;
import ice.lanvivia.scan.ScanCaptureActivity;
import stub.server.StandInServer;

/**
 * My cars (issue 17): adding a car and binding its OBD box from the car list, the box's SIM code,
 * unbinding, the SIM renewal plans, and the first-run guide with its fail screen when the box falls
 * silent before it is finished; with the checks the screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

	/**
	 * Shared by every test of the class, so each test uses its own phone number, plate and box
	 * pid.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user of that phone whose key the app holds, as after an earlier login; firstTip as given. */
	private JSONObject loggedIn(String phone, boolean firstTip) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		// -1 means no current car, which is why the first test's main screen offers 未选择车辆.
		user.put("curCid", -1);
		server.store().add("users", "gid", user);
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).putBoolean("firstTip", firstTip).commit();
		return user;
	}

	/** A car of the user, with the box pid (-1: none), made the current car. */
	private JSONObject car(JSONObject user, String carcode, long pid) {
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		// pid -1 means no box is bound; the binding-checks test starts from it.
		car.put("pid", pid);
		car.put("carcode", carcode);
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		car.put("mname", "1.6L 自动舒适版");
		car.put("bid", 24);
		car.put("sid", 1711);
		car.put("mid", 1731);
		// simTime 20 is what the bound-box test reads back as 20 days left on the SIM.
		car.put("simTime", 20);
		car.put("codeTime", 100);
		server.store().add("cars", "cid", car);
		// Makes this the current car, the one openCurrentCar opens.
		user.put("curCid", car.getLongValue("cid"));
		return car;
	}

	/** The main screen of the logged-in user, then its car text (BindCarActivity of the current car). */
	private Host openCurrentCar() {
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		// Looked up inside mtvh, so only that view's tv_center_bottom is tapped.
		host.tap(host.top().findViewById(R.id.mtvh).findViewById(R.id.tv_center_bottom));
		assertTrue(host.runUntilTop(BindCarActivity.class, 3000));
		host.run(1000);
		return host;
	}

	/** Picks the row saying text of a shown list (the app's item click). */
	private void pick(Host host, String text) {
		for (View root : host.roots()) {
			if (pick(root, text)) {
				// Gives the item click's handler half a second before returning.
				host.run(500);
				return;
			}
		}
		// The message lists every text on screen, so a missing row shows what was there.
		throw new AssertionError("no list row \"" + text + "\" on " + host.texts());
	}

	private boolean pick(View v, String text) {
		// Only shown lists are searched; the first matching row wins.
		if (v instanceof AdapterView && v.isShown()) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (rowSays(row, text)) {
					// Child indexes count from the first visible row: child 2 of a list scrolled
					// to row 10 is position 12.
					int pos = list.getFirstVisiblePosition() + i;
					list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
					return true;
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (pick(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean rowSays(View v, String text) {
		// A row matches when any TextView inside it says exactly text.
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (rowSays(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the shown text that says text: the view around it that takes taps, or its row of a list. */
	private void tapText(Host host, String text) {
		for (View root : host.roots()) {
			View v = find(root, text);
			// Climbs from the text to the nearest ancestor with a click listener, stopping at a
			// list row or at the top of the view tree.
			while (v != null && !v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			// A list row without its own listener is clicked through its list's item click, using
			// the row's adapter position.
			if (v != null && !v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				host.run(500);
				return;
			}
			if (v != null) {
				// Otherwise taps the view reached: the clickable ancestor, or the top ancestor
				// when none had a listener.
				host.tap(v);
				return;
			}
		}
		throw new AssertionError("no text \"" + text + "\" on " + host.texts());
	}

	private View find(View v, String text) {
		// Depth-first; only shown TextViews with exactly that text match, so hidden copies are
		// passed over.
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

	/** Runs for ms drawing the screen now and then, as a phone draws its frames (sliding drawers move while drawn). */
	private void frames(Host host, long ms) {
		// One 480 × 800 canvas serves every frame; what is drawn is never read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// 50 ms steps: 1000 ms gives 20 draws.
		for (long t = 0; t < ms; t += 50) {
			host.run(50);
			host.top().getWindow().getDecorView().draw(canvas);
		}
	}

	/** Runs until the view of that id shows on the top screen (true) or ms have gone by (false). */
	private static boolean untilShown(Host host, int id, long ms) {
		// Checks before each 100 ms run, so a view already shown returns at once; after the last
		// run there is no further check, so 5000 ms means 50 checks.
		for (long t = 0; t < ms; t += 100) {
			View v = host.top().findViewById(id);
			if (v != null && v.isShown()) {
				return true;
			}
			host.run(100);
		}
		return false;
	}

	/** Runs until the screen says text (true) or ms have gone by (false). */
	private static boolean untilSays(Host host, String text, long ms) {
		// Same 100 ms polling as untilShown, on the screen's texts.
		for (long t = 0; t < ms; t += 100) {
			if (host.texts().contains(text)) {
				return true;
			}
			host.run(100);
		}
		return false;
	}

	/**
	 * A new start of the app's process, which the guide tests need since the guide's pages are kept
	 * in statics for the process's life: the statics a new process starts without (the pages, the
	 * cars the app knew, which the app itself resets with LanviVia.reload(), and the reload asks an
	 * earlier screen left, which would load the cars twice and open the guide twice).
	 */
	private static void newStart() throws Exception {
		ice.lanvivia.app.LanviVia.reload();
		ice.lanvivia.app.LanviVia.RELOAD = false;
		ice.lanvivia.app.LanviVia.RELOGIN = false;
		for (Class<?> page : new Class<?>[] { GuideIndexFragment.class, GuideBaseInfoFragment.class, GuideExtendInfoFragment.class,
				GuideDeviceBindFragment.class, GuideDeviceInsertFragment.class, GuideInterfaceImgFragment.class }) {
			// Each guide page class keeps its instance in a static ins field; setting it to null
			// through reflection drops the instance from the previous test.
			java.lang.reflect.Field ins = page.getDeclaredField("ins");
			ins.setAccessible(true);
			ins.set(null, null);
		}
	}

	/** The screens keep taps less than a second apart from counting twice. */
	private static void pause() throws InterruptedException {
		// Real sleep of 1100 ms, 100 ms over the one-second gap.
		Thread.sleep(1100);
	}

	@Test
	public void aNewCarIsAddedFromTheCarListAndItsBoxBound() throws Exception {
		JSONObject user = loggedIn("13917000001", true);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		// With no current car the main screen's car text is 未选择车辆; it leads to the car list, empty
		// for this new user.
		host.tap("未选择车辆");
		assertTrue(host.runUntilTop(CarManagerActivty.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("还没有车辆"));

		host.tap("添加");
		assertTrue(host.runUntilTop(AddCarActivity.class, 3000));
		host.type(R.id.et_car_code, "沪A17001");
		host.tap(host.top().findViewById(R.id.tv_car_type));
		host.run(1000);
		// Brand, series and model are chosen in three steps, each given a second to load its list.
		tapText(host, "大众");
		host.run(1000);
		tapText(host, "朗逸");
		host.run(1000);
		tapText(host, "1.6L 自动舒适版");
		host.tap("保存");
		assertTrue(host.runUntilTop(CarManagerActivty.class, 3000));
		host.run(1000);
		JSONObject car = server.store().find("cars", "gid", user.getLongValue("gid"));
		assertEquals("沪A17001", car.getString("carcode"));
		assertEquals("大众", car.getString("bname"));
		// A newly added car has no box: pid -1.
		assertEquals(-1, car.getLongValue("pid"));

		pick(host, "沪A17001");
		assertTrue(host.runUntilTop(BindCarActivity.class, 3000));
		host.run(1000);
		host.tap("产品型号:");
		// The product model must be chosen before binding, as the next test checks.
		pick(host, "CN-V2");
		host.tap(host.top().findViewById(R.id.bind_scan));
		assertTrue(host.runUntilTop(ScanCaptureActivity.class, 3000));
		// The scan screen takes a typed code; 确定 returns it to the bind screen's device number
		// field.
		host.type(R.id.et_scan_code, "170001");
		host.tap("确定");
		assertTrue(host.runUntilTop(BindCarActivity.class, 3000));
		assertEquals("170001", ((TextView) host.top().findViewById(R.id.bind_car_pid)).getText().toString());
		// Waits over a second before 绑定, as before each 绑定 and each action tap that follows
		// another soon after.
		pause();
		host.tap("绑定");
		host.run(2000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 绑定成功."));
		assertEquals(CarManagerActivty.class, host.top().getClass());
		assertEquals(170001, car.getLongValue("pid"));
		// The box's code is its pid zero-padded to 20 characters: 14 zeros, then 170001.
		assertEquals("00000000000000170001", car.getString("code"));
	}

	@Test
	public void bindingChecksTheModelTheSimAndTheDeviceNumberAndACarWithoutBoxIsDeleted() throws Exception {
		JSONObject other = loggedIn("13917000002", true);
		car(other, "沪A17002", 170002);
		JSONObject user = loggedIn("13917000003", true);
		JSONObject car = car(user, "沪A17003", -1);
		Host host = openCurrentCar();

		// The checks come in this order: product model, then SIM number, then whether the device
		// number exists, then whether it is bound elsewhere.
		host.tap("绑定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择产品型号"));
		host.tap("产品型号:");
		pick(host, "CN-V1");
		host.type(R.id.bind_car_pid, "170099");
		pause();
		host.tap("绑定");
		assertTrue(host.events.toString(), host.events.contains("(toast) sim卡号不能为空"));
		host.type(R.id.et_bind_car_pid_sim, "1064800170099");
		pause();
		host.tap("绑定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 您的设备号无效,请检查设备号是否正确."));
		// 170002 belongs to the other user's car made above, so binding is refused and this car
		// keeps pid -1.
		host.type(R.id.bind_car_pid, "170002");
		pause();
		host.tap("绑定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 设备号已被绑定."));
		assertEquals(BindCarActivity.class, host.top().getClass());
		assertEquals(-1, car.getLongValue("pid"));

		pause();
		host.tap("删除车辆");
		// Deleting after the confirm dialog removes the car row from the server.
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 删除车辆成功"));
		assertEquals(null, server.store().find("cars", "cid", car.getLongValue("cid")));
	}

	@Test
	public void aBoundBoxShowsItsNumbersTakesANewSimCodeTheCarIsEditedAndTheBoxUnbound() throws Exception {
		JSONObject user = loggedIn("13917000004", true);
		JSONObject car = car(user, "沪A17004", 170004);
		Host host = openCurrentCar();
		// A bound box shows its 20-character code, its SIM number and 2.3; simTime 20 from car()
		// gives the days-left line.
		assertTrue(host.texts().toString(), host.texts().contains("00000000000000170004"));
		assertTrue(host.texts().toString(), host.texts().contains("1064800170004"));
		assertTrue(host.texts().toString(), host.texts().contains("2.3"));
		assertTrue(host.texts().toString(), host.texts().contains("sim卡费用还有20天过期."));

		host.tap("sim卡号:");
		assertTrue(host.runUntilTop(ChangeSimCodeActivity.class, 3000));
		host.tap("不知道sim卡号?点火后自动获取");
		// Asking for the SIM code by callback is answered with a toast, and then the code is typed
		// by hand.
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作成功,请等待回拨！"));
		host.type(R.id.etSimCode, "1064800179999");
		host.tap("确认修改");
		assertTrue(host.runUntilTop(BindCarActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("1064800179999"));
		assertEquals("1064800179999", server.store().find("obdDevices", "pid", 170004).getString("simCode"));

		pause();
		host.tap("编辑车辆信息");
		assertTrue(host.runUntilTop(AddCarActivity.class, 3000));
		host.run(1000);
		// The edit screen opens with brand and series joined by a dot, followed by the model:
		// 大众·朗逸 1.6L 自动舒适版.
		assertTrue(host.texts().toString(), host.texts().contains("大众·朗逸 1.6L 自动舒适版"));
		host.type(R.id.et_car_code, "沪A17044");
		host.tap("保存");
		assertTrue(host.runUntilTop(BindCarActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("沪A17044"));
		assertEquals("沪A17044", car.getString("carcode"));

		pause();
		host.tap("解除绑定");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 解绑成功"));
		// Unbinding after its confirm dialog sets the car's pid back to -1.
		assertEquals(-1, car.getLongValue("pid"));
	}

	@Test
	public void theSimRenewalPlansLeadToTheCheckout() throws Exception {
		JSONObject user = loggedIn("13917000005", true);
		// A balance of 100 covers exactly the ￥100.0 plan, so paying leaves 0.
		user.put("balance", 100);
		JSONObject car = car(user, "沪A17005", 170004);
		// Days left on the box's SIM, read before the app runs so the renewal can be measured
		// against it.
		long days = server.store().find("obdDevices", "pid", 170004).getLongValue("simDays");
		Host host = openCurrentCar();
		host.tap("续费");
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("12个月"));
		assertTrue(host.texts().toString(), host.texts().contains("送2个月"));
		host.tap("12个月");
		assertTrue(host.runUntilTop(MaintainOrderPaymentActivity.class, 3000));
		host.run(500);
		assertTrue(host.texts().toString(), host.texts().contains("续费sim卡12个月"));
		assertTrue(host.texts().toString(), host.texts().contains("￥100.0"));
		host.tap("余额支付");
		host.tap("去支付");
		host.tap("确定");
		host.run(2000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 续费成功."));
		assertEquals(0f, user.getFloatValue("balance"), 0.001f);
		// 12 months plus 2 given free makes 14 months of 30 days, so 420 days are added to the
		// days left, counted from 0 when they are negative.
		assertEquals(Math.max(0, days) + 30 * 14, car.getLongValue("simTime"));
		assertTrue(host.runUntilTop(MainActivityActivity.class, 3000));
	}

	@Test
	public void theFirstRunGuideAddsTheCarAndBindsItsBox() throws Exception {
		newStart();
		loggedIn("13917000006", false);
		Host host = new Host();
		host.launch(1000);
		// Up to 8 s for the launch to reach the guide.
		assertTrue(host.runUntilTop(GuideContainerActivity.class, 8000));
		host.run(500);
		host.tap("添加我的爱车");
		host.run(500);
		host.tap("下一步");
		// An empty plate is refused with a toast before the page moves on.
		assertTrue(host.events.toString(), host.events.contains("(toast) 车牌号不能为空,请输入车牌号."));
		// Typed in lower case; the car is stored as the province prefix plus A17006.
		host.type(R.id.base_carcode, "a17006");
		host.tap(host.top().findViewById(R.id.rl_cartype));
		// The drawers slide only while drawn, so a second of frames follows each choice.
		frames(host, 1000);
		tapText(host, "大众");
		frames(host, 1000);
		tapText(host, "朗逸");
		frames(host, 1000);
		tapText(host, "1.6L 自动舒适版");
		frames(host, 1000);
		host.tap(host.top().findViewById(R.id.rl_oil_type));
		frames(host, 1000);
		tapText(host, "93#(京92#)汽油");
		frames(host, 1000);
		// The province prefix shown before the plate, read so that the stored car can be found by
		// its full plate.
		String prefix = ((TextView) host.top().findViewById(R.id.tv_carcode_first)).getText().toString();
		host.tap("下一步");
		// The second page, with et_cfnum, shows once the car is saved.
		assertTrue(host.texts().toString(), untilShown(host, R.id.et_cfnum, 5000));
		JSONObject car = server.store().find("cars", "carcode", prefix + "A17006");
		assertEquals("朗逸", car.getString("sname"));
		assertEquals(93, car.getIntValue("oilType"));

		host.type(R.id.et_cfnum, "123456");
		host.type(R.id.et_engine, "654321");
		host.type(R.id.et_mileage, "1200");
		host.tap("下一步");
		assertTrue(host.texts().toString(), untilShown(host, R.id.et_code, 5000));
		// The mileage typed on the second page becomes the car's travelmil.
		assertEquals(1200.0, server.store().find("carMaintenances", "cid", car.getLongValue("cid")).getDoubleValue("travelmil"), 0);
		// The regulationCars row of the car gets the city name AddrUtil gives for the plate prefix
		// plus A.
		assertEquals(AddrUtil.getInstance().getAddrByCarCode(prefix + "A").getSn(), server.store().find("regulationCars", "cid", car.getLongValue("cid")).getString("cityName"));

		host.type(R.id.et_code, "860000170003");
		host.tap("绑定");
		// Binding 860000170003 links box 170003; the test waits for the connected message.
		assertTrue(host.texts().toString(), untilSays(host, "已检测到卡娜娜硬件设备,连接成功.", 5000));
		assertEquals(170003, car.getLongValue("pid"));
		host.tap("完成");
		assertTrue(host.runUntilTop(GuideSuccessActivity.class, 3000));
	}

	@Test
	public void theGuideShowsTheFailScreenWhenTheBoxFallsSilentBeforeFinishing() throws Exception {
		newStart();
		// A box row added by the test: silentFor 60 lets binding succeed, and raising it to 400
		// before 完成 sends the guide to its fail screen.
		JSONObject dev = new JSONObject();
		dev.put("pid", 170007);
		dev.put("code", "860000170007");
		dev.put("simCode", "");
		dev.put("silentFor", 60);
		server.store().add("obdDevices", null, dev); // a box that reported a minute ago
		loggedIn("13917000007", false);
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(GuideContainerActivity.class, 8000));
		host.run(500);
		host.tap("添加我的爱车");
		host.run(500);
		host.type(R.id.base_carcode, "a17007");
		host.tap(host.top().findViewById(R.id.rl_cartype));
		frames(host, 1000);
		tapText(host, "大众");
		frames(host, 1000);
		tapText(host, "朗逸");
		frames(host, 1000);
		tapText(host, "1.6L 自动舒适版");
		frames(host, 1000);
		host.tap(host.top().findViewById(R.id.rl_oil_type));
		frames(host, 1000);
		tapText(host, "93#(京92#)汽油");
		frames(host, 1000);
		host.tap("下一步");
		assertTrue(host.texts().toString(), untilShown(host, R.id.et_cfnum, 5000));
		// 跳过 passes the second page without typing its numbers.
		host.tap("跳过");
		assertTrue(host.texts().toString(), untilShown(host, R.id.et_code, 5000));
		host.type(R.id.et_code, "860000170007");
		host.tap("绑定");
		assertTrue(host.texts().toString(), untilSays(host, "已检测到卡娜娜硬件设备,连接成功.", 5000));
		dev.put("silentFor", 400); // the box went off before 完成 was tapped
		host.tap("完成");
		assertTrue(host.runUntilTop(GuideFailActivity.class, 3000));
		// The fail screen's 确定 leads to the main screen.
		host.tap("确定");
		assertTrue(host.runUntilTop(MainActivityActivity.class, 3000));
	}
}
