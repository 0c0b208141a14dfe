/*
 * Shows nearby car-wash shops either as markers on a map or as a list, and lets the user navigate
 * to, phone, or open the details of a shop. A location fix or the end of a map pan sends a
 * nearby-shop request through MaintianOrderService. The answer comes back as a message to the
 * handler, which refills the list adapter and redraws the markers. Each marker carries its shop in
 * a Bundle, and a marker tap fills the info panel from it. The handler, the toggle button and the
 * location callback share the getLocationing flag and the spinner animation, which together drive
 * the relocate icon.
 */
package ice.lanvivia;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.base.IceBDLocationNavigateActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.myvo.v5.CarWashServicePriceVo;
import ice.lanvivia.utils.SFU;
import ice.lanvivia.utils.httpclient.StringFormatUtils;

import java.util.List;

/**
 * 洗车
 */
public class CarWashActivity extends IceBDLocationNavigateActivity {

	// 显示模式 1 地图模式 2 列表模式
	private int model = 1;
	
	/**
	 * Starts true because initUI starts the locating animation at once. Each
	 * CHANGE_GET_LOCATION_STATUS message flips this flag and swaps the icon, so the flag and the
	 * icon must change together.
	 */
	private boolean getLocationing = true;

	private IceLoadingDialog dialog;
	private IceHandler handler;
	private LayoutInflater inflater;

	/**
	 * Last fix from the location callback, 0 until the first fix arrives. It is the start point
	 * for navigation and is passed to the detail screen with the radius.
	 */
	private double mLat = 0.0;
	private double mLng = 0.0;
	private float mRadius = 0.0f;

	private TextView tvShowInfo;
	private TextView tvCname;
	private TextView tvAddr;
	private TextView tvDistance;
	private TextView tvNavigator;
	private LinearLayout llPrices;
	private TextView tvCall;

	private ImageView ivModel; // 显示模式切换
	private ImageView ivGetLocation; // 重新定位
	private LinearLayout llInfo; //信息

	private AnimationDrawable animationDrawable;
	private LinearLayout llGetLocation;

