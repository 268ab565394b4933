/*
 * Serves two caller-made fragments to a pager as given: position 0 returns the first and every
 * other position returns the second.
 */
package com.velvera.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

public class TwoPageAdapter extends FragmentPagerAdapter {
	
	private Context ctx;
	private Fragment firstFragment;
	private Fragment secondFragment;
	private int firstTitleId;
	private int secondTitleId;

	public TwoPageAdapter(Context ctx, FragmentManager fm, Fragment firstFragment, Fragment secondFragment, int firstTitleId, int secondTitleId) {
        super(fm);
        this.ctx = ctx;
        this.firstFragment = firstFragment;
        this.secondFragment = secondFragment;
        this.firstTitleId = firstTitleId;
        this.secondTitleId = secondTitleId;
    }

    @Override
    public int getCount() {
        // Fixed at 2, which the two-way choice in getItem relies on.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return position==0?firstFragment:secondFragment;
    }

}
