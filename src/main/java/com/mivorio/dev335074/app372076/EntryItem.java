package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.text.Spanned;

import com.bumptech.glide.load.c_2;

import java.util.Date;

/**
 * A feed entry's row: title, summary, date, image addresses and the colour of its date.
 */
public class EntryItem extends ListItem {
    public final Spanned title;
    public final String summary;
    public final Date date;
    public final String thumbnailUrl;
    public final c_2 thumbnailSignature;
    public final int errorResId;
    public final String mediaUrl;
    public final c_2 mediaSignature;
    public final int placeholderResId;
    public final AdConfig adConfig;
    public final AdUtils adUtils;
    public final int color;

    private EntryItem(Builder b) {
        super(b.context, b.style, b.position, b.clickListener, b.longClickListener);
        title = b.title;
        summary = b.summary;
        date = b.date;
        thumbnailUrl = b.thumbnailUrl;
        thumbnailSignature = b.thumbnailSignature;
        errorResId = b.errorResId;
        mediaUrl = b.mediaUrl;
        mediaSignature = b.mediaSignature;
        placeholderResId = b.placeholderResId;
        adConfig = b.adConfig;
        adUtils = b.adUtils;
        color = b.color;
    }

    public static class Builder {
        private Spanned title;
        private String summary;
        private Date date;
        private String thumbnailUrl;
        private c_2 thumbnailSignature;
        private int errorResId;
        private String mediaUrl;
        private c_2 mediaSignature;
        private int placeholderResId;
        private AdConfig adConfig;
        private AdUtils adUtils;
        private int style;
        private Context context;
        private int position;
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

        public Builder thumbnail(String url, c_2 signature, int errorResId) {
            this.thumbnailUrl = url;
            this.thumbnailSignature = signature;
            this.errorResId = errorResId;
            return this;
        }

        public Builder media(String url, c_2 signature, int placeholderResId) {
            this.mediaUrl = url;
            this.mediaSignature = signature;
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder adConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public Builder adUtils(AdUtils adUtils) {
            this.adUtils = adUtils;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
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

        public EntryItem build() {
            return new EntryItem(this);
        }
    }
}
