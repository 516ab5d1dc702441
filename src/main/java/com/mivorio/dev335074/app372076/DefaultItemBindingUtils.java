package com.mivorio.dev335074.app372076;

import android.view.View;
import android.widget.TextView;

import java.util.Date;

/**
 * Binds an EntryItem: title; summary, hidden when there is none; the date relative to now in the
 * item's colour, hidden when there is none; the placeholder image when the item has an image
 * address (images are not downloaded), else no image.
 */
public class DefaultItemBindingUtils implements ItemBindingUtils {

    @Override
    public void bind(ItemViewHolder holder, ListItem item) {
        // Only EntryItem rows are accepted; any other ListItem fails the cast.
        EntryItem entry = (EntryItem) item;
        holder.title.setText(entry.title);
        show(holder.summary, entry.summary);
        show(holder.date, entry.date == null ? null : DateFormatter.formatRelative(entry.date, new Date()));
        holder.date.setTextColor(entry.color);
        // Here an empty address counts as none, unlike summary and date.
        if (isEmpty(entry.mediaUrl) && isEmpty(entry.thumbnailUrl)) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setImageResource(entry.placeholderResId);
            holder.thumbnail.setVisibility(View.VISIBLE);
        }
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // Only null hides the view; an empty string leaves it shown and blank.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }
}
