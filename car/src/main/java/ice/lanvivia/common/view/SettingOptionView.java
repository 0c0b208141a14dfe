/*
 * Settings row that inflates its own title and subtitle, takes their text, colours and subtitle
 * visibility from XML attributes, and shrinks slightly while pressed. As in the tile view, the
 * click is fired only when the release animation finishes.
 */
package ice.lanvivia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import ice.lanvivia.R;

/**
 * 
 * 选择项模板样式
 */
public class SettingOptionView extends RelativeLayout {
	
	private AnimatorSet in;
	private AnimatorSet out;
	
	private TextView optionText;
    private TextView subOptionText;
    
	public SettingOptionView(Context context,AttributeSet attrs) {
        super(context,attrs);
        in = new AnimatorSet();
        out = new AnimatorSet();
        LayoutInflater.from(context).inflate(R.layout.view_setting_option, this);
        // Attributes are read by index within the settingOption styleable, so that order must
        // match initWidget.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.settingOption);
        optionText = (TextView) findViewById(R.id.optionView);
        subOptionText = (TextView) findViewById(R.id.optionView_sub);
    
        initWidget(typeArray);
        // initWidget recycles the TypedArray, so no attribute reads may follow it.
        initAnimator();
    }
	
	
	public void setOptionText(String text){
		this.optionText.setText(text);
	}
    /*
     * 动画初始化
     */
    private void initAnimator() {
    	//按下动画
        in.playTogether(ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0F, 0.98F}).setDuration(200), ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0F, 0.98F}).setDuration(200));
        //弹起动画
        out.playTogether(ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.98F, 1.0F}).setDuration(250), ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.98F, 1.0F}).setDuration(200));
        // The press scales the row to 98% over 200 ms. The release restores it, with X taking 250
        // ms, so the set ends after 250 ms.
        out.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Click listeners therefore run after the release animation, not at the moment the
				// finger lifts.
				performClick();
			}
    		
			@Override
    		public void onAnimationCancel(Animator animation) {
    		}
		});
    }
    /*
     * 初始化等组建的相关属性
     */
    private void initWidget(TypedArray typeArray){
    	// Attribute indices: 0 title, 1 title colour, 2 subtitle, 3 subtitle colour, 4 subtitle
    	// visibility. Both colours default to black.
    	optionText.setText(typeArray.getString(0));
    	
    	optionText.setTextColor(typeArray.getColor(1, getResources().getColor(R.color.black)));
    	subOptionText.setText(typeArray.getString(2));
    	subOptionText.setTextColor(typeArray.getColor(3, getResources().getColor(R.color.black)));
    	
    	if(typeArray.getBoolean(4, false)){
    		subOptionText.setVisibility(VISIBLE);
    	}else{
    	    // INVISIBLE keeps the subtitle's space, so the title does not shift when the subtitle
    	    // is hidden.
    	    subOptionText.setVisibility(INVISIBLE);	
    	}
    	
    	typeArray.recycle();
    }
    /*
     * 按下监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
    	 if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//按下动画
             in.start();
         } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//弹起动画
             out.start();
         }
        // Every event is consumed; a cancelled gesture starts no animation, so the row stays
        // scaled down until the next release.
        return true;
    }
    
	public void setSubOptionText(String str){
		this.subOptionText.setText(str);
		
	}
}
