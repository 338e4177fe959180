/*
 * Builds the top bar of a special-report page by inflating its layout into itself, caching the
 * child views, and adding immersive padding when the host context asks for it. bindReport and
 * setTitleVisibility update the shared flags titleVisible, hasHeaderImage and rightButtonVisible,
 * then call applyTheme. applyTheme uses white icons and a transparent background while the title
 * is hidden over a header image, and themed ones otherwise. For supported external sources,
 * setReferBackBarViewSpecial inflates a back-to-source bar from a ViewStub the first time, labels
 * it with the app's name and icon, and hides it after 30 seconds. Tapping that bar leaves the app.
 */
package com.tencent.news.ui.speciallist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.SchemeFromValuesHelper;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.valtalio.CommonParams;
import app.report2.BossReport;
import ixnolia.IxnoLiaHelper;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

/**
 * 专题页顶部标题栏。
 * 从 QQ、微信等外部来源跳转进来时，可显示返回来源应用的按钮。
 */

public class SpecialTitleBar extends FrameLayout {

    /**
     * Used for inflating and theming. The referer click handler casts it to Activity, so that
     * handler throws ClassCastException if the bar was built with any other kind of context.
     */
    public Context hostContext;
    public View titleBarView;
    public View titleWrapper;
    public TextView titleText;
    public ImageView shareButton;
    public ImageView backButton;
    public CustomFocusBtn rightButton;

    /**
     * Read together with hasHeaderImage by applyTheme: only when the title is hidden and a header
     * image exists do the background and icons switch to the transparent, white-icon look.
     */
    public boolean titleVisible;
    /**
     * True when the bound report has a topic; setTitleVisibility shows the right button only while
     * this is set.
     */
    public boolean rightButtonVisible;
    public View refererBar;
    public TextView refererBackButton;
    public boolean hasHeaderImage;

    /**
     * Gate for the referer bar. Only setReferBackBarViewSpecial with shouldShow sets it, and the
     * 30-second timer clears it.
     */
    public boolean refererShown = false;

    /**
     * 来源。
     */
    public String referFrom;

    public SpecialTitleBar(Context context) {
        super(context);
        hostContext = context;
        init();
    }

