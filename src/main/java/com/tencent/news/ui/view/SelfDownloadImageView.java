/*
 * An ImageView that loads images through ImageManager, acting as its load listener. It can also
 * play cached animated GIFs through a GifPlayer, which hands frames back through the frame
 * callback. Two source slots are kept: a secondary one (url/tag) and a main one (mainUrl/mainTag).
 * Each response is matched by tag to one slot, and once the main response has arrived, later
 * secondary bitmaps no longer replace it. loadImage records the slot and then startLoading does
 * one of three things: plays a cached GIF, applies a bitmap that is already available, or cancels
 * the earlier request and issues a new one. The loaded flag tracks cached GIF playback; detaching
 * saves it into wasLoaded and stops the player, and reattaching replays the cached file if it was
 * set.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.news.R;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import ui.animation.ImageTranslateAnimation;
import app.cache.CacheFileUtil;
import app.core.base.gif.player.GifPlayer;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import app.image.manager.decode.DecodeOption;
import app.list.adapter.ImageDetailViewPagerAdapter.DismissListener;
import app.list.adapter.ImageDetailViewPagerAdapter.DownloadErrorListener;
import app.list.adapter.ImageDetailViewPagerAdapter.SlideModeListener;
import app.list.adapter.ImageDetailViewPagerAdapter.SlidePlayingListener;
import app.valtalio.CommonParams;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class SelfDownloadImageView extends ImageView implements ImageLoadListener, GifPlayer.FrameCallback, ILifeCycleCallbackEntry {
    public DecodeOption decodeOptions;
    public String groupTag;
    public View progressCancelButton;
    public Context context;
    public RelativeLayout progressBarLayout;
    /**
     * The request in flight. startLoading cancels it before replacing it, and the cancel button
     * cancels it and sets it to null.
     */
    public ImageContainer currentRequest;
    public ImageTranslateAnimation matrixAnimation;
    /**
     * Together with resultCode, sets a background drawable on error. In startLoading it is used
     * only when resultCode is non-zero, and it then ends that call early.
     */
    public ThemeManager resultCallback = null;
    public int resultCode = 0;
    public String url = null;
    public Object tag = null;
    public boolean isGif = false;
    /**
     * Set when the main-tag response arrives. After that, a secondary-tag response still reaches
     * statusListener but its bitmap is no longer applied.
     */
    public boolean progressCompleted = false;
    public String mainUrl = null;
    public Object mainTag = null;
    public TextView progressBarLayoutText;
    public ProgressBar progressBar;
    public RelativeLayout normalProgressLayout;
    public StatusListener statusListener = null;

    public DownloadErrorListener errorListener = null;
    public DismissListener dismissListener = null;
    public SlidePlayingListener slidePlayingListener = null;
    public SlideModeListener slidePlayModeListener = null;
    public boolean needTransform = false;
    public boolean supportGif = false;
    public boolean allowPlay = false;
    /**
     * True while a cached GIF is playing through playGifIfCached or loadCachedGif. It is cleared
     * by each loadImage call and by stopGif.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Copy of loaded taken on detach, so onAttachedToWindow knows whether to resume the cached
     * GIF.
     */
    public Boolean wasLoaded = false;

    public void setmSlidePlayModeChangeListener(SlideModeListener listener) {
        slidePlayModeListener = listener;
    }

    public void setSlidePlayingListener(SlidePlayingListener listener) {
        slidePlayingListener = listener;
    }

    @Override
    public void onResponse(ImageContainer response) {
        // A null response is ignored, so no listener is notified.
        if (response == null) {
            return;
        }
        // Runs before the tag match, so an animated response can claim mainUrl whichever slot its
        // tag belongs to.
        applyGifResult(response);

        final Bitmap bitmap = response.getBitmap();
        final Object tag = response.getTag();
        final String filePath = response.getFilePath();
        final ImageType imageType = ImageType.SMALL_IMAGE;

        // Secondary slot: the tag must match this.tag and the bitmap must be non-null. Listeners
        // are always told, but the bitmap is shown only while the main image has not arrived.
        if ((this.tag != null) && (this.tag.equals(tag)) && (bitmap != null)) {
            if (statusListener != null) {
                statusListener.onLoadBitmap(this, imageType, tag, bitmap, filePath);
            }
            if (!progressCompleted) {
                applyBitmap(bitmap);
            }
        } else if ((mainTag != null) && (mainTag.equals(tag))) {
            // Main slot: marks progress complete and sets useFirstAction. The bitmap is then
            // applied unless GIF support is on and the cached file starts playing.
            progressCompleted = true;
            useFirstAction = true;
            if (!supportGif || !playGifIfCached()) {
                applyBitmap(bitmap);
            }

            // The GIF progress overlay is hidden only for GIF loads where both progress views are
            // set.
            if ((isGif) && (progressBar != null) && (progressBarLayout != null)) {
                progressBarLayout.setVisibility(View.GONE);
            }

        }
    }

    private void hideNormalProgressIfNotGif() {
        if (!isGif) {
            if (normalProgressLayout != null && normalProgressLayout.getVisibility() != View.GONE) {
                normalProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    private void applyGifResult(final ImageContainer response) {
        // Only the first animated response claims mainUrl; once mainUrl is non-empty, later
        // animated responses change nothing here. Setting allowPlay lets the playGifIfCached call
        // in onResponse proceed.
        if ((response.isAnimated()) && (StringUtils.isEmpty(mainUrl))) {
            mainUrl = response.getUrl();
            useCenterCrop = true;
            allowPlay = true;
            setScaleType(ScaleType.CENTER_CROP);
            if (gifPlayer != null) {
                gifPlayer.setAnimated(true);
            }
            if (normalProgressLayout != null) {
                normalProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(ImageContainer response) {
        final Object tag = response.getTag();
        final ImageType imageType = ImageType.SMALL_IMAGE;

        if (errorListener != null) {
            errorListener.onDownloadImageError(imageType, tag);
        }
        if (statusListener != null) {
            // Listeners always receive the fixed code 102 from this path.
            int nETWORKERROR = 102;
            statusListener.onLoadError(this, imageType, tag, nETWORKERROR);
        }
        if (resultCallback != null) {
            // Unlike startLoading, this applies the background even when resultCode is 0.
            resultCallback.setViewBackgroundDrawable(context, this, resultCode);
        }
        if ((isGif) && (progressBar != null) && (progressBarLayout != null)) {
            progressBarLayout.setVisibility(View.GONE);
        }

        // Only GIF loads report a failure event, with the reason "net_error".
        if (isGif) {
            Properties prop = new PropertiesSafeWrapper();
            prop.put("reason", "net_error");
            CommonParams.reportEventForced(Application.getInstance(), "boss_gif_load_error", prop);
        }

    }

    @Override
    public void onReceiving(ImageContainer response, int total, int current) {
        final Object tag = response.getTag();
        final ImageType imageType = ImageType.SMALL_IMAGE;

        // statusListener gets progress for every tag, but the bar below reflects only the main tag
        // and only while the overlay is visible.
        if (statusListener != null) {
            statusListener.onLoadProgress(this, imageType, tag, total, current);
        }

        if ((mainTag != null) && (mainTag.equals(tag))) {
            if ((progressBarLayout != null) && (progressBarLayout.getVisibility() == View.VISIBLE)) {
                if ((progressBar != null) && (progressBarLayoutText != null)) {
                    // The bar's max is reset on each callback, so the bar follows the total the
                    // loader reports.
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    progressBarLayoutText.setText("正在加载");
                }
            }
        }
    }

    public void setDownLoadImageErrorListener(DownloadErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setDismissOnLongClickListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void hideNormalProgressLayout() {
        if (normalProgressLayout != null) {
            normalProgressLayout.setVisibility(View.GONE);
        }
    }

    public void setDefaultBmp(Bitmap bmp, int bgColor) {
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageBitmap(bmp);
        setBackgroundColor(bgColor);
    }

    public void setFixSize(int width, int height) {
        // startLoading uses a fixed decode size only when both values are positive; a 0 in either
        // dimension turns sizing off.
        fixWidth = width;
        fixHeight = height;
    }

    /**
     * Sets whether a cached gif file may be played.
     */
    public void setAllowPlay(boolean allowPlay) {
        this.allowPlay = allowPlay;
    }

    /**
     * Play cached Gif file and status will set to gif-loaded, until detached
     * from window
     */
    public void loadCachedGif() {
        // allowPlay is reset from supportGif here, which overrides the clearing done by stopGif.
        allowPlay = supportGif;

        // Does nothing while a file is already marked loaded or when mainUrl is null.
        if (allowPlay && mainUrl != null && !loaded.get()) {
            String cachePath = CacheFileUtil.getCachePath(mainUrl);
            boolean cached = new File(cachePath).exists();
            loaded.set(false);
            if (cached) {
                // loaded becomes true only when playFile reports success. A missing cache file or
                // a failed play leaves it false.
                if (gifPlayer.playFile(cachePath, true)) {
                    stopAndHideProgress();
                    loaded.set(true);
                }
            }
        }
    }

    public void stopGif() {
        // Does nothing when GIF support is off. Otherwise it also clears allowPlay, so
        // playGifIfCached refuses to play until allowPlay is set again.
        if (supportGif) {
            allowPlay = false;
            loaded.set(false);
            gifPlayer.stop();
        }
    }

    public boolean playGifIfCached() {
        // This does not set loaded. Callers that need a detach to resume playback set loaded
        // from its result.
        if (allowPlay && mainUrl != null && !loaded.get()) {
            String cachePath = CacheFileUtil.getCachePath(mainUrl);
            // The cache file is looked up from mainUrl, not url. The progress overlay is hidden
            // and the frame callback registered before playFile starts delivering frames.
            if (new File(cachePath).exists()) {
                stopAndHideProgress();
                return gifPlayer.playFile(cachePath, true);
            }
        }
        return false;
    }

    private void stopAndHideProgress() {
        // Registering this view makes onNextBitmapReady receive each decoded frame.
        gifPlayer.setFrameCallback(this);
        if ((progressBar != null) && (progressBarLayout != null)) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    public void stopGifIfSupported() {
        if (supportGif) {
            stopGif();
        }
    }

    public String getUrl() {
        return url;
    }

    public synchronized Object getTag2() {
        return tag;
    }

    private boolean isDifferentSource(String newUrl, Object newTag, boolean isMain) {
        if (isMain) {
            return !(((mainUrl != null) || (newUrl == null))
                    && (mainUrl == null || mainUrl.equals(newUrl))
                    && (mainTag == null || mainTag.equals(newTag)));
        }
        return !(((url != null) || (newUrl == null))
                && (url == null || url.equals(newUrl))
                && (tag == null || tag.equals(newTag)));
    }

    public synchronized boolean loadImage(String url, ImageType imageType, Object tag,
                                          ThemeManager newBackground, int newResuleCode, boolean isMain) {
        // A null tag becomes "", so the equals checks in the response callbacks never run on a
        // null stored tag.
        if (tag==null)tag = "";

        if (isMain) {
            // For the main slot, the URL, gif mode and progress state are reset. With GIF support
            // on, stopGif clears allowPlay, so the playGifIfCached call inside startLoading
            // returns false and a normal SMALL_IMAGE request is issued.
            useCenterCrop = isMain;
            progressCompleted = false;
            useFirstAction = false;
            mainUrl = url;
            isGif = true;
            stopGif();

            if (normalProgressLayout != null) {
                normalProgressLayout.setVisibility(View.GONE);
            }
        } else {
            this.url = url;
        }
        // Only the chosen slot's tag takes the new value.
        if (isMain) {
            mainTag = tag;
        } else {
            this.tag = tag;
        }
        resultCallback = newBackground;
        resultCode = newResuleCode;
        // Each new load clears loaded, so a later playGifIfCached or loadCachedGif may run again.
        loaded.set(false);
        return startLoading(imageType, url, tag);
    }

    public synchronized boolean loadImage(String newUrl, ImageType imageType, Object tag, ThemeManager newBackground,
                                int newResuleCode, boolean allowSetUrl,boolean starLoading) {
        if (tag==null)tag = "";

        // allowSetUrl selects the main slot, as isMain does in the overload above, but this
        // version leaves useFirstAction unchanged.
        if (allowSetUrl) {
            useCenterCrop = allowSetUrl;
            progressCompleted = false;
            mainUrl = newUrl;
            mainTag = tag;
            isGif = true;
            stopGif();

            if (normalProgressLayout != null) {
                normalProgressLayout.setVisibility(View.GONE);
            }
        } else {
            this.url = newUrl;
            this.tag = tag;
        }
        resultCallback = newBackground;
        resultCode = newResuleCode;
        loaded.set(false);
        // With starLoading false, the source is only recorded; no request is issued and true is
        // returned.
        if (starLoading) {
            return startLoading(imageType, newUrl, tag);
        } else {
            return true;
        }
    }



    public boolean startLoading(ImageType imageType, String url, Object tag) {
        // handle gif
        if (supportGif && gifPlayer.isReady()) {
            if (playGifIfCached()) {
                return false;
            } else {
                imageType = ImageType.SMALL_IMAGE;
            }
        }

        if (currentRequest != null) {
            currentRequest.cancel();
        }

        // A progress-tracked request is asked for only in GIF mode with both progress views
        // present.
        boolean needProgress = supportGif && isGif && (progressBar != null) && (progressBarLayout != null);
        // Example: setFixSize(200, 100) decodes at 200x100 with fixedSize set. With no fixed size,
        // existing options get width and height zeroed so an earlier size does not carry over,
        // while fixedSize keeps its value.
        if (fixWidth > 0 && fixHeight > 0) {
            if (decodeOptions == null) {
                decodeOptions = new DecodeOption();
            }
            decodeOptions.height = fixHeight;
            decodeOptions.width = fixWidth;
            decodeOptions.fixedSize = true;
        } else if (decodeOptions != null) {
            decodeOptions.height = 0;
            decodeOptions.width = 0;
        }
        currentRequest = ImageManager.getInstance().loadImage(url, tag, groupTag, imageType, needProgress, false, this, decodeOptions, this);

        // A bitmap already present on the returned container is shown at once, and false reports
        // that nothing is pending.
        if (currentRequest != null && currentRequest.getBitmap() != null) {
            applyBitmap(currentRequest.getBitmap());
            return false;
        }

        // A non-zero resultCode sets the background and returns before the progress overlay is
        // touched.
        if ((resultCallback != null) && (resultCode != 0)) {
            resultCallback.setViewBackgroundDrawable(context, this, resultCode);
            return false;
        }

        if ((supportGif) && (isGif)
                && (progressBar != null)
                && (progressBarLayout != null)) {
            // The overlay is hidden when the request state is 101 and shown otherwise.
            if (currentRequest != null && currentRequest.getState() == 101) {
                progressBarLayout.setVisibility(View.GONE);
            } else {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onNextBitmapReady(Bitmap nextFrame, int idxInFrameList, int totalFrame) {
        // A single-frame file stops the player; the frame is still set just after.
        if (totalFrame == 1) {
            stopGif();
        }
        setImageBitmap(nextFrame);
    }

    @Override
    public void onLoop(int loop) {
    }

    @Override
    public void onPlayFinish() {
    }

    public void applyBitmap(Bitmap bmp) {
        try {
            // The normal progress layout is hidden only outside GIF mode.
            hideNormalProgressIfNotGif();
            // When transforming, the bitmap is cropped to a circle and no layout is requested;
            // without a transform, requestLayout runs so the view can resize to the new bitmap.
            if (needTransform) {
                bmp = ImageUtil.cropCircle(bmp);
            }
            setImageBitmap(bmp);
            if (!needTransform) {
                requestLayout();
            }
            // The resultScaleType and resultBgColor overrides come last, so they win over the
            // scale type set earlier.
            if (resultScaleType != null) {
                setScaleType(resultScaleType);
            }
            // The default 0xFFFFFFFF means no background is set. Any other colour is applied.
            if (resultBgColor != 0xFFFFFFFF) {
                setBackgroundColor(resultBgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        needsReload = false;
        // Records the orientation at attach time.
        orientation = getResources().getConfiguration().orientation;
        // To resume, allowPlay is re-enabled and loaded cleared first, because playGifIfCached
        // refuses when loaded is true. Its result then becomes the new loaded value.
        if (wasLoaded) {
            allowPlay = true;
            loaded.set(false);
            loaded.set(playGifIfCached());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getResources().getConfiguration();
        // loaded must be read before stopGifIfSupported, since stopGif clears it.
        wasLoaded = loaded.get();
        stopGifIfSupported();

        destroyCallbacks();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // A temporary detach destroys callbacks but neither stops the GIF nor updates wasLoaded.
        destroyCallbacks();
    }

    private void destroyCallbacks() {
        // Each callback is removed before onDestroy runs, so the list is empty afterwards,
        // including any callback that onDestroy registers.
        while (lifeCycleCallbacks.size() > 0) {
            ILifeCycleCallback callback = lifeCycleCallbacks.remove(0);
            if (callback != null) {
                callback.onDestroy();
            }
        }
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgressBarLayout(RelativeLayout progressBarLayout) {
        this.progressBarLayout = progressBarLayout;
        if (progressBarLayout != null) {
            // Starts hidden; startLoading makes it visible for pending GIF loads.
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    public void setProgressBarLayoutText(TextView progressBarLayoutText) {
        this.progressBarLayoutText = progressBarLayoutText;
        if (progressBarLayoutText != null) {
            progressBarLayoutText.setText(R.string.photo_loading);
        }
    }

    public void setProgressBarCancelButton(View button) {
        progressCancelButton = button;
        if (progressCancelButton != null) {
            progressCancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancels and forgets the current request and hides a visible overlay. The
                    // click is reported even when no request exists.
                    if (currentRequest != null) {
                        currentRequest.cancel();
                        currentRequest = null;
                        if ((progressBarLayout != null)
                                && (progressBarLayout.getVisibility() == View.VISIBLE)) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                    }

                    report.api.click.ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    public void setNormalProgressBarLayout(RelativeLayout normalProgressLayout) {
        this.normalProgressLayout = normalProgressLayout;
    }

    public void setSupportGif(boolean supportGif) {
        // GIF playback is stopped before the flag changes, because stopGifIfSupported checks the
        // old value.
        if (!supportGif) {
            stopGifIfSupported();
        }
        this.supportGif = supportGif;
    }

    public boolean isSupportGif() {
        return supportGif;
    }

    public void setGroupTag(String tag) {
        this.groupTag = tag;
    }

    public void setRGB(Bitmap.Config config) {
        // Creates the options lazily; startLoading reuses the same object and keeps this config.
        if (decodeOptions == null) {
            decodeOptions = new DecodeOption();
        }
        decodeOptions.config = config;
    }

    public void setResultScaleType(ScaleType resultScaleType) {
        this.resultScaleType = resultScaleType;
    }

    public void setResultBgColor(int resultBgColor) {
        this.resultBgColor = resultBgColor;
    }

    public int fixWidth = 0;
    public int fixHeight = 0;
    public GifPlayer gifPlayer = new GifPlayer();
    public ScaleType resultScaleType = null;
    /**
     * A value of 0xFFFFFFFF makes applyBitmap skip setting a background colour.
     */
    public int resultBgColor = 0xFFFFFFFF;
    public int orientation = Configuration.ORIENTATION_UNDEFINED;
    public int pendingState = 0;
    public boolean needsReload = false, pendingReset = false, visibleOnScreen = false;
    public boolean pendingLayout = false;
    public boolean useCenterCrop = false;
    public String lastUrl = null;
    /**
     * Filled by registerLifeCycleCallback and drained on detach or temporary detach.
     */
    public List<ILifeCycleCallback> lifeCycleCallbacks = new ArrayList<ILifeCycleCallback>();

    public SelfDownloadImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public SelfDownloadImageView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void registerLifeCycleCallback(ILifeCycleCallback callback) {
        // Null callbacks are dropped, so destroyCallbacks only sees non-null entries from here.
        if (callback != null) {
            lifeCycleCallbacks.add(callback);
        }
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public boolean isLoaded() {
        return loaded.get();
    }

    public boolean loadRawResource(int resid, boolean isGif, ImageFormat imageFormat) {
        boolean isOk = false;
        InputStream stream = null;
        try {
            // The stream is opened and closed without being read; playback goes through
            // playResource with the resource id.
            stream = context.getResources().openRawResource(resid);
            if (stream != null) {
                stopAndHideProgress();
                gifPlayer.setAnimated(isGif);
                // The animated flag is set on the player before playback starts.
                isOk = gifPlayer.playResource(resid, true, imageFormat);
            }
        } finally {
            // The stream is closed in finally even when playResource throws; close failures are
            // ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        return isOk;
    }

    /**
     * In this view, the type argument is always SMALL_IMAGE and monitorTag is the response's tag.
     */
    public interface StatusListener {
        public void onLoadError(SelfDownloadImageView view, ImageType type, Object monitorTag, int errorCode);

        public void onLoadProgress(SelfDownloadImageView view, ImageType type, Object monitorTag, int max, int progress);

        public void onLoadBitmap(SelfDownloadImageView view, ImageType type, Object monitorTag, Bitmap bitmap, String filePath);
    }

    /**
     * True once the main image has arrived: taps then report mainUrl instead of the secondary url.
     */
    public boolean useFirstAction = false;
}
