/*
 * Supplies a ViewPager with the three fragments given at construction, picked by position.
 */
package com.velvera.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

/**
 * ViewPager适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	private Fragment firstFragment;
	private Fragment secondFragment;
	private Fragment thirdFragment;

	public MainPagerAdapter(FragmentManager fm, Fragment firstFragment, Fragment secondFragment,
			Fragment thirdFragment) {

		super(fm);
		this.firstFragment = firstFragment;
		this.secondFragment = secondFragment;
		this.thirdFragment = thirdFragment;
	}

	/**
	 * Fixed page count, which must match the positions handled in getItem(int).
	 */
	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 and 1 map to the first two fragments. Any other value returns the third, and
		// with a count of 3 that value can only be 2.
		switch (position) {
			case 0:
				return firstFragment;
			case 1:
				return secondFragment;
			default:
				return thirdFragment;
		}
	}

}
