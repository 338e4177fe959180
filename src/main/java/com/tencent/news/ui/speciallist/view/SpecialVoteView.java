/*
 * Customizes ListVoteView for special-report pages. It overrides hooks that supply item layouts,
 * layout params, colors and text sizes, lettered option numbers, and the participant-count line.
 * It reports an event after each option click and after result views are built. setParam supplies
 * the item and param those reports carry; before it is called, both are sent as null.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.view.ListVoteView;

import androidx.annotation.Nullable;

import app.util.ThemeManager;
import app.report2.NewsListBossHelper;

import org.json.JSONException;

/**
 * 内容：
 * 1， totalCount的处理
 * 2，处理数字相关的定制
 *
 */
public class SpecialVoteView extends ListVoteView {
    /***vote数据源item***/
    public Item voteItem;
    /**
     * Passed with voteItem as extras in both report calls.
     */
    public String param;
    public ThemeManager themeManager = ThemeManager.getInstance();

    public SpecialVoteView(Context context) {
        super(context);
    }

    public SpecialVoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout inflateVoteItem(boolean hasMargin) {
        // hasMargin is ignored. Inflating with a null parent drops the layout root's own layout_
        // attributes, so sizing comes from the params the container applies.
        return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.special_vote_item, null);
    }

    @Override
    public RelativeLayout inflateResultItem(boolean hasMargin) {
        return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.special_vote_result_item, null);

    }

    @Override
    public RelativeLayout inflateTitleLayout(boolean hasMargin) {
        return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.special_vote_title, null);
    }


    @Override
    public LinearLayout.LayoutParams createItemParams() {
        // Option rows wrap their content, while result rows (next method) fill the width so their
        // progress bars can span it.
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LinearLayout.LayoutParams createResultParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void bindTitleViews(TextView titleView, TextView totalCountView) {
        themeManager.setTextColor(context, titleView, R.color.text_color_222222);
        themeManager.setTextColor(context, totalCountView, R.color.text_color_848e98);

        // Title at S17 and count at S12, re-read from the current text-size setting each time the
        // views are bound.
        CustomTextView.refreshTextSize(getContext(), titleView, R.dimen.S17);
        CustomTextView.refreshTextSize(getContext(), totalCountView, R.dimen.S12);


    }

    @Override
    public void bindOptionViews(TextView optionView, TextView countView, ImageView radioView) {
        themeManager.setTextColor(context, optionView, R.color.text_color_222222);
        themeManager.setTextColor(context, countView, R.color.text_color_222222);
        themeManager.setImageDrawable(context, radioView, R.drawable.detailspage_vote_selet_normal);

        CustomTextView.refreshTextSize(getContext(), optionView, R.dimen.S15);
        CustomTextView.refreshTextSize(getContext(), countView, R.dimen.S15);
    }

    @Override
    public void bindResultViews(TextView optionView, TextView resultView, ImageView radioView, ImageView procView, TextView percentView, boolean isResultChecked, boolean hasVoted) {

        // There are three looks. Not voted: dark text and bar, radio left unchanged. Voted and
        // this is the chosen option: selected radio with blue bar and percent. Voted for another
        // option: all grey.
        if (!hasVoted) {
            themeManager.setTextColor(context, optionView, R.color.text_color_222222);
            themeManager.setTextColor(context, resultView, R.color.text_color_222222);

            themeManager.setViewBackgroundColor(context, procView, R.color.text_color_222222);
            themeManager.setTextColor(context, percentView, R.color.text_color_222222);
        } else {
            if (isResultChecked) {
                themeManager.setTextColor(context, optionView, R.color.text_color_222222);
                themeManager.setTextColor(context, resultView, R.color.text_color_222222);
                themeManager.setImageDrawable(context, radioView, R.drawable.detailspage_vote_selet);
                themeManager.setViewBackgroundColor(context, procView, R.color.text_color_2883e9);
                themeManager.setTextColor(context, percentView, R.color.text_color_2883e9);
            } else {
                themeManager.setTextColor(context, optionView, R.color.text_color_848e98);
                themeManager.setTextColor(context, resultView, R.color.text_color_848e98);
                themeManager.setViewBackgroundColor(context, procView, R.color.text_color_848e98);
                themeManager.setTextColor(context, percentView, R.color.text_color_848e98);
            }
        }

        CustomTextView.refreshTextSize(getContext(), optionView, R.dimen.S15);
        CustomTextView.refreshTextSize(getContext(), resultView, R.dimen.S15);
        CustomTextView.refreshTextSize(getContext(), percentView, R.dimen.S14);
    }


    @Override
    public void applyTheme() {
        super.applyTheme();
        // Applied after the parent's theming so the vote block always shows the page behind it.
        setBackgroundResource(R.color.transparent);
    }

    @Override
    public void setNumberText(TextView numberView, int position) {
        // position is 1-based: 65 is 'A', so position 1 gives "A. " and 3 gives "C. ". Positions 1
        // to 26 map to A to Z.
        numberView.setText(String.valueOf(((char) (65 + position - 1))) + ". ");
    }

    @Override
    public void showTotalCount(TextView totalCountView) {
        StringBuilder stringBuilder = new StringBuilder();
        //如果投票结束了，加字样.
        if (isExpired()) {
            stringBuilder.append("投票已结束 ");
        }

        // For example, an expired vote with totalCount 120 shows "投票已结束 120人参与投票".
        stringBuilder.append(totalCount).append("人参与投票");
        totalCountView.setText(stringBuilder.toString());
        totalCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOptionClicked(View optionView) {
        // The parent handles the click first; the choose event is reported after it.
        super.onOptionClicked(optionView);
        NewsListBossHelper.reportWithExtras("detailVoteChoose", param, voteItem, null);
    }

    public void setParam(Item item, String param) {
        this.voteItem = item;
        this.param = param;
    }

    @Override
    public void buildResultViews() throws JSONException {
        // If the parent throws JSONException, the exposure report is skipped.
        super.buildResultViews();
        NewsListBossHelper.reportWithExtras("detailVoteResultExposure", param, voteItem, null);
    }

}
