/*
 * Holder for a video-detail cell drawn by a WelmeMexDetailDarkModeItemView. The view is either
 * found by id inside the row view or passed in directly. Binding hands the view the operator
 * handler and the item and player data. Write-back events and theme changes are forwarded to the
 * view, and the holder supplies a video-detail bottom bar.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;
import com.tencent.news.ui.listitem.common.tllistbootombar.VideoDetailBottomBar;

import app.util.ThemeManager;
import g.p.e0.videopage.FeedVideoView;
import video.detail.item.VideoDetailBaseItem;

public class WelmeMexDetailViewHolder extends BaseItemViewHolder<VideoDetailBaseItem> {

    public WelmeMexDetailDarkModeItemView videoItemView;

    public WelmeMexDetailViewHolder(View itemView) {
        super(itemView);
        // Stays null if the container id is missing. onReceiveWriteBackEvent checks for that, but
        // the bind and theme steps do not.
        videoItemView = (WelmeMexDetailDarkModeItemView) itemView.findViewById(R.id.c_list_item_view_container);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        // Base handling runs first, then the event goes to the item view when one exists.
        super.onReceiveWriteBackEvent(event);
        if (videoItemView != null) {
            videoItemView.onReceiveWriteBackEvent(event);
        }
    }

    @Override
    public void onBindData(VideoDetailBaseItem dataHolder) {

        // The operator handler is cast to FeedVideoView, so any other handler type fails here at
        // bind time.
        videoItemView.setVideoItemOperatorHandler((FeedVideoView) getOperatorHandler());
        videoItemView.setData(dataHolder.getItem(), false, dataHolder.getPosition(), dataHolder.getPlayer(), dataHolder.getHolderListener(), dataHolder.isMuted());

    }

    @Override
    public void onApplyTheme(Context contex, VideoDetailBaseItem dataHolder, ThemeManager themeManager) {
        // Theme changes only redraw the item view; the context, cell and theme manager are not
        // used.
        videoItemView.refreshViews();
    }


    @Override
    public ListItemBottomBar createBottomBar() {
        return new VideoDetailBottomBar(getContext());
    }

    /**
     * Use this when the item view itself is the row, so no lookup by id is needed.
     */
    public WelmeMexDetailViewHolder(WelmeMexDetailDarkModeItemView videoItemView) {
        super(videoItemView);
        this.videoItemView = videoItemView;
    }

    public WelmeMexDetailDarkModeItemView getVideoItemView() {
        return videoItemView;
    }

    /**
     * Returns the same view as getVideoItemView.
     */
    public WelmeMexDetailDarkModeItemView getDarkModeItemView() {
        return getVideoItemView();
    }
}
