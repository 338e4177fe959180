/*
 * Process-wide singleton that writes posts to AlveLiaDataCache and exposes the save as an RxJava
 * Observable. saveAsync does nothing until subscribed; then it saves on the subscribing thread,
 * emits the same item and completes. Concurrent saves are serialized by the synchronized saveItem,
 * which locks the singleton.
 */
package app.alvelia.cache;

import com.tencent.news.alvelia.pojo.AlveLiaItem;

import app.user.session.UserInfoManager;

import rx.Observable;
import rx.Subscriber;

public class AlveLiaRepository {

    public static final AlveLiaRepository INSTANCE = new AlveLiaRepository();

    public static AlveLiaRepository getInstance() {
        return INSTANCE;
    }

    public boolean isMainAvailable2() {
        return UserInfoManager.getUserInfo().isMainAvailable();
    }

    private synchronized <T extends AlveLiaItem> void saveItem(T item) {
        AlveLiaDataCache.getInstance().saveWeibo(item);
    }

    /**
     * 异步保存微博
     */
    public <T extends AlveLiaItem> Observable<T> saveAsync(final T item) {

        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                saveItem(item);
                subscriber.onNext(item);
                subscriber.onCompleted();
            }
        });
    }
}
