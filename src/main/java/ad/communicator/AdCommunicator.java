/*
 * Routes string events from an ad plugin cell to host callbacks: a dislike forwards the cached ad
 * item and the holder's item view to the holder's item-action handler, and a video-play event
 * notifies the holder's context when it listens for ad video.
 */
package ad.communicator;

import ad.listener.AdVideoListener;

import app.list.item.ItemActionCallback;
import app.news.list.plugin.PluginViewHolder;
import app.netutil.StringUtils;

import java.util.HashMap;

public class AdCommunicator extends AdCommunicatorBase {

    public static final String ON_AD_VIDEO_PLAY = "onAdVideoPlay";
    public static final String AD_COMMUNICATOR = "ad_communicator";
    public static final String AD_DISLIKE = "ad_dislike";

    public AdCommunicator(PluginViewHolder pholder) {
        super(pholder);
    }

    public boolean isSkippable() {
        return false;
    }

    /**
     * Any other event, or a null one, does nothing.
     */
    public void dispatchEvent(Object target, String event, HashMap<String, Object> params) {
        if (AD_DISLIKE.equals(event)) {
            sendAdDislike();
        } else if (ON_AD_VIDEO_PLAY.equals(event)) {
            notifyAdVideoPlayed();
        }
    }

    private void notifyAdVideoPlayed() {
        if (dataHolder != null && dataHolder.getContext() instanceof AdVideoListener) {
            ((AdVideoListener) dataHolder.getContext()).onAdVideoPlayed();
        }
    }

    /**
     * The dislike is dropped unless the ad item, a non-empty channel and an item-action handler
     * are all present.
     */
    private void sendAdDislike() {
        if (adItem != null && !StringUtils.isEmpty(channel)
                && dataHolder != null && dataHolder.getOperatorHandler() instanceof ItemActionCallback) {
            ((ItemActionCallback) dataHolder.getOperatorHandler()).onItemAction(adItem, dataHolder.itemView, "");
        }
    }

}
