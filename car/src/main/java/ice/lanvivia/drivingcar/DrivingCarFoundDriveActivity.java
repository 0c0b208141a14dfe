/*
 * Shows a pageable list of road books (trips) found through ObtainService, with the user's current
 * road book pinned above it as a card that can be opened or deleted. Almost all work goes through
 * one IceHandler: each request is posted as a RoadBookManEnum message, the matching service is
 * called with the handler and a result code, and the result case fills in views. The paging state
 * (listbook, endTime, num) is shared by the result handler, the load-more scroll listener,
 * pull-to-refresh and onActivityResult. Each list row and the pinned card start their own chains
 * of follow-up messages for profile data, avatar and up to four photos.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.comparator.RouteBookVoComparator;
import ice.lanvivia.data.citys.AddrUtil;
import ice.lanvivia.drivingcar.modle.QueryUserViewVo;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.modle.RouteBookResult;
import ice.lanvivia.drivingcar.modle.RouteBookViewVo;
import ice.lanvivia.drivingcar.modle.RouteBookVo;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.drivingcar.view.MyListView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GU;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnScrollListener;
import ice.lanvivia.myservice.ImageService;
import ice.lanvivia.myservice.ObtainService;
import ice.lanvivia.myservice.RoadBookRecordService;
import ice.lanvivia.myservice.RoadBookService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.ImagePath;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发现行程
 */
public class DrivingCarFoundDriveActivity extends IceBaseActivity {
	private DrivingTitleManager title;
	private LayoutInflater inflater;
	private MyListView listview;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	/**
	 * Rows loaded so far; null means no page has arrived yet, so the next result replaces it
	 * instead of being appended.
	 */
	private List<RouteBookVo> listbook;
	private IceBaseAdapter baseAdapter;
	/**
	 * Reads and writes locally cached avatar and photo files, checked before any network image
	 * request.
	 */
	private ImageUtils imageUtil=ImageUtils.instance();//头像
	private ObtainService obs = ObtainService.instance();
	private RoadBookRecordService rbrs=RoadBookRecordService.instance();
	private UserService us=UserService.instance();
	private ImageService iSer = ImageService.instance();
	/**
	 * "Load more" footer; it is removed from the list once a page returns fewer than num rows or a
	 * load fails.
	 */
	private View vFootView;
	/**
	 * Paging cursor sent with each search: the start time of the last row received, or empty to
	 * ask for the first page.
	 */
	private String endTime = "";
	/**
	 * num is the page size and the threshold for the last page; type and rbstate are passed to the
	 * search unchanged as 0.
	 */
	private int  num = 10,type=0,rbstate=0;

