package ice.lanvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myview.IceCameraActivity;
import stub.server.StandInServer;

/**
 * Road books as the car's map screen opens them: the quick photo, voice and text records of its
 * road-book menu, and the road books' management (edit, records with their photos and voices,
 * trips, preview, summary).
 */
@RunWith(RobolectricTestRunner.class)
public class RoadBooksTest {

	/**
	 * Shared by every test in the class, so each test uses its own phone number and device pid.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.start();
	}

	/** A user with one own car of device pid, logged in as a second start finds him; no road book known yet. */
	private JSONObject logIn(String phone, long pid) {
		// The nickName is 司机 plus the phone's last two digits, so "13900016101" gives "司机01". The
		// car's plate is 京B plus the pid, for example 京B16201.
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
		car.put("carcode", "京B" + pid);
		server.store().add("cars", "cid", car);
		user.put("curCid", car.getLongValue("cid"));
		// Written with commit, which saves synchronously, so the sign-in is in place before the
		// Host launches the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("lanviviaUserInfo", Context.MODE_PRIVATE).edit()
				.putString("comeInSystem", "lanvivia").putString("userKey", user.getString("userKey")).commit();
		// These static fields outlive a single test in the JVM. Clearing the book and its loaded
		// flag leaves the first quick record with no book to reuse, so a new unnamed one is made,
		// as the first test checks.
		LanviVia.setCurRoadBook(null);
		LanviVia.CUR_ROAD_BOOK_LOADED = false;
		return user;
	}

	/** From the app's start to the car's map: the main screen's my-car tile. */
	private Host openCarMap() {
		// Each step waits for the expected activity on top, then runs the Host so the screen's
		// server calls can answer.
		Host host = new Host();
		host.launch(1000);
		assertTrue(host.runUntilTop(MainActivityActivity.class, 5000));
		host.run(1000);
		host.tap(host.top().findViewById(R.id.mtv_my_car));
		assertTrue(host.events.toString(), host.runUntilTop(CarOnMapActivity.class, 3000));
		host.run(1000);
		return host;
	}

	@Test
	public void aQuickTextRecordGoesIntoANewUnnamedRoadBook() {
		JSONObject user = logIn("13900016101", 16201);
		Host host = openCarMap();
		host.tap("路书");
		host.tap("文字");
		assertTrue(host.events.toString(), host.runUntilTop(AddRoadBookRecordActivity.class, 3000));
		host.run(1000);
		// By the time the record screen opens, a new book is expected in the store under the
		// user's gid, with the default name.
		JSONObject rb = server.store().find("car_roadBooks", "userid", user.getString("gid"));
		assertEquals("未命名路书", rb.getString("rbname"));

		host.type(R.id.et_rbr_introduce, "路边的油菜花开了");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加记录成功."));
		List<JSONObject> records = server.store().findAll("car_roadBookRecords", "rbid", rb.get("rbid"));
		assertEquals(1, records.size());
		assertEquals("路边的油菜花开了", records.get(0).getString("introduce"));
		assertEquals(CarOnMapActivity.class, host.top().getClass());

		// the car's state goes into the same book, from what the car's device last reported
		JSONObject t = new JSONObject();
		// A trip row for the car's pid with voltage 12.6, from which the 车况 record is built. The
		// book's second record must then be of type 7, with 12.6V in its text.
		t.put("pid", 16201);
		t.put("btime", "2026-12-15 09:00:00");
		t.put("etime", "2026-12-15 10:00:00");
		t.put("mileage", 42.0);
		t.put("voltage", 12.6);
		server.store().add("car_trips", "trid", t);
		host.tap("路书");
		host.tap("车况");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加成功"));
		records = server.store().findAll("car_roadBookRecords", "rbid", rb.get("rbid"));
		assertEquals(7, records.get(1).getIntValue("type"));
		assertTrue(records.get(1).getString("introduce"), records.get(1).getString("introduce").contains("12.6V"));
	}

