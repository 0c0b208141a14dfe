/*
 * Draws a square gauge made of a thin grey ring, a second ring of the same size painted with a
 * black-to-white sweep gradient that can be turned to any angle, and an integer centred inside
 * both. onMeasure does all the sizing: from the smaller measured dimension it works out the
 * square's side, the stroke widths, the ring bounds and the gradient, and onDraw only reads what
 * onMeasure left in the fields. setNumber and setProgressAnimateStartAngle store a value and
 * invalidate, so stepping the angle from outside makes the gradient appear to spin. The density
 * scaling of the number's text size is kept in static fields and happens once per process.
 */
package ice.lanvivia.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import ice.lanvivia.utils.MyUtils;

@SuppressLint("DrawAllocation")
public class IceGossView extends View {
    private static final String TAG = "ice.lanvivia.myview.icegossview";
    /**
     * Ring radii and stroke widths, all derived from mWidth in onMeasure.
     */
    private float mInnerArcRadius;// 内外圆半径
    private float mOuterArcRadius;
    private float mInnerArctrokeWidth;// 内外圆线宽
    private float outArctrokeWidth;
    /**
     * Side of the square the view measures itself to; it is 0 until the first onMeasure.
     */
    private int mWidth;// 控件的宽度
    private RectF mOuterArcRectangle = new RectF();
    private RectF mInnerArcRectangle = new RectF();
    /**
     * Starts at 18 and is multiplied by the display density when the first instance is built, e.g.
     * density 2 gives 36 px; because it is static, later instances reuse the scaled value.
     */
    private static int HOME_NUMBER_TEXT_SIZE = 18;
    private int mNumber;

    /**
     * Degrees the gradient ring is turned about the centre before drawing; values past 360 act the
     * same as their remainder, because this is a canvas rotation.
     */
    private int progressAnimateStartAngle = 0;
    private int padding = MyUtils.dip2px(getContext(), 0);

    /**
     * Rebuilt in onMeasure because its centre is the view's centre, which is only known once
     * mWidth is set.
     */
    private SweepGradient mSweepGradient;

    private Paint mOuterArcPaint;
    private Paint mInnerArcPaint;
    private Paint mProgressPaint;

    private Paint mNumberTextPaint;// 数字画笔
    private Paint mOuterTextPaint;
    /**
     * Display density shared by all instances; 0 means it has not been read yet.
     */
    private static float mScale = 0;

    public IceGossView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public IceGossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public IceGossView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Only the first instance in the process scales the text size; without the zero check,
        // each new view would multiply the static size again.
        if (mScale == 0) {
            mScale = getContext().getResources().getDisplayMetrics().density;
            Log.i(TAG, "mScale = " + mScale);
            if (mScale != 1) {
                HOME_NUMBER_TEXT_SIZE = (int) (HOME_NUMBER_TEXT_SIZE * mScale);
            }
        }

        mOuterArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterArcPaint.setStyle(Paint.Style.STROKE);// 空心

        mInnerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerArcPaint.setStyle(Paint.Style.STROKE);
        mInnerArcPaint.setColor(0xfff39700);// 内指意圆

        mOuterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterTextPaint.setColor(Color.WHITE);
        // outArctrokeWidth is still 0 at this point; onMeasure later sets this paint's size to a
        // third of that width.
        mOuterTextPaint.setTextSize(outArctrokeWidth / 8);
        mOuterTextPaint.setAntiAlias(true);

        mNumberTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNumberTextPaint.setColor(Color.WHITE);
        mNumberTextPaint.setTextSize(HOME_NUMBER_TEXT_SIZE);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Draws three layers in order: the grey base ring, the rotated gradient ring over it, then the
     * number.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 内环
        mInnerArcPaint.setColor(0xffb5b5b6);

        // The colour is reset to grey on every draw, replacing the orange set in init, and then
        // the full 360 degree ring is stroked.
        canvas.drawArc(mInnerArcRectangle, 0, 360, false, mInnerArcPaint);

        // 进度渐变环形

        canvas.save();

