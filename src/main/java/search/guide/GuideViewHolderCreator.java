/*
 * Builds list view holders for the daily-hot detail list. The view type is treated as a layout
 * resource id and inflated, the two daily-hot layouts get their own holders, and every other type
 * goes to the shared news-list factory. The header holder is kept so scroll offsets can later be
 * turned into its mask alpha.
 */
package search.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ViewHolderCreator;
import search.result.holder.DailyHotItemHolder;
import search.result.holder.EventTimelineHeaderHolder;

public class GuideViewHolderCreator extends ViewHolderCreator<SearchGuideAdapter> {
    public EventTimelineHeaderHolder headerHolder;

    @NonNull
    @Override
    public BaseViewHolder create(SearchGuideAdapter adapter, ViewGroup parent, int viewType) {
        // Inflates viewType as a layout id before the switch, so the factory path below builds its
        // own view and this one goes unused.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.layout_daily_hot_detail_header:
                // Keeps a reference so updateHeaderOffset can reach the header. If several headers
                // are created, only the newest is updated.
                headerHolder = new EventTimelineHeaderHolder(itemView);
                return headerHolder;
            case R.layout.layout_daily_hot_detail_item_view:
                return new DailyHotItemHolder(itemView);
            default:
                break;
        }

        return NewsListViewHolderFactory.createHolder(parent, viewType);
    }

    public void updateHeaderOffset(float offset) {
        if (headerHolder != null) {
            // The offset is passed as the mask alpha unchanged, so callers must supply a value in
            // whatever range setMaskAlpha expects.
            headerHolder.setMaskAlpha(offset);
        }
    }
}
