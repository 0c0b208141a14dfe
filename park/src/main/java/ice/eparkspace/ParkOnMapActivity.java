/*
 * Shows the parks of one park card as markers on a Baidu map and lets the user measure a
 * straight-line distance to a tapped park and start navigation to it. onCreate reads the
 * "parkCardVo" extra and closes the activity if it is missing. It then sets up the map and calls
 * initUI, initDH and initListener in that order. Location fixes come either from the location
 * client or from a manually chosen position returned to onActivityResult. Both arrive at the
 * handler as message 2, which stores curLocation and recentres the map. Marker taps read
 * curLocation, so they rely on at least one such message having been handled.
 */
package ice.eparkspace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import ice.eparkspace.myview.IceBMapNavigateActivity;
import ice.eparkspace.utils.EditGis;
import ice.eparkspace.utils.SFU;
import ice.eparkspace.view.IceHandler;
import ice.eparkspace.view.IceLoadingDialog;
import ice.eparkspace.view.IceTitleManager;
import ice.eparkspace.vo.CurLocation;
import ice.eparkspace.vo.Park;
import ice.eparkspace.vo.ParkCardVo;

import java.util.ArrayList;
import java.util.List;

public class ParkOnMapActivity extends IceBMapNavigateActivity implements BaiduMap.OnMarkerClickListener {
	private CurLocation curLocation; // 当前位置
	private ParkCardVo parkCardVo;
	private IceLoadingDialog dialog;
	private IceHandler handler;
	
	private boolean toLoc = false; // 手动定位
	
	/**
	 * Set after the first accepted fix so that the zoom to level 15 happens only once; later fixes
	 * only recentre the map through message 2.
	 */
	private boolean mBaiduMapLoading = false;
	
	private TextView tvDistance;
	private Button btnNavigate;
	private Button btnOff;
	private LinearLayout llNavigate;
	private ImageView ivGetLocation;
	
	/**
	 * Last known coordinates, written by the location callback, by the handler and by
	 * onActivityResult.
	 */
	private double lng;  
	private double lat;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the card extra the activity finishes, and the return skips all map setup below.
		parkCardVo = (ParkCardVo) this.getIntent().getSerializableExtra("parkCardVo");
		if(parkCardVo != null ) {
			new IceTitleManager(this ,R.layout.activity_ep_park_on_map , parkCardVo.getPcname());
		}else {
			this.finish();
			return;
		}
		super.mMapView = (MapView) findViewById(R.id.bmapView);
		super.mBaiduMap = super.mMapView.getMap();
		super.mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		super.mBaiduMap.setOnMarkerClickListener(this);
		
		
		// Scans the MapView's children for the built-in ZoomControls and hides the first one
		// found.
		for (int i = 0 ; i < super.mMapView.getChildCount() ; i++) {
	        View chileView = mMapView.getChildAt(i);
	        if (chileView instanceof ZoomControls) {
	           chileView.setVisibility(android.view.View.GONE);
	           break;
	        }
	    }
		
		initUI();
		
		// The handler created here is what the location callback posts to, so it must exist before
		// the first fix is delivered.
		initDH();
		
