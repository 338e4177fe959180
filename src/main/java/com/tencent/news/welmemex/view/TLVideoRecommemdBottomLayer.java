/*
 * Fills the bottom strip of a recommended-video card with a watch count and a duration. setData
 * turns the raw strings into display text and hides any part with nothing to show, and the divider
 * is shown or hidden together with the watch count.
 */
package com.tencent.news.welmemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.netutil.StringUtils;

public class TLVideoRecommemdBottomLayer extends FrameLayout {

    public Context context;
    public TextView watchNum;
    public View divider;
    public TextView duration;

    public TLVideoRecommemdBottomLayer(Context context) {
        this(context, null);
    }

    public TLVideoRecommemdBottomLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TLVideoRecommemdBottomLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.tl_video_recommend_bottom_layer, this, true);
        watchNum = (TextView) findViewById(R.id.watch_num);
        divider = findViewById(R.id.divider);
        duration = (TextView) findViewById(R.id.duration);
    }

    public void setData(String watchNumStr, String durationStr) {
        // 0 is the fallback passed in, and only counts above zero are shown: "12345" is formatted
        // by formatCount, while "0" or "-5" hides the count and its divider.
        int watchNum = StringUtils.parseInt(watchNumStr, 0);
        if (watchNum > 0) {
            this.watchNum.setText(StringUtils.formatCount(watchNum));
            divider.setVisibility(VISIBLE);
            this.watchNum.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
            this.watchNum.setVisibility(GONE);
        }

        // TextUtils.isEmpty is true for both null and "", so either hides the duration.
        if (!TextUtils.isEmpty(durationStr)) {
            this.duration.setText(durationStr);
            this.duration.setVisibility(VISIBLE);
        } else {
            this.duration.setVisibility(GONE);
        }

    }
}