	@Test
	public void aTextRecordTakesAPictureChosenFromTheAlbum() throws Exception {
		JSONObject user = logIn("13900016107", 16207);
		Host host = openCarMap();
		host.tap("路书");
		host.tap("文字");
		assertTrue(host.runUntilTop(AddRoadBookRecordActivity.class, 3000));
		host.run(500);
		// the phone's album holds one picture
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Album.picture = file.getPath();
		org.robolectric.Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

		android.widget.GridView grid = (android.widget.GridView) host.top().findViewById(R.id.noScrollgridview);
		// With no photo yet, position 0 of the grid is the add tile. The click passes a position
		// and no view.
		grid.performItemClick(null, 0, 0); // the add tile
		// The add tile opens a popup window, read back from Robolectric's shadow of the
		// application.
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		assertTrue(host.runUntilTop(ice.lanvivia.drivingcar.DynamicAlbumActivity.class, 2000));
		host.run(500);
		android.widget.GridView album = (android.widget.GridView) host.top().findViewById(R.id.gv_album);
		album.performItemClick(album.getChildAt(0), 0, 0);
		assertTrue(host.runUntilTop(AddRoadBookRecordActivity.class, 2000));
		host.run(500);
		// After the album returns, the grid holds the chosen picture plus the add tile, hence 2.
		assertEquals(2, grid.getAdapter().getCount());

		host.type(R.id.et_rbr_introduce, "湖边日落");
		host.tap("确定");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加成功."));
		JSONObject rb = server.store().find("car_roadBooks", "userid", user.getString("gid"));
		JSONObject record = server.store().find("car_roadBookRecords", "rbid", rb.get("rbid"));
		assertEquals("湖边日落", record.getString("introduce"));
		// The record's picture is stored as a file of kind rbr under the record's rid.
		assertEquals("rbr", server.store().find("files", "rid", record.get("rid")).getString("kind"));
	}

	@Test
	public void aQuickPhotoIsTakenByTheCameraAndSentAfterTheCountdown() {
		JSONObject user = logIn("13900016102", 16202);
		Host host = openCarMap();
		host.tap("路书");
		host.tap("拍照");
		assertTrue(host.events.toString(), host.runUntilTop(IceCameraActivity.class, 3000));
		// The Host's event log must show the camera screen asking for ACTION_IMAGE_CAPTURE.
		assertTrue(host.events.toString(), host.events.toString().contains(MediaStore.ACTION_IMAGE_CAPTURE));

		// the phone's camera app answers with its picture
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		// The picture comes back in the data extra, which is where an image-capture result carries
		// its bitmap.
		shadowOf(host.top()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
				new Intent().putExtra("data", picture));
		assertTrue(host.runUntilTop(AddRoadBookRecordActivity.class, 2000));
		host.run(1000);
		assertTrue(host.texts().toString(), host.texts().toString().contains("秒后自动提交"));
		// The record screen counts down before sending on its own, and 5 s of Host time lets it
		// send with no tap.
		host.run(5000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 添加成功."));

		JSONObject rb = server.store().find("car_roadBooks", "userid", user.getString("gid"));
		JSONObject record = server.store().find("car_roadBookRecords", "rbid", rb.get("rbid"));
		JSONObject image = server.store().find("files", "rid", record.get("rid"));
		assertEquals("rbr", image.getString("kind"));
	}

	@Test
	public void aQuickVoiceRecordKeepsItsRecording() throws Exception {
		JSONObject user = logIn("13900016103", 16203);
		Host host = openCarMap();
		host.tap("路书");
		host.tap("语音");
		assertTrue(host.events.toString(), host.runUntilTop(AddRoadBookRecordActivity.class, 3000));
		host.run(500);
		// The recorder opens as a dialog. Pressing btn_hold starts a recording and lifting it ends
		// one.
		Dialog recorder = ShadowDialog.getLatestDialog();
		View hold = recorder.findViewById(R.id.btn_hold);
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		host.run(2000);
		// the microphone's part: the recording lands in the recorder's file
		java.lang.reflect.Field f = recorder.getClass().getDeclaredField("tempVioceFilePath");
		// The bytes go to the path held in the recorder's private field tempVioceFilePath. They
		// are written after the press and before the release, so the file exists when recording
		// stops.
		f.setAccessible(true);
		File voice = new File((String) f.get(recorder));
		voice.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(voice);
		out.write("#!AMR\n voice".getBytes());
		out.close();
		// The release comes 2000 ms after the press, so voiceTime is expected above 0. The 7 s
		// that follow let the record be sent and the screen return to the car's map.
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
		host.run(7000);
		assertEquals(CarOnMapActivity.class, host.top().getClass());

		JSONObject rb = server.store().find("car_roadBooks", "userid", user.getString("gid"));
		JSONObject record = server.store().find("car_roadBookRecords", "rbid", rb.get("rbid"));
		assertEquals(8, record.getIntValue("type"));
		assertTrue(record.getLongValue("voiceTime") > 0);
		JSONObject file = server.store().find("files", "rid", record.get("rid"));
		assertEquals("voice", file.getString("kind"));
	}

	/** A road book of the user's car pid that started startTime (yyyyMMddHHmmss), on the road (state 0) or done. */
	private JSONObject book(JSONObject user, long pid, String name, String startTime, int state) {
		// startTime goes through Long.parseLong, so it must be all digits or a
		// NumberFormatException is thrown.
		JSONObject rb = new JSONObject();
		rb.put("userid", user.getLongValue("gid"));
		rb.put("rbname", name);
		rb.put("pid", pid);
		rb.put("cid", user.getLongValue("curCid"));
		rb.put("isshare", 2);
		rb.put("starttime", Long.parseLong(startTime));
		rb.put("rbstate", state);
		return server.store().add("car_roadBooks", "rbid", rb);
	}

	/** From the car's map, the road-book menu's 管理, a tap on the book of that name. */
	private Host openBook(String name) {
		// Taps the first row whose label starts with name. If no row matches, nothing is tapped
		// and the wait for UpdateRoadBookActivity fails.
		Host host = openCarMap();
		host.tap("路书");
		host.tap("管理");
		assertTrue(host.runUntilTop(RoadBookManActivity.class, 3000));
		host.run(1000);
		android.widget.ListView list = (android.widget.ListView) host.top().findViewById(R.id.lv_roadbook);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (host.label(list.getChildAt(i)).startsWith(name)) {
				host.tap(list.getChildAt(i));
				break;
			}
		}
		assertTrue(host.events.toString(), host.runUntilTop(UpdateRoadBookActivity.class, 3000));
		host.run(1000);
		return host;
	}

