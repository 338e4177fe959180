/*
 * Broadcast receiver that, on "action_video_item_read", marks the item in the broadcast as read in
 * a VideoChannelListAdapter. Otherwise it redraws the whole list. Adapters of other types ignore
 * the broadcast.
 */
package com.tencent.news.welmemex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.model.pojo.Item;

import app.list.adapter.ChannelListAdapter;
import app.video.channel.list.VideoChannelListAdapter;

/**
 * 视频item已读消息receiver
 */
public class VideoItemReadReceiver extends BroadcastReceiver {
    public final ChannelListAdapter adapter;

    public VideoItemReadReceiver(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_video_item_read")) {
            if (adapter != null && adapter instanceof VideoChannelListAdapter) {
                Bundle bundle = intent.getExtras();
                // With null extras, containsKey throws. The exception is swallowed and control
                // falls through to the full refresh below.
                try{
                    if (bundle.containsKey("com.tencent.news.detail")){
                        Item item = bundle.getParcelable("com.tencent.news.detail");
                        // A key present with a null value triggers a full redraw, a real item
                        // updates just that item, and the return skips the fallback in both cases.
                        if (item == null){
                            adapter.notifyDataSetChanged();
                        }else {
                            ((VideoChannelListAdapter) adapter).markItemRead(item);
                        }
                        return;
                    }

                }catch (Exception ignored) {

                }
                // Reached when the key is absent or when any step in the try block threw,
                // markItemRead included.
                adapter.notifyDataSetChanged();
            }
        }
    }

}
