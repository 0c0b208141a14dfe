/*
 * Row view that inflates its own layout into itself and draws its icon with a font loaded from the
 * app assets. It shows selection by recolouring the title and dot and rotating the icon.
 */
package ice.lanvivia.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;

/**
 * 带图标、标题和圆点的行布局
 */
public class KingRowLine extends RelativeLayout {
    private TextView tvIcon;
    private TextView tvTitle;
    private View vPoint;
    // 是否选中
    private boolean selected = false;
    private Context mContext;

    public KingRowLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_king_row_linearlayout, this);
        initUI();
    }

    private void initUI() {
        tvIcon = (TextView) findViewById(R.id.tv_icon);
        // The iconfont.ttf asset is loaded again each time a row is constructed.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        tvIcon.setTypeface(typeface);
        tvTitle = (TextView) findViewById(R.id.tv_text);
        vPoint = findViewById(R.id.v_point);
    }

    /**
     * 设置文本
     *
     * @param title 标题
     */
    public void setText(String title) {
        tvTitle.setText(title);
    }

    /**
     * Keeps its own flag instead of calling the superclass, so isSelected returns this flag.
     * Selected turns the title and dot blue and rotates the icon 90 degrees; unselected restores
     * black, gray and 0 degrees. The constructor never calls this, so the first look comes from
     * the layout.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            tvTitle.setTextColor(getResources().getColor(R.color.blue_title));
            vPoint.setBackgroundResource(R.drawable.shape_oval_blue);
            tvIcon.setRotation(90f);
        } else {
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            vPoint.setBackgroundResource(R.drawable.shape_oval_gray);
            tvIcon.setRotation(0f);
        }
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
