/*
 * Base detail screen that reads the item position, channel id, title and flags from the launching
 * intent. It then loads the channel's items through loader 1 into a pager adapter made by the
 * subclass. onCreate needs getPager and createPagerAdapter to return non-null values, since it
 * sets the adapter on the pager directly. The share menu item sends the current page's title and
 * link as plain text. The home item launches the caller's up intent when one was passed.
 */
package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import com.mivorio.dev335074.app372076.FeedContract.ItemsTable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public abstract class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.e {
	
	/**
	 * Falls back from content to description to summary, treating null and empty alike, and
	 * returns an empty string when all three are missing, so callers never get null.
	 */
	protected static String getContentText(Cursor item) {
		String html = item.getString(item.getColumnIndexOrThrow("content"));
		if (html == null || html.equals("")) {
			html = item.getString(item.getColumnIndexOrThrow("description"));
		}
		if (html == null || html.equals("")) {
			html = item.getString(item.getColumnIndexOrThrow("summary"));
			if (html == null)
				html = "";
		}
		return html;
	}

    protected abstract CursorPagerAdapter createPagerAdapter();

    /**
     * Used as the analytics title and the toolbar title; a null extra becomes an empty string.
     */
    String feedTitle = "";
    

	/**
	 * Read by subclasses when they build fragments and choose the options menu.
	 */
	boolean openLinkInApp = false;

	int selectedPage = -1;
	
    /**
     * 0 when the intent has no extras and -1 when the extras lack CHANNELID; either value is used
     * as-is in the loader's selection.
     */
    private long channelId = 0;
	/**
	 * Page shown on the first load; when extras exist, a missing POSITION extra gives 0.
	 */
	private int position = -1;
	private boolean suppressAdMob;
	private boolean suppressAds;
	private Intent upIntent;
	private boolean onlyShowFeedItems = false;
	
	protected CursorPagerAdapter pagerAdapter;
	protected ViewPager pager;
		
	// nothing to do
	@Override
	public final void a(int arg0) {}

	// nothing to do
	@Override
	public final void a(int arg0, float arg1) {}

    @Override
    protected String getActivityTitleForAnalytics() {
    	return feedTitle;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// nothing to do
	@Override
	public final void b(int arg0) {}

	public void onClick(View v) {

	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
			position = extras.getInt("POSITION", 0);
		    channelId = extras.getLong("CHANNELID", -1);
	    	feedTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
		    openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
		    suppressAdMob = extras.getBoolean("SUPPRESS_ADMOB", false);
		    suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
		    upIntent = (Intent) extras.getParcelable("UP_INTENT");
		    onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
	    }
		if (feedTitle == null)
			feedTitle = "";
		setToolbarTitle(feedTitle);

		pager = getPager();
		// Keeps up to two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);

		pagerAdapter = createPagerAdapter();
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		LoaderManager lm = getSupportLoaderManager();
        // The loader starts after the adapter is set, because onLoadFinished swaps the cursor into
        // pagerAdapter.
        lm.initLoader(1, null, this);

		if (!suppressAds) {
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
			// suppressAds skips the banner entirely; suppressAdMob is passed through to AdUtils.
			AdUtils.loadBanner(this, adLayout, AdUnits.BANNER, suppressAdMob);
		}
    }
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] PROJECTION = new String[] {
				"_id",
				"title",
				"summary",
				"description",
				"content",
				"link",
				"media_link",
				"pubdate",
				"_data",
				"thumb",
		};
	    String where = "channel_id = ?";
		String channelIdString = Long.toString(channelId);		
	    String[] whereArgs = new String[] {channelIdString};
	    // Example: with a saved refresh date D for channel 7, the selection becomes "channel_id =
	    // ? AND last_update >= ?" with arguments 7 and D. With no saved date, only the channel
	    // filter applies.
	    if (onlyShowFeedItems) {
		    SharedPreferences refreshDates = getSharedPreferences("com.mivorio.dev335074.app372076.RssRefreshDates", Context.MODE_PRIVATE);
		    String lastUpdate = null;
			if (refreshDates != null) {
				lastUpdate = refreshDates.getString(channelIdString, null);
			}
			if (lastUpdate != null) {
			    where += " AND last_update >= ?";
			    whereArgs = new String[] {channelIdString, lastUpdate};
			}
	    }
	    return new CursorLoader(this, ItemsTable.CONTENT_URI, PROJECTION, where, whereArgs, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getOptionsMenuRes(), menu);
		
		// The share item is added in code after the subclass's menu is inflated, and shows as an
		// action when there is room.
		MenuItem shareItem = menu.add(0, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}

    	return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		if (!suppressAds) {
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdUtils.loadBanner(this, adLayout, AdUnits.BANNER, suppressAdMob);
		}
	}
	
    protected abstract int getOptionsMenuRes();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		pagerAdapter.swapCursor(null);
	}
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		int id = loader.getId();
		if (id == 1) {
			// A reload keeps the page the user is on; the first load shows the page the screen
			// opened on.
			if (pager != null && pagerAdapter != null && pagerAdapter.getCursor() != null)
				position = pager.getCurrentItem();
			if (pagerAdapter != null)
				pagerAdapter.swapCursor(cursor);
			if (pager != null)
				pager.a(position, false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		    case android.R.id.home:
				// Without an UP_INTENT extra, handling falls through to the superclass.
				if (upIntent != null) {
					NavigationUtils.launch(this, upIntent);
					return true;
				}
				break;
				
	        case R.id.share:
	    		// Reads the current page's row and sends the intent directly, without a chooser.
	    		// Nothing happens when the cursor is not loaded or empty.
	    		int pagerPosition = pager.getCurrentItem();
	    		Cursor cursor = pagerAdapter.getCursor();
	    		Intent shareIntent = null;
	    		if (pagerPosition >= 0 && cursor != null && cursor.getCount() > 0) {
	    			cursor.moveToPosition(pagerPosition);
	    			String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
	    			String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
	    			shareIntent = new Intent(Intent.ACTION_SEND);
	    			shareIntent.setType("text/plain");
	    			String content = title == null ? "" : title;
	    			if (!content.equals("")) {
	    				content += ": ";
	    			}
	    			content += link;
	    			shareIntent.putExtra(Intent.EXTRA_TEXT, content);
	    		}
	    		if (shareIntent != null) {
	    			startActivity(shareIntent);
	    		}
	    		
	    		return true;
	    } 
        return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		  
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	protected abstract ViewPager getPager();

}
