/*
 * Turns a search section's weibo list into one list cell. The first weibo becomes the cell's Item,
 * while the whole section and an optional tab stay available to the view. The view type is chosen
 * from the section by the two chat-box checks. The cell draws thick top and bottom dividers and
 * has no global padding.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import androidx.annotation.Nullable;

import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.util.CollectionUtils2;
import app.weibo.listitem.bigvideo.ChatBoxBigVideoItemView;
import app.weibo.listitem.bigvideo.ChatBoxWeiboImageItemView;

public class WeiboSectionItem extends ItemCell {

    public NewsSearchSectionData sectionData;
    @Nullable
    public SearchTabInfo tabInfo;

    public WeiboSectionItem(NewsSearchSectionData sectionData) {
        // Delegates with a null tab, so getTabInfo returns null for cells built this way.
        this(sectionData, null);
    }

    public WeiboSectionItem(NewsSearchSectionData sectionData, @Nullable SearchTabInfo tabInfo) {
        this.sectionData = sectionData;
        this.tabInfo = tabInfo;
        // An empty or missing weibo list leaves the cell without an Item. With three weibos, only
        // the first is set.
        if (sectionData != null && !CollectionUtils2.isEmpty(sectionData.getWeiboList())) {
            setItem(sectionData.getWeiboList().get(0));
        }
    }

    @Nullable
    public SearchTabInfo getTabInfo() {
        return tabInfo;
    }

    public NewsSearchSectionData getSectionData() {
        return sectionData;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getTopDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        return  CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getViewType() {
        if (sectionData == null) {
            return 0;
        }
        // The big-video check runs first, so a section that passes both checks gets the big-video
        // layout.
        if (ChatBoxBigVideoItemView.isChatBoxSearchItem(sectionData)) {
            return R.layout.news_list_item_weibo_big_video_with_chat_box;
        }
        if (ChatBoxWeiboImageItemView.isChatBoxSearchItem(sectionData)) {
            return R.layout.news_list_item_weiboimage_focus_with_chat_box;
        }
        // A null section, or one that passes neither check, yields 0 rather than a layout id.
        return 0;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }
}
