/*
 * Builds a two-page swipe screen with a sliding indicator under two tab labels, plus bottom-bar
 * links to other screens. onCreate inflates both page layouts into `lists`, and MyAdapter serves
 * those same view objects to the ViewPager. The page-change listener and the indicator animation
 * share `currIndex` and `textViewW`. Selecting a page, by swipe or by tapping a label, slides
 * `imageView` from the old tab's x offset to the new one's. The title button opens the friend
 * screen, while `square` and `found` open their own activities through onClick.
 */
package ice.lanvivia.drivingcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IceBaseActivity;
import ice.lanvivia.drivingcar.view.DrivingPohoManager;

import java.util.ArrayList;
import java.util.List;

public class DrivingCarMessageActivity extends IceBaseActivity implements View.OnClickListener {

	/**
	 * Page views in position order. MyAdapter keeps this same list reference, so index 0 is the
	 * first tab and index 1 the second.
	 */
	private List<View> lists = new ArrayList<View>();
	private ViewPager viewPager;
	private LinearLayout square, found;
	private ImageView message;
	private Intent intent;
	private MyAdapter myAdapter;
	private Matrix matrix = new Matrix();
	private View vpageone;
	private TextView textView1, textView2;
	private ImageView imageView;
	private Bitmap cursor;// 动画图片
	private int offSet;// 动画图片偏移量
	private int bmWidth;// 动画图片宽度
	private int currentItem;// 当前页卡编号
	private ListView listView;
	/**
	 * Width of one tab label, read on the first page change. Before layout, getWidth returns 0, so
	 * it cannot be read in onCreate.
	 */
	private int textViewW = 0;
	/**
	 * Page the indicator currently rests on, used as the start point of the next slide.
	 */
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unused")
		DrivingPohoManager drivingmanager = new DrivingPohoManager(DrivingCarMessageActivity.this,
				R.layout.activity_driving_message, getString(R.string.driving_message),
				R.drawable.message_see, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DrivingCarMessageActivity.this,
								DrivingCarMessageFriendActivity.class);
						startActivity(intent);
					}
				});
		super.init(this);

		imageView = (ImageView) findViewById(R.id.img);
		textView1 = (TextView) findViewById(R.id.textone);
		textView2 = (TextView) findViewById(R.id.texttwo);

		LayoutInflater mInflater = getLayoutInflater();
		// Inflated with no parent. The add order below must match the indices used by the label
		// clicks (0 and 1).
		vpageone = mInflater.inflate(R.layout.activity_driving_vpageone, null);
		View vpagetwo = mInflater.inflate(R.layout.activity_driving_vpagetwo, null);
		lists.add(vpageone);
		lists.add(vpagetwo);

		listView = (ListView) vpageone.findViewById(R.id.listview);

		initeCursor();
		myAdapter = new MyAdapter(lists);
		viewPager = (ViewPager) findViewById(R.id.vpager);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// textViewW is cached once, on the first page change, and reused after that.
				if (textViewW == 0) {
					textViewW = textView1.getWidth();
				}
				// Slides horizontally from the old tab to the new one. For example, with textViewW
				// 120 and a move from page 0 to page 1, x runs from 0 to 120.
				Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW * arg0, 0, 0);

				// Updated only after the animation is built, because the animation needs the old
				// index as its start.
				currIndex = arg0;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				imageView.startAnimation(animation);
				// Stretches the indicator to the tab width so it spans one label.
				setImageViewWidth(textViewW);
			}

		});
		textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

	}

	@Override
	protected void initUI() {
		square = (LinearLayout) findViewById(R.id.square);
		square.setOnClickListener(this);

		message = (ImageView) findViewById(R.id.message_icon);
		message.setBackgroundResource(R.drawable.bottom_message_green);

		found = (LinearLayout) findViewById(R.id.found);
		found.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through without action.
		switch (v.getId()) {
		case R.id.square:
			intent = new Intent(this, DrivingCarSquareMain.class);
			startActivity(intent);
			break;
		case R.id.found:
			intent = new Intent(this, DrivingCarFoundActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * instantiateItem adds the prebuilt view and returns that view as the page key, so
	 * isViewFromObject is a plain identity check. destroyItem only detaches the view; it stays in
	 * the list and is reattached later.
	 */
	public class MyAdapter extends PagerAdapter {
		List<View> viewLists;

		public MyAdapter(List<View> lists) {
			viewLists = lists;
		}

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(viewLists.get(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(viewLists.get(position), 0);
			return viewLists.get(position);
		}
	}

	/**
	 * offSet is (screenWidth - 4 * bitmapWidth) / 4 with integer division. For example, 720 px and
	 * a 100 px bitmap give (720 - 400) / 4 = 80. The result goes negative if the bitmap is wider
	 * than a quarter of the screen.
	 */
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rid);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		offSet = (dm.widthPixels - bmWidth * 4) / 4;
		// 设置动画初始位置
		matrix.setTranslate(offSet, 0);
		// 将动画位置信息设置到imageView中
		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}

	/**
	 * Layout params are changed only when the width differs, so repeated page changes do not
	 * re-request layout. The cast requires the indicator's parent to be a LinearLayout.
	 */
	private void setImageViewWidth(int width) {
		if (width != imageView.getWidth()) {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			laParams.width = width;
			imageView.setLayoutParams(laParams);
		}
	}
}
