/*
 * Stand-in for the Android support library's SwipeRefreshLayout: a small working replacement. A
 * downward drag that starts while its list is at the top and passes a threshold sets refreshing and
 * calls the listener once; no spinner is drawn.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int THRESHOLD_DP = 64;

    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean tracking;
    private float startY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a drag; true once it has started a refresh, so that it takes the rest of the gesture. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                tracking = !refreshing && !(getChildCount() > 0 && getChildAt(0).canScrollVertically(-1));
                return false;
            case MotionEvent.ACTION_MOVE:
                // The refresh starts as soon as the drag passes the threshold, while the finger is
                // still down; the support library starts it only on release.
                if (tracking && ev.getY() - startY > threshold) {
                    tracking = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return true;
                }
                return false;
            default:
                tracking = false;
                return false;
        }
    }
}
