/*
 * Stand-in for the Android support library's FragmentActivity: a small working replacement that keeps
 * one LoaderManager and one FragmentManager wrapper per activity over the framework's Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private LoaderManager loaderManager;
    private FragmentManager fragmentManager;

    public LoaderManager getSupportLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager();
        }
        return loaderManager;
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            // Wraps the framework manager; the support library keeps its own.
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loaderManager != null) {
            loaderManager.destroy();
        }
    }
}
