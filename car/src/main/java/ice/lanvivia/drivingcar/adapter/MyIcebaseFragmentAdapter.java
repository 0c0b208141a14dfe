/*
 * Feeds a ViewPager from a list of IcebaseFragment pages that the caller owns: getItem returns the
 * entry at the page index and getCount the list's size, so the pages appear in list order.
 */
package ice.lanvivia.drivingcar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ice.lanvivia.base.IcebaseFragment;

import java.util.ArrayList;

/**
 * One ViewPager page per IcebaseFragment of the list, in list order.
 */
public class MyIcebaseFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<IcebaseFragment> fragmentList;

	public MyIcebaseFragmentAdapter(FragmentManager fm, ArrayList<IcebaseFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// An index at or past the list's size throws, so the list must not shrink while the pager
		// still shows it.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
