/*
 * Declares what gallery pages and helpers need from their host activity: the Activity with its
 * window, resources, content resolver and context; shared services such as the state manager, GL
 * root, data manager, thread pool and caches; control over the result and quitting; and callbacks
 * for gestures, downloads and background alpha. GalleryActivity implements it and creates most
 * services lazily, so callers should use these getters rather than building their own instances.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Window;

import com.tencent.hobby.pubweibo.gallery.app.OrientationManager;
import com.tencent.hobby.pubweibo.gallery.app.StateManager;
import com.tencent.hobby.pubweibo.gallery.app.TransitionStore;
import com.tencent.hobby.pubweibo.gallery.data.DataManager;
import com.tencent.hobby.pubweibo.gallery.data.IDownloadCache;
import com.tencent.hobby.pubweibo.gallery.data.ImageCacheService;
import com.tencent.hobby.pubweibo.gallery.ui.GLRoot;
import com.tencent.hobby.pubweibo.gallery.ui.GalleryPreviewUriSelectionManager;
import com.tencent.hobby.pubweibo.gallery.util.ThreadPool;

public interface GalleryProxy {

    public Activity getActivity();

    public GalleryPreviewUriSelectionManager getUriSelectionManager();

    public void updateBgAlpha(float alpha);

    public void updateCurrentPosition(int position);

    void onSingleClick();

    void onDoubleClick();

    void onStartZoom();

    void onLongPress();

    /**
     * 手指抬起触发此函数
     */
    void onUp();

    public void downloadComplete(Uri localUri);

    public void photoIsNotGif(String failUrl);

    public Resources getResources();

    public Bitmap getMaskBitmap();

    public boolean isCacheObject();

    public int getScene();

    public void setMyResult(int resultCode, Intent data);


    /**
     * GalleryActivity returns null here until its GL root view is bound.
     */
    public StateManager getStateManager();

    public GLRoot getGLRoot();

    public OrientationManager getOrientationManager();

    public TransitionStore getTransitionStore();

    public ThreadPool getThreadPool();

    public void quitActivity(boolean closePhotoPreview);

    /**
     * In GalleryActivity, true means onDestroy skips clear().
     */
    public boolean getGalleryImmediateClear();


    /**
     * In GalleryActivity this resets process-wide selection and path state and calls
     * GalleryBridge.finishGallery.
     */
    public void clear();

    public ContentResolver getContentResolver();

    public Window getWindow();

    public Context getAndroidContext();

    public DataManager getDataManager();

    public ImageCacheService getImageCacheService();

    public Looper getMainLooper();

    IDownloadCache getDownloadCache();
}
