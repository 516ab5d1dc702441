/* Stand-in for Glide's BaseTarget (shrunk name f.b.a): a small working replacement. */
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c;

/**
 * A target Glide loads a resource into.
 */
public abstract class a<Z> {
    /** Load started; does nothing. */
    public void a(Drawable placeholder) {
    }

    /** Load failed; does nothing. */
    public void a(Exception e, Drawable errorDrawable) {
    }

    /** Resource ready. */
    public abstract void a(Z resource, c animation);

    /** Glide asks for the size to load at. */
    public abstract void a(g callback);
}
