/*
 * Plays a local splash video in a VideoView and lays out a bottom panel and a skip view around it,
 * all taken from an inflated layout. setVideoView sets the file and the player listeners and
 * starts playback while the video stays at alpha 0. Only when the player reports its first
 * rendered frame does showVideoLayout make the video opaque, show the panel and run adjustLayout.
 * adjustLayout sizes the panel to the space left under the video, and it runs again on every size
 * change. Playback loops after the first completion, and the init and error events are sent
 * through reportQuality.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tencent.news.R;

import app.valtalio.BossReportBuilder;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.io.File;

public class SplashVideoView extends RelativeLayout {
    public Context context;
    public VideoView videoView;
    public View bottomLayout;
    public View jumpView;

    public SplashVideoView(Context context) {
        super(context);
        initView(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 通知外层显示视频
     */
    public static void showVideo(SplashVideoView view) {
        view.showVideoLayout();
    }

    private void hideViews() {
        resetVideoLayout();
        bottomLayout.setVisibility(GONE);
        jumpView.setVisibility(GONE);
    }

    /**
     * 重置videoview和底部信息为初始状态
     */
    private void resetVideoLayout() {
        videoView.setAlpha(0);
        // While the video is hidden, the panel is given this view's full height, and adjustLayout
        // shrinks it again once the video shows. Before the first layout pass getHeight() is 0.
        bottomLayout.getLayoutParams().height = getHeight();
        bottomLayout.invalidate();
    }

    /**
     * 根据视频大小调整底部信息布局
     */
    private void adjustLayout() {
        if (videoView == null || bottomLayout == null) {
            return;
        }
        //底部高度
        int bottomHeight = getHeight() - videoView.getHeight();//屏幕高减去视频高度
        // Trace with a 1920px view, an 1800px video and an 1800px panel: 1920-1800 gives 120 and
        // the second term gives 0, so 120 stays. If dpToPx(100) yields 300, the floor then gives
        // max(300, 125) = 300.
        bottomHeight = Math.max(bottomHeight, bottomLayout.getHeight() - videoView.getHeight());//当前高度减去视频高度
        bottomHeight = Math.max(DeviceConfig.dpToPx(100), bottomHeight + 5);//最小高度100

        bottomLayout.getLayoutParams().height = bottomHeight;
        //跳过视频位置
        int jumpMarginBottom = bottomHeight + DeviceConfig.dpToPx(8);

        // Continuing that example with dpToPx(8) = 24 and dpToPx(108) = 324, jumpMarginBottom is
        // 324. Since 324-324 = 0 is below any nonzero skip view height, its bottom margin becomes
        // 324. With a taller panel the margin is left as the layout set it.
        if (jumpMarginBottom - DeviceConfig.dpToPx(108) < jumpView.getHeight()) {
            //空间不足时把跳过按钮上移
            RelativeLayout.LayoutParams jumpLayoutParams = (RelativeLayout.LayoutParams) jumpView
                    .getLayoutParams();
            //移到按钮顶部
            if (jumpLayoutParams != null) {
                jumpLayoutParams.bottomMargin = jumpMarginBottom;
            }
        }
        // A layout pass is requested after the height change so the new height and margin are applied.
        bottomLayout.requestLayout();
    }

    /**
     * 视频播放时显示视频
     */
    private void showVideoLayout() {
        videoView.setAlpha(1.0f);
        videoView.setBackgroundColor(0x00000000);
        bottomLayout.setVisibility(VISIBLE);
        adjustLayout();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (bottomLayout != null && jumpView == null) {
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The panel height is derived from this view's height, so it is recomputed whenever that
        // height changes.
        if (videoView == null || bottomLayout == null) {
            return;
        }
        //调整下面显示内容
        adjustLayout();
    }

    /**
     * 插入播放视频
     */
    public void setVideoView(String path) {
        if (StringUtils.isEmpty(path)) {
            bottomLayout.setVisibility(GONE);
            videoView.setAlpha(0.0f);
            return;
        }

        File videoFile = new File(path);
        if (!videoFile.exists()) {
            return;
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The info listener is attached to the prepared player so that the video and panel
                // become visible only when the first frame starts rendering, not when preparation
                // ends.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            //如果开始播放了再显示视频和下面的内容
                            showVideo(SplashVideoView.this);
                        }
                        return true;
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //循环播放支持方案之一：播放结束时调用VideoView的start，和setLooping
                mediaPlayer.seekTo(0);
                videoView.start();
                // After the first pass is restarted by hand, setLooping(true) makes the player
                // repeat on its own, so it no longer reports completion.
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                UploadLog.logVerbose("Splash_video", "onError what:" + what + " ext:" + extra);

                reportQuality("error", what, extra, true);

                // Returning true marks the error as handled, so the player does not go on to call
                // the completion listener, which would otherwise restart playback.
                return true;
            }
        });
        try {
            Uri myVideoUri = Uri.parse(path);
            videoView.setVideoURI(myVideoUri);
            videoView.start();
        } catch (Throwable e) {
        }
    }

    public void hide() {
        hideViews();
    }

    public void reset() {
        videoView.setAlpha(0);
        resetVideoLayout();
    }

    private void initView(Context context) {

        /* 统计闪屏视频质量数据*/
        reportQuality("init", 0, 0, false);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.spalsh_video_view, this, true);
        videoView = (VideoView)this.findViewById(R.id.splash_video_view);
        bottomLayout = this.findViewById(R.id.splash_bottom_layout);
        jumpView = this.findViewById(R.id.splash_video_jump);
    }

    public View getJumpView() {
        return this.findViewById(R.id.splash_video_jump);
    }

    /* 闪屏视频质量数据统计 */
    public void reportQuality(String type, int what, int ext, boolean sendExtras) {
        // Each call sends one splash_video_quality event with a type. what and extra are added
        // only when sendExtras is true, so the init event carries the type alone while the error
        // event carries both player codes.
        BossReportBuilder builder =
                new BossReportBuilder("splash_video_quality");
        builder.log("type", type);
        if (sendExtras) {
            builder.log("what", what);
            builder.log("extra", ext);
        }
        builder.send();
    }
}
