/*
 * Puts a picture-style custom title bar on an Activity: centre text, a left area that finishes the
 * activity, and a right icon area whose listener the caller supplies. All setup happens in the
 * constructor, so it must run before the activity sets its own content; afterwards only the title
 * text can be changed.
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
 * 照片点赞界面标题管理类
 */
public class DrivingPohoManager {

	private TextView tvTitle;
	private ImageView imgRight;

	public DrivingPohoManager(final Activity activity, int layoutResID,
			String titleStr, int img, OnClickListener rightOnClickListener) {
		init(activity, layoutResID, titleStr, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		}, img, rightOnClickListener);
	}

	/*
	 * 初始化
	 */
	private void init(final Activity activity, int layoutResID, String titleStr,
			OnClickListener leftOnClickListener, int img,
			OnClickListener rightOnClickListener) {
		// Requesting the custom title must come before setContentView, or Android throws
		// AndroidRuntimeException.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutResID);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.layout_title_driving_head_picture);
		activity.getLayoutInflater().inflate(
				R.layout.activity_driving_bottom, null);

		tvTitle = (TextView) activity.findViewById(R.id.drivingTitleText);
		tvTitle.setText(titleStr);

		RelativeLayout btnGoBack = (RelativeLayout) activity
				.findViewById(R.id.titleleftrl);
		btnGoBack.setOnClickListener(leftOnClickListener);

		imgRight = (ImageView) activity.findViewById(R.id.titleRight);
		// img is a drawable resource id used as the background; 0 removes the background.
		imgRight.setBackgroundResource(img);
		RelativeLayout btnGoBackRight = (RelativeLayout) activity
				.findViewById(R.id.titleRightrl);
		btnGoBackRight.setOnClickListener(rightOnClickListener);

	}

	/**
	 * 设置标题.
	 * 
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		if (tvTitle != null)
			tvTitle.setText(title);
	}

}
