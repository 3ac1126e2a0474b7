/*
 * An abstract base for cursor-backed media fragments. The LoaderManager callbacks hand loader
 * creation to the subclass's getCursorLoader and feed each finished cursor into the shared
 * SimpleCursorAdapter.
 */
package com.zenlero.alldownloader.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class BaseMedia extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Newest videos come first, by DATE_ADDED descending.
     */
    protected static final String sort = MediaStore.Video.Media.DATE_ADDED + " DESC";
    protected final String TAG = getClass().getSimpleName();
    /**
     * It is static and not final, so one value is shared by every subclass.
     */
    protected static int LOADER_ID = 3242234;
    protected int currentPosition;
    protected AbsListView grid;
    protected String id;
    protected SimpleCursorAdapter adapter;
    /**
     * Holds the runtime subclass, not BaseMedia.
     */
    protected Class<?> clz = getClass();
    protected boolean isFirstCall = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored, and the adapter keeps its previous cursor. swapCursor does not
        // close the cursor it replaces.
        if (adapter != null)
            if (cursor != null) {
                adapter.swapCursor(cursor);
            }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor on reset stops the adapter from using a cursor the loader releases.
        if (adapter != null)
            adapter.swapCursor(null);
    }

    protected abstract Loader<Cursor> getCursorLoader(int id, Bundle args);

}
