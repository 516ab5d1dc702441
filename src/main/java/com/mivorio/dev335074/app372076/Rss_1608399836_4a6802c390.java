/*
 * Plugs one feed's settings into RSSActivityBase through overrides, so the base class drives
 * loading and display. String resources give the feed URL and title, and a 16:9 AspectRatioAdapter
 * shows items with images. RSSClassicContentActivity opens a tapped item, and constants fix the
 * grid and item decoration. After the base onCreate, the swipe container from rss_main gets a
 * listener that calls loadFeed(true), and the two refresh callbacks show or hide its spinner.
 * Without that container the field stays null and the callbacks do nothing.
 */
package com.mivorio.dev335074.app372076;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1608399836_4a6802c390 extends RSSActivityBase {
    /**
     * Returned by supportsMedia and passed to the adapter, so one change switches images off in
     * both places.
     */
    private boolean showImages = true;
    /**
     * A mutable package-level field rather than a constant; getLinkAction returns whatever it
     * holds at call time.
     */
    int linkAction = RSSActivityBase.LinkAction.CONTENT_VIEW;

    @Override
    protected final int getLinkAction() {
        return linkAction;
    }
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss_1608399836_4a6802c390_rss_feed_url);
    }

    @Override
    protected final boolean supportsMedia() {
        return showImages;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity is handed in for all three of the adapter's first constructor parameters.
        return new AspectRatioAdapter(this, this, this, showImages, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss_1608399836_4a6802c390_activity_title);
    }

    @Override
    protected final void onRefreshFinished() {
        // Guarded because refreshLayout is null before onCreate runs or when the layout lacks
        // swipe_container.
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }
    @Override
    protected final void onRefreshStarted() {
        if (refreshLayout != null) refreshLayout.setRefreshing(true);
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
        // Created on the first call and kept in a static field, so all instances of this activity
        // share one binder.
        if (itemBinder == null) itemBinder = new DefaultItemBindingUtils();
        return itemBinder;
    }

    /**
     * Constants read by the base grid: 4 columns, at least 4 spans, at most 4 in portrait and 5 in
     * landscape, a minimum span size of 180 and a maximum span size of 0.0.
     */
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
        return 0.0f;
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
        return 180.0f;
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
        // The parent class names come from the activity_000_classes array resource.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }
    @Override
    protected final Intent getUpIntent() {
        // The up intent targets this same activity class through ChannelUtils.
        return ChannelUtils.createIntent(this, Rss_1608399836_4a6802c390.class);
    }

    //region Static instances
    private static DefaultItemBindingUtils itemBinder = null;
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    //endregion

    @Override
    protected boolean isParentReachable() {
        // Reachability is asked of the shared static checker with the fixed key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss_1608399836_4a6802c390;
    }

    //region Activity lifecycle events
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss_1608399836_4a6802c390_activity_title);
        // A missing view leaves the field null, and the pull listener below is then never
        // attached.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (refreshLayout != null)
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadFeed(true);
                }
            });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.rss_list_options_menu, menu);
        // The feed menu is added before the base call so those items are already in menu; the base
        // result decides whether the menu shows.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    //endregion

    @Override
    protected void setContentView() {
        // The layout must hold swipe_container for pull-to-refresh and the spinner to work.
        setContentView(R.layout.rss_main);
    }
}
