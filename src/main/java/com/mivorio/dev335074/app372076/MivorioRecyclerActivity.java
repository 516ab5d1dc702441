package com.mivorio.dev335074.app372076;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the list screens: puts the screen's adapter on the layout's list and hands it the loaded
 * cursor. The layout hooks describe a grid, which the plain RecyclerView stand-in does not build.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    private RecyclerView.Adapter adapter;

    /**
     * Called once in onCreate, after the layout is set. swapCursor needs it to return a
     * CursorListAdapter.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /** Binds each row's item to its views. */
    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout, which must hold an R.id.list RecyclerView.
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
        ((RecyclerView) findViewById(R.id.list)).setAdapter(adapter);
    }

    /**
     * The cast only holds if createAdapter returned a CursorListAdapter.
     */
    protected void swapCursor(Cursor cursor) {
        ((CursorListAdapter) adapter).swapCursor(cursor);
    }
}
