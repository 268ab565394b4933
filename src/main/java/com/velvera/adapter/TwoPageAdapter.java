package com.velvera.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

public class TwoPageAdapter extends android.support.v13.app.h {
	
	private Context ctx;
	private Fragment firstFragment;
	private Fragment secondFragment;
	private int firstValue;
	private int secondValue;

	public TwoPageAdapter(Context ctx, FragmentManager fm, Fragment bFrag, Fragment hFrag, int bOne, int bTwo) {
        super(fm);
        this.ctx = ctx;
        firstFragment = bFrag;
        secondFragment = hFrag;
        firstValue = bOne;
        secondValue = bTwo;
    }

    @Override
    public int b() {
        // Page count fixed at two to match the two fragments.
        return 2;
    }

    @Override
    public Fragment a(int position) {
        // Position 0 gives the first fragment, and any other position the second.
        return position==0?firstFragment:secondFragment;
    }

}
