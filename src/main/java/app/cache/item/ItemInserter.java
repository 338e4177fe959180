/*
 * Contract for inserting items into a list of ids plus an id-to-item map, one at a time or from a
 * module, with a check whether an id is blocked.
 */
package app.cache.item;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;

import java.util.HashMap;
import java.util.List;

/**
 * 数据插入辅助接口
 */
public interface ItemInserter {

    boolean isBlocked(String id);

    int insertItem(List<String> ids, HashMap<String, Item> itemMap, Item item);

    int insertModuleItems(boolean newsList, List<String> ids, HashMap<String, Item> itemMap, NewsModule module, int mark);

}
