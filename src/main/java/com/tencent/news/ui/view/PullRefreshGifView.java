/*
 * An ImageView that plays refresh animations frame by frame from GIF files. Paths come from
 * RefreshGifResource for the source key, and one of two variants is picked by the theme's
 * night-mode flag. playDefaultGif and loadGif choose a path and call loadGifFile, which uses the
 * mLoading flag to block overlapping loads and passes the file to initGifPlayer. That method
 * builds a GifPlayer and a main-looper Handler, then showFrame draws a frame and posts message 1
 * after the frame's delay, and the handler calls showFrame again, so playback re-schedules itself.
 * The loop ends when no frame comes back, the view is detached, or stopPlayback or
 * releaseResources destroys the player and drops the handler.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.news.system.PropertiesSafeWrapper;

import app.common.utils.CommonUtils2;
import app.player.frame.DecodedImage;
import app.core.base.gif.player.GifPlayer;
import app.news.base.resource.gif.RefreshGifResource;
import app.flower.egg.FlowerEggManager;
import app.news.base.utils.EventTracker;
import app.util.ThemeManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class PullRefreshGifView extends ImageView {
    /**
     * In loadGifFile, mode 1 loads directly and modes 0 and 2 check that the file exists first;
     * initGifPlayer switches to mode 2 when a player fails to prepare.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONLINE = 1;
    public static final int MODE_CACHED = 2;
    public static final String TAG = "PullRefreshGifView";
    public String mFromSource;
    public Context mContext;
    public ThemeManager mThemeHelper;
    public int mLoadMode;
    public PullRefreshGifView.GifFinishListener mGifFinishListener;
    public GifPlayer mGifPlayer;
    public Handler mHandler;
    public String mCurrentPath;
    public String mPendingPath;
    public boolean mIsRequested;
    public boolean mEnableGif;
    public boolean mPlayOnce;
    /**
     * Claimed when a load starts and released only on failure or cleanup, so after a successful
     * load, later load calls do nothing until stopPlayback or releaseResources runs.
     */
    public AtomicBoolean mLoading;
    /**
     * Checked by showFrame, so no frame is drawn or re-posted while the view is detached.
     */
    public boolean mIsAttached;

    public PullRefreshGifView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.mFromSource = "default";
        this.mLoadMode = 0;
        this.mHandler = null;
        this.mCurrentPath = null;
        this.mPendingPath = null;
        this.mIsRequested = false;
        this.mEnableGif = true;
        this.mPlayOnce = true;
        this.mLoading = new AtomicBoolean(false);
        this.mIsAttached = false;
        this.mContext = c;
        this.mThemeHelper = ThemeManager.getInstance();
    }

    public PullRefreshGifView(Context c) {
        super(c);
        this.mFromSource = "default";
        this.mLoadMode = 0;
        this.mHandler = null;
        this.mCurrentPath = null;
        this.mPendingPath = null;
        this.mIsRequested = false;
        this.mEnableGif = true;
        this.mPlayOnce = true;
        this.mLoading = new AtomicBoolean(false);
        this.mIsAttached = false;
        this.mContext = c;
        this.mThemeHelper = ThemeManager.getInstance();
    }

    public PullRefreshGifView(Context c, String strSource) {
        super(c);
        this.mFromSource = "default";
        this.mLoadMode = 0;
        this.mHandler = null;
        this.mCurrentPath = null;
        this.mPendingPath = null;
        this.mIsRequested = false;
        this.mEnableGif = true;
        this.mPlayOnce = true;
        this.mLoading = new AtomicBoolean(false);
        this.mIsAttached = false;
        this.mContext = c;
        this.mThemeHelper = ThemeManager.getInstance();
        this.mFromSource = strSource;
    }

    /**
     * Gives the handler's anonymous subclass a way to reach the private showFrame.
     */
    public static void advanceFrame(PullRefreshGifView gifView) {
        gifView.showFrame();
    }

    private void loadGifFile(String path) {
        // A null, empty or missing file marks the source's resource as not ok and resets playback.
        if (path != null && !path.equals("") && (new File(path)).exists()) {
            // getAndSet tests and claims the flag in one step; if initGifPlayer fails, the flag is
            // cleared again so a later call can retry.
            if (this.mEnableGif && path != null && !this.mLoading.getAndSet(true)) {
                boolean success = false;
                if (this.mLoadMode == 1) {
                    success = this.initGifPlayer(path);
                } else if (this.mLoadMode == 0 || this.mLoadMode == 2) {
                    if ((new File(path)).exists()) {
                        success = this.initGifPlayer(path);
                    } else {
                        this.resetGif();
                    }
                }

                if (!success) {
                    this.mLoading.set(false);
                }
            }

        } else {
            RefreshGifResource.getInstance(mFromSource).setOk(false);
            this.resetGif();
        }
    }

    /**
     * Draws the current frame, posts the next draw after that frame's delayMs, and only then
     * advances the player; a null frame or bitmap ends playback through resetGif.
     */
    private void showFrame() {
        if (this.mGifPlayer != null && this.mIsAttached) {
            DecodedImage img = this.mGifPlayer.getFrame();
            if (img == null || img.bitmap == null) {
                this.resetGif();
                return;
            }

            super.setImageBitmap(img.bitmap);
            this.mHandler.sendEmptyMessageDelayed(1, img.delayMs);
            this.mGifPlayer.nextFrame();
        }

    }

    /**
     * When no loadGif request is pending it only releases; otherwise stopPlayback clears the
     * request and the finish listener is told once, then dropped so later resets don't call it
     * again.
     */
    private void resetGif() {
        if (!this.mIsRequested) {
            this.releaseResources();
        } else {
            this.stopPlayback();
            if (this.mGifFinishListener != null) {
                this.mGifFinishListener.onReset();
                this.mGifFinishListener = null;
            }
        }

    }

    /**
     * Reports the begin URL chosen by the night-mode flag, together with the last egg key and the
     * source; playDefaultGif calls it after every load attempt, whether or not the load worked.
     */
    private void reportGiftExposure() {
        String bgName;
        if (this.mThemeHelper.isNightMode()) {
            bgName = RefreshGifResource.getInstance(mFromSource).getBeginUrl();
        } else {
            bgName = RefreshGifResource.getInstance(mFromSource).getBeginNightUrl();
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("pic_url", bgName);
        properties.put("channel", FlowerEggManager.lastEggKey);
        properties.put("from", mFromSource);
        EventTracker.trackEvent(CommonUtils2.getApplication(), "qqnews_holidaygift_refreshgif", properties);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mIsAttached = true;
    }

    /**
     * Player and handler are released while mIsAttached is still true, and the flag is cleared
     * afterwards.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.releaseIfEnabled();
        this.mIsAttached = false;
    }

    /**
     * Shows the static begin bitmap for the source, with the variant picked by the night-mode
     * flag.
     */
    public void setDefault() {
        if (this.mThemeHelper.isNightMode()) {
            super.setImageBitmap(RefreshGifResource.getInstance(mFromSource).getBeginBitmap());
        } else {
            super.setImageBitmap(RefreshGifResource.getInstance(mFromSource).getBeginNightBitmap());
        }

    }

    public void onIdle() {
    }

    /**
     * Playback is stopped first so that, when GIFs are enabled, a pending frame message is removed
     * and cannot draw over the default bitmap.
     */
    public void resetToDefault() {
        this.resetGif();
        this.setDefault();
    }

    public void setGifFinishListerer(PullRefreshGifView.GifFinishListener s) {
        this.mGifFinishListener = s;
    }

    /**
     * Does the same cleanup as releaseResources but also clears mIsRequested, which makes a later
     * resetGif take the release-only branch; both do nothing when mEnableGif is false.
     */
    public void stopPlayback() {
        this.mIsRequested = false;
        if (this.mEnableGif) {
            this.mLoading.set(false);
            if (this.mGifPlayer != null) {
                this.mGifPlayer.onDestroy();
                this.mGifPlayer = null;
            }

            if (this.mHandler != null) {
                this.mHandler.removeMessages(1);
                this.mHandler = null;
            }
        }

    }

    /**
     * mPlayOnce is set to true before the load, so initGifPlayer sets up the update GIF to play
     * once.
     */
    public void playDefaultGif() {
        if (this.mThemeHelper.isNightMode()) {
            this.mCurrentPath = RefreshGifResource.getInstance(mFromSource).getUpdatePath();
        } else {
            this.mCurrentPath = RefreshGifResource.getInstance(mFromSource).getUpdateNightPath();
        }

        this.mPlayOnce = true;
        this.loadGifFile(this.mCurrentPath);
        this.reportGiftExposure();
    }

    public void releaseResources() {
        if (this.mEnableGif) {
            this.mLoading.set(false);
            if (this.mGifPlayer != null) {
                this.mGifPlayer.onDestroy();
                this.mGifPlayer = null;
            }

            if (this.mHandler != null) {
                this.mHandler.removeMessages(1);
                this.mHandler = null;
            }
        }

    }

    public void releaseIfEnabled() {
        if (this.mEnableGif) {
            this.releaseResources();
        }

    }

    /**
     * The parameter hides the field: true picks the succeed path and false the fail path. The
     * field is then set to false whichever path was chosen, so the player gets setPlayOnce(false).
     * mIsRequested makes a failed load notify the finish listener.
     */
    public void loadGif(boolean mPlayOnce) {
        this.mIsRequested = true;
        if (mPlayOnce) {
            if (this.mThemeHelper.isNightMode()) {
                this.mPendingPath = RefreshGifResource.getInstance(mFromSource).getSucceedPath();
            } else {
                this.mPendingPath = RefreshGifResource.getInstance(mFromSource).getSucceedNightPath();
            }
        } else if (this.mThemeHelper.isNightMode()) {
            this.mPendingPath = RefreshGifResource.getInstance(mFromSource).getFailPath();
        } else {
            this.mPendingPath = RefreshGifResource.getInstance(mFromSource).getFailNightPath();
        }

        this.mPlayOnce = false;
        this.loadGifFile(this.mPendingPath);
    }

    /**
     * An unprepared player switches to mode 2, is destroyed and resets playback, and the method
     * returns false. Otherwise any previous handler and its pending frame message are discarded,
     * and the first frame is drawn at once. A FileNotFoundException returns false without a reset.
     */
    @SuppressLint({"HandlerLeak"})
    private boolean initGifPlayer(String path) {
        try {
            this.mGifPlayer = new GifPlayer(path);
            this.mGifPlayer.setPlayOnce(this.mPlayOnce);
            if (!this.mGifPlayer.isPrepared()) {
                this.mLoadMode = 2;
                this.mGifPlayer.onDestroy();
                this.mGifPlayer = null;
                this.resetGif();
                return false;
            } else {
                try {
                    if (this.mHandler != null) {
                        this.mHandler.removeMessages(1);
                        this.mHandler = null;
                    }

                    // Bound to the context's main looper, so frame draws run on the UI thread
                    // whichever thread started the load.
                    this.mHandler = new Handler(this.mContext.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            PullRefreshGifView.advanceFrame(PullRefreshGifView.this);
                        }
                    };
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.showFrame();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface GifFinishListener {
        void onReset();
    }
}
