/*
 * Builds a video control layer, binds a VideoPlayManager to it, then feeds it data and UI
 * settings. The constructor creates the layer through LayerCreator. It then uses the caller's
 * manager, or creates and logs a new one, and passes the manager to the layer before any other
 * call. loadDataSource and setViewConfig forward their arguments into the layer. The getters
 * return the same layer object under different names, except getViewConfig and getCoverLayer,
 * which return the stored VideoUiView.
 */
package app.player.bridge;

import android.content.Context;

import com.tencent.news.welmemex.config.VideoDataSource;
import com.tencent.news.video.VideoPlayManager;

import app.video.layer.LayerCreator;
import app.video.ui.VideoUiView;

public class VideoController{

    public VideoPlayController view;
    public VideoPlayManager playManager;
    public VideoDataSource dataSource;
    public VideoUiView viewConfig;

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, VideoPlayManager playManager) {
        view = LayerCreator.createLayer(context);
        this.playManager = playManager;
        if (this.playManager == null) {
            this.playManager = VideoPlayManager.createManager();
            PlayerRecycler.log("create play manager at TNMediaPlayer, %s", this.playManager.getTAG());
        }
        view.setVideoPlayManager(this.playManager);
    }

    /**
     * 视频播放控制视图
     */
    public VideoPlayController getView() {
        return view;
    }

    /**
     * 加载视频数据和配置
     *
     * @param dataSource 视频数据和播放配置包装类
     */
    public void loadDataSource(VideoDataSource dataSource) {
        // dataSource must not be null: it is stored first, then its view config, video params and
        // report info are each pushed into the layer.
        this.dataSource = dataSource;
        this.view.setViewConfig(dataSource.getVideoViewConfig());
        this.view.setVideoParams(dataSource.getVideoParams());
        this.view.setBossInfo(dataSource.getVideoReportInfo());
    }

    public void setViewConfig(VideoUiView videoUiManager) {
        this.viewConfig = videoUiManager;
        this.view.setUiManager(videoUiManager);
    }

    public VideoUiView getViewConfig() {
        return viewConfig;
    }

    /**
     * The control view, which holds the player's play type and view state.
     */
    public VideoPlayController getPlayerInfo() {
        return view;
    }

    public VideoPlayController getPlayerState() {
        return view;
    }

    public VideoPlayController getController() {
        return view;
    }

    public VideoPlayController getVideoView() {
        return view;
    }

    public VideoPlayController getPlayer() {
        return getView();
    }

    /** The layer that holds the cover view. */
    public VideoUiView getCoverLayer() {
        return getViewConfig();
    }

    public VideoPlayController getPlayController() {
        return getView();
    }
}
