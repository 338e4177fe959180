/*
 * Image pager adapter that tags each page root with its image URL and registers an exposure report
 * for that page as the main content element.
 */
package com.tencent.hobby.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.news.job.image.AsyncImageView;

import app.newsdetail.aishow.ImageDetailPagerAdapter;
import app.report.ElementReporter;

public class ContentViewPagerAdapter extends ImageDetailPagerAdapter {


    public ContentViewPagerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void setElementInfo(View itemRoot, AsyncImageView imageView, String contentUrl, int index, int imageNum) {
        if (itemRoot == null || imageView == null) return;
        itemRoot.setTag(contentUrl);
        // pic_seq counts from 1, so index 0 reports 1; all_pic_num is the image count passed in.
        new ElementReporter.ElementReporterBuilder().setElement(itemRoot, "em_huo_content_main")
                .putParam("content_type", "1")
                .putParam("content_url", contentUrl).putParam("pic_seq", index + 1)
                .putParam("all_pic_num", imageNum).setEnableExposure(true).report();
    }

}
