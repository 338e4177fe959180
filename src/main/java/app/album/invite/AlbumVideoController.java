/*
 * Adapts the album page's video calls to a NewsListPlayLogic, which is created from the mode, the
 * host and the activity's player container. Without a container or a host no play logic is
 * created, and every method then does nothing. playVideo either starts a different video on the
 * given holder, or for the same video tries to resume it through the page logic's back handling.
 * setVideoList hands the new list to the play logic, releases it, and may make it the container's
 * active logic.
 */
package app.album.invite;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import album.detail.pager.VideoContainerProvider;
import album.detail.pager.VideoPlayerView;
import app.player.detail.anim.ChannelAutoPlay;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoPageLogic;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.Refreshable;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.PlayerHost;
import app.video.playlogic.VideoPlaySwitcher;
import app.video.report2.VideoClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑页视频播放控制
 */

public class AlbumVideoController implements VideoPlayerView {
    private VideoPlayerViewContainer container;
    private Context context;
    private NewsListPlayLogic playLogic;
    private PlayerHost host;
    private int mode;

    public AlbumVideoController(Context context, int mode, PlayerHost host) {
        this.context = context;
        // The container is null unless the context is a VideoContainerProvider.
        this.container = context instanceof VideoContainerProvider ? ((VideoContainerProvider) context).getVideoPlayerViewContainer() : null;
        this.host = host;
        this.mode = mode;
        initPlayer();
    }

    private void initPlayer() {
        if (container != null && host != null) {
            // The result is cast to NewsListPlayLogic, so the factory must return that type for
            // this mode.
            playLogic = (NewsListPlayLogic) PlayLogicFactory.createPlayLogic(mode, host, container);
        }
    }

    @Override
    public void hide() {
        if(playLogic != null) {
            playLogic.onHide();
        }
    }

    @Override
    public boolean isPlayable(Item item) {
        // "Playable" here means the play logic already has this item as its video, not that the
        // item can be played in general.
        return playLogic != null && playLogic.isSameVideo(item);
    }

    @Override
    public void show() {
        // Showing this view releases the current playback controller, if there is one.
        if (playLogic != null && playLogic.getPlaybackController() != null) {
            playLogic.getPlaybackController().release();
        }
    }

    @Override
    public void setPlayingItem(Item item) {
        // Pauses only when the given item is the video already loaded.
        if (isPlayable(item)) {
            playLogic.pausePlayback();
        }
    }

    @Override
    public void playVideo(DetailPageView holder, Item item, int position, boolean userClick, KkVideosEntity entity, boolean isFeed, boolean isAlbum) {
        if (item == null) {
            return;
        }
        if (playLogic != null) {
            if (!playLogic.isSameVideo(item)) {
                // A click-to-play report is sent only for an item other than the last one, and
                // only outside album mode.
                if(playLogic.getLastItem() != item && !isAlbum) {
                    VideoClickReporter.reportClickPlay(context, item, entity);
                }
                playLogic.setCurrentHolder(holder);
                playLogic.setKkVideosEntity(entity);
                if (holder instanceof Refreshable) {
                    playLogic.setAttachedLogicView((Refreshable) holder);
                }
                // Playback starts only when the controller has a list page. Otherwise the holder
                // and entity are set, but nothing plays.
                if (playLogic.getPlaybackController() != null && playLogic.getPlaybackController().getListPage() != null) {
                    playLogic.playItemAt(item, position, isFeed, isAlbum);
                }
            } else {
                VideoPageLogic videoPageLogic = playLogic.getPlaybackController();
                if (videoPageLogic != null) {
                    // For the same video, the back press is handled first. If it reports it was
                    // handled and the current item has the same vid, the video is marked as
                    // playing and restarted.
                    boolean backPress = videoPageLogic.handleBackPress();
                    if(backPress && videoPageLogic.getCurrentItem() != null && TextUtils.equals(videoPageLogic.getCurrentItem().getVideoVid(), item.getVideoVid())) {
                        videoPageLogic.setWasPlaying(true);
                        videoPageLogic.restartIfRecorded();
                    }
                }
            }
        }
    }

    @Override
    public void setVideoListWithTitle(List list, String title) {
        if(playLogic != null) {
            playLogic.onListRefreshed(list, title);
        }
    }

    @Override
    public void setVideoList(List<Item> list) {
        // A null list is replaced with an empty one, so the play logic always receives a list.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (playLogic != null) {
            playLogic.setItemList(list);
            playLogic.onRelease();
            // The container's page logic is switched to this play logic only while the container's
            // fragment is not showing.
            if (container != null && !container.isFragmentShowing()) {
                VideoPlaySwitcher.switchPlayLogic(container.getVideoPageLogic(), playLogic);
            }
        }
    }

    @Override
    public void showMessage(String tips) {
        if(container != null && playLogic != null) {
            PlayerViewProxy proxy = playLogic.getPlayerLogic();
            // The message is passed on only to a ChannelAutoPlay proxy that follows a channel; for
            // any other proxy it is dropped.
            if(proxy instanceof ChannelAutoPlay && ((ChannelAutoPlay) proxy).isFollowChannel()) {
                ((ChannelAutoPlay) proxy).setPreferredTarget(800, tips);
            }
        }
    }
}
