/*
 * View holder for a vote block: on bind it passes the vote JSON to the vote view and then the
 * cell's item and channel, and theme changes restyle the vote background and the left icon color.
 */
package app.special.timeline;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ui.speciallist.view.SpecialVoteView;

import org.json.JSONObject;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class VoteViewHolder extends BaseViewHolder<VoteItem> {
    public SpecialVoteView voteView;
    public View leftIcon;

    public VoteViewHolder(View rootView) {
        super(rootView);
        voteView = (SpecialVoteView) $(R.id.list_vote_view);
        leftIcon = $(R.id.left_icon);
    }

    @Override
    public void onBindData(VoteItem data) {
        // A null cell leaves the vote view as it was last bound.
        if (data == null) {
            return;
        }
        JSONObject voteJson = data.getVoteJson();
        voteView.bindData(voteJson);
        voteView.setParam(data.getItem(), data.getChannel());
    }

    @Override
    public void onApplyTheme(Context context, VoteItem data, ThemeManager theme) {
        theme.setViewBackgroundResource(context, voteView, R.drawable.special_vote_bg);
        theme.setViewBackgroundColor(context, leftIcon, com.tencent.R.color.text_color_2883e9);
    }
}
