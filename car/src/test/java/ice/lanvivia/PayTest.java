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
 * bills; buying coins at the checkout from the balance. Alipay answers unpaid unless the test
 * makes it pay ({@link PaidAlipay}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
public class PayTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void unpaid() {
		PaidAlipay.paid = false;
	}

	/** A user with one car, balance and coins as given, signed in (key saved); the main screen on top. */
	private Host signedIn(String phone, float balance, int coins) {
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
		car.put("pid", Long.parseLong(phone.substring(5)));
		car.put("carcode", "京A" + phone.substring(6));
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.events.toString(), host.runUntilTop(MainActivityActivity.class, 8000));
		host.run(2000);
		return host;
	}

	/** Taps the list row (not the list) whose texts start with text. */
	private static void tapRow(Host host, String text) {
		for (android.view.View v : host.targets()) {
			if (!(v instanceof android.widget.AdapterView) && host.label(v).startsWith(text + " ")) {
				host.tap(v);
				return;
			}
		}
		throw new AssertionError("no row " + text + " on " + host.texts());
	}

	/** A second of the wall clock, as a user takes between taps (the sign-in screen ignores taps within one). */
	private static void slowly() {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private JSONObject user(String phone) {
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
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入充值金额"));
		host.type(R.id.et_money, "30");
		host.tap("下一步");
		host.tap("确定");
		assertTrue(host.runUntilTop(Pay4AlipayActivity.class, 3000));

		host.tap("确认支付");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 支付失败:支付宝不可用,订单未支付"));
		assertEquals(Pay4AlipayActivity.class, host.top().getClass());
		assertEquals(0f, user("13920000001").getFloatValue("balance"), 0.001f);

		PaidAlipay.paid = true;
		host.tap("确认支付");
		assertTrue(host.runUntilTop(MyBalanceActivity.class, 5000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("30.00元"));
		assertEquals(30f, user("13920000001").getFloatValue("balance"), 0.001f);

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
		host.tap("领取");
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 恭喜您,领取成功."));
		assertEquals(10, user("13920000003").getIntValue("integral"));
		assertTrue(host.runUntilTop(SignInAwardRecordsActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().toString().contains("签到1天送10金币"));

		host.back();
		assertTrue(host.runUntilTop(SignInActivity.class, 3000));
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

		host.tap("确认支付");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 支付失败:微信支付未完成,订单未支付"));
		assertEquals(0f, user("13920000004").getFloatValue("balance"), 0.001f);

		// Test code only: WeChat's notice that the screen's trade was paid reaches the company server.
		java.lang.reflect.Field trade = Pay4WeChatpayActivity.class.getDeclaredField("outTradeNo");
		trade.setAccessible(true);
		JSONObject paid = new JSONObject();
		paid.put("out_trade_no", trade.get(host.top()));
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
		throw new AssertionError("no item " + text + " on " + host.texts());
	}

	/** Taps the view taking taps whose texts hold text (not a list). */
	private static void tapHolding(Host host, String text) {
		android.view.View inner = null;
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
		assertTrue(host.texts().toString(), host.texts().contains("立即查看"));
		assertEquals(50, user("13920000006").getIntValue("integral"));
		assertEquals(1, server.store().findAll("goldReceives", "userid", user("13920000006").getLongValue("gid")).size());

		host.back();
		assertTrue(host.runUntilTop(IntegralStoreActivity.class, 3000));
		tapHolding(host, "车载手机支架");
		assertTrue(host.runUntilTop(CommodityInfoActivity.class, 3000));
		host.tap(host.top().findViewById(R.id.tv_now_buy));
		assertTrue(host.events.toString(), host.events.contains("(toast) 您当前金币不足,无法兑换."));
	}

	@Test
	public void coinsAreWithdrawnToANewAlipayAccountUnderTheUsersWithdrawalRight() {
		Host host = signedIn("13920000007", 0, 500);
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
		assertTrue(host.events.toString(), host.events.contains("(toast) 请将信息填写完整."));
		host.type(R.id.et_alipay_num, "pay13920000007");
		host.tap(host.top().findViewById(R.id.tv_ok));
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加成功."));
		assertTrue(host.runUntilTop(UserAccountActivity.class, 3000));
		host.run(1000);
		tapHolding(host, "pay13920000007");
		assertTrue(host.runUntilTop(IntegralWithdrawActivity.class, 3000));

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
		host.type(R.id.et_invite_tel, "13920000008");
		host.tap("提交");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 请不要输入本人的电话."));
		host.type(R.id.et_invite_tel, "13920000009");
		host.tap("提交");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作成功."));
		assertTrue(host.runUntilTop(MainActivityActivity.class, 3000));
		assertEquals(inviter.getLongValue("gid"), user("13920000008").getLongValue("invite"));
		assertEquals(20, user("13920000008").getIntValue("integral"));
		assertEquals(20, inviter.getIntValue("integral"));
	}
}
