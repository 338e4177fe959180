/*
 * Title bar for a media detail page, built on the shared base bar, with a share button and a
 * back-to-referring-app bar that is inflated on demand. It switches between two states tracked by
 * transparentTitle. hideTitleBarElements sets the flag false, fades out the left title and right
 * button, and uses white back and share icons. showTitleBarElements sets it true, fades those
 * views in, and uses black icons. Both state changes and onThemeChanged run applyTheme, which
 * rebuilds the referer bar from referFrom and passes !transparentTitle to applyBackground.
 * initView must run before bindCpInfo, because bindCpInfo uses btnShare without a null check.
 */
package com.tencent.news.ui.cp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.SchemeFromValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.BaseTitleBar4CpTagTopic;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.share.ShareReporter;
import ixnolia.IxnoLiaHelper;
import app.util.ThemeManager;
import app.netutil.StringUtils;
import app.report2.BossReport;
import app.valtalio.CommonParams;
import app.activity.hierarchy.ActivityHierarchyManager;
import report.api.click.ClickReporter;

/**
 * 媒体详情页的titlebar
 * 
 */
public class TitleBar4Cp extends BaseTitleBar4CpTagTopic {

    /**
     * Assigned in initView. Until then it is null, and bindCpInfo would throw.
     */
    public View btnShare;
    /**
     * Assigned only when initReferView inflates the stub. setReferBackBarViewSpecial writes its
     * text, icon and colour after that call.
     */
    public TextView backBtn;
    /**
     * Kept so applyTheme can call setReferBackBarViewSpecial again with the same value.
     */
    public String referFrom;

    /**
     * Lazily inflated referer bar. Once it is non-null, initReferView returns at once, so the stub
     * is inflated at most once.
     */
    public View referView;
    /**
     * Set true only by an animated referer setup and cleared by the 30-second timer.
     * hideTitleBarElements reads it to decide whether referView reappears.
     */
    public boolean backBarShown = false;

    @Override
    public int getLayoutResId() {
        return R.layout.cp_title_bar;
    }

    public TitleBar4Cp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleBar4Cp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar4Cp(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        btnShare = findViewById(R.id.title_btn_share);
        // 设置主题
        ThemeManager.getInstance().setViewBackgroundResource(this.context, backButton,
                R.drawable.titlebar_back_white_btn);
        ThemeManager.getInstance().setViewBackgroundResource(this.context, btnShare,
                R.drawable.user_share_white_icon);

        // Starting false matches the white icons set just above. It also means the first
        // showTitleBarElements call does not return early.
        transparentTitle = false;
    }


    @Override
    public CustomFocusBtn getRightButton() {
        // Throws ClassCastException if the base bar's right button is not a CustomFocusBtn.
        return (CustomFocusBtn) super.getRightButton();
    }


