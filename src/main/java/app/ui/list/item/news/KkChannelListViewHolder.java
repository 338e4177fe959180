/*
 * Holder for a video-detail cell drawn by a KKChannelListItemViewModeA passed in as the row view.
 * Binding copies channel, playlist, player and item settings from the VideoDetailBaseItem into
 * that view, then asks it to redraw. A text-size write-back event resets the view; all other
 * events are ignored.
 */
package app.ui.list.item.news;

import android.content.Context;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.welmemex.videotab.KKChannelListItemViewModeA;

import app.util.ThemeManager;
import video.detail.item.VideoDetailBaseItem;

public class KkChannelListViewHolder extends BaseItemViewHolder<VideoDetailBaseItem> {

    public KKChannelListItemViewModeA listItemView;

    public KkChannelListViewHolder(KKChannelListItemViewModeA itemView) {
        super(itemView);
        listItemView = itemView;
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        // Only the textSize action is handled, and super is not called, so other write-back events
        // get no handling here.
        if (event != null && event.getActionType() == ListWriteBackEvent.ActionType.textSize) {
            listItemView.reset();
        }
    }

    @Override
    public void onBindData(VideoDetailBaseItem dataHolder) {
        listItemView.setPublisherVisible(dataHolder.isAutoPlay());
        listItemView.setChannel(dataHolder.getChannel());
        listItemView.setViewType(dataHolder.getVideoId());
        // The holder and playlist adapter are handed over before setData, so they are set when the
        // item and player arrive.
        listItemView.setHolder(this);
        listItemView.setAdapter(dataHolder.getPlaylist());
        listItemView.setData(dataHolder.getItem(), false, dataHolder.getPosition(), dataHolder.getPlayer(), dataHolder.getHolderListener(), dataHolder.isMuted());
        listItemView.setDetailPageCallback(dataHolder.getDataProvider());
        // Runs after every setter above has applied this cell's values.
        listItemView.updateContent();
    }

    @Override
    public void onApplyTheme(Context contex, VideoDetailBaseItem dataHolder, ThemeManager themeManager) {

    }
}
