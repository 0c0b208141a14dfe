/*
 * Runs the screen for booking a maintenance appointment. The user picks a repair factory from map
 * markers or a list, a date at least three days ahead and a time whose hour lies from 9 to 22.
 * Each location fix and each finished map pan queries nearby factories. The result comes back
 * through the handler, which redraws the markers with their factory attached and refills the list
 * adapter. The chosen factory is kept as the tag of tvRepairFactory. Confirming adds date, time
 * and factory to the launching extras and opens the submit screen, and an OK result from that
 * screen closes this one too.
 */
package ice.lanvivia.maintain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.base.util.StringFormatUtils;

import ice.lanvivia.ChooseDateActivity;
import ice.lanvivia.ChooseTimeHMActivity;
import ice.lanvivia.R;
import ice.lanvivia.RepairFactoryInfoActivity;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBDLocationNavigateActivity;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MaintianOrderService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.RepairFactoryVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.view.IceMsg;

import java.util.Date;
import java.util.List;

public class MaintainOrderActivity extends IceBDLocationNavigateActivity {
    /**
     * Request codes given to startActivityForResult; onActivityResult switches on them to route
     * each returned result.
     */
    private final static int ORDER_SUBMIT = 0;

    private final static int REQUEST_DATE = 1;
    private final static int REQUEST_TIME = 2;

    private LinearLayout llChooseDate, llChooseTime, llCar, llReminder;
    private TextView tvDate, tvTime, tvRepairFactory, tvCarCode;
    private Button btnConfirmOrder;
    /**
     * Extras of the launching intent, kept so that confirming can add date, time and factory to
     * them and forward everything to the submit screen.
     */
    private Bundle bundle;
    private IceBaseAdapter<RepairFactoryVo> adapter;
    private ListView lvRepairFactorys;
    private RelativeLayout rlMapRoom;
    /**
     * Also read by the location listener: only in map mode does a location fix start a factory
     * query.
     */
    private int model = 1; //1-地图  2-列表
    /**
     * Last location fix, used as the navigation start point and passed to the factory info screen
     * along with the accuracy radius.
     */
    private double mLat, mLng;
    private float mRadius;

    private IceTitleManager itm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getIntent().getExtras();

