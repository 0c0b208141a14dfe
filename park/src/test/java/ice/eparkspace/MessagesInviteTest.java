/*
 * Robolectric tests that drive the app from its launcher activity through a Host, against a server
 * started once for the class, and check the outcome in the server's store and in the app's static
 * EPS fields. Each test first resets those statics and MessageService as a new process would, and
 * gets a fresh Host. It then seeds users, messages or versions through register, message and
 * newVersion, calls toMain to reach the main screen as the last registered user, and taps by
 * visible labels. Contacts is a content provider registered under the contacts authority that
 * answers the inviter test's queries.
 */
package ice.eparkspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import ice.eparkspace.app.EPS;
import ice.eparkspace.app.service.MessageService;
import ice.eparkspace.vo.MessageVo;
import stub.server.StandInServer;

/**
 * Messages (051, 052, app.service.MessageService and its notification), invite friends (061, SMS),
 * entering my inviter (010, the contacts picker) and "more" with the update check (008), each from
 * the app's start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesInviteTest {

	/**
	 * One day in milliseconds. The long factor makes register's days * DAY a long product, so 30
	 * days gives 2,592,000,000 without passing the int limit.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Shared by every test in the class, so the store keeps data between tests. Each test
	 * therefore uses its own phone numbers, and added versions are removed in finally blocks.
	 */
	private static StandInServer server;
	private Host host;

	@BeforeClass
	public static void server() throws Exception {
		server = TestServer.start();
		// Set once, before any app of the class starts.
		System.setProperty("stub.location.lat", "39.915");
		System.setProperty("stub.location.lng", "116.404");
	}

	/**
	 * Static fields outlive a test in the same JVM, so each one the app relies on is cleared here
	 * before anything launches.
	 */
	@Before
	public void newProcess() {
		EPS.user = null;
		EPS.desKey = null;
		EPS.curLocation = null;
		EPS.queryUsering = false;
		EPS.userUpdate = false;
		EPS.curAppVersion = null;
		MessageService.clear();
		// A new Host starts with an empty activity stack, no events and a toast count of zero.
		host = new Host();
	}

	@Test
	public void newMessagesAreNotifiedAndReadThenListed() {
		// 8 days is past the 7-day window of the inviter prompt, so no prompt blocks the main
		// screen.
		JSONObject me = register("13800001201", 8);
		// Two unread messages (mstate 0) and one read one. Only the unread pair is expected in
		// EPS.newMsgList and on the new-message screen.
		long mid1 = message(me, "20261201100000", 0, -13, "车位出租收入10元");
		long mid2 = message(me, "20261202100000", 0, -15, "积分增加20");
		message(me, "20261130100000", 1, -14, "停车支出8元");
		toMain();
		assertTrue(host.runUntil(() -> notification() != null));
		assertEquals(2, EPS.newMsgList.size());

		// the user taps the notification
		host.start(shadowOf(notification().contentIntent).getSavedIntent());
		assertTrue(host.runUntilTop(NewMessageActivity.class));
		assertNull(notification());
		assertTrue(host.texts().contains("积分增加20"));
		// A row's label is its TextViews' texts joined by spaces: type, the time as HH:mm, then
		// the content. For example, "...100000" yields "10:00".
		host.tap("积分变化 " + hm("20261202100000") + " 积分增加20");
		// The read mark reaches the server asynchronously, so the test polls the store record
		// until mstate becomes 1.
		assertTrue(host.runUntil(() -> server.store().find("park_messages", "mid", mid2).getIntValue("mstate") == 1));
		// Gives the list time to drop the read row before its texts are checked.
		host.run(300);
		assertFalse(host.texts().contains("积分增加20"));
		host.tap("收入 " + hm("20261201100000") + " 车位出租收入10元");
		// the last one read closes the screen
		assertTrue(host.runUntilTop(MainActivity.class));
		assertEquals(1, server.store().find("park_messages", "mid", mid1).getIntValue("mstate"));
		assertTrue(EPS.newMsgList.isEmpty());

		host.tap("菜单");
		host.run(500);
		host.tap("我的消息");
		assertTrue(host.runUntilTop(MyMessageActivity.class));
		// The message seeded as already read must also show on the full list.
		assertTrue(host.runUntil(() -> host.texts().contains("停车支出8元")));
		assertTrue(host.texts().contains("车位出租收入10元"));
	}

	@Test
	public void myMessagesArePagedByTimeFilteredAndMarkedRead() throws Exception {
		JSONObject me = register("13800001202", 8);
		for (int i = 1; i <= 16; i++) {
			// %02d pads the counter, so i = 3 yields 03 in the day position. Only i = 1 is unread,
			// and it is the oldest.
			message(me, String.format("202612%02d120000", i), i == 1 ? 0 : 1, -11, "消息" + i);
		}
		toMain();
		host.tap("菜单");
		host.run(500);
		host.tap("我的消息");
		assertTrue(host.runUntilTop(MyMessageActivity.class));
		final ListView lv = (ListView) host.top().findViewById(R.id.lv_msg);
		assertTrue(host.runUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 16)); // 15 and the footer
		// the user scrolls to the footer: the next page, older than the 15th
		AbsListView.OnScrollListener scroll = scrollListener(lv);
		// First visible 1 plus 15 visible items reaches the total of 16, so the footer is in view.
		// The idle state that follows triggers the next page.
		scroll.onScroll(lv, 1, 15, 16);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 17 = 16 messages plus the footer. Index 15 is the oldest, so the list runs newest first.
		assertTrue(host.runUntil(() -> lv.getAdapter().getCount() == 17));
		assertEquals("消息1", ((MessageVo) lv.getAdapter().getItem(15)).getMcontent());

		host.tap("未读");
		assertTrue(host.runUntil(() -> lv.getAdapter().getCount() == 1 && host.texts().contains("消息1")));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.v_readed).getVisibility());
		// The row is found through its tag, which holds the item's MessageVo. findViewWithTag
		// compares tags with equals.
		host.tap(host.top().getWindow().getDecorView().findViewWithTag(lv.getAdapter().getItem(0)));
		assertTrue(host.runUntil(() -> server.store().find("park_messages", "mcontent", "消息1").getIntValue("mstate") == 1));
		host.run(300);
		// A freshly built row reflects the new state, with v_readed now GONE.
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.v_readed).getVisibility());

		host.tap("已读");
		// After the mark, all 16 messages are read, giving a first page of 15 plus the footer.
		assertTrue(host.runUntil(() -> lv.getAdapter().getCount() == 16));
	}

	@Test
	public void inviteFriendsBySmsAndSeeWhomIInvited() {
		JSONObject friend = register("13800001204", 8);
		JSONObject friendsFriend = register("13800001205", 8);
		// Registered last, so toMain logs in as this user.
		JSONObject me = register("13800001203", 8);
		// Sets up a chain: me invited friend, and friend invited friendsFriend.
		friend.put("invite", me.getLongValue("userid"));
		friendsFriend.put("invite", friend.getLongValue("userid"));
		toMain();
		openMenuAndScroll();
		host.tap("邀请好友");
		assertTrue(host.runUntilTop(InviteFriendsActivity.class));
		host.tap("短信邀请");
		// Cleared so the SMS intent is the first event recorded.
		host.events.clear();
		host.tap("发送短信给好友");
		// SENDTO resolves to no app activity, so Host only notes it as going outside the app.
		assertTrue(host.events.toString(), host.events.get(0).contains("act=android.intent.action.SENDTO dat=smsto:"));
		// These taps only prove the targets exist, because tap throws AssertionError when no label
		// matches.
		host.tap("分享邀请");
		host.tap("微信好友");
		host.tap("QQ好友");

		host.tap("我邀请的");
		assertTrue(host.runUntil(() -> host.texts().contains("13800001205")));
		assertTrue(host.texts().contains("13800001204"));
		// The list holds both levels of invitees but never the user who invited them.
		assertFalse(host.texts().contains("13800001203"));
	}

	@Test
	public void aNewUserEntersTheInviterFromTheContacts() {
		// The inviter is 30 days old. A 0-day account without an inviter gets the prompt after the
		// main screen opens.
		JSONObject inviter = register("13800001206", 30);
		JSONObject me = register("13800001207", 0);
		// Registered under the contacts authority, so the app's contact queries reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		toMain();
		// the prompt after 003 for an account under 7 days without an inviter
		host.tap("确定查看");
		assertTrue(host.runUntilTop(InviteActivity.class));
		Activity invite = host.top();
		host.tap("通讯录");
		// PICK leaves the app, so Host never delivers its result; the test hands the result in
		// itself with contact 7's URI.
		assertTrue(host.events.toString(), host.events.get(host.events.size() - 1).contains("act=android.intent.action.PICK"));
		Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// the contact has two numbers: the user picks the second
		assertTrue(host.runUntilTop(InviteTelsActivity.class));
		Activity tels = host.top();
		// Built to match the app's start of InviteTelsActivity from invite, so receiveResult can
		// pair the result with its request.
		Intent toTels = new Intent(invite, InviteTelsActivity.class);
		host.tap("13800001206");
		shadowOf(invite).receiveResult(toTels, shadowOf(tels).getResultCode(), shadowOf(tels).getResultIntent());
		assertTrue(host.runUntilTop(InviteActivity.class));
		// The field shows the picked number followed by the contact's name in parentheses.
		assertEquals("13800001206(李四)", ((android.widget.TextView) invite.findViewById(R.id.et_invite_tel)).getText().toString());
		host.tap("提交");
		assertTrue(host.runUntil(() -> "操作成功.".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(host.runUntilTop(MainActivity.class));
		assertEquals(inviter.getLongValue("userid"), me.getLongValue("invite"));
		// Submitting credits the inviter's record with 20 integral.
		assertEquals(20, inviter.getIntValue("integral"));
		// the profile is asked for again: no prompt any more
		assertTrue(host.runUntil(() -> EPS.user.getInvite() == inviter.getLongValue("userid")));
	}

	@Test
	public void theInviterPhoneIsChecked() {
		register("13800001208", 30);
		register("13800001209", 0);
		toMain();
		host.tap("确定查看");
		assertTrue(host.runUntilTop(InviteActivity.class));
		View tel = host.top().findViewById(R.id.et_invite_tel);
		// Submitted with the field still empty.
		host.tap("提交");
		assertEquals("请输入邀请人电话号码.", ShadowToast.getTextOfLatestToast());
		// The order matters: the user's own number, then an unknown one, then a valid one that
		// finishes the screen.
		enter(tel, "13800001209", "请不要输入本人的电话.");
		enter(tel, "13899999999", "输入的电话不存在.");
		enter(tel, "13800001208", "操作成功.");
		assertTrue(host.runUntilTop(MainActivity.class));
		// Opened again directly to check that a second submission is refused.
		host.start(new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class));
		enter(host.top().findViewById(R.id.et_invite_tel), "13800001208", "该用户已提交过邀请资料.");
	}

	@Test
	public void moreChecksForUpdates() {
		register("13800001210", 8);
		toMain();
		openMenuAndScroll();
		host.tap("更多");
		assertTrue(host.runUntilTop(MoreActivity.class));
		assertTrue(host.texts().contains("1.0"));
		host.tap("检查更新");
		assertTrue(host.runUntil(() -> "当前版本已是最新版本.".equals(ShadowToast.getTextOfLatestToast())));

		// Version 2 in the store makes the update check find something newer. The finally block
		// removes it so later tests sharing the server see only the current version.
		JSONObject v2 = newVersion();
		try {
			host.tap("检查更新");
			assertTrue(host.runUntil(() -> host.texts().contains("发现新版本确定更新？")));
			host.events.clear();
			host.tap("确定");
			// the browser opens the server's update URL
			assertTrue(host.events.toString(), host.events.get(0).contains("act=android.intent.action.VIEW dat=http://a.app.qq.com/"));
			assertEquals(v2.getString("url"), EPS.ServerAppVersion.getUrl());
		} finally {
			server.store().remove("park_versions", "versionCode", 2);
		}

		// the sibling car app isn't on this phone: its store page
		host.tap("车秘密");
		assertTrue(host.texts().contains("您尚未安装车秘密,现在就下载?"));
		host.events.clear();
		host.tap("下载");
		assertTrue(host.events.toString(), host.events.get(0).contains("act=android.intent.action.VIEW dat=http://a.app.qq.com/"));
	}

	@Test
	public void aNewerVersionAtTheStartLeadsToMore() {
		JSONObject v2 = newVersion();
		try {
			// No toMain here: the version prompt appears at start, before any login.
			host.launch(500);
			assertTrue(host.runUntil(() -> host.texts().contains("发现新版本,确定跳转至版本更新界面？")));
			host.tap("确定");
			assertTrue(host.runUntilTop(MoreActivity.class));
			assertEquals(2, EPS.ServerAppVersion.getVersionCode());
			assertEquals(v2.getString("url"), EPS.ServerAppVersion.getUrl());
		} finally {
			server.store().remove("park_versions", "versionCode", 2);
		}
	}

	// ---- helpers

	/** A user of that phone (logged in once through LoginActivity), registered days ago. */
	private JSONObject register(String phone, int days) {
		EPS.getDesKey();
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		host.type(host.top().findViewById(R.id.user_tel), phone);
		host.tap("获取验证码");
		// The code the app requested is read straight from the store and typed in.
		host.runUntil(() -> server.store().smsCode(phone) != null);
		host.type(host.top().findViewById(R.id.user_code), server.store().smsCode(phone));
		host.tap("登录");
		assertTrue(host.runUntil(() -> host.top() == null));
		JSONObject user = server.store().find("park_users", "mobilePhone", phone);
		// Backdates the account. For example, 8 days subtracts 691,200,000 ms.
		user.put("created", System.currentTimeMillis() - days * DAY);
		return user;
	}

	/** The app started as a user starts it, logged in as the last registered user. */
	private void toMain() {
		// a new process: no user and no key yet, so LoadActivity's own key (and with it the version check) is waited for
		EPS.user = null;
		EPS.desKey = null;
		// The app must fetch its own key at start, and the rest of the startup waits on it.
		host.launch(500);
		assertTrue(host.runUntil(() -> EPS.hasKey()));
		host.run(200);
		// Two left swipes reach the guide page whose button opens the main screen.
		host.swipe(true);
		host.swipe(true);
		host.tap("立即体验");
		assertTrue(host.runUntilTop(MainActivity.class));
		// Waits for the profile to arrive, because the main screen can open before it does.
		assertTrue(host.runUntil(() -> EPS.user != null && EPS.user.getMobilePhone() != null));
		host.run(300);
	}

	/** Opens Main's menu and scrolls it to its end, as the user does to reach its last entries. */
	private void openMenuAndScroll() {
		host.tap("菜单");
		host.run(500);
		// Host collects only views with a visible area, so the last menu entries become tappable
		// only after scrolling far past them.
		host.top().findViewById(R.id.menu_user).scrollBy(0, 2000);
		host.run(100);
	}

	/** A message the company sends the user. */
	private long message(JSONObject user, String mtime, int mstate, int mtype, String content) {
		JSONObject m = new JSONObject();
		m.put("userid", user.getLongValue("userid"));
		m.put("mtype", mtype);
		m.put("mcontent", content);
		m.put("mtime", mtime);
		m.put("mstate", mstate);
		// The store assigns the record's mid field and returns the record, so its id can be looked
		// up later.
		return server.store().add("park_messages", "mid", m).getLongValue("mid");
	}

	private JSONObject newVersion() {
		JSONObject v2 = new JSONObject();
		v2.put("versionCode", 2);
		v2.put("versionName", "2.0");
		v2.put("url", "http://a.app.qq.com/o/simple.jsp?pkgname=ice.eparkspace&v=2");
		server.store().add("park_versions", null, v2);
		return v2;
	}

	private void enter(View tel, String phone, String toast) {
		host.type(tel, phone);
		host.tap("提交");
		assertTrue(toast, host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	private Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The app's message notification uses id 0, and null means none is showing.
		return shadowOf(nm).getNotification(0);
	}

	private static String hm(String time) {
		try {
			// Parsing and formatting both use the default time zone, so the hour and minute come
			// out unchanged.
			return new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
		} catch (java.text.ParseException e) {
			throw new AssertionError(e);
		}
	}

	private static AbsListView.OnScrollListener scrollListener(ListView lv) throws Exception {
		// AbsListView keeps the app's scroll listener in this private field, and there is no
		// public getter for it.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		return (AbsListView.OnScrollListener) f.get(lv);
	}

	/** The phone's contacts (the host's provider): contact 7, 李四, with two numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A contact URI returns one row whose id is the URI's last segment. Any other URI is
			// treated as a phone query.
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME });
				c.addRow(new Object[] { uri.getLastPathSegment(), "李四" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// An exact match on the selection text. Selection args are ignored, so a "?" form
			// matches nothing and returns an empty cursor.
			if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
				c.addRow(new Object[] { "13812345678" });
				c.addRow(new Object[] { "13800001206" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
