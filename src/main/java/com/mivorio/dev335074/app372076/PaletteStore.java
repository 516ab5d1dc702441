/*
 * Gets and sets palette objects, each kept under an int variant.
 */
package com.mivorio.dev335074.app372076;

public interface PaletteStore {
    android.support.v7.d.b getPalette(int variant);
    void setPalette(int variant, android.support.v7.d.b palette);
}
