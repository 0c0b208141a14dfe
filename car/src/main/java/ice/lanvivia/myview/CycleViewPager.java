/*
 * A Fragment that builds its layout in code: a ViewPager filling a FrameLayout, with a row of dots
 * laid over it. setData stores the pages, their ADInfo items and a click listener, and binds them
 * at once if the view exists; otherwise onCreateView binds them later. Each page change updates
 * currentPosition, redirects the end copies in cycle mode and redraws the dots. A main-looper
 * Handler drives the automatic advance until setWheel(false) or onDestroy removes it.
 */
package ice.lanvivia.myview;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ice.lanvivia.myvo.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图. In cycle mode the page list carries a copy of the last picture in front and a copy of
 * the first at the end; landing on a copy jumps to the picture it copies, so the pages run
 * round. With the wheel on, the next page comes every time ms. A row of dots shows the current
 * picture.
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private FrameLayout root;
	private ViewPager viewPager;
	private LinearLayout indicator;
	/**
	 * views holds the pages as shown, copies included. The index shift in the click and dot code
	 * assumes infos has one entry per real picture.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	/**
	 * currentPosition indexes views, not infos; in cycle mode, picture k sits on page k+1.
	 */
	private int currentPosition = 0;
	/**
	 * Bound to the main looper, so the wheel steps run on the UI thread whatever thread calls
	 * setWheel.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			if (isWheel && viewPager != null && views.size() > 1) {
				// For example, with 3 pictures and 5 pages, stepping from page 3 to page 4 lands
				// on the copy of the first, and onPageSelected then jumps to page 1.
				viewPager.setCurrentItem((currentPosition + 1) % views.size(), true);
			}
			// The runnable re-posts itself on every run, even while isWheel is false, so only
			// removeCallbacks stops it.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		viewPager.setId(View.generateViewId());
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(getActivity());
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		root.addView(indicator, lp);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				int max = views.size() - 1;
				// max >= 2 needs at least three pages. With 5 pages, max is 4: page 0 jumps to 3
				// and page 4 jumps to 1. With fewer pages there is no redirect.
				if (isCycle && max >= 2) {
					// A copy at either end: go to the picture it copies without a scroll.
					if (position == 0) {
						currentPosition = max - 1;
						viewPager.setCurrentItem(currentPosition, false);
						// Returning skips showIndicator; the dots are drawn when the jump selects
						// the real page.
						return;
					} else if (position == max) {
						currentPosition = 1;
						viewPager.setCurrentItem(currentPosition, false);
						return;
					}
				}
				showIndicator();
			}
		});
		// If setData ran before the view existed, the stored pages are bound here.
		if (!views.isEmpty()) {
			bindData();
		}
		return root;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing first keeps at most one wheel post pending. Turning the wheel on waits a full
		// interval before the first step.
		handler.removeCallbacks(wheelRunnable);
		if (isWheel) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
		// Calling setWheel again restarts the countdown with the new interval.
		setWheel(isWheel);
	}

	public void setIndicatorCenter() {
		if (indicator != null) {
			// indicator exists only after onCreateView, so an earlier call changes nothing.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			indicator.setLayoutParams(lp);
		}
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		// The lists are stored as passed, not copied.
		this.views = views;
		this.infos = list;
		this.listener = listener;
		if (viewPager != null) {
			bindData();
		}
	}

	private void bindData() {
		for (int i = 0; i < views.size(); i++) {
			final ImageView iv = views.get(i);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null && !infos.isEmpty()) {
						// In cycle mode, page 1 maps to infos[0]. The clamp keeps the copy pages
						// inside infos, so page 0 maps to infos[0].
						int index = isCycle ? currentPosition - 1 : currentPosition;
						index = Math.max(0, Math.min(index, infos.size() - 1));
						listener.onImageClick(infos.get(index), currentPosition, iv);
					}
				}
			});
		}
		indicator.removeAllViews();
		// Dots are 8 dp squares, with half a dot of space on each side and a full dot above and
		// below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		// There is one dot per ADInfo, not per page, so the end copies get no dot.
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			indicator.addView(dot, lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Cycle mode starts on page 1, so the first real picture shows instead of the copy of the
		// last.
		currentPosition = isCycle && views.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		showIndicator();
	}

	private void showIndicator() {
		// This uses the same page-to-picture shift as the clicks; on page 0 in cycle mode the
		// index is -1, so every dot is gray.
		int index = isCycle ? currentPosition - 1 : currentPosition;
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == index ? Color.WHITE : Color.GRAY);
			indicator.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	@Override
	public void onDestroy() {
		// Stops the self-posting wheel runnable, which would otherwise keep running on the main
		// looper.
		handler.removeCallbacks(wheelRunnable);
		super.onDestroy();
	}
}
