package com.mivorio.dev335074.app372076;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * Compares the rows shown with a newly loaded cursor: the same item when the _id is the same, the
 * same content when title, summary, pubdate, link, media_link and thumb are.
 */
public class CursorDiffCallback extends android.support.v7.h.c.a {
    private static final String[] CONTENT_COLUMNS = {"title", "summary", "pubdate", "link", "media_link", "thumb"};

    private final Cursor newCursor;
    private final Cursor oldCursor;
    private final int itemCount;

    /**
     * itemCount is the number of rows shown from the old cursor. Every row has one layout, so
     * viewType does not enter the comparison.
     */
    public CursorDiffCallback(Cursor newCursor, Cursor oldCursor, int viewType, int itemCount) {
        this.newCursor = newCursor;
        this.oldCursor = oldCursor;
        this.itemCount = itemCount;
    }

    @Override
    public int getOldListSize() {
        // The old size comes from the caller, so oldCursor may be null only when itemCount is 0.
        return itemCount;
    }

    @Override
    public int getNewListSize() {
        // A null new cursor gives an empty list, so every shown row is removed.
        return newCursor == null ? 0 : newCursor.getCount();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both cursors are left moved here, so nothing may rely on their positions after the diff.
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id"))
                == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        for (String column : CONTENT_COLUMNS) {
            // TextUtils.equals counts two nulls as equal, so a column null on both sides is
            // unchanged.
            if (!TextUtils.equals(oldCursor.getString(oldCursor.getColumnIndexOrThrow(column)),
                    newCursor.getString(newCursor.getColumnIndexOrThrow(column)))) {
                return false;
            }
        }
        return true;
    }
}
