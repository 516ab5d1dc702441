/* Stand-in for Glide's EmptySignature (shrunk name g.b): a small working replacement. */
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

/**
 * The empty signature: one shared instance, equal only to itself.
 */
public final class b implements c_2 {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }
}
