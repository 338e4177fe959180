/*
 * Writes a debug line to the upload log under the VideoBlock tag when a player info code equals
 * one of the two named decoder codes; any other code is ignored.
 */
package app.video.metrics;

import app.log.upload.UploadLog;

public class VideoBlockLogger {

    public static final String TAG = "VideoBlock";

    private static final int PLAYER_INFO_DECODER_BLOCK = 28;

    private static final int PLAYER_INFO_DOLBY_DECODE_FAIL = 27;

    public static void logPlayerInfo(int info) {
        if (info == PLAYER_INFO_DECODER_BLOCK) {
            UploadLog.logDebug(TAG, "video block: PLAYER_INFO_DECODER_BLOCK");
        }
        if (info == PLAYER_INFO_DOLBY_DECODE_FAIL) {
            UploadLog.logDebug(TAG, "video block: PLAYER_INFO_DOLBY_DECODE_FAIL");
        }
    }

}
