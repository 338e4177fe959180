/*
 * Reuses ChannelChoiceView's horizontal row for recommended videos, with its own layout, 6dp
 * spacing and the video recommend adapter. A card click opens the item's detail page with the
 * channel prefix and position, then sends a cell click report.
 */
package app.list.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.list.ChannelBaseAdapter;
import app.report2.BossReporter;
import tl.video.recommend.TLVideoRecommendAdapter;
import app.util.MobileUtil;

/**
 * 新闻列表 视频推荐
 */
public class RecommendVideoHolder extends ChannelChoiceView {

    public RecommendVideoHolder(Context context) {
        super(context);
    }

    @Override
    public void onChannelItemClick(Item item, View view, final Integer position, Integer subPosition) {
        // position is unboxed here, so a null position throws before the intent is built.
        Intent intent = ListItemHelper.createDetailIntent(getContext(), item, exposureKeyPrefix,
                MobileUtil.getAppName(), position.intValue());
        ListItemHelper.startActivitySafely(getContext(), intent);
        BossReporter.reportCellEvent("qqnews_cell_click", exposureKeyPrefix, item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_tlrecommendvideo;
    }

    @Override
    public int getItemSpacing() {
        return MobileUtil.dpToPx(6);
    }

    @androidx.annotation.NonNull
    @Override
    public ChannelBaseAdapter createAdapter() {
        return new TLVideoRecommendAdapter(getContext());
    }


}
