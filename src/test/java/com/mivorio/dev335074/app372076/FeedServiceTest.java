/*
 * Drives the feed service end to end against a local HTTP server and checks what lands in the
 * provider. Each test puts feed bodies into the feeds map. fetch() creates or reuses the channel
 * row for the URL, runs the service's intent handling, idles the main looper and reads the
 * channel's entries back newest first. Because the provider keeps one channel per link, channel(),
 * fetch() and items() all map the same path to the same id. The server answers by path alone, so a
 * query string gives a separate channel with the same body.
 */
package com.mivorio.dev335074.app372076;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;

import com.mivorio.dev335074.app372076.FeedContract.ChannelsTable;
import com.mivorio.dev335074.app372076.FeedContract.ItemsTable;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FeedServiceTest {
    /**
     * Declares the content, media and dc prefixes used in item markup; rss() and the RDF feed put
     * it on their root element.
     */
    private static final String NS = " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
            + " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"";
    // 2024-01-02T10:00:00Z
    private static final String DAY = DateFormatter.format(new Date(1704189600000L));
    /**
     * Path to body, filled by a test before fetch and read on the server's handler thread.
     */
    private final Map<String, String> feeds = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the actual one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().add("Location", url("/rss"));
                // A 302 with length -1 sends no body; the Location points at /rss on this server.
                exchange.sendResponseHeaders(302, -1);
            } else {
                // The query string is not part of the path, so "/rss?plain" serves the /rss body.
                byte[] body = feeds.get(path).getBytes("UTF-8");
                // With the query "gz", the body is gzipped and labelled, so the fetcher must
                // unwrap it.
                if ("gz".equals(exchange.getRequestURI().getQuery())) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (OutputStream gz = new GZIPOutputStream(bytes)) {
                        gz.write(body);
                    }
                    body = bytes.toByteArray();
                    exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        // Absolute URLs pass through, letting a test fetch a host outside the local server.
        return path.startsWith("http") ? path : "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static String rss(String items) {
        return "<rss version=\"2.0\"" + NS + "><channel><title>C</title>" + items + "</channel></rss>";
    }

    static String item(String title, String link, String more) {
        return "<item><title>" + title + "</title><link>" + link + "</link>" + more + "</item>";
    }

    static String atom(String entries) {
        return "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>A</title>" + entries + "</feed>";
    }

    /**
     * The provider returns the existing row for a known link, so repeated calls for one path yield
     * the same id.
     */
    long channel(String path) {
        ContentValues cv = new ContentValues();
        cv.put("title", url(path));
        cv.put("link", url(path));
        return ContentUris.parseId(cr.insert(ChannelsTable.CONTENT_URI, cv));
    }

    /** Runs the service with the extras RSSActivityBase.loadFeed puts in, and returns the channel's items, newest first. */
    List<ContentValues> fetch(String path, boolean media, boolean remove, boolean flickr) {
        Intent intent = new Intent(app, RssService.class);
        intent.putExtra("URL", url(path));
        intent.putExtra("CHANNEL_ID", channel(path));
        intent.putExtra("MEDIA_SUPPORT", media);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", remove);
        if (flickr) {
            intent.putExtra("FLICKR_ACTIVITY", true);
        }
        // onHandleIntent is called directly on the created service, so the fetch runs on the test
        // thread. Idling then runs what was posted to the main thread before rows and toasts are
        // checked.
        Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return items(path);
    }

    List<ContentValues> items(String path) {
        List<ContentValues> rows = new ArrayList<>();
        // No sort order is passed, so the provider's newest-first pubdate order applies.
        Cursor c = cr.query(ItemsTable.CONTENT_URI, null, "channel_id = ?", new String[] {"" + channel(path)}, null);
        while (c.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, row);
            rows.add(row);
        }
        c.close();
        return rows;
    }

    /**
     * Column/value pairs; the column name is the assertion message, and an expected null means the
     * column holds null.
     */
    static void check(ContentValues row, String... columnsAndValues) {
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            assertEquals(columnsAndValues[i], columnsAndValues[i + 1], row.getAsString(columnsAndValues[i]));
        }
    }

    @Test
    public void rss2ItemsAreStoredWithMediaOnlyWhenSupported() {
        // The older item comes first: the provider lists the newest first.
        feeds.put("/rss", rss(item("Two", "http://x/2", "<pubDate>Mon, 01 Jan 2024 10:00:00 GMT</pubDate><media:content url=\"http://x/m.jpg\"/>"
                + "<enclosure url=\"http://x/a.mp3\" type=\"audio/mpeg\"/>")
                + item("One", "http://x/1", "<description>&lt;p&gt;Hi &lt;b&gt;there&lt;/b&gt;&lt;/p&gt;</description>"
                + "<content:encoded><![CDATA[<p>Full</p>]]></content:encoded><pubDate>Tue, 02 Jan 2024 10:00:00 GMT</pubDate>"
                + "<media:thumbnail url=\"http://x/t.png\"/><enclosure url=\"http://x/e.jpg\" type=\"image/jpeg\"/>")));
        // One has the later pubDate, so it is row 0. Its entity-encoded description is stored
        // decoded, and summary is its text without tags. media_link comes from the image enclosure
        // and thumb from media:thumbnail. Two's media_link comes from media:content, while its
        // audio enclosure is not stored there.
        List<ContentValues> rows = fetch("/rss", true, false, false);
        assertEquals(2, rows.size());
        check(rows.get(0), "title", "One", "link", "http://x/1", "description", "<p>Hi <b>there</b></p>", "content", "<p>Full</p>",
                "summary", "Hi there", "pubdate", DAY, "media_link", "http://x/e.jpg", "thumb", "http://x/t.png");
        check(rows.get(1), "title", "Two", "media_link", "http://x/m.jpg", "thumb", null);

        // Same body under a new channel: with media support off, no media_link or thumb is stored.
        rows = fetch("/rss?plain", false, false, false);
        check(rows.get(0), "title", "One", "summary", "Hi there", "media_link", null, "thumb", null);
        check(rows.get(1), "title", "Two", "media_link", null);
    }

    @Test
    public void atomRdfAndUnsniffedFeedsAreStoredAndGzipIsUnwrapped() {
        // The link without rel is chosen over the self link, the HTML content is decoded,
        // description stays null, and pubdate comes from published rather than updated.
        feeds.put("/atom", atom("<entry><title>At</title><link href=\"http://x/a\"/><link rel=\"self\" href=\"http://x/self\"/>"
                + "<summary>Sum</summary><content type=\"html\">&lt;p&gt;C&lt;/p&gt;</content>"
                + "<published>2024-01-02T10:00:00Z</published><updated>2024-02-01T00:00:00Z</updated></entry>"));
        // The dc:date carries a +01:00 offset yet names DAY's instant. The doubly escaped
        // ampersand keeps one level in description and becomes plain text in summary.
        feeds.put("/rdf", "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\"" + NS
                + "><channel><title>R</title></channel><item><title>Rd</title><link>http://x/r</link><description>D &amp;amp; E</description>"
                + "<dc:date>2024-01-02T11:00:00+01:00</dc:date></item></rdf:RDF>");
        // An 1100-character comment pushes the root element past the opening bytes, so the feed
        // type cannot be read from the start of the body.
        String pad = "<!--" + new String(new char[1100]).replace('\0', 'x') + "-->";
        feeds.put("/plain-rss", pad + rss(item("Pr", "http://x/p", "")));
        feeds.put("/plain-atom", pad + atom("<entry><title>Pa</title></entry>"));

        check(fetch("/atom", true, false, false).get(0), "title", "At", "link", "http://x/a", "summary", "Sum",
                "content", "<p>C</p>", "description", null, "pubdate", DAY);
        check(fetch("/rdf", true, false, false).get(0), "title", "Rd", "link", "http://x/r", "description", "D &amp; E",
                "summary", "D & E", "pubdate", DAY);
        // This one is also gzipped.
        check(fetch("/plain-rss?gz", true, false, false).get(0), "title", "Pr");
        check(fetch("/plain-atom", true, false, false).get(0), "title", "Pa");
    }

    @Test
    public void secondFetchUpdatesTheStoredItems() {
        feeds.put("/rss", rss(item("Old", "http://x/1", "")));
        // The second fetch reuses the stored row with the same link, keeping its _id and replacing
        // its title.
        long id = fetch("/rss", false, false, false).get(0).getAsLong("_id");
        feeds.put("/rss", rss(item("New", "http://x/1", "")));
        List<ContentValues> rows = fetch("/rss", false, false, false);
        assertEquals(1, rows.size());
        check(rows.get(0), "_id", "" + id, "title", "New");
    }

    @Test
    public void startingAndProcessedAreBroadcastWithTheUrl() {
        feeds.put("/rss", rss(""));
        fetch("/rss", false, false, false);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // An empty feed still sends exactly two broadcasts, starting then processed, each carrying
        // the fetched URL.
        assertEquals(2, sent.size());
        assertEquals("com.mivorio.dev335074.app372076.intent.action.FEED_STARTING", sent.get(0).getAction());
        assertEquals("com.mivorio.dev335074.app372076.intent.action.FEED_PROCESSED", sent.get(1).getAction());
        for (Intent intent : sent) {
            assertEquals(url("/rss"), intent.getStringExtra("URL"));
        }
    }

    @Test
    public void removeItemsNotInFeedDeletesTheChannelsOtherItems() {
        // Both stored before; the one still in the feed gets a new last_update and stays.
        for (String link : new String[] {"http://x/1", "http://x/gone"}) {
            ContentValues stale = new ContentValues();
            stale.put("channel_id", channel("/rss"));
            stale.put("link", link);
            stale.put("last_update", "2000-01-01 00:00:00");
            cr.insert(ItemsTable.CONTENT_URI, stale);
        }
        // A failed fetch touches no item, so it removes none.
        feeds.put("/rss", rss("<item><title>Bad</title></channel>"));
        assertEquals(2, fetch("/rss", false, true, false).size());
        feeds.put("/rss", rss(item("Kept", "http://x/1", "")));
        // The stored row whose link is still in the feed is updated to Kept; the gone one is
        // deleted.
        List<ContentValues> rows = fetch("/rss", false, true, false);
        assertEquals(1, rows.size());
        check(rows.get(0), "title", "Kept");
    }

    @Test
    public void errorsToastAndFinishAndKeepTheList() {
        feeds.put("/rss", rss(item("Kept", "http://x/1", "")));
        fetch("/rss", false, false, false);
        feeds.put("/rss", rss("<item><title>Bad</title></channel>"));
        List<ContentValues> rows = fetch("/rss", false, false, false);
        // A parse failure toasts the parsing error and leaves the stored row untouched.
        assertEquals(app.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.size());
        check(rows.get(0), "title", "Kept");

        // Names under .invalid never resolve, so this takes the host-error path.
        fetch("http://feeds.example.invalid/rss", false, false, false);
        assertEquals(app.getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Three fetches each send starting and processed, even on failure: 2 + 2 + 2 = 6, with
        // processed last.
        assertEquals(6, sent.size());
        assertEquals("com.mivorio.dev335074.app372076.intent.action.FEED_PROCESSED", sent.get(5).getAction());
    }

    @Test
    public void flickrParsesRssWithMediaAndDoesNotFollowRedirects() {
        feeds.put("/rss", rss(item("F", "http://x/f", "<media:thumbnail url=\"http://x/t.png\"/>")));
        // With fetch's last argument true, the thumbnail is stored although media support is off.
        check(fetch("/rss", false, false, true).get(0), "title", "F", "thumb", "http://x/t.png");
        // That flag stops the redirect being followed, so /moved yields no items. Without it, the
        // same redirect reaches /rss and gives one item.
        assertEquals(0, fetch("/moved", false, false, true).size());
        assertEquals(1, fetch("/moved?follow", false, false, false).size());
    }

    @Test
    public void pinterestItemsKeepTheirLastUpdate() {
        String path = "/www.pinterest.com/feed.rss";
        feeds.put(path, rss(item("P", "http://x/p", "")));
        fetch(path, false, false, false);
        ContentValues old = new ContentValues();
        old.put("last_update", "2000-01-01 00:00:00");
        cr.update(ItemsTable.CONTENT_URI, old, null, null);
        feeds.put(path, rss(item("P2", "http://x/p", "")));
        // For this URL path, a refetch replaces the title but keeps the last_update the test set.
        check(fetch(path, false, false, false).get(0), "title", "P2", "last_update", "2000-01-01 00:00:00");
    }

    @Test
    public void channelInsertedTwiceGivesOneRowAndTheSameUri() {
        ContentValues cv = new ContentValues();
        cv.put("link", "http://x/feed");
        Uri first = cr.insert(ChannelsTable.CONTENT_URI, cv);
        // The second insert finds the same link and returns the first row's URI. The row URI query
        // then reads it back through the id selection.
        assertEquals(first, cr.insert(ChannelsTable.CONTENT_URI, cv));
        Cursor c = cr.query(ChannelsTable.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
        c = cr.query(first, null, null, null, null);
        c.moveToFirst();
        assertEquals("http://x/feed", c.getString(c.getColumnIndexOrThrow("link")));
        c.close();
    }

    @Test
    public void feedDatesAreStoredInTheStoredFormat() {
        // Upd has only an updated date with milliseconds, which is used as pubdate. Bad's
        // published text cannot be parsed, so its pubdate is null and it sorts after Upd.
        feeds.put("/atom", atom("<entry><title>Upd</title><updated>2024-01-02T10:00:00.000Z</updated></entry>"
                + "<entry><title>Bad</title><published>yesterday</published></entry>"));
        // A numeric +0100 offset and a dc:date without seconds each name DAY's instant.
        feeds.put("/rss", rss(item("Off", "http://x/o", "<pubDate>Tue, 2 Jan 2024 11:00:00 +0100</pubDate>")
                + item("Dc", "http://x/d", "<dc:date>2024-01-02T10:00Z</dc:date>")));
        List<ContentValues> rows = fetch("/atom", false, false, false);
        check(rows.get(0), "title", "Upd", "pubdate", DAY);
        check(rows.get(1), "title", "Bad", "pubdate", null);
        for (ContentValues row : fetch("/rss", false, false, false)) {
            check(row, "pubdate", DAY);
        }
    }
}
