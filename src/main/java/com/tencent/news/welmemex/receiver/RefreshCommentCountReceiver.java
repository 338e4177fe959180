/*
 * Broadcast receiver that passes an item id and a comment count change from
 * "action_short_video_refresh_comment_count" to the adapter set through setCommentCountListener.
 * Until an adapter is set, these broadcasts are dropped.
 */
package com.tencent.news.welmemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.video.channel.list.VideoChannelListAdapter;

/**
 * <pre>
 * 刷新小视频列表单个item的评论数
 *
 * </pre>
 */
public class RefreshCommentCountReceiver extends BroadcastReceiver {

    public VideoChannelListAdapter commentCountListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_short_video_refresh_comment_count")) {
            String intentId = intent.getStringExtra("action_short_video_comment_intent_id");
            // A missing count defaults to 0. The update is skipped when the id is null or empty.
            int changeCount = intent.getIntExtra("action_short_video_comment_count", 0);
            if (commentCountListener != null && intentId != null && intentId.length() > 0) {
                commentCountListener.updateCommentCount(intentId, changeCount);
            }
        }
    }

    /**
     * Can be called at any time; later broadcasts go to the newest adapter, and null stops
     * forwarding.
     */
    public void setCommentCountListener(VideoChannelListAdapter listener) {
        this.commentCountListener = listener;
    }
}
