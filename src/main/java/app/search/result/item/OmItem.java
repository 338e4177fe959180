/*
 * A cell for one media account taken from a CpInfo, with an optional search tab. onClick opens the
 * account's guest page. When a tab is known and the caller asks for it, it also sends a click
 * report and then a session report, and both share one FollowParams. The tab also decides the
 * divider style: a Qiehao tab gets a bottom divider of height 1, no top divider and the global
 * padding, while any other tab or no tab gets thick dividers and no padding.
 */
package app.search.result.item;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.list.cell.CellDataHolder;
import app.list.item.GuestConverter;
import app.list.item.MediaDataHelper;
import search.follow.FollowParams;

public class OmItem extends CellDataHolder {

    public CpInfo cpInfo;
    public SearchTabInfo tabInfo;

    public OmItem(CpInfo cpInfo, SearchTabInfo searchTabInfo) {
        this.cpInfo = cpInfo;
        this.tabInfo = searchTabInfo;
    }

    public void onClick(Context context, boolean isReportExposure) {
        // The guest page opens whatever the result of the report check below.
        MediaDataHelper.openGuestPage(context, GuestConverter.cpInfoToGuest(cpInfo), SearchTabInfo.buildCacheKey(tabInfo), "", null);
        if (tabInfo != null && isReportExposure) {
            FollowParams followParams = new FollowParams();
            BossSearchHelper.reportOtherClick(this, tabInfo.queryString, "media_cp_cell", cpInfo.getChlid(), followParams);
            BossSearchHelper.reportSession("module_click", followParams);
        }
    }

    @Override
    public int getViewType() {
        return R.layout.search_om_view;
    }

    @Override
    public boolean hasTopDivider() {
        return tabInfo == null || !tabInfo.isQiehaoTab();
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return tabInfo == null || !tabInfo.isQiehaoTab();
    }

    @Override
    public int getBottomDividerHeight() {
        if (tabInfo != null && tabInfo.isQiehaoTab()) {
            return 1;
        }
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
