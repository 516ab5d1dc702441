/*
 * Stand-in for the Android support library's CursorLoader: a small working replacement. It queries
 * the ContentResolver on the calling thread, delivers the cursor, and queries and delivers again on
 * the main looper whenever that cursor's content changes; a replaced cursor is closed after the new
 * one is delivered.
 */
package android.support.v4.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class CursorLoader extends Loader<Cursor> {
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private Cursor cursor;

    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            if (cursor != null) {
                load();
            }
        }
    };

    public CursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        } else {
            load();
        }
    }

    private void load() {
        // Queries on the calling thread, whereas the library's CursorLoader queries on a
        // background thread.
        Cursor loaded = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (loaded != null) {
            loaded.getCount();
            loaded.registerContentObserver(observer);
        }
        Cursor old = cursor;
        cursor = loaded;
        deliverResult(loaded);
        if (old != null) {
            old.unregisterContentObserver(observer);
            old.close();
        }
    }

    @Override
    protected void onReset() {
        if (cursor != null) {
            cursor.unregisterContentObserver(observer);
            cursor.close();
            cursor = null;
        }
    }
}
