package com.mivorio.dev335074.app372076;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The context's theme colour for the attribute, 0 when the theme has none. */
    public static int resolveColor(Context context, int attr) {
        // The TypedArray is recycled right after the read, because it belongs to a shared pool and
        // must not be kept.
        TypedArray values = context.obtainStyledAttributes(new int[] {attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }
}
