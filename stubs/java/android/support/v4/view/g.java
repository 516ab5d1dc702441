/*
 * Stand-in for the Android support library's MenuItemCompat (shrunk name android.support.v4.view.g):
 * the refresh spinner is the item's action view, shown by expanding it and ended by collapsing it,
 * which the framework's MenuItem does.
 */
package android.support.v4.view;

import android.view.MenuItem;

public final class g {
    private g() {
    }

    /** Ends the spinner: collapses the item's action view. */
    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }

    /** Starts the spinner: expands the item's action view. */
    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }
}
