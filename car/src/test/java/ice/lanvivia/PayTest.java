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
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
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
}
