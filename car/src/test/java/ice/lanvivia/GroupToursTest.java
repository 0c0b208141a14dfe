/*
 * Drives the group-tour screens end to end under Robolectric, against the server that
 * TestServer.start() brings up once for the class. The tests put user, car, car-state, tour and
 * ask rows into that server's store and save a user key in the app's preferences, so the app opens
 * already signed in. A Host then taps from the launcher through the main screen's car tile and the
 * car map to the tour screens. The assertions check what shows and the state fields of the rows
 * the test itself added, so they rely on the server changing those same objects in place.
 */
package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * Group tours as their leader and riders meet them: the car map's 车队 button, the leader's tour
 * with a waiting ask, passing it, departing to the tour's map or calling the tour off, and a rider
 * leaving a departed tour on its map.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupToursTest {

	/**
	 * Shared by every test in the class, so rows from earlier tests stay in the store; each test
	 * uses its own phone numbers to keep its rows apart.
	 */
	private static StandInServer server;

	/**
	 * Runs once before the first test; the server is not stopped here.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user with one car (its box parked at a place); returns the user row. */
	private JSONObject user(String phone) {
		// Builds the user row with a key of "k" plus the phone, which is the key the tests save in
		// the preferences to sign in as this user.
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", phone);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		// The "gid" key name lets the store give the row its id; the next lines read that id back
		// from the same object, so add must have written it in.
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		// The car's pid and plate come from the phone's tail: for 13922000021, substring(5) is
		// "000021", giving pid 21, and substring(6) is "00021", giving plate 京A00021, which the
		// joining test expects on the tour's screen.
		car.put("pid", Long.parseLong(phone.substring(5)));
		car.put("carcode", "京A" + phone.substring(6));
		car.put("bname", "大众");
		car.put("sname", "朗逸");
		car.put("state", 2);
		server.store().add("cars", "cid", car);
		// The current car is set on the user row after it was added, so the change only reaches
		// the server through the shared object.
		user.put("curCid", car.getLongValue("cid"));
		JSONObject state = new JSONObject();
		state.put("pid", car.getLongValue("pid"));
		state.put("obdState", 2);
		state.put("lat", 39.9);
		state.put("lng", 116.4);
		// The state row is added without an id key and is tied to the car only through pid, with
		// the box reported at one place.
		server.store().add("carStates", null, state);
		return user;
	}

	/**
	 * A tour in state 0 with one waiting ask (state 0): departing is refused until the ask is
	 * passed, passing sets the ask to 1, departing opens the tour's map, ending the tour sets it
	 * to 2, and the tour then shows under history.
	 */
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
		tour.put("fromprovince", 1);
		tour.put("fromcity", 104);
		tour.put("toprovince", 5);
		tour.put("tocity", 102);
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
		// commit() writes synchronously, so the key is in the preferences before the launcher
		// activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", "k13922000001").commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		// The car tile is tapped by its id rather than by a label.
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(1000);
		host.tap("车队");
		assertTrue(host.runUntilTop(MyGroupTourActivity.class, 3000));
		host.run(1000);
		// The failure message carries all shown texts, which makes a missing line easy to see.
		assertTrue(host.texts().toString(), host.texts().contains("我发布的车队信息"));
		assertTrue(host.texts().toString(), host.texts().contains("张三"));

		// While the ask is still waiting, tapping 出发 only shows the toast that Host logs in
		// events, and the screen does not change.
		host.tap("出发");
		assertTrue(host.events.toString(), host.events.contains("(toast) 您还有未完成的消息列表信息。"));
		host.tap("通过");
		// Confirms the pass in the dialog; the run lets the request reach the server, which moves
		// the ask from state 0 to 1.
		host.tap("确定");
		host.run(1000);
		assertEquals(1, ask.getIntValue("state"));

		host.tap("出发");
		assertTrue(host.runUntilTop(GroupTourOnMapActivity.class, 3000));
		host.run(2000);
		assertEquals(GroupTourOnMapActivity.class, host.top().getClass());
		// The map is expected to show the leader as "我".
		assertTrue(host.texts().toString(), host.texts().contains("我"));

		host.tap("结束车队");
		host.tap("确定");
		assertTrue(host.runUntilTop(MyGroupTourActivity.class, 3000));
		// Ending the tour from its map returns to 我的车队 and is expected to leave the tour in state
		// 2.
		assertEquals(2, tour.getIntValue("state"));
		// Back from 我的车队 returns to the car map below it on the Host's stack, and a new tap on 车队
		// opens the screen afresh.
		host.back();
		assertTrue(host.runUntilTop(CarOnMapActivity.class, 3000));
		host.tap("车队");
		assertTrue(host.runUntilTop(MyGroupTourActivity.class, 3000));
		host.run(1000);
		host.tap("历史车队");
		assertTrue(host.runUntilTop(HistoryTripActivity.class, 3000));
		host.run(2000);
		assertTrue(host.texts().toString(), host.texts().contains("目的地详情：北戴河海滨"));
		// The history shows the place names that the tour's codes stand for, here province 1 with
		// city 104 as 北京海淀区, with the app's own spacing kept in the label.
		assertTrue(host.texts().toString(), host.texts().contains("出    发    地：北京海淀区"));
	}

	/** Signs in as user and opens 我的车队 from the car map. */
	private Host myTour(JSONObject user) {
		// Same sign-in path as the first test: the user's key saved, the app launched, the car
		// tile tapped, then 车队.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", user.getString("userKey")).commit();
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
		return host;
	}

	/**
	 * A leader with no tour publishes one; the form refuses to publish with only a name,
	 * publishing then returns to 我的车队, and calling the tour off is expected to set it to state 3.
	 */
	@Test
	public void aDriverPublishesATourFromHisCar() {
		JSONObject leader = user("13922000011");
		Host host = myTour(leader);
		host.tap("发布车队");
		assertTrue(host.runUntilTop(AddGroupTourActivity.class, 3000));
		host.run(1000);
		host.type(R.id.et_name, "王五");
		host.tap("发布出行");
		// With only the name typed, publishing is expected to stop at this toast and stay on the
		// form.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请填写完整的信息"));
		host.type(R.id.et_tel, "13922000011");
		host.type(R.id.et_to_addr_detaile, "天津滨海新区");
		host.tap("发布出行");
		assertTrue(host.events.toString(), host.events.contains("(toast) 发布出行成功"));
		assertTrue(host.runUntilTop(MyGroupTourActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("我发布的车队信息"));
		assertTrue(host.texts().toString(), host.texts().contains("天津滨海新区"));
		// The published tour is looked up in the store by its leader's id, since the test never
		// held the row.
		JSONObject tour = server.store().find("tours", "userid", leader.getLongValue("gid"));
		assertEquals(leader.getLongValue("curCid"), tour.getLongValue("cid"));
		// No starting place was typed, yet the stored province and city codes are expected to name
		// 北京东城区 through the app's own AddrUtil.
		assertEquals("北京东城区", ice.lanvivia.data.citys.AddrUtil.getInstance().getAddrName(tour.getIntValue("fromprovince"), tour.getIntValue("fromcity")));
		assertEquals(0, tour.getIntValue("state"));

		// he calls it off: the tour is cancelled and the screen offers a new one
		host.tap("取消出发");
		assertTrue(host.texts().toString(), host.texts().contains("您确定要取消该出行吗？"));
		host.tap("确定");
		host.run(1000);
		// The run above lets the cancel reach the server before the state is read.
		assertEquals(3, tour.getIntValue("state"));
		assertTrue(host.texts().toString(), host.texts().contains("发布车队"));
	}

	/**
	 * A tour in state 0 whose ask is already passed (state 1): the leader departs, which is
	 * expected to set the tour to 1, then the rider, signed in on a second Host, leaves from the
	 * tour's map, which sets the ask to 3 and leaves the tour at 1.
	 */
	@Test
	public void theLeaderDepartsAndARiderLeavesOnTheTourMap() {
		JSONObject leader = user("13922000031");
		JSONObject rider = user("13922000032");
		JSONObject tour = new JSONObject();
		tour.put("userid", leader.getLongValue("gid"));
		tour.put("cid", leader.getLongValue("curCid"));
		tour.put("name", "钱八");
		tour.put("tel", "13922000031");
		tour.put("time", "2026-12-26");
		tour.put("fromprovince", 1);
		tour.put("fromcity", 101);
		tour.put("toprovince", 1);
		tour.put("tocity", 104);
		tour.put("toaddr", "香山公园");
		tour.put("state", 0);
		server.store().add("tours", "gid", tour);
		JSONObject ask = new JSONObject();
		ask.put("gid", tour.getLongValue("gid"));
		ask.put("userid", rider.getLongValue("gid"));
		ask.put("cid", rider.getLongValue("curCid"));
		ask.put("name", "周九");
		ask.put("tel", "13922000032");
		ask.put("state", 1);
		server.store().add("tourAsks", "gtaid", ask);

		// a new process: no tour published in it yet that would make 我的车队 fetch again on showing
		ice.lanvivia.app.LanviVia.TOURRELOAD = false;
		// the leader departs with the passed rider: the tour goes on the road and its map opens
		Host host = myTour(leader);
		// The go button is tapped by its id, not by its label.
		host.tap(host.top().findViewById(R.id.tv_btn_go));
		assertTrue(host.texts().toString(), host.texts().contains("您确定要出发吗？"));
		host.tap("确定");
		// The failure message adds the events and the tour row, to show whether the app failed or
		// the server did not change the tour.
		assertTrue(host.events + " " + tour, host.runUntilTop(GroupTourOnMapActivity.class, 3000));
		assertEquals(1, tour.getIntValue("state"));
		assertTrue(host.texts().toString(), host.texts().contains("车队出行-香山公园"));

		// the rider's 车队 goes straight to the departed tour's map, where he leaves it
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", rider.getString("userKey")).commit();
		// A second Host with its own stack; the leader's Host is not run again, so from here every
		// activity the app starts is built by this one.
		Host riderHost = new Host();
		riderHost.launch(1000);
		assertTrue(riderHost.runUntilTop(MainActivityActivity.class, 5000));
		riderHost.run(2000);
		riderHost.tap(riderHost.top().findViewById(R.id.mtv_my_car));
		assertTrue(riderHost.runUntilTop(CarOnMapActivity.class, 3000));
		riderHost.run(1000);
		riderHost.tap("车队");
		// With the tour departed and the rider's ask passed, 车队 is expected to open the tour's map
		// directly, skipping 我的车队.
		assertTrue(riderHost.runUntilTop(GroupTourOnMapActivity.class, 3000));
		riderHost.run(1500);
		riderHost.tap("离队");
		assertTrue(riderHost.texts().toString(), riderHost.texts().contains("确定要离开队伍吗？"));
		riderHost.tap("确定");
		assertTrue(riderHost.events + " " + ask, riderHost.runUntilTop(CarOnMapActivity.class, 3000));
		assertEquals(3, ask.getIntValue("state"));
		// The rider leaving changes only his ask; the tour stays on the road.
		assertEquals(1, tour.getIntValue("state"));
	}

	/**
	 * A rider joins an open tour from the list of tours, sees the leader's start and plate, asks
	 * to join, then withdraws the ask from 我的车队, which is expected to set the ask to state 5.
	 */
	@Test
	public void aDriverAsksToJoinAnOpenTourAndWithdrawsTheAsk() {
		JSONObject leader = user("13922000021");
		JSONObject tour = new JSONObject();
		tour.put("userid", leader.getLongValue("gid"));
		tour.put("cid", leader.getLongValue("curCid"));
		tour.put("name", "赵六");
		tour.put("tel", "13922000021");
		tour.put("time", "2026-12-24");
		tour.put("fromprovince", 3);
		tour.put("fromcity", 101);
		tour.put("toprovince", 11);
		tour.put("tocity", 101);
		tour.put("toaddr", "杭州西湖");
		tour.put("state", 0);
		server.store().add("tours", "gid", tour);
		JSONObject rider = user("13922000022");
		Host host = myTour(rider);
		host.tap("加入车队");
		assertTrue(host.runUntilTop(GrouptourActivity.class, 3000));
		host.run(1000);
		// Picks the list row whose label holds this tour's destination; if several match, the loop
		// keeps the last one.
		View row = null;
		for (View v : host.targets()) {
			if (host.label(v).contains("目的地详情：杭州西湖")) {
				row = v;
			}
		}
		assertTrue(host.texts().toString(), row != null);
		host.tap(row);
		assertTrue(host.runUntilTop(AddGroupTourActivity.class, 3000));
		host.run(1000);
		// Province 3 with city 101 is expected to show as 上海黄浦区, and the plate is the leader's,
		// built by user() from his phone.
		assertTrue(host.texts().toString(), host.texts().contains("上海黄浦区"));
		assertTrue(host.texts().toString(), host.texts().contains("京A00021"));
		host.tap("申请加入");
		host.type(R.id.usernames, "孙七");
		host.type(R.id.usertels, "13922000022");
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 恭喜您，申请加入成功,请耐心等待发布者审核。"));
		// The ask is found by the rider's id, and must point at this tour and the rider's current
		// car.
		JSONObject ask = server.store().find("tourAsks", "userid", rider.getLongValue("gid"));
		assertEquals(tour.getLongValue("gid"), ask.getLongValue("gid"));
		assertEquals(rider.getLongValue("curCid"), ask.getLongValue("cid"));

		// Back closes the tour's form, and 我的车队 is expected to show the ask as waiting under the
		// tours the rider takes part in.
		host.back();
		assertTrue(host.runUntilTop(MyGroupTourActivity.class, 3000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("我参与的车队信息"));
		assertTrue(host.texts().toString(), host.texts().contains("等待发布者处理中..."));
		host.tap("撤销申请");
		host.tap("确定");
		host.run(1000);
		assertEquals(5, ask.getIntValue("state"));
		// With the ask withdrawn, the screen offers publishing a tour again.
		assertTrue(host.texts().toString(), host.texts().contains("发布车队"));
	}
}
