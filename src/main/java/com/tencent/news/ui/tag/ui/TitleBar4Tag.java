/*
 * A tag page title bar that adds a related-tag row, a divider and a back-to-referring-app bar on
 * top of BaseTitleBar4CpTagTopic. The referrer bar lives in a ViewStub that initReferBar inflates
 * at most once, and only for sources accepted by SchemeFromValuesHelper.isQQorWXorOther. While
 * that bar is shown it replaces the normal title layout, and it hides itself after 30 seconds.
 * applyTheme recolours the divider and the related row, then calls setReferBackBarViewSpecial with
 * firstGet false so the back button picks up new colours without showing the bar again.
 */
package com.tencent.news.ui.tag.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.SchemeFromValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.tag.model.RelateTagItem;
import com.tencent.news.ui.view.BaseTitleBar4CpTagTopic;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.valtalio.CommonParams;
import app.util.ThemeManager;
import app.report2.BossReport;
import ixnolia.IxnoLiaHelper;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 带有推荐阅读的TagTitle
 */
public class TitleBar4Tag extends BaseTitleBar4CpTagTopic {

    public TitleBar4Tag(Context context) {
        super(context);
    }

    public TitleBar4Tag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleBar4Tag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagRelateView relateView;
    public View divider;
    /**
     * Holds the last source passed in, so applyTheme can reapply the referrer button's styling.
     */
    public String referFrom;

    public View referView;
    public TextView backButton2;
    /**
     * True while the referrer bar is displayed; the 30-second timer sets it back to false.
     */
    public boolean referShown;

    @Override
    public void initView(Context context) {
        super.initView(context);

        this.relateView = (TagRelateView) findViewById(R.id.tagRelateView);
        this.divider = (View) findViewById(R.id.line2);
    }

    /**
     * @param src QQ/WX
     */
    public void setReferBackBarViewSpecial(final String src,boolean firstGet) {
        // The source is stored before the check, so applyTheme later passes the same value back
        // even when it was not accepted.
        referFrom = src;
        if (SchemeFromValuesHelper.isQQorWXorOther(src)) {
            // Only the first call shows the bar. Later calls with firstGet false only restyle it,
            // so a bar hidden by the timer stays hidden.
            if(firstGet) {
                referShown = true;
                updateReferVisibility(true);
            }
            // Returns immediately once the bar has been inflated, so repeat calls only reach the
            // text and icon updates below.
            initReferBar(src);

            String appName = IxnoLiaHelper.getAppName(src);
            // The text colour follows isNightMode, while the icon below is chosen with
            // usesAlternateTheme.
            final boolean themeSettingsHelper = ThemeManager.getInstance().isNightMode();

            int txtColor = 0;
            if (themeSettingsHelper) {
                txtColor = Color.parseColor("#FF5C5C5C");
            } else {
                txtColor = Color.parseColor("#FF85888F");
            }

            // The button changes only when both the source and the resolved app name are
            // non-empty. Otherwise it keeps whatever it last showed.
            if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(appName)) {
                backButton2.setText(appName);
                backButton2.setTextColor(txtColor);
                Drawable icon = IxnoLiaHelper.getAppIcon(ThemeManager.getInstance().usesAlternateTheme(),src);
                backButton2.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
                backButton2.setBackgroundResource(R.drawable.goback_wechat_normal_selector);
            }
        }
    }

    /**
     * Uses the same null-or-empty rule as the header's related row. The bottom line and divider
     * are made visible in both branches, even when the related row is hidden.
     */
    public void setTagRelateData(List<RelateTagItem> relateTags) {
        if (relateTags != null && relateTags.size() != 0) {
            if (relateView != null) {
                relateView.setData(relateTags);
                relateView.setVisibility(View.VISIBLE);
            }
        } else {
            if (relateView != null) {
                relateView.setVisibility(GONE);
            }
        }

        bottomLine.setVisibility(View.VISIBLE);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tag_title_bar;
    }


    /**
     * The referrer bar and the normal title are mutually exclusive. Either one may be null, and it
     * is then skipped.
     */
    private void updateReferVisibility(boolean showRefer){
        if (referView != null)
            referView.setVisibility(showRefer?View.VISIBLE:View.GONE);

        if (titleLayout != null)
            titleLayout.setVisibility(showRefer?View.GONE:View.VISIBLE);
    }

    /**
     * The referFrom parameter captured by the click listener below is the value at inflation time,
     * not later changes to the field.
     */
    private void initReferBar(final String referFrom){
        if (referView != null)
            return;

        // A missing stub or a failed inflate returns with referView still null, so the next call
        // tries again.
        ViewStub stub = (ViewStub) findViewById(R.id.stub_title_click_referer);
        if (stub != null) {
            if (stub.inflate() == null)
                return;
        }
        else {
            return;
        }

        referView = findViewById(R.id.title_click_referer);
        referView.setVisibility(VISIBLE);
        backButton2 = (TextView) findViewById(R.id.title_click_back_btn);

        // Posted once per successful inflation, this hides the bar 30000 ms (30 s) later and
        // restores the normal title layout.
        referView.postDelayed(new Runnable() {
            @Override
            public void run() {
                referShown = false;
                updateReferVisibility(referShown);
            }
        }, 30000);

        // Finishes this activity and then tries to move its task to the back. If that throws, all
        // activities tracked by ActivityHierarchyManager are finished instead. The forced event
        // reports the source, or "unknown" when none was given.
        backButton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BossReport.reportBackOtherAppClick(IxnoLiaHelper.getAppName(referFrom));
                ((Activity) context).finish();
                try {
                    ((Activity) context).moveTaskToBack(true);
                } catch (Exception e) {
                    ActivityHierarchyManager.finishAllActivities();
                }

                PropertiesSafeWrapper params = new PropertiesSafeWrapper();
                params.setProperty("back_to_where", referFrom == null ? "unknown" : referFrom);
                CommonParams.reportEventForced(Application.getInstance(), "boss_back_to_others", params);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    @Override
    public void applyTheme()
    {
        // The base theme is applied first, so the divider and related-row styling below are not
        // overwritten by it.
        super.applyTheme();

        // 设置背景色
        if (divider != null){
            final String normalColor = "#ffF5F5F5";
            final String nightColor = "#ff3d3d42";

            int mColor = Color.parseColor(normalColor);
            // Switches between two fixed divider colours depending on usesAlternateTheme.
            if (ThemeManager.getInstance().usesAlternateTheme()) {
                mColor = Color.parseColor(nightColor);
            }

            divider.setBackgroundColor(mColor);
        }

        // 推荐阅读的标签
        if (this.relateView != null){
            this.relateView.applySkin();
        }

        // Passing false restyles the referrer button for the new theme without showing the bar
        // again.
        setReferBackBarViewSpecial(this.referFrom,false);
    }
}
