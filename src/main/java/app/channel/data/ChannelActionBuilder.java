package app.channel.data;

import androidx.annotation.Nullable;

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

    public ChannelActionBuilder setPairCallback(Action2<String, String> callback) {
        this.pairCallback = callback;
        return this;
    }

    public ChannelActionBuilder setOnRemovedCallback(Action1<String> callback) {
        this.onRemovedCallback = callback;
        return this;
    }

    public ChannelActionBuilder setOnAddedCallback(Action1<String> callback) {
        this.onAddedCallback = callback;
        return this;
    }

    public ChannelActionBuilder setOnExistingCallback(Action1<String> callback) {
        this.onExistingCallback = callback;
        return this;
    }

    /**
     * Removable ids go to the existing callback, all others to the added callback; a null callback
     * is skipped. Returns this so calls can chain.
     */
    public ChannelActionBuilder applyChannel(final String channelId) {

        if (ChannelDataManager.getInstance().isChannelRemovable(channelId)) {
            if (onExistingCallback != null) {
                onExistingCallback.call(channelId);
            }
        }
        else {
            ChannelDataManager.getInstance().isLocalChannel(channelId);

            if (onAddedCallback != null) {
                onAddedCallback.call(channelId);
            }
        }

        return this;
    }
}
