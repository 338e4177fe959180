/*
 * Cell data for a TagItem search result, drawn with search_tag_view. It spans two columns, ignores
 * global padding, and uses the default thick divider height and color below it.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TagItem;

import app.list.cell.CellDataHolder;

public class SearchTagItem extends CellDataHolder {
    public TagItem tagItem;

    public SearchTagItem(TagItem tagItem) {
        this.tagItem = tagItem;
    }

    @Override
    public int getBottomDividerHeight() {
        return sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.search_tag_view;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
