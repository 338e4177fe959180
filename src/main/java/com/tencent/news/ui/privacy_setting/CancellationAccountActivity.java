/*
 * First step of account cancellation: it shows two reminder texts, a checkbox for the cancellation
 * agreement and a next button. onCreate sets the layout, then initView binds the views and builds
 * the reminder spans, then initListener wires clicks through small static entry points. Tapping
 * the checkbox area flips the box and restyles the next button. The next button opens
 * ConfirmCancellationActivity only while the box is checked, and the agreement link opens the
 * cancellation terms in a web page. Every click is reported, and the two navigations also report a
 * cancellation event.
 */
package com.tencent.news.ui.privacy_setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import news.account.cancel.AccountCancelReporter;
import app.media.player.ClickableLinkSpan;
import app.usercenter.nav.UserCenterNavigator;
import app.common.utils.CommonUtils2;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.webview.utils.WebBrowserIntent;

/**
 * 用户注销 - 第一步
 */

public class CancellationAccountActivity extends BaseActivity {
    public CheckBox agreeCheckBox;
    public View agreeWrapper;
    public View nextButton;
    public View agreementLink;

    private void initView() {
        agreeCheckBox = (CheckBox) findViewById(R.id.btn_agree);
        agreeWrapper = findViewById(R.id.btn_agree_wrapper);
        // The checkbox gets its themed drawable here; its checked state is read later to gate the
        // next button.
        ThemeManager.getInstance().setCheckBoxDrawable(this, agreeCheckBox, R.drawable.confirm_cancellation_check_box_bg);
        nextButton = findViewById(R.id.next_btn);
        agreementLink = findViewById(R.id.cancellation_agreement);

        TitleBarType1 titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        titleBar.setTitleText("注销帐号");

        setupRemindTexts();
    }

    private void initListener() {
        ViewUtils.setOnClickListener(agreeWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancellationAccountActivity.onAgreeWrapperClicked(CancellationAccountActivity.this);

                ClickReporter.getInstance().reportViewClick(v);
            }
        });

        ViewUtils.setOnClickListener(nextButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancellationAccountActivity.onNextButtonClicked(CancellationAccountActivity.this);

                ClickReporter.getInstance().reportViewClick(v);
            }
        });

        ViewUtils.setOnClickListener(agreementLink, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancellationAccountActivity.gotoCancellationLicense(CancellationAccountActivity.this);

                ClickReporter.getInstance().reportViewClick(v);
            }
        });
    }

    /**
     * These static entry points take the activity explicitly and only forward to its private
     * methods.
     */
    public static void onAgreeWrapperClicked(CancellationAccountActivity activity) {
        activity.toggleAgreement();
    }

    private void toggleAgreement() {
        // The box is flipped from code on a tap of the wrapper, so the next button's background is
        // recomputed from the same new value; for example, unchecked becomes checked and the
        // button gets b_normal_round_corner, and a second tap restores btn_disabled_round_corner.
        boolean bagree = !agreeCheckBox.isChecked();
        agreeCheckBox.setChecked(bagree);

        int res = bagree ? R.drawable.b_normal_round_corner : R.drawable.btn_disabled_round_corner;
        ThemeManager.getInstance().setViewBackgroundResource(this, nextButton, res);
    }

    public static void onNextButtonClicked(CancellationAccountActivity activity) {
        activity.proceedToConfirm();
    }

    private void proceedToConfirm() {
        final boolean isAgreementChecked = agreeCheckBox.isChecked();
        // The button stays tappable while the box is unchecked; this check is what blocks moving
        // on, showing a toast instead.
        if (!isAgreementChecked) {
            TipsToast2.getInstance().showToast("请先点击同意《注销协议》", 0);
            return;
        }

        Intent intent = new Intent(this, ConfirmCancellationActivity.class);
        ListItemHelper.startActivitySafely(this, intent);

        // The next-step event is reported only after the confirm screen has been requested, so a
        // blocked tap reports nothing here.
        AccountCancelReporter.reportCancelAction("cancel_nextStep_click");
    }

    public static void gotoCancellationLicense(Context context) {
        // Opens the cancellation terms in the in-app browser with gesture exit disabled and back
        // text, refresh and sharing turned off.
        final Intent intent = new WebBrowserIntent.Builder(context)
                .url("https://site.example/static/logout.html")
                .titleBarTitle("注销协议")
                .disableGestureQuit(true)
                .showBackText(false)
                .needRefresh(false)
                .shareSupported(false)
                .build();

        context.startActivity(intent);

        AccountCancelReporter.reportCancelAction("privacy_policy_h5_click");
    }

    private void setupRemindTexts() {
        // remind 1
        TextView textRemind1 = (TextView) findViewById(R.id.remind_1);
        final String text1 = "包括但不限于红包、金币、道具及其他星河资讯收益等。" +
                "请您妥善处理您的星河资讯收益，若未处理，视为您自愿放弃该等星河资讯收益。";
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(text1);

        String textHint1 = "请您妥善处理您的星河资讯收益，若未处理，视为您自愿放弃该等星河资讯收益。";
        // textHint1 is the tail of text1, so idxHint1 is the length of the first sentence, 25, and
        // the colour runs from 25 to the end; the hint must stay a substring of text1, since a
        // missing hint makes indexOf return -1 as the span start.
        int idxHint1 = text1.indexOf(textHint1);
        int foregroundColor = CommonUtils2.getApplication().getResources().getColor(R.color.text_color_4a4a4a);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(foregroundColor);
        ssb1.setSpan(colorSpan, idxHint1, idxHint1 + textHint1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textRemind1.setText(ssb1);

        // remind 2
        TextView textRemind2 = (TextView) findViewById(R.id.remind_2);
        final String text2 = "帐号为您本人合法拥有并登录使用，且符合《星河资讯软件许可及服务协议》及相关说明规则中有关星河资讯帐号的规定。";
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(text2);
        final String textHint2 = "《星河资讯软件许可及服务协议》";
        // The same rule holds for the agreement title: it must appear inside text2 for the link
        // span to land on it.
        int idxHint2 = text2.indexOf(textHint2);
        ClickableLinkSpan linkSpan = new ClickableLinkSpan(
                CommonUtils2.getApplication().getResources().getColor(R.color.t_link),
                textHint2,
                new ClickableLinkSpan.LinkClickListener() {
                    @Override
                    public void onLinkClick(String url, View view) {
                        // The url argument is ignored; a tap always opens the license agreement
                        // through UserCenterNavigator.
                        UserCenterNavigator.openLicenseAgreement(CancellationAccountActivity.this);
                    }
                });
        ssb2.setSpan(linkSpan, idxHint2, idxHint2 + textHint2.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textRemind2.setText(ssb2);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableLinkSpan, so
        // the link would show but not respond.
        textRemind2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, and initView must run before
        // initListener, which attaches to the fields it fills.
        setContentView(R.layout.activity_cancellation_account);
        initView();
        initListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean bDispatch = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, bDispatch, false);
        return bDispatch;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
