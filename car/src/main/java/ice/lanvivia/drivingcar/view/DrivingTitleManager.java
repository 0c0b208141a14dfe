/*
 * Puts one of six custom title bars on an Activity, chosen by which constructor is called: text
 * only, back only, back plus right text, left and right text, left image plus right text, or left
 * and right images. Each constructor hands off to one setup method that requests the custom title,
 * sets the content layout, installs that title layout and wires the views it finds, so it must run
 * before the activity sets content itself. Which fields a variant fills decides which later calls
 * work: setTitle works after every variant, the others only after some.
 */
package ice.lanvivia.drivingcar.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;

/**
 * 开车界面标题管理类
 */
public class DrivingTitleManager {

    private TextView tvTitle, btnRight, btnLeft;
    private ImageView imageRight, imageleft;
    private RelativeLayout rightBtn, leftBtn;

    /**
     * Left-image, right-text bar: left is a drawable id, right a string id.
     */
    public DrivingTitleManager(final Activity activity, int layoutResID, String titleStr, int left, OnClickListener leftOnclickListener, int right, OnClickListener rightOnclickListener, int flay) {
        imageint(activity, layoutResID, titleStr, left, leftOnclickListener, right, rightOnclickListener);
    }

    /**
     * Text-only bar: afterwards setbtnRight is ignored and setLeftBtn/setRightBtn throw
     * NullPointerException.
     */
    public DrivingTitleManager(final Activity activity, int layoutResID, String titleStr) {
        init(activity, layoutResID, titleStr);
    }

    /**
     * Two-image bar: left and right are drawable ids set as the backgrounds of the side images.
     */
    public DrivingTitleManager(final Activity activity, int layoutResID, String titleStr, int left, OnClickListener leftOnclickListener, int right, OnClickListener rightOnclickListener, int extraA, int extraS) {
        init(activity, layoutResID, titleStr, left, leftOnclickListener, right, rightOnclickListener, extraA, extraS);
    }

