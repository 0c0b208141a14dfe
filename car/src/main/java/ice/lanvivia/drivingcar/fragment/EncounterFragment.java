/*
 * Shows nearby users either as markers on a Baidu map or as a list, refreshed from the device
 * location. Each location fix stores lat and lng, optionally uploads the position, and posts
 * GET_NEAR_CAR to the shared handler, which calls DrivingCarService.getNearCar with the current
 * filter fields; the reply comes back as GET_NEAR_CAR_RESULT and is drawn as markers via
 * writeUPhoto and initOverlay, or handed to the list adapter, depending on modelSelected. Head
 * photos come from a local cache or from an async GET_USER_PHOTO reply that fills the waiting
 * image view. Filter fields are set by the title-bar popup or by the search activity's result and
 * are read on the next query.
 */
package ice.lanvivia.drivingcar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.R;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.drivingcar.DrivingCarMeetSearchActivity;
import ice.lanvivia.drivingcar.DrivingCarMyInforActivity;
import ice.lanvivia.drivingcar.DrivingCarPersonalActivity;
import ice.lanvivia.drivingcar.modle.DynamicImageResult;
import ice.lanvivia.drivingcar.modle.DynamicViewVo;
import ice.lanvivia.drivingcar.modle.DynamicVo;
import ice.lanvivia.drivingcar.modle.QueryUserVo;
import ice.lanvivia.drivingcar.util.RoundImageView;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.DrivingCarService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.List;

