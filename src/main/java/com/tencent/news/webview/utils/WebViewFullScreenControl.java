/*
 * Switches an article detail screen into a full-screen layout where content runs under a
 * transparent title bar. initWebDetailView, or initCustomWebDetailView for a plain content area,
 * hides the status bar, makes the title bar transparent and repositions the pager or content area;
 * initWebDetailView also hides the comment input bar and pads the comment list. onPageScrolled
 * then fades the title bar and comment bar back in as a cross-article pager is swiped. onDestroy
 * undoes the status bar and comment padding changes, so it must follow init, and it sends the exit
 * report. Share, comment-exposure and exit reports all go through one CrossArticleReporter built
 * from the item.
 */
package com.tencent.news.webview.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.ui.view.ViewPagerEx;
import com.tencent.news.ui.view.titlebar.WebDetailTitleBar;

import app.player.detail.anim.PlayerLayoutHelper;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.comment.manager.CommentPageController;
import app.report2.CrossArticleReporter;

/**
 * 全屏webView的样式控制
 */
public class WebViewFullScreenControl {

    public Context mContext;
    public Item mItem;
    public WebDetailTitleBar mTitleBar;
    public WritingCommentView mWritingCommentView;
    public ViewPagerEx mViewPager;
    public CommentPageController mCommentListMgr;

    public FrameLayout mContentArea;

    /**
     * Records whether the comment input bar was last set visible; onPageScrolled fades the bar
     * only while this is false.
     */
    public boolean isShowWritingCommentView = true;

    public CrossArticleReporter mCrossBoss;
    /**
     * Holds the last page passed to setCurrPage and is reported on exit; it stays "0" if
     * setCurrPage is never called.
     */
    public String mCurrPage = "0";

    /**
     * Holds the comment list padding saved before the full-screen padding is applied;
     * resetTopAndBottomPaddingInCommentView restores these values.
     */
    public int topPadding = 0;
    public int bottomPadding = 0;

    /**
     * True while the pager offset is non-zero, which makes setScrollable ignore requests during a
     * swipe.
     */
    public boolean mIsScrolling = false;

    /**
     * Used with initCustomWebDetailView. The pager, comment bar and comment manager stay null, so
     * the steps that need them return early.
     */
    public WebViewFullScreenControl(Context ctx, Item item, WebDetailTitleBar tb, FrameLayout contentArea) {
        mContext = ctx;
        mItem = item;
        mTitleBar = tb;
        mContentArea = contentArea;
        mCrossBoss = new CrossArticleReporter(mItem);
    }

    /**
     * Used with initWebDetailView. mContentArea stays null, so initCustomWebDetailView does
     * nothing for an instance built this way.
     */
    public WebViewFullScreenControl(Context ctx, Item item, WebDetailTitleBar tb,
                                    ViewPagerEx viewPager, WritingCommentView writingCommentView, CommentPageController commentListMgr) {
        mContext = ctx;
        mItem = item;
        mTitleBar = tb;
        mWritingCommentView = writingCommentView;
        mViewPager = viewPager;
        mCommentListMgr = commentListMgr;
        mCrossBoss = new CrossArticleReporter(mItem);
    }

    /**
     * Has the same effect as initBottomBarStatus; alpha is reset to 1 because onPageScrolled may
     * have left the bar partly transparent.
     */
    public void setBottomBarVisibility(boolean isShow) {
        if (mWritingCommentView == null) {
            return;
        }
        isShowWritingCommentView = isShow;
        if (isShow) {
            mWritingCommentView.setVisibility(View.VISIBLE);
            mWritingCommentView.setAlpha(1);
        } else {
            mWritingCommentView.setVisibility(View.GONE);
        }
    }

    public void setCurrPage(String currPage) {
        mCurrPage = currPage;
    }

    /**
     * showPowerBar clears FLAG_FULLSCREEN and hidePowerBar sets it, so the status bar is what is
     * shown or hidden here.
     */
    public void showPowerBar() {
        setPowerBarStatus(false);
    }

    public void hidePowerBar() {
        setPowerBarStatus(true);
    }

    /**
     * The comment view's current padding is saved inside addTopAndBottomPaddingInCommentView
     * before it is overwritten, and onDestroy later restores those saved values.
     */
    public void initWebDetailView() {
        if (mTitleBar == null) {
            return;
        }
        hidePowerBar();
        initTitleBarStatus(true);
        initBottomBarStatus(false);
        addTopAndBottomPaddingInCommentView();
        initViewPagerStatus();
    }

    public void initCustomWebDetailView() {
        if (mTitleBar == null || mContentArea == null) {
            return;
        }
        mTitleBar.hideCloseText();
        mTitleBar.hideBackText();
        hidePowerBar();
        initTitleBarStatus(true);
        // The cast requires the content area's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException. Anchoring BELOW to -1 (View.NO_ID) matches no sibling, so the area
        // is no longer placed below another view.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mContentArea.getLayoutParams();
        layoutParam.addRule(RelativeLayout.BELOW, -1);
        mContentArea.setLayoutParams(layoutParam);
    }

