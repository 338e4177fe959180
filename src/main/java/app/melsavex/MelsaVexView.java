/*
 * Places one logo image over a video inside a parent ViewGroup, sized and positioned from the logo
 * entry, the video size, the view size and the scale mode. The setters store new values and re-run
 * the layout only while the added flag is set. addLogo and removeLogo toggle that flag, and every
 * posted step re-checks it. View changes run directly on the main thread and are otherwise posted
 * there, where they synchronize on this object like the public methods. prepare fetches the bitmap
 * independently of layout.
 */
package app.melsavex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKLogoImageView;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

import app.logo.plugin.loader.LogoDownloadTask;
import app.download.config.Logger2;
import app.util.TaskExecutor;

public class MelsaVexView implements LogoOverlay {
    public static final String TAG = "DynamicsLogo[TVKMelsaVexImageView]";
    public TVKLogoInfo logoInfo;
    public int videoWidth;
    public int videoHeight;
    public int viewWidth;
    public int viewHeight;
    public boolean added = false;
    public Context context;
    public int scale;
    public TVKLogoImageView logoView;
    public ViewGroup parent;
    public int scaleMode = 0;

    /**
     * Result of computeLayout in pixels. flushLayout uses x as the right margin and y as the top
     * margin.
     */
    public static class LogoLayout {
        public float x = 0f;
        public float y = 0f;

        public float width = 0f;
        public float height = 0f;

        public int alpha = 100;
    }

    public MelsaVexView(Context context, TVKLogoInfo logoData, int scale) {
        this.context = context;
        logoInfo = logoData;
        logoView = new TVKLogoImageView(context);
        this.scale = scale;
    }

