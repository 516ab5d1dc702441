package com.mivorio.dev335074.app372076;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ChannelUtils {

    private ChannelUtils() {
    }

    /** An intent for the screen that returns to its existing instance instead of opening another. */
    public static Intent createIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // With CLEAR_TOP and SINGLE_TOP, a running instance gets the intent in onNewIntent, and
        // the screens above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** The screen's label resource from the manifest, -1 when it has none. */
    public static int getFeedListId(Activity activity) {
        try {
            int labelRes = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).labelRes;
            // labelRes is 0 when the label is absent or a literal string. -1 is the value
            // getFeedListTitle tests.
            return labelRes != 0 ? labelRes : -1;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The text of the label resource, "" for -1. */
    public static String getFeedListTitle(Context context, int feedListId) {
        // Any id but -1 goes to getString, so it must name a string resource.
        return feedListId == -1 ? "" : context.getString(feedListId);
    }
}
