package com.mivorio.dev335074.app372076;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one list screen in the host, Robolectric, as Android would: the screen named by -Dscreen
 * (default Rss57980) is created and shown, each service it starts is run, and the screen is printed.
 * Run: mvn -q test -Dtest=Start -Dscreen=Rss97302, with the sample feed server on localhost:8080.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "Rss57980");
        // Looked up in this package; a wrong name throws ClassNotFoundException, and a class that
        // is not an activity throws ClassCastException.
        Class<? extends Activity> type = Class.forName(Start.class.getPackage().getName() + "." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Intent started;
        // Runs each queued service on this thread, including any a service starts, until none is
        // left.
        while ((started = shadowOf(activity).getNextStartedService()) != null) {
            RssService service = Robolectric.buildService(RssService.class, started).create().get();
            service.onHandleIntent(started);
            service.onDestroy();
        }
        // Lets the loaders pick up what the services wrote before the rows are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getActionBar().getTitle() + " ==");
        ViewGroup list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("* " + text(row, R.id.title) + " | " + text(row, R.id.date) + " | " + text(row, R.id.summary));
        }
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden field prints as empty, matching what the screen shows.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
