/*
 * Manages a player logo overlay that changes over time, built from a list of scenes that repeat in
 * fixed-length cycles. setLogoData either converts the response's dynamic info directly or
 * fetches, caches and parses a config, then starts a bitmap download for every scene. setPosition
 * works out the cycle index and the offset within the cycle, and isAvailable then redraws. The
 * logo is drawn either onto a transparent surface laid over a SurfaceView video view, or as image
 * views attached to the container. View work is posted to TaskExecutor. The integer logoState
 * follows the lifecycle, and drawing is refused before init and after reset.
 */
package app.melsavex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKLogoImageView;
import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKLogoSurfaceView;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKDynamicsLogoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

import app.logo.model.LogoData;
import app.logo.model.LogoUtils;

import app.logo.plugin.loader.LogoDownloadTask;
import app.logo.plugin.loader.LogoInfoParser;
import media.storage.ConfigPrefs;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.util.TaskExecutor;
import app.video.player.ui.view.PlayerView;

import player.config.ConfigFetch;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicsLogoController implements LogoController {

    private static final String TAG = "TVKPlayer[TVKDynamicsLogo]";
    private ViewGroup viewGroup;
    /**
     * Views attached by the last image-view draw, kept so that removeImageView can detach them
     * later.
     */
    private ArrayList<LogoData.LogoViewState> shownLogoViews = null;
    /**
     * Overlay surface, created only when isDrawOnSurface holds; null means draws take the
     * image-view path or fail.
     */
    private TVKLogoSurfaceView logoSurfaceView = null;
    private Context context;
    private int logoType;
    private int viewWidth, viewHeight;//容器view的大小
    private int videoRotation;
    private int videoWidth, videoHeight;
    private int lastVideoWidth, lastVideoHeight;//上一帧画面的宽高
    /**
     * Lifecycle code: 2001 before init, 2002 after init, 2003 while a draw is requested, 2004
     * while a surface canvas is locked, 2005 after a draw, 2006 after reset.
     */
    private int logoState = 2001;
    /**
     * Parsed configs keyed by signature plus the cache key's file name; entries are only ever
     * added.
     */
    private HashMap<String, LogoData.LogoDisplayGroup> logoInfoCache = new HashMap<>();
    /**
     * Group currently drawn. groupStartTime holds the cycle length, currentIndex the run mode,
     * height the repeat count and width the scale.
     */
    private LogoData.LogoDisplayGroup currentLogoInfo;
    /**
     * Number of whole cycles elapsed, recomputed on every position update and draw.
     */
    private int currentFrameIndex = 0;
    /**
     * Wall-clock origin used instead of the player position when the run mode is 2.
     */
    private long startTime = 0;
    /**
     * Last player position passed to setPosition, reused by isAvailable.
     */
    private long currentPosition = 0;

    /**
     * Used only to let removeAllView wait for its posted removal task.
     */
    private Object drawLock = new Object();

    /**
     * A logoType of 1 forces image-view drawing even over a SurfaceView.
     */
    public DynamicsLogoController(Context context, ViewGroup viewGroup, int logoType) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.logoType = logoType;
    }

    @Override
    public void init() {
        currentFrameIndex = 0;
        startTime = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initSurfaceView();
            }
        });
        // Set before the posted surface creation has run, so early draws may find no surface and
        // return false.
        logoState = 2002;
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {
        Logger2.info("TVKPlayer", TAG + "reset,");
        logoState = 2006;
        removeAllView();
        currentFrameIndex = 0;
        startTime = 0;
        // With no container, canAddLogo fails until attachTo supplies a new one.
        viewGroup = null;
    }


    /**
     * Synchronized on the controller, like the two draw methods, so it reads the state a surface
     * draw leaves behind.
     */
    private synchronized boolean isSurfaceShowing() {
        return logoState == 2004;
    }

    /**
     * True only when the container is a PlayerView whose video view is a SurfaceView and logoType
     * is not 1.
     */
    private boolean isDrawOnSurface() {
        boolean mIsSurfaceView = false;
        try {
            if (viewGroup != null && ((PlayerView) viewGroup).getVideoView() != null && ((PlayerView) viewGroup).getVideoView() instanceof SurfaceView) {
                if (logoType != 1) {//类型为1时不画在surface上
                    mIsSurfaceView = true;
                }
            }
        } catch (ClassCastException exc) {
            // Reached when the container is not a PlayerView; the result stays false, so image
            // views are used.
            Logger2.info("TVKPlayer", "isNeedDrawOnSurface,exception:" + exc.toString());
        } catch (Exception exc) {
            Logger2.info("TVKPlayer", "isNeedDrawOnSurface,exception:" + exc.toString());
        }
        return mIsSurfaceView;
    }

    /**
     * Runs the removal on TaskExecutor and then blocks the caller for up to 100 ms; the caller
     * goes on whether or not the task has notified.
     */
    private void removeAllView() {
        Logger2.info("TVKPlayer", TAG + "removeAllView,");
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                removeImageView(shownLogoViews);
                removeSurface();
                if (shownLogoViews != null) {
                    shownLogoViews.clear();
                }
                logoSurfaceView = null;
                synchronized (drawLock) {
                    drawLock.notifyAll();
                }
            }
        });
        // If the task notifies before this wait starts, the wait simply runs for the full 100 ms.
        synchronized (drawLock) {
            try {
                drawLock.wait(100);
            } catch (InterruptedException e) {
                Logger2.error("TVKPlayer", e.toString());
            }
        }
    }

    /**
     * The surface is detached only when no canvas is locked (state not 2004), but the reference is
     * dropped in every case.
     */
    private void removeSurface() {
        Logger2.info("TVKPlayer", TAG + "removeSurface,");
        if (logoSurfaceView != null && (!isSurfaceShowing())) {
            if (logoSurfaceView.getParent() != null) {
                ((ViewGroup) logoSurfaceView.getParent()).removeView(logoSurfaceView);
            }
        }
        logoSurfaceView = null;
    }


    /**
     * Gets a config-based logo group without dynamic info: memory cache first, then stored prefs,
     * then a network fetch whose result is saved to prefs.
     */
    public void downloadLogo(LogoData.LogoResponse logoResponse) {
        if (TextUtils.isEmpty(logoResponse.cacheKey)) {
            return;
        }
        // Key example: signature "s1" and a cache key ending in "logo.json" give "s1" followed by
        // that file name.
        if (logoInfoCache != null && logoInfoCache.containsKey(logoResponse.signature + FileUtils2.getFileName(logoResponse.cacheKey))) {
            currentLogoInfo = logoInfoCache.get(logoResponse.signature + FileUtils2.getFileName(logoResponse.cacheKey));
            return;
        }
        String conStr = null;
        try {
            ConfigPrefs configPrefs = ConfigPrefs.getInstance(context);
            if (configPrefs != null) {
                conStr = configPrefs.getString(logoResponse.signature + FileUtils2.getFileName(logoResponse.cacheKey));
                // Fetches only on a prefs miss, and stores the fetched text under the same key.
                if (TextUtils.isEmpty(conStr)) {
                    conStr = ConfigFetch.fetchConfig(logoResponse.cacheKey);
                    configPrefs.putString(logoResponse.signature + FileUtils2.getFileName(logoResponse.cacheKey), conStr);
                }
            }
            // Image downloads start before caching, so a cached group already carries its image
            // views.
            LogoData.LogoDisplayGroup logoInfo = LogoInfoParser.parse(conStr);
            downloadLogoImage(logoInfo);
            if (logoInfo != null && logoInfoCache != null) {
                if (!logoInfoCache.containsKey(logoResponse.signature + FileUtils2.getFileName(logoResponse.cacheKey))) {
                    logoInfoCache.put(logoResponse.signature + FileUtils2.getFileName(logoResponse.cacheKey), logoInfo);
                }
            }
            currentLogoInfo = logoInfo;
        } catch (Exception e) {
            // Any failure leaves no logo to draw, and canAddLogo will then refuse.
            currentLogoInfo = null;
            Logger2.info("TVKPlayer", "download logo ex:" + e.toString());
        }
    }

    /**
     * Converts dynamic info field by field into a display group; this group is not put in
     * logoInfoCache.
     */
    public void loadDynamicsLogo(LogoData.LogoResponse logoResponse) {
        LogoData.LogoDisplayGroup dynamicsLogoInfo = new LogoData.LogoDisplayGroup();
        // Duration becomes the cycle length, the divisor in every position calculation.
        dynamicsLogoInfo.groupStartTime = logoResponse.dynamicInfo.getDuration();
        dynamicsLogoInfo.groupEndTime = logoResponse.dynamicInfo.getStartTime();
        dynamicsLogoInfo.currentIndex = logoResponse.dynamicInfo.getRunMode();
        // Repeat count: when non-zero, logos are cleared once position exceeds cycle length times
        // this value.
        dynamicsLogoInfo.height = logoResponse.dynamicInfo.getRepeat();
        dynamicsLogoInfo.width = logoResponse.dynamicInfo.getScale();
        // Each scene's start and end are cycle indexes, and its in and out times are offsets
        // within a cycle.
        for (int i = 0; i < logoResponse.dynamicInfo.getScenes().size(); i++) {
            TVKDynamicsLogoInfo.Scenes scene = logoResponse.dynamicInfo.getScenes().get(i);
            LogoData.LogoDisplayItem logoItem = new LogoData.LogoDisplayItem();
            logoItem.hideTimeMs = scene.getEnd();
            logoItem.startTime = scene.getInTime();
            logoItem.endTime = scene.getOutTime();
            logoItem.showTimeMs = scene.getStart();
            logoItem.logoInfo = scene.getLogoInfo();
            dynamicsLogoInfo.items.add(logoItem);
        }
        downloadLogoImage(dynamicsLogoInfo);
        currentLogoInfo = dynamicsLogoInfo;
    }

    /**
     * Gives every item a fresh image view and starts an asynchronous bitmap download into it;
     * drawing can use the view before its bitmap arrives.
     */
    private void downloadLogoImage(LogoData.LogoDisplayGroup dynamicsLogoInfo) {
        if (dynamicsLogoInfo == null) {
            Logger2.info("TVKPlayer", "downloadLogoImage dynamicsLogoInfo is null:");
            return;
        }
        for (int i = 0; i < dynamicsLogoInfo.items.size(); i++) {
            TVKLogoImageView imageView = new TVKLogoImageView(context);
            dynamicsLogoInfo.items.get(i).imageView = imageView;
            // The callback writes into the image view made in this iteration, so each download
            // fills its own item.
            LogoDownloadTask task = new LogoDownloadTask(context, new LogoDownloadTask.DownloadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    imageView.setBitmap(bitmap);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onError(int errCode) {
                    Logger2.info("TVKPlayer", "downloadLogoImage exception:" + errCode);
                }
            });
            TVKLogoInfo logoInfo = dynamicsLogoInfo.items.get(i).logoInfo;
            // Download task arguments are the URL, checksum, file name and version as a string.
            task.execute(logoInfo.getUrl(), logoInfo.getMd5(), logoInfo.getFileName(), String.valueOf(logoInfo.getVersion()));
        }
    }


    /**
     * Moves the logo to a new container: old image views and surface are detached, then a surface
     * is created there if drawing on surface applies.
     */
    @Override
    public void attachTo(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on TaskExecutor, after the container field has already been switched.
                removeImageView(shownLogoViews);
                removeSurface();
                if (logoSurfaceView == null) {
                    initSurfaceView();
                }
            }
        });
    }

    /**
     * Stores the video size and passes it, with the stored rotation, to an existing surface.
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (logoSurfaceView != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the surface may be dropped between posting and
                    // running.
                    if (logoSurfaceView != null) {
                        logoSurfaceView.setVideoWidthHeight(DynamicsLogoController.this.videoWidth, DynamicsLogoController.this.videoHeight, videoRotation);
                    }
                }
            });
        }
    }

    /**
     * Restarts the wall-clock origin used in run mode 2.
     */
    @Override
    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * The value passed in is stored as videoRotation and sent to the surface with the stored video
     * size.
     */
    @Override
    public void setScaleMode(int videoRotation) {
        this.videoRotation = videoRotation;
        if (logoSurfaceView != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (logoSurfaceView != null) {
                        logoSurfaceView.setVideoWidthHeight(videoWidth, videoHeight, DynamicsLogoController.this.videoRotation);
                    }
                }
            });
        }
    }

    @Override
    public void setLogoUrl(String logoUrl) {

    }

    /**
     * A null response clears the logo; dynamic info, when present, takes priority over the config
     * path.
     */
    @Override
    public void setLogoData(LogoData.LogoResponse logoResponse) {
        if (logoResponse == null) {
            currentLogoInfo = null;
            return;
        }
        if (logoResponse.dynamicInfo != null) {
            loadDynamicsLogo(logoResponse);
        } else {
            downloadLogo(logoResponse);
        }
    }

    /**
     * Validates sizes and state, then draws at once on the surface, or posts an image-view draw.
     * The image-view path returns true without waiting for the draw.
     */
    @Override
    public boolean isAvailable() {
        if (!canAddLogo(videoWidth, videoHeight)) {
            return false;
        }
        // Set only after canAddLogo, which rejects states 2001 and 2006.
        logoState = 2003;
        boolean availableFlag = true;
        try {
            if (isDrawOnSurface()) {
                availableFlag = logoShowSurface(currentLogoInfo, currentPosition);
                // On one specific device model the surface draw is done twice and the second
                // result is returned.
                if ("Redmi Note 8 Pro".equals(Build.MODEL)) {
                    availableFlag = logoShowSurface(currentLogoInfo, currentPosition);
                }
            } else {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger2.error("TVKPlayer", "logoShowImageView," + this);
                            // Reset can happen between posting and running, so the state is
                            // checked again here.
                            if (logoState == 2006) {
                                Logger2.error("TVKPlayer", "logoShowImageView,state=" + logoState);
                                return;
                            }
                            logoShowImageView(currentLogoInfo, currentPosition);
                        } catch (Exception e) {
                            Logger2.error("TVKPlayer", "logoShowImageView," + e.toString());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger2.error("TVKPlayer", "draw," + e.toString());
        }
        // False comes only from a failed surface draw.
        return availableFlag;
    }

    /**
     * Redraws only when some item is within one second of its in or out time in this cycle.
     * Example: cycle 10000 ms, position 23500 gives cycle 2 and offset 3500.
     */
    @Override
    public void setPosition(long position) {
        currentPosition = position;
        if (currentLogoInfo == null) {
            return;
        }
        // Run mode 2 uses wall-clock time since start instead of the player position.
        if (currentLogoInfo.currentIndex == 2) {
            position = System.currentTimeMillis() - startTime;
        }
        long viewPosition = (position % currentLogoInfo.groupStartTime);
        currentFrameIndex = (int) (position / currentLogoInfo.groupStartTime);
        ArrayList<LogoData.LogoDisplayItem> items = currentLogoInfo.items;
        if (items != null && items.size() > 0) {
            // With no items the check is skipped and isAvailable is still called, which then
            // returns false.
            if (!isValidTime(items, currentFrameIndex, viewPosition)) {
                return;
            }
        }
        // isAvailable draws with the stored player position and recomputes cycle and offset
        // itself.
        isAvailable();
    }

    /**
     * Detaches each view from its current parent; both exceptions and OutOfMemoryError are logged
     * and stop the loop.
     */
    private void removeImageView(ArrayList<LogoData.LogoViewState> oldViews) {
        Logger2.info("TVKPlayer", TAG + "removeImageView,");
        if (oldViews != null) {
            try {
                for (int i = 0; i < oldViews.size(); i++) {
                    View view = oldViews.get(i).imageView;
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            } catch (Exception exception) {
                Logger2.error("TVKPlayer", TAG + exception.toString());
            } catch (OutOfMemoryError error) {
                Logger2.error("TVKPlayer", TAG + error.toString());
            }
        }
    }

    /**
     * Needs a container, positive video and container sizes, a logo group and a state other than
     * 2001 or 2006. On API 18 a portrait or square container is also rejected.
     */
    private boolean canAddLogo(int videoWidth, int videoHeight) {
        if (viewGroup == null || videoWidth <= 0 || videoHeight <= 0 || viewGroup.getHeight() <= 0 || viewGroup.getWidth() <= 0) {
            Logger2.error("TVKPlayer", "addLogo, size invalid debug, viewGroup:" + (viewGroup == null ? "true" : "false") + ", videoW:" + videoWidth
                    + ", videoH" + videoHeight + ", viewGroup.getHeight():" + (viewGroup != null ? viewGroup.getHeight() : -1) + ", viewGroup.getWidth():"
                    + (viewGroup != null ? viewGroup.getWidth() : -1));
            Logger2.error("TVKPlayer", "addLogo, size invalid");
            return false;
        }
        if (currentLogoInfo == null) {
            Logger2.error("TVKPlayer", "addLogo, mLogoRList invalid");
            return false;
        }
        if (logoState == 2006 || logoState == 2001) {
            Logger2.error("TVKPlayer", "addLogo, state error: " + logoState);
            return false;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2
                && viewGroup.getHeight() >= viewGroup.getWidth()) {
            Logger2.error("TVKPlayer", "width <= height");
            return false;
        }
        return true;
    }


    /**
     * Adds a full-size, centered overlay surface to the container when drawing on surface applies
     * and no surface exists yet.
     */
    private void initSurfaceView() {
        if (isDrawOnSurface() && logoSurfaceView == null) {
            try {
                logoSurfaceView = new TVKLogoSurfaceView(context);
                Logger2.info("TVKPlayer", "initview ");
                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParam.gravity = Gravity.CENTER;
                // Gives the surface the current video size and rotation before it is added.
                logoSurfaceView.setVideoWidthHeight(videoWidth, videoHeight, videoRotation);
                viewGroup.addView(logoSurfaceView, layoutParam);
            } catch (Exception e) {
                Logger2.info("TVKPlayer", "init view error:" + e.toString());
            }
        }
    }

    /**
     * Draws one frame onto the overlay surface. It needs state other than 2006, a ready surface, a
     * container, a group and at least one item.
     */
    private synchronized boolean logoShowSurface(LogoData.LogoDisplayGroup dynamicsLogoInfo, long position) {
        if (logoState == 2006 || logoSurfaceView == null || !logoSurfaceView.isSurfaceReady() || viewGroup == null || dynamicsLogoInfo == null) {
            return false;
        }

        ArrayList<LogoData.LogoDisplayItem> items = dynamicsLogoInfo.items;
        if (items != null && items.size() > 0) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 && viewGroup.getWidth() == viewGroup.getHeight()) {
                return true;
            }
            Canvas c = null;
            try {
                // Run mode 2 replaces the position with wall-clock time since start.
                if (dynamicsLogoInfo.currentIndex == 2) {
                    position = System.currentTimeMillis() - startTime;
                }
                long viewPosition = (position % dynamicsLogoInfo.groupStartTime);
                currentFrameIndex = (int) (position / dynamicsLogoInfo.groupStartTime);
                // Marks the canvas as in use so that removeSurface will not detach the surface
                // meanwhile.
                logoState = 2004;
                // Uses a hardware canvas when LogoUtils reports support, otherwise a software
                // canvas.
                if (LogoUtils.supportsHardwareCanvas(context)) {
                    c = logoSurfaceView.getHolder().lockHardwareCanvas();
                    Logger2.info("TVKPlayer", "logoShowSurface, lockHardwareCanvas ");
                } else {
                    c = logoSurfaceView.getHolder().lockCanvas();
                }
                if (c == null) {
                    return false;
                }
                // Example: cycle 10000 and repeat 3 clear the surface once position passes 30000.
                if ((dynamicsLogoInfo.height != 0 && position > dynamicsLogoInfo.groupStartTime * dynamicsLogoInfo.height)) {
                    LogoInfoParser.clearCanvas(c);
                    logoSurfaceView.getHolder().unlockCanvasAndPost(c);
                    return true;
                } else {
                    // Builds views for the active items, then draws them at the surface's own
                    // size.
                    ArrayList<LogoData.LogoViewState> views = buildLogoViews(items, currentFrameIndex, viewPosition, dynamicsLogoInfo.width);
                    LogoInfoParser.drawLogos(c, logoSurfaceView.getWidth(), logoSurfaceView.getHeight(), views);
                    logoSurfaceView.getHolder().unlockCanvasAndPost(c);
                    // Recorded after each successful surface draw.
                    viewWidth = viewGroup.getWidth();
                    viewHeight = viewGroup.getHeight();
                    lastVideoWidth = videoWidth;
                    lastVideoHeight = videoHeight;
                }
            } catch (Throwable e) {
                // The canvas is posted back if it was locked; the method then still sets 2005 and
                // returns true.
                Logger2.info("TVKPlayer", e.toString());
                if (c != null) {
                    try {
                        logoSurfaceView.getHolder().unlockCanvasAndPost(c);
                    } catch (Throwable t) {
                        Logger2.info("TVKPlayer", t.toString());
                    }
                }
            }
        } else {
            return false;
        }
        logoState = 2005;
        Logger2.info("TVKPlayer", "logoShowSurface, done surface=" + logoSurfaceView);
        return true;
    }

    /**
     * Attaches the active items' image views to the container; it runs on TaskExecutor from
     * isAvailable.
     */
    private synchronized boolean logoShowImageView(LogoData.LogoDisplayGroup dynamicsLogoInfo, long position) {
        if (dynamicsLogoInfo == null) {
            return false;
        }
        ArrayList<LogoData.LogoDisplayItem> items = dynamicsLogoInfo.items;
        if (items != null && items.size() > 0) {
            try {
                if (dynamicsLogoInfo.currentIndex == 2) {
                    position = System.currentTimeMillis() - startTime;
                }
                // Same repeat limit as the surface path plus 10 ms; past it every item's view is
                // detached and the state is left unchanged.
                if (dynamicsLogoInfo.height != 0 && position > dynamicsLogoInfo.groupStartTime * dynamicsLogoInfo.height + 10) {
                    for (int i = 0; i < items.size(); i++) {
                        View view = items.get(i).imageView;
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                    return true;
                }
                // Example: cycle 10000 ms and position 23500 give offset 3500 in cycle 2.
                long viewPosition = (position % dynamicsLogoInfo.groupStartTime);
                currentFrameIndex = (int) (position / dynamicsLogoInfo.groupStartTime);
                ArrayList<LogoData.LogoViewState> views = buildLogoViews(items, currentFrameIndex, viewPosition, dynamicsLogoInfo.width);
                // LogoInfoParser places the built views in the container.
                LogoInfoParser.attachViews(views, viewGroup);
                viewWidth = viewGroup.getWidth();
                viewHeight = viewGroup.getHeight();
                lastVideoWidth = videoWidth;
                lastVideoHeight = videoHeight;
                // Remembered so that reset and attachTo can detach these views.
                shownLogoViews = views;
            } catch (Exception exception) {
                Logger2.error("TVKPlayer", "logoShowImageview: Exception" + exception.toString());
            } catch (OutOfMemoryError error) {
                Logger2.error("TVKPlayer", "logoShowImageview: OutOfMemoryError" + error.toString());
            }
        } else {
            return false;
        }
        logoState = 2005;
        Logger2.info("TVKPlayer", "logoShowImageView, done ");
        return true;
    }

    /**
     * True if any item is in its cycle range (an end of 0 means every cycle) and the offset lies
     * within one second of its in or out time. Example: in 5000 and out 20000 accept 4500 to 6000
     * and 19000 to 21000, and reject 12000.
     */
    private boolean isValidTime(ArrayList<LogoData.LogoDisplayItem> items, int currentFrameIndex, long currentPosition) {
        boolean isValid = false;
        try {
            for (int i = 0; i < items.size(); i++) {
                // The first pair of range checks limits the offset to one second around the item,
                // and the second pair keeps it near one of the edges.
                if (((currentFrameIndex >= items.get(i).showTimeMs && currentFrameIndex < items.get(i).hideTimeMs) || items.get(i).hideTimeMs == 0)
                        && currentPosition >= items.get(i).startTime - 1000 && currentPosition <= items.get(i).endTime + 1000
                        && (currentPosition <= items.get(i).startTime + 1000 || currentPosition >= items.get(i).endTime - 1000)) {
                    isValid = true;
                }
            }
        } catch (Exception e) {
            Logger2.info("TVKPlayer", "isValidTime");
        }
        return isValid;
    }

    /**
     * Selects items whose cycle range matches and whose offset lies strictly between in and out
     * time, and builds a positioned view for each.
     */
    private ArrayList<LogoData.LogoViewState> buildLogoViews(ArrayList<LogoData.LogoDisplayItem> items, int currentFrameIndex, long currentPosition, int width) {
        ArrayList<LogoData.LogoViewState> views = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (((currentFrameIndex >= items.get(i).showTimeMs && currentFrameIndex < items.get(i).hideTimeMs) || items.get(i).hideTimeMs == 0)
                    && items.get(i).startTime < currentPosition && items.get(i).endTime > currentPosition) {
                // Sized against the overlay surface when one exists, otherwise against the
                // container, and carries the item's preloaded image view.
                LogoData.LogoViewState view = LogoInfoParser.createLogoView(items.get(i).logoInfo, videoRotation,
                        logoSurfaceView != null ? logoSurfaceView.getWidth() : viewGroup.getWidth(),
                        logoSurfaceView != null ? logoSurfaceView.getHeight() : viewGroup.getHeight(), videoWidth, videoHeight, width);
                if (view != null) {
                    view.imageView = items.get(i).imageView;
                    views.add(view);
                }
            }
        }
        return views;
    }


}
