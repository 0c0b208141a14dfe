/*
 * Supplies a FragmentPagerAdapter from a list the caller owns: page i is the fragment at index i,
 * so page order and page count follow the list.
 */
package ice.lanvivia.drivingcar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One ViewPager page per fragment of the list, in list order.
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList;

	public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages instead of failing here.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
