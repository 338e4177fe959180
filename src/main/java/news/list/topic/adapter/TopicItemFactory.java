/*
 * Chooses which cell type wraps each Item. The checks run in a fixed order and the first true one
 * wins, so an item with original data type 0 becomes a TopicNewTopicModel whatever its module
 * flags are. Anything that matches none of the checks falls back to CellViewFactory.
 */
package news.list.topic.adapter;

import com.tencent.news.model.pojo.Item;

import news.list.topic.model.TopicNewTopicModel;
import news.list.topic.model.TopicRelatedReadingModel;
import news.list.topic.model.TopicRelatedTopicModel;
import news.list.topic.model.TopicSectionNewsModel;
import news.list.topic.model.TopicVideoModel;

import app.feed.holder.CellViewFactory;
import app.list.cell.CellDataHolder;
import app.list.cell.module.ModuleDivCell;
import app.list.cell.module.ModuleHeadCell;

public class TopicItemFactory {

    public static CellDataHolder createItemModel(Item item) {
        // The item must be non-null, because it is read before any check.
        if (item.getOriginalDataType() == 0) {
            return new TopicNewTopicModel(item);
        }

        if (item.isFactProgressModuleItemHead()) {
            return new ModuleHeadCell(item);
        }
        if (item.isFactProgressModuleItemDiv()) {
            return new ModuleDivCell(item);
        }
        if (item.isRelatedReadingModuleItemHead()) {
            return new TopicRelatedReadingModel(item);
        }
        if (item.isRelatedReadingModuleItemDiv()) {
            // Items flagged as related-reading dividers get TopicRelatedTopicModel, which renders
            // through TopicItem2.
            return new TopicRelatedTopicModel(item);
        }

        if (item.isTopicSectionTitle()) {
            return new TopicSectionNewsModel(item);
        }

        return CellViewFactory.createCellByItem(item);
    }

    public static CellDataHolder createReportModel(Item item) {
        // Changes the caller's item in place before wrapping it, so the item keeps the new report
        // show type afterward.
        item.setReportShowType(1);
        return new TopicVideoModel(item);
    }

}
