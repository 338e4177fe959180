/*
 * A detail-page title bar that hands styling, scroll reactions and showing or hiding the bar to a
 * DarkModeTitleBarController built through VideoDetailJumpHelper. inflateLayout gathers the base
 * bar's views into a TitleBarViews and creates the first controller with title key "4". bindTitle
 * later replaces that controller with one built from the given keys and white mode.
 * initImmersiveHelper fetches the share, focus, center and title views from titleBarHelper and
 * starts with share and center hidden. Most public methods call the presenter without a null
 * check, so they expect inflateLayout to have created it.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

import app.detail.titlebar.DarkModeTitleBarController;
import app.detail.titlebar.TitleBarViews;
import app.album.detail.VideoDetailJumpHelper;
import app.netutil.StringUtils;

public class KkDarkModeTitleBar extends BaseTitleBar implements AbsPullRefreshRecyclerView.OnScrollPositionListener{
    //用户信息
    public RoundedAsyncImageView centerIcon;
    public TextView titleText;
    //关注
    public CustomFocusBtn focusButton;
    /**
     * Taken from titleBarHelper in initImmersiveHelper. getTitleContent and the show and hide
     * methods all act on this view.
     */
    public View centerView;
    /**
     * One shared bundle of bar views, handed to every controller builder, including the one
     * bindTitle makes.
     */
    public TitleBarViews params;
    public DarkModeTitleBarController presenter;

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        params = new TitleBarViews();
        params.backButton = backButton;
        params.actionContainer = centerContent;
        params.titleContainer = titleBarLayout;
        params.titleView = titleView;
        // The share button is passed as the controller's shadow view.
        params.shadowView = shareBtn;
        // The title text is cleared before the controller is built.
        params.titleView.setText("");
        presenter = VideoDetailJumpHelper.createDetailPageView(
                new DarkModeTitleBarController.Builder(context, this.params, this)
                        .setTitleKey("4")
        );
        // The back button resource is set only after the controller exists.
        backBtnResId = R.drawable.title_back_btn;
    }

    @Override
    public void initImmersiveHelper() {
        super.initImmersiveHelper();
        // The share button is replaced by the helper's instance, then hidden a few steps below.
        this.shareBtn = titleBarHelper.getShareButton();
        this.initFocusButton();
        this.centerView = titleBarHelper.getCenterView();
        this.centerView.setVisibility(View.GONE);
        titleView = titleBarHelper.getTitleView();
        titleText = (TextView) centerView.findViewById(R.id.om_title_text);
        centerIcon = (RoundedAsyncImageView) centerView.findViewById(R.id.om_icon);
        // A dimension resource id is passed as the corner radius.
        centerIcon.setCornerRadius(R.dimen.D50);
        hideShareBtn();
        hideCenterView();
    }

    public CustomFocusBtn getFocusButton() {
        return focusButton;
    }

    public void hideCenterView() {
        centerView.setVisibility(GONE);
    }

    public void setCenterPic(String url) {
        centerIcon.setUrl(url, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
    }

    public void setCenterTitleText(String title) {
        // A null or empty title leaves the previous text in place.
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public void setDarkMode(boolean isDarkMode) {
        // The controller takes the new mode first, so that applyStyle repaints both the base bar
        // and the controller with it.
        presenter.onStyleChanged(isDarkMode);
        applyStyle();
    }

    public void showCenterView() {
        centerView.setVisibility(VISIBLE);
    }

    @Override
    public void hideTitleText() {
        titleView.setVisibility(GONE);
    }

    @Override
    public void showShareBtn() {
        // When the controller reports shadow enabled, a request to show the share button hides it
        // instead. The null check covers calls made before any presenter exists.
        if (presenter != null && presenter.isShadowEnabled()) {
            hideShareBtn();
        } else {
            super.showShareBtn();
        }
    }

    public KkDarkModeTitleBar(Context context) {
        // The shorter constructors chain down to the three-argument one.
        this(context, null);
    }

    public KkDarkModeTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KkDarkModeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        // Runs after the base style has been applied, so the controller's styling is drawn over
        // it.
        presenter.applyStyle();
    }

    public void initFocusButton() {
        focusButton = titleBarHelper.getFocusButton();
    }

    /**
     * Shows the bar, makes the center content clickable, hides the share button and swaps the
     * previous controller for a new one. isHideCtBtn is passed on as the white-mode flag.
     */
    public void bindTitle(String titleKey, String subtitleKey, boolean isHideCtBtn) {
        setVisibility(VISIBLE);
        centerContent.setClickable(true);
        hideShareBtn();
        presenter = VideoDetailJumpHelper.createDetailPageView(
                new DarkModeTitleBarController.Builder(context, this.params, this)
                .setTitleKey(titleKey)
                .setSubtitleKey(subtitleKey)
                .setWhiteMode(isHideCtBtn)
        );
    }

    public void applyDarkMode(boolean darkMode) {
        // Forwarded as a visibility change. setDarkMode, in contrast, forwards a style change and
        // repaints.
        presenter.onVisibilityChanged(darkMode);
    }

    public void releasePresenter() {
        presenter.hideTitleBar();
    }

    public void resumePresenter() {
        presenter.showTitleBar();
    }

    @Override
    public void onScroll(RecyclerViewEx viewEx, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll events from the list are passed to the controller unchanged.
        presenter.onScroll(viewEx, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(RecyclerViewEx viewEx, int newState) {
        presenter.onScrollStateChanged(viewEx, newState);
    }

    public void reset() {
        // Resetting only re-applies the current style.
        applyStyle();
    }

    /**
     * The title in the middle of the bar.
     */
    public View getTitleContent() {
        return centerView;
    }

    public void hideTitleContent() {
        hideCenterView();
    }

    public void showTitleContent() {
        showCenterView();
    }

    /**
     * Shows the share button again, unless the presenter's shadow state keeps it hidden.
     */
    public void resetShareState() {
        showShareBtn();
    }

    /**
     * Gives the title and the icons the colours of the current theme again.
     */
    public void resetTitleBar() {
        resetTitleColors();
    }
}
