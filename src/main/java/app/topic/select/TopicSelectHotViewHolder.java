/*
 * Draws one topic row: a #name# title, a selected mark when the row's tpid matches the chosen
 * topic, and a numbered rank badge for hot rows. Recent and hot rows get a plain title, while
 * search rows colour the keyword. onBindData and onApplyTheme both go through bindItem. Only a
 * data bind sends the exposure report, so a theme refresh redraws colours without counting another
 * exposure.
 */
package app.topic.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import app.list.cell.BaseViewHolder;
import app.report.topic.TopicBossReporter;
import app.netutil.StringUtils;
import app.util.ThemeManager;

public class TopicSelectHotViewHolder extends BaseViewHolder<TopicSelectHotItem> {

    public TextView hotIndexView;
    public ImageView selectedIcon;
    public TextView titleView;

    public TopicSelectHotViewHolder(View itemView) {
        super(itemView);
        hotIndexView = itemView.findViewById(R.id.hot_index);
        selectedIcon = itemView.findViewById(R.id.selected_btn);
        titleView = itemView.findViewById(R.id.topic_title);
    }

    private void bindItem(TopicSelectHotItem item, boolean reportExposure){
        if (item == null){
            return;
        }

        TopicItem topicItem = item.getItem();
        TopicItem selectedTopicItem = item.getSelectedItem();
        if (topicItem == null){
            return;
        }

        int position = item.getPosition4();
        int type = item.getType();
        String keyword = item.getHighlightKeyword();

        // The badge is hidden first so recent and search rows never keep one from an earlier bind;
        // bindHotIndex shows it again for hot rows ranked 1 or more.
        hotIndexView.setVisibility(View.GONE);
        // equals is called on the selected topic's id, so a non-null selected topic must carry a
        // non-null tpid.
        if (selectedTopicItem != null
                && selectedTopicItem.getTpid().equals(topicItem.getTpid())){
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            selectedIcon.setVisibility(View.GONE);
        }

        switch (type){
            case TopicSelectHotItem.SelectType.TYPE_RECENT:
                bindTitle(topicItem);
                // Position is reported as a string, e.g. rank 3 becomes "3".
                if (reportExposure) {
                    TopicBossReporter.reportHistoryExposure(position + "", topicItem.getTpid());
                }
                break;
            case TopicSelectHotItem.SelectType.TYPE_HOT:
                bindHotIndex(position);
                bindTitle(topicItem);
                if (reportExposure) {
                    TopicBossReporter.reportHotExposure(position + "", topicItem.getTpid());
                }
                break;
            case TopicSelectHotItem.SelectType.TYPE_SEARCH:
                bindSearchTitle(keyword, topicItem);
                if (reportExposure) {
                    TopicBossReporter.reportSearchSuggestExposure(position + "", topicItem.getTpid());
                }
                break;
        }

        // Title colour and selected-icon background are set through ThemeManager after the
        // type-specific title on every bind, so they follow the current theme.
        ThemeManager.getInstance().setTextColor(getContext(), titleView, com.tencent.R.color.text_color_222222);
        ThemeManager.getInstance().setViewBackgroundResource(getContext(), selectedIcon, R.drawable.topic_choice_selected);
    }

    @Override
    public void onBindData(TopicSelectHotItem item) {
        if (item == null){
            return;
        }

        bindItem(item, true);
    }

    private void bindTitle(TopicItem item){
        String title = "#" + item.getTpname() + "#";
        titleView.setText(title);
    }

    // Highlights the search keyword inside the topic title
    private void bindSearchTitle(String keyword, TopicItem item){
        String title = "#" + item.getTpname() + "#";

        // A match at index 0 can only be a keyword starting with "#", since the title begins with
        // it; that case and no match (-1) both show the plain title.
        int index = title.indexOf(keyword);
        if (StringUtils.isEmpty(keyword)
                || index <= 0){
            titleView.setText(title);
        } else {
            Spannable span = new SpannableString(title);

            int color = ThemeManager.getInstance().getColor(Application.getInstance(), com.tencent.R.color.text_color_1479d7);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // Example: name "abc", keyword "bc" gives title "#abc#", index 2, span from 2 to 4,
            // colouring exactly "bc".
            span.setSpan(foregroundColorSpan, index,
                    index + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            titleView.setText(span);
        }
    }

    @Override
    public void onApplyTheme(Context context, TopicSelectHotItem data, ThemeManager provider) {
        // Rebinds without exposure reports so a theme change only refreshes text, visibility and
        // colours.
        bindItem(data, false);
    }

    @SuppressLint("SetTextI18n")
    private void bindHotIndex(int index){
        // Rank 1 gets the ff5d5d circle with white text, and ranks 2 and 3 the yellow rounded
        // rectangle. Higher ranks get the f3f6f8 circle. A rank of 0 or below leaves the badge
        // hidden.
        switch (index){
            case 1:
                hotIndexView.setVisibility(View.VISIBLE);
                ThemeManager.getInstance().setViewBackgroundResource(getContext(), (View) hotIndexView, R.drawable.circle_color_ff5d5d);
                ThemeManager.getInstance().setTextColor(getContext(), hotIndexView, com.tencent.R.color.text_color_ffffff);
                break;

            case 2:
            case 3:
                hotIndexView.setVisibility(View.VISIBLE);
                ThemeManager.getInstance().setViewBackgroundResource(getContext(), (View) hotIndexView, R.drawable.round_rectangle_yellow);
                ThemeManager.getInstance().setTextColor(getContext(), hotIndexView, com.tencent.R.color.text_color_222222);
                break;

            default:
                if (index > 3) {
                    hotIndexView.setVisibility(View.VISIBLE);
                    ThemeManager.getInstance().setViewBackgroundResource(getContext(), (View) hotIndexView, R.drawable.circle_color_f3f6f8);
                    ThemeManager.getInstance().setTextColor(getContext(), hotIndexView, com.tencent.R.color.text_color_222222);
                }
                break;
        }

        // The number is set in every case, even when the badge stays hidden.
        hotIndexView.setText(index + "");
    }
}
