/*
 * Sets up the web page header in several modes. setWebBrowserBar and setDefaultWebBrowserBar enter
 * browser mode with the share button and a visible centre title, and do nothing while the
 * reference back view is visible. setBackableWebBrowserBar shows back and close texts whatever the
 * state. inWebBrowserMode and subTitleShown link the calls: showSubTitle works only after a
 * browser-mode setter, and once it has run, setWebBrowserBar with isShowClose also shows the close
 * text. inflateLayout resets both flags.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;

import app.util.ThemeManager;

/**
 * 网页详情titlebar
 */
public class WebDetailTitleBar extends WebTitleBar {
    public ImageView shareIcon;
    /**
     * Set only by showSubTitle, and only in browser mode; it lets setWebBrowserBar show the close
     * text.
     */
    public boolean subTitleShown;
    public boolean inWebBrowserMode;

    public WebDetailTitleBar(Context context) {
        super(context);
    }

    public WebDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebDetailTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        subTitleShown = false;
        inWebBrowserMode = false;
    }

    @Override
    public void initImmersiveHelper() {
        super.initImmersiveHelper();
        shareBtn = titleBarHelper.getShareBtn();
        shareIcon = titleBarHelper.getShareIcon();
    }

    /**
     * Shows the back text without padding. The close text is shown only when isShowClose is true
     * and showSubTitle has already run.
     */
    public void setWebBrowserBar(String title, boolean isShowClose) {
        if ((this.referenceBackView != null)
                && (this.referenceBackView.getVisibility() == View.VISIBLE)) {
            return;
        }
        this.inWebBrowserMode = true;
        showShareBtn();
        if (this.centerContent != null) {
            this.centerContent.setVisibility(View.VISIBLE);
        }
        if (this.backTextView != null) {
            this.backTextView.setPadding(0, 0, 0, 0);
            this.backTextView.setEnabled(true);
            this.backTextView.setText(R.string.back);
            this.backTextView.setVisibility(View.VISIBLE);
        }
        if ((this.subTitleShown) && (isShowClose) &&(this.closeTextView != null)
                ) {
            this.closeTextView.setEnabled(true);
            this.closeTextView.setVisibility(View.VISIBLE);
        }
        setTitleText(title);
    }

    /**
     * Unlike setWebBrowserBar, this hides the back text and resets the icons; centerContent must
     * exist because it is used without a null check.
     */
    public void setDefaultWebBrowserBar(String title) {
        if (this.referenceBackView != null
                && this.referenceBackView.getVisibility() == View.VISIBLE) {
            return;
        }
        this.inWebBrowserMode = true;
        showShareBtn();
        this.centerContent.setVisibility(View.VISIBLE);
        hideBackText();
        resetIcons();
        setTitleText(title);
    }

    /**
     * Does not check the reference back view or set inWebBrowserMode, so a later showSubTitle
     * still does nothing unless a browser-mode setter ran.
     */
    public void setBackableWebBrowserBar(String title) {
        if (this.backTextView != null) {
            this.backTextView.setPadding(0, 0, 0, 0);
            this.backTextView.setEnabled(true);
            this.backTextView.setText(R.string.back);
            this.backTextView.setVisibility(View.VISIBLE);
        }

        if (this.closeTextView != null) {
            this.closeTextView.setEnabled(true);
            this.closeTextView.setVisibility(View.VISIBLE);
        }
        setTitleText(title);
    }

    /**
     * Outside browser mode this is ignored, so subTitleShown stays false.
     */
    public void showSubTitle() {
        if (!this.inWebBrowserMode) {
            return;
        }
        this.subTitleShown = true;
        if (this.closeTextView != null) {
            this.closeTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the title size from the back-top dimension and uses the second fixed colour when the
     * alternate theme is on.
     */
    public void applyTitleStyle() {
        if (titleView != null) {
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.titlebar_title_size_back_top);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setTextColor(Color.parseColor("#ff898989"));
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                titleView.setTextColor(Color.parseColor("#ff5d6067"));
            }
        }
    }

    /**
     * Clears the title padding and takes the URL text size and colour from resources, so the
     * colour follows the theme.
     */
    public void applyWeixinUrlStyle() {
        if (titleView != null) {
            int textSize = getResources().getDimensionPixelSize(R.dimen.titlebar_weixin_url_text_size);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setPadding(0, 0, 0, 0);
            themeManager.setTextColor(context, titleView,
                    R.color.weixin_titlebar_weixin_url_text_color);
        }
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
    }

    public ImageView getShareIcon() {
        return shareIcon;
    }

    public void showShareIcon() {
        if (this.shareIcon != null) {
            this.shareIcon.setVisibility(VISIBLE);
        }
    }

    public void hideShareIcon() {
        if (this.shareIcon != null) {
            this.shareIcon.setVisibility(GONE);
        }
    }

    /**
     * Clears the bar background, uses the non-white back and more drawables, and fades the divider
     * out.
     */
    public void setTransparentTitleBar() {
        if (titleBarLayout != null) {
            titleBarLayout.setBackgroundResource(android.R.color.transparent);
        }

        if (backButton != null) {
            backButton.setBackgroundResource(R.drawable.titlebar_back_btn);
        }

        if (shareBtn != null) {
            shareBtn.setBackgroundResource(R.drawable.titlebar_btn_more);
        }

        setBottomLineAlpha(0);
    }

    /**
     * Does nothing if no divider was found; visibility is not changed.
     */
    public void setBottomLineAlpha(float alpha) {
        if (bottomDivider == null) return;
        bottomDivider.setAlpha(alpha);
    }
}
