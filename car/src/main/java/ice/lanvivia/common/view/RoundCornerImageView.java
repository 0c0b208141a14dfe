package ice.lanvivia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: an ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundCornerImageView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is a tenth of the shorter side.
		float radius = Math.min(getWidth(), getHeight()) / 10f;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
