/*
 * Lets the signed-in user ask a car or another user to come and pick them up, and tracks these
 * requests on a Baidu map. The work runs as a chain of Handler messages. Each service call
 * receives the handler and a ConnectMeEnum code, and the matching case reads msg.arg1 as a status
 * and msg.obj as the payload before sending the next message. Once the map has loaded, the chain
 * looks in turn for a request the user sent, then one they approved, then ones they received, and
 * shows the first one it finds. While a request is live, delayed messages poll positions every ten
 * seconds until the stop flag is set. The location listener sends new requests and redraws the
 * line between the two ends.
 */
package ice.lanvivia;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.base.vo.UserVo;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.app.service.UserPhonePosionService;
import ice.lanvivia.base.IceBMapNavigateActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.map.location.CarLoaction;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.CarService;
import ice.lanvivia.myservice.ConnectMeService;
import ice.lanvivia.myservice.GisService;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.AddLatLngVo;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.CarInfoVo;
import ice.lanvivia.myvo.PickmeVo;
import ice.lanvivia.myvo.TelBookVo;
import ice.lanvivia.utils.vo.BaiduAddressInfo;
import ice.lanvivia.view.IceMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are shared by the handler cases, the click listeners and MyLocationListener. The boolean
 * flags declared after initListener are one-shot signals passed between them.
 */
public class ConnectMeActivity extends IceBMapNavigateActivity{

	// 发起寻车
	private Button btnConnectMe;
	private ListView lvAllCars;
	private IceBaseAdapter iBaseAdapter;
	/**
	 * Index of the chosen row in lvAllCars. The value -1 means no row is chosen, so getView leaves
	 * every radio button unchecked.
	 */
	private int clickPosition = -1;
	private ConnectMeService connectMeService = ConnectMeService.instance();
	private UserService userService = UserService.instance();
	private CarService carService = CarService.instance();
	private GisService gisService = GisService.instance();

	private IceLoadingDialog dialog;
	private IceHandler handler;

	/**
	 * Latitude and longitude of the device's latest fix, in the bd09ll coordinates that
	 * requestUserLoc asks for. Both stay 0.0 until the first fix arrives.
	 */
	private double lat;
	private double lng;

	/**
	 * Parameters for the next pickme call, filled in by the confirm dialogs. A car target sets cid
	 * to the car and ruserid to 0. A user target sets cid to 0 and ruserid to that user's gid.
	 */
	private String tel;
	private String mark;
	private long cid;
	private long ruserid;
	/**
	 * Label for the far point on the map. It holds a car code when it comes from car info, or a
	 * user name when it comes from QUERT_RUSER_INFO_RESULT.
	 */
	private String carcode;

	// 寻车请求第二部分
	private LinearLayout llSendRequest;
	private TextView tvSendTitle;
	private RelativeLayout rlRequestUser;
	private View vRequestUser;
	private RelativeLayout rlRequestCarcode;
	private View vRequestCarcode;
	private LinearLayout rlCarAdd;
	private View vCarAdd;
	private TextView tvRequestUser;
	private TextView tvRequestCarcode;
	private TextView tvCarAdd;
	private Button btnCanceRequest;
	private Button btnFinishRequest;
	private Button btnKnowNoPass;
	private Button btnKnow2;
	private Button btnNavigate;
	private TextView tvRequestState;

	// 接车成功
	private LinearLayout llPassRequest;
	private TextView tvRequestTel;
	private TextView tvRequestMark;
	private TextView tvRequestAdd;
	private TextView tvPassTitle;
	private Button btnNavigate2;
	private Button btnPassAfterCancel;

	/**
	 * pLat/pLng and carLatLng are the two ends that drawLineAndPoint joins. What each holds
	 * depends on the flow: the pickup point from a request, the device's own fix, or a car's or
	 * user's polled position.
	 */
	private double pLat;
	private double pLng;
	private LatLng carLatLng;
	/**
	 * Overlays from the last drawLineAndPoint call. They are kept so that a redraw or a status
	 * change can remove them before anything new is drawn.
	 */
	private Overlay olLine;
	private Overlay olMe;
	private Overlay olCar;
	/**
	 * puserid is the user whose position readPosion polls. pid is the id passed to getCurGpsInfo,
	 * taken from the car info of the request's car.
	 */
	private long puserid;
	private long pid;

	private SharedPreferences historyPrefs;