	private ListView lvCarWashs; //列表
	private IceBaseAdapter<RepairFactoryVo> adapter; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		new IceTitleManager(this, R.layout.activity_car_wash, "洗车",
				R.string.myself, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(MyOrderCarWashActivity.class);
					}
				});

		dialog = new IceLoadingDialog(CarWashActivity.this);
		// Handles two kinds of message: search results posted by MaintianOrderService and the
		// locating-status toggle posted by this activity.
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.CarWashEnum.valueOf(msg.what)) {
				
				case GET_NEAR_CARWASH_RESULT: //获取周边洗车店信息
					dialog.dismiss();
					// arg1 of 1 is the only case that is drawn; any other value just closes the
					// dialog and leaves the old markers and list as they are.
					if(msg.arg1 == 1) {
						// Clears the markers from the earlier search so a new search or map pan
						// does not pile markers on top of each other.
						mBaiduMap.clear();
						@SuppressWarnings("unchecked")
						List<RepairFactoryVo> list = (List<RepairFactoryVo>)msg.obj;
						adapter.setData(list);
						for (RepairFactoryVo vo : list) {
							LatLng latlng = new LatLng(vo.getRlat(), vo.getRlng());
							Marker marker = (Marker)addPoint(latlng, vo.getRname());
							Bundle bundle = new Bundle();
							// The key "carWashInfo" must match the one read back in onMarkerClick
							// and the extra read by CarWashInfoActivity.
							bundle.putSerializable("carWashInfo", vo);
							marker.setExtraInfo(bundle);
						}
					}
					break;
					
				case CHANGE_GET_LOCATION_STATUS: //改变获取位置状态:flag.true 获取中 false 获取成功
					// The branch is picked by the current flag, not by the message. For example, a
					// fix posts a delayed message while the flag is true, which stops the spinner;
					// a tap on the relocate icon posts one while the flag is false, which restarts
					// it.
					if(getLocationing) { //获取中变为获取成功
						ivGetLocation.setImageResource(R.drawable.mycar_ptel_72);
						animationDrawable.stop();
						getLocationing = false;
					} else { //获取成功变为获取中
						ivGetLocation.setImageResource(R.drawable.amt_list_loading);
						// Fetches the drawable again after setImageResource, because the old
						// AnimationDrawable no longer belongs to the view.
						animationDrawable = (AnimationDrawable) ivGetLocation.getDrawable();
						animationDrawable.start();
						getLocationing = true;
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
		super.initMap(R.id.bmapView);

		lvCarWashs = (ListView)findViewById(R.id.lv_carwashs);
		ivGetLocation = (ImageView) findViewById(R.id.iv_get_location);
		llInfo = (LinearLayout) findViewById(R.id.ll_info);
		// The info panel stays hidden until a marker that carries a shop is tapped.
		llInfo.setVisibility(View.GONE);
		tvCname = (TextView) findViewById(R.id.tv_name);
		tvAddr = (TextView) findViewById(R.id.tv_addr);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvNavigator = (TextView) findViewById(R.id.tv_navigator);
		tvCall = (TextView) findViewById(R.id.tv_call);
		tvShowInfo = (TextView) findViewById(R.id.tv_show_info);
		llPrices = (LinearLayout) findViewById(R.id.ll_prices);

		llGetLocation = (LinearLayout) findViewById(R.id.ll_get_location);
		animationDrawable = (AnimationDrawable)ivGetLocation.getDrawable(); //获取定位动画
		animationDrawable.start();

		ivModel = (ImageView) findViewById(R.id.iv_model); //显示模式切换
	}

	@Override
	protected void initListener() {
		ivModel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to the list hides the map and the info panel. Switching back only
				// shows the map again, so the info panel stays hidden until the next marker tap.
				if (model == 1) {
					ivModel.setImageResource(R.drawable.map_model); //切换到列表模式
					model = 2;
					lvCarWashs.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.GONE);
					llInfo.setVisibility(View.GONE);
					llGetLocation.setVisibility(View.VISIBLE); //展示定位动画
				} else {
					ivModel.setImageResource(R.drawable.list_model);
					model = 1;
					lvCarWashs.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
				}

			}
		});
		
		super.initBDLocation(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation loc) {
				if (loc == null || mMapView == null)
					return;
				// A fix with a negative direction is dropped. The client keeps running and the
				// icon keeps spinning until a later fix passes this check.
				if (loc.getDirection() < 0) {
					return;
				}
				mLat = loc.getLatitude();
				mLng = loc.getLongitude();
				mRadius = loc.getRadius();
				toCenter(new LatLng(mLat, mLng));
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(loc.getRadius())
						.latitude(loc.getLatitude())
						.longitude(loc.getLongitude()).build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);
				// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, false, null);
				mBaiduMap.setMyLocationConfigeration(config);
				
				// The one-second delay leaves the spinner running briefly after the fix before the
				// icon switches to its done state.
				handler.sendEmptyMessageDelayed(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v, 1000);
					MaintianOrderService.instance().getNearRepeair("获取周边洗车行中,请稍候...", handler, GHF.CarWashEnum.GET_NEAR_CARWASH_RESULT.v, 
							mLat, mLng, 2); 
					// The client is stopped after one accepted fix. That is why the relocate tap
					// can start it again: it only acts while isStarted() is false.
					mLocationClient.stop();
			}
		});

		ivGetLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps while a fix is in progress, so the status toggle cannot flip twice
				// for a single fix.
				if (!mLocationClient.isStarted()) { //定位没有启动
					mLocationClient.start();
					handler.sendEmptyMessage(GHF.CarWashEnum.CHANGE_GET_LOCATION_STATUS.v);
				}
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes an open info panel and brings back the relocate
				// control.
				if (llInfo.getVisibility() == View.VISIBLE) {
					llInfo.setVisibility(View.GONE);
					llGetLocation.setVisibility(View.VISIBLE);
				}
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Searches around the new map centre, not the user's fix, so panning loads the
				// shops of the area now in view.
				MaintianOrderService.instance().getNearRepeair("获取周边洗车行中,请稍候...", handler, GHF.CarWashEnum.GET_NEAR_CARWASH_RESULT.v, 
						status.target.latitude,status.target.longitude, 2); 
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (marker.getExtraInfo() != null) {
					RepairFactoryVo vo = (RepairFactoryVo)marker.getExtraInfo().getSerializable("carWashInfo");
					if (vo != null) {
						llInfo.setVisibility(View.VISIBLE);
						llGetLocation.setVisibility(View.GONE);
						StringFormatUtils u = StringFormatUtils.instance();
						tvCname.setText(vo.getRname());
						tvAddr.setText(vo.getRadd());
						// The test is strictly greater than 1000. So 1000 is shown as metres,
						// while 2500 is divided to 2.5 and shown in kilometres with no decimals.
						if (vo.getDistance() > 1000) {
							tvDistance.setText(u.format(vo.getDistance() / 1000.0, 0) + "公里");
						} else {
							tvDistance.setText(u.format(vo.getDistance(), 0) + "米");
						}
						
						// The panel is reused between markers, so the old price rows are removed
						// before the rows of the new shop are added.
						llPrices.removeAllViews();
						if (vo.getCwps() != null && vo.getCwps().size() > 0) {
							llPrices.setVisibility(View.VISIBLE);
							for (CarWashServicePriceVo cvo : vo.getCwps()) {
								llPrices.addView(addCarWashPriceView(inflater, cvo));
							}
						} else {
							llPrices.setVisibility(View.GONE);
						}
						
						// 导航
						tvNavigator.setTag(vo);
						tvNavigator.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RepairFactoryVo vo = (RepairFactoryVo)v.getTag();
								if (vo != null) {
									navigate($this, mLng, mLat, vo.getRlng(), vo.getRlat());
								}
							}
						});
						
						tvCall.setTag(vo);
						tvCall.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RepairFactoryVo vo = (RepairFactoryVo)v.getTag();
								if (vo != null) {
									Intent intent= new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+vo.getRtel()));
					        		startActivity(intent);
								}
								
							}
						});
						
						tvShowInfo.setTag(vo);
						tvShowInfo.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RepairFactoryVo vo = (RepairFactoryVo)v.getTag();
								if (vo != null) {
									Intent intent = new Intent();
									intent.setClass($this, CarWashInfoActivity.class);
									intent.putExtra("carWashInfo", vo);
									intent.putExtra("lat", mLat);
									intent.putExtra("lng", mLng);
									intent.putExtra("radius", mRadius);
									startActivity(intent);
								}
								
							}
						});
					} else {
						// Reached when the Bundle has no shop under "carWashInfo". The panel is
						// closed just as for a marker without extra info.
						llInfo.setVisibility(View.GONE);
						llGetLocation.setVisibility(View.VISIBLE);
					}

				} else {
					llInfo.setVisibility(View.GONE);
					llGetLocation.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		
		// Feeds the list mode. The adapter must exist before any GET_NEAR_CARWASH_RESULT message
		// arrives, because the handler calls setData on it.
		adapter = new IceBaseAdapter<RepairFactoryVo>() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// When there is no data, one placeholder row with the empty message is returned
				// instead of a shop row.
				if (!isEmpty()) {
					RepairFactoryVo vo = this.getItemVo(position);
					// A new row is inflated on every call, so its price container starts empty. A
					// reused row would keep the price rows added to it before.
					view = inflater.inflate(R.layout.layout_list_car_wash_item, null);
					//名称
					TextView tvName = (TextView)view.findViewById(R.id.tv_name);
					tvName.setText(vo.getRname());
					//地址
					TextView tvAddr = (TextView)view.findViewById(R.id.tv_addr);
					tvAddr.setText(vo.getRadd());
					//距离
					StringFormatUtils u = StringFormatUtils.instance();
					TextView tvDistance = (TextView)view.findViewById(R.id.tv_distance);
					if (vo.getDistance() > 1000) {
						tvDistance.setText(u.format(vo.getDistance() / 1000.0, 0) + "公里");
					} else {
						tvDistance.setText(u.format(vo.getDistance(), 0) + "米");
					}
					// 洗车单价
					LinearLayout llPrices = (LinearLayout)view.findViewById(R.id.ll_prices);
					// Unlike the info panel, there is no else branch here, so a shop without
					// prices leaves the container at its layout default visibility.
					if (vo.getCwps() != null && vo.getCwps().size() > 0) {
						llPrices.setVisibility(View.VISIBLE);
						for (CarWashServicePriceVo cvo : vo.getCwps()) {
							llPrices.addView(addCarWashPriceView(inflater, cvo));
						}
					} 
					//导航
					TextView tvNavigator = (TextView)view.findViewById(R.id.tv_navigator);
					tvNavigator.setTag(vo);
					tvNavigator.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							RepairFactoryVo vo = (RepairFactoryVo)v.getTag();
							if (vo != null) {
								navigate($this, mLng, mLat, vo.getRlng(), vo.getRlat());
							}
						}
					});
					//拨打
					TextView tvCall = (TextView)view.findViewById(R.id.tv_call);
					tvCall.setTag(vo);
					tvCall.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							RepairFactoryVo vo = (RepairFactoryVo)v.getTag();
							if (vo != null) {
								Intent intent= new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+vo.getRtel()));
				        		startActivity(intent);
							}
							
						}
					});
					//查看详细
					TextView tvShowInfo = (TextView)view.findViewById(R.id.tv_show_info);
					tvShowInfo.setTag(vo);
					tvShowInfo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							RepairFactoryVo vo = (RepairFactoryVo)v.getTag();
							if (vo != null) {
								Intent intent = new Intent();
								intent.setClass($this, CarWashInfoActivity.class);
								intent.putExtra("carWashInfo", vo);
								intent.putExtra("lat", mLat);
								intent.putExtra("lng", mLng);
								intent.putExtra("radius", mRadius);
								startActivity(intent);
							}
							
						}
					});
				} else {
					view = (View) super.getEmptyView(inflater, "无任何洗车行信息.");
				}

				return view;
			}

		};
		
		lvCarWashs.setAdapter(adapter);

	}
	
	/**
	 * Builds one price row and is used by both the marker panel and the list rows. The price is
	 * shown with one decimal and the gold value with none. The gold row is only made visible when
	 * the gold value is above 0; otherwise it keeps its layout default.
	 */
	public static View addCarWashPriceView(LayoutInflater inflater, CarWashServicePriceVo vo) {
		View view = inflater.inflate(R.layout.layout_carwash_service_price_item, null);
		TextView tvCartype = (TextView)view.findViewById(R.id.tv_car_type);
		TextView tvType = (TextView)view.findViewById(R.id.tv_type);
		TextView tvPrice = (TextView)view.findViewById(R.id.tv_price);
		
		tvType.setText(vo.getTypename());
		tvCartype.setText(vo.getItemname());
		tvPrice.setText(SFU.ins().format(Float.valueOf(vo.getPrice()), 1));
		LinearLayout llRgold = (LinearLayout)view.findViewById(R.id.ll_rgold);
		if (vo.getRgold() > 0) {
			llRgold.setVisibility(View.VISIBLE);
			TextView tvRgold = (TextView)view.findViewById(R.id.tv_rgold);
			tvRgold.setText(SFU.ins().format(Integer.valueOf(vo.getRgold()), 0));
		}
		
		return view;
	}

}
