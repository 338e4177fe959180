package lib.app.news.channel;

import android.text.TextUtils;

import com.tencent.news.model.pojo.RemoteValuesHelper;

/**
 * Per-channel settings from the remote values.
 */
public class ChannelConfig {

    /**
     * Channels whose video lists show no global mute icon, as a comma-separated list of channel
     * ids.
     */
    public static final String KEY_HIDE_GLOBAL_MUTE_CHANNELS = "android_hide_global_mute_channels";

    public static boolean isGlobalMuteHidden(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        String channels = RemoteValuesHelper.get(KEY_HIDE_GLOBAL_MUTE_CHANNELS, "");
        if (TextUtils.isEmpty(channels)) {
            return false;
        }
        for (String channel : channels.split(",")) {
            if (channelId.equals(channel.trim())) {
                return true;
            }
        }
        return false;
    }
}
