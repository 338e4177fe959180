/*
 * Drives a set of dynamic logo runners over a container view. Logo info for a video is looked up
 * in an in-memory cache keyed by three strings, or downloaded and cached, after which a reload
 * flag is set. Runners are rebuilt from that info only inside setPosition, so a new logo or video
 * size takes effect on the next playback position update. Container size comes from a layout
 * listener and from a background task in setLogoData, and reaches runners only when it changes.
 * attachTo moves both the listener and the runners to a new container.
 */
package app.melsavex;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.logo.model.LogoData.LogoGroupArray;
import app.logo.model.LogoData.LogoResponse;

import app.download.config.Logger2;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MelsaVexManager implements LogoController {

    public static final String TAG = "TVKDynamicsLogo";

    public Context context;

    public ViewGroup container;

    public int logoType;

    /**
     * Last container size seen; runners built in startLogos are sized from it.
     */
    public int lastWidth = 0;

    public int lastHeight = 0;

    /**
     * Video size from setVideoSize, applied to runners only when they are rebuilt.
     */
    public int videoWidth = 0;

    public int videoHeight = 0;

    // for downloaded dynamic logo info
    public String lastVid;
    /**
     * Together with lastVid, these select the cache entry startLogos loads; lastDefinition is also
     * passed to every runner on each position update.
     */
    public String lastDefinition;
    public String lastUrl;
    /**
     * Created lazily by the first successful cacheLogoInfo; while null, every lookup returns null.
     */
    public Map<String, LogoGroupArray> logoInfoCache = null;

    // for all runners
    public List<MelsaVexSet> runners = new ArrayList<MelsaVexSet>();

    /**
     * Last scale mode, compared in setScaleMode so an unchanged mode is not forwarded.
     */
    public int displayMode = 0;

    @Override
    public void init() {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Reacts only to layout of the current container; size comes from the new bounds, e.g. left 0
     * and right 1280 give width 1280.
     */
    public View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
            if (v == container) {
                int width = right - left;
                int height = bottom - top;
                updateViewSize(width, height);
            }
        }
    };

    /**
     * Set when new logo info or a new video size arrives; cleared by setPosition once it has
     * rebuilt the runners.
     */
    public boolean pendingReload = false;

    public MelsaVexManager(Context context, ViewGroup container, int logoType) {
        this.context = context;
        this.container = container;
        this.logoType = logoType;
        // A null container is allowed here; attachTo can supply one later.
        if (this.container != null) {
            this.container.addOnLayoutChangeListener(layoutListener);
        }
    }

    private void dispatchSizeChange(int width, int height) {
        for (MelsaVexSet runner : runners) {
            runner.updateViewSize(width, height);
        }
    }

    /**
     * Runners are told only on a real change, e.g. 1280x720 reported twice dispatches once, but
     * the stored size is refreshed every call.
     */
    private synchronized void updateViewSize(int width, int height) {
        if (width != lastWidth || height != lastHeight) {
            dispatchSizeChange(width, height);
        }
        lastWidth = width;
        lastHeight = height;
    }

    /**
     * Detaches each runner from its view before dropping it, so old logos leave the container.
     */
    private void resetRunners() {
        for (MelsaVexSet runner : runners) {
            runner.attachTo(null);
        }
        runners.clear();
    }

    @Override
    public void release() {
        // Removes the layout listener and detaches every runner before the list is cleared.
        attachTo(null);

        runners.clear();
    }

    /**
     * Returns null when any key part is empty or nothing is cached; the key is a plain
     * concatenation, so vid "a", definition "b" and url "c" give "abc".
     */
    private synchronized LogoGroupArray findLogoInfo(String vid, String definition, String url) {
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(url) || TextUtils.isEmpty(definition)) {
            return null;
        }
        if (null == logoInfoCache) {
            return null;
        }
        return logoInfoCache.get(vid + definition + url);
    }

    /**
     * Runs from the loader callback: it caches the result under the request's key and makes it
     * current, so the next setPosition loads it.
     */
    private void handleDownloadResponse(String vid, String definition, String url,
        LogoGroupArray logoInfo) {
        Logger2
            .info(TAG, "handleDownloadResponse, vid:" + vid + ", def:" + definition + ", url:" + url);
        cacheLogoInfo(vid, definition, url, logoInfo);
        lastVid = vid;
        lastDefinition = definition;
        lastUrl = url;
        pendingReload = true;
    }

    /**
     * Old runners are dropped only when the current info has at least one group; otherwise
     * existing runners stay. Each group is prepared, sized to the stored view and video size,
     * attached and synced to the current clock; a group that throws is logged and skipped while
     * the rest still start.
     */
    private synchronized void startLogos() {
        LogoGroupArray logoInfo = findLogoInfo(lastVid, lastDefinition, lastUrl);
        if (logoInfo != null && logoInfo.groups != null && logoInfo.groups.length > 0) {
            resetRunners();
            for (int i = 0; i < logoInfo.groups.length; i++) {
                try {
                    MelsaVexSet group = new MelsaVexSet(context, logoInfo.groups[i], logoType);

                    group.prepareScenes();
                    group.updateViewSize(lastWidth, lastHeight);
                    group.updateVideoSize(videoWidth, videoHeight);
                    group.attachTo(container);
                    group.updatePosition(SystemClock.elapsedRealtime());

                    runners.add(group);
                    Logger2.info(TAG, "melsaVexRun start, group:" + group);
                } catch (Exception ex) {
                    Logger2.printException(TAG, ex);
                }
            }
            return;
        }
        Logger2.warn(TAG, "initMelsaVexInit, not found logo info.");
    }

    /**
     * Declared to throw IllegalArgumentException, which setLogoData catches; a failed load is only
     * logged and leaves the current logo unchanged.
     */
    private void downloadLogoInfo(final String vid, final String definition, final String url)
        throws IllegalArgumentException {
        MelsaVexInfoLoader loader = new MelsaVexInfoLoader(url);
        loader.load(new MelsaVexInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(LogoGroupArray logoInfo) {
                handleDownloadResponse(vid, definition, url, logoInfo);
            }

            @Override
            public void onFailure(Exception error) {
                Logger2.info(TAG,
                    "downloadMelsaVexInfo onError, vid:" + vid + ", def:" + definition + ", url:"
                        + url);
            }
        });
    }

    /**
     * Entries with an empty key part are not stored, matching findLogoInfo, which rejects such
     * keys.
     */
    private synchronized void cacheLogoInfo(String vid, String definition, String url,
        LogoGroupArray logoInfo) {
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(url) || TextUtils.isEmpty(definition)) {
            return;
        }
        if (logoInfoCache == null) {
            logoInfoCache = new HashMap<String, LogoGroupArray>();
        }
        logoInfoCache.put(vid + definition + url, logoInfo);
    }

    @Override
    public void setLogoData(LogoResponse logoResponse) {
        Logger2.info(TAG, "updateLogoInfo， vid:" + logoResponse.signature + ", def:"
            + logoResponse.url + ", actionUrl:" + logoResponse.cacheKey);

        // Captured now, so the background task reads the view that was current at this call.
        final ViewGroup container = this.container;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null == container) {
                    return;
                }
                // If a layout is pending, the layout listener will report the size instead.
                if (!container.isLayoutRequested()) {
                    updateViewSize(container.getWidth(), container.getHeight());
                }
            }
        });

        // The response's signature, url and cacheKey serve as vid, definition and url of the cache
        // key, in that order.
        LogoGroupArray logoInfo = findLogoInfo(logoResponse.signature, logoResponse.url,
            logoResponse.cacheKey);
        Logger2.info(TAG, "handleMelsaVexEvent, findLogoInfoInCache, logoInfo:" + logoInfo);
        if (logoInfo == null) {
            try {
                Logger2.info(TAG,
                    "handleMelsaVexEvent, downloadMelsaVexInfo, action url:" + logoResponse.cacheKey);
                downloadLogoInfo(logoResponse.signature, logoResponse.url, logoResponse.cacheKey);
            } catch (Exception ex) {
                Logger2.info(TAG, "handleMelsaVexEvent, downloadMelsaVexInfo exception.");
                Logger2.printException(TAG, ex);
            }
        } else {
            // Cache hit: mark this info current; runners are rebuilt on the next setPosition.
            lastVid = logoResponse.signature;
            lastDefinition = logoResponse.url;
            lastUrl = logoResponse.cacheKey;
            pendingReload = true;
        }
    }

    @Override
    public void start() {
        // Restarts scene timing of the existing runners without rebuilding them.
        for (MelsaVexSet runner : runners) {
            Logger2.info(TAG, "resetStartTime.");
            runner.resetScenes();
        }
    }

    @Override
    public void setLogoUrl(String logoUrl) {
        // Kept for setPosition, which passes it to every runner.
        source  = logoUrl;
    }

    @Override
    public void attachTo(ViewGroup view) {
        // The listener moves with the container so only the current view's layout is tracked.
        if (container != null) {
            container.removeOnLayoutChangeListener(layoutListener);
        }
        container = view;
        if (container != null) {
            container.addOnLayoutChangeListener(layoutListener);
        }
        for (MelsaVexSet runner : runners) {
            Logger2.info(TAG, "updateView, group:" + runner);
            runner.attachTo(view);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        Logger2.info(TAG, "onVideoSizeChange, width:" + width + ", height:" + height
            + ", mVideoW:" + videoWidth + ", mVideoH:" + videoHeight);
        // An unchanged size returns early, so repeated reports do not trigger a rebuild.
        if (videoWidth == width && videoHeight == height) {
            return;
        }
        videoWidth = width;
        videoHeight = height;

        pendingReload = true;
    }
    public String source;
    @Override
    public void setScaleMode(int mode) {
        // Only a changed mode reaches the current runners.
        if (displayMode == mode) {
            return;
        }
        displayMode = mode;

        for (MelsaVexSet runner : runners) {
            runner.updateScaleMode(displayMode);
        }
    }


    @Override
    public void setPosition(long nPosition) {
        // Runners are rebuilt only here, on the first position update after a video size change
        // or new logo info, not when the size or info changes.
        if (pendingReload) {
            startLogos();
            pendingReload = false;
        }
        // One clock reading is shared by all runners in this pass.
        long systemTicks = SystemClock.elapsedRealtime();

        for (MelsaVexSet runner : runners) {
            runner.updateProgressFiltered(nPosition, systemTicks,lastDefinition,source);
        }
    }
}
