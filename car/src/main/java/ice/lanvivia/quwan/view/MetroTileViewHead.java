/*
 * Builds a metro-tile header by inflating a fixed layout into this RelativeLayout and caching its
 * child views, then lets callers fill texts and images and attach click listeners to each region.
 * The constructor inflates first and then runs initUI, because the lookups by id only find
 * children once the layout has been added; every setter after that relies on those cached
 * references. Text setters treat null as "leave this slot unchanged", so one call can update a
 * single slot. One scale animation is loaded once and replayed on the top-center image on each
 * start call.
 */
package ice.lanvivia.quwan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;

/**
 * head中的磁贴样式view
 * 
 */
 public class MetroTileViewHead extends RelativeLayout {

	/**
	 * Kept only so initUI can load the animation resource.
	 */
	private Context mContext;
	
	/**
	 * Three stacked texts in the center block; the top and middle ones can be made clickable as a
	 * pair.
	 */
	private TextView tvCenterTop, tvCenterMiddle, tvCenterBottom;
	
	private TextView tvTitleBottomLeft, tvTitleBottomCenter, tvTitleBottomRight;
	/**
	 * Value texts under the bottom titles; setBottomText(int, String) maps index 0, 1 and 2 to
	 * left, center and right.
	 */
	private TextView tvBottomLeft, tvBottomCenter, tvBottomRight;
	/**
	 * Bottom cells that receive the listeners passed to the addBottom...OnClickListener methods.
	 */
	private LinearLayout llBottomLeft, llBottomCenter, llBottomRight;
	private LinearLayout llCenter;
	private ImageView ivCenter, ivTopLeft, ivTopCenter, ivTopRight;

	/**
	 * Loaded once and reused by every startTopCenterAnimation call.
	 */
	private Animation amtTopCenter;
		
	public MetroTileViewHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflating with this as root attaches the layout's children here, which initUI needs
		// before its lookups by id.
		LayoutInflater.from(context).inflate(R.layout.view_metro_tile_quwan_head, this);
		
		initUI();
	}
	
	private void initUI() {
		//center
		tvCenterTop = (TextView)findViewById(R.id.tv_center_top);
		tvCenterMiddle = (TextView)findViewById(R.id.tv_center_middle);
		tvCenterBottom = (TextView)findViewById(R.id.tv_center_bottom);
		
		//bottom top
		tvTitleBottomLeft = (TextView)findViewById(R.id.tv_title_bottom_left);
		tvTitleBottomCenter = (TextView)findViewById(R.id.tv_title_bottom_center);
		tvTitleBottomRight = (TextView)findViewById(R.id.tv_title_bottom_right);
		
		//bottom bottom
		tvBottomLeft = (TextView)findViewById(R.id.tv_bottom_left);
		tvBottomCenter = (TextView)findViewById(R.id.tv_bottom_center);
		tvBottomRight = (TextView)findViewById(R.id.tv_bottom_right);
	
		llBottomLeft = (LinearLayout)findViewById(R.id.ll_bottom_left);
		llBottomCenter = (LinearLayout)findViewById(R.id.ll_bottom_center);
		llBottomRight = (LinearLayout)findViewById(R.id.ll_bottom_right);
		llCenter = (LinearLayout)findViewById(R.id.ll_center);
		
		//top, center
		ivCenter = (ImageView)findViewById(R.id.iv_center);
		ivTopLeft = (ImageView)findViewById(R.id.iv_top_left);
		ivTopRight = (ImageView)findViewById(R.id.iv_top_right);
		ivTopCenter = (ImageView)findViewById(R.id.iv_top_center);
		// Loaded with the stored context so each start call replays this one Animation instance.
		amtTopCenter = AnimationUtils.loadAnimation(mContext, R.anim.scale_center_show);
	}
	
	/**
	 * 显示左上角的图片
	 * @param drawable
	 */
	public void setTopLeftImage(Drawable drawable) {
		ivTopLeft.setImageDrawable(drawable);
	}
	
	/**
	 * 对左上角的图片添加点击事件
	 * @param listener
	 */
	public void setTopLeftOnclickListener(OnClickListener listener) {
		ivTopLeft.setOnClickListener(listener);
	}
	
	/**
	 * 显示右上角的图片
	 * @param drawable
	 */
	public void setTopRightImage(Drawable drawable) {
		ivTopRight.setImageDrawable(drawable);
	}
	
	public void addTopRightImageOnClickListener(OnClickListener listener) {
		ivTopRight.setOnClickListener(listener);
	}
	
	/**
	 * INVISIBLE hides the image but keeps its space, so neighbouring views do not shift;
	 * showOrHideTopCenter uses GONE instead.
	 */
	public void showOrHideTopRightImage(boolean isShow) {
		if (isShow) {
			ivTopRight.setVisibility(View.VISIBLE);
		}
		else {
			ivTopRight.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 监听center的点击事件
	 * @param listener
	 */
	public void addCenterOnClickListener(OnClickListener listener) {
		llCenter.setOnClickListener(listener);
	}
	
	/**
	 * 监听bottom left的点击事件
	 * @param listener
	 */
	public void addBottomLeftOnClickListener(OnClickListener listener) {
		llBottomLeft.setOnClickListener(listener);
	}
	
	/**
	 * 监听bottom center的点击事件
	 * @param listener
	 */
	public void addBottomCenterOnClickListener(OnClickListener listener) {
		llBottomCenter.setOnClickListener(listener);
	}
	
	/**
	 * 监听bottom right的点击事件
	 * @param listener
	 */
	public void addBottomRightOnClickListener(OnClickListener listener) {
		llBottomRight.setOnClickListener(listener);
	}
	
	public void setCenterImage(Drawable drawable) {
		ivCenter.setImageDrawable(drawable);
	}
	
	/**
	 * Null leaves a slot's current text, while an empty string clears it; for example
	 * setCenterText(null, "5", null) changes only the middle line.
	 */
	public void setCenterText(String top, String middle, String bottom) {
		if(top != null) {
			tvCenterTop.setText(top);
		}
		if(middle != null) {
			tvCenterMiddle.setText(middle);
		}
		if(bottom != null) {
			tvCenterBottom.setText(bottom);
		}
	}
	
	/**
	 * Marks both texts clickable and gives them the same listener; the bottom center text is not
	 * part of this pair.
	 */
	public void addCenterTextOnClickListener(OnClickListener listener) {
		tvCenterTop.setClickable(true);
		tvCenterMiddle.setClickable(true);
		tvCenterTop.setOnClickListener(listener);
		tvCenterMiddle.setOnClickListener(listener);
	}
	
	/**
	 * Works through the clickable flag only, turning off clicks on the two texts enabled by
	 * addCenterTextOnClickListener.
	 */
	public void removeCenterTextOnClickListener() {
		tvCenterTop.setClickable(false);
		tvCenterMiddle.setClickable(false);
	}
		
	/**
	 * 设置bottom 的title内容
	 * @param left
	 * @param center
	 * @param right
	 */
	public void setBottomTitle(String left, String center, String right) {
		if(left != null) {
			tvTitleBottomLeft.setText(left);
		}
		if(center != null) {
			tvTitleBottomCenter.setText(center);
		}
		if(right != null) {
			tvTitleBottomRight.setText(right);
		}
	}

	/**
	 * 设置bottom的内容
	 * @param idx:0->left,1->center,2->right
	 * @param content
	 */
	public void setBottomText(int idx, String content) {
		// Delegates to the three-slot overload with nulls for the other slots, so only one slot
		// changes: idx 2 with "30" becomes setBottomText(null, null, "30"). Any other idx matches
		// no case and nothing changes.
		switch (idx) {
		case 0:
			setBottomText(content, null, null);
			break;
		case 1:
			setBottomText(null, content, null);
			break;
		case 2:
			setBottomText(null, null, content);
			break;
		} 
	}
	
	/**
	 * 设置bottom的内容
	 * @param left
	 * @param center
	 * @param right
	 */
	public void setBottomText(String left, String center, String right) {
		if(left != null) {
			tvBottomLeft.setText(left);
		}
		if(center != null) {
			tvBottomCenter.setText(center);
		}
		if(right != null) {
			tvBottomRight.setText(right);
		}
	}

	/**
	 * Overload that takes a drawable resource id instead of a Drawable.
	 */
	public void setCenterImage(int imageCenter) {
		ivCenter.setImageResource(imageCenter);
	}

	/**
	 * 开始title center位置的动画
	 */
	public void startTopCenterAnimation() {
		ivTopCenter.startAnimation(amtTopCenter);
	}
	
	/**
	 * 对title center位置添加点击事件
	 * @param listener
	 */
	public void setTopCenterOnClickListener(OnClickListener listener) {
		ivTopCenter.setOnClickListener(listener);
	}
	
	/**
	 * 设置title center是否可见
	 * @param isShow
	 */
	public void showOrHideTopCenter(boolean isShow) {
		if (isShow) {
			ivTopCenter.setVisibility(View.VISIBLE);
		}
		else {
			// GONE takes the image out of layout, so surrounding views can move into its space.
			ivTopCenter.setVisibility(View.GONE);
		}
	}
}
