/*
 * Serves a caller-supplied item list through the VideoDataProvider2 interface and loads nothing
 * itself. Two Rx subjects carry events: prefetch pushes indexes into pageIndexSubject, which
 * observePosition exposes, and itemsSubject is the stream that both refresh and loadMore return.
 */
package app.topic.focus;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.shortvideo.vertical.VideoDataProvider2;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class ItemListDataSource implements VideoDataProvider2 {
    public List<Item> items;

    /**
     * A BehaviorSubject replays the latest index, so an observer that attaches after prefetch
     * still receives the current position.
     */
    public rx.subjects.BehaviorSubject<Integer> pageIndexSubject;
    public PublishSubject<List<Item>> itemsSubject;

    public ItemListDataSource(List<Item> items) {
        this.pageIndexSubject = rx.subjects.BehaviorSubject.create();
        this.itemsSubject = PublishSubject.create();
        this.items = items;
    }

    @Override
    public Item getItem(int index) {
        // A null list yields null, but an index outside 0..size-1 throws from List.get.
        if (this.items != null) {
            return this.items.get(index);
        }
        return null;
    }

    @Override
    public rx.Observable<List<Item>> refresh() {
        return itemsSubject;
    }

    @Override
    public List<Item> getItems() {
        return items;
    }

    @Override
    public rx.Observable<List<Item>> loadFirst() {
        return null;
    }

    @Override
    public rx.Observable<List<Item>> loadPrevious() {
        return null;
    }

    @Override
    public rx.Observable<List<Item>> loadMore() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only an empty list is emitted. Because a PublishSubject does not replay, only
                // subscribers attached before this runnable runs on the UI thread receive it.
                itemsSubject.onNext(new ArrayList<Item>());
            }
        });
        return itemsSubject;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void setActive(int index) {

    }

    @Override
    public rx.Observable<Integer> observePosition() {
        return pageIndexSubject;
    }

    @Override
    public void prefetch(int index) {
        pageIndexSubject.onNext(index);
    }

    public void setItems(List<Item> items) {
        // Replaces the list by reference without emitting anything on itemsSubject.
        this.items = items;
    }
}
