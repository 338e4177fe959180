/*
 * A FrameLayout that inflates layer_loading_layout into itself when it is built; only the
 * Context-only constructor exists.
 */
package com.tencent.news.ui.detailpagelayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.news.R;

public class LayerLoadingLayout extends FrameLayout {
    public LayerLoadingLayout(@NonNull Context context) {
        super(context);

        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layer_loading_layout, this);
    }
}
