/*
 * Collects a problem description plus an optional phone number and QQ contact, submits them
 * through UserService, and closes the screen when the reply arrives. The submit button is the
 * title bar's right-hand view found in initUI. Its click passes the three strings, a loading
 * message and this activity's handler to problemFeedback, whose reply comes back as SUBMIT_RESULT.
 * The handler dismisses the loading dialog, shows a thank-you on success, and finishes the
 * activity whatever the outcome.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ice.lanvivia.R;
import ice.lanvivia.app.LanviVia;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingTitleManager;
import ice.lanvivia.mydialog.IceLoadingDialog;
import ice.lanvivia.myglobal.GHF;
import ice.lanvivia.myhandler.IceHandler;
import ice.lanvivia.myservice.UserService;
import ice.lanvivia.view.IceMsg;

/**
 * 描述问题
 */

public class DrivingCarFeedbackActivity extends IceBaseActivity {

    /**
     * 问题描述
     */
    private EditText etProblem;
    /**
     * 电话
     */
    private EditText etTelphone;
    /**
     * QQ
     */
    private EditText etQQ;

    /**
     * 提交
     */
    private RelativeLayout btnSubmit;

    /**
     * Assigned at the end of onCreate and only read when submit is clicked, by which time it is
     * set.
     */
    private IceHandler handler;

    /**
     * 加载提示框
     */
    private IceLoadingDialog dialog;

    /**
     * 用户服务
     */
    private UserService uSer = UserService.instance();

    // 底部控件
    private LinearLayout encounter;
    private LinearLayout message;
    private LinearLayout found;
    private LinearLayout square;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title's own click listener is empty; submission is wired separately to the title's
        // right-hand view in initListener.
        new DrivingTitleManager(this, R.layout.activity_drivingcar_feeback, getResources().getString(R.string.driving_car_feeback), R.string.driving_car_feeback_opinion,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        super.init(this);

        // Testers start with a blank phone field, and other users get the logged-in user's phone
        // number prefilled, which they can still edit. This relies on etTelphone already being
        // assigned by the time init returns.
        if (!LanviVia.IS_TESTER) {
            etTelphone.setText(LanviVia.getUserVo().getTelphone());
        }

        dialog = new IceLoadingDialog(this);
        // Built after the dialog, because the handler is given that dialog and dismisses it when
        // the reply comes in.
        handler = new IceHandler(this, dialog) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (GHF.PROFEEDBACEEnum.valueOf(msg.what)) {
                    case SUBMIT_RESULT:
                        dialog.dismiss();
                        // Any arg1 other than 1 shows no message, yet the screen is still finished
                        // below, so a failed submit also closes the form.
                        if (msg.arg1 == 1) {
                            IceMsg.showMsg(DrivingCarFeedbackActivity.this, "提交成功,感谢您的建议,我们将尽快处理！");
                        }
                        DrivingCarFeedbackActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @Override
    protected void initUI() {
        square = (LinearLayout) findViewById(R.id.square);
        message = (LinearLayout) findViewById(R.id.message);
        found = (LinearLayout) findViewById(R.id.found);
        encounter = (LinearLayout) findViewById(R.id.encounter);
        etProblem = (EditText) findViewById(R.id.tv_describe_problem);
        etTelphone = (EditText) findViewById(R.id.et_telphone);
        etQQ = (EditText) findViewById(R.id.et_QQ);
        // The submit control is the title bar's right-hand area, not a view in the form body.
        btnSubmit = (RelativeLayout) findViewById(R.id.titleRightrl);
    }

    @Override
    protected void initListener() {
        // 跳转我的消息
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom-bar entries start their screens with plain intents and keep this form on
                // the back stack, so typed text survives a return.
                startActivity(new Intent(DrivingCarFeedbackActivity.this, DrivingCarMessageActivity.class));
            }
        });

        // 跳转发现
        found.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DrivingCarFeedbackActivity.this, DrivingCarFoundActivity.class));
            }
        });

        // 跳转驾友圈
        square.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(DrivingCarFeedbackActivity.this, DrivingCarSquareMain.class));
            }
        });

        // 随便逛逛
        encounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DrivingCarFeedbackActivity.this, DrivingCarMainActivity.class));
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String problem = etProblem.getText().toString();
                String telphone = etTelphone.getText().toString();
                String QQ = etQQ.getText().toString();

                // isEmpty checks only length, so a description of just spaces passes. Phone and QQ
                // are sent as typed, even when empty.
                if (!problem.isEmpty()) {
                    // 显示提示框，提交问题反馈
                    uSer.problemFeedback("正在提交,请稍候...", handler, GHF.PROFEEDBACEEnum.SUBMIT_RESULT.v, problem, telphone, QQ);
                } else {
                    IceMsg.showMsg(DrivingCarFeedbackActivity.this, "请将信息补充完整.");
                }
            }
        });
    }
}