	@Test
	public void aRoadBookIsRenamedAndFinished() {
		JSONObject user = logIn("13900016104", 16204);
		JSONObject rb = book(user, 16204, "草原之行", "20261201080000", 0);
		// Put on the stored row after adding it. The book screen is expected to show this digit
		// form as a formatted date and hour:minute.
		rb.put("endtime", 20261203180000L);
		Host host = openBook("草原之行");
		assertTrue(host.texts().toString(), host.texts().contains("2026年12月03日 18:00"));
		host.type(R.id.et_rb_name, "草原之行(完)");
		// Finishing is expected to save the new name, set rbstate to 1 and go back to the list.
		host.tap("完成路书");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 修改成功."));
		assertEquals(RoadBookManActivity.class, host.top().getClass());
		assertEquals("草原之行(完)", rb.getString("rbname"));
		assertEquals(1, rb.getIntValue("rbstate"));
	}

	/** A record of road book rb, added at addtime. */
	private JSONObject record(JSONObject rb, int type, String name, String introduce, long addtime) {
		JSONObject r = new JSONObject();
		r.put("rbid", rb.getLongValue("rbid"));
		r.put("type", type);
		r.put("rname", name);
		r.put("introduce", introduce);
		r.put("addtime", addtime);
		return server.store().add("car_roadBookRecords", "rid", r);
	}

	/** The row of the records list that starts with name. */
	private View row(android.widget.ListView list, Host host, String name) {
		// Only rows currently laid out in the list are searched. A missing name fails with the
		// screen's texts in the message.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (host.label(list.getChildAt(i)).startsWith(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no record " + name + " on " + host.texts());
	}

	@Test
	public void aRecordIsEditedWithAPhotoTakenOutAVoicePlayedAndAnotherDeleted() throws Exception {
		JSONObject user = logIn("13900016105", 16205);
		JSONObject rb = book(user, 16205, "江南水乡", "20261205080000", 0);
		JSONObject hotel = record(rb, 2, "西塘客栈", "临河的房间", 20261205200000L);
		JSONObject lunch = record(rb, 3, "乌镇饭庄", "红烧羊肉", 20261205120000L);
		JSONObject song = record(rb, 8, "船上的歌", "", 20261205210000L);
		song.put("voiceTime", 3000);
		java.util.Map<String, String> of = new java.util.HashMap<String, String>();
		// Each file's map carries the hotel record's rid, which the later count of files by rid
		// relies on.
		of.put("rid", hotel.getString("rid"));
		of.put("type", "2");
		for (int color : new int[] { Color.BLUE, Color.YELLOW }) {
			Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			photo.eraseColor(color);
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, png);
			server.store().putFile("rbr", of, png.toByteArray());
		}
		java.util.Map<String, String> ofSong = new java.util.HashMap<String, String>();
		ofSong.put("rid", song.getString("rid"));
		// Kept so the copy the app downloads can be compared byte for byte.
		byte[] voice = "#!AMR\n song".getBytes();
		server.store().putFile("voice", ofSong, voice);

