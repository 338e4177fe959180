/*
 * Data holder carrying a news detail, its Item and a title visibility flag for the title row;
 * getViewType returns the layout resource id that the list uses to pick this row's view.
 */
package app.newsdetail.aishow;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;

import app.list.cell.CellDataHolder;

public class AiShowTitleItem extends CellDataHolder{
    public SimpleNewsDetail detail;
    public Item item;
    public boolean isTitleVisible;

    public AiShowTitleItem(SimpleNewsDetail detail, Item item, boolean isTitleVisible){
        this.detail = detail;
        this.item = item;
        this.isTitleVisible  = isTitleVisible;
    }

    @Override
    public int getViewType() {
        return R.layout.layout_aishow_detail_title_view;
    }
}