    public SpecialTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        init();
    }

    public SpecialTitleBar(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        init();
    }

    private void init() {
        findViews();
        applyTheme();
    }

    private void findViews() {
        // With a root and attachToRoot true, inflate returns the root, so titleBarView is this
        // FrameLayout itself and padding and background land on it.
        titleBarView = LayoutInflater.from(hostContext).inflate(R.layout.special_list_title_bar, this, true);
        titleWrapper = findViewById(R.id.title_warpper);
        titleText = (TextView) findViewById(R.id.title_click_top_text);
        shareButton = (ImageView) findViewById(R.id.title_btn_share);
        backButton = (ImageView) findViewById(R.id.special_report_title_btn_back);
        rightButton = (CustomFocusBtn) findViewById(R.id.btnRight);

        // Must run after titleBarView is assigned, or the immersive padding has no target.
        adjustForImmersive(hostContext);
    }

    public void setBtnShareClickListener(OnClickListener listener) {
        shareButton.setOnClickListener(listener);
    }

    /**
     * 设置来源。
     */
    public void setReferBackBarViewSpecial(String referFrom, boolean shouldShow) {
        this.referFrom = referFrom;
        // The bar is built only for sources this helper accepts; for other sources referFrom is
        // stored but nothing is shown.
        if (SchemeFromValuesHelper.isQQorWXorOther(referFrom)) {
            // shouldShow can only turn the flag on, so applyTheme's call with false leaves an
            // already-shown bar alone.
            if (shouldShow) {
                refererShown = true;
            }
            // refererShown is set first because the first inflation reads it to choose the bar's
            // initial visibility; later calls return early.
            inflateReferer(referFrom);
            String refererFromTitle = IxnoLiaHelper.getAppName(referFrom);

            int color = ThemeManager.getInstance().isNightMode() ?
                    Color.parseColor("#FF5C5C5C") :
                    Color.parseColor("#FF85888F");
            // With an empty app name the button keeps its layout text and no icon is set.
            if (!TextUtils.isEmpty(referFrom) && !TextUtils.isEmpty(refererFromTitle)) {
                refererBackButton.setText(refererFromTitle);
                refererBackButton.setTextColor(color);
                Drawable iconDrawable = IxnoLiaHelper.getAppIcon(
                        ThemeManager.getInstance().usesAlternateTheme(),
                        referFrom);

                refererBackButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                refererBackButton.setBackgroundResource(R.drawable.goback_wechat_normal_selector);
            }
        }
    }

    public CustomFocusBtn getRightButton() {
        return this.rightButton;
    }

    public View getShareButton() {
        return shareButton;
    }


    /**
     * 取消该view的展示。
     */
    public void hideReferer() {
        // Null until the stub has been inflated, in which case there is nothing to hide.
        if (refererBar != null) {
            refererBar.setVisibility(View.GONE);
        }
    }

    /**
     * 参数适配沉浸式。
     */
    public void adjustForImmersive(Context context) {
        // Padding is added only when all three callback checks in isImmersiveContext pass.
        if (isImmersiveContext(context)) {
            ImmersiveHelper.addImmersivePadding(titleBarView, context, 2);
        }
    }

    /**
     * 是否适配沉浸式。
     */
    public boolean isImmersiveContext(Context context) {
        // Contexts that do not implement the callback never get immersive padding.
        if (context instanceof ImmersiveHelper.ImmersiveCallback) {
            ImmersiveHelper.ImmersiveCallback immersiveCallback = (ImmersiveHelper.ImmersiveCallback) context;

            return immersiveCallback.isImmersiveEnabled()
                    && immersiveCallback.isSupportTitleBarImmersive()
                    && immersiveCallback.isFullScreenMode();

        } else {
            return false;
        }
    }
    private void inflateReferer(final String from) {
        // Makes inflation one-time; the timer and click listener below are attached only once.
        if (refererBar != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.stub_title_click_referer);
        if (stub == null) {
            return;
        }

        View inflatedView = stub.inflate();
        if (inflatedView == null) {
            return;
        }

        refererBar = findViewById(R.id.title_click_referer);
        // Starts hidden unless a caller already asked to show it, e.g.
        // setReferBackBarViewSpecial(from, true).
        refererBar.setVisibility(refererShown ? View.VISIBLE : View.GONE);
        refererBackButton = (TextView) findViewById(R.id.title_click_back_btn);
        //自动消失
        refererBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                refererShown = false;
                refererBar.setVisibility(View.GONE);
            }
        }, 30 * 1000);

        refererBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BossReport.reportBackOtherAppClick(IxnoLiaHelper.getAppName(from));

                ((Activity) hostContext).finish();

                // Runs after finish(). If moving the task back throws, every activity is finished
                // instead, so the user still leaves.
                try {
                    ((Activity) hostContext).moveTaskToBack(true);
                } catch (Exception e) {
                    //移动失败时的兜底处理
                    ActivityHierarchyManager.finishAllActivities();
                }

                PropertiesSafeWrapper b = new PropertiesSafeWrapper();
                // A null source is reported as "unknown".
                b.setProperty("back_to_where", from == null ? "unknown" : from);
                CommonParams.reportEventForced(Application.getInstance(), "boss_back_to_others", b);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * 绑定数据。
     */
    public void bindReport(SpecialReport item) {
        //1，title
        //2,专题或是投票
        //3,图片
        if (item == null) {
            return;
        }

        // A non-null topic shows the right button and keeps the title to its left.
        setTitleText(item.getOrigtitle());
        setRightButtonVisible(item.getTopic() != null);
        //记录下原始设定
        this.hasHeaderImage = item.hasHeaderImg();

        // Re-themes so that the new hasHeaderImage value takes effect at once.
        applyTheme();
    }

    private void setTitleText(String text) {
        titleText.setText(text);
    }

    private void setRightButtonVisible(boolean visible) {
        rightButtonVisible = visible;
        // This cast requires titleWrapper's parent to be a RelativeLayout. The title is anchored
        // left of the share button when there is no right button, and left of the right button
        // otherwise. The visible branch does not show the button; setTitleVisibility does that.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleWrapper.getLayoutParams();
        if (!visible) {
            rightButton.setVisibility(GONE);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.title_btn_share);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.btnRight);
        }
    }

    public View getBackButton() {
        return backButton;
    }

    /**
     * @param hasDropHeaderImage 是否有头图。
     */
    public void setTitleVisibility(boolean shouldShowTitle, boolean hasDropHeaderImage) {
        // The state is captured before it changes, so fades run only on a real change. Hidden to
        // shown runs a 0→1 alpha over 200 ms, shown to hidden runs 1→0, and no change means no
        // animation.
        final boolean titleWasVisible = titleText.getVisibility() == View.VISIBLE;
        titleText.setVisibility(shouldShowTitle ? View.VISIBLE : View.GONE);
        if (refererBar != null) {
            // The referer bar and the title swap places: the bar shows only while the title is
            // hidden and refererShown is true.
            refererBar.setVisibility((!shouldShowTitle && refererShown) ? View.VISIBLE : View.GONE);
        }

        if (shouldShowTitle) {
            if (!titleWasVisible) {
                AlphaAnimation alpha = new AlphaAnimation(0, 1);
                alpha.setDuration(200);
                titleText.startAnimation(alpha);
            }
        } else {
            if (titleWasVisible) {
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(200);
                titleText.startAnimation(alpha);
            }
        }

        // The right button copies the title's visibility and fade, keyed on the title's previous
        // state.
        if (rightButtonVisible) {
            rightButton.setVisibility(shouldShowTitle ? View.VISIBLE : View.GONE);
            if (shouldShowTitle) {
                if (!titleWasVisible) {
                    AlphaAnimation alpha = new AlphaAnimation(0, 1);
                    alpha.setDuration(200);
                    rightButton.startAnimation(alpha);
                }
            } else {
                if (titleWasVisible) {
                    AlphaAnimation alpha = new AlphaAnimation(1, 0);
                    alpha.setDuration(200);
                    rightButton.startAnimation(alpha);
                }
            }
        } else {
            rightButton.setVisibility(GONE);
        }

        // Replaces the value set by bindReport, so later theming follows the caller's latest
        // header-image state.
        this.hasHeaderImage = hasDropHeaderImage;
        this.titleVisible = shouldShowTitle;

        applyTheme();
    }


    /**
     * Runs at construction and after each state change. It also refreshes the referer label
     * without forcing it visible.
     */
    public void applyTheme() {
        ThemeManager.getInstance().setTextColor(hostContext, titleText, R.color.color_2d3445);
        setReferBackBarViewSpecial(this.referFrom, false);

        // Transparent only when the title is hidden over a header image; every other combination
        // gets the themed title-bar color.
        this.applyRootBackground(!titleVisible && hasHeaderImage);

        //返回键
        if (backButton != null) {
            if (!titleVisible && hasHeaderImage) {
                //这里默认配置一个白键吧。
                backButton.setBackgroundResource(R.drawable.titlebar_back_white_btn);
            } else {
                ThemeManager.getInstance().setViewBackgroundResource(hostContext, backButton, R.drawable.title_back_btn);
            }
        }

        //分享
        if (shareButton != null) {
            if (!titleVisible && hasHeaderImage) {
                //这里默认配置一个白键吧。
                shareButton.setBackgroundResource(R.drawable.titlebar_btn_white_more);
            } else {
                ThemeManager.getInstance().setViewBackgroundResource(hostContext, shareButton, R.drawable.titlebar_btn_more);
            }
        }
    }

    //是否有图片此控制了背景色。
    public void applyRootBackground(boolean tranparent) {
        if (tranparent) {
            if (titleBarView != null) {
                ThemeManager.getInstance().setViewBackgroundColor(hostContext, titleBarView, R.color.transparent);
            }
        } else {
            if (titleBarView != null) {
                ThemeManager.getInstance().setViewBackgroundColor(hostContext, titleBarView, R.color.title_bar_color);
            }

        }
    }


}