    /**
     * Views must be changed on the main thread, so from any other thread the removal is posted
     * there. vg captures the parent as it was at call time.
     */
    private void detachLogo() {
        final ViewGroup vg = parent;
        if (vg == null) {
            return ;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            vg.removeView(logoView);
        } else {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    vg.removeView(logoView);
                }
            });
        }
    }

    /**
     * Does nothing and returns false until the parent and all four sizes are set and positive.
     * Gravity TOP|RIGHT with margins (0, y, x, 0) places the logo's top-right corner x pixels from
     * the right edge and y pixels from the top.
     */
    private boolean flushLayout() {
        final ViewGroup vg = parent;
        Logger2.i(TAG, "flush, vg:" + vg + ", mVideoW:" + videoWidth + ", mVideoH:" + videoHeight
                + ", mViewH:" + viewHeight + ", mViewW:" + viewWidth);
        if (vg == null || videoWidth <= 0 ||
                videoHeight <= 0 || viewHeight <= 0 || viewWidth <= 0) {
            return false;
        }

        LogoLayout lo = computeLayout(logoInfo, scale);
        final FrameLayout.LayoutParams vcp = new FrameLayout.LayoutParams((int)lo.width, (int)lo.height);
        vcp.setMargins(0, (int)lo.y, (int)lo.x, 0);
        vcp.gravity = Gravity.TOP | Gravity.RIGHT;
        Logger2.i(TAG, "logoW=" + lo.width + "::logoH" + lo.height + "x=" + lo.x + "y=" + lo.y);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (logoView.getParent() != null) {
                ((ViewGroup) logoView.getParent()).removeView(logoView);
                vg.addView(logoView, vcp);
            } else {
                vg.removeView(logoView);
                vg.addView(logoView, vcp);
            }
        } else {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The added check under the same lock drops this layout if removeLogo ran
                    // after it was posted.
                    synchronized (MelsaVexView.this) {
                        if (!MelsaVexView.this.added) {
                            return ;
                        }
                        // The view is detached from any current parent first, because ViewGroup
                        // rejects adding a child that already has a parent.
                        if (logoView.getParent() != null) {
                            ((ViewGroup)logoView.getParent()).removeView(logoView);
                            vg.addView(logoView, vcp);
                        } else {
                            vg.removeView(logoView);
                            vg.addView(logoView, vcp);
                        }
                    }
                }
            });
        }

        return true;
    }

    private LogoLayout computeLayout(TVKLogoInfo logoInfo, int scale) {
        LogoLayout lo = new LogoLayout();

        float ghostHeight = 0;
        float ghostWidth = 0;
        float scaleWidth = 0;
        float scaleHeight = 0;
        int alpha = 0;

        if (videoHeight <= 0 || videoWidth <= 0 || logoInfo == null) {
            lo.x = 0;
            lo.y = 0;
            lo.height = 0;
            lo.width = 0;
            lo.alpha = 0;
            return lo;
        }

        // rateW and rateH give how much the view stretches the video along each axis. Comparing
        // them picks the width-based or the height-based branch.
        float rateW = (float)viewWidth / (float)videoWidth;
        float rateH = (float)viewHeight / (float)videoHeight;

        // the shorter video side is the reference length
        float refLen = videoHeight;
        if (videoHeight > videoWidth) {
            refLen = videoWidth;
        }

        // Example: a 1920x1080 video gives 1080, and with scale 1080 refLen becomes 1, so the logo
        // dimensions are the logoInfo values times the chosen rate.
        refLen /= scale;

        // Width-limited case: sizes use rateW, and y adds half the vertical bar. A 1920x1080 video
        // in a 1080x1920 view has rateW 0.5625 and a bar offset of (1920 - 607.5) / 2 = 656.25.
        if (rateW - rateH <= 0.001) {
            // 完全填充
            scaleWidth = rateW * logoInfo.ˉ() * refLen;
            scaleHeight = rateW * logoInfo.ʼ() * refLen;

            alpha = logoInfo.ʻ();
            ghostWidth = rateW * logoInfo.ˊ() * refLen;
            ghostHeight = (viewHeight - videoHeight * rateW) / 2.0f +
                    rateW * logoInfo.ˋ() * refLen;
        }
        else {
            // 以高度为基准
            if (scaleMode == 6) {
                // ratio reduces to videoHeight / videoWidth. For a 1920x1080 video in a 2400x1000
                // view, rateH is about 0.926 and ratio is 0.5625, which gives x an offset of (2400
                // - 1000) / 2 = 700.
                float realHeight = (float)videoWidth / (float)videoHeight * viewHeight;
                float ratio = viewHeight / realHeight;
                scaleWidth = rateH * logoInfo.ˉ() * refLen * ratio;
                scaleHeight = rateH * logoInfo.ʼ() * refLen * ratio;

                alpha = logoInfo.ʻ();
                ghostWidth = (viewWidth - videoWidth * rateH * ratio) / 2.0f +
                        rateH * logoInfo.ˊ() * refLen * ratio;
                ghostHeight = rateH * logoInfo.ˋ() * refLen * ratio;
            } else if (scaleMode == 2) {
                scaleWidth = rateW * logoInfo.ˉ() * refLen;
                scaleHeight = rateW * logoInfo.ʼ() * refLen;

                alpha = logoInfo.ʻ();
                ghostWidth = rateW * logoInfo.ˊ() * refLen;
                ghostHeight = rateW * logoInfo.ˋ() * refLen;
            }
            else {
                // The default height-based case adds half the horizontal bar to x. The same
                // 1920x1080 video in a 2400x1000 view gives (2400 - 1777.8) / 2, about 311.
                scaleWidth = rateH * logoInfo.ˉ() * refLen;
                scaleHeight = rateH * logoInfo.ʼ() * refLen;

                alpha = logoInfo.ʻ();
                ghostWidth = (viewWidth - videoWidth * rateH) / 2.0f +
                        rateH * logoInfo.ˊ() * refLen;
                ghostHeight = rateH * logoInfo.ˋ() * refLen;
            }
        }

        lo.x = ghostWidth;
        lo.y = ghostHeight;
        lo.height = scaleHeight;
        lo.width = scaleWidth;
        lo.alpha = alpha;

        return lo;
    }

    @Override
    public void prepare() throws IllegalStateException {
        Logger2.i(TAG, "TVKMelsaVexImageView prepare.");
        // The download is independent of layout. On success the bitmap is set on the image view;
        // on failure the view keeps what it had and only a log line is written.
        LogoDownloadTask task = new LogoDownloadTask(context,new LogoDownloadTask.DownloadCallback(){
            @Override
            public void onSuccess(Bitmap bitmap) {
                Logger2.i(TAG, "dynamic logo download onSuccess.");
                logoView.setBitmap(bitmap);
                logoView.setImageBitmap(bitmap);
            }
            @Override
            public void onFailure(int code) {
                Logger2.i(TAG, "dynamic logo download onFailure.");
            }
        });

        task.execute(new String[]{logoInfo.ʿ(),
                logoInfo.ʾ(), logoInfo.ˆ(), String.valueOf(logoInfo.ʽ())});
    }

    @Override
    public synchronized void updateVideoSize(int videoW, int videoH) {
        // Only an actual change triggers a layout, and only while added. Otherwise the new values
        // wait for the next addLogo.
        if (videoHeight != videoH || videoWidth != videoW) {
            videoHeight = videoH;
            videoWidth = videoW;
            if (added) {
                Logger2.i(TAG, "updateVideoWH, width:" + videoW + ", height:" + videoH);
                flushLayout();
            }
        }
    }

    @Override
    public synchronized void updateViewSize(int viewW, int viewH) {
        if (viewHeight != viewH || viewWidth != viewW) {
            viewHeight = viewH;
            viewWidth = viewW;

            // The logo is detached at once and laid out again in a posted task. That task
            // re-checks added, so a removeLogo in between cancels it.
            if (added) {
                detachLogo();
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (MelsaVexView.this) {
                            if (MelsaVexView.this.added) {
                                Logger2.i(TAG, "updateViewWH flush");
                                flushLayout();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public synchronized void attachTo(final android.view.ViewGroup parentView) {
        // When the logo is added and already has a parent, it is removed and re-added under the
        // new one, and a null new parent leaves it removed. When it is not added, the parent is
        // only stored for a later addLogo.
        if (parent == parentView) {
            return ;
        }

        if (added) {
            if (this.parent != null) {
                removeLogo();
            }

            this.parent = parentView;
            if (parentView != null) {
                addLogo();
            }
        } else {
            this.parent = parentView;
        }
    }

    @Override
    public synchronized void removeLogo() {
        if (!added) {
            return ;
        }
        // Clearing added before detaching makes any pending posted layout skip re-adding the view.
        added = false;

        Logger2.i(TAG, "removeLogo flush");
        detachLogo();
    }

    @Override
    public synchronized void updateScaleMode(int scaleMode) {
        if (this.scaleMode == scaleMode) {
            return ;
        }

        this.scaleMode = scaleMode;
        if (added) {
            Logger2.i(TAG, "updatePlayerSurfaceScaleMode flush");
            flushLayout();
        }
    }

    @Override
    public synchronized void addLogo() {
        if (added) {
            return ;
        }
        // added is set before flushLayout so that a posted layout passes its check. While the
        // sizes or the parent are still missing, the flush does nothing until a later setter runs.
        added = true;
        Logger2.i(TAG, "addLogo flush");
        flushLayout();
    }
}
