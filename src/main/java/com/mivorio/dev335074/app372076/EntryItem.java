/*
 * Immutable row data that CursorListAdapter subclasses build in one chain of calls. The Builder
 * gathers values through setters that return the builder itself. build() copies those values into
 * final fields and passes the two listeners up to ListItem.
 */
package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.text.Spanned;

import com.bumptech.glide.load.c_2;

import java.util.Date;

/**
 * A feed entry's row: title, summary, date, image addresses and the colour of its date. The image
 * cache signatures, ad settings, style, context and position that the builder is given are not kept:
 * Glide's loading and the ads are not rebuilt, and the row's binding reads none of them.
 */
public class EntryItem extends ListItem {
    public final Spanned title;
    public final String summary;
    public final Date date;
    public final String thumbnailUrl;
    public final String mediaUrl;
    /**
     * Only media() sets this, so it stays 0 when media() is never called.
     */
    public final int placeholderResId;
    /**
     * Stays 0 unless color() is called; DefaultItemBindingUtils uses it as the date's text colour.
     */
    public final int color;

    private EntryItem(Builder b) {
        // CursorListAdapter calls both listeners on tap and long press without checking for null,
        // so the builder needs both set before build().
        super(b.clickListener, b.longClickListener);
        title = b.title;
        summary = b.summary;
        date = b.date;
        thumbnailUrl = b.thumbnailUrl;
        mediaUrl = b.mediaUrl;
        placeholderResId = b.placeholderResId;
        color = b.color;
    }

    public static class Builder {
        private Spanned title;
        private String summary;
        private Date date;
        private String thumbnailUrl;
        private String mediaUrl;
        private int placeholderResId;
        private ItemClickListener clickListener;
        private ItemLongClickListener longClickListener;
        private int color;

        public Builder title(Spanned title) {
            this.title = title;
            return this;
        }

        public Builder summary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder date(Date date) {
            this.date = date;
            return this;
        }

        /**
         * The signature and the error resource are dropped. Only the address is kept, and the
         * binding just checks whether it is empty.
         */
        public Builder thumbnail(String url, c_2 signature, int errorResId) {
            this.thumbnailUrl = url;
            return this;
        }

        /**
         * The row shows this placeholder resource when either image address is non-empty.
         */
        public Builder media(String url, c_2 signature, int placeholderResId) {
            this.mediaUrl = url;
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder adConfig(AdConfig adConfig) {
            return this;
        }

        public Builder adUtils(AdUtils adUtils) {
            return this;
        }

        public Builder style(int style) {
            return this;
        }

        public Builder context(Context context) {
            return this;
        }

        public Builder position(int position) {
            return this;
        }

        public Builder clickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder longClickListener(ItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new item, so later setter calls
         * leave earlier items unchanged.
         */
        public EntryItem build() {
            return new EntryItem(this);
        }
    }
}
