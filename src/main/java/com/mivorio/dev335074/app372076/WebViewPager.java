package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the detail screen (rss_details_main), whose pages hold WebViews.
 */
public class WebViewPager extends ViewPager {

	/**
	 * The two-argument constructor lets the layout inflater create the pager from XML.
	 */
	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
