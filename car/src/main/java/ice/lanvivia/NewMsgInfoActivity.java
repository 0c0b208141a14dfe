/*
 * Shows the details of one MessageVo passed in the launching Intent under "messageInfo": its type,
 * a time label, a greeting with the user's name and the content, with advice text appended for
 * several message types. For types 2, 3, 5 and 11 a button opens a related screen, handing on
 * either the fault codes found inside braces or the message's aid. A second button asks for
 * confirmation, then asks MsgService to delete similar messages, passing this message's type. The
 * outcome comes back as a Message to the IceHandler built in onCreate, which on success returns
 * RESULT_OK and closes the activity.
 */
package ice.lanvivia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.FriendInforActivity;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.MsgService;
import ice.lanvivia.myview.IceTitleManager;
import ice.lanvivia.myview.KingAlertDialog;
import ice.lanvivia.myvo.MessageVo;
import ice.lanvivia.utils.IET;
import ice.lanvivia.utils.TimeFactory;
import ice.lanvivia.view.IceMsg;

/**
 * 消息详细
 */
public class NewMsgInfoActivity extends IceBaseActivity {
    private TextView tvMsgType, tvMsgTime, tvMsgUser, tvMsgContent;
    private TimeFactory timeFactory = TimeFactory.instance();
    private IET iet = IET.ins();
    private Button btnGoLook, btnDeleteSimilar;
    /**
     * Receives the asynchronous delete result posted by MsgService; it is created in onCreate
     * before any button can trigger a request.
     */
    private IceHandler handler;
    /**
     * Loading dialog shared with the handler, which dismisses it once the delete result arrives.
     */
    private IceLoadingDialog dialog;


    @Override
    protected void initUI() {
        tvMsgType = (TextView) findViewById(R.id.tv_msg_type);
        tvMsgTime = (TextView) findViewById(R.id.tv_msg_time);
        tvMsgUser = (TextView) findViewById(R.id.tv_msg_user);
        tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);

