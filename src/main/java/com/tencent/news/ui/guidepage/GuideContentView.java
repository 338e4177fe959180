/*
 * Builds the welcome consent panel. It inflates a layout holding agree and refuse buttons, a logo
 * area and a scrollable agreement text, and turns two bracketed agreement titles in that text into
 * tappable links. Every constructor stores the context before init runs, and init inflates the
 * views before building the text, because the text step needs the TextView found during inflation.
 * The link callbacks reach the context through contextOf, and onLayout sizes the logo area to end
 * where the agreement text begins.
 */
package com.tencent.news.ui.guidepage;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.ui.privacy_setting.NewsPermissionPrivacySetting;

import app.article.meta.RemoteConfigHelper;
import app.usercenter.nav.UserCenterNavigator;
import app.core.lib.util.DeviceConfig;

/**
 * 引导页(欢迎界面)
 */
public class GuideContentView extends FrameLayout {
    public Context context;
    public Button experienceButton;
    public Button refuseButton;

    public FrameLayout logoLayout;
    public TextView contentTextView;
    /**
     * Only the (Context, String) constructor sets this; with any other constructor it stays null.
     */
    public String tag;

    public GuideContentView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GuideContentView(@NonNull Context context, String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        init();
    }

    public GuideContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GuideContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Order matters: buildAgreementText writes into contentTextView, which is only assigned once
     * initViews has inflated the layout.
     */
    private void init() {
        initViews();
        buildAgreementText();
    }

    private void initViews() {
        // Attaching to this view with attachToRoot true makes the inflated layout a child of this
        // FrameLayout, so the findViewById calls below can resolve its views.
        LayoutInflater.from(context).inflate(R.layout.view_guide_content, this, true);
        experienceButton = (Button) findViewById(R.id.immediate_experience);
        refuseButton = (Button) findViewById(R.id.immediate_refused);
        logoLayout = (FrameLayout) findViewById(R.id.splash_logo_layout);
        contentTextView = (TextView) findViewById(R.id.tv_content);
        NewsPermissionPrivacySetting privacyConfig = RemoteConfigHelper.getInstance().getConfig().newsPermissionPrivacySetting;
        experienceButton.setText("同意");
    }

    private void buildAgreementText() {
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        SpannableStringBuilder span = new SpannableStringBuilder();
        String appName = DeviceConfig.getAppName();
        span.append("欢迎您使用").append(appName)
                .append("！我们将通过《隐私协议》和《软件开发许可协议》了解我们收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型与用于的对应关系。此外，您还能了解到您所享有的相关权利及实现途径，以及我们为保护好您的个人信息所采用的业界领先的安全技术。\n如您同意，请点击下方按钮开始接受我们的服务。");
        // Tapping the first link opens the privacy page; updateDrawState draws it in b_normal with
        // no underline so it reads as colored text rather than a default link.
        ClickableSpan displayClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if(contextOf(GuideContentView.this)!=null) {
                    UserCenterNavigator.openPrivacyPage(contextOf(GuideContentView.this), true);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.b_normal));
                ds.setUnderlineText(false);
            }
        };
        // The second link opens the usage guide and is drawn the same way as the first.
        ClickableSpan displayClickSpanSecond = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if(contextOf(GuideContentView.this)!=null) {
                    if (contextOf(GuideContentView.this) != null) {
                        UserCenterNavigator.openUsageGuide(contextOf(GuideContentView.this), true);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.b_normal));
                ds.setUnderlineText(false);
            }
        };

        // 跳过"欢迎您使用"、应用名和"！我们将通过"，定位到《隐私协议》
        int privacyIndex = appName.length() + 5 + 6;
        int licenseIndex = privacyIndex + 6 + 1; //跳过"《隐私协议》"和"和"字
        // With a 4-character app name, the privacy link covers indices 15 to 21 (end exclusive),
        // and the license link starts at 22 and spans the 10 characters of 《软件开发许可协议》, up to 32.
        // These offsets only match the exact literal appended above, so any change to that
        // sentence needs them recomputed.
        span.setSpan(displayClickSpan, privacyIndex, privacyIndex + 6, 0);
        span.setSpan(displayClickSpanSecond, licenseIndex, licenseIndex + 10, 0);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(span);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (logoLayout != null && logoLayout.getParent() != null && null != contentTextView) {
            int logoBottom = ((ViewGroup) logoLayout.getParent()).getMeasuredHeight() - contentTextView.getTop();
            logoLayout.layout(left, top, right, logoBottom);
        }
    }

    /**
     * One listener serves both buttons and receives the clicked button as its view. A null
     * listener is ignored, so any listeners set earlier stay in place.
     */
    public void setImmediateExperienceOnClickListener(View.OnClickListener clickListener) {
        if (clickListener == null) {
            return;
        }
        experienceButton.setOnClickListener(clickListener);
        refuseButton.setOnClickListener(clickListener);
    }

    /**
     * Static accessor the link callbacks use to get the context captured at construction.
     */
    public static Context contextOf(GuideContentView guideContentView) {
        return guideContentView.context;
    }


}
