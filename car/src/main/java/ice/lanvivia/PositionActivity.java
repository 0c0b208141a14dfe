/*
 * Lets the user pick the fuel station and position for a fuel test record on a Baidu map, then
 * sends the chosen coordinates, station name and checked save-oil types to the server. onCreate
 * reads the record and a list of "lat&lng&name" strings into deduplicated station entries. The
 * map, location client, reverse geocoding, save requests and save-oil query all report back
 * through one handler, keyed by what codes 1 to 5. The fields lat and lng hold the position the
 * confirm dialog saves. They are rewritten by each location fix, each finished map drag and the
 * manual search result, so they follow the current map center.
 */
package ice.lanvivia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.base.IceBDLocationMapActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.utils.EditGis;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.mylistenter.IceOnItemSelectedListener;
import ice.lanvivia.myservice.BigDataService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myview.IceSpinner;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarTestOilVo;
import ice.lanvivia.myvo.CurLocation;
import ice.lanvivia.myvo.GasStationVo;
import ice.lanvivia.myvo.SaveOilVo;
import ice.lanvivia.utils.vo.BaiduAddressInfo;
import ice.lanvivia.view.IceMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 手动定位界面
 * 
 */
@SuppressLint("UseSparseArrays")
public class PositionActivity extends IceBDLocationMapActivity {
	/**
	 * Static, so it outlives this activity instance; onMapLoaded uses a non-null value to recenter
	 * at once instead of starting the location client.
	 */
	public static CurLocation curLocation;
	private BigDataService bSer = BigDataService.instance();
	private GisService gSer = GisService.instance();
	private Button btnSearch, btnConfirm;
	private TextView tvAddr;
	private IceSpinner spAddr;
	private ImageView ivGetLocation;
	private LinearLayout llSaveOil;
	/**
	 * Set after the first fix zooms the map, so later fixes in the location listener do not
	 * re-zoom it.
	 */
	private boolean mBaiduMapLoading = false;
	/**
	 * Once set, message 2 stops centering on the record's saved coordinates and follows the device
	 * position instead.
	 */
	private boolean isFirstMu = false;// 地图是否高亮显示当前手动加油站,只允许在地图上显示一次
	/**
	 * In message 2, false means zoom to level 15 and true means pan only; getLocation resets it so
	 * a fix the user asks for zooms again.
	 */
	private boolean toLoc = false;
	private IceHandler handler;
	private GasStationVo gsVo;
	private List<GasStationVo> listGss;
	private CarTestOilVo ctoVo;
	private List<SaveOilVo> saveOilVos;

