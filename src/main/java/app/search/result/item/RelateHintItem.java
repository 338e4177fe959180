package app.search.result.item;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

/**
 * 相关搜索提示语
 */
public class RelateHintItem extends CellDataHolder {
    public String hint;
    public int count;
    public boolean isLast;
    /**
     * The same hint and place under the names the search result page reads them by.
     */
    public String hintWord;
    public int subPosition;

    public RelateHintItem(String hint, int count, boolean isLast) {
        this.hint = hint;
        this.count = count;
        this.isLast = isLast;
        this.hintWord = hint;
        this.subPosition = count;
    }

    @Override
    public int getViewType() {
        return R.layout.search_relate_hint_view;
    }

    /**
     * The last hint in a run draws no bottom divider; every other one does.
     */
    @Override
    public boolean hasBottomDivider() {
        return !isLast;
    }
}
