package com.mivorio.dev335074.app372076;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.ArrayList;

/**
 * Collects the items FeedParser reads between begin() and finish() and stores them for one channel
 * in the RSSFeed provider: an item whose link is stored for the channel updates that row, any other
 * is inserted.
 */
public class ChannelItemSaver {
    private final ContentResolver resolver;
    private final long channelId;
    private final boolean mediaSupport;
    private final boolean disableLastMod;
    private final ArrayList<ContentValues> items = new ArrayList<ContentValues>();
    private ContentValues item;

    /**
     * With disableLastMod an item that is already stored keeps its last_update.
     */
    public ChannelItemSaver(ContentResolver resolver, long channelId, boolean mediaSupport, boolean disableLastMod) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.mediaSupport = mediaSupport;
        this.disableLastMod = disableLastMod;
    }

    /**
     * Drops items and any open item left from a parse that did not reach finish().
     */
    public void begin() {
        items.clear();
        item = null;
    }

    void startItem() {
        item = new ContentValues();
    }

    /**
     * Values that arrive outside an item, such as channel-level fields, are dropped. A repeated
     * column keeps the last value.
     */
    void put(String column, String value) {
        if (item != null) {
            item.put(column, value);
        }
    }

    String get(String column) {
        return item == null ? null : item.getAsString(column);
    }

    /**
     * Without an open item this does nothing, so a stray end tag adds no row.
     */
    void saveItem() {
        if (item != null) {
            items.add(item);
            item = null;
        }
    }

    /**
     * Stores the items saved since begin(); an item still open is dropped.
     */
    public void finish() {
        String now = DateFormatter.now();
        String channel = String.valueOf(channelId);
        for (ContentValues values : items) {
            values.put("channel_id", channelId);
            // With media off, the image columns are removed here whatever the parser read.
            if (!mediaSupport) {
                values.remove("media_link");
                values.remove("thumb");
            }
            String link = values.getAsString("link");
            int updated = 0;
            // An item with no link cannot be matched, so it is inserted on every finish.
            if (link != null) {
                ContentValues update = new ContentValues(values);
                if (!disableLastMod) {
                    update.put("last_update", now);
                }
                updated = resolver.update(FeedContract.ItemsTable.CONTENT_URI, update,
                        "channel_id = ? AND link = ?", new String[] {channel, link});
            }
            // update returns 0 when no stored row has this channel and link. A new row always gets
            // last_update, even with disableLastMod.
            if (updated == 0) {
                values.put("last_update", now);
                resolver.insert(FeedContract.ItemsTable.CONTENT_URI, values);
            }
        }
        // Cleared so that a second finish() stores nothing twice.
        items.clear();
        item = null;
    }
}