	/**
	 * Builds the title bar, whose right button opens ConnectMeSolicitedMessageActivity. It then
	 * creates the loading dialog and the message handler, and starts a location request. The
	 * request chain itself starts later, from the map-loaded callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new IceTitleManager(this, R.layout.activity_connect_me,
				getResources().getString(R.string.connect_me),
				R.string.message_list, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(ConnectMeActivity.this,
								ConnectMeSolicitedMessageActivity.class);
						startActivity(intent);
					}
				});
		// The preferences file and the key inside it share the name "lanviviaConnectMeHistory". The
		// value is a comma-separated list of past inputs, newest first.
		historyPrefs = getSharedPreferences(
				"lanviviaConnectMeHistory", MODE_PRIVATE);
		// Shared with the handler. Almost every result case dismisses it before reading the
		// result.
		dialog = new IceLoadingDialog(this);
		handler = new IceHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.what carries an int code. valueOf turns it back into the enum constant, so
				// each step of the chain has its own case.
				switch (GHF.ConnectMeEnum.valueOf(msg.what)) {
				// Result of pickme. arg1 1 with a positive id in msg.obj means the request was
				// stored. -2 and -3 refuse a request aimed at the user's own car or own account.
				// Any other value is reported as a network failure.
				case PICK_ME_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						Long id = (Long) msg.obj;
						if (id > 0) {
							// Disabled so a second request cannot be sent from this screen. The
							// click handler also refuses while llSendRequest is visible.
							btnConnectMe.setEnabled(false);
							IceMsg.showMsg(ConnectMeActivity.this, "恭喜您，发布成功。");
							// The static flag keeps the position-upload service from being started
							// twice. Every cancel, finish and acknowledge button resets the flag
							// and calls UserPhonePosionService.clear().
							if (!LanviVia.uploadUserPositionServiceStarted) {
								LanviVia.uploadUserPositionServiceStarted = true;
								Intent intent = new Intent(
										"ice.lanvivia.app.service.userphoneposionservice").setPackage(getPackageName());
								startService(intent);
							}
							// 发布成功
							handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERY_SEND_REQUEST_CONNECT_ME.v);
						}
					} else if (msg.arg1 == -2) {
						IceMsg.showMsg(ConnectMeActivity.this, "对不起,您不能请求自己的车辆！");
					} else if (msg.arg1 == -3) {
						IceMsg.showMsg(ConnectMeActivity.this, "对不起,您不能请求自己的帐号！");
					} else {
						IceMsg.showMsg(ConnectMeActivity.this, "亲,您的网络不给力,请重试.");
					}
					break;
				// First step of the chain: fetch the request this user sent. It is reached from
				// the map-loaded callback, after a successful pickme, and after any successful
				// status change.
				case QUERY_SEND_REQUEST_CONNECT_ME:
					connectMeService.userallConnectme(
							"正在获取您发送的接人请求,请稍候...", handler,
							GHF.ConnectMeEnum.QUERY_SEND_REQUEST_CONNECT_ME_RESULT.v);
					break;
				// arg1 1 with a PickmeVo fills the sent-request panel. A null vo or any other arg1
				// hides the panel and moves on to the approved-request query.
				case QUERY_SEND_REQUEST_CONNECT_ME_RESULT:
					dialog.dismiss();
					// Clears every overlay on the map, including those still referenced by olLine,
					// olMe and olCar.
					mBaiduMap.clear();
					if (msg.arg1 == 1) {
						llSendRequest.setVisibility(View.VISIBLE);
						final PickmeVo vo = (PickmeVo) msg.obj;
						if (vo != null) {
							// Each action button carries the PickmeVo as its tag, so its listener
							// reads the request id from the clicked view.
							btnCanceRequest.setTag(vo);
							btnFinishRequest.setTag(vo);
							btnKnowNoPass.setTag(vo);
							btnKnow2.setTag(vo);
							pLat = vo.getLat();
							pLng = vo.getLng();
							// The cancel, finish, refusal-acknowledge and cancel-acknowledge
							// buttons all follow one pattern. Each stops the upload service if it
							// is running and clears stop so later polling can reschedule. It then
							// sends changeConnectMeMessage with state code 3, 4, 5 or 7
							// respectively. The result arrives in
							// CHANGE_CONNECT_ME_MESSAGE_RESULT.
							btnCanceRequest
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											PickmeVo vo = (PickmeVo) arg0
													.getTag();
											if (LanviVia.uploadUserPositionServiceStarted) {
												LanviVia.uploadUserPositionServiceStarted = false;
												UserPhonePosionService.clear();
											}
											stop = false;
											connectMeService
													.changeConnectMeMessage(
															"正在操作,请稍候...",
															handler,
															GHF.ConnectMeEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v,
															vo.getId(), 3);
										}

									});
							btnFinishRequest
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											PickmeVo vo = (PickmeVo) arg0
													.getTag();
											if (LanviVia.uploadUserPositionServiceStarted) {
												LanviVia.uploadUserPositionServiceStarted = false;
												UserPhonePosionService.clear();
											}
											stop = false;
											connectMeService
													.changeConnectMeMessage(
															"正在操作,请稍候...",
															handler,
															GHF.ConnectMeEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v,
															vo.getId(), 4);
										}

									});
							btnKnowNoPass
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											PickmeVo vo = (PickmeVo) arg0
													.getTag();
											if (LanviVia.uploadUserPositionServiceStarted) {
												LanviVia.uploadUserPositionServiceStarted = false;
												UserPhonePosionService.clear();
											}
											stop = false;
											connectMeService
													.changeConnectMeMessage(
															"正在操作,请稍候...",
															handler,
															GHF.ConnectMeEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v,
															vo.getId(), 5);
										}

									});
							// Routes from the device's own fix (lng, lat) to carLatLng. navigate
							// takes the longitude before the latitude for each point.
							btnNavigate
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											navigate(ConnectMeActivity.this,
													lng, lat,
													carLatLng.longitude,
													carLatLng.latitude);
										}
									});
							btnKnow2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									PickmeVo vo = (PickmeVo) arg0.getTag();
									if (LanviVia.uploadUserPositionServiceStarted) {
										LanviVia.uploadUserPositionServiceStarted = false;
										UserPhonePosionService.clear();
									}
									stop = false;
									connectMeService.changeConnectMeMessage(
											"正在操作,请稍候...", handler,
											GHF.ConnectMeEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v,
											vo.getId(), 7);

								}

							});
							// The server's state code picks the visible controls. State 0 shows
							// only cancel. State 1 shows cancel, finish and the car address row.
							// State 2 shows only the refusal acknowledge. State 6 shows only
							// btnKnow2. States 3, 4 and 5 change only the label and keep the
							// previous visibility. Here cross becomes true only for state 1.
							if (vo.getState() == 1) {
								cross = true;
								tvRequestState.setText("已通过");
								btnCanceRequest.setVisibility(View.VISIBLE);
								btnFinishRequest.setVisibility(View.VISIBLE);
								btnKnowNoPass.setVisibility(View.GONE);
								btnNavigate.setVisibility(View.GONE);
								btnKnow2.setVisibility(View.GONE);
								rlCarAdd.setVisibility(View.VISIBLE);
								vCarAdd.setVisibility(View.VISIBLE);
							} else if (vo.getState() == 2) {
								cross = false;
								tvRequestState.setText("已拒绝");
								// 知道了拒绝
								btnKnowNoPass.setVisibility(View.VISIBLE);
								btnCanceRequest.setVisibility(View.GONE);
								btnFinishRequest.setVisibility(View.GONE);
								btnNavigate.setVisibility(View.GONE);
								btnKnow2.setVisibility(View.GONE);
								rlCarAdd.setVisibility(View.GONE);
								vCarAdd.setVisibility(View.GONE);
							} else if (vo.getState() == 0) {
								cross = false;
								tvRequestState.setText("等待对方应答");
								btnCanceRequest.setVisibility(View.VISIBLE);
								btnFinishRequest.setVisibility(View.GONE);
								btnKnowNoPass.setVisibility(View.GONE);
								btnNavigate.setVisibility(View.GONE);
								btnKnow2.setVisibility(View.GONE);
								rlCarAdd.setVisibility(View.GONE);
								vCarAdd.setVisibility(View.GONE);
							} else if (vo.getState() == 3) {
								cross = false;
								tvRequestState.setText("已取消");
							} else if (vo.getState() == 4) {
								cross = false;
								tvRequestState.setText("完成");
							} else if (vo.getState() == 5) {
								cross = false;
								tvRequestState.setText("知道拒绝");
							} else if (vo.getState() == 6) {
								cross = false;
								tvRequestState.setText("对方已取消");
								btnCanceRequest.setVisibility(View.GONE);
								btnFinishRequest.setVisibility(View.GONE);
								btnKnowNoPass.setVisibility(View.GONE);
								btnNavigate.setVisibility(View.GONE);
								btnKnow2.setVisibility(View.VISIBLE);
								rlCarAdd.setVisibility(View.GONE);
							} else {
								cross = false;
								tvRequestState.setText("出错了。");
							}
							// A positive cid means the request went to a car. In that case the
							// car-code row is shown and the car info is loaded, and its result
							// starts car-position polling. Otherwise the request went to a user,
							// so the user row is shown and that user's info is fetched. rPickMe is
							// cleared so that a pending location fix draws no user route.
							if (vo.getCid() > 0) {
								rlRequestUser.setVisibility(View.GONE);
								vRequestUser.setVisibility(View.GONE);
								rlRequestCarcode.setVisibility(View.VISIBLE);
								vRequestCarcode.setVisibility(View.VISIBLE);
								rPickMe = false;
								carService
										.getCarInfoByCid(
												null,
												handler,
												GHF.ConnectMeEnum.QUERY_CARINFO_BYCID_RESULT.v,
												vo.getCid());
							} else {
								rlRequestUser.setVisibility(View.VISIBLE);
								vRequestUser.setVisibility(View.VISIBLE);
								rlRequestCarcode.setVisibility(View.GONE);
								vRequestCarcode.setVisibility(View.GONE);
								// Only an approved user request records puserid here.
								// QUERT_RUSER_INFO_RESULT starts position polling only while
								// puserid is positive.
								if (vo.getState() == 1) {
									puserid = vo.getRUserid();
								}
								userService.getUserInfoByUserid("正在获取信息,请稍候...",
										handler,
										GHF.ConnectMeEnum.QUERT_RUSER_INFO_RESULT.v,
										vo.getRUserid());
							}
						} else {
							llSendRequest.setVisibility(View.GONE);
							handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERY_PASS_REQUEST_CONNECTME.v);
						}
					} else {
						llSendRequest.setVisibility(View.GONE);
						handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERY_PASS_REQUEST_CONNECTME.v);
					}
					break;
				// Second step of the chain: look for a request addressed to this user that they
				// approved.
				case QUERY_PASS_REQUEST_CONNECTME:
					mBaiduMap.clear();
					connectMeService.passRequestConnectme("正在获取您通过的接人请求,请稍候...",
							handler,
							GHF.ConnectMeEnum.QUERY_PASS_REQUEST_CONNECTME_RESULT.v);
					break;
				// Fills the approved-request panel, with pLat/pLng starting at the request's
				// pickup point. cid -1 means the requester asked this user directly, so the
				// requester's position is polled. A positive cid means the request went to a car,
				// whose info is loaded first. Other cid values start no polling. Any arg1 other
				// than 1 moves on to the received-request query.
				case QUERY_PASS_REQUEST_CONNECTME_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						llPassRequest.setVisibility(View.VISIBLE);
						PickmeVo vo = (PickmeVo) msg.obj;
						if (vo != null) {
							tvRequestTel.setText(vo.getTelphone());
							tvRequestMark.setText(vo.getRemark());
							pLat = vo.getLat();
							pLng = vo.getLng();
							tvRequestAdd.setText(vo.getAdsress());
							// The tag holds the request id as a Long. The listener unboxes it and
							// sends state 6 after removing the current overlays.
							btnPassAfterCancel.setTag(vo.getId());
							btnPassAfterCancel
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											long id = (Long) btnPassAfterCancel
													.getTag();
											if (LanviVia.uploadUserPositionServiceStarted) {
												LanviVia.uploadUserPositionServiceStarted = false;
												UserPhonePosionService.clear();
											}
											if (olLine != null) {
												olLine.remove();
											}
											if (olMe != null) {
												olMe.remove();
											}
											if (olCar != null) {
												olCar.remove();
											}
											stop = false;
											connectMeService
													.changeConnectMeMessage(
															"正在操作,请稍候...",
															handler,
															GHF.ConnectMeEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v,
															id, 6);
										}
									});
							if (vo.getCid() == -1) {
								puserid = vo.getUserid();
								handler.sendEmptyMessage(GHF.ConnectMeEnum.READ_USER_POSION2.v);
							} else if (vo.getCid() > 0) {
								puserid = vo.getUserid();
								carService
										.getCarInfoByCid(
												null,
												handler,
												GHF.ConnectMeEnum.QUERY_CARINFO_BYCID_RESULT2.v,
												vo.getCid());
							}
						}
					} else {
						llPassRequest.setVisibility(View.GONE);
						handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERY_RECEIVE_REQUEST_CONNECTME.v);
					}
					break;
				// After a successful status change, the old overlays are removed and the chain
				// restarts from the sent-request query so the panels match the new state. On
				// failure the map is cleared and nothing is reloaded.
				case CHANGE_CONNECT_ME_MESSAGE_RESULT:
					dialog.dismiss();
					mBaiduMap.clear();
					if (msg.arg1 == 1) {
						Toast.makeText(ConnectMeActivity.this, "操作成功.",
								Toast.LENGTH_SHORT).show();
						if (olLine != null) {
							olLine.remove();
						}
						if (olMe != null) {
							olMe.remove();
						}
						if (olCar != null) {
							olCar.remove();
						}
						handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERY_SEND_REQUEST_CONNECT_ME.v);
					}
					break;
				// Third step of the chain, reached only when there is neither a sent request nor
				// an approved request to show.
				case QUERY_RECEIVE_REQUEST_CONNECTME:
					connectMeService.receivingRequestConnectme(
							"正在获取您收到的接人请求,请稍候...", handler,
							GHF.ConnectMeEnum.QUERY_RECEIVE_REQUEST_CONNECTME_RESULT.v);
					break;
				// A non-empty list opens a prompt that passes the whole list to
				// ConnectMeSolicitedMessageActivity under "connectmeRequest". The cast needs the
				// service to deliver a Serializable list. If arg1 is 1 but the list is empty,
				// nothing is shown.
				case QUERY_RECEIVE_REQUEST_CONNECTME_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						final List<PickmeVo> vos = (List<PickmeVo>) msg.obj;
						if (vos != null && vos.size() > 0) {
							// This local dialog shadows the loading-dialog field within this block
							// only.
							KingAlertDialog dialog = new KingAlertDialog(
									ConnectMeActivity.this);
							dialog.init("您当前有接人请求,是否查看?", null, true,
									new KingAlertDialog.KingAlertOnclickListener(dialog) {

										@Override
										public void onClick(View v) {
											super.onClick(v);
											Intent intent = new Intent();
											intent.putExtra(
													"connectmeRequest",
													(Serializable) vos);
											intent.setClass(
													ConnectMeActivity.this,
													ConnectMeSolicitedMessageActivity.class);
											startActivity(intent);
										}

									}, true).show();
						}
					} else {
						IceMsg.showMsg(ConnectMeActivity.this, "暂无接人请求。");
					}
					break;
				// Result of the lookup by phone, car code or alias. arg1 -1 means the input
				// matched the user themselves. arg1 1 means msg.obj lists matching cars to choose
				// from. arg1 2 means msg.obj is a single user. Anything else means no match.
				case QUERY_CARS_BY_CARCODE_RESULT:
					dialog.dismiss();
					if (msg.arg1 == -1) {
						IceMsg.showMsg(ConnectMeActivity.this, "对不起,不能请求自己.");
					} else if (msg.arg1 == 1) {
						List<CarBaseInfoVo> vos = (List<CarBaseInfoVo>) msg.obj;
						if (vos != null && vos.size() > 0) {
							iBaseAdapter.setData(vos);
							lvAllCars.setVisibility(View.VISIBLE);
							llPassRequest.setVisibility(View.GONE);
						} else {
							IceMsg.showMsg(ConnectMeActivity.this, "暂无您所填写的车辆信息");
						}
					} else if (msg.arg1 == 2) {
						final UserVo vo = (UserVo) msg.obj;
						View view = inflater.inflate(
								R.layout.dialog_two_editview, null);
						final EditText etTel = (EditText) view
								.findViewById(R.id.et_tel);
						final EditText etMark = (EditText) view
								.findViewById(R.id.et_mark);
						// The defaults are the user's own phone and a remark made of the prefix
						// "我是" followed by their name. Later cases cut the first two characters
						// with substring(2) to get the display name, so the prefix length matters.
						etTel.setText(LanviVia.getUserVo().getTelphone());
						etMark.setText("我是" + LanviVia.getUserVo().getUname());
						final KingAlertDialog dialog = new KingAlertDialog(
								ConnectMeActivity.this);
						dialog.init("您确定要[" + vo.getUname() + "]来接您吗？", view,
								true, new KingAlertDialog.KingAlertOnclickListener(dialog) {

									@Override
									public void onClick(View v) {
										super.onClick(v);
										tel = etTel.getText().toString();
										mark = etMark.getText().toString();
										// The phone and remark must be non-empty. The remark must
										// not be the bare two-character prefix and needs more than
										// two characters. For example, "我是A" has length 3 and
										// passes, while "我是" fails.
										if ("".equals(tel)
												|| "".equals(mark)
												|| "我是".equals(mark)
												|| mark.length() <= 2) {
											Toast.makeText(
													ConnectMeActivity.this,
													"对不起，您的信息还没填写完整。",
													Toast.LENGTH_LONG).show();
										} else {
											lvAllCars
													.setVisibility(View.GONE);
											// User target: cid 0 and ruserid set to the user's
											// gid. Setting pickme makes the next location fix send
											// the request with that fix's coordinates, which is
											// why requestUserLoc runs here rather than pickme.
											cid = 0;
											LanviVia.pl(vo.getGid() + "");
											ruserid = vo.getGid();
											pickme = true;
											requestUserLoc();
											dialog.dismiss();
										}
									}

								}, true).show();
					} else {
						IceMsg.showMsg(ConnectMeActivity.this, "暂无您所填写的信息");
					}
					break;
				// Car info for a sent car request. It puts the car code into the title and stores
				// pid for GPS polling. It then starts polling even when cvo is null, in which case
				// pid keeps its previous value.
				case QUERY_CARINFO_BYCID_RESULT:
					if (msg.arg1 == 1) {
						CarInfoVo cvo = (CarInfoVo) msg.obj;
						if (cvo != null) {
							tvRequestCarcode.setText(cvo.getCarcode());
							tvSendTitle.setText("您请求"
									+ tvRequestCarcode.getText().toString()
									+ "车辆来接您的信息:");
							pid = cvo.getPid();
						}
						handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERT_CAR_ADD_UPDATE.v);
					}
					break;
				// Polling loop for the car of a sent request. Each tick sets cross so the next
				// draw replaces the overlays, then asks for the car's GPS fix. It reschedules
				// itself after 10000 ms unless stop is set. carPikeMe makes the next location fix
				// move pLat/pLng to the device and redraw.
				case QUERT_CAR_ADD_UPDATE:
					cross = true;
					gisService.getCurGpsInfo(handler,
							GHF.ConnectMeEnum.CHANGE_CAR_GPSINFO_RESULT.v,
							pid);
					if (!stop) {
						handler.sendEmptyMessageDelayed(
								GHF.ConnectMeEnum.QUERT_CAR_ADD_UPDATE.v,
								10000);
						carPikeMe = true;
					}
					break;
				// Same loop for the car of an approved request, with results sent to
				// CHANGE_CAR_GPSINFO_RESULT2. Here cross is set only while polling continues.
				case QUERT_CAR_ADD_UPDATE2:
					gisService.getCurGpsInfo(handler,
							GHF.ConnectMeEnum.CHANGE_CAR_GPSINFO_RESULT2.v,
							pid);
					if (!stop) {
						cross = true;
						handler.sendEmptyMessageDelayed(
								GHF.ConnectMeEnum.QUERT_CAR_ADD_UPDATE2.v,
								10000);
					}
					break;
				// Shows the reverse-geocoded street address of the car's latest position in the
				// sent-request panel.
				case CHANGE_CAR_ADD_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
						tvCarAdd.setText(info.toString());
					}
					break;
				// Converts the car's raw GPS fix with gps2BDLatLng so it lines up with the map. It
				// centres the map on the car once, guarded by locationing, asks for the car's
				// street address, and redraws between pLat/pLng and the car.
				case CHANGE_CAR_GPSINFO_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						CarLoaction carLoaction = (CarLoaction) msg.obj;
						if (carLoaction != null) {
							carLatLng = gps2BDLatLng(carLoaction.getLat(),
									carLoaction.getLng());
							// 缩放设定中心
							if (!locationing) {
								MapStatusUpdate u = MapStatusUpdateFactory
										.newLatLngZoom(carLatLng, 15);
								mBaiduMap.animateMapStatus(u);
								locationing = true;
							}
							gisService
									.latLng2Vo(
											handler,
											GHF.ConnectMeEnum.CHANGE_CAR_ADD_RESULT.v,
											carLatLng.latitude,
											carLatLng.longitude);
							drawLineAndPoint("我", tvRequestCarcode.getText()
									.toString());
						}
					}
					break;
				// Shows a reverse-geocoded address in the approved-request panel.
				case QUERY_ADD_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						BaiduAddressInfo info = (BaiduAddressInfo) msg.obj;
						tvRequestAdd.setText(info.toString());
					}
					break;
				// Car info for an approved car request. It keeps the car code as the map label
				// along with pid, then starts the QUERT_CAR_ADD_UPDATE2 loop. Nothing starts when
				// cvo is null.
				case QUERY_CARINFO_BYCID_RESULT2:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						CarInfoVo cvo = (CarInfoVo) msg.obj;
						if (cvo != null) {
							carcode = cvo.getCarcode();
							pid = cvo.getPid();
							handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERT_CAR_ADD_UPDATE2.v);
						}
					}
					break;
				// Sets carLatLng to the car's converted position and centres the map on it once.
				// It then reads the requester's position (puserid), so both ends are current when
				// READ_PUSER_POSION_RESULT2 draws.
				case CHANGE_CAR_GPSINFO_RESULT2:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						CarLoaction carLoaction = (CarLoaction) msg.obj;
						carLatLng = gps2BDLatLng(carLoaction.getLat(),
								carLoaction.getLng());
						// 缩放设定中心
						if (!locationing) {
							MapStatusUpdate u = MapStatusUpdateFactory
									.newLatLngZoom(carLatLng, 15);
							mBaiduMap.animateMapStatus(u);
							locationing = true;
						}
						if (carLoaction != null) {
							connectMeService.readPosion(handler,
									GHF.ConnectMeEnum.READ_PUSER_POSION_RESULT2.v,
									puserid);
						}
					}
					break;
				// Shows the target user's name and reuses carcode as the map label for that user.
				// Polling of their position starts only if puserid was recorded for an approved
				// request.
				case QUERT_RUSER_INFO_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						UserVo vo = (UserVo) msg.obj;
						tvRequestUser.setText(vo.getUname());
						carcode = vo.getUname();
						tvSendTitle.setText("您请求" + vo.getUname() + "来接您的信息");
						if (puserid > 0) {
							handler.sendEmptyMessage(GHF.ConnectMeEnum.READ_USER_POSION.v);
						}
					}
					break;
				// Requester's position in an approved user request. carLatLng becomes that
				// position, while pLat/pLng stay at the request's pickup point. The display name
				// is the remark without its first two characters, so a remark of "我是AB" gives
				// "AB".
				case READ_USER_POSION_RESULT2:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						AddLatLngVo vo = (AddLatLngVo) msg.obj;
						if (vo != null) {
							carLatLng = new LatLng(vo.getLat(), vo.getLng());
							String name = tvRequestMark.getText().toString();
							if (name != null) {
								tvPassTitle.setText("您去接"
										+ name.substring(2, name.length())
										+ "信息：");
								tvRequestAdd.setText(vo.getAdd());
								drawLineAndPoint("我", name.substring(
										2, name.length()));
							}
						}
					}
					break;
				// Polling loop for the requester's position in an approved user request, repeating
				// every 10000 ms until stop is set. rPickMe2 asks the next location fix to redraw
				// as well.
				case READ_USER_POSION2:
					cross = true;
					connectMeService.readPosion(handler,
							GHF.ConnectMeEnum.READ_USER_POSION_RESULT2.v,
							puserid);
					if (!stop) {
						handler.sendEmptyMessageDelayed(
								GHF.ConnectMeEnum.READ_USER_POSION2.v,
								10000);
						rPickMe2 = true;
					}
					break;
				// Same loop for the target user of an approved sent request. rPickMe asks the next
				// location fix to redraw with carcode as the label.
				case READ_USER_POSION:
					cross = true;
					connectMeService.readPosion(handler,
							GHF.ConnectMeEnum.READ_USER_POSION_RESULT.v,
							puserid);
					if (!stop) {
						handler.sendEmptyMessageDelayed(
								GHF.ConnectMeEnum.READ_USER_POSION.v, 10000);
						rPickMe = true;
					}
					break;
				// Target user's position for a sent request. It is stored in carLatLng and shown
				// in the address row, then drawn against pLat/pLng, which hold the request's
				// pickup point.
				case READ_USER_POSION_RESULT:
					dialog.dismiss();
					if (msg.arg1 == 1) {
						AddLatLngVo vo = (AddLatLngVo) msg.obj;
						if (vo != null) {
							carLatLng = new LatLng(vo.getLat(), vo.getLng());
							tvCarAdd.setText(vo.getAdd());
							drawLineAndPoint("我", carcode);
						}
					}
					break;
				// Requester's position in an approved car request. pLat/pLng move from the pickup
				// point to the requester's latest position. The line then runs from there to the
				// car, labelled with the requester's name and carcode.
				case READ_PUSER_POSION_RESULT2:
					if (msg.arg1 == 1) {
						AddLatLngVo vo = (AddLatLngVo) msg.obj;
						pLat = vo.getLat();
						pLng = vo.getLng();
						String name = tvRequestMark.getText().toString();
						if (name != null) {
							System.out.println(name + "," + carcode);
							drawLineAndPoint(name.substring(2, name
									.length()), carcode);
							tvPassTitle.setText("您去接"
									+ name.substring(2, name.length()) + "信息：");
							tvRequestAdd.setText(vo.getAdd());
						}
					}
					break;
				default:
					break;
				}
			}
		};
		super.init(this);
		// This first request runs with pickme false, so it only centres the map and records
		// lat/lng.
		requestUserLoc();
		SysApplication.getInstance().add(this);
	}

	/**
	 * Binds the map to R.id.bmap_connectme and turns on the my-location layer that
	 * MyLocationListener feeds. The rest of the method only looks up views.
	 */
	@Override
	protected void initUI() {
		super.initMap(R.id.bmap_connectme);
		mBaiduMap.setMyLocationEnabled(true);
		btnConnectMe = (Button) findViewById(R.id.btn_connect_me);
		lvAllCars = (ListView) findViewById(R.id.lv_find_cars);
		llSendRequest = (LinearLayout) findViewById(R.id.ll_send_request);
		rlRequestUser = (RelativeLayout) findViewById(R.id.rl_request_user);
		rlRequestCarcode = (RelativeLayout) findViewById(R.id.rl_request_carcode);
		rlCarAdd = (LinearLayout) findViewById(R.id.rl_car_add);
		tvRequestUser = (TextView) findViewById(R.id.tv_request_user);
		tvRequestCarcode = (TextView) findViewById(R.id.tv_request_carcode);
		tvCarAdd = (TextView) findViewById(R.id.tv_car_add);
		vRequestUser = (View) findViewById(R.id.v_request_user);
		vRequestCarcode = (View) findViewById(R.id.v_request_carcode);
		vCarAdd = (View) findViewById(R.id.v_car_add);
		btnCanceRequest = (Button) findViewById(R.id.btn_cancel_request);
		btnFinishRequest = (Button) findViewById(R.id.btn_finish_request);
		btnKnowNoPass = (Button) findViewById(R.id.btn_know_nopass);
		btnNavigate = (Button) findViewById(R.id.btn_navigate);
		btnKnow2 = (Button) findViewById(R.id.btn_know2);
		tvRequestState = (TextView) findViewById(R.id.tv_request_state);
		vCarAdd = (View) findViewById(R.id.v_car_add);
		llPassRequest = (LinearLayout) findViewById(R.id.ll_pass_request);
		tvRequestTel = (TextView) findViewById(R.id.tv_request_tel);
		tvRequestMark = (TextView) findViewById(R.id.tv_request_mark);
		tvRequestAdd = (TextView) findViewById(R.id.tv_request_add);
		tvSendTitle = (TextView) findViewById(R.id.tv_send_title);
		tvPassTitle = (TextView) findViewById(R.id.tv_pass_title);
		btnNavigate2 = (Button) findViewById(R.id.btn_navigate2);
		btnPassAfterCancel = (Button) findViewById(R.id.btn_cancelme_request);
	}

