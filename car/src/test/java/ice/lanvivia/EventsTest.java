/*
 * Drives the app under Robolectric through the contest flows against a server started once for the
 * whole class. Each test seeds the server's store with users, cars, entries, trips and gifts,
 * launches the app, then checks both the screens and the store. signedIn writes a user, a car and
 * the saved key, then opens the main screen; atTheGifts builds on it and navigates to the gift
 * list. Navigation taps by visible text, using tapRow for list rows and slowly before taps the app
 * guards. PaidAlipay.paid is a static flag that a test may set and the @After method clears.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StandInServer;

/**
 * The company's events as a signed-in user meets them: the main screen's new-activity dialog, the
 * 活动 list, and the fuel-saving contest (entry paid through the checkout, gifts). Alipay pays only
 * where a test makes it ({@link PaidAlipay}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
public class EventsTest {

	/**
	 * Shared by every test, and its store is never reset between them, so each test signs in with
	 * its own phone number to keep its rows apart.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void unpaid() {
		// Clears the static payment flag after each test, so a payment made to succeed in one test
		// does not succeed in the next.
		PaidAlipay.paid = false;
	}

	/** A user with one 1.6 L car, signed in (key saved); the main screen on top. */
	private Host signedIn(String phone) {
		JSONObject user = new JSONObject();
		// The key matches the one saved in preferences below, so the launched app resolves to this
		// user.
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		// gid is read back from user right after the add, so the store is relied on to fill it in.
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		// Derives pid and plate from the phone, e.g. 13921000002 gives substring(5) "000002", so
		// pid 2, and substring(6) "00002", so plate 京A00002, which the entry test later expects on
		// screen.
		car.put("pid", Long.parseLong(phone.substring(5)));
		car.put("carcode", "京A" + phone.substring(6));
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		car.put("mname", "1.6L 自动");
		server.store().add("cars", "cid", car);
		// Set only after the car is added, because cid exists only then; atTheGifts reads it as
		// the entry's car.
		user.put("curCid", car.getLongValue("cid"));
		// commit writes synchronously, so the key is in place before the app launches.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		// Gives the main screen further time before tests read its texts.
		host.run(2000);
		return host;
	}

	/** Taps the list row (not the list) whose texts start with text. */
	private static void tapRow(Host host, String text) {
		for (android.view.View v : host.targets()) {
			// Lists are skipped because their label can start with a row's text; a match needs the
			// whole label or the text followed by a space, so a longer title sharing the same
			// prefix is not tapped.
			if (!(v instanceof android.widget.AdapterView) && (host.label(v).equals(text) || host.label(v).startsWith(text + " "))) {
				host.tap(v);
				return;
			}
		}
		throw new AssertionError("no row " + text + " on " + host.texts());
	}

	/** A second of the wall clock between guarded taps (the app ignores a second tap within one). */
	private static void slowly() {
		try {
			// Just over the app's one-second guard.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theNewActivityDialogOfTheMainScreenLeadsToTheContest() {
		Host host = signedIn("13921000001");
		assertTrue(host.texts().toString(), host.texts().contains("最新活动"));
		assertTrue(host.texts().toString(), host.texts().contains("安全驾驶讲座"));
		// Tapping the contest row in the dialog shows its description first; 去看看 then opens the
		// contest screen.
		tapRow(host, "冬季节油大赛");
		assertTrue(host.texts().toString(), host.texts().contains("报名参赛,比一比谁的百公里油耗更低,前三名赢取大奖."));
		host.tap("去看看");

		assertTrue(host.runUntilTop(NewActivityOilActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("充值50元即可报名参赛,并获赠保养券一张."));
		assertTrue(host.texts().toString(), host.texts().contains("我要报名"));
	}

	@Test
	public void enteringTheContestIsPaidFirstAndGivesTheWaysGifts() {
		Host host = signedIn("13921000002");
		// Closes the new-activity dialog first so the tap reaches the 活动 tab.
		host.tap("关闭");
		host.tap("活动");
		assertTrue(host.runUntilTop(NewActivityActivity.class, 3000));
		host.run(1000);
		// No entrants yet; after payment, pnum on activity 62 is expected to be 1.
		assertTrue(host.texts().toString(), host.texts().contains("已报名人数：0人"));
		tapRow(host, "冬季节油大赛");
		assertTrue(host.runUntilTop(NewActivityOilActivity.class, 3000));
		host.run(1000);
		slowly();
		host.tap("我要报名");
		assertTrue(host.runUntilTop(NewActivityWayActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("获得如下赠品：\n1.车载充电器\n2.50元代金券"));
		// Enrol, go to pay, then confirm the dialog that leads to the payment screen.
		host.tap("报名");
		host.tap("去支付");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class, 3000));

		host.tap("确认支付");
		// With paid false, confirming leaves the payment screen on top and no entry row is created
		// for the user.
		host.run(1000);
		assertEquals(Pay4AlipayActivity.class, host.top().getClass());
		JSONObject user = server.store().find("users", "telphone", "13921000002");
		assertEquals(0, server.store().findAll("naos", "userid", user.getLongValue("gid")).size());

		PaidAlipay.paid = true;
		host.tap("确认支付");
		// With payment succeeding, the flow returns to the contest screen showing the seeded
		// plate, and 1.6 from the model name "1.6L 自动".
		assertTrue(host.runUntilTop(NewActivityOilActivity.class, 5000));
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 报名成功."));
		assertTrue(host.texts().toString(), host.texts().contains("参赛车辆：京A00002"));
		assertTrue(host.texts().toString(), host.texts().contains("车牌排量：1.6"));
		slowly();
		host.tap("已报名,查看赠品");
		assertTrue(host.runUntilTop(MyNewActivityGiftActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("车载充电器"));
		assertTrue(host.texts().toString(), host.texts().contains("50元代金券"));
		assertEquals(1, server.store().find("newActivities", "id", 62).getIntValue("pnum"));

		host.tap("领取");
		assertTrue(host.runUntilTop(ReceivePrizesActivity.class, 3000));
		host.run(1000);
		// The claim screen shows an address from the server, but the recipient name is still
		// empty, so submitting is rejected.
		assertTrue(host.texts().toString(), host.texts().contains("海淀区中关村大街1号"));
		host.tap("快递");
		host.tap("提交");
		assertTrue(host.events.toString(), host.events.contains("(toast) 收货人姓名不能为空."));
	}

	@Test
	public void theRankingShowsTheLowestAverageConsumptionFirst() {
		// Seeds two other entrants with 100 mileage each, entrant 0 with 9000 trip fuel and
		// entrant 1 with 6000, so entrant 1 has the lower average and must rank first.
		long[] cars = new long[2];
		for (int i = 0; i < 2; i++) {
			JSONObject user = new JSONObject();
			user.put("telphone", "1392100001" + i);
			server.store().add("users", "gid", user);
			JSONObject car = new JSONObject();
			car.put("gid", user.getLongValue("gid"));
			// pid ties each trip to its car.
			car.put("pid", 2100010 + i);
			car.put("mname", "1.5L 手动");
			server.store().add("cars", "cid", car);
			JSONObject nao = new JSONObject();
			nao.put("naid", 62);
			nao.put("userid", user.getLongValue("gid"));
			nao.put("nickName", "1392100001" + i);
			nao.put("cid", car.getLongValue("cid"));
			nao.put("displacement", 1.5f);
			nao.put("entryTime", "20261201000000");
			server.store().add("naos", "naoid", nao);
			JSONObject trip = new JSONObject();
			trip.put("pid", 2100010 + i);
			trip.put("btime", "2026-12-02 08:00:00");
			trip.put("mileage", 100);
			trip.put("tripOil", i == 0 ? 9000 : 6000);
			// Trips are added with no id key.
			server.store().add("car_trips", null, trip);
		}
		Host host = signedIn("13921000003");
		host.tap("关闭");
		host.tap("活动");
		assertTrue(host.runUntilTop(NewActivityActivity.class, 3000));
		host.run(1000);
		tapRow(host, "冬季节油大赛");
		assertTrue(host.runUntilTop(NewActivityOilActivity.class, 3000));
		host.tap("排行榜");
		assertTrue(host.runUntilTop(NewActivityOilRankingActivity.class, 3000));
		host.run(1000);

		java.util.List<String> texts = host.texts();
		// Phones show masked, e.g. 13921000011 as 139****0011; it must be found past the first
		// text and come before the other entrant.
		int first = texts.indexOf("139****0011"), second = texts.indexOf("139****0010");
		assertTrue(texts.toString(), first > 0 && second > first);
		// The lower entrant's average appears as 6.0.
		assertTrue(texts.toString(), texts.contains("6.0"));
	}

	/** The user of phone entered in the contest (no trips yet) with gifts of the given {type, ttype, giftpk, name}; shows the gift list. */
	private Host atTheGifts(String phone, Object[]... gifts) {
		// Enters the user by writing the entry row straight into the store, with no payment; each
		// gift array maps by position, and giftState 0 with money 50 is set for every gift.
		Host host = signedIn(phone);
		JSONObject user = server.store().find("users", "telphone", phone);
		JSONObject nao = new JSONObject();
		nao.put("naid", 62);
		nao.put("userid", user.getLongValue("gid"));
		nao.put("nickName", phone);
		nao.put("cid", user.getLongValue("curCid"));
		nao.put("carcode", "京A" + phone.substring(6));
		nao.put("displacement", 1.6f);
		nao.put("entryTime", "20261201000000");
		server.store().add("naos", "naoid", nao);
		for (Object[] g : gifts) {
			JSONObject gift = new JSONObject();
			gift.put("naid", 62);
			gift.put("userid", user.getLongValue("gid"));
			gift.put("type", g[0]);
			gift.put("ttype", g[1]);
			gift.put("giftpk", g[2]);
			gift.put("giftName", g[3]);
			gift.put("money", 50);
			gift.put("giftState", 0);
			gift.put("addtime", 20261201090000L);
			server.store().add("naGifts", "nagid", gift);
		}
		host.tap("关闭");
		host.tap("活动");
		assertTrue(host.runUntilTop(NewActivityActivity.class, 3000));
		host.run(1000);
		tapRow(host, "冬季节油大赛");
		assertTrue(host.runUntilTop(NewActivityOilActivity.class, 3000));
		host.run(1000);
		slowly();
		host.tap("已报名,查看赠品");
		assertTrue(host.runUntilTop(MyNewActivityGiftActivity.class, 3000));
		host.run(1000);
		return host;
	}

	@Test
	public void aGiftInKindGoesToANewAddressAndTheNextClaimReusesIt() {
		// Two gifts in kind (type 1), so a second claim can follow the first.
		Host host = atTheGifts("13921000004", new Object[] { 1, 0, 11, "车载充电器" }, new Object[] { 1, 0, 12, "行车记录仪" });
		JSONObject user = server.store().find("users", "telphone", "13921000004");
		host.tap("领取");
		assertTrue(host.runUntilTop(ReceivePrizesActivity.class, 3000));
		host.run(1000);
		host.tap("快递");
		host.run(1000);
		host.type(R.id.et_name, "李四");
		// A phone number containing a letter fails validation and stays on the form; retyping a
		// valid number lets the submit through.
		host.type(R.id.et_tel, "1392100000x");
		host.type(R.id.et_addr, "东城区东直门大街2号");
		host.tap("提交");
		assertTrue(host.events.toString(), host.events.contains("(toast) 手机号码无效."));
		host.type(R.id.et_tel, "13921000004");
		host.tap("提交");
		assertTrue(host.runUntilTop(MyNewActivityGiftActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("未发货"));
		// The submit saved exactly one address and linked gift 11 to it by aid.
		java.util.List<JSONObject> addrs = server.store().findAll("userAddrs", "userid", user.getLongValue("gid"));
		assertEquals(1, addrs.size());
		assertEquals("东城区东直门大街2号", addrs.get(0).getString("address"));
		assertEquals(addrs.get(0).getLongValue("aid"), server.store().find("naGifts", "giftpk", 11).getLongValue("aid"));

		host.tap("领取");
		assertTrue(host.runUntilTop(ReceivePrizesActivity.class, 3000));
		host.run(1000);
		host.tap("快递");
		host.run(1000);
		// The second claim fills in the address saved by the first.
		assertTrue(host.texts().toString(), host.texts().contains("东城区东直门大街2号"));
		// meanwhile picked up at the company's counter
		server.store().find("naGifts", "giftpk", 12).put("giftState", 1);
		host.tap("提交");
		assertTrue(host.texts().toString(), host.texts().contains("赠品已在其他渠道领取,不能重复领取."));
		// The rejection keeps the claim screen on top and saves no second address.
		assertEquals(ReceivePrizesActivity.class, host.top().getClass());
		assertEquals(1, server.store().findAll("userAddrs", "userid", user.getLongValue("gid")).size());
	}

	@Test
	public void aTicketGiftShowsItsQrCode() {
		// the QR code is kept on the memory card
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// A ticket gift (type 2, ttype 2); its money of 50 from atTheGifts shows as 50.00.
		Host host = atTheGifts("13921000005", new Object[] { 2, 2, 2, "50元代金券" });
		host.tap("去使用");
		assertTrue(host.runUntilTop(UseTickerActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("50元代金券"));
		assertTrue(host.texts().toString(), host.texts().contains("50.00"));
		android.widget.ImageView qr = (android.widget.ImageView) host.top().findViewById(R.id.iv_qrcode);
		// A bitmap in the QR view shows the code was rendered.
		assertTrue(qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}
}
