/*
 * Video detail header cell for an album: it keeps the album title beside the shared playback
 * fields and shows a bottom divider unless the white detail preference is set.
 */
package video.detail.item;

import com.tencent.news.R;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;

import app.prefs.AppPreferences;
import app.video.channel.list.RecommendHost;

public class VideoDetailAlbumHeadItem extends VideoDetailBaseItem {
    /**
     * Set once by the constructor; stays null if the caller passes null.
     */
    public String albumTitle;

    public VideoDetailAlbumHeadItem(Item item, boolean autoPlay, boolean muted, String videoId, RecommendHost player, GalleryVideoHolderView.PlayListener holderListener, String albumTitle) {
        // Passes null for the playlist and the data provider, so getPlaylist and getDataProvider
        // on this cell return null.
        super(item, autoPlay, muted, videoId, null, player, holderListener, null);
        this.albumTitle = albumTitle;
    }

    @Override
    public int getViewType() {
        return R.layout.video_detail_dark_mode_album_hashead_layout;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        // An unset preference reads as false, so the divider shows by default and is hidden only
        // when the preference is true.
        return !AppPreferences.getBooleanPreference("sp_video_detail_white", false);
    }

}
