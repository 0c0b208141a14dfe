/*
 * Gives a RelativeLayout a press effect: touching down shrinks it to 95% scale, and lifting or
 * cancelling grows it back. The two animator sets are built once in the constructor and reused on
 * every touch. On lift the click fires only after the 200 ms animation length, so the restore
 * plays before the click is handled.
 */
package ice.lanvivia.quwan.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class MetroTileViewBase extends RelativeLayout {
	protected AnimatorSet in = new AnimatorSet();
	protected AnimatorSet out = new AnimatorSet();
	private long duration = 200;

	public MetroTileViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimator();
	}

	/**
	 * Both sets animate scaleX and scaleY together over duration: in goes from 1.0 to 0.95, and
	 * out goes back from 0.95 to 1.0.
	 */
	private void initAnimator() {
		in.playTogether(
				ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.95f)
						.setDuration(duration),
				ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.95f)
						.setDuration(duration));

		out.playTogether(
				ObjectAnimator.ofFloat(this, "scaleX", 0.95f, 1.0f)
						.setDuration(duration),
				ObjectAnimator.ofFloat(this, "scaleY", 0.95f, 1.0f)
						.setDuration(duration));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			in.start();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			out.start();
			// The click is posted duration ms later so it runs after the out animation ends; a
			// cancel restores the scale without clicking.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					performClick();
				}
			}, duration);
		} else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
			out.start();
		}
		// Returning true for every action keeps this view receiving the rest of the gesture,
		// including the UP that triggers the click.
		return true;
	}

}
