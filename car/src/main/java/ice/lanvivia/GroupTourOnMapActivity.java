/*
 * Shows a group car trip on a Baidu map, driven by one handler whose switch chains each server
 * result into the next request. Once the drawer layout has been measured, it fetches the tour
 * members, then their car records, then builds a grid of numbered member tiles and starts polling
 * every car's GPS every 5 seconds. The cases share cidMap (car id to view record), pids and myGps.
 * Tiles and markers open a dialog that can post FOLLOW, after which each poll extends a track line
 * for the chosen car. The title button ends the tour for its organizer, or leaves it for a member.
 */
package ice.lanvivia;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBMapActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.common.view.MyTourGroupDialog;
import ice.lanvivia.data.citys.GroupTourAskVo;
import ice.lanvivia.data.citys.GroupTourVo;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF.GroupTourOnMapEnum;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.GroupTourService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.GpsInfoVo;
import ice.lanvivia.myvo.TourViewVo;
import ice.lanvivia.utils.EditGis;
import ice.lanvivia.utils.EncodeCarDir;
import ice.lanvivia.utils.MyLock;
import ice.lanvivia.utils.httpclient.StringFormatUtils;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTourOnMapActivity extends IceBMapActivity implements
		BaiduMap.OnMarkerClickListener {

	private IceTitleManager itm;
	/**
	 * Keyed by car id: one entry for the organizer built from tour, plus one per member ask,
	 * filled in GET_TOUR_ASK_RESULT. Car records are attached in GET_CARS_RESULT, and the map is
	 * handed to every GPS request and read back on each result.
	 */
	private Map<Long, TourViewVo> cidMap = new HashMap<Long, TourViewVo>();
	private GroupTourVo tour;
	private GroupTourAskVo myAsk;
	/**
	 * Current user's last position, set when a GPS result has arg2 == 1; used as the origin for
	 * tile distances and the follow line.
	 */
	private GpsInfoVo myGps;
	private LinearLayout llBox;
	private LinearLayout llContent;
	private LinearLayout llLayout;
	private LinearLayout llDrawer;
	private Button btnDrawer;
	/**
	 * Positions of the followed car in arrival order; FOLLOW replaces it with a fresh list, and
	 * drawLine draws it.
	 */
	private List<GpsInfoVo> followList;
	private Overlay olLine;
	private Overlay followLine;
	private Overlay followPoint;
	private String uname;
	private boolean followed = false;
	private Long followCid = null;
	/**
	 * Comma-separated pids of all cars; while non-null, each GPS result schedules the next poll,
	 * so setting it to null stops polling.
	 */
	private String pids = null;
	/**
	 * True when the tour's userid is the current user, which makes the title button end the tour
	 * instead of leaving it.
	 */
	private boolean isOrder = false;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	private boolean firstZoom = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry a GroupTourVo under "tourInfo"; everything below reads
		// it.
		this.tour = (GroupTourVo) getIntent().getExtras().get("tourInfo");
		this.itm = new IceTitleManager(this,
				R.layout.activity_mygrouptour_onmap, "车队出行-"
						+ this.tour.getToaddr(), R.string.finish_tour,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final KingAlertDialog kDialog = new KingAlertDialog(
								GroupTourOnMapActivity.this);
						kDialog.init(isOrder ? "确定要执行结束组队操作吗?" : "确定要离开队伍吗？",
								true, new KingAlertDialog.KingAlertOnclickListener(kDialog) {
									@Override
									public void onClick(View v) {
										super.onClick(v);
										// Organizers change the whole tour (gid, state 2); members
										// change their own ask (myAsk's gtaid, state 3). myAsk is
										// only assigned once the member list has been loaded.
										if (isOrder) {
											GroupTourService.instance()
													.changeTourState(
															"结束组队中,请稍候...",
															handler,
															GroupTourOnMapEnum.CHANGE_TOUR_STATE_RESULT.v,
															tour.getGid(), 2);
										} else {
											GroupTourService.instance()
													.changeTourAskState(
															"离队中,请稍候...",
															handler,
															GroupTourOnMapEnum.CHANGE_TOUR_ASK_STATE_RESULT.v,
															myAsk.getGtaid(), 3);
										}
									}
								}, true).show();
					}
				});

		this.dialog = new IceLoadingDialog(this);
		this.handler = new IceHandler(this, this.dialog) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// msg.what is mapped back to the enum, so every message sent here must use a
				// GroupTourOnMapEnum value.
				switch (GroupTourOnMapEnum.valueOf(msg.what)) {
				case CHANGE_TOUR_STATE_RESULT:
					GroupTourOnMapActivity.this.dialog.dismiss();
					// arg1 == 1 is treated as success in every result case here.
					if (msg.arg1 == 1) {
						GroupTourOnMapActivity.this.handler
								.sendEmptyMessage(GroupTourOnMapEnum.FINISH_WIN.v);
					}
					break;
				case FINISH_WIN:
					// Clearing pids first keeps any pending GPS result from scheduling another
					// poll.
					pids = null;
					KeyEvent localKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_BACK);
					onKeyDown(KeyEvent.KEYCODE_BACK, localKeyEvent);
					GroupTourOnMapActivity.this.dialog.finish();
					finish();
					break;
				case INIT_LIST_SIZE:
					// A drawer height of 0 means layout has not run yet, so the case re-posts
					// itself every 10 ms until a real height is available.
					if (llDrawer.getHeight() != 0) {
						int mapHeight = llLayout.getHeight()
								- llDrawer.getHeight();
						// Gives the map the space left above the drawer before members are loaded.
						mMapView.setLayoutParams(new LinearLayout.LayoutParams(
								llLayout.getWidth(), mapHeight));
						// 获取车队成员
						GroupTourService.instance()
								.getTourAsk(
										"获取数据中,请稍候...",
										GroupTourOnMapActivity.this.handler,
										GroupTourOnMapEnum.GET_TOUR_ASK_RESULT.v,
										tour.getGid());
					} else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						GroupTourOnMapActivity.this.handler
								.sendEmptyMessage(GroupTourOnMapEnum.INIT_LIST_SIZE.v);
					}
					break;
				case GET_TOUR_ASK_RESULT:
					GroupTourOnMapActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						List<GroupTourAskVo> vos = (List<GroupTourAskVo>) msg.obj;
						StringBuffer cids = new StringBuffer();
						// The organizer's car is listed first, then each member's. For organizer 7
						// and members 9 and 12 this builds "7,9,12," and the trailing comma is cut
						// below.
						cids.append(tour.getCid()).append(",");
						TourViewVo tv = new TourViewVo();
						tv.setTour(tour);
						cidMap.put(tour.getCid(), tv);
						for (GroupTourAskVo vo : vos) {
							// The member whose userid is the current user becomes myAsk, used when
							// leaving the tour.
							if (vo.getUserid() == LanviVia.getUserId_2()) {
								myAsk = vo;
							}
							cidMap.put(vo.getCid(), new TourViewVo(vo));
							cids.append(vo.getCid()).append(",");
						}
						cids.delete(cids.length() - 1, cids.length());
						// 获取车身基本信息
						CarService
								.instance()
								.getCars("获取车辆基本信息中,请稍候...",
										GroupTourOnMapActivity.this.handler,
										GroupTourOnMapEnum.GET_CARS_RESULT.v,
										cids.toString());
					}
					break;
				case GET_CARS_RESULT:
					GroupTourOnMapActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						List<CarBaseInfoVo> list = (List<CarBaseInfoVo>) msg.obj;
						StringBuffer sbPids = new StringBuffer();
						for (CarBaseInfoVo vo : list) {
							TourViewVo tv = cidMap.get(vo.getCid());
							// Only the first car record returned for a cid is attached; later
							// duplicates still add their pid.
							if (tv != null && tv.getCar() == null) {
								tv.setCar(vo);
							}
							sbPids.append(vo.getPid()).append(",");
						}
						sbPids.delete(sbPids.length() - 1, sbPids.length());

						pids = sbPids.toString();

						// 定时获取所有车的GPS信息
						GisService
								.instance()
								.getGpsInfos(
										GroupTourOnMapActivity.this.handler,
										GroupTourOnMapEnum.GET_GPSINFOS_RESULT.v,
										sbPids.toString(), cidMap);

						// Tiles are built only after the cars are attached, so that every record
						// is complete before it is shown.
						initTabRow();
						llBox.setVisibility(View.VISIBLE);
					}
					break;
				case GET_GPSINFOS_RESULT:
					// 获取当前用户gps信息
					if (msg.arg2 == 1) {
						GpsInfoVo gps = (GpsInfoVo) msg.obj;
						myGps = gps;
					}
					// 所有分组gps信息
					if (msg.arg1 == 1) {
						for (Long key : cidMap.keySet()) {
							TourViewVo tv = cidMap.get(key);
							if (tv != null && tv.getGps() != null) {
								// The user's own record drives the location marker and is labelled
								// with "我" instead of a distance.
								if (tv.isUser()) {
									Message newMsg = GroupTourOnMapActivity.this.handler
											.obtainMessage(GroupTourOnMapEnum.SHOW_TOUR_INFO_TO_MAP.v);
									newMsg.obj = tv;
									GroupTourOnMapActivity.this.handler.sendMessage(newMsg);
									tv.getTvMile().setText("我");
								} else {
									Message newMsg = GroupTourOnMapActivity.this.handler
											.obtainMessage(GroupTourOnMapEnum.SHOW_TOURS_TO_MAP.v);
									newMsg.obj = tv;
									GroupTourOnMapActivity.this.handler.sendMessage(newMsg);
									// A distance is computed only when both latitudes are positive
									// and is shown with 2 decimals. Otherwise mile is set to -1 to
									// mark a missing or invalid fix.
									if (tv.getGps().getLat() > 0.0
											&& myGps.getLat() > 0.0) {
										double mile = EditGis.dis(tv.getGps()
												.getLat(), tv.getGps().getLng(),
												myGps.getLat(), myGps.getLng());
										tv.setMile(mile);
										tv.getTvMile()
												.setText(
														StringFormatUtils
																.instance()
																.format(mile, 2));
									} else {
										// 没有获取GPS或无效
										tv.setMile(-1);
									}
								}
							}
							// While following, each valid position of the followed car is
							// appended, and the whole track is redrawn.
							if (followCid != null && followCid.equals(key)
									&& tv.getGps().getLat() > 0) {
								followList.add(tv.getGps());
								drawLine();
							}
						}
					}
					// 5秒后再次获取GPS信息
					if (2 != msg.arg1 && pids != null) {
						GroupTourOnMapActivity.this.handler.sendEmptyMessageDelayed(
								GroupTourOnMapEnum.GET_GPSINFOS.v, 5000);
					}
					break;
				case GET_GPSINFOS:
					// 继续获取所有车的GPS信息
					GisService.instance().getGpsInfos(GroupTourOnMapActivity.this.handler,
							GroupTourOnMapEnum.GET_GPSINFOS_RESULT.v, pids,
							cidMap);
					break;
				// Posted with a TourViewVo, which the handler passed to MyTourGroupDialog lets it
				// do. The car id comes from the tour record for the organizer and from the ask for
				// a member. The track restarts from the car's current position.
				case FOLLOW:
					TourViewVo vo = (TourViewVo) msg.obj;
					followed = true;
					uname = vo.getCar().getCarcode();
					if (vo.isTour()) {
						followCid = vo.getTour().getCid();
					} else {
						followCid = vo.getAsk().getCid();
					}
					followList = new ArrayList<GpsInfoVo>();
					Message newMsg = GroupTourOnMapActivity.this.handler
							.obtainMessage(GroupTourOnMapEnum.SHOW_TOUR_INFO_TO_MAP.v);
					newMsg.obj = vo;
					GroupTourOnMapActivity.this.handler.sendMessage(newMsg);

					GpsInfoVo followGps = cidMap.get(followCid).getGps();
					followList.add(followGps);
					// The straight blue line joins the user's position to the followed car.
					drawFollowLine(myGps, followGps);
					break;
				case SHOW_TOUR_INFO_TO_MAP:
					vo = (TourViewVo) msg.obj;
					// Only the user's own record moves the map's location marker. The icon depends
					// on whether speed > 0 and on the fire flag, shown in compass mode.
					if (vo.getGps() != null && vo.isUser()) {
						LatLng bdLatLng = gps2BDLatLng(vo.getGps().getLat(),
								vo.getGps().getLng());
						MyLocationData locData = new MyLocationData.Builder()
								.direction(vo.getGps().getDir())
								.latitude(bdLatLng.latitude)
								.longitude(bdLatLng.longitude).build();
						mBaiduMap.setMyLocationData(locData);

						BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
								.fromResource(new EncodeCarDir()
										.getDirDrawableId(
												vo.getGps().getSpeed() > 0,
												vo.getGps().isFire()));
						MyLocationConfiguration config = new MyLocationConfiguration(
								MyLocationConfiguration.LocationMode.COMPASS,
								true,
								mCurrentMarker);
						mBaiduMap.setMyLocationConfigeration(config);
						// The first fix zooms to level 15; later fixes only recenter, keeping any
						// zoom the user set.
						if (firstZoom) {
							toCenter(bdLatLng, 15);
							firstZoom = false;
						} else {
							toCenter(bdLatLng);
						}
					}
					break;
				case CHANGE_TOUR_ASK_STATE_RESULT:
					GroupTourOnMapActivity.this.dialog.dismiss();
					if (msg.arg1 == 1) {
						GroupTourOnMapActivity.this.handler
								.sendEmptyMessage(GroupTourOnMapEnum.FINISH_WIN.v);
					} else {
						IceMsg.showMsg(GroupTourOnMapActivity.this,
								"亲,您的网络不给力,请重试.");
					}
					break;
				case SHOW_TOURS_TO_MAP:
					vo = (TourViewVo) msg.obj;
					if (vo.getGps() != null) {
						LatLng bdLatLng = gps2BDLatLng(vo.getGps().getLat(),
								vo.getGps().getLng());
						// The previous marker is removed first, so each car keeps a single marker
						// across polls.
						if (vo.getOverlay() != null) {
							vo.getOverlay().remove();
							vo.setOverlay(null);
						}
						// Number 0 is the organizer (see initTabRow) and gets a red marker;
						// members get green ones. tourKey holds the car's cid so onMarkerClick can
						// find the record.
						if (vo.getNum() == 0) {
							Overlay ov = addPoint(bdLatLng,
									String.valueOf(vo.getNum()),
									R.layout.layout_map_model_ovl_point_item_red);
							Marker marker = ((Marker) ov);
							Bundle bundle = new Bundle();
							bundle.putLong("tourKey", vo.getCar().getCid());
							marker.setExtraInfo(bundle);
							vo.setOverlay(ov);
						} else {
							Overlay ov = addPoint(bdLatLng,
									String.valueOf(vo.getNum()),
									R.layout.layout_map_model_ovl_point_item_green);
							Marker marker = ((Marker) ov);
							Bundle bundle = new Bundle();
							bundle.putLong("tourKey", vo.getCar().getCid());
							marker.setExtraInfo(bundle);
							vo.setOverlay(ov);
						}
					}
					break;
				// Clears the follow state and the follow line and end marker; the red track stays
				// until the next drawLine.
				case FINISH_FOLLOW:
					followed = false;
					if (followLine != null) {
						followLine.remove();
						followLine = null;
					}
					if (followPoint != null) {
						followPoint.remove();
						followPoint = null;
					}
					if (followCid != null) {
						followCid = null;
					}
					break;
				}
			};
		};

		super.init(this);
		super.initMap(R.id.mytour_onmap_map);
		// Markers route taps to onMarkerClick below.
		mBaiduMap.setOnMarkerClickListener(this);

		if (this.tour.getUserid() == LanviVia.getUserId_2()) {
			this.isOrder = true;
		} else {
			this.itm.setRightText("离队");
		}

		// Starts the handler chain: layout wait, members, cars, tiles, polling.
		this.handler
				.sendEmptyMessage(GroupTourOnMapEnum.INIT_LIST_SIZE.v);
		SysApplication.getInstance().add(this);
	}

	@Override
	protected void initUI() {
		this.btnDrawer = (Button) findViewById(R.id.mytour_onmap_handle);
		this.llBox = (LinearLayout) findViewById(R.id.mytour_onmap_layout_box);
		this.llLayout = (LinearLayout) findViewById(R.id.mytour_onmap_layout);
		this.llDrawer = (LinearLayout) findViewById(R.id.mytour_onmap_layout_drawer);
		this.llContent = (LinearLayout) findViewById(R.id.mytour_onmap_content);
	}

	@Override
	protected void initListener() {
		this.btnDrawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the tile box hands its height to the map or takes it back, so the map
				// always fills the rest of llLayout.
				if (GroupTourOnMapActivity.this.llBox.getVisibility() != View.GONE) {
					GroupTourOnMapActivity.this.llBox.setVisibility(View.GONE);
					GroupTourOnMapActivity.this.mMapView
							.setLayoutParams(new LinearLayout.LayoutParams(
									GroupTourOnMapActivity.this.llLayout
											.getWidth(),
									GroupTourOnMapActivity.this.llLayout
											.getHeight()));
				} else {
					GroupTourOnMapActivity.this.llBox
							.setVisibility(View.VISIBLE);
					mMapView.setLayoutParams(new LinearLayout.LayoutParams(
							GroupTourOnMapActivity.this.llLayout.getWidth(),
							GroupTourOnMapActivity.this.llLayout.getHeight()
									- llBox.getHeight()));
				}
			}
		});
	}

	/**
	 * Converts both ends and drops points that convert to null. The old follow line is always
	 * removed, and a new one is drawn only when both points survive.
	 */
	private void drawFollowLine(GpsInfoVo start, GpsInfoVo end) {
		List<LatLng> latLngs = new ArrayList<LatLng>();
		LatLng bdLatLng = gps2BDLatLng(start.getLat(), start.getLng());
		if (bdLatLng != null) {
			latLngs.add(bdLatLng);
		}
		bdLatLng = gps2BDLatLng(end.getLat(), end.getLng());
		if (bdLatLng != null) {
			latLngs.add(bdLatLng);
		}
		if (followLine != null) {
			followLine.remove();
			followLine = null;
		}
		if (latLngs.size() == 2) {
			followLine = super.drawLine(latLngs, 6, getResources().getColor(
					R.color.blue));
		}
	}

	/**
	 * Redraws the follow track and its end marker, labelled with the followed car's carcode, at
	 * the newest converted point. A line needs at least 2 points, drawn 6 wide in semi-transparent
	 * red (alpha 0xaa).
	 */
	private void drawLine() {
		List<LatLng> latLngs = new ArrayList<LatLng>();
		for (GpsInfoVo vo : followList) {
			LatLng gp = gps2BDLatLng(vo.getLat(), vo.getLng());
			if (gp != null) {
				latLngs.add(gp);
			}
		}
		if (this.olLine != null) {
			this.olLine.remove();
			this.olLine = null;
		}
		if (this.followPoint != null) {
			this.followPoint.remove();
			this.followPoint = null;
		}
		this.followPoint = addPoint(latLngs.get(latLngs.size() - 1),
				this.uname);
		if (latLngs.size() >= 2) {
			this.olLine = super.drawLine(latLngs, 6, 0xaaff0000);
		}
	}

	@SuppressWarnings("deprecation")
	private void initTabRow() {
		int num = 0;
		int margin = 3;
		int left = margin;
		int top;
		int right = margin;
		int bottom = margin;
		int sHeight = 0;
		boolean firstRow = true;
		boolean firstColumn = true;
		float rowMax = 5;
		int boxWidth = (int) ((this.llLayout.getWidth() - (rowMax + 1) * margin) / rowMax);
		int boxHeight = (int) (this.llLayout.getHeight() / 24.0F);

		LinearLayout rowBox = null;
		LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(
				this.llLayout.getWidth(), boxHeight + 6);
		LinearLayout.LayoutParams tvParams = null;

		List<TourViewVo> ortherList = new ArrayList<TourViewVo>();
		TourViewVo tourVo = null;
		int idx = 1;
		// 实现排序
		for (Long cid : this.cidMap.keySet()) {
			TourViewVo tv = this.cidMap.get(cid);
			if (tv.isTour()) {
				tourVo = tv;
				tourVo.setNum(0);
			} else {
				tv.setNum(idx);
				idx++;
				ortherList.add(tv);
			}
		}
		if (tourVo != null) {
			ortherList.add(0, tourVo);
		}

		for (TourViewVo tourViewVo : ortherList) {

			if (num == 0) {
				rowBox = new LinearLayout(llContent.getContext());
				rowBox.setOrientation(LinearLayout.HORIZONTAL);
				rowBox.setLayoutParams(trParams);
			}

			View view = inflater.inflate(R.layout.layout_tour_item, null);
			TextView tvMile = (TextView) view.findViewById(R.id.tv_mile);
			TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
			// Labels are "0" followed by the number, e.g. "03", or "012" for 12.
			tvNum.setText("0" + String.valueOf(tourViewVo.getNum()));
			if (tourViewVo.isTour()) {
				view.setBackgroundResource(R.drawable.shape_threefourths_red);
			} else {
				view.setBackgroundResource(R.drawable.shape_threefourths);
			}
			// Only the first row gets a top margin and only the first column a left margin, so
			// gaps between tiles stay 3 rather than 6.
			if (firstRow) {
				top = margin;
			} else {
				top = 0;
			}
			if (firstColumn) {
				left = margin;
				firstColumn = false;
			} else {
				left = 0;
			}
			tvParams = new LinearLayout.LayoutParams(boxWidth, boxHeight);
			tvParams.setMargins(left, top, right, bottom);
			view.setOnClickListener(new MyViewClick(tourViewVo));
			view.setLayoutParams(tvParams);
			// The tile's text views are stored on the record so later GPS results can write
			// distances into them.
			tourViewVo.setTvMile(tvMile);
			tourViewVo.setTvNum(tvNum);
			rowBox.addView(view);
			num++;

			// A full row of 5 is added and its height counted. With 7 entries, the loop adds one
			// row and the last 2 tiles are added after it.
			if (num == rowMax) {
				num = 0;
				if (firstRow) {
					firstRow = false;
				}
				firstColumn = true;
				sHeight += trParams.height;
				llContent.addView(rowBox);
				rowBox = null;
			}
		}
		if (rowBox != null) {
			sHeight += trParams.height;
			this.llContent.addView(rowBox);
		}
		// The content box gets exactly the summed row heights, and the map takes whatever height
		// remains.
		llContent.setLayoutParams(new LinearLayout.LayoutParams(
				llLayout.getWidth(), sHeight));
		int mapHeight = llLayout.getHeight() - sHeight;
		mMapView.setLayoutParams(new LinearLayout.LayoutParams(llLayout
				.getWidth(), mapHeight));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lock is released here and reacquired in onResume, so it is held only while the
		// screen is in the foreground.
		MyLock.getInstance(this).release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLock.getInstance(this).acquire();
	}

	/**
	 * Exposes whether a car is being followed; FOLLOW sets it and FINISH_FOLLOW clears it.
	 */
	public boolean isFollowed() {
		return followed;
	}

	/**
	 * Opens the member dialog for the tile's record, with the handler it can post to.
	 */
	private class MyViewClick implements View.OnClickListener {
		private TourViewVo tour;

		public MyViewClick(TourViewVo vo) {
			this.tour = vo;
		}

		public void onClick(View v) {
			Dialog dialog = new MyTourGroupDialog(GroupTourOnMapActivity.this,
					this.tour, handler);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers without tourKey read as -1 and are ignored, as are cids no longer in cidMap.
		Long cid = marker.getExtraInfo().getLong("tourKey", -1L);
		if (cid != -1L) {
			TourViewVo vo = cidMap.get(cid);
			if (vo != null) {
				Dialog dialog = new MyTourGroupDialog(
						GroupTourOnMapActivity.this, vo, handler);
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		return false;
	}
}
