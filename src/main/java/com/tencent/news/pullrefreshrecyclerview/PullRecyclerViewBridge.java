/*
 * Static hook that lets the host app plug in handling for failures when a child view is added to a
 * RecyclerView. getConfig returns the injected config, or a default that ignores the failure when
 * none is set; inject(null) goes back to that default.
 */
package com.tencent.news.pullrefreshrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

public class PullRecyclerViewBridge {
    public static IConfig sConfig;
    public static IConfig sDefaultConfig = new IConfig() {
        @Override
        public void onAddViewFailed(Throwable e, RecyclerView recyclerView, View child, int index, ViewGroup.LayoutParams layoutParams) {

        }
    };

    public interface IConfig {
        void onAddViewFailed(Throwable e, RecyclerView recyclerView, View child, int index, ViewGroup.LayoutParams layoutParams);
    }

    @NonNull
    public static IConfig getConfig() {
        return sConfig != null ? sConfig : sDefaultConfig;
    }

    public static void inject(IConfig config) {
        sConfig = config;
    }
}
