/*
 * Receives the palette produced by a load and hands it to the listener through the one-argument
 * onPaletteReady; with a null listener the result is dropped. The size request reports the fixed
 * width and height, both Integer.MIN_VALUE, to the callback once com.bumptech.glide.h.h.a accepts
 * them, and throws IllegalArgumentException otherwise. The two drawable callbacks only delegate to
 * the superclass.
 */
package com.mivorio.dev335074.app372076;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b.a;

public final class PaletteTarget extends a {
    private final int width;
    private final int height;
    /**
     * Package-visible and not final, so it can be replaced or cleared after construction.
     */
    PaletteListener listener;

    public PaletteTarget(final PaletteListener paletteListener) {
        listener = paletteListener;
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(Drawable drawable) {
        super.a(drawable);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g callback) {
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + width
                    + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
        callback.a(width, height);
    }

    @Override
    public final void a(Exception exc, Drawable drawable) {
        super.a(exc, drawable);
    }

    @Override
    public final void a(Object obj, com.bumptech.glide.f.a.c animation) {
        // The cast assumes the loaded resource is a palette; anything else throws
        // ClassCastException here.
        android.support.v7.d.b palette = (android.support.v7.d.b) obj;
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }
}
