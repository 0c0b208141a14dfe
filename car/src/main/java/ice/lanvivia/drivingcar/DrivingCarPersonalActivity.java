/*
 * Shows a driving profile, either the signed-in user's own or another user's, and lets the viewer
 * act on it. onCreate reads the target userkey and userid from the Intent and builds an IceHandler
 * whose switch on GHF.PersonalDataEnum is the reply target of every service call here. initUI
 * binds the views and sends the first profile request; its reply fills the texts, the head image
 * and up to three dynamic-image slots, and requests any image that readHead does not return. The
 * Intent's frienddataVo value then sets up the title bar, and value 2 adds a dialog to delete,
 * annotate or shield a friend. initPopuptWindow builds an edit form whose save button posts
 * updateUserInfo; a successful reply reloads the profile. vo, arr, bitmap1 and path are shared
 * between the listeners and the handler, so actions that read vo need a profile reply to have
 * arrived first.
 */
package ice.lanvivia.drivingcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.data.citys.AddrVo;
import ice.lanvivia.drivingcar.adapter.DrivingCarPersonalAdapter;
import ice.lanvivia.drivingcar.adapter.HorizontalListViewAdapter;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.util.HorizontalListView;
import ice.lanvivia.drivingcar.util.ImageUtil;
import ice.lanvivia.drivingcar.util.ListView;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.util.SwitchButton;
import ice.lanvivia.drivingcar.view.CustomerDatePickerDialog;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.LoginService;
import ice.lanvivia.myservice.ObtainService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.QQLoginInfoVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends IceBaseActivity, and the initUI and initListener overrides below bind views and
 * listeners. super.init(this) in onCreate is the only call into the base class shown here.
 */
public class DrivingCarPersonalActivity extends IceBaseActivity {
	/**
	 * Gets a HorizontalListViewAdapter in onCreate; no list data is passed to it in this class.
	 */
	private HorizontalListView personal;
	/**
	 * Road-book list shown in personal_list_view; only the first non-empty reply is shown, and
	 * later replies leave the adapter as it is.
	 */
	private List<RoadBookVo> vos;
	private HorizontalListViewAdapter hlva;
	private RelativeLayout mydriving, myclub, dynamic;
	private LinearLayout square, message, found, encounter;
	private TextView tv_name, tv_age, tv_brief, tv_novice, tv_novice_num;
	private ImageView iv_gender, iv_kana;
	private TextView driving_add, club_add;
	private ImageView carImage,icon1,icon2,icon3;
	private ListView personal_list_view;
	private TextView tvRbnum, tvRbcnum;
	private LinearLayout txtMsg, txtAttention, txtAdd;
	private IceSpinner spProvince, spCity;
	private ArrayAdapter<AddrVo> adapterProvince;
	private ArrayAdapter<AddrVo> adapterCity;
	private AddrVo avProvince;
	private AddrVo avCity;
	private boolean citySelected = false;
	PopupWindow popupWindow;
	private IceLoadingDialog dialog;
	private EditText ed_name;
	private TextView tvSelsect;
	String userkey;
	/**
	 * Target user's key and id from the Intent. userid is -1 when the extra is absent, and
	 * comparing it with LanviVia.getUserId_2() selects own-profile or other-profile mode.
	 */
	long userid;
	/**
	 * Last profile reply, null until a PERSONAL_DATAENUM_SUCCESS message arrives with arg1 1;
	 * click handlers that read it need that reply first.
	 */
	private QueryUserVo vo;
	private SwitchButton swbShield;
	/**
	 * Mirrors the stored shield flag, "1" when shielded and "2" otherwise; it is re-read each time
	 * the friend dialog opens.
	 */
	private String stShield = "0";
	/**
	 * Read from the frienddataVo extra, default 1. onCreate adds friend tools for 2, a plain title
	 * for 3, and leaves 1 as laid out.
	 */
	private int type;// 传入的个人资料页类型
	private RoundImageView head_portrait;// 头像
	/**
	 * Overwritten by each QUERY_IMAGE_RESULT reply, so it holds only the most recently decoded
	 * dynamic image.
	 */
	Bitmap bitmap1;// 获取方块图片的bitmap
	/**
	 * Also overwritten by each image reply, and then stored as the tag of that reply's ImageView.
	 */
	private String path;// 获取图片的地址
	/**
	 * 从QQ登录信息中得到的个人信息
	 */
	private QQLoginInfoVo qqLoginInfoVo;
	/**
	 * Sent to updateUserInfo as 0 or 1. It is seeded from vo when the popup opens and changed by
	 * the two gender buttons.
	 */
	private int sex;// 性别
	/**
	 * cid, bid, mid and sid stay at -1 in this class and are sent unchanged with every profile
	 * update.
	 */
	private long cid = -1;
	private long bid = -1;
	private long mid = -1;
	private long sid = -1;
	private ImageUtils imageUtil = ImageUtils.instance();
	private IceHandler handler;
	
