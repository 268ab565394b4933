// Stand-in for the support library's page change listener base that hands on only page selection.
package android.support.v4.view;

/**
 * Passes the selected page's position to a(int); scrolling and scroll state are ignored.
 */
public abstract class br implements ViewPager.OnPageChangeListener {

	/** Called with the position of the newly selected page. */
	public abstract void a(int position);

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		a(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
