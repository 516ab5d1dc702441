/*
 * Detail screen that pages through a channel's items, one RSSContentFragment per item.
 * ContentPagerAdapter builds each fragment from a cursor row: the title, the link, a body chosen
 * by getContentText, and a pubdate shown relative to the current time. The options menu depends on
 * the current page's link and the inherited openLinkInApp flag. The layout is
 * R.layout.rss_details_main, and its pager view is returned by getPager.
 */
package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

	public final class ContentPagerAdapter extends CursorPagerAdapter {
		
		public ContentPagerAdapter(Context context, FragmentManager fragmentManager) {
			super(context, fragmentManager);
		}

		@Override
		public final Fragment createFragment(Cursor item) {
			String title = item.getString(item.getColumnIndexOrThrow("title"));
			final String link = item.getString(item.getColumnIndexOrThrow("link"));
			String html = getContentText(item);

			String date = "";
			String dateString = item.getString(item.getColumnIndexOrThrow("pubdate"));
			if (dateString != null && !dateString.equals("")) {
				Date itemDate = DateFormatter.parseDate(dateString);
				Date today = new Date();
				if (itemDate != null) {
					date = DateFormatter.formatRelative(itemDate, today);
				}
			}
			
	        return RSSContentFragment.newInstance(title, link, html, date, openLinkInApp);
		}
	}
	
	@Override
	protected final CursorPagerAdapter createPagerAdapter() {
		return new ContentPagerAdapter(this, getSupportFragmentManager());
	}

	@Override
	protected final int getOptionsMenuRes() {
		String link = "";
		Cursor item = pagerAdapter.getCursor();
		if (item != null && pager != null && item.moveToPosition(pager.getCurrentItem())) {
			link = item.getString(item.getColumnIndexOrThrow("link"));
		}
	
		return (openLinkInApp && link != null && !link.equals(""))
				? R.menu.rss_content_options_menu
				: R.menu.rss_content_options_menu_no_refresh;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[] {};
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "RSS Content";
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected final ViewPager getPager() {
		return (WebViewPager) findViewById(R.id.pager);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_details_main);
	}
	
}
