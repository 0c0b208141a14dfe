/*
 * Drives the car app's money screens under Robolectric against a shared test server: balance
 * recharges by Alipay and WeChat, buying coins, redeeming vouchers and goods at the checkout,
 * sign-in awards, coin withdrawal, entering an inviter, the invite tabs and paying a wash order.
 * Each test seeds the server's store, signs a user in through signedIn, which also launches the
 * app to MainActivityActivity, then taps through screens with Host and checks toasts, screen texts
 * and the store's records. Alipay's answer depends on the static PaidAlipay.paid flag, which
 * unpaid clears after every test; WeChat counts a trade as paid once a wxPaidTrades record names
 * it. Checks on seeded objects such as right, order or inviter read the very objects the test
 * handed to the store.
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

import ice.lanvivia.maintain.MaintainOrderPaymentActivity;
import stub.server.StandInServer;

/**
 * The car app's money from the main screen: the balance, its recharge through Alipay and the
 * bills; buying coins at the checkout from the balance; the coin store, its sign-up, tasks,
 * delivery addresses and redemption records; inviting friends and their ranking; paying a wash
 * order from the wash records. Alipay answers unpaid unless the test makes it pay ({@link PaidAlipay}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
public class PayTest {

	/**
	 * Set once for the class; every test signs in with its own phone, so its user, car and records
	 * stay apart from the other tests' in the shared store.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void unpaid() {
		// Cleared so the next test's Alipay answers unpaid again.
		PaidAlipay.paid = false;
	}

	/** A user with one car, balance and coins as given, signed in (key saved); the main screen on top. */
	private Host signedIn(String phone, float balance, int coins) {
		// invite 1 marks an inviter as already entered; only the invite test passes 0 to get the
		// prompt for one.
		return signedIn(phone, balance, coins, 1);
	}

	/** The same with the user's inviter as given (0: not entered yet). */
	private Host signedIn(String phone, float balance, int coins, long invite) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", phone);
		user.put("writeInfo", 1);
		user.put("invite", invite);
		user.put("balance", balance);
		user.put("integral", coins);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		// The pid is the phone's digits from index 5, e.g. a phone ending 000001 gives "000001",
		// parsed as 1; the plate takes the digits from index 6.
		car.put("pid", Long.parseLong(phone.substring(5)));
		car.put("carcode", "京A" + phone.substring(6));
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		// commit writes synchronously, so the key is saved before the app is launched.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).commit();
		Host host = new Host();
		host.launch(1000);
		// Waits up to 8 s for the main screen, printing the events on failure, then 2 s for it to
		// load.
		assertTrue(host.events.toString(), host.runUntilTop(MainActivityActivity.class, 8000));
		host.run(2000);
		return host;
	}

	/** Taps the list row (not the list) whose texts start with text. */
	private static void tapRow(Host host, String text) {
		for (android.view.View v : host.targets()) {
			// Lists are skipped because a list's label holds all its rows' texts; requiring text
			// plus a space matches a row whose first text is exactly text, e.g. 帐号余额充值 followed by
			// its amount.
			if (!(v instanceof android.widget.AdapterView) && host.label(v).startsWith(text + " ")) {
				host.tap(v);
				return;
			}
		}
		// No matching row fails the test with the screen's texts.
		throw new AssertionError("no row " + text + " on " + host.texts());
	}

	/** A second of the wall clock, as a user takes between taps (the sign-in screen ignores taps within one). */
	private static void slowly() {
		try {
			// 1100 ms of real time is just over the one second within which the sign-in screen
			// ignores taps.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private JSONObject user(String phone) {
		// Looks the user up afresh on each call, so balance and coins are the server's current
		// values.
		return server.store().find("users", "telphone", phone);
	}

	@Test
	public void aRechargePaidByAlipayGoesToTheBalanceAndTheBills() {
		Host host = signedIn("13920000001", 0, 0);
		host.tap(host.top().findViewById(R.id.ll_bottom_left));
		assertTrue(host.runUntilTop(MyBalanceActivity.class, 3000));
		host.tap("余额充值");
		assertTrue(host.runUntilTop(BalanceRechargeActivity.class, 3000));
		host.tap("下一步");
		// An empty amount is refused by a toast before any order is made.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入充值金额"));
		host.type(R.id.et_money, "30");
		host.tap("下一步");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class, 3000));

		host.tap("确认支付");
		// paid is still false, so the pay call answers unpaid: a failure toast, the pay screen
		// stays and the balance is unchanged.
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 支付失败:支付宝不可用,订单未支付"));
		assertEquals(Pay4AlipayActivity.class, host.top().getClass());
		assertEquals(0f, user("13920000001").getFloatValue("balance"), 0.001f);

		// From here PayTask.pay answers status 9000 with the order info, so the same tap completes
		// and returns to MyBalanceActivity with 30.00 yuan.
		PaidAlipay.paid = true;
		host.tap("确认支付");
		assertTrue(host.runUntilTop(MyBalanceActivity.class, 5000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("30.00元"));
		assertEquals(30f, user("13920000001").getFloatValue("balance"), 0.001f);

		// The recharge appears as a +30.00 bill whose details name Alipay.
		host.tap("账单记录");
		assertTrue(host.runUntilTop(BillRecordActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("帐号余额充值"));
		assertTrue(host.texts().toString(), host.texts().contains("+30.00"));
		tapRow(host, "帐号余额充值");
		assertTrue(host.runUntilTop(BillDetailsActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("支付宝"));
	}

	@Test
	public void coinsBoughtFromTheBalanceAtTheCheckoutWhenTheBalanceCoversThem() {
		// Balance 30: the 500-coin pack is refused for want of balance, the 100-coin pack costs
		// 10, leaving a balance of 20 and 100 coins.
		Host host = signedIn("13920000002", 30, 0);
		host.tap(host.top().findViewById(R.id.ll_bottom_center));
		assertTrue(host.runUntilTop(IntegralRecordActivity.class, 3000));
		host.run(1000);
		host.tap(host.top().findViewById(R.id.tv_buy));
		host.run(1000);
		host.tap("500金币");
		assertTrue(host.runUntilTop(MaintainOrderPaymentActivity.class, 3000));
		host.tap("余额支付");
		host.tap("去支付");
		assertTrue(host.events.toString(), host.events.contains("(toast) 余额不足."));
		host.back();
		assertTrue(host.runUntilTop(IntegralRecordActivity.class, 3000));

		host.tap(host.top().findViewById(R.id.tv_buy));
		host.run(1000);
		host.tap("100金币");
		assertTrue(host.runUntilTop(MaintainOrderPaymentActivity.class, 3000));
		host.tap("余额支付");
		host.tap("去支付");
		host.tap("确定");
		host.run(2000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 购买成功."));
		assertEquals(IntegralRecordActivity.class, host.top().getClass());
		assertEquals(100, user("13920000002").getIntValue("integral"));
		assertEquals(20f, user("13920000002").getFloatValue("balance"), 0.001f);
	}

	@Test
	public void aDailySignInFillsAnAwardThatGivesCoinsOnceADay() {
		Host host = signedIn("13920000003", 0, 0);
		host.tap(host.top().findViewById(R.id.iv_top_sign_in));
		assertTrue(host.runUntilTop(SignInActivity.class, 3000));
		host.run(2500);
		// One sign-in is left before, none after.
		assertTrue(host.texts().toString(), host.texts().contains("剩余次数:1次"));
		host.tap(host.top().findViewById(R.id.btn_more_particulars));
		assertTrue(host.events.toString(), host.events.contains("(toast) 当前无更多详情."));

		slowly();
		host.tap("签到");
		host.run(2000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 恭喜您,签到成功."));
		assertTrue(host.texts().toString(), host.texts().contains("剩余次数:0次"));
		assertTrue(host.texts().toString(), host.texts().contains("签到:签到1天送10金币"));
		slowly();
		// Claiming the 1-day award adds 10 coins and opens the award records.
		host.tap("领取");
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 恭喜您,领取成功."));
		assertEquals(10, user("13920000003").getIntValue("integral"));
		assertTrue(host.runUntilTop(SignInAwardRecordsActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().toString().contains("签到1天送10金币"));

		host.back();
		assertTrue(host.runUntilTop(SignInActivity.class, 3000));
		// With a sign-in on record, the details button now opens the history instead of the
		// earlier no-details toast.
		host.tap(host.top().findViewById(R.id.btn_more_particulars));
		assertTrue(host.runUntilTop(SignInHistoryActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().toString().contains("签到:签到1天送10金币"));
	}

	@Test
	public void aRechargeByWeChatCountsOnlyOnceWeChatReportsTheTradePaid() throws Exception {
		Host host = signedIn("13920000004", 0, 0);
		host.tap(host.top().findViewById(R.id.ll_bottom_left));
		assertTrue(host.runUntilTop(MyBalanceActivity.class, 3000));
		host.tap("余额充值");
		assertTrue(host.runUntilTop(BalanceRechargeActivity.class, 3000));
		host.type(R.id.et_money, "20");
		host.tap("下一步");
		pickItem(host, "微信支付");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4WeChatpayActivity.class, 3000));

		// No paid trade is recorded yet, so the tap fails and the balance stays 0.
		host.tap("确认支付");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 支付失败:微信支付未完成,订单未支付"));
		assertEquals(0f, user("13920000004").getFloatValue("balance"), 0.001f);

		// Test code only: WeChat's notice that the screen's trade was paid reaches the company server.
		java.lang.reflect.Field trade = Pay4WeChatpayActivity.class.getDeclaredField("outTradeNo");
		trade.setAccessible(true);
		JSONObject paid = new JSONObject();
		paid.put("out_trade_no", trade.get(host.top()));
		// total_fee is in fen, so 2000 matches the 20 yuan entered; the next tap finds the trade
		// paid and credits 20.
		paid.put("total_fee", 2000);
		server.store().add("wxPaidTrades", "wid", paid);
		host.tap("确认支付");
		assertTrue(host.runUntilTop(MyBalanceActivity.class, 5000));
		host.run(1000);
		assertEquals(20f, user("13920000004").getFloatValue("balance"), 0.001f);
		assertTrue(host.texts().toString(), host.texts().contains("20.00元"));
	}

	/** Picks the item saying text of a shown list (a dialog's choices). */
	private static void pickItem(Host host, String text) {
		// Every root, dialogs included, is searched breadth first for a shown AdapterView; the
		// first laid-out child whose label equals text is clicked through performItemClick so the
		// list's item listener runs, with 300 ms for the dialog to react.
		for (android.view.View root : host.roots()) {
			java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<android.view.View>();
			views.add(root);
			while (!views.isEmpty()) {
				android.view.View v = views.poll();
				if (v instanceof android.widget.AdapterView && v.isShown()) {
					android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
					for (int i = 0; i < list.getChildCount(); i++) {
						if (host.label(list.getChildAt(i)).equals(text)) {
							list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
							host.run(300);
							return;
						}
					}
				}
				if (v instanceof android.view.ViewGroup) {
					for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
						views.add(((android.view.ViewGroup) v).getChildAt(i));
					}
				}
			}
		}
		// Reached only when no shown list in any root has such an item.
		throw new AssertionError("no item " + text + " on " + host.texts());
	}

	/** Taps the view taking taps whose texts hold text (not a list). */
	private static void tapHolding(Host host, String text) {
		android.view.View inner = null;
		// Lists are skipped since their label holds every row's text; of the views whose label
		// contains text, the last one in targets() order is kept and tapped.
		for (android.view.View v : host.targets()) {
			if (!(v instanceof android.widget.AdapterView) && host.label(v).contains(text)) {
				inner = v;
			}
		}
		if (inner == null) {
			throw new AssertionError("nothing holding " + text + " on " + host.texts());
		}
		host.tap(inner);
	}

	@Test
	public void aVoucherIsRedeemedForCoinsInTheStoreAndGoodsBeyondTheCoinsAreRefused() {
		// 150 coins: the 10-yuan wash voucher costs 100, leaving 50 and one goldReceives record.
		Host host = signedIn("13920000006", 0, 150);
		host.tap(host.top().findViewById(R.id.mtvcit_wanqu));
		assertTrue(host.runUntilTop(IntegralStoreActivity.class, 3000));
		host.run(2000);
		assertTrue(host.texts().toString(), host.texts().contains("100金币"));
		tapHolding(host, "洗车代金券10元");
		assertTrue(host.runUntilTop(CommodityInfoActivity.class, 3000));
		host.run(500);
		host.tap(host.top().findViewById(R.id.tv_now_buy));
		assertTrue(host.runUntilTop(MaintainOrderPaymentActivity.class, 3000));
		host.tap("去支付");
		host.tap("确定");
		host.run(2000);

		assertTrue(host.events.toString(), host.events.contains("(toast) 兑换成功."));
		assertTrue(host.runUntilTop(CommodityInfoActivity.class, 3000));
		host.run(500);
		// Once redeemed, the detail screen offers 立即查看 in place of buying.
		assertTrue(host.texts().toString(), host.texts().contains("立即查看"));
		assertEquals(50, user("13920000006").getIntValue("integral"));
		assertEquals(1, server.store().findAll("goldReceives", "userid", user("13920000006").getLongValue("gid")).size());

		host.back();
		assertTrue(host.runUntilTop(IntegralStoreActivity.class, 3000));
		tapHolding(host, "车载手机支架");
		assertTrue(host.runUntilTop(CommodityInfoActivity.class, 3000));
		host.tap(host.top().findViewById(R.id.tv_now_buy));
		// The phone holder costs more than the 50 coins left, so buying is refused on the detail
		// screen itself.
		assertTrue(host.events.toString(), host.events.contains("(toast) 您当前金币不足,无法兑换."));
	}

	@Test
	public void coinsAreWithdrawnToANewAlipayAccountUnderTheUsersWithdrawalRight() {
		Host host = signedIn("13920000007", 0, 500);
		// The unused withdrawal right is what the request uses up; its used flag is checked at the
		// end.
		JSONObject right = new JSONObject();
		right.put("userid", user("13920000007").getLongValue("gid"));
		right.put("used", false);
		server.store().add("withdrawRights", "irid", right);
		host.tap(host.top().findViewById(R.id.ll_bottom_center));
		assertTrue(host.runUntilTop(IntegralRecordActivity.class, 3000));
		host.run(1500);
		host.tap("金币提现");
		host.run(1500);
		host.tap(host.top().findViewById(R.id.tv_integral_withdraw));
		assertTrue(host.runUntilTop(IntegralWithdrawActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("点击添加账户信息"));
		host.tap(host.top().findViewById(R.id.ll_user_account));
		assertTrue(host.runUntilTop(UserAccountActivity.class, 3000));
		host.run(1000);
		host.tap(host.top().findViewById(R.id.ll_add_user_account));
		assertTrue(host.runUntilTop(AddUserAccountActivity.class, 3000));
		host.tap(host.top().findViewById(R.id.tv_ok));
		// Saving an empty account is refused; filling only the Alipay account is enough.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请将信息填写完整."));
		host.type(R.id.et_alipay_num, "pay13920000007");
		host.tap(host.top().findViewById(R.id.tv_ok));
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加成功."));
		assertTrue(host.runUntilTop(UserAccountActivity.class, 3000));
		host.run(1000);
		tapHolding(host, "pay13920000007");
		assertTrue(host.runUntilTop(IntegralWithdrawActivity.class, 3000));

		// 600 exceeds the 500 coins and is refused; 200 is accepted, leaving 300, and the
		// withdrawal record holds 2.0 money, i.e. 100 coins per unit here.
		host.type(R.id.et_withdraw_integral, "600");
		host.tap(host.top().findViewById(R.id.tv_ok));
		assertTrue(host.events.toString(), host.events.contains("(toast) 提现金币须小于当前最大金币数."));
		host.type(R.id.et_withdraw_integral, "200");
		host.tap(host.top().findViewById(R.id.tv_ok));
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 申请成功,请耐心等待,我们会在24小时之内审核完成。"));
		assertEquals(300, user("13920000007").getIntValue("integral"));
		assertTrue(right.getBooleanValue("used"));
		assertEquals(2f, server.store().find("integralWithdraws", "userid", right.get("userid")).getFloatValue("money"), 0.001f);
	}

	@Test
	public void enteringMyInviterGivesBothOfUsCoinsButNotForMyOwnPhone() {
		// The inviter has only a phone the user can enter and invite -1; the user's invite 0 makes
		// the main screen offer 确定填写.
		JSONObject inviter = new JSONObject();
		inviter.put("telphone", "13920000009");
		inviter.put("uname", "老王");
		inviter.put("invite", -1);
		server.store().add("users", "gid", inviter);
		Host host = signedIn("13920000008", 0, 0, 0);
		host.tap("确定填写");
		assertTrue(host.runUntilTop(InviteActivity.class, 3000));
		host.tap("提交");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入邀请人电话号码."));
		// The user's own phone is refused before the inviter's phone is accepted.
		host.type(R.id.et_invite_tel, "13920000008");
		host.tap("提交");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 请不要输入本人的电话."));
		host.type(R.id.et_invite_tel, "13920000009");
		host.tap("提交");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作成功."));
		assertTrue(host.runUntilTop(MainActivityActivity.class, 3000));
		// Success links the user to the inviter's gid and gives each of them 20 coins; the
		// inviter's coins are read on the object the test seeded.
		assertEquals(inviter.getLongValue("gid"), user("13920000008").getLongValue("invite"));
		assertEquals(20, user("13920000008").getIntValue("integral"));
		assertEquals(20, inviter.getIntValue("integral"));
	}
	@Test
	public void aWashOrderOpensFromMyWashRecordsAndIsPaidFromTheBalance() {
		// Balance 100 and a 25-yuan unpaid order on the user's current car; paying from the
		// balance sets paystate 1 and leaves 75.
		Host host = signedIn("13920000010", 100, 0);
		JSONObject order = new JSONObject();
		order.put("userid", user("13920000010").getLongValue("gid"));
		order.put("carid", user("13920000010").getLongValue("curCid"));
		order.put("carcode", "京A00010");
		order.put("customid", 501);
		order.put("custom", "漕溪路洗车行");
		order.put("itemid", 1);
		order.put("iname", "普通洗车");
		order.put("typeid", 1);
		order.put("tname", "轿车");
		order.put("price", 25f);
		order.put("otime", 202612201000L);
		// addtime is now, written as a yyyyMMddHHmmss number.
		order.put("addtime", Long.parseLong(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())));
		order.put("paystate", 0);
		server.store().add("carWashOrders", "ocid", order);
		host.tap(host.top().findViewById(R.id.mtv_clear_car));
		assertTrue(host.runUntilTop(CarWashActivity.class, 3000));
		host.tap("我的");
		assertTrue(host.runUntilTop(MyOrderCarWashActivity.class, 3000));
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().contains("未付款"));
		// The order's row reads type and item joined by a hyphen, 轿车-普通洗车.
		tapHolding(host, "轿车-普通洗车");
		assertTrue(host.runUntilTop(OrderCarWashInfoActivity.class, 3000));
		host.run(1000);
		host.tap("付款");
		assertTrue(host.runUntilTop(MaintainOrderPaymentActivity.class, 3000));
		host.tap("余额支付");
		host.tap("去支付");
		host.tap("确定");
		assertTrue(host.runUntilTop(OrderCarWashInfoActivity.class, 5000));
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 付款成功."));
		assertEquals(1, order.getIntValue("paystate"));
		assertEquals(75f, user("13920000010").getFloatValue("balance"), 0.001f);
	}

	@Test
	public void theInviteTabsShowMyFriendsOnDownAndMyPlaceInLastWeeksRanking() {
		Host host = signedIn("13920000011", 0, 0);
		long me = user("13920000011").getLongValue("gid");
		JSONObject friend = new JSONObject();
		friend.put("telphone", "13920000012");
		friend.put("uname", "小李");
		// friend was invited by this user and friendOfFriend by friend, so the 我的金币 tab lists both
		// levels.
		friend.put("invite", me);
		server.store().add("users", "gid", friend);
		JSONObject friendOfFriend = new JSONObject();
		friendOfFriend.put("telphone", "13920000013");
		friendOfFriend.put("uname", "小张");
		friendOfFriend.put("invite", friend.getLongValue("gid"));
		server.store().add("users", "gid", friendOfFriend);
		JSONObject claim = new JSONObject();
		claim.put("userid", String.valueOf(me));
		claim.put("pid", "20011");
		// A claim seven days back lies in last week, so the ranking shows its 37 coins and a 第N名
		// place.
		claim.put("day", java.time.LocalDate.now().minusDays(7).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd")));
		claim.put("integral", 37);
		server.store().add("car_coinClaims", null, claim);

		host.tap(host.top().findViewById(R.id.iv_top_invite_friends));
		assertTrue(host.runUntilTop(InviteFriendsActivity.class, 3000));
		host.tap("我的金币");
		host.run(1500);
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("小李", "小张")));
		host.tap("排行");
		host.run(2000);
		assertTrue(host.texts().toString(), host.texts().contains("37金币"));
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.matches("第\\d+名")));
	}

	@Test
	public void theCoinStoreSignsUpOnceADayAndItsTasksOpenTheirScreens() {
		Host host = signedIn("13920000014", 0, 100);
		host.tap(host.top().findViewById(R.id.mtvcit_wanqu));
		assertTrue(host.runUntilTop(IntegralStoreActivity.class, 3000));
		host.run(2000);
		// Signing up adds 2 to 100 coins, shown as 102 and stored.
		host.tap("签到+2");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 签到成功."));
		assertTrue(host.texts().toString(), host.texts().contains("102"));
		assertEquals(102, user("13920000014").getIntValue("integral"));
		host.back();
		host.tap(host.top().findViewById(R.id.mtvcit_wanqu));
		assertTrue(host.runUntilTop(IntegralStoreActivity.class, 3000));
		host.run(2000);
		// Reopened the same day, the store shows its sign-up button disabled.
		assertTrue(!host.top().findViewById(R.id.tv_sign_up).isEnabled());

		host.tap("更多赚金币任务");
		assertTrue(host.runUntilTop(MoreTaskActivity.class, 3000));
		host.run(500);
		// The tasks list offers the 20-coin daily sign-in, whose row opens SignInActivity.
		assertTrue(host.texts().toString(), host.texts().contains("20金币"));
		tapHolding(host, "每日签到");
		assertTrue(host.runUntilTop(SignInActivity.class, 3000));
	}

	/** The view of that id in the shown list row whose texts hold text. */
	private static android.view.View inRow(Host host, String text, int id) {
		// Only laid-out rows of lv_list on the top screen are searched; the first whose label
		// holds text gives its child with that id, e.g. its delete or default-address button.
		android.widget.ListView list = (android.widget.ListView) host.top().findViewById(R.id.lv_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (host.label(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i).findViewById(id);
			}
		}
		throw new AssertionError("no row " + text + " on " + host.texts());
	}

	@Test
	public void goodsInKindGoToTheChosenAddressAndTheirRecordIsConfirmedThenDeleted() {
		// 300 coins buy the phone holder exactly, leaving 0; checkout refuses to pay before an
		// address is chosen.
		Host host = signedIn("13920000015", 5, 300);
		long me = user("13920000015").getLongValue("gid");
		// A second saved address, under another name, for the test to delete.
		JSONObject old = new JSONObject();
		old.put("userid", me);
		old.put("name", "赵六");
		old.put("tel", 13920000016L);
		old.put("address", "天钥桥路2号");
		server.store().add("userAddrs", "aid", old);
		host.tap(host.top().findViewById(R.id.mtvcit_wanqu));
		assertTrue(host.runUntilTop(IntegralStoreActivity.class, 3000));
		host.run(2000);
		tapHolding(host, "车载手机支架");
		assertTrue(host.runUntilTop(CommodityInfoActivity.class, 3000));
		host.tap(host.top().findViewById(R.id.tv_now_buy));
		assertTrue(host.runUntilTop(MaintainOrderPaymentActivity.class, 3000));
		host.run(500);
		host.tap("余额支付");
		host.tap("去支付");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择收货地址."));

		host.tap("选择收货地址");
		assertTrue(host.runUntilTop(PostAddrManagerActivity.class, 3000));
		host.run(1000);
		host.tap("增加新地址");
		assertTrue(host.runUntilTop(PostAddrEditActivity.class, 3000));
		host.run(1000);
		// An empty form is refused at its first check, the recipient's name.
		host.tap("保存");
		assertTrue(host.events.toString(), host.events.contains("(toast) 收货人不能为空."));
		host.type(R.id.et_name, "王五");
		host.type(R.id.et_tel, "13920000015");
		host.type(R.id.et_addr, "长安街1号");
		host.tap("保存");
		assertTrue(host.runUntilTop(PostAddrManagerActivity.class, 3000));
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加地址成功."));
		// The saved address is shown with a city and district before the street typed.
		assertTrue(host.texts().toString(), host.texts().contains("北京市东城区长安街1号"));
		host.tap(inRow(host, "赵六", R.id.ll_btn_del));
		host.tap("确定");
		host.run(1000);
		// Deleting the other address leaves only the new one in the store.
		assertEquals(1, server.store().findAll("userAddrs", "userid", me).size());
		assertTrue(host.texts().toString(), !host.texts().contains("赵六"));
		// Making the new address the default writes its aid into the user's curAddr, which the
		// checkout then shows.
		host.tap(inRow(host, "王五", R.id.ll_default_addr));
		host.run(1000);
		long aid = server.store().find("userAddrs", "userid", me).getLongValue("aid");
		assertEquals(aid, user("13920000015").getLongValue("curAddr"));
		host.back();
		assertTrue(host.runUntilTop(MaintainOrderPaymentActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("王五", "北京市东城区长安街1号")));
		host.tap("去支付");
		host.tap("确定");
		host.run(2000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 兑换成功."));
		assertEquals(0, user("13920000015").getIntValue("integral"));
		JSONObject record = server.store().find("goldReceives", "userid", me);
		// The redemption record keeps the address string as shown.
		assertEquals("北京市东城区长安街1号", record.getString("addr"));

		// Backs out screen by screen to the store, however many screens the redemption left open.
		while (host.top().getClass() != IntegralStoreActivity.class) {
			host.back();
		}
		host.tap("兑换记录");
		assertTrue(host.runUntilTop(ConvertRecordActivity.class, 3000));
		host.run(1000);
		tapHolding(host, "车载手机支架");
		assertTrue(host.runUntilTop(CommodityInfoActivity.class, 3000));
		host.run(500);
		host.tap("确认收货");
		host.tap("确定");
		host.run(1000);
		// Confirming receipt sets the record's state to 2, read on the object find returned.
		assertEquals(2, record.getIntValue("state"));
		host.back();
		assertTrue(host.runUntilTop(ConvertRecordActivity.class, 3000));
		host.run(1000);
		tapHolding(host, "车载手机支架");
		assertTrue(host.runUntilTop(CommodityInfoActivity.class, 3000));
		host.tap("删除");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 删除兑换记录成功."));
		// Deleting removes the user's only redemption record from the store.
		assertEquals(0, server.store().findAll("goldReceives", "userid", me).size());
	}
}
