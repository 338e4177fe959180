/*
 * Holds the title, subtitle and tag link for the top area of the list, rendered with the
 * know_map_header_view layout and with no divider below it.
 */
package app.aldemex;

import com.tencent.news.R;
import com.tencent.news.model.pojo.TagLinkInfo;

import app.list.cell.CellDataHolder;

/**
 * 顶部区域
 */
public class AldeMexHeaderItem extends CellDataHolder {

    public TagLinkInfo tagInfo;
    public String headerSubtitle;
    public String headerTitle;

    @Override
    public int getViewType() {
        return R.layout.know_map_header_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    /**
     * Arguments come in title, tag, subtitle order, which differs from the field order.
     */
    public AldeMexHeaderItem(String headerTitle, TagLinkInfo tagInfo, String headerSubtitle) {
        this.tagInfo = tagInfo;
        this.headerSubtitle = headerSubtitle;
        this.headerTitle = headerTitle;
    }
}
