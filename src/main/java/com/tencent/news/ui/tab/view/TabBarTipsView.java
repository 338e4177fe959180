/*
 * Shows a tip image in the tab bar and hides it by itself after a delay once the image has loaded.
 * Each constructor calls init, which inflates the layout and binds the image view, so setUrl can
 * be used as soon as the view exists. setUrl loads the URL with no placeholder, and its
 * final-image callback posts a runnable on the image that sets it GONE.
 */
package com.tencent.news.ui.tab.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TabBarTipsView extends FrameLayout {

    public Context context;
    /**
     * Bound by init; setUrl dereferences it, so it is only usable after construction.
     */
    public AsyncImageView image;

    public TabBarTipsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TabBarTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabBarTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setUrl(String url) {
        // Nothing here sets the image back to visible, so once it is hidden it stays GONE even if
        // setUrl is called again.
        image.setUrl(url, ImageType.SMALL_IMAGE,
                null,
                new AsyncImageView.ImageCallback() {
                    @Override
                    public void onFinalImage(String url, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // hide the tips after a remotely configured delay
                        image.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                image.setVisibility(View.GONE);
                            }
                        }, RemoteValuesHelper.get("tab_bar_tips_delay_miss", 6000));
                    }

                    @Override
                    public void onProgressUpdate(String url, float progress, int width, int height) {

                    }
                });
    }

    public void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_tab_bar_tips, this, true);
        image = (AsyncImageView) root.findViewById(R.id.aiv_tips);
    }

}
