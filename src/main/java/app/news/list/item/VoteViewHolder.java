/*
 * Binds a vote item to a TNVoteView list row. The view is captured only when the row view itself
 * is a TNVoteView. Otherwise voteView stays null and binding does nothing.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import app.list.holder.ItemViewHolder;
import app.util.ThemeManager;

import com.tencent.news.ui.view.TNVoteView;

public class VoteViewHolder extends ItemViewHolder<VoteContentModel> {

    public TNVoteView voteView;

    public VoteViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof TNVoteView) {
            voteView = (TNVoteView) itemView;
        }
    }

    @Override
    public void onBindData(VoteContentModel data) {
        if (voteView != null) {
            voteView.setItem(data.getItem());
        }
    }

    @Override
    public void onApplyTheme(Context context, VoteContentModel data, ThemeManager themeManager) {
    }
}
