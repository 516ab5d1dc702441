package com.mivorio.dev335074.app372076;

import android.support.v7.d.c;

/**
 * Eight targets beyond the palette library's six: the very light and very dark ends, vibrant and
 * muted; greys at light, normal and dark lightness; and the most populous colour, shared with the
 * other targets. Each differs from the six and from the others in the fields the cache key reads.
 */
final class ExtraPaletteTargets {
    private static final float[] VIBRANT = {0.35f, 1f, 1f};
    private static final float[] MUTED = {0f, 0.3f, 0.4f};
    private static final float[] GREY = {0f, 0f, 0.1f};
    private static final float[] ANY = {0f, 0.5f, 1f};
    private static final float[] WEIGHTS = {0.24f, 0.52f, 0.24f};

    /**
     * FIRST to FOURTH pair VIBRANT or MUTED with the high or the low second array. FIFTH to
     * SEVENTH share GREY and differ only in the second array.
     */
    static final c FIRST = new c(VIBRANT, new float[] {0.8f, 0.9f, 1f}, WEIGHTS, true);
    static final c SECOND = new c(MUTED, new float[] {0.8f, 0.9f, 1f}, WEIGHTS, true);
    static final c THIRD = new c(VIBRANT, new float[] {0f, 0.1f, 0.2f}, WEIGHTS, true);
    static final c FOURTH = new c(MUTED, new float[] {0f, 0.1f, 0.2f}, WEIGHTS, true);
    static final c FIFTH = new c(GREY, new float[] {0.55f, 0.74f, 1f}, WEIGHTS, true);
    static final c SIXTH = new c(GREY, new float[] {0.3f, 0.5f, 0.7f}, WEIGHTS, true);
    static final c SEVENTH = new c(GREY, new float[] {0f, 0.26f, 0.45f}, WEIGHTS, true);
    /**
     * EIGHTH alone passes false, and it passes the same ANY array twice.
     */
    static final c EIGHTH = new c(ANY, ANY, new float[] {0f, 0f, 1f}, false);

    private ExtraPaletteTargets() {
    }
}
