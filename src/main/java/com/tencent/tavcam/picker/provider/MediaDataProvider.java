package com.tencent.tavcam.picker.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.picker.MediaCursorLoader;
import com.tencent.tavcam.picker.MediaPickerUtils;
import com.tencent.tavcam.picker.MediaUpdateObserver;
import com.tencent.tavcam.picker.data.AlbumData;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.picker.interfaces.IMediaDataProvider;
import com.tencent.tavcam.picker.interfaces.IMediaProviderLifecycle;
import com.tencent.tavcam.picker.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the media of one kind (getMediaType: 0 all, 1 video, 2 image, as MediaCursorLoader's load types)
 * from the device library through LoaderManager, optionally of one album, and hands them to the
 * IMediaDataProvider listener: the first PAGE_SIZE items through onMediaLoad, the rest page by page through
 * getCacheMediaData while isPageScan. Media added to the library while shown arrive through onMediaAdd,
 * and removals through onMediaCheckDelete. Rows are turned into TinLocalImageInfoBean off the main thread.
 */
public abstract class MediaDataProvider implements IMediaProviderLifecycle,
        LoaderManager.LoaderCallbacks<Cursor>, MediaUpdateObserver.OnMediaChangeListener {
    public static final String TAG = "MediaDataProvider";
    public static final int PAGE_SIZE = 120;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected final Context mContext;
    protected LoaderManager mLoaderManager;
    @Nullable
    protected IMediaDataProvider mListener;
    @Nullable
    protected AlbumData mAlbumData;
    protected boolean mUserVisible;
    protected boolean mPaused;
    protected boolean mLoaded;
    protected boolean mChangedWhilePaused;
    private final List<TinLocalImageInfoBean> mCache = new ArrayList<>();
    private final Set<String> mKnownPaths = new HashSet<>();
    private MediaUpdateObserver mUpdateObserver;
    private int mLoadGeneration;

    public MediaDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLoaderManager = loaderManager;
        registerObserver();
    }

    /** 0 all media, 1 video, 2 image (MediaCursorLoader.LOAD_*). */
    public abstract int getMediaType();

    @NonNull
    public abstract Uri getContentUri();

    public abstract int getLoaderId();

    private void registerObserver() {
        String mime = getMediaType() == MediaCursorLoader.LOAD_VIDEO ? "video"
                : getMediaType() == MediaCursorLoader.LOAD_IMAGE ? "images" : "media/external/file";
        mUpdateObserver = new MediaUpdateObserver(mime);
        mUpdateObserver.addOnMediaChangeListener(this);
        try {
            mContext.getContentResolver().registerContentObserver(getContentUri(), true, mUpdateObserver);
        } catch (Exception e) {
            Logger.e(TAG, "registerContentObserver failed", e);
        }
    }

    @Override
    public void setProviderListener(@NonNull IMediaDataProvider dataProvider) {
        mListener = dataProvider;
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        mUserVisible = isVisibleToUser;
        if (isVisibleToUser && !mLoaded && !mPaused) {
            load(false);
        }
    }

    @Override
    public void resume() {
        boolean wasPaused = mPaused;
        mPaused = false;
        if (!mLoaded) {
            load(false);
        } else if (wasPaused && mChangedWhilePaused) {
            load(true);
        }
        mChangedWhilePaused = false;
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void destroy() {
        mLoadGeneration++;
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(getLoaderId());
            mLoaderManager = null;
        }
        if (mUpdateObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mUpdateObserver);
            mUpdateObserver = null;
        }
        mListener = null;
        synchronized (mCache) {
            mCache.clear();
        }
    }

    /** Shows the media of this album (all media for the "all" album). */
    public void loadAlbumMedia(@NonNull AlbumData albumData) {
        mAlbumData = albumData.isAll() ? null : albumData;
        load(true);
    }

    private void load(boolean restart) {
        if (mLoaderManager == null) {
            return;
        }
        mLoaded = true;
        if (restart) {
            mLoaderManager.restartLoader(getLoaderId(), null, this);
        } else {
            mLoaderManager.initLoader(getLoaderId(), null, this);
        }
    }

    /** Whether more loaded media wait to be shown (getCacheMediaData gives the next page). */
    public boolean isPageScan() {
        synchronized (mCache) {
            return !mCache.isEmpty();
        }
    }

    /** The next page of loaded media not yet shown (empty when none). */
    @NonNull
    public List<TinLocalImageInfoBean> getCacheMediaData() {
        synchronized (mCache) {
            int n = Math.min(PAGE_SIZE, mCache.size());
            List<TinLocalImageInfoBean> page = new ArrayList<>(mCache.subList(0, n));
            mCache.subList(0, n).clear();
            return page;
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (mAlbumData != null) {
            return MediaCursorLoader.newInstance(mContext, mAlbumData, getMediaType());
        }
        return MediaCursorLoader.newInstance(mContext, getMediaType());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, final Cursor cursor) {
        if (cursor == null) {
            deliver(new ArrayList<TinLocalImageInfoBean>(), ++mLoadGeneration);
            return;
        }
        // Rows are read here, on the main thread, since the loader may close the cursor afterwards; the
        // file checks and bean building run in the background.
        final List<String[]> rows = new ArrayList<>();
        final String[] columns = cursor.getColumnNames();
        if (cursor.moveToFirst()) {
            do {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    try {
                        row[i] = cursor.getString(i);
                    } catch (Exception e) {
                        row[i] = null;
                    }
                }
                rows.add(row);
            } while (cursor.moveToNext());
        }
        final int generation = ++mLoadGeneration;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                android.database.MatrixCursor copy = new android.database.MatrixCursor(columns, rows.size());
                for (String[] row : rows) {
                    copy.addRow(row);
                }
                List<TinLocalImageInfoBean> result = new ArrayList<>();
                while (copy.moveToNext()) {
                    try {
                        TinLocalImageInfoBean bean = MediaPickerUtils.buildMediaData(copy, getMediaType());
                        if (bean != null) {
                            result.add(bean);
                        }
                    } catch (Exception e) {
                        Logger.w(TAG, "skip media row: " + e);
                    }
                }
                copy.close();
                deliver(result, generation);
            }
        });
    }

    private void deliver(final List<TinLocalImageInfoBean> all, final int generation) {
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (generation != mLoadGeneration || mListener == null) {
                    return;
                }
                int n = Math.min(PAGE_SIZE, all.size());
                synchronized (mCache) {
                    mCache.clear();
                    mCache.addAll(all.subList(n, all.size()));
                    mKnownPaths.clear();
                    for (TinLocalImageInfoBean bean : all) {
                        mKnownPaths.add(bean.getPath());
                    }
                }
                mListener.onMediaLoad(new ArrayList<>(all.subList(0, n)));
            }
        });
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onMediaAdd(@NonNull final Uri uri) {
        if (mPaused) {
            mChangedWhilePaused = true;
            return;
        }
        final AlbumData album = mAlbumData;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = MediaCursorLoader.getUpdateCursor(mContext, uri, album, getMediaType());
                    if (cursor == null || !cursor.moveToFirst()) {
                        return;
                    }
                    final TinLocalImageInfoBean bean = MediaPickerUtils.buildMediaData(cursor, getMediaType());
                    if (bean == null) {
                        return;
                    }
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null && mKnownPaths.add(bean.getPath())) {
                                mListener.onMediaAdd(bean);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.w(TAG, "onMediaAdd: " + e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    @Override
    public void onMediaCheckDelete() {
        if (mListener != null) {
            mListener.onMediaCheckDelete();
        }
    }
}