        btnGoLook = (Button) findViewById(R.id.btn_go_look);
        btnDeleteSimilar = (Button) findViewById(R.id.btn_delete_similar);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IceTitleManager(this, R.layout.activity_newmsg_info, R.string.msg_info);
        // The text views read below are assigned only in initUI, so they must be set up by the
        // time the message is bound, after the layout has been set by IceTitleManager.
        super.init(this);
        dialog = new IceLoadingDialog(NewMsgInfoActivity.this);
        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is mapped back to the enum whose value v was handed to delSimilarMsg,
                // so only that code reaches the delete branch.
                switch (GHF.NewMsgInfoEnum.valueOf(msg.what)) {
                    case DEL_SIMILAR_MSG_RESULT:
                        NewMsgInfoActivity.this.dialog.dismiss();
                        // arg1 of 1 marks success; any other value only dismisses the loading
                        // dialog and leaves this screen open.
                        if (msg.arg1 == 1) {
                            IceMsg.showMsg(NewMsgInfoActivity.this, "删除成功！");
                            Intent intent = new Intent();
                            // Tells the activity that started this one for a result that messages
                            // were removed.
                            setResult(RESULT_OK, intent);
                            NewMsgInfoActivity.this.dialog.finish();
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        MessageVo vo = (MessageVo) getIntent().getSerializableExtra("messageInfo");
        if (vo != null) {
            tvMsgType.setText(vo.getTypeCN().toString());
            String time;
            // Compares the current time with the message time in milliseconds; 86400000 ms is 24
            // hours. A message 30 hours old shows as "MM-dd HH:mm", while one 2 hours old gets a
            // relative span with a suffix.
            if (timeFactory.str2Date(iet.getCurTime(), "yyyy-MM-dd HH:mm:ss").getTime() - timeFactory.str2Date(vo.getMtime(), "yyyyMMddHHmmss").getTime() > 86400000) {
                time = TimeFactory.instance().format(vo.getMtime(), "yyyyMMddHHmmss", "MM-dd HH:mm");
            } else {
                time = IET.ins().format(vo.getMtime(), "yyyyMMddHHmmss", IET.ins().getCurTime(), "yyyy-MM-dd HH:mm:ss") + "之前";
            }
            tvMsgTime.setText(time);
            String uname = LanviVia.getUserVo().getUname();
            // Falls back to the phone number when the user name is null or empty.
            if (uname == null || uname.length() <= 0)
                uname = LanviVia.getUserVo().getTelphone();
            tvMsgUser.setText("尊敬的" + uname + ":");

            String mcontent = vo.getMcontent().toString();
            // Content such as "Engine fault {P0300}" is shown only up to the first brace, giving
            // "Engine fault ". The codes in braces are used only by the type 5 button.
            if (mcontent.indexOf("{") != -1) {
                tvMsgContent.setText(mcontent.substring(0, mcontent.indexOf("{")));
            } else
                tvMsgContent.setText(mcontent);

            //重置自定义实时消息的显示内容
            if (vo.getMtype() == 10) {
                tvMsgContent.setText(vo.getMcontent() + ",可能触发该提醒的原因：关车门用力太重、被刮蹭、颠簸、轻微撞击、地震等。");
            } else if (vo.getMtype() == 7) {
                tvMsgContent.setText(vo.getMcontent() + ",可能导致打火困难或降低电瓶寿命，请检查电瓶是否该更换，或者过量使用。");
            } else if (vo.getMtype() == 15) {
                tvMsgContent.setText(vo.getMcontent() + ",可能导致打火困难或降低电瓶寿命，请检查电瓶是否该更换，或者过量使用。");
            } else if (vo.getMtype() == 16) {
                tvMsgContent.setText(vo.getMcontent() + ",请检查您的电瓶是否有故障。");
            } else if (vo.getMtype() == 18) {
                tvMsgContent.setText(vo.getMcontent() + ",您的爱车水温过高，请检查你的冷却液是否缺少，请及时处理。");
            } else if (vo.getMtype() == 20) {
                tvMsgContent.setText(vo.getMcontent() + ",您的爱车已到设置的保养周期，请及时保养，如车辆在4S店过保，请到头等舱购买我们的“车心保”产品保养，可终生保发动机。");
            } else if (vo.getMtype() == 21) {
                tvMsgContent.setText(vo.getMcontent() + ",节气门长时间不清理，会导致油耗升高或怠速不稳定。");
            } else if (vo.getMtype() == 29 || vo.getMtype() == 30 || vo.getMtype() == 31) {
                tvMsgContent.setText(vo.getMcontent() + ",请尽量平稳驾驶，该行为不但不安全而且会油耗增加或减少车辆寿命。");
            } else if (vo.getMtype() == 13) {
                tvMsgContent.setText(vo.getMcontent() + ",开车时间过长会影响您的驾车安全，请休息一下。");
            }
            // A userid of -1 hides the personal greeting line.
            if (vo.getUserid() == -1) {
                tvMsgUser.setVisibility(View.GONE);
            }
            if (vo.getMtype() == 2 || vo.getMtype() == 3 || vo.getMtype() == 5 || vo.getMtype() == 11) {
                btnGoLook.setVisibility(View.VISIBLE);
                // The message rides on the view tag so that the click listener reads it back from
                // the clicked view.
                btnGoLook.setTag(vo);

                btnGoLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageVo vo = (MessageVo) v.getTag();
                        int type = vo.getMtype();
                        Intent intent = new Intent();
                        if (type == 2) {
                            intent.setClass(NewMsgInfoActivity.this, ConnectMeSolicitedMessageActivity.class);
                            startActivity(intent);

                        } else if (type == 3) {
                            intent.setClass(NewMsgInfoActivity.this, ConnectMeActivity.class);
                            startActivity(intent);

                        } else if (type == 5) {
                            // For "X {P0300,P0171}" the text between the first "{" and the first
                            // "}" gives "P0300,P0171"; without both braces a notice is shown
                            // instead.
                            String codes = vo.getMcontent().toString();
                            if (codes.indexOf("{") != -1 && codes.indexOf("}") != -1) {
                                int start = codes.indexOf("{");
                                int end = codes.indexOf("}");
                                codes = codes.substring(start + 1, end);
                                intent.putExtra("falutCodes", codes);
                                intent.setClass(NewMsgInfoActivity.this, FaultCodesActivity.class);
                                startActivity(intent);
                            } else
                                IceMsg.showMsg(NewMsgInfoActivity.this, "无有效信息!");
                        } else if (type == 11) {

                            // Passes the message's aid so the target screen can load that alarm.
                            intent.putExtra("gyroAlarmid", vo.getAid());//将此msg中的gyroAlarmid转发出去
                            intent.setClass(NewMsgInfoActivity.this, PengZhuangInfoActivity.class);
                            startActivity(intent);
                        } else if (type == 100) {
                            intent.putExtra("gyroAlarmid", vo.getAid());//将此msg中的gyroAlarmid转发出去
                            intent.setClass(NewMsgInfoActivity.this, FriendInforActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            } else btnGoLook.setVisibility(View.GONE);

            btnDeleteSimilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion only starts from the confirm listener, so dismissing the dialog
                    // deletes nothing.
                    KingAlertDialog dialog = new KingAlertDialog(NewMsgInfoActivity.this);
                    dialog.init(false, null, 0, "您确定要删除同类消息吗？", null, true, null, new KingAlertDialog.KingAlertOnclickListener(dialog) {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);

                            // Shows the given loading text and reports back to this activity's
                            // handler with the DEL_SIMILAR_MSG_RESULT code, so the result lands in
                            // the switch above.
                            MsgService.instance()
                                    .delSimilarMsg("正在删除,请稍候....", NewMsgInfoActivity.this.handler, GHF.NewMsgInfoEnum.DEL_SIMILAR_MSG_RESULT.v, vo.getMtype());
                        }
                    }, true, null, null).show();
                }
            });

        }
    }


}