	//动态图片id
	String [] arr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new IceLoadingDialog(this);
		// The try guards the Intent reads; a missing userid extra gives -1 and a missing userkey
		// gives null.
		try {
			userkey=getIntent().getStringExtra("userkey");
			userid=getIntent().getLongExtra("userid", -1);
			System.out.println(userkey+","+userid+"dayin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned before super.init(this) and before any request below passes it as the reply
		// target. Each reply's what is mapped back through PersonalDataEnum.valueOf, and arg1
		// carries the result code.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.PersonalDataEnum.valueOf(msg.what)) {

				case PERSONAL_DATAENUM_SUCCESS:
					// The loading dialog closes before arg1 is checked, so it also closes on a
					// failed reply.
					dialog.dismiss();
					System.out.println("msg.arg1..."+msg.arg1);
					// Only arg1 1 carries a QueryUserVo in obj; other codes change nothing on the
					// page.
					if (msg.arg1 == 1) {
						vo = (QueryUserVo) msg.obj;
						try {
							tv_name.setText(vo.getNickName());
							tv_age.setText(vo.getAge() + "岁");
							tv_brief.setText(vo.getDynamics());
							// Fewer than 3 years of driving gets the novice label: 2 gives 自驾新手,
							// while 3 gives 自驾高手 and tv_novice_num reads 驾龄3年.
							if (vo.getDriving() < 3) {
								tv_novice.setText("自驾新手");
							} else {
								tv_novice.setText("自驾高手");
							}
							tv_novice_num.setText("驾龄" + vo.getDriving() + "年");
							tvRbnum.setText("路书" + vo.getRbnum() + "条");
							tvRbcnum.setText("去过" + vo.getRbcnum() + "个城市");
							String dynamicsImageIds = vo
									.getDynamicsImageIds();
							System.out.println("vo.getBooleanConcern()...." + vo.getBooleanConcern()) ;
							// The follow and add-friend buttons are adjusted only when the profile
							// belongs to someone else. A flag of 1 hides the button and any other
							// value shows it.
							if (userid!=LanviVia.getUserId_2()) {
								if (vo.getBooleanConcern() == 1) {
									txtAttention.setVisibility(View.GONE);
								} else {
									txtAttention.setVisibility(View.VISIBLE);
								}

								if (vo.getBooleanFri() == 1) {
									txtAdd.setVisibility(View.GONE);
								} else {
									txtAdd.setVisibility(View.VISIBLE);
								}
							}
							
							// If dynamicsImageIds is null, this split throws. The outer catch then
							// skips every update after it: gender, badge, car logo, head image and
							// dynamic images.
							arr = dynamicsImageIds.split(",");

							// Sex 0 shows the male icon; any other value shows the female one.
							if (vo.getSex() == 0) {
								iv_gender.setImageResource(R.drawable.drive_male);
							} else {
								iv_gender.setImageResource(R.drawable.drive_female);
							}

							if (vo.isLanvivia()) {
								iv_kana.setVisibility(View.VISIBLE);
							} else {
								iv_kana.setVisibility(View.INVISIBLE);
							}

							if (vo.isLanvivia()) {
								iv_kana.setVisibility(View.VISIBLE);
							} else {
								iv_kana.setVisibility(View.INVISIBLE);
							}
							// The car logo resource is chosen from vo.getBid() through
							// EncodeCarLogo.
							carImage.setImageResource(EncodeCarLogo
									.getInstance().getCarLogDrawableId(
											vo.getBid()));

							// A head image that readHead returns for the user key is shown at
							// once. Otherwise its bytes are requested, and the reply arrives as
							// QUERY_USER_HPHOTO_RESULT.
							Bitmap bmap1 = imageUtil
									.readHead(vo.getUserKey());
							if (bmap1 != null) {
								head_portrait
										.setImageBitmap(bmap1);
							} else {
								DrivingCarService
										.instance()
										.queryUserHimage(
												null,
												handler,
												GHF.PersonalDataEnum.QUERY_USER_HPHOTO_RESULT.v,
												vo.getUserKey());

							}
							// Each id first tries readHead. For ids "11,12", only icon1 and icon2
							// are set and made visible, and icon3 keeps its layout visibility. A
							// cached id past the third has no slot and is skipped.
							for (int i = 0; i < arr.length; i++) {
									Bitmap arrbmap = imageUtil
											.readHead(arr[i]);
									if (arrbmap != null) {
										if (i==0) {
											icon1.setImageBitmap(arrbmap);
											icon1.setVisibility(View.VISIBLE);
										}
										if (i==1) {
											icon2.setImageBitmap(arrbmap);
											icon2.setVisibility(View.VISIBLE);
										}
										if (i==2) {
											icon3.setImageBitmap(arrbmap);
											icon3.setVisibility(View.VISIBLE);
										}
										
									} else {
										System.out.println("arr.length::"+arr.length);
										// icon starts as icon1 and is re-pointed for slots 1 and
										// 2. The ImageView and the index i go with the request,
										// and the reply's arg2 is read in the same 0–2 numbering.
										ImageView icon=icon1;
										if (i==0) {
											 icon=icon1;
										}
										if (i==1) {
											 icon=icon2;
										}
										if (i==2) {
											 icon=icon3;
										}
										// Long.parseLong throws on a non-numeric or empty id, and
										// the outer catch then ends the loop for the remaining
										// ids.
										ImageService
												.instance()
												.getImageThread(
														"正在获取,请稍候...",
														handler,
														GHF.PersonalDataEnum.QUERY_IMAGE_RESULT.v,
														GU
																.getQueryDynamicImageUrl(
																		Long.parseLong(arr[i]),
																		1),
														icon,
														Long.parseLong(arr[i]),i);
									
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;
				case QUERY_USER_HPHOTO_RESULT:
					// Bytes that cannot be decoded give a null Bitmap, which leaves the current
					// head image in place.
					if (msg.arg1 == 1) {
						byte[] bts = (byte[]) msg.obj;
						if (bts != null) {
							// 将流转化为图片
							Bitmap bitmap = BitmapFactory
									.decodeByteArray(bts, 0, bts.length);
							if (bitmap != null) {
								head_portrait.setImageBitmap(bitmap);
							}
						}
					}
					break;
					
				// obj is an ImagePath that carries the bytes, a path, the target ImageView and an
				// rbid.
				case QUERY_IMAGE_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						byte[] data = (byte[]) null;
						ImagePath pathData = (ImagePath) msg.obj;
						if (pathData != null) {
							data = pathData.getData();
							path = pathData.getPath();
						}
						if (data != null && data.length > 0) {
							bitmap1 = BitmapFactory.decodeByteArray(data, 0,
									data.length);
							// A decoded width of 0 is handled like a failed decode, and nothing is
							// shown or written.
							if (bitmap1 != null && bitmap1.getWidth() > 0) {
								try {
									// pathData is non-null here, because data is only filled from
									// it.
									pathData.getImage().setTag(path);
									
									System.out.println("msg.arg22222222222:::"+msg.arg2);
									// arg2 selects the slot. A value other than 0, 1 or 2 updates
									// no icon, but the image is still written below.
									if (msg.arg2 == 0) {
										icon1.setImageBitmap(bitmap1);
										icon1.setVisibility(View.VISIBLE);
									}else if (msg.arg2 == 1) {
										icon2.setImageBitmap(bitmap1);
										icon2.setVisibility(View.VISIBLE);
									}else if (msg.arg2 == 2) {
										icon3.setImageBitmap(bitmap1);
										icon3.setVisibility(View.VISIBLE);
									}
									new ImageUtil(
											icon1, DrivingCarPersonalActivity.this);
									new ImageUtil(
											icon2, DrivingCarPersonalActivity.this);
									new ImageUtil(
											icon3, DrivingCarPersonalActivity.this);
									// The decoded image is re-encoded as PNG; the quality value
									// 100 has no effect for PNG. The file goes under "<current
									// user id>/roadbook/". For example, user id 42 and rbid 7 give
									// "42/roadbook/" with the name "lanvivia7.jpg".
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									bitmap1.compress(Bitmap.CompressFormat.PNG,
											100, baos);
									ImageUtils
											.instance()
											.write(baos.toByteArray(),
													LanviVia.getUserId_2()
															+ "/roadbook/",
													"lanvivia" + pathData.getRbid()
															+ ".jpg");

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
				// Reply to deleteFriends from the friend dialog. On success, RESULT_OK (-1) is set
				// with an Intent naming DrivingCarMessageFriendActivity and the screen finishes.
				// Codes -1 and 2 are the invalid-key and self-delete cases.
				case QUERY_IMAGE_RESULT1:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						Toast.makeText(DrivingCarPersonalActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(
								DrivingCarPersonalActivity.this,
								DrivingCarMessageFriendActivity.class);
						setResult(-1, intent);
						finish();
					} else if (msg.arg1 == 0) {
						Toast.makeText(DrivingCarPersonalActivity.this, "删除失败",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == -1) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"用户标识无效", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 2) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"不能删除自己", Toast.LENGTH_SHORT).show();
					}
					break;

				// Reply to addFriends from txtAdd; 1 means the request was sent and 2 means the
				// target is the viewer.
				case ADD_ATTENTION_SUCCESS:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"已发送好友请求...", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 0) {
						Toast.makeText(DrivingCarPersonalActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == -1) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"用户标识无效", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 2) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"不能加自己为好友", Toast.LENGTH_SHORT).show();
					}
					break;

				// Reply to addAttention from txtAttention. It uses the same four codes as the
				// friend request, and 1 reports a successful follow.
				case ADD_ATTENTION_INVALID:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						Toast.makeText(DrivingCarPersonalActivity.this, "关注成功",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 0) {
						Toast.makeText(DrivingCarPersonalActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == -1) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"用户标识无效", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 2) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"不能关注自己", Toast.LENGTH_SHORT).show();
					}

					break;
				// Reply to friendRemarks; -1 means no such friend and -2 means a remark longer
				// than 20 characters.
				case QUERY_IMAGE_RESULT2:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						Toast.makeText(DrivingCarPersonalActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 0) {
						Toast.makeText(DrivingCarPersonalActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == -1) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"该用户无此好友或已删除", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == -2) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"操作失败,备注不能超过20个字符", Toast.LENGTH_SHORT).show();
					}
					break;

