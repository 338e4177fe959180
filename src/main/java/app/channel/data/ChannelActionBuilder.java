package app.channel.data;

import androidx.annotation.Nullable;

import com.tencent.news.channel.model.ChannelInfo;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * Collects optional per-channel callbacks; every setter returns this, and any callback may stay
 * null.
 */
public class ChannelActionBuilder {

    @Nullable
    public Action2<String, String> pairCallback;

    @Nullable
    public Action1<String> onExistingCallback;

    @Nullable
    public Action1<String> onAddedCallback;

    @Nullable
    public Action1<String> onRemovedCallback;

    public ChannelActionBuilder onReplaced(Action2<String, String> callback) {
        this.pairCallback = callback;
        return this;
    }

    public ChannelActionBuilder setOnRemovedCallback(Action1<String> callback) {
        this.onRemovedCallback = callback;
        return this;
    }

    public ChannelActionBuilder onAdded(Action1<String> callback) {
        this.onAddedCallback = callback;
        return this;
    }

    public ChannelActionBuilder onPaired(Action1<String> callback) {
        this.onExistingCallback = callback;
        return this;
    }

    /**
     * Removable (already added) ids go to the existing callback. A local (city) channel while
     * another city channel is added goes to the pair callback with (added city, new city), since
     * only one city channel stays on the home page. All others go to the added callback. A null
     * callback is skipped. Returns this so calls can chain.
     */
    public ChannelActionBuilder applyChannel(final String channelId) {

        if (ChannelDataManager.getInstance().isChannelRemovable(channelId)) {
            if (onExistingCallback != null) {
                onExistingCallback.call(channelId);
            }
        }
        else {
            ChannelDataManager.getInstance().isLocalChannel(channelId);
            String addedCity = pairCallback != null && ChannelDataManager.getInstance().isLocalChannel(channelId)
                    ? findAddedLocalChannel(channelId) : null;
            if (addedCity != null) {
                pairCallback.call(addedCity, channelId);
                return this;
            }

            if (onAddedCallback != null) {
                onAddedCallback.call(channelId);
            }
        }

        return this;
    }

    @Nullable
    private static String findAddedLocalChannel(String exceptId) {
        ChannelDataManager manager = ChannelDataManager.getInstance();
        for (ChannelInfo info : manager.getAllChannelInfos()) {
            if (info == null) {
                continue;
            }
            String id = info.getChannelId();
            if (id != null && !id.equals(exceptId) && manager.isLocalChannel(id) && manager.isChannelRemovable(id)) {
                return id;
            }
        }
        return null;
    }
}
