/*
 * Starts the given intent from the given activity through one static method.
 */
package com.mivorio.dev335074.app372076;

import android.app.Activity;
import android.content.Intent;

public final class NavigationUtils {

    private NavigationUtils() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