	/**
	 * Wires up the request dialog, the car list with its confirm dialog, the map-loaded start of
	 * the chain, and the second navigate button.
	 */
	@Override
	protected void initListener() {
		btnConnectMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one sent request may be open at a time, and a visible sent-request panel
				// means one exists.
				if (llSendRequest.getVisibility() == View.VISIBLE) {
					Toast.makeText(ConnectMeActivity.this, "当前已有发送的接人请求。",
							Toast.LENGTH_LONG).show();
				} else {
					View view = inflater.inflate(R.layout.dialog_one_editview,
							null);
					atvCarcode = (AutoCompleteTextView) view
							.findViewById(R.id.auto_tv_text);
					tvTelBook = (ImageView) view.findViewById(R.id.tv_tel_book);
					// Opens the system contact picker. The result returns to onActivityResult with
					// request code 1.
					tvTelBook.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 通过系统得到联系人 使用ACTION_PICK
							Intent intent = new Intent(Intent.ACTION_PICK,
									ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent, 1);
						}
					});
					// History is stored newest first. More than 9 entries are rewritten as the
					// first 9, each followed by a comma, but the dropdown still gets the untrimmed
					// array read here. An empty history splits into one empty string, which gives
					// one blank dropdown entry.
					String history = historyPrefs.getString(
							"lanviviaConnectMeHistory", "");
					String[] historys = history.split(",");
					if (historys.length > 9) {
						String str = "";
						for (int i = 0; i < 9; i++) {
							str += historys[i] + ",";
						}
						SharedPreferences.Editor edit = historyPrefs.edit();
						edit.putString("lanviviaConnectMeHistory", str);
						edit.commit();
					}
					ArrayAdapter<String> aa = new ArrayAdapter<String>(
							ConnectMeActivity.this,
							android.R.layout.simple_dropdown_item_1line,
							historys);
					atvCarcode.setAdapter(aa);
					final KingAlertDialog alertDialog = new KingAlertDialog(
							ConnectMeActivity.this);
					alertDialog.init(true, "来接我", 0, null, view, true,
							new KingAlertDialog.KingAlertOnclickListener(
									alertDialog) {

								@Override
								public void onClick(View v) {
									super.onClick(v);
									String carCodeStr = atvCarcode.getText()
											.toString();
									// Contact picks fill the box as number(name), and only the
									// text before the first "(" is sent. For example,
									// "12345(Home)" becomes "12345".
									if (carCodeStr.indexOf("(") != -1) {
										carCodeStr = carCodeStr.substring(0,
												carCodeStr.indexOf("("));
									}
									if ("".equals(carCodeStr)) {
										Toast.makeText(ConnectMeActivity.this,
												"请输入手机号/车牌号/别名。",
												Toast.LENGTH_LONG).show();
									} else {
										connectMeService
												.getCarsByCarcode(
														"正在查询车辆,请稍候...",
														handler,
														GHF.ConnectMeEnum.QUERY_CARS_BY_CARCODE_RESULT.v,
														carCodeStr);
										// New inputs are prepended to the history string read when
										// the dialog opened. indexOf is a substring test, so an
										// input that already appears anywhere in that string, even
										// inside a longer entry, is not added again.
										if (history.indexOf(carCodeStr) == -1) {
											SharedPreferences.Editor edit = historyPrefs.edit();
											edit.putString(
													"lanviviaConnectMeHistory",
													carCodeStr + ","
															+ history);
											edit.commit();
										}
										alertDialog.dismiss();
									}
								}
							}, true, null).show();
				}
			}
		});
		// Each row inflates a fresh view without reusing convertView. Its radio button is checked
		// only when its position equals clickPosition.
		iBaseAdapter = new IceBaseAdapter() {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				CarBaseInfoVo vo = (CarBaseInfoVo) getItem(position);
				View view = View.inflate(ConnectMeActivity.this,
						R.layout.activity_about_carname, null);
				RadioButton rb = (RadioButton) view
						.findViewById(R.id.carnames);
				TextView tvCarcode = (TextView) view
						.findViewById(R.id.tv_carcode);
				tvCarcode.setText(vo.getCarcode());
				if (clickPosition == position) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}
				return view;
			}
		};
		lvAllCars.setAdapter(iBaseAdapter);
		lvAllCars.setDividerHeight(0);
		// Selecting a car updates clickPosition and refreshes the radio buttons. It then asks for
		// a phone and remark under the same rules as the user-target dialog.
		lvAllCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 != clickPosition) {
					clickPosition = arg2;
					iBaseAdapter.notifyDataSetChanged();
				}
				final CarBaseInfoVo vo = (CarBaseInfoVo) iBaseAdapter
						.getItem(arg2);
				View view = inflater.inflate(R.layout.dialog_two_editview,
						null);
				final EditText etTel = (EditText) view.findViewById(R.id.et_tel);
				final EditText etMark = (EditText) view
						.findViewById(R.id.et_mark);
				etTel.setText(LanviVia.getUserVo().getTelphone());
				etMark.setText("我是" + LanviVia.getUserVo().getUname());
				final KingAlertDialog dialog = new KingAlertDialog(
						ConnectMeActivity.this);
				dialog.init(true, "来接我", 0, "您确定要["
						+ vo.getCarcode() + "]车辆来接您吗？", view, true,
						new KingAlertDialog.KingAlertOnclickListener(dialog) {

							@Override
							public void onClick(View v) {
								super.onClick(v);
								tel = etTel.getText().toString();
								mark = etMark.getText().toString();
								if ("".equals(tel) || "".equals(mark)
										|| "我是".equals(mark)
										|| mark.length() <= 2) {
									Toast.makeText(ConnectMeActivity.this,
											"对不起，您的信息还没填写完整。",
											Toast.LENGTH_LONG).show();
								} else {
									lvAllCars.setVisibility(View.GONE);
									// Car target: cid is the chosen car and ruserid is 0. The
									// request itself is sent from the next location fix.
									cid = vo.getCid();
									ruserid = 0;
									pickme = true;
									requestUserLoc();
									dialog.dismiss();
								}
							}

						}, true, null).show();
			}
		});
		// The chain starts only after the map has loaded, because its result cases clear and draw
		// on mBaiduMap.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				handler.sendEmptyMessage(GHF.ConnectMeEnum.QUERY_SEND_REQUEST_CONNECT_ME.v);
			}
		});
		btnNavigate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes from pLat/pLng to carLatLng. In the approved-request flow these are the
				// pickup or requester point and the car's or requester's latest position.
				navigate(ConnectMeActivity.this, pLng, pLat,
						carLatLng.longitude, carLatLng.latitude);
			}
		});
	}

	/**
	 * cross allows one overlay redraw. drawLineAndPoint draws only while cross is true and then
	 * resets it, so every polling tick sets it again.
	 */
	private boolean cross = false;
	// 地图是否已经加载
	private boolean mBaiduMapLoading = false;
	/**
	 * stop is set by onPause and onDestroy and cleared by onResume and before each status change.
	 * The polling loops check it only before rescheduling, so a tick that is already queued still
	 * runs once. If the activity resumes before that tick fires, the loop carries on.
	 */
	private boolean stop = false;
	/**
	 * Lets the map centre on the polled car only for the first car fix.
	 */
	private boolean locationing = false;
	/**
	 * pickme, rPickMe2, rPickMe and carPikeMe are one-shot requests for the next location fix. The
	 * listener acts on each flag that is set and clears it.
	 */
	private boolean pickme = false;
	private boolean rPickMe2 = false;
	private boolean rPickMe = false;
	private boolean carPikeMe = false;

	/**
	 * Creates and starts a new LocationClient that asks for high-accuracy bd09ll fixes every 5000
	 * ms, with address and direction. Fixes arrive in MyLocationListener.
	 */
	private void requestUserLoc() {
		Toast.makeText(ConnectMeActivity.this, "正在进行手机定位……",
				Toast.LENGTH_SHORT).show();
		mLocationClient = new LocationClient(getApplicationContext());
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private LocationClient mLocationClient;
	private MyLocationListener myListener;

	// 实现实位回调监听
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Ignores null fixes, fixes that arrive before the map view exists, and fixes with a
		 * negative direction. Otherwise it moves the my-location marker, using a fixed direction
		 * of 100 rather than the fix's bearing, and centres the map on the first accepted fix. It
		 * then stores lat/lng and serves any one-shot flags.
		 */
		@Override
		public void onReceiveLocation(BDLocation loc) {
			// Receive Location
			if (loc == null || mMapView == null) {
				return;
			}
			if (loc.getDirection() < 0) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(loc.getRadius()).direction(100)
					.latitude(loc.getLatitude()).longitude(loc.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(loc.getLatitude(), loc.getLongitude());
			if (!mBaiduMapLoading) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						15);
				mBaiduMap.animateMapStatus(u);
				mBaiduMapLoading = true;
			}
			lng = loc.getLongitude();
			lat = loc.getLatitude();
			// A pending request is sent with this fix's coordinates, so the server receives where
			// the user was when they confirmed.
			if (pickme) {
				pickme = false;
				connectMeService.pickme("正在发布请求,请稍候...", handler,
						GHF.ConnectMeEnum.PICK_ME_RESULT.v, lng, lat, tel,
						mark, cid, ruserid);
			}
			if (rPickMe2) {
				rPickMe2 = false;
				// The remark's first two characters are dropped to get the requester's name, which
				// matches the two-character default prefix.
				String name = tvRequestMark.getText().toString();
				drawLineAndPoint("我", name.substring(2, name.length()));
			}
			if (rPickMe) {
				rPickMe = false;
				drawLineAndPoint("我", carcode);
			}
			// For a sent car request the near end is the device itself, so pLat/pLng take this fix
			// before the redraw.
			if (carPikeMe) {
				carPikeMe = false;
				pLng = lng;
				pLat = lat;
				System.out.println("come in !");
				drawLineAndPoint("我...", tvRequestCarcode.getText()
						.toString());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Stops location updates and sets stop so that no polling loop reschedules.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		stop = true;
	}

	/**
	 * Pauses the map view and stops location updates. Setting stop ends each polling loop after
	 * its next queued tick.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		stop = true;
	}

	/**
	 * Restarts a stopped location client and clears stop. onResume itself sends no polling
	 * message, so only loops whose tick was still queued carry on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		stop = false;
	}

	/**
	 * Draws a red line of width 5 from (pLat, pLng) to carLatLng, with a labelled point at each
	 * end. Nothing happens while pLat or pLng is exactly 0.0, carLatLng is null, or cross is
	 * false. A draw first removes the previous three overlays and then clears cross.
	 */
	private void drawLineAndPoint(String me, String car) {
		if (pLat != 0.0 && pLng != 0.0 && carLatLng != null) {
			List<LatLng> latlngs = new ArrayList<LatLng>();
			LatLng latlng = new LatLng(pLat, pLng);
			latlngs.add(latlng);
			latlngs.add(carLatLng);
			if (cross) {
				cross = false;
				if (olLine != null) {
					olLine.remove();
				}
				if (olMe != null) {
					olMe.remove();
				}
				if (olCar != null) {
					olCar.remove();
				}
				olLine = drawLine(latlngs, 5, Color.RED);
				olMe = addPoint(latlng, me);
				olCar = addPoint(carLatLng, car);
			}
		}
	}

	private AutoCompleteTextView atvCarcode;
	private ImageView tvTelBook;

	/**
	 * Request 1 is the contact picker. It collects every number of the picked contact. Several
	 * numbers open InviteTelsActivity as request 2 to choose one, a single number goes straight
	 * into the input as number(name), and no numbers leave the input unchanged. Request 2 takes
	 * the first number of the returned TelBookVo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// 声明一个联系人对象
			TelBookVo tb = new TelBookVo();
			List<String> phoneNumbers = new ArrayList<String>();
			if (resultCode == RESULT_OK && data != null) {
				// 获得data中的联系人Uri
				Uri uri = data.getData();
				// 查询有数据,返回一个cursor
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				// 循环遍历
				while (cursor.moveToNext()) {
					int nameFieldColumnIndex = cursor
							.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
					String name = cursor.getString(nameFieldColumnIndex);
					tb.setName(name);
					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					// 得到号码
					Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
					// 循环遍历每个联系人不同的号码
					while (phone.moveToNext()) {
						String phoneNumber = phone.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phoneNumbers.add(phoneNumber);
					}
					tb.setTels(phoneNumbers);
				}
				// phoneNumbers is empty when the cursor has no rows, and then no branch runs.
				if (phoneNumbers.size() > 1) {
					Intent intent = new Intent();
					intent.putExtra("contactsDetail", tb);
					intent.setClass(ConnectMeActivity.this,
							InviteTelsActivity.class);
					startActivityForResult(intent, 2);
				} else if (phoneNumbers.size() == 1) {
					atvCarcode.setText(tb.getTels().get(0) + "("
							+ tb.getName() + ")");
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			TelBookVo tb = (TelBookVo) data
					.getSerializableExtra("contactsDetail");
			atvCarcode.setText(tb.getTels().get(0) + "(" + tb.getName() + ")");
		}
	}

}
