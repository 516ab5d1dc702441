/*
 * Stand-in for the Android support library's DiffUtil (shrunk name android.support.v7.h.c): a small
 * working replacement that compares the old and new lists position by position. Moves are not
 * detected: a position whose item or content differs is a change, and the difference in length is an
 * insert or a removal at the end.
 */
package android.support.v7.h;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class c {

    /** The diff callback: the two list sizes and the comparison of an old and a new position. */
    public abstract static class a {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    /** The diff result, which it sends to an adapter as range notifications. */
    public static class b {
        private final List<int[]> changedRanges;
        private final int oldSize;
        private final int newSize;

        b(List<int[]> changedRanges, int oldSize, int newSize) {
            this.changedRanges = changedRanges;
            this.oldSize = oldSize;
            this.newSize = newSize;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter<?> adapter) {
            for (int[] range : changedRanges) {
                adapter.notifyItemRangeChanged(range[0], range[1]);
            }
            if (newSize > oldSize) {
                adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
            } else if (oldSize > newSize) {
                adapter.notifyItemRangeRemoved(newSize, oldSize - newSize);
            }
        }
    }

    /**
     * detectMoves is ignored. An item added at the front comes out as changes at shifted positions
     * plus an insert at the end, where the library reports one insert at the front.
     */
    public static b a(a callback, boolean detectMoves) {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();
        List<int[]> ranges = new ArrayList<>();
        int[] range = null;
        for (int i = 0; i < Math.min(oldSize, newSize); i++) {
            boolean same = callback.areItemsTheSame(i, i) && callback.areContentsTheSame(i, i);
            if (same) {
                range = null;
            } else if (range == null) {
                range = new int[] {i, 1};
                ranges.add(range);
            } else {
                range[1]++;
            }
        }
        return new b(ranges, oldSize, newSize);
    }
}