		// External storage is marked mounted before the screens open.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone's storage
		Host host = openBook("江南水乡");
		// The link text carries the record count, 3 here because three records are seeded.
		host.tap("共3条记录.点击查看详情>");
		assertTrue(host.runUntilTop(RoadBookRecordsActivity.class, 3000));
		host.run(1000);
		android.widget.ListView list = (android.widget.ListView) host.top().findViewById(R.id.lv_roadbook);

		host.tap(row(list, host, "西塘客栈")); // the hotel: its photos come back from the server
		assertTrue(host.runUntilTop(AddRoadBookRecordActivity.class, 3000));
		host.run(1500);
		android.widget.GridView grid = (android.widget.GridView) host.top().findViewById(R.id.noScrollgridview);
		assertEquals(3, grid.getAdapter().getCount()); // the two photos and the add tile
		// Position 0 is the first photo, so the gallery opens at 1 of 2. Deleting it leaves one
		// photo and the add tile.
		grid.performItemClick(null, 0, 0);
		assertTrue(host.runUntilTop(ice.lanvivia.drivingcar.GalleryActivity.class, 2000));
		assertTrue(host.texts().toString(), host.texts().contains("1/2"));
		host.tap("删除");
		assertTrue(host.runUntilTop(AddRoadBookRecordActivity.class, 2000));
		assertEquals(2, grid.getAdapter().getCount());
		host.type(R.id.et_rbr_introduce, "临河的房间,推开窗就是水");
		host.tap("确定修改");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 修改记录成功."));
		assertEquals("临河的房间,推开窗就是水", hotel.getString("introduce"));
		// After saving, only one file remains in the store for the hotel record.
		assertEquals(1, server.store().findAll("files", "rid", hotel.get("rid")).size());