	private CurLocation moveLocation;
	private Double lat, lng;
	/**
	 * Position in listGss of the station whose name equals the record's address, or -1 to leave
	 * the spinner at its default.
	 */
	private int curSelIndex = -1;
	/**
	 * Keys are the selected save-oil types. onCreate seeds it from the record, checkbox changes
	 * add or remove keys, and both save paths join the keys back into a comma list; HashMap gives
	 * no fixed key order.
	 */
	private Map<Integer, SaveOilVo> chechedSaveOilVos = new HashMap<Integer, SaveOilVo>();
	private KingAlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager($this, R.layout.activity_position, R.string.position_addr_choose);
		ctoVo = (CarTestOilVo) getIntent().getSerializableExtra("testOilVo");
		if (ctoVo != null) {
			// For example, isenergy "1,3" seeds keys 1 and 3 with placeholder values; a part that
			// is not an integer makes parseInt throw NumberFormatException.
			String str = ctoVo.getIsenergy();
			if (str != null) {
				String[] strs = str.split(",");
				if (strs != null && strs.length > 0)
					for (int i = 0; i < strs.length; i++) {
						chechedSaveOilVos.put(Integer.parseInt(strs[i]), new SaveOilVo());
					}
			}
		}
		// Each entry is expected as "lat&lng&name"; entries without exactly three parts or with an
		// empty or "null" name are skipped.
		ArrayList<String> latLngVos = getIntent().getStringArrayListExtra("testOilVos");
		if (latLngVos != null) {
			listGss = new ArrayList<GasStationVo>();
			int index = 0;
			for (String string : latLngVos) {
				GasStationVo vo = new GasStationVo();
				String[] strs = string.split("&");
				if (strs == null || strs.length != 3 || strs[2] == null || strs[2].length() <= 0 || "null".equals(strs[2]))
					continue;

				vo.setLat(Double.parseDouble((strs[0])));
				vo.setLng(Double.parseDouble((strs[1])));
				vo.setName(strs[2]);

				// Treats an entry as a duplicate when an earlier kept station has the same name
				// and EditGis.dis returns less than 0.5. Two "A" entries at nearly the same
				// coordinates keep only the first.
				boolean b = false;
				for (GasStationVo gssVo : listGss) {
					double distance = EditGis.dis(vo.getLat(), vo.getLng(), gssVo.getLat(), gssVo.getLng());
					if (gssVo.getName().equals(vo.getName()) && distance < 0.5) {
						b = true;
						break;
					}
				}
				if (!b) {
					if (ctoVo != null) {
						// index counts only kept stations, so it matches the position in listGss;
						// if several names match, the last one wins.
						if (vo.getName() != null && vo.getName().equals(ctoVo.getAddress())) {
							curSelIndex = index;
						}
					}
					vo.setIndex(index++);
					listGss.add(vo);
				}
			}
		}
		super.init($this);
		// handler is assigned only in initDH, so this call gets a non-null handler only if
		// super.init has already run initDH.
		BigDataService.instance().querySaveOil(null, handler, 5);
	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent from onMapLoaded when curLocation is already known; it centers there at
				// zoom 15 and restores the locate button from its loading look.
				case 1:
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(PositionActivity.curLocation.getLat(),
							PositionActivity.curLocation.getLng()), 15f);
					mBaiduMap.animateMapStatus(mapStatusUpdate);
					ivGetLocation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
					ivGetLocation.setImageResource(R.drawable.get_location);
					break;
				// Fed by the location listener and onActivityResult. A BDLocation built in
				// onActivityResult has only latitude and longitude set, so the other CurLocation
				// fields take the BDLocation defaults.
				case 2:
					BDLocation loc = (BDLocation) msg.obj;
					curLocation = new CurLocation(loc.getLatitude(), loc.getLongitude(), loc.getRadius(), loc.getDirection(), loc
							.getCity(), loc.getAddrStr());
					lat = loc.getLatitude();
					lng = loc.getLongitude();
					ivGetLocation.setBackgroundResource(R.drawable.shape_btn_oval_bg_white);
					ivGetLocation.setImageResource(R.drawable.get_location);
					MapStatusUpdate mapStatusUpdate2;
					// Coordinates at or below zero count as absent. For example, a record at 30.5,
					// 114.3 is shown first, while the device fix is still stored in curLocation,
					// lat and lng.
					if (!isFirstMu && ctoVo != null && ctoVo.getLat() > 0 && ctoVo.getLng() > 0) {
						mapStatusUpdate2 = MapStatusUpdateFactory.newLatLngZoom(new LatLng(ctoVo.getLat(), ctoVo.getLng()), 15f);
						mBaiduMap.animateMapStatus(mapStatusUpdate2);
						isFirstMu = true;
						IceMsg.showMsg(PositionActivity.this.$this, "请在地图上拖动选择本次加油的加油站地址.");
					} else {

						if (!toLoc) {
							mapStatusUpdate2 = MapStatusUpdateFactory.newLatLngZoom(new LatLng(PositionActivity.curLocation.getLat(),
									PositionActivity.curLocation.getLng()), 15f);
							toLoc = true;
						} else {
							mapStatusUpdate2 = MapStatusUpdateFactory.newLatLng(new LatLng(PositionActivity.curLocation.getLat(),
									PositionActivity.curLocation.getLng()));
						}
						mBaiduMap.animateMapStatus(mapStatusUpdate2);
					}

					break;
				// Result of updateTestOil, where arg1 1 means success. Only the confirm dialog
				// kept in the alertDialog field is dismissed here before finishing.
				case 3:
					if (msg.arg1 == 1) {
						if (alertDialog != null && alertDialog.isShowing())
							alertDialog.dismiss();
						IceMsg.showMsg(PositionActivity.this.$this, "修改成功.");
						finish();
					} else
						IceMsg.showMsg(PositionActivity.this.$this, "亲,网络不给力,请重试.");
					break;
				// Reverse-geocode result from latLng2Vo; on failure the previous address text
				// stays.
				case 4:
					if (msg.arg1 == 1) {
						BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
						tvAddr.setText(info.toString());
					}
					break;
				// Builds one checkbox per save-oil type and pre-checks those already in
				// chechedSaveOilVos.
				case 5:
					if (msg.arg1 == 1) {
						saveOilVos = (List<SaveOilVo>) msg.obj;
						for (SaveOilVo vo : saveOilVos) {
							CheckBox box = new CheckBox(PositionActivity.this.$this);
							box.setText(vo.getName());
							box.setTag(vo);
							if (chechedSaveOilVos.get(vo.getType()) != null)
								box.setChecked(true);
							box.setButtonDrawable(getResources().getDrawable(R.drawable.selector_checkbox));
							llSaveOil.addView(box);
							// Attached after setChecked, so pre-checking does not fire it and the
							// seeded placeholder entry stays in the map.
							box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									SaveOilVo saveOilVo = (SaveOilVo) buttonView.getTag();
									if (isChecked) {
										chechedSaveOilVos.put(saveOilVo.getType(), saveOilVo);
									} else {
										chechedSaveOilVos.remove(saveOilVo.getType());
									}
								}
							});
						}
					}
					break;
				}
			}
		};

	}

	@Override
	protected void initUI() {
		super.initMap(R.id.bmapView);
		super.initBDLocation(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation loc) {
				// Drops null fixes and fixes with a negative direction; accepted fixes are drawn
				// with a fixed direction of 100.
				if (loc == null || loc.getDirection() < 0) {
					return;
				}
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder().accuracy(loc.getRadius()).direction(100).latitude(loc.getLatitude())
						.longitude(loc.getLongitude()).build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);
				LatLng ll = new LatLng(loc.getLatitude(), loc.getLongitude());
				if (!mBaiduMapLoading) {
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 15f);
					mBaiduMap.animateMapStatus(u);
					mBaiduMapLoading = true;
				}
				lng = loc.getLongitude();
				lat = loc.getLatitude();
				// Stops the client after each accepted fix, so every start yields one fix;
				// getLocation and onMapLoaded start it again.
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
				Message msg = handler.obtainMessage(2);
				msg.obj = loc;
				handler.sendMessage(msg);
			}
		});
		tvAddr = (TextView) findViewById(R.id.tv_addr);
		if (ctoVo != null) {
			// Shows the record's address until a reverse-geocode result replaces it.
			tvAddr.setText(ctoVo.getAddr());
		}

		ivGetLocation = (ImageView) findViewById(R.id.iv_get_location);
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		spAddr = (IceSpinner) findViewById(R.id.sp_addr);
		llSaveOil = (LinearLayout) findViewById(R.id.ll_save_oil);

		// With no parsed stations the spinner is hidden, and no markers are drawn in onMapLoaded.
		if (listGss != null && listGss.size() > 0) {
			int rowHeight = getResources().getDimensionPixelSize(R.dimen.row_height);
			IceBaseAdapter<GasStationVo> adapterTheme = new IceBaseAdapter<GasStationVo>(listGss) {

				@Override
				public View getView(int position, View textView, ViewGroup parent) {
					GasStationVo vo = getItemVo(position);
					TextView tv;
					if (textView == null || textView.getTag() == null) {
						textView = PositionActivity.this.inflater.inflate(R.layout.layout_list_aleft_tv_item, null);
						IceBaseViewHolder holder = new IceBaseViewHolder();
						tv = (TextView) textView.findViewById(R.id.tv_text);
						holder.setTv("tv", tv);
						textView.setTag(holder);
					} else
						tv = ((IceBaseViewHolder) textView.getTag()).getTv("tv");
					tv.setText(vo.getName());
					return textView;
				}
			};
			spAddr.init(rowHeight, adapterTheme);
			ArrayAdapter<GasStationVo> adapter = new ArrayAdapter<GasStationVo>(this, android.R.layout.simple_spinner_item, listGss);
			spAddr.setAdapter(adapter);
			if (curSelIndex != -1)
				spAddr.setSelection(curSelIndex);
		} else {
			spAddr.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {

		spAddr.setOnItemSelectedListener(new IceOnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Panning to the station ends in onMapStatusChangeFinish, which moves lat and lng
				// there and geocodes the new center.
				gsVo = (GasStationVo) arg0.getItemAtPosition(arg2);
				if (gsVo != null) {
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(gsVo.getLat(), gsVo.getLng()));
					mBaiduMap.animateMapStatus(mapStatusUpdate);
				}
			}

		});
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				if (listGss != null && listGss.size() > 0)
					for (final GasStationVo vo : listGss) {
						// A coordinate of -1 marks a station without a usable position, so no
						// marker is drawn for it.
						if (vo.getLat() == -1 || vo.getLng() == -1)
							continue;
						Overlay overlay = PositionActivity.this.addPoint(new LatLng(vo.getLat(), vo.getLng()), vo.getName(), R.layout.layout_map_model_point_item_red_point, new BaiduMap.OnMarkerClickListener() {

							@Override
							public boolean onMarkerClick(Marker mark) {
								// Reads back the station stored under the same "overlayString" key
								// set just below, so the key and the setExtraInfo call must stay
								// paired.
								final GasStationVo gsVo = (GasStationVo) mark.getExtraInfo().getSerializable("overlayString");
								final KingAlertDialog alertDialog = new KingAlertDialog($this);
								alertDialog.init("确定使用该选择点的地点以及加油站吗？", true, "确定", new KingAlertDialog.KingAlertOnclickListener(alertDialog) {
									@Override
									public void onClick(View v) {
										super.onClick(v);
										// This path saves the marker station's own coordinates and
										// name, not lat and lng.
										if (gsVo.getName() != null && gsVo.getName().length() > 0) {
											String isenergy = "";
											Iterator<Integer> it = chechedSaveOilVos.keySet().iterator();
											while (it.hasNext()) {
												Integer type = it.next();
												SaveOilVo vo = chechedSaveOilVos.get(type);
												if (vo == null)
													continue;
												isenergy += type + ",";
											}
											if (isenergy != null && isenergy.length() > 0) {
												isenergy = isenergy.substring(0, isenergy.length() - 1);
											}
											// The time argument is the first six characters of the
											// timestamp's decimal text; for example, 1234567890123
											// gives 123456. Text shorter than six characters makes
											// substring throw.
											bSer.updateTestOil(null, handler, 3, gsVo.getLat(), gsVo.getLng(), gsVo.getName(), ctoVo
													.getTuid(), Long.parseLong((ctoVo.getTimestemp() + "").substring(0, 6)), isenergy, ctoVo.getTest_type());
										}

									}
								}, true).show();
								return false;
							}
						});
						Bundle bundle = new Bundle();
						bundle.putSerializable("overlayString", vo);
						overlay.setExtraInfo(bundle);
					}
				// The map must have loaded before centering, so centering waits for this callback:
				// an existing curLocation goes through message 1, and otherwise the next fix
				// arrives through the location listener.
				if (curLocation != null)
					handler.sendEmptyMessage(1);
				else
					mLocationClient.start();
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens manual search with request code 2 and the current position;
				// onActivityResult handles the result. Nothing happens before a location is known.
				if (curLocation != null) {
					Intent intent = new Intent();
					intent.putExtra("curLocation", curLocation);
					intent.setClass(PositionActivity.this, ManualPositionActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curLocation != null) {
					alertDialog = new KingAlertDialog($this);
					View view = inflater.inflate(R.layout.dialog_update_oil_addr, null);
					final EditText etText = (EditText) view.findViewById(R.id.et_text);
					etText.setHint("请输入加油站名称");
					// The record's address is the first default, and a station chosen in the
					// spinner overrides it.
					if (ctoVo != null && ctoVo.getAddress() != null && ctoVo.getAddress().length() > 0) {
						etText.setText(ctoVo.getAddress());
					}
					if (gsVo != null) {
						etText.setText(gsVo.getName());
					}
					Button btnSubmit = (Button) view.findViewById(R.id.btn_confirm);
					Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
					Button btnUseAddr = (Button) view.findViewById(R.id.btn_use_addr);
					btnSubmit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String name = etText.getText().toString();
							if (name != null && name.length() > 0) {
								String isenergy = "";
								// For example, keys 2 and 5 build "2,5," and trimming gives "2,5";
								// an empty map gives "".
								Iterator<Integer> it = chechedSaveOilVos.keySet().iterator();
								while (it.hasNext()) {
									Integer type = it.next();
									SaveOilVo vo = chechedSaveOilVos.get(type);
									if (vo == null)
										continue;
									isenergy += type + ",";
								}
								if (isenergy != null && isenergy.length() > 0) {
									isenergy = isenergy.substring(0, isenergy.length() - 1);
								}
								// Saves the typed name with lat and lng, which is the last map
								// center, search result or fix, whichever came last.
								bSer.updateTestOil(null, handler, 3, lat, lng, name, ctoVo.getTuid(), Long.parseLong((ctoVo.getTimestemp() + "").substring(0, 6)), isenergy, ctoVo
										.getTest_type());
							} else
								IceMsg.showMsg($this, "请输入加油站名称");
						}
					});
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					btnUseAddr.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Copies the reverse-geocoded address shown on screen into the name
							// field.
							String add = tvAddr.getText().toString();
							if (add != null && add.length() > 0)
								etText.setText(add);
						}
					});
					alertDialog.init(view);
					alertDialog.show();
				}
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Runs after drags and after programmatic animations, so every recentering also
				// refreshes the geocoded address through message 4.
				moveLocation = new CurLocation(status.target.latitude, status.target.longitude);
				lat = moveLocation.getLat();
				lng = moveLocation.getLng();
				gSer.latLng2Vo(handler, 4, lat, lng);
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reuses message 2 to recenter on the chosen point and requests its address through
		// message 4.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			CurLocation chooseLocation = (CurLocation) data.getSerializableExtra("ManualPositionResult");
			BDLocation loc = new BDLocation();
			loc.setLatitude(chooseLocation.getLat());
			loc.setLongitude(chooseLocation.getLng());
			lat = chooseLocation.getLat();
			lng = chooseLocation.getLng();
			Message msg = handler.obtainMessage(2);
			msg.obj = loc;
			handler.sendMessage(msg);
			gSer.latLng2Vo(handler, 4, lat, lng);
		}
	}

	public void getLocation(View view) {
		// Does nothing while the client is running. Otherwise toLoc is reset so the next fix
		// zooms, and the loading icon stays until message 1 or 2 restores it.
		if (!mLocationClient.isStarted()) {
			toLoc = false;
			ivGetLocation.setBackgroundResource(R.drawable.shape_btn_oval_bg_gray);
			ivGetLocation.setImageResource(R.drawable.large_loading);
			mLocationClient.start();
		}
	}

}
