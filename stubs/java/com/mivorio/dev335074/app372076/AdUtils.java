/*
 * Stand-in for the ad network's banner helper. The ad service is not rebuilt: no banner loads and the
 * ad layout stays empty.
 */
package com.mivorio.dev335074.app372076;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdUtils {
    public static void loadBanner(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdUnits unit, boolean suppressAdMob) {
    }
}