        // Rotating the canvas about the centre moves the gradient's black-to-white seam; save and
        // restore keep the rotation off the text drawn afterwards.
        canvas.rotate(progressAnimateStartAngle, getOriginal().x, getOriginal().y);

        canvas.drawArc(mInnerArcRectangle, 0, 360, false, mProgressPaint);

        canvas.restore();
        // 中心

        Rect rect = new Rect();

        // A negative number draws an empty string, so the centre stays blank.
        String numberText = "";
        if (mNumber >= 0) {
            numberText = mNumber + "";
        }

        mNumberTextPaint.getTextBounds(numberText, 0, numberText.length(), rect);

        int txWidth = rect.width();
        int txHeight = rect.height();

        // The text bounds centre the number: x moves left by half the glyph width plus 2 px, and
        // the baseline drops by half the height, e.g. a 40 px tall number in a 480 px view gets
        // its baseline at 240 + 20 = 260.
        canvas.drawText(numberText, getOriginal().x - txWidth / 2 - 2, getOriginal().y + txHeight / 2,
                mNumberTextPaint);

    }

    /**
     * Returns a new point at (mWidth/2, mWidth/2); before the first measure this is (0, 0).
     */
    public Point getOriginal() {
        return new Point(mWidth / (float) 2, mWidth / (float) 2);
    }

    /**
     * Forces a square. Example with a 600 x 480 spec: mWidth is 480, the outer stroke is 480 / 6 =
     * 80 (integer division), the inner stroke is 80 / 15 ≈ 5.33, and the inner radius is 80, so
     * the inner ring bounds run from 160 to 320 on both axes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // 取长宽中最小值
        mWidth = Math.min(width, height);
        // 内外圆画笔设置
        outArctrokeWidth = mWidth / 6;
        mInnerArctrokeWidth = outArctrokeWidth / 15;
        mInnerArcPaint.setStrokeWidth(mInnerArctrokeWidth);// 内指意圆环线宽
        mOuterTextPaint.setTextSize(outArctrokeWidth / 3);
        mOuterArcPaint.setStrokeWidth(outArctrokeWidth);// 圆环线宽
        // With padding 0, the example gives 480 - 40 = 440, which is used as the right and bottom
        // edge of the outer bounds.
        mOuterArcRadius = mWidth - outArctrokeWidth / (float) 2 - padding;// 中心圆弧的半径
        mInnerArcRadius = mWidth / 6;// 内指意圆环半径

        // Same stroke width and bounds as the grey ring, so the gradient ring lies exactly over
        // it.
        mProgressPaint.setStrokeWidth(mInnerArctrokeWidth);
        mSweepGradient = new SweepGradient(getOriginal().x, getOriginal().y, Color.BLACK, Color.WHITE);

        mProgressPaint.setShader(mSweepGradient);

        // 定义的圆弧的形状和大小的限定
        mOuterArcRectangle.set(outArctrokeWidth / (float) 2 + padding, outArctrokeWidth / (float) 2 + padding,
                mOuterArcRadius, mOuterArcRadius);// 左上右下
        mInnerArcRectangle.set(mWidth / 2 - mInnerArcRadius, mWidth / 2 - mInnerArcRadius, mWidth / 2 + mInnerArcRadius,
                mWidth / 2 + mInnerArcRadius);
        // Reports the square to the parent, dropping the larger of the two specs.
        setMeasuredDimension(mWidth, mWidth);

    }

    /**
     * Redraws with the new value; negative values hide the number.
     */
    public void setNumber(int number) {
        mNumber = number;
        invalidate();
    }

    public int getNumber() {
        return mNumber;
    }

    /**
     * Each call stores the angle and requests a redraw, so stepping it over time turns the
     * gradient ring.
     */
    public void setProgressAnimateStartAngle(int startAngle) {
        this.progressAnimateStartAngle = startAngle;
        invalidate();
    }

    public int getProgressAnimateStartAngle() {
        return this.progressAnimateStartAngle;
    }

    /**
     * Plain mutable float pair; as an inner class, each instance keeps a reference to its view.
     */
    public class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
