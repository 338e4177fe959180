/*
 * Extends the list footer bar with a dark-mode layout and an album-complete area whose wrapper
 * passes clicks to an optional listener and then reports them. initViews finds the extra views
 * after the superclass has set up its own and hides the album layout, and showComplete hides it
 * again. Background colors come from getNormalBgColor and getCompleteBgColor, which prefer a
 * positive override field and otherwise pick a resource from pageType. Both setPageType and
 * applyBarTheme read these getters.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.ui.view.LoadAndRetryBar;

import app.article.meta.ErrorCodes;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

/**
 * 视频底部加载、重新加载、完成
 *
 */
public class LoadAndRetryBarDarkMode extends LoadAndRetryBar {

    /**
     * Read by both color getters. A value that matches neither check falls back to the white-mode
     * list background resource.
     */
    public String pageType;
    /**
     * Optional. When it is null, the complete wrapper still reports its clicks but forwards
     * nothing.
     */
    public OnClickListener completeClickListener = null;

    public View completeLayoutAlbum;
    public View completeClickWrapper;
    public IconFontView completeIcon;
    public TextView completeAlbumText;

    public LoadAndRetryBarDarkMode(Context context) {
        super(context);
    }

    public LoadAndRetryBarDarkMode(Context context, int barType) {
        super(context, barType);
    }

    public LoadAndRetryBarDarkMode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompleteClickListener(OnClickListener completeClickListener) {
        this.completeClickListener = completeClickListener;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
        // Applies the normal background at once, whatever the night mode, and uses
        // loadingAndRetryBar without a null check, so the bar must already exist.
        loadingAndRetryBar.setBackgroundColor(context.getResources().getColor(getNormalBgColor()));
    }

    @Override
    public void initViews() {
        // Runs first so that the superclass views exist before the lookups below search this view.
        super.initViews();
        completeLayoutAlbum = findViewById(R.id.compelete_layout_album);
        completeClickWrapper = findViewById(R.id.compelete_click_wrapper);
        completeAlbumText = (TextView) findViewById(R.id.compelete_album);
        // Any of these lookups can be null when the layout lacks that id, which is why every later
        // use is guarded.
        if (completeLayoutAlbum != null) {
            completeLayoutAlbum.setVisibility(View.GONE);
        }
        if (completeClickWrapper != null) {
            completeClickWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (completeClickListener != null) {
                        completeClickListener.onClick(v);
                    }
                    // Reporting runs after the listener, whether or not a listener is set.
                    ClickReporter.getInstance().report(v);
                }
            });
        }
        if (completeAlbumText != null) {
            ViewUtils.setText(completeAlbumText, "专辑看完了，去视频频道看看吧");
        }
    }

    @Override
    public void showComplete() {
        // Whatever the superclass shows for completion, the album layout stays hidden afterwards.
        super.showComplete();
        if (completeLayoutAlbum != null) {
            completeLayoutAlbum.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyBarTheme() {
        Resources resources = context.getResources();
        // Night mode takes the normal color and day mode takes the complete color. With no
        // overrides, both getters resolve to the same resource, so the branch only changes the
        // result when an override differs.
        if(isNightMode()) {
            if(loadingAndRetryBar!=null){
                loadingAndRetryBar.setBackgroundColor(resources.getColor(getNormalBgColor()));
            }
        }
        else {
            if(loadingAndRetryBar!=null){
                loadingAndRetryBar.setBackgroundColor(resources.getColor(getCompleteBgColor()));
            }
        }
        // Holds a resolved color value, not a count. It is shared by the loading, short and
        // complete labels below.
        int count = resources.getColor(R.color.video_details_text_white);
        if(completeClickWrapper!=null){
            completeClickWrapper.setBackgroundResource(R.drawable.bg_video_ablum_footer);
        }
        if(completeAlbumText!=null){
            completeAlbumText.setTextColor(Color.parseColor("#2883e9"));
        }
        if(completeIcon!=null){
            completeIcon.setTextColor(Color.parseColor("#2883e9"));
        }

        if(loadingText!=null){
            loadingText.setTextColor(count);
        }
        if(shortText!=null){
            shortText.setTextColor(count);
        }
        if(completeText!=null){
            completeText.setTextColor(count);
        }

        // Resets the progress drawable on every theme pass.
        setProgressDrawableRes(R.drawable.loading_animation);
    }

    @Override
    public int getNormalBgColor(){
        // A positive override wins, and zero or a negative value falls through to the pageType
        // choice. Example: normalBgColor 0 with a pageType that fails both checks returns the
        // white-mode list background.
        if(normalBgColor>0){
            return normalBgColor;
        }
        else{
            if (ErrorCodes.ErrorCodeChecks.isCode101Or102(pageType) || ErrorCodes.ErrorCodeChecks.isCode4Or207(pageType)) {
                return R.color.color_141418;
            }
            return R.color.video_details_list_item_background_color_white_mode;
        }
    }

    @Override
    public int getCompleteBgColor(){
        // Same selection as getNormalBgColor, keyed on completeBgColor instead.
        if(completeBgColor>0){
            return completeBgColor;
        }
        else{
            if (ErrorCodes.ErrorCodeChecks.isCode101Or102(pageType) || ErrorCodes.ErrorCodeChecks.isCode4Or207(pageType)) {
                return R.color.color_141418;
            }
            return R.color.video_details_list_item_background_color_white_mode;
        }
    }

    @Override
    public int getLayoutResId(){
        return R.layout.view_layout_loading_bar_dark_mode;
    }
}
