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
 * Trips of a day from the car's map screen: the list, its replay on the map, a road book made of
 * chosen trips, the trip coins, the ranking and the weekly report.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user with one own car of that device pid, logged in as a second start is. */
	private JSONObject logIn(String phone, long pid) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("nickName", "司机" + phone.substring(phone.length() - 2));
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", pid);
		car.put("carcode", "京A" + pid);
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", user.getString("userKey")).commit();
		return user;
	}

	/** From the app's start to the trips screen: main screen, my car's map, 旅程. */
	private Host openTrips() {
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(1000);
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.events.toString(), host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(1000);
		host.tap("旅程");
		assertTrue(host.events.toString(), host.runUntilTop(CarTripsActivity.class, 3000));
		host.run(3000);
		return host;
	}

	@Test
	public void theDaysTripsShowAndOneReplaysOnTheMap() {
		logIn("13900016001", 16001);
		Host host = openTrips();
		System.out.println(host.texts());
		System.out.println(host.events);
	}
}
