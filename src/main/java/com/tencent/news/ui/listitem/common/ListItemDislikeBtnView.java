/*
 * Dislike-button layer built on BaseFullScreenDislikeView. After the base inflates the layout,
 * initView looks up the button and arrow, and updateBackgroundColor themes them and sets the
 * delete icon again. onShown places the content just left of the tapped view, centred on it
 * vertically. Tapping the content reports the button to the dislike listener and then logs the
 * click.
 */
package com.tencent.news.ui.listitem.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ThemeManager;
import app.util.ViewUtils;

import com.tencent.news.newslist.R;

import report.api.click.ClickReporter;

public class ListItemDislikeBtnView extends BaseFullScreenDislikeView {

    public TextView dislikeBtnView;
    public ImageView dislikeArrow;

    public ListItemDislikeBtnView(Context context) {
        super(context);
    }

    public ListItemDislikeBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemDislikeBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Uses this layer's findViewById, so the ids resolve anywhere in its inflated tree.
        dislikeBtnView = (TextView) findViewById(R.id.dislike_btn_view);
        dislikeArrow = (ImageView) findViewById(R.id.dislike_arrow);
    }

    @Override
    public void updateBackgroundColor() {
        super.updateBackgroundColor();
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setViewBackgroundResource(context, dislikeBtnView, R.drawable.corner_bg_ffffff_dark);
        themeManager.setTextColor(context, dislikeBtnView, R.color.text_color_111111);
        themeManager.setImageDrawable(context, dislikeArrow, R.drawable.dislike_ad_arrows);
        // The delete icon is set again each time the colours are refreshed.
        applyDeleteIcon();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_dislike_btn_view;
    }

    @Override
    public void onShown(@NonNull View clickedView) {
        final int contentViewWidth = contentView.getWidth();
        final int contentViewHeight = contentView.getHeight();
        // The content's right edge meets the clicked view's left edge. With left 600, centre Y 500
        // and content 200 by 80, the margins are 400 and 460; the content must already be measured
        // for its size to count.
        this.setMargins(getLeftOnScreen(clickedView) - contentViewWidth,
                getCenterYOnScreen(clickedView) - contentViewHeight / 2);
    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes dislikeBtnView rather than the tapped content view; with no listener set,
                // only the click report happens.
                if (mDislikeListener != null) {
                    mDislikeListener.onDislike(dislikeBtnView);
                }

                ClickReporter.getInstance().report(v);
            }
        });

    }

    public void applyDeleteIcon() {
        ViewUtils.setCompoundDrawablesSimple(dislikeBtnView, R.drawable.dislike_icon_del, 4096, 3);
    }
}