        // The right title image shows the mode the next tap switches to: the list icon while the
        // map is shown, the map icon while the list is shown.
        itm = new IceTitleManager($this, R.layout.activity_r_maintain_order, "预约保养", R.drawable.list_model, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == 1) {
                    // map to list
                    itm.setRightImage(R.drawable.map_model);
                    model = 2;
                    lvRepairFactorys.setVisibility(View.VISIBLE);
                    rlMapRoom.setVisibility(View.GONE);
                } else {
                    // list to map
                    itm.setRightImage(R.drawable.list_model);
                    model = 1;
                    lvRepairFactorys.setVisibility(View.GONE);
                    rlMapRoom.setVisibility(View.VISIBLE);
                }
            }
        }, true);

        initMap(R.id.mr_maintian_order_bmapsView);

        dialog = new IceLoadingDialog(this);
        // The base handler gets the message first; then msg.what is mapped back to the enum whose
        // .v values are used as request codes for the service calls.
        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (GHF.MaintainOrderEnum.valueOf(msg.what)) {
                    case GET_NEAR_REPAIR_RESULT: {
                        MaintainOrderActivity.this.dialog.dismiss();
                        // arg1 of 1 marks a successful query. On any other value the loading
                        // dialog is still dismissed, but the markers and the list keep their
                        // previous contents.
                        if (msg.arg1 == 1) {
                            // Removes the previous query's markers so results from an earlier map
                            // position don't pile up.
                            mBaiduMap.clear();
                            List<RepairFactoryVo> list = (List<RepairFactoryVo>) msg.obj;
                            LatLng latlng;
                            Marker marker;
                            Bundle bundle;
                            for (RepairFactoryVo vo : list) {
                                latlng = new LatLng(vo.getRlat(), vo.getRlng());
                                // Marker label is the factory number padded to two digits, so rn 7
                                // becomes "07" and rn 12 stays "12".
                                marker = (Marker) addPoint(latlng, vo.getRn() >= 10 ? String.valueOf(vo.getRn()) : "0" + vo.getRn());
                                bundle = new Bundle();
                                // Stored under the key the marker click listener reads, so tapping
                                // a marker can recover its factory.
                                bundle.putSerializable("repairFactoryInfo", vo);
                                marker.setExtraInfo(bundle);
                            }
                            // The same list feeds list mode, so both views show the result of the
                            // latest query.
                            adapter.setData(list);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the date and time fields keep whatever they
        // held.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //预约提交
                case ORDER_SUBMIT:
                    // The appointment was submitted, so the booking screen closes as well.
                    finish();
                    break;

                //预约选择日期
                case REQUEST_DATE:
                    Bundle bundle = data.getExtras();
                    String date = bundle.getString("chooseDateResult");
                    System.out.println(date);
                    // Parses with the same pattern used for the picker's initial value. minDate is
                    // today plus three days, built from a yyyyMMdd string so it lands at midnight.
                    // If today is day 10, a pick of day 12 is rejected and day 13 is accepted.
                    Date cdate = IET.ins().parse(date, "yyyy年M月d日");
                    Date minDate = IET.ins().parse(IET.ins().afterDay(
                            IET.ins().getCurTime("yyyyMMdd"), "yyyyMMdd", 3, "yyyyMMdd"), "yyyyMMdd");
                    LanviVia.pl(IET.ins().format(cdate, "yyyy-MM-dd") + "......" + IET.ins().format(minDate, "yyyy-MM-dd"));
                    if (cdate.getTime() < minDate.getTime()) {
                        // Clearing the field on rejection makes the confirm check ask for a date
                        // again instead of keeping an earlier valid one.
                        tvDate.setText("");
                        IceMsg.showMsg($this,
                                "预约日期必须为三天后,请重新选择.");
                    } else {
                        tvDate.setText(date);
                    }
                    break;

                //预约选择时间
                case REQUEST_TIME:
                    Bundle bundle2 = data.getExtras();
                    String time = bundle2.getString("chooseTimeResult");
                    String times[] = time.split(":");
                    // Only the hour before ":" is checked, so 08:59 is rejected, 09:00 and 22:45
                    // are accepted, and 23:00 is rejected.
                    if (Integer.parseInt(times[0]) < 9) {
                        tvTime.setText("");
                        IceMsg.showMsg($this,
                                "预约时间必须为09:00以后,请重新选择.");
                    } else if (Integer.parseInt(times[0]) > 22) {
                        tvTime.setText("");
                        IceMsg.showMsg($this,
                                "预约时间必须为22:00以前,请重新选择.");
                    } else {
                        tvTime.setText(time);
                    }
                    break;
            }
        }
    }

    @Override
    protected void initUI() {
        tvRepairFactory = (TextView) findViewById(R.id.mr_order_repair_factory);
        tvDate = (TextView) findViewById(R.id.tv_choose_date);
        tvTime = (TextView) findViewById(R.id.tv_choose_time);
        llChooseDate = (LinearLayout) findViewById(R.id.ll_choose_date);
        llChooseTime = (LinearLayout) findViewById(R.id.ll_choose_time);
        llCar = (LinearLayout) findViewById(R.id.ll_car);
        tvCarCode = (TextView) findViewById(R.id.tv_carcode);
        if (LanviVia.getCurSelectCar() != null)
            tvCarCode.setText(LanviVia.getCurSelectCar().getCarcode());
        btnConfirmOrder = (Button) findViewById(R.id.mr_order_confirm);
        llReminder = (LinearLayout) findViewById(R.id.ll_reminder);
        lvRepairFactorys = (ListView) findViewById(R.id.lv_repair_ractorys);
        rlMapRoom = (RelativeLayout) findViewById(R.id.rl_map_room);

        // Each call inflates a fresh row without reusing the recycled view. When the adapter has
        // no data it returns a single placeholder row with the empty message.
        adapter = new IceBaseAdapter<RepairFactoryVo>() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                View view1;
                if (!isEmpty()) {

                    final RepairFactoryVo vo = getItemVo(position);
                    StringFormatUtils u = StringFormatUtils.instance();

                    view1 = MaintainOrderActivity.this.inflater.inflate(R.layout.layout_list_repair_factory_item, null);

                    TextView tvName = (TextView) view1.findViewById(R.id.tv_name);
                    tvName.setText(vo.getRname());

                    TextView tvAddr = (TextView) view1.findViewById(R.id.tv_addr);
                    tvAddr.setText(vo.getRadd());

                    TextView tvDistance = (TextView) view1.findViewById(R.id.tv_distance);
                    // Values over 1000 are divided by 1000 and labelled as kilometres with no
                    // decimals. 1000 itself stays in the metre branch, so 1000 shows in metres and
                    // 2500 in kilometres.
                    if (vo.getDistance() > 1000d) {
                        tvDistance.setText(u.format(Double.valueOf(vo.getDistance() / 1000.0), 0) + "公里");
                    } else {
                        tvDistance.setText(u.format(Double.valueOf(vo.getDistance()), 0) + "米");
                    }

                    TextView tvNavigator = (TextView) view1.findViewById(R.id.tv_navigator);
                    // Each clickable view carries its factory as a tag, and the listeners read it
                    // back from the clicked view.
                    tvNavigator.setTag(vo);
                    tvNavigator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RepairFactoryVo vo = (RepairFactoryVo) v.getTag();
                            if (vo != null)
                                navigate($this, mLng, mLat, vo.getRlng(), vo.getRlat());
                        }
                    });

                    TextView tvCall = (TextView) view1.findViewById(R.id.tv_call);
                    tvCall.setTag(vo);
                    tvCall.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RepairFactoryVo vo = (RepairFactoryVo) v.getTag();
                            if (vo != null) {
                                // ACTION_CALL dials straight away without the dialer confirmation
                                // and needs the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + vo.getRtel()));
                                startActivity(intent);
                            }
                        }
                    });

                    TextView tvShowInfo = (TextView) view1.findViewById(R.id.tv_show_info);
                    tvShowInfo.setTag(vo);
                    tvShowInfo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RepairFactoryVo vo = (RepairFactoryVo) v.getTag();
                            if (vo != null) {
                                Intent intent = new Intent();
                                intent.setClass($this, RepairFactoryInfoActivity.class);
                                // The info screen also gets the current fix and radius so it can
                                // work from the user's position.
                                intent.putExtra("repairFactoryInfo", vo);
                                intent.putExtra("lat", mLat);
                                intent.putExtra("lng", mLng);
                                intent.putExtra("radius", mRadius);
                                startActivity(intent);
                            }
                        }
                    });

                    view1.setTag(vo);
                    // Tapping a row selects that factory the same way a marker tap does, and this
                    // tag is what the confirm button checks.
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RepairFactoryVo vo = (RepairFactoryVo) v.getTag();
                            if (vo != null) {
                                tvRepairFactory.setTag(vo);
                                tvRepairFactory.setText(vo.getRadd() + "\n" + vo.getRname());
                            }
                        }
                    });
                } else {
                    view1 = getEmptyView(MaintainOrderActivity.this.inflater, "附近无修理厂信息.");
                }
                return view1;
            }
        };
        lvRepairFactorys.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initBDLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation loc) {
                // Fixes that are missing, that come before the map view exists, or that report a
                // negative direction are dropped without updating the stored position.
                if (loc == null || mMapView == null || loc.getDirection() < 0)
                    return;
                mLat = loc.getLatitude();
                mLng = loc.getLongitude();
                mRadius = loc.getRadius();

                toCenter(new LatLng(mLat, mLng));

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(loc.getRadius())
                        .latitude(loc.getLatitude()).longitude(loc.getLongitude()).build();
                // Feeds the fix to the map's own location layer, using the fix radius as its
                // accuracy.
                mBaiduMap.setMyLocationData(locData);

                // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
                mBaiduMap.setMyLocationConfigeration(config);

                // In list mode no query is sent here; the list keeps its last result.
                if (model == 1) {
                    MaintianOrderService.instance().getNearRepeair("获取周边维修厂中,请稍候...", handler,
                            GHF.MaintainOrderEnum.GET_NEAR_REPAIR_RESULT.v, mLat, mLng);
                }
                // Queues a GET_LOCATION message one second later. The switch above has no case for
                // it, so any handling rests with the base handler.
                handler.sendEmptyMessageDelayed(GHF.MaintainOrderEnum.GET_LOCATION.v, 1000);

                // Stops after the first accepted fix, so the position is not updated again
                // automatically.
                mLocationClient.stop();
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Each finished pan or zoom queries factories around the new map centre, whatever
                // mode is shown, so the results follow the map rather than the user's fix.
                MaintianOrderService.instance().getNearRepeair("获取周边维修厂中,请稍候...", handler,
                        GHF.MaintainOrderEnum.GET_NEAR_REPAIR_RESULT.v, status.target.latitude, status.target.longitude);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    // Reads the factory attached when the marker was added. Returning false leaves
                    // the map's default marker handling in place.
                    RepairFactoryVo vo = (RepairFactoryVo) marker.getExtraInfo().get("repairFactoryInfo");
                    tvRepairFactory.setTag(vo);
                    tvRepairFactory.setText(vo.getRadd() + "\n" + vo.getRname());
                }
                return false;
            }
        });


        //预约选择日期
        llChooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Preselects today plus three days in the same display pattern onActivityResult
                // parses, so the initial value passes the minimum-date check.
                intent.putExtra("chooseDateInit", IET.ins().afterDay(IET.ins().getCurTime("yyyyMMdd"), "yyyyMMdd", 3, "yyyy年M月d日"));
                intent.setClass($this, ChooseDateActivity.class);
                startActivityForResult(intent, REQUEST_DATE);
            }
        });

        //预约选择时间
        llChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Preselects the earliest hour the time check accepts.
                intent.putExtra("chooseTimeInit", "09:00");
                intent.setClass($this, ChooseTimeHMActivity.class);
                startActivityForResult(intent, REQUEST_TIME);
            }
        });

        //确认下单
        btnConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: factory, then date, then time. The first one missing shows
                // a short toast (duration 0) and stops the submission.
                if (tvRepairFactory.getTag() == null) {
                    Toast.makeText($this, "请选择预约地点(维修厂)", 0).show();
                    return;
                } else if (tvDate.getText().toString().length() == 0) {
                    Toast.makeText($this, "请选择预约日期", 0).show();
                    return;
                } else if (tvTime.getText().toString().length() == 0) {
                    Toast.makeText($this, "请选择预约时间", 0).show();
                    return;
                }

                Intent intent = new Intent();
                // Date and time are sent as the displayed strings, and the factory object goes
                // under the key "rfv".
                bundle.putCharSequence("date", tvDate.getText().toString());
                bundle.putCharSequence("time", tvTime.getText().toString());
                RepairFactoryVo repairFactoryVo = (RepairFactoryVo) tvRepairFactory.getTag();
                bundle.putSerializable("rfv", repairFactoryVo);
                intent.putExtras(bundle);
                intent.setClass($this, MaintainOrderSubmintActivity.class);
                // Started for a result so an OK reply can close this screen through the
                // ORDER_SUBMIT case.
                startActivityForResult(intent, ORDER_SUBMIT);
            }
        });

        //温馨提示
        llReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows static booking notes, including the three-day advance rule that the date
                // check enforces.
                new KingAlertDialog($this).init(true, "温馨提示", R.drawable.detection_notice, "" +
                                "1.我们的工作人员为您准备专属保养礼包需要一点点的时间，为了更好的为您服务，请您至少提前三天预约\n"
                                + "2.当后台检测到在您选定的时间内预约保养的人数过多，当商家忙不过来时您可以重新确定保养时间。\n"
                                + "\n3.请您尽量在约定时间到店保养，若未在预约时间之后15分钟内到达，您可能需要排队等",
                        null, false, null, true, "知道了").show();
            }
        });
    }
}
