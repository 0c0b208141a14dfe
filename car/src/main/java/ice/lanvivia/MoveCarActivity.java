/*
 * Lets the user look up cars by plate number and phone a car's owner to ask them to move it,
 * limited by a daily move count and by how close the user is. The Baidu location listener fills
 * lat and lng, the handler built in initDH runs the service round trips for the count, the car
 * search, plate recognition and move records, and the adapter renders results with a call button
 * per car. The plate can also be captured by camera: onActivityResult uploads the photo for
 * recognition, and the recognised plate is written into etCarcode. The count from
 * QUERY_MOVE_CAR_TIMES_RESULT gates the search button.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBDLocationActivity;
import ice.lanvivia.base.IceBaseViewHolder;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.MoveCarService;
import ice.lanvivia.myview.IceCameraActivity;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myvo.QueryCarVo;
import ice.lanvivia.myvo.recognition.IdentificationResultsVo;
import ice.lanvivia.myvo.recognition.PlateVo;
import ice.lanvivia.utils.EditGis;
import ice.lanvivia.utils.EncodeCarLogo;
import ice.lanvivia.utils.ImageUtils;
import ice.lanvivia.view.IceMsg;

import java.util.List;

/**
 * 移车
 */
public class MoveCarActivity extends IceBDLocationActivity {
	private EditText etCarcode;// 车牌号
	private TextView tvSeek, tvMoveCarTimes;// 查询、可移车次数
	private LayoutInflater inflater;
	private ListView lvCars;// 车辆LIST
	private IceBaseAdapter<QueryCarVo> adapter;
	private IceHandler handler;// 线程处理
	private IceLoadingDialog dialog;// 等待框

	/**
	 * -1 marks "no fix yet"; the call button rejects any value at or below 0.
	 */
	private double lat = -1;
	private double lng = -1;
	private String carcode;
	private RelativeLayout rlCarImg;
	private ImageView ivCar;
	/**
	 * Stays 0 until the count query answers, so searches are refused until then.
	 */
	private int moveCarTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unused")
		IceTitleManager titleManager = new IceTitleManager(this, R.layout.activity_move_car,R.string.move_car);
		inflater = LayoutInflater.from(this);

		super.init(this);

