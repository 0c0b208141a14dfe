/*
 * Puts a custom title bar on an Activity, then lets callers change its centre text and set each
 * side slot to a text label, an icon or nothing. The constructor does the window setup at once, so
 * it must run before the activity sets its own content; the views it finds are kept in fields that
 * every later method uses. Setting one form of a side slot hides the other, so a slot shows only
 * text or only an icon.
 */
package ice.lanvivia.drivingcar.view;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;

/**
 * 开车界面标题管理类·带有图片，用于主界面
 */
public class DrivingMainTitleManager {

	private TextView tvTitle, tvRight, tvLeft;
	private ImageView ivLeft, ivRight;
	private RelativeLayout rlRight, rlLeft;

	public DrivingMainTitleManager(Activity applicationContext, int activity_easemob_main,
			String driving_fragment_publicize_title) {
		init(applicationContext, activity_easemob_main, driving_fragment_publicize_title);
	}

	/*
	 * 初始化
	 */
	private void init(final Activity activity, int layoutResID, String titleStr) {
		// The custom title must be requested before any content is set, or Android throws
		// AndroidRuntimeException; setFeatureInt then installs the title layout whose views the
		// lookups below find.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutResID);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_title_driving_head_both);

		tvTitle = (TextView) activity.findViewById(R.id.tv_title_content);
		tvTitle.setText(titleStr);

		rlLeft = (RelativeLayout) activity.findViewById(R.id.rl_title_left);
		rlRight = (RelativeLayout) activity.findViewById(R.id.rl_title_right);

		tvLeft = (TextView) activity.findViewById(R.id.tv_title_left_text);
		tvRight = (TextView) activity.findViewById(R.id.tv_title_right_text);

		ivLeft = (ImageView) activity.findViewById(R.id.iv_title_left_icon);
		ivRight = (ImageView) activity.findViewById(R.id.iv_title_right_icon);

	}

	/*
	 * ===========================================中间标题=======================
	 */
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

	/*
	 * ===========================================中间标题=======================
	 */

	public void setLeftMenu(String text, View.OnClickListener listener) {
		// Only INVISIBLE is turned back to VISIBLE, so a slot made GONE elsewhere stays hidden.
		if (rlLeft.getVisibility() == View.INVISIBLE)
			rlLeft.setVisibility(View.VISIBLE);
		ivLeft.setVisibility(View.INVISIBLE);
		tvLeft.setText(text);
		// A null listener keeps whatever click handler the slot already had.
		if (listener != null) {
			rlLeft.setOnClickListener(listener);
		}
		tvLeft.setVisibility(View.VISIBLE);
	}

	public void setLeftMenu(int resID, View.OnClickListener listener) {
		if (rlLeft.getVisibility() == View.INVISIBLE)
			rlLeft.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.INVISIBLE);
		ivLeft.setBackgroundResource(resID);
		if (listener != null) {
			rlLeft.setOnClickListener(listener);
		}
		ivLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the slot's space, and the next setLeftMenu call makes it visible again.
	 */
	public void hideLeftMenu() {
		tvLeft.setVisibility(View.INVISIBLE);
		ivLeft.setVisibility(View.INVISIBLE);
		rlLeft.setVisibility(View.INVISIBLE);
	}

	/**
	 * Mirrors setLeftMenu for the right slot, with the same visibility and listener rules.
	 */
	public void setRightMenu( String text, View.OnClickListener listener) {
		if (rlRight.getVisibility() == View.INVISIBLE)
			rlRight.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.INVISIBLE);
		tvRight.setText(text);
		if (listener != null) {
			rlRight.setOnClickListener(listener);
		}
		tvRight.setVisibility(View.VISIBLE);
	}

	public void setRightMenu(int resID, View.OnClickListener listener) {
		if (rlRight.getVisibility() == View.INVISIBLE)
			rlRight.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.INVISIBLE);
		ivRight.setBackgroundResource(resID);
		if (listener != null) {
			rlRight.setOnClickListener(listener);
		}
		ivRight.setVisibility(View.VISIBLE);
	}

	public void hideRightMenu() {
		tvRight.setVisibility(View.INVISIBLE);
		ivRight.setVisibility(View.INVISIBLE);
		rlRight.setVisibility(View.INVISIBLE);
	}

}
