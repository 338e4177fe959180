/*
 * Translates the player's internal error codes into the callback codes reported outward, and logs
 * a video info's maps and properties. mapErrorCode reads a fixed table filled in the static block.
 * logVideoInfo sends each map through logMap, which splits long output into 1024-character pieces
 * so each log call stays bounded.
 */
package app.player.wrapper;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;

import app.download.config.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理播放内部内部错误以及回调错误码的转换
 */

public class PlayerManagerHelper {

    public static final String LOG_TAG = "TVKPlayer[TVKPlayerManagerHelper.java]";
    /**
     * Filled once in the static block below; mapErrorCode only reads it.
     */
    public static HashMap<Integer, Integer> ERROR_CODE_MAP = new HashMap<>();
    public static final int MAX_CHUNK_SIZE = 1024;

    // 播放器内部错误码 -> 对外回调错误码
    static {
        // Internal code 0 maps to 20, the same value returned for unknown codes.
        ERROR_CODE_MAP.put(0, 20);
        ERROR_CODE_MAP.put(112, 21);
        ERROR_CODE_MAP.put(113, 22);
        ERROR_CODE_MAP.put(501, 27);
        ERROR_CODE_MAP.put(200, 29);
        ERROR_CODE_MAP.put(124, 31);
        ERROR_CODE_MAP.put(502, 33);
        ERROR_CODE_MAP.put(503, 34);
        ERROR_CODE_MAP.put(504, 35);
        ERROR_CODE_MAP.put(505, 36);
        ERROR_CODE_MAP.put(506, 38);
        ERROR_CODE_MAP.put(209, 39);
        ERROR_CODE_MAP.put(517, 42);
        ERROR_CODE_MAP.put(508, 47);
        ERROR_CODE_MAP.put(123, 53);
        ERROR_CODE_MAP.put(509, 54);
        ERROR_CODE_MAP.put(108, 55);
        ERROR_CODE_MAP.put(107, 56);
        ERROR_CODE_MAP.put(510, 58);
        ERROR_CODE_MAP.put(524, 59);
        ERROR_CODE_MAP.put(126, 60);
        ERROR_CODE_MAP.put(105, 62);
        ERROR_CODE_MAP.put(104, 63);
        ERROR_CODE_MAP.put(128, 64);
        ERROR_CODE_MAP.put(129, 65);
        ERROR_CODE_MAP.put(511, 66);
        ERROR_CODE_MAP.put(512, 67);
        ERROR_CODE_MAP.put(513, 68);
        ERROR_CODE_MAP.put(514, 69);
        ERROR_CODE_MAP.put(515, 70);
        ERROR_CODE_MAP.put(516, 72);
        ERROR_CODE_MAP.put(528, 76);
        ERROR_CODE_MAP.put(529, 77);
        ERROR_CODE_MAP.put(530, 78);
    }

    /**
     * 将错误代码MAP
     */
    public static int mapErrorCode(int errorCode) {

        int map_error_code = 0;

        // An unknown code is logged and reported as 20. For example, 999 returns 20, while 112
        // returns 21.
        if (!ERROR_CODE_MAP.containsKey(errorCode)) {
            Logger2.e(LOG_TAG, "wrapper player msg: " + errorCode + "is unknown, return unknown");
            map_error_code = 20;
        } else {
            map_error_code = ERROR_CODE_MAP.get(errorCode);

        }

        return map_error_code;

    }

    public static void logVideoInfo(TVKPlayerVideoInfo videoInfo) {
        // A null video info logs nothing.
        if (videoInfo == null) {
            return;
        }

        logMap("### ConfigMap:", videoInfo.getConfigMap());
        logMap("### ExtraRequestParamsMap:", videoInfo.getExtraRequestParamsMap());
        logMap("### AdReportInfo:", videoInfo.getAdReportInfoMap());
        logMap("### ProxyExtra:", videoInfo.getProxyExtraMap());
        logMap("### AdRequestParamMap:", videoInfo.getAdRequestParamMap());
        logProperties("### ReportInfoProperties:", videoInfo.getReportInfoProperties());
    }

    public static void logMap(String mapTitle, Map<String, String> map) {

        // The output looks like "title([k1]=[v1]&[k2]=[v2]&)", or "title(null)" for a null map,
        // with a trailing & after each entry.
        StringBuilder buffer = new StringBuilder(mapTitle);
        buffer.append("(");

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                buffer.append("[");
                buffer.append(entry.getKey());
                buffer.append("]");
                buffer.append("=");
                buffer.append("[");
                buffer.append(entry.getValue());
                buffer.append("]");
                buffer.append("&");
            }

        } else {
            buffer.append("null");
        }
        buffer.append(")");


        int totalSize = buffer.length();
        // Integer division plus one gives the number of pieces. For example, a length of 2500
        // gives 3 pieces: 0–1024, 1024–2048 and 2048–2500.
        int chunkCount = totalSize / MAX_CHUNK_SIZE + 1;

        for (int i = 0; i < chunkCount; i++) {
            int max = MAX_CHUNK_SIZE * i + MAX_CHUNK_SIZE;
            // The last piece ends at the buffer length instead of at a full chunk boundary.
            if (max >= buffer.length()) {
                Logger2.i(LOG_TAG, buffer.substring(MAX_CHUNK_SIZE * i, buffer.length()));
            } else {
                Logger2.i(LOG_TAG, buffer.substring(MAX_CHUNK_SIZE * i, MAX_CHUNK_SIZE * i + MAX_CHUNK_SIZE));
            }
        }


    }

    public static void logProperties(String tag, TVKProperties properties) {
        // Properties are logged as one toString line under LOG_TAG, without chunking.
        String product = properties.toString();
        Logger2.i(LOG_TAG, product + "");
    }


}
