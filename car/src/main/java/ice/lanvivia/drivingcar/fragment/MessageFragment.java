/*
 * Hosts a two-tab message screen: a ViewPager with two child fragments, two text tabs that select
 * pages, and an indicator image under the tabs. The indicator slides between tabs on page
 * selection. The page listener animates it from the previous page's offset to the new one and
 * records the new index. initeCursor must run after the indicator view is found, because it sets
 * that view's matrix. On detach the child fragment manager reference is cleared by reflection. The
 * title bar's right button opens the friend message activity.
 */
package ice.lanvivia.drivingcar.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ice.lanvivia.R;
import ice.lanvivia.base.IcebaseFragment;
import ice.lanvivia.drivingcar.DrivingCarMessageFriendActivity;
import ice.lanvivia.drivingcar.DrivingCarMessageOneFragment;
import ice.lanvivia.drivingcar.DrivingCarMessageTwoFregment;
import ice.lanvivia.drivingcar.adapter.MyIcebaseFragmentAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MessageFragment extends IcebaseFragment {
	private Matrix matrix=new Matrix();
	private ViewPager viewPager;
	private MyIcebaseFragmentAdapter myAdapter;
	private ArrayList<IcebaseFragment> fragmentList;
	private View vpageone;
	private ImageView imageView;
	private Bitmap cursor;
	/**
	 * offSet and bmWidth come from initeCursor, currIndex is the last selected page used as the
	 * animation start, and textViewW caches the tab width once it is measured.
	 */
	private int offSet,bmWidth,currentItem,currIndex=0,textViewW=0;
	private ListView listView;
	private Animation animation;
	private TextView textView1,textView2;
	private Intent intent;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.layout_driving_message, null);
		// Kept for building the intent in the title bar's right-menu listener.
		context=getActivity().getApplicationContext();
		if (!initUIed) {
			initUIed = true;
			super.init(getActivity());
		}
		imageView=(ImageView) baseView.findViewById(R.id.img);
		textView1=(TextView) baseView.findViewById(R.id.textone);
		textView2=(TextView) baseView.findViewById(R.id.texttwo);
		fragmentList = new ArrayList<IcebaseFragment>();
		IcebaseFragment onefre=new DrivingCarMessageOneFragment();
		IcebaseFragment twofre=new DrivingCarMessageTwoFregment();
		fragmentList.add(onefre);
		fragmentList.add(twofre);
		// Must run after imageView is assigned above, since it sets that view's image matrix.
		initeCursor();//初始化imageView方法
		// Uses the child manager so the two pages are nested inside this fragment.
		myAdapter = new MyIcebaseFragmentAdapter(getChildFragmentManager(),fragmentList);
		viewPager = (ViewPager)baseView.findViewById(R.id.vpager);
		viewPager.setAdapter(myAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageSelected(int arg0) {
				// A view's width is 0 before layout, so the tab width is read lazily on the first
				// page change and cached.
				if (textViewW == 0) {
					textViewW = textView1.getWidth();
				}
				// Moves from the old tab's x to the new one's. With a tab width of 360 px, going
				// from page 0 to 1 translates from 0 to 360; fill-after keeps the image at 360
				// when the 300 ms animation ends.
				Animation animation = new TranslateAnimation(
						textViewW * currIndex, textViewW * arg0, 0, 0);
				// Updated only after the animation is built, so the start position uses the
				// previous page.
				currIndex = arg0;
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);// imageView执行动画
				setImageViewWidth(textViewW);// 赋值imageView的宽度
			}
		});
		textView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});
		return baseView;

	}
	@Override
	protected void initUI() {
	}
	@Override
	protected void initListener() {
	}
	
	/**
	 * 初始化图片,动画图片位移
	 */
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_rid);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 设置偏移量
		offSet = (dm.widthPixels - 4 * bmWidth) / 4;
		matrix.setTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);// 设置动画的偏移
		currentItem = 0;
	}
	/**
	 * 改变imageView的宽度，为了跟随文本变化
	 */
	private void setImageViewWidth(int width) {
		// Layout params are only replaced when the width actually differs, avoiding a relayout on
		// every page change.
		if (width != imageView.getWidth()) {
			// The cast requires imageView's parent to be a LinearLayout; any other parent throws
			// ClassCastException here.
			android.widget.LinearLayout.LayoutParams laParams = (android.widget.LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			laParams.width = width;
			imageView.setLayoutParams(laParams);// 重新设置子ImageView的宽度
		}
	}

	// 通过反射清空子FragmentManager的引用
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reads the private child manager field of the support Fragment by name and nulls it
			// after detaching. If the field name does not exist in the library in use, the
			// exception is rethrown unchecked and ends the app.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);

		}
	}
	@Override
	public void enableTitleListener() {
		dmtm.setTitle("消息");
		dmtm.setRightMenu(R.drawable.message_see, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context only supplies the package for the explicit intent; the launch goes
				// through the fragment's startActivity.
				intent=new Intent(context,DrivingCarMessageFriendActivity.class);
				startActivity(intent);
			}
		});
		// An empty-text left menu whose click does nothing.
		dmtm.setLeftMenu("", new View.OnClickListener () {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
