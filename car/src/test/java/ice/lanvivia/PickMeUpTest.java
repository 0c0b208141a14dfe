package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ice.lanvivia.app.service.UserPhonePosionService;
import stub.server.StandInServer;

/**
 * "Pick me up": a user asks another user's car to fetch them from the car-on-map screen, the car's owner
 * accepts it in the request list and both follow each other's position; the phone's position goes up
 * through the background service that the app starts by its action name (also at start, while a
 * pick-up is under way, and which stops itself once it is over).
 */
@RunWith(RobolectricTestRunner.class)
public class PickMeUpTest {

	/**
	 * Started once and shared by every test in the class, so each test seeds its own phone numbers
	 * and device pids to keep its rows apart from the others'.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user named name with one car (plate, box pid) whose box last reported lat, lng. */
	private JSONObject user(String phone, String name, String plate, long pid, double lat, double lng) {
		// Adds the user, then one car owned by him, then that car device's state and last GPS fix,
		// all tied by pid. The gid and cid read back below are taken from the same objects after
		// the store's add.
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + phone);
		user.put("telphone", phone);
		user.put("uname", name);
		user.put("writeInfo", 1);
		user.put("invite", 1);
		server.store().add("users", "gid", user);
		JSONObject car = new JSONObject();
		car.put("gid", user.getLongValue("gid"));
		car.put("pid", pid);
		car.put("carcode", plate);
		car.put("state", 2);
		server.store().add("cars", "cid", car);
		// The car's cid is read only after the car is added, so curCid is put afterwards. Callers
		// use it to name this car in requests.
		user.put("curCid", car.getLongValue("cid"));
		JSONObject state = new JSONObject();
		state.put("pid", pid);
		state.put("obdState", 2);
		state.put("gpsState", 2);
		server.store().add("carStates", null, state);
		JSONObject gps = new JSONObject();
		gps.put("pid", pid);
		gps.put("time", "2026-12-01 09:00:00");
		gps.put("lat", lat);
		gps.put("lng", lng);
		server.store().add("car_gps", null, gps);
		return user;
	}

	private void signIn(JSONObject user) {
		// The values are written with commit, which saves synchronously, so they are in place
		// before the Host launches the app and reads who is signed in.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", user.getString("userKey")).commit();
	}

	/** The pick-me screen as the app reaches it: main screen, my car on the map, "接我". */
	private Host connectMeScreen() {
		// Each step waits for the expected activity to come on top, then runs the Host a while so
		// the screen's server calls can answer. A step fails here if the app lands elsewhere
		// within the given time.
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(2000);
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(500);
		host.tap("接我");
		assertTrue(host.runUntilTop(ConnectMeActivity.class, 3000));
		host.run(1500);
		return host;
	}

	private String text(Host host, int id) {
		// The view under id must be a TextView, otherwise the cast throws.
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	@Test
	public void aCarIsAskedToPickMeUpAndThePhonesPositionGoesUp() {
		// The helper's car is the one to be asked; only the signed-in user asks.
		JSONObject helper = user("13915100001", "李师傅", "京P15101", 15101, 39.9087, 116.3975);
		JSONObject me = user("13915100002", "小王", "京P15102", 15102, 39.95, 116.35);
		signIn(me);
		// The phone's position while asking. The stored request carries this latitude, so 39.9200
		// comes back as the asserted 39.92.
		System.setProperty("stub.location.lat", "39.9200");
		System.setProperty("stub.location.lng", "116.4100");
		Host host = connectMeScreen();
		// With no request yet, the screen is expected to say so as it opens.
		assertTrue(host.events.toString(), host.events.contains("(toast) 暂无接人请求。"));

		host.tap("发起接人请求");
		// Confirming with the search field empty must only give the prompt toast and send nothing.
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请输入手机号/车牌号/别名。"));
		host.tap("发起接人请求");
		// A lowercase piece of the helper's plate is expected to match exactly one car in the
		// search list.
		host.type(R.id.auto_tv_text, "p15101");
		host.tap("确定");
		host.run(1000);
		ListView cars = (ListView) host.top().findViewById(R.id.lv_find_cars);
		assertEquals(1, cars.getAdapter().getCount());
		cars.performItemClick(cars.getChildAt(0), 0, 0);
		host.run(300);
		assertTrue(host.texts().toString(), host.texts().contains("您确定要[京P15101]车辆来接您吗？"));
		// The remark field of the newest window is expected to be prefilled from the signed-in
		// user's uname.
		assertEquals("我是小王", ((TextView) host.roots().get(host.roots().size() - 1).findViewById(R.id.et_mark)).getText().toString());
		host.tap("确定");
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 恭喜您，发布成功。"));
		// The request is looked up by the asker's gid and must name the helper's gid as the one
		// asked.
		JSONObject request = server.store().find("car_pickmes", "userid", me.getLongValue("gid"));
		assertEquals(helper.getLongValue("gid"), request.getLongValue("rUserid"));
		assertEquals(39.92, request.getDoubleValue("lat"), 1e-6);
		assertEquals("等待对方应答", text(host, R.id.tv_request_state));
		assertEquals("京P15101", text(host, R.id.tv_request_carcode));
		assertTrue(host.texts().toString(), host.texts().contains("您请求京P15101车辆来接您的信息:"));

		// the background service, by the action the screen started it with, as the manifest registers it
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records started services and does not run them. The loop keeps the last
		// recorded intent with the matching action, and resolveService then checks that the
		// manifest maps that action to UserPhonePosionService.
		Intent started = null;
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			if ("ice.lanvivia.app.service.userphoneposionservice".equals(i.getAction())) {
				started = i;
			}
		}
		assertNotNull(shadowOf(app).getAllStartedServices().toString(), started);
		ResolveInfo info = app.getPackageManager().resolveService(started, 0);
		assertEquals(UserPhonePosionService.class.getName(), info.serviceInfo.name);
		// Moved before the service is built, so the position it uploads (39.93) can be told apart
		// from the request's 39.92.
		System.setProperty("stub.location.lat", "39.9300");
		// The service is created by hand from the recorded intent. The short run lets its creation
		// settle before one start command triggers an upload to car_userPositions.
		ServiceController<UserPhonePosionService> service = Robolectric.buildService(UserPhonePosionService.class, started).create();
		host.run(300);
		service.startCommand(0, 1);
		host.run(1000);
		JSONObject pos = server.store().find("car_userPositions", "userid", me.getLongValue("gid"));
		assertNotNull(pos);
		assertEquals(39.93, pos.getDoubleValue("lat"), 1e-6);
		// Ends the service so it does not keep running into the cancel step below.
		service.destroy();

		host.tap("取消请求");
		host.run(1500);
		// The asker's cancel is expected to move the request to state 3. The state is read off the
		// stored object itself, so the test counts on the store changing its rows in place.
		assertEquals(3, request.getIntValue("state"));
		assertTrue(host.events.toString(), host.events.contains("(toast) 操作成功."));
		assertTrue(!host.top().findViewById(R.id.ll_send_request).isShown());
	}

	@Test
	public void theOwnerAcceptsWithTheAskedCarAndIsLedToTheAsker() {
		JSONObject owner = user("13915100003", "老张", "京P15103", 15103, 39.9087, 116.3975);
		JSONObject asker = user("13915100004", "小李", "京P15104", 15104, 39.95, 116.35);
		// A second request from a gid that no seeded user has, naming no car (cid 0). It is
		// refused before the real one is accepted.
		JSONObject stranger = new JSONObject();
		stranger.put("userid", asker.getLongValue("gid") + 1000);
		stranger.put("rUserid", owner.getLongValue("gid"));
		stranger.put("cid", 0);
		stranger.put("lat", 39.90);
		stranger.put("lng", 116.40);
		stranger.put("telphone", "13915100099");
		stranger.put("remark", "我是小赵");
		stranger.put("state", 0);
		server.store().add("car_pickmes", "id", stranger);
		JSONObject request = new JSONObject();
		request.put("userid", asker.getLongValue("gid"));
		request.put("rUserid", owner.getLongValue("gid"));
		request.put("cid", owner.getLongValue("curCid"));
		request.put("lat", 39.9150);
		request.put("lng", 116.4110);
		request.put("telphone", "13915100004");
		request.put("remark", "我是小李");
		request.put("state", 0);
		server.store().add("car_pickmes", "id", request);
		// The asker's last known position, in the same collection that the phone's service fills
		// in the first test.
		JSONObject pos = new JSONObject();
		pos.put("userid", asker.getLongValue("gid"));
		pos.put("lat", 39.9150);
		pos.put("lng", 116.4110);
		server.store().add("car_userPositions", null, pos);
		signIn(owner);
		System.setProperty("stub.location.lat", "39.9200");
		System.setProperty("stub.location.lng", "116.4100");
		Host host = connectMeScreen();
		// Open requests for the owner make the screen offer to show them; 确定 opens the request
		// list.
		assertTrue(host.texts().toString(), host.texts().contains("您当前有接人请求,是否查看?"));
		host.tap("确定");
		assertTrue(host.runUntilTop(ConnectMeSolicitedMessageActivity.class, 2000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("我是小李"));
		assertTrue(host.texts().toString(), host.texts().contains("13915100004"));
		// Refusing the stranger's request is expected to set its state to 2 and its cid to -1 and
		// drop it from the list. That leaves only the asker's request for the tap on 同意.
		host.tap("拒绝");
		host.run(1000);
		assertEquals(2, stranger.getIntValue("state"));
		assertEquals(-1, stranger.getIntValue("cid"));
		assertTrue(host.texts().toString(), !host.texts().contains("我是小赵"));
		host.tap("同意");
		host.run(1000);
		// Accepting sets state 1 and returns to the pick-me screen. Its pass panel shows the
		// asker's phone and a non-empty address.
		assertEquals(1, request.getIntValue("state"));
		assertTrue(host.runUntilTop(ConnectMeActivity.class, 2000));
		host.run(2000);
		assertTrue(host.top().findViewById(R.id.ll_pass_request).isShown());
		assertEquals("13915100004", text(host, R.id.tv_request_tel));
		assertEquals("您去接小李信息：", text(host, R.id.tv_pass_title));
		assertTrue(text(host, R.id.tv_request_add), text(host, R.id.tv_request_add).length() > 0);

		host.tap("取消接人");
		host.run(1500);
		// The owner's cancel moves the request to state 6 and hides the pass panel.
		assertEquals(6, request.getIntValue("state"));
		assertTrue(!host.top().findViewById(R.id.ll_pass_request).isShown());
	}

	/** A request of asker to be picked up by user helper (naming car cid, or 0 for none) in a state. */
	private JSONObject request(JSONObject asker, JSONObject helper, long cid, String remark, int state) {
		// Every request sits at 39.9150, 116.4110 and carries the asker's own phone. The tests
		// keep the returned object and read the state the app writes onto it.
		JSONObject r = new JSONObject();
		r.put("userid", asker.getLongValue("gid"));
		r.put("rUserid", helper.getLongValue("gid"));
		r.put("cid", cid);
		r.put("lat", 39.9150);
		r.put("lng", 116.4110);
		r.put("telphone", asker.getString("telphone"));
		r.put("remark", remark);
		r.put("state", state);
		return server.store().add("car_pickmes", "id", r);
	}

	@Test
	public void aRequestNamingNoCarIsAcceptedWithACarTheOwnerChooses() {
		// The request names no car (cid 0), so accepting it must first ask which car goes. The
		// owner has one car, so the chooser holds one row, and choosing it writes that car's cid
		// onto the request.
		JSONObject owner = user("13915100007", "老孙", "京P15107", 15107, 39.9087, 116.3975);
		JSONObject asker = user("13915100008", "小钱", "京P15108", 15108, 39.95, 116.35);
		JSONObject request = request(asker, owner, 0, "我是小钱", 0);
		signIn(owner);
		System.setProperty("stub.location.lat", "39.9200");
		System.setProperty("stub.location.lng", "116.4100");
		Host host = connectMeScreen();
		// Answers the prompt about waiting requests.
		host.tap("确定");
		assertTrue(host.runUntilTop(ConnectMeSolicitedMessageActivity.class, 2000));
		host.run(1000);
		host.tap("同意");
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("请选择车辆"));
		ListView cars = (ListView) host.roots().get(host.roots().size() - 1).findViewById(R.id.lv_allcar_ruserid);
		assertEquals(1, cars.getAdapter().getCount());
		cars.performItemClick(cars.getChildAt(0), 0, 0);
		host.run(300);
		assertTrue(host.texts().toString(), host.texts().contains("您确定要[京P15107]车辆去接[小钱]吗？"));
		host.tap("确定");
		host.run(1000);
		assertEquals(1, request.getIntValue("state"));
		assertEquals(owner.getLongValue("curCid"), request.getLongValue("cid"));
		assertTrue(host.runUntilTop(ConnectMeActivity.class, 2000));
		host.run(2000);
		assertTrue(host.top().findViewById(R.id.ll_pass_request).isShown());
		assertEquals("13915100008", text(host, R.id.tv_request_tel));
	}

	@Test
	public void atStartAPickUpUnderWayStartsThePhonesServiceWhichStopsOnceItIsOver() throws Exception {
		JSONObject asker = user("13915100009", "小吴", "京P15109", 15109, 39.95, 116.35);
		JSONObject helper = user("13915100010", "老郑", "京P15110", 15110, 39.9087, 116.3975);
		// State 1 seeds a pick-up already accepted and under way, which the app should find as it
		// starts.
		JSONObject request = request(asker, helper, helper.getLongValue("curCid"), "我是小吴", 1);
		signIn(asker);
		ice.lanvivia.app.LanviVia.checkConnectMeStateed = false; // a new process
		// The private static MAIN_MODEL is set to "" through reflection so the launch reaches
		// MainActivity, as asserted. The finally block sets it to "activity" even if the launch
		// fails, so "" does not stay in the static field for later tests in the same JVM.
		java.lang.reflect.Field model = ice.lanvivia.app.LanviVia.class.getDeclaredField("MAIN_MODEL");
		model.setAccessible(true);
		model.set(null, "");
		Host host = new Host();
		try {
			host.launch(1000);
			assertTrue(host.started.toString(), host.runUntilTop(MainActivity.class, 5000));
			host.run(4000);
		} finally {
			model.set(null, "activity");
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent started = null;
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			if ("ice.lanvivia.app.service.userphoneposionservice".equals(i.getAction())) {
				started = i;
			}
		}
		assertNotNull(shadowOf(app).getAllStartedServices().toString(), started);

		// the helper calls it off; the service asks again every 30 rounds and stops itself
		request.put("state", 6);
		ServiceController<UserPhonePosionService> service = Robolectric.buildService(UserPhonePosionService.class, started).create();
		Intent stopped = null;
		// Sixty start commands, each followed by 100 ms of Host time, give the service at least
		// two of its periodic checks. The loop ends at the first stop that Robolectric records.
		for (int i = 0; i < 60 && stopped == null; i++) {
			service.startCommand(0, i + 1);
			host.run(100);
			stopped = shadowOf(app).getNextStoppedService();
		}
		assertNotNull(stopped);
		// The recorded stop must be the phone-position service itself.
		assertEquals(UserPhonePosionService.class.getName(), stopped.getComponent().getClassName());
		service.destroy();
	}

	/** The phone book as the contact picker's rows: one contact, name 王五, with the numbers given. */
	public static class PhoneBook extends android.content.ContentProvider {
		static String[] numbers = {};

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			// A query under the phone-numbers URI gets one row per entry of numbers. Any other URI
			// gets the single contact with _ID 7, which the picked-contact URI in the last test
			// ends in.
			if (uri.toString().startsWith(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				android.database.MatrixCursor phones = new android.database.MatrixCursor(new String[] { android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER });
				for (String n : numbers) {
					phones.addRow(new Object[] { n });
				}
				return phones;
			}
			android.database.MatrixCursor contact = new android.database.MatrixCursor(new String[] { android.provider.ContactsContract.Contacts._ID, android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME });
			contact.addRow(new Object[] { "7", "王五" });
			return contact;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aRefusalIsPutAwayThenOwnCarRefusedAndAFriendFromThePhoneBookAskedOnlyWithAMessage() {
		JSONObject me = user("13915100005", "小周", "京P15105", 15105, 39.95, 116.35);
		JSONObject friend = user("13915100006", "王五", "京P15106", 15106, 39.9087, 116.3975);
		// A request the friend already refused (state 2), naming no car.
		JSONObject refused = request(me, friend, 0, "我是小周", 2);
		signIn(me);
		System.setProperty("stub.location.lat", "39.9200");
		System.setProperty("stub.location.lng", "116.4100");
		Host host = connectMeScreen();
		// an earlier request that the friend refused: seen, it is put away
		assertEquals("已拒绝", text(host, R.id.tv_request_state));
		assertEquals("王五", text(host, R.id.tv_request_user));
		// Acknowledging the refusal is expected to set it to state 5 and hide the send panel.
		host.tap("知道了");
		host.run(1500);
		assertEquals(5, refused.getIntValue("state"));
		assertTrue(!host.top().findViewById(R.id.ll_send_request).isShown());
		// Removed so that the later lookups by the asker's gid see only requests this test makes
		// next; otherwise the acknowledged one would still match.
		server.store().remove("car_pickmes", "id", refused.get("id"));

		host.tap("发起接人请求");
		// The signed-in user's own plate, so the request must end in the own-car toast with
		// nothing stored.
		host.type(R.id.auto_tv_text, "P15105");
		host.tap("确定");
		host.run(1000);
		ListView cars = (ListView) host.top().findViewById(R.id.lv_find_cars);
		cars.performItemClick(cars.getChildAt(0), 0, 0);
		host.run(300);
		host.tap("确定");
		host.run(1500);
		assertTrue(host.events.toString(), host.events.contains("(toast) 对不起,您不能请求自己的车辆！"));
		assertEquals(null, server.store().find("car_pickmes", "userid", me.getLongValue("gid")));

		// the friend's number from the phone book: a contact with two numbers is chosen from on its own screen
		PhoneBook.numbers = new String[] { "13915100006", "010-65120006" };
		// Registered only after numbers is set, under the contacts authority the picker queries.
		Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
		host.tap("发起接人请求");
		host.tap("通讯录");
		Intent pick = new Intent(Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI);
		// The Host logs intents that leave the app, and the picker request must equal this
		// ACTION_PICK on the contacts URI. receiveResult then hands back contact 7 as if it had
		// been picked.
		assertTrue(host.events.toString(), host.events.contains("(for outside the app: " + pick + ")"));
		shadowOf(host.top()).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
		assertTrue(host.runUntilTop(InviteTelsActivity.class, 2000));
		assertTrue(host.texts().toString(), host.texts().contains("010-65120006"));
		// The first row holds the first number given. Picking it returns to the pick-me screen,
		// where confirming shows a question naming the contact instead of a plate.
		host.tap(((ListView) host.top().findViewById(R.id.lv_tels)).getChildAt(0).findViewById(R.id.tv_phone));
		assertTrue(host.runUntilTop(ConnectMeActivity.class, 2000));
		host.tap("确定");
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().contains("您确定要[王五]来接您吗？"));
		// With this remark the app refuses to send: the incomplete-information toast shows and no
		// request reaches the store.
		host.type(R.id.et_mark, "我是");
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 对不起，您的信息还没填写完整。"));
		assertEquals(null, server.store().find("car_pickmes", "userid", me.getLongValue("gid")));
	}
}
