package ice.eparkspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import ice.eparkspace.app.EPS;
import ice.eparkspace.myview.KingAlertDialog;
import stub.server.StandInServer;
import stub.server.Store;

/**
 * The renter's orders (issue 9): the current order with its cancel and the orders on my spaces
 * (031, 034, 038), paying it (Alipay unpaid, balance: 071, 006, 035), leaving a smart car park
 * (040, top-up, 030, exit QR) or another space (036), a park card or a paid Alipay (test code sets
 * it paid: 071, 035), and the history orders (032, 039), each from
 * the app's start with a saved login, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
public class OrdersTest {

	/**
	 * Started once in server() and shared by every test of the class, so the store keeps earlier
	 * tests' records; each test seeds users with phone numbers of its own.
	 */
	private static StandInServer server;
	/**
	 * A new Host per test, made only after newProcess has cleared the statics.
	 */
	private Host host;

	@BeforeClass
	public static void server() throws Exception {
		server = TestServer.start();
		// The phone position read from stub.location.*, close to where space() puts its spaces
		// (39.916, 116.405).
		System.setProperty("stub.location.lat", "39.915");
		System.setProperty("stub.location.lng", "116.404");
	}

	@Before
	public void newProcess() {
		// EPS keeps the user, key, position and update flags in static fields that outlive any
		// activity; clearing them keeps a test from starting with the previous test's login.
		EPS.user = null;
		EPS.desKey = null;
		EPS.curLocation = null;
		EPS.queryUsering = false;
		EPS.userUpdate = false;
		EPS.curCarUpdate = false;
		// AccountTest, in the same Robolectric sandbox, may leave its Alipay stand-in paying
		PaidAlipay.paid = false;
		host = new Host();
	}

	@Test
	public void theCurrentOrderIsCancelledWithAReasonAndMySpacesShowTheirOrders() {
		JSONObject renter = user("13800009101", 0, "京A91011");
		JSONObject mySpace = space(renter, 3, "南河沿分享车位", 0);
		JSONObject other = user("13800009102", 0, "京A91012");
		order(other, mySpace, 0, 6, 0);
		JSONObject theirSpace = space(user("13800009103", 0, "京A91013"), 3, "北池子分享车位", 0);
		JSONObject order = order(renter, theirSpace, 0, 5, 0);

		toCurOrder(renter);
		// The space name shows once the current order has loaded from the server.
		assertTrue(host.runUntil(() -> host.texts().contains("北池子分享车位")));
		host.tap("支付订单");
		choose("余额支付");
		host.tap("确定");
		// The renter's balance is 0 against a 5 元 order, so the balance choice is refused and the
		// page stays.
		assertEquals("余额不足,请选择其他付款方式.", ShadowToast.getTextOfLatestToast());

		host.tap("取消订单");
		choose("其他原因");
		host.tap("确定");
		// With 其他原因 chosen the reason is required, and an empty one only toasts.
		assertEquals("请输入取消理由.", ShadowToast.getTextOfLatestToast());
		// The reason field is found by its hint among the tappable views; if none matches, reason
		// stays null and setText fails the test.
		EditText reason = null;
		for (View v : host.targets()) {
			if (v instanceof EditText && "请输入取消理由".contentEquals(((EditText) v).getHint())) {
				reason = (EditText) v;
			}
		}
		reason.setText("临时有事");
		host.tap("确定");
		// A successful cancel returns to the map.
		assertTrue(host.runUntilTop(MainActivity.class));
		assertEquals("取消订单成功.", ShadowToast.getTextOfLatestToast());
		// These checks read the server's changes through the record object order() returned: state
		// -1, the typed reason in imark, and the space's pstate now 1.
		assertEquals(-1, order.getIntValue("istate"));
		assertEquals("临时有事", order.getString("imark"));
		assertEquals(1, theirSpace.getIntValue("pstate"));

		// the orders on my spaces: the other renter's, opened as the detail with his phone
		host.tap("当前订单");
		assertTrue(host.runUntilTop(CurOrderActivity.class));
		// The renter's own order is cancelled, so this tab is empty; the other renter's open order
		// on mySpace shows under 车位订单 as phone-carcode.
		assertTrue(host.runUntil(() -> host.texts().contains("当前没有订单")));
		host.tap("车位订单");
		assertTrue(host.runUntil(() -> host.texts().contains("13800009102-京A91012")));
		// The first laid-out row, the only order on the renter's space.
		host.tap(((ListView) host.top().findViewById(R.id.lv_cur_park_order)).getChildAt(0));
		assertTrue(host.runUntilTop(HistoryOrderDetailActivity.class));
		assertTrue(host.texts().contains("南河沿分享车位"));
		assertTrue(host.texts().contains("已下单"));
	}

	@Test
	public void anOrderIsNotPaidByAlipayButByTheBalance() {
		// Balance 50 covers the 8 元 order on the seeded smart car park pid 2.
		JSONObject renter = user("13800009201", 50, "京A92011");
		JSONObject order = order(renter, server.store().find("park_parks", "pid", 2), 0, 8, 0);

		toCurOrder(renter);
		assertTrue(host.runUntil(() -> host.texts().contains("南池子智能停车场")));
		host.tap("支付订单");
		// Confirming without picking an item opens Pay4AlipayActivity, the dialog's preset choice.
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class));
		host.tap("确认支付");
		assertTrue(host.runUntilTop(CurOrderActivity.class));
		// PaidAlipay.paid is false, so PayTask answers unpaid and the app reports a failure.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Gives any late server write time to land before checking that the order is still unpaid.
		host.run(500);
		assertEquals(0, order.getIntValue("istate"));

		host.tap("支付订单");
		choose("余额支付");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4BalanceActivity.class));
		host.tap("确认支付");
		assertTrue(host.runUntilTop(CurOrderActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("驶离车位")));
		// A paid order offers leaving instead of paying.
		assertFalse(host.texts().contains("支付订单"));
		assertEquals(1, order.getIntValue("istate"));
		// 50 − 8 = 42 left after the balance payment.
		assertEquals(42f, renter.getFloatValue("balance"), 0.001f);
	}

	@Test
	public void aParkCardPaysOnlyAnOrderOfItsCarAndCarPark() {
		JSONObject renter = user("13800009501", 0, "京A95011");
		JSONObject order = order(renter, server.store().find("park_parks", "pid", 2), 0, 8, 0);
		// A second car of the renter, added without user(), to hold a card that must not pay this
		// order.
		JSONObject otherCar = server.store().add("park_cars", "carid", new JSONObject());
		otherCar.put("userid", renter.getLongValue("userid"));
		otherCar.put("carcode", "京A95019");
		// Both cards carry pcid 1 and differ in their car, so the refusal below turns on the
		// card's car.
		card(renter, otherCar, 1);
		JSONObject card = card(renter, server.store().find("park_cars", "carid", renter.get("carid")), 1);

		toCurOrder(renter);
		assertTrue(host.runUntil(() -> host.texts().contains("南池子智能停车场")));
		host.tap("支付订单");
		choose("停车卡");
		host.tap("确定");
		assertTrue(host.runUntilTop(MyParkCardActivity.class));
		final ListView cards = (ListView) host.top().findViewById(R.id.lv_my_park_card);
		assertTrue(host.runUntil(() -> host.texts().contains("京A95011")));
		// row looks only at laid-out children, so both cards must be on screen.
		host.tap(row(cards, "京A95019"));
		assertEquals("该卡不适用于此订单.", ShadowToast.getTextOfLatestToast());
		host.tap(row(cards, "京A95011"));
		assertTrue(host.runUntilTop(CurOrderActivity.class));
		// If leaving never shows, the message gives the order, the Host's events and the screen
		// texts.
		assertTrue(order + " " + host.events + host.texts(), host.runUntil(() -> host.texts().contains("驶离车位")));
		assertEquals(1, order.getIntValue("istate"));
		JSONObject bill = server.store().find("park_bills", "billid", order.get("billid"));
		// The bill records the card payment as type 4, with the card's mid as its number.
		assertEquals(4, bill.getIntValue("billtype"));
		assertEquals(card.getString("mid"), bill.getString("billnum"));
	}

	@Test
	public void aPaidAlipayPaysTheOrder() {
		JSONObject renter = user("13800009601", 0, "京A96011");
		JSONObject order = order(renter, server.store().find("park_parks", "pid", 2), 0, 8, 0);

		toCurOrder(renter);
		assertTrue(host.runUntil(() -> host.texts().contains("南池子智能停车场")));
		host.tap("支付订单");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class));
		// Set only around the tap, with try/finally, so a failing assertion can't leave later
		// tests in this sandbox paid by Alipay.
		PaidAlipay.paid = true;
		try {
			host.tap("确认支付");
			assertTrue(host.runUntilTop(CurOrderActivity.class));
		} finally {
			PaidAlipay.paid = false;
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.runUntil(() -> host.texts().contains("驶离车位")));
		assertEquals(1, order.getIntValue("istate"));
		// The Alipay payment is billed as type 1.
		assertEquals(1, server.store().find("park_bills", "billid", order.get("billid")).getIntValue("billtype"));
	}

	@Test
	public void leavingASmartCarParkTopsUpTheTimeOverAndShowsTheExitCode() {
		JSONObject renter = user("13800009301", 100, "京A93011");
		// 1 hour paid (10 元), parked for 2.5 hours: 3 hours at 10 元
		JSONObject order = order(renter, server.store().find("park_parks", "pid", 1), 1, 10, 150);

		// the phone's SD card, where the app keeps the exit code
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The order is in use (state 1) on seeded smart car park pid 1, so the current order
		// offers leaving.
		toCurOrder(renter);
		assertTrue(host.runUntil(() -> host.texts().contains("王府井智能停车场")));
		host.tap("驶离车位");
		host.tap("确定");
		assertTrue(host.runUntilTop(SettleAccountsActivity.class));
		// 3 hours at 10 元 is 30 元; less the 10 元 already paid, that leaves 20.0元 to top up.
		assertTrue(host.texts().contains("20.0元"));
		host.tap("补交费用");
		assertTrue(host.runUntilTop(Pay4BalanceActivity.class));
		host.tap("确认支付");
		// The top-up ends with a KingAlertDialog showing, and the exit code is an ImageView with a
		// drawable somewhere in its window.
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof KingAlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()));
		assertNotNull(image(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// The order reaches state 2 after the dialog, so the wait polls the record; 100 − 20 = 80
		// remains.
		assertTrue(host.runUntil(() -> order.getIntValue("istate") == 2));
		assertEquals(80f, renter.getFloatValue("balance"), 0.001f);
	}

	@Test
	public void leavingASpaceFinishesTheOrderAndTheHistoryPagesAndOpensIt() {
		JSONObject renter = user("13800009401", 0, "京A94011");
		JSONObject other = user("13800009402", 0, "京A94012");
		JSONObject space = space(user("13800009403", 0, "京A94013"), 3, "东华门分享车位", 0);
		// Sixteen finished orders, started 2 to 17 days ago (i = 0 gives 2880 minutes), more than
		// the history's first page holds.
		for (int i = 0; i < 16; i++) {
			order(renter, space, 2, 5, 60 * 24 * (i + 2));
		}
		JSONObject mySpace = space(renter, 3, "皇城根分享车位", 1);
		// A finished order by another user on the renter's own space, for the 出租记录 tab.
		order(other, mySpace, 2, 6, 60 * 30);
		// The current order, in use for 30 minutes.
		JSONObject order = order(renter, space, 1, 5, 30);

		toCurOrder(renter);
		assertTrue(host.runUntil(() -> host.texts().contains("驶离车位")));
		host.tap("驶离车位");
		host.tap("确定");
		// Unlike the smart car park, leaving here returns straight to the map.
		assertTrue(host.runUntilTop(MainActivity.class));
		assertEquals(2, order.getIntValue("istate"));

		host.tap("菜单");
		host.run(500);
		host.tap("历史订单");
		assertTrue(host.runUntilTop(HistoryOrderActivity.class));
		final ListView list = (ListView) host.top().findViewById(R.id.lv_history_order);
		// The first load counts 15 plus one; after the scroll it reaches 17, the renter's 16 older
		// orders and the one just finished.
		assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 15 + 1));
		scrollToTheEnd(list);
		assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 17));
		host.run(500);
		// Back at the top so that row 0 is laid out for the tap; every order of the renter is
		// finished and uses car 京A94011, so any row shows both checked texts.
		list.smoothScrollToPosition(0);
		list.setSelection(0);
		host.run(200);
		host.tap(list.getChildAt(0));
		assertTrue(host.runUntilTop(HistoryOrderDetailActivity.class));
		assertTrue(host.texts().contains("已完成"));
		assertTrue(host.texts().contains("京A94011"));
		// Back on the history page, whose 出租记录 tab lists the orders on the renter's spaces.
		host.back();

		host.tap("出租记录");
		// The renter's phone-carcode, and the space as name-address, the address built by space()
		// from the name's first three characters.
		assertTrue(host.runUntil(() -> host.texts().contains("13800009402-京A94012")));
		assertTrue(host.texts().contains("皇城根分享车位-北京市东城区皇城根"));
	}

	// ---- the user's data, as the other jobs (login, cars, booking) leave it in the store

	private static long now() {
		return System.currentTimeMillis();
	}

	/** A user with a balance and a current car, registered long ago, his key saved as by a login. */
	private JSONObject user(String phone, float balance, String carcode) {
		// add assigns userid, which is read right after to tie the car to the user; the car's id
		// then becomes the user's current carid.
		Store store = server.store();
		JSONObject user = new JSONObject();
		user.put("mobilePhone", phone);
		user.put("uname", "");
		// The key toCurOrder writes into the preferences as a login would have.
		user.put("userKey", "key" + phone);
		user.put("balance", balance);
		user.put("integral", 0);
		user.put("invite", 1);
		// Registered 30 days before now.
		user.put("created", now() - 30L * 24 * 3600 * 1000);
		store.add("park_users", "userid", user);
		JSONObject car = new JSONObject();
		car.put("userid", user.getLongValue("userid"));
		car.put("carcode", carcode);
		car.put("carbrand", "大众");
		store.add("park_cars", "carid", car);
		user.put("carid", car.getLongValue("carid"));
		return user;
	}

	private JSONObject space(JSONObject owner, int ptype, String name, int free) {
		JSONObject park = new JSONObject();
		park.put("puid", owner.getLongValue("userid"));
		park.put("plat", 39.916);
		park.put("plng", 116.405);
		// For 南河沿分享车位 the address is 北京市东城区南河沿.
		park.put("paddress", "北京市东城区" + name.substring(0, 3));
		park.put("abbreviation", name);
		park.put("ptype", ptype);
		park.put("carnum", 1);
		// The caller's free flag goes to pstate; the cancel test passes 0 and expects 1 once its
		// order ends.
		park.put("pstate", free);
		park.put("costHour", 5);
		park.put("isStart", 1);
		park.put("isUsing", 1);
		return server.store().add("park_parks", "pid", park);
	}

	/** An order of user's car on park in state, of money, started minutesAgo, one hour rented. */
	private JSONObject order(JSONObject user, JSONObject park, int state, float money, long minutesAgo) {
		JSONObject order = new JSONObject();
		order.put("iuid", user.getLongValue("userid"));
		order.put("carid", user.getLongValue("carid"));
		order.put("ipid", park.getLongValue("pid"));
		// The start time in local yyyyMMddHHmmss, minutesAgo before now; 150 gives two and a half
		// hours ago.
		order.put("istarttime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now() - minutesAgo * 60000)));
		// Shared spaces (ptype 3) get rent type 0, and any other park 1.
		order.put("renttype", park.getIntValue("ptype") == 3 ? 0 : 1);
		order.put("renttimelong", 1);
		order.put("istate", state);
		order.put("money", money);
		return server.store().add("park_orders", "iid", order);
	}

	/** A park card (pcid) of the user's car, valid for 30 days more. */
	private JSONObject card(JSONObject user, JSONObject car, long pcid) {
		JSONObject mine = new JSONObject();
		mine.put("userid", user.getLongValue("userid"));
		mine.put("pcid", pcid);
		mine.put("cid", car.getLongValue("carid"));
		mine.put("cardnum", "PC" + car.getString("carcode"));
		// End date as a yyyyMMdd number, 30 days ahead.
		mine.put("endtime", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(now() + 30L * 24 * 3600 * 1000))));
		return server.store().add("park_mycards", "mid", mine);
	}

	// ---- driving the app

	/** Starts the app logged in as user; its current order's prompt opens CurOrderActivity. */
	private void toCurOrder(JSONObject user) {
		// commit writes the key synchronously before the launch, so the app starts logged in.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("eparkUserKey", user.getString("userKey")).commit();
		host.launch(500);
		// The DES key has to exist before the guide pages are driven.
		assertTrue(host.runUntil(() -> EPS.hasKey()));
		host.run(200);
		// Two swipes through the guide pages reach its start button.
		host.swipe(true);
		host.swipe(true);
		host.tap("立即体验");
		assertTrue(host.runUntilTop(MainActivity.class));
		// The prompt is expected whenever the user has a car and any stored order, whatever that
		// order's state.
		if (user.getIntValue("carid") > 0 && !server.store().findAll("park_orders", "iuid", user.get("userid")).isEmpty()) {
			assertTrue(host.runUntil(() -> host.texts().contains("当前有未完成订单,是否查看当前订单?")));
			host.tap("确定查看");
			assertTrue(host.runUntilTop(CurOrderActivity.class));
		}
	}

	/** Picks the item of the single-choice dialog that shows. */
	private void choose(String item) {
		// Looks through every dialog shown so far and uses only one that is still showing and has
		// a list.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null) {
				ListView lv = ((android.app.AlertDialog) d).getListView();
				for (int i = 0; i < lv.getCount(); i++) {
					if (item.equals(lv.getItemAtPosition(i).toString())) {
						// Clicks the child at the item's own index, which matches while the list
						// is unscrolled.
						lv.performItemClick(lv.getChildAt(i), i, i);
						// Lets the dialog's click handling run before the next tap.
						host.run(100);
						return;
					}
				}
			}
		}
		throw new AssertionError("no item " + item);
	}

	/** The row of the list that shows text. */
	private View row(ListView list, String text) {
		// Only laid-out rows are searched, and the first row whose label contains text wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (host.label(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** A finger flings the list to its last row and lets go. */
	private static void scrollToTheEnd(ListView list) {
		try {
			// The listener the app set on the list is read from AbsListView's private field and
			// called directly.
			Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
			f.setAccessible(true);
			AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
			int count = list.getAdapter().getCount();
			// First visible 0, with count rows visible out of count, so the last row counts as on
			// screen.
			l.onScroll(list, 0, count, count);
			// Then the idle state, after which the test expects the next page to load.
			l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first search of the view tree for the first ImageView that has a drawable; null when
	 * there is none.
	 */
	private static ImageView image(View v) {
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			return (ImageView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView iv = image(((ViewGroup) v).getChildAt(i));
				if (iv != null) {
					return iv;
				}
			}
		}
		return null;
	}
}
