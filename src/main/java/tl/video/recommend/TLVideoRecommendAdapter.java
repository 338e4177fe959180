/*
 * List adapter for recommended video cells, with one layout for every position. Each bind wraps
 * the Item in a new cell item, binds and themes the holder, then sends an exposure report for that
 * item, channel and position.
 */
package tl.video.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.channel.list.ChannelBaseAdapter;
import app.report2.ItemExposeReporter;
import app.util.ThemeManager;
import tl.video.recommend.cell.TLVideoRecommendCellItem;
import tl.video.recommend.cell.TLVideoRecommendViewHolder;

public class TLVideoRecommendAdapter extends ChannelBaseAdapter<Item, TLVideoRecommendViewHolder> {

    public TLVideoRecommendAdapter(Context context) {
        super(context, false);
    }

    @Override
    public void onBindViewHolder2(TLVideoRecommendViewHolder viewHolder, int position) {
        TLVideoRecommendCellItem cellItem = new TLVideoRecommendCellItem(this.getItemData(position));
        viewHolder.onBindData(cellItem);
        viewHolder.onApplyTheme(context, cellItem, ThemeManager.getInstance());

        // The report is sent on each bind, so a row that is rebound after scrolling is reported
        // again.
        ItemExposeReporter
                .getInstance()
                .newExposeRequest(this.getItemData(position), this.channel, position)
                .report();
    }

    @Override
    public TLVideoRecommendViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is used directly as the layout resource id to inflate.
        View view = LayoutInflater.from(getContext()).inflate(viewType, viewGroup, false);
        return new TLVideoRecommendViewHolder(view);
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.view_tl_video_recommend_cell;
    }

    @Override
    public void bindItemViewHolder(TLVideoRecommendViewHolder viewHolder, int position) {
        // Both bind entry points share onBindViewHolder2.
        onBindViewHolder2(viewHolder, position);
    }
}
