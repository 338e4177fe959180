/*
 * Turns a list of GuestInfo into FansUserCell list items. Before wrapping each guest, it tags the
 * guest with focus-report data for the fans timeline of the given user.
 */
package app.fans.report;

import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.GuestInfo;

import app.list.cell.CellDataHolder;
import app.news.list.item.FansUserCell;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FansItemBuilder {

    public static List<CellDataHolder> buildItems(List<GuestInfo> data, String userId, boolean isShowReason, boolean isShowRank) {
        // An empty list yields null rather than an empty list, so callers must handle null.
        if (CollectionUtils2.isEmpty((Collection) data)) {
            return null;
        }
        List<CellDataHolder> adapterList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            GuestInfo guestInfo = data.get(i);
            // Null entries are skipped, so the result can be shorter than the input. Three guests
            // with one null give two cells.
            if (guestInfo != null) {
                // Replaces reportExtraInfo on the caller's GuestInfo objects themselves, so the
                // tag stays on them after this call.
                guestInfo.reportExtraInfo = new FocusReportExtraInfo("second_timeline",
                        userId, "guest_fans", "207");
                FansUserCell holder = new FansUserCell(guestInfo, isShowReason, isShowRank);
                adapterList.add(holder);
            }
        }
        return adapterList;
    }
}
