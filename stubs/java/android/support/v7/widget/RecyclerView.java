/*
 * Stand-in for the Android support library's RecyclerView: a small working replacement that shows one
 * child per adapter item, created and bound through the adapter, stacked vertically and kept in step
 * with the adapter's range notifications. One view type, no recycling, no layout managers.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are real views in a vertical LinearLayout with no layout manager; the library's
 * RecyclerView lays out nothing until a layout manager is set.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends LinearLayout {

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) {
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    // Rebinds the affected rows at once; the library's RecyclerView instead marks
                    // them and rebinds them at its next layout pass.
                    onBindViewHolder((VH) recyclerView.holders.get(i), i);
                }
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.insertRows(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.removeRows(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The row's position in the adapter, or -1 once the row has been removed. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        removeRows(0, holders.size());
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
            insertRows(0, adapter.getItemCount());
        }
    }

    private void insertRows(int start, int count) {
        for (int i = start; i < start + count; i++) {
            // Each row is created with view type 0 because this stub never calls getItemViewType;
            // the library passes the adapter's view type for the position.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(i, holder);
            addView(holder.itemView, i);
        }
        renumber(start);
        for (int i = start; i < start + count; i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    private void removeRows(int start, int count) {
        for (int i = 0; i < count; i++) {
            holders.remove(start).position = -1;
            removeViewAt(start);
        }
        renumber(start);
    }

    private void renumber(int start) {
        for (int i = start; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }
}
