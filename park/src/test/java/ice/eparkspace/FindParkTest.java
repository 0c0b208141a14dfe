package ice.eparkspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ice.eparkspace.app.EPS;
import stub.server.StandInServer;

/**
 * Finding a space near me (MainActivity's map, list, filter drawer, ManualPositionActivity: 020,
 * 090), looking at it (ParkInfoActivity: 022, 021 and 005 for the owner), booking it (promptRent,
 * 023, on to CurOrderActivity) and the nearby services (周边: CircumInfoActivity,
 * CircumOneInfoActivity), against the server stand-in and the spaces of its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class FindParkTest {

	private static StandInServer server;
	private Host host;

	@BeforeClass
	public static void server() throws Exception {
		server = TestServer.start();
		// by the Forbidden City: two smart car parks within 1 km, a personal and a shared space 2 km away
		System.setProperty("stub.location.lat", "39.915");
		System.setProperty("stub.location.lng", "116.404");
		System.setProperty("stub.location.addr", "北京市东城区南池子大街");
		System.setProperty("stub.location.city", "北京市");
	}

	@Before
	public void newProcess() {
		EPS.user = null;
		EPS.desKey = null;
		EPS.curLocation = null;
		EPS.queryUsering = false;
		EPS.userUpdate = false;
		EPS.haveCurOrder = false;
		host = new Host();
	}

	@Test
	public void findSpacesOnTheMapInTheListAndAtAnotherPlace() {
		toMain();
		assertTrue(host.runUntil(() -> names().contains("王府井智能停车场") && names().contains("南池子智能停车场")));
		assertFalse(names().contains("景山东街个人车位"));

		// the filter drawer: 5 km, no smart car parks; kept when it closes
		host.tap("筛选");
		host.run(500);
		host.tap("5公里");
		host.tap("智能");
		host.tap("筛选");
		assertTrue(host.runUntil(() -> names().contains("景山东街个人车位") && names().contains("东单分享车位")
				&& !names().contains("王府井智能停车场")));
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		assertEquals(5000, sp.getInt("eparkUserSetSearchRange", 0));
		assertEquals("1,3,4", sp.getString("eparkUserSetSearchType", null));

		// the list: nearest first, with type, price and distance
		host.tap("地图/列表");
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.indexOf("东单分享车位") >= 0
				&& texts.indexOf("东单分享车位") < texts.indexOf("景山东街个人车位"));
		assertTrue(texts.contains("5.0 元/小时") && texts.contains("10.0 元") && texts.contains("2.0公里"));
		host.tap("地图/列表");

		// another place: its name typed, one of the suggestions picked; the spaces around it and its address
		host.tap(host.top().findViewById(R.id.loc_addr));
		assertTrue(host.runUntilTop(ManualPositionActivity.class));
		host.type(host.top().findViewById(R.id.et_addr), "鼓楼");
		assertTrue(host.runUntil(() -> host.texts().contains("鼓楼汽修店")));
		host.tap("鼓楼汽修店 北京市,东城区");
		assertTrue(host.runUntilTop(MainActivity.class));
		assertTrue(host.runUntil(() -> text(R.id.loc_addr).equals("北京市东城区鼓楼东大街77号")));
		host.tap("地图/列表");
		assertTrue(host.runUntil(() -> host.texts().contains("1.0公里")));
		assertTrue(row("景山东街个人车位").toString(), host.label(row("景山东街个人车位")).endsWith("1.0公里"));
	}

	@Test
	public void lookAtASpaceAsAGuestThenLoggedIn() {
		toMain();
		assertTrue(host.runUntil(() -> names().contains("南池子智能停车场")));
		tapMarker("南池子智能停车场");
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		assertEquals("南池子智能停车场", text(R.id.community_name));
		assertEquals("北京市东城区南池子大街30号", text(R.id.park_addr));
		assertEquals("500米以内", text(R.id.sline_distance));
		assertEquals("总：60/空：12", text(R.id.park_num));
		// a guest sees no owner; the rent types of the space come with 022
		assertFalse(host.top().findViewById(R.id.ll_link_tel).isShown());
		assertTrue(host.runUntil(() -> host.top().findViewById(R.id.ll_rent_long_time).isShown()));
		assertEquals("8.0 元/小时", text(R.id.rent_price));
		assertEquals("小时", text(R.id.rent_long_time_unit));
		host.tap("导航");
		assertTrue(host.events.toString(), host.events.toString().contains("act=android.intent.action.VIEW dat=geo:"));
		host.back();

		logIn("13800000801", 0);
		farSpacesInTheList();
		host.tap(row("景山东街个人车位"));
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		// the owner (021, 005) with his phone to call; the personal space's day price from its hours
		assertTrue(host.runUntil(() -> "13900000900".equals(text(R.id.user_tel))));
		assertEquals("王先生", text(R.id.user_name));
		host.tap("拨打电话");
		assertTrue(host.events.toString().contains("act=android.intent.action.DIAL"));
		assertTrue(host.runUntil(() -> "5.0 元/小时".equals(text(R.id.rent_price))));
		((android.widget.Spinner) host.top().findViewById(R.id.rent_type)).setSelection(1);
		host.run(300);
		assertEquals("96.0 元/天", text(R.id.rent_price));
		assertEquals("天", text(R.id.rent_long_time_unit));
	}

	@Test
	public void bookASmartCarParkByTheHour() {
		long carid = logIn("13800000802", 1);
		assertTrue(host.runUntil(() -> names().contains("王府井智能停车场")));
		int free = park(1).getIntValue("pstate");
		tapMarker("王府井智能停车场");
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		assertTrue(host.runUntil(() -> host.top().findViewById(R.id.rent_long_time).isShown()));
		host.type(host.top().findViewById(R.id.rent_long_time), "2");
		host.tap("我要租用");
		assertTrue(host.runUntilTop(CurOrderActivity.class));
		assertEquals("订单已生成,请付款.", ShadowToast.getTextOfLatestToast());
		JSONObject user = server.store().find("park_users", "mobilePhone", "13800000802");
		JSONObject order = server.store().find("park_orders", "iuid", user.get("userid"));
		assertEquals(carid, order.getLongValue("carid"));
		assertEquals(1, order.getIntValue("ipid"));
		assertEquals(1, order.getIntValue("renttype"));
		assertEquals(2, order.getIntValue("renttimelong"));
		assertEquals(0, order.getIntValue("istate"));
		assertEquals(20f, order.getFloatValue("money"), 0.001f);
		assertEquals(free - 1, park(1).getIntValue("pstate"));
		assertTrue(EPS.haveCurOrder);
	}

	/** promptRent's checks: a guest logs in first; a user without a car binds one first. */
	@Test
	public void aGuestOrAUserWithoutACarCannotBook() {
		toMain();
		assertTrue(host.runUntil(() -> names().contains("南池子智能停车场")));
		tapMarker("南池子智能停车场");
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		host.tap("我要租用");
		assertTrue(host.runUntilTop(LoginActivity.class));
		host.back();
		assertTrue(host.runUntilTop(MainActivity.class));

		logIn("13800000803", 0);
		tapMarker("南池子智能停车场");
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		host.tap("我要租用");
		assertTrue(host.runUntilTop(UserActivity.class));
		assertEquals("请先在车辆管理中绑定车辆!", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().findAll("park_orders", "ipid", 2).isEmpty());
	}

	/** The rent length against the space's limits (022, checked on the phone), a taken space (023: -2), an open order. */
	@Test
	public void theRentLengthATakenSpaceAndAnOpenOrder() {
		logIn("13800000804", 1);
		farSpacesInTheList();
		host.tap(row("景山东街个人车位"));
		assertTrue(host.runUntil(() -> host.top() instanceof ParkInfoActivity
				&& host.top().findViewById(R.id.rent_long_time).isShown()));
		host.type(host.top().findViewById(R.id.rent_long_time), "0");
		host.tap("我要租用");
		assertEquals("租用时长必须大于0,请重新输入", ShadowToast.getTextOfLatestToast());
		// let by the hour until midnight today: 25 hours are more than that
		host.type(host.top().findViewById(R.id.rent_long_time), "25");
		host.tap("我要租用");
		assertEquals("租用时长不能大于最大可租用时长,请重填.", ShadowToast.getTextOfLatestToast());
		host.back();

		// the shared space is taken by someone else while it shows
		host.tap(row("东单分享车位"));
		assertTrue(host.runUntilTop(ParkInfoActivity.class));
		assertEquals("10.0 元/次", text(R.id.rent_price));
		park(5).put("pstate", 0);
		try {
			host.tap("我要租用");
			assertTrue(host.runUntil(() -> "车位已被租用,租用车位失败.".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			park(5).put("pstate", 1);
		}
		assertTrue(host.top() instanceof ParkInfoActivity);

		EPS.haveCurOrder = true;
		host.tap("我要租用");
		assertEquals("当前车辆有未完成订单,请完成订单后操作.", ShadowToast.getTextOfLatestToast());
		JSONObject user = server.store().find("park_users", "mobilePhone", "13800000804");
		assertTrue(server.store().findAll("park_orders", "iuid", user.get("userid")).isEmpty());
	}

	/** 周边 of the menu opens the nearby services; a place found there shows with its phone. */
	@Test
	public void nearbyServices() {
		toMain();
		host.tap("菜单");
		host.run(500);
		host.top().findViewById(R.id.menu_user).scrollTo(0, 10000);
		host.tap("周边");
		assertTrue(host.runUntilTop(CircumInfoActivity.class));
		final MapView map = (MapView) host.top().findViewById(R.id.bmapView);
		host.run(500);
		host.tap("加油站");
		assertTrue(host.runUntil(() -> map.getMap().getMarkers().size() == 2));
		map.getMap().performMarkerClick(map.getMap().getMarkers().get(0));
		assertTrue(host.runUntilTop(CircumOneInfoActivity.class));
		assertEquals("东单加油站", text(R.id.tv_name));
		assertEquals("010-65120001", text(R.id.tv_phoneNum));
		host.tap("拨打电话");
		assertTrue(host.events.toString().contains("act=android.intent.action.DIAL"));
	}

	/** LoadActivity gets the key, the intro pages are turned to the last one, whose button opens the map. */
	private void toMain() {
		host.launch(500);
		assertTrue(host.runUntil(() -> EPS.hasKey()));
		host.run(200);
		host.swipe(true);
		host.swipe(true);
		host.tap("立即体验");
		assertTrue(host.runUntilTop(MainActivity.class));
	}

	/**
	 * From the start, logs in as the user of that phone (made on the server first, with cars cars,
	 * the last one current, and his inviter given); returns the current car's id (-1 without).
	 */
	private long logIn(final String phone, int cars) {
		JSONObject user = server.store().find("park_users", "mobilePhone", phone);
		if (user == null) {
			user = new JSONObject();
			user.put("mobilePhone", phone);
			user.put("uname", phone);
			user.put("userKey", "key" + phone);
			user.put("carid", -1);
			user.put("invite", 1);
			user.put("created", System.currentTimeMillis());
			server.store().add("park_users", "userid", user);
			for (int i = 0; i < cars; i++) {
				JSONObject car = new JSONObject();
				car.put("userid", user.get("userid"));
				car.put("carcode", "京A" + phone.substring(7) + i);
				car.put("carbrand", "大众");
				user.put("carid", server.store().add("park_cars", "carid", car).get("carid"));
			}
		}
		if (host.top() == null) {
			toMain();
		}
		host.tap("菜单");
		host.run(500);
		host.tap("未登录,点击登录");
		assertTrue(host.runUntilTop(LoginActivity.class));
		host.type(host.top().findViewById(R.id.user_tel), phone);
		host.tap("获取验证码");
		host.runUntil(() -> server.store().smsCode(phone) != null);
		host.type(host.top().findViewById(R.id.user_code), server.store().smsCode(phone));
		host.tap("登录");
		assertTrue(host.runUntilTop(MainActivity.class));
		assertTrue(host.runUntil(() -> phone.equals(text(R.id.user_name))));
		// the menu's handle closes it
		host.tap(host.top().findViewById(R.id.title_drawer));
		host.run(500);
		return user.getLongValue("carid");
	}

	/** Main's filter: 5 km, no smart car parks; then the list, that shows the personal and the shared space. */
	private void farSpacesInTheList() {
		host.tap("筛选");
		host.run(500);
		host.tap("5公里");
		host.tap("智能");
		host.tap("筛选");
		host.tap("地图/列表");
		assertTrue(host.runUntil(() -> host.texts().contains("景山东街个人车位")));
	}

	private JSONObject park(long pid) {
		return server.store().find("park_parks", "pid", pid);
	}

	/** The names of the spaces marked on Main's map (by their places in the data file). */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Marker m : ((MapView) host.top().findViewById(R.id.bmapView)).getMap().getMarkers()) {
			for (JSONObject park : server.store().list("park_parks")) {
				if (Math.abs(park.getDoubleValue("plat") - m.getPosition().latitude) < 1e-4
						&& Math.abs(park.getDoubleValue("plng") - m.getPosition().longitude) < 1e-4) {
					names.add(park.getString("abbreviation"));
				}
			}
		}
		return names;
	}

	private void tapMarker(String name) {
		MapView map = (MapView) host.top().findViewById(R.id.bmapView);
		JSONObject park = server.store().find("park_parks", "abbreviation", name);
		for (Marker m : map.getMap().getMarkers()) {
			if (Math.abs(park.getDoubleValue("plat") - m.getPosition().latitude) < 1e-4
					&& Math.abs(park.getDoubleValue("plng") - m.getPosition().longitude) < 1e-4) {
				map.getMap().performMarkerClick(m);
				host.run(300);
				return;
			}
		}
		throw new AssertionError(name + " not on the map");
	}

	/** The row of Main's list that shows the space's name. */
	private View row(String name) {
		for (View v : host.targets()) {
			if (host.label(v).startsWith(name + " ")) {
				return v;
			}
		}
		throw new AssertionError(name + " not in " + host.texts());
	}

	private String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}
}
