/*
 * Shows one RSS feed as a grid by filling in the hooks of RSSActivityBase. The feed address comes
 * from a string resource, and fixed values set the spans, decoration, theme, layout, analytics
 * labels and detail screen. onCreate finds the swipe container and makes its pull gesture call
 * loadFeed(true), while onRefreshStarted and onRefreshFinished turn the spinner on and off. The
 * reachability checker and the item binding helper are static, so every instance of this class
 * shares them.
 */
package com.mivorio.dev335074.app372076;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss62524 extends RSSActivityBase {

    private static MivorioActivity.ParentChecker parentReachabilityChecker = new MivorioActivity.ParentChecker();
    /**
     * Stays null until onCreate finds R.id.swipe_container, and stays null if the layout has no
     * such view; both refresh callbacks check for null before using it.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Created on the first call to getItemBindingUtils and then reused for the life of the class
     * by every instance.
     */
    private static DefaultItemBindingUtils itemBindingsCache;
    /**
     * Never reassigned here; supportsMedia returns it and createAdapter passes it on, so the base
     * and the adapter see the same value.
     */
    private boolean showImages = true;
    int linkAction = LinkAction.CONTENT_VIEW;
    
    @Override
    protected  final int getLinkAction(){
        return linkAction;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss62524_rss_feed_url);
    }

    @Override
    protected final boolean supportsMedia(){
        return showImages;
    }

    /**
     * The adapter gets this activity in three roles, plus the image flag and a fixed 16:9 item
     * aspect ratio.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, this, this, showImages,
                "16:9");
    }

    @Override
    protected final String getAnalyticsType(){return "RSS";}

    @Override
    protected final String getAnalyticsTitle(){return getString(R.string.Rss62524_activity_title);}
    
    @Override
    protected final void onRefreshFinished() {
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }
    @Override
    protected float getDecorationSize(){
        return 4f;
    }
    @Override
    protected int getDecorationType(){
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor(){
        return false;
    }

    @Override
    protected  int getLayoutColumns(){
        return 4;
    }

    @Override
    protected  boolean getLayoutMatchNaturalSpanSize(){
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize(){
        return 0;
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
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingsCache == null) {
            itemBindingsCache = new DefaultItemBindingUtils();
        }
        return itemBindingsCache;
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        // The up intent targets this same activity class rather than a separate parent class.
        return ChannelUtils.createIntent(this, Rss62524.class);
    }

    @Override
    protected boolean isParentReachable()  {
        return parentReachabilityChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss62524;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base setup runs first, and only then is the swipe container looked up; if it is not
        // found, pull-to-refresh is never wired and the spinner callbacks do nothing.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss62524_activity_title);
        
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    loadFeed(true);
                }
            });
        }
            
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The menu items are inflated before the base runs, so the base receives an already filled
        // menu, and its return value decides whether the menu is shown.
        menuInflater.inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only delegates to the base; showImages and linkAction are not saved, so a recreated
        // instance starts again from their field initializers.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    
}
