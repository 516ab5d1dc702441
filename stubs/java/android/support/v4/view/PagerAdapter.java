/*
 * Stand-in for the Android support library's PagerAdapter: a small working replacement that makes and
 * drops the pages of a ViewPager and tells its pager when the data changed.
 */
package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Lacks isViewFromObject, which the library's adapter requires.
 */
public abstract class PagerAdapter {
    ViewPager pager;

    public abstract int getCount();

    /** Makes the page at this position in the container and returns what stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** The pager shows its current page again. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
