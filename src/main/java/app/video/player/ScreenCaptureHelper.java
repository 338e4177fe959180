/*
 * Captures a frame from the media player and delivers it, fitted to a target size, to one
 * listener. The helper builds a CaptureImpl and forwards start, captureScreen, stop and release to
 * it. captureScreen stores the scale mode and target size, then asks the player for an image at
 * the video's own size. The player's success callback runs scaleBitmap to draw that image centered
 * on a black bitmap of the target size before notifying the listener. start must come before
 * captureScreen, which otherwise reports failure, and release detaches the callback and drops the
 * player.
 */
package app.video.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import app.player.tips.VideoReportHelper;

public class ScreenCaptureHelper {

    public CaptureBase capture = null;

    public ScreenCaptureHelper(boolean forTpp, ScreenCaptureListener screenCaptureListener) {
        createCapture(forTpp);
        // The constructor creates the capture object before this call, so the listener is set on
        // it.
        capture.setListener(screenCaptureListener);
    }

    private void createCapture(boolean isTpp) {
        capture = new CaptureImpl();
    }

    public void release() {
        if (capture != null) {
            capture.release();
        }
    }

    public void start(ITVKMediaPlayer player, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String platForm, boolean is720pSupported) {
        if (capture != null) {
            capture.start(player, userInfo, videoInfo, platForm, is720pSupported);
        }
    }

    public void captureScreen(long position, int mode, int targetWidth, int targetHeight) {
        if (capture != null) {
            capture.captureScreen(position, mode, targetWidth, targetHeight);
        }
    }

    public void stop() {
        if (capture != null) {
            capture.stop();
        }
    }

    public interface ScreenCaptureListener {
        void onScreenCaptureSucess(ITVKMediaPlayer mediaPlayer, Bitmap bitmap);

        void onScreenCaptureFail(final ITVKMediaPlayer mediaPlayer);
    }

    public static class CaptureImpl extends CaptureBase implements ITVKMediaPlayer.OnCaptureImageListener {

        /**
         * Id returned by the latest capture request; stays -1 until a request has been issued.
         */
        public int captureId = -1;

        @Override
        public void onCaptureImageFailed(ITVKMediaPlayer iMediaPlayer, int errType, int errCode) {
            // Callbacks from any player other than the one given to start, or arriving after
            // release cleared it, are ignored.
            if (iMediaPlayer == player && listener != null) {
                listener.onScreenCaptureFail(iMediaPlayer);
            }
        }

        @Override
        public void onCaptureImageSucceed(ITVKMediaPlayer iMediaPlayer, int w, int h,
                                          int id, Bitmap b) {
            if (iMediaPlayer == player) {
                // A null result, from a null, recycled or zero-sized image, is reported as a
                // failure; if the target bitmap can't be allocated, the unscaled original comes
                // back and is reported as a success.
                Bitmap bmp = scaleBitmap(b);
                if (listener != null) {
                    if (bmp != null) {
                        listener.onScreenCaptureSucess(iMediaPlayer, bmp);
                    } else {
                        listener.onScreenCaptureFail(iMediaPlayer);
                    }
                }
            }
        }


        @Override
        public void start(ITVKMediaPlayer player, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String platForm, boolean is720pSupported) {
            // Keeps the player so callbacks can be matched against it and registers this object as
            // its capture listener.
            this.player = player;
            player.setOnCaptureImageListener(this);
        }

        @Override
        public void stop() {
        }


        @Override
        public void release() {
            if (this.player != null) {
                // Unregisters before dropping the reference, so capture callbacks from this player
                // no longer reach this object.
                this.player.setOnCaptureImageListener(null);
                this.player = null;
            }
        }

        @Override
        public void captureScreen(long position, int mode, int targetWidth, int targetHeight) {
            // With no listener set, nothing happens, not even a failure callback.
            if (listener != null) {
                // These are read later, by scaleBitmap in the success callback, so a second
                // request made before the first completes overwrites them for both results.
                scaleMode = mode;
                this.targetWidth = targetWidth;
                this.targetHeight = targetHeight;
                if (player != null) {
                    int with = player.getVideoWidth();
                    int height = player.getVideoHeight();
                    try {
                        // The frame is requested at the video's own width and height; scaling to
                        // the target happens only when the result arrives.
                        captureId = player.captureImageInTime(with, height);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        // An IllegalAccessException is reported to the listener at once as a
                        // failure.
                        listener.onScreenCaptureFail(player);
                    }
                } else {
                    if (listener != null) {
                        // With no player, the failure is reported with a null player argument.
                        listener.onScreenCaptureFail(player);
                    }
                }
            }
        }

    }


