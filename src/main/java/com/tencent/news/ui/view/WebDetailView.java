/*
 * Hosts a NewsWebView together with a loading icon and progress bar, an RSS loading overlay with a
 * GIF, a mask view and a failure layout, and switches between these overlays as loading succeeds
 * or fails. The loadFailed flag is set by showLoadFailed and cleared by hideLoadFailed;
 * ViewPagerEx reads it through isLoadFailed. As a header child of NestedHeaderScrollView, it
 * splits one vertical scroll position between the web view's own scroll and this frame's scroll.
 * Web content height, in pixels, is the bound for both scrolls and for the heights set by
 * resolveScrollPosition.
 */
package com.tencent.news.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.qna.detail.widget.NestedHeaderScrollView;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.NewsWebView;

import app.article.meta.NewsConstants;
import app.base.core.media.player.ProgressController;
import app.util.ThemeManager;
import app.filecache.limits.FileCacheLimits;

public class WebDetailView extends FrameLayout implements NestedHeaderScrollView.HeaderChild, FileCacheLimits {

    public Context context;
    public ImageView loadingIcon;
    public LinearLayout rssLoadingLayout, failedLayout;
    public FrameLayout webDetailLayout,webViewLayout;
    public ProgressController progressController;
    public TextView rssLoadingText;
    public SelfDownloadImageView rssLoadingImage;
    public ImageView rssLoadingIcon;
    public View maskView;
    public NewsWebView webView;

    public ThemeManager themeManager = null;
    public boolean loadFailed = false;

    /**
     * Only when true do showWebView and showLoadFailed stop the GIF in rssLoadingImage.
     */
    public boolean isRss;

    public WebDetailView(Context context) {
        super(context);
        initView(context);
    }

