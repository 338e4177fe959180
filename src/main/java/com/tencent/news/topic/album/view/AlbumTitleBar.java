/*
 * Title bar for album pages. When initImmersiveHelper runs, it adds a title view, a green
 * right-hand text button labelled "管理" and a share button. editBtn stays null until then, so the
 * edit setters check for it and otherwise do nothing.
 */
package com.tencent.news.topic.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

public class AlbumTitleBar extends BaseTitleBar {

    public TextView editBtn;

    public AlbumTitleBar(Context context) {
        this(context, null);
    }

    public AlbumTitleBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AlbumTitleBar(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    /**
     * Ignored while editBtn is null, that is, before initImmersiveHelper has run.
     */
    public void setEditBtnText(final String text) {
        if (editBtn != null)editBtn.setText(text);
    }

    public void setEditBtnVisibility(boolean visible) {
        if (editBtn != null) editBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so any listener already set stays in place.
        if (editBtn != null && null != onClickListener) {
            editBtn.setOnClickListener(onClickListener);
        }
    }

    public void setShareBtnVisibility(boolean visible) {
        if (shareBtn != null) shareBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void initImmersiveHelper() {
        // Base setup runs first; then the title, edit and share views are added through
        // titleBarHelper. Both buttons start visible with sharing enabled.
        super.initImmersiveHelper();
        titleView = titleBarHelper.createTitleView();// 标题
        editBtn = titleBarHelper.addRightTextBtn("管理");//编辑
        editBtn.setVisibility(VISIBLE);
        editBtn.setTextColor(context.getResources().getColor(R.color.common_green));
        shareBtn = titleBarHelper.addShareBtn(); // 分享
        shareBtn.setVisibility(VISIBLE);
        setShareBtnEnabled(true);
    }
}