		// the voice note: its recording comes from the server and plays on the phone's player
		assertTrue(host.runUntilTop(RoadBookRecordsActivity.class, 2000));
		list = (android.widget.ListView) host.top().findViewById(R.id.lv_roadbook);
		host.tap(row(list, host, "船上的歌"));
		assertTrue(host.runUntilTop(AddRoadBookRecordActivity.class, 3000));
		host.run(1500);
		// The recording is expected downloaded, unchanged, to the path VoiceUtils gives for the
		// song's rid.
		String path = ice.lanvivia.myutil.VoiceUtils.instance().getVoiceFilePath(song.getLongValue("rid"));
		assertTrue(java.util.Arrays.equals(voice, java.nio.file.Files.readAllBytes(new File(path).toPath())));
		// Robolectric's MediaPlayer needs media info for every data source. This gives each source
		// 3000 ms of length and no preparation delay, so playback can reach STARTED at once.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
		host.tap(host.top().findViewById(R.id.rl_voice));
		Dialog player = ShadowDialog.getLatestDialog();
		// The voice view's tag carries the downloaded path, so the player dialog plays that file.
		assertEquals(path, ((ice.lanvivia.mydialog.vo.VoiceVo) host.top().findViewById(R.id.rl_voice).getTag()).getPath());
		host.tap("播放");
		// The dialog's private mMediaplayer is read through reflection so its shadow's state can
		// be checked.
		java.lang.reflect.Field f = player.getClass().getDeclaredField("mMediaplayer");
		f.setAccessible(true);
		assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, shadowOf((android.media.MediaPlayer) f.get(player)).getState());
		host.tap("关闭");
		host.back();

		assertTrue(host.runUntilTop(RoadBookRecordsActivity.class, 2000));
		list = (android.widget.ListView) host.top().findViewById(R.id.lv_roadbook);
		// Only the lunch row's checkbox area is tapped. The checked records are then deleted after
		// confirmation, which removes the row from the store and leaves the book screen counting
		// 2.
		host.tap(row(list, host, "乌镇饭庄").findViewById(R.id.rl_cb));
		host.tap("删除选中记录");
		host.tap("确定");
		host.run(1000);
		assertEquals(null, server.store().find("car_roadBookRecords", "rid", lunch.get("rid")));
		host.back();
		assertTrue(host.runUntilTop(UpdateRoadBookActivity.class, 2000));
		assertTrue(host.texts().toString(), host.texts().contains("共2条记录.点击查看详情>"));
	}

	/** A trip of car pid yesterday from hh:00 to hh:40, with two GPS points. */
	private JSONObject trip(long pid, int hh, double mileage) {
		// LocalDate.toString gives yyyy-MM-dd, so hh 8 yields a begin of "<day> 08:00:00" and an
		// end of "<day> 08:40:00".
		String day = java.time.LocalDate.now().minusDays(1).toString();
		String b = String.format("%s %02d:00:00", day, hh), e = String.format("%s %02d:40:00", day, hh);
		JSONObject t = new JSONObject();
		t.put("pid", pid);
		t.put("btime", b);
		t.put("etime", e);
		t.put("mileage", mileage);
		t.put("tripOil", 2000);
		t.put("blat", 30.2);
		t.put("blng", 120.1);
		t.put("elat", 30.3);
		t.put("elng", 120.2);
		server.store().add("car_trips", "trid", t);
		for (String time : new String[] { b, e }) {
			JSONObject g = new JSONObject();
			g.put("pid", pid);
			g.put("time", time);
			// Both points sit at latitude 30.2 + hh/100, which is 30.28 for hh 8 and 30.37 for hh
			// 17, so the two trips' tracks differ.
			g.put("lat", 30.2 + hh / 100.0);
			g.put("lng", 120.1);
			g.put("stars", 8);
			server.store().add("car_gps", null, g);
		}
		return t;
	}

	@Test
	public void aTripOfTheBooksDaysIsChosenAndTheBookSummed() {
		JSONObject user = logIn("13900016106", 16206);
		// The book starts at midnight of yesterday (yyyyMMdd followed by 000000), so both of
		// yesterday's trips fall within its days.
		String yesterday = java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd"));
		JSONObject rb = book(user, 16206, "西湖一日", yesterday + "000000", 0);
		JSONObject state = new JSONObject();
		state.put("pid", 16206);
		state.put("price", 7.5); // the oil price where the car is
		server.store().add("carStates", null, state);
		JSONObject morning = trip(16206, 8, 25.0);
		trip(16206, 17, 30.0);
		Host host = openBook("西湖一日");
		host.tap("点击查看.");
		assertTrue(host.runUntilTop(RoadBookTripsActivity.class, 3000));
		host.run(1000);
		android.widget.ListView list = (android.widget.ListView) host.top().findViewById(R.id.trip_list);
		// Both trips are listed, and confirming with none ticked gives the prompt toast.
		assertEquals(2, list.getAdapter().getCount());
		host.tap("确定修改");
		assertTrue(host.events.toString(), host.events.contains("(toast) 请选择至少一个行程."));

		// Ticks the first row, which must be the morning trip, then opens it on the map and comes
		// back. Saving then writes the book's trips as a comma-ended list starting with the
		// morning trid.
		host.tap(list.getChildAt(0).findViewById(R.id.cb_all));
		host.tap(list.getChildAt(0));
		assertTrue(host.runUntilTop(RoadBookTripOnMapActivity.class, 3000));
		host.run(1000);
		host.back();
		assertTrue(host.runUntilTop(RoadBookTripsActivity.class, 2000));
		host.tap("确定修改");
		host.run(1000);
		assertTrue(host.events.toString(), host.events.contains("(toast) 修改成功."));
		assertTrue(rb.getString("trips"), rb.getString("trips").startsWith(morning.getString("trid") + ","));

		assertTrue(host.runUntilTop(UpdateRoadBookActivity.class, 2000));
		host.tap("预览");
		assertTrue(host.events.toString(), host.runUntilTop(RoadBookPreviewActivity.class, 3000));
		host.run(2000);
		host.tap("路书总结");
		assertTrue(host.events.toString(), host.runUntilTop(RoadBookSumActivity.class, 3000));
		host.run(1000);
		// The summary counts only the chosen trip: one trip of 25km, from the morning trip's
		// mileage of 25.0.
		assertTrue(host.texts().toString(), host.texts().contains("共1个行程"));
		assertTrue(host.texts().toString(), host.texts().contains("25km"));
	}

	/** The phone's media store as far as the album reads it: one picture. */
	public static class Album extends android.content.ContentProvider {
		static String picture;

		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picture });
			return c;
		}

		public String getType(android.net.Uri uri) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
