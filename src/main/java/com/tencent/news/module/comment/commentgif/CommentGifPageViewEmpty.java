/*
 * Provides the placeholder for a GIF page. It inflates its layout into itself and keeps four child
 * views, then switches between a loading label and an empty/retry block. The two show methods
 * always set the two parts to opposite visibility. The text colour comes from the app-wide theme,
 * with a flag that can force the night colours. Retry handling is attached to the whole empty
 * block.
 */
package com.tencent.news.module.comment.commentgif;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class CommentGifPageViewEmpty extends FrameLayout {

    public ViewGroup emptyLayout;
    public ImageView emptyImage;
    public TextView retryText;
    public TextView loadingText;

    public CommentGifPageViewEmpty(Context context) {
        super(context);
        initView();
    }

    public CommentGifPageViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentGifPageViewEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // attachToRoot is true, so the returned view is this FrameLayout and the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_gif_page_view_empty,this,true);

        emptyLayout = (ViewGroup) view.findViewById(R.id.layoutEmpty);
        emptyImage = (ImageView) view.findViewById(R.id.imgEmpty);
        retryText = (TextView) view.findViewById(R.id.retry);
        loadingText = (TextView) view.findViewById(R.id.loading);

        // This must follow the lookups, because applyTheme dereferences retryText. Passing false
        // lets the global theme alone decide the colour.
        applyTheme(false);
    }

    public void setBackGround(@ColorRes int colorRes){
        ViewUtils.setBackgroundColorFromRes(emptyLayout, colorRes);
    }

    /**
     * Despite its name, the parameter is a drawable resource that becomes the empty-state image.
     */
    public void setErrorImage(@DrawableRes int colorRes){
        ViewUtils.setImageResource(emptyImage, colorRes);
    }

    public void setRetryClick(final OnClickListener onClickListener){
        // The listener goes on the whole empty layout, so a tap anywhere in the block counts as a
        // retry, not only a tap on the retry text.
        emptyLayout.setOnClickListener(onClickListener);
    }

    public void showEmpty(){
        ViewUtils.setVisibility(loadingText,GONE);
        ViewUtils.setVisibility(emptyLayout,VISIBLE);
    }

    public void showLoading(){
        ViewUtils.setVisibility(loadingText,VISIBLE);
        ViewUtils.setVisibility(emptyLayout,GONE);
    }

    public void applyTheme(boolean isDarkMode){
        // Night colours apply if either source asks for them. For example, with the global theme
        // off and the flag true, both labels turn white.
        boolean isNightMode = ThemeManager.getInstance().usesAlternateTheme() || isDarkMode;
        if (isNightMode){
            retryText.setTextColor(Color.parseColor("#ffffff"));
            ViewUtils.setTextColor(loadingText, Color.parseColor("#ffffff"));
        }else{
            retryText.setTextColor(Color.parseColor("#848e98"));
            ViewUtils.setTextColor(loadingText, Color.parseColor("#848e98"));
        }
    }
}
