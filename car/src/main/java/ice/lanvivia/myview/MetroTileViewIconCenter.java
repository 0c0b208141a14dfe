/*
 * Tile view that inflates its layout, fills the icon and title from XML attributes, and plays a
 * press animation. A touch down shrinks the tile to 95% and a touch up grows it back. Only when
 * that release animation ends does it call performClick, so click listeners fire after the tile
 * has returned to full size.
 */
package ice.lanvivia.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import ice.lanvivia.R;

public class MetroTileViewIconCenter extends RelativeLayout {
    // 点击时的效果动画
    private AnimatorSet in = new AnimatorSet();
    /**
     * Both sets are built once in initAnimator and restarted on each press and release.
     */
    private AnimatorSet out = new AnimatorSet();
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;

    public MetroTileViewIconCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_metro_tile_icon_center, this);
        //读取XML中设置的属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.metroTile);
        initUI(typedArray);
        initAnimator();
    }

    private void initAnimator() {
        // Shrinks both axes from 1 to 0.95 over 200 ms.
        in.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, .95f).setDuration(200),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, .95f).setDuration(200));
        // Restores scale to 1, with x taking 250 ms and y 200 ms, so the set ends after 250 ms.
        // The end listener then performs the click.
        out.playTogether(ObjectAnimator.ofFloat(this, "scaleX", .95f, 1f).setDuration(250),
                ObjectAnimator.ofFloat(this, "scaleY", .95f, 1f).setDuration(200));
        out.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                performClick();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void initUI(TypedArray typedArray) {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        if (ivIcon != null) {
            // Indices 0, 1 and 2 are positions in the metroTile styleable array. A missing icon
            // attribute keeps the layout's image, and the title colour defaults to white.
            Drawable aIcon = typedArray.getDrawable(0);
            if (aIcon != null) {
                ivIcon.setImageDrawable(aIcon);
            }
        }
        if (tvTitle != null) {
            tvTitle.setText(typedArray.getString(1));
            tvTitle.setTextColor(typedArray.getColor(2, getResources().getColor(R.color.white)));
        }
        // Recycled only after all reads, since a recycled TypedArray can no longer be read.
        typedArray.recycle();
    }

    /**
     * Consumes every event by returning true, and only down and up start animations; other actions
     * are ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            in.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            out.start();
        }
        return true;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Content text is only set here; the constructor reads no attribute for it.
     */
    public void setContent(String content) {
        tvContent.setText(content);
    }
}
