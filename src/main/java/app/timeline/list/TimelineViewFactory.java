/*
 * Creates view holders for timeline cells, using the layout resource id as the view type: four
 * timeline layouts get their own holders, and every other type goes to NewsListViewHolderFactory.
 */
package app.timeline.list;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.special.timeline.TimeLineBottomViewHolder;
import app.special.timeline.TimeLineHeaderViewHolder;
import app.special.timeline.TimeLineItemViewHolder;
import app.special.timeline.VoteViewHolder;

import androidx.annotation.NonNull;

public class TimelineViewFactory extends ViewHolderCreator {
    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int type) {
        // Each case inflates the layout named by the type itself, so a cell's view type must equal
        // its layout id to reach the right holder.
        switch (type){
            case R.layout.view_special_time_line_header:
                View headerView = inflate(parent, type);
                return new TimeLineHeaderViewHolder(headerView);

            case R.layout.view_special_time_line_item:
                View itemView = inflate(parent, type);
                return new TimeLineItemViewHolder(itemView);
            case R.layout.view_special_vote:
                View voteView =  inflate(parent, type);
                return new VoteViewHolder(voteView);
            case R.layout.special_time_line_bottom:
                View bottomView =  inflate(parent, type);
                return new TimeLineBottomViewHolder(bottomView);
        }
        // Types outside the four timeline layouts, such as the base news cells, are created here.
        return NewsListViewHolderFactory.createHolder(parent, type);
    }
}
