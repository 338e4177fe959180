/*
 * A FrameLayout header that, from any of its three constructors, stores the given context,
 * inflates its fixed layout into itself as a child, and then calls an empty post-inflation hook.
 */
package com.tencent.news.ui.search.viewtype.discoverytopic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DiscoveryTopicHeaderView extends FrameLayout {
    public Context mContext;

    public DiscoveryTopicHeaderView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DiscoveryTopicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public DiscoveryTopicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public void init() {
        inflateLayout();
        onLayoutInflated();
    }

    private void inflateLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.discovery_topic_header_view_layout, this, true);
    }

    /**
     * Runs right after inflation, so child views of the inflated layout can already be found here;
     * at present it does nothing.
     */
    private void onLayoutInflated() {

    }
}
