/*
 * Hands prepared player objects between callers through a static map of PlayerProvider keyed by
 * string. One caller registers a provider with addProvider. Another calls removeProvider with the
 * same key, which takes it out of the map, and then asks it for a PlayerHolder by mode. That
 * holder is a mutable bundle of player manager, video view and UI params. log formats debug lines
 * and sends them to UploadLog under the class tag.
 */
package app.player.bridge;

import com.tencent.news.video.VideoPlayManager;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import androidx.annotation.Nullable;

import app.log.upload.UploadLog;
import app.video.ui.VideoUiParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器视图的复用控制器。
 *
 */

public class PlayerRecycler {

    public static final String TAG = "PlayerRecycler";

    /**
     * A plain HashMap shared by all callers. Adding under an existing key replaces the earlier
     * provider, and a provider stays referenced until removeProvider is called with its key.
     */
    public static Map<String, PlayerProvider> providers = new HashMap<>();

    /**
     * 保存一个提供播放器信息的容器类对象。
     *
     * @param key      容器类对象的key
     * @param provider 播放器信息的容器类
     */
    public static void addProvider(String key, PlayerProvider provider) {
        UploadLog.logDebug(TAG, "addProvider key = " + key + ", provider = " + provider);
        providers.put(key, provider);
    }


    /**
     * 尝试获取并移除播放器信息的容器类对象。
     *
     * @param key 容器类对象的标识
     * @return PlayerProvider
     */
    @Nullable
    public static PlayerProvider removeProvider(String key) {
        // Returns null when the key was never added or was already removed, so each added provider
        // can be taken once.
        PlayerProvider provider = providers.remove(key);
        UploadLog.logDebug(TAG, "getProvider key = " + key + ", provider = " + provider);
        return provider;
    }

    public static void log(String format, Object... args) {
        // String.format throws IllegalFormatException when format and args don't match, for
        // example "%d" with a String argument.
        UploadLog.logDebug(TAG, String.format(format, args));
    }

    /**
     * 获取播放器视图的providers。
     */
    public interface PlayerProvider {

        /** 播放器类型。*/
        int ID_MODE_1 = 1;
        /** 播放器类型。*/
        int ID_MODE_16 = 16;
        /** 播放器类型。*/
        int ID_MODE_17 = 17;

        /**
         * 尝试获取视频的播放器视图
         *
         * @param mode 播放器类型
         * @return 视频的播放器视图
         */
        PlayerHolder obtainHolder(int mode);
    }

    /**
     * 保存播放器信息的容器类对象。
     */
    public static class PlayerHolder {

        public VideoPlayManager player;
        public ITVKVideoViewBase videoView;
        public VideoUiParams videoUiData;

        @Override
        public String toString() {
            // Prints the player's TAG rather than the object itself, and "null" when no player is
            // set.
            return "PlayerHolder{"
                    + "player=" + (player == null ? "null" : player.getTAG())
                    + ", videoView=" + videoView
                    + ", videoUiData=" + videoUiData
                    + '}';
        }

        public void setPlayer(VideoPlayManager player) {
            this.player = player;
        }

        public VideoUiParams getVideoUiData() {
            return videoUiData;
        }

        @Nullable
        public ITVKVideoViewBase getVideoView() {
            return videoView;
        }

        public void setVideoView(ITVKVideoViewBase videoView) {
            this.videoView = videoView;
        }

        public void setVideoUiData(VideoUiParams videoUiData) {
            this.videoUiData = videoUiData;
        }

        @Nullable
        public VideoPlayManager getPlayer() {
            return player;
        }

    }

}
