/*
 * Plugs a ContentViewPagerAdapter into the inherited image pager. Image clicks are reported with
 * the clicked view's tag as content URL, a one-based picture index and the total picture count.
 */
package com.tencent.hobby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.hobby.adapter.ContentViewPagerAdapter;
import com.tencent.news.ui.view.ListItemImagePagerView;

import androidx.annotation.Nullable;

import app.report.ElementReporter;

import java.util.HashMap;

public class ContentListItemImagePagerView extends ListItemImagePagerView {
    public ContentListItemImagePagerView(Context context) {
        super(context);
    }

    public ContentListItemImagePagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentListItemImagePagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAdapter(Context context) {
        mImageDetailViewPagerAdapter = new ContentViewPagerAdapter(context);
    }

    @Override
    public void reportElementClick(View view, int position, int allPicNum) {
        // A null view has nothing to report, so it is skipped.
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        HashMap<String, Object> params = new HashMap<>();
        // The view's tag is sent unchanged as content_url, whatever object it holds.
        params.put("content_url", tag);
        params.put("content_type", "1");
        // 设置点击图片的当前位置和所有图片的数量
        params.put("pic_seq", position + 1);
        params.put("all_pic_num", allPicNum);
        ElementReporter.reportClick(view, params);
    }
}
