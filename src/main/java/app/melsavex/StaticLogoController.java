/*
 * Shows static logo overlays on a video player container, either by drawing the logos onto a
 * dedicated logo SurfaceView layered in the container or by attaching image views to the
 * container. setLogoData hands each logo response to downloadLogo, which builds one view item per
 * logo, starts an asynchronous bitmap download for each item, and caches the items by URL in
 * logoGroups. setVideoSize, setScaleMode and attachTo supply the sizes and the container.
 * isAvailable triggers drawing: canAddLogo gates it, then either the surface path or the
 * image-view path runs. The numeric state is shared between callers and the background tasks
 * posted to TaskExecutor.
 */
package app.melsavex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKLogoImageView;
import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKLogoSurfaceView;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

import app.download.config.Logger2;
import app.util.TaskExecutor;
import app.logo.model.LogoData;
import app.logo.model.LogoUtils;
import app.logo.plugin.loader.LogoDownloadTask;
import app.logo.plugin.loader.LogoInfoParser;
import app.video.player.ui.view.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StaticLogoController implements LogoController {
    private static final String TAG = "TVKPlayer[TVKStaticLogo]";
    private static final String LOG_PREFIX = "[TVKStaticLogo]";

    private Context context;
    private ViewGroup container;
    private int displayMode;


    /**
     * Set by setScaleMode and passed as the rotation argument to the logo surface and to
     * LogoInfoParser.calcViewStates.
     */
    private int rotation = 0;
    /**
     * The last* fields record the container and video sizes of the last successful draw, and
     * canAddLogo compares against them. Zeroing the video pair makes the next isAvailable call try
     * again.
     */
    private int lastViewWidth = 0;
    private int lastViewHeight = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int lastVideoWidth = 0;
    private int lastVideoHeight = 0;

    private ArrayList<LogoData.LogoViewState> logoDrawables = null;// logo 信息
    private TVKLogoSurfaceView surfaceView = null;
    // 2001 created, 2002 initialized, 2003 preparing, 2004 drawing, 2005 drawn, 2006 reset
    private int state = 2001;
    /**
     * Keyed by the logo response URL. LogoInfoParser.selectViewItems picks one playlist from here
     * using the current video size.
     */
    private HashMap<String, LogoData.LogoPlaylist> logoGroups = new HashMap<>();
    /**
     * Used only for the handshake between removeLogoView and its background teardown task.
     */
    private Object lock = new Object();
    /**
     * Items from the most recent downloadLogo call, used when selectViewItems returns null. Set to
     * null when a null response arrives.
     */
    private ArrayList<LogoData.LogoViewItem> logoItems = new ArrayList<>();

    public StaticLogoController(Context context, ViewGroup container,int displayMode) {
        this.context = context;
        this.container = container;
        this.displayMode = displayMode;
    }

    @Override
    public synchronized void init() {
        // Surface creation is posted, but the state moves to 2002 right away, so the state can
        // read initialized before any surface exists.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (surfaceView == null) {
                    addSurfaceView();
                }
            }
        });

        state = 2002;
    }

    @Override
    public void start() {

    }


    @Override
    public void reset() {
        Logger2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]reset,");
        // Setting 2006 first makes canAddLogo, showLogoSurface and the posted image-view task stop
        // drawing. The container is dropped only after removeLogoView has waited for its teardown.
        state = 2006;
        rotation = 0;
        removeLogoView();
        container = null;
    }


    private void addSurfaceView() {
        // A surface is created only when the player renders through a SurfaceView and displayMode
        // is not 1. Otherwise logos are shown as image views and surfaceView stays null. Later
        // size or rotation changes reach the surface through setVideoSize and setScaleMode.
        if (isNeedDrawOnSurface()) {
            try {
                surfaceView = new TVKLogoSurfaceView(context);
                Logger2.i("TVKPlayer", "initview");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                surfaceView.setVideoWidthHeight(videoWidth, videoHeight, rotation);
                container.addView(surfaceView, params);
            } catch (Exception e) {
                Logger2.w("TVKPlayer", "initview," + e.toString());
            }
        }
    }

    private synchronized boolean isDrawing() {
        return (state == 2004);
    }

    /**
     * The container must be a PlayerView. Any other ViewGroup throws ClassCastException, which is
     * logged and yields false. A null container also yields false.
     */
    private boolean isNeedDrawOnSurface() {
        try {
            if (container != null && ((PlayerView) container).getRenderView() != null
                    && ((PlayerView) container).getRenderView() instanceof SurfaceView
                    && displayMode != 1) {
                return true;
            }
        } catch (ClassCastException e) {
            Logger2.i("TVKPlayer", "isNeedDrawOnSurface,exception:" + e.toString());
        } catch (Exception e) {
            Logger2.i("TVKPlayer", "isNeedDrawOnSurface,exception:" + e.toString());
        }
        return false;
    }

    /**
     * Detaches the logo surface and any attached image views first, so that the image views are
     * the only logos shown.
     */
    private synchronized boolean showLogoImageView() {
        try {
            if (surfaceView != null) {
                if (surfaceView.getParent() != null) {
                    ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
                }
            }
            removeImageView();
        } catch (Exception e) {
            Logger2.i("TVKPlayer", e.getMessage());
        }

        // Uses the cached playlist that matches the video size, falling back to the latest
        // downloaded items.
        ArrayList<LogoData.LogoViewItem> viewItems = LogoInfoParser.selectViewItems(logoGroups, videoWidth, videoHeight);
        if (viewItems == null) {
            viewItems = logoItems;
        }
        ArrayList<LogoData.LogoViewState> states = LogoInfoParser.calcViewStates(container.getWidth(), container.getHeight(), videoWidth, videoHeight, rotation, viewItems);
        // In the created or reset state, nothing is attached, yet the state still ends at 2005 and
        // the method returns true.
        if (state != 2006 && state != 2001) {
            state = 2004;
            try {
                if (!LogoInfoParser.attachViews(states, container)) {
                    // Returns without recording sizes, leaving the state at 2004, so the next
                    // isAvailable call is not rejected as unchanged.
                    return false;
                }
                // Recording these sizes makes canAddLogo refuse further draws until the container
                // or video size changes.
                lastViewWidth = container.getWidth();
                lastViewHeight = container.getHeight();
                lastVideoWidth = videoWidth;
                lastVideoHeight = videoHeight;
                logoDrawables = states;
            } catch(Exception e) {
                Logger2.e("TVKPlayer", e.getMessage());
            } catch (OutOfMemoryError e) {
                Logger2.e("TVKPlayer", e.getMessage());
            }
        }

        state = 2005;
        Logger2.i("TVKPlayer", "logoShowImageView, done ");
        return true;
    }


    /**
     * Draws the logos onto the logo surface's canvas and reports whether that succeeded. The logo
     * rectangles are computed against the surface size.
     */
    private boolean showLogoSurface() {
        ArrayList<LogoData.LogoViewState> states = calcDrawableLogos(logoItems);
        // On API 18 with a square container, nothing is drawn and the method reports success.
        // Zeroing the last video size keeps the next attempt from being skipped.
        if (Build.VERSION.SDK_INT == 18
                && container.getWidth() == container.getHeight()) {
            lastVideoWidth = 0;
            lastVideoHeight = 0;
            return true;
        }

        // Image-view removal is posted and not awaited, so drawing continues while it is pending.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    removeImageView();
                } catch (Exception e) {
                    Logger2.w("TVKPlayer", "logoShowSurface" + e.toString());
                }
            }
        });

        // Draws only when a surface exists and its ʻ() returns true. Otherwise control falls to
        // the end, which clears the last video size and returns false.
        if (surfaceView != null && surfaceView.ʻ()) {
            // Catches a reset that happened after canAddLogo ran.
            if (state == 2006) {
                lastVideoWidth = 0;
                lastVideoHeight = 0;
                return false;
            }

            try {
                state = 2004;
                Canvas canvas;
                // A hardware canvas is locked only when LogoUtils reports support. Otherwise a
                // software canvas is locked.
                if (LogoUtils.isHardwareCanvasSupported(context)) {
                    canvas = surfaceView.getHolder().lockHardwareCanvas();
                    Logger2.i("TVKPlayer", "logoShowSurface, lockHardwareCanvas ");
                } else {
                    canvas = surfaceView.getHolder().lockCanvas();
                }

                if (null != canvas) {
                    boolean done;
                    try {
                        done = LogoInfoParser.drawViews(canvas, surfaceView.getWidth(), surfaceView.getHeight(), states);
                    } finally {
                        surfaceView.getHolder().unlockCanvasAndPost(canvas);
                    }

                    state = 2005;
                    // With no states the method reports success but records no sizes, so a later
                    // call can draw again.
                    if (states == null) {
                        Logger2.i("TVKPlayer", "logoShowSurface, draw none=" + surfaceView);
                        return true;
                    }
                    if (!done) {
                        return false;
                    }
                    lastViewWidth = container.getWidth();
                    lastViewHeight = container.getHeight();
                    lastVideoWidth = videoWidth;
                    lastVideoHeight = videoHeight;
                }
            } catch (Throwable e) {
                state = 2005;
                Logger2.i("TVKPlayer", e.toString());
                return false;
            }
            Logger2.i("TVKPlayer", "logoShowSurface, done surface=" + surfaceView);
            return true;
        }
        lastVideoWidth = 0;
        lastVideoHeight = 0;
        return false;
    }

    /**
     * Visits only the cached playlists. Items from a response with an empty URL live only in
     * logoItems and are not visited here.
     */
    private void removeImageView() {
        Logger2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeImageView,logo");
        if (logoGroups != null && logoGroups.size() > 0) {
            Logger2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeImageView,size=" + logoGroups.size());
            for (Iterator<Map.Entry<String, LogoData.LogoPlaylist>> it=logoGroups.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, LogoData.LogoPlaylist> pair = it.next();
                LogoData.LogoPlaylist playlist = pair.getValue();
                if (playlist != null) {
                    removeLogoItems(playlist.views);
                }
            }
        }
    }

    /**
     * Teardown runs on TaskExecutor while the caller waits up to 100 ms on lock. The notify sits
     * outside the try block, so it fires even when teardown throws. If the task finishes before
     * wait begins, the caller simply waits the full 100 ms.
     */
    private void removeLogoView() {
        Logger2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeLogoView,");
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    removeSurface();
                    removeImageView();
                    if (logoDrawables != null) {
                        logoDrawables.clear();
                    }
                    // Cleared even when removeSurface left the surface attached because a draw was
                    // in progress.
                    surfaceView = null;
                    if (logoGroups != null) {
                        logoGroups.clear();
                    }
                } catch (Exception e) {
                    Logger2.e("TVKPlayer", e.getMessage());
                }
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        });

        synchronized (lock) {
            try {
                lock.wait(100);
            } catch (InterruptedException e) {
                Logger2.w("TVKPlayer", e.toString());
            }
        }
    }

    private void removeSurface() {
        Logger2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeSurface,");
        // While the state is 2004 (drawing), the surface is left in place, and surfaceView is
        // kept.
        if (surfaceView != null && (!isDrawing())) {
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            surfaceView = null;
        }
    }

    @Override
    public void setLogoUrl(String url) {

    }



    /**
     * Builds one view item per logo in the response and starts an asynchronous bitmap download for
     * each. Items are stored before any bitmap arrives; a bitmap appears in its view when
     * onSuccess runs.
     */
    public void downloadLogo(LogoData.LogoResponse info) {
        if (info == null) {
            Logger2.e("TVKPlayer", "downloadLogo,info is null");
            // The cache is left untouched, so selectViewItems can still find earlier playlists.
            logoItems = null;
            return;
        }

        final String url = info.url;
        final int width = info.width;
        final int height = info.height;

        if (logoGroups == null) {
            logoGroups = new HashMap<>();
        }
        // A URL that is already cached is not downloaded again, and logoItems keeps pointing at
        // the previous items.
        if (!TextUtils.isEmpty(url) && logoGroups.containsKey(url)) {
            Logger2.e("TVKPlayer", "downloadLogo, def error, defn: " + url);
            return;
        }
        Logger2.i("TVKPlayer", "downloadLogo");

        AsyncTask<String , Void , Bitmap> task;
        ArrayList<LogoData.LogoViewItem> items = new ArrayList<>();
        ArrayList<TVKLogoInfo> infos = info.logoInfos;
        for(int count = 0;count < infos.size();count++) {
            final LogoData.LogoViewItem item = new LogoData.LogoViewItem();
            final TVKLogoImageView itemView = new TVKLogoImageView(context);
            item.logoInfo = infos.get(count);
            item.imageView = itemView;
            // Each callback captures its own itemView, so every bitmap lands in the view of the
            // item it was downloaded for.
            task = new LogoDownloadTask(context,
                    new LogoDownloadTask.DownloadCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            itemView.setBitmap(bitmap);
                            itemView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailure(int errCode) {
                            Logger2.i("[TVKStaticLogo]", "logo download onFailure.");
                        }
                    });
            try {
                // Passes four values from the logo info as string parameters, converting the last
                // one with String.valueOf.
                task.execute(infos.get(count).ʿ(),
                        infos.get(count).ʾ(),
                        infos.get(count).ˆ()
                        , String.valueOf(infos.get(count).ʽ()));
            } catch (OutOfMemoryError e) {
                Logger2.printException("TVKPlayer", e);

            } catch (Exception e) {
                Logger2.printException("TVKPlayer", e);
            }
            // The item is added even if starting the download threw, in which case its view never
            // receives a bitmap.
            items.add(item);
        }

        // save to cache
        if (!TextUtils.isEmpty(url) && items.size() > 0) {
            // Cached only when the URL is non-empty and at least one item was built. Otherwise the
            // items exist only in logoItems.
            LogoData.LogoPlaylist playlist = new LogoData.LogoPlaylist();
            playlist.width = width;
            playlist.height = height;
            playlist.views = items;
            playlist.id = url;
            logoGroups.put(url, playlist);
        }
        logoItems = items;
    }

    private ArrayList<LogoData.LogoViewState> calcDrawableLogos(ArrayList<LogoData.LogoViewItem> defaultItems) {
        ArrayList<LogoData.LogoViewItem> viewItems = LogoInfoParser.selectViewItems(logoGroups, videoWidth, videoHeight);
        // 计算所在view上的区域
        if (viewItems == null) {
            viewItems = defaultItems;
        }
        // Measures against the surface when one exists, otherwise against the container.
        int bottomWidth = surfaceView == null ? container.getWidth() : surfaceView.getWidth();
        int bottomHeight = surfaceView == null ? container.getHeight() : surfaceView.getHeight();
        ArrayList<LogoData.LogoViewState> states = LogoInfoParser.calcViewStates(bottomWidth, bottomHeight, videoWidth, videoHeight, rotation, viewItems);
        return states;
    }

    @Override
    public void setLogoData(LogoData.LogoResponse info) {
        downloadLogo(info);
    }

    @Override
    public void setPosition(long time) {

    }

    @Override
    public void release() {

    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        container = viewGroup;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    removeImageView();
                    removeSurface();
                    if (surfaceView == null) {
                        addSurfaceView();
                    }
                } catch (Exception e) {
                    Logger2.w("TVKPlayer", "updateView" + e.toString());
                }
            }
        });
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Stored immediately for the next calculation. The posted task reads the fields when it
        // runs, so the latest size wins if several calls queue up.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        if (surfaceView != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (surfaceView != null) {
                        surfaceView.setVideoWidthHeight(StaticLogoController.this.videoWidth,
                                StaticLogoController.this.videoHeight, rotation);
                    }
                }
            });
        }
    }

    @Override
    public void setScaleMode(int scalemode) {
        // The scale mode value is stored as the rotation and handed to the surface as its rotation
        // argument.
        this.rotation = scalemode;
        if (surfaceView != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (surfaceView != null) {
                        surfaceView.setVideoWidthHeight(videoWidth, videoHeight, rotation);
                    }
                }
            });
        }
    }


    @Override
    public synchronized boolean isAvailable() {
        int maxSide = videoWidth;
        boolean done = false;

        if (!canAddLogo(maxSide, maxSide)) {
            return done;
        }
        // 2003 marks that a draw attempt passed canAddLogo. Both paths move it on to 2004 and then
        // 2005.
        state = 2003;
        try {
            if (isNeedDrawOnSurface()) {
                done = showLogoSurface();
                // this device model gets a second draw
                if ("Redmi Note 8 Pro".equals(Build.MODEL)) {
                    done = showLogoSurface();
                }
            } else {
                Logger2.w("TVKPlayer", "logoShowImageView," + this);
                // The image-view path is posted and reported as done without waiting for its
                // outcome. The task rechecks for a reset, because reset may run after posting.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (state == 2006) {
                                Logger2.w("TVKPlayer", "logoShowImageView,state=" + state);
                            } else {
                                showLogoImageView();
                            }
                        } catch (Exception e) {
                            Logger2.w("TVKPlayer", "logoShowImageView," + e.toString());
                        }
                    }
                });
                done = true;
            }
        } catch (Exception e) {
            Logger2.w("TVKPlayer", "draw," + e.toString());
        }

        return done;
    }

    private boolean canAddLogo(int videoWidth, int videoHeight) {
        // For example, before layout the container height is 0, so nothing is drawn until a later
        // call after layout.
        if (container == null || this.videoWidth <= 0 || this.videoHeight <= 0
                || container.getHeight() <= 0 || container.getWidth() <= 0) {
            Logger2.w("TVKPlayer", "addLogo, size invalid");
            return false;
        }
        // Skips the draw when the container size and the passed sizes equal those recorded by the
        // last successful draw.
        if ((container.getWidth() == lastViewWidth
                && container.getHeight() == lastViewHeight
                && videoWidth == lastVideoWidth
                && videoHeight == lastVideoHeight)) {
            Logger2.w("TVKPlayer", "addLogo, size invalid, not equal");
            return false;
        }
        // logo 数组为空
        if (logoGroups == null || logoGroups.size() == 0) {
            Logger2.w("TVKPlayer", "addLogo, mLogoRList invalid");
            return false;
        }
        // 当前状态是否为重置状态
        if (state == 2006 || state == 2001) {
            Logger2.w("TVKPlayer", "addLogo, state error: " + state);
            return false;
        }
        // on API 18 the logo is only added when the container is wider than tall
        if (Build.VERSION.SDK_INT == 18
                && container.getHeight() >= container.getWidth()) {
            Logger2.w("TVKPlayer", "width <= height");
            return false;
        }
        return true;
    }

    /**
     * Detaches each item's image view from whatever parent holds it. An exception from one item
     * ends the loop, leaving the remaining views attached.
     */
    private void removeLogoItems(ArrayList<LogoData.LogoViewItem> items) {
        Logger2.i("TVKPlayer", "TVKPlayer[TVKStaticLogo]removeImageView,logo" + items);
        if (items != null) {
            try {
                for (int i = 0; i < items.size(); i++) {
                    View itemView = items.get(i).imageView;
                    if (itemView.getParent() != null) {
                        ((ViewGroup) itemView.getParent()).removeView(itemView);
                    }
                }
            } catch (Exception e) {
                Logger2.w("TVKPlayer", "TVKPlayer[TVKStaticLogo]"+e.toString());
            } catch (OutOfMemoryError e) {
                Logger2.w("TVKPlayer", "TVKPlayer[TVKStaticLogo]"+e.toString());
            }
        }
    }
}
