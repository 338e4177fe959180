/*
 * A general title bar holding a title, a share button, back text, a bottom divider and a
 * back-to-source view. Apart from referenceBackBtn, its view fields are not assigned in this
 * class, so every method that null-checks a view skips it until a subclass fills it, as
 * WebTitleBar does with backTextView. Colours and drawables are kept as resource ids and applied
 * through themeManager, so applyStyle, applyTheme and refreshTheme can re-apply them.
 * referenceBackView is shown for an accepted source and hides the center content while visible.
 * hideBackRunnable hides it again after a delay, and the pending run is cancelled on detach.
 */
package com.tencent.news.ui.view.titlebar.abs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SchemeFromValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import report.api.click.ClickReporter;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.report2.BossReport;
import app.report2.PushDetailReporter;
import app.share.ShareReporter;
import app.util.ViewUtils;

import ixnolia.IxnoLiaHelper;

/**
 * 通用标题栏基类
 * <p/>
 *   <com.tencent.news.ui.view.titlebar.abs.BaseTitleBar
 * android:id="@+id/title_bar"
 * android:layout_width="match_parent"
 * android:layout_height="@dimen/titlebar_height"
 * android:descendantFocusability="blocksDescendants"
 * android:background="@color/titlebar_background"
 * android:layout_alignParentTop="true"
 * android:layout_alignParentLeft="true" />
 * <p/>
 * <p/>
 * 自定义标题栏请继承此类实现
 */
