/* Stand-in for Glide's SimpleResource (shrunk name load.resource.c_2): a small working replacement. */
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b.l;

/**
 * A resource holding one object given to its constructor.
 */
public class c_2<T> implements l<T> {
    private final T data;

    public c_2(T data) {
        this.data = data;
    }

    @Override
    public final T a() {
        return data;
    }
}