public class EncounterFragment extends IcebaseFragment {
	private ListView lvMeetList;
	private ImageView ivMeetlist;
	private PopupWindow popupWindow;
	private ImageView ivGetLocation;
	private IceHandler handler;
	private IceBaseAdapter adapter;
	/**
	 * Latest fix from the location listener, in bd09ll coordinates, sent with every nearby-user
	 * query.
	 */
	private double lat;
	private double lng;
	private IceLoadingDialog dialog;
	private LayoutInflater inflater;
	/**
	 * Latest query result, shared by the map markers, the list adapter and the mode toggle, which
	 * re-posts it to redraw.
	 */
	private List<QueryUserVo> vos;
	private UserService uSer = UserService.instance();
	/**
	 * When true, the next location fix recenters and zooms the map; it is cleared after that one
	 * fix and set again whenever locating restarts.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Filter values sent with each query; all start at -1, the same value the "all" popup button
	 * uses for sex.
	 */
	private int selectedSex = -1;
	private int selectedMainAge = -1;
	private int selectedMaxAge = -1;
	private long bid = -1;
	private long mid = -1;
	public LocationClient mLocClient;
	protected BaiduMap mBaiduMap;
	protected MapView mMapView;
	private ImageUtils imageUtil = ImageUtils.instance();
	/**
	 * Preference value; "0" (also the default when unset) means the position is not uploaded on
	 * each fix.
	 */
	private String telpostion = "0";
	/**
	 * Display mode: 1 shows the map with markers, 2 shows the list.
	 */
	private int modelSelected = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and kept; on later calls it is detached from its old
		// parent, because Android refuses to add a view that still has a parent.
		if (baseView == null) {
			baseView = inflater.inflate(R.layout.layout_driving_encounter,
					null);
			mMapView = (MapView) baseView.findViewById(R.id.bmapsView);
		} else {
			ViewGroup parent = (ViewGroup) baseView.getParent();
			parent.removeView(baseView);
		}
		// One-time setup guard, so the handler, location client and map zoom are created only once
		// per fragment instance even when the view is recreated.
		if (!initUIed) {
			initUIed = true;
			super.init(getActivity());
			this.inflater = LayoutInflater.from(activity);
			dialog = new IceLoadingDialog(activity);
			// The handler is the hub for every async step: query start, query result and
			// head-photo replies all arrive here as messages.
			handler = new IceHandler(activity, dialog) {

				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);
					switch (GHF.GetNearCarEnum.valueOf(msg.what)) {
					case GET_NEAR_CAR:
						// The filter popup is closed and nulled before querying, so the next
						// search click builds a fresh popup through getPopupWindow.
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						// The reply is posted back with GET_NEAR_CAR_RESULT and carries the
						// current coordinates and all five filter fields.
						DrivingCarService.instance().getNearCar("正在获取数据,请稍候...",
								handler,
								GHF.GetNearCarEnum.GET_NEAR_CAR_RESULT.v,
								lat, lng, selectedSex, selectedMainAge,selectedMaxAge,
								bid, mid);
						break;
					case GET_NEAR_CAR_RESULT:
						dialog.dismiss();
						// Result codes: 1 carries a user list, 0 and 3 show the same network
						// message, and 2 shows the no-match toast.
						if (msg.arg1 == 1) {
							vos = (List<QueryUserVo>) msg.obj;
							if (vos != null&& vos.size() > 0) {
								// In map mode all overlays are cleared first, so each result
								// replaces the previous markers rather than adding to them.
								if(modelSelected==1){
									mBaiduMap.clear();
									View view = null;
									for(int i=0; i < vos.size(); i++)
									{
										// Layout choice: sex 0 gives type 3 when bid is set and 4
										// when bid is -1, and sex 1 gives 1 or 2 the same way; for
										// example, sex 1 with bid 5 gives type 1, the femalecar
										// layout.
										if(vos.get(i).getSex() == 0){
											if(vos.get(i).getBid()!=-1){
												view = writeUPhoto(vos.get(i).getUserid(), 3);
											}else{
												view = writeUPhoto(vos.get(i).getUserid(), 4);
											}
										}
										if(vos.get(i).getSex() == 1){
											if(vos.get(i).getBid()!=-1){
												view = writeUPhoto(vos.get(i).getUserid(), 1);
											}else{
												view = writeUPhoto(vos.get(i).getUserid(), 2);
											}
										}
									// The inflated marker view becomes the marker icon.
									BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
									initOverlay(vos.get(i), bd);
									}
								}
								else
								{
									// In list mode the adapter receives the same list that getView
									// reads through vos.
									adapter.setData(vos);
								}
							}
						} else if (msg.arg1 == 0) {
							IceMsg.showMsg(activity, "亲,您的网络不给力,请重试.");
						} else if (msg.arg1 == 2) {
							Toast.makeText(activity, "无满足条件结果",
									Toast.LENGTH_SHORT).show();
						} else if (msg.arg1 == 3) {
							IceMsg.showMsg(activity, "亲,您的网络不给力,请重试.");
						}
						// Locating stops after every result; with a 100 ms scan span each fix
						// would otherwise post another query. The locate button and onResume
						// restart it.
						if (mLocClient.isStarted()) {
							mLocClient.stop();
						}
						break;
					// Photo replies are routed by the current mode: in map mode the bytes go into
					// the marker view, in list mode into the round image view held by the
					// DynamicViewVo.
					case GET_USER_PHOTO:
						dialog.dismiss();
						if (msg.arg1 == 1) {
							DynamicImageResult dyResult = (DynamicImageResult) msg.obj;
							if (dyResult.getBts() != null) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(
										dyResult.getBts(), 0, dyResult.getBts().length);
								if (bitmap != null)
								{
									if(modelSelected==1)
									{
										if (dyResult.getDynamicViewVo().getView()!= null)
										{
											((ImageView)(dyResult.getDynamicViewVo().getView())).setImageBitmap(bitmap);
										}
									}
									else
									{
										dyResult.getDynamicViewVo().getrImageView().setImageBitmap(bitmap);
									}
								}
							}
						}
						break;
					default:
						break;
					}
				}
			};
			// Reads the position-upload setting used by the location listener.
			telpostion = getActivity().getSharedPreferences("GK.PHONE_POSITION", Activity.MODE_WORLD_READABLE).getString("GK.PHONE_POSITION", "0");
			isFirstLoc = true;
			mLocClient = new LocationClient(activity);
			mLocClient.registerLocationListener(new MyLocationListenner());
			// GPS is enabled, results are in bd09ll latitude and longitude, and fixes are
			// requested every 100 ms until the client is stopped.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(100);
			mLocClient.setLocOption(option);
			mLocClient.start();
			// mBaiduMap is assigned in initUI, so this initial zoom of 14 relies on that having
			// run during init.
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
			mBaiduMap.setMapStatus(msu);
				
		}
		return baseView;
	}

	@Override
	protected void initUI() {
		ivGetLocation = (ImageView) baseView.findViewById(R.id.iv_get_location);
		lvMeetList = (ListView) baseView.findViewById(R.id.meet_list);
		ivMeetlist = (ImageView) baseView.findViewById(R.id.iv_meetlist);
		
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom is clamped to 3..17; the first-fix zoom of max minus 4 therefore lands on 13.
		mBaiduMap.setMaxAndMinZoomLevel(17.0f, 3.0f);
		// hide the map's built-in zoom buttons
		for (int i = 0; i < mMapView.getChildCount(); i++) {
			View view = mMapView.getChildAt(i);
			if (view instanceof ZoomControls) {
				view.setVisibility(View.GONE);
				break;
			}
		}
		// Every call inflates a new row and ignores convertView; when vos is null or empty it
		// returns the empty-state row with the no-results text instead.
		adapter = new IceBaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				if (vos != null && vos.size() > 0) {
					// Rows index vos directly, so vos must hold the same list the adapter was
					// given.
					final QueryUserVo vo = vos.get(position);
					if (vo != null) {
						convertView = inflater.inflate(
								R.layout.activity_driving_meetdetailsitem,
								null);
						TextView tvName = (TextView) convertView
								.findViewById(R.id.tv_name);
						ImageView ivSex = (ImageView) convertView
								.findViewById(R.id.iv_sex);
						ImageView ivKana = (ImageView) convertView
								.findViewById(R.id.iv_kana);
						TextView tvAge = (TextView) convertView
								.findViewById(R.id.tv_age);
						TextView tvProfile = (TextView) convertView
								.findViewById(R.id.tv_profile);
						ImageView ivHead = (ImageView) convertView
								.findViewById(R.id.imageview);
						TextView tvDistance = (TextView) convertView
								.findViewById(R.id.tv_distance);
						tvName.setText(vo.getNickName());
						if (vo.isLanvivia()) {
							ivKana.setVisibility(View.VISIBLE);
						} else {
							ivKana.setVisibility(View.GONE);
						}
						// Sex 1 shows the female icon and 0 the male icon; any other value leaves
						// the background unset.
						if (vo.getSex() == 1) {
							ivSex.setBackgroundResource(R.drawable.drive_female);
						} else if (vo.getSex() == 0) {
							ivSex.setBackgroundResource(R.drawable.drive_male);
						}
						tvAge.setText(vo.getAge() + "岁");
						tvProfile.setText(vo.getDynamics());
						// The distance in metres is shown only when the user has coordinates.
						if (vo.getLatLng() != null) {
							tvDistance.setText(vo.getDistance() + "米");
						}
						if (convertView != null && ivHead != null) {
							// The cached head bitmap is used first; otherwise an async request
							// posts GET_USER_PHOTO back to the handler with this row's ImageView
							// as the target.
							Bitmap bmap =imageUtil.readHead(vo.getUserid());
							if (bmap != null) {
								ivHead.setImageBitmap(bmap);
							} else {
								uSer.queryUserHPhoto(
										null,
										handler,
										GHF.GetNearCarEnum.GET_USER_PHOTO.v,
										new DynamicViewVo(ivHead,
												new DynamicVo(vo.getUserid())));
							}
						}

						// Row clicks open the personal page with the same userid and userkey
						// extras as a marker click.
						convertView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(
										activity,
										DrivingCarPersonalActivity.class);
								intent.putExtra("userid", vo.getUserid());
								intent.putExtra("userkey", vo.getUserKey());
								activity.startActivity(intent);
							}
						});
					}
				} else {
					convertView = inflater.inflate(
							R.layout.layout_list_empty_item, null);
					TextView tv = (TextView) convertView
							.findViewById(R.id.empty_data);
					tv.setText("抱歉,没有满足您条件的结果.");
				}
				return convertView;
			}
		};
		lvMeetList.setAdapter(adapter);

	}

	@Override
	protected void initListener() {
		
		ivMeetlist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching to the list hides and pauses the MapView; switching back shows and
				// resumes it, so only the visible mode is rendering.
				if(modelSelected == 1){
					lvMeetList.setVisibility(View.VISIBLE);
					ivMeetlist.setImageResource(R.drawable.map_model);
					mMapView.setVisibility(View.GONE);
					mMapView.onPause();
					modelSelected=2;
				}
				else
				{
					lvMeetList.setVisibility(View.GONE);
					ivMeetlist.setImageResource(R.drawable.list_model);
					mMapView.setVisibility(View.VISIBLE);
					mMapView.onResume();
					modelSelected=1;
				}
				
				// The existing vos is re-posted as a successful result so the new mode is drawn
				// without a network query; if vos is null nothing is drawn and only the location
				// client is stopped.
				Message msg = new Message();
				msg.arg1 = 1;
				msg.obj= vos;
				msg.what = GHF.GetNearCarEnum.GET_NEAR_CAR_RESULT.v;
				handler.sendMessage(msg);
				
			}
		});
		ivGetLocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only restarts a stopped client; isFirstLoc is set so the next fix recenters, and
				// the loading icon stays until the listener swaps it back.
				if (!mLocClient.isStarted()) {
					isFirstLoc = true;
					ivGetLocation.setImageResource(R.drawable.large_loading2);
					mLocClient.start();
				}
			}
		});

		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				// The user object was attached to the marker under "QueryUserVo" by initOverlay;
				// returning true marks the click as handled.
				QueryUserVo vo = (QueryUserVo)marker.getExtraInfo().getSerializable("QueryUserVo"); 

				Intent intent = new Intent(activity, DrivingCarPersonalActivity.class);  
				intent.putExtra("userid", vo.getUserid());
				intent.putExtra("userkey", vo.getUserKey());
				activity.startActivity(intent);
				 return true;  
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Locating stops and the map pauses while the fragment is not in the foreground.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting the client here means the next fix triggers a fresh nearby-user query.
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	/**
	 * Receives each fix from the LocationClient and turns it into a position upload (when enabled)
	 * and a query.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			lng = location.getLongitude();
			lat = location.getLatitude();
			if(!telpostion.equals("0")) {
					DrivingCarService.instance().uploadPosion(handler,GHF.PhonePositionEnum.PHONE_POSITION_SUCCESS.v,lng,lat);
          }
			handler.sendEmptyMessage(GHF.GetNearCarEnum.GET_NEAR_CAR.v);
			if (location == null || mMapView == null) {
				return;
			}
			// The location dot uses the fix's accuracy radius and a fixed direction of 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			ivGetLocation.setImageResource(R.drawable.get_location_w);
			// Only the first fix after a start centers the camera, so later fixes do not pull the
			// map away from where the user panned.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						mBaiduMap.getMaxZoomLevel() - 4);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void enableTitleListener() {

		// The left title button opens the filter popup and the right one opens the user's own info
		// page.
		dmtm.setTitle("邂逅");
		dmtm.setLeftMenu(R.drawable.search, new OnClickListener() {

			@Override
			public void onClick(View v) {

				getPopupWindow();
				// The popup is shown 26 pixels below the search button.
				popupWindow.showAsDropDown(v, 0, 26);
			}
		});

		dmtm.setRightMenu(R.drawable.mymodule, new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity,
						DrivingCarMyInforActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds a full-screen, focusable filter popup; the window is dimmed to 0.4 while it shows and
	 * the dismiss listener restores it to 1.0.
	 */
	protected void initPopuptWindow() {

		View popupWindow_view = activity.getLayoutInflater().inflate(
				R.layout.activity_drivingcar_ss, null, false);

		popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT , true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		backgroundAlpha(0.4f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		TextView custom = (TextView) popupWindow_view.findViewById(R.id.custom);
		TextView tvAllPop = (TextView) popupWindow_view
				.findViewById(R.id.tv_all_pop);
		TextView tvMalePop = (TextView) popupWindow_view
				.findViewById(R.id.tv_male_pop);
		TextView tvFemalePop = (TextView) popupWindow_view
				.findViewById(R.id.tv_female_pop);
		TextView tvDelect = (TextView) popupWindow_view
				.findViewById(R.id.tv_delect);

		// Custom search closes the popup and opens the search screen with request code 1, whose
		// reply onActivityResult parses.
		custom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				Intent intent = new Intent();
				intent.setClass(activity, DrivingCarMeetSearchActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		tvAllPop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The three sex buttons set -1 (all), 0 or 1 and requery; the GET_NEAR_CAR step
				// closes the popup, and the age, bid and mid filters are kept.
				selectedSex = -1;
				handler.sendEmptyMessage(GHF.GetNearCarEnum.GET_NEAR_CAR.v);
			}
		});
		tvMalePop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				selectedSex = 0;
				handler.sendEmptyMessage(GHF.GetNearCarEnum.GET_NEAR_CAR.v);
			}
		});
		tvFemalePop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				selectedSex = 1;
				handler.sendEmptyMessage(GHF.GetNearCarEnum.GET_NEAR_CAR.v);
			}
		});
		tvDelect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Closes the popup without changing any filter.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
	}
	/**
	 * Undoes the dimming applied when the popup was built.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {

			backgroundAlpha(1.0f);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects "sex,minAge,maxAge,bid,mid", e.g. "1,20,30,-1,-1" gives selectedSex 1, ages 20
		// and 30, and bid and mid -1; a string with no comma is ignored, and non-numeric or
		// missing fields make parsing throw. No query is sent here; the values apply to the next
		// GET_NEAR_CAR.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			String seachCondition = data.getStringExtra("seachCondition");
			if(seachCondition.indexOf(",")!=-1)
			{
				String[] strs=seachCondition.split(",");

				selectedSex = Integer.parseInt(strs[0]);
				selectedMainAge = Integer.parseInt(strs[1]);
				selectedMaxAge = Integer.parseInt(strs[2]);
				bid =Long.parseLong(strs[3]);
				mid =Long.parseLong(strs[4]);
			}
		}
	}
	/**
	 * An existing popup is dismissed and kept for reuse; otherwise a new one is built.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	
	/**
	 * Builds a marker view for types 1 to 4 (female, no-female, male and no-male car layouts); any
	 * other type returns null. The head comes from the cache or from an async request that carries
	 * both the outer view and its round image.
	 */
	public View writeUPhoto(long userid,int type) {
	    
	    View view = null;
	    RoundImageView rImageView = null;
	    if(type == 1){
		view = LayoutInflater.from(activity)
			.inflate(R.layout.activity_drivingcer_femalecar, null);
		view.setLayoutParams(new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rImageView = (RoundImageView) view.findViewById(R.id.im_userhead);
	    }else if(type == 2){
		view = LayoutInflater.from(activity)
			.inflate(R.layout.activity_drivingcer_nofemalecar, null);
		view.setLayoutParams(new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rImageView = (RoundImageView) view.findViewById(R.id.im_nofemalecar);
	    }else if(type== 3){
		view = LayoutInflater.from(activity)
			.inflate(R.layout.activity_drivingcer_malecar, null);
		view.setLayoutParams(new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rImageView = (RoundImageView) view.findViewById(R.id.im_malecar);
	    }else if(type==4){
		view = LayoutInflater.from(activity)
			.inflate(R.layout.activity_drivingcer_nomalecar, null);
		view.setLayoutParams(new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rImageView = (RoundImageView) view.findViewById(R.id.im_nomalecar);
	    }
	    if(view != null && rImageView != null){
		Bitmap bmap =imageUtil.readHead(userid);
		if (bmap != null) {
		    rImageView.setImageBitmap(bmap);
		} else {
		    uSer.queryUserHPhoto(
			    null,
			    handler,
			    GHF.GetNearCarEnum.GET_USER_PHOTO.v,
			    new DynamicViewVo(view,rImageView,new DynamicVo(userid)));
		     }
	       }else{
		view = null;
	      }  

		return view;
	}

	/**
	 * Sets the activity window's alpha, from 0 (transparent) to 1 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}
	/**
	 * Adds one non-draggable marker at zIndex 9 at the user's coordinates, only for sex 0 or 1,
	 * and attaches the user object for the marker-click handler; vo.getLatLng() must be non-null.
	 */
	public void initOverlay(QueryUserVo vo, BitmapDescriptor bd) {
		LatLng llA = new LatLng(vo.getLatLng().getLat(), vo.getLatLng().getLng());
		Marker marker = null;
		switch (vo.getSex()) {
		case 0: {
			if (vo.getBid() != -1) {
				OverlayOptions ooC = new MarkerOptions().position(llA).icon(bd).zIndex(9).draggable(false);
				marker = (Marker) mBaiduMap.addOverlay(ooC);
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				giflist.add(bd);
			} else {
				OverlayOptions ooD = new MarkerOptions().position(llA).icon(bd).zIndex(9).draggable(false);
				marker = (Marker) mBaiduMap.addOverlay(ooD);
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				giflist.add(bd);
			}
			break;
		}
		case 1: {
			if (vo.getBid() != -1) {
				OverlayOptions ooB = new MarkerOptions().position(llA).icon(bd).zIndex(9).draggable(false);
				marker = (Marker) mBaiduMap.addOverlay(ooB);
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				giflist.add(bd);
			} else {
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd).zIndex(9).draggable(false);
				marker = (Marker) mBaiduMap.addOverlay(ooA);
				ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
				giflist.add(bd);
			}
			break;
		}
		}
		// Only users with sex 0 or 1 get a marker, and only those markers carry the user object.
		if(marker!=null){
			 Bundle bundle = new Bundle();  
			 	bundle.putSerializable("QueryUserVo", vo);
			marker.setExtraInfo(bundle);
		}

	}
}
