/*
 * Turns a list of topics into TopicCell rows for the base list adapter. Call setData to rebuild
 * the cells, then applyCells to hand them to initData; both return this so they can be chained.
 * Every cell gets the channel and page type given to the constructor.
 */
package vellanor.list;

import androidx.annotation.Nullable;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class TopicListCellAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public List<TopicCell> cells;


    public String channelId;
    public String pageType;

    public TopicCardCreator holderCreator;

    public TopicListCellAdapter(@Nullable String channelId, @Nullable String pageType) {
        super(new TopicCardCreator());

        cells = new ArrayList<>();
        holderCreator = (TopicCardCreator) mViewHolderCreator;
        this.channelId = channelId;
        this.pageType = pageType;
    }

    /**
     * Rebuilds cells from scratch, and a null or empty input leaves cells empty. Positions are i +
     * 1, so three topics become cells 1, 2 and 3.
     */
    public TopicListCellAdapter setData(List<TopicItem> in){
        cells.clear();
        if (!CollectionUtils2.isEmpty(in)){
            for (int i = 0; i < in.size(); i++) {
                cells.add(new TopicCell(i + 1, in.get(i), channelId, pageType));
            }
        }
        return this;
    }

    /**
     * Copies into a List<CellDataHolder>, since a List<TopicCell> can't be passed where that type
     * is expected. With no cells, initData isn't called.
     */
    public TopicListCellAdapter applyCells(){
        if (!CollectionUtils2.isEmpty(cells)){
            List<CellDataHolder> holders = new ArrayList<>();
            holders.addAll(cells);
            initData(holders);
        }
        return this;
    }
}
