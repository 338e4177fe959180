/*
 * VideoPlayLogic variant with controller type 10 that sets auto-play per item and refreshes layout
 * on attach. playItem sets the auto-play flag before delegating, so the parent's playback already
 * sees it. attachToList applies the cover ratio, tries resuming, then refreshes the cover layer.
 */
package app.video.playlogic;

import app.player.bridge.VideoPlayController;
import app.video.channel.list.DetailPageView;
import app.video.page.helper.RecommendMarginHelper;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

public class VerticalVideoController2 extends VideoPlayLogic {

  public VerticalVideoController2(PlayerHost host, VideoPlayerViewContainer container) {
    super(host, container);
  }

  @Override
  public void playItem(DetailPageView holder, Item item, int position, boolean needReport) {
    // Items with screen type 1 never auto-play, while any other type follows the shared enabled
    // flag; the item and its video channel must be non-null here.
    if (item.getVideoChannel().getVideo().getScreenType() != 1) {
      getPlaybackController().setAutoPlayEnabled(VideoPlayController.sEnabledFlag);
    } else {
      getPlaybackController().setAutoPlayEnabled(false);
    }
    super.playItem(holder, item, position, needReport);
  }

  @Override
  public void attachToList() {
    super.attachToList();
    RecommendMarginHelper.applyCoverRatio(getPlaybackController());
    resumePlayIfAllowed();
    getPlaybackController().refreshCoverLayer();
  }

  @Override
  public int getExtraHeight(Item item) {
    // A vertical item gets 2 extra, and anything else, including null, gets 0.
    boolean isVertical = item != null && item.isVerticalVideo();
    return isVertical ? 2 : 0;
  }

  @Override
  public int getControllerType() {
    return 10;
  }
}
