/*
 * Called when a row is tapped, with the tapped view and its holder.
 */
package com.mivorio.dev335074.app372076;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, ItemViewHolder viewHolder);
}
