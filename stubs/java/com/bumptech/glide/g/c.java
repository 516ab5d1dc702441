/* Stand-in for Glide's StringSignature (shrunk name g.c): a small working replacement. */
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

/**
 * A signature made from a string; equal to another when their strings are equal.
 */
public final class c implements c_2 {
    private final String signature;

    public c(String signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && signature.equals(((c) o).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }
}
