package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * List adapter over a cursor: one row per cursor row, inflated from the list style's layout, built
 * into an item by the subclass and bound by the screen's ItemBindingUtils.
 */
public abstract class CursorListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    protected boolean configured;
    protected ColorDrawable colorizer = new ColorDrawable();
    protected AdConfig adConfig;
    protected AdUtils adUtils;
    protected final ItemLayout listStyle;
    private Cursor cursor;

    /**
     * The aspect ratio is not applied: the RecyclerView stand-in shows rows at their own height.
     */
    public CursorListAdapter(ItemLayout listStyle, String aspectRatio) {
        this.listStyle = listStyle;
    }

    protected abstract android.support.v7.h.c.b calculateDiff(Cursor newCursor, Cursor oldCursor, int viewType, int itemCount);

    public abstract ListItem createItem(Context context, Cursor cursor, int position);

    /** The cursor moved to that row. */
    public Cursor getCursorAt(int position) {
        // Moves the one shared cursor. Read the row before the next call moves it again.
        cursor.moveToPosition(position);
        return cursor;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Shows the new cursor's rows, notifying only the rows that differ from those shown. The old
     * cursor is left to its loader, which closes it.
     */
    public void swapCursor(Cursor newCursor) {
        // The diff reads the old cursor and the old count, so it runs before the field is
        // replaced.
        android.support.v7.h.c.b diff = calculateDiff(newCursor, cursor, listStyle.style, getItemCount());
        cursor = newCursor;
        // Dispatching after the swap makes getItemCount report the new size while rows are
        // notified.
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read: every row uses the listStyle layout.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(listStyle.style, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The row's context must be a MivorioRecyclerActivity, since it supplies the binder.
        Context context = holder.itemView.getContext();
        // A fresh item is built on each bind from the row the cursor is moved to.
        final ListItem item = createItem(context, getCursorAt(position), position);
        ((MivorioRecyclerActivity) context).getItemBindingUtils().bind(holder, item);
        // The listeners are set again on every bind, so a recycled row calls the item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.clickListener.onItemClick(view, holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return item.longClickListener.onItemLongClick(holder);
            }
        });
    }
}
