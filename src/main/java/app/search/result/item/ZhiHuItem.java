/*
 * Carries one SectionZhiHu from the section data as a cell with a span size of 2 and its own
 * layout, leaving dividers and padding to CellDataHolder.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.CellDataHolder;

public class ZhiHuItem extends CellDataHolder {
    public NewsSearchSectionData.SectionZhiHu zhihu;

    public ZhiHuItem(NewsSearchSectionData.SectionZhiHu zhihu) {
        this.zhihu = zhihu;
    }

    @Override
    public int getViewType() {
        return R.layout.search_zhihu_view;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
