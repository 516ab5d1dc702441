/*
 * Called on a long press; returning true marks the press handled.
 */
package com.mivorio.dev335074.app372076;

public interface ItemLongClickListener {
    boolean onItemLongClick(ItemViewHolder viewHolder);
}
