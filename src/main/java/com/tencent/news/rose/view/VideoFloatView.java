/*
 * A FrameLayout whose only setup, when built from code, is inflating the video_float_root layout
 * into itself.
 */
package com.tencent.news.rose.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.news.R;

import androidx.annotation.NonNull;

public class VideoFloatView extends FrameLayout {

    public VideoFloatView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as the parent with no attach flag attaches the inflated views directly.
        LayoutInflater.from(getContext()).inflate(R.layout.video_float_root, this);
    }
}
