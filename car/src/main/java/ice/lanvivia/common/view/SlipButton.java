/*
 * On/off switch drawn from three bitmaps: an "on" background, an "off" background and a sliding
 * knob. The state changes only when a touch is released: the release position against half the
 * background width sets it, and the listener is told only if the state actually changed. Setting
 * the state in code redraws the switch without telling the listener.
 */
package ice.lanvivia.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ice.lanvivia.R;
import ice.lanvivia.common.OnChangedListener;

/**
 * 自定义滑动开关按钮
 */
@SuppressLint("DrawAllocation")
@SuppressWarnings("unused")
public class SlipButton extends View implements View.OnTouchListener {
	// 点击状态下标志
	private boolean NowChoose = false;
	// 监听是否有时间发生
	private boolean isChgLsnOn = false;
	// 实际显示区域
	private Rect Btn_On, Btn_Off;
	// 监听
	private OnChangedListener ChgLsn;
	// 显示图片
	private Bitmap bg_on, bg_off, slip_btn;
	private float DownX, NowX;
	// 是否可用
	private boolean enabled = true;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public boolean isChecked() {
		return NowChoose;
	}

	/**
	 * The listener is not called here; only a touch release notifies it.
	 */
	public void setChecked(boolean isCheck) {
		NowChoose = isCheck;
		invalidate();
	}

	private void init() {
		// on的图片为 按下状态的图片
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.set_msgyes);
		// off的图片为 未选中状态的背景
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.set_msgno);
		// 滑动按钮
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.set_msg_btn);

		// The knob's left-edge position, used for the off state.
		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		// The knob's right-edge position for the on state. Example: an 80 px background and a 30
		// px knob give left = 50.
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
				bg_off.getWidth(), slip_btn.getHeight());
		setOnTouchListener(this);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (enabled) {
			Matrix matrix = new Matrix();
			Paint paint = new Paint();
			float x;
			if (NowChoose == false) {
				canvas.drawBitmap(bg_off, matrix, paint);
			} else {
				canvas.drawBitmap(bg_on, matrix, paint);
			}
			if (NowChoose) {
				x = Btn_Off.left;
			} else {
				x = Btn_On.left;
			}
			// The knob is clamped to the range 0 to (on-background width minus knob width), so it
			// stays inside the on background even if the off background is wider.
			if (x < 0) {
				x = 0;
			} else if (x > bg_on.getWidth() - slip_btn.getWidth()) {
				x = bg_on.getWidth() - slip_btn.getWidth();
			}
			canvas.drawBitmap(slip_btn, x, 0, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(enabled){
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_DOWN:
				// A press outside the on-background bounds returns false without recording
				// anything.
				if (event.getX() > bg_on.getWidth()
				|| event.getY() > bg_on.getHeight())
				return false;
				DownX = event.getX();
				NowX = DownX;
				break;
			}
			boolean LastChoose = NowChoose;
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
				// Example: with a 100 px background, a release at x = 50 turns the switch on and a
				// release at x = 49 turns it off.
				if (event.getX() >= (bg_on.getWidth() / 2)) {
					NowChoose = true;
				} else {
					NowChoose = false;
				}
				// The listener is called only after SetOnChangedListener has been used, and only
				// when the state differs from the one before the release.
				if (isChgLsnOn && (LastChoose != NowChoose)) {
					ChgLsn.OnChanged(NowChoose);
				}
				break;
			}
			// Redraws after every handled event, including down and move, not only after a state
			// change.
			invalidate();
			return true;
		}else{
			return false;
		}
	}
	
	public void SetOnChangedListener(OnChangedListener l) {
		isChgLsnOn = true;
		ChgLsn = l;
	}
}
