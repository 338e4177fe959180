/*
 * Renders the submit button row of a vote card. bindData reads the vote project and two flags from
 * a VoteSubmitModel, sets the button label, and then applies theme colors that depend on those
 * flags. A tap submits the vote through VoteHelper and notifies the listener, but only while the
 * vote is neither voted nor finished. Taps on the root view are declined.
 */
package app.topic.vote.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.VoteProject;
import com.tencent.news.textsize.CustomTextView;

import report.api.click.ClickReporter;
import app.list.cell.CellDataHolder;
import app.topic.link.helper.ItemLinkHelper;
import app.topic.link.helper.VoteHelper;
import app.topic.vote.holder.VoteViewHolder.VoteItemListener;
import news.list.topic.model.VoteSubmitModel;

public class VoteSubmitItem extends BaseThemedItem implements VoteItemListener {

    public ViewGroup sectionBorder;
    public TextView submitButton;

    /**
     * Either flag being true blocks submission and gives the button its voted style.
     */
    public boolean voted = false;
    public boolean finished = false;

    public VoteProject vote;

    public VoteSubmitItem(Context context) {
        super(context);
        container = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(container);
        // setupClick must follow initViews, which looks up submitButton.
        setupClick();
    }

    private void setupClick() {

        // 提交投票
        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Submission happens only while the vote is open. The order is submit first, then
                // onRefresh, then onVoteProjectClick, and the listener calls are skipped when no
                // listener is set.
                if (!voted && !finished) {
                    VoteHelper.submitVote(vote);
                    if (listener != null) {
                        listener.onRefresh();
                        listener.onVoteProjectClick(vote);
                    }
                }
                // The click is reported whether or not anything was submitted.
                ClickReporter.getInstance().report(v);
            }
        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (themeHelper.usesAlternateTheme()) {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_item_bg);
            // Voted or finished shows the grey text and voted background; otherwise the active
            // style is used.
            if (voted || finished) {
                submitButton.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_777777));
                submitButton.setBackgroundResource(R.drawable.choice_vote_submit_voted_bg);
            } else {
                submitButton.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_222222));
                submitButton.setBackgroundResource(R.drawable.choice_vote_submit_bg);
            }
        } else {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_item_bg);
            if (voted || finished) {
                submitButton.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_777777));
                submitButton.setBackgroundResource(R.drawable.choice_vote_submit_voted_bg);
            } else {
                submitButton.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_222222));
                submitButton.setBackgroundResource(R.drawable.choice_vote_submit_bg);
            }
        }

        // The divider color value is passed to setBackgroundResource, so it is used as a resource
        // id.
        int color = ItemLinkHelper.getDividerColor();
        container.setBackgroundResource(color);
    }

    public void updateTextSize(){
        if (submitButton != null) {
            CustomTextView.refreshTextSize(context, submitButton, com.tencent.R.dimen.S14);
        }
    }

    @Override
    public void bindData(CellDataHolder cellData) {
        // Only a VoteSubmitModel is bound. Any other input, including null, goes straight to
        // applyTheme with the previous state.
        if (cellData != null && cellData instanceof VoteSubmitModel) {
            VoteSubmitModel model = (VoteSubmitModel) cellData;
            vote = model.getProject();
            // voted comes from model.isVisible(), and finished from model.isEnabled().
            voted = model.isVisible();
            finished = model.isEnabled();
            if (vote == null) {
                // Returning here also skips applyTheme, so the row keeps its previous look.
                return;
            }

            // The voted label takes precedence when both flags are true.
            if (voted) {
                submitButton.setText(R.string.live_vote_voted);
            } else if (finished) {
                submitButton.setText(R.string.live_vote_title_finish);
            } else {
                submitButton.setText(R.string.live_vote);
            }
            updateTextSize();
        }
        // applyTheme runs after the flags are set, so the button style matches the label.
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_vote_submit_layout;
    }

    private void initViews(android.view.View view) {
        sectionBorder = (ViewGroup) container.findViewById(R.id.section_border);
        submitButton = (TextView) container.findViewById(R.id.submit_button);
    }

    /**
     * 当前控件不能处理RootView的点击事件
     */
    @Override
    public boolean canClickRootView() {
        // Returning false leaves the submit button as the only click target.
        return false;
    }

}
