package com.mivorio.dev335074.app372076;

/**
 * The row layout of a list.
 */
public class ItemLayout {
    public final int style;

    /**
     * The layout inflated for every row, also passed to calculateDiff as viewType.
     */
    public ItemLayout(int layoutResId) {
        style = layoutResId;
    }
}
