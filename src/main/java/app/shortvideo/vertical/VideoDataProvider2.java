/*
 * Source of paged video items, exposed as observables, plus the index the pager should show.
 */
package app.shortvideo.vertical;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public interface VideoDataProvider2 {
    rx.Observable<List<Item>> loadFirst();

    rx.Observable<List<Item>> loadMore();

    rx.Observable<List<Item>> loadPrevious();

    rx.Observable<List<Item>> refresh();

    int getCount();

    List<Item> getItems();

    rx.Observable<Integer> observePosition();

    Item getItem(int index);

    /**
     * attachHost passes 1, and releaseResources passes 0.
     */
    void setActive(int active);

    void prefetch(int onPageSelected);
}
