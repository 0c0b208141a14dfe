/*
 * Drives the 约驾 module's social screens under Robolectric against the shared server. It covers the
 * circle of dynamics and its thumbs-up, releasing a dynamic with a picture, the square of shared
 * road books and its search, chat, the encounter list and its filters, joining a road book from
 * 发现, and the clubs. Each test seeds users and rows into the store and saves comeInSystem and
 * userKey so the launch opens the module's home. It then taps through with Host and checks the
 * shown texts, toasts and rows written back. A ContentProvider registered under the media store's
 * authority feeds the album one picture file, and reflection over the platform's window list
 * reaches popups outside the activity's views.
 */
package ice.lanvivia.drivingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import java.util.List;

import ice.lanvivia.Host;
import ice.lanvivia.R;
import ice.lanvivia.TestServer;
import ice.lanvivia.drivingcar.util.Bimp;
import stub.server.StandInServer;

/**
 * The 约驾 module, part 2: the friends' circle of dynamics (found → 车友圈), releasing a dynamic
 * with its pictures, thumbs-up.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Only the first caller in the sandbox starts the server, so stores and users are shared
		// with the other test classes.
		server = TestServer.start();
	}

	/**
	 * Adds a user with a finished profile and returns what add returns; tests read its gid for
	 * rows and lookups.
	 */
	private JSONObject user(String tel, String name) {
		JSONObject user = new JSONObject();
		user.put("userKey", "k" + tel);
		user.put("telphone", tel);
		user.put("uname", name);
		user.put("writeInfo", 1);
		return server.store().add("users", "gid", user);
	}

	/** Starts the app as a user who entered 约驾 before and opens 发现 → 车友圈. */
	private Host circle(JSONObject user) {
		// commit writes synchronously, so the launch below reads drivingcar and this user's key.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "drivingcar").putString("userKey", user.getString("userKey")).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.run(1000);
		host.tap("发现");
		assertTrue(host.runUntilTop(DrivingCarFoundActivity.class, 3000));
		host.tap("车友圈");
		assertTrue(host.runUntilTop(DrivingCarFoundFriendActivity.class, 3000));
		host.run(1500);
		return host;
	}

	/**
	 * Sleeps the test's own thread for 1100 ms, so the system clock moves past a full second
	 * between the steps around each call.
	 */
	private static void pause() throws InterruptedException {
		Thread.sleep(1100);
	}

	@Test
	public void aDynamicWithAPictureIsReleasedAndShownInTheCircle() throws Exception {
		JSONObject me = user("13900230001", "阿风");
		Host host = circle(me);
		host.tap(host.top().findViewById(R.id.titleRightrl));
		assertTrue(host.runUntilTop(DrivingCarReleaseDynamicsActivity.class, 3000));

		host.tap("发布");
		// Releasing with no text only shows the toast; no dynamic row is written.
		assertTrue(host.events.toString(), host.events.contains("(toast) 说点什么吧."));
		assertTrue(server.store().findAll("dynamics", "userid", me.getString("gid")).isEmpty());

		// the phone's album holds one picture
		java.io.File png = java.io.File.createTempFile("album", ".png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			// A 4×4 PNG in a temp file is the one picture the album will list.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// picture is set before the provider is registered, and every query then returns it.
		Album.picture = png.getPath();
		// Registering Album under MediaStore.AUTHORITY routes the app's media-store queries to it.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		pause();
		host.tap("添加图片");
		assertTrue(host.runUntilTop(DynamicAlbumActivity.class, 3000));
		GridView grid = (GridView) host.top().findViewById(R.id.gv_album);
		// Clicking the first cell chooses the picture; the next assertion needs the album to
		// return to the release screen afterwards.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(host.runUntilTop(DrivingCarReleaseDynamicsActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("已选图片 1 张"));
		host.type(R.id.et_introduce, "今天去海边");
		pause();
		host.tap("发布");
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarFoundFriendActivity.class, 5000));
		host.run(1500);

		List<JSONObject> mine = server.store().findAll("dynamics", "userid", me.getString("gid"));
		assertEquals(1, mine.size());
		assertEquals("今天去海边", mine.get(0).getString("introduce"));
		// Exactly one files row carries the new dynamic's did, matching the one chosen picture.
		assertEquals(1, server.store().findAll("files", "did", mine.get(0).getString("did")).size());
		// The static selection list is empty after the release, so no picture carries over to the
		// next release.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		assertTrue(host.texts().toString(), host.texts().contains("今天去海边"));
	}

	@Test
	public void theCircleShowsWhomIFollowAndATapGivesAThumbsUp() throws Exception {
		JSONObject me = user("13900230010", "阿云"), friend = user("13900230011", "阿雨");
		JSONObject follow = new JSONObject();
		follow.put("muser", me.get("gid"));
		follow.put("fuser", friend.get("gid"));
		server.store().add("follows", "id", follow);
		JSONObject dynamic = new JSONObject();
		dynamic.put("userid", friend.get("gid"));
		dynamic.put("introduce", "新车到了");
		dynamic.put("addtime", 20260101120000L);
		server.store().add("dynamics", "did", dynamic);

		Host host = circle(me);
		waitFor(host, "新车到了");
		assertTrue(host.texts().toString(), host.texts().contains("阿雨"));
		// The thumbs-up label carries the count: 赞 0 before my tap, 已赞 1 after it.
		host.tap("赞 0");
		waitFor(host, "已赞 1");
		// The thumbUps row under the dynamic's did names me as userid.
		assertEquals(me.getLongValue("gid"), server.store().find("thumbUps", "did", dynamic.get("did")).getLongValue("userid"));
	}

	@Test
	public void theSquareListsSharedFinishedRoadBooksAndOpensOne() throws Exception {
		JSONObject me = user("13900230020", "阿晴"), other = user("13900230021", "阿雪");
		// The other user gets three books: shared and finished, private, and shared but still on
		// the road. Only the first may appear in the square.
		JSONObject book = server.store().add("car_roadBooks", "rbid", roadBook(other, "川藏线十日", 1, 1));
		JSONObject record = new JSONObject();
		record.put("rbid", book.get("rbid"));
		record.put("rname", "第一天: 成都到雅安");
		record.put("addtime", 20260501200000L);
		server.store().add("car_roadBookRecords", "rid", record);
		server.store().add("car_roadBooks", "rbid", roadBook(other, "私藏的小路", 0, 1));
		server.store().add("car_roadBooks", "rbid", roadBook(other, "还在路上", 1, 0));
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "drivingcar").putString("userKey", me.getString("userKey")).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.run(1000);
		host.tap("广场");
		assertTrue(host.runUntilTop(DrivingCarSquareMain.class, 3000));
		waitFor(host, "川藏线十日");

		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("川藏线十日"));
		assertTrue(texts.toString(), !texts.contains("私藏的小路") && !texts.contains("还在路上"));
		// The top activity's decor view is the search root, and the clickable ancestor of the
		// book's name is its list row.
		host.tap(clickable(host.top().getWindow().getDecorView(), "川藏线十日"));
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarSquareDetailsActivity.class, 3000));
		waitFor(host, "第一天: 成都到雅安");
		// The details show the book's record and the introduction every roadBook row carries.
		assertTrue(host.texts().toString(), host.texts().contains("沿途雪山"));

		host.tap("评论");
		// Commenting with an empty field shows the toast and writes nothing.
		assertTrue(host.events.toString(), host.events.contains("(toast) 评论内容不能为空."));
		host.type(R.id.et_content, "风景真好");
		pause();
		host.tap("评论");
		host.run(1500);
		JSONObject comment = server.store().find("roadBookComments", "comment", "风景真好");
		// A comment from the square's details is tied to the record through its rid, and cid holds
		// my gid.
		assertEquals(record.getLongValue("rid"), comment.getLongValue("rid"));
		assertEquals(me.getLongValue("gid"), comment.getLongValue("cid"));
	}

	/**
	 * Builds an unsaved road book row, with shared as isshare and state as rbstate. Every such row
	 * has the same introduction and the same start and end times.
	 */
	private JSONObject roadBook(JSONObject owner, String name, int shared, int state) {
		JSONObject rb = new JSONObject();
		rb.put("userid", owner.get("gid"));
		rb.put("rbname", name);
		rb.put("isshare", shared);
		rb.put("rbstate", state);
		rb.put("introduce", "沿途雪山");
		rb.put("starttime", 20260501080000L);
		rb.put("endtime", 20260510180000L);
		return rb;
	}

	@Test
	public void aChatWithWhomIFollowShowsHisMessageAndSendsMine() throws Exception {
		JSONObject me = user("13900230030", "阿星"), friend = user("13900230031", "阿月");
		JSONObject follow = new JSONObject();
		follow.put("muser", me.get("gid"));
		follow.put("fuser", friend.get("gid"));
		server.store().add("follows", "id", follow);
		JSONObject his = new JSONObject();
		his.put("sendUid", friend.getLongValue("gid"));
		his.put("receiveUid", me.getLongValue("gid"));
		his.put("sendContent", "周末一起去跑山?");
		his.put("sendTime", 20260601100000L);
		his.put("receiveState", 0);
		server.store().add("chatLogs", "crid", his);
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "drivingcar").putString("userKey", me.getString("userKey")).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.run(1000);
		host.tap(clickable(host.top().getWindow().getDecorView(), "我的关注"));
		assertTrue(host.runUntilTop(DrivingCarConcernActivity.class, 3000));
		host.run(1000);
		host.tap("更多");
		host.run(500);
		// the row's option menu is a popup window over the screen
		Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = wmg.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		List<?> windows = (List<?>) views.get(wmg);
		// The last entry in mViews is the newest window, the row's option menu.
		host.tap(clickable((View) windows.get(windows.size() - 1), "发消息"));
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMessageChatActivity.class, 3000));
		waitFor(host, "周末一起去跑山?");
		// Opening the chat sets receiveState of his message to 1.
		assertEquals(1, server.store().find("chatLogs", "crid", his.get("crid")).getIntValue("receiveState"));

		host.type(R.id.chat_bottom_edittext, "好, 早上八点");
		host.tap("发送");
		waitFor(host, "好, 早上八点");
		// My reply is stored with me as sendUid, the friend as receiveUid and the typed text.
		JSONObject mine = server.store().find("chatLogs", "sendUid", me.get("gid"));
		assertEquals(friend.getLongValue("gid"), mine.getLongValue("receiveUid"));
		assertEquals("好, 早上八点", mine.getString("sendContent"));
	}

	/** Runs the app until the screen shows text (the stand-in answers at once, but the machine may be busy). */
	private void waitFor(Host host, String text) {
		// Up to 40 runs of 250 ms, 10 s in all, stopping as soon as the text is shown.
		for (int i = 0; i < 40 && !host.texts().contains(text); i++) {
			host.run(250);
		}
		assertTrue(host.texts().toString(), host.texts().contains(text));
	}

	/** The clickable view around the shown text (a list row's half). */
	private View clickable(View v, String text) {
		// Depth-first from v: the first shown TextView whose text equals text is climbed to its
		// nearest ancestor with an OnClickListener, and null means no match under v.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			View p = v;
			while (!p.hasOnClickListeners()) {
				p = (View) p.getParent();
			}
			return p;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The phone's media store as far as the album reads it: one picture. */
	public static class Album extends ContentProvider {
		/**
		 * Path of the picture file; static so the test can set it before Robolectric creates the
		 * provider.
		 */
		static String picture;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query, whatever its uri, projection, selection or order, returns the same single
		 * row. The other operations return null or 0 and change nothing.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has only the DATA column, which holds the file path the album loads.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picture });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The view one presses around the shown text (a check box or a tab). */
	private View pressable(View v, String text) {
		// Like clickable, but climbs to the nearest ancestor whose isClickable is true, which
		// check boxes and tabs are even without an OnClickListener.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			View p = v;
			while (!p.isClickable()) {
				p = (View) p.getParent();
			}
			return p;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = pressable(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The popup window over the screen (the square's search). */
	private View popup() throws Exception {
		// The last root in mViews, the most recently added window, which is the open popup.
		Object wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = wmg.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		List<?> windows = (List<?>) views.get(wmg);
		return (View) windows.get(windows.size() - 1);
	}

	@Test
	public void theSquaresSearchKeepsTheRoadBooksOfTheChosenTheme() throws Exception {
		JSONObject me = user("13900230040", "阿霜"), other = user("13900230041", "阿露");
		// Two shared, finished books that differ only in their theme value.
		JSONObject lovers = roadBook(other, "两个人的海岸线", 1, 1), hills = roadBook(other, "秦岭登山记", 1, 1);
		lovers.put("theme", 1);
		hills.put("theme", 5);
		server.store().add("car_roadBooks", "rbid", lovers);
		server.store().add("car_roadBooks", "rbid", hills);
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "drivingcar").putString("userKey", me.getString("userKey")).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.tap(host.top().findViewById(R.id.tv_tab_square));
		waitFor(host, "秦岭登山记");
		// the hot and the newest page both list them
		assertEquals(host.texts().toString(), 2, java.util.Collections.frequency(host.texts(), "两个人的海岸线"));

		// rl_title_left opens the search popup; 主题, then 登山, then 确定 are pressed inside it.
		host.tap(host.top().findViewById(R.id.rl_title_left));
		host.tap(pressable(popup(), "主题"));
		host.tap(pressable(popup(), "登山"));
		host.tap(pressable(popup(), "确定"));
		// Waits at most 20 steps until the first book is no longer on both pages.
		for (int i = 0; i < 20 && java.util.Collections.frequency(host.texts(), "两个人的海岸线") > 1; i++) {
			host.run(250);
		}
		// the hot page, where the search was opened, keeps the mountain trip alone
		assertEquals(host.texts().toString(), 1, java.util.Collections.frequency(host.texts(), "两个人的海岸线"));
		// The mountain book is still on both pages, so only the page where the search was opened
		// was filtered.
		assertEquals(host.texts().toString(), 2, java.util.Collections.frequency(host.texts(), "秦岭登山记"));
	}

	/**
	 * Stores a car_userPositions row with the user's gid and coordinates, added with null as the
	 * key name.
	 */
	private void at(JSONObject user, double lat, double lng) {
		JSONObject pos = new JSONObject();
		pos.put("userid", user.getLongValue("gid"));
		pos.put("lat", lat);
		pos.put("lng", lng);
		server.store().add("car_userPositions", null, pos);
	}

	@Test
	public void theEncounterListsTheUsersNearMeWhoLetThemselvesBeFound() throws Exception {
		JSONObject me = user("13900230050", "阿川"), near = user("13900230051", "阿岚"), far = user("13900230052", "阿远"),
				hidden = user("13900230053", "阿隐"), man = user("13900230054", "阿森");
		near.put("sex", 1);
		near.put("age", 26);
		hidden.put("finded", 0);
		// The first position is 0.01 degree of latitude north of the position set below, about
		// 1112 metres, which the list must show as 1112.0米.
		at(near, 39.91, 116.40);
		at(far, 31.23, 121.47);
		// This user is half that distance away, but the test expects it left out of the list along
		// with finded 0.
		at(hidden, 39.905, 116.40);
		man.put("sex", 0);
		at(man, 39.92, 116.40);
		// These properties set the position the app reports for itself; the finally block clears
		// them, so later tests get no fixed position.
		System.setProperty("stub.location.lat", "39.90");
		System.setProperty("stub.location.lng", "116.40");
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
					.putString("comeInSystem", "drivingcar").putString("userKey", me.getString("userKey")).commit();
			Host host = new Host();
			host.launch(1000);
			assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
			host.tap(host.top().findViewById(R.id.tv_tab_encounter));
			host.run(1000);
			host.tap(host.top().findViewById(R.id.iv_meetlist));
			waitFor(host, "阿岚");
			List<String> texts = host.texts();
			assertTrue(texts.toString(), texts.contains("26岁") && texts.contains("1112.0米"));
			assertTrue(texts.toString(), !texts.contains("阿远") && !texts.contains("阿隐") && texts.contains("阿森"));

			// the search menu of the title: women only
			host.tap(host.top().findViewById(R.id.rl_title_left));
			// 只看女生 keeps the sex-1 user, and the sex-0 user is expected to disappear; sex 1 is
			// what the profile's 女 saves.
			host.tap(pressable(popup(), "只看女生"));
			for (int i = 0; i < 20 && host.texts().contains("阿森"); i++) {
				host.run(250);
			}
			assertTrue(host.texts().toString(), host.texts().contains("阿岚") && !host.texts().contains("阿森"));
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
	}

	@Test
	public void anothersSharedRoadBookOnTheRoadIsJoinedCommentedAndReported() {
		JSONObject me = user("13900230070", "阿松"), other = user("13900230071", "阿柏");
		JSONObject book = roadBook(other, "周末去草原", 1, 0);
		book.put("introduce", "坝上草原两日游");
		book.put("endtime", 20991231180000L); // the latest end: first on the list, whatever else the store holds
		server.store().add("car_roadBooks", "rbid", book);
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "drivingcar").putString("userKey", me.getString("userKey")).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.run(1000);
		host.tap("发现");
		assertTrue(host.runUntilTop(DrivingCarFoundActivity.class, 3000));
		host.tap("自驾游");
		assertTrue(host.runUntilTop(DrivingCarFoundDriveActivity.class, 3000));
		waitFor(host, "坝上草原两日游");
		waitFor(host, "阿柏");

		// setting out myself: a name is needed
		host.tap("启程");
		assertTrue(host.runUntilTop(DrivingCarFoundStartActivity.class, 3000));
		host.run(500);
		host.tap("发布");
		// Publishing a trip with no name shows the toast; 取消 goes back without writing any road
		// book for me.
		assertTrue(host.events.toString(), host.events.contains("(toast) 请填写名称."));
		host.tap("取消");
		assertTrue(host.runUntilTop(DrivingCarFoundDriveActivity.class, 3000));
		assertTrue(server.store().findAll("car_roadBooks", "userid", me.get("gid")).isEmpty());

		host.tap(clickable(host.top().getWindow().getDecorView(), "坝上草原两日游"));
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarDriveDetailsActivity.class, 3000));
		waitFor(host, "阿柏");

		// The sign-up label carries the count: 报名 0, then 已报名 1 once my signup row is written.
		host.tap("报名 0");
		waitFor(host, "已报名 1");
		assertEquals(me.getLongValue("gid"), server.store().find("roadBookSignUps", "rbid", book.get("rbid")).getLongValue("userid"));
		host.tap("评论 0");
		host.tap("确定");
		assertTrue(host.events.toString(), host.events.contains("(toast) 评论内容不能为空."));
		// The comment field lives in the dialog, so the latest dialog from ShadowDialog is
		// searched for et_text.
		host.type(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_text), "算我一个");
		host.tap("确定");
		waitFor(host, "评论 1");
		// A comment on the book itself is stored with rid set to the book's rbid and type 1,
		// unlike the square's record comment, whose rid is a record's.
		JSONObject comment = server.store().find("roadBookComments", "rid", book.get("rbid"));
		assertEquals("算我一个", comment.getString("comment"));
		assertEquals(1, comment.getIntValue("type"));

		// the report: who signed up; a head photo opens the chat with the book's owner
		host.tap("路书报告");
		assertTrue(host.runUntilTop(DrivingCarDriveReportActivity.class, 3000));
		android.widget.GridView grid = (android.widget.GridView) host.top().findViewById(R.id.report_listview);
		host.run(500);
		// The report's grid holds one child, for the one signup, mine.
		assertEquals(1, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMessageChatActivity.class, 3000));
	}

	@Test
	public void theEncountersOwnSearchKeepsTheWomenInTheirTwentiesDrivingTheChosenSeries() throws Exception {
		JSONObject me = user("13900230080", "阿湖"), corolla = user("13900230081", "阿溪"), polo = user("13900230082", "阿泉"),
				older = user("13900230083", "阿江");
		// Three women aged 26 at one spot, sharing the same bid and sid. Then the second user gets
		// another bid and sid, and the third another age, so only the first meets all the filters.
		for (JSONObject u : new JSONObject[] { corolla, polo, older }) {
			u.put("sex", 1);
			u.put("age", 26);
			u.put("bid", 35);
			u.put("sid", 1721);
			at(u, 30.60, 114.30);
		}
		polo.put("bid", 24);
		polo.put("sid", 1711);
		older.put("age", 45);
		System.setProperty("stub.location.lat", "30.59");
		System.setProperty("stub.location.lng", "114.30");
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
					.putString("comeInSystem", "drivingcar").putString("userKey", me.getString("userKey")).commit();
			Host host = new Host();
			host.launch(1000);
			assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
			host.tap(host.top().findViewById(R.id.tv_tab_encounter));
			host.run(1000);
			host.tap(host.top().findViewById(R.id.iv_meetlist));
			waitFor(host, "阿泉");
			host.tap(host.top().findViewById(R.id.rl_title_left));
			host.tap(pressable(popup(), "自定义筛选"));
			assertTrue(host.events.toString(), host.runUntilTop(DrivingCarMeetSearchActivity.class, 3000));
			host.run(1000);
			host.tap("女");
			host.tap("20-30岁");
			pick((android.widget.ListView) host.top().findViewById(R.id.brand), "丰田");
			// The run lets the series list fill for the picked brand before a series is picked
			// from it.
			host.run(1000);
			pick((android.widget.ListView) host.top().findViewById(R.id.type), "卡罗拉");
			host.tap("确定");
			assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 3000));
			// Waits at most 20 steps until both users left out by the filters are gone.
			for (int i = 0; i < 20 && (host.texts().contains("阿泉") || host.texts().contains("阿江")); i++) {
				host.run(250);
			}
			List<String> texts = host.texts();
			assertTrue(texts.toString(), texts.contains("阿溪") && !texts.contains("阿泉") && !texts.contains("阿江"));
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
	}

	/** Picks the row of a list that shows text. */
	private void pick(android.widget.ListView list, String text) {
		// A row matches when a pressable view inside it shows text, or when the row itself is a
		// TextView with that text. performItemClick gets the adapter position: the first visible
		// position plus the child index.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (pressable(list.getChildAt(i), text) != null || list.getChildAt(i) instanceof TextView
					&& text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void theClubsOfTheFoundScreenHaveNoneYetAndOpenTheCreationAndTheDetails() {
		JSONObject me = user("13900230060", "阿峰");
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "drivingcar").putString("userKey", me.getString("userKey")).commit();
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(DrivingCarMainActivity.class, 5000));
		host.tap("发现");
		assertTrue(host.runUntilTop(DrivingCarFoundActivity.class, 3000));
		host.tap("俱乐部");
		assertTrue(host.runUntilTop(DrivingCarFoundClubActivity.class, 3000));
		// No club rows exist in the store, so the list shows its empty text.
		assertTrue(host.texts().toString(), host.texts().contains("暂无车友会"));
		host.tap("创建车友会");
		assertTrue(host.runUntilTop(DrivingCarClubCreatActivity.class, 3000));
		host.tap("取消");
		assertTrue(host.runUntilTop(DrivingCarFoundClubActivity.class, 3000));

		// a row of the list opens the club's details: its members (none) and the group dialog
		pick((android.widget.ListView) host.top().findViewById(R.id.club_listview), "暂无车友会");
		assertTrue(host.events.toString(), host.runUntilTop(DrivingCarClubDetailsActivity.class, 3000));
		host.tap("俱乐部成员");
		assertTrue(host.runUntilTop(DrivingCarClubMemberActivity.class, 3000));
		assertTrue(host.texts().toString(), host.texts().contains("暂无成员"));
		host.back();
		assertTrue(host.runUntilTop(DrivingCarClubDetailsActivity.class, 3000));
		host.tap("切换分组");
		android.app.Dialog group = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(group.isShowing());
		// rl_title_left inside the group dialog closes it and leaves the club's details on top.
		host.tap(group.findViewById(R.id.rl_title_left));
		assertTrue(!group.isShowing() && host.top() instanceof DrivingCarClubDetailsActivity);
	}
}
