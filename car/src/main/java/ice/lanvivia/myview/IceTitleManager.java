/*
 * Sets up an Activity's content view together with a custom window title bar, and keeps references
 * to the title's views. Each constructor picks one init variant, which requests
 * FEATURE_CUSTOM_TITLE, sets the content layout, installs a title layout and wires the back and
 * right-side click handlers. The feature has to be requested before the content is set, which is
 * why the steps run in that order. Which fields end up non-null depends on the constructor used,
 * and the setters check for null, so calls on views that a given title layout lacks do nothing.
 */
package ice.lanvivia.myview;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ice.lanvivia.R;

/**
 * 管理界面title
 */
public class IceTitleManager {
	/**
	 * Set only by the variant that uses them: tvLeft, ivLeft and llLeft by the seven-argument
	 * init, btnRight by the two init variants with a right text button, and ivRight by initImage.
	 */
	private TextView tvLeft, tvTitle;
	private Button btnRight;
	private ImageView ivRight, ivLeft;
	private LinearLayout llLeft;

	/**
	 * The back control finishes the activity, and the title text comes from a string resource.
	 */
	public IceTitleManager(final Activity activity, int layoutResID, int titleResID) {
		init(activity, layoutResID, activity.getResources().getString(titleResID), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

	}

	/**
	 * Title bar with a back control that finishes the activity and a right text button labelled
	 * from a string resource.
	 */
	public IceTitleManager(final Activity activity, int layoutResID, String title, int rightTitleResID, View.OnClickListener rightOnclickListener) {
		init(activity, layoutResID, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		}, rightTitleResID, rightOnclickListener);
	}

	public IceTitleManager(final Activity activity, int layoutResID, String title, int leftTitleResID, View.OnClickListener leftOnclickListener, int rightTitleResID, View.OnClickListener rightOnclickListener) {
		init(activity, layoutResID, title, leftTitleResID, leftOnclickListener, rightTitleResID, rightOnclickListener);
	}

