/*
 * Shows one car's driving data in four tabs: the trips of one day within a start/end time window,
 * that day's totals with a coin claim, a coin ranking, and weekly summaries. Each service call in
 * the activity is passed the shared IceHandler and a GHF.CarTripsEnum result code, and
 * handleMessage switches on that code to update views from msg.arg1 and msg.obj. Clicks, tab
 * changes and picker results mostly just post GET_CAR_TRIPS or QUERY_WEEKLY_DATE, so each request
 * reads the calendar, the time labels and the week offset at the moment it runs. The title bar's
 * button labels also act as the mode flag while trips are being picked for a road book.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.view.RoundProgressBar;
import ice.lanvivia.comparator.IntegralComparator;
import ice.lanvivia.data.faultcodes.FaultCodeUtils;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myglobal.GlobalTypes;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceRadioButtonChangedListener;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.InviteFriendsService;
import ice.lanvivia.myservice.RouteBookService;
import ice.lanvivia.myservice.TripService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myutil.DisplayUtil;
import ice.lanvivia.myview.ChartView;
import ice.lanvivia.myview.IceRadioButtons;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myview.KingAlertDialog.KingAlertOnclickListener;
import ice.lanvivia.myview.vo.ChartViewLineVo;
import ice.lanvivia.myvo.IntegralRankingItemVo;
import ice.lanvivia.myvo.IntegralRankingVo;
import ice.lanvivia.myvo.RoadBookVo;
import ice.lanvivia.myvo.ShareUrlVo;
import ice.lanvivia.myvo.SimpleTypeVo;
import ice.lanvivia.myvo.TripRecordVo;
import ice.lanvivia.myvo.v4.FaultCodeVo;
import ice.lanvivia.myvo.v4.IntegralVo;
import ice.lanvivia.myvo.v4.QueryImgResultVo;
import ice.lanvivia.myvo.v4.WeeklyVo;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.utils.vo.TripResultVo;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CarTripsActivity extends IceBaseActivity {
	/**
	 * One pair of coordinates is shared by the touch listener of every trip row; a horizontal
	 * distance of more than 20 pixels between down and up reveals that row's delete button.
	 */
	private float x; // 记录点击坐标
	private float releaseX; // 记录松开坐标
	private LinearLayout llCountSoil;
	private LinearLayout llCountAoil;
	private ImageView ivCarLogo; // 车头像
	private TextView tvCarName; // 车名称
	private TextView tvTripTime; // 时间
	private TextView tvOil; // 油耗
	private TextView tvMileage; // 公里
	private TextView tvAoil; // 百公里油耗
	private LinearLayout totalTrip; // 总行程图标
	private TextView tvNickName;
	private TextView tvStartTime; // 开始时间
	private TextView tvEndTime; // 结束时间
	private ImageView ivPrevDate; // 上一天
	private ImageView ivNextDate; // 下一天
	private TextView tvTimeDate; // 当前日期
	private ListView lvTrips; // 行程列表
	private IceRadioButtons irbTripsType;
	private RelativeLayout rlIntegralChart;

	private TextView tvGainNum;
	private RoundProgressBar progressBar;

	private TextView tvGet;
	private TextView tvTotalMilage; // 总公里
	private TextView tvTotalTime; // 总时间
	private TextView tvTotalOil; // 总油耗
	private TextView tvAvgSpeed; // 平均速度
	private TextView tvAvgOil; // 平均油耗
	private TextView tvCarbonEmissions; // 碳排量
	private TextView tvMaxSpeed; // 最大速度
	private TextView tvdriveHabit; // 驾驶习惯
	private TextView tvWorryRevvingUp; // 急加速
	private TextView tvWorryRevvingDown; // 急减速
	private TextView tvWorryWheel; // 急转弯
	private TextView tvOverSpeed; // 超速
	private TextView tvIdlingTime; // 怠速时间
	private TextView tv_hotTime; // 原地热车时间
	private TextView tvShare;

	private LinearLayout llRanking;
	private TextView tvRanking;
	private TextView tvMyRanking;
	private ListView lvRanking;
	private LinearLayout llActivity;

	private RelativeLayout rlTop1Head;
	private TextView tvTop1NickName;

	private TextView tvShare2;

	private RoundImageView rvHead;

	/**
	 * Filled from irVo.getIrs() whenever a ranking result arrives.
	 */
	private IceBaseAdapter<IntegralRankingItemVo> rankingAdapter;

	/**
	 * Last ranking result; it stays null until a ranking query succeeds, and until then the
	 * ranking activity panel does not open its dialog.
	 */
	private IntegralRankingVo irVo;

	private LinearLayout llWeekly;
	private ImageView ivLastWeek;
	private ImageView ivNextWeek;
	private TextView tvWeeklyData; // 日期
	private TextView tvWeeklyMilage; // 公里
	private TextView tvWeeklyOil; // 油耗
	private TextView tvWeeklyMoney; // 钱
	private TextView tvWeeklyTime; // 时间
	private TextView tvWeeklyVoltageTrend; // 电压
	private LinearLayout llWeeklyFaultCode;
	private TextView tvWeeklyAvgoil; // 平均油耗

	/**
	 * Passed to the IceHandler and dismissed by most result cases once their request has answered.
	 */
	private IceLoadingDialog dialog;

	/**
	 * Built in initListener and fed from trips; its rows read trips directly by position.
	 */
	private IceBaseAdapter<TripRecordVo> adapterTrips;

	private IceHandler handler;

	SFU formatter = SFU.ins();

	/**
	 * Trips of the current date and time window from the last GET_CAR_TRIPS_RESULT, or null after
	 * a failed load; each element's checked flag holds the road book selection.
	 */
	private List<TripRecordVo> trips;

	private IceTitleManager title;

	private InviteFriendsService inviteFriendsService = InviteFriendsService.instance();
	private LayoutInflater inflater;

	/**
	 * The most recently opened share or ranking-activity dialog; closeDialog and the award result
	 * dismiss it.
	 */
	private KingAlertDialog alertDialog;

	private LinearLayout svTodayData;
	private LinearLayout llTripList;
	/**
	 * shareUrlVo1 serves sharetype 3 (trip) and shareUrlVo2 serves sharetype 4 (ranking); while
	 * one is null, invite does nothing for that type.
	 */
	private ShareUrlVo shareUrlVo1, shareUrlVo2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Testers and users who already have a current road book get a plain title; everyone else
		// gets a left back/cancel button and a right road book button.
		if (LanviVia.IS_TESTER) {
			title = new IceTitleManager(this, R.layout.activity_car_trips, R.string.car_map_trip);
		} else {
			if (null != LanviVia.getCurRoadBook()) {
				title = new IceTitleManager(this, R.layout.activity_car_trips, R.string.car_map_trip);
			} else {
				// The right label reads "生成路书" when idle and "完成" while trips are being picked,
				// and the left label reads "取消" in that mode; these strings are the only record of
				// the mode and getView and FOR_LISTVIEW test them.
				title = new IceTitleManager(this, R.layout.activity_car_trips, getResources()
					.getString(R.string.car_map_trip), R.string.prev, new OnClickListener() {
					@Override
					public void onClick(View paramView) {
						// In picking mode this clears every trip's checked flag and restores both
						// labels; otherwise it closes the loading dialog and the activity.
						String str = title.getLeftTitle();
						if ("取消".equals(str)) {
							if (null != trips && trips.size() > 0) {
								Iterator<TripRecordVo> iterator = trips.iterator();
								TripRecordVo vo;
								while (iterator.hasNext()) {
									vo = iterator.next();
									vo.setChecked(false);
								}
								adapterTrips.notifyDataSetChanged();
							}
							// getChildAt only reaches rows attached to the ListView; rows built
							// later take their checkbox visibility from getView's check of the
							// right title.
							for (int i = 0; i < lvTrips.getChildCount(); i++) {
								View child = lvTrips.getChildAt(i);
								if (child != null && child.findViewById(R.id.cb_all) != null) {
									child.findViewById(R.id.rl_all).setVisibility(View.GONE);
									child.findViewById(R.id.cb_all).setVisibility(View.GONE);
								}
							}
							title.setRightText("生成路书");
							title.setLeftText(getResources().getString(R.string.prev));
						} else {
							dialog.finish();
							finish();
						}
					}
				}, R.string.generate_road_book, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first press enters picking mode, but only when trips is non-empty; a
						// press in picking mode needs at least one checked trip, then sets isAlert
						// so FOR_LISTVIEW opens the naming dialog instead of revealing checkboxes.
						String str = title.getRightTitle();
						if ("生成路书".equals(str)) {
							if (null != trips && trips.size() > 0) {
								title.setRightText("完成");
								title.setLeftText("取消");
								title.setLeftTextSize(18);
								handler.sendEmptyMessage(GHF.CarTripsEnum.FOR_LISTVIEW.v);
							} else {
								IceMsg.showMsg(CarTripsActivity.this, "无有效数据.");
							}
						} else {
							List<TripRecordVo> temp = new ArrayList<TripRecordVo>();
							for (TripRecordVo vo : trips) {
								if (vo.isChecked()) {
									temp.add(vo);
								}
							}
							if (null != temp && temp.size() > 0) {
								isAlert = true;
								handler.sendEmptyMessage(GHF.CarTripsEnum.FOR_LISTVIEW.v);
							} else {
								IceMsg.showMsg(CarTripsActivity.this, "请选择有效的行程.");
							}
						}
					}
				});
			}
		}
		inflater = LayoutInflater.from(this);
		dialog = new IceLoadingDialog(this);
		// In most result cases msg.arg1 of 1 means the request succeeded and msg.obj carries the
		// parsed value.
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GHF.CarTripsEnum what = GHF.CarTripsEnum.valueOf(msg.what);
				switch (what) {
				case FOR_LISTVIEW:
					// FOR_LISTVIEW does nothing outside picking mode; inside it, isAlert chooses
					// between the naming dialog and showing checkboxes.
					if ("完成".equals(title.getRightTitle())) {
						if (isAlert) {
							// 生成路书,输入路书名称.
							final View view_two = inflater.inflate(R.layout.dialog_one_editview2, null);
							final KingAlertDialog dialog = new KingAlertDialog(CarTripsActivity.this);
							final EditText et_text = (EditText) view_two.findViewById(R.id.et_text);
							dialog.init(view_two, true, new KingAlertOnclickListener(dialog) {
								@Override
								public void onClick(View v) {
									super.onClick(v);
									// Each checked trip adds "trid,begin yyyyMMdd,end yyyyMMdd;",
									// so trips with ids 5 and 9 give "5,B1,E1;9,B2,E2;" where B
									// and E are the formatted dates.
									String tripids = "";
									for (TripRecordVo vo : trips) {
										if (vo.isChecked()) {
											String bt = IET.ins().format(vo.getBtime(), "yyyy-MM-dd HH:mm:ss",
												"yyyyMMdd");
											String et = IET.ins().format(vo.getEtime(), "yyyy-MM-dd HH:mm:ss",
												"yyyyMMdd");
											tripids += vo.getTrid() + "," + bt + "," + et + ";";
											// stime of zero means no begin time yet; after that a
											// trip replaces it only if it begins earlier, and the
											// yyyyMMddHHmmss digit form makes numeric order match
											// time order.
											if (stime == 0) {
												stime = Long.parseLong(IET.ins().format(vo.getBtime(),
													"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
											} else if (stime > Long.parseLong(IET.ins().format(vo.getBtime(),
												"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"))) {
												stime = Long.parseLong(IET.ins().format(vo.getBtime(),
													"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
											}
										}
									}
									// An empty name only shows a toast; a non-empty one sends the
									// trip list, the name and the earliest begin time, then
									// dismisses the dialog.
									if (tripids != null && tripids.length() > 0) {
										String name = et_text.getText().toString();
										if ("".equals(name)) {
											Toast.makeText(CarTripsActivity.this, "请输入路书名称。", Toast.LENGTH_LONG).show();
										} else {
											RouteBookService.instance().addRouteBook("正在操作,请稍候...", handler,
												GHF.CarTripsEnum.ADD_ROUTE_BOOK_RESULT.v, name, tripids, stime);
											dialog.dismiss();
										}
									} else {
										IceMsg.showMsg(CarTripsActivity.this, "请选择行程.");
									}
								}
							}, true).show();
						} else {
							// 列表选择行程时显示勾选框.
							for (int i = 0; i < lvTrips.getChildCount(); i++) {
								View child = lvTrips.getChildAt(i);
								if (child != null && child.findViewById(R.id.cb_all) != null) {
									child.findViewById(R.id.rl_all).setVisibility(View.VISIBLE);
									child.findViewById(R.id.cb_all).setVisibility(View.VISIBLE);
								}
							}
						}
					}
					break;
				case DEL_TRIP_RESULT:
					dialog.dismiss();
					// A successful delete reloads the trips for the same date and time window.
					if (msg.arg1 == 1) {
						// 删除成功,重新获取行程
						handler.sendEmptyMessage(GHF.CarTripsEnum.GET_CAR_TRIPS.v);
					} else {
						IceMsg.showMsg(CarTripsActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				case GET_CAR_TRIPS:
					// The date goes out as yyyyMMdd from cl, and the window as the current text of
					// the two time labels.
					TripService.instance().getTripGps("开始获取行程数据,请稍候...", handler,
						GHF.CarTripsEnum.GET_CAR_TRIPS_RESULT.v, IET.ins().format(cl.getTime(), "yyyyMMdd"),
						tvStartTime.getText().toString(), tvEndTime.getText().toString());
					break;
				case QUERY_HEAD_RESULT:
					QueryImgResultVo res = (QueryImgResultVo) msg.obj;
					// The request carried its target view inside QueryImgResultVo, so this one
					// case fills the user's own avatar and any ranking row avatar.
					if (null != res && null != res.getBitmap() && null != res.getRoom()) {
						RoundImageView imageView = (RoundImageView) res.getRoom();
						imageView.setImageBitmap(res.getBitmap());
					}
					break;
				case RECEIVE_RANDING_AWARD_RESULT:
					dialog.dismiss();
					String msg1 = "";
					// Codes 1 and 4 both lock the claim button in the ranking dialog as received;
					// codes 0, 2 and 3 only set a message, and any other code shows an empty
					// message.
					switch (msg.arg1) {
					case 0: // 失败
						msg1 = "领取失败.";
						break;
					case 1: // 成功
						tvQueryIntegral.setText("已领取");
						tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
						tvQueryIntegral.setEnabled(false);
						msg1 = "领取排行奖励成功.";
						break;
					case 2: // 不在领取时间内
						msg1 = "不再领取时间内.";
						break;
					case 3: // 未进入排行榜
						msg1 = "您没有进入排行榜.";
						break;
					case 4: // 已领取过排行奖励
						tvQueryIntegral.setText("已领取");
						tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
						tvQueryIntegral.setEnabled(false);
						msg1 = "已领取排行奖励";
						break;
					}
					IceMsg.showMsg(CarTripsActivity.this, msg1);
					if (alertDialog != null) {
						alertDialog.dismiss();
					}
					break;
				case QUERY_WEEKLY_DATE:
					// time is the week offset: 0 is the current week and each step back is one
					// week earlier.
					TripService.instance().weekly("正在获取数据,请稍候...", handler,
						GHF.CarTripsEnum.QUERY_WEEKLY_DATE_RESULT.v, LanviVia.getCurCarPid(),
						LanviVia.getCurCid(), LanviVia.getUserId_2(), time);
					break;
				case QUERY_WEEKLY_DATE_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						WeeklyVo vo = (WeeklyVo) msg.obj;
						if (null != vo) {
							tvWeeklyMilage.setText(formatter.format(vo.getMileage(), 1) + "公里");
							// soil is divided by 1000 before it is shown in litres, and the weekly
							// time is multiplied by 1000 before formatting.
							tvWeeklyOil.setText(formatter.format(Float.valueOf(vo.getSoil().floatValue() / 1000.0F), 1) + "升");
							tvWeeklyMoney.setText(formatter.format(Float.valueOf(vo.getOilMoney()), 1) + "元");
							tvWeeklyTime.setText(IET.ins().format(vo.getTime() * 1000L));
							tvWeeklyVoltageTrend.setText(vo.getVoltage() == 1 ? "正常" : "异常");

							// 平均耗油量
							tvWeeklyAvgoil.setText((vo.getMileage() > 0 ? formatter.format(
								Double.valueOf(vo.getSoil().floatValue() / 1000.0F / vo.getMileage().doubleValue() * 100.0), 1) : "0") + "升");

							// The chart is rebuilt for each week; integrals are sorted with
							// IntegralComparator before creatChar turns them into points.
							rlIntegralChart.removeAllViews();
							List<IntegralVo> list = vo.getIntegrals();
							if (null != list && list.size() > 0) {
								Collections.sort(list, new IntegralComparator());
								rlIntegralChart.addView(creatChar(list));
							} else {
								rlIntegralChart.addView(getEmptyView(inflater, "本周无累积金币记录"));
							}

							View v;
							// Rows are appended, not replaced; the week buttons clear
							// llWeeklyFaultCode before requerying. A bare fault item layout goes
							// first, then one row per code, skipping the null that
							// addFaultCodeView returns for a null code.
							if (null != vo.getFaultCodes() && vo.getFaultCodes().size() > 0) {
								v = inflater.inflate(R.layout.layout_list_fault_code_item, null);
								llWeeklyFaultCode.addView(v);
								for (FaultCodeVo fVo : vo.getFaultCodes()) {
									v = addFaultCodeView(fVo);
									if (v != null) {
										llWeeklyFaultCode.addView(v);
									}
								}
							} else {
								v = inflater.inflate(R.layout.layout_list_empty_item, null);
								TextView tv = (TextView) v.findViewById(R.id.empty_data);
								tv.setText("本周无故障信息.");
								tv.setGravity(Gravity.CENTER);
								llWeeklyFaultCode.addView(v);
							}
						} else {
							// No data: every weekly label shows "--" and one empty item row is
							// added.
							tvWeeklyMilage.setText("--公里");
							tvWeeklyOil.setText("--升");
							tvWeeklyMoney.setText("--元");
							tvWeeklyTime.setText("--");
							tvWeeklyVoltageTrend.setText("--");
							tvWeeklyAvgoil.setText( "--升");
							View v = inflater.inflate(R.layout.layout_list_empty_item, null);
							llWeeklyFaultCode.addView(v);
						}
					} else {
						tvWeeklyMilage.setText("--公里");
						tvWeeklyOil.setText("--升");
						tvWeeklyMoney.setText("--元");
						tvWeeklyTime.setText("--");
						tvWeeklyVoltageTrend.setText("--");
						tvWeeklyAvgoil.setText( "--升");
						View v = inflater.inflate(R.layout.layout_list_empty_item, null);
						llWeeklyFaultCode.addView(v);
					}
					break;
				case QUERY_SHARE_URL:
					// sharetype is read when this message runs, not when it was posted.
					UserService.instance().queryShareUrlVo(null, handler,
						GHF.CarTripsEnum.QUERY_SHARE_URL_RESULT.v, sharetype);
					break;
				case QUERY_SHARE_URL_RESULT:
					if (msg.arg1 == 1) {
						// The slot is picked from sharetype when the result arrives; a failed
						// query leaves both slots as they were.
						if (sharetype == 3) {
							shareUrlVo1 = (ShareUrlVo) msg.obj;
						} else if (sharetype == 4) {
							shareUrlVo2 = (ShareUrlVo) msg.obj;
						}
					}
					break;
				case QUERY_TOP1_HEAD_RESULT:
					QueryImgResultVo res2 = (QueryImgResultVo) msg.obj;
					if (null != res2 && null != res2.getBitmap()) {
						// 显示排行榜第一的背景图
						int roomWidth = DisplayUtil.getWindowManager(CarTripsActivity.this).getDefaultDisplay().getWidth();
						// Height the photo has at screen width: a 540x400 bitmap on a 1080 wide
						// screen gives 400*1080/540 = 800.
						int roomHeight = (int) (res2.getBitmap().getHeight() * roomWidth * 1.0f / res2.getBitmap().getWidth());
						int roomImgHeight = rlTop1Head.getHeight();
						// Source rows that fit the header: a header of 300 gives 300*400/800 = 150
						// rows, so startY is (400-150)/2 = 125.
						int resImgHeight = roomImgHeight * res2.getBitmap().getHeight() / roomHeight;
						int startX = 0, startY = 0;
						if (resImgHeight < res2.getBitmap().getHeight()) {
							startY = (res2.getBitmap().getHeight() - resImgHeight) / 2;
						}
						// Only bitmaps narrower than the screen are zoomed, to 1080x800 in the
						// example, starting at row 125; a null result keeps the original bitmap.
						if (res2.getBitmap().getWidth() < roomWidth) {
							Bitmap temp = ImageUtils.instance().zoom(res2.getBitmap(), roomWidth, roomHeight, startX, startY);
							if (temp != null) {
								res2.setBitmap(temp);
							}
						}
						BitmapDrawable bitmapdrawable = new BitmapDrawable(res2.getBitmap());
						// CLAMP repeats edge pixels instead of tiling if the drawable is smaller
						// than the header.
						bitmapdrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
						rlTop1Head.setBackgroundDrawable(bitmapdrawable);
					}
					break;
				case QUERY_INTEGRAL_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						// A successful claim clears isRanking so the ranking tab refetches the
						// next time it is chosen; -2 means this car's coins were already claimed,
						// and any other code makes the button clickable again.
						isRanking = false;
						IceMsg.showMsg(CarTripsActivity.this, "领取成功.");
						tvGet.setBackgroundColor(getResources().getColor(R.color.gray));
						tvGet.setClickable(false);
					} else if (msg.arg1 == -2) {
						IceMsg.showMsg(CarTripsActivity.this, "您已领取过本车的行程金币.");
						tvGet.setBackgroundColor(getResources().getColor(R.color.gray));
						tvGet.setClickable(false);
					} else {
						IceMsg.showMsg(CarTripsActivity.this, "亲,网络不给力,请重试.");
						tvGet.setClickable(true);
					}
					// 继续执行下方排名结果处理
				case QUERY_RANGING_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						irVo = (IntegralRankingVo) msg.obj;
						if (null != irVo) {
							// Without an own entry the user's nickname, zero coins, "暂无排名" and an
							// award of 0 are shown; award is later read by the ranking activity
							// dialog.
							IntegralRankingItemVo itemVo = irVo.getMyRanking();
							if (null != itemVo) {
								tvRanking.setText(itemVo.getIntegral() + "金币");
								tvMyRanking.setText("第" + itemVo.getRanking() + "名");
								tvNickName.setText(itemVo.getNickname());
								award = itemVo.getAward();
							} else {
								tvNickName.setText(LanviVia.getUserVo().getNickName());
								tvRanking.setText("0金币");
								tvMyRanking.setText("暂无排名");
								award = 0;
							}
							if (null != irVo.getIrs() && irVo.getIrs().size() > 0) {
								// 查询排行榜第一名的头像
								IntegralRankingItemVo top1Item = (IntegralRankingItemVo) irVo.getIrs().get(0);
								tvTop1NickName.setText(top1Item.getShowName());
								DrivingCarService.instance().queryUserHPhoto(null, handler,
									GHF.CarTripsEnum.QUERY_TOP1_HEAD_RESULT.v, top1Item.getUserid(),
									new QueryImgResultVo());
							}
							rankingAdapter.setData(irVo.getIrs());
						}
					}
					break;
				case GET_CAR_TRIPS_RESULT:
					if (msg.arg1 == 1) {
						TripResultVo vo = (TripResultVo) msg.obj;
						// The tag is what the totalTrip click reads, so the whole-day map opens
						// only after a successful load.
						totalTrip.setTag(vo);
						tvOil.setText(formatter.format(Float.valueOf(vo.getSoil()), 1) + "升");
						tvMileage.setText(formatter.format(Double.valueOf(vo.getMileage()), 1) + "公里");
						tvAoil.setText(formatter.format(Float.valueOf(vo.getAoil()), 1) + "升/百公里");
						tvTripTime.setText(IET.ins().format(vo.getLtime()));
						trips = vo.getTrips();
						adapterTrips.setData(trips);

						// The totals panel is filled only on the first successful load; loads for
						// other days or windows update the list and summary row but leave it as it
						// was.
						if (!isLoadToday) {
							isLoadToday = true;
							tvGainNum.setText(vo.getTotal().getIntegral() + "");
							// Zero or fewer coins disables the claim button; the progress bar's
							// maximum is 50.
							if (vo.getTotal().getIntegral() <= 0) {
								progressBar.setProgress(0);
								tvGet.setEnabled(false);
								tvGet.setBackgroundResource(R.drawable.selector_btn_background_gray);
							} else {
								tvGet.setEnabled(true);
								tvGet.setBackgroundResource(R.drawable.selector_btn_background_blue);
								progressBar.setProgress(vo.getTotal().getIntegral());
							}
							tvTotalMilage.setText("总里程:" + formatter.format(Double.valueOf(vo.getMileage()), 1) + "公里");
							tvTotalTime.setText("用时:" + IET.ins().format(vo.getLtime()));
							tvTotalOil.setText("总油耗:" + formatter.format(Float.valueOf(vo.getSoil()), 1) + "升");
							tvAvgSpeed.setText("平均速度:" + formatter.format(Float.valueOf(vo.getTotal().getAspeed()), 1) + "公里/时");
							tvAvgOil.setText("平均油耗:" + formatter.format(Float.valueOf(vo.getAoil()), 1) + "升/公里");
							tvCarbonEmissions.setText("碳排量:--");
							tvMaxSpeed.setText("最大速度:" + formatter.format(Float.valueOf(vo.getTotal().getMaxspeed()), 1) + "公里/时");
							tvdriveHabit.setText("驾驶习惯:--");
							// Event counts are looked up by keys 29, 30, 31 and 0; a null map or
							// missing key shows "0次".
							if (vo.getTotal().getAtMap() == null) {
								tvWorryRevvingUp.setText("急加速:0次");
							} else {
								tvWorryRevvingUp.setText("急加速:"
									+ (vo.getTotal().getAtMap().get(29) == null ? "0次" : vo.getTotal().getAtMap().get(29) + "次"));
							}
							if (vo.getTotal().getAtMap() == null) {
								tvWorryRevvingDown.setText("急减速:0次");
							} else {
								tvWorryRevvingDown.setText("急减速:"
									+ (vo.getTotal().getAtMap().get(30) == null ? "0次" : vo.getTotal().getAtMap().get(30) + "次"));
							}
							if (vo.getTotal().getAtMap() == null) {
								tvWorryWheel.setText("急转弯:0次");
							} else {
								tvWorryWheel.setText("急转弯:"
									+ (vo.getTotal().getAtMap().get(31) == null ? "0次" : vo.getTotal().getAtMap().get(31) + "次"));
							}
							if (vo.getTotal().getAtMap() == null) {
								tvOverSpeed.setText("超速:0次");
							} else {
								tvOverSpeed.setText("超速:"
									+ (vo.getTotal().getAtMap().get(0) == null ? "0次" : vo.getTotal().getAtMap().get(0) + "次"));
							}
							tvIdlingTime.setText("怠速时间:" + IET.ins().format(vo.getTotal().getIdlTime(), 1000L));
							tv_hotTime.setText("原地热车时间:" + IET.ins().format(vo.getTotal().getHotTime(), 1000L));
						}
					} else {
						// Clearing the tag disables the whole-day map click, and a null list makes
						// the adapter show its empty row.
						totalTrip.setTag(null);
						trips = null;
						adapterTrips.setData(trips);
						tvOil.setText("--");
						tvMileage.setText("--");
						tvAoil.setText("--");
						tvTripTime.setText("--");

						if (!isLoadToday) {
							// Placeholders are written only while no load has succeeded, and
							// isLoadToday stays false so the next success still fills the panel.
							isLoadToday = false;
							tvGet.setEnabled(false);
							tvGet.setBackgroundResource(R.drawable.selector_btn_background_gray);
							tvGainNum.setText("--");
							tvTotalMilage.setText("总里程:--");
							tvTotalTime.setText("用时:--");
							tvTotalOil.setText("总油耗:--");
							tvAvgSpeed.setText("平均速度:--");
							tvAvgOil.setText("平均油耗:--");
							tvCarbonEmissions.setText("碳排量:--");
							tvMaxSpeed.setText("最大速度:--");
							tvdriveHabit.setText("驾驶习惯:--");
							tvWorryRevvingUp.setText("急加速:--");
							tvWorryRevvingDown.setText("急减速:--");
							tvWorryWheel.setText("急转弯:--");
							tvOverSpeed.setText("超速:--");
							tvIdlingTime.setText("怠速时间:--");
							tv_hotTime.setText("原地热车时间:--");
						}
					}
					dialog.dismiss();
					break;
				case ADD_ROUTE_BOOK_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						RoadBookVo rbvo = (RoadBookVo) msg.obj;
						// Only a road book with a positive rbid is stored; the right button is
						// emptied and disabled, so getView keeps checkboxes hidden from then on.
						if (null != rbvo && rbvo.getRbid() > 0) {
							LanviVia.setCurRoadBook(rbvo); // 设置当前路书
							IceMsg.showMsg(CarTripsActivity.this, "添加成功.");
							// 动态控制title显示
							title.setRightText("");
							title.setRightEnable(false);
							title.setLeftText(getResources().getString(R.string.prev));
							if (null != trips && trips.size() > 0) {
								Iterator<TripRecordVo> iterator = trips.iterator();
								TripRecordVo vo;
								while (iterator.hasNext()) {
									vo = iterator.next();
									vo.setChecked(false);
								}
								adapterTrips.notifyDataSetChanged();
							}
							for (int i = 0; i < lvTrips.getChildCount(); i++) {
								View child = lvTrips.getChildAt(i);
								if (child != null && child.findViewById(R.id.cb_all) != null) {
									child.findViewById(R.id.rl_all).setVisibility(View.GONE);
									child.findViewById(R.id.cb_all).setVisibility(View.GONE);
								}
							}
						}
					}
					break;
				}
			}
		};
		// The handler and loading dialog already exist here, ready for the messages posted below.
		super.init(this);
		// 获取行程数据
		handler.sendEmptyMessageDelayed(GHF.CarTripsEnum.GET_CAR_TRIPS.v, 500);

		// Starts with the trip share type so the first share URL lands in shareUrlVo1, two seconds
		// after creation; the trip request goes out after half a second.
		sharetype = 3;
		handler.sendEmptyMessageDelayed(GHF.CarTripsEnum.QUERY_SHARE_URL.v, 2000);

		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		llCountSoil = (LinearLayout) findViewById(R.id.ll_count_soil);
		llCountAoil = (LinearLayout) findViewById(R.id.ll_count_aoil);
		this.ivCarLogo = (ImageView) findViewById(R.id.trip_car_image);
		this.ivCarLogo.setImageResource(EncodeCarLogo.getInstance().getCarLogDrawableId(LanviVia.getCurCarBid()));
		this.tvTripTime = (TextView) findViewById(R.id.tv_trip_time);
		// The trip time text size becomes the base font size that creatChar passes to ChartView.
		baseFontSize = this.tvTripTime.getTextSize();
		this.tvCarName = (TextView) findViewById(R.id.tv_trip_car_name);
		this.tvCarName.setText(LanviVia.getCurCarName());
		this.tvOil = (TextView) findViewById(R.id.tv_trip_oil);
		this.tvMileage = (TextView) findViewById(R.id.tv_trip_mileage);
		this.tvAoil = (TextView) findViewById(R.id.tv_trip_aoil);
		this.totalTrip = (LinearLayout) findViewById(R.id.ll_trip_total);
		this.tvStartTime = (TextView) findViewById(R.id.tv_trip_start_time);
		this.tvEndTime = (TextView) findViewById(R.id.tv_trip_end_time);
		this.ivPrevDate = (ImageView) findViewById(R.id.iv_trip_btn_prevDate);
		this.ivNextDate = (ImageView) findViewById(R.id.iv_trip_btn_nextDate);
		this.tvTimeDate = (TextView) findViewById(R.id.tv_trip_time_date);
		// cl starts at the current time, so the first label and the first trip request are for
		// today.
		this.tvTimeDate.setText(IET.ins().format(cl.getTime(), "yyyy年M月d日"));
		this.tvNickName = (TextView) findViewById(R.id.tv_nickname);
		this.lvTrips = (ListView) findViewById(R.id.trip_list);
		this.rlIntegralChart = (RelativeLayout) findViewById(R.id.rl_integral_chart);
		irbTripsType = (IceRadioButtons) findViewById(R.id.irb_trips_type);
		// Role 1 hides both fuel totals and the tab bar, leaving only the trip list tab.
		if (LanviVia.getUserRole() == 1) {
			llCountSoil.setVisibility(View.GONE);
			llCountAoil.setVisibility(View.GONE);
			irbTripsType.setVisibility(View.GONE);
		}
		// type 1 preselects the trip list tab.
		irbTripsType.setButtons(GlobalTypes.TRIPS_TYPE, type);
		irbTripsType.setOnRadioButtonChangedListener(new IceRadioButtonChangedListener() {
			@Override
			public void onCheckChanged(SimpleTypeVo vo) {
				if (vo.getId() == 1) {
					llTripList.setVisibility(View.VISIBLE);
					svTodayData.setVisibility(View.GONE);
					llRanking.setVisibility(View.GONE);
					llWeekly.setVisibility(View.GONE);
					// The road book button is enabled again only for the users who got it in
					// onCreate.
					if (!LanviVia.IS_TESTER && null == LanviVia.getCurRoadBook()) {
						title.setRightEnable(true);
					}
				} else if (vo.getId() == 2) {
					llTripList.setVisibility(View.GONE);
					svTodayData.setVisibility(View.VISIBLE);
					llRanking.setVisibility(View.GONE);
					llWeekly.setVisibility(View.GONE);
					// Tab 2 switches sharetype to the trip slot without a new request; that URL
					// was queried at start-up.
					title.setRightEnable(false);

					// 分享类型(行程)
					sharetype = 3;
				} else if (vo.getId() == 3) {
					llTripList.setVisibility(View.GONE);
					svTodayData.setVisibility(View.GONE);
					llRanking.setVisibility(View.VISIBLE);
					llWeekly.setVisibility(View.GONE);
					title.setRightEnable(false);

					// 分享类型(排名)
					sharetype = 4;

					// 获取排名
					if (!isRanking) {
						TripService.instance().queryRanking("正在获取数据,请稍候...", handler,
							GHF.CarTripsEnum.QUERY_RANGING_RESULT.v, LanviVia.getUserId_2(), 0);

						DrivingCarService.instance().queryUserHPhoto(null, handler,
							GHF.CarTripsEnum.QUERY_HEAD_RESULT.v, LanviVia.getUserId_2(),
							new QueryImgResultVo(rvHead));

						isRanking = true;

						// 获取分享地址(排名)
						handler.sendEmptyMessageDelayed(GHF.CarTripsEnum.QUERY_SHARE_URL.v, 2000);
					}
				} else if (vo.getId() == 4) {
					llTripList.setVisibility(View.GONE);
					svTodayData.setVisibility(View.GONE);
					llRanking.setVisibility(View.GONE);
					llWeekly.setVisibility(View.VISIBLE);
					title.setRightEnable(false);

					// 查询周数据
					if (!isWeekly) {
						handler.sendEmptyMessage(GHF.CarTripsEnum.QUERY_WEEKLY_DATE.v);
						isWeekly = true;
					}
				}
			}
		});

		progressBar = (RoundProgressBar) findViewById(R.id.progressbar);
		progressBar.setMax(50);
		llTripList = (LinearLayout) findViewById(R.id.ll_trip_list);
		svTodayData = (LinearLayout) findViewById(R.id.ll_today_data);

		tvGainNum = (TextView) findViewById(R.id.tv_gain_num); // 可获得金币
		tvGet = (TextView) findViewById(R.id.tv_get);
		tvTotalMilage = (TextView) findViewById(R.id.tv_total_milage);
		tvTotalTime = (TextView) findViewById(R.id.tv_total_time);
		tvTotalOil = (TextView) findViewById(R.id.tv_total_oil);
		tvAvgSpeed = (TextView) findViewById(R.id.tv_avg_speed);
		tvAvgOil = (TextView) findViewById(R.id.tv_avg_oil);
		tvCarbonEmissions = (TextView) findViewById(R.id.tv_carbon_emissions);
		tvMaxSpeed = (TextView) findViewById(R.id.tv_max_speed);
		tvdriveHabit = (TextView) findViewById(R.id.tv_drive_habit);
		tvWorryRevvingUp = (TextView) findViewById(R.id.tv_worry_revving_up);
		tvWorryRevvingDown = (TextView) findViewById(R.id.tv_worry_revving_down);
		tvWorryWheel = (TextView) findViewById(R.id.tv_worry_wheel);
		tvOverSpeed = (TextView) findViewById(R.id.tv_over_speed);
		tvIdlingTime = (TextView) findViewById(R.id.tv_idling_time);
		tv_hotTime = (TextView) findViewById(R.id.tv_hot_time);
		tvShare = (TextView) findViewById(R.id.tv_share);

		llRanking = (LinearLayout) findViewById(R.id.ll_ranking);
		llActivity = (LinearLayout) findViewById(R.id.ll_activity);

		rlTop1Head = (RelativeLayout) findViewById(R.id.rl_top1_head);
		tvRanking = (TextView) findViewById(R.id.tv_ranking);
		tvMyRanking = (TextView) findViewById(R.id.tv_my_ranking);
		tvTop1NickName = (TextView) findViewById(R.id.tv_top1_name);
		tvShare2 = (TextView) findViewById(R.id.tv_share2);

		rvHead = (RoundImageView) findViewById(R.id.rv_head);

		lvRanking = (ListView) findViewById(R.id.lv_ranking);

		llWeekly = (LinearLayout) findViewById(R.id.ll_weekly);
		ivLastWeek = (ImageView) findViewById(R.id.iv_last_week);
		ivNextWeek = (ImageView) findViewById(R.id.iv_next_week);
		tvWeeklyData = (TextView) findViewById(R.id.tv_weekly_data);
		tvWeeklyMilage = (TextView) findViewById(R.id.tv_weekly_milage);
		tvWeeklyOil = (TextView) findViewById(R.id.tv_weekly_oil);
		tvWeeklyMoney = (TextView) findViewById(R.id.tv_weekly_money);
		tvWeeklyTime = (TextView) findViewById(R.id.tv_weekly_time);
		tvWeeklyVoltageTrend = (TextView) findViewById(R.id.tv_weekly_voltage_trend);
		llWeeklyFaultCode = (LinearLayout) findViewById(R.id.ll_weekly_fault_code);
		tvWeeklyAvgoil = (TextView) findViewById(R.id.tv_weekly_avgoil);

		// The weekly label starts at offset 0, the current week.
		tvWeeklyData.setText(queryWeekDate(0));

		rankingAdapter = new IceBaseAdapter<IntegralRankingItemVo>() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a fresh row rather than reusing convertView; with no data a
				// single "无排名" row is returned.
				if (!super.isEmpty()) {
					IntegralRankingItemVo vo = getItemVo(position);

					convertView = inflater.inflate(R.layout.layout_list_integral_ranking_item, null);

					RoundImageView ivRanking = (RoundImageView) convertView.findViewById(R.id.rv_head);
					TextView tvRanking = (TextView) convertView.findViewById(R.id.tv_integral_ranking);
					TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
					TextView tvWard = (TextView) convertView.findViewById(R.id.tv_award);
					ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_ranking);

					tvRanking.setText(String.valueOf(vo.getRanking()));
					tvName.setText(vo.getShowName());
					tvWard.setText(vo.getIntegral() + "金币");

					// -1 marks "no colour"; ranks 1 to 3 get a medal image and a coloured coin
					// count instead of an avatar.
					int color = -1;
					if (vo.getRanking() == 1) {
						color = getResources().getColor(R.color.ranking_top_1);
						ivHead.setImageResource(R.drawable.ranking_1);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					} else if (vo.getRanking() == 2) {
						color = getResources().getColor(R.color.ranking_top_2);
						ivHead.setImageResource(R.drawable.ranking_2);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					} else if (vo.getRanking() == 3) {
						color = getResources().getColor(R.color.ranking_top_3);
						ivHead.setImageResource(R.drawable.ranking_3);
						ivHead.setVisibility(View.VISIBLE);
						ivRanking.setVisibility(View.GONE);
					} else {
						// Ranks below 3 fetch their avatar asynchronously into the row's
						// RoundImageView, one request per getView call.
						DrivingCarService.instance().queryUserHPhoto(null, handler,
							GHF.CarTripsEnum.QUERY_HEAD_RESULT.v, vo.getUserid(),
							new QueryImgResultVo(ivRanking));
					}
					if (color != -1) {
						tvWard.setTextColor(color);
					}
				} else {
					convertView = getEmptyView(inflater, "无排名");
				}
				return convertView;
			}
		};
		lvRanking.setAdapter(rankingAdapter);
	}

	@Override
	protected void initListener() {
		totalTrip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// The tag holds the last successful TripResultVo; tripState 2 is passed with it to
				// the map screen.
				Object tag = paramView.getTag();
				if (null != tag) {
					TripResultVo vo = (TripResultVo) tag;
					Intent intent = new Intent();
					intent.putExtra("tripResult", vo);
					intent.putExtra("tripState", 2);
					intent.setClass(CarTripsActivity.this, TripOnMapActivity.class);
					startActivity(intent);
				}
			}
		});

		ivPrevDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Going back has no lower limit; the label changes at once and the reload runs
				// when the message is handled.
				cl.add(Calendar.DAY_OF_YEAR, -1);
				tvTimeDate.setText(IET.ins().format(cl.getTime(), "yyyy年M月d日"));
				handler.sendEmptyMessage(GHF.CarTripsEnum.GET_CAR_TRIPS.v);
			}
		});

		ivNextDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				cl.add(Calendar.DAY_OF_YEAR, 1);
				// A day in the future is undone: from today, tomorrow is later than now, so cl
				// goes back one day and the summary shows "--".
				if (cl.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
					Toast.makeText(CarTripsActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
					tvOil.setText("--");
					tvMileage.setText("--");
					tvAoil.setText("--");
					tvTripTime.setText("--");
					cl.add(Calendar.DAY_OF_YEAR, -1);
				} else {
					handler.sendEmptyMessage(GHF.CarTripsEnum.GET_CAR_TRIPS.v);
				}

				tvTimeDate.setText(IET.ins().format(cl.getTime(), "yyyy年M月d日"));
			}
		});

		tvStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CarTripsActivity.this, ChooseTimeHMActivity.class);
				intent.putExtra("chooseTimeInit", tvStartTime.getText().toString());
				// Request codes 2 and 3 mark start and end time, and 1 marks the date;
				// onActivityResult switches on them.
				startActivityForResult(intent, 2);
			}
		});

		tvEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CarTripsActivity.this, ChooseTimeHMActivity.class);
				intent.putExtra("chooseTimeInit", tvEndTime.getText().toString());
				startActivityForResult(intent, 3);
			}
		});

		// 日期选择
		tvTimeDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent();
				intent.putExtra("chooseDateInit", tvTimeDate.getText().toString());
				intent.setClass(CarTripsActivity.this, ChooseDateActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		adapterTrips = new IceBaseAdapter<TripRecordVo>() {
			@Override
			public View getView(int pos, View convertView, ViewGroup paramViewGroup) {
				// Rows read trips by position, and only the first row of an empty list shows
				// "本时段暂无数据".
				if (isEmpty()) {
					convertView = getEmptyView(inflater, "本时段暂无数据");
				} else {
					final TripRecordVo vo = trips.get(pos);
					convertView = inflater.inflate(R.layout.layout_list_item_trip, null);
					RelativeLayout rlAll = (RelativeLayout) convertView.findViewById(R.id.rl_all);
					CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_all);
					// The box is unchecked before its listener is attached, so this reset never
					// writes to vo.
					cb.setChecked(false);
					// Checkbox visibility follows the right title, so rows built during picking
					// mode show the box.
					if ("完成".equals(title.getRightTitle())) {
						rlAll.setVisibility(View.VISIBLE);
						cb.setVisibility(View.VISIBLE);
					} else {
						rlAll.setVisibility(View.GONE);
						cb.setVisibility(View.GONE);
					}
					cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							vo.setChecked(isChecked);
						}
					});
					convertView.setTag(vo);
					TextView tv = (TextView) convertView.findViewById(R.id.tv_start_time);
					// split(" ")[1] takes the HH:mm:ss part of a "yyyy-MM-dd HH:mm:ss" time.
					tv.setText(vo.getBtime().split(" ")[1]);
					tv = (TextView) convertView.findViewById(R.id.tv_start_addr);
					TextView tv1 = (TextView) convertView.findViewById(R.id.tv_end_time);
					tv1.setText(vo.getEtime().split(" ")[1]);
					tv1 = (TextView) convertView.findViewById((R.id.tv_end_addr));
					TextView tv2 = (TextView) convertView.findViewById(R.id.ctli_mileage);
					TextView tv3 = (TextView) convertView.findViewById(R.id.tm_time);
					tv3.setText(vo.getStrLtime());
					tv2.setText(SFU.ins().format(Double.valueOf(vo.getMileage()), 1) + "km");
					tv1.setText(vo.getEaddr());
					tv.setText(vo.getBaddr());
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View paramView) {
							// The row's tag is the trip, so the click opens the map for that
							// single trip.
							TripRecordVo obj = (TripRecordVo) paramView.getTag();
							Intent intent = new Intent();
							intent.putExtra("tripRecord", obj);
							intent.setClass(CarTripsActivity.this, TripOnMapActivity.class);
							startActivity(intent);
						}
					});

					final Button curDel_btn = (Button) convertView.findViewById(R.id.del);
					curDel_btn.setOnClickListener(new View.OnClickListener() {
						// 单个删除
						@Override
						public void onClick(View paramView) {
							if (LanviVia.IS_TESTER) {
								IceMsg.showMsg(CarTripsActivity.this, "请使用会员账号登录.");
							} else {
								// Only user type -1 may delete; the trip id goes out with its
								// begin month as a yyyyMM number.
								if (LanviVia.getCurSelectCar().getUserType() == -1) {
									long dt = Long.parseLong(IET.ins().format(vo.getBtime(),
										"yyyy-MM-dd HH:mm:ss", "yyyyMM"));
									TripService.instance().delTrip("正在操作,请删除...", handler,
										GHF.CarTripsEnum.DEL_TRIP_RESULT.v, vo.getTrid(), dt);
								} else {
									IceMsg.showMsg(CarTripsActivity.this, "该行程为亲情号车辆行程,您无权限删除.");
								}
							}
						}
					});
					convertView.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// A long press offers the same delete behind a confirmation dialog.
							KingAlertDialog alertDialog = new KingAlertDialog(CarTripsActivity.this);
							alertDialog.init("您确定要删除本行程吗?", true, "确定", new KingAlertOnclickListener(alertDialog) {
								@Override
								public void onClick(View v) {
									super.onClick(v);
									if (LanviVia.IS_TESTER) {
										IceMsg.showMsg(CarTripsActivity.this, "请使用会员账号登录.");
									} else {
										// 若不是亲人用户,调用删除行程接口;若是亲人用户,提示无权限删除.
										if (LanviVia.getCurSelectCar().getUserType() == -1) {
											long dt = Long.parseLong(IET.ins().format(vo.getBtime(),
												"yyyy-MM-dd HH:mm:ss", "yyyyMM"));
											TripService.instance().delTrip("正在操作,请删除...", handler,
												GHF.CarTripsEnum.DEL_TRIP_RESULT.v, vo.getTrid(), dt);
										} else {
											IceMsg.showMsg(CarTripsActivity.this, "该行程为亲情号车辆行程,您无权限删除.");
										}
									}
								}
							}, true).show();
							return true;
						}
					});
					convertView.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// 左右滑动显示删除
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								x = event.getX(); // 获取点击位置
								if (curDel_btn != null && curDel_btn.getVisibility() == View.VISIBLE) {
									curDel_btn.setVisibility(View.GONE);// 设置不显示
									return true;
								}
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								releaseX = event.getX(); // 获取松开位置
								if (curDel_btn != null) {
									// More than 20 pixels of horizontal travel between down and up
									// reveals the delete button and consumes the release.
									if (Math.abs(x - releaseX) > 20) {
										curDel_btn.setVisibility(View.VISIBLE);// 设置显示
										return true;
									}
								}
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								// Consuming every move event keeps this row's gesture from being
								// passed on as a swipe.
								return true; // 设置开启滑动屏蔽
							}
							return false;
						}
					});
				}
				return convertView;
			}
		};
		lvTrips.setAdapter(adapterTrips);

		tvGet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanviVia.IS_TESTER) {
					IceMsg.showMsg(CarTripsActivity.this, "请使用会员账号登录.");
				} else {
					final KingAlertDialog dialog = new KingAlertDialog(CarTripsActivity.this);
					dialog.init("每日每车金币只能领取一次，您确认现在领取吗？", true, new KingAlertOnclickListener(dialog) {
						@Override
						public void onClick(View v) {
							super.onClick(v);
							// Only user type -1 may claim; the amount is read back from the coin
							// label rather than stored separately.
							if (LanviVia.getCurSelectCar().getUserType() == -1) {
								String integral = tvGainNum.getText().toString();
								// "--", empty and "0" all mean nothing to claim, so
								// Integer.parseInt only sees a label filled from a positive
								// integral.
								if (null != integral && !"--".equals(integral) && integral.length() > 0
									&& !"0".equals(integral)) {
									TripService.instance().queryIntegral("正在操作,请稍候...", handler,
										GHF.CarTripsEnum.QUERY_INTEGRAL_RESULT.v, LanviVia.getCurCarPid(),
										LanviVia.getCurCid(), LanviVia.getUserId_2(), Integer.parseInt(integral));
									// The button stays unclickable until QUERY_INTEGRAL_RESULT
									// decides whether to enable it again.
									tvGet.setClickable(false);
								} else if (integral != null && "0".equals(integral)) {
									IceMsg.showMsg(CarTripsActivity.this, "您当前无可领取的金币.");
								} else {
									IceMsg.showMsg(CarTripsActivity.this, "您当前无可领取的金币.");
								}
							} else {
								IceMsg.showMsg(CarTripsActivity.this, "该行程为亲情号车辆行程,您无权限领取.");
							}
						}
					}, true).show();
				}
			}
		});

		tvShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both share buttons open the same dialog; its targets call invite, which picks
				// the URL by sharetype.
				alertDialog = new KingAlertDialog(CarTripsActivity.this);
				View alertView = inflater.inflate(R.layout.dialog_sign_in_invite, null);
				alertDialog.init(alertView, true).show();
			}
		});

		tvShare2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog = new KingAlertDialog(CarTripsActivity.this);
				View alertView = inflater.inflate(R.layout.dialog_sign_in_invite, null);
				alertDialog.init(alertView, true).show();
			}
		});

		llActivity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != irVo) {
					alertDialog = new KingAlertDialog(CarTripsActivity.this);
					View alertView = inflater.inflate(R.layout.dialog_ranking_activity, null);
					// The field is replaced so that RECEIVE_RANDING_AWARD_RESULT restyles the
					// button of the dialog now open.
					tvQueryIntegral = (TextView) alertView.findViewById(R.id.tv_query_integral);
					TextView tvText = (TextView) alertView.findViewById(R.id.tv_text);
					tvText.setText("您当前排名可获得" + award + "金币");
					TextView queryTime = (TextView) alertView.findViewById(R.id.query_time);
					queryTime.setText(IET.ins().format(irVo.getRbegin(), "yyyyMMdd", "yyyy-MM-dd")
						+ "至"
						+ IET.ins().format(irVo.getRend(), "yyyyMMdd", "yyyy-MM-dd"));
					// isQuery other than 1 greys the button; an own entry with isReceive 1 marks
					// it as already received.
					if (irVo.getIsQuery() != 1) {
						tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
						tvQueryIntegral.setClickable(false);
					}
					if (irVo.getMyRanking() != null && irVo.getMyRanking().getIsReceive() == 1) {
						tvQueryIntegral.setText("已领取");
						tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
						tvQueryIntegral.setEnabled(false);
					}
					tvQueryIntegral.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (irVo.getMyRanking() != null && irVo.getMyRanking().getIsReceive() == 1) {
								tvQueryIntegral.setText("已领取");
								tvQueryIntegral.setBackgroundColor(getResources().getColor(R.color.gray_A0));
								tvQueryIntegral.setEnabled(false);
							}
							// Checks run in order: no award, then outside the claim window, then
							// the request.
							if (award <= 0) {
								IceMsg.showMsg(CarTripsActivity.this, "亲,您当前无可领取金币，请继续努力喔~");
							} else if (irVo.getIsQuery() != 1) {
								IceMsg.showMsg(CarTripsActivity.this, "亲,还未到领取时间，请继续努力喔~");
							} else {
								TripService.instance().receiveRankingAward("领取排行榜奖励中,请稍候...", handler,
									GHF.CarTripsEnum.RECEIVE_RANDING_AWARD_RESULT.v, 1);
							}
						}
					});
					alertDialog.init(alertView).show();
				}
			}
		});

		ivLastWeek.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// time can go down to -13: at -12 the step is still allowed, at -13 it is refused.
				if (time < -12) {
					IceMsg.showMsg(CarTripsActivity.this, "您无法查看更早以前的数据.");
				} else {
					time--;

					// Fault rows are cleared here because QUERY_WEEKLY_DATE_RESULT only appends.
					llWeeklyFaultCode.removeAllViews();
					// 查询之前的周
					tvWeeklyData.setText(queryWeekDate(time));
					handler.sendEmptyMessage(GHF.CarTripsEnum.QUERY_WEEKLY_DATE.v);
				}
			}
		});

		ivNextWeek.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offset 0 is the current week, so no later week can be chosen.
				if (time >= 0) {
					IceMsg.showMsg(CarTripsActivity.this, "无数据.");
				} else {
					time++;

					llWeeklyFaultCode.removeAllViews();
					// 查询之后的周
					tvWeeklyData.setText(queryWeekDate(time));
					handler.sendEmptyMessage(GHF.CarTripsEnum.QUERY_WEEKLY_DATE.v);
				}
			}
		});
	}

	/**
	 * Set by the right title button in picking mode once a trip is checked; FOR_LISTVIEW then
	 * opens the naming dialog.
	 */
	private boolean isAlert = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String time = data.getStringExtra("chooseDateResult");
				// The date is applied only when it differs from the label, and parsed with the
				// label's own pattern so cl and the label agree.
				if (null != time && !time.equals(this.tvTimeDate.getText().toString())) {
					cl.setTime(IET.ins().parse(time, "yyyy年M月d日"));
					this.tvTimeDate.setText(time);
					this.handler.sendEmptyMessage(GHF.CarTripsEnum.GET_CAR_TRIPS.v);
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				String time = data.getStringExtra("chooseTimeResult");
				if (null != time && !time.equals(this.tvStartTime.getText().toString())) {
					// The label is updated before the check, so a rejected start time still stays
					// in the label and is sent with the next request.
					this.tvStartTime.setText(time);

					// 判断开始时间小于结束时间
					String beginTime = this.tvTimeDate.getText().toString() + " " + time + ":00";
					long bt = IET.ins().parse(beginTime, "yyyy年M月d日 HH:mm:ss").getTime();
					String endTime = this.tvTimeDate.getText().toString() + " " + this.tvEndTime.getText().toString() + ":59";
					long et = IET.ins().parse(endTime, "yyyy年M月d日 HH:mm:ss").getTime();
					if (bt >= et) {
						Toast.makeText(CarTripsActivity.this, "开始时间需小于结束时间", Toast.LENGTH_LONG).show();
						break;
					}

					// 重新查询
					this.handler.sendEmptyMessage(GHF.CarTripsEnum.GET_CAR_TRIPS.v);
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				String time = data.getStringExtra("chooseTimeResult");
				if (null != time && !time.equals(this.tvEndTime.getText().toString())) {
					// As with the start time, the end label already holds the new value when the
					// check fails.
					this.tvEndTime.setText(time);

					// 判断结束时间大于开始时间
					String beginTime = this.tvTimeDate.getText().toString() + " "
						+ this.tvStartTime.getText().toString() + ":00";
					long bt = IET.ins().parse(beginTime, "yyyy年M月d日 HH:mm:ss").getTime();
					String endTime = this.tvTimeDate.getText().toString() + " " + time + ":59";
					long et = IET.ins().parse(endTime, "yyyy年M月d日 HH:mm:ss").getTime();
					if (bt >= et) {
						Toast.makeText(CarTripsActivity.this, "结束时间需大于开始时间", Toast.LENGTH_LONG).show();
						break;
					}

					// 重新查询
					this.handler.sendEmptyMessage(GHF.CarTripsEnum.GET_CAR_TRIPS.v);
				}
			}
			break;
		}
	}

	/**
	 * The day whose trips are shown; created at the current time and moved by the day buttons and
	 * the date picker.
	 */
	private Calendar cl = Calendar.getInstance();
	/**
	 * Earliest begin time of the picked trips as yyyyMMddHHmmss digits, sent with addRouteBook;
	 * zero means unset.
	 */
	private long stime = 0;
	private TextView tvQueryIntegral;

	/**
	 * Ranges from -13 to 0.
	 */
	private int time = 0; // 日期相差周数

	private int type = 1; // 行程/排名/周数据

	/**
	 * 3 selects the trip share URL slot and 4 the ranking slot.
	 */
	private int sharetype; // 分享类型

	/**
	 * True after the first successful trip load, which is the only load that fills the totals
	 * panel.
	 */
	private boolean isLoadToday = false;

	/**
	 * True once the ranking tab has fetched; cleared by a successful coin claim.
	 */
	private boolean isRanking = false;

	/**
	 * True once the weekly tab has fetched.
	 */
	private boolean isWeekly = false;

	/**
	 * Ranking award from the last ranking result, 0 without an own entry.
	 */
	private int award; // 金币

	/**
	 * Turns one week's integrals into a single line chart with MM/dd x labels, integer y values
	 * and a running total in the caption.
	 */
	protected View creatChar(List<IntegralVo> list) {
		String[] xTitles = new String[list.size()];
		String[] yValues = new String[list.size()];
		String[] yTitles = new String[list.size()];
		int idx = 0;
		float integralCount = 0;
		{
			// -999 marks "no minimum yet", so the first integral always becomes the minimum.
			float minIntegral = -999;
			float maxIntegral = 0;
			for (IntegralVo vo : list) {
				xTitles[idx] = IET.instance().format(vo.getTime(), "yyyyMMdd", "MM/dd");
				yValues[idx] = String.valueOf(SFU.ins().format(Float.valueOf(vo.getIntegral()), 0));

				if (minIntegral > vo.getIntegral() || minIntegral == -999) {
					minIntegral = vo.getIntegral();
				}
				if (maxIntegral < vo.getIntegral()) {
					maxIntegral = vo.getIntegral();
				}
				integralCount += vo.getIntegral();
				idx++;
			}

			if (maxIntegral != 0) {
				// The y step covers max plus 20% minus min across list.size() ticks, rounded up:
				// 10, 20, 30 give 36-10 = 26, 26/3 = 8, remainder 2, so 9 and ticks 10, 19, 28.
				int yUnit = (int) ((maxIntegral + maxIntegral * 0.2 - minIntegral) / list.size());
				if ((maxIntegral + maxIntegral * 0.2 - minIntegral) % list.size() != 0) {
					yUnit = yUnit + 1;
				}
				for (int i = 0; i < list.size(); i++) {
					yTitles[i] = SFU.ins().format(Float.valueOf(yUnit * i + minIntegral), 0);
				}
			} else {
				// A week whose largest integral is 0 gets one "0" tick and no points.
				yTitles = new String[] { "0" };
				yValues = new String[] {};
			}
		}
		ChartView myView = new ChartView(this);
		// The chart is as wide as the screen and as tall as rlIntegralChart's layout height.
		myView.initSize(baseFontSize, DisplayUtil.getWindowManager(this).getDefaultDisplay().getWidth(),
			rlIntegralChart.getLayoutParams().height, xTitles.length, yTitles.length);
		List<ChartViewLineVo> datas = new ArrayList<ChartViewLineVo>();
		ChartViewLineVo vo = new ChartViewLineVo();
		vo.setDatas(yValues);
		datas.add(vo);
		myView.setInfo(xTitles, yTitles, datas,
			"本周累计:" + SFU.ins().format(Float.valueOf(integralCount), 0) + "金币");
		return myView;
	}

	/**
	 * Builds the "MM/dd-MM/dd" label for week offset time: offset 0 ends at today's date, any
	 * other offset ends 7 days after the start date that IET returns for it.
	 */
	public String queryWeekDate(int time) {
		String result = "";
		String today = IET.ins().getCurTime("MM/dd");
		String monday = IET.ins().getWeeklySundayTime(time);
		if (time == 0) {
			monday = IET.ins().format(monday, "yyyyMMdd", "MM/dd");
			result = monday + "-" + today;
		} else {
			today = IET.ins().afterDay(monday, "yyyyMMdd", 7, "MM/dd");
			monday = IET.ins().format(monday, "yyyyMMdd", "MM/dd");
			result = monday + "-" + today;
		}
		return result;
	}

	/**
	 * Dismisses whichever share or ranking dialog was opened last.
	 */
	public void closeDialog(View view) {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	/**
	 * 微信 ll_sign_wechat 朋友圈 ll_sign_circle_of_friends qq ll_sign_qq qq空间ll_sign_qzone
	 */
	public void invite(View view) {
		// sharetype picks the URL slot; WeChat gets scene 0 and its moments scene 1, while QQ and
		// Qzone both call shareToQQ.
		ShareUrlVo shareUrlVo = null;
		if (sharetype == 3) {
			shareUrlVo = shareUrlVo1;
		} else if (sharetype == 4) {
			shareUrlVo = shareUrlVo2;
		}
		if (shareUrlVo != null) {
			switch (view.getId()) {
			case R.id.ll_sign_wechat:
				inviteFriendsService.shareToWXAPIF(this, sharetype, 0, shareUrlVo);
				break;
			case R.id.ll_sign_circle_of_friends:
				inviteFriendsService.shareToWXAPIF(this, sharetype, 1, shareUrlVo);
				break;
			case R.id.ll_sign_qq:
				inviteFriendsService.shareToQQ(this, sharetype, shareUrlVo);
				break;
			case R.id.ll_sign_qzone:
				inviteFriendsService.shareToQQ(this, sharetype, shareUrlVo);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns null for a null code; a code known to FaultCodeUtils shows its short description and
	 * opens its detail text on click, and an unknown code shows the bare code.
	 */
	public View addFaultCodeView(FaultCodeVo vo) {
		View v = null;
		if (vo != null) {
			v = inflater.inflate(R.layout.layout_list_fault_code_item, null);
			final TextView tvCode = (TextView) v.findViewById(R.id.tv_fault_code);
			ice.lanvivia.data.faultcodes.FaultCodeVo fVo = FaultCodeUtils.instance().getFaultCodeVoByCode(vo.getFaultCode());
			if (null != fVo) {
				tvCode.setText(vo.getFaultCode() + fVo.getDescAbbreviat());
				tvCode.setTag(fVo);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ice.lanvivia.data.faultcodes.FaultCodeVo fVo = (ice.lanvivia.data.faultcodes.FaultCodeVo) tvCode.getTag();
						KingAlertDialog adialog = new KingAlertDialog(CarTripsActivity.this);
						adialog.init(fVo.getDescDetail(), true, new KingAlertOnclickListener(adialog) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
							}
						}, false);
						adialog.show();
					}
				});
			} else {
				tvCode.setText(vo.getFaultCode());
			}
			TextView tvNum = (TextView) v.findViewById(R.id.tv_num);
			// A count of 1 or less is shown as "1".
			tvNum.setText(vo.getNum() <= 1 ? "1" : vo.getNum() + "");
		}
		return v;
	}
}
