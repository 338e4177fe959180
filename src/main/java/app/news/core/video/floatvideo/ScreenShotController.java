/*
 * Builds a screenshot of the current window with a video frame drawn over it and hands the result
 * to the share flow. shareScreenShot measures the status bar and clears a reused full-screen
 * bitmap. It then draws the window shifted up so the status bar is cut off, and places the frame
 * where the video view sits on screen. The finished bitmap goes to the share dialog and to an
 * optional capture helper, while a copy is written as a PNG on an IO thread. Any exception is
 * caught and reported with a toast.
 */
package app.news.core.video.floatvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;

import app.share.ShareUtils;
import app.storage.StoragePaths;
import app.thread.TaskDispatcher;
import app.thread.NamedTask;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import comment.detail.PageHost;

public class ScreenShotController {
    public FloatVideoContainer container;
    public PageHost host;

    public ScreenShotController(PageHost host, FloatVideoContainer container) {
        this.host = host;
        this.container = container;
    }

    /**
     * The finished screenshot, allocated on first use and redrawn on every call. It is separate
     * from the frame passed to shareScreenShot.
     */
    public Bitmap bitmap;
    public Canvas canvas;
    public Rect visibleRect = new Rect();
    public Matrix matrix = new Matrix();

    public int statusBarHeight;

    private void initStatusBarHeight(View decor) {
        if (statusBarHeight == 0) {
            statusBarHeight = DeviceConfig.getStatusBarHeight(decor.getContext());
        }
    }

    public void shareScreenShot(final Bitmap bitmap) {
        View decor = host.getContext().getWindow().getDecorView();
        if (decor != null) {
            try {
                initStatusBarHeight(decor);

                // Must follow initStatusBarHeight, because on first allocation the bitmap's height
                // is the display height minus the status bar height.
                prepareCanvas(decor);

                // draw the window content without the status bar
                int id = canvas.save();
                canvas.translate(0, -statusBarHeight);
                decor.draw(canvas);
                canvas.restoreToCount(id);

                // overlay the video frame at the video view's on-screen position
                if (bitmap != null) {
                    container.getVideoView().getGlobalVisibleRect(visibleRect);
                    matrix.reset();
                    // The visible rect is in screen coordinates while the canvas starts below the
                    // status bar, so the top moves up by the same amount. A view at top 300 with a
                    // 60 px bar lands at y 240.
                    matrix.postTranslate(visibleRect.left, visibleRect.top - statusBarHeight);
                    canvas.drawBitmap(bitmap, matrix, null);
                }

                host.getShareDialog().setDoodle(this.bitmap);

                // The save runs later on another thread, and the next screenshot overwrites the
                // shared bitmap, so the task gets its own copy.
                final Bitmap snapshot = this.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                TaskDispatcher.runOnIoPool(new NamedTask("VideoFloatScreenShotController#doDoodleShare") {
                    @Override
                    public void run() {
                        ImageUtil.savePng(snapshot, StoragePaths.tmpFile, 100);
                    }
                });

                ShareUtils.saveShareData("share_data_doodle", host.getShareDialog().mShareData);


                if (host.getContext().getScreenCaptureHelper()!=null){
                    host.getContext().getScreenCaptureHelper().onCapture(this.bitmap);
                }


            } catch (Exception e) {
                e.printStackTrace();
                TipsToast2.getInstance().showGatedDefaultTips("截图失败\n请稍后再试");
            }
        }
    }

    private void prepareCanvas(View decor) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(DeviceConfig.getScreenWidth(), DeviceConfig.getDisplayHeight() - statusBarHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        canvas.drawColor(ThemeManager.getInstance().getColor(host.getContext(), R.color.timeline_home_bg_color));
    }
}
