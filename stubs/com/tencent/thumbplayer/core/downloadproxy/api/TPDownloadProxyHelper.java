/* Stand-in for the ThumbPlayer SDK (not served by any registry): questions about offline copies kept by the download proxy. The stand-in keeps none. */
package com.tencent.thumbplayer.core.downloadproxy.api;

public class TPDownloadProxyHelper {

    /** Returns the local url of a finished offline copy, or "" when there is none. */
    public static String checkVideoStatus(String vid, String definition) {
        return "";
    }

    /** Returns the recorded duration of an offline copy in milliseconds, 0 when there is none. */
    public static long getRecordDuration(String vid, String definition) {
        return 0L;
    }
}
