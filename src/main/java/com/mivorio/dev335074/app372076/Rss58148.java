/*
 * Shows one RSS feed as a list screen by overriding hooks of RSSActivityBase, each returning a
 * fixed setting: the feed address and title from string resources, grid layout numbers, the
 * adapter, the detail screen class and the theme. onCreate runs the base onCreate, then finds the
 * swipe container and makes a pull gesture call loadFeed(true). onRefreshStarted and
 * onRefreshFinished turn that container's spinner on and off, and do nothing while the field is
 * still null.
 */
package com.mivorio.dev335074.app372076;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss58148 extends RSSActivityBase {

    /**
     * One checker is shared by every instance of this class; isParentReachable asks it with the
     * "material" key.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * Static and created on the first getItemBindingUtils call, after which every instance of this
     * class gets the same object.
     */
    private static DefaultItemBindingUtils itemBindingUtils;

    /**
     * Null until the lookup in onCreate, and stays null if the layout has no swipe_container.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read by both supportsMedia and createAdapter, so the media flag and the adapter's image
     * setting agree.
     */
    private boolean showImages = true;
    /**
     * Package-private and not final, so code in this package can change what getLinkAction
     * returns.
     */
    int linkAction = RSSActivityBase.LinkAction.CONTENT_VIEW;

    @Override
    protected final int getLinkAction() {
        return linkAction;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss58148_rss_feed_url);
    }

    @Override
    protected final boolean supportsMedia() {
        return showImages;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity fills the first three arguments; the image flag and the "16:9" ratio string
        // go to the adapter as given.
        return new AspectRatioAdapter(this, this, this, showImages, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Rss58148_activity_title);
    }

    @Override
    protected final void onRefreshFinished() {
        if(swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected final void onRefreshStarted() {
        if(swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected float getDecorationSize() {
        return 4;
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
        if(itemBindingUtils == null) {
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
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        // Equal to getLayoutMinSpans and getLayoutColumns, so portrait has 4 as both the minimum
        // and the maximum span count, while landscape raises the maximum to 5.
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        return ChannelUtils.createIntent(this, Rss58148.class);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss58148;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before the view lookup below, so whatever view setup it does is
        // already in place.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss58148_activity_title);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull gesture reloads the feed through the base loadFeed, passing true.
                    loadFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

        // rss_list_options_menu items are added first, and then the base result decides the return
        // value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setContentView() {
        // Supplies rss_main as the content layout; onCreate looks up swipe_container in it by id.
        setContentView(R.layout.rss_main);
    }
}
