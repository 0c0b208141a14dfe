/*
 * Builds a reusable centred dialog whose title row, icon, remind text, custom content view and up
 * to three buttons (ok, confirm, cancel) are chosen by an init overload before the dialog is
 * shown. Each init overload only stores values in fields and returns this, so calls can be
 * chained. The message-with-confirm overload sets its fields directly, and every other overload
 * funnels into the eleven-argument init. No view is touched until onCreate runs initUI, which
 * sizes the window and applies the stored fields, so init must be called before the first show. A
 * nested listener class dismisses a given dialog on click.
 */
package ice.lanvivia.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.myadapter.IceBaseAdapter;
import ice.lanvivia.myutil.DisplayUtil;

/**
 * 个性化Dialog
 */
public class KingAlertDialog extends Dialog {
    /**
     * 取消按钮监听
     */
    private View.OnClickListener cancelListener;
    /**
     * 确定按钮的监听
     */
    private View.OnClickListener okListenter;
    /**
     * 消息确认按钮监听
     */
    private View.OnClickListener confirmListener;
    /**
     * 取消按钮Button
     */
    private Button btnCancel;
    /**
     * 确定按钮按钮
     */
    private Button btnok;
    /**
     * 消息确认按钮，用于重要消息的二次确认
     */
    private Button btnConfirm;
    /**
     * 对话框标题
     */
    private String title = "";
    /**
     * 对话框图标
     */
    private int titleIcon = -1;
    /**
     * 对话框标题的TextView
     */
    private TextView tvTitle;
    /**
     * 对话框自定义View的容器
     */
    private LinearLayout llView;
    /**
     * 取消按钮本文
     */
    private String cancelText = "";
    /**
     * 确定按钮本文
     */
    private String okText = "";
    /**
     * 消息确认按钮文本，用于重要消息的二次确认
     */
    private String confirmText = "";
    /**
     * 自定义视图的View
     */
    private View view;
    /**
     * 对话框提醒TextView
     */
    private TextView tvDialogRemind;
    /**
     * 提醒文本
     */
    private CharSequence remindText = "";
    /**
     * 对话框标题的LinearLayout
     */
    private LinearLayout llTitle;
    /**
     * 对话框标题图标
     */
    private ImageView tvTitleIcon;
    /**
     * 对话框按钮的容器
     */
    private LinearLayout llButton;
    /**
     * 是否含有标题
     */
    private boolean isTitle = false;
    /**
     * 是否含有确定按钮
     */
    private boolean hasOkBtn = false;
    /**
     * 是否含有取消按钮
     */
    private boolean hasCancelBtn = false;
    /**
     * 是否有消息确认按钮
     * 用于二次确认重要消息
     */
    private boolean hasConfirmBtn = false;

    /**
     * Uses the DialogCircularWhiteTheme style by default; the second constructor lets a caller
     * pass another theme.
     */
    public KingAlertDialog(Context context) {
        super(context, R.style.DialogCircularWhiteTheme);
    }

