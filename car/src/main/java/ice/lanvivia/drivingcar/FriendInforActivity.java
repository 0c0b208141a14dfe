/*
 * Shows another user's profile for a friend request and lets the viewer answer it. onCreate builds
 * a handler, then asks DrivingCarService for the profile using the id from the "gyroAlarmid"
 * extra. The handler fills the views, fetches the head photo when no local copy exists, and reacts
 * to the audit reply. The two buttons send the audit with choice 1 or 2, and the info row opens
 * the full profile. All three listeners read the user record that the profile reply stores in vo,
 * so that reply must arrive first.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.adapter.DrivingCarMyInforAdapter;
import ice.lanvivia.drivingcar.adapter.HorizontalListViewAdapter;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.util.HorizontalListView;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.util.Map;

public class FriendInforActivity extends IceBaseActivity {
	private RelativeLayout personal;// 显示个人信息
	private LinearLayout square;// 广场
	private LinearLayout message;// 消息
	private LinearLayout found;// 发现
	private LinearLayout encounter;// 相遇
	private HorizontalListView myIcon;
	private ListView myInfList;
	private TextView tv_name;
	private TextView tv_age;
	private TextView tv_brief;
	private ImageView iv_gender;
	private ImageView iv_kana;
	private RoundImageView myInforIcon;
	DrivingCarMyInforAdapter drivingCarMyInforAdapter;
	private LayoutInflater inflater;
	private LinearLayout llInfor;
	private HorizontalListViewAdapter hlva;
	private ImageUtils imageUtil = ImageUtils.instance();
	/**
	 * Set only by a profile reply whose arg1 is 1; the button and row listeners read its user key.
	 */
	private QueryUserVo vo;
	private Button btnOkfriend;
	private Button btnNofriend;
	/**
	 * Profile id sent to personalData; it is 0 when the launching intent lacks the extra.
	 */
	private Long aid;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private Map<String, String> fcMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		aid = getIntent().getLongExtra("gyroAlarmid", 0);
		dialog = new IceLoadingDialog(this);
		// Built before the profile request at the end of onCreate, because every service reply on
		// this screen comes back to it, with msg.what picking the case through
		// GHF.PersonalDataEnum.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PersonalDataEnum.valueOf(msg.what)) {
				case PERSONAL_DATAENUM_SUCCESS:
					FriendInforActivity.this.dialog.dismiss();
					// Only arg1 1 carries a QueryUserVo in msg.obj; any other code just closes the
					// dialog and leaves the views unfilled.
					if (msg.arg1 == 1) {
						vo = (QueryUserVo) msg.obj;
						try {
							tv_name.setText(vo.getNickName());
							tv_age.setText(vo.getAge() + "岁");
							tv_brief.setText(vo.getDynamics());
							// Sex 0 picks the male icon; every other value shows the female one.
							if (vo.getSex() == 0) {
								iv_gender.setImageResource(R.drawable.drive_male);// 男
							} else {
								iv_gender.setImageResource(R.drawable.drive_female);// 女
							}
							if (vo.isLanvivia()) {
								iv_kana.setVisibility(View.VISIBLE);
							} else {
								// INVISIBLE rather than GONE, so the badge keeps its space in the
								// layout.
								iv_kana.setVisibility(View.INVISIBLE);
							}
							// A locally stored head image avoids a request; only when readHead
							// returns null is the photo asked for, with no message text, and its
							// reply returns to this same handler as QUERY_USER_HPHOTO_RESULT.
							Bitmap bmap = imageUtil.readHead(vo.getUserid());
							if (bmap != null) {
								myInforIcon.setImageBitmap(bmap);
							} else {
								// 获取头像
								DrivingCarService.instance().queryUserHPhoto(
										null,
										FriendInforActivity.this.handler,
										GHF.PersonalDataEnum.QUERY_USER_HPHOTO_RESULT.v,
										vo.getUserid());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case QUERY_USER_HPHOTO_RESULT:
					// 显示头像
					if (msg.arg1 == 1) {
						byte[] bts = (byte[]) msg.obj;
						if (bts != null) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);
							if (bitmap != null) {
								myInforIcon.setImageBitmap(bitmap);
							}
						}
					} else if (msg.arg1 == 2) {
						Bitmap bitmap = (Bitmap) msg.obj;
						if (bitmap != null) {
							myInforIcon.setImageBitmap(bitmap);
						}
					}
					break;
				case PERSONAL_DATAENUM:
					FriendInforActivity.this.dialog.dismiss();
					// Audit result codes: 1 shows success, sets RESULT_OK and closes; 0, -1 and -2
					// only show a message and keep the screen open; -3 shows success and closes
					// without setting a result, so the caller keeps the default RESULT_CANCELED.
					if (msg.arg1 == 1) {
						IceMsg.showMsg(FriendInforActivity.this, "添加成功！");
						setResult(RESULT_OK);
						finish();
					}
					if (msg.arg1 == 0) {
						IceMsg.showMsg(FriendInforActivity.this, "操作失败!");
					}
					if (msg.arg1 == -1) {
						IceMsg.showMsg(FriendInforActivity.this, "用户标识无效！");
					}
					if (msg.arg1 == -2) {
						IceMsg.showMsg(FriendInforActivity.this, "不能加自己为好友！");
					}
					if (msg.arg1 == -3) {
						IceMsg.showMsg(FriendInforActivity.this, "操作成功！");
						finish();
					}
					break;
				default:
					break;
				}
			};
		};
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(FriendInforActivity.this, R.layout.activity_friend_infor, R.string.friend_audit);
		super.init(this);
		// Starts the profile load; its reply arrives as PERSONAL_DATAENUM_SUCCESS and fills the
		// views.
		DrivingCarService.instance().personalData("正在获取数据,请稍候...", handler, GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v, aid);
	}

	@Override
	protected void initUI() {
		btnOkfriend = (Button) findViewById(R.id.btn_okfriend);
		btnNofriend = (Button) findViewById(R.id.btn_nofriend);
		myIcon = (HorizontalListView) findViewById(R.id.myIcon);
		myInfList = (ListView) findViewById(R.id.myInfList);
		personal = (RelativeLayout) findViewById(R.id.personal);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age); // 年龄
		tv_brief = (TextView) findViewById(R.id.tv_brief);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		iv_kana = (ImageView) findViewById(R.id.iv_kana);
		myInforIcon = (RoundImageView) findViewById(R.id.myInforIcon);
		llInfor = (LinearLayout) findViewById(R.id.ll_infor);
	}

	@Override
	protected void initListener() {
		btnOkfriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The accept button here and the reject button below make the same audit call and
				// share one reply case; only the last argument differs, 1 here and 2 below.
				DrivingCarService.instance().friendAudit("正在获取数据,请稍候...", handler, GHF.PersonalDataEnum.PERSONAL_DATAENUM.v, vo.getUserKey(), 1);
			}
		});
		btnNofriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DrivingCarService.instance().friendAudit("正在获取数据,请稍候...", handler, GHF.PersonalDataEnum.PERSONAL_DATAENUM.v, vo.getUserKey(), 2);
			}
		});
		// 个人资料
		llInfor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the full profile page for the loaded user, passed by user key.
				Intent intent = new Intent(FriendInforActivity.this, DrivingCarPersonalActivity.class);
				intent.putExtra("userkey", vo.getUserKey());
				startActivity(intent);
			}
		});
	}
}