    public static abstract class CaptureBase {
        /**
         * One shared paint for the black background behind every scaled frame.
         */
        public static final Paint BLACK_PAINT = new Paint();

        static {
            BLACK_PAINT.setColor(Color.BLACK);
            BLACK_PAINT.setStyle(Paint.Style.FILL);
        }

        public long lastPosition = -1L;
        public String tag;
        public ITVKMediaPlayer player;
        public ScreenCaptureListener listener;
        /**
         * 0 fits the target height, 1 stretches to fill, 2 fits the target width, and any other
         * value fits the frame wholly inside; see scaleBitmap.
         */
        public int scaleMode;
        public int targetWidth;
        public int targetHeight;

        public abstract void start(ITVKMediaPlayer player, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String platForm, boolean is720pSupported);

        public abstract void stop();

        public abstract void release();

        public void setListener(ScreenCaptureListener listener) {
            this.listener = listener;
        }

        abstract public void captureScreen(long position, int mode, int targetWidth, int targetHeight);

        /**
         * 把截屏得到的bitmap 按照比例缩放
         */
        public Bitmap scaleBitmap(Bitmap b) {
            Bitmap result = null;

            // Returns null for a null, recycled or zero-sized bitmap, which also rules out
            // division by zero below.
            if (b != null && !b.isRecycled() && b.getWidth() != 0 && b.getHeight() != 0) {
                int iwidth = b.getWidth();
                int iheight = b.getHeight();
                int owidth = targetWidth;
                int oheight = targetHeight;
                switch (scaleMode) {
                    case 0:                // 按目标高度等比缩放，宽度不超过目标
                        // Example: a 1080x1920 frame into 640x480 gives 1080*480/1920 = 270 wide
                        // by 480 high, later centered with dx = 185; a wider frame is capped at
                        // the target width and so squeezed horizontally.
                        owidth = Math.min((int) ((iwidth + 0.0f) * oheight / (iheight + 0.0f)), owidth);
                        oheight = targetHeight;
                        break;
                    case 1:                // 拉伸铺满目标区域
                        // owidth and oheight stay at the target size, so the frame is stretched to
                        // fill it with no bars.
                        break;

                    case 2:                // 按目标宽度等比缩放，高度不超过目标
                        // Example: a 1920x1080 frame into 640x480 gives 1080*640/1920 = 360 high
                        // by 640 wide, centered with dy = 60.
                        oheight = Math.min((int) ((iheight + 0.0f) * owidth / (iwidth + 0.0f)), oheight);
                        break;

                    default:               // 等比缩放后完整放入目标区域
                        // Compares aspect ratios by cross-multiplying. Example: a 1920x1080 frame
                        // into 640x480 gives 480*1920 = 921600 > 640*1080 = 691200, so the width
                        // stays 640 and the height becomes 360; otherwise the height is kept and
                        // the width shrinks.
                        if (oheight * iwidth > owidth * iheight) {
                            oheight = (int) ((iheight + 0.0f) * owidth / (iwidth + 0.0f));
                        } else {
                            owidth = (int) ((iwidth + 0.0f) * oheight / (iheight + 0.0f));
                        }
                        break;
                }
                try {
                    // The output is always the full target size; owidth and oheight only set the
                    // region drawn inside it.
                    result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {

                    VideoReportHelper.logWarning("capture", " can not alloc bitmap ");
                    // The unscaled original goes back, and the success callback passes it on as a
                    // successful capture.
                    return b;
                }


                Canvas canvas = new Canvas(result);
                // Filling black first leaves black bars around the drawn region when it is smaller
                // than the target.
                canvas.drawRect(new Rect(0, 0, targetWidth, targetHeight), BLACK_PAINT);

                Matrix matrix = new Matrix();
                float scaleHeight = (0.0f + oheight) / (b.getHeight() + 0.0f);
                float scaleWidth = (0.0f + owidth) / (b.getWidth() + 0.0f);
                float dx = (float) ((targetWidth - owidth) / 2.0f);
                float dy = (float) ((targetHeight - oheight) / 2.0f);
                // Scaling first and then translating shrinks the frame to owidth by oheight and
                // shifts it by dx, dy so it sits centered in the target.
                matrix.postScale(scaleWidth, scaleHeight);
                matrix.postTranslate(dx, dy);
                canvas.drawBitmap(b, matrix, null);
            }
            return result;
        }
    }

    public void onDetach() {
        release();
    }
}
