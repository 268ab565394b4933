/*
 * Lets the parent measure the image as usual, then sets the measured height to the measured width;
 * a width of 120 pixels gives 120 by 120 whatever height was offered.
 */
package com.q.s.quicksearch.cust;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

//an ImageView whose height always equals its width

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