    /**
     * Looks titleStr up as a string resource, then builds the back-only bar whose left area
     * finishes the activity.
     */
    public DrivingTitleManager(final Activity activity, int layoutResID, int titleStr) {
        String title = activity.getResources().getString(titleStr);
        init(activity, layoutResID, title, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.finish();

            }
        });
    }

    /**
     * Two-text bar: leftStr and rightStr are string resource ids, and an unknown id makes setText
     * throw Resources.NotFoundException.
     */
    public DrivingTitleManager(final Activity activity, int layoutResID, String titleStr, int leftStr, OnClickListener leftOnClickListener, int rightStr, OnClickListener rightOnClickListener) {
        init(activity, layoutResID, titleStr, leftStr, leftOnClickListener, rightStr, rightOnClickListener);
    }

    /**
     * Back-plus-right-text bar; the only variant after which setLeftBtn and setRightBtn can be
     * used.
     */
    public DrivingTitleManager(final Activity activity, int layoutResID, String titleStr, int rightStr, OnClickListener rightOnclickListener) {
        init(activity, layoutResID, titleStr, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.finish();
            }
        }, rightStr, rightOnclickListener);
    }

    /*
     * 初始化
     */
    private void init(final Activity activity, int layoutResID, String titleStr, int leftStr, OnClickListener leftOnClickListener, int rightStr, OnClickListener rightOnClickListener, int extraA, int extraS) {
        // The custom title must be requested before setContentView, or Android throws
        // AndroidRuntimeException; every setup variant keeps this order.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layoutResID);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.layout_title_driving_head_custom_imag);

        tvTitle = (TextView) activity.findViewById(R.id.drivingTitleText);
        tvTitle.setText(titleStr);

        // Here titleleft is an ImageView, while the two-text layout casts the same id to TextView;
        // each cast matches the title layout installed just above, so pairing a variant with
        // another layout throws ClassCastException.
        imageleft = (ImageView) activity.findViewById(R.id.titleleft);
        imageleft.setBackgroundResource(leftStr);
        RelativeLayout btnLeftRl = (RelativeLayout) activity
                .findViewById(R.id.titleleftrl);
        btnLeftRl.setOnClickListener(leftOnClickListener);

        imageRight = (ImageView) activity.findViewById(R.id.titleRight);
        imageRight.setBackgroundResource(rightStr);
        RelativeLayout btnRightRl = (RelativeLayout) activity
                .findViewById(R.id.titleRightrl);
        btnRightRl.setOnClickListener(rightOnClickListener);
    }

    /*
     * 初始化
     */
    private void init(final Activity activity, int layoutResID, String titleStr, int leftStr, OnClickListener leftOnClickListener, int rightStr, OnClickListener rightOnClickListener) {
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layoutResID);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.layout_title_driving_head_custom2);

        tvTitle = (TextView) activity.findViewById(R.id.drivingTitleText);
        tvTitle.setText(titleStr);

        // TextView cast for titleleft in this layout; setText(int) resolves leftStr as a string
        // resource.
        btnLeft = (TextView) activity.findViewById(R.id.titleleft);
        btnLeft.setText(leftStr);
        RelativeLayout btnLeftRl = (RelativeLayout) activity
                .findViewById(R.id.titleleftrl);
        btnLeftRl.setOnClickListener(leftOnClickListener);

        btnRight = (TextView) activity.findViewById(R.id.titleRight);
        btnRight.setText(rightStr);
        RelativeLayout btnRightRl = (RelativeLayout) activity
                .findViewById(R.id.titleRightrl);
        btnRightRl.setOnClickListener(rightOnClickListener);

    }

    /*
     * 初始化
     */
    private void imageint(final Activity activity, int layoutResID, String titleStr, int leftStr, OnClickListener leftOnClickListener, int rightStr, OnClickListener rightOnClickListener) {
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layoutResID);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.layout_title_driving_head_leftimage);

        tvTitle = (TextView) activity.findViewById(R.id.drivingTitleText);
        tvTitle.setText(titleStr);

        // This layout uses imageleft and imageleftrl instead of titleleft, so those ids must exist
        // in layout_title_driving_head_leftimage.
        imageleft = (ImageView) activity.findViewById(R.id.imageleft);
        imageleft.setBackgroundResource(leftStr);
        RelativeLayout imageleftrl = (RelativeLayout) activity.findViewById(R.id.imageleftrl);
        imageleftrl.setOnClickListener(leftOnClickListener);

        btnRight = (TextView) activity.findViewById(R.id.titleRight);
        btnRight.setText(rightStr);
        RelativeLayout btnRightRl = (RelativeLayout) activity
                .findViewById(R.id.titleRightrl);
        btnRightRl.setOnClickListener(rightOnClickListener);

    }


    /**
     * Back-only bar: sets the title and the left area's listener and assigns no side-button
     * fields.
     */
    private void init(final Activity activity, int layoutResID, String titleStr, OnClickListener backOnClickListener) {
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layoutResID);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.layout_title_driving_head_right_nomenu);

        tvTitle = (TextView) activity.findViewById(R.id.drivingTitleText);
        tvTitle.setText(titleStr);

        RelativeLayout btnGoBack = (RelativeLayout) activity
                .findViewById(R.id.titleleftrl);
        btnGoBack.setOnClickListener(backOnClickListener);
    }

    /*
     * 初始化
     */
    private void init(final Activity activity, int layoutResID, String titleStr) {

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layoutResID);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.layout_title_driving_only_text);

        tvTitle = (TextView) activity.findViewById(R.id.drivingTitleText);
        tvTitle.setText(titleStr);
    }

    private void init(final Activity activity, int layoutResID, String titleStr, OnClickListener leftOnClickListener, int rightStr, OnClickListener rightOnClickListener) {

        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layoutResID);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.layout_title_driving_head_returns);
        activity.getLayoutInflater().inflate(
                R.layout.activity_driving_bottom, null);

        tvTitle = (TextView) activity.findViewById(R.id.drivingTitleText);
        tvTitle.setText(titleStr);

        // Only this variant assigns leftBtn and rightBtn; btnRight is also set here for
        // setbtnRight.
        leftBtn = (RelativeLayout) activity
                .findViewById(R.id.titleleftrl);
        leftBtn.setOnClickListener(leftOnClickListener);

        btnRight = (TextView) activity.findViewById(R.id.titleRight);
        btnRight.setText(rightStr);
        rightBtn = (RelativeLayout) activity
                .findViewById(R.id.titleRightrl);
        rightBtn.setOnClickListener(rightOnClickListener);

    }

    /**
     * 设置标题.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        // Every setup variant sets tvTitle, so this is null only if a title layout lacks
        // drivingTitleText.
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    /**
     * leftBtn is set only by the back-plus-right-text variant; after any other constructor this
     * throws NullPointerException.
     */
    public void setLeftBtn(View.OnClickListener listener) {
        this.leftBtn.setOnClickListener(listener);
    }

    /**
     * Same precondition as setLeftBtn, for the right area.
     */
    public void setRightBtn(View.OnClickListener listener) {
        this.rightBtn.setOnClickListener(listener);
    }

    /**
     * btnRight is set by the two-text, left-image and back-plus-right-text variants; after the
     * others this call does nothing.
     */
    public void setbtnRight(String title) {
        if (btnRight != null)
            btnRight.setText(title);

    }
}
