/*
 * Stand-in for the Android support library's Fragment: the framework's Fragment under the support
 * name, so that the activity's framework FragmentManager hosts it.
 */
package android.support.v4.app;

/**
 * Extends the framework Fragment, unlike the support library's class.
 */
public class Fragment extends android.app.Fragment {
}
