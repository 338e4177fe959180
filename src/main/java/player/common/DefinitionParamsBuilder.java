package player.common;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a video's definition: whether its current stream is Dolby video or carries Dolby audio,
 * by the codec ids the player's codec checks use (video 4, 6, 7; audio 2, 3).
 */
public class DefinitionParamsBuilder {

    public static boolean isDolbyVideo(TVKVideoInfo videoInfo) {
        TVKNetVideoInfo.DefnInfo defn = videoInfo == null ? null : videoInfo.getCurDefinition();
        if (defn == null) {
            return false;
        }
        int codec = defn.getVideoCodec();
        return codec == 4 || codec == 6 || codec == 7;
    }

    public static boolean isDolbyAudio(TVKVideoInfo videoInfo) {
        TVKNetVideoInfo.DefnInfo defn = videoInfo == null ? null : videoInfo.getCurDefinition();
        if (defn == null) {
            return false;
        }
        int codec = defn.getAudioCodec();
        return codec == 2 || codec == 3;
    }

    /**
     * value as a decimal int, or defaultValue when it is empty or no number.
     */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The request parameters for a definition: "defn" when one is named, and "syslevel", the
     * device's system level.
     */
    public static Map<String, String> build(String defn, int syslevel) {
        Map<String, String> params = new HashMap<>();
        if (defn != null && !defn.isEmpty()) {
            params.put("defn", defn);
        }
        params.put("syslevel", String.valueOf(syslevel));
        return params;
    }
}
