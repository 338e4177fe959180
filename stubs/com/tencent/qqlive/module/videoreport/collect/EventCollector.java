// Stand-in for the page-reporting SDK (videoreport): EventCollector, the hooks screens, views and
// adapters call on touches, clicks, binds and configuration changes. Hooks are accepted and dropped.
package com.tencent.qqlive.module.videoreport.collect;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class EventCollector {

    private static final EventCollector INSTANCE = new EventCollector();

    private EventCollector() {
    }

    public static EventCollector getInstance() {
        return INSTANCE;
    }

    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent event, boolean handled, boolean beforeDispatch) {
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onViewClicked(View view) {
    }

    /**
     * Same as onActivityConfigurationChanged.
     */
    public void ʻ(Activity activity, Configuration newConfig) {
    }

    public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position, long itemId) {
    }

    public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position, List<?> payloads, long itemId) {
    }
}
