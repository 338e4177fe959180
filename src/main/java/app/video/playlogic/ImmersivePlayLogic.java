/*
 * Play logic for the immersive mode, which the factory builds for MODE_13. It can limit the
 * visible player to vertical videos, and it carries a fixed size and ratio that it pushes into the
 * player on each attach. Callers set verticalOnly and the size through the setters before
 * attachToList or playItem read them. playItem decides whether the controller is force-hidden,
 * then delegates to the base class.
 */
package app.video.playlogic;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

import app.video.channel.list.DetailPageView;
import app.player.bridge.VideoPlayController;

/**
 * 沉浸式视频控制类.
 */

public class ImmersivePlayLogic extends VideoPlayLogic {

    // 是否只对竖屏视频生效
    public boolean verticalOnly = false;

    /**
     * Width, height and ratio start at 0, 0 and 0.0. attachToList passes them to updateVideoSize
     * as they are, so setSizeRatio must run first to give them real values.
     */
    public int width = 0;
    public int height = 0;
    public float ratio;

    public ImmersivePlayLogic(PlayerHost playContext, VideoPlayerViewContainer container) {
        super(playContext, container);
    }

    @Override
    public void unbindPlayer(boolean reset) {
        super.unbindPlayer(reset);
        getPlaybackController().refreshLayout();
    }

    @Override
    public int getControllerType() {
        return PlayLogicFactory.MODE_13;
    }

    public void setVerticalOnly(boolean verticalOnly) {
        this.verticalOnly = verticalOnly;
    }

    public void setSizeRatio(int width, int height, float ratio) {
        this.width = width;
        this.height = height;
        this.ratio = ratio;
    }

    @Override
    public void playItem(DetailPageView holder, Item item, int position, boolean autoPlay) {

        // With verticalOnly off, every item shows the player. With it on, only screen type 1 shows
        // it, and any other screen type takes the shared sEnabledFlag as its hidden flag.
        if (!verticalOnly || item.getVideoChannel().getVideo().getScreenType() == 1) {
            getPlaybackController().setForceHidden(false);
        } else {
            getPlaybackController().setForceHidden(VideoPlayController.sEnabledFlag);
        }

        super.playItem(holder, item, position, autoPlay);
        lastItem = item;
    }

    @Override
    public void attachToList() {
        super.attachToList();
        getPlaybackController().getPlayLogic().updateVideoSize(width, height, ratio);
        resumePlayIfAllowed();
        getPlaybackController().applyLayout();
    }

    @Override
    public int getExtraHeight(Item item) {
        boolean vertical = item != null && item.isVerticalVideo();
        // Returns 2 only when the filter is on and the item is vertical. A null item, a horizontal
        // item, or an unset filter gives 0.
        if (verticalOnly && vertical) {
            return 2;
        }
        return 0;
    }

    @Override
    public void resumePlayIfAllowed() {}

}
