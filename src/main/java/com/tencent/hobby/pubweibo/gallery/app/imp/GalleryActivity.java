/*
 * Hosts the gallery's GL-rendered page stack and serves as the GalleryProxy through which pages
 * reach shared services. onCreate copies the media-type filter from the intent into the static
 * MEDIA_TYPE, then eagerly creates the thread pool, data manager and image cache service.
 * setContentView must bind mGLRootView before a StateManager can exist, because getStateManager
 * returns null until then and most lifecycle callbacks return early without it. Pause, resume,
 * save, back, activity-result and destroy are forwarded to the StateManager while the GL
 * render-thread lock is held. When the top page is a PreviewPhotoPage2, touch and key handling
 * defer to its enter and exit animations.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.GalleryBaseActivity;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.app.OrientationManager;
import com.tencent.hobby.pubweibo.gallery.app.StateManager;
import com.tencent.hobby.pubweibo.gallery.app.TransitionStore;
import com.tencent.hobby.pubweibo.gallery.data.BitmapPool;
import com.tencent.hobby.pubweibo.gallery.data.DataManager;
import com.tencent.hobby.pubweibo.gallery.data.IDownloadCache;
import com.tencent.hobby.pubweibo.gallery.data.ImageCacheService;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.data.source.ImageBucketManager;
import com.tencent.hobby.pubweibo.gallery.data.source.MediaSetUtils;
import com.tencent.hobby.pubweibo.gallery.preview.DownloadCacheNews;
import com.tencent.hobby.pubweibo.gallery.preview.PreviewPhotoPage2;
import com.tencent.hobby.pubweibo.gallery.tool.impl.PathUtils;
import com.tencent.hobby.pubweibo.gallery.ui.GLRoot;
import com.tencent.hobby.pubweibo.gallery.ui.GLRootView;
import com.tencent.hobby.pubweibo.gallery.ui.GalleryPreviewUriSelectionManager;
import com.tencent.hobby.pubweibo.gallery.ui.GallerySelectionManager;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;
import com.tencent.hobby.pubweibo.gallery.util.ThreadPool;

import app.util.AppLog;
import report.api.click.ClickReporter;

public class GalleryActivity extends GalleryBaseActivity implements
        GalleryProxy {
    /**
     * Intent extra keys; of these, only KEY_MEDIA_TYPE and KEY_DISMISS_KEYGUARD are read in this
     * class.
     */
    public static final String KEY_SCENE = "scene";
    public static final String KEY_MEDIA_TYPE = "media-type";
    public static final String KEY_MAX_SELECT_MEDIA_COUNT = "max_select_media_count";
    public static final String KEY_VIDEO_WEIBO = "video_weibo";
    public static final String KEY_PREVIEW_INDEX = "preview_index";
    public static final String KEY_RESULT_SELECT_PHOTO_FOR_WEIBO = "result_select_photo_for_weibo";
    public static final String KEY_DISMISS_KEYGUARD = "dismiss-keyguard";
    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String KEY_ALREADY_SELECT_PHOTO_LIST = "already_select_photo_list";

    /**
     * Media type flags; 0xFF contains both the 0x01 image bit and the 0x02 video bit.
     */
    public static int MEDIA_TYPE_IMAGE = 0x01;
    public static int MEDIA_TYPE_VIDEO = 0x02;
    public static int MEDIA_TYPE_NO_FILTER = 0xFF;
    /**
     * Static, so it keeps the value set by the latest onCreate for the life of the process, and
     * every reader sees that one value.
     */
    public static int MEDIA_TYPE = MEDIA_TYPE_NO_FILTER;

    /**
     * Has no initializer, so it is 0, distinct from the explicit cut types 1 to 3.
     */
    public static int PREVIEW_IMAGE_CUT_TYPE_DEFAULT;
    public static int PREVIEW_IMAGE_CUT_TYPE_SQUARE = 0X01;
    public static int PREVIEW_IMAGE_CUT_TYPE_TOP_BOTTOM = 0X02;
    public static int PREVIEW_IMAGE_CUT_TYPE_WIDTH_CENTER = 0X03;

    public ImageCacheService mImageCacheService;

    public GLRootView mGLRootView;
    public StateManager mStateManager;

    public OrientationManager mOrientationManager;
    /**
     * Created with the activity and handed out by getTransitionStore.
     */
    public TransitionStore mTransitionStore = new TransitionStore();
    /**
     * Held by getImageCacheService while it lazily creates mImageCacheService.
     */
    public Object mLock = new Object();
    /**
     * Created lazily by getDownloadCache and released in onDestroy if present.
     */
    public IDownloadCache mDownloadCache;
    public GalleryPreviewUriSelectionManager mUriSelectionManager;
    /**
     * Integer.MAX_VALUE by default; this class never changes it and only returns it from
     * getRequestSelectPhotoCount.
     */
    public int mRequestSelectPhotoCount = Integer.MAX_VALUE;
    public String mScene;
    public int mPreviewIndex;


    public ThreadPool mThreadPool;
    public DataManager mDataManager;

    /**
     * When true, onDestroy skips clear(), so the process-wide selection and path state outlive
     * this activity.
     */
    public boolean mGalleryImmediateClear = false;
    /**
     * While null, backAnimExit, upOrDownAnimExit and isEnterAnim all return false.
     */
    public GalleryPhotoPositon mPhotoPos = null;

    /**
     * Delegates to the base class's no-argument quitActivity whatever the flag is.
     */
    @Override
    public void quitActivity(boolean quitAppForClosePhotoPreview) {
        super.quitActivity();
    }

    /**
     * Returns the top preview page's answer only when a state manager exists, the top state is a
     * PreviewPhotoPage2 and mPhotoPos is set; onKeyUp uses a true result to play doExitAnim
     * instead of quitting.
     */
    public boolean backAnimExit() {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage2.class) && mPhotoPos != null) {
            return ((PreviewPhotoPage2) getStateManager().getTopState()).backAnimExit();
        }
        return false;
    }

    /**
     * Same three conditions as backAnimExit, asking the page about an up or down exit instead.
     */
    public boolean upOrDownAnimExit() {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage2.class) && mPhotoPos != null) {
            return ((PreviewPhotoPage2) getStateManager().getTopState()).upOrDownAnimExit();
        }
        return false;
    }

    /**
     * True while the top preview page is in its enter animation or exit-back; unlike isEnterAnim
     * it does not require mPhotoPos, so input is blocked even without a stored position.
     */
    private boolean isAnimating() {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage2.class)) {
            PreviewPhotoPage2 page = (PreviewPhotoPage2) getStateManager()
                    .getTopState();
            if (page.isEnterAnim() || page.isExitback()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnterAnim() {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage2.class) && mPhotoPos != null) {
            return ((PreviewPhotoPage2) getStateManager().getTopState()).isEnterAnim();
        }
        return false;
    }

    /**
     * Reads the exit-back state from the page's photo view position controller rather than from
     * the page, and has no mPhotoPos check.
     */
    public boolean isExitback() {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage2.class)) {
            return ((PreviewPhotoPage2) getStateManager().getTopState()).mPhotoView.mPositionController.isExitback();
        }
        return false;
    }

    /**
     * Shows the status bar in portrait and goes fullscreen in any other orientation.
     */
    private void toggleStatusBarByOrientation() {
        Window win = getWindow();
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ClickReporter reporter = ClickReporter.getInstance();
        // Starts true, so a touch swallowed during an animation is still reported as consumed.
        boolean handled = true;
        // Each event is reported twice: once before dispatch with handled false, and again
        // afterwards with the real result.
        reporter.onActivityDispatchTouchEvent(this, event, false, true);
        // Touches are swallowed while the preview page is animating
        if (!isAnimating()) {
            handled = super.dispatchTouchEvent(event);
        }
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handled, false);
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().handleConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so MEDIA_TYPE is already set while the base class sets up;
        // with no extras, the static keeps its previous value.
        if (getIntent() != null && getIntent().getExtras() != null) {
            int mediaType = getIntent().getExtras().getInt(KEY_MEDIA_TYPE, MEDIA_TYPE_NO_FILTER);
            MEDIA_TYPE = mediaType;// 1:图片，2：视频
            AppLog.error("jdoe", " media type : " + MEDIA_TYPE);
        }

        super.onCreate(savedInstanceState);
        GalleryUtils.initialize(this);


        if (getIntent().getBooleanExtra(KEY_DISMISS_KEYGUARD, false)) {
           getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        mOrientationManager = new OrientationManager(this);

        // Resets the action bar helper's singleton, then registers this activity as the selection
        // manager singleton's GalleryProxy.
        GalleryActionBarHelper.clearInstance();
        GallerySelectionManager.getInstance().setGalleryProxy(this);
        mUriSelectionManager = new GalleryPreviewUriSelectionManager(this);

        // Called only to create these services eagerly; the state manager is left out because it
        // needs mGLRootView first.
        getThreadPool();
        getDataManager();
        getImageCacheService();
    }

    /**
     * Binds mGLRootView as soon as the layout is set; the layout must hold a GLRootView with id
     * gl_root_view or the cast fails.
     */
    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        mGLRootView = (GLRootView) findViewById(R.id.gl_root_view);
    }

    /**
     * Finishes the activity if it stops during the enter animation or exit-back, rather than
     * leaving it stopped mid-animation.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isEnterAnim() || isExitback()) {
            finish();
        }
    }

    @Override
    public Window getWindow() {
        return super.getWindow();
    }

    @Override
    public TransitionStore getTransitionStore() {
        return mTransitionStore;
    }

    public void setGalleryImmediateClear(boolean b) {
        mGalleryImmediateClear = b;
    }

    @Override
    public boolean getGalleryImmediateClear() {
        return mGalleryImmediateClear;
    }



    /**
     * clear() runs before the GL root check, so process-wide state is reset even when no content
     * view was bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mGalleryImmediateClear) {
            clear();
        }

        if (mGLRootView == null) {
            return;
        }
        // The state manager is destroyed under the render-thread lock so that rendering cannot
        // touch pages while they are torn down.
        mGLRootView.lockRenderThread();
        try {
            getStateManager().destroy();
        } finally {
            mGLRootView.unlockRenderThread();
        }

        if (mDownloadCache != null) {
            mDownloadCache.release();
        }
    }

    /**
     * Resets process-wide gallery state: storage path, media set and bucket managers, Path entries
     * and both selection managers, and then calls GalleryBridge.finishGallery; it relies on
     * onCreate having created mUriSelectionManager.
     */
    @Override
    public void clear() {
        GalleryActionBarHelper.clearInstance();

        PathUtils.mCurStoragePath = null;
        MediaSetUtils.reInit();
        ImageBucketManager.reInit();
        Path.clear();
        GallerySelectionManager.getInstance().clear();
        mUriSelectionManager.clear();
        GalleryBridge.finishGallery();
    }

    /**
     * Without a GL root the back press is ignored completely and super is not called; otherwise
     * the page stack handles it under the render lock.
     */
    @Override
    public void onBackPressed() {
        if (mGLRootView == null) {
            return;
        }
        GLRoot root = getGLRoot();
        root.lockRenderThread();
        try {
            getStateManager().onBackPressed();
        } finally {
            root.unlockRenderThread();
        }
    }

    /**
     * Stops orientation tracking and GL rendering first, then pauses the states and data under the
     * lock, and finally empties the thumbnail bitmap pools and the byte buffer pool.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGLRootView == null) {
            return;
        }
        mOrientationManager.pause();
        mGLRootView.onPause();
        mGLRootView.lockRenderThread();
        try {
            getStateManager().pause();
            getDataManager().pause();
        } finally {
            mGLRootView.unlockRenderThread();
        }
        clearBitmapPool(MediaItem.getMicroThumbPool());
        clearBitmapPool(MediaItem.getThumbPool());
        MediaItem.getBytesBufferPool().clear();
    }

    /**
     * Runs in the reverse order of onPause: states and data resume under the lock before the GL
     * view starts rendering again, and orientation tracking comes last.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGLRootView == null) {
            return;
        }
        mGLRootView.lockRenderThread();
        try {
            getStateManager().resume();
            getDataManager().resume();
        } finally {
            mGLRootView.unlockRenderThread();
        }
        mGLRootView.onResume();
        mOrientationManager.resume();
    }

    /**
     * Accepts a null pool and does nothing in that case.
     */
    public static void clearBitmapPool(BitmapPool pool) {
        if (pool != null) {
            pool.clear();
        }
    }

    /**
     * Page state is added to the bundle only when a GL root exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGLRootView == null) {
            return;
        }
        mGLRootView.lockRenderThread();
        try {
            getStateManager().saveState(outState);
        } finally {
            mGLRootView.unlockRenderThread();
        }
    }

    /**
     * Every key-up is consumed while isAnimating is true. Back is always consumed: during the
     * enter animation or exit-back it does nothing, otherwise it plays the page exit animation
     * when backAnimExit allows it, or else quits. Other keys go to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isAnimating()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEnterAnim()) {
            } else if (isExitback()) {
            } else if (backAnimExit()) {
                doExitAnim();
            } else {
                quitActivity();
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Does nothing unless the top state is a PreviewPhotoPage2.
     */
    public void doExitAnim() {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage2.class)) {
            ((PreviewPhotoPage2) getStateManager().getTopState()).doExitAnim();
        }
    }

    /**
     * Results go to the page stack under the render lock, and are dropped when no GL root is
     * bound.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mGLRootView == null) {
            return;
        }
        mGLRootView.lockRenderThread();
        try {
            getStateManager().notifyActivityResult(
                    requestCode, resultCode, data);
        } finally {
            mGLRootView.unlockRenderThread();
        }
    }

    @Override
    public ContentResolver getContentResolver() {
        return super.getContentResolver();

    }

    /**
     * Returns the application context, so services built from it, such as ImageCacheService, hold
     * that context and not the activity.
     */
    @Override
    public Context getAndroidContext() {
        return GalleryActivity.this.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent callers share one DataManager whose source map is initialised
     * exactly once.
     */
    @Override
    public synchronized DataManager getDataManager() {
        if (mDataManager == null) {
            mDataManager = new DataManager(this);
            mDataManager.initializeSourceMap();
        }
        return mDataManager;
    }

    /**
     * Holds both this object's monitor and mLock while it checks for and creates the service.
     */
    @Override
    public synchronized ImageCacheService getImageCacheService() {
        synchronized(mLock) {
            if (mImageCacheService == null) {
                mImageCacheService = new ImageCacheService(getAndroidContext());
            }
            return mImageCacheService;
        }
    }

    @Override
    public Looper getMainLooper() {
        return super.getMainLooper();
    }

    @Override
    public synchronized IDownloadCache getDownloadCache() {
        if (mDownloadCache == null) {
            mDownloadCache = new DownloadCacheNews(this);
        }
        return mDownloadCache;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public GalleryPreviewUriSelectionManager getUriSelectionManager() {
        return mUriSelectionManager;
    }

    public int getRequestSelectPhotoCount() {
        return mRequestSelectPhotoCount;
    }

    /**
     * This activity does nothing on these proxy callbacks.
     */
    @Override
    public void updateBgAlpha(final float alpha) {

    }

    @Override
    public void updateCurrentPosition(int count) {

    }

    @Override
    public void onSingleClick() {

    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void onStartZoom() {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onUp() {

    }

    @Override
    public void downloadComplete(Uri uri) {

    }

    @Override
    public void photoIsNotGif(String errorUrl) {

    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * No mask bitmap, not a cache object, and scene 0, which equals
     * GalleryConstants.GALLERY_SCENE_GALLERY.
     */
    @Override
    public Bitmap getMaskBitmap() {
        return null;
    }

    @Override
    public boolean isCacheObject() {
        return false;
    }

    @Override
    public int getScene() {
        return 0;
    }

    /**
     * Returns null until setContentView binds mGLRootView, so callers must check; after that it
     * creates one StateManager and keeps returning it.
     */
    @Override
    public synchronized StateManager getStateManager() {
        if (mGLRootView == null) {
            return null;
        }
        if (mStateManager == null) {
            mStateManager = new StateManager(this);
        }
        return mStateManager;
    }

    @Override
    public GLRoot getGLRoot() {
        return mGLRootView;
    }

    @Override
    public OrientationManager getOrientationManager() {
        return mOrientationManager;
    }

    @Override
    public synchronized ThreadPool getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }

    /**
     * False unless the top state is a PreviewPhotoPage2.
     */
    public boolean isScaled() {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage2.class)) {
            return ((PreviewPhotoPage2) getStateManager().getTopState()).isScaled();
        }
        return false;
    }

    /**
     * Lets code that holds only the proxy set this activity's result.
     */
    @Override
    public void setMyResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }
}
