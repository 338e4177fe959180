/*
 * Carries the related-module list and the query it belongs to as a cell with a span size of 2.
 * isExpanded starts false and no method in this class changes it.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import java.util.List;

import app.list.cell.CellDataHolder;

/**
 * 相关推荐
 */
public class RelateModuleItem extends CellDataHolder {
    public boolean isExpanded;
    public List<NewsSearchSectionData.RelateModule> relateModules;
    public String query;

    public RelateModuleItem(List<NewsSearchSectionData.RelateModule> modules, String query) {
        this.relateModules = modules;
        this.query = query;
    }

    @Override
    public int getViewType() {
        return R.layout.search_news_list_relate_moduel;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
