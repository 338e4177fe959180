/*
 * A vote header card that shows the title of a VoteSubProject and a status line below it. The
 * status line combines a single or multiple choice label with a participant count. The card
 * inflates its own layout, and bindData fills the texts, refreshes the text sizes and reapplies
 * the theme. As a VoteItemListener it is driven by VoteViewHolder through the item view's tag.
 */
package app.topic.vote.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.VoteSubProject;
import com.tencent.news.textsize.CustomTextView;

import app.topic.link.helper.ItemLinkHelper;
import app.topic.vote.holder.VoteViewHolder;
import app.netutil.StringUtils;
import app.list.cell.CellDataHolder;
import news.list.topic.model.VoteTitleModel;

public class VoteTitleView extends BaseThemedItem implements VoteViewHolder.VoteItemListener {

    public ViewGroup sectionBorder;
    public TextView titleView, subTitleView;

    public VoteSubProject voteItem;

    public VoteTitleView(Context context) {
        super(context);
        // The layout is inflated without a parent, and the views are looked up right away, so
        // every later method can use the inherited container.
        container = (ViewGroup)LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(container);
    }

    @Override
    public boolean canClickRootView() {
        // Reports that the card's root view does not take clicks.
        return false;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The background is the same in both themes; only the title and subtitle colors change.
        if (themeHelper.usesAlternateTheme()) {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_item_bg);
            titleView.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_282828));
            subTitleView.setTextColor(context.getResources().getColor(com.tencent.R.color.color_e9e9e9));
        } else {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_item_bg);
            titleView.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_222222));
            subTitleView.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_777777));
        }
        // getDividerColor returns a resource id, which is why setBackgroundResource is used rather
        // than setBackgroundColor.
        int res = ItemLinkHelper.getDividerColor();
        container.setBackgroundResource(res);
    }

    @Override
    public void bindData(CellDataHolder itemData) {
        // Data that is not a VoteTitleModel leaves the texts unchanged, but the theme is still
        // applied.
        if (itemData != null && itemData instanceof VoteTitleModel) {
            voteItem = ((VoteTitleModel)itemData).getSubProject();
            titleView.setText(voteItem.title);

            String stat = "";
            // Only subType "0" and "1" get a label; any other value leaves the label empty. For
            // example, subType "1" with allVotes 1200 gives "多选" plus
            // StringUtils.formatCount(1200) plus "人参与".
            if ("0".equals(voteItem.subType)) {
                stat = "单选";
            } else if ("1".equals(voteItem.subType)) {
                stat = "多选";
            }

            // A zero vote count leaves the count out, so the line can end up empty.
            if (voteItem.allVotes > 0) {
                stat = stat + StringUtils.formatCount(voteItem.allVotes) + "人参与";
            }

            subTitleView.setText(stat);

            refreshTextSize();
        }
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_vote_title_layout;
    }


    /**
     * Sizes come from dimension resources through CustomTextView. Each view is null-checked, so a
     * layout lacking one of them is tolerated.
     */
    public void refreshTextSize() {
        if (titleView != null) {
            CustomTextView.refreshTextSize(context, titleView, R.dimen.news_list_item_title_view_textsize);
        }
        if (subTitleView != null) {
            CustomTextView.refreshTextSize(context, subTitleView, com.tencent.R.dimen.S10);
        }
    }


    private void initViews(View container) {
        sectionBorder = (ViewGroup) container.findViewById(R.id.section_border);
        titleView = (TextView) container.findViewById(com.tencent.R.id.title);
        subTitleView = (TextView) container.findViewById(R.id.sub_title);
    }
}