				case QUERY_MY_ROADBOOK_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// Once vos holds items, a later list reply is not applied; only this
						// message's arg1 is changed.
						if (vos != null && vos.size() > 0) {
							msg.arg1 = 0;
						} else {
							vos = (List<RoadBookVo>) msg.obj;
							DrivingCarPersonalAdapter adapter = new DrivingCarPersonalAdapter(
									DrivingCarPersonalActivity.this,
									R.layout.fargment_newest, vos);
							personal_list_view.setAdapter(adapter);
						}
					}
					break;
				// Reply to updateUserInfo from the popup. On success the popup closes and the
				// profile is requested again, so the page shows the saved values.
				case UPDATE_USER_INFO_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						popupWindow.dismiss();
						try {
							DrivingCarService
									.instance()
									.personalData(
											"正在获取数据,请稍候...",
											handler,
											GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v,
											userkey,userid);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(DrivingCarPersonalActivity.this, "保存成功",
								1000).show();
					}
					break;
				// Reply to shieldSb. With arg1 1, obj is a Long: a positive value reports shielded
				// and any other value unshielded. -1 means the user was already shielded.
				case QUERY_MY_ROADBOOK_RESULT1:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						if (((Long) msg.obj) > 0) {
							Toast.makeText(DrivingCarPersonalActivity.this,
									"已屏蔽", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DrivingCarPersonalActivity.this,
									"取消屏蔽", Toast.LENGTH_SHORT).show();
						}
					} else if (msg.arg1 == 0) {
						Toast.makeText(DrivingCarPersonalActivity.this, "操作失败",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == -1) {
						Toast.makeText(DrivingCarPersonalActivity.this,
								"已经屏蔽过此人", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		};

		// Takes the page layout, the title text and a right-button string resource. Its own click
		// listener is empty, so modes 2 and 3 install theirs through setRightBtn.
		DrivingTitleManager title = new DrivingTitleManager(this,
				R.layout.activity_drivingcar_personal_data,
				getResources().getString(
						R.string.driving_car_my_personal_data),
				R.string.driving_car_my_edit_null, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});

		// The views used from here on (personal, driving_add, mydriving, myclub, club_add) are
		// assigned in initUI and must be bound by this point.
		super.init(this);

		// May be null; the popup preselects the QQ province and city only when it is present.
		qqLoginInfoVo = (QQLoginInfoVo) this.getIntent()
				.getSerializableExtra("qqLoginUserInfo");

		hlva = new HorizontalListViewAdapter(this);
		hlva.notifyDataSetChanged();
		personal.setAdapter(hlva);

		personal_list_view = (ListView) findViewById(R.id.personal_list_view);

		// Defaults to 1 when the extra is missing, and 1 adds nothing to the layout.
		type = getIntent().getIntExtra("frienddataVo", 1);
		// Friend profile: the right button opens a full-screen dialog for deleting, annotating and
		// shielding, and llayout with its chat button is shown.
		if (type == 2) {
			title.setTitle("个人资料");
			title.setbtnRight("更多");
			driving_add.setText("加入的车友会");
			// These empty listeners replace whatever listener the rows had before, and the rows
			// are then hidden.
			mydriving.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			mydriving.setVisibility(View.GONE);
			club_add.setText("加入的车友会");
			myclub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			myclub.setVisibility(View.GONE);

			title.setRightBtn(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This local Dialog shadows the loading-dialog field; the handler's dismiss
					// calls still act on the field.
					final Dialog dialog = new Dialog(
							DrivingCarPersonalActivity.this,
							R.style.DialogTourTheme);
					Window win = dialog.getWindow();
					WindowManager.LayoutParams lp = win.getAttributes();
					LayoutInflater layoutInflater = getLayoutInflater();
					View convertView = layoutInflater.inflate(
							R.layout.activity_driving_datadialog, null);
					LinearLayout dLayout = (LinearLayout) convertView
							.findViewById(R.id.dialoglay);
					// Alpha 50 out of 255 makes the dialog layout's background mostly transparent.
					dLayout.getBackground().setAlpha(50);

					dialog.setContentView(convertView);

					// Zero decor padding plus MATCH_PARENT width and height make the dialog fill
					// the screen; the attributes are applied before show.
					win.getDecorView().setPadding(0, 0, 0, 0);
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.MATCH_PARENT;
					win.setAttributes(lp);
					dialog.show();

					RelativeLayout titleleft = (RelativeLayout) convertView
							.findViewById(R.id.titleleftrl);
					titleleft.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.cancel();
						}
					});
					final EditText datamark = (EditText) convertView
							.findViewById(R.id.data_mark);
					Button delete = (Button) convertView
							.findViewById(R.id.txt_delete);
					delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Uses the loaded vo's user key. The dialog closes right after the
							// request, and the result is handled as QUERY_IMAGE_RESULT1.
							ObtainService
									.instance()
									.deleteFriends(
											null,
											handler,
											GHF.PersonalDataEnum.QUERY_IMAGE_RESULT1.v,
											vo.getUserKey());

							dialog.cancel();

						}
					});
					TextView markModify = (TextView) convertView
							.findViewById(R.id.mark_modify);
					markModify.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String mark = datamark.getText().toString();
							// An empty remark is refused with a prompt. Over-long remarks come
							// back as the -2 reply code.
							if (mark.length() > 0) {
								ObtainService
										.instance()
										.friendRemarks(
												"正在修改备注,请稍候...",
												handler,
												GHF.PersonalDataEnum.QUERY_IMAGE_RESULT2.v,
												vo.getUserid(), mark);

							} else {
								IceMsg.showMsg(DrivingCarPersonalActivity.this,
										"请输入备注");
							}
						}

					});
					swbShield = (SwitchButton) convertView
							.findViewById(R.id.swb_shield);
					// The stored flag is applied before the change listener is attached, so
					// restoring the switch state sends no shield request.
					SharedPreferences spShield = getSharedPreferences(
							"swbShield", MODE_PRIVATE);
					stShield = spShield.getString("swbShield", "2");
					if (stShield.equals("1")) {
						swbShield.setChecked(true);
					} else {
						swbShield.setChecked(false);
					}
					swbShield
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									SharedPreferences sp = getSharedPreferences(
											"swbShield", MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									// Checked stores "1" and sends shield type 1; unchecked stores
									// "2" and sends 2. commit writes the value synchronously
									// before the request goes out.
									if (isChecked) {
										editor.putString("swbShield", "1");
										editor.commit();
										ObtainService
												.instance()
												.shieldSb(
														null,
														handler,
														GHF.PersonalDataEnum.QUERY_MY_ROADBOOK_RESULT1.v,
														vo.getUserid(), 1);
									} else {
										editor.putString("swbShield", "2");
										editor.commit();
										ObtainService
												.instance()
												.shieldSb(
														null,
														handler,
														GHF.PersonalDataEnum.QUERY_MY_ROADBOOK_RESULT1.v,
														vo.getUserid(), 2);
									}
								}
							});
				}
			});

			// llayout's chat button opens DrivingCarMessageChatActivity with the friend's id and
			// nickname, just as txtMsg does.
			LinearLayout llayout = (LinearLayout) findViewById(R.id.llayout);
			llayout.setVisibility(View.VISIBLE);
			Button butMsg = (Button) findViewById(R.id.but_msg);
			butMsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(DrivingCarPersonalActivity.this,
								"请使用会员账号登录.");
					} else {
						Intent intent = new Intent(
								DrivingCarPersonalActivity.this,
								DrivingCarMessageChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putLong("chatUid", vo.getUserid());
						bundle.putString("NickName", vo.getNickName());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});

		}
		// Other user's profile: the right-button text is cleared, its listener is empty, and both
		// rows are hidden.
		if (type == 3) {
			title.setTitle("个人资料");
			title.setbtnRight("");
			title.setRightBtn(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});
			driving_add.setText("加入的车队");
			mydriving.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IceMsg.showMsg(DrivingCarPersonalActivity.this, "请输入备注");

				}
			});
			mydriving.setVisibility(View.GONE);
			club_add.setText("加入的车友会");
			myclub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			myclub.setVisibility(View.GONE);

		}

	}

	/**
	 * 初始化UI控件
	 */
	@Override
	protected void initUI() {
		// 找到控件头像
		head_portrait = (RoundImageView) findViewById(R.id.head_portrait);
		
		// The three dynamic-image slots, filled by index from arr.
		icon1=(ImageView)findViewById(R.id.icon1);
		icon2=(ImageView)findViewById(R.id.icon2);
		icon3=(ImageView)findViewById(R.id.icon3);
		
		personal = (HorizontalListView) findViewById(R.id.personal);
		mydriving = (RelativeLayout) findViewById(R.id.mydriving);
		myclub = (RelativeLayout) findViewById(R.id.myclub);
		dynamic = (RelativeLayout) findViewById(R.id.dynamic);
		square = (LinearLayout) findViewById(R.id.square);
		message = (LinearLayout) findViewById(R.id.message);
		found = (LinearLayout) findViewById(R.id.found);
		encounter = (LinearLayout) findViewById(R.id.encounter);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_brief = (TextView) findViewById(R.id.tv_brief);
		tv_novice = (TextView) findViewById(R.id.tv_novice);
		tv_novice_num = (TextView) findViewById(R.id.tv_novice_num);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		iv_kana = (ImageView) findViewById(R.id.iv_kana);
		driving_add = (TextView) findViewById(R.id.driving_add);
		club_add = (TextView) findViewById(R.id.club_add);
		carImage = (ImageView) findViewById(R.id.carimage);
		tvRbnum = (TextView) findViewById(R.id.tv_rbnum);
		tvRbcnum = (TextView) findViewById(R.id.tv_rbcnum);
		// 私信/关注/加好友
		txtMsg = (LinearLayout) findViewById(R.id.linear_msg);
		txtAttention = (LinearLayout) findViewById(R.id.linear_attention);
		txtAdd = (LinearLayout) findViewById(R.id.linear_add);
		// Holds the message, follow and add-friend buttons bound above.
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		try {
			
			System.out.println("userkey:::"+userkey);
			System.out.println("userid..."+userid);
			System.out.println("LanviVia.getUserId()..."+LanviVia.getUserId_2());
			// Equal ids mean the signed-in user's own page. The action bar is made INVISIBLE,
			// which keeps its space, and personalData is requested.
			if (userid==LanviVia.getUserId_2()) {
				linear.setVisibility(View.INVISIBLE);
				DrivingCarService
				.instance()
				.personalData(
						"正在获取数据,请稍候...",
						handler,
						GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v,
						userkey,userid);
			} else {
				linear.setVisibility(View.VISIBLE);
				// With a key, the target is sent as userkey and the viewer as
				// LanviVia.getUserKey(). Without one, the target is sent as userid and the viewer
				// as getUserId_2(); -1L and empty strings fill the other slots.
				if (userkey!=null) {
					if (userkey!=null) {
						DrivingCarService
						.instance()
						.othserPersonalData(
								"正在获取数据,请稍候...",
								handler,
								GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v,
								LanviVia.getUserKey(), -1L, userkey, -1L);
					} else {
						DrivingCarService
						.instance()
						.othserPersonalData(
								"正在获取数据,请稍候...",
								handler,
								GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v,
								LanviVia.getUserKey(), -1L, "", userid);
					}
					
				} else {
					if (userkey!=null) {
						DrivingCarService
						.instance()
						.othserPersonalData(
								"正在获取数据,请稍候...",
								handler,
								GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v,
								"", LanviVia.getUserId_2(), userkey, -1L);
					} else {
						DrivingCarService
						.instance()
						.othserPersonalData(
								"正在获取数据,请稍候...",
								handler,
								GHF.PersonalDataEnum.PERSONAL_DATAENUM_SUCCESS.v,
								"", LanviVia.getUserId_2(), "", userid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置控件监听器
	 */
	@Override
	protected void initListener() {
		// Tester accounts (LanviVia.IS_TESTER) get a prompt instead of the action; the same check
		// guards the dynamic row, add, follow and message.
		mydriving.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(DrivingCarPersonalActivity.this,
							"请使用会员账号登录.");
				} else {
					// A road-book count of 0 shows a prompt instead of opening the list; reading
					// vo needs the profile reply to have arrived.
					if (vo.getRbnum()==0) {
						IceMsg.showMsg(DrivingCarPersonalActivity.this, "亲，还没有路书哦！赶紧去添加吧！");
					} else {
						Intent intent = new Intent(
								DrivingCarPersonalActivity.this,
								DrivingCarMyDrivingActivity.class);
						try {
							Bundle bundle = new Bundle();
							bundle.putLong("userid", vo.getUserid());
							intent.putExtras(bundle);
						} catch (Exception e) {
							e.printStackTrace();
						}
						DrivingCarPersonalActivity.this.startActivity(intent);
					}
					
				}
			}
		});
		// Opens the club screen with no extras.
		myclub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPersonalActivity.this,
						DrivingCarClubActivity.class);
				DrivingCarPersonalActivity.this.startActivity(intent);
			}
		});
		dynamic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(DrivingCarPersonalActivity.this,
							"请使用会员账号登录.");
				} else {
					Intent intent = new Intent(
							DrivingCarPersonalActivity.this,
							DrivingCarFoundFriendActivity.class);
					// dynamicType -1 is passed along with the target's id and key. Both come
					// straight from the Intent, so userid may be -1 and userkey may be null.
					Bundle bundle = new Bundle();
					bundle.putInt("dynamicType", -1);
					bundle.putLong("dynamicUserid", userid);
					bundle.putString("dynamicUserkey", userkey);
					intent.putExtras(bundle);
					DrivingCarPersonalActivity.this.startActivity(intent);
				}
			}
		});

		// The message, found, square and encounter tabs open their screens with no extras.
		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPersonalActivity.this,
						DrivingCarMessageActivity.class);
				DrivingCarPersonalActivity.this.startActivity(intent);
			}
		});
		found.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPersonalActivity.this,
						DrivingCarFoundActivity.class);
				DrivingCarPersonalActivity.this.startActivity(intent);
			}
		});
		square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPersonalActivity.this,
						DrivingCarSquareMain.class);
				DrivingCarPersonalActivity.this.startActivity(intent);
			}
		});
		encounter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DrivingCarPersonalActivity.this,
						DrivingCarMainActivity.class);
				DrivingCarPersonalActivity.this.startActivity(intent);
			}
		});
		txtAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(DrivingCarPersonalActivity.this,
							"请使用会员账号登录.");
				} else {
					// The reply is handled as ADD_ATTENTION_SUCCESS and needs vo to be loaded.
					DrivingCarService
							.instance()
							.addFriends(
									"添加好友请求,请稍候...",
									handler,
									GHF.PersonalDataEnum.ADD_ATTENTION_SUCCESS.v,
									vo.getUserKey());
				}
			}
		});

		txtAttention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(DrivingCarPersonalActivity.this,
							"请使用会员账号登录.");
				} else {
					// The reply is handled as ADD_ATTENTION_INVALID, whose arg1 codes cover both
					// success and failure.
					DrivingCarService
							.instance()
							.addAttention(
									"正在关注,请稍候...",
									handler,
									GHF.PersonalDataEnum.ADD_ATTENTION_INVALID.v,
									vo.getUserKey());
				}
			}
		});

		txtMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(DrivingCarPersonalActivity.this,
							"请使用会员账号登录.");
				} else {
					Intent intent = new Intent(
							DrivingCarPersonalActivity.this,
							DrivingCarMessageChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("chatUid", vo.getUserid());
					bundle.putString("NickName", vo.getNickName());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Toggles the edit form. An existing popup is dismissed but kept; otherwise a new one is
	 * built. A popup closed by tvSelsect or by a touch is set back to null, so the next call
	 * rebuilds it.
	 */
	public void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(this);
		}
	}

	/**
	 * Builds the edit-profile popup and prefills it from vo. It wires the gender, birthday,
	 * driving-years, province/city and save controls, then returns the inflated content view.
	 */
	@SuppressWarnings("deprecation")
	public View initPopuptWindow(Activity context) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_drivingcar_personol_infor, null, false);
		// FILL_PARENT in both directions, and focusable true, so the popup takes key input such as
		// the nickname field.
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// Dims the activity window to 40% until poponDismissListener restores it to 1.0.
		backgroundAlpha(0.4f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		spProvince = (IceSpinner) popupWindow_view
				.findViewById(R.id.sp_province);
		spCity = (IceSpinner) popupWindow_view.findViewById(R.id.sp_city);
		TextView tvSear = (TextView) popupWindow_view
				.findViewById(R.id.tv_sear);

		ed_name = (EditText) popupWindow_view.findViewById(R.id.ed_name);

		final TextView tvDrivMan = (TextView) popupWindow_view
				.findViewById(R.id.tv_driv_man);// 男
		final TextView tvDrivWoman = (TextView) popupWindow_view
				.findViewById(R.id.tv_driv_woman);// 女

		final TextView tvDrivBir = (TextView) popupWindow_view
				.findViewById(R.id.tv_driv_bir);
		final TextView tvDrivYears = (TextView) popupWindow_view
				.findViewById(R.id.tv_driv_years);

		tvSelsect = (TextView) popupWindow_view.findViewById(R.id.tv_selsect);
		// Each field is filled inside its own try, so one failing getter does not stop the others.
		if (vo != null) {
			try {
				tvDrivBir.setText(vo.getBirth() + "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				ed_name.setText(vo.getNickName());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				tvDrivYears.setText(vo.getDriving() + "年");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				// Sex 0 highlights the male button with driv_man and pairs it with driv_womang;
				// any other value uses the reverse pair. sex is set to match.
				if (vo.getSex() == 0) {
					tvDrivMan.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.driv_man));
					tvDrivWoman.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.driv_womang));
					sex = 0;
				} else {
					tvDrivWoman.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.driv_woman));
					tvDrivMan.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.driv_mang));
					sex = 1;
				}
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			}

		}

		tvDrivMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tvDrivMan.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.driv_man));
				tvDrivWoman.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.driv_womang));
				sex = 0;

			}
		});

		tvDrivWoman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvDrivWoman.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.driv_woman));
				tvDrivMan.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.driv_mang));
				sex = 1;
			}
		});
		// Shared across clicks, so the picker reopens on the last parsed birthday, or on today
		// when nothing parsed.
		final Calendar ca = Calendar.getInstance();
		tvDrivBir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String bir = tvDrivBir.getText().toString();
				// The text is parsed back with yyyy年M月d日 only when it is non-empty and not the
				// 请选择生日 placeholder.
				if (bir != null && !"".equals(bir) && !"请选择生日".equals(bir)) {
					ca.setTime(IET.ins().str2Date(
							bir, "yyyy年M月d日"));
				}
				DatePickerDialog dialog = new DatePickerDialog(
						DrivingCarPersonalActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								
								// The tag holds a zero-padded yyyyMMdd value for the save button.
								// Year 1990, monthOfYear 2 and day 5 give "19900305", while the
								// text reads 1990年3月5日.
								tvDrivBir.setTag(year+""+(monthOfYear + 1<10?"0"+(monthOfYear + 1):(monthOfYear + 1))+""+
										(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
								StringBuffer sb = new StringBuffer();
								sb.append(year).append("年")
										.append(monthOfYear + 1).append("月")
										.append(dayOfMonth).append("日");
								tvDrivBir.setText(sb.toString());
							}
						}, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
				dialog.show();

				// Dates after now are blocked; this is set after show() on the picker the dialog
				// already built.
				dialog.getDatePicker().setMaxDate(new Date().getTime());

			}
		});

		// 驾龄
		final Calendar ca1 = Calendar.getInstance();

		tvDrivYears.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				// The tag, not the text, seeds the picker, because the text holds formatYear's
				// output. An empty tag or 无 leaves ca1 unchanged.
				if (tvDrivYears.getTag()!=null) {
					String years=tvDrivYears.getTag().toString();
					
					if (years != null && !"".equals(years) && !"无".equals(years)) {
						ca1.setTime(IET.ins().str2Date(years, "yyyyM"));
					}
				}
				
				CustomerDatePickerDialog mDialog = new CustomerDatePickerDialog(
						DrivingCarPersonalActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								
								// The tag becomes yyyyMM: year 2015 with monthOfYear 0 gives
								// "201501", which the save button sends as driving 201501.
								tvDrivYears.setTag(year + ""+(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)));

								// The shown text is formatYear's result for the picked date
								// against today's date, both as yyyy-MM-dd.
								String time = IET
										.ins()
										.formatYear(year + "-"+ (monthOfYear + 1)+ "-"+dayOfMonth,
												IET.ins().getCurTime("yyyy-MM-dd"), "yyyy-MM-dd");
								tvDrivYears.setText(time);

							}
						}, ca1.get(Calendar.YEAR), ca1.get(Calendar.MONTH),
						ca1.get(Calendar.DAY_OF_MONTH));

				mDialog.show();
				DatePicker dp = mDialog
						.findDatePicker((ViewGroup) mDialog.getWindow()
								.getDecorView());
				// Hides the third child of the picker's first nested layout. This depends on the
				// platform picker's view tree, and a null dp skips the step.
				if (dp != null) {
					((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
							.getChildAt(2).setVisibility(View.GONE);
				}
				mDialog.getDatePicker().setMaxDate(new Date().getTime());

			}
		});

		tvSelsect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismissing and dropping the popup makes getPopupWindow build a fresh one next
				// time.
				popupWindow.dismiss();
				popupWindow = null;

			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any event on the root other than ACTION_OUTSIDE closes and drops the popup, and
				// the event is consumed.
				if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					popupWindow = null;
					return true;
				}
				return false;
			}
		});
		
		
		// Starts with no data. Each province selection replaces its data with that province's
		// cities. A null item leaves the row text as laid out.
		final IceBaseAdapter adapterFromCity = new IceBaseAdapter() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view1 = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				if (vo != null) {
					TextView tv = (TextView) view1.findViewById(R.id.tv_text);
					tv.setText(vo.toString());
				}

				return view1;
			}
		};
		
		// Lists AddrUtil's address list and shows each entry's getN() value.
		IceBaseAdapter adapterToProvince = new IceBaseAdapter(
				AddrUtil.getInstance().addrs) {
			@Override
			public View getView(int position, android.view.View view,
					ViewGroup parent) {
				AddrVo vo = (AddrVo) getItem(position);
				View view1 = getLayoutInflater().inflate(
						R.layout.layout_driving_foundstart_txt_item, null);
				TextView tv = (TextView) view1.findViewById(R.id.tv_text);
				tv.setText(vo.getN().toString());
				return view1;
			};
		};
		int rowHeight = (int) getResources().getDimensionPixelSize(
				R.dimen.row_height);
		// Each spinner gets a plain ArrayAdapter, and through init it also gets the row height and
		// its custom adapter.
		adapterProvince = new ArrayAdapter<AddrVo>(this,
				android.R.layout.simple_spinner_item, AddrUtil.getInstance().addrs);
		spProvince.setAdapter(adapterProvince);
		spProvince.init(rowHeight, adapterToProvince);
		spCity.init(rowHeight, adapterFromCity);

		// 如果通过QQ登录，则定位到QQ资料中的省份。
		if (qqLoginInfoVo != null) {
			AddrVo addrVo = null;
			// Type 1 looks the province up with getAddrByName and type 2 with getAddrByPY. The
			// match's getI() is used as the spinner position, and a failed lookup leaves the
			// selection alone.
			if (qqLoginInfoVo.getType() == 1) {
				addrVo = AddrUtil.getInstance().getAddrByName(qqLoginInfoVo.getProvince());
			} else if (qqLoginInfoVo.getType() == 2) {
				addrVo = AddrUtil.getInstance().getAddrByPY(qqLoginInfoVo.getProvince());
			}

			if (addrVo != null) {
				spProvince.setSelection(addrVo.getI());
			}
		}

		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The city list is rebuilt from the chosen province's getC() on every province
				// pick, for both the spinner adapter and the custom adapter.
				avProvince = (AddrVo) arg0.getItemAtPosition(arg2);
				adapterCity = new ArrayAdapter<AddrVo>(
						DrivingCarPersonalActivity.this,
						android.R.layout.simple_spinner_item,
						avProvince.getC());
				adapterFromCity.setData(avProvince.getC());
				spCity.setAdapter(adapterCity);
				// Runs once: the QQ city is applied only on the first province selection, so later
				// manual province picks are not overridden. The lookup key joins the province and
				// city strings.
				if (qqLoginInfoVo != null && !citySelected) {
					citySelected = true;
					AddrVo addrVo = null;
					if (qqLoginInfoVo.getType() == 1) {
						addrVo = AddrUtil.getInstance()
								.getAddrByName(qqLoginInfoVo.getProvince()
										+ qqLoginInfoVo.getCity());
					} else if (qqLoginInfoVo.getType() == 2) {
						addrVo = AddrUtil.getInstance()
								.getAddrByPY(qqLoginInfoVo.getProvince()
										+ qqLoginInfoVo.getCity());
					}

					if (addrVo != null) {
						spCity.setSelection(addrVo.getI());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		// spClickListeners keeps the chosen city in avCity for the save button.
		spCity.setOnItemSelectedListener(new spClickListeners());
		tvSear.setOnClickListener(new View.OnClickListener() {

			
			
			@Override
			public void onClick(View v) {

				// -1 marks a birthday or driving-years value not picked in this popup, because
				// only the pickers set the tags.
				int driving =-1;// 驾龄
				int bir=-1; 
				String uname = ed_name.getText().toString();// 呢称
				if (tvDrivBir.getTag()!=null) {
					String birthday=tvDrivBir.getTag().toString();
					bir=Integer.parseInt(birthday);// 生日
				}
				
				// avProvince and avCity are set only by the spinner listeners, so each spinner's
				// selection must have fired before save.
				int province = avProvince.getV();// 省code
				int city = avCity.getV();// 市code

				if (tvDrivYears.getTag()!=null) {
					driving=Integer.parseInt(tvDrivYears.getTag().toString());
				}
				System.out.println("uname::" + uname + "sex;:" + sex + "bir::"
						+ bir + "province::" + province + "city:;" + city
						+ "cid::" + cid + "bid::" + bid + "mid::" + mid
						+ "sid::" + sid + "driving::" + driving);
				// Only a non-empty nickname is sent; the reply comes back as
				// UPDATE_USER_INFO_RESULT.
				if (uname != null && uname.length() > 0) {
					LoginService
							.instance()
							.updateUserInfo(
									"正在操作,请稍候...",
									handler,
									GHF.PersonalDataEnum.UPDATE_USER_INFO_RESULT.v,
									uname, sex, bir, province, city, cid, bid,
									mid, sid, driving);

				} else {

					IceMsg.showMsg(DrivingCarPersonalActivity.this, "请填写昵称.");

				}

			}
		});

		return popupWindow_view;

	}

	/**
	 * Sets the alpha of the whole activity window: 0.4 while the form is up and 1 after it closes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Restores full opacity whenever the popup closes, whichever control closed it.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {

			backgroundAlpha(1f);
		}
	}

	/**
	 * 城市下拉框选择监听
	 */
	private class spClickListeners implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// There is no default city before the first selection event fires.
			avCity = (AddrVo) arg0.getItemAtPosition(arg2);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

}
