package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.StandInServer;

/**
 * Maintenance and car services (issue 19): the owner's maintenance log, the traffic violations of a
 * registered car, the car washes near the user; with the checks their screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user of that phone whose key the app holds, with a car (box pid) made the current car. */
	private JSONObject loggedInWithCar(String phone, String carcode, long pid) {
		JSONObject user = new JSONObject();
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
		user.put("curCid", car.getLongValue("cid"));
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k" + phone).putBoolean("firstTip", true).commit();
		return car;
	}

	private Host mainScreen() {
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		return host;
	}

	/** The screens keep taps less than a second apart from counting twice. */
	private static void pause() throws InterruptedException {
		Thread.sleep(1100);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	@Test
	public void theMaintenanceLogShowsTheNextServiceTakesARecordAndACorrection() throws Exception {
		JSONObject car = loggedInWithCar("13919000001", "沪A19001", 190001);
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
		host.tap("保存");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请填写完整"));
		host.type(R.id.et_add_place, "徐汇店");
		host.type(R.id.et_add_cost, "480");
		host.tap("保存");
		assertTrue(host.runUntilTop(MaintainInformationActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("徐汇店"));
		assertTrue(host.texts().toString(), host.texts().contains("480元"));
		assertEquals("0", server.store().find("maintainRecords", "cid", car.getLongValue("cid")).getString("proid"));

		pause();
		host.tap("校正保养信息");
		assertTrue(host.runUntilTop(MaintainCorrectActivity.class, 3000));
		host.type(R.id.correct_drive, "0");
		host.tap("保存");
		assertTrue(host.events.toString(), host.events.contains("(toast) 已行驶总里程不能为零"));
		host.type(R.id.correct_drive, "16000");
		host.type(R.id.correct_maintain, "15000");
		host.tap("保存");
		assertTrue(host.runUntilTop(MaintainInformationActivity.class, 3000));
		host.run(1000);
		assertEquals(16000.0, m.getDoubleValue("travelmil"), 0);
		assertTrue(host.texts().toString(), host.texts().contains("4000km"));
	}

	@Test
	public void theViolationsOfARegisteredCarShowWithTheirTotalsAndTheCarIsRegisteredAnew() throws Exception {
		JSONObject car = loggedInWithCar("13919000002", "沪A19002", 190002);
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
		assertTrue(host.texts().toString(), host.texts().contains("罚款200元"));
		assertTrue(host.texts().toString(), host.texts().contains("小型汽车"));
		assertEquals("250", ((TextView) host.top().findViewById(R.id.tv_allmoney)).getText().toString());
		assertEquals("3", ((TextView) host.top().findViewById(R.id.tv_allnum)).getText().toString());
		host.tap(((ViewGroup) host.top().findViewById(R.id.lv_illegal)).getChildAt(0));
		assertTrue(host.runUntilTop(IllegalDetailsActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("违反禁令标志指示"));
		host.back();

		host.tap("编辑");
		assertTrue(host.runUntilTop(IllegalEditActivity.class, 3000));
		host.run(500);
		assertEquals("E19002", ((TextView) host.top().findViewById(R.id.et_enginenum)).getText().toString());
		host.type(R.id.et_enginenum, "");
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 发动机号不能为空"));
		host.type(R.id.et_enginenum, "E19022");
		host.type(R.id.et_framenum, "V19022");
		host.tap("确定");
		assertTrue(host.runUntilTop(IllegalActivity.class, 3000));
		host.run(1000);
		JSONObject now = server.store().find("regulationCars", "cid", car.getLongValue("cid"));
		assertEquals("E19022", now.getString("engineNumber"));
	}

	@Test
	public void theCarWashesNearTheUserAreListedNearestFirstAndBookingOneAsksForTheCar() throws Exception {
		loggedInWithCar("13919000003", "沪A19003", 190003);
		System.setProperty("stub.location.lat", "31.1900");
		System.setProperty("stub.location.lng", "121.4350");
		Host host = mainScreen();
		host.tap(host.top().findViewById(R.id.mtv_clear_car));
		assertTrue(host.runUntilTop(CarWashActivity.class, 3000));
		host.run(2500);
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
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择车辆."));
	}
}
