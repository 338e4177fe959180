/*
 * Play logic for pic-show list channels, which the factory builds for MODE_2 on top of the news
 * list logic. On attach it resumes play when allowed and applies the controller layout. On unbind
 * it refreshes that layout. Items with picShowType 412 get an extra height of 2, and all other
 * items fall back to the base value.
 */
package app.video.playlogic;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;

import app.player.detail.anim.ChannelIndexProvider;

public class PicShowPlayLogic extends NewsListPlayLogic {

    public PicShowPlayLogic(ChannelIndexProvider channelIndexProvider,
                            VideoPlayerViewContainer container) {
        super(channelIndexProvider, container);
    }

    @Override
    public int getControllerType() {
        return PlayLogicFactory.MODE_2;
    }


    @Override
    public void attachToList() {
        super.attachToList();
        // This is the list version of resumePlayIfAllowed, which resumes only inside the splash
        // host when the wrapper's view type is 11.
        resumePlayIfAllowed();
        getPlaybackController().applyLayout();
    }

    @Override
    public void unbindPlayer(boolean reset) {
        super.unbindPlayer(reset);
        getPlaybackController().refreshLayout();
    }

    @Override
    public void playItemAt(Item item, int position, boolean autoPlay, boolean noUse) {
        super.playItemAt(item, position, autoPlay, noUse);
    }

    @Override
    public void playVideoInDetail(Activity activity, Bundle bundle, String videoVid, Item item,
                                  boolean reverse) {
        super.playVideoInDetail(activity, bundle, videoVid, item, reverse);
    }

    @Override
    public int getExtraHeight(Item item) {
        if (item != null && item.picShowType == 412) {
            return 2;
        }
        return super.getExtraHeight(item);
    }

}
