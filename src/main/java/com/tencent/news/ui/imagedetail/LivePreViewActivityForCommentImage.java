/*
 * Displays comment images in a swipeable preview. initViewPager replaces the parent's pager setup
 * with a DefaultImageDetailAdapter. Each image the adapter binds closes the activity on tap and
 * posts a handler message on long press. Every touch event and configuration change is also handed
 * to ClickReporter.
 */
package com.tencent.news.ui.imagedetail;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.ui.view.TouchImageView;
import com.tencent.news.ui.view.ViewPagerEx2;

import app.list.adapter.DefaultImageDetailAdapter;
import app.list.adapter.ImageDetailViewPagerAdapter;
import ui.slide.image.PictureInfo;
import report.api.click.ClickReporter;

import java.util.List;

public class LivePreViewActivityForCommentImage extends LivePreViewActivity {
    public DefaultImageDetailAdapter imageAdapter;

    @Override
    public void initViewPager() {
        this.mImagesViewPager = (ViewPagerEx2) findViewById(com.tencent.news.R.id.image_detail_viewpager);
        this.mImagesViewPager.setEnableTouchLeftEdgeReturn(true);
        this.imageAdapter = new DefaultImageDetailAdapter();
        this.imageAdapter.setGroupTag("tag_img_preview");
        this.mImagesViewPager.setAdapter(this.imageAdapter);
        this.imageAdapter.setImageBoundListener(new ImageDetailViewPagerAdapter.ImageBoundListener() {
            @Override
            public void onImageBound(int i, PictureInfo pictureInfo, TouchImageView touchImageView) {
                // Each bind replaces currentImageView, so it holds whichever image the adapter
                // bound most recently.
                LivePreViewActivityForCommentImage.this.currentImageView = touchImageView;
                touchImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap closes the preview first and reports the click afterwards.
                        LivePreViewActivityForCommentImage.this.quitActivity();
                        ClickReporter.getInstance().reportClick(view);
                    }
                });
                touchImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Posts message 5 to the handler inherited from the parent. Returning true
                        // consumes the long press, so no tap is delivered after it.
                        LivePreViewActivityForCommentImage.this.mHandler.sendEmptyMessage(5);
                        return true;
                    }
                });
            }
        });
        this.imageAdapter.setSlidingView(this);
    }

    @Override
    public void setAdapterData(List<PictureInfo> list) {
        // imageAdapter is created only in initViewPager, so that method must run before any data
        // arrives.
        this.imageAdapter.setData(list);
    }

    @Override
    public void setCommentCompressUrl(ImageItem imageItem, String str) {
        // For comment images the given URL is stored directly as the item's compressed URL.
        imageItem.setImageCompressUrl(str);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The reporter sees each event twice. The first call comes before dispatch with a false
        // result and a true flag. The second comes after, with the real result and a false flag.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, dispatchTouchEvent, false);
        return dispatchTouchEvent;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().reportConfigurationChanged(this, configuration);
    }
}
