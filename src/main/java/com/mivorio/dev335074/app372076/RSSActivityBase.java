/*
 * Base list screen for one RSS feed. Subclasses supply the feed URL, link mode, detail screen and
 * theme, and this class keeps the channel row, the refresh service and the item list in step.
 * onCreate and onResume register the start receiver and call loadFeed(false). That call inserts
 * the channel through the content resolver, checks its last_update for staleness and, if the feed
 * is stale, registers the response receiver and starts RssService. When the service reports this
 * URL done, the response receiver stamps last_update and unregisters itself. onPause unregisters
 * both receivers and stops the service, so each resume starts the cycle again.
 */
package com.mivorio.dev335074.app372076;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import com.mivorio.dev335074.app372076.AspectRatioAdapter.ItemOpenListener;
import com.mivorio.dev335074.app372076.AspectRatioAdapter.ItemShareListener;
import com.mivorio.dev335074.app372076.FeedContract.ChannelsTable;
import com.mivorio.dev335074.app372076.FeedContract.ItemsTable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioRecyclerActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		ItemOpenListener, ItemShareListener {

	/**
	 * Values returned by getLinkAction(), which openItem switches on; any other value makes
	 * openItem build no intent and open nothing.
	 */
	public static final class LinkAction {
		public static final int CONTENT_VIEW = 1;
		public static final int IN_APP_LINK = 2;
		public static final int EXTERNAL_LINK = 3;
		private static final int[] modes = new int[] {
    		CONTENT_VIEW, IN_APP_LINK, EXTERNAL_LINK,
    	};
    	
    	public static int[] values() {
    		// A copy is returned, so callers cannot change the shared modes array.
    		return modes.clone();
    	}
		
		protected LinkAction() {}
	}
	
	/**
	 * Starts the refresh animation only when the broadcast's URL extra equals this screen's
	 * feedUrl; a missing URL is ignored.
	 */
	public class RSSStartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			if (url != null && url.equals(feedUrl)) {
				startRefreshAnimation();
			}
		}
	}

	public class RSSResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra("URL");
			boolean starting = intent.getBooleanExtra("STARTING", false);
			// Either the FEED_STARTING action or a STARTING flag for this feed means a fetch is
			// under way.
			if (intent.getAction().equals("com.mivorio.dev335074.app372076.intent.action.FEED_STARTING") ||
					(starting && url != null && url.equals(feedUrl))) {
				startRefreshAnimation();
			} else {
				if (url != null && url.equals(feedUrl)) {
					// A finished report for this feed ends the refresh. The receiver unregisters
					// itself so a later loadFeed can register a new one, and last_update is set to
					// now so a non-forced load within five minutes skips the fetch.
					if (!starting) {
						stopRefreshAnimation();

						unregisterResponseReceiver();

						String date = DateFormatter.now();
						
						ContentResolver cr = getContentResolver();
						ContentValues cv = new ContentValues();
						cv.put("last_update", date);
						cr.update(ChannelsTable.CONTENT_URI, cv, "_id=?", new String[] {channelId + ""});
					}
				}
			}
		}
	}

	/**
	 * This screen's feed, which its receivers compare against.
	 */
	private String feedUrl;
	
	/**
	 * -1 means unset; onCreate then asks ChannelUtils for it, and openItem turns it into the title
	 * passed to the detail screen.
	 */
	int feedListId = -1;
	/**
	 * Non-null while a fetch is pending; loadFeed does nothing as long as it is set.
	 */
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;
	private MenuItem refreshItem;
	/**
	 * Records a start request that came before the menu existed, so onCreateOptionsMenu can replay
	 * it.
	 */
	private boolean refreshing;

	/**
	 * -1 until loadFeed finds the channel row; it selects items in onCreateLoader and is sent to
	 * the service and the detail screen.
	 */
	private long channelId = -1;

	
	private void registerStartReceiver() {
		// The null check stops a second registration when both onCreate and onResume call this.
		if (startReceiver == null) {
			IntentFilter filter = new IntentFilter("com.mivorio.dev335074.app372076.intent.action.FEED_STARTING");
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	        startReceiver = new RSSStartReceiver();
	        registerReceiver(startReceiver, filter);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getAnalyticsTitle();
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return getAnalyticsType();
	}

	protected abstract String getAnalyticsTitle();

	protected abstract String getAnalyticsType();

	protected abstract Class<?> getDetailActivityClass();

	protected abstract String getFeedUrl();

	protected abstract int getLinkAction();

	protected abstract Intent getUpIntent();

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	protected abstract int getThemeResourceId();

	public final void loadFeed(boolean forceRefresh) {
		// Skipped while a fetch is pending or when the feed URL is null or empty. The URI returned
		// by the insert is queried to read the channel's last_update.
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
			ContentResolver cr = getContentResolver(); 

			ContentValues cv = new ContentValues();
			cv.put("title", feedUrl);  		
			cv.put("link", feedUrl); 
			Uri uri = cr.insert(ChannelsTable.CONTENT_URI, cv);

			boolean doUpdate = false;
			String now = DateFormatter.now();
			Cursor channels = cr.query(uri, null, null, null, null);
			if (channels != null && channels.moveToFirst()) {
				// channelId is taken from the URI's last path segment, and only when the queried
				// row exists.
				channelId = ContentUris.parseId(uri);
				if (forceRefresh) {
					doUpdate = true;
				} else {
					String lastUpdate = channels.getString(channels.getColumnIndexOrThrow("last_update"));
					if (lastUpdate == null || lastUpdate.equals("")) {
						doUpdate = true;
					} else {
						Date lastUpdateDate = DateFormatter.parseDate(lastUpdate);
						if (lastUpdateDate != null) {
							// refresh only when the last update is more than five minutes old
							Calendar cal = Calendar.getInstance();
							cal.setTime(lastUpdateDate);
							cal.add(Calendar.MINUTE, 5);
							Date future = cal.getTime();
							Date present = DateFormatter.parseDate(now);
							int diff = -1;
							if (future != null && present != null) {
								diff = future.compareTo(present);
							}
							doUpdate = (diff < 0);
						} else {
							doUpdate = true;
						}
					}
				}
			}
			if (channels != null)
				channels.close();
			
			if (doUpdate) {
				// Only automatic loads call onRefreshStarted; a forced load from the refresh menu
				// item skips it.
				if (!forceRefresh)
					onRefreshStarted();
				IntentFilter filter = new IntentFilter("com.mivorio.dev335074.app372076.intent.action.FEED_PROCESSED");
		        filter.addCategory(Intent.CATEGORY_DEFAULT);
		        responseReceiver = new RSSResponseReceiver();
		        registerReceiver(responseReceiver, filter);

		        // Clearing last_update before the fetch means that, if no finished report ever
		        // arrives, the next load sees an empty value and fetches again.
		        ContentValues cv2 = new ContentValues();
		        cv2.put("last_update", "");
				cr.update(ChannelsTable.CONTENT_URI, cv2, "_id=?", new String[] {channelId + ""});

				// The response receiver is registered before the service starts, so it is in place
				// for the service's FEED_PROCESSED broadcast.
				Intent msgIntent = new Intent(this, RssService.class);
				msgIntent.putExtra("URL", feedUrl);
				msgIntent.putExtra("CHANNEL_ID", channelId);
				msgIntent.putExtra("MEDIA_SUPPORT", supportsMedia());
				msgIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
		        this.startService(msgIntent);
			} else {
				unregisterResponseReceiver();
			}
		}
	}

	@Override
	public final void openItem(Cursor item, int position) {
		// Negative positions are ignored. CONTENT_VIEW and IN_APP_LINK open the detail activity
		// and differ only in OPEN_LINK_IN_APP. EXTERNAL_LINK hands the link to the browser, shows
		// a toast if no activity can open it, and builds no intent.
		if (position >= 0) {
			String link = item.getString(item.getColumnIndexOrThrow("link"));

			Intent intent = null;
			switch (getLinkAction()) {
				case LinkAction.CONTENT_VIEW:
					intent = new Intent(this, getDetailActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("OPEN_LINK_IN_APP", false);
					break;
				case LinkAction.IN_APP_LINK:
					intent = new Intent(this, getDetailActivityClass());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("OPEN_LINK_IN_APP", true);
					break;
				case LinkAction.EXTERNAL_LINK:
					try {
						BrowserUtils.openUrl(this, link);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
					}
					break;
			}
			if (intent != null) { 
				// RSSContentActivity.onCreate reads these extras: POSITION picks the starting
				// page, CHANNELID selects the items, and the title fills its toolbar.
				intent.putExtra("POSITION", position);
				intent.putExtra("CHANNELID", channelId);
				intent.putExtra("FEED_LIST_ACTIVITY_TITLE", ChannelUtils.getFeedListTitle(this, feedListId));

				intent.putExtra("SUPPRESS_ADMOB", false);
				intent.putExtra("SUPPRESS_ADS", false);
				intent.putExtra("UP_INTENT", getUpIntent());

				intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
				intent.putExtra("ThemeResourceId", getThemeResourceId());

				try {
					NavigationUtils.launch(this, intent);
				} catch (ActivityNotFoundException e) {
					
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // feedUrl must be set before the receivers register and before loadFeed runs, because both
        // compare against it.
        feedUrl = getFeedUrl();

        if (feedListId == -1) {
	        feedListId = ChannelUtils.getFeedListId(this);
        }

        registerStartReceiver();
		// loadFeed runs before initLoader, so channelId is already known when onCreateLoader
		// builds its selection.
		loadFeed(false);		
        
        // Without a feed URL no loader starts and the list stays empty.
        if (feedUrl != null && !feedUrl.equals("")) {
			LoaderManager lm = getSupportLoaderManager();
            lm.initLoader(1, null, this);
        }
        
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdUtils.loadBanner(this, adLayout);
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
	    // Items are limited to this channel's id, with a null sort order, so they come in the
	    // provider's default order.
	    return new CursorLoader(this, ItemsTable.CONTENT_URI, PROJECTION, "channel_id = ?", new String[] {Long.toString(channelId)}, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// refreshItem is captured here; if a start arrived earlier, refreshing is set and the
		// animation starts now.
		refreshItem = menu.findItem(R.id.refresh);
		if (refreshing)
		    startRefreshAnimation();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdUtils.loadBanner(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
		
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		swapCursor(null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		int id = loader.getId();
		if (id == 1) {
			swapCursor(cursor);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.refresh:
	    		// A forced load; it does nothing if a fetch is already pending, because loadFeed
	    		// returns early.
	    		loadFeed(true);
	    		return true;
	    } 
        return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Both receivers are unregistered and nulled, so onResume and loadFeed can register fresh
		// ones. The service is stopped as well.
		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}

		unregisterResponseReceiver();
		stopRefreshAnimation();

        stopService(new Intent(this, RssService.class));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
        registerStartReceiver();
		// onResume also follows onCreate, so loadFeed runs twice at launch. The second call
		// returns at once if the first started a fetch; otherwise it rechecks the five-minute
		// window.
		loadFeed(false);
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public final void shareItem(Cursor item, int position) {
		// Shares "title: link", or just the link when the title is null or empty, through a
		// chooser. A title News gives "News: " followed by the link.
		if (position >= 0) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			
			String title = item.getString(item.getColumnIndexOrThrow("title"));
			String link = item.getString(item.getColumnIndexOrThrow("link"));
			
			// A null title counts as empty, so only the link is shared.
			String content = title == null ? "" : title;
			if (!content.equals("")) {
				content += ": ";
			}
			content += link;
			shareIntent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
		}
	}
		
	protected final void unregisterResponseReceiver() {
		// With no receiver registered this does nothing, so it may be called from several paths.
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	protected final void startRefreshAnimation() {
		// With no menu yet, only refreshing is set, so onCreateOptionsMenu can apply the animation
		// later.
		if (refreshItem != null) {
			android.support.v4.view.g.b(refreshItem);
			refreshing = false;
		} else
			refreshing = true;
	}

	/**
	 * Always calls onRefreshFinished, even when no refresh was running, as when onPause calls it.
	 */
	protected final void stopRefreshAnimation() {
		if (refreshItem != null)
			android.support.v4.view.g.a(refreshItem);
		onRefreshFinished();
		refreshing = false;
	}

	protected abstract boolean supportsMedia();

	protected abstract void onRefreshStarted();

	protected abstract void onRefreshFinished();

}
