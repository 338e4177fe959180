/*
 * A single share target: a vertical, padded cell with an icon above a label, both taken from a
 * ShareItem. setData also stores the ShareItem as the view's tag, which lets a click listener
 * shared by several cells tell which target was tapped.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ShareItem;

/**
 * 分享项视图
 */
public class ShareItemView extends LinearLayout {

    public ImageView iconView;
    public TextView tipsView;

    public ShareItemView(Context context, ShareItem shareItem, OnClickListener onClickListener) {
        super(context);
        // initView must run before setData, because setData writes into the views it finds.
        initView(context);
        setData(shareItem);
        setOnClickListener(onClickListener);
    }

    public ShareItemView(Context context) {
        super(context);
        initView(context);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.share_item_view_padding);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.share_item_view, this, true);
        tipsView = (TextView) findViewById(R.id.tips);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    public void setData(ShareItem shareItem) {
        // A null item leaves the text, icon and tag unchanged.
        if (shareItem == null) {
            return;
        }
        tipsView.setText(shareItem.tips);
        // The drawable is set as the icon's background, not its image source.
        iconView.setBackgroundResource(shareItem.imageRes);
        setTag(shareItem);
    }
}
