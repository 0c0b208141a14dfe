/*
 * Shows a paged feed of posts, each with text, a relative or absolute time, comments and replies,
 * thumbs-up, the poster's avatar and up to nine images. Work flows through one IceHandler: service
 * calls such as queryDynamic, queryUserHPhoto, getDynamicImageThread, addThumbUp, cancelThumbUp
 * and delDynamic are given that handler plus a message code, and the matching switch case updates
 * the list or a row view. Paging uses two shared fields: endtime is the addtime of the last item
 * loaded, and num is both the page size and the test for whether more pages exist. Pull-to-refresh
 * and a successful return from the release screen both clear dynamics, reset endtime to 0 and post
 * QUERY_DYNAMIC again. The intent extra "dynamicType" picks between a given user's posts (-1) and
 * the logged-in user's feed.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.util.ViewUtil;
import ice.lanvivia.comparator.DynamicVoComparator;
import ice.lanvivia.drivingcar.modle.DynamicCommentVo;
import ice.lanvivia.drivingcar.modle.DynamicImageResult;
import ice.lanvivia.drivingcar.modle.DynamicViewVo;
import ice.lanvivia.drivingcar.modle.DynamicVo;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.modle.ViewIdVo;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.DrivingPohoManager;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.DynamicService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.TimeFactory;
import ice.lanvivia.view.IceMsg;

import java.util.Collections;
import java.util.List;

/*
 * 发现->找朋友Activity类
 * 
 */
public class DrivingCarFoundFriendActivity extends IceBaseActivity {
	/**
	 * Service singletons whose calls take this activity's handler and a message code, so their
	 * results come back into the switch in handleMessage.
	 */
	private DynamicService dSer = DynamicService.instance();
	private UserService uSer = UserService.instance();

	private TimeFactory timeFactory = TimeFactory.instance();
	private IET iet = IET.ins();
	private ImageUtils imageUtil = ImageUtils.instance();
	private EncodeCarLogo carLogo = EncodeCarLogo.getInstance();

