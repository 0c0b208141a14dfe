package ice.lanvivia.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import ice.lanvivia.myview.vo.ChartExampleVo;
import ice.lanvivia.myview.vo.ChartViewLineVo;

import java.util.List;

/**
 * 折线图. The y titles are the labels of evenly spaced grid lines from the bottom up, the first
 * one on the x axis; the step between the first two labels sets the scale, so a value equal to
 * the i-th label lies on the i-th grid line. Each x title has its own column, the points sit in
 * the middle of the columns. A title and the legend (examples) run along the top.
 */
public class ChartView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float fontSize;
	private int viewWidth;
	private int viewHeight;
	private int xCount;
	private int yCount;
	private int textHeight;

	private String[] xTitles;
	private String[] yTitles;
	private List<ChartViewLineVo> datas;
	private String title;
	private List<ChartExampleVo> examples;

	/** Plot area, set by layoutArea. */
	private float left, top, right, bottom;

	public ChartView(Context context) {
		super(context);
	}

	public void initSize(float fontSize, int width, int height, int xCount, int yCount) {
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		initSize(fontSize, width, height, xCount, yCount, (int) Math.ceil(fm.descent - fm.ascent));
	}

	public void initSize(float fontSize, int width, int height, int xCount, int yCount, int textHeight) {
		this.fontSize = fontSize;
		this.viewWidth = width;
		this.viewHeight = height;
		this.xCount = xCount;
		this.yCount = yCount;
		this.textHeight = textHeight;
		requestLayout();
	}

	public void setInfo(String[] xTitles, String[] yTitles, List<ChartViewLineVo> datas, String title) {
		setInfo(xTitles, yTitles, datas, title, null);
	}

	public void setInfo(String[] xTitles, String[] yTitles, List<ChartViewLineVo> datas, String title,
			List<ChartExampleVo> examples) {
		this.xTitles = xTitles;
		this.yTitles = yTitles;
		this.datas = datas;
		this.title = title;
		this.examples = examples;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
	}

	/**
	 * The y of value v on the plot, or NaN when the labels give no scale (fewer than two, or not
	 * numbers) or v is not a number.
	 */
	float valueToY(String v) {
		float first = parse(yTitles == null || yTitles.length < 2 ? null : yTitles[0]);
		float second = parse(yTitles == null || yTitles.length < 2 ? null : yTitles[1]);
		float value = parse(v);
		if (Float.isNaN(first) || Float.isNaN(second) || second == first || Float.isNaN(value)) {
			return Float.NaN;
		}
		return bottom - (value - first) / (second - first) * rowHeight();
	}

	/** The x of the i-th column's middle. */
	float indexToX(int i) {
		return left + columnWidth() * i + columnWidth() / 2f;
	}

	private float rowHeight() {
		return (bottom - top) / Math.max(yCount, 1);
	}

	private float columnWidth() {
		return (right - left) / Math.max(xCount, 1);
	}

	private static float parse(String s) {
		if (s == null) {
			return Float.NaN;
		}
		try {
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutArea(w, h);
	}

	private void layoutArea(int w, int h) {
		paint.setTextSize(fontSize);
		float labelWidth = 0;
		if (yTitles != null) {
			for (String y : yTitles) {
				if (y != null) {
					labelWidth = Math.max(labelWidth, paint.measureText(y));
				}
			}
		}
		float gap = textHeight / 2f;
		left = labelWidth + gap * 2;
		right = w - gap;
		// One text row for the title and legend on top, half a row more so the top label fits.
		top = textHeight * 2;
		// One text row for the x titles under the axis.
		bottom = h - textHeight - gap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layoutArea(getWidth(), getHeight());
		paint.setTextSize(fontSize);
		paint.setStrokeWidth(1);
		Paint.FontMetrics fm = paint.getFontMetrics();

		if (title != null && title.length() > 0) {
			paint.setColor(Color.DKGRAY);
			canvas.drawText(title, textHeight / 2f, -fm.ascent, paint);
		}
		if (examples != null) {
			float x = getWidth() - textHeight / 2f;
			for (int i = examples.size() - 1; i >= 0; i--) {
				ChartExampleVo ex = examples.get(i);
				String text = ex.getExplain() == null ? "" : ex.getExplain();
				x -= paint.measureText(text);
				paint.setColor(Color.DKGRAY);
				canvas.drawText(text, x, -fm.ascent, paint);
				x -= textHeight * 0.8f;
				paint.setColor(ex.getColor());
				canvas.drawRect(x, textHeight * 0.2f, x + textHeight * 0.6f, textHeight * 0.8f, paint);
				x -= textHeight / 2f;
			}
		}

		// Grid lines with their labels, from the x axis up.
		if (yTitles != null) {
			for (int i = 0; i < yTitles.length; i++) {
				float y = bottom - rowHeight() * i;
				paint.setColor(i == 0 ? Color.GRAY : Color.LTGRAY);
				canvas.drawLine(left, y, right, y, paint);
				if (yTitles[i] != null) {
					paint.setColor(Color.DKGRAY);
					canvas.drawText(yTitles[i], left - textHeight / 2f - paint.measureText(yTitles[i]),
							y - (fm.ascent + fm.descent) / 2f, paint);
				}
			}
		}
		if (xTitles != null) {
			paint.setColor(Color.DKGRAY);
			for (int i = 0; i < xTitles.length; i++) {
				if (xTitles[i] != null) {
					canvas.drawText(xTitles[i], indexToX(i) - paint.measureText(xTitles[i]) / 2f,
							bottom + textHeight / 2f - fm.ascent, paint);
				}
			}
		}

		if (datas == null) {
			return;
		}
		for (ChartViewLineVo line : datas) {
			String[] values = line.getDatas();
			if (values == null) {
				continue;
			}
			paint.setColor(line.getColor());
			paint.setStrokeWidth(3);
			float lastX = Float.NaN, lastY = Float.NaN;
			for (int i = 0; i < values.length; i++) {
				float x = indexToX(i), y = valueToY(values[i]);
				if (Float.isNaN(y)) {
					lastY = Float.NaN;
					continue;
				}
				if (!Float.isNaN(lastY)) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				canvas.drawCircle(x, y, 5, paint);
				lastX = x;
				lastY = y;
			}
			paint.setStrokeWidth(1);
		}
	}
}
