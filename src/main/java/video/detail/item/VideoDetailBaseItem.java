/*
 * Base list cell for video detail entries that carries the playback setup (video id, autoplay and
 * mute flags, player host, playlist, hold listener, navigator) set at construction for binding
 * code to read back through getters. It hides top and bottom dividers on narrow-screen channels,
 * skips global padding and defaults to the channel list video layout.
 */
package video.detail.item;

import com.tencent.news.R;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;
import g.p.e0.videopage.LikeHelper;
import app.video.channel.list.RecommendHost;
import app.video.channel.list.VideoChannelListAdapter;
import app.player.detail.anim.VideoDetailNavigator;

public class VideoDetailBaseItem extends ItemCell {
    /**
     * Id of the video this cell plays; stored as given, with no null check.
     */
    public String videoId;
    public boolean autoPlay;
    public boolean muted;
    public GalleryVideoHolderView.PlayListener holderListener;
    public RecommendHost player;
    public VideoChannelListAdapter playlist;
    public VideoDetailNavigator dataProvider;

    /**
     * Copies every argument into a public field with no checks; subclasses pass null for playlist
     * and dataProvider, so callers must handle null getters.
     */
    public VideoDetailBaseItem(Item item, boolean autoPlay, boolean muted, String videoId, VideoChannelListAdapter playlist, RecommendHost player, GalleryVideoHolderView.PlayListener holderListener, VideoDetailNavigator dataProvider) {
        super(item);
        this.autoPlay = autoPlay;
        this.muted = muted;
        this.videoId = videoId;
        this.playlist = playlist;
        this.player = player;
        this.holderListener = holderListener;
        this.dataProvider = dataProvider;
    }

    @Override
    public boolean hasBottomDivider() {
        // Narrow-screen channels get no divider whatever the base class would decide; other
        // channels defer to ItemCell.
        if (LikeHelper.isNarrowScreenChannel(getChannel())) {
            return false;
        }
        return super.hasBottomDivider();
    }

    @Override
    public boolean hasTopDivider() {
        // Same narrow-screen rule as the bottom divider, so both dividers are dropped together.
        if (LikeHelper.isNarrowScreenChannel(getChannel())) {
            return false;
        }
        return super.hasTopDivider();
    }

    @Override
    public int getViewType() {
        return R.layout.kankan_channel_list_item_view_layout;
    }

    /**
     * Returns the navigator passed at construction, or null when a subclass supplied none.
     */
    public VideoDetailNavigator getDataProvider() {
        return dataProvider;
    }

    public RecommendHost getPlayer() {
        return player;
    }

    /**
     * Null for the dark and album head subclasses, which pass null here.
     */
    public VideoChannelListAdapter getPlaylist() {
        return playlist;
    }

    public GalleryVideoHolderView.PlayListener getHolderListener() {
        return holderListener;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
