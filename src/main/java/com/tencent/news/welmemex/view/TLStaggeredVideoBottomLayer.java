/*
 * Shows a video's play count and duration in a bottom layer inflated from its own layout. Each
 * setter and visibility query checks its TextView for null, so calls made when a view is missing
 * do nothing or report false.
 */
package com.tencent.news.welmemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

public class TLStaggeredVideoBottomLayer extends FrameLayout {

    public TextView playNumView;
    public TextView durationView;
    public Context mContext;

    public TLStaggeredVideoBottomLayer(Context context) {
        this(context, null);
    }

    public TLStaggeredVideoBottomLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TLStaggeredVideoBottomLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }


    private void initViews() {
        // The inflated views are attached to this layout, which lets findViewById find them.
        LayoutInflater.from(mContext).inflate(R.layout.tl_staggered_video_bottom_layer, this, true);
        playNumView = (TextView) findViewById(R.id.video_play_num);
        durationView = (TextView) findViewById(R.id.video_play_duration);
    }

    public void setDuration(String duration) {
        if (durationView != null) {
            durationView.setText(duration);
        }
    }

    /**
     * Passing false sets GONE rather than INVISIBLE, so the hidden duration also gives up its
     * layout space.
     */
    public void setDurationVisibility(boolean visibility) {
        if (durationView != null) {
            durationView.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setWatchNum(String watchNum) {
        if (playNumView != null) {
            playNumView.setText(watchNum);
        }
    }

    public void setWatchNumVisibility(boolean visibility) {
        if (playNumView != null) {
            playNumView.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public boolean isDurationVisible() {
        return durationView != null && durationView.getVisibility() == VISIBLE;
    }

    /**
     * Reports false when the view is missing, as well as when it is not VISIBLE.
     */
    public boolean isWatchNumVisible() {
        return playNumView != null && playNumView.getVisibility() == VISIBLE;
    }

}