		super.initBDLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				// A fix is kept only when its direction is not negative, and the client stops
				// after the first accepted fix.
				if (!(loc.getDirection() < 0)) {
					lng = loc.getLongitude();
					lat = loc.getLatitude();
					stopClient();
				}
			}
		});

		SysApplication.getInstance().add(this);

		// 查询可移车次数
		handler.sendEmptyMessage(GHF.MoveCarEnum.QUERY_MOVE_CAR_TIMES.v);

	}

	@Override
	protected void initDH() {
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (GHF.MoveCarEnum.valueOf(msg.what)) {
				case QUERY_CARS_INFO:// 查询车辆数据
					// The adapter is set to its loading state before the query; the _RESULT case
					// moves it to the loaded state and dismisses the dialog.
					adapter.loadingData();
					MoveCarService.instance().queryCar4Carcode(
							"正在查询,请稍候...", handler,
							GHF.MoveCarEnum.QUERY_CARS_INFO_RESULT.v,
							carcode);
					break;
				case QUERY_CARS_INFO_RESULT:// 查询车辆数据 over
					dialog.dismiss();
					adapter.loadDataed();
					lvCars.setVisibility(View.VISIBLE);
					// arg1 equal to 1 means success with a list of QueryCarVo in obj; otherwise
					// the data is cleared, so the adapter shows its empty view.
					if (msg.arg1 == 1) {
						List<QueryCarVo> cars = (List<QueryCarVo>) msg.obj;
						adapter.setData(cars);
					}else{
						adapter.setData(null);
					}
					break;
				case RECOGNITION_RESULT://识别返回
					dialog.dismiss();
					if(msg.arg1==1){
						IdentificationResultsVo identificationResultsVo =(IdentificationResultsVo) msg.obj;
						if(identificationResultsVo.isResult()){
									// obj of the recognition result is JSON text parsed into a
									// PlateVo; setting its code also triggers the text watcher,
									// which hides the camera area.
									PlateVo plateVo = JSON.parseObject(identificationResultsVo.getObj().toString(), PlateVo.class);
									 if(plateVo!=null){
											etCarcode.setText(plateVo.getCode());
									 }
						}else{
							IceMsg.showMsg(MoveCarActivity.this, "您的图片中没有车牌或图片不清晰,无法获取到车牌信息.");
						}
					}
					break;
				case QUERY_MOVE_CAR_TIMES:// 查询可移车次数
					MoveCarService.instance().queryMoveCarTimes(
							"查询剩余挪车次数中,请稍候...", handler,
							GHF.MoveCarEnum.QUERY_MOVE_CAR_TIMES_RESULT.v);
					break;
				case QUERY_MOVE_CAR_TIMES_RESULT:// 查询可移车次数 over
					dialog.dismiss();
					// The count arrives in arg1, not obj, and is stored both for the search gate
					// and for display.
					moveCarTimes = msg.arg1;
					tvMoveCarTimes.setText(String.valueOf(msg.arg1));
					break;
				case ADD_MOVE_CAR_RECORD_RESULT:
					if (msg.arg1 == 1) {
						// A successful move record re-queries the count, so the display and the
						// gate reflect the move just used.
						handler.sendEmptyMessage(GHF.MoveCarEnum.QUERY_MOVE_CAR_TIMES.v);
					}
					break;
				default:

					break;
				}
			}
		};

	}

	@Override
	protected void initUI() {
		etCarcode = (EditText) findViewById(R.id.et_carcode);
		tvSeek = (TextView) findViewById(R.id.tv_seek);
		tvMoveCarTimes = (TextView) findViewById(R.id.tv_move_car_times);
		lvCars = (ListView) findViewById(R.id.lv_cars);
		rlCarImg = (RelativeLayout) findViewById(R.id.rl_car_img);

		adapter = new IceBaseAdapter<QueryCarVo>() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// With no data, the row becomes the empty view with a not-found message instead of
				// a car row.
				if (!isEmpty()) {
					ImageView ivIcon,ivCall;
					TextView tvCarcode,tvAddr;
					final QueryCarVo vo = getItemVo(position);
					// The views are reused only when a holder tag is present; an empty view
					// carries no tag, so a fresh item layout is inflated for it.
					if (convertView != null && convertView.getTag() != null) {
						IceBaseViewHolder vh = (IceBaseViewHolder) convertView.getTag();
						ivIcon = vh.getIv("icon");
						ivCall = vh.getIv("call");
						tvCarcode = vh.getTv("carcode");
						tvAddr = vh.getTv("addr");

					} else {
						convertView = inflater.inflate(R.layout.layout_list_move_car_item, null);
						IceBaseViewHolder vh = new IceBaseViewHolder();
						ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
						vh.setIv("icon", ivIcon);
						ivCall = (ImageView) convertView.findViewById(R.id.iv_call);
						vh.setIv("call", ivCall);
						tvCarcode = (TextView) convertView.findViewById(R.id.tv_carcode);
						vh.setTv("carcode", tvCarcode);
						tvAddr = (TextView) convertView.findViewById(R.id.tv_add);
						vh.setTv("addr", tvAddr);

						convertView.setTag(vh);
					}
					ivIcon.setBackgroundResource(EncodeCarLogo
							.getInstance().getCarLogDrawableId(vo.getBid()));
					tvCarcode.setText(vo.getCarcode());
					tvAddr.setText(vo.getAdd());
					ivCall.setTag(vo.getTel());
					ivCall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The user's own location is needed for the distance check, so the
							// call is refused until the listener has stored a fix.
							if (lat <= 0 || lng <= 0) {
								IceMsg.showMsg(MoveCarActivity.this,
										"无法获取到您的位置,获取到您的位置后才能打电话.");
								return;
							}

							// A car with no positive coordinates is treated as hidden by its
							// owner.
							if (vo.getLat() <= 0 || vo.getLng() <= 0) {
								IceMsg.showMsg(MoveCarActivity.this,
										"该用户处于隐私保护状态.");
								return;
							}
							// 车辆的经纬度,转换为百度坐标
							double carLat = vo.getLat();
							double carLng = vo.getLng();

							// The car's GPS coordinates are converted to Baidu coordinates to
							// match the user's fix; if the conversion returns null, the raw values
							// are used.
							LatLng latlng = GisService.instance()
									.gps2BDLatLng(carLat, carLng);
							if (latlng != null) {
								carLat = latlng.latitude;
								carLng = latlng.longitude;
							}
							double distance = EditGis.dis(lat, lng, carLat,
									carLng);

							// The call is allowed only when EditGis.dis returns less than 1;
							// otherwise the user is told they are too far away.
							if (distance < 1) {
								if (vo.getTel() != null
										&& vo.getTel().length() > 0) {

									// The move is recorded before the dialer starts, and its reply
									// refreshes the remaining count through
									// ADD_MOVE_CAR_RECORD_RESULT.
									MoveCarService.instance()
											.addMoveCarRecord(
													handler,
													GHF.MoveCarEnum.ADD_MOVE_CAR_RECORD_RESULT.v,
													vo.getCid());

									Intent intent = new Intent("android.intent.action.CALL",
											Uri.parse("tel:" + vo.getTel()));
									startActivity(intent);
								} else {
									IceMsg.showMsg(MoveCarActivity.this,
											"暂无电话信息.");
								}
							} else {
								IceMsg.showMsg(MoveCarActivity.this,
										"您距离该车太远,无权使用挪车功能.");
							}

						}
					});
				} else {
					convertView = getEmptyView(inflater,
							"没有您要查询的车辆信息");
				}
				return convertView;
			}

		};
		lvCars.setAdapter(adapter);
		
		ivCar = (ImageView) findViewById(R.id.iv_car);
	}

	@Override
	protected void initListener() {
		tvSeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of 0 blocks the search and suggests exchanging gold for more moves.
				if(moveCarTimes > 0){
					carcode = etCarcode.getText().toString();
					// Plates of length 4 or more pass; for example, "ABC" is rejected and "ABCD"
					// triggers QUERY_CARS_INFO with carcode saved for the query.
					if (carcode == null || carcode.length() < 4) {
						IceMsg.showMsg(MoveCarActivity.this, "请输入大于4位数字的车牌号");
						return;
					}
					handler.sendEmptyMessage(GHF.MoveCarEnum.QUERY_CARS_INFO.v);
				}else{
					IceMsg.showMsg(MoveCarActivity.this, "您今日挪车次数已用完,您可以使用金币兑换挪车次数.");
				}
			}
		});
		

		
		ivCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoveCarActivity.this,IceCameraActivity.class);
				// Request code 1 pairs this launch with the case 1 branch in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		
		
		etCarcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The camera area is shown only while the plate field is empty.
				if(etCarcode.getText().toString().length()==0){
					rlCarImg.setVisibility(View.VISIBLE);
				}else{
					rlCarImg.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap;
		byte[] bts;
		String imgPath;
		switch (requestCode) {						
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// The camera screen returns the saved photo path in the "imgPath" extra; an empty
				// path or a file that cannot be decoded ends the flow without an upload.
				imgPath = data.getStringExtra("imgPath");
				if (!TextUtils.isEmpty(imgPath)) {
					bitmap = BitmapFactory.decodeFile(imgPath);
					if (bitmap != null) {
						ivCar.setImageBitmap(bitmap);
						ImageUtils.instance().zoom(bitmap, 800, 600);
						bts = IceCameraActivity.bitmap2byte(bitmap);
						if (bts != null) {
							// The photo bytes are uploaded with the user id, and the reply comes
							// back as RECOGNITION_RESULT.
							CarService.instance().uploadFile("识别车牌中,请稍候...",handler,GHF.MoveCarEnum.RECOGNITION_RESULT.v, bts,LanviVia.getUserId_2(), 19,null);
						}
					}
				}
			}
			break;
		default:
			break;
		}		
		
		
		
	}

}
