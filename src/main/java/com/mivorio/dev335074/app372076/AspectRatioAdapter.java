/*
 * Turns each row of a feed-entry cursor into a list item: createItem reads the title, summary,
 * pubdate and, when showMedia is set, the media_link and thumb columns, then builds an EntryItem
 * with this adapter as its click and long-click listener. Taps and long presses look up the cursor
 * at the holder's adapter position and pass it on to the ItemOpenListener or ItemShareListener
 * given to the constructor. List updates are compared cursor against cursor through
 * CursorDiffCallback.
 */
package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.c_2;

import java.util.Date;

public final class AspectRatioAdapter extends CursorListAdapter implements ItemClickListener, ItemLongClickListener {
    /**
     * Static and shared by every instance; imageGetter returns this same transparent drawable for
     * every image in a title's HTML, so inline images take no visible space.
     */
    protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
    protected boolean expanded;
    //一覧の画像表示
    protected boolean showMedia;
    private ItemOpenListener clickListener;
    private int placeholderResId;
    private int primaryColor;
    private ItemShareListener longClickListener;
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override public Drawable getDrawable(String str) {
            return placeholder;
        }
    };

    /**
     * placeholderResId is used for both the loading and the error image of each item, and
     * primaryColor is the fallback for a zero ThemeColors.accentColor in createItem.
     */
    public AspectRatioAdapter(Context context, ItemOpenListener openListener, ItemShareListener shareListener, boolean isShowMedia, String theme) {
        super(new ItemLayout(R.layout.list_square_title_desc_date_01), theme);
        configured = true;
        colorizer.setColor(ThemeColors.accentColor);
        clickListener = openListener;
        longClickListener = shareListener;
        showMedia = isShowMedia;
        expanded = false;
        primaryColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
        placeholderResId = R.drawable.ic_rss_feed_black_48dp;
    }

    @Override
    public boolean onItemLongClick(ItemViewHolder viewHolder) {
        // The cursor is fetched before the listener check, so the lookup happens even when there
        // is no share listener.
        int position = viewHolder.getAdapterPosition();
        Cursor cursor = getCursorAt(position);
        if (longClickListener == null) {
            // Without a share listener the long press reports false; otherwise it is forwarded and
            // reports true.
            return false;
        }
        longClickListener.shareItem(cursor, position);
        return true;
    }

    // Image cache signature derived from the publication date; empty when there is none
    private static c_2 createKey(String str) {
        return str == null || str.equals("") ? com.bumptech.glide.g.b.a() : new com.bumptech.glide.g.c(str);
    }

    @Override
    public void onItemClick(View view, ItemViewHolder viewHolder) {
        // The clicked view is not used; only the holder's adapter position picks the row.
        int position = viewHolder.getAdapterPosition();
        Cursor cursor = getCursorAt(position);
        if (clickListener != null) {
            clickListener.openItem(cursor, position);
        }
    }

    @Override
    protected android.support.v7.h.c.b calculateDiff(final Cursor newCursor, final Cursor oldCursor, final int viewType, final int itemCount) {
        return android.support.v7.h.c.a(new CursorDiffCallback(newCursor, oldCursor, viewType, itemCount), false);
    }

    @Override
    public ListItem createItem(Context context, Cursor cursor, int position) {
        // A null cursor gives a null item rather than an exception.
        if (cursor == null)
            return null;
        //画像表示を利用する場合
        String mediaUrl = null;
        String thumbnailUrl = null;
        if (showMedia) {
            //media_linkをサムネ表示。media_linkがないときはthumbを表示。
            mediaUrl = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));

            // media_link is used when it is not empty. Otherwise thumb is used, which may itself be
            // null.
            thumbnailUrl = mediaUrl != null && !mediaUrl.equals("") ? mediaUrl : cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
        }
        int placeholderResId = this.placeholderResId;
        int placeholderErrorResId = this.placeholderResId;
        String pubDateStr = null;
        String summaryStr = null;
        Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);
        String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        if (summary != null) {
            // A summary equal to the title's plain text is dropped. Example: title "<b>News</b>"
            // becomes "News", so summary "News" gives null. Only leading whitespace is stripped,
            // and after the emptiness check, so a summary of only spaces ends up as "" rather than
            // null.
            String candidate = summary.equals(title.toString()) ? null : summary;
            if (candidate == null || candidate.equals("")) {
                summaryStr = null;
            } else {
                summaryStr = candidate.replaceAll("^\\s+", "");
            }
        }
        pubDateStr = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        // Null or empty pubdate skips parsing and leaves the date null.
        Date pubDate = (pubDateStr == null || pubDateStr.equals("")) ? null : DateFormatter.parseDate(pubDateStr);
        // Thumbnail and media share the one key built from the pubdate string, and the colour is
        // the accent colour unless that is zero, then the theme's colorPrimary.
        return new EntryItem.Builder()
            .title(title)
            .summary(summaryStr)
            .date(pubDate)
            .thumbnail(thumbnailUrl, AspectRatioAdapter.createKey(pubDateStr), placeholderErrorResId)
            .media(mediaUrl, AspectRatioAdapter.createKey(pubDateStr), placeholderResId)
            .adConfig(adConfig)
            .adUtils(adUtils)
            .style(listStyle.style)
            .context(context)
            .position(position)
            .clickListener(this)
            .longClickListener(this)
            .color(ThemeColors.accentColor != 0 ? ThemeColors.accentColor : primaryColor)
            .build();
    }

    /**
     * Receives the cursor from getCursorAt and the holder's adapter position on a tap.
     */
    public interface ItemOpenListener {
        void openItem(Cursor cursor, int position);
    }

    /**
     * Receives the same cursor and position on a long press.
     */
    public interface ItemShareListener {
        void shareItem(Cursor cursor, int position);
    }
}
