/*
 * Bridges play requests from a gallery video holder into the list play logic. onPlay either starts
 * an item that is not the loaded video, or resumes the loaded one after a back press. autoPlay and
 * onVideoItemAction forward to onPlay, and onListUpdate forwards to onListUpdated. register must
 * be called before the host delivers any callbacks here. When channelController is null, every
 * play, list and switch call does nothing.
 */
package app.channel.content;

import android.text.TextUtils;

import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.player.detail.anim.VideoPageLogic;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.Refreshable;
import app.video.playlogic.NewsListPlayLogic;
import app.video.report2.VideoClickReporter;

import java.util.List;

public class GalleryVideoListener implements GalleryVideoHolderView.PlayListener {

    public AbsChannelContentView host;
    public NewsListPlayLogic channelController;

    public GalleryVideoListener(AbsChannelContentView host, NewsListPlayLogic channelController) {
        this.host = host;
        this.channelController = channelController;
    }

    public void register() {
        host.setListener(this);
    }

    @Override
    public void onPlay(DetailPageView holder, Item item, int positionInList, boolean fromClick, KkVideosEntity kkVideosEntity, boolean startPlay, boolean autoPlay) {
        // A null item is dropped before any controller state is touched.
        if (item == null) {
            return;
        }
        if (channelController != null) {
            // New-video branch. A click is reported only when the item differs from the
            // controller's last item and the play is not automatic, so auto plays and repeats of
            // the last item go unreported.
            if (!channelController.isSameVideo(item)) {
                if (channelController.getLastItem() != item && !autoPlay) {
                    VideoClickReporter.reportClickPlay(host.getContext(), item, kkVideosEntity);
                }
                // The holder, entity and refreshable are handed to the controller before
                // playItemAt is reached.
                channelController.setCurrentHolder(holder);
                channelController.setKkVideosEntity(kkVideosEntity);
                if (holder instanceof Refreshable) {
                    channelController.setCurrentRefreshable((Refreshable) holder);
                }
                // playItemAt runs only when both the playback controller and its list page exist.
                // Otherwise the holder is still recorded and the focus text is still set below.
                if (channelController.getPlaybackController() != null
                        && channelController.getPlaybackController().getListPage() != null) {
                    channelController.playItemAt(item, positionInList, startPlay, autoPlay);
                }
                host.setFocusText(item.getId());
            } else {
                // Same-video branch. A restart happens only when handleBackPress returns true and
                // the current item's vid equals the requested item's vid.
                VideoPageLogic videoPageLogic = channelController.getPlaybackController();
                if (videoPageLogic != null && videoPageLogic.handleBackPress()) {
                    Item currItem = videoPageLogic.getCurrentItem();
                    if (currItem != null
                            && TextUtils.equals(videoPageLogic.getCurrentItem().getVideoVid(), item.getVideoVid())) {
                        videoPageLogic.setWasPlaying(true);
                        videoPageLogic.restartIfRecorded();
                    }
                }
            }
        }
    }

    /**
     * Alias that forwards to onListUpdated.
     */
    public void onListUpdate(List list, String extra) {
        onListUpdated(list, extra);
    }

    public void onListUpdated(List list, String extra) {
        if (channelController != null) {
            channelController.onListRefreshed(list, extra);
        }
    }


    /**
     * Pauses playback and clears the holder and entity before replacing the current item, so no
     * earlier holder stays attached to the new item.
     */
    public void switchItem(Item item) {
        if (channelController != null) {
            channelController.pausePlayback();
            channelController.setCurrentHolder(null);
            channelController.setKkVideosEntity(null);
            channelController.replaceCurrentItem(item);
            host.setFocusText(item.getId());
        }
    }

    /**
     * Starts the item when the channel's auto play reaches it.
     */
    public void autoPlay(DetailPageView holder, Item item, int positionInList, boolean fromClick, KkVideosEntity kkVideosEntity, boolean startPlay, boolean autoPlay) {
        onPlay(holder, item, positionInList, fromClick, kkVideosEntity, startPlay, autoPlay);
    }

    /**
     * A video cell's action from the list (a tap or a floating player start) plays its item.
     */
    public void onVideoItemAction(DetailPageView holder, Item item, int positionInList, boolean fromClick, KkVideosEntity kkVideosEntity, boolean startPlay, boolean autoPlay) {
        onPlay(holder, item, positionInList, fromClick, kkVideosEntity, startPlay, autoPlay);
    }
}
