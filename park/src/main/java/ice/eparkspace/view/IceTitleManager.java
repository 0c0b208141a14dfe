/*
 * Sets up an activity with a custom title bar. It requests the custom-title window feature, sets
 * the activity's content layout, installs layout_ep_title_leftimg as the title, fills in its title
 * text and attaches a click listener to its left icon. The work happens in the constructor, so the
 * object must be created before the activity sets its content in any other way. The constructors
 * without a listener make the icon finish the activity.
 */
package ice.eparkspace.view;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ice.eparkspace.R;

public class IceTitleManager {
	/**
	 * Used when no listener is given: tapping the left icon closes the activity.
	 */
	public IceTitleManager(final Activity activity, int layoutId, int title) {
		init(activity, layoutId, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public IceTitleManager(Activity activity, int layoutId, int title, View.OnClickListener functionOnClickListener) {
		init(activity, layoutId, title, functionOnClickListener);
	}

	private void init(Activity activity, int layoutId, int title, View.OnClickListener functionOnClickListener) {
		// The window feature has to be requested before setContentView, and the custom title
		// layout is installed only after the content is set, so these three calls must stay in
		// this order.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutId);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_ep_title_leftimg);
		// 标题
		TextView titleText = (TextView) activity.findViewById(R.id.titleText);
		// Here title is a string resource id; setText(int) looks up the text from resources.
		titleText.setText(title);

		// 返回按钮
		ImageView btnGoBack = (ImageView) activity.findViewById(R.id.titleLeftIcon);
		btnGoBack.setOnClickListener(functionOnClickListener);
	}

	public IceTitleManager(final Activity activity, int layoutId, String title) {
		init(activity, layoutId, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public IceTitleManager(Activity activity, int layoutId, String title, View.OnClickListener functionOnClickListener) {
		init(activity, layoutId, title, functionOnClickListener);
	}

	/**
	 * Follows the same steps as the resource-id version; the only difference is that the title
	 * text is passed in directly.
	 */
	private void init(Activity activity, int layoutId, String title, View.OnClickListener functionOnClickListener) {
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(layoutId);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_ep_title_leftimg);
		// 标题
		TextView titleText = (TextView) activity.findViewById(R.id.titleText);
		titleText.setText(title);

		// 返回按钮
		ImageView btnGoBack = (ImageView) activity.findViewById(R.id.titleLeftIcon);
		btnGoBack.setOnClickListener(functionOnClickListener);
	}
}
