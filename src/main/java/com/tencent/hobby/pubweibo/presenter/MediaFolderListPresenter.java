/*
 * Loads local media folders of a given type through the LocalMediaMananger singleton and hands
 * them to the view. Each result first posts a LocalMediaLoadCompleteEvent on StickyEventBus and
 * then calls setFolderList. Both a repeated loadMedia and onDestroy cancel the single stored
 * subscription, so after onDestroy no further result reaches the view.
 */
package com.tencent.hobby.pubweibo.presenter;

import android.content.Context;

import com.tencent.hobby.pubweibo.contract.MediaFolderListContract;
import com.tencent.hobby.pubweibo.event.BaseEvent;
import com.tencent.hobby.pubweibo.mananger.LocalMediaMananger;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;

import app.rx.StickyEventBus;
import app.task.pool.IoThreadPool;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MediaFolderListPresenter implements MediaFolderListContract.Presenter {

    public MediaFolderListContract.View mediaFolderListView;
    public LocalMediaMananger localMediaDataSource;
    public Context context;

    /**
     * Null until the first loadMedia; it holds only the most recent scan.
     */
    public Subscription loadMediaSubscription;

    public MediaFolderListPresenter(MediaFolderListContract.View mediaFolderListView, Context context) {
        this.mediaFolderListView = mediaFolderListView;
        this.context = context;
        localMediaDataSource = LocalMediaMananger.getInstance();
    }

    @Override
    public void loadMedia(int mediaType) {

        // The scan runs on the shared IO pool and results arrive on the main thread, because the
        // callback updates the view. Only the latest subscription is kept, so calling again
        // cancels the earlier one before replacing the reference.
        if (loadMediaSubscription != null && !loadMediaSubscription.isUnsubscribed()) {
            loadMediaSubscription.unsubscribe();
        }
        loadMediaSubscription = localMediaDataSource
                .loadLocalMedia(context, mediaType)
                .subscribeOn(Schedulers.from(IoThreadPool.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LocalMediaFolder>>() {
                    @Override
                    public void call(List<LocalMediaFolder> folders) {
                        // The completion event is posted before the view receives the list.
                        StickyEventBus.getInstance().post(new LocalMediaLoadCompleteEvent());
                        mediaFolderListView.setFolderList(folders);
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Stops a pending scan so its result never reaches a view that has been destroyed.
        if (loadMediaSubscription != null && !loadMediaSubscription.isUnsubscribed()) {
            loadMediaSubscription.unsubscribe();
        }
    }

    /**
     * Carries no data; it only signals that a folder list was delivered.
     */
    public static class LocalMediaLoadCompleteEvent extends BaseEvent {

    }

}
