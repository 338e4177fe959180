/*
 * Lets a component hand out the video player view container it hosts.
 */
package album.detail.pager;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

public interface VideoContainerProvider {
	VideoPlayerViewContainer getVideoPlayerViewContainer();
}
