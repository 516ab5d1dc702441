/*
 * Stand-in for the Android support library's Loader: a small working replacement that hands each
 * loaded result to the listener its LoaderManager registered.
 */
package android.support.v4.content;

import android.content.Context;

public class Loader<D> {

    public interface OnLoadCompleteListener<D> {
        void onLoadComplete(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final Context context;
    private int id;
    private OnLoadCompleteListener<D> listener;

    public Loader(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getId() {
        return id;
    }

    /**
     * This stub replaces a listener that is already registered, whereas the support library's
     * Loader throws IllegalStateException in that case.
     */
    public void registerListener(int id, OnLoadCompleteListener<D> listener) {
        this.id = id;
        this.listener = listener;
    }

    public void startLoading() {
        onStartLoading();
    }

    public void reset() {
        onReset();
        if (listener != null) {
            listener.onLoaderReset(this);
        }
        listener = null;
    }

    public void deliverResult(D data) {
        if (listener != null) {
            listener.onLoadComplete(this, data);
        }
    }

    protected void onStartLoading() {
    }

    protected void onReset() {
    }
}
