/*
 * Broadcast receiver that passes the position and flag from an "action_recommend_video" broadcast
 * to the controller given to its constructor. Each constructor sets just one of the two fields and
 * leaves the other null, so only that controller is called.
 */
package com.tencent.news.welmemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.video.channel.list.DarkModeDetailListController;
import app.video.channel.list.VideoRecommendController2;

/**
 * 相关推荐视频广播接收
 */
public class RecommendVideoReceiver extends BroadcastReceiver {

    public DarkModeDetailListController recommendListener;
    public VideoRecommendController2 recommendCallback;

    public RecommendVideoReceiver(DarkModeDetailListController listener) {
        recommendListener = listener;
    }

    public RecommendVideoReceiver(VideoRecommendController2 listener) {
        recommendCallback = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_recommend_video")) {
            // A broadcast without extras is ignored.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Missing keys fall back to the Bundle defaults, position 0 and false.
                int position = bundle.getInt("recommend_video_position");
                boolean is_multi_wtt_type = bundle.getBoolean("recommend_video_fromlike");
                if (recommendListener != null) {
                    recommendListener.updateDarkModeVisibility(position, is_multi_wtt_type);
                }
                if (recommendCallback != null) {
                    recommendCallback.recommendAt(position, is_multi_wtt_type);
                }
            }

        }
    }
}