	/**
	 * Built in initListener; it renders rows straight from the dynamics field, so any change to
	 * that list must be followed by notifyDataSetChanged or setAdapter.
	 */
	private BaseAdapter dynamicAdapter;// 可见动态的数据适配器
	private MyListView listView;// 动态列表
	/**
	 * Footer row for loading more; the result handler removes it once a page comes back shorter
	 * than num, empty, or failed.
	 */
	private View vFootView; // 列表加载更多脚
	/**
	 * Page size sent with every query; a returned page with fewer than num items is taken to mean
	 * no older posts remain.
	 */
	private int num = 5;// 每页显示的动态数量
	/**
	 * Stays -1 only if the type -1 intent lacks "dynamicUserid"; otherwise it is the intent value
	 * or the logged-in user's gid.
	 */
	private long userid = -1;// 当前用户id
	private String userkey = "";// 当前用户的userkey
	/**
	 * Paging cursor sent with each query: the addtime of the last post of the last page received.
	 * Refresh and the release-screen return set it back to 0 before querying again.
	 */
	private long endtime;
	private IceHandler handler;
	private LayoutInflater inflater;
	/**
	 * Null or empty means no page is loaded yet; the result handler uses that test to choose
	 * between replacing the list and appending to it.
	 */
	private List<DynamicVo> dynamics; // 可见动态列表
	/**
	 * Passed unchanged to queryDynamic as the post type; -1 also switches onCreate to the
	 * viewed-user setup.
	 */
	private int type;// 动态类型, -1表示查看指定用户的动态
	private IceLoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 1 when the extra is absent, which takes the own-feed branch below.
		type = getIntent().getIntExtra("dynamicType", 1);
		// Type -1 shows another user's posts with a plain title and no add button; userkey and
		// userid come from the caller's extras.
		if (type == -1) {
			userid = getIntent().getLongExtra("dynamicUserid", -1);
			userkey = getIntent().getStringExtra("dynamicUserkey");
			new IceTitleManager(this, R.layout.activity_driving_foundfriend,
					R.string.driving_car_my_dynamic);
		} else {
			// In the feed branch, userkey stays empty and the id comes from the logged-in user.
			userid = LanviVia.getUserVo().getGid();
			new DrivingPohoManager(this, R.layout.activity_driving_foundfriend,
					getString(R.string.found_friend),
					android.R.drawable.ic_input_add, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(DrivingCarFoundFriendActivity.this,
									DrivingCarReleaseDynamicsActivity.class);

							// Request code 1 is the only case onActivityResult handles; a
							// RESULT_OK return reloads the feed from the first page.
							startActivityForResult(intent, 1);
						}
					});
		}
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		// Every asynchronous result lands here on the main thread; msg.what is mapped to a
		// GHF.FoundFriendEnum value and dispatched.
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.FoundFriendEnum.valueOf(msg.what)) {

				case QUERY_DYNAMIC:
					System.out.println("endtime:" + endtime + ",num:" + num
							+ ",type:" + type);
					// Asks for num posts of this type using the current endtime cursor; the reply
					// arrives as QUERY_DYNAMIC_RESULT.
					dSer.queryDynamic("正在刷新,请稍候...", handler,
							GHF.FoundFriendEnum.QUERY_DYNAMIC_RESULT.v,
							userkey, userid, endtime, num, type);
					break;
				case QUERY_DYNAMIC_RESULT:
					// 查询动态的结果，获得第一页的动态，并显示出来,
					// 以后不用再获取动态，适配器notifyDataSetChanged()一下就可以从新显示出来
					DrivingCarFoundFriendActivity.this.dialog.dismiss();
					// arg1 of 1 means obj holds the page; any other value takes the failure path,
					// which shows whatever is loaded and removes the footer so no further
					// load-more is tried.
					if (msg.arg1 == 1) {
						@SuppressWarnings("unchecked")
						List<DynamicVo> list = (List<DynamicVo>) msg.obj;
						if (list != null && list.size() > 0) {
							// 排序
							Collections.sort(list,
									new DynamicVoComparator());
							// First page: the list is replaced and the adapter re-attached. For
							// example, with num 5 a reply of 3 posts shows them and drops the
							// footer at once, while a reply of 5 keeps it for load-more.
							if (dynamics == null || dynamics.size() <= 0) {
								vFootView.setVisibility(View.VISIBLE);
								dynamics = list;
								endtime = dynamics.get(dynamics.size() - 1)
										.getAddtime();// 保存第一页动态的最早添加时间
								listView.setAdapter(dynamicAdapter);
								if (list.size() < num) {
									vFootView.setVisibility(View.GONE);
									listView.removeFooterView(vFootView);
								}
							} else {
								// Later page: posts are appended and endtime moves to this page's
								// last addtime, so the next load-more asks for posts past it.
								dynamics.addAll(list);
								endtime = list.get(list.size() - 1).getAddtime();// 加载更多时，改为本页动态的最早添加时间
								dynamicAdapter.notifyDataSetChanged();
								if (list.size() < num) {
									vFootView.setVisibility(View.GONE);
									listView.removeFooterView(vFootView);
								}
							}
						} else {
							// An empty or null page means nothing more to load, so the footer is
							// removed; already loaded posts stay.
							vFootView.setVisibility(View.GONE);
							listView.removeFooterView(vFootView);
						}
					} else {
						// With nothing loaded, setAdapter makes the list show zero rows, since
						// getCount returns 0 for a null list.
						if (dynamics == null) {
							listView.setAdapter(dynamicAdapter);
						} else {
							dynamicAdapter.notifyDataSetChanged();
						}
						vFootView.setVisibility(View.GONE);
						listView.removeFooterView(vFootView);
					}
					break;

				case QUERY_USER_HPHOTO:// 开始查询动态的发布者头像
					// obj pairs the freshly inflated row with its post, so the avatar lands on the
					// row that asked for it.
					DynamicViewVo vo = (DynamicViewVo) msg.obj;
					// The locally stored head image for the poster's userid is tried first; only
					// when it is null is the same vo sent to queryUserHPhoto, whose reply comes
					// back as QUERY_USER_HPHOTO_RESULT.
					android.graphics.Bitmap bmap = imageUtil.readHead(vo.getVo()
							.getUserid());
					// 如果存在就直接显示出来
					if (bmap != null) {
						RoundImageView rivHphoto = (RoundImageView) vo.getView()
								.findViewById(R.id.riv_hphoto);
						rivHphoto.setImageBitmap(bmap);
					} else {// 不存在
							// 远程读取
						uSer
								.queryUserHPhoto(
										null,
										handler,
										GHF.FoundFriendEnum.QUERY_USER_HPHOTO_RESULT.v,
										vo);
					}
					break;
				case QUERY_USER_HPHOTO_RESULT:
					// Only a reply with arg1 1 and non-null bytes is decoded; if decoding gives
					// null, the row keeps its default avatar.
					if (msg.arg1 == 1) {
						DynamicImageResult vo1 = (DynamicImageResult) msg.obj;
						if (vo1.getBts() != null) {
							android.graphics.Bitmap bitmap = BitmapFactory
									.decodeByteArray(vo1.getBts(), 0, vo1
											.getBts().length);
							if (bitmap != null) {
								RoundImageView rivHphoto = (RoundImageView) vo1
										.getDynamicViewVo().getView()
										.findViewById(R.id.riv_hphoto);
								rivHphoto.setImageBitmap(bitmap);
							}
						}
					}

					break;
				case QUERY_DYNAMIC_IMAGE:// 查动态的配图
					DynamicViewVo ivo = (DynamicViewVo) msg.obj;
					// Each image id is tried from a local file under the dynamic folder, keyed by
					// id, and otherwise fetched remotely. Counter i is the 1-based slot, so the
					// first id goes to ivimage1 and the ninth to ivimage9; any id past the ninth
					// matches no slot.
					if (ivo != null && ivo.getVo().getImages() != null) {
						int i = 1;
						ImageView imageView1 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage1);
						ImageView imageView2 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage2);
						ImageView imageView3 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage3);
						ImageView imageView4 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage4);
						ImageView imageView5 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage5);
						ImageView imageView6 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage6);
						ImageView imageView7 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage7);
						ImageView imageView8 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage8);
						ImageView imageView9 = (ImageView) ivo.getView()
								.findViewById(R.id.ivimage9);
						for (long id : ivo.getVo().getImages()) {
							Bitmap bmap2 = imageUtil.readFile("/lanvivia/dynamic/"
									+ 0 + "/" + id + ".jpg");
							// 如果存在就直接显示出来
							if (bmap2 != null) {
								if (i == 1) {
									imageView1.setImageBitmap(bmap2);
								}
								if (i == 2) {
									imageView2.setImageBitmap(bmap2);
								}
								if (i == 3) {
									imageView3.setImageBitmap(bmap2);
								}
								if (i == 4) {
									imageView4.setImageBitmap(bmap2);
								}
								if (i == 5) {
									imageView5.setImageBitmap(bmap2);
								}
								if (i == 6) {
									imageView6.setImageBitmap(bmap2);
								}
								if (i == 7) {
									imageView7.setImageBitmap(bmap2);
								}
								if (i == 8) {
									imageView8.setImageBitmap(bmap2);
								}
								if (i == 9) {
									imageView9.setImageBitmap(bmap2);
								}
							} else {// 不存在
								// 远程读取
								String path = GU.getDynamicImageUrl(id,
										0);
								// Sends the url, row, slot i and id; the result case reads the
								// slot from arg2 to pick the ImageView.
								dSer.getDynamicImageThread(
										null,
										handler,
										GHF.FoundFriendEnum.QUERY_DYNAMIC_IMAGE_RESULT.v,
										path, ivo, i, 0, id);
							}
							// i advances for every id, found locally or not, so slots follow list
							// order even when some images are still loading.
							i++;
						}
					}
					break;
				case QUERY_DYNAMIC_IMAGE_RESULT:
					// 远程读取配图的结果
					DynamicImageResult iVo = (DynamicImageResult) msg.obj;
					ImageView iv1 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage1);
					ImageView iv2 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage2);
					ImageView iv3 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage3);
					ImageView iv4 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage4);
					ImageView iv5 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage5);
					ImageView iv6 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage6);
					ImageView iv7 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage7);
					ImageView iv8 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage8);
					ImageView iv9 = (ImageView) iVo.getDynamicViewVo().getView()
							.findViewById(R.id.ivimage9);

					// Image results use arg1 2 for success, not the 1 used by other replies. arg2
					// picks slot 1 to 9; any other value leaves every slot unchanged.
					if (iVo != null && msg.arg1 == 2) {
						android.graphics.Bitmap bitmap = BitmapFactory
								.decodeByteArray(iVo.getBts(), 0, iVo.getBts().length);
						if (bitmap != null) {
							if (msg.arg2 == 1) {

								iv1.setImageBitmap(bitmap);
							}

							if (msg.arg2 == 2) {

								iv2.setImageBitmap(bitmap);
							}

							if (msg.arg2 == 3) {

								iv3.setImageBitmap(bitmap);
							}
							if (msg.arg2 == 4) {

								iv4.setImageBitmap(bitmap);
							}
							if (msg.arg2 == 5) {

								iv5.setImageBitmap(bitmap);
							}
							if (msg.arg2 == 6) {

								iv6.setImageBitmap(bitmap);
							}

							if (msg.arg2 == 7) {

								iv7.setImageBitmap(bitmap);
							}

							if (msg.arg2 == 8) {

								iv8.setImageBitmap(bitmap);
							}
							if (msg.arg2 == 9) {

								iv9.setImageBitmap(bitmap);
							}
						}

					}

					break;
				case THUMB_UP_RESULT:
					// The TextView's tag holds the current like count as an integer set in
					// getView. On success with a positive id, a tag of 3 becomes text "已赞 4" and
					// tag 4, and the post is marked liked so the next tap cancels.
					if (msg.arg1 == 1) {
						ViewIdVo thumbVo = (ViewIdVo) msg.obj;
						if (thumbVo.getId() > 0) {
							TextView tvThumbUp = (TextView) thumbVo.getView();
							if (tvThumbUp.getTag() != null) {
								tvThumbUp.setText("已赞 "
										+ (Integer.parseInt(tvThumbUp.getTag()
												.toString()) + 1));
								tvThumbUp.setTag(Integer.parseInt(tvThumbUp
										.getTag().toString()) + 1);
								thumbVo.getVo().setThumpUp(true);
							}
						}
					}
					break;
				case CANCEL_THUMB_UP_RESULT:
					ViewIdVo vo2 = (ViewIdVo) msg.obj;
					// Mirror of the like case: a tag of 4 becomes "赞 3" and tag 3, and the post is
					// marked not liked so the next tap likes again.
					if (vo2.getId() > 0) {
						TextView tvThumbUp = (TextView) vo2.getView();
						if (tvThumbUp.getTag() != null) {
							tvThumbUp.setText("赞 "
									+ (Integer.parseInt(tvThumbUp.getTag()
											.toString()) - 1));
							tvThumbUp.setTag(Integer.parseInt(tvThumbUp.getTag()
									.toString()) - 1);
							vo2.getVo().setThumpUp(false);
						}
					}
					break;
				case DEL_DYNAMIC:
					if (msg.arg1 == 1) {
						// arg2 carries the adapter position given to delDynamic when delete was
						// confirmed; the post at that index is removed and the list redrawn.
						int position = msg.arg2;
						if (position >= 0) {
							dynamics.remove(position);
							dynamicAdapter.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
				}
			}

		};
		super.init(this);
		// The first load is posted as a message, not called directly, so it runs through the same
		// QUERY_DYNAMIC case as load-more and refresh.
		handler.sendEmptyMessage(GHF.FoundFriendEnum.QUERY_DYNAMIC.v);// 开始查询动态

		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		listView = (MyListView) findViewById(R.id.friend_list);
		// The footer reuses the empty-row layout, with its text changed to a load-more prompt.
		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		((TextView) vFootView.findViewById(R.id.empty_data))
				.setText("加载更多动态");

	}

	@Override
	protected void initListener() {
		// getView inflates a new row for every call instead of reusing convertView, and each row
		// starts its own avatar and image requests that later write into that row.
		dynamicAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (dynamics != null) {
					// A null post returns convertView unchanged, with no row built.
					final DynamicVo vo = (DynamicVo) getItem(position);
					if (vo == null) {
						return view;
					}
					view = inflater.inflate(
							R.layout.activity_driving_foundfrienditem, null);

					LinearLayout llUser = (LinearLayout) view
							.findViewById(R.id.ll_user);
					llUser.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("userkey", vo.getUserkey());
							intent
									.setClass(
											DrivingCarFoundFriendActivity.this,
											DrivingCarPersonalActivity.class);
							startActivity(intent);
						}
					});

					TextView tvDynamicTime = (TextView) view
							.findViewById(R.id.tv_dynamic_time);

					// addtime is a yyyyMMddHHmmss number, so its string form is parsed with that
					// pattern. If the post is more than 10 hours old (1000*60*60*10 = 36,000,000
					// ms), an absolute "MM-dd HH:mm" time is shown; otherwise IET builds a
					// relative text with "之前" appended.
					if (timeFactory.str2Date(iet.getCurTime(),
							"yyyy-MM-dd HH:mm:ss").getTime()
							- timeFactory.str2Date(vo.getAddtime() + "",
									"yyyyMMddHHmmss").getTime() > 1000 * 60 * 60 * 10) {
						tvDynamicTime.setText(TimeFactory.instance().format(
								vo.getAddtime() + "", "yyyyMMddHHmmss",
								"MM-dd HH:mm"));
					} else {
						tvDynamicTime.setText(IET.ins()
								.format(vo.getAddtime() + "", "yyyyMMddHHmmss",
										IET.ins().getCurTime(),
										"yyyy-MM-dd HH:mm:ss")
								+ "之前");
					}

					TextView tvDynamicIntroduce = (TextView) view
							.findViewById(R.id.tv_dynamic_introduce);// 内容
					tvDynamicIntroduce.setText(vo.getIntroduce());

					// 动态的评论
					LinearLayout lvComment = (LinearLayout) view
							.findViewById(R.id.ll_dynamic_comment);
					// Each comment adds one inflated row. pid -1 marks a top-level comment and
					// shows only the commenter. Any other pid is a reply and also shows the
					// connector and the name replied to. The name views' tags hold userkeys for
					// opening profiles.
					final List<DynamicCommentVo> comVos = vo.getComments();
					if (comVos != null && comVos.size() > 0) {
						lvComment.setVisibility(View.VISIBLE);
						for (final DynamicCommentVo comVo : comVos) {
							if (comVo != null) {
								View addview = inflater
										.inflate(
												R.layout.layout_list_dynamic_comment_item,
												null);

								final TextView tvCommentUname = (TextView) addview
										.findViewById(R.id.tv_comment_uname);// 评论人姓名
								final TextView tvCommentAnd = (TextView) addview
										.findViewById(R.id.tv_comment_and);
								final TextView tvReCommentUname = (TextView) addview
										.findViewById(R.id.tv_re_comment_uname);// 回复的姓名
								TextView tvComment = (TextView) addview
										.findViewById(R.id.tv_comment);// 评论内容
								tvComment.setText(comVo.getComment());
								if (comVo.getPid() == -1) {
									// 评论
									tvCommentUname.setVisibility(View.VISIBLE);
									tvCommentAnd.setVisibility(View.GONE);
									tvReCommentUname.setVisibility(View.GONE);
									tvCommentUname.setText(comVo.getCname());
									tvCommentUname.setTag(comVo.getCuserkey());
								} else {
									// 回复
									tvCommentUname.setVisibility(View.VISIBLE);
									tvCommentUname.setText(comVo.getCname());
									tvCommentUname.setTag(comVo.getCuserkey());
									tvCommentAnd.setVisibility(View.VISIBLE);
									tvReCommentUname
											.setVisibility(View.VISIBLE);
									tvReCommentUname.setText(comVo.getRcname());
									tvReCommentUname
											.setTag(comVo.getRcUserkey());
								}

								addview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Test accounts get a prompt to log in as a member and
										// cannot comment.
										if (LanviVia.IS_TESTER) {
											IceMsg.showMsg(
													DrivingCarFoundFriendActivity.this,
													"请使用会员账号登录.");
										} else {
											// 判断如果评论人是自己，就不弹出对话框了
											if (tvCommentUname.getTag() != null) {
												// Replying to your own comment is refused by
												// comparing the comment's cid with the logged-in
												// gid; the dialog is only built after this check
												// passes.
												long cid = comVo.getCid();
												if (cid == LanviVia.getUserVo()
														.getGid()) {
													IceMsg.showMsg(
															DrivingCarFoundFriendActivity.this,
															"不能回复自己.");
													return;
												}
											}

											final KingAlertDialog dialog = new KingAlertDialog(
													DrivingCarFoundFriendActivity.this);
											View dialogView = inflater.inflate(
													R.layout.dialog_one_editview2,
													null);
											final EditText etComment = (EditText) dialogView
													.findViewById(R.id.et_text);
											etComment.setHint("回复 "
													+ tvCommentUname.getText()
															.toString());
											dialog.init(
													true,
													"评论",
													dialogView,
													true,
													new KingAlertDialog.KingAlertOnclickListener(
															dialog) {
														@Override
														public void onClick(
																View v) {
															String comment = etComment
																	.getText()
																	.toString();
															// The dialog closes (super.onClick) only when text
															// was entered; empty text shows a message and keeps
															// the dialog open.
															if (!comment
																	.isEmpty()) {
																super
																		.onClick(v);
																if (tvCommentUname
																		.getTag() != null) {
																	// A reply sends the post, text, post id, own gid,
																	// the comment's cid and id, own name and the
																	// replied-to name. It passes -1 as the result code.
																	dSer.addComment(
																			null,
																			handler,
																			-1,
																			vo,
																			comment,
																			vo
																					.getDid(),
																			LanviVia
																					.getUserVo()
																					.getGid(),
																			comVo
																					.getCid(),
																			comVo
																					.getId(),
																			LanviVia
																					.getUserVo()
																					.getUname(),
																			tvCommentUname
																					.getText()
																					.toString());
																}
															} else {
																IceMsg
																		.showMsg(
																				DrivingCarFoundFriendActivity.this,
																				"评论内容不能为空.");
															}
														}
													}, true);
											dialog.show();
										}
									}
								});

								// Both name views open the profile of the userkey held in their
								// tag; a null tag makes the tap do nothing.
								tvReCommentUname
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (tvReCommentUname.getTag() != null) {
													String rcuserkey = tvReCommentUname
															.getTag()
															.toString();
													Intent intent = new Intent();
													intent.putExtra("userkey",
															rcuserkey);
													intent
															.setClass(
																	DrivingCarFoundFriendActivity.this,
																	DrivingCarPersonalActivity.class);
													startActivity(intent);
												}
											}
										});
								tvCommentUname
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (tvCommentUname.getTag() != null) {
													String rcuserkey = tvCommentUname
															.getTag()
															.toString();
													Intent intent = new Intent();
													intent.putExtra("userkey",
															rcuserkey);
													intent
															.setClass(
																	DrivingCarFoundFriendActivity.this,
																	DrivingCarPersonalActivity.class);
													startActivity(intent);
												}
											}
										});

								lvComment.addView(addview);
							}
						}
					} else {
						lvComment.setVisibility(View.GONE);
					}

					// 评论
					TextView tvCommentNum = (TextView) view
							.findViewById(R.id.tv_comment);
					// The comment count is the size of the comments list, with 0 for null; the tag
					// holds the same number.
					tvCommentNum
							.setText(vo.getComments() == null ? "评论 0"
									: "评论 " + vo.getComments().size());// 评论人数
					tvCommentNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (LanviVia.IS_TESTER) {
								IceMsg.showMsg(DrivingCarFoundFriendActivity.this,
										"请使用会员账号登录.");
							} else {
								final KingAlertDialog dialog = new KingAlertDialog(
										DrivingCarFoundFriendActivity.this);
								View dialogView = inflater.inflate(
										R.layout.dialog_one_editview2, null);
								final EditText etComment = (EditText) dialogView
										.findViewById(R.id.et_text);
								etComment.setHint("评论");
								dialog.init(true, "评论", dialogView, true,
										new KingAlertDialog.KingAlertOnclickListener(
												dialog) {
											@Override
											public void onClick(View v) {
												String comment = etComment
														.getText().toString();
												if (!comment.isEmpty()) {
													super.onClick(v);
													// A top-level comment passes -1L for both the
													// replied-to user and the parent comment, and an
													// empty replied-to name.
													dSer.addComment(
															null,
															handler,
															-1,
															vo,
															comment,
															vo.getDid(),
															LanviVia.getUserVo()
																	.getGid(),
															-1L,
															-1L,
															LanviVia.getUserVo()
																	.getUname(),
															"");
												} else {
													IceMsg.showMsg(
															DrivingCarFoundFriendActivity.this,
															"评论内容不能为空.");
												}
											}
										}, true);
								dialog.show();
							}
						}
					});
					tvCommentNum.setTag(vo.getComments() == null ? 0 : vo
							.getComments().size());

					// 根据是否已点过赞显示不同式样
					final TextView tvThumbUp = (TextView) view
							.findViewById(R.id.tv_thumb_up);// 点赞人数
					// The prefix shows whether this user already liked the post. The tag stores
					// the raw count, which the like and cancel cases add to or subtract from.
					if (vo.isThumpUp()) {
						tvThumbUp
								.setText(vo.getThumbUps() == null ? "赞 0" : "已赞 "
										+ vo.getThumbUps().size());
					} else {
						tvThumbUp
								.setText(vo.getThumbUps() == null ? "赞 0" : "赞 "
										+ vo.getThumbUps().size());
					}
					tvThumbUp.setTag(vo.getThumbUps() == null ? 0 : vo
							.getThumbUps().size());
					tvThumbUp.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (LanviVia.IS_TESTER) {
								IceMsg.showMsg(DrivingCarFoundFriendActivity.this,
										"请使用会员账号登录.");
							} else {
								// Taps close together are dropped. The post's liked flag then
								// picks cancel or add, and ViewIdVo bundles the post id, this
								// TextView and the post so the result case can update both.
								if (!ViewUtil.isFastDoubleClick()) {// 防止按钮被多次重复点击
									if (vo.isThumpUp()) {
										dSer.cancelThumbUp(
												null,
												handler,
												GHF.FoundFriendEnum.CANCEL_THUMB_UP_RESULT.v,
												new ViewIdVo(vo.getDid(),
														tvThumbUp, vo));
									} else {
										dSer.addThumbUp(
												null,
												handler,
												GHF.FoundFriendEnum.THUMB_UP_RESULT.v,
												new ViewIdVo(
														vo.getDid(), tvThumbUp,
														vo));
									}
								}
							}
						}
					});

					QueryUserVo userVo = vo.getUserVo();// 获得用户昵称/性别/是否车纳纳/车logo
					TextView tvDynamicUname = (TextView) view
							.findViewById(R.id.tv_dynamic_uname);
					ImageView ivSex = (ImageView) view.findViewById(R.id.iv_sex);
					ImageView ivCheJi = (ImageView) view
							.findViewById(R.id.iv_cheji);
					// Car-club badge and car logo start hidden and are shown only when the user
					// data asks for them.
					ivCheJi.setVisibility(View.GONE);
					ImageView ivCarLogo = (ImageView) view
							.findViewById(R.id.iv_carlogo);
					ivCarLogo.setVisibility(View.GONE);

					if (userVo != null) {
						tvDynamicUname.setText(userVo.getNickName());// 设置动态昵称
						// 设置性别
						if (userVo.getSex() == 0) {
							ivSex
									.setBackgroundResource(R.drawable.drive_male);
						} else {
							ivSex
									.setBackgroundResource(R.drawable.drive_female);
						}
						// 是否是车纳纳
						if (userVo.isLanvivia()) {
							ivCheJi.setVisibility(View.VISIBLE);
						} else {
							ivCheJi.setVisibility(View.GONE);
						}
						// 汽车logo
						if (userVo.getBid() != 0) {
							ivCarLogo
									.setBackgroundResource(carLogo
											.getCarLogDrawableId(userVo.getBid()));
							ivCarLogo.setVisibility(View.VISIBLE);
						} else {
							ivCarLogo.setVisibility(View.GONE);
						}
					}
					// Only posts by the logged-in user get a delete button. Confirming sends
					// delDynamic with this row's position, which the DEL_DYNAMIC case uses to
					// remove the item.
					if (vo.getUserid() == LanviVia.getUserVo().getGid()) {
						TextView tvDelDynamic = (TextView) view
								.findViewById(R.id.tv_del_dynamic);
						tvDelDynamic.setVisibility(View.VISIBLE);
						tvDelDynamic.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final KingAlertDialog dialog = new KingAlertDialog(
										DrivingCarFoundFriendActivity.this);
								dialog
										.init(
												"确定要删除此动态吗？(照片,评论及回复也将删除)",
												null,
												true,
												new KingAlertDialog.KingAlertOnclickListener(
														dialog) {
													@Override
													public void onClick(View v) {
														super.onClick(v);
														dSer
																.delDynamic(
																		null,
																		handler,
																		GHF.FoundFriendEnum.DEL_DYNAMIC.v,
																		vo
																				.getDid(),
																		position);
													}
												}, true);
								dialog.show();
							}
						});
					}

					// 获得动态发布者头像
					Message msg = new Message();
					// The avatar lookup is posted as a message with the row and post, not run
					// inline.
					msg.obj = new DynamicViewVo(view, vo);
					msg.what = GHF.FoundFriendEnum.QUERY_USER_HPHOTO.v;
					handler.sendMessage(msg);

					// 获得动态的配图
					if (vo.getImages() != null && vo.getImages().size() > 0) {

						ImageView imageView1 = (ImageView) view
								.findViewById(R.id.ivimage1);
						ImageView imageView2 = (ImageView) view
								.findViewById(R.id.ivimage2);
						ImageView imageView3 = (ImageView) view
								.findViewById(R.id.ivimage3);
						ImageView imageView4 = (ImageView) view
								.findViewById(R.id.ivimage4);
						ImageView imageView5 = (ImageView) view
								.findViewById(R.id.ivimage5);
						ImageView imageView6 = (ImageView) view
								.findViewById(R.id.ivimage6);
						ImageView imageView7 = (ImageView) view
								.findViewById(R.id.ivimage7);
						ImageView imageView8 = (ImageView) view
								.findViewById(R.id.ivimage8);
						ImageView imageView9 = (ImageView) view
								.findViewById(R.id.ivimage9);

						// Makes the first n image slots visible for n from 1 to 9. A larger list
						// gets no visibility change here, so slots keep their layout default.
						if (vo.getImages().size() == 1) {
							imageView1.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 2) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 3) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							imageView3.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 4) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							imageView3.setVisibility(View.VISIBLE);
							imageView4.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 5) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							imageView3.setVisibility(View.VISIBLE);
							imageView4.setVisibility(View.VISIBLE);
							imageView5.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 6) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							imageView3.setVisibility(View.VISIBLE);
							imageView4.setVisibility(View.VISIBLE);
							imageView5.setVisibility(View.VISIBLE);
							imageView6.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 7) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							imageView3.setVisibility(View.VISIBLE);
							imageView4.setVisibility(View.VISIBLE);
							imageView5.setVisibility(View.VISIBLE);
							imageView6.setVisibility(View.VISIBLE);
							imageView7.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 8) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							imageView3.setVisibility(View.VISIBLE);
							imageView4.setVisibility(View.VISIBLE);
							imageView5.setVisibility(View.VISIBLE);
							imageView6.setVisibility(View.VISIBLE);
							imageView7.setVisibility(View.VISIBLE);
							imageView8.setVisibility(View.VISIBLE);

						} else if (vo.getImages().size() == 9) {
							imageView1.setVisibility(View.VISIBLE);
							imageView2.setVisibility(View.VISIBLE);
							imageView3.setVisibility(View.VISIBLE);
							imageView4.setVisibility(View.VISIBLE);
							imageView5.setVisibility(View.VISIBLE);
							imageView6.setVisibility(View.VISIBLE);
							imageView7.setVisibility(View.VISIBLE);
							imageView8.setVisibility(View.VISIBLE);
							imageView9.setVisibility(View.VISIBLE);
						}

						// The images are loaded through the handler once the slots are visible.
						Message msg1 = new Message();
						msg1.obj = new DynamicViewVo(view, vo);
						msg1.what = GHF.FoundFriendEnum.QUERY_DYNAMIC_IMAGE.v;
						handler.sendMessage(msg1);
					} else {
						// A post with no images hides the whole image container.
						LinearLayout llImage = (LinearLayout) view
								.findViewById(R.id.ll_images);
						llImage.setVisibility(View.GONE);
					}
				} else {
					// When dynamics is null, a placeholder row is returned instead of a post row.
					view = inflater.inflate(R.layout.layout_list_empty_item,
							null);
				}
				return view;

			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// Returns null when nothing is loaded, which getView checks before building a row.
				return dynamics == null ? null : dynamics.get(position);
			}

			@Override
			public int getCount() {
				return dynamics == null ? 0 : dynamics.size();
			}
		};
		// 加载更多
		listView.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		listView.setOnScrollListener(new IceOnScrollListener(dynamicAdapter,
				vFootView) {
			@Override
			protected void loadMore() {
				// Load-more reuses QUERY_DYNAMIC; the current endtime makes it fetch the page
				// after the posts already shown.
				handler.sendEmptyMessage(GHF.FoundFriendEnum.QUERY_DYNAMIC.v);// 加载更多动态，走的是查询下一页查询动态
			}

			@Override
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				// Pull-to-refresh is allowed only while the first row is at the top of the list.
				listView.setRefreshable(firstVisibleItem == 0);
			}
		});

		// 刷新事件
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// After a one-second pause in the background, the cursor and list are cleared and
				// a fresh first-page query is posted. onPostExecute then redraws the now empty
				// list and ends the refresh indicator, and the reply refills it later.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						endtime = 0;
						dynamics = null;
						handler
								.sendEmptyMessage(GHF.FoundFriendEnum.QUERY_DYNAMIC.v);// 开始查询动态
						return null;
					}

					protected void onPostExecute(Void result) {
						dynamicAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		listView.setAdapter(dynamicAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 from the add button is handled: a new post was released, so the feed
		// restarts from the first page.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				dynamics = null;
				endtime = 0;
				handler.sendEmptyMessage(GHF.FoundFriendEnum.QUERY_DYNAMIC.v);// 开始查询动态
				break;

			}
		}
	}
}
