package app.cache.item;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.PhotoChangeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The articles of the list modules of one kind (module article type, e.g. "503"): their ids in
 * order and the items by id. The list cache's inserter does the insertions and removals, so the
 * module placeholders in the list stay in step.
 */
public class ChannelItemHolder {
    public final String articleType;
    public final ItemInserter inserter;
    public final List<String> ids = new ArrayList<>();
    public final HashMap<String, Item> items = new HashMap<>();

    public ChannelItemHolder(String articleType, ItemInserter inserter) {
        this.articleType = articleType;
        this.inserter = inserter;
    }

    public boolean containsId(String id) {
        return id != null && ids.contains(id);
    }

    public Item getItem(String id) {
        return id == null ? null : items.get(id);
    }

    /**
     * Takes the article out of its module before it is shown as a normal item; when that also
     * removed a placeholder before index, index moves back by one.
     */
    public int adjustIndex(int index, String omitId) {
        if (containsId(omitId)) {
            Item item = items.get(omitId);
            if (item != null) {
                int removedAt = inserter.insertItem(ids, items, item);
                if (removedAt >= 0 && removedAt < index) {
                    index = Math.max(index - 1, 0);
                }
            }
        }
        return index;
    }

    /**
     * Drops ids that have no item any more or that the list blocks.
     */
    public void removeInvalidItems() {
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            String id = it.next();
            if (items.get(id) == null || inserter.isBlocked(id)) {
                it.remove();
                items.remove(id);
            }
        }
    }

    public void clear() {
        ids.clear();
        items.clear();
    }

    /**
     * Takes in the articles of a module of this kind (the others are left to the other holders);
     * returns the list position after the inserted articles.
     */
    public int computeIndex(boolean dropIfMeetDropCondition, NewsModule newsModule, int startIndex) {
        if (newsModule == null || !TextUtils.equals(articleType, newsModule.articletype)) {
            return startIndex;
        }
        return inserter.insertModuleItems(dropIfMeetDropCondition, ids, items, newsModule, startIndex);
    }

    /**
     * Removes the article from its module; returns where it was among the module's articles, or -1.
     */
    public int indexOf(Item item) {
        if (item == null || !containsId(item.getId())) {
            return -1;
        }
        int index = ids.indexOf(item.getId());
        inserter.insertItem(ids, items, item);
        return index;
    }

    /**
     * The article's position among the module's articles, or -1.
     */
    public int findModuleIndex(Item item) {
        return item == null ? -1 : ids.indexOf(item.getId());
    }

    public void updatePhotoChange(String id, PhotoChangeInfo changeInfo) {
        Item item = getItem(id);
        if (item != null) {
            item.setChangeInfo(changeInfo);
        }
    }

    /**
     * Replaces a module article by its newer copy.
     */
    public void putItem(String id, Item item) {
        if (containsId(id) && item != null) {
            items.put(id, item);
        }
    }
}
