/*
 * Keeps one shared album cache presenter loaded and reacts to account changes. Creating the
 * singleton loads the cache once and subscribes to the bus's AccountEvent stream. After that,
 * event type 4 clears the favourites cache, and event type 0 refreshes it and reloads the
 * presenter after a short delay. Every load runs on the network pool and holds this manager's
 * lock.
 */
package app.album.cache2;

import com.tencent.news.system.Application;

import app.album.cache.AlbumCachePresenter;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import rx.functions.Action1;

public class AlbumCacheManager {
    public static final String TAG = "AlbumCacheUtils";
    /**
     * The first loadCache run creates this and later runs reuse it. It is only read and written
     * under this manager's lock.
     */
    public AlbumCachePresenter cache;

    public static class SingletonHolder {
        public static AlbumCacheManager INSTANCE = new AlbumCacheManager();
    }

    public AlbumCacheManager() {
        subscribeEvents();
    }

    public static AlbumCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void subscribeEvents() {
        // Loads once at creation, apart from any account event.
        loadCache();
        StickyEventBus.getInstance().toObservable(AccountEvent.class)
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent e) {
                        // account event type 4 clears the cache, type 0 reloads it
                        switch (e.eventType) {
                            case 4:
                                getInstance().stop();
                                break;
                            case 0:
                                getInstance().refresh();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    public void refresh() {
        FavorCacheManager.getInstance().refresh();
        // scheduleRead and the presenter reload wait 200 after the favourites refresh is started
        // on the line above.
        Application.getInstance().postTaskDelay(new Runnable() {
            @Override
            public void run() {
                FavorCacheManager.getInstance().scheduleRead();
                AlbumCacheManager.this.loadCache();
            }
        }, 200);
    }

    public void stop() {
        FavorCacheManager.getInstance().clearCache();
    }

    public void loadCache() {
        TaskDispatcher.runOnNetworkPool(new NamedTask(TAG) {
            @Override
            public void run() {
                // The lock stops two queued loads from each creating a presenter. The second one
                // finds cache already set and only refreshes it.
                synchronized (AlbumCacheManager.this) {
                    if (cache == null) {
                        cache = new AlbumCachePresenter();
                    }
                    cache.onRefresh();
                }
            }
        });
    }
}
