/* Stand-in for the ThumbPlayer SDK (not served by any registry): report values of an on-demand video. */
package com.tencent.thumbplayer.api.report;

public class TPVodReportInfo extends TPDefaultReportInfo {
}
