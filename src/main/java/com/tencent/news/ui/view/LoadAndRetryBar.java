/*
 * Footer for a list that switches between a spinner row, a single short message row and a hidden
 * state, and themes itself from the current mode. The inflated layout has an outer bar holding two
 * areas: layout, which holds the progress bar and loadingText, and layoutShort, which holds
 * shortText. Each show method makes the outer bar visible and shows one of these two areas, unless
 * neverShow is set. applyBarTheme chooses the outer bar's background from customMargins, type,
 * isCardList and night mode, then sets the text colours and the spinner drawable. setCustomMargins
 * and showFullWidthEmptyBar set customMargins, which makes applyBarTheme leave the background
 * alone, until resumeFromFullWidthEmptyBar restores the horizontal margins.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.news.newslist.R;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IFooter;

import androidx.annotation.ColorRes;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class LoadAndRetryBar extends LinearLayout implements IFooter {
    /**
     * applyBarTheme switches on the raw values 0 and 1, which match TYPE_TRANSPARENT and
     * TYPE_TRANSLUCENT; any other value, TYPE_NONE included, takes the default branch.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_TRANSPARENT = 0;
    public static final int TYPE_TRANSLUCENT = 1;
    /**
     * Applied to both the top and bottom margin by showFullWidthEmptyBar.
     */
    public int emptyBarMarginVer = DeviceConfig.getDimensionPixelSize2(R.dimen.rose_slideshow_comment_footer_empty_margin_ver);
    /**
     * Horizontal margin restored by resumeFromFullWidthEmptyBar.
     */
    public int marginHor = DeviceConfig.getDimensionPixelSize2(R.dimen.load_and_retry_bar_thisview_margin_hor);
    public TextView loadingText;
    public ProgressBar progressBar;
    public boolean isCardList = false;
    public Context context;
    /**
     * While true, applyBarTheme does not touch the bar background or margins; only
     * resumeFromFullWidthEmptyBar clears it.
     */
    public boolean customMargins = false;
    public LinearLayout layout;
    public LinearLayout loadingAndRetryBar;
    public LinearLayout completeLayout;   //点击查看更多布局
    public LinearLayout layoutShort;
    public TextView shortText;
    public TextView completeText;
    /**
     * When empty, showComplete falls back to the all_has_show string resource.
     */
    public String shortCompleteTips = "";

    /**
     * Colour resource ids; zero or negative values make the getters return timeline_home_bg_color.
     */
    public int normalBgColor;
    public int completeBgColor;

    /**
     * Checked by the show methods; dismiss and showFullWidthEmptyBar ignore it.
     */
    public boolean neverShow;
    public boolean pendingFlag;
    public ThemeManager skinHelper;
    /**
     * The two constructors without a type leave this at 0, which is TYPE_TRANSPARENT.
     */
    public int type;

    public void setCompleteText(String completeText) {
        // Null or empty input shows a fixed default label.
        if (StringUtils.isEmpty(completeText)) {
            this.completeText.setText("查看更多资讯>");
        }
        else {
            this.completeText.setText(completeText);
        }
    }

    public void setCompleteTextColor(int resId) {
        // The argument is passed to TextView.setTextColor(int) as a colour value, not resolved as
        // a resource.
        completeText.setTextColor(resId);
    }

    public LoadAndRetryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LoadAndRetryBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoadAndRetryBar(Context context, int type) {
        super(context);
        this.context = context;
        // Set before initViews so the first applyBarTheme uses this type.
        this.type = type;
        initViews();
    }

    public int getLayoutResId() {
        return R.layout.view_layout_loading_bar;
    }

    @Override
    public void setUserDefinedMsgFootBar(String msg) {
        if (!neverShow) {
            loadingAndRetryBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            layoutShort.setVisibility(View.VISIBLE);
            // A null or empty msg still switches to the short row but keeps whatever text it
            // already had.
            if (msg != null && msg.length() > 0) {
                if (shortText != null) {
                    shortText.setText(msg);
                }
            }
        }
    }

    @Override
    public void showComplete() {
        if (!neverShow) {
            loadingAndRetryBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            layoutShort.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(shortCompleteTips)) {
                shortText.setText(R.string.all_has_show);
            }
            else {
                shortText.setText(shortCompleteTips);
            }
            // Of the show methods, only this one reapplies the theme; the others keep the current
            // colours.
            applyBarTheme();
        }
    }

    @Override
    public void setShortCompleteTips(String tips) {
        shortCompleteTips = tips;
    }

    @Override
    public void showLoadingText() {
        if (!neverShow) {
            loadingAndRetryBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            // Loading text without a spinner; showLoadingBar shows the same row with the spinner.
            progressBar.setVisibility(View.GONE);
            loadingText.setText(R.string.loading_more);
            layoutShort.setVisibility(View.GONE);
        }
    }

    @Override
    public void showManualMessage() {
        if (!neverShow) {
            loadingAndRetryBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            layoutShort.setVisibility(View.VISIBLE);
            shortText.setText(R.string.click_for_loading_more);
        }
    }

    @Override
    public void showLoadingBar() {
        if (!neverShow) {
            loadingAndRetryBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.loading_wait);
            layoutShort.setVisibility(View.GONE);
        }
    }

    public void showTextMessage(String text) {
        if (!neverShow) {
            loadingAndRetryBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            layoutShort.setVisibility(View.VISIBLE);
            // text must be non-null, because it is trimmed before display.
            shortText.setText(text.trim());
        }
    }

    @Override
    public void dismiss() {
        // Hides only the outer bar, and does so even when neverShow is set.
        loadingAndRetryBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        if (!neverShow) {
            loadingAndRetryBar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            layoutShort.setVisibility(View.VISIBLE);
            shortText.setText(getResources().getString(R.string.loading_error));
        }
    }

    public boolean isNightMode() {
        return skinHelper.isNightMode();
    }

    @Override
    public void applyBarTheme() {
        Resources res = context.getResources();

        if (!customMargins) {
            switch (type) {
                case 0:
                    loadingAndRetryBar.setBackgroundResource(R.color.transparent);
                    break;
                case 1:
                    if (loadingAndRetryBar != null) {
                        loadingAndRetryBar.setBackgroundResource(R.drawable.translucent_background);
                        break;
                    }
                    break;
                default:
                    // Outside card lists, night mode uses the normal colour and day mode the
                    // complete colour; both getters fall back when the colour is unset.
                    if (!isCardList) {
                        if (isNightMode()) {
                            if (loadingAndRetryBar != null) {
                                loadingAndRetryBar.setBackgroundColor(res.getColor(getNormalBgColor()));
                            }
                        }
                        else if (loadingAndRetryBar != null) {
                            loadingAndRetryBar.setBackgroundColor(res.getColor(getCompleteBgColor()));
                        }
                    }
                    else {
                        // Card lists drop all margins and use the divider drawable as background.
                        resetMargins();
                    }
                    break;
            }
        }
        // The text colour and spinner drawable are applied in either mode, and whatever background
        // was chosen above stays in place.
        if (isNightMode()) {
            int color = res.getColor(R.color.text_color_c8c8c8);
            if (loadingText != null) {
                loadingText.setTextColor(color);
            }
            if (shortText != null) {
                shortText.setTextColor(color);
            }
            setProgressDrawableRes(R.drawable.loading_animation);
            return;
        }
        int color2 = res.getColor(R.color.text_color_c8c8c8);
        if (loadingText != null) {
            loadingText.setTextColor(color2);
        }
        if (shortText != null) {
            shortText.setTextColor(color2);
        }
        setProgressDrawableRes(R.drawable.loading_animation);
    }

    private void resetMargins() {
        if (loadingAndRetryBar != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingAndRetryBar.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            loadingAndRetryBar.setLayoutParams(params);
            skinHelper.setViewBackgroundResource(context, (View) loadingAndRetryBar, (int) R.drawable.gallery_list_divider);
        }
    }

    public void setProgressDrawableRes(int progressDrawableId) {
        // Swaps the spinner drawable but copies the old bounds so it draws at the same size;
        // nothing happens if the bar has no indeterminate drawable.
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        if (progressDrawable != null) {
            Rect bounds = progressDrawable.getBounds();
            if (bounds != null) {
                Drawable newDrawable;
                // The overload without a theme is used below API 21; newer versions pass a null
                // theme.
                if (Build.VERSION.SDK_INT < 21) {
                    newDrawable = getResources().getDrawable(progressDrawableId);
                }
                else {
                    newDrawable = getResources().getDrawable(progressDrawableId, null);
                }
                newDrawable.setBounds(bounds);
                progressBar.setIndeterminateDrawable(newDrawable);
            }
        }
    }

    @Override
    public void resumeFromFullWidthEmptyBar() {
        // Acts only while custom margins are active: it restores the horizontal margins and zero
        // vertical margins, clears the flag, then re-themes so the background is chosen again.
        if (customMargins) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingAndRetryBar.getLayoutParams();
            params.leftMargin = marginHor;
            params.rightMargin = marginHor;
            params.topMargin = 0;
            params.bottomMargin = 0;
            loadingAndRetryBar.setLayoutParams(params);
            customMargins = false;
            applyBarTheme();
        }
    }

    /**
     * Does not re-theme, so the current background stays until resumeFromFullWidthEmptyBar.
     */
    public void setCustomMargins(int left, int right, int top, int bottom) {
        customMargins = true;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingAndRetryBar.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        params.topMargin = top;
        params.bottomMargin = bottom;
        loadingAndRetryBar.setLayoutParams(params);
    }

    @Override
    public void setFullWidth() {
        // Unlike resetMargins, this keeps the background and customMargins unchanged.
        if (loadingAndRetryBar != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingAndRetryBar.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            loadingAndRetryBar.setLayoutParams(params);
        }
    }

    @Override
    public void showFullWidthEmptyBar(String text) {
        // The flag is set before applyBarTheme so the transparent background below is not
        // overwritten; the theme then only updates the text colours and spinner.
        customMargins = true;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingAndRetryBar.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        // Top and bottom both get emptyBarMarginVer, so a value of 20 gives 20 above and 20 below;
        // visibility and neverShow are not touched.
        params.bottomMargin = emptyBarMarginVer;
        params.topMargin = params.bottomMargin;
        loadingAndRetryBar.setLayoutParams(params);
        loadingAndRetryBar.setBackgroundResource(R.drawable.transparent_pic);
        shortText.setText(text);
        applyBarTheme();
    }

    @Override
    public void setType(int type) {
        this.type = type;
        applyBarTheme();
    }

    @Override
    public void setIsCardList(boolean isCardList) {
        this.isCardList = isCardList;
        applyBarTheme();
    }

    @Override
    public void setNeverShow(boolean neverShow) {
        // Hides the bar for either value; passing false does not show it again.
        this.neverShow = neverShow;
        dismiss();
    }

    @Override
    public void setBackgroundColor(@ColorRes int normalColor, @ColorRes int completeColor) {
        // Only stored; they take effect on the next applyBarTheme.
        normalBgColor = normalColor;
        completeBgColor = completeColor;
    }

    public void setCompleteColor(@ColorRes int id) {
        completeLayout.setBackgroundResource(id);
    }

    @Override
    public TextView getShortText() {
        return shortText;
    }

    public void setShortText(TextView shortText) {
        // Replaces the view the show methods write to; the new view is not added to the layout.
        this.shortText = shortText;
    }

    public View getLoadingBarView() {
        return loadingAndRetryBar;
    }

    public void initViews() {
        // Needs context already set, which every constructor does first; skinHelper must be
        // assigned before the final applyBarTheme because isNightMode reads it.
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        loadingText = (TextView) findViewById(R.id.loading_textview);
        loadingAndRetryBar = (LinearLayout) findViewById(R.id.loading_and_retry_bar);
        layout = (LinearLayout) findViewById(R.id.layout);
        layoutShort = (LinearLayout) findViewById(R.id.layout_short);
        shortText = (TextView) findViewById(R.id.loading_textview_short);
        // Lets the short message wrap onto several lines instead of scrolling sideways.
        shortText.setHorizontallyScrolling(false);
        skinHelper = ThemeManager.getInstance();
        completeLayout = (LinearLayout) findViewById(R.id.layout_complete);
        completeText = (TextView) findViewById(R.id.complete_textview_short);
        applyBarTheme();
    }

    public int getNormalBgColor() {
        // An unset colour (0) returns timeline_home_bg_color; any positive resource id is returned
        // as is.
        return normalBgColor <= 0 ? R.color.timeline_home_bg_color : normalBgColor;
    }

    public int getCompleteBgColor() {
        return completeBgColor <= 0 ? R.color.timeline_home_bg_color : completeBgColor;
    }
}
