package ice.eparkspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ice.eparkspace.app.EPS;
import ice.eparkspace.service.ParkService;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.vo.CurLocation;
import ice.eparkspace.vo.ParkVo;
import ice.eparkspace.sliding.VerticalScrollAutoSelector;
import stub.server.StandInServer;
import stub.server.Store;

/**
 * The owner's jobs: publishing a space (RentalParkActiity with SelectAddr, SelectPtime and
 * SelectHourMinute: 090, 027-029), managing my spaces (MyParkActivity, ParkInfoActivity as the
 * owner: 026, 024, 025) and the orders of a space (ParkOrderActivity 033, OrderInfoActivity's
 * refund 037), from the app's start, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OwnerParksTest {

	/**
	 * Started once and shared by every test, so the store keeps earlier tests' records.
	 */
	private static StandInServer server;
	private Host host;

	@BeforeClass
	public static void server() throws Exception {
		server = TestServer.start();
		System.setProperty("stub.location.lat", "39.915");
		System.setProperty("stub.location.lng", "116.404");
		System.setProperty("stub.location.addr", "北京市东城区南池子大街");
		System.setProperty("stub.location.city", "北京市");
	}

	@Before
	public void newProcess() {
		// Cleared before each test and again inside loggedInOnMain after the login, so the launch
		// starts with only the saved key.
		EPS.user = null;
		EPS.desKey = null;
		EPS.curLocation = null;
		EPS.queryUsering = false;
		EPS.userUpdate = false;
		host = new Host();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void publishAPersonalSpaceAndASmartCarPark() {
		long owner = loggedInOnMain("13800010001");
		host.tap("我要出租");
		assertTrue(host.runUntilTop(RentalParkActiity.class));
		host.tap("发布车位");
		// With no address picked, publishing is refused first.
		assertToast("请选择具体位置");

		pickAddress("鼓楼");
		host.type(find(R.id.rental_community_name), "鼓楼东大街小区");
		host.type(find(R.id.rental_person_cost), "5");
		// A day rebate of 90 is stored as 0.9.
		host.type(find(R.id.rental_person_cost_day_rebate), "90");
		host.tap("发布车位");
		assertToast("请添加时间段.");

		host.tap("添加时间段");
		assertTrue(host.runUntilTop(SelectPtimeActivity.class));
		host.tap("添加时间段");
		assertTrue(host.runUntilTop(SelectHourMinuteActivity.class));
		// The hour picker's defaults give 00:00-24:00, the whole day, so no further slot can be
		// added.
		host.tap("确定");
		assertTrue(host.runUntilTop(SelectPtimeActivity.class));
		assertTrue(host.texts().contains("00:00-24:00"));
		host.tap("添加时间段");
		assertToast("无可用时间段添加.");
		host.tap("完成");
		// A slot without weekdays is refused.
		assertToast("请选择周期");
		host.tap(find(R.id.monday));
		host.tap(find(R.id.sunday));
		host.tap("完成");
		assertTrue(host.runUntilTop(RentalParkActiity.class));
		assertTrue(host.texts().contains("周一 周日 00:00-24:00"));

		host.tap("发布车位");
		assertToast("发布个人车位成功.");
		// After a publish the form resets to its empty address label.
		assertEquals("选择位置", text(R.id.rental_addr));
		JSONObject park = server.store().findAll("park_parks", "puid", owner).get(0);
		assertEquals(1, park.getIntValue("ptype"));
		assertEquals("鼓楼东大街小区", park.getString("abbreviation"));
		assertTrue(park.getString("paddress").contains("鼓楼东大街77号"));
		assertEquals(0.9f, park.getFloatValue("costDayRebate"), 0.001f);
		// No week rebate was typed, which is stored as -1.
		assertEquals(-1f, park.getFloatValue("costWeekRebate"), 0.001f);
		// The day's slots are stored in rentTimes under key 7, as a JSON array string.
		assertEquals("[\"00:00-24:00\"]", park.getJSONObject("rentTimes").getString("7"));

		// the second kind: the type picker turned to 智能停车场, whose fields need a count too
		pickAddress("鼓楼");
		host.type(find(R.id.rental_community_name), "鼓楼停车场");
		// Drags the type picker up one row to the smart car park, which swaps the personal-space
		// fields for the car-park ones.
		scrollOneRow((VerticalScrollAutoSelector) find(R.id.rental_park_type));
		assertTrue(find(R.id.ll_intelligent_park).isShown());
		assertFalse(find(R.id.sv_person_park).isShown());
		host.type(find(R.id.rental_intelligent_cost), "8");
		host.tap("发布车位");
		assertToast("请输入车位数量");
		// The count becomes the park's pstate, checked as 30 below.
		host.type(find(R.id.rental_intelligent_num), "30");
		host.tap("发布车位");
		assertToast("发布智能停车场车位成功.");
		// Index 1 is the second space this owner published.
		park = server.store().findAll("park_parks", "puid", owner).get(1);
		assertEquals(2, park.getIntValue("ptype"));
		assertEquals(30, park.getIntValue("pstate"));

		// both are found by a search near them (ParkService.getFreeParks, as the map sends it)
		final List<ParkVo> found = new ArrayList<ParkVo>();
		// Keeps the list from a what == 1 message; every message still goes through IceHandler's
		// own handling first.
		IceHandler answer = new IceHandler(host.top()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					found.addAll((List<ParkVo>) msg.obj);
				}
			}
		};
		// Searches around a point near the published spaces for types 1, 2 and 3.
		ParkService.instance().getFreeParks(answer, 1, new CurLocation(39.9421, 116.4011), 250, "1,2,3");
		assertTrue(host.runUntil(() -> found.size() == 2));
		assertEquals("鼓楼东大街小区", found.get(0).getAbbreviation());
	}

	@Test
	public void switchOffAndDeleteMySpace() {
		long owner = loggedInOnMain("13800010002");
		long free = addPark(owner, "东四小区", 1);
		long rented = addPark(owner, "灯市口小区", 1);
		// An open order (state 0) on the second space, by renter id owner + 1000, for which this
		// test adds no user record.
		addOrder(rented, owner + 1000, 0, 0f);
		toMyParks();
		assertTrue(host.runUntil(() -> host.texts().contains("东四小区") && host.texts().contains("灯市口小区")));

		// the row's switch: off on the server, so no search finds it
		ToggleButton onOff = (ToggleButton) row("东四小区").findViewById(R.id.park_on_off);
		assertTrue(onOff.isChecked());
		host.tap(onOff);
		// The toggle writes isUsing 0 to the stored space.
		assertTrue(host.runUntil(() -> server.store().find("park_parks", "pid", free).getIntValue("isUsing") == 0));

		// a space with an open order stays
		host.tap(row("灯市口小区"));
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		assertTrue(host.runUntil(() -> host.texts().contains("删除车位")));
		host.tap("删除车位");
		host.tap("确定");
		// The delete is refused while the order is open, and the record stays.
		assertToast("当前车位有未完成订单,删除车位失败!");
		assertNotNull(server.store().find("park_parks", "pid", rented));
		host.back();
		assertTrue(host.runUntilTop(MyParkActivity.class));

		// the switched-off one goes, from its page, and leaves the list
		host.tap(row("东四小区"));
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		// The page shows the off state saved from the list.
		assertFalse(((ToggleButton) find(R.id.park_on_off)).isChecked());
		host.tap("删除车位");
		host.tap("确定");
		assertToast("删除车位成功");
		assertTrue(host.runUntilTop(MyParkActivity.class));
		assertFalse(host.texts().contains("东四小区"));
		// find returns null once the record is removed.
		assertEquals(null, server.store().find("park_parks", "pid", free));
	}

	@Test
	public void ordersIncomeAndARefund() {
		long owner = loggedInOnMain("13800010003");
		long pid = addPark(owner, "北河沿小区", 1);
		// The renter's record goes straight into the users list with a fixed userid rather than
		// through add, so its balance can be read after the refund.
		long renter = owner + 2000;
		JSONObject user = new JSONObject();
		user.put("userid", renter);
		user.put("uname", "张三");
		user.put("balance", 10);
		server.store().list("park_users").add(user);
		// Four orders: finished 30, cancelled 12, paid 20, finished 15.5.
		addOrder(pid, renter, 2, 30f);
		addOrder(pid, renter, -1, 12f);
		long paid = addOrder(pid, renter, 1, 20f);
		addOrder(pid, renter, 2, 15.5f);
		toMyParks();
		assertTrue(host.runUntil(() -> host.texts().contains("北河沿小区")));

		// the long-press menu's first item
		row("北河沿小区").performLongClick();
		host.run(300);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		items.performItemClick(items.getChildAt(0), 0, 0);
		assertTrue(host.runUntilTop(ParkOrderActivity.class));
		// Income counts the finished orders only: 30 + 15.5 = 45.50, leaving out the paid 20 and
		// the cancelled 12.
		assertTrue(host.runUntil(() -> text(R.id.order_count).equals("订单总数：4 条")));
		assertEquals("收入总额：￥45.50 元", text(R.id.cost_count));
		// The figure after each count matches its share of the four orders: 2 of 4 gives 50, 1 of
		// 4 gives 25.
		assertTrue(text(R.id.finish_order_count).startsWith("完成：2 条 50"));
		assertTrue(text(R.id.cancel_order_count).startsWith("取消：1 条 25"));

		// the paid order (newest first: the second row): its money back to the renter
		host.tap(row("张三-京A10001", 1));
		assertTrue(host.runUntilTop(OrderInfoActivity.class));
		assertEquals("已付款", text(R.id.tv_order_state));
		host.tap("退款");
		host.tap("确定");
		assertToast("退款完成.");
		assertTrue(host.runUntilTop(ParkOrderActivity.class));
		// After the refund the paid order counts as cancelled, 2 of 4, so 50.
		assertTrue(host.runUntil(() -> text(R.id.cancel_order_count).startsWith("取消：2 条 50")));
		assertEquals(-1, server.store().find("park_orders", "iid", paid).getIntValue("istate"));
		// The renter's 10 plus the refunded 20 gives 30.
		assertEquals(30f, server.store().find("park_users", "userid", renter).getFloatValue("balance"), 0.001f);

		// an order that isn't paid has no refund
		host.tap(row("张三-京A10001", 0));
		assertTrue(host.runUntilTop(OrderInfoActivity.class));
		assertFalse(host.texts().contains("退款"));
	}

	/** Logs the phone in, starts the app anew, waits on the map for the user and the position and turns the inviter prompt down; the user's id. */
	private long loggedInOnMain(final String phone) {
		// Fetches the DES key before the login screen opens.
		EPS.getDesKey();
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		host.type(find(R.id.user_tel), phone);
		host.tap("获取验证码");
		host.runUntil(() -> server.store().smsCode(phone) != null);
		host.type(find(R.id.user_code), server.store().smsCode(phone));
		host.tap("登录");
		// A successful login finishes the login screen, leaving no top activity.
		assertTrue(host.runUntil(() -> host.top() == null));
		// Clears the statics again so the launch restarts from the saved key, as a new process
		// would.
		newProcess();
		host.launch(500);
		assertTrue(host.runUntil(() -> EPS.hasKey()));
		host.run(200);
		host.swipe(true);
		host.swipe(true);
		host.tap("立即体验");
		assertTrue(host.runUntilTop(MainActivity.class));
		// Waits for both the logged-in user and the stub position.
		assertTrue(host.runUntil(() -> EPS.isLogin() && EPS.curLocation != null));
		// a new account is asked for its inviter: not now
		assertTrue(host.runUntil(() -> host.texts().contains("取消")));
		host.run(500);
		// Keeps tapping until no 取消 is left on screen, so a second prompt with 取消 is dismissed
		// too.
		while (host.texts().contains("取消")) {
			host.tap("取消");
		}
		return server.store().find("park_users", "mobilePhone", phone).getLongValue("userid");
	}

	private void toMyParks() {
		host.tap("菜单");
		host.run(500);
		host.tap("我的车位");
		assertTrue(host.runUntilTop(MyParkActivity.class));
	}

	/** On SelectAddrActivity (from the address line): searches the word, takes the first suggestion, confirms. */
	private void pickAddress(String word) {
		host.tap(find(R.id.rental_addr));
		assertTrue(host.runUntilTop(SelectAddrActivity.class));
		assertTrue(host.runUntil(() -> text(R.id.loc_addr).startsWith("北京市")));
		host.type(find(R.id.et_addr), word);
		assertTrue(host.runUntil(() -> ((ListView) find(R.id.lv_addr)).getChildCount() > 0));
		host.tap(((ListView) find(R.id.lv_addr)).getChildAt(0));
		assertTrue(host.runUntil(() -> find(R.id.loc_addr).isShown() && text(R.id.loc_addr).contains(word)));
		host.run(300);
		host.tap("确定");
		assertTrue(host.runUntilTop(RentalParkActiity.class));
		assertTrue(text(R.id.rental_addr).contains(word));
	}

	/** A finger's slow drag up the selector by one row, then let go. */
	private void scrollOneRow(VerticalScrollAutoSelector selector) {
		// x is the middle; the drag starts 2 px above the bottom and ends 20% of the height above
		// the top, so for height 100 it runs from 98 to -18.
		float x = selector.getWidth() / 2f, from = selector.getHeight() - 2, to = 2 - selector.getHeight() * 0.2f;
		long down = SystemClock.uptimeMillis();
		selector.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
		// Ten moves 100 ms apart, each a tenth of the way (11.6 px for height 100), then the lift
		// at 2000 ms: a slow drag, not a fling.
		for (int i = 1; i <= 10; i++) {
			selector.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		selector.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, to, 0));
		// Lets the selector settle and the form swap its fields.
		host.run(500);
	}

	private long addPark(long owner, String name, int ptype) {
		JSONObject park = new JSONObject();
		park.put("puid", owner);
		park.put("plat", 39.90);
		park.put("plng", 116.36);
		park.put("paddress", "北京市西城区复兴门外大街");
		park.put("abbreviation", name);
		park.put("ptype", ptype);
		park.put("carnum", 1);
		// Each added space starts free (pstate 1) and switched on (isUsing 1).
		park.put("pstate", 1);
		park.put("costHour", 5);
		park.put("isStart", 1);
		park.put("isUsing", 1);
		return server.store().add("park_parks", "pid", park).getLongValue("pid");
	}

	private long addOrder(long pid, long renter, int state, float money) {
		Store store = server.store();
		// Each order gets a new car of the renter with carcode 京A10001, so every row's label ends
		// in that code.
		JSONObject car = new JSONObject();
		car.put("userid", renter);
		car.put("carcode", "京A10001");
		long carid = store.add("park_cars", "carid", car).getLongValue("carid");
		JSONObject order = new JSONObject();
		order.put("iuid", renter);
		order.put("carid", carid);
		order.put("ipid", pid);
		// The last digit of the day is the number of orders already stored, modulo 10, so orders
		// added one after another get later start times until that digit wraps.
		order.put("istarttime", "2026121" + (store.list("park_orders").size() % 10) + "080000");
		order.put("renttype", 1);
		order.put("renttimelong", 2);
		order.put("istate", state);
		order.put("money", money);
		return store.add("park_orders", "iid", order).getLongValue("iid");
	}

	/** The row on screen whose label starts with text (the nth of them). */
	private View row(String text, int nth) {
		for (View v : host.targets()) {
			// nth is decremented after each match is tested, so nth matches are skipped: with nth
			// 1 the first match fails (1 ≠ 0) and the second is returned.
			if (host.label(v).startsWith(text) && nth-- == 0) {
				return v;
			}
		}
		throw new AssertionError("no row " + text + " on " + host.texts());
	}

	private View row(String text) {
		return row(text, 0);
	}

	private void assertToast(final String text) {
		// Waits until the latest toast equals text; on failure the message shows the expected text
		// and the latest toast.
		assertTrue(text + " / " + ShadowToast.getTextOfLatestToast(), host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * Views are looked up on the Host's current top activity.
	 */
	private View find(int id) {
		return host.top().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}
}
