package com.mivorio.dev335074.app372076;

/**
 * Colours shared by every screen. Nothing sets the accent colour, so rows take colorPrimary.
 */
public final class ThemeColors {
    /**
     * An int field, so it reads 0 until something assigns it.
     */
    public static int accentColor;

    private ThemeColors() {
    }
}
