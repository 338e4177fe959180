package app.shortvideo.vertical;

import com.tencent.news.model.pojo.Item;

import java.util.List;

/**
 * Item source for the pager.
 */
public interface VideoDataProvider2 {
    p.e_2<List<Item>> loadFirst();

    p.e_2<List<Item>> loadMore();

    p.e_2<List<Item>> loadPrevious();

    p.e_2<List<Item>> refresh();

    int getCount();

    List<Item> getItems();

    p.e_2<Integer> observePosition();

    Item getItem(int index);

    /**
     * Receives 1 on attach and 0 on release.
     */
    void setActive(int active);

    void prefetch(int onPageSelected);
}
