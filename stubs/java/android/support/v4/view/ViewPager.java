/*
 * Stand-in for the Android support library's ViewPager (shrunk API names kept): a small working
 * replacement. It shows the selected page, made by its adapter, and a horizontal swipe selects the
 * next or previous page. Pages switch at once, without scrolling, and only the selected page is kept.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    /** Page change listener. */
    public interface e {
        /** Page selected. */
        void a(int position);

        /** Page scrolled. */
        void a(int position, float positionOffset);

        /** Scroll state changed. */
        void b(int state);
    }

    private final int touchSlop;
    private PagerAdapter adapter;
    private e listener;
    private int currentItem;
    private Object currentPage;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, whereas the library's ViewPager accepts null to clear its
        // pages.
        adapter.pager = this;
        if (adapter.getCount() > 0) {
            show(0);
        }
    }

    /** Pages beside the selected one are made when they are selected, so the limit changes nothing. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setOnPageChangeListener(e listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the page at item, kept within the adapter's pages; there is no scrolling to smooth. */
    public void a(int item, boolean smoothScroll) {
        if (adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != currentItem || currentPage == null) {
            show(item);
        }
    }

    void dataSetChanged() {
        int count = adapter.getCount();
        if (count > 0) {
            show(Math.min(currentItem, count - 1));
        } else {
            dropCurrentPage();
        }
    }

    private void show(int item) {
        dropCurrentPage();
        boolean changed = item != currentItem;
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
        // Only the one-argument a is ever called; the other two methods of e never are, while the
        // library's ViewPager reports scrolling too.
        if (changed && listener != null) {
            listener.a(item);
        }
    }

    private void dropCurrentPage() {
        if (currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
            currentPage = null;
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** Takes the gesture from the page once it turns into a horizontal drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev);
    }

    /** A drag to the left ends on the next page, one to the right on the previous page. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && isHorizontalDrag(ev)) {
            a(ev.getX() < downX ? currentItem + 1 : currentItem - 1, true);
        }
        return true;
    }
}
