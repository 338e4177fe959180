/*
 * A pull-to-refresh header built from the news_list_item_headtext layout that hides itself as soon
 * as initView runs and always reports itself dirty; its title-color reset is the parent's
 * unchanged.
 */
package com.tencent.news.ui.view;

import android.content.Context;

import com.tencent.news.R;

import app.news.base.ui.pullrefresh.PullRefreshCallback;

public class PullTextHeadView extends AbsPullHeadView {
    public PullTextHeadView(Context context, String channelKey, PullRefreshCallback pullRefreshCallback) {
        super(context, channelKey, pullRefreshCallback);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        this.setHidden(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_headtext;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public void resetTitleColor() {
        super.resetTitleColor();
    }
}
