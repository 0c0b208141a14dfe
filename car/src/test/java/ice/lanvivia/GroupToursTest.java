package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * Group tours as their leader meets them: the car map's 车队 button, the leader's tour with a
 * waiting ask, passing it and departing to the tour's map.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupToursTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user with one car (its box parked at a place); returns the user row. */
	private JSONObject user(String phone) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", Long.parseLong(phone.substring(5)));
		car.put("carcode", "京A" + phone.substring(6));
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		car.put("state", 2);
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		JSONObject state = new JSONObject();
		state.put("pid", car.getLongValue("pid"));
		state.put("obdState", 2);
		state.put("lat", 39.9);
		state.put("lng", 116.4);
		server.store().add("carStates", null, state);
		return user;
	}

	@Test
	public void theLeaderPassesTheWaitingAskAndDepartsToTheTourMap() {
		JSONObject leader = user("13922000001");
		JSONObject rider = user("13922000002");
		JSONObject tour = new JSONObject();
		tour.put("userid", leader.getLongValue("gid"));
		tour.put("cid", leader.getLongValue("curCid"));
		tour.put("name", "自驾去北戴河");
		tour.put("tel", "13922000001");
		tour.put("time", "2026-12-20");
		tour.put("toaddr", "北戴河海滨");
		tour.put("state", 0);
		server.store().add("tours", "gid", tour);
		JSONObject ask = new JSONObject();
		ask.put("gid", tour.getLongValue("gid"));
		ask.put("userid", rider.getLongValue("gid"));
		ask.put("cid", rider.getLongValue("curCid"));
		ask.put("name", "张三");
		ask.put("tel", "13922000002");
		ask.put("state", 0);
		server.store().add("tourAsks", "gtaid", ask);
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k13922000001").commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(1000);
		host.tap("车队");
		assertTrue(host.runUntilTop(MyGroupTourActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("我发布的车队信息"));
		assertTrue(host.texts().toString(), host.texts().contains("张三"));

		host.tap("出发");
		assertTrue(host.events.toString(), host.events.contains("(toast) 您还有未完成的消息列表信息。"));
		host.tap("通过");
		host.tap("确定");
		host.run(1000);
		assertEquals(1, ask.getIntValue("state"));

		host.tap("出发");
		assertTrue(host.runUntilTop(GroupTourOnMapActivity.class, 3000));
		host.run(2000);
		assertEquals(GroupTourOnMapActivity.class, host.top().getClass());
		assertTrue(host.texts().toString(), host.texts().contains("我"));
	}
}
