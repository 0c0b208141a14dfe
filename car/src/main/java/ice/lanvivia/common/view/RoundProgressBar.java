/*
 * The setters store a value and call postInvalidate, so they can be called from any thread. onDraw
 * sizes the ring from the view's shorter side, clamps progress to 0..max, and turns it into both
 * an arc angle and a whole-number percentage.
 */
package ice.lanvivia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a grey ring with the progress drawn over it as an arc clockwise from the top, and
 * the percentage in the middle. A progress above max draws the full ring.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int cricleColor = Color.parseColor("#ffdddddd");
	private int cricleProgressColor = Color.parseColor("#ff00bfac");
	private int textColor = Color.parseColor("#ff333333");
	private int max = 100;
	// 0 to max; a value past max shows as max.
	private int progress = 0;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
		postInvalidate();
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// For a 120×120 view the ring is 10 wide with radius 50, so the stroke spans 45 to 55 from
		// the centre and stays 5 inside the bounds.
		float ringWidth = size / 12f;
		float radius = size / 2f - ringWidth;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(cricleColor);
		canvas.drawCircle(cx, cy, radius, paint);

		int shown = Math.max(0, Math.min(progress, max));
		paint.setColor(cricleProgressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// An angle of -90 starts the arc at 12 o'clock; progress 25 of max 100 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * shown / max, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(radius / 2f);
		// Truncated, not rounded: progress 2 of max 3 shows 66%.
		String text = (int) (100f * shown / max) + "%";
		// The text is centred horizontally by its measured width and moved down a third of its
		// size so it sits near the vertical middle.
		canvas.drawText(text, cx - paint.measureText(text) / 2f, cy + paint.getTextSize() / 3f, paint);
	}
}
