/* Stand-in for Glide's Util (shrunk name h.h): a small working replacement. */
package com.bumptech.glide.h;

public final class h {
    private h() {
    }

    /**
     * True when each dimension is above 0 or is Integer.MIN_VALUE, the marker for the original size.
     */
    public static boolean a(int width, int height) {
        return isValid(width) && isValid(height);
    }

    private static boolean isValid(int size) {
        return size > 0 || size == Integer.MIN_VALUE;
    }
}