    public void bindCpInfo(CpInfo channelInfo) {
        // A null channelInfo leaves both the title and the share button's visibility unchanged.
        if (channelInfo != null) {
            setTitle(channelInfo.getChlname());

            String surl = channelInfo.getSurl();
            // An empty share url hides the button entirely. For example, surl "" gives GONE.
            btnShare.setVisibility(StringUtils.isEmpty(surl) ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 从外部应用进入时，显示返回来源应用的按钮
     */
    public void setReferBackBarViewSpecial(String referFrom, boolean animate) {
        // Stored before the check below, so applyTheme later re-runs with this value even if it is
        // rejected here.
        this.referFrom = referFrom;
        if (!SchemeFromValuesHelper.isQQorWXorOther(referFrom)) {
            return;
        }
        // applyTheme passes false, so a theme refresh does not set the flag again after the timer
        // has cleared it.
        if (animate) {
            backBarShown = true;
        }

        // 延迟inflate视图
        initReferView(referFrom);

        String referName = IxnoLiaHelper.getAppName(referFrom);

        // A darker grey is used in night mode. The colour is only applied if both checks below
        // pass.
        int referColor = ThemeManager.getInstance().isNightMode() ? Color.parseColor("#FF5C5C5C")
                : Color.parseColor("#FF85888F");
        // With no referFrom or no resolved app name, the inflated bar keeps its layout defaults.
        if (TextUtils.isEmpty(referFrom) || TextUtils.isEmpty(referName)) {
            return;
        }
        backBtn.setText(referName);
        backBtn.setTextColor(referColor);
        Drawable drawable = IxnoLiaHelper.getAppIcon(
                ThemeManager.getInstance().usesAlternateTheme(), referFrom);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        backBtn.setBackgroundResource(R.drawable.goback_wechat_normal_selector);
    }


    @Override
    public void applyTheme() {
        // Safe to repeat, because initReferView inflates only once. This call only refreshes the
        // text, colour and icon.
        setReferBackBarViewSpecial(referFrom, false);
        if (leftTitleView != null) {
            ThemeManager.getInstance().setTextColor(context, leftTitleView,
                    R.color.cp_titlebar_title_color);
        }
        if (titleView != null) {
            ThemeManager.getInstance().setTextColor(context, titleView,
                    R.color.cp_titlebar_title_color);
        }
        if (bottomLine != null) {
            ThemeManager.getInstance().setBackgroundColor(context, bottomLine,
                    R.color.cp_tag_topic_title_bar_bottom_line);
        }
        // An opaque background is requested when transparentTitle is false, which is the state
        // hideTitleBarElements leaves.
        applyBackground(!transparentTitle);
    }


    /**
     * 包装分享按钮的点击回调，并上报点击
     */
    public void setBtnShareClickListener(final OnClickListener clickListener) {
        // A null listener or a missing share view leaves any existing listener in place.
        if (btnShare != null && clickListener != null) {
            btnShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The caller's handler runs first, then the two click reports.
                    clickListener.onClick(v);
                    // 上报
                    ShareReporter.reportShareClick(getContext());
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    /**
     * Inflates the referer bar once, shows it, and schedules it to hide after 30000 ms (30 s). The
     * hide also clears backBarShown. It also wires the back button that leaves this screen.
     */
    @SuppressWarnings("deprecation")
    private void initReferView(final String referFrom) {
        if (referView != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.stub_title_click_referer);
        // The lookups below use ids inside the inflated layout, so they only succeed after
        // inflate.
        if (stub != null && stub.inflate() != null) {
            referView = (View) findViewById(R.id.title_click_referer);
            referView.setVisibility(View.VISIBLE);
            backBtn = (TextView) findViewById(R.id.title_click_back_btn);
            referView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backBarShown = false;
                    referView.setVisibility(View.GONE);
                }
            }, 30000);

            backBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The report carries the app name resolved from the captured referFrom.
                    BossReport.reportBackOtherAppClick(IxnoLiaHelper.getAppName(referFrom));
                    ((Activity) getFinishContext()).finish();

                    // If the context is not an Activity or moveTaskToBack throws, every activity
                    // is finished instead.
                    try {
                        ((Activity) getMoveBackContext()).moveTaskToBack(true);
                    } catch (Exception e) {
                        ActivityHierarchyManager.finishAllActivities();
                    }

                    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                    // A null referFrom is reported as "unknown".
                    properties.setProperty("back_to_where",
                            referFrom == null ? "unknown" : referFrom);
                    CommonParams.reportEventForced(Application.getInstance(),
                            "boss_back_to_others", properties);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    /**
     * Both helpers return the view's own context. The click handler casts it to Activity.
     */
    private Context getFinishContext() {
        return this.context;
    }

    private Context getMoveBackContext() {
        return this.context;
    }


    public View getBtnShare() {
        return btnShare;
    }


    /**
     * Makes the root unclickable every time. The visual switch happens only when transparentTitle
     * is true, using a 250 ms fade-out of the left title and right button.
     */
    public void hideTitleBarElements() {
        if (rootLayout != null) {
            rootLayout.setClickable(false);
        }

        if (!transparentTitle) {
            // 如果当前没有透明效果，直接返回
            return;
        }

        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(250);

        if (leftTitleView != null) {
            leftTitleView.setVisibility(View.GONE);
            leftTitleView.startAnimation(anim);
        }

        if (bottomLine != null) {
            bottomLine.setVisibility(View.INVISIBLE);
        }

        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
            rightButton.startAnimation(anim);
        }

        if (referView != null) {
            // The referer bar comes back only while its 30-second window is still open.
            referView.setVisibility(backBarShown ? View.VISIBLE : View.GONE);
        }

        // Cleared before applyTheme, so applyBackground receives true.
        transparentTitle = false;
        applyTheme();

        // 用白色的icon代替
        ThemeManager.getInstance().setViewBackgroundResource(context, backButton,
                R.drawable.titlebar_back_white_btn);
        ThemeManager.getInstance().setViewBackgroundResource(context, btnShare,
                R.drawable.user_share_white_icon);
    }


    /**
     * Mirror of hideTitleBarElements. It makes the root clickable, then switches state only when
     * transparentTitle is false, using a 250 ms fade-in.
     */
    public void showTitleBarElements() {
        if (rootLayout != null) {
            rootLayout.setClickable(true);
        }

        if (transparentTitle) {
            // 如果当前已经透明效果，直接返回
            return;
        }

        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(250);

        if (leftTitleView != null) {
            leftTitleView.setVisibility(View.VISIBLE);
            leftTitleView.startAnimation(anim);
        }

        if (bottomLine != null) {
            bottomLine.setVisibility(View.VISIBLE);
        }

        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.startAnimation(anim);
        }

        if (referView != null) {
            // The referer bar is always hidden in this state, whatever backBarShown holds.
            referView.setVisibility(View.GONE);
        }

        // Set before applyTheme, so applyBackground receives false.
        transparentTitle = true;
        applyTheme();

        // 用黑色的icon代替
        ThemeManager.getInstance().setViewBackgroundResource(context, backButton,
                R.drawable.title_back_btn);
        ThemeManager.getInstance().setViewBackgroundResource(context, btnShare,
                R.drawable.user_share_black_icon);
    }

    public ViewGroup getContentLayout() {
        return getRootLayout();
    }

    public CustomFocusBtn getFocusButton() {
        return getRightButton();
    }

    /**
     * Re-applies the colours and background for the current transparentTitle state.
     */
    public void onThemeChanged() {
        applyTheme();
    }
}