    public KingAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Runs when the platform first creates the dialog, so field changes made after the first show
     * are not applied to the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alertdialog_custom);
        initUI();
    }

    private void initUI() {
        //设置对话框宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // 宽度
        lp.width = (int) (DisplayUtil.getWindowManager(getContext()).getDefaultDisplay().getWidth() * 0.9);
        dialogWindow.setAttributes(lp);

        //获取Title的容器
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        //设置提醒信息
        tvDialogRemind = (TextView) findViewById(R.id.tv_dialog_remind);
        // A null message hides the remind text. The field starts as an empty string, and the
        // overloads that take no message pass null.
        if (remindText != null) {
            tvDialogRemind.setText(remindText);
        } else {
            tvDialogRemind.setVisibility(View.GONE);
        }
        llView = (LinearLayout) findViewById(R.id.ll_view);
        llButton = (LinearLayout) findViewById(R.id.ll_button);

        //设置标题图标
        tvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
        // Only a positive resource id shows the icon; the 0 passed by most overloads and the -1
        // default both hide it.
        if (titleIcon > 0) {
            tvTitleIcon.setImageResource(titleIcon);
        } else {
            tvTitleIcon.setVisibility(View.GONE);
        }
        //设置标题文本
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        //确定按钮
        btnok = (Button) findViewById(R.id.btn_ok);
        // A null ok text leaves the label the layout gives the button.
        if (okText != null) {
            btnok.setText(okText);
        }
        // The listener is attached unconditionally, even when it is null or the button will be
        // hidden.
        btnok.setOnClickListener(okListenter);

        //消息确认按钮，用于重要消息二次确认
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        // Confirm text is applied only when the confirm button is enabled, but its listener is
        // attached regardless.
        if (hasConfirmBtn) {
            btnConfirm.setText(confirmText);
        }
        btnConfirm.setOnClickListener(confirmListener);

        //取消按钮，绑定默认事件
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        if (hasCancelBtn) {
            // Only an enabled cancel button gets a listener: the caller's if one was stored,
            // otherwise a default that just dismisses the dialog, as in showBudding, where no
            // cancel listener is passed.
            if (cancelListener != null) {
                btnCancel.setOnClickListener(cancelListener);
            } else {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
        //处理标题是否可见
        if (!isTitle) {
            // The title row is hidden whenever isTitle is false, even if a title text or icon was
            // stored.
            llTitle.setVisibility(View.GONE);
        }
        //将输入的自定义View加载进去
        if (view != null) {
            // Clears what the layout placed in the container, so the caller's view replaces it
            // instead of being appended.
            llView.removeAllViews();
            llView.addView(view);
        }
        //设置按钮是否可见
        if (!hasOkBtn && !hasCancelBtn) {
            // The whole button bar is hidden only when both ok and cancel are off. A confirm-only
            // dialog keeps the bar and hides the other two buttons below.
            llButton.setVisibility(View.GONE);
        }
        if (!hasOkBtn) {
            btnok.setVisibility(View.GONE);
        }
        if (!hasCancelBtn) {
            btnCancel.setVisibility(View.GONE);
        }
        if (!hasConfirmBtn) {
            btnConfirm.setVisibility(View.GONE);
        }
        //设置取消按钮的文本
        if (cancelText != null) {
            // A null cancel text, as several overloads pass, keeps the layout's default label.
            btnCancel.setText(cancelText);
        }
    }

    /**
     * 初始化对话框
     *
     * @param view        自定义视图
     * @param isOk        是否显示确定按钮
     * @param okListenter 确定按钮的监听
     * @param isCancel    是否显示取消按钮
     * @return 自定义Dialog
     */
    public KingAlertDialog init(View view, boolean isOk, View.OnClickListener okListenter, boolean isCancel) {
        // Shows a custom view with no title, no remind text and an optional ok button. An enabled
        // cancel button gets the default dismiss listener.
        return init(false, "", 0, null, view, isOk, okListenter, isCancel, null);
    }

    /**
     * *********************************************
     * 以下方法都是init的重载方法
     * *********************************************
     */


    public KingAlertDialog init(View view, boolean isOk, View.OnClickListener okListenter) {
        return init(false, "", 0, null, view, isOk, okListenter, false, null);
    }


    public KingAlertDialog init(View view) {
        return init(false, "", 0, null, view, false, null, false, null);
    }

    public KingAlertDialog init(String title, View view, boolean isCancel) {
        return init(true, title, 0, null, view, false, null, isCancel, null);
    }

    public KingAlertDialog init(View view, boolean isCancel) {
        return init(false, null, 0, null, view, false, null, null, true, "取消", cancelListener);
    }

    public KingAlertDialog init(String title, int titleIcon, View view) {
        return init(true, title, titleIcon, null, view, false, null, false, null);
    }

    /**
     * The first argument is used as the remind message, shown under the fixed title "提示".
     */
    public KingAlertDialog init(CharSequence title, View view, boolean isOk, View.OnClickListener okListenter, boolean isCancel) {
        return init(true, "提示", 0, title, view, isOk, okListenter, isCancel, null);
    }

    public KingAlertDialog init(boolean isTitle, String title, View view, boolean isOk, View.OnClickListener okListenter, boolean isCancel) {
        return init(isTitle, title, 0, null, view, isOk, okListenter, isCancel, null);
    }

    public KingAlertDialog init(boolean isTitle, String title, CharSequence message, boolean isOk, View.OnClickListener okListenter, boolean isCancel) {
        return init(isTitle, title, 0, message, null, isOk, okListenter, isCancel, null);
    }

    public KingAlertDialog init(boolean isTitle, String title, CharSequence message, boolean isOk, String okText, View.OnClickListener okListenter, boolean isCancel) {
        // Passes "取消" as the cancel label with no cancel listener, so an enabled cancel button
        // dismisses the dialog.
        return init(isTitle, title, 0, message, null, isOk, okText, okListenter, isCancel, "取消", null);
    }

    public KingAlertDialog init(CharSequence message, boolean isOk, View.OnClickListener okListenter, boolean isCancel) {
        return init(true, "提示", 0, message, null, isOk, okListenter, isCancel, null);
    }

    public KingAlertDialog init(CharSequence message, boolean isOk, String okText, View.OnClickListener okListenter, boolean isCancel) {
        return init(true, "提示", 0, message, null, isOk, okText, okListenter, isCancel, null, null);
    }

    public KingAlertDialog init(CharSequence message, boolean isOk, String okText, View.OnClickListener okListenter, boolean isCancel, String cancelText, View.OnClickListener cancelListener) {
        return init(true, "提示", 0, message, null, isOk, okText, okListenter, isCancel, cancelText, cancelListener);
    }


    public KingAlertDialog init(boolean isTitle, String title, int titleIcon, CharSequence message, View view, boolean isOk, View.OnClickListener okListenter, boolean isCancel, String cancelText) {
        // Fills in "确定" as the ok label and no cancel listener, so cancel falls back to the
        // default dismiss.
        return init(isTitle, title, titleIcon, message, view, isOk, "确定", okListenter, isCancel, cancelText, null);
    }

    /**
     * It overwrites each field it takes, and it sets the remind text to null when no message is
     * given. It leaves hasConfirmBtn, confirmText and confirmListener as they were, so a confirm
     * button enabled by an earlier call stays enabled.
     */
    public KingAlertDialog init(boolean isTitle, String title, int titleIcon, CharSequence message, View view, boolean isOk, String okText, View.OnClickListener okListenter, boolean isCancel, String cancelText, View.OnClickListener cancelButtonListenter) {
        this.title = title;
        this.okListenter = okListenter;
        this.titleIcon = titleIcon;
        this.view = view;
        this.isTitle = isTitle;
        this.hasCancelBtn = isCancel;
        this.hasOkBtn = isOk;
        this.okText = okText;
        this.cancelText = cancelText;
        this.remindText = message;
        this.cancelListener = cancelButtonListenter;
        return this;
    }

    /**
     * 设置标题
     */
    public KingAlertDialog setTitle(String title) {
        // Only stores the text, which initUI applies, so a call after the first show changes
        // nothing. The title row still needs isTitle set by an init call.
        this.title = title;
        return this;
    }

    public KingAlertDialog init(boolean isTitle, String title, String message, boolean isCancel) {
        return init(isTitle, title, 0, message, null, false, null, isCancel, null);
    }


    /**
     * 显示建设中提示框
     */
    public KingAlertDialog showBudding() {
        // Gives a titled dialog with an icon, a fixed message and no ok button. Its cancel button
        // is labelled "知道了" and dismisses on click because no listener is given.
        return init(true, "建设中", R.drawable.splash144, "全速建设中,即将为您呈现,敬请期待！", null, false, null, true, "知道了");
    }

    /**
     * 带动画显示
     *
     * @param resId 动画id
     */
    public void amtShow(int resId) {
        // The window animation is set before show so that the showing of the window uses it.
        getWindow().setWindowAnimations(resId);
        show();
    }


    /**
     * 显示油质检测弹出框
     */
    public KingAlertDialog initOilDeletion(KingAlertDialog alertDialog) {
        // Same shape as showBudding: a title, an icon, a fixed multi-line notice and a cancel
        // button that dismisses.
        return init(true, "检测须知", R.drawable.detection_notice,
                "1.油品检测为您分析加油前后的油品质量，所以需要在换油前后做两次检测进行分数比较。\n\n" +
                        "2.特别提醒：保持您的车辆为空挡驻车状态。\n\n" +
                        "3.检测平均耗时1-2分钟，请耐心等待。\n\n" +
                        "4.检测时建议热车状态，即水箱温度80度以上。\n\n" +
                        "5.保持“上次环境”的进气温度、水箱温度数据与”本次环境“的进气温度、水箱温度数据相差不大，这样有利于数据的准确性。", null, false, null, true, "知道了");
    }

    /**
     * Builds a message-only dialog with no title, icon or custom view, and it alone enables the
     * confirm button. The cancel listener is not touched, so one stored by an earlier call stays
     * in effect; otherwise cancel dismisses.
     */
    public KingAlertDialog init(CharSequence msg, boolean isOk, String okText, View.OnClickListener okListenter,
                                boolean isConfirm, String confirmText, View.OnClickListener confrimListenter,
                                boolean isCancel, String cancelText) {
        this.title = "";
        this.titleIcon = -1;
        this.view = null;
        this.isTitle = false;
        this.hasCancelBtn = isCancel;
        this.hasOkBtn = isOk;
        this.hasConfirmBtn = isConfirm;
        this.okText = okText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.okListenter = okListenter;
        this.confirmListener = confrimListenter;
        this.remindText = msg;
        return this;
    }

    /**
     * Inflates the list layout with no parent, wires its close icon to dismiss, and sets its own
     * title and adapter. Passing it to init(view) hides the dialog's own title row, remind text
     * and buttons.
     */
    public KingAlertDialog init(LayoutInflater inflater, IceBaseAdapter<?> adapter, String title) {
        //自定义dialog弹出
        View view = inflater.inflate(R.layout.dialog_list_sel, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ListView lv = (ListView) view.findViewById(R.id.lv_list);
        lv.setAdapter(adapter);
        return init(view);
    }

    /**
     * Null until onCreate has run initUI.
     */
    public LinearLayout getLLView() {
        return llView;
    }

    /**
     * Dismisses the dialog it was built with on any click, so it can be passed as an ok or confirm
     * listener to make that button close the dialog.
     */
    public static class KingAlertOnclickListener implements View.OnClickListener {
        private KingAlertDialog alertDialog;

        public KingAlertOnclickListener(KingAlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
        }
    }
}
