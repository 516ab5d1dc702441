/*
 * Stores feed channels and their entries in two SQLite tables and serves them through content
 * URIs. Each call matches the URI to one of four codes and maps the code to a table with table().
 * For a row URI, where() and whereArgs() add the row id to the caller's selection, and the two
 * must agree on placeholder order. Writes that change rows notify observers of the URI. Query
 * cursors register for those notifications, so open lists see inserts, updates and deletes.
 */
package com.mivorio.dev335074.app372076;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The RSSFeed content provider: feed channels and their entries in SQLite.
 */
public class RSSFeedProvider extends ContentProvider {
    private static final String AUTHORITY = "com.mivorio.dev335074.app372076.provider.RSSFeed";
    private static final int CHANNELS = 1;
    private static final int CHANNEL = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRY = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The # wildcard matches only numeric segments, so a row URI always ends in a number; any
        // other path gets NO_MATCH, which table() and insert reject.
        MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
        MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL);
        MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
        MATCHER.addURI(AUTHORITY, "entries/#", ENTRY);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // onCreate runs only when the database file is new; onUpgrade runs only when this
            // version number rises.
            super(context, "rssfeed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, last_update TEXT)");
            // pubdate is TEXT, so the default newest-first order compares strings; it is
            // chronological only while every stored date has the same fixed-width format.
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, summary TEXT, "
                    + "description TEXT, content TEXT, link TEXT, media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * An unmatched URI throws here, before any database is opened.
     */
    private static String table(int match, Uri uri) {
        switch (match) {
            case CHANNELS:
            case CHANNEL:
                return "channels";
            case ENTRIES:
            case ENTRY:
                return "entries";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * For a row URI, the row's _id is added to the selection as its first argument.
     */
    private static String where(int match, String selection) {
        if (match != CHANNEL && match != ENTRY) {
            return selection;
        }
        // The caller's selection is wrapped in parentheses so an OR inside it cannot bypass the id
        // test: "a = ? OR b = ?" becomes "_id = ? AND (a = ? OR b = ?)".
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        if (match != CHANNEL && match != ENTRY) {
            return selectionArgs;
        }
        // Example: entries/5 with selectionArgs {"x"} gives {"5", "x"}, matching the leading "_id
        // = ?" from where(); null args give {"5"}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        String table = table(match, uri);
        // Only a null order is replaced; SQLite sorts NULL pubdates lowest, so undated entries
        // come last.
        if (sortOrder == null && table.equals("entries")) {
            sortOrder = "pubdate DESC";
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where(match, selection),
                whereArgs(match, uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A channel whose link is already stored is not added again; its row's URI is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != CHANNELS && match != ENTRIES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String link = values.getAsString("link");
        // Only channels are deduplicated, by exact link text; entries and link-less channels go
        // straight to the insert. A found row's URI is returned without a notification, since
        // nothing changed.
        if (match == CHANNELS && link != null) {
            Cursor cursor = db.query("channels", new String[] {"_id"}, "link = ?", new String[] {link}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(uri, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        long id = db.insert(table(match, uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure; the caller then gets null and no change is
        // broadcast.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = helper.getWritableDatabase().update(table(match, uri), values, where(match, selection),
                whereArgs(match, uri, selectionArgs));
        // An update or delete that matches no row sends no notification, so observers do not
        // reload.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = helper.getWritableDatabase().delete(table(match, uri), where(match, selection),
                whereArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
