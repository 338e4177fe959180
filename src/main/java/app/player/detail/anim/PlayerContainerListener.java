/*
 * Callback told when a page logic's video player container is ready.
 */
package app.player.detail.anim;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

public interface PlayerContainerListener {
    void onContainerReady(VideoPageLogic pageLogic, VideoPlayerViewContainer containerParent);
}