		initListener();
	}
	
	public void initUI() {
		ivGetLocation = (ImageView) findViewById(R.id.iv_get_location);
		llNavigate = (LinearLayout) findViewById(R.id.ll_navigate);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		btnNavigate = (Button) findViewById(R.id.btn_navigate);
		btnOff = (Button) findViewById(R.id.btn_off);
		
		super.initMap(R.id.bmapView);
		
		super.initBDLocation(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation bdlocation) {//定位请求回调函数
				// A null fix, or one with a negative direction, is dropped, so nothing is stored
				// or posted for it.
				if(bdlocation == null || bdlocation.getDirection() < 0){
					return ;
				}
				
				//定位数据  构建 MyLocationData.Builder 不是 MyLocationConfiguration对象
				MyLocationData locData = new MyLocationData.Builder()
			    .accuracy(bdlocation.getRadius())
			    .direction(100).latitude(bdlocation.getLatitude())
			    .longitude(bdlocation.getLongitude()).build();
			  	//设置定位数据
				mBaiduMap.setMyLocationData(locData);
				//坐标
  				LatLng ll = new LatLng(bdlocation.getLatitude(),bdlocation.getLongitude());
  				
  				if(!mBaiduMapLoading) {
  					//地图缩放
  					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom( ll , 15.0F );
  			      
  					//动画显示
  					mBaiduMap.animateMapStatus(u);
  					
  					mBaiduMapLoading = true;
  				}
  				
  				lng = bdlocation.getLongitude();
  				lat = bdlocation.getLatitude();
  				
  				// The client is stopped after a single fix, and getLocation starts it again on
  				// demand.
  				if(mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
  				// The fix is passed as what 2, the only case the handler acts on.
  				Message msg = handler.obtainMessage( 2 );
  				msg.obj = bdlocation;
  				handler.sendMessage(msg);
			}
		});
	}
	
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2 :{
					//定位后处理
					BDLocation bdlocation = (BDLocation) msg.obj;
					// In the manual case only latitude and longitude were set on the BDLocation,
					// so radius, direction and city come from a freshly constructed BDLocation.
					curLocation = new CurLocation(bdlocation.getLatitude(), bdlocation.getLongitude(), 
							bdlocation.getRadius(), bdlocation.getDirection(), bdlocation.getCity());
					lng = bdlocation.getLongitude();
					lat = bdlocation.getLatitude();
					// Restores the white background and icon of the locate button, undoing the
					// gray loading look that getLocation sets.
					ivGetLocation.setBackgroundResource(R.drawable.ep_shape_btn_oval_bg_white);
		    		ivGetLocation.setImageResource(R.drawable.get_location);
		    		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
		    				new LatLng(curLocation.getLat() , curLocation.getLng()));
		    		mBaiduMap.animateMapStatus(mapStatusUpdate);
					break;
					}
				}
			}
		};
	}
	
	public void initListener() {
		
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				// Once the map has loaded, adds one marker per park, each with its own listener
				// bound to that park's vo.
				for(int i = 0 ; i < parkCardVo.getParks().size(); i ++ ) {
					final Park vo = (Park) parkCardVo.getParks().get(i);
					LatLng latlng = new LatLng( vo.getPlat() , vo.getPlng() );
					addPoint( latlng , vo.getAbbreviation() , -1 , new BaiduMap.OnMarkerClickListener() {
						
						@Override
						public boolean onMarkerClick(Marker marker) {
							List<LatLng> latlngs = new ArrayList<LatLng>();
							latlngs.add(new LatLng(vo.getPlat(), vo.getPlng()));
							// The line runs from the park to the current position, so curLocation
							// must already be set by message 2.
							latlngs.add(new LatLng(curLocation.getLat(), curLocation.getLng()));
							final Overlay line = drawLine(latlngs, 5, Color.RED);
							llNavigate.setVisibility(View.VISIBLE);
							double dis = EditGis.dis(vo.getPlat(), vo.getPlng(), 
									curLocation.getLat(), curLocation.getLng());
							// The distance from EditGis.dis is formatted with SFU to 2 decimals
							// and labelled in kilometres.
							tvDistance.setText("相距" + SFU.ins().format(dis, 2) + "公里");
							// Both buttons are rebound on every tap, so navigate and close act on
							// the most recently tapped park and its line.
							btnNavigate.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									navigate(ParkOnMapActivity.this, curLocation.getLng(), curLocation.getLat(), 
											vo.getPlng(), vo.getPlat());
								}
							});
							btnOff.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									if(line != null) {
										line.remove();
									}
									llNavigate.setVisibility(View.GONE);
								}
							});
							return false;
						}
					});
				}
			}
		});
	}
	

	/**
	 * The activity-level marker listener does nothing and returns false.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 2 and RESULT_OK carries a CurLocation under
		// "ManualPositionResult". It is wrapped in a BDLocation so that it takes the same
		// message-2 path as a real fix.
		if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
			CurLocation chooseLocation = (CurLocation) data.getSerializableExtra("ManualPositionResult");
			BDLocation bdlocation = new BDLocation();
  			bdlocation.setLatitude( chooseLocation.getLat() );
  			bdlocation.setLongitude( chooseLocation.getLng() );
  			lat = chooseLocation.getLat();
  			lng = chooseLocation.getLng();
  			//重新定位
  			Message msg = handler.obtainMessage( 2 );
			msg.obj = bdlocation;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Acts only while the client is stopped, so repeated taps during a pending fix are ignored.
	 * The gray loading icon stays until message 2 restores the button.
	 */
	public void getLocation(View view) {
		if(!mLocationClient.isStarted()){
			this.toLoc = false;
			ivGetLocation.setBackgroundResource(R.drawable.ep_shape_btn_oval_bg_gray);
    		ivGetLocation.setImageResource(R.drawable.large_loading);
			mLocationClient.start();
		}
	}
	
}
