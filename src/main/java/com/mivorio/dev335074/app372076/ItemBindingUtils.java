package com.mivorio.dev335074.app372076;

/**
 * Puts a list item into its row's views.
 */
public interface ItemBindingUtils {
    /**
     * Called on every bind, so it must reset anything a previous item set.
     */
    void bind(ItemViewHolder holder, ListItem item);
}
