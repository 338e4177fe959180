/*
 * List cell data that draws only a divider. It spans the full width, has a zero top divider
 * height, and its bottom divider height comes from the constructor or the shared thick default.
 */
package news.list.item;

import com.tencent.news.R;
import app.list.cell.CellDataHolder;

public class BaseDividerItem extends CellDataHolder {
    /**
     * Public and mutable, and read directly by getBottomDividerHeight.
     */
    public int dividerHeight;


    public BaseDividerItem() {
        dividerHeight = CellDataHolder.sDefaultThickDividerHeight;
    }

    public BaseDividerItem(final int dividerHeight){
        this.dividerHeight = dividerHeight;
    }

    @Override
    public int getItemSpanSize() {
        // Span size 2, compared with the 1 that DividerItem uses when not full-span.
        return 2;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public int getTopDividerHeight() {
        return 0;
    }

    @Override
    public int getBottomDividerHeight() {
        return dividerHeight;
    }

    @Override
    public int getViewType() {
        return R.layout.base_divider_view;
    }

    @Override
    public int getDividerColor() {
        return this.getDefaultThickDividerColor();
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }


}
