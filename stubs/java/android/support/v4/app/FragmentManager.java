/*
 * Stand-in for the Android support library's FragmentManager: a small working replacement that wraps
 * the activity's framework FragmentManager and runs each change at once, so that an added fragment's
 * view is in its container as soon as the host has views.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds the fragment to the view with this id. */
    public void add(int containerViewId, Fragment fragment) {
        // Commits at once, allowing state loss; the library's transactions wait for a commit.
        manager.beginTransaction().add(containerViewId, fragment).commitNowAllowingStateLoss();
    }

    /** Removes the fragment; a destroyed host has already dropped its fragments. */
    public void remove(Fragment fragment) {
        if (!manager.isDestroyed()) {
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }
}
