/*
 * Callbacks for a ready palette, alone or with a view and variant.
 */
package com.mivorio.dev335074.app372076;

import android.view.View;

public interface PaletteListener
{
    void onPaletteReady(android.support.v7.d.b palette);
    void onPaletteReady(android.support.v7.d.b palette, View view, int variant);
}
