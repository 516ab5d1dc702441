package com.mivorio.dev335074.app372076;

import android.content.Context;

/**
 * What one list row shows, with where it sits and who hears its clicks.
 */
public abstract class ListItem {
    public final Context context;
    public final int style;
    public final int position;
    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;

    protected ListItem(Context context, int style, int position, ItemClickListener clickListener,
            ItemLongClickListener longClickListener) {
        this.context = context;
        this.style = style;
        this.position = position;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
}
