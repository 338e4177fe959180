/*
 * Reuses the picture-show play logic for album video and changes only the controller type it
 * reports, to 115.
 */
package album.detail.pager;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

import app.video.playlogic.PicShowPlayLogic;
import app.player.detail.anim.ChannelIndexProvider;

public class AlbumVideoPlayerLayer extends PicShowPlayLogic {
	public AlbumVideoPlayerLayer(ChannelIndexProvider pageProvider, VideoPlayerViewContainer video) {
		super(pageProvider, video);
	}

	@Override
	public int getControllerType() {
		return 115;
	}
}