	/**
	 * Builds the title bar, the message handler and the screen, then asks for the first page of
	 * road books.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title's right button opens the start-trip screen with request code 2;
		// onActivityResult reloads the pinned card when it returns RESULT_OK.
		title = new DrivingTitleManager(this,R.layout.activity_driving_founddrive, getString(R.string.found_drive),R.string.found_drive_start,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tester accounts only get a prompt to log in with a member account
						// instead of the start screen.
						if (LanviVia.IS_TESTER) {
							IceMsg.showMsg(DrivingCarFoundDriveActivity.this, "请使用会员账号登录.");
						}else {
							Intent intent = new Intent(DrivingCarFoundDriveActivity.this,DrivingCarFoundStartActivity.class);
							startActivityForResult(intent, 2);	  
						}
					}
				});	
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		// The handler is built before super.init(this) because initUI and initListener both post
		// messages through it.
		handler = new IceHandler(this, dialog) {
			// Each case is either a request (calls a service with this handler and the result code
			// to reply on) or a result (reads arg1/arg2/obj and updates views).
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.RoadBookManEnum msgType = GHF.RoadBookManEnum.valueOf(msg.what);
				switch (msgType) {
				case QUERY_MY_ROADBOOK:
					System.out.println("rbstate::::::"+rbstate+"type::::::"+type+"endTime::::::"+endTime+"num::::::::"+num);
					// Sends the current cursor and page size, so a reload from scratch must clear
					// endTime and listbook first, as refresh and request 4 do.
					obs.queryDrivingSearch("正在刷新,请稍候...",handler,GHF.RoadBookManEnum.QUERY_MY_ROADBOOK_RESULT.v,"","","",rbstate,type,endTime,num);
					break;
				case QUERY_MY_ROADBOOK_RESULT:
					dialog.dismiss();
					// arg1 == 1 marks a successful search; any other value is handled as a failure
					// below.
					int status = msg.arg1;
					if (status == 1) {
						List<RouteBookVo> vo = (List<RouteBookVo>)msg.obj;
						if (vo != null && vo.size() > 0) {
							// Sorting comes before reading the last element, so the new cursor is
							// taken from the last row in comparator order.
							Collections.sort(vo, new RouteBookVoComparator());
							if (listbook != null && listbook.size() > 0) {
								listbook.addAll(vo);
								// Later pages are appended and the cursor moves to this page's
								// last start time, which the next load-more request sends.
								endTime = String.valueOf(vo.get(vo.size() - 1).getStarttime());
								baseAdapter.setData(listbook);
								// A short page ends paging: with num = 10, a page of 7 rows
								// removes the footer, while a full page of 10 keeps it for another
								// request.
								if (vo.size() < num) {
									vFootView.setVisibility(View.GONE);
									listview.removeFooterView(vFootView);
								}
							} else {
								// First page (or after a reset): the list is replaced and the
								// footer shown again before the same short-page check.
								vFootView.setVisibility(View.VISIBLE);
								listbook = vo;
								endTime = String.valueOf(listbook.get(listbook.size() - 1).getStarttime());
								baseAdapter.setData(listbook);
								if (vo.size() < num) {
									vFootView.setVisibility(View.GONE);
									listview.removeFooterView(vFootView);
								}
							}
						} else {
							// An empty or null page means there is nothing further to load, so the
							// footer goes away.
							vFootView.setVisibility(View.GONE);
							listview.removeFooterView(vFootView);
						}
					} else {
						// On failure, the adapter is attached when nothing has been loaded yet,
						// otherwise the list is just redrawn; the footer is removed either way.
						if (listbook == null) {
							listview.setAdapter(baseAdapter);
						} else {
							baseAdapter.notifyDataSetChanged();
						}
						vFootView.setVisibility(View.GONE);
						listview.removeFooterView(vFootView);
					}
					break;

				// Avatar for a list row: the cached head image is used if present, otherwise the
				// photo is requested and arrives as QUERY_HEAD.
				case QUERY_IMAGE_RESULT:
					RouteBookViewVo rvo = (RouteBookViewVo) msg.obj;
					Bitmap bmap = imageUtil.readHead(rvo.getVo().getUserid());
					if (bmap != null) {
						RoundImageView driveimg = (RoundImageView) rvo.getView().findViewById(R.id.drive_riv);
						driveimg.setImageBitmap(bmap);
					} else {
						obs.queryUserRPhoto(null, handler, GHF.RoadBookManEnum.QUERY_HEAD.v, rvo);
					}
					break;
				case QUERY_HEAD:
					int oi = msg.arg1;
					if (oi == 1) {
						RouteBookResult vo = (RouteBookResult) msg.obj;
						// Avatar bytes are decoded only on success with non-null data; a failed
						// decode leaves the row's image unchanged.
						if (vo.getBts() != null) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(vo.getBts(), 0, vo.getBts().length);
							if (bitmap != null) {
								RoundImageView driveimg = (RoundImageView) vo.getRouteBookViewVo().getView().findViewById(R.id.drive_riv);
								driveimg.setImageBitmap(bitmap);
							}
						}
					}
					break;
				// Asks for the comma-separated photo ids of the row's road book; the answer comes
				// back as QUERY_BIG_RESULT with the same row view.
				case QUERY_IMAGE: {
					RouteBookViewVo vo = (RouteBookViewVo) msg.obj;
					if (vo != null) {
						View view = vo.getView();
						rbrs.getImgIds(null, handler, GHF.RoadBookManEnum.QUERY_BIG_RESULT.v,vo.getVo().getRbid(),view,vo.getVo(),1L);
					}
					break;
				}
				case QUERY_BIG_RESULT:
					int i = msg.arg1;
					if (i == 1) {
						RouteBookViewVo obj = (RouteBookViewVo) msg.obj;
						if (obj != null) {
							// Fills up to four photo slots in id order; ii only advances on
							// non-empty ids, so "12,34" fills slots 1 and 2, and ids past the
							// fourth match no slot and are not shown.
							String[] str = obj.getIds().split(",");
							View view = obj.getView();
							int ii = 1;
							for (String id : str) {
								ImageView imageView1 = (ImageView) view.findViewById(R.id.ivimage1);
								ImageView imageView2 = (ImageView) view.findViewById(R.id.ivimage2);
								ImageView imageView3 = (ImageView) view.findViewById(R.id.ivimage3);
								ImageView imageView4 = (ImageView) view.findViewById(R.id.ivimage4);
								// An empty id hides the whole photo strip; an empty id string
								// splits to one empty element, so a road book with no photos ends
								// up here.
								if (id != null && id.length() > 0) {
									// Cached photo file first; on a miss the picture is downloaded
									// and delivered as QUERY_BIG tagged with this slot number.
									Bitmap bitmap = imageUtil.readFile(ObtainService.QUERYUSERPICTURE+ 1 +"/"+Long.parseLong(id)+".jpg");
									
									if (bitmap != null) {
										if (ii == 1) {
											imageView1.setImageBitmap(bitmap);
											imageView1.setVisibility(View.VISIBLE);
										}
										if (ii == 2) {
											imageView2.setImageBitmap(bitmap);
											imageView2.setVisibility(View.VISIBLE);
										}
										if (ii == 3) {
											imageView3.setImageBitmap(bitmap);
											imageView3.setVisibility(View.VISIBLE);
										}
										if (ii == 4) {
											imageView4.setImageBitmap(bitmap);
											imageView4.setVisibility(View.VISIBLE);
										}
									} else {
										String path = GU.getQueryRBImageUrl(Long.parseLong(id), 1);
										System.out.println("path:" + path);
										obs.queryUserPicture(null, handler,GHF.RoadBookManEnum.QUERY_BIG.v, path, obj.getVo(), ii, 1, Long.parseLong(id),view);
									}
									ii++;
								} else {
									LinearLayout ll_images = (LinearLayout) view.findViewById(R.id.ll_images);
									ll_images.setVisibility(View.GONE);
								}
							}
						}
					}
					break;
				// Downloaded photo for a list row: arg1 == 2 means image bytes are present, and
				// arg2 selects which of the four slots receives them, matching the slot number
				// passed to queryUserPicture.
				case QUERY_BIG: {
					RouteBookViewVo rvo1 = (RouteBookViewVo) msg.obj;

					View view = rvo1.getView();
					ImageView imageView1 = (ImageView) view.findViewById(R.id.ivimage1);
					ImageView imageView2 = (ImageView) view.findViewById(R.id.ivimage2);
					ImageView imageView3 = (ImageView) view.findViewById(R.id.ivimage3);
					ImageView imageView4 = (ImageView) view.findViewById(R.id.ivimage4);
					if (rvo1 != null)
						if (msg.arg1 == 2) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(rvo1.getBts(), 0, rvo1.getBts().length);
							if (bitmap != null) {
								if (msg.arg2 == 1) {
									imageView1.setImageBitmap(bitmap);
									imageView1.setVisibility(View.VISIBLE);
								}
								if (msg.arg2 == 2) {
									imageView2.setImageBitmap(bitmap);
									imageView2.setVisibility(View.VISIBLE);
								}
								if (msg.arg2 == 3) {
									imageView3.setImageBitmap(bitmap);
									imageView3.setVisibility(View.VISIBLE);
								}
								if (msg.arg2 == 4) {
									imageView4.setImageBitmap(bitmap);
									imageView4.setVisibility(View.VISIBLE);
								}
							}
						}
					break;
				}
				// Profile lookup for a list row's owner; the row view travels with the request so
				// QUERY_DATA_RESULT can fill it.
				case QUERY_USER_DATA:
					RouteBookViewVo rbvo = (RouteBookViewVo) msg.obj;
					if (rbvo != null) {
						us.personalData(null, handler, GHF.RoadBookManEnum.QUERY_DATA_RESULT.v,rbvo.getVo().getUserid(), rbvo.getView());
					}
					break;
				// Fills nickname, age, sex icon and years of driving in the row view returned with
				// the result; sex 0 shows the male icon, any other value the female one.
				case QUERY_DATA_RESULT: {
					int s = msg.arg1;
					if (s == 1) {
						QueryUserViewVo vo1 = (QueryUserViewVo) msg.obj;
						View v = vo1.getView();
						if (vo1 != null) {
							TextView tvDriveName = (TextView) v.findViewById(R.id.tv_drive_name);
							tvDriveName.setText(vo1.getVo().getNickName());
							TextView tvDriveAge = (TextView) v.findViewById(R.id.drive_age);
							tvDriveAge.setText(vo1.getVo().getAge() + "岁");
							ImageView tvSexIcon = (ImageView) v.findViewById(R.id.sex_icon);
							if (vo1.getVo().getSex() == 0) {
								tvSexIcon.setBackgroundResource(R.drawable.drive_male);
							} else {
								tvSexIcon.setBackgroundResource(R.drawable.drive_female);
							}
							TextView noviceNum = (TextView) v.findViewById(R.id.novice_num);
							noviceNum.setText("驾龄" + vo1.getVo().getDriving() + "年");
						}
					}
					break;
				}
				// Asks for the user's current road book; the answer drives the pinned card in
				// GET_CUR_ROAD_BOOK_RESULT.
				case QUERY_FRONT_ROADBOOK:
					obs.getCurRoadBook(handler, GHF.RoadBookManEnum.GET_CUR_ROAD_BOOK_RESULT.v);
					break;
				// A non-null road book fills and shows the pinned card; null hides it.
				case GET_CUR_ROAD_BOOK_RESULT: {
					final RouteBookVo vo1 = (RouteBookVo) msg.obj;
					final LinearLayout frontll = (LinearLayout) findViewById(R.id.front_ll);
					if (vo1 != null) {
						// While a current road book exists the right button's text is cleared and
						// its click does nothing; a successful delete puts the "启程" label back.
						title.setbtnRight("");
						title.setRightBtn(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							
							}
						});
						frontll.setVisibility(View.VISIBLE);
						TextView tvDriveTime = (TextView) findViewById(R.id.tv_drive_time);
						// Start time is read as a yyyyMMddHHmmss string and shown as yyyy-MM-dd
						// here and as a month label ("M月") below.
						tvDriveTime.setText(IET.ins().format(String.valueOf(vo1.getStarttime()),"yyyyMMddHHmmss","yyyy-MM-dd"));
						TextView tvDriveIntroduce = (TextView) findViewById(R.id.tv_drive_introduce);
						if (vo1.getIntroduce() != null) {
							tvDriveIntroduce.setText(vo1.getIntroduce());
						} else {
							tvDriveIntroduce.setVisibility(View.GONE);
						}
						// Owner profile for the card is answered as QUERY_BIG_CONTENT, which fills
						// views found on the activity rather than in a row.
						us.personalData("正在刷新,请稍候...", handler,GHF.RoadBookManEnum.QUERY_BIG_CONTENT.v, vo1.getUserid());
						TextView month = (TextView) findViewById(R.id.item_month);
						month.setText(IET.ins().format(String.valueOf(vo1.getStarttime()), "yyyyMMddHHmmss","M月"));
						TextView tocity = (TextView) findViewById(R.id.item_tocity);
						tocity.setText(AddrUtil.getInstance().getAddrName(vo1.getToprovince(), vo1.getTocity()));
						TextView themeName = (TextView) findViewById(R.id.item_theme);
						List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
						for (SimpleTypeVo stv : GlobalTypes.ROAD_BOOK_THEMES) {
							list.add(stv);
						}
						// Theme 0 hides the label; any other value is used as an index into the
						// copied theme list.
						if (vo1.getTheme() == 0) {
							themeName.setVisibility(View.GONE);
						} else {
							themeName.setText(list.get(vo1.getTheme()));
						}
						TextView tvSignups = (TextView) findViewById(R.id.num_one);
						tvSignups.setText(vo1.getSignups() == null ? "报名 0"
								: "报名 " + vo1.getSignups().size());
						TextView tvDriveNum = (TextView) findViewById(R.id.num_three);
						tvDriveNum.setText(vo1.getComments() == null ? "评论 0"
								: "评论 " + vo1.getComments().size());
						RoundImageView driveimg = (RoundImageView) findViewById(R.id.drive_riv);
						// Cached head image first; otherwise it is fetched from the avatar URL and
						// handled in QUERY_BIG_RESULT_CONTENT.
						Bitmap bitmap = imageUtil.readHead(vo1.getUserid()+ ".jpg");
						if (bitmap != null) {
							driveimg.setImageBitmap(bitmap);
						} else {
							iSer.getImageThread("正在获取,请稍候...", handler, GHF.RoadBookManEnum.QUERY_BIG_RESULT_CONTENT.v, GU.getUserHPhotoUrl(vo1.getUserid()), driveimg,vo1.getUserid());
						}
						// Photo ids for the card come back as QUERY_DATA_RESULT_CONTENT.
						rbrs.getImgIds(null, handler, GHF.RoadBookManEnum.QUERY_DATA_RESULT_CONTENT.v,vo1.getRbid(), vo1, 1L);
						TextView deleteDriving = (TextView) findViewById(R.id.delete_driving);
						deleteDriving.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (LanviVia.IS_TESTER) {
									IceMsg.showMsg(DrivingCarFoundDriveActivity.this, "请使用会员账号登录.");
								}else {
									final KingAlertDialog kdialog = new KingAlertDialog(DrivingCarFoundDriveActivity.this);
									// Deletion runs only after the confirm dialog's button is
									// pressed; the result arrives as DEL_ROADBOOK_RESULT.
									kdialog.init("确定要删除吗？", true, new KingAlertDialog.KingAlertOnclickListener(kdialog) {
										
										@Override
										public void onClick(View v) {
											super.onClick(v);
											RoadBookService.instance().delRoadBook("删除中,请稍候...", handler, GHF.RoadBookManEnum.DEL_ROADBOOK_RESULT.v, vo1.getRbid());
										}
									}, true).show();
								}
							}
						});
						// The road book is stored as the card's tag so the click opens details
						// with request code 3, after which the card is reloaded.
						frontll.setTag(vo1);
						frontll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								RouteBookVo vo = (RouteBookVo) v.getTag();
								Intent intent = new Intent(DrivingCarFoundDriveActivity.this, DrivingCarDriveDetailsActivity.class);
								intent.putExtra("roadBook", vo);
								startActivityForResult(intent, 3);
							}
						});
					} else {
						frontll.setVisibility(View.GONE);
					}
					break;
				}
				// Same profile fields as QUERY_DATA_RESULT, written to the pinned card's views.
				case QUERY_BIG_CONTENT: {
					dialog.dismiss();
					int zi = msg.arg1;
					if (zi == 1) {
						QueryUserVo vo1 = (QueryUserVo) msg.obj;
						if (vo1 != null) {
							TextView tvDriveName = (TextView) findViewById(R.id.tv_drive_name);
							tvDriveName.setText(vo1.getNickName());
							TextView tvDriveAge = (TextView) findViewById(R.id.drive_age);
							tvDriveAge.setText(vo1.getAge() + "岁");
							ImageView tvSexIcon = (ImageView) findViewById(R.id.sex_icon);
							if (vo1.getSex() == 0) {
								tvSexIcon.setBackgroundResource(R.drawable.drive_male);
							} else {
								tvSexIcon.setBackgroundResource(R.drawable.drive_female);
							}
							TextView noviceNum = (TextView) findViewById(R.id.novice_num);
							noviceNum.setText("驾龄" + vo1.getDriving() + "年");
						}
					}
					break;
				}
				// Decodes the downloaded head image, shows it in the view carried by ImagePath,
				// and writes a PNG re-encoding to the user's roadbook folder under a name built
				// from the road book id.
				case QUERY_BIG_RESULT_CONTENT:
					dialog.dismiss();
					int h = msg.arg1;
					if (h == 1) {
						byte[] data = null;
						ImagePath path = (ImagePath) msg.obj;
						if (path != null) {
							data = path.getData();
						}
						if (data != null && data.length > 0) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(data,0, data.length);
							if (bitmap != null && bitmap.getWidth() > 0) {
								path.getImage().setImageBitmap(bitmap);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,baos);
								ImageUtils.instance()
										.write(baos.toByteArray(),
												LanviVia.getUserId_2()+ "/roadbook/",
												"lanvivia"+path.getRbid()
														+ ".jpg");
							}
						}
					}
					break;
				// Card version of QUERY_BIG_RESULT: same slot numbering and empty-id rule, but
				// views are looked up on the activity and misses arrive as QUERY_IMAGE_CONTENT.
				case QUERY_DATA_RESULT_CONTENT:
					dialog.dismiss();
					int t = msg.arg1;
					if (t == 1) {
						RouteBookViewVo obj = (RouteBookViewVo) msg.obj;
						if (obj != null) {
							String[] str = obj.getIds().split(",");
							int j = 1;
							for (String id : str) {
								ImageView imageView1 = (ImageView) findViewById(R.id.ivimage1);
								ImageView imageView2 = (ImageView) findViewById(R.id.ivimage2);
								ImageView imageView3 = (ImageView) findViewById(R.id.ivimage3);
								ImageView imageView4 = (ImageView) findViewById(R.id.ivimage4);
								if (id != null && id.length() > 0) {
									Bitmap bitmap = imageUtil.readFile(ObtainService.QUERYUSERPICTURE+ 1 +"/"+Long.parseLong(id)+".jpg");
									if (bitmap != null) {
										if (j == 1) {
											imageView1.setImageBitmap(bitmap);
											imageView1.setVisibility(View.VISIBLE);
										}
										if (j == 2) {
											imageView2.setImageBitmap(bitmap);
											imageView2.setVisibility(View.VISIBLE);
										}
										if (j == 3) {
											imageView3.setImageBitmap(bitmap);
											imageView3.setVisibility(View.VISIBLE);
										}
										if (j == 4) {
											imageView4.setImageBitmap(bitmap);
											imageView4.setVisibility(View.VISIBLE);
										}
									} else {
										String path1 = GU.getQueryRBImageUrl(Long.parseLong(id), 1);
										obs.queryUserPicture(null, handler,GHF.RoadBookManEnum.QUERY_IMAGE_CONTENT.v, path1, obj.getVo(), j, 1, Long.parseLong(id));
									}
									j++;
								} else {
									LinearLayout ll_images = (LinearLayout) findViewById(R.id.ll_images);
									ll_images.setVisibility(View.GONE);
								}
							}
						}
					}
					break;
				// Downloaded photo for the card; arg1 == 2 carries bytes and arg2 picks slot 1 to
				// 4.
				case QUERY_IMAGE_CONTENT: {
					RouteBookViewVo rvo2 = (RouteBookViewVo) msg.obj;
					ImageView imageView1 = (ImageView) findViewById(R.id.ivimage1);
					ImageView imageView2 = (ImageView) findViewById(R.id.ivimage2);
					ImageView imageView3 = (ImageView) findViewById(R.id.ivimage3);
					ImageView imageView4 = (ImageView) findViewById(R.id.ivimage4);
					if (rvo2 != null)
						if (msg.arg1 == 2) {
							Bitmap bitmap = BitmapFactory.decodeByteArray(rvo2.getBts(), 0, rvo2.getBts().length);
							if (bitmap != null) {
								if (msg.arg2 == 1) {
									imageView1.setImageBitmap(bitmap);
									imageView1.setVisibility(View.VISIBLE);
								}
								if (msg.arg2 == 2) {
									imageView2.setImageBitmap(bitmap);
									imageView2.setVisibility(View.VISIBLE);
								}
								if (msg.arg2 == 3) {
									imageView3.setImageBitmap(bitmap);
									imageView3.setVisibility(View.VISIBLE);
								}
								if (msg.arg2 == 4) {
									imageView4.setImageBitmap(bitmap);
									imageView4.setVisibility(View.VISIBLE);
								}
							}
						}
					break;
				}
				// After a successful delete the card is queried again, and will be hidden if no
				// current road book remains.
				case DEL_ROADBOOK_RESULT:
					dialog.dismiss();
					int zzi = msg.arg1;
					if (zzi == 1) {
						handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_FRONT_ROADBOOK.v);
						title.setbtnRight("启程");
					} else {
						IceMsg.showMsg(DrivingCarFoundDriveActivity.this, "删除失败,请重试...");
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		// Asks for the first page; endTime is still empty here, so the search starts from the
		// beginning.
		handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_MY_ROADBOOK.v);
		SysApplication.getInstance().add(this);
	}

	/**
	 * Finds the list, builds the "load more" footer and asks for the pinned road book.
	 */
	@Override
	protected void initUI() {
		listview = (MyListView) findViewById(R.id.drive_listview);
		vFootView = inflater.inflate(R.layout.layout_list_empty_item, null);
		TextView emptyDataTV = (TextView) vFootView.findViewById(R.id.empty_data);
		emptyDataTV.setText("加载更多");
		handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_FRONT_ROADBOOK.v);
	}

	/**
	 * Builds the row adapter and wires load-more, pull-to-refresh and the adapter to the list.
	 */
	@Override
	protected void initListener() {
		baseAdapter = new IceBaseAdapter() {
			
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (listbook!=null) {
					RouteBookVo vo = (RouteBookVo) getItem(position);
					if (vo != null) {
						view = inflater.inflate(R.layout.activity_driving_founddriveitem, null);
						TextView tvDriveTime = (TextView) view.findViewById(R.id.tv_drive_time);
						tvDriveTime.setText(IET.ins().format(String.valueOf(vo.getStarttime()), "yyyyMMddHHmmss","yyyy-MM-dd"));
						TextView tvDriveIntroduce = (TextView) view.findViewById(R.id.tv_drive_introduce);
						if (vo.getIntroduce() != null) {
							tvDriveIntroduce.setText(vo.getIntroduce());
						} else {
							tvDriveIntroduce.setVisibility(View.GONE);
						}
						TextView month = (TextView) view.findViewById(R.id.item_month);
						month.setText(IET.ins().format(String.valueOf(vo.getStarttime()), "yyyyMMddHHmmss","M月"));
						TextView tocity = (TextView) view.findViewById(R.id.item_tocity);
						tocity.setText(AddrUtil.getInstance().getAddrName(vo.getToprovince(), vo.getTocity()));
						TextView themeName = (TextView) view.findViewById(R.id.item_theme);
						List<SimpleTypeVo> list = new ArrayList<SimpleTypeVo>();
						for (SimpleTypeVo stv : GlobalTypes.ROAD_BOOK_THEMES) {
							list.add(stv);
						}
						if (vo.getTheme() == 0) {
							themeName.setVisibility(View.GONE);
						} else {
							// Same theme rule as the pinned card: 0 hides the label, other values
							// index the theme list.
							themeName.setText(list.get(vo.getTheme()));
						}
						Message msg2 = new Message();
						msg2.obj = new RouteBookViewVo(view, vo);
						msg2.what = GHF.RoadBookManEnum.QUERY_USER_DATA.v;
						handler.sendMessage(msg2);
						TextView tvSignups = (TextView) view.findViewById(R.id.num_one);
						tvSignups.setText(vo.getSignups() == null ? "报名 0" : "报名 "+vo.getSignups().size());
						TextView tvDriveNum = (TextView) view.findViewById(R.id.num_three);
						tvDriveNum.setText(vo.getComments() == null ? "评论 0" : "评论 "+ vo.getComments().size());
						Message msg = new Message();
						msg.obj = new RouteBookViewVo(view, vo);
						msg.what = GHF.RoadBookManEnum.QUERY_IMAGE_RESULT.v;
						handler.sendMessage(msg);
						Message msg1 = new Message();
						msg1.obj = new RouteBookViewVo(view, vo);
						msg1.what = GHF.RoadBookManEnum.QUERY_IMAGE.v;
						handler.sendMessage(msg1);
						view.setTag(vo);
						// Row clicks open details with request code 4, and returning from it
						// reloads the list from the first page.
						view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RouteBookVo vo = (RouteBookVo)v.getTag();
								Intent intent = new Intent(DrivingCarFoundDriveActivity.this, DrivingCarDriveDetailsActivity.class);
								intent.putExtra("roadBook", vo);
								startActivityForResult(intent, 4);
							}
						});
					}
				} else {
					view = inflater.inflate(R.layout.layout_list_empty_item, null);
				}
				return view;
			}
		};
		// The footer is added before the adapter is set and starts hidden; the first page's result
		// shows it again.
		listview.addFooterView(vFootView);
		vFootView.setVisibility(View.GONE);
		listview.setOnScrollListener(new IceOnScrollListener(baseAdapter,
				vFootView) {
			@Override
			protected void loadMore() {
				handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_MY_ROADBOOK.v);
			}

			@Override
			public void setFirstVisibleItem(int firstVisibleItem) {
				super.setFirstVisibleItem(firstVisibleItem);
				// Pull-to-refresh is allowed only when the list is scrolled to the top.
				listview.setRefreshable(firstVisibleItem == 0);
			}
		});
		listview.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits one second off the UI thread, clears the cursor and loaded rows, and posts
				// the first-page search; the handler then runs that search and its result on its
				// own thread.
				new AsyncTask<Void, Void, Void>() {
					// 后台处理部分
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						endTime = "";
						listbook = null;
						handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_MY_ROADBOOK.v);
						return null;
					}
					// UI操作，接收任务执行结果，并更新UI显示。
					@Override
					protected void onPostExecute(Void result) {
						// Redraws the list and ends the refresh animation once the background step
						// has posted the new search.
						baseAdapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		listview.setAdapter(baseAdapter);
	}
	
	/**
	 * Reloads after child screens: start-trip (2) only on RESULT_OK, details from the card (3)
	 * always, and details from a row (4) resets paging and reloads the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_FRONT_ROADBOOK.v);
			}
		}
		if (requestCode == 3) {
			handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_FRONT_ROADBOOK.v);
		}
		if (requestCode == 4) {
			endTime="";
			listbook  = null;
			handler.sendEmptyMessage(GHF.RoadBookManEnum.QUERY_MY_ROADBOOK.v);
		}
	}
}
