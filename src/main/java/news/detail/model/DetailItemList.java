/*
 * Holds the ordered list of cell types for a detail page and turns each type into a cell built
 * from the shared detail and item. resetTypes should run, and setDetail and setItem be called,
 * before getCellList, since each cell receives the references current when it is created.
 */
package news.detail.model;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;

import app.feed.holder.ItemAdapter;
import app.list.cell.CellDataHolder;
import app.newsdetail.aishow.AiShowBottomBarItem;
import app.newsdetail.aishow.AiShowPagerItem;
import app.newsdetail.aishow.AiShowTitleItem;

import java.util.ArrayList;
import java.util.List;

public class DetailItemList extends ItemAdapter{
    public static final int TYPE_DETAIL = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_RECOMMEND = 3;
    /**
     * Ordered cell types: the index in this list is the cell position, and its size is the cell
     * count.
     */
    public List<Integer> types = new ArrayList<>(3);
    public Item item;
    public SimpleNewsDetail detail;



    public void setDetail(SimpleNewsDetail detail){
        this.detail = detail;
    }


    @Override
    public List<CellDataHolder> getCellList() {
        List<CellDataHolder> dataHolders = new ArrayList<>();
        for (int i = 0; i < types.size(); i++){
            // createCell ignores its item argument and reads the item field, so null is passed
            // here.
            CellDataHolder dataHolder = createCell(i, null);
            dataHolders.add(dataHolder);
        }
        return dataHolders;
    }

    public void setItem(Item item){
        this.item = item;
    }

    public int getCount() {
        return types.size();
    }

    @Override
    public CellDataHolder createCell(int position, Item itemArg) {
        if (types.get(position) == TYPE_DETAIL){;
            return new AiShowPagerItem(detail, item);
        }else if (types.get(position) == TYPE_COMMENT){
            // The flag is true when the list holds two types, which after resetTypes(false) means
            // there is no detail cell above.
            return new AiShowTitleItem(detail, item, types.size() == 2);
        }else {
            // Any type other than detail or comment, including TYPE_RECOMMEND, becomes the bottom
            // bar.
            return new AiShowBottomBarItem(item);
        }
    }

    public void resetTypes(boolean hasDetail){
        // resetTypes(true) gives detail, comment, recommend; resetTypes(false) gives comment,
        // recommend.
        if (types == null) return;
        types.clear();
        if (hasDetail) types.add(TYPE_DETAIL);
        types.add(TYPE_COMMENT);
        types.add(TYPE_RECOMMEND);
    }

    /**
     * Rebuilds the cells from the types and redraws the whole list.
     */
    public void rebuildCells() {
        reload();
    }
}
