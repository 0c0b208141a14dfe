/*
 * Custom view that, on each draw, copies a fixed 480×854 ARGB_8888 bitmap to its top-left corner.
 * The constructor creates that bitmap together with a canvas and a red stroke paint.
 */
package ice.lanvivia.oview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class StateLineView extends View  {
    private Bitmap bitmap;

    public StateLineView(Context context) {
            super(context);
            Paint paint = new Paint(Paint.DITHER_FLAG);
            // The size is fixed in pixels and not taken from the view, so a smaller view clips the
            // bitmap and a larger one is left partly uncovered.
            bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
             
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
        }
 
       @Override
       protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        }

}
