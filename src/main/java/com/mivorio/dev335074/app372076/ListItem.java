package com.mivorio.dev335074.app372076;

/**
 * What one list row shows, with who hears its clicks.
 */
public abstract class ListItem {
    public final ItemClickListener clickListener;
    public final ItemLongClickListener longClickListener;

    /**
     * CursorListAdapter calls both listeners on click and long click, so neither may be null
     * there.
     */
    protected ListItem(ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }
}
