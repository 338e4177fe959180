/*
 * Shows a parsed link as a horizontal preview: the title plus either a cover image or a text
 * block. Every constructor stores the context before init, because inflation in initView needs it.
 * setData chooses between the image and the text block depending on whether the item has a cover.
 */
package com.tencent.hobby.pubweibo;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.fresco.drawee.view.SimpleDraweeView;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.pojo.LinkParseInfo;

import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ViewUtils;

public class LinkParseView extends LinearLayout {

    public SimpleDraweeView mImage;
    public TextView mContent;
    public TextView mTitle;
    public Context mContext;
    public Bundle mBundle;

    public LinkParseView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LinkParseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public LinkParseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mBundle = new Bundle();
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout's views become children of this view, and the lookups
        // run against the returned root.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_pub_link_parse_layout, this, true);
        mContent = itemView.findViewById(R.id.content);
        mImage = itemView.findViewById(R.id.image);
        mTitle = itemView.findViewById(R.id.title);
    }

    /**
     * 加载封面
     */
    public void loadImage(SimpleDraweeView imageView, String cover) {
        if (imageView == null || StringUtils.isEmpty(cover))
            return;
    }


    /**
     * Example: an item with an empty cover hides the image and shows its title in both mTitle and
     * mContent; with a cover, the image is shown, the content is hidden, and the cover goes to
     * loadImage.
     */
    public void setData(LinkParseInfo.LinkParse item) {
        ViewUtils.setText(mTitle, item.getTitle());
        if (StringUtils.isEmpty(item.getCover())) {
            ViewUtils.setVisibility(mImage, View.GONE);
            ViewUtils.setVisibility(mContent, View.VISIBLE);
            ViewUtils.setText(mContent, item.getTitle());
        } else {
            ViewUtils.setVisibility(mImage, View.VISIBLE);
            ViewUtils.setVisibility(mContent, View.GONE);
            loadImage(mImage, item.getCover());
        }
    }
}
