/*
 * Shows the details of one road book passed in the intent under "roadBook": its date, destination,
 * theme, introduction, the owner's profile and head picture, up to four trip pictures, the sign-up
 * avatars and the comment list. initListener fills the views from that object and starts service
 * requests, which all report back through one IceHandler; the message code picks which views the
 * handler updates. The handler shares state with the views and adapters built in initListener:
 * listSig is the road book's own sign-up list, changed in place on sign-up and cancel. The sign-up
 * counter's tag holds the current count. Tester accounts get a message before any sign-up or
 * comment request is sent.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.modle.RouteBookCommentVo;
import ice.lanvivia.drivingcar.modle.RouteBookViewVo;
import ice.lanvivia.drivingcar.modle.RouteBookVo;
import ice.lanvivia.drivingcar.util.HorizontalListView;
import ice.lanvivia.drivingcar.util.MyListView;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.RoadBookManEnum;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.ObtainService;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.KingAlertDialog.KingAlertOnclickListener;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrivingCarDriveDetailsActivity extends IceBaseActivity {

	private ImageUtils imageUtil = ImageUtils.instance();
	private ObtainService obs = ObtainService.instance();
	private ImageService iSer = ImageService.instance();
	private RoadBookRecordService rbrs = RoadBookRecordService.instance();
	private UserService us = UserService.instance();

	private HorizontalListView hListView;
	private MyListView listView;
	private LayoutInflater inflater;
	private RouteBookVo vo;

	private List<RouteBookCommentVo> rbc;
	private IceBaseAdapter baseAdapter;
	private TextView tvDriveNum;

	/**
	 * Same list object as the road book's signups; the handler adds or removes the current user's
	 * id in it and hands it back to adapter.
	 */
	private List<Long> listSig;
	private IceBaseAdapter adapter;
	private IceLoadingDialog dialog;
	private IceHandler handler;

	/**
	 * Sign-up counter; its tag holds the current count as an Integer, which the QUERY_HEAD and
	 * QUERY_IMAGE cases read, step by one and write back.
	 */
	private TextView tvSignups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DrivingTitleManager(this, R.layout.activity_driving_drivedetails,
				R.string.found_drive);
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(DrivingCarDriveDetailsActivity.this);
		// Created before super.init so the service calls in initListener have a target; each case
		// matches a code passed with one of those calls, and arg1 == 1 marks success.
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (RoadBookManEnum.valueOf(msg.what)) {
				// Result of an avatar download started by getImageThread, for the owner's head or
				// a sign-up row: the bytes are decoded, shown in the ImageView carried in
				// ImagePath, and re-encoded as PNG into a file under the current user's roadbook
				// folder named from getRbid().
				case QUERY_MY_ROADBOOK:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						byte[] data = null;
						ImagePath pathData = (ImagePath) msg.obj;
						if (pathData != null)
							data = pathData.getData();
						// An empty or undecodable payload leaves the image view as it was.
						if (data != null && data.length > 0) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(data,
									0, data.length);
							if (bitmap != null && bitmap.getWidth() > 0) {
								pathData.getImage().setImageBitmap(bitmap);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(CompressFormat.PNG, 100, baos);
								ImageUtils
										.instance()
										.write(baos.toByteArray(),
												LanviVia.getUserId_2()
														+ "/roadbook/",
												"lanvivia" + pathData.getRbid()
														+ ".jpg");
							}
						}
					}
					break;
				// msg.obj is the comma-separated picture id list from getImgIds; each non-empty id
				// is read from local storage and shown in the next of four slots.
				case QUERY_MY_ROADBOOK_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						String obj = (String) msg.obj;
						if (obj != null) {
							String[] split = obj.split(",");
							int i = 1;
							for (String string : split) {
								ImageView imageView1 = (ImageView) findViewById(R.id.ivimage1);
								ImageView imageView2 = (ImageView) findViewById(R.id.ivimage2);
								ImageView imageView3 = (ImageView) findViewById(R.id.ivimage3);
								ImageView imageView4 = (ImageView) findViewById(R.id.ivimage4);
								// Empty tokens are skipped without using a slot, but i advances
								// even when the file is missing, leaving that slot untouched; ids
								// past the fourth are read but not shown. For "12,,34", 12 fills
								// slot 1 and 34 slot 2. A token that is not a number makes
								// Long.parseLong throw.
								if (string != null && string.length() > 0) {
									Bitmap bitmap = imageUtil
											.readFile(ObtainService.QUERYUSERPICTURE
													+ "1/"
													+ Long.parseLong(string)
													+ ".jpg");
									if (bitmap != null) {
										if (i == 1) {
											imageView1.setImageBitmap(bitmap);
											imageView1.setVisibility(View.VISIBLE);
										}
										if (i == 2) {
											imageView2.setImageBitmap(bitmap);
											imageView2.setVisibility(View.VISIBLE);
										}
										if (i == 3) {
											imageView3.setImageBitmap(bitmap);
											imageView3.setVisibility(View.VISIBLE);
										}
										if (i == 4) {
											imageView4.setImageBitmap(bitmap);
											imageView4.setVisibility(View.VISIBLE);
										}
									}
									i++;
								}
							}
						}
					}
					break;
				// Profile of the road book's owner, requested by personalData; sex 0 picks the
				// male icon, any other value the female one.
				case QUERY_IMAGE_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						QueryUserVo vo = (QueryUserVo) msg.obj;
						if (vo != null) {

							TextView tvDriveName = (TextView) findViewById(R.id.tv_drive_name);
							tvDriveName.setText(vo.getNickName());

							TextView tvDriveAge = (TextView) findViewById(R.id.drive_age);
							tvDriveAge.setText(vo.getAge() + "岁");

							ImageView tvSexIcon = (ImageView) findViewById(R.id.sex_icon);
							if (vo.getSex() == 0)
								tvSexIcon
										.setBackgroundResource(R.drawable.drive_male);
							else
								tvSexIcon
										.setBackgroundResource(R.drawable.drive_female);

							TextView noviceNum = (TextView) findViewById(R.id.novice_num);
							noviceNum.setText("驾龄" + vo.getDriving() + "年");
						}
					}
					break;
				// Reply to addSignUp. On success the tag's count goes up by one, e.g. tag 3
				// becomes text 已报名 4 and tag 4, the road book is marked signed up, and the user's
				// id joins listSig so the avatar row redraws. A failed reply is shown as already
				// signed up.
				case QUERY_HEAD: {
					RouteBookViewVo vo = (RouteBookViewVo) msg.obj;
					if (msg.arg1 == 1) {
						if (vo != null && vo.getId() > 0) {
							TextView tvSignups = (TextView) vo.getView();
							if (tvSignups.getTag() != null) {
								tvSignups.setText("已报名 "
										+ (Integer.parseInt(tvSignups.getTag()
												.toString()) + 1));
								tvSignups.setTag(Integer.parseInt(tvSignups
										.getTag().toString()) + 1);
								vo.getVo().setSignUp(true);
								listSig.add(LanviVia.getUserVo().getGid());
								adapter.setData(listSig);
							}
						}
					} else {
						IceMsg.showMsg(DrivingCarDriveDetailsActivity.this,
								"您已报名了...");
					}
					break;
				}
				// Reply to cancelSignUp; unlike QUERY_HEAD it does not check arg1, only that the
				// RouteBookViewVo id is positive. The count drops by one and the user's id is
				// taken out of listSig before the avatar row redraws.
				case QUERY_IMAGE: {
					RouteBookViewVo rbvv = (RouteBookViewVo) msg.obj;
					if (rbvv.getId() > 0) {
						TextView tvSignups = (TextView) rbvv.getView();
						if (tvSignups.getTag() != null) {
							tvSignups.setText("报名"
									+ (Integer.parseInt(tvSignups.getTag()
											.toString()) - 1));
							tvSignups.setTag(Integer.parseInt(tvSignups
									.getTag().toString()) - 1);
							rbvv.getVo().setSignUp(false);
							for (int i = 0; i < listSig.size(); i++) {
								if (listSig.get(i) == LanviVia.getUserVo()
										.getGid()) {
									listSig.remove(i);
								}
							}
							adapter.setData(listSig);
						}
					}
					break;
				}
				// Reply to addDriveComment: the counter takes its number from the returned road
				// book, while the comment list redraws from the list it was built with.
				case QUERY_USER_DATA:
					if (msg.arg1 == 1) {
						RouteBookVo vo = (RouteBookVo) msg.obj;

						tvDriveNum
								.setText(vo.getComments() == null ? "评论 0"
										: "评论 " + vo.getComments().size());

						baseAdapter.notifyDataSetChanged();
					}

					break;
				default:
					break;
				}
			}
		};
		super.init(this);
	}

	@Override
	protected void initUI() {
		listView = (MyListView) findViewById(R.id.details_list);
		hListView = (HorizontalListView) findViewById(R.id.details_gridView);
	}

	@Override
	protected void initListener() {
		// When the extra is missing nothing is filled in, and only the click on ll_round below is
		// set up, passing a null road book on.
		vo = (RouteBookVo) getIntent().getSerializableExtra("roadBook");
		if (vo != null) {

			TextView tvDriveTime = (TextView) findViewById(R.id.tv_drive_time);
			// starttime is a yyyyMMddHHmmss number; it is shown as yyyy-MM-dd here and as the
			// month alone (M月) below.
			tvDriveTime.setText(IET.ins().format(
					vo.getStarttime() + "", "yyyyMMddHHmmss", "yyyy-MM-dd"));

			TextView tvDriveIntroduce = (TextView) findViewById(R.id.tv_drive_introduce);
			if (vo.getIntroduce() != null) {
				tvDriveIntroduce.setText(vo.getIntroduce());
			} else {
				tvDriveIntroduce.setVisibility(View.GONE);
			}

			TextView month = (TextView) findViewById(R.id.item_month);
			month.setText(IET.ins().format(
					String.valueOf(vo.getStarttime()), "yyyyMMddHHmmss",
					"M月"));

			TextView tocity = (TextView) findViewById(R.id.item_tocity);
			tocity.setText(AddrUtil.getInstance().getAddrName(
					vo.getToprovince(), vo.getTocity()));
			TextView themeName = (TextView) findViewById(R.id.item_theme);
			// The theme value indexes ROAD_BOOK_THEMES directly, so theme n shows entry n; 0 hides
			// the label.
			List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
			for (SimpleTypeVo stv : GlobalTypes.ROAD_BOOK_THEMES) {
				list.add(stv);
			}
			if (vo.getTheme() == 0) {
				themeName.setVisibility(View.GONE);
			} else {
				themeName.setText(list.get(vo.getTheme()));
			}

			// The owner's profile arrives in the QUERY_IMAGE_RESULT case.
			us.personalData("正在刷新,请稍候...", handler,
					RoadBookManEnum.QUERY_IMAGE_RESULT.v, vo.getUserid());
			tvSignups = (TextView) findViewById(R.id.num_one);
			// The wording depends on whether the current user is signed up; a null signup list
			// shows 0 either way. The tag set next holds the count the handler later steps.
			if (vo.isSignUp()) {
				tvSignups.setText(vo.getSignups() == null ? "报名 0" : "已报名 "
						+ vo.getSignups().size());
			} else {
				tvSignups.setText(vo.getSignups() == null ? "报名 0" : "报名 "
						+ vo.getSignups().size());
			}
			tvSignups.setTag(vo.getSignups() == null ? 0 : vo.getSignups().size());
			tvSignups.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(DrivingCarDriveDetailsActivity.this,
								"请使用会员账号登录.");
					} else {
						// Fast double taps are dropped. The current signed-up flag picks cancel or
						// add, and the RouteBookViewVo carries the counter view and road book back
						// to the handler's QUERY_IMAGE or QUERY_HEAD case.
						if (!ViewUtil.isFastDoubleClick()) {

							if (vo.isSignUp()) {
								obs.cancelSignUp(
										null,
										handler,
										RoadBookManEnum.QUERY_IMAGE.v,
										new RouteBookViewVo(vo.getRbid(),
												tvSignups, vo));
							} else {
								obs.addSignUp(
										null,
										handler,
										RoadBookManEnum.QUERY_HEAD.v,
										new RouteBookViewVo(vo.getRbid(),
												tvSignups, vo));
							}
						}
					}
				}
			});

			rbc = vo.getComments();
			baseAdapter = new IceBaseAdapter(rbc) {
				@Override
				public View getView(int position, View view, ViewGroup parent) {
					// a road book without comments shows the empty row
					final RouteBookCommentVo rbcv = isEmpty() ? null : rbc.get(position);
					if (rbcv != null) {
						// Each row is inflated anew rather than reusing the passed view, so the
						// listeners below belong to this row's comment.
						view = inflater
								.inflate(
										R.layout.layout_list_dynamic_comment_item,
										null);

						LinearLayout llComment = (LinearLayout) view
								.findViewById(R.id.ll_comment);

						final TextView tvCommentUname = (TextView) view
								.findViewById(R.id.tv_comment_uname);
						TextView tvCommentAnd = (TextView) view
								.findViewById(R.id.tv_comment_and);

						final TextView tvReCommentUname = (TextView) view
								.findViewById(R.id.tv_re_comment_uname);
						TextView tvComment = (TextView) view
								.findViewById(R.id.tv_comment);

						tvComment.setText(rbcv.getComment());

						// pid -1 marks a top-level comment, as sent by the comment counter below,
						// and shows only the commenter; otherwise the row reads commenter,
						// connector, replied-to user. The commenter's id goes into the name view's
						// tag for the reply flow.
						if (rbcv.getPid() == -1) {
							tvCommentUname.setVisibility(View.VISIBLE);
							tvCommentAnd.setVisibility(View.GONE);
							tvReCommentUname.setVisibility(View.GONE);
							tvCommentUname.setText(rbcv.getCname());
							tvCommentUname.setTag(rbcv.getCid());
						} else {
							tvCommentUname.setVisibility(View.VISIBLE);
							tvCommentUname.setText(rbcv.getCname());
							tvCommentUname.setTag(rbcv.getCid());
							tvCommentAnd.setVisibility(View.VISIBLE);
							tvReCommentUname.setVisibility(View.VISIBLE);
							tvReCommentUname.setText(rbcv.getRcname());
							tvReCommentUname.setTag(rbcv.getRcid());
						}

						llComment.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (LanviVia.IS_TESTER) {
									IceMsg.showMsg(
											DrivingCarDriveDetailsActivity.this,
											"请使用会员账号登录.");
								} else {
									// The tag holds the commenter's id; replying to one's own
									// comment is refused before the dialog opens.
									if (tvCommentUname.getTag() != null) {
										long rcid = Long
												.parseLong(tvCommentUname
														.getTag().toString());
										if (rcid == LanviVia.getUserVo()
												.getGid()) {
											IceMsg.showMsg(
													DrivingCarDriveDetailsActivity.this,
													"不能回复自己.");
											return;
										}
									}
									final KingAlertDialog dialog = new KingAlertDialog(
											DrivingCarDriveDetailsActivity.this);
									View dialogView = inflater.inflate(
											R.layout.dialog_one_editview2, null);
									final EditText etComment = (EditText) dialogView
											.findViewById(R.id.et_text);
									etComment.setHint("回复 "
											+ tvCommentUname.getText()
													.toString());
									dialog.init(true,
											"评论",
											dialogView,
											true,
											new KingAlertOnclickListener(dialog) {
												@Override
												public void onClick(View v) {
													String comment = etComment
															.getText()
															.toString();
													// A reply names the tapped comment's author as
													// recipient and the comment's id as parent. The base
													// onClick runs only when text was entered; empty
													// text just shows a message.
													if (!comment.isEmpty()) {
														if (tvCommentUname
																.getTag() != null) {

															long rcid = Long
																	.parseLong(tvCommentUname
																			.getTag()
																			.toString());
															obs.addDriveComment(
																	null,
																	handler,
																	RoadBookManEnum.QUERY_USER_DATA.v,
																	vo,
																	vo.getRbid(),
																	LanviVia.getUserVo()
																			.getGid(),
																	rcid,
																	comment,
																	rbcv.getId(),
																	1,
																	LanviVia.getUserVo()
																			.getUname(),
																	tvCommentUname
																			.getText()
																			.toString());
														}
														super.onClick(v);
													} else {
														IceMsg.showMsg(
																DrivingCarDriveDetailsActivity.this,
																"评论内容不能为空.");
													}
												}
											}, true);
									dialog.show();
								}
							}
						});

						tvCommentUname.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Both name views open the personal page of their user, the
								// commenter here and the replied-to user below, with frienddataVo
								// set to 2.
								Intent intent = new Intent(
										DrivingCarDriveDetailsActivity.this,
										DrivingCarPersonalActivity.class);
								Bundle bundle = new Bundle();
								bundle.putLong("userid", rbcv.getCid());
								bundle.putInt("frienddataVo", 2);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

						tvReCommentUname.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										DrivingCarDriveDetailsActivity.this,
										DrivingCarPersonalActivity.class);
								Bundle bundle = new Bundle();
								bundle.putLong("userid", rbcv.getRcid());
								bundle.putInt("frienddataVo", 2);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

					}
					// An empty adapter, or a null comment entry, falls back to the no-comments
					// row.
					return view != null ? view : getEmptyView(inflater, "暂无评论");
				}
			};
			listView.setAdapter(baseAdapter);

			tvDriveNum = (TextView) findViewById(R.id.num_three);
			tvDriveNum.setText(vo.getComments() == null ? "评论 0" : "评论 "
					+ vo.getComments().size());
			// Opens a dialog for a new top-level comment: recipient -1, parent -1 and an empty
			// recipient name, which rows later show through the pid -1 branch.
			tvDriveNum.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LanviVia.IS_TESTER) {
						IceMsg.showMsg(DrivingCarDriveDetailsActivity.this,
								"请使用会员账号登录.");
					} else {

						final KingAlertDialog dialog = new KingAlertDialog(
								DrivingCarDriveDetailsActivity.this);
						View dialogView = inflater.inflate(
								R.layout.dialog_one_editview2, null);
						final EditText etComment = (EditText) dialogView
								.findViewById(R.id.et_text);
						etComment.setHint("评论");
						dialog.init(true,
								"评论",
								dialogView,
								true,
								new KingAlertOnclickListener(dialog) {
									@Override
									public void onClick(View v) {
										String comment = etComment.getText()
												.toString();
										if (!comment.isEmpty()) {
											obs.addDriveComment(null, handler,
													RoadBookManEnum.QUERY_USER_DATA.v,
													vo, vo.getRbid(), LanviVia
															.getUserVo()
															.getGid(), -1L,
													comment, -1L, 1, LanviVia
															.getUserVo()
															.getUname(), "");
											super.onClick(v);
										} else {
											IceMsg.showMsg(
													DrivingCarDriveDetailsActivity.this,
													"评论内容不能为空.");
										}
									}
								}, true);
						dialog.show();
					}
				}
			});

			tvDriveNum.setTag(vo.getComments() == null ? 0 : vo.getComments().size());
			RoundImageView driveimg = (RoundImageView) findViewById(R.id.drive_riv);
			// The owner's head is read from local storage first; it is downloaded only when that
			// fails, and the result is handled by QUERY_MY_ROADBOOK.
			Bitmap bitmap = imageUtil.readHead(vo.getUserid() + ".jpg");
			if (bitmap != null) {
				driveimg.setImageBitmap(bitmap);
			} else {
				String path = GU.getUserHPhotoUrl(vo.getUserid());
				iSer.getImageThread("正在刷新,请稍候...", handler,
						RoadBookManEnum.QUERY_MY_ROADBOOK.v, path, driveimg,
						vo.getUserid());
			}

			// Trip pictures: the id list comes back to the QUERY_MY_ROADBOOK_RESULT case, which
			// loads each file locally.
			rbrs.getImgIds("正在刷新,请稍候...", handler,
					RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v,
					vo.getRbid(), 1);

			// listSig and the road book's signups are one list, so the handler's changes show in
			// both.
			listSig = vo.getSignups();
			adapter = new IceBaseAdapter(listSig) {

				@Override
				public View getView(int position, View view, ViewGroup parent) {
					// An empty list, or an id of 0 or less, returns the passed view as it is. A
					// positive id gets a fresh row holding the cached head, or a download that
					// fills it later.
					if (!isEmpty()) {
						Long sig = (Long) getItem(position);
						if (sig > 0) {
							view = inflater.inflate(
									R.layout.activity_driving_drivedetailsitem,
									null);
							RoundImageView imageView = (RoundImageView) view
									.findViewById(R.id.details_img);
							Bitmap bmap = imageUtil.readHead(sig);// 读取图片
							if (bmap != null && bmap.getWidth() > 0) {
								imageView.setImageBitmap(bmap);
							} else {
								String path = GU.getUserHPhotoUrl(sig);
								iSer.getImageThread("正在刷新,请稍候...", handler,
										RoadBookManEnum.QUERY_MY_ROADBOOK.v,
										path, imageView, sig);
							}
						}
					}
					return view;
				}
			};
			hListView.setAdapter(adapter);
		}

		LinearLayout llRound = (LinearLayout) findViewById(R.id.ll_round);
		llRound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the report page with the same road book, even when the intent had none.
				Intent intent = new Intent(
						DrivingCarDriveDetailsActivity.this,
						DrivingCarDriveReportActivity.class);
				intent.putExtra("roadBook", vo);
				startActivity(intent);
			}
		});
	}
}
