/*
 * Dark-mode video detail cell: it reuses the base playback fields without playlist or navigator,
 * never draws a top divider, and draws a bottom divider of fixed height and dark color unless the
 * item opens in the white detail style.
 */
package video.detail.item;

import com.tencent.R;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;

import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import app.video.channel.list.RecommendHost;
import app.welmemex.VideoJumpChecker;

public class VideoDetailDarkItem extends VideoDetailBaseItem {
    public VideoDetailDarkItem(Item item, boolean autoPlay, boolean muted, String videoId, RecommendHost player, GalleryVideoHolderView.PlayListener holderListener) {
        // Playlist and data provider are passed as null, so this cell cannot supply either to
        // binding code.
        super(item, autoPlay, muted, videoId, null, player, holderListener, null);
    }

    @Override
    public int getViewType() {
        // The imported R is another package's resource class, so the layout id is written with its
        // full name.
        return com.tencent.news.R.layout.video_detail_dark_mode_view_item_layout;
    }


    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        // Depends on the item itself rather than a stored preference, so two cells in one list can
        // differ.
        return !VideoJumpChecker.isVideoDetailWhite(item);
    }

    @Override
    public int getBottomDividerHeight() {
        // Height comes from the imported resource class's D1 dimension, read in pixels on each
        // call.
        return DeviceConfig.getDimensionPixelSize2(R.dimen.D1);
    }

    @Override
    public int getBottomDividerColor() {
        return ViewUtils.getColor(R.color.color_202022);
    }

}
