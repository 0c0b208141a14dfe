/*
 * Tile layout that inflates its own children, then fills the icon, title and tip from XML
 * attributes. It shrinks on press and grows back on release. The click is fired only when the
 * release animation ends. Callers update the title, icon, four right-side labels and three bottom
 * labels afterwards. The bottom labels act as a single selection, tracked through oldEnable.
 */
package ice.lanvivia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import ice.lanvivia.R;

/**
 * 摩登界面Tile效果view (用于监听单击cell后的动画)
 */
public class MetroTileView extends RelativeLayout {
    /**
     * in scales the tile to 95% on press; out restores it to 100% on release.
     */
    private AnimatorSet in;
    private AnimatorSet out;
    private ImageView icon;
    private TextView text;
    private TextView tip;
    private TextView right1;
    private TextView right2;
    private TextView right3;
    private TextView right4;
    private TextView bottom1;
    private TextView bottom2;
    private TextView bottom3;
    /**
     * The bottom label currently drawn as selected, or null if none is selected.
     */
    private TextView oldEnable;
    
    public MetroTileView(Context context,AttributeSet attrs) {
        super(context,attrs);
        in = new AnimatorSet();
        out = new AnimatorSet();
        LayoutInflater.from(context).inflate(R.layout.view_metro_tile, this);
        // The attributes are read by index within the metroTile styleable, so their order there
        // must match the indices used in initUI.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.metroTile);
        //初始化ui组件
        icon = (ImageView) findViewById(R.id.tile_icon);
      	text = (TextView) findViewById(R.id.tile_text);
      	tip = (TextView) findViewById(R.id.tile_tip);
       
        right1=(TextView) findViewById(R.id.tile_right1);
        right2=(TextView) findViewById(R.id.tile_right2);
        right3=(TextView) findViewById(R.id.tile_right3);
        right4=(TextView) findViewById(R.id.tile_right4);
        
        bottom1=(TextView) findViewById(R.id.tile_bottom1);
        bottom2=(TextView) findViewById(R.id.tile_bottom2);
        bottom3=(TextView) findViewById(R.id.tile_bottom3);
        
        // initUI needs the child views found above, and it recycles the TypedArray, so it must run
        // after all attribute reads.
        initUI(typedArray);
        initAnimator();
    }

    /**
     * 初始化动画效果
     */
    private void initAnimator() {
        //按下时的动画
      	in.playTogether(ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0F, 0.95F}).setDuration(200), ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0F, 0.95F}).setDuration(200));
      	//弹起时的动画
      	out.playTogether(ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.95F, 1.0F}).setDuration(250), ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.95F, 1.0F}).setDuration(200));
      	// performClick runs from onAnimationEnd. Click listeners therefore fire once the release
      	// animation finishes, about 250 ms after the finger lifts, not on the touch itself.
      	out.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				MetroTileView.this.performClick();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
    }

    /**
     * 初始化组件
     * @param typedArray
     */
    private void initUI(TypedArray typedArray) {
        // Attribute indices: 0 icon, 1 title, 2 title colour, 3 tip visibility, 4 tip text, 5 tip
        // colour. Both colours default to white.
        icon.setImageDrawable(typedArray.getDrawable(0));
      
        text.setText(typedArray.getString(1));
         text.setTextColor(typedArray.getColor(2, getResources().getColor(R.color.white)));
        tip.setText(typedArray.getString(4));
        tip.setTextColor(typedArray.getColor(5, getResources().getColor(R.color.white)));
        
        if (typedArray.getBoolean(3, false)) {
            tip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the tip but keeps its space in the layout.
            tip.setVisibility(View.INVISIBLE);
        }
        // After recycle the TypedArray must not be read again.
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. Other actions, such as move or
        // cancel, start no animation.
        if (motionEvent.getAction() == 0) {//按下动画
            in.start();
        } else if (motionEvent.getAction() == 1) {//弹起动画
            out.start();
        }
        // Every touch event is consumed, so the normal View click handling never runs. Clicks come
        // only from the animation listener.
        return true;
    }
    /**
     * 设置小组件文字
     * @param str
     */
    public void setText(String str){
    	text.setText(str);
    }
    /**
     * 设置右边文字的内容
     * @param id
     * @param right
     */
    public void setRightText(int id , String right){
    	// Only ids 1 to 4 map to a label; any other id is silently ignored.
    	TextView textView = null;
    	switch(id){
    	case 1 :
    		textView = right1;
    		break;
    	case 2 :
    		textView = right2;
    		break;
    	case 3 :
    		textView = right3;
    		break;
    	case 4 :
    		textView = right4;
    		break;
    	}
    	if(textView != null){
    		textView.setText(right);
    	}
    }
    
    public void setBottomText(int id , String bottom,boolean enable){
    	// Setting the text also goes through setBottomEnable, so it changes which bottom label is
    	// highlighted.
    	TextView textView = setBottomEnable(id, enable);
    	if(textView != null){
    		textView.setText(bottom);
    	}
    }
    /**
     * Resets only the label recorded in oldEnable; the other labels already show the unselected
     * style.
     */
    public void disableAllBottom(){
    	if(oldEnable!=null){
			oldEnable.setBackgroundResource(R.drawable.radio_button_unenable);
			oldEnable.setTextColor(Color.argb(200, 231, 231, 231));
			oldEnable=null;
		}
    }
    /**
     * Returns the label for ids 1 to 3, or null for any other id. A null return leaves the current
     * selection untouched.
     */
    public TextView setBottomEnable(int id,boolean enable){
    	TextView textView = null;
    	switch(id){
    	case 1 :
    		textView = bottom1;
    		break;
    	case 2 :
    		textView = bottom2;
    		break;
    	case 3 :
    		textView = bottom3;
    		break;
    	}
    	if(textView != null){
    		// The previously selected label is reset first, so at most one label is highlighted.
    		// Example: after (2, true) and then (1, false), label 2 is reset, label 1 is drawn
    		// unselected, and oldEnable becomes null.
    		if(oldEnable!=null){
    			oldEnable.setBackgroundResource(R.drawable.radio_button_unenable);
    			oldEnable.setTextColor(Color.argb(200, 231, 231, 231));
    			oldEnable=null;
    		}
    		// Only a label that is being enabled is recorded, in white text; a label being
    		// disabled gets the translucent gray style (alpha 200).
    		if(enable==true){
    			textView.setBackgroundResource(R.drawable.radio_button_enable);
    			textView.setTextColor(Color.rgb(255,255, 255));
    			oldEnable=textView;
    			
    		}else{
    			textView.setBackgroundResource(R.drawable.radio_button_unenable);
    			textView.setTextColor(Color.argb(200, 231, 231, 231));
    		}
    	}
    	return textView;
    }
    /**
     * 设置小组件头像
     * @param resId
     */
    public void setIcon(int resId){
    	icon.setImageResource(resId);
    }
}