    public WebDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.web_detail_view_layout, this, true);

        loadingIcon = (ImageView) findViewById(R.id.news_loading_icon);

        progressController = new ProgressController((ProgressBar) findViewById(R.id.pb_refresh));
        // The progress animation runs from construction. showWebView, showLoadFailed and
        // hideLoadingIcon stop it, and hideLoadFailed restarts it.
        progressController.startAnimation();

        webView = (NewsWebView) findViewById(R.id.web_detail_webview);
        webDetailLayout = (FrameLayout) findViewById(R.id.web_detail_layout);
        webViewLayout = (FrameLayout) findViewById(R.id.web_detail_webview_layout);
        rssLoadingImage = (SelfDownloadImageView) findViewById(R.id.rss_pb);
        rssLoadingImage.setSupportGif(true);
        rssLoadingIcon = (ImageView) findViewById(R.id.rss_news_loading_icon);
        rssLoadingText = (TextView) findViewById(R.id.rss_loading_text);
        maskView = findViewById(R.id.web_detail_mask_view);
        rssLoadingLayout = (LinearLayout) findViewById(R.id.rss_web_detail_loading);
        failedLayout = (LinearLayout) findViewById(R.id.web_detail_load_news_failed);
        // Appends a space and NewsConstants.hobbyUserAgent to the web view's default user agent.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " " + NewsConstants.hobbyUserAgent);
        themeManager = ThemeManager.getInstance();
        int sdkVersion = Build.VERSION.SDK_INT;
        // Applies only to SDK levels 11 through 16 inclusive. removeJavascriptInterface first
        // exists at level 11, which matches the TargetApi annotation.
        if (sdkVersion > 10 && sdkVersion < 17) {
            removeSearchBoxBridge();
        }

    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeSearchBoxBridge() {
        if(webView!=null){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    /**
     * Furthest the web view can scroll within itself. For example, content of 3000 px in a 1000 px
     * tall web view gives 2000, and content shorter than the view gives 0.
     */
    private int getMaxWebScrollY() {
        if(webView == null) {
            return 0;
        }
        return Math.max(0, getWebContentHeight() - webView.getHeight());
    }

    /**
     * Prefers getContentHeightEx and falls back to getContentHeight when that returns 0, then
     * multiplies by the scale. For example, 1500 at scale 2.0 gives 3000 px. Without a web view it
     * returns this frame's height.
     */
    private int getWebContentHeight() {
        if(webView == null) {
            return getHeight();
        }
        int wvCntHeight = webView.getContentHeightEx();
        wvCntHeight = wvCntHeight == 0 ? webView.getContentHeight() : wvCntHeight;
        return (int) (wvCntHeight * webView.getScale());
    }

    public void setIsRss(boolean isRss) {
        this.isRss = isRss;
    }

    public void setRetryListener(OnClickListener listener) {
        failedLayout.setOnClickListener(listener);
    }

    @Override
    public void setScrollBarVisibility(boolean enabled) {
        if(webView != null) {
            webView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public int getHeaderTop() {
        return getHeight();
    }

    /**
     * Returns the web view's vertical scroll extent, or 0 when there is no web view.
     */
    @Override
    public int getDiskLimit() {
        if(webView != null) {
            return webView.computeVerticalScrollExtent();
        }
        return 0;
    }

    /**
     * Returns the web view's vertical scroll offset, or 0 when there is no web view.
     */
    @Override
    public int getCountLimit() {
        if(webView != null) {
            return webView.computeVerticalScrollOffset();
        }
        return 0;
    }

    @Override
    public int getHeaderContentHeight() {
        if(webView != null) {
            return getWebContentHeight();
        }
        return getHeight();
    }

    /**
     * Total header offset is the web view's scroll plus this frame's own scroll. scrollHeaderBy
     * treats this as a single position.
     */
    @Override
    public int getHeaderTranslation() {
        if(webView != null) {
            return webView.getScrollY() + getScrollY();
        }
        return 0;
    }

    @Override
    public void setScrollCallback(NestedHeaderScrollView.HeaderScrollCallback callback) {
        // nothing to do
    }

    // 强制滚动到指定位置
    @Override
    public boolean scrollHeaderBy(int dx, int dy, @NonNull int[] consumed) {

        if(webView == null) {
            // With no web view, every scroll is reported as having reached an edge.
            return true;
        }

        int newScrollY = getHeaderTranslation() + dy;
        // A net upward scroll past the top is clamped to 0 and is not written to consumed.
        newScrollY = Math.max(0, newScrollY);

        int maxWebScrollY = getMaxWebScrollY();
        int maxScrollY = Math.max(0, getHeaderContentHeight() - getHeight());

        if (newScrollY <= maxWebScrollY) {
            webView.scrollTo(dx, newScrollY);
            // Resets the frame scroll so that the whole offset sits in the web view.
            scrollTo(0, 0);
            return newScrollY == 0;
        } else if (newScrollY <= maxScrollY) {
            webView.scrollTo(dx, maxWebScrollY);
            scrollTo(dx, newScrollY - maxWebScrollY);
            return newScrollY == maxScrollY;
        } else {
            webView.scrollTo(dx, maxWebScrollY);
            scrollTo(dx, maxScrollY - maxWebScrollY);

            // report the part of the scroll that could not be applied
            consumed[0] = newScrollY - maxScrollY;
            return true;
        }
    }

    /**
     * Returns the web view's vertical scroll range, or 0 when there is no web view.
     */
    @Override
    public int getMemoryLimit() {
        if(webView != null) {
            int scrollRange = webView.computeVerticalScrollRange();
            return scrollRange;
        }
        return 0;
    }

    @Override
    public int resolveScrollPosition(int requested, boolean force) {
        // Caps the requested height at the web content height. For example, a request of 5000 with
        // content of 3000 gives 3000. The capped value is written into the frame's layout params
        // and returned.
        int resolved = Math.min(requested, getHeaderContentHeight());

        // adjust container layout
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params != null) {
            params.height = resolved;
        }

        if(webView != null) {
            ViewGroup.LayoutParams wvParams = webView.getLayoutParams();
            if(wvParams != null) {
                // The web view gets its own cap from its content height. A layout pass is
                // requested only when force is true.
                wvParams.height = Math.min(requested, getWebContentHeight());
            }
            if(force) {
                // apply layout in time
                webView.requestLayout();
            }
        }
        return resolved;
    }

    /**
     * Clears the failed state and restarts the progress animation. It hides the failure and RSS
     * overlays but does not make loadingIcon visible again.
     */
    public void hideLoadFailed() {
        loadFailed = false;
        failedLayout.setVisibility(View.GONE);
        progressController.startAnimation();
        rssLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Reapplies the loading, failure and web backgrounds, the RSS icon, the RSS text color and the
     * news loading logo from resources. Call it after a theme change.
     */
    public void applyTheme() {
        if (themeManager.isNightMode()) {
            rssLoadingLayout.setBackgroundResource(R.color.loading_bg_color);
            webDetailLayout.setBackgroundResource(R.color.view_bg_color);
            webView.setBackgroundResource(R.color.view_bg_color);
            rssLoadingIcon.setImageResource(R.drawable.rss_loading_bg);
            themeManager.setViewBackgroundColor(context, failedLayout, R.color.view_bg_color);
            rssLoadingText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));
            ImageView newsLoadingIcon = (ImageView) findViewById(R.id.news_loading_icon);
            if (null != newsLoadingIcon) {
                newsLoadingIcon.setImageResource(R.drawable.default_big_logo);
            }
        } else {
            rssLoadingLayout.setBackgroundResource(R.color.loading_bg_color);
            webDetailLayout.setBackgroundResource(R.color.view_bg_color);
            webView.setBackgroundResource(R.color.view_bg_color);
            rssLoadingIcon.setImageResource(R.drawable.rss_loading_bg);
            themeManager.setViewBackgroundColor(context, failedLayout, R.color.view_bg_color);
            rssLoadingText.setTextColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));
            ImageView newsLoadingIcon = (ImageView) findViewById(R.id.news_loading_icon);
            if (null != newsLoadingIcon) {
                newsLoadingIcon.setImageResource(R.drawable.default_big_logo);
            }
        }
    }

    public void stopRssAnimation() {
        // Stops the GIF only in RSS mode and only while the RSS overlay is not GONE.
        if (isRss && rssLoadingImage != null && rssLoadingLayout != null && rssLoadingLayout.getVisibility() != View.GONE) {
            rssLoadingImage.stopGif();
        }
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public FrameLayout getWebViewLayout() {
        return webViewLayout;
    }
    
    public BaseWebView getWebView() {
        return webView;
    }

    /**
     * Reveals the web view layout, removes every loading indicator and tints the mask view with
     * the mask color.
     */
    public void showWebView() {
        if (isRss) {
            rssLoadingImage.stopGif();
        }
                
        webViewLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        progressController.stopAnimation();
        rssLoadingLayout.setVisibility(View.GONE);
        themeManager.setViewBackgroundColor(context, maskView, R.color.mask_webview_color);
    }

    public void showLoadFailed() {
        // The flag is set before the views change, so that ViewPagerEx.canScroll already lets the
        // pager swipe past this page.
        loadFailed = true;
        if (isRss) {
            rssLoadingImage.stopGif();
        }
        loadingIcon.setVisibility(View.GONE);
        progressController.stopAnimation();
        rssLoadingLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides only the general loading icon and progress animation. The RSS and failure overlays
     * keep their visibility.
     */
    public void hideLoadingIcon() {
        loadingIcon.setVisibility(View.GONE);
        progressController.stopAnimation();
    }
}
