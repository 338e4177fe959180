/*
 * Supplies the layout, icon drawable and view ids that AbsListItemOperView uses to build its
 * dislike operation view.
 */
package com.tencent.news.ui.listitem.common;

import android.content.Context;

import com.tencent.news.R;

public class ListItemDislikeView extends AbsListItemOperView {

    public ListItemDislikeView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_dislike;
    }

    @Override
    public int getIconResId() {
        return R.drawable.favor_del_icon;
    }

    @Override
    public int getIconViewId() {
        return R.id.tl_dislike_icon;
    }

    @Override
    public int getContentViewId() {
        return R.id.lnr_streamAd_dislike;
    }

    @Override
    public int getTitleViewId() {
        return R.id.tl_dislike_text;
    }
}
