package com.mivorio.dev335074.app372076;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Toolbar;

/**
 * Base of every screen: applies the theme it was sent, sets its layout, makes the layout's toolbar
 * the action bar and handles Up.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Tells whether a screen has a parent to go up to: a class named by its
     * getParentClassNamesArray() that is an activity of this app.
     */
    public static class ParentChecker {
        /**
         * The answer is looked up each time rather than kept under the key, since one checker is
         * shared by every instance of a screen.
         */
        public boolean isReachable(MivorioActivity activity, String key) {
            return findParent(activity) != null;
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    /** The first parent class that is an activity of this app, or null. */
    private static String findParent(MivorioActivity activity) {
        PackageManager pm = activity.getPackageManager();
        for (String name : activity.getParentClassNamesArray()) {
            try {
                // getActivityInfo throws for a class not declared in this app. Names are tried in
                // array order.
                pm.getActivityInfo(new ComponentName(activity, name), 0);
                return name;
            } catch (PackageManager.NameNotFoundException e) {
                // not one of this app's activities: try the next
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and its views are built with
        // it. 0 keeps the manifest theme.
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResourceId != 0) {
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        // The layout must exist before the toolbar is looked up. With the toolbar on, it must hold
        // an R.id.toolbar view.
        setContentView();
        if (isToolbarEnabled()) {
            setActionBar((Toolbar) findViewById(R.id.toolbar));
            // The Up arrow follows isParentReachable, but onOptionsItemSelected looks the parent
            // up again on its own.
            getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            String parent = findParent(this);
            if (parent != null) {
                Intent intent = new Intent().setClassName(this, parent);
                // Returns to the parent's existing instance and closes the screens above it,
                // instead of stacking a new parent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NavigationUtils.launch(this, intent);
            } else {
                // With no parent in this app, Up just closes the screen.
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getActionBar();
        // Without an action bar, as when the toolbar is off, the window title is set instead.
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }
}
