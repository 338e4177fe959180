/*
 * Broadcast receiver that redraws a channel list on "action_like_click" by calling
 * notifyDataSetChanged. It does so only when the adapter is a VideoChannelListAdapter; other
 * adapters and other actions are ignored.
 */
package com.tencent.news.welmemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.list.adapter.ChannelListAdapter;
import app.video.channel.list.VideoChannelListAdapter;

/**
 * 喜欢点击广播接收
 */
public class LikeClickReceiver extends BroadcastReceiver{
    /**
     * Fixed at construction; a null adapter makes every broadcast a no-op.
     */
    public final ChannelListAdapter adapter;

    public LikeClickReceiver(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_like_click")) {
            if (adapter != null && adapter instanceof VideoChannelListAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
