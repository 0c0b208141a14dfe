/*
 * The constructor only attaches a click listener to the given image view; the object keeps no
 * state of its own. Each tap builds a new full-screen dialog whose image view shows the tapped
 * view's drawable, and a tap on that image dismisses it.
 */
package ice.lanvivia.drivingcar.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * 点击看大图: a tap on the image view opens its picture full screen; a tap on the big picture
 * closes it.
 */
public class ImageUtil {

	public ImageUtil(final ImageView imageView, final Context context) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the view has no drawable, there is nothing to enlarge, so the tap does
				// nothing.
				if (imageView.getDrawable() == null) {
					return;
				}
				final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				ImageView big = new ImageView(context);
				big.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The same drawable object is shown in both views, so no second bitmap is decoded.
				big.setImageDrawable(imageView.getDrawable());
				big.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Must come before setContentView, because window features can't be requested once
				// content is added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(big, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// The black background fills the space around the FIT_CENTER picture.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
				dialog.show();
			}
		});
	}
}
