/*
 * Builds a header tile with an avatar by inflating a fixed layout into this RelativeLayout and
 * caching its child views, then exposes setters for texts, images and click listeners per region.
 * initUI runs after inflation and also starts the frame animations of the sign-in and
 * invite-friends images, so they play as soon as the view exists. Text setters skip null
 * arguments, leaving that slot as it was. A scale animation loaded once is replayed on the
 * new-activity image, and the avatar view takes either a Bitmap or a Drawable.
 */
package ice.lanvivia.quwan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import ice.lanvivia.drivingcar.util.RoundImageView;

/**
 * head中的头像磁贴样式view
 * 
 */
 public class MetroTileViewHeadImg extends RelativeLayout {

	/**
	 * Kept only so initUI can load the animation resource.
	 */
	private Context mContext;
	
	/**
	 * Center texts; the bottom one is also handed out directly by getCenterBottomTextView.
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
	/**
	 * Center image plus the top-row images for sign-in, new activity, the right corner and invite
	 * friends.
	 */
	private ImageView ivCenter, ivTopSignIn, ivTopNewActivity, ivTopRight, ivTopInviteFriends;
	
	// 头像控件
	private RoundImageView rivHead;

	/**
	 * Loaded once in initUI and replayed on the new-activity image by startTopCenterAnimation.
	 */
	private Animation amtTopCenter;
		
	public MetroTileViewHeadImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		// Inflating with this as root adds the layout's children here; the lookups in initUI
		// depend on that.
		LayoutInflater.from(context).inflate(R.layout.view_metro_tile_quwan_head_img, this);
		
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
		// The layout must give this image an AnimationDrawable: the next line casts its drawable
		// and starts it, and throws if the drawable is null or of another type.
		ivTopSignIn = (ImageView)findViewById(R.id.iv_top_sign_in);
		((AnimationDrawable) ivTopSignIn.getDrawable()).start();
		// Same precondition as the sign-in image: its drawable is cast to AnimationDrawable and
		// started right away.
		ivTopInviteFriends = (ImageView)findViewById(R.id.iv_top_invite_friends);
		((AnimationDrawable) ivTopInviteFriends.getDrawable()).start();
		ivTopRight = (ImageView)findViewById(R.id.iv_top_right);
		ivTopNewActivity = (ImageView)findViewById(R.id.iv_top_new_activity);
		// The avatar view set by both setHeadImg overloads.
		rivHead = (RoundImageView)findViewById(R.id.riv_head);
		amtTopCenter = AnimationUtils.loadAnimation(mContext, R.anim.scale_center_show);
	}
	
	/**
	 * 显示左上角的图片
	 * @param drawable
	 */
	public void setTopLeftImage(Drawable drawable) {
		// Setting a new drawable replaces the AnimationDrawable started in initUI, so that frame
		// animation no longer shows here.
		ivTopSignIn.setImageDrawable(drawable);
	}
	
	/**
	 * 对左上角的图片添加点击事件
	 * @param listener
	 */
	public void setSignInOnclickListener(OnClickListener listener) {
		ivTopSignIn.setOnClickListener(listener);
	}
	
	/**
	 * 对邀请好友的图片添加点击事件
	 * @param listener
	 */
	public void setInviteFriendsOnclickListener(OnClickListener listener) {
		ivTopInviteFriends.setOnClickListener(listener);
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
	 * INVISIBLE keeps the image's space in the layout, unlike showOrHideNewActivity, which uses
	 * GONE.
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
	 * Null leaves a slot unchanged and an empty string clears it; setCenterText("A", null, null)
	 * updates only the top line.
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
	 * Returns the view itself so callers can change it beyond setting its text.
	 */
	public TextView getCenterBottomTextView(){
		return tvCenterBottom;
	}
	
	/**
	 * Sets the two texts clickable and gives both the same listener; the bottom center text is not
	 * included.
	 */
	public void addCenterTextOnClickListener(OnClickListener listener) {
		tvCenterTop.setClickable(true);
		tvCenterMiddle.setClickable(true);
		tvCenterTop.setOnClickListener(listener);
		tvCenterMiddle.setOnClickListener(listener);
	}
	
	/**
	 * Only clears the clickable flag on the two texts enabled by addCenterTextOnClickListener.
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
		// Routes to the three-slot overload with nulls elsewhere, so idx 0 with "12" becomes
		// setBottomText("12", null, null); an idx outside 0 to 2 changes nothing.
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

	public void setCenterImage(int imageCenter) {
		ivCenter.setImageResource(imageCenter);
	}

	/**
	 * 开始“最新活动”位置的动画
	 */
	public void startTopCenterAnimation() {
		// Plays the shared scale animation on the new-activity image; repeated calls restart the
		// same Animation instance.
		ivTopNewActivity.startAnimation(amtTopCenter);
	}
	
	/**
	 * 对“最新活动”位置添加点击事件
	 * @param listener
	 */
	public void setNewActivityOnClickListener(OnClickListener listener) {
		ivTopNewActivity.setOnClickListener(listener);
	}
	
	/**
	 * 设置“最新活动”是否可见
	 * @param isShow
	 */
	public void showOrHideNewActivity(boolean isShow) {
		if (isShow) {
			ivTopNewActivity.setVisibility(View.VISIBLE);
		}
		else {
			// GONE takes the image out of layout so the space it used closes up.
			ivTopNewActivity.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置头像
	 * @param portrait
	 */
	public void setHeadImg(Bitmap portrait) {
		rivHead.setImageBitmap(portrait);
	}
	/**
	 * 设置头像
	 * @param drawable
	 */
	public void setHeadImg(Drawable drawable) {
		rivHead.setImageDrawable(drawable);
	}
	
	/**
	 * 添加头像点击事件监听器
	 * @param listener
	 */
	public void setHeadImgOnClickListener(OnClickListener listener) {
		// findViewById returns null when the layout lacks this id, and this check then skips
		// setting the listener instead of throwing.
		if(rivHead != null) {
			rivHead.setOnClickListener(listener);
		}
	}
	
}
