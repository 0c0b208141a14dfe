/*
 * Lists the connect-me requests the user has received and lets them accept or decline each one,
 * with the choice of a car when accepting. Control runs through one handler: QUERY_USERALL_MESAGE
 * asks ConnectMeService for the requests, QUERY_CONNECT_REQUEST_RESULT fills the list,
 * QUERY_ALLCAR_BYUSERID offers the user's cars, and CHANGE_CONNECT_ME_MESSAGE_RESULT reports an
 * accept or decline. The fields id, requestUserName, clickPosition and state carry the chosen
 * request, the car row and the accept-or-decline outcome between these asynchronous steps. The car
 * adapter is built in initListener and is only filled when a car list arrives.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.common.util.SysApplication;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.ConnectMeService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.CarBaseInfoVo;
import ice.lanvivia.myvo.PickmeVo;

import java.util.List;

public class ConnectMeSolicitedMessageActivity extends IceBaseActivity {
    /**
     * One shared service does every server call; each call takes a loading text, this handler and
     * the message code its reply will come back under.
     */
    private ConnectMeService connectMeService = ConnectMeService.instance();
    private IceHandler handler;
    private IceBaseAdapter iBaseAdapter;
    private RelativeLayout rlRequestMessage;
    private ListView lvListmessage;
    private LinearLayout llRequestList;
    private ListView lvAllcaRuserid;

    private IceBaseAdapter iBaseAdapterCar;
    /**
     * Index of the selected car row, read by the car adapter's getView; it starts at 0, so the
     * first car shows as checked until another row is tapped.
     */
    private int clickPosition;
    /**
     * Name shown in the confirm dialog, taken from the request remark without its first two
     * characters, e.g. a remark "ABTom" gives "Tom".
     */
    private String requestUserName;
    /**
     * Id of the request being accepted; set when Pass is tapped and read later when a car or
     * walking is chosen.
     */
    private long id;
    private IceLoadingDialog dialog;
    protected LayoutInflater inflater;
    /**
     * True while an accept is in flight, so that a successful reply opens ConnectMeActivity; a
     * decline sets it false so that a success reloads the list instead.
     */
    private boolean state = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        new IceTitleManager(this, R.layout.activity_connectme_list, R.string.message_processing);
        dialog = new IceLoadingDialog(this);
        handler = new IceHandler(this,dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is mapped back to its enum constant; in every reply handled here, arg1
                // == 1 is treated as success.
                switch (GHF.ConnectMeMessaggeListEnum.valueOf(msg.what)) {
                    case CHANGE_CONNECT_ME_MESSAGE_RESULT:
                        dialog.dismiss();
                        // On failure only the loading dialog closes; nothing is shown or reloaded.
                        if (msg.arg1 == 1) {
                            Toast.makeText(ConnectMeSolicitedMessageActivity.this, "操作成功.", Toast.LENGTH_SHORT).show();
                            // After a successful accept, clear the flag, move to ConnectMeActivity
                            // and return before the list reload below.
                            if (state) {
                                state = false;
                                Intent intent = new Intent();
                                intent.setClass(ConnectMeSolicitedMessageActivity.this, ConnectMeActivity.class);
                                startActivity(intent);
                                return;
                            }
                            // A successful decline reloads the requests through the same message
                            // the first load uses.
                            handler.sendEmptyMessage(GHF.ConnectMeMessaggeListEnum.QUERY_USERALL_MESAGE.v);
                        }

                        break;
                    case QUERY_CONNECT_REQUEST_RESULT:
                        if (msg.arg1 == 1) {
                            // Success swaps the empty-message panel for the request list; any
                            // other arg1 does the reverse in the else branch.
                            rlRequestMessage.setVisibility(View.GONE);
                            llRequestList.setVisibility(View.VISIBLE);
                            List<PickmeVo> vos = (List<PickmeVo>) msg.obj;
                            // A new adapter is built each time results arrive, so the listeners
                            // below always see the current list.
                            iBaseAdapter = new IceBaseAdapter(vos) {
                                @Override
                                public View getView(int position, View view, ViewGroup parent) {
                                    final PickmeVo vo = (PickmeVo) getItem(position);
                                    // Each row is inflated fresh; the recycled view argument is
                                    // not used.
                                    View view1 = View.inflate(ConnectMeSolicitedMessageActivity.this, R.layout.layout_connectme_request, null);
                                    TextView tvTel = (TextView) view1.findViewById(R.id.tv_request_tel);
                                    TextView tvMark = (TextView) view1.findViewById(R.id.tv_request_mark);
                                    TextView tvAdd = (TextView) view1.findViewById(R.id.tv_request_add);
                                    TextView tvRequestState = (TextView) view1.findViewById(R.id.tv_request_state);
                                    RelativeLayout rlRequestState = (RelativeLayout) view1.findViewById(R.id.rl_request_state);
                                    View vRequestState = view1.findViewById(R.id.v_request_state);
                                    Button btnPass = (Button) view1.findViewById(R.id.btn_request_pass);
                                    Button btnNoPass = (Button) view1.findViewById(R.id.btn_request_nopass);
                                    // State 0 hides the status strip, state 1 shows it with the
                                    // "passed" text; other values leave the layout as inflated.
                                    if (vo.getState() == 0) {
                                        rlRequestState.setVisibility(View.GONE);
                                        vRequestState.setVisibility(View.GONE);
                                    }
                                    if (vo.getState() == 1) {
                                        tvRequestState.setText("已通过");
                                        rlRequestState.setVisibility(View.VISIBLE);
                                        vRequestState.setVisibility(View.VISIBLE);
                                    }
                                    // The Pass button carries the whole request because its click
                                    // needs cid, id and remark, while NoPass only needs the id.
                                    btnPass.setTag(vo);
                                    btnNoPass.setTag(vo.getId());
                                    btnPass.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PickmeVo vo = (PickmeVo) v.getTag();
                                            // A request that already has a car (cid > 0) is
                                            // accepted at once with changeConnectMeMessage, with
                                            // no car choice.
                                            if (vo.getCid() > 0) {
                                                state = true;
                                                connectMeService.changeConnectMeMessage("正在操作,请稍候...", handler, GHF.ConnectMeMessaggeListEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v, vo.getId(), 1);
                                                return;
                                            }
                                            if (vo.getRemark() != null) {
                                                requestUserName = vo.getRemark().substring(2, vo.getRemark().length());
                                            }
                                            id = vo.getId();
                                            // Otherwise fetch the current user's cars; the reply
                                            // arrives as QUERY_ALLCAR_BYUSERID and uses the id and
                                            // name stored just above.
                                            connectMeService.getCarsByUserid("正在获取车辆集合,请稍候...", handler, GHF.ConnectMeMessaggeListEnum.QUERY_ALLCAR_BYUSERID.v, LanviVia.getUserId_2());
                                        }
                                    });
                                    btnNoPass.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Declining sends result code 2 and car -1L; state is
                                            // cleared so the success reply reloads the list.
                                            long id = (Long) v.getTag();
                                            state = false;
                                            connectMeService.changeConnectMeMessageV3("正在操作,请稍候...", handler, GHF.ConnectMeMessaggeListEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v, id, 2, -1L);
                                        }
                                    });
                                    if (vo.getRemark() != null) {
                                        tvMark.setText(vo.getRemark());
                                    }
                                    tvTel.setText(vo.getTelphone());
                                    tvAdd.setText(vo.getAdsress());
                                    return view1;
                                }
                            };
                            lvListmessage.setAdapter(iBaseAdapter);
                        } else {
                            llRequestList.setVisibility(View.GONE);
                            rlRequestMessage.setVisibility(View.VISIBLE);
                        }
                        // The loading dialog closes on both success and failure.
                        dialog.dismiss();
                        break;
                    case QUERY_USERALL_MESAGE:
                        // Reply comes back as QUERY_CONNECT_REQUEST_RESULT, which fills or hides
                        // the list.
                        connectMeService.receivingRequestConnectme("正在获取您收到的接人请求,请稍候...", handler, GHF.ConnectMeMessaggeListEnum.QUERY_CONNECT_REQUEST_RESULT.v);
                        break;
                    case QUERY_ALLCAR_BYUSERID:
                        // Closed first because each outcome below ends either in the car dialog or
                        // in a toast.
                        dialog.dismiss();
                        if (msg.arg1 == 1) {
                            List<CarBaseInfoVo> vos = (List<CarBaseInfoVo>) msg.obj;
                            if (vos != null && vos.size() > 0) {
                                // A fresh dialog layout is inflated for each reply, and
                                // lvAllcaRuserid is repointed to its list.
                                View view = inflater.inflate(R.layout.dialog_one_listview, null);
                                lvAllcaRuserid = (ListView) view.findViewById(R.id.lv_allcar_ruserid);
                                final KingAlertDialog kDialogw = new KingAlertDialog(ConnectMeSolicitedMessageActivity.this);
                                // The dialog's own button accepts the request with no car (-1L),
                                // then starts the position upload service only if
                                // LanviVia.uploadUserPositionServiceStarted is still false,
                                // setting it first.
                                kDialogw.init(false, null, 0, "请选择车辆", view, true, "我自己走路去", new KingAlertDialog.KingAlertOnclickListener(kDialogw) {
                                    @Override
                                    public void onClick(View v) {
                                        super.onClick(v);
                                        state = true;
                                        connectMeService.changeConnectMeMessageV3("正在操作,请稍候...", handler, GHF.ConnectMeMessaggeListEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v, id, 1, -1L);
                                        if (!LanviVia.uploadUserPositionServiceStarted) {
                                            LanviVia.uploadUserPositionServiceStarted = true;
                                            // The implicit action is limited to this app's package
                                            // with setPackage.
                                            Intent intent = new Intent("ice.lanvivia.app.service.userphoneposionservice").setPackage(getPackageName());
                                            startService(intent);
                                        }
                                    }
                                }, true, null, null).show();
                                // Reuses the adapter made in initListener, swapping in the new car
                                // list before attaching it.
                                iBaseAdapterCar.setData(vos);
                                lvAllcaRuserid.setAdapter(iBaseAdapterCar);
                                lvAllcaRuserid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                        // Tapping a new row moves the selection and redraws, so
                                        // only that row's radio button is checked.
                                        if (arg2 != clickPosition) {
                                            clickPosition = arg2;
                                            iBaseAdapterCar.notifyDataSetChanged();
                                        }
                                        // Each tap opens a confirm dialog naming the car code and
                                        // the requester; confirming closes the car dialog and
                                        // accepts with that car's cid.
                                        final CarBaseInfoVo vo = (CarBaseInfoVo) iBaseAdapterCar.getItem(arg2);
                                        final KingAlertDialog kDialog = new KingAlertDialog(ConnectMeSolicitedMessageActivity.this);
                                        kDialog.init("您确定要[" + vo.getCarcode() + "]车辆去接[" + requestUserName + "]吗？", true, "确定", new KingAlertDialog.KingAlertOnclickListener(kDialog) {
                                            @Override
                                            public void onClick(View v) {
                                                super.onClick(v);
                                                kDialogw.dismiss();
                                                state = true;
                                                connectMeService.changeConnectMeMessageV3("正在操作,请稍候...", handler, GHF.ConnectMeMessaggeListEnum.CHANGE_CONNECT_ME_MESSAGE_RESULT.v, id, 1, vo.getCid());
                                            }
                                        }, true).show();
                                    }
                                });
                            } else {
                                Toast.makeText(ConnectMeSolicitedMessageActivity.this, "对不起,您当前没有可选择的车辆.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ConnectMeSolicitedMessageActivity.this, "对不起,您当前没有可选择的车辆.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        // A request list passed by the caller under "connectmeRequest" is posted as a successful
        // QUERY_CONNECT_REQUEST_RESULT, skipping the server query.
        List<PickmeVo> vos = (List<PickmeVo>) getIntent().getSerializableExtra("connectmeRequest");
        if (vos != null) {
            Message msg = handler.obtainMessage(GHF.ConnectMeMessaggeListEnum.QUERY_CONNECT_REQUEST_RESULT.v);
            msg.arg1 = 1;
            msg.obj = vos;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(GHF.ConnectMeMessaggeListEnum.QUERY_USERALL_MESAGE.v);
        }
        super.init(this);
        SysApplication.getInstance().add(this);
    }

    @Override
    protected void initUI() {
        llRequestList = (LinearLayout) findViewById(R.id.ll_request_list);
        lvListmessage = (ListView) findViewById(R.id.listcars);
        rlRequestMessage = (RelativeLayout) findViewById(R.id.rl_request_message);

    }

    @Override
    protected void initListener() {
        // Built once; its data is replaced each time a car list arrives.
        iBaseAdapterCar = new IceBaseAdapter() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                CarBaseInfoVo vo = (CarBaseInfoVo) getItem(position);
                View view1 = View.inflate(ConnectMeSolicitedMessageActivity.this, R.layout.activity_about_carname, null);
                RadioButton rb = (RadioButton) view1.findViewById(R.id.carnames);
                TextView tvCarcode = (TextView) view1.findViewById(R.id.tv_carcode);
                tvCarcode.setText(vo.getCarcode());
                // Only the row at clickPosition gets a checked radio button.
                if (clickPosition == position) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                return view1;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again each time the activity resumes; as onResume follows onCreate, a start
        // without the extra sends this query twice.
        handler.sendEmptyMessage(GHF.ConnectMeMessaggeListEnum.QUERY_USERALL_MESAGE.v);
    }
}
