/*
 * Hosts the square screen: a two-page ViewPager (HotFragment, then DrivingCarMessageTwoFregment)
 * switched by the "hot" and "newest" tabs, plus a bottom navigation bar and a search button. When
 * a page is selected, a cursor image slides under the tabs. The slide distance comes from the
 * width of the hot tab, read lazily once layout has given it a size. Tab taps call setCurrentItem,
 * which fires the same page-change listener, so both tapping and swiping move the cursor.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.drivingcar.adapter.MyFragmentAdapter;

import java.util.ArrayList;

/**
 * 车广场主界面
 */
public class DrivingCarSquareMain extends FragmentActivity {
	private TextView titleRight,// 右按钮
			drivingTitleText;

	private ImageView square_icon;
	// 首页底部
	private LinearLayout message, found, encounter;
	private PopupWindow popupWindow;
	private RelativeLayout titleleftrl;
	private ImageView imageleft;

	private TextView hot;
	private TextView newest;

	private ViewPager viewPager; // 对应的viewPager
	private ArrayList<Fragment> fragmentList;
	private MyFragmentAdapter myAdapter;
	private ImageView imageView;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private Animation animation;
	private int bmpW;// 动画图片宽度
	private Matrix matrix = new Matrix();
	private int textViewW = 0;
	private Bitmap cursor;
	private int offSet;
	private int bmWidth;
	private int currentItem;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_drivingcar_squaremainone);

		titleRight = (TextView) findViewById(R.id.titleRight);
		titleRight.setText(R.string.driving_car_square_start);
		square_icon = (ImageView) findViewById(R.id.square_icon);
		square_icon.setBackgroundResource(R.drawable.bottom_square_green_once);

		message = ((LinearLayout) findViewById(R.id.message));
		found = ((LinearLayout) findViewById(R.id.found));
		encounter = ((LinearLayout) findViewById(R.id.encounter));

		titleleftrl = (RelativeLayout) findViewById(R.id.imageleftrl);
		imageleft = (ImageView) findViewById(R.id.imageleft);
		imageleft.setBackgroundResource(R.drawable.search);
		drivingTitleText = (TextView) findViewById(R.id.drivingTitleText);
		drivingTitleText.setText(getResources().getString(R.string.driving_car_square));

		hot = (TextView) findViewById(R.id.hot);
   	    newest = (TextView) findViewById(R.id.newest);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		imageView = (ImageView) findViewById(R.id.cursor);
		
		fragmentList = new ArrayList<Fragment>();
		Fragment onefre = new HotFragment(getApplicationContext(),"","","",1,1,"",10);
		Fragment twofre = new DrivingCarMessageTwoFregment();
		// The list order fixes the page indexes the tabs use: hot selects page 0 and newest
		// selects page 1.
		fragmentList.add(onefre);
		fragmentList.add(twofre);
		
		initeCursor();
		
		myAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The tab width is still 0 before layout, so it is read on the first page change
				// and cached; both tabs are assumed to share the hot tab's width.
				if (textViewW == 0) {
					textViewW = hot.getWidth();
				}
				// With a tab width of 360, going from page 0 to page 1 slides the cursor from x=0
				// to x=360.
				Animation animation = new TranslateAnimation(
						textViewW * currIndex, textViewW * position, 0, 0);
				// currIndex is updated only after the animation is built, because the start
				// position needs the old index.
				currIndex = position;
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(300);
				imageView.startAnimation(animation);
				// Stretches the cursor to the tab width so that it spans exactly one tab.
				setImageViewWidth(textViewW);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		hot.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}

		});
		newest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				
			}
		});
		
		message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarSquareMain.this,
						DrivingCarMessageActivity.class);
				startActivity(intent);
			}
		});
		found.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarSquareMain.this,
						DrivingCarFoundActivity.class);
				startActivity(intent);
			}
		});
		encounter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DrivingCarSquareMain.this,
						DrivingCarMainActivity.class);
				startActivity(intent);
			}
		});

		titleleftrl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPopupWindow();
				// 弹出窗体尚未创建时不显示
				if (popupWindow != null) {
					popupWindow.showAsDropDown(v, 0, -100);
				}
			}
		});

	}
	
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_rid);
		bmWidth = cursor.getWidth(); // 获取图片的宽
		DisplayMetrics dm = getResources().getDisplayMetrics(); // 获取分辨率
		// Splits the screen width left over after four cursor widths into four gaps; for example,
		// a 1080px screen and a 60px bitmap give (1080-240)/4 = 210.
		offSet = (dm.widthPixels - bmWidth * 4) / 4; // 计算偏移量
		matrix.setTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}

	private void setImageViewWidth(int textViewW) {
		// Layout params are only reassigned when the width differs, which avoids a relayout on
		// every page change.
		if (textViewW != imageView.getWidth()) {
			LayoutParams laParams = imageView
					.getLayoutParams();
			laParams.width = textViewW;
			imageView.setLayoutParams(laParams);
		}
	}

	private void getPopupWindow() {

		// A second tap on the search button dismisses an open popup instead of creating another
		// one.
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	protected void initPopuptWindow() {

	}

	private class MyOnClickListener1 implements OnClickListener {
		private int index = 0;

		public MyOnClickListener1(int position) {
			this.index = position;
		}

		public void onClick(View v) {
		}
	}

	// 关闭PopupWindow时，恢复原来颜色
	class poponDismissListener implements PopupWindow.OnDismissListener {

		public poponDismissListener() {
		}

		// 在dismiss中恢复透明度
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {

		// Changing the window's alpha dims or restores the whole screen; 1f, as used on popup
		// dismiss, is fully opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);

	}

}
