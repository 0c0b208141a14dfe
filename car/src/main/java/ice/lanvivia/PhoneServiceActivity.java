/*
 * Builds a phone screen of three pages in a ViewPager under a custom title bar with a back button.
 * The three header layouts switch pages through MyOnClickListener, and MyOnPageChangeListener
 * swaps their icons so the selected tab shows the blue drawable. The first page is a keypad:
 * number holds the typed characters, phone_view mirrors them, the delete button trims them and
 * another button opens the system contact insert screen. ButtonOnClickListener must run after
 * view1 is inflated, because it wires buttons found inside that page.
 */
package ice.lanvivia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;

import ice.lanvivia.common.BackListener;

import java.util.ArrayList;
import java.util.List;

public class PhoneServiceActivity extends Activity {

	/**
	 * Tab headers; their clicks select pages 0, 1 and 2.
	 */
	private LinearLayout textView1, textView2, textView3;

	private ImageView bhjp_imageview, txl_imageview, zjth_imageview;
	private Button btnGoBack;
	private Button phone_view;
	private Button delect, add_telphonte;
	private ViewPager viewPager;
	private List<View> views;
	private View view1, view2, view3;
	/**
	 * Characters typed on the keypad; null until a key is pressed.
	 */
	private String number;
	/**
	 * offset and bmpW give the indicator step used by MyOnPageChangeListener.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Index of the last selected page, which is the start point of the next indicator animation.
	 */
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, and setFeatureInt can
		// only install the title layout after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.viewpager);
		// Logs an open_page event named after this class through the StatService analytics
		// library.
		StatService.trackCustomEvent(this, "open_page", getClass()
				.getSimpleName());
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_left_button);
		TextView tv = (TextView) findViewById(R.id.lt_title);
		tv.setText("打电话");

		btnGoBack = (Button) findViewById(R.id.lt_left_btn);
		btnGoBack.setOnClickListener(new BackListener(this));

		viewPager = (ViewPager) findViewById(R.id.vPager);
		bhjp_imageview = (ImageView) findViewById(R.id.bhjp_1);
		txl_imageview = (ImageView) findViewById(R.id.txl_1);
		zjth_imageview = (ImageView) findViewById(R.id.zjth_1);
		InitTextView();
		InitViewPager();

	}

	@SuppressWarnings("deprecation")
	private void InitViewPager() {
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated without a parent; the adapter attaches them to the pager when they
		// are shown.
		view1 = inflater.inflate(R.layout.phone_service, null);
		phone_view = (Button) view1.findViewById(R.id.phone_view);
		delect = (Button) view1.findViewById(R.id.delect);
		add_telphonte = (Button) view1.findViewById(R.id.add_telphonte);
		view2 = inflater.inflate(R.layout.home_contact_page, null);
		view3 = inflater.inflate(R.layout.home_dial_page, null);
		// Runs after view1 is inflated so that delect and add_telphonte are already found.
		ButtonOnClickListener();// 键盘输入界面
		views.add(view1);
		views.add(view2);
		views.add(view3);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private void InitTextView() {
		textView1 = (LinearLayout) findViewById(R.id.RadioButton1);
		textView2 = (LinearLayout) findViewById(R.id.RadioButton2);
		textView3 = (LinearLayout) findViewById(R.id.RadioButton3);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
	}

	public void ButtonOnClickListener() {
		// Removes the last character, so "123" becomes "12". Once number is empty, the display
		// clears and the button stops taking clicks.
		delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 没有可删除的号码
				if (number == null || number.length() == 0) {
					// Nothing left to delete.
					return;
				}
				number = number.substring(0, number.length() - 1);
				System.out.println(number.length());
				if (number.length() == 0) {
					phone_view.setText("");
					delect.setClickable(false);
				} else {
					phone_view.setText(number);
				}
			}
		});
		add_telphonte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the system contact editor; request code 1008 is the id any result would
				// come back under.
				Uri insertUri = ContactsContract.Contacts.CONTENT_URI;
				Intent intent = new Intent(Intent.ACTION_INSERT, insertUri);
				startActivityForResult(intent, 1008);

			}
		});

	}

	/**
	 * Public with a single View parameter, the form Android requires for an android:onClick
	 * handler declared in a layout. Each key updates number and shows it in phone_view.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.number1:
			number = String.valueOf("1");
			phone_view.setText(number);
			break;
		case R.id.number2:
			number = number + "2";
			phone_view.setText(number);
			break;
		case R.id.number3:
			number = number + "3";
			phone_view.setText(number);
			break;
		case R.id.number4:
			number = number + "4";
			phone_view.setText(number);
			break;
		case R.id.number5:
			number = number + "5";
			phone_view.setText(number);
			break;
		case R.id.number6:
			number = number + "6";
			phone_view.setText(number);
			break;
		case R.id.number7:
			number = number + "7";
			phone_view.setText(number);
			break;
		case R.id.number8:
			number = number + "8";
			phone_view.setText(number);
			break;
		case R.id.number9:
			number = number + "9";
			phone_view.setText(number);
			break;
		case R.id.mi:
			number = number + "*";
			phone_view.setText(number);
			break;
		case R.id.number0:
			number = number + "0";
			phone_view.setText(number);
			break;
		case R.id.jing:
			number = number + "#";
			phone_view.setText(number);
			break;

		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed once when the listener is built, from offset and bmpW at that moment; with
		 * offset 10 and bmpW 80, one is 100.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		public void onPageSelected(int arg0) {
			// Moves the indicator from one times the old page to one times the new page, so going
			// from page 0 to page 2 with one at 100 slides it from 0 to 200 px. currIndex is
			// updated right after, so the next move starts from here.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);

			// The selected page's tab gets the blue icon and the other two get the white ones.
			switch (arg0) {
			case 0:
				bhjp_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.tel_blue));
				txl_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.txl_wriht));
				zjth_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.zjth_wriht));
				break;
			case 1:
				txl_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.txl_blue));
				bhjp_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.tel_wriht));
				zjth_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.zjth_wriht));
				break;
			case 2:
				zjth_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.zjth_blue));
				bhjp_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.tel_wriht));
				txl_imageview.setImageDrawable(getResources().getDrawable(
						R.drawable.txl_wriht));
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in the list and is added again when the page comes
			// back.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Puts the prebuilt view into the pager and returns the view itself as the page key,
			// which is why isViewFromObject compares by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			// Three pages, the size of the list built in InitViewPager.
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Maps a tab header to a fixed page index.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
}