public class BaseTitleBar extends AbsTitleBar {
    public ImageView bottomDivider;//底部分隔线
    public TextView backTextView;//返回按钮
    //分享按钮
    public ImageView shareBtn;
    //分享按钮背景资源
    public int shareBtnResId;
    public TextView titleView;//标题文案
    /**
     * Holds a colour resource id rather than a colour value. getTitleTextColor returns this id.
     */
    public int titleTextColor;
    public TextView referenceBackBtn;//载体返回
    public View referenceBackView;
    /**
     * Only showReferenceBackForScheme sets this. When it is non-empty, applyStyle restyles the
     * back-to-source button again.
     */
    public String schemeFrom;


    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置标题文案大小
     */
    public void setTitleTextSize(int titleTextSize) {
        // The argument is a dimen resource id. getDimensionPixelSize already returns pixels, so
        // the unit below is PX and the size is not scaled a second time.
        int size = getResources().getDimensionPixelSize(titleTextSize);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置背景是否透明化
     * @param alpha 透明度，值范围：0-1
     */
    public void setTitleAlpha(float alpha) {
        if (titleView == null)
            return;

        if (getBackground() != null) {
            // The background is either fully shown or fully hidden. For example, alpha 1 gives 255
            // (opaque), while alpha 0.6 gives 0 (transparent) even though the title gets 0.6. If
            // titleView is null the method returns before reaching this line.
            getBackground().setAlpha(alpha >= 1 ? (255) : 0);
        }
        ViewUtils.setAlpha2((View) titleView, alpha);
    }


    /**
     * 设置返回文案
     */
    public void setBackText(int backTextId) {
        setBackText(context.getResources().getString(backTextId));
    }

    public void setBackText(String str) {
        if (backTextView != null) {
            backTextView.setText(str);
        }
    }

    /**
     * 点击事件
     */
    public void setBackTextClickListener(OnClickListener l) {
        backTextView.setOnClickListener(l);
    }

    /**
     * 设置标题的点击事件
     */
    public void setCenterLayoutClickListener(OnClickListener centerLayoutClickListener) {
        if (null != centerContent) {
            centerContent.setOnClickListener(centerLayoutClickListener);
        }
    }

    public void setClickToTopEnable(boolean b) {
        if (null != centerContent) {
            centerContent.setClickable(b);
        }
    }

    public void setReferenceBackClickListener(OnClickListener l) {
        findReferenceBackBtn();
        if (referenceBackBtn != null) {
            referenceBackBtn.setOnClickListener(l);
        }
    }

    /**
     * 分享按钮点击事件
     */
    public void setShareClickListener(final View.OnClickListener shareClickListener) {
        // A null listener leaves the current listener in place. The wrapper runs the caller's
        // handler first and then reports the click.
        if (shareBtn != null && shareClickListener != null) {

            shareBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareClickListener.onClick(v);
                    ClickReporter.getInstance().report(v);

                }
            });
        }
    }

    /**
     * 分享按钮点击事件
     */
    public void setShareClickListener(final Item item, final View.OnClickListener shareClickListener) {
        if (shareBtn != null && shareClickListener != null) {

            shareBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareClickListener.onClick(v);
                    // Same as the overload above, plus a share report for the given item.
                    ShareReporter.reportTopMoreClick(getContext(), item);
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }

    /**
     * 设置是否启用
     */
    public void setShareBtnEnabled(boolean isEnable) {
        if (null != shareBtn) {
            shareBtn.setEnabled(isEnable);
            // A disabled button is drawn at half opacity.
            shareBtn.setAlpha(isEnable ? 1.0f : 0.5f);
        }
    }

    /**
     * 分享按钮的背景
     */
    public void setShareBtnResId(int shareBtnResId) {
        this.shareBtnResId = shareBtnResId;
        if (shareBtn != null) {
            themeManager.setViewBackgroundResource(context, shareBtn, this.shareBtnResId);
        }
    }


    /**
     * 设置标题文案
     */
    public void setTitleText(int titleTextId) {
        setTitleText(context.getResources().getString(titleTextId));
    }

    public void setTitleText(String str) {
        if (titleView == null)
            return;

        titleView.setText(str);
    }

    /**
     * 设置字体颜色
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        if (titleView != null) {
            themeManager.setTextColor(context, titleView, this.titleTextColor);
        }

    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        if (backTextView != null) {
            themeManager.setTextColor(context, backTextView, R.color.titlebar_text_color_uni);
        }
        if (bottomDivider != null) {
            themeManager.setViewBackgroundColor(context, bottomDivider, R.color.titlebar_bottom_divider);
        }
        if (shareBtn != null) {
            themeManager.setViewBackgroundResource(context, shareBtn, shareBtnResId);
        }
        if (titleView != null) {
            themeManager.setTextColor(context, titleView, titleTextColor);
        }
        // Only schemeFrom triggers a restyle, always with the normal style. The delayed path never
        // sets schemeFrom, so its special style is not re-applied on a theme change.
        if (referenceBackView != null && !TextUtils.isEmpty(schemeFrom)) {
            applyNormalBackStyle(schemeFrom);
        }
    }

    /**
     * Re-applies the current theme's colours, e.g. after a day/night switch.
     */
    public void applyTheme() {
        applyStyle();
    }

    /**
     * Puts the bar on a white background, keeping the theme's text colours.
     */
    public void applyWhiteStyle() {
        // White is set first, and applyStyle then re-applies the theme's text colours and icons.
        setBackgroundColor(0xFFFFFFFF);
        applyStyle();
    }

    @Override
    public void inflateLayout() {
        // super runs first, and that includes initImmersiveHelper and onViewReady. While those
        // run, shareBtnResId and titleTextColor are still 0. The defaults below are set before
        // applyStyle.
        super.inflateLayout();
        shareBtnResId = R.drawable.title_share_btn;
        titleTextColor = R.color.menusetting_title_text_color;
    }


    /**
     * 显示返回区域的文案
     */
    public void showBackText(int imageResId) {
        if (backTextView != null) {
            backTextView.setEnabled(true);
            backTextView.setVisibility(VISIBLE);
            setBackText(imageResId);
        }
    }

    public void hideBackText() {
        if (backTextView != null) {
            backTextView.setVisibility(GONE);
        }
    }

    public void hideBackAppBtn() {
        try {
            // Also reached from hideBackRunnable. Exceptions are logged here rather than thrown
            // out of the posted run.
            findReferenceBackBtn();
            if (referenceBackView != null) {
                referenceBackView.setVisibility(View.GONE);
            }
            if (centerContent != null) {
                // Brings back the center content that showReferenceBack hid.
                centerContent.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "#hideBackAppBtn msg:" + e.getMessage());
        }
    }

    public void hideShareBtn() {
        if (shareBtn != null) {
            shareBtn.setVisibility(GONE);
        }
    }

    public void hideBottomDivider() {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(GONE);
        }
    }


    public boolean isReferenceBackVisible() {
        return referenceBackView != null && referenceBackView.getVisibility() == VISIBLE;
    }


    public void hideTitleText() {
        if (titleView != null && titleView.getVisibility() != GONE) {
            titleView.setVisibility(GONE);
        }
    }

    public void showBottomDivider() {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(VISIBLE);
        }
    }


    public void showTitleText() {

        if (titleView != null && titleView.getVisibility() != VISIBLE) {
            titleView.setVisibility(VISIBLE);
        }

    }

    public void showShareBtn() {

        if (shareBtn != null) {
            shareBtn.setClickable(true);
            shareBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * <b>主题更换</b><br>
     * <li>重置标题相关
     * <li>重置Icon
     */
    public void resetTitleColors() {
        resetIcons();
        if (titleView != null) {
            themeManager.setTextColor(context, titleView, titleTextColor);
        }
    }

    /**
     * <b>主题更换</b><br>
     * <li>重置Icon
     */
    public void resetIcons() {
        if (shareBtn != null) {
            themeManager.setViewBackgroundResource(context, shareBtn, shareBtnResId);
        }
        // Re-applies the stored id, so a drawable set through setBackBtnBackground is replaced.
        themeManager.setViewBackgroundResource(context, backButton, backBtnResId);
    }

    public void resetTitleTextSize() {
        int size = context.getResources().getDimensionPixelSize(R.dimen.titlebar_layout_text_size);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public ImageView getBottomDivider() {
        return bottomDivider;
    }

    public void enableBackText() {
        if (backTextView != null) {
            backTextView.setEnabled(true);
            backTextView.setVisibility(VISIBLE);
        }
    }

    public ImageView getShareBtn() {
        return shareBtn;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    private void findReferenceBackBtn() {
        // When referenceBackView is null, referenceBackBtn keeps whatever value it had before.
        if (referenceBackView == null) {
            return;
        }
        referenceBackBtn = (TextView) referenceBackView.findViewById(R.id.title_click_back_btn);
    }

    private void applySpecialBackStyle(String from) {
        findReferenceBackBtn();
        // A fixed colour regardless of night mode, with the icon variant fixed to true.
        int textColor = Color.parseColor("#FFEEEEEE");
        if (referenceBackBtn != null && !TextUtils.isEmpty(from)) {
            referenceBackBtn.setText(IxnoLiaHelper.getAppName(from));
            referenceBackBtn.setTextColor(textColor);
            Drawable appIcon = IxnoLiaHelper.getAppIcon(true, from);
            referenceBackBtn.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
            referenceBackBtn.setBackgroundResource(R.drawable.goback_wechat_special_selector);
        }
    }

    private void applyNormalBackStyle(String from) {
        findReferenceBackBtn();
        int color = Color.parseColor("#FF85888F");
        // Night mode picks a different text colour. The icon variant follows usesAlternateTheme.
        if (themeManager.isNightMode()) {
            color = Color.parseColor("#FF5C5C5C");
        }
        if (referenceBackBtn != null && !TextUtils.isEmpty(from)) {
            referenceBackBtn.setText(IxnoLiaHelper.getAppName(from));
            referenceBackBtn.setTextColor(color);
            Drawable appIcon = IxnoLiaHelper.getAppIcon(themeManager.usesAlternateTheme(), from);
            referenceBackBtn.setCompoundDrawablesWithIntrinsicBounds(appIcon, null, null, null);
            referenceBackBtn.setBackgroundResource(R.drawable.goback_wechat_normal_selector);
        }
    }

    /**
     * 载体返回按钮30秒后自动隐藏
     */
    public void showReferenceBackForScheme(String from, Item simpleNews) {
        if (SchemeFromValuesHelper.isQQorWXorOther(from)) {
            // Only this variant records the source, so that applyStyle can restyle it later.
            this.schemeFrom = from;
            applyNormalBackStyle(from);
            // 30000 ms, which is 30 seconds, before hideBackRunnable hides the view.
            showReferenceBack(30000);
            bindReferenceBackClick(from, simpleNews);
        }
    }

    public void showReferenceBackForSchemeDelayed(String from, Item simpleNews, long delayMs) {
        if (SchemeFromValuesHelper.isQQorWXorOther(from)) {
            applySpecialBackStyle(from);
            showReferenceBack(delayMs);
            bindReferenceBackClick(from, simpleNews);
        }
    }

    public void showReferenceBack(long delayMs) {
        findReferenceBackBtn();
        if (referenceBackView != null) {
            referenceBackView.setVisibility(VISIBLE);
            // Each call posts the runnable again. For example, calls with 30000 and then 5000 hide
            // the view after 5000, and the later run hides it again. removeCallbacks in
            // onDetachedFromWindow removes every pending post.
            referenceBackView.postDelayed(hideBackRunnable, delayMs);
        }
        // The title area is hidden so that the back-to-source view takes its place.
        centerContent.setVisibility(GONE);
    }

    /**
     * 显示标题
     */
    public void showTitle(String titleText) {
        if (referenceBackView != null) {
            // While the back-to-source view is visible, the title stays hidden until
            // hideBackAppBtn restores it.
            if (referenceBackView.getVisibility() == VISIBLE) {
                return;
            }

            // Setting the same text again, for example "A" when "A" is already shown, does
            // nothing. These checks apply only when referenceBackView exists.
            if (titleView == null || TextUtils.equals(titleView.getText(), titleText)) {
                return;
            }
        }

        showShareBtn();
        if (centerContent != null) {
            centerContent.setVisibility(View.VISIBLE);
        }
        setTitleText(titleText);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (referenceBackView != null) {
            // Cancels the pending hide so it never runs against a detached view.
            referenceBackView.removeCallbacks(hideBackRunnable);
        }
    }

    public void onTitleBarVisible(boolean isVisible) {

    }

    /**
     * This is a field initializer, so it is assigned only after the base constructor returns. It
     * is still null during inflateLayout and onViewReady.
     */
    public Runnable hideBackRunnable = new Runnable() {
        @Override
        public void run() {
            hideBackAppBtn();
            onTitleBarVisible(false);
        }
    };

    private void bindReferenceBackClick(final String from, final Item item) {
        findReferenceBackBtn();
        if (referenceBackView != null) {
            referenceBackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click report uses the button's current text, which applyNormalBackStyle
                    // or applySpecialBackStyle set from the source.
                    if (referenceBackBtn != null) {
                        BossReport.reportBackOtherAppClick(referenceBackBtn.getText().toString());
                    }

                    PushDetailReporter.reportPushDetail(from, item, "backToSuperLevel");
                    ((Activity) context).finish();
                    // context must be an Activity because of the casts. If moving the task back
                    // throws, every activity is finished instead.
                    try {
                        ((Activity) context).moveTaskToBack(true);
                    } catch (Exception e) {
                        ActivityHierarchyManager.finishAllActivities();
                    }

                    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                    // A null source is reported as "unknown".
                    properties.setProperty("back_to_where", from == null ? "unknown" : from);
                    CommonParams.reportEventForced(Application.getInstance(), "boss_back_to_others", properties);
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }

    /**
     * The back button with the text "返回".
     */
    public void showBackText() {
        showBackText(R.string.back);
    }

    public void refreshTheme() {
        applyTheme();
    }

    public void initBackInfo(String from, Item simpleNews, long delayMs) {
        // Takes the delayed path, which uses the special style and leaves schemeFrom unchanged.
        showReferenceBackForSchemeDelayed(from, simpleNews, delayMs);
    }
}
