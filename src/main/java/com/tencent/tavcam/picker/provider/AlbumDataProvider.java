/*
 * Loads the device album as a Cursor through LoaderManager and reports it to one
 * AlbumLoadCallback. The constructor registers an AlbumUpdateObserver on the image and video
 * tables. Image or video changes restart the loader unless the provider is paused, and other media
 * changes become onAlbumMediaDelete calls. Callers set the callback, call resume or loadAlbums to
 * start loading, call pause and resume as the page is hidden and shown, and call destroy to stop
 * the loader and unregister the observer. After destroy the loader manager is null, so load calls
 * do nothing.
 */
package com.tencent.tavcam.picker.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.picker.AlbumCursorLoader;
import com.tencent.tavcam.picker.data.MediaPickType;
import com.tencent.tavcam.picker.observer.AlbumUpdateObserver;
import com.tencent.tavcam.picker.utils.HandlerUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public class AlbumDataProvider implements LoaderManager.LoaderCallbacks<Cursor>,
        AlbumUpdateObserver.OnAlbumChangeListener {

    public static final String TAG = "AlbumDataProvider";

    /**
     * getLoaderId returns this single ID to init, restart and destroy, so all three act on the
     * same loader.
     */
    public static final int ALBUM_LOADER_ID = 1;

    // 专辑接口
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * 加载媒体的方式
     */
    public MediaPickType mMediaPickType;
    /**
     * loader 管理器
     */
    public LoaderManager mLoaderManager;

    public final Context mContext;

    /**
     * Set by pause. While it is true, image and video changes are ignored, and resume restarts the
     * loader to pick them up.
     */
    public boolean mPause;
    public AlbumUpdateObserver mAlbumUpdateObserver;
    public AlbumLoadCallback mLoadCallback;

    public interface AlbumLoadCallback {

        void onAlbumLoadFinish(Cursor images);

        void onAlbumMediaDelete();

        void onAlbumReset();

    }

    public AlbumDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager) {
        this(context, loaderManager, MediaPickType.PickAll);
    }

    public AlbumDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager, MediaPickType mediaPickType) {
        mContext = context;
        mLoaderManager = loaderManager;
        mPause = false;
        mMediaPickType = mediaPickType;
        // Registration happens here and not in loadAlbums, so destroy must be called even if no
        // load ever ran, or the observer stays registered with the content resolver.
        registerAlbumUpdateObserver();
    }

    public void addAlbumLoadCallback(AlbumLoadCallback callback) {
        mLoadCallback = callback;
    }

    private boolean hasRunningLoaders() {
        return mLoaderManager != null && mLoaderManager.hasRunningLoaders();
    }

    /**
     * 重启专辑列表页数据
     */
    private void reLoadAlbums() {
        if (mLoaderManager != null) {
            // restartLoader discards any existing loader with this ID and queries afresh, unlike
            // initLoader, which reuses it.
            mLoaderManager.restartLoader(getLoaderId(), null, this);
        }
    }

    /**
     * 注册专辑更新监听器{@link #mAlbumUpdateObserver}
     */
    private void registerAlbumUpdateObserver() {
        if (mAlbumUpdateObserver == null) {
            mAlbumUpdateObserver = new AlbumUpdateObserver();
            mAlbumUpdateObserver.addOnAlbumChangeListener(this);
        }
        // notifyForDescendants is true, so changes to individual rows under each table also reach
        // the observer, not just changes to the table URI.
        mContext.getContentResolver().registerContentObserver(IMAGE_URI, true, mAlbumUpdateObserver);
        mContext.getContentResolver().registerContentObserver(VIDEO_URI, true, mAlbumUpdateObserver);
    }

    /**
     * 解除{@link #mAlbumUpdateObserver}的监听器
     */
    private void unregisterAlbumUpdateObserver() {
        // One call removes the observer from both URIs it was registered on.
        mContext.getContentResolver().unregisterContentObserver(mAlbumUpdateObserver);
        mAlbumUpdateObserver = null;
    }

    public void destroy() {
        if (mLoaderManager != null) {
            // The loader is destroyed before mLoadCallback is cleared, so any onLoaderReset it
            // triggers still reaches the callback.
            mLoaderManager.destroyLoader(getLoaderId());
            mLoaderManager = null;
        }
        mLoadCallback = null;
        unregisterAlbumUpdateObserver();
    }


    public void loadAlbums() {
        if (mLoaderManager != null) {
            // initLoader reuses a loader that already holds this ID and redelivers its last
            // cursor, so repeated calls do not query again.
            mLoaderManager.initLoader(getLoaderId(), null, this);
        }
    }

    @Override
    public void onAlbumMediaUpdate() {
        if (mPause) {
            return;
        }
        // onChange arrives off the main thread because the observer has no Handler, and
        // LoaderManager requires restartLoader on the main thread, hence the post.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                reLoadAlbums();
            }
        });
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Loader<Cursor> albumCursorLoader;
        // PickImage and PickVideo use the two-flag factory with the flags reversed; PickAll and
        // any other type use the default factory.
        if (mMediaPickType == MediaPickType.PickImage) {
            albumCursorLoader = AlbumCursorLoader.newInstance(mContext, true, false);
        } else if (mMediaPickType == MediaPickType.PickVideo) {
            albumCursorLoader = AlbumCursorLoader.newInstance(mContext, false, true);
        } else {
            albumCursorLoader = AlbumCursorLoader.newInstance(mContext);
        }
        return albumCursorLoader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (mLoadCallback != null) {
            mLoadCallback.onAlbumLoadFinish(data);
        }
    }

    public int getLoaderId() {
        return ALBUM_LOADER_ID;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (mLoadCallback != null) {
            // Signals that the previous cursor is being released, so the callback should drop its
            // references to it.
            mLoadCallback.onAlbumReset();
        }
    }

    public void pause() {
        mPause = true;
        Logger.i(TAG, "pause: ");
    }

    public void resume() {
        // A load already in progress will deliver fresh data, so only the pause flag is cleared.
        if (hasRunningLoaders()) {
            mPause = false;
            Logger.i(TAG, "resume: hasRunningLoaders");
        } else {
            // Changes may have been ignored while paused, so the loader is restarted. Otherwise
            // initLoader either starts the first load or redelivers the existing result.
            if (mPause) {
                mPause = false;
                reLoadAlbums();
            } else {
                loadAlbums();
            }
        }
    }

    @Override
    public void onMediaCheckDelete() {
        if (mLoadCallback != null) {
            mLoadCallback.onAlbumMediaDelete();
        }
    }
}
