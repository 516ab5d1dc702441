/*
 * Drives the Rss57980 list screen under Robolectric against the app's content provider. The
 * helpers insert a channel row for one feed URL and item rows under it, open a screen, and idle
 * the main looper so loader deliveries and broadcasts have run. The tests then read the list's
 * child rows. Fetches are seen as the started service intents, taken one at a time. The service's
 * progress is faked with app-action broadcasts carrying a URL and a STARTING flag. Where a fetch
 * is checked, the tests also read back the last_update column the screen writes.
 */
package com.mivorio.dev335074.app372076;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
	/**
	 * The feed address every helper and broadcast uses by default; the tests expect Rss57980 to
	 * fetch this one and Rss57982 the atom address.
	 */
	private static final String URL = "http://localhost:8080/rss2.xml";
	/**
	 * Prefix of the broadcast actions; broadcast appends FEED_STARTING or FEED_PROCESSED to it.
	 */
	private static final String ACTION = "com.mivorio.dev335074.app372076.intent.action.";
	/**
	 * One minute in milliseconds, used to build timestamps relative to now.
	 */
	private static final long MINUTE = 60000;

	/** A list screen whose parents are a missing class and then Rss57982. */
	public static class ChildScreen extends Rss57980 {
		@Override
		public String[] getParentClassNamesArray() {
			// The first name loads no class, and the up test expects home to start Rss57982, so
			// the screen has to pass over names it cannot load.
			return new String[] {"com.example.Missing", Rss57982.class.getName()};
		}
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static ContentResolver cr() {
		return app().getContentResolver();
	}

	/** The feed's channel, last updated that many minutes ago. */
	private static long channel(long minutesAgo) {
		ContentValues cv = new ContentValues();
		cv.put("link", URL);
		// Example: minutesAgo 4 stores a time 240000 ms before now, written with DateFormatter so
		// that the screen can parse it back.
		cv.put("last_update", DateFormatter.format(new Date(System.currentTimeMillis() - minutesAgo * MINUTE)));
		// The provider answers with the new row's uri, and parseId takes the id at its end.
		return ContentUris.parseId(cr().insert(FeedContract.ChannelsTable.CONTENT_URI, cv));
	}

	/**
	 * Stores the raw string, so a test can also write text DateFormatter cannot parse, such as
	 * "yesterday".
	 */
	private static void setLastUpdate(long channel, String value) {
		ContentValues cv = new ContentValues();
		cv.put("last_update", value);
		cr().update(FeedContract.ChannelsTable.CONTENT_URI, cv, "_id=?", new String[] {"" + channel});
	}

	/**
	 * Null or empty summary, pubdate and thumb values let tests check how a row hides those parts;
	 * the returned uri lets a test delete the row later.
	 */
	private static Uri entry(long channel, String title, String summary, String link, String pubdate, String thumb) {
		ContentValues cv = new ContentValues();
		cv.put("channel_id", channel);
		cv.put("title", title);
		cv.put("summary", summary);
		cv.put("link", link);
		cv.put("pubdate", pubdate);
		cv.put("thumb", thumb);
		return cr().insert(FeedContract.ItemsTable.CONTENT_URI, cv);
	}

	/**
	 * setup runs create, start and resume. Idling the main looper afterwards runs work posted to
	 * it, such as loader deliveries, before any assertion.
	 */
	private static <T extends Rss57980> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static ViewGroup list(Rss57980 activity) {
		return (ViewGroup) activity.findViewById(R.id.list);
	}

	/**
	 * Row indexes follow the list's child order, which these tests expect to put the newest
	 * pubdate first.
	 */
	private static TextView text(Rss57980 activity, int row, int id) {
		return (TextView) list(activity).getChildAt(row).findViewById(id);
	}

	/**
	 * Robolectric removes the intent it returns, so each call takes the next one, and null means
	 * none is left.
	 */
	private static Intent nextService() {
		return shadowOf(app()).getNextStartedService();
	}

	private static void broadcast(String action) {
		broadcast(action, URL);
	}

	private static void broadcast(String action, String url) {
		app().sendBroadcast(new Intent(ACTION + action).addCategory(Intent.CATEGORY_DEFAULT)
				.putExtra("URL", url).putExtra("STARTING", action.equals("FEED_STARTING")));
		// Idling lets the screen's receiver handle the broadcast before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String lastUpdate(long channel) {
		// Reads the column straight from the provider by channel id; the cursor is closed before
		// the value is returned.
		Cursor c = cr().query(ContentUris.withAppendedId(FeedContract.ChannelsTable.CONTENT_URI, channel), null, null, null, null);
		c.moveToFirst();
		String value = c.getString(c.getColumnIndexOrThrow("last_update"));
		c.close();
		return value;
	}

	@Test
	public void showsTheChannelsStoredItemsUnderTheScreenTitle() {
		long ch = channel(0);
		// 120 minutes back is 7200000 ms, which the row is expected to show as "2 hours ago".
		String pubdate = DateFormatter.format(new Date(System.currentTimeMillis() - 120 * MINUTE));
		// The title holds an HTML entity, which the row is expected to show decoded as "&".
		entry(ch, "First &amp; best", "The summary", "http://a", pubdate, "http://a.png");
		// ch + 1 is a different channel id, so this item must stay out of the list and only one
		// row is expected.
		entry(ch + 1, "Other feed", "x", "http://x", pubdate, null);

		Rss57980 activity = open(Rss57980.class);

		assertEquals("Feed 57980", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(1, list(activity).getChildCount());
		assertEquals("First & best", text(activity, 0, R.id.title).getText().toString());
		assertEquals("The summary", text(activity, 0, R.id.summary).getText().toString());
		TextView date = text(activity, 0, R.id.date);
		assertEquals("2 hours ago", date.getText().toString());
		assertEquals(0xFF1565C0, date.getCurrentTextColor());
		assertEquals(View.VISIBLE, list(activity).getChildAt(0).findViewById(R.id.thumbnail).getVisibility());
	}

	@Test
	public void rowsLeaveOutEmptySummarySummaryEqualToTitleMissingDateAndImage() {
		long ch = channel(0);
		// Once its entity is decoded, the title equals this summary, so the summary is expected
		// hidden. The fixed pubdate keeps this row's date visible.
		entry(ch, "A &amp; B", "A & B", "http://a", "2024-03-02 00:00:00", null);
		// Empty summary, null pubdate and empty thumb: the summary, date and thumbnail are all
		// expected gone.
		entry(ch, "Empty", "", "http://b", null, "");

		Rss57980 activity = open(Rss57980.class);

		for (int row = 0; row < 2; row++) {
			assertEquals(View.GONE, text(activity, row, R.id.summary).getVisibility());
			assertEquals(View.GONE, list(activity).getChildAt(row).findViewById(R.id.thumbnail).getVisibility());
		}
		// Row 0 holds the dated item and row 1 the undated one.
		assertEquals(View.VISIBLE, text(activity, 0, R.id.date).getVisibility());
		assertEquals(View.GONE, text(activity, 1, R.id.date).getVisibility());
	}

	@Test
	public void listFollowsTheProviderWhenItemsAreAddedRemovedOrChanged() {
		long ch = channel(0);
		entry(ch, "Old", "s", "http://a", "2024-01-01 00:00:00", null);
		Rss57980 activity = open(Rss57980.class);

		Uri added = entry(ch, "New", "s", "http://b", "2024-02-01 00:00:00", null);
		// A provider change reaches the list only once the main looper runs the cursor observer's
		// callback, hence an idle after each change.
		ShadowLooper.idleMainLooper();
		assertEquals(2, list(activity).getChildCount());
		assertEquals("New", text(activity, 0, R.id.title).getText().toString());
		assertEquals("Old", text(activity, 1, R.id.title).getText().toString());

		cr().delete(added, null, null);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list(activity).getChildCount());
		ContentValues cv = new ContentValues();
		cv.put("title", "Renamed");
		// Renames by title across the whole items table, not by uri.
		cr().update(FeedContract.ItemsTable.CONTENT_URI, cv, "title=?", new String[] {"Old"});
		ShadowLooper.idleMainLooper();
		assertEquals("Renamed", text(activity, 0, R.id.title).getText().toString());
	}

	@Test
	public void openingWithoutLastUpdateFetchesAndItsFeedProcessedEndsTheSpinner() {
		Rss57980 activity = open(Rss57980.class);

		// No channel row exists before opening, so there is no last_update and the screen is
		// expected to start a fetch at once.
		Intent service = nextService();
		assertEquals(RssService.class.getName(), service.getComponent().getClassName());
		assertEquals(URL, service.getStringExtra("URL"));
		long ch = service.getLongExtra("CHANNEL_ID", -1);
		// Inserting the same link here is expected to give back the id the screen sent to the
		// service.
		assertEquals(channel(0), ch);
		assertTrue(service.getBooleanExtra("MEDIA_SUPPORT", false));
		assertEquals("", lastUpdate(ch));

		MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
		broadcast("FEED_STARTING");
		assertTrue(refresh.isActionViewExpanded());
		// A FEED_PROCESSED for another address must neither collapse the refresh action view nor
		// write last_update.
		broadcast("FEED_PROCESSED", "http://localhost:8080/atom.xml");
		assertTrue(refresh.isActionViewExpanded());
		assertEquals("", lastUpdate(ch));
		// Only the broadcast for this screen's URL ends the spinner and stamps last_update with
		// the current time, checked to within one minute.
		broadcast("FEED_PROCESSED");
		assertFalse(refresh.isActionViewExpanded());
		Date written = DateFormatter.parseDate(lastUpdate(ch));
		assertTrue(Math.abs(written.getTime() - System.currentTimeMillis()) < MINUTE);
	}

	@Test
	public void fetchesOnlyWhenLastUpdateIsOverFiveMinutesOldOrUnreadable() {
		// Four minutes is 240000 ms, under the five-minute limit, so opening the screen starts no
		// service.
		long ch = channel(4);
		open(Rss57980.class);
		assertNull(nextService());

		// Six minutes, 360000 ms, is past the limit, so this open fetches.
		setLastUpdate(ch, DateFormatter.format(new Date(System.currentTimeMillis() - 6 * MINUTE)));
		open(Rss57980.class);
		assertEquals(URL, nextService().getStringExtra("URL"));

		// A value that cannot be parsed counts as stale and also fetches.
		setLastUpdate(ch, "yesterday");
		open(Rss57980.class);
		assertEquals(URL, nextService().getStringExtra("URL"));
	}

	@Test
	public void aScreenResumedFromUnderAnotherRefreshesItsOwnFeed() {
		// Not idled; the first screen's own fetch intent supplies its channel id.
		ActivityController<Rss57980> first = Robolectric.buildActivity(Rss57980.class).setup();
		long ch = nextService().getLongExtra("CHANNEL_ID", -1);
		first.pause();
		Robolectric.buildActivity(Rss57982.class).setup();
		// The second screen is expected to fetch the atom address.
		assertEquals("http://localhost:8080/atom.xml", nextService().getStringExtra("URL"));

		// Resuming is expected to start a fetch for the first screen's URL and channel, not the
		// atom feed the other screen just asked for.
		first.resume();
		Intent service = nextService();
		assertEquals(URL, service.getStringExtra("URL"));
		assertEquals(ch, service.getLongExtra("CHANNEL_ID", -1));
	}

	@Test
	public void refreshItemAndPullForceAFetch() {
		// A fresh last_update means opening starts no service, so each fetch below comes only from
		// the menu item or the pull.
		channel(0);
		Rss57980 activity = open(Rss57980.class);
		assertNull(nextService());

		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertEquals(URL, nextService().getStringExtra("URL"));
		// Ends the first fetch before the pull starts another.
		broadcast("FEED_PROCESSED");

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
		long t = SystemClock.uptimeMillis();
		// A down, a 350-pixel downward move and an up at the same x make the pull gesture.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
		assertEquals(URL, nextService().getStringExtra("URL"));
		// The pull is expected to start exactly one service.
		assertNull(nextService());
		assertTrue(swipe.isRefreshing());
		broadcast("FEED_PROCESSED");
		// The swipe layout keeps refreshing until FEED_PROCESSED for this URL arrives.
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void tapOpensTheDetailScreenOnThatItem() {
		long ch = channel(0);
		entry(ch, "First", "s", "http://a", "2024-02-01 00:00:00", null);
		entry(ch, "Second", "s", "http://b", "2024-01-01 00:00:00", null);
		Rss57980 activity = open(Rss57980.class);

		// Row 1 is the older item, Second, so POSITION 1 is expected.
		list(activity).getChildAt(1).performClick();

		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RSSClassicContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("POSITION", -1));
		assertEquals(ch, detail.getLongExtra("CHANNELID", -1));
		assertEquals("Feed 57980", detail.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
		assertEquals(R.style.ActivityTheme_Rss57980, detail.getIntExtra("ThemeResourceId", 0));
		// With the default linkAction, the detail screen is expected not to open the link in the
		// app.
		assertFalse(detail.getBooleanExtra("OPEN_LINK_IN_APP", true));
		Intent up = detail.getParcelableExtra("UP_INTENT");
		assertEquals(Rss57980.class.getName(), up.getComponent().getClassName());
		// CLEAR_TOP makes navigating up return to the running list instead of stacking a new one.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void inAppAndExternalLinkActionsOpenTheLinkTheirWay() {
		long ch = channel(0);
		entry(ch, "First", "s", "http://a", "2024-02-01 00:00:00", null);
		entry(ch, "Second", "s", "http://b", "2024-01-01 00:00:00", null);
		Rss57980 activity = open(Rss57980.class);
		View row = list(activity).getChildAt(1);

		// linkAction is a plain field, and each click reads its current value.
		activity.linkAction = RSSActivityBase.LinkAction.IN_APP_LINK;
		row.performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("OPEN_LINK_IN_APP", false));

		activity.linkAction = RSSActivityBase.LinkAction.EXTERNAL_LINK;
		row.performClick();
		// EXTERNAL_LINK starts a VIEW intent on the item's own link instead of the detail screen.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://b", browser.getDataString());

		// With checkActivities on, Robolectric throws when no activity resolves an intent, so this
		// click is expected to reach the screen's error toast.
		shadowOf(app()).checkActivities(true);
		row.performClick();
		assertEquals(app().getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressSharesTitleAndLinkThroughAChooser() {
		long ch = channel(0);
		entry(ch, "First", "s", "http://a", "2024-02-01 00:00:00", null);
		Rss57980 activity = open(Rss57980.class);

		// true means the screen consumed the long click.
		assertTrue(list(activity).getChildAt(0).performLongClick());

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the title, a colon and space, then the link.
		assertEquals("First: http://a", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void upShowsOnlyWithAReachableParentWhichHomeOpensElseHomeFinishes() {
		Rss57980 screen = open(Rss57980.class);
		// Rss57980 is expected to show no up affordance, and home then finishes it.
		assertEquals(0, screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());

		ChildScreen child = open(ChildScreen.class);
		assertTrue((child.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(child).clickMenuItem(android.R.id.home);
		// On ChildScreen, home starts the first parent that loads and leaves the child running.
		assertEquals(Rss57982.class.getName(), shadowOf(child).getNextStartedActivity().getComponent().getClassName());
		assertFalse(child.isFinishing());
	}

	@Test
	public void parseDateReadsTheStoredRfc822AndIso8601FormatsAndNothingElse() {
		// Text with a space and no zone is read in the default time zone.
		long local = LocalDateTime.of(2024, 3, 1, 12, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		long utc = Instant.parse("2024-03-01T12:30:00Z").toEpochMilli();
		assertEquals(local, DateFormatter.parseDate("2024-03-01 12:30:00").getTime());
		// Each row is a text and the milliseconds to add to 12:30 UTC. For example, 14:30 +0200
		// and 13:30+01:00 both come back to 12:30 UTC, and .250 adds 250 ms. The cases cover RFC
		// 822 with and without weekday or seconds, and ISO 8601 with Z, an offset, a fraction or
		// no seconds.
		String[][] cases = {
				{"Fri, 01 Mar 2024 12:30:00 GMT", "0"},
				{"Fri, 1 Mar 2024 14:30:00 +0200", "0"},
				{"Fri, 01 Mar 2024 12:30 GMT", "0"},
				{"01 Mar 2024 12:30:00 GMT", "0"},
				{"2024-03-01T12:30:00Z", "0"},
				{"2024-03-01T13:30:00.250+01:00", "250"},
				{"2024-03-01T13:30+01:00", "0"},
		};
		for (String[] c : cases) {
			assertEquals(c[0], utc + Long.parseLong(c[1]), DateFormatter.parseDate(c[0]).getTime());
		}
		// Empty text, words, out-of-range fields and trailing text must each give null, not a
		// partial result.
		for (String garbage : new String[] {"", "soon", "2024-13-45 99:99:99", "2024-03-01 12:30:00 and more"}) {
			assertNull(garbage, DateFormatter.parseDate(garbage));
		}
	}
}
