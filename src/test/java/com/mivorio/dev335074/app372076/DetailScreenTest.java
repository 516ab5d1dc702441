/*
 * Drives the detail screen through the intent a list row's tap builds and checks what the pager
 * shows. seed() stores three entries for CHANNEL and one for another channel through the provider
 * before each test. open() starts the activity with the row's extras plus any overrides and idles
 * the main looper. The tests then read the shown page's views and the menu through Robolectric
 * shadows. Positions 0, 1 and 2 are expected to hold A, B and C: A's pubdate is later than B's,
 * and C has none.
 */
package com.mivorio.dev335074.app372076;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
	private static final long CHANNEL = 7;
	private static final String PUBDATE = "2020-01-02 03:04:05";

	@Before
	public void seed() {
		// The three CHANNEL rows cover each content case: A has content, B has empty content and
		// HTML description, C has only a summary, no date and an empty link. Their last_update
		// values rise from A to C for the refresh-date test.
		item(CHANNEL, "A", "http://a", "<p>content A</p>", "desc A", "sum A", "2020-01-03 03:04:05", "2024-01-01 00:00:00");
		item(CHANNEL, "B", "http://b", "", "<p>desc B</p>", "sum B", PUBDATE, "2024-02-01 00:00:00");
		item(CHANNEL, "C", "", null, null, "sum C", null, "2024-03-01 00:00:00");
		// A newer item in another channel; it must never be paged, so counts for CHANNEL stay at
		// 3.
		item(CHANNEL + 1, "X", "http://x", "x", "x", "x", PUBDATE, "2024-03-01 00:00:00");
	}

	private static void item(long channel, String title, String link, String content, String description,
			String summary, String pubdate, String lastUpdate) {
		ContentValues cv = new ContentValues();
		cv.put("channel_id", channel);
		cv.put("title", title);
		cv.put("link", link);
		cv.put("content", content);
		cv.put("description", description);
		cv.put("summary", summary);
		cv.put("pubdate", pubdate);
		cv.put("last_update", lastUpdate);
		RuntimeEnvironment.getApplication().getContentResolver().insert(FeedContract.ItemsTable.CONTENT_URI, cv);
	}

	/** Opens the screen as a list row's tap does, with the extras given after the row's own. */
	private static RSSClassicContentActivity open(int position, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class);
		intent.putExtra("POSITION", position);
		intent.putExtra("CHANNELID", CHANNEL);
		intent.putExtra("FEED_LIST_ACTIVITY_TITLE", "My feed");
		// Extras come as name/value pairs. The type check picks the Boolean, long or Intent
		// putExtra overload; any other value type fails the Intent cast. A pair naming CHANNELID
		// replaces the row's value, because it is put later.
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else if (extras[i + 1] instanceof Long) {
				intent.putExtra((String) extras[i], (Long) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (Intent) extras[i + 1]);
			}
		}
		// setup() takes the activity through create, start, resume and visible; idling the looper
		// then runs work it posted to the main thread before the assertions.
		RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static String shownTitle(RSSClassicContentActivity activity) {
		// findViewById on the pager returns the first match in child order among its pages, so
		// these helpers read the first page view the pager holds.
		return ((TextView) activity.pager.findViewById(R.id.title)).getText().toString();
	}

	private static WebView shownWebView(RSSClassicContentActivity activity) {
		return (WebView) activity.pager.findViewById(R.id.webview);
	}

	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, move to the midpoint, then up at y 100, ten milliseconds apart. A leftward drag
		// (300 to 50) is expected to show the next item and a rightward one the previous.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void opensOnTheTappedItemWithTitleDateContentAndListTitle() {
		RSSClassicContentActivity activity = open(1);

		assertEquals("My feed", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(1, activity.pager.getCurrentItem());
		assertEquals("B", shownTitle(activity));
		TextView date = (TextView) activity.pager.findViewById(R.id.date);
		assertEquals(View.VISIBLE, date.getVisibility());
		// The date shown is relative to now, so the expectation is computed the same way rather
		// than written out.
		assertEquals(DateFormatter.formatRelative(DateFormatter.parseDate(PUBDATE), new Date()), date.getText().toString());
		// B's content is empty, so its description is what the WebView receives.
		assertEquals("<p>desc B</p>", shadowOf(shownWebView(activity)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void swipesAndSelectionShowTheNeighbouringItems() {
		RSSClassicContentActivity activity = open(1);

		swipe(activity.pager, 300, 50);
		assertEquals("C", shownTitle(activity));
		assertEquals(View.GONE, activity.pager.findViewById(R.id.date).getVisibility());
		// C has no content or description, so its summary is loaded, and its missing date hides
		// the date view.
		assertEquals("sum C", shadowOf(shownWebView(activity)).getLastLoadDataWithBaseURL().data);
		// C is the last page, so a further left swipe leaves it shown.
		swipe(activity.pager, 300, 50);
		assertEquals("C", shownTitle(activity));

		swipe(activity.pager, 50, 300);
		assertEquals("B", shownTitle(activity));
		activity.pager.a(0, true);
		assertEquals("A", shownTitle(activity));
		assertEquals(1, activity.pager.getChildCount());
	}

	@Test
	public void shareSendsTitleAndLinkOfTheCurrentPageWithoutChooser() {
		RSSClassicContentActivity activity = open(0);
		activity.pager.a(1, false);

		// The started intent is the ACTION_SEND itself, not a chooser, and its text is the shown
		// title, a colon and a space, then the link.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("B: http://b", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void homeStartsTheUpIntentOrFinishes() {
		Intent up = new Intent(RuntimeEnvironment.getApplication(), Rss57980.class);
		// With UP_INTENT, home starts that intent; without it, the activity finishes.
		RSSClassicContentActivity activity = open(0, "UP_INTENT", up);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(Rss57980.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity = open(0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkOpensInAppWithRefreshOnlyWhenAskedAndTheItemHasOne() {
		// Asking for links in the app loads A's link into the WebView, and refresh reloads that
		// same WebView once.
		RSSClassicContentActivity activity = open(0, "OPEN_LINK_IN_APP", true);
		WebView webView = shownWebView(activity);
		assertEquals("http://a", shadowOf(webView).getLastLoadedUrl());
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertEquals(1, shadowOf(webView).getReloadInvocations());

		activity = open(2, "OPEN_LINK_IN_APP", true);
		// C's link is empty, so nothing is loaded by URL and no refresh item is offered.
		assertNull(shadowOf(shownWebView(activity)).getLastLoadedUrl());
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));

		activity = open(0);
		assertEquals("<p>content A</p>", shadowOf(shownWebView(activity)).getLastLoadDataWithBaseURL().data);
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
	}

	@Test
	public void menuIsBuiltForAnItemWithoutLinkAndForAChannelWithoutItems() {
		item(CHANNEL + 2, "D", null, "<p>d</p>", null, null, PUBDATE, "2024-01-01 00:00:00");
		// The later CHANNELID overrides the row's channel. D has no link, so even with
		// OPEN_LINK_IN_APP it shows its HTML with no refresh item.
		RSSClassicContentActivity activity = open(0, "CHANNELID", CHANNEL + 2, "OPEN_LINK_IN_APP", true);
		assertEquals("D", shownTitle(activity));
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));

		activity = open(0, "CHANNELID", CHANNEL + 3);
		// A channel with no items gives an empty pager, yet the menu is still built with share.
		assertEquals(0, activity.pagerAdapter.getCount());
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));
	}

	@Test
	public void onlyItemsUpdatedSinceTheStoredRefreshDateArePaged() {
		// With no stored refresh date, the flag keeps all three items.
		assertEquals(3, open(0, "ONLY_SHOW_ITEMS_IN_FEED", true).pagerAdapter.getCount());

		// The stored date equals B's last_update; A's is earlier and C's later. Two items remain
		// with B first, so an item updated exactly at that date is kept.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.mivorio.dev335074.app372076.RssRefreshDates", 0)
				.edit().putString(Long.toString(CHANNEL), "2024-02-01 00:00:00").commit();
		RSSClassicContentActivity activity = open(0, "ONLY_SHOW_ITEMS_IN_FEED", true);
		assertEquals(2, activity.pagerAdapter.getCount());
		assertEquals("B", shownTitle(activity));
		// Without the flag, the stored date is ignored.
		assertEquals(3, open(0).pagerAdapter.getCount());
	}

	@Test
	public void contentTextFallsBackFromContentToDescriptionToSummaryToEmpty() {
		// Each row tests one step: an empty string or null moves on to the next column, and all
		// null yields "".
		MatrixCursor c = new MatrixCursor(new String[] {"content", "description", "summary"});
		c.addRow(new Object[] {"c", "d", "s"});
		c.addRow(new Object[] {"", "d", "s"});
		c.addRow(new Object[] {null, "", "s"});
		c.addRow(new Object[] {null, null, null});
		String[] expected = {"c", "d", "s", ""};
		for (String text : expected) {
			c.moveToNext();
			assertEquals(text, RSSContentActivity.getContentText(c));
		}
	}
}
