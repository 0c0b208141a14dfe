/*
 * Drives the app under Robolectric through the account screens as a user would. It taps labels
 * through Host and checks results both on screen and in the tables of the server, whose store the
 * test reads and writes directly. Each test logs in a different phone number through logInOnMain,
 * so rows never collide while the server starts only once for the class. Static EPS state is reset
 * before each test, because login, key and update flags live in static fields that outlast one
 * test. PaidAlipay.paid decides whether the shadowed payment succeeds, and tests flip it midway to
 * compare failure with success.
 */
package ice.eparkspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ice.eparkspace.app.EPS;
import stub.server.StandInServer;

/**
 * My account in the park app, from the app's start and login: profile (rename through
 * EditTextActivity 004, log out), my cars (012, 014, 013, 011), recharge by Alipay (071, 006,
 * 003) and the payment history (007), my score (009), park cards (082, 081, buy and renew 083, the
 * card's parks on the map). Alipay answers unpaid; a test makes it pay through {@link PaidAlipay}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
public class AccountTest {

	/**
	 * Shared by every test in the class, so rows written by one test remain for the next; distinct
	 * phone numbers keep the tests apart.
	 */
	private static StandInServer server;
	private Host host;

	@BeforeClass
	public static void server() throws Exception {
		server = TestServer.start();
		// These properties fix the device's reported location; the start_lat assertion in
		// aCardsParksOnTheMap expects exactly the latitude set here.
		System.setProperty("stub.location.lat", "39.915");
		System.setProperty("stub.location.lng", "116.404");
		System.setProperty("stub.location.addr", "北京市东城区南池子大街");
		System.setProperty("stub.location.city", "北京市");
	}

	@Before
	public void newProcess() {
		// Clears the app's static login state and flags, which would otherwise carry over from the
		// previous test and, for instance, skip the login screen.
		EPS.user = null;
		EPS.desKey = null;
		EPS.curLocation = null;
		EPS.queryUsering = false;
		EPS.userUpdate = false;
		EPS.curCarUpdate = false;
		// Every test starts with payments failing; a test that needs success sets the flag itself.
		PaidAlipay.paid = false;
		// A new Host for each test, so no activity stack from an earlier test remains on top.
		host = new Host();
	}

	@Test
	public void renameThenLogOut() {
		String phone = "13811001101";
		logInOnMain(phone);
		host.tap(phone);
		assertTrue(host.runUntilTop(UserActivity.class));
		host.tap("昵称 " + phone);
		assertTrue(host.runUntilTop(EditTextActivity.class));
		// Two spaces must count as empty: the screen has to trim before checking, and it stays
		// open so the real name can be typed next.
		host.type(host.top().findViewById(R.id.et_text), "  ");
		host.tap("确定");
		assertEquals("内容不能为空.", ShadowToast.getTextOfLatestToast());
		host.type(host.top().findViewById(R.id.et_text), "小王");
		host.tap("确定");
		assertTrue(host.runUntilTop(UserActivity.class));
		// Polled, because the rename reaches the server row only some time after the tap.
		assertTrue(host.runUntil(() -> "小王".equals(server.store().find("park_users", "mobilePhone", phone).getString("uname"))));
		host.back();
		assertTrue(host.runUntilTop(MainActivity.class));
		// The main screen's name view is polled too, since it shows the new name only after that
		// screen is back on top.
		assertTrue(host.runUntil(() -> "小王".equals(text(R.id.user_name))));

		host.tap("小王");
		assertTrue(host.runUntilTop(UserActivity.class));
		host.tap("退出登录");
		host.tap("确定退出");
		assertTrue(host.runUntilTop(MainActivity.class));
		assertEquals("未登录,点击登录", text(R.id.user_name));
		// Logging out must remove the stored user key as well as the in-memory user.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.getString("eparkUserKey", null));
		assertFalse(EPS.isLogin());
	}

	@Test
	public void addACarAndDriveIt() {
		String phone = "13811001102";
		logInOnMain(phone);
		host.tap(phone);
		assertTrue(host.runUntilTop(UserActivity.class));
		// A user without a current car sees three dots, which is also part of the row label tapped
		// next.
		assertEquals("...", text(R.id.user_cur_car));
		host.tap("当前车辆 ...");
		assertTrue(host.runUntilTop(CarManagerEPActivity.class));
		// With an empty plate the add screen refuses with a toast and stays open, so the fields
		// are typed again below.
		addCar("", "大众");
		assertEquals("车牌号不能为空.", ShadowToast.getTextOfLatestToast());
		host.type(host.top().findViewById(R.id.car_code), "京N11021");
		host.type(host.top().findViewById(R.id.car_brand), "大众");
		host.tap("添加");
		assertTrue(host.runUntilTop(CarManagerEPActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("京N11021")));
		// Read only after the row shows in the list, so the carid it holds is the one the server
		// assigned.
		final JSONObject car = server.store().find("park_cars", "carcode", "京N11021");

		host.tap("京N11021 大众");
		assertTrue(host.runUntil(() -> host.texts().contains("当前")));
		JSONObject user = server.store().find("park_users", "mobilePhone", phone);
		// Making the car current must write its carid into the user's row on the server.
		assertEquals(car.getLongValue("carid"), user.getLongValue("carid"));
		// Raised by the change; the end of this test waits for the main screen to lower it again.
		assertTrue(EPS.curCarUpdate);

		// the same plate a second time: the server has it already
		addCar("京N11021", "丰田");
		assertTrue(host.runUntil(() -> "添加失败,车辆已存在.".equals(ShadowToast.getTextOfLatestToast())));
		host.back();
		assertTrue(host.runUntilTop(CarManagerEPActivity.class));
		// Counted per user: the duplicate attempt must leave exactly one car row.
		assertEquals(1, server.store().findAll("park_cars", "userid", user.get("userid")).size());

		host.back();
		assertTrue(host.runUntilTop(UserActivity.class));
		assertTrue(host.runUntil(() -> "京N11021".equals(text(R.id.user_cur_car))));
		host.back();
		assertTrue(host.runUntilTop(MainActivity.class));
		// the current car changed: the main screen asked for the current order again (031) and took the flag down
		assertTrue(host.runUntil(() -> !EPS.curCarUpdate));
	}

	@Test
	public void rechargeIsPaidOnlyWhenAlipayPays() {
		String phone = "13811001103";
		logInOnMain(phone);
		// Read again after both recharges, so the balance checks below see server changes only if
		// find hands back the stored row itself.
		final JSONObject user = server.store().find("park_users", "mobilePhone", phone);
		recharge();
		assertTrue(host.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(host.runUntilTop(MainActivity.class));
		// A fixed wait, because polling cannot prove absence: it gives any wrongly sent bill time
		// to arrive before the store is checked for none.
		host.run(500);
		assertEquals(0f, user.getFloatValue("balance"), 0);
		assertTrue(server.store().findAll("park_bills", "userid", user.get("userid")).isEmpty());

		// From here the shadowed payment succeeds, so the second recharge reaches the server.
		PaidAlipay.paid = true;
		recharge();
		assertTrue(host.runUntilTop(MainActivity.class));
		// Polled, because the main screen's balance text changes only after the server confirms
		// the payment.
		assertTrue(host.runUntil(() -> text(R.id.user_balance).contains("10.00")));
		assertEquals(10f, user.getFloatValue("balance"), 0);
		JSONObject bill = server.store().find("park_bills", "userid", user.get("userid"));
		assertEquals(1, bill.getIntValue("billtype"));
		assertTrue(bill.getString("billnum").length() > 0);

		menu("收支明细");
		assertTrue(host.runUntilTop(PaymentDetailsActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("￥ +10.00")));
		assertTrue(host.texts().contains("收入"));
		// Picks the first row whose label starts with 收入, which is the only bill so far.
		host.tap(host.targets().stream().filter(v -> host.label(v).startsWith("收入")).findFirst().get());
		assertTrue(host.runUntilTop(BillDetailEPActivity.class));
		assertEquals("帐号充值：充值10元", text(R.id.tv_bmark));
		assertEquals("￥10.00", text(R.id.tv_blance));
	}

	@Test
	public void myScoreListsWhatTheCompanyAwarded() {
		String phone = "13811001104";
		logInOnMain(phone);
		menu("我的积分");
		assertTrue(host.runUntilTop(MyScoreActivity.class));
		// Before any awards, the list shows its empty text.
		assertTrue(host.runUntil(() -> host.texts().contains("无任何积分数据.")));
		host.back();

		// the company awards 15 times 5 points, then 20 are spent: 16 rows, one more than a page
		JSONObject user = server.store().find("park_users", "mobilePhone", phone);
		// Fifteen awards of 5 each, with the running total set to 5*i (for example, i=3 leaves
		// 15). After the fifteenth the total is 75, and the spend of 20 below leaves 55.
		for (int i = 1; i <= 15; i++) {
			award(user, String.format("202601%02d100000", i), 5, 5 * i, "签到奖励");
		}
		award(user, "20260120100000", -20, 55, "兑换礼品");
		menu("我的积分");
		assertTrue(host.runUntilTop(MyScoreActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("-20 分")));
		final ListView list = (ListView) host.top().findViewById(R.id.lv_list);
		// The wrapped adapter is counted because the ListView's own adapter also counts header and
		// footer views.
		final android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(15, rows.getCount());
		// scrolled to its end, the list asks for the next page (older than the last row's time)
		list.smoothScrollToPosition(list.getCount() - 1);
		assertTrue(host.runUntil(() -> rows.getCount() == 16));
		// Row 15 is the oldest award, which only the second page brings in, since newer rows come
		// first.
		assertEquals("20260101100000", ((ice.eparkspace.vo.IntegralChangeVo) rows.getItem(15)).getTime());

		// Back to the top, so the spend row, which is the newest, is on screen and can be tapped.
		list.setSelection(0);
		host.run(300);
		host.tap(host.targets().stream().filter(v -> host.label(v).startsWith("花")).findFirst().get());
		assertTrue(host.runUntilTop(ScoreDetailActivity.class));
		assertEquals("兑换礼品", text(R.id.tv_smark));
		// The stored fourteen-digit time string is shown reformatted, with date and time
		// separators.
		assertEquals("2026-01-20 10:00:00", text(R.id.tv_score_time));
	}

	@Test
	public void buyAParkCardForANewCarThenRenewIt() {
		String phone = "13811001105";
		logInOnMain(phone);
		JSONObject user = server.store().find("park_users", "mobilePhone", phone);
		menu("停车卡");
		assertTrue(host.runUntilTop(MyParkCardActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("无购买停车卡记录")));
		host.tap("购买停车卡");
		assertTrue(host.runUntilTop(ParkCardActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("东城月卡")));

		// no car yet: the app offers its own add-car screen
		tapCard("东城月卡");
		assertTrue(host.runUntil(() -> host.texts().contains("系统检测到您尚未添加车辆,无法购买停车卡,是否去添加？")));
		host.tap("确定");
		assertTrue(host.runUntilTop(AddCarEPActivity.class));
		addCar("京N11051", "比亚迪");
		assertTrue(host.runUntilTop(ParkCardActivity.class));

		// 30 yuan, the balance is 0: Alipay, which doesn't pay
		tapCard("东城月卡");
		// The card dialog lists the user's cars, and the new plate must appear before it can be
		// picked.
		assertTrue(host.runUntil(() -> host.texts().contains("京N11051")));
		host.tap("京N11051");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class));
		host.tap("确认支付");
		assertTrue(host.runUntilTop(ParkCardActivity.class));
		// A fixed wait before checking that the unpaid attempt wrote no card row.
		host.run(500);
		assertTrue(server.store().findAll("park_mycards", "userid", user.get("userid")).isEmpty());

		// Alipay pays: bill 071, card 083
		PaidAlipay.paid = true;
		tapCard("东城月卡");
		host.runUntil(() -> host.texts().contains("京N11051"));
		host.tap("京N11051");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class));
		host.tap("确认支付");
		assertTrue(host.runUntilTop(MyParkCardActivity.class));
		assertEquals("购买成功.", ShadowToast.getTextOfLatestToast());
		assertTrue(host.runUntil(() -> host.texts().contains("京N11051")));
		// A newly bought card runs 30 days from today; day() builds that date in the same
		// yyyy-MM-dd form the screen shows.
		assertTrue(host.texts().contains("有效期至：" + day(30)));

		// renewing from the balance, which now covers it (the company credited 40 yuan)
		PaidAlipay.paid = false;
		// The balance is set both on the server row and in EPS.user, so the phone and the server
		// agree that 40 covers the 30 renewal.
		user.put("balance", 40f);
		EPS.user.setBalance(40f);
		host.tap(host.targets().stream().filter(v -> host.label(v).startsWith("东城月卡")).findFirst().get());
		assertTrue(host.texts().contains("您确定续费此停车卡吗？"));
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4BalanceActivity.class));
		host.tap("确认支付");
		assertTrue(host.runUntilTop(MyParkCardActivity.class));
		assertTrue(host.runUntil(() -> "续费成功.".equals(ShadowToast.getTextOfLatestToast())));
		// Renewal adds another 30 days to the current expiry, giving 60 from today.
		assertTrue(host.runUntil(() -> host.texts().contains("有效期至：" + day(60))));
		// 40 minus the 30 renewal leaves 10.
		assertEquals(10f, user.getFloatValue("balance"), 0);
		// Renewing updates the existing card row instead of adding a second one.
		assertEquals(1, server.store().findAll("park_mycards", "userid", user.get("userid")).size());
	}

	@Test
	public void aCardsParksOnTheMap() {
		String phone = "13811001106";
		logInOnMain(phone);
		menu("停车卡");
		host.tap("购买停车卡");
		assertTrue(host.runUntilTop(ParkCardActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("东城月卡")));
		host.tap(host.targets().stream().filter(v -> host.label(v).startsWith("适用范围")).findFirst().get());
		assertTrue(host.runUntilTop(ParkOnMapActivity.class));
		final MapView map = (MapView) host.top().findViewById(R.id.bmapView);
		// Waits until both markers are on the map before picking one of them.
		assertTrue(host.runUntil(() -> map.getMap().getMarkers().size() == 2));
		// An extra second lets the map settle before the marker is clicked.
		host.run(1000);
		Marker marker = map.getMap().getMarkers().get(1);
		map.getMap().performMarkerClick(marker);
		host.run(300);
		assertTrue(host.top().findViewById(R.id.ll_navigate).isShown());
		// from the Forbidden City to the 南池子 car park (the last marker added: the map has one marker listener, the last one set)
		assertEquals("相距0.35公里", text(R.id.tv_distance));
		// navigation goes from here to the car park
		host.tap("导航");
		assertTrue(host.runUntilTop(ice.eparkspace.myview.BNavigatorActivity.class));
		// The start latitude must equal the one set in server(), so navigation starts at the
		// device's reported position.
		assertEquals(39.915, host.top().getIntent().getDoubleExtra("start_lat", 0), 1e-4);
		assertEquals(39.9123, host.top().getIntent().getDoubleExtra("end_lat", 0), 1e-4);
		host.back();
		assertTrue(host.runUntilTop(ParkOnMapActivity.class));
		host.tap("关闭");
		// Closing hides the navigation panel while the map screen stays on top.
		assertFalse(host.top().findViewById(R.id.ll_navigate).isShown());
	}

	// ---- helpers

	/** From the app's start to the map, then logs in through the menu; on the map again, the menu open. */
	private void logInOnMain(final String phone) {
		// Waits until the app reports a key, then turns two intro pages to reach the one with the
		// start button.
		host.launch(500);
		assertTrue(host.runUntil(() -> EPS.hasKey()));
		host.run(200);
		host.swipe(true);
		host.swipe(true);
		host.tap("立即体验");
		assertTrue(host.runUntilTop(MainActivity.class));
		host.tap("菜单");
		host.run(500);
		host.tap("未登录,点击登录");
		assertTrue(host.runUntilTop(LoginActivity.class));
		host.type(host.top().findViewById(R.id.user_tel), phone);
		host.tap("获取验证码");
		// Waits for the server to record a code for this phone, then types that same code into the
		// login screen.
		host.runUntil(() -> server.store().smsCode(phone) != null);
		host.type(host.top().findViewById(R.id.user_code), server.store().smsCode(phone));
		host.tap("登录");
		assertTrue(host.runUntilTop(MainActivity.class));
		assertTrue(host.runUntil(() -> phone.equals(text(R.id.user_name))));
		// a new user is asked for an inviter (issue 12's prompt): not now
		if (host.runUntil(() -> host.texts().contains("取消"))) {
			host.tap("取消");
		}
	}

	/** Taps an item of the main menu, scrolling the menu to it as a finger would. */
	private void menu(String item) {
		// Searches the touchables under the root of the user_name view, so the drawer's items are
		// found. It scrolls each enclosing ScrollView toward the matching item before the tap by
		// label.
		for (View v : host.top().getWindow().getDecorView().findViewById(R.id.user_name).getRootView().getTouchables()) {
			if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
				for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
					if (p instanceof android.widget.ScrollView) {
						((android.widget.ScrollView) p).scrollTo(0, v.getTop());
					}
				}
			}
		}
		// Lets the scroll settle before tapping.
		host.run(100);
		host.tap(item);
	}

	/** Recharges the first amount (10 yuan) by the only pay type (Alipay), paying on the pay screen. */
	private void recharge() {
		menu("充值");
		// Two confirmations, taken by the two dialogs in turn; the price checked below shows that
		// the first amount was kept.
		host.tap("确定");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class));
		assertEquals("10.00元", text(R.id.product_price));
		host.tap("确认支付");
	}

	/** On CarManager (its add button) or AddCar: the plate and brand, added. */
	private void addCar(String code, String brand) {
		// From the car manager, the add screen is opened first; on the add screen itself, the
		// fields are filled at once.
		if (host.top() instanceof CarManagerEPActivity) {
			host.tap("添加车辆");
			assertTrue(host.runUntilTop(AddCarEPActivity.class));
		}
		host.type(host.top().findViewById(R.id.car_code), code);
		host.type(host.top().findViewById(R.id.car_brand), brand);
		host.tap("添加");
	}

	private void tapCard(String name) {
		host.tap(host.targets().stream().filter(v -> host.label(v).startsWith(name)).findFirst().get());
		// Gives the card's dialog time to show before the caller reads the screen.
		host.run(300);
	}

	/**
	 * Writes one score row straight into the server's store. change is the signed amount and left
	 * is the running total after it.
	 */
	private void award(JSONObject user, String time, int change, int left, String why) {
		JSONObject row = new JSONObject();
		row.put("userid", user.get("userid"));
		row.put("time", time);
		row.put("integralChange", change);
		row.put("integral", left);
		row.put("imark", why);
		// sid names the id field that the store fills in for the new row.
		server.store().add("park_scores", "sid", row);
	}

	/**
	 * Today plus the given number of days, formatted as yyyy-MM-dd to match the expiry text on
	 * screen.
	 */
	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private String text(int id) {
		View v = host.top().findViewById(id);
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// top screen lacks that view.
		return ((TextView) v).getText().toString();
	}
}