	/**
	 * The back control sets resultCode before finishing, so the result reaches the activity that
	 * started this one for a result.
	 */
	public IceTitleManager(final Activity activity, int layoutResId, String title, final int resultCode) {
		init(activity, layoutResId, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setResult(resultCode);
				activity.finish();
			}
		});
	}

	public IceTitleManager(final Activity activity, int layoutResId, String title) {
		init(activity, layoutResId, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * The caller supplies the back handler, so the activity is only finished if that handler does
	 * it.
	 */
	public IceTitleManager(final Activity activity, int layoutResID, int titleResID, View.OnClickListener backOnClickListener) {
		init(activity, layoutResID, activity.getResources().getString(titleResID), backOnClickListener);
	}

	private void init(final Activity activity, int layoutResID, String title, View.OnClickListener backOnClickListener) {
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutResID);
		// Installs the title layout that has only a left control and the title; btnRight, ivRight
		// and the left text fields stay null, so the right-button and left-text setters do
		// nothing.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_title_leftimg_blue);
		tvTitle = (TextView) activity.findViewById(R.id.titleText);
		tvTitle.setText(title);
		LinearLayout btnGoBack = (LinearLayout) activity.findViewById(R.id.ll_title_left);
		btnGoBack.setOnClickListener(backOnClickListener);
	}

	private void init(final Activity activity, int layoutResID, String title, View.OnClickListener backOnClickListener, int rightTitleResID, View.OnClickListener rightOnClickListener) {
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutResID);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_title_left_right_img_blue);
		tvTitle = (TextView) activity.findViewById(R.id.titleText);
		tvTitle.setText(title);
		LinearLayout btnGoBack = (LinearLayout) activity.findViewById(R.id.ll_title_left);
		btnGoBack.setOnClickListener(backOnClickListener);
		// titleRightIcon is cast to a Button here but to an ImageView in initImage, so each title
		// layout must declare it with the matching type.
		btnRight = (Button) activity.findViewById(R.id.titleRightIcon);
		btnRight.setText(rightTitleResID);
		btnRight.setOnClickListener(rightOnClickListener);
	}
	
	/**
	 * The right side is an image rather than text; this variant uses another title layout and
	 * leaves btnRight null.
	 */
	public IceTitleManager(final Activity activity, int layoutResID, String title,int rightImageID, View.OnClickListener rightOnclickListener,boolean isImage) {
		initImage(activity, layoutResID, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		}, rightImageID, rightOnclickListener);
	}

	private void initImage(final Activity activity, int layoutResID, String title, View.OnClickListener backOnClickListener, int rightImageID, View.OnClickListener rightOnClickListener) {
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutResID);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_title_main);
		tvTitle = (TextView) activity.findViewById(R.id.titleText);
		tvTitle.setText(title);
		LinearLayout btnGoBack = (LinearLayout) activity.findViewById(R.id.ll_title_left);
		btnGoBack.setOnClickListener(backOnClickListener);
		ivRight = (ImageView) activity.findViewById(R.id.titleRightIcon);
		ivRight.setImageResource(rightImageID);
		ivRight.setOnClickListener(rightOnClickListener);
	}

	/**
	 * Unlike the other variants, this one keeps the left container, text view and image, so
	 * setLeftText and getLeftTitle work; the left handler is supplied by the caller.
	 */
	private void init(final Activity activity, int layoutResID, String title, int leftTitleResID, View.OnClickListener leftOnClickListener, int rightTitleResID, View.OnClickListener rightOnClickListener) {
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutResID);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_title_left_right_img_blue);
		tvTitle = (TextView) activity.findViewById(R.id.titleText);
		tvTitle.setText(title);
		llLeft = (LinearLayout) activity.findViewById(R.id.ll_title_left);
		tvLeft = (TextView) activity.findViewById(R.id.tv_title_left);
		ivLeft = (ImageView) activity.findViewById(R.id.iv_title_left);
		llLeft.setOnClickListener(leftOnClickListener);
		btnRight = (Button) activity.findViewById(R.id.titleRightIcon);
		btnRight.setText(rightTitleResID);
		btnRight.setOnClickListener(rightOnClickListener);
	}

	public void setTitle(String title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	public void setRightEnable(boolean enabled) {
		if (btnRight != null) {
			btnRight.setEnabled(enabled);
		}
	}

	public void showRight() {
		if (btnRight != null) {
			btnRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * INVISIBLE keeps the button's space in the title bar, so the title does not shift.
	 */
	public void hideRight() {
		if (btnRight != null) {
			btnRight.setVisibility(View.INVISIBLE);
		}
	}

	public void setRightText(String text) {
		if (btnRight != null) {
			btnRight.setText(text);
		}
	}

	public void setLeftTextSize(int size) {
	}

	/**
	 * "<" is a special value: it shows a fixed label together with the back arrow image, while any
	 * other text is shown as given and hides the arrow.
	 */
	public void setLeftText(String text) {
		if ("<".equals(text)) {
			if (tvLeft != null) {
				tvLeft.setText("\u8fd4\u56de");
			}
			if (ivLeft != null) {
				ivLeft.setVisibility(View.VISIBLE);
			}
		} else {
			if (tvLeft != null) {
			tvLeft.setText(text);
			}
			if (ivLeft != null) {
				ivLeft.setVisibility(View.GONE);
			}
		}
	}

	public void setRightImage(int imageId) {
		if (ivRight != null) {
			ivRight.setImageResource(imageId);
		}
	}

	/**
	 * Returns null when this title has no right button, whereas getLeftTitle returns an empty
	 * string when there is no left text view.
	 */
	public String getRightTitle() {
		if (btnRight != null) {
			return btnRight.getText().toString();
		}
		return null;
	}

	public String getLeftTitle() {
		if (tvLeft != null) {
			// Reports "<" when the shown text equals the fixed label that setLeftText uses for it.
			if("\u8fd4\u56de".equals(tvLeft.getText())){
				return "<";
			}
			return tvLeft.getText().toString();
		}
		return "";
	}
}
