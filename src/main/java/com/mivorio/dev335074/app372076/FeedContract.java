/*
 * Holds the content URIs of the RSSFeed provider: one for entries, one for the entries list and
 * one for channels. The nested classes also inherit the _ID and _COUNT column names from
 * BaseColumns.
 */
package com.mivorio.dev335074.app372076;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Utility class for working with the RSSFeed content provider.
 */
public final class FeedContract {
  public static final class ItemsTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev335074.app372076.provider.RSSFeed/entries");
    public static final Uri ENTRIES_LIST_URI = Uri.parse("content://com.mivorio.dev335074.app372076.provider.RSSFeed/entrieslist");
  }

  public static final class ChannelsTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev335074.app372076.provider.RSSFeed/channels");
  }
}
