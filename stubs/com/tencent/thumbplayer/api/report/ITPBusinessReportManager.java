/* Stand-in for the ThumbPlayer SDK (not served by any registry): the player's report channel. */
package com.tencent.thumbplayer.api.report;

import java.util.HashMap;

public interface ITPBusinessReportManager {
    void setReportInfoGetter(TPDefaultReportInfo reportInfo);

    void reportEvent(int eventId, HashMap<String, Object> params);
}
