/*
 * Stand-in for the Android support library's LoaderManager: a small working replacement. Loaders are
 * created through the callbacks the first time an id is asked for, started at once, and each result
 * they deliver reaches onLoadFinished.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final SparseArray<Loader<?>> loaders = new SparseArray<>();

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, final LoaderCallbacks<D> callbacks) {
        Loader<D> loader = (Loader<D>) loaders.get(id);
        if (loader == null) {
            loader = callbacks.onCreateLoader(id, args);
            loaders.put(id, loader);
        }
        loader.registerListener(id, new Loader.OnLoadCompleteListener<D>() {
            @Override
            public void onLoadComplete(Loader<D> completed, D data) {
                callbacks.onLoadFinished(completed, data);
            }

            @Override
            public void onLoaderReset(Loader<D> reset) {
                callbacks.onLoaderReset(reset);
            }
        });
        // Starts on every call, even for a reused loader; the library starts loaders only while
        // the host is started.
        loader.startLoading();
        return loader;
    }

    void destroy() {
        for (int i = 0; i < loaders.size(); i++) {
            loaders.valueAt(i).reset();
        }
        loaders.clear();
    }
}