    /**
     * Top padding becomes the channel bar height, plus the status bar height in immersive full
     * screen. Bottom padding becomes the comment input bar height, so list content clears the
     * overlaid bars.
     */
    private void addTopAndBottomPaddingInCommentView() {
        if (mCommentListMgr == null || mCommentListMgr.getCommentView() == null) {
            return;
        }
        topPadding = mCommentListMgr.getCommentView().getPaddingTop();
        bottomPadding = mCommentListMgr.getCommentView().getPaddingBottom();
        int paddingTop = DeviceConfig.getDimensionPixelSize2(R.dimen.channel_bar_layout_height);
        if (PlayerLayoutHelper.isImmersiveFullScreen(mContext)) {
            paddingTop += DeviceConfig.getStatusBarHeight(mContext);
        }
        mCommentListMgr.getCommentView().setPadding(mCommentListMgr.getCommentView().getPaddingLeft(),
                paddingTop,
                mCommentListMgr.getCommentView().getPaddingRight(), DeviceConfig.getDimensionPixelSize2(R.dimen.view_writing_comment_height));
    }

    /**
     * Relies on addTopAndBottomPaddingInCommentView having run first; otherwise both saved fields
     * are still 0 and the padding is set to 0.
     */
    private void resetTopAndBottomPaddingInCommentView() {
        if (mCommentListMgr == null || mCommentListMgr.getCommentView() == null) {
            return;
        }
        mCommentListMgr.getCommentView().setPadding(mCommentListMgr.getCommentView().getPaddingLeft(),
                topPadding,
                mCommentListMgr.getCommentView().getPaddingRight(), bottomPadding);
    }

    /**
     * @param isInitTransparent true:要求透明，false:要求不透明
     */
    private void initTitleBarStatus(boolean isInitTransparent) {
        if (mTitleBar == null) {
            return;
        }
        // true applies the transparent style; false restores the normal icons used by an opaque
        // bar.
        if (isInitTransparent) {
            mTitleBar.setTransparentTitleBar();
        } else {
            mTitleBar.resetIcons();
        }
    }

    private void initBottomBarStatus(boolean isShow) {
        if (mWritingCommentView == null) {
            return;
        }
        isShowWritingCommentView = isShow;
        if (isShow) {
            mWritingCommentView.setVisibility(View.VISIBLE);
            mWritingCommentView.setAlpha(1);
        } else {
            mWritingCommentView.setVisibility(View.GONE);
        }
    }

    private void initViewPagerStatus() {
        if (mViewPager == null) {
            return;
        }
        // Swiping starts disabled, and setScrollable can enable it later. Anchoring BELOW and
        // ABOVE to -1 frees the pager from the siblings it was bounded by, as in
        // initCustomWebDetailView.
        mViewPager.setScrollable(false);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParam.addRule(RelativeLayout.BELOW, -1);
        layoutParam.addRule(RelativeLayout.ABOVE, -1);
        mViewPager.setLayoutParams(layoutParam);
    }

    public void onPageScrolled(float positionOffset) {
        // An offset of exactly 0 means the pager is at rest.
        mIsScrolling = positionOffset != 0;

        // Only cross-article items react, and offsets up to 0.001 are ignored. The 0.2 and 0.5
        // thresholds form a band: at 0.3 the bars keep the state set by the last offset outside
        // it. For example, they stay opaque after 0.6 or transparent after 0.1, so they do not
        // flicker around a single threshold.
        if (positionOffset > 0.001f && mItem != null && mItem.isCrossArticle()) {
            if (mTitleBar != null) {
                mTitleBar.setBottomLineAlpha(positionOffset);
                if (positionOffset > 0.5f) {
                    initTitleBarStatus(false);
                } else if (positionOffset < 0.2f) {
                    initTitleBarStatus(true);
                }
            }
            // The comment bar is faded only if it was hidden, and its alpha tracks the offset. An
            // offset of 0.7 gives 70% opacity and a visible bar; 0.1 makes it GONE.
            if (mWritingCommentView != null && !isShowWritingCommentView) {
                mWritingCommentView.setAlpha(positionOffset);
                if (positionOffset > 0.5f) {
                    initTitleBarStatus(false);
                    mWritingCommentView.setVisibility(View.VISIBLE);
                } else if (positionOffset < 0.2f) {
                    initTitleBarStatus(true);
                    mWritingCommentView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests made during a swipe are dropped, not deferred.
     */
    public void setScrollable(boolean isScrollable) {
        if (mViewPager != null && !mIsScrolling) {
            mViewPager.setScrollable(isScrollable);
        }
    }

    /**
     * 跨文 分享数埋点上报
     */
    public void bossCrossShare() {
        if (mCrossBoss != null) {
            mCrossBoss.reportShare();
        }
    }

    /**
     * 跨文 评论数埋点上报
     */
    public void bossCrossCommentExposure() {
        if (mCrossBoss != null) {
            mCrossBoss.reportCommentExposure();
        }
    }

    /**
     * Restores the status bar and the comment padding saved at init, then reports exit with the
     * last page from setCurrPage.
     */
    public void onDestroy() {
        showPowerBar();
        resetTopAndBottomPaddingInCommentView();
        if (mCrossBoss != null) {
            mCrossBoss.reportExit(mCurrPage);
        }
    }

    /**
     * 设置 powerBar 显示状态
     *
     * @param hide 是否隐藏状态栏
     */
    private void setPowerBarStatus(boolean hide) {
        // Acts only when the context is an Activity with a window. The flags are changed on the
        // attributes object and then written back with setAttributes, which makes the window apply
        // them.
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (hide) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(attrs);
    }

    /**
     * Title colours are reset only when currentTheme equals 1; the pager background is resolved
     * again for the current theme on every call.
     */
    public void applyTheme(int currentTheme) {
        if (mTitleBar != null && currentTheme == 1) {
            mTitleBar.resetTitleColors();
        }
        if (mViewPager != null) {
            ThemeManager.getInstance().setViewBackgroundColor(mContext, mViewPager, R.color.titlebar_background);
        }
    }

}
