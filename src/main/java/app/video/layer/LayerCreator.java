/*
 * Creates the video play controller for a context, returning a new instance on each call.
 */
package app.video.layer;

import android.content.Context;

import app.player.bridge.VideoPlayController;

/**
 * 定义 Layer 构造工厂
 */
public class LayerCreator {
    /**
     * 创建video ui
     */
    public static VideoPlayController createLayer(Context context) {
        return new VideoPlayController(context);
    }

}
