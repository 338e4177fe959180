/*
 * Binds the list header. It has two tappable areas: one opens the focus category screen and the
 * other opens the question list screen, each followed by click reports. A label shows the question
 * count from MyFocusHeaderData. The constructor looks up every view before initListeners runs,
 * because the listeners are attached to views found by those lookups. Theming sets the add icon,
 * the root background, the divider colours and the label colour.
 */
package myfocus.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.my.focusfans.focus.qa.MyFocusQaActivity;

import app.focus.request.FocusBossReporter;
import app.valtalio.CommonParams;
import app.list.cell.BaseViewHolder;
import app.report2.BossReport;
import app.util.ClickUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class MyFocusHeaderViewHolder extends BaseViewHolder<MyFocusHeaderData> {

    public LinearLayout rootLayout;
    public ImageView iconView;
    public TextView titleView;
    public View focusLine;
    public View qaLine;
    public TextView topicInfoView;
    public LinearLayout eventInfoLayout;

    public RelativeLayout mainContentLayout;
    public RelativeLayout qaContentLayout;

    public TextView qaTextView;

    public MyFocusHeaderViewHolder(View view) {
        super(view);

        // These ids must exist in the layout. mainContentLayout and qaContentLayout are used
        // without null checks in initListeners, so a missing one throws during construction.
        rootLayout = (LinearLayout) view.findViewById(R.id.root);
        iconView = (ImageView) view.findViewById(R.id.img);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        focusLine = view.findViewById(R.id.focus_line);
        qaLine = view.findViewById(R.id.qa_line);

        topicInfoView = (TextView) view.findViewById(R.id.newTopicInfo);

        eventInfoLayout = (LinearLayout) view.findViewById(R.id.tvTitle_eventInfo);

        mainContentLayout = (RelativeLayout) view.findViewById(R.id.main_content);
        qaContentLayout = (RelativeLayout) view.findViewById(R.id.qa_content);
        qaTextView = (TextView) view.findViewById(R.id.qa_text);

        initListeners();
    }

    private void initListeners() {
        // The screen is opened before the click is reported, for both areas.
        mainContentLayout.setOnClickListener(ClickUtils.singleTrigger(v -> {
            openFocusCategory();
            ClickReporter.getInstance().reportClick(v);
        }, "onClick", null, 1000));

        qaContentLayout.setOnClickListener(ClickUtils.singleTrigger(v -> {
            Context context = getContext();
            // With no context, neither navigation nor the question-cell report happens, but the
            // generic click report below still runs.
            if (context != null) {
                context.startActivity(new Intent(context, MyFocusQaActivity.class));
                reportQaCellClick();
            }
            ClickReporter.getInstance().reportClick(v);
        }, "onClick", null, 1000));

    }

    private void reportQaCellClick() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // The forced event carries only its name, with an empty property set.
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_qa_cell_click", properties);
    }

    private void openFocusCategory() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Two separate add-focus reports are sent after the activity is started.
        context.startActivity(new Intent(context, FocusCategoryActivity.class));
        BossReport.reportAddFocus();
        FocusBossReporter.reportAddFocusClick();
    }

    @Override
    public void onBindData(MyFocusHeaderData data) {
        if (data == null) {
            return;
        }

        int count = data.getCount();

        // 设置问答数目
        if (qaTextView != null) {
            // Example: a count of 3 shows "问答(3)". Only the count is bound; the topics are not.
            qaTextView.setText("问答(" + count + ")");
        }
    }

    @Override
    public void onApplyTheme(Context context, MyFocusHeaderData data, ThemeManager theme) {

        // The icon uses the theme passed in, while the remaining views use the shared ThemeManager
        // instance.
        if (iconView != null) {
            theme.usesAlternateTheme();
            theme.setImageDrawable(context, iconView, R.drawable.focus_add_cycle);
        }
        if (rootLayout != null) {
            ThemeManager.getInstance().usesAlternateTheme();
            rootLayout.setBackgroundResource(R.drawable.my_focus_header_bg_selector);
        }
        ThemeManager.getInstance().usesAlternateTheme();
        ThemeManager.getInstance().setViewBackgroundColor(context, rootLayout, R.color.cp_main_bg);

        // Both dividers use the same list divider colour.
        if (focusLine != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, focusLine, R.color.list_divider_backgroud_color);
        }

        if (qaLine != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, qaLine, R.color.list_divider_backgroud_color);
        }

        if (qaTextView != null) {
            // The count label's text colour is set through the shared instance.
            ThemeManager.getInstance().setTextColor(context, qaTextView, com.tencent.R.color.text_color_111111);
        }

    }
}
