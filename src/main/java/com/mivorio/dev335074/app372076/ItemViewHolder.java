/*
 * Finds a row's four views once, when the row is inflated, so rebinding a reused row never
 * searches its layout again.
 */
package com.mivorio.dev335074.app372076;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of the list with the views that ItemBindingUtils fills.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    final ImageView thumbnail;
    final TextView title;
    final TextView summary;
    final TextView date;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // Every row layout needs views with all four ids; any missing id leaves its field null.
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);
        date = (TextView) itemView.findViewById(R.id.date);
    }
}
