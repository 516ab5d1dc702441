/*
 * Downloads one feed per intent and passes its parsed items to a ChannelItemSaver. onHandleIntent
 * reads the channel id and URL from the extras, broadcasts FEED_STARTING and stores the start time
 * per channel in shared preferences. It then fetches the URL over HTTP, unwraps gzip and streams
 * the body through an XmlStreamParser. The parser's element handlers are picked by sniffing the
 * first bytes, or fixed to RSS for the Flickr case. Failures become toasts posted to a main-thread
 * handler made in onCreate, and the static parser reference lets onDestroy stop a parse in
 * progress.
 */
package com.mivorio.dev335074.app372076;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.xmlfeed.parser.XmlParseException;
import com.xmlfeed.parser.XmlStreamParser;
import com.xmlfeed.parser.element.ElementHandler;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService {
    private long channelId = -1;
    private String url = "";
    /**
     * Weak reference to mainHandler; the strong field below keeps the handler alive while the
     * service lives, yet showToast still checks both the reference and its target.
     */
    private WeakReference<Handler> handler = null;
    private Handler mainHandler = null;
    /**
     * Static count of requests between the start and finish broadcasts; FEED_PROCESSED is sent
     * only when it returns to zero.
     */
    private static int activeRequests = 0;
    private ChannelItemSaver itemSaver = null;
    private FeedParser feedParser = new FeedParser();

    /**
     * Static so that onDestroy, which runs on the main thread rather than the worker, can reach
     * the parser in use.
     */
    private static XmlStreamParser<ChannelItemSaver> currentParser = null;


    /**
     * Shows a short toast with the service as context; it is posted to the main-thread handler
     * because onHandleIntent runs on the IntentService worker thread.
     */
    class ToastRunnable implements Runnable {
        String mText;

        public ToastRunnable(String text) {
            mText = text;
        }

        public final void run() {
            Toast.makeText(RssService.this, mText, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToast(String text) {
        // Before onCreate sets the handler, or once it has been collected, the message is silently
        // dropped.
        if (this.handler == null) {
            return;
        }

        Handler handler = this.handler.get();
        if (handler == null) {
            return;
        }

        handler.post(new ToastRunnable(text));
    }

    public RssService() {
        super("RssService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here on the main thread, so runnables posted to it run on the main looper.
        this.handler = new WeakReference<Handler>(this.mainHandler = new Handler());
    }

    @Override
    public void onDestroy() {
        // Clearing the running flag is the only signal this service sends to a parse still going
        // on the worker thread.
        if (currentParser != null) {
            currentParser.running = false;
            currentParser = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Reset first; a request without extras then does nothing else: no broadcast, no counter
        // change, no fetch.
        this.url = "";

        if (extras != null) {
            this.channelId = extras.getLong("CHANNEL_ID");
            this.url = extras.getString("URL");
            boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
            boolean flickrActivity = extras.getBoolean("FLICKR_ACTIVITY", false);

            Intent startIntent = new Intent();
            startIntent.setAction("com.mivorio.dev335074.app372076.intent.action.FEED_STARTING");
            startIntent.addCategory("android.intent.category.DEFAULT");
            startIntent.putExtra("URL", this.url);
            startIntent.putExtra("STARTING", true);
            this.sendBroadcast(startIntent);
            // Paired with the decrement after itemSaver.finish, which runs whether or not the
            // fetch succeeded.
            ++activeRequests;

            String refreshDate = DateFormatter.now();
            String channelIdString = String.valueOf(this.channelId);
            // Keyed by the channel id as text, e.g. channel 42 is stored under "42"; commit writes
            // synchronously on this worker thread.
            SharedPreferences refreshSettings = this.getSharedPreferences("com.mivorio.dev335074.app372076.RssRefreshDates", Context.MODE_PRIVATE);
            if (refreshSettings != null) {
                SharedPreferences.Editor refreshEditor = refreshSettings.edit();
                if (refreshEditor != null) {
                    refreshEditor.putString(channelIdString, refreshDate);
                    refreshEditor.commit();
                }
            }
            boolean parsed = false;
            if (!flickrActivity) {
                ContentResolver cr = this.getContentResolver();
                String url = this.url;
                boolean disableLastMod = url != null && !url.equals("") && url.contains("www.pinterest.com");
                this.itemSaver = new ChannelItemSaver(cr, this.channelId, mediaSupport,
                                                                 disableLastMod);
                // begin is called before any network work; finish follows both branches after
                // every caught failure.
                this.itemSaver.begin();
                System.setProperty("httpclient.useragent",
                        "Mozilla/5.0 (com.mivorio.dev335074.app372076)");
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams httparams = httpclient.getParams();
                try {
                    HttpGet httpget = new HttpGet(url);
                    // A 10000 ms read timeout on the socket; no connect timeout is set.
                    HttpConnectionParams.setSoTimeout(httparams, 10000);
                    httparams.setParameter(CoreProtocolPNames.USER_AGENT,
                            "Mozilla/5.0 (com.mivorio.dev335074.app372076)");
                    HttpClientParams.setRedirecting(httparams, true);
                    HttpResponse response = httpclient.execute(httpget);
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();

                    Header header = response.getFirstHeader("Content-Encoding");
                    // Only a gzip Content-Encoding is unwrapped. The GZIPInputStream constructor
                    // reads the gzip header, so a broken header throws IOException into the outer
                    // catch.
                    if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                        content = new GZIPInputStream(content);
                    }
                    PushbackInputStream bs = null;
                    try {
                        SkippingInputStream skipStream = new SkippingInputStream(content);
                        bs = new PushbackInputStream(skipStream, 1024);
                        // Peek at the start of the document to guess the feed format
                        byte[] headBuffer = new byte[1024];
                        // One read may return fewer than 1024 bytes, so the markers are searched
                        // only in what arrived; the whole buffer is decoded with the default
                        // charset, the unfilled tail staying zero.
                        int readCount = bs.read(headBuffer);
                        String startChars = new String(headBuffer);
                        boolean maybeRSS0 = startChars.contains("<rdf:RDF");
                        boolean maybeAtom = startChars.contains("<feed");
                        boolean maybeRSS = startChars.contains("<rss");
                        if (readCount > 0) {
                            // The pushback buffer is also 1024 bytes, so every byte read fits back
                            // and the parser sees the stream from its start; an empty body returns
                            // -1 and nothing is pushed back.
                            bs.unread(headBuffer, 0, readCount);
                        }

                        // Unknown format: try both RSS and Atom
                        if (!maybeRSS0 && !maybeAtom && !maybeRSS) {
                            // Example: a body starting <?xml ...?><channel> in its first bytes
                            // matches no marker, so both RSS and Atom handlers are registered; an
                            // empty body takes the same path.
                            maybeRSS = true;
                            maybeAtom = true;
                        }

                        // Several markers can match at once, and handlers are added in RDF, RSS,
                        // Atom order.
                        ArrayList handlerList = new ArrayList();
                        if (maybeRSS0) {
                            this.feedParser.addHandler(handlerList, new FeedParser.RdfHandler(), mediaSupport, true);
                            this.feedParser.addHandler(handlerList, new FeedParser.RdfItemHandler(), mediaSupport, true);
                        }
                        if (maybeRSS) {
                            this.feedParser.addHandler(handlerList, new FeedParser.RssHandler(mediaSupport), mediaSupport, true);
                        }
                        if (maybeAtom) {
                            this.feedParser.addHandler(handlerList, new FeedParser.AtomHandler(), mediaSupport, true);
                        }
                        ElementHandler[] handlers = (ElementHandler[]) handlerList.toArray(new ElementHandler[handlerList.size()]);
                        // Stored in the static field before parsing starts so onDestroy can reach
                        // it during the parse.
                        currentParser = new XmlStreamParser<ChannelItemSaver>(handlers);
                        currentParser.parse(bs, this.itemSaver);
                        // Reached only when parse returns normally; any exception leaves it false
                        // and so blocks the stale-item delete.
                        parsed = true;
                    } catch (XmlParseException e) {
                        this.showToast(this.getString(R.string.error_parsing_xml));
                    } catch (Exception e) {
                        this.showToast(e.getMessage());
                    } finally {
                        // Closing bs closes the wrapped streams too, so content is closed a second
                        // time just after.
                        if (bs != null) {
                            bs.close();
                        }
                        content.close();
                    }
                } catch (UnknownHostException e) {
                    this.showToast(this.getString(R.string.unable_to_resolve_host));
                } catch (IOException e) {
                    this.showToast(e.getMessage());
                } catch (IllegalArgumentException e) {
                    this.showToast(e.getMessage());
                } catch (IllegalStateException e) {
                    this.showToast(this.getString(R.string.invalid_url_unable_to_process_data));
                } finally {
                    // Each request builds its own client, and its connection manager is shut down
                    // on every path.
                    httpclient.getConnectionManager().shutdown();
                }
            } else {
                // Flickr branch: media support forced on, Pinterest flag off, no user-agent
                // parameter, redirects off, no format sniffing, and only the RSS handler, added
                // with its last argument false.
                ContentResolver cr = this.getContentResolver();
                String url = this.url;
                this.itemSaver = new ChannelItemSaver(cr, this.channelId, true,
                                                                 false);
                this.itemSaver.begin();
                System.setProperty("httpclient.useragent", "com.mivorio.dev335074.app372076");
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams httparams = httpclient.getParams();
                try {
                    HttpGet httpget = new HttpGet(url);
                    HttpConnectionParams.setSoTimeout(httparams, 10000);
                    HttpClientParams.setRedirecting(httparams, false);
                    HttpResponse response = httpclient.execute(httpget);
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();

                    Header header = response.getFirstHeader("Content-Encoding");
                    if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                        content = new GZIPInputStream(content);
                    }
                    PushbackInputStream bs = null;
                    try {
                        bs = new PushbackInputStream(content, 1024);
                        ArrayList handlerList = new ArrayList();
                        this.feedParser.addHandler(handlerList, new FeedParser.RssHandler(true), true, false);
                        ElementHandler[] handlers = (ElementHandler[]) handlerList.toArray(new ElementHandler[handlerList.size()]);
                        currentParser = new XmlStreamParser<ChannelItemSaver>(handlers);
                        currentParser.parse(bs, this.itemSaver);
                        parsed = true;
                    } catch (XmlParseException e) {
                        this.showToast(this.getString(R.string.error_parsing_xml));
                    } catch (Exception e) {
                        this.showToast(e.getMessage());
                    } finally {
                        if (bs != null) {
                            bs.close();
                        }
                        content.close();
                    }
                } catch (UnknownHostException e) {
                    this.showToast(this.getString(R.string.unable_to_resolve_host));
                } catch (IOException e) {
                    this.showToast(e.getMessage());
                } catch (IllegalArgumentException e) {
                    this.showToast(e.getMessage());
                } catch (IllegalStateException e) {
                    this.showToast(this.getString(R.string.invalid_url_unable_to_process_data));
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }

            // Ends the begin call made before the fetch, in either branch.
            this.itemSaver.finish();
            --activeRequests;
            // Deletes this channel's rows whose last_update is older than this run's start, only
            // when the feed was parsed to its end.
            if (parsed && extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false)) {
                ContentResolver cont = this.getContentResolver();
                String where = "channel_id= ? AND last_update < ?";
                String[] values = new String[]{String.valueOf(this.channelId), refreshDate};
                cont.delete(FeedContract.ItemsTable.CONTENT_URI, where, values);
            }
            // While another request is still counted the finish broadcast is held back; the
            // request that brings the count to zero sends FEED_PROCESSED with its own URL.
            if (activeRequests == 0) {
                Intent finishIntent = new Intent();
                finishIntent.setAction("com.mivorio.dev335074.app372076.intent.action.FEED_PROCESSED");
                finishIntent.addCategory("android.intent.category.DEFAULT");
                finishIntent.putExtra("URL", this.url);
                finishIntent.putExtra("STARTING", false);
                this.sendBroadcast(finishIntent);
            }

            if (currentParser != null) {
                // Cleared so a later onDestroy does not flag a parser that has already finished.
                currentParser = null;
            }
        }
    }

    /**
     * Wraps the response body in the sniffing branch so that one skip call can cover the full
     * count even when the underlying stream skips nothing.
     */
    static final class SkippingInputStream extends FilterInputStream {
        public SkippingInputStream(InputStream mIn) {
            super(mIn);
        }

        @Override
        public final long skip(long n) throws IOException {
            long pos = 0;
            long skipped;
            // When in.skip returns 0, one read() either consumes a byte or signals the end.
            // Example: n = 10, in.skip gives 6, then 0, read() returns a byte, so pos becomes 7
            // and 3 remain. At the end of the stream it returns fewer than n; n <= 0 returns 0 at
            // once.
            while (pos < n) {
                skipped = in.skip(n - pos);
                if (skipped == 0) {
                    long b = read();
                    if (b < 0) {
                        break;
                    }
                    skipped = 1;
                }
                pos += skipped;
            }
            return pos;
        }
    }
}
