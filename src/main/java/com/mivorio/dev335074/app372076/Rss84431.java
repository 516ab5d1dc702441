/*
 * Sets up one RSS feed screen on top of RSSActivityBase. Its overrides return fixed values or
 * resource lookups for the feed URL, titles, theme, grid layout and navigation. onCreate wires
 * pull-to-refresh so that a swipe calls loadFeed(true). The swipe view found in onCreate is the
 * one the refresh callbacks toggle, and two static helpers are shared by every instance.
 */
package com.mivorio.dev335074.app372076;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss84431 extends RSSActivityBase {

    // /////////////////////////////////////////////////////////////////
    //
    // Variables
    //
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read by supportsMedia() and createAdapter(); nothing in this class reassigns it.
     */
    private boolean showImages = true;
    /**
     * Static, so one checker is shared by every instance of this class; only isParentReachable()
     * uses it.
     */
    private static MivorioActivity.ParentChecker parentReachability = new MivorioActivity.ParentChecker();
    /**
     * Static and created lazily in getItemBindingUtils(), so the first caller builds it and later
     * instances reuse the same object.
     */
    private static DefaultItemBindingUtils itemBindingUtils;
    /**
     * Package-private and not final, so code in the same package can change it; getLinkAction()
     * returns whatever it holds at call time.
     */
    int linkAction = LinkAction.CONTENT_VIEW;

    // /////////////////////////////////////////////////////////////////
    //
    // Overridable methods
    //
    @Override
    protected final int getLinkAction() {
        return linkAction;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss84431_rss_feed_url);
    }

    @Override
    protected final boolean supportsMedia() {
        // This flag also drives createAdapter(), so media support and image display always change
        // together.
        return showImages;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Builds a new adapter on each call, using the current showImages value and a fixed "16:9"
        // ratio string.
        return new AspectRatioAdapter(this, this, this, showImages, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
       return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss84431_activity_title);
    }

    @Override
    protected final void onRefreshFinished() {
        // The field stays null if rss_main has no swipe_container or onCreate has not run yet, so
        // both refresh callbacks check it first.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
          itemBindingUtils = new DefaultItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0f;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent names come from the activity_000_classes string array, so the list is edited in
        // resources rather than here.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        return ChannelUtils.createIntent(this, Rss84431.class);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker, passing this activity and the fixed key
        // "material".
        return parentReachability.isReachable(this, "material");
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss84431;
    }

    @Override
    protected void setContentView() {
        // onCreate looks up swipe_container after this layout is set, so pull-to-refresh depends
        // on rss_main containing that view.
        setContentView(R.layout.rss_main);
    }

    // /////////////////////////////////////////////////////////////////
    //
    // Standard life cycle overrides
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss84431_activity_title);
        // Set up the pull to refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Without the swipe view no listener is attached, and the refresh callbacks then do
        // nothing because of their null checks.
        if (swipeRefreshLayout != null) {
           swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                        loadFeed(true);
                }
            });
        }
    }

    // /////////////////////////////////////////////////////////////////
    //
    // Activity default handling
    //

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated before super runs, so the base class sees them and its return value
        // decides whether the menu shows.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
      // This override and the next two only call super, so restore, resume and save behaviour
      // comes entirely from the base class.
      super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
    }

}
