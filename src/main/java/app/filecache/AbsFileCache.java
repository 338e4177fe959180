/*
 * Stores and restores single values as files under getCacheDir(). save and load return Observables
 * that do no I/O until subscribed, then run FileUtil on a light scheduler. Subclasses may override
 * getCacheDir. The file path is the directory string plus the name with no separator added, so the
 * directory must end with one.
 */
package app.filecache;

import app.rx.scheduler.NewsSchedulers;
import app.util.FileUtil;
import app.storage.StoragePaths;

import java.io.File;

import rx.functions.Func1;

public abstract class AbsFileCache<T> {

    public String getCacheDir() {
        return StoragePaths.olDir;
    }

    public boolean exists(String name) {
        return FileUtil.exists(getCacheDir() + name);
    }

    public rx.Observable<Boolean> save(String name, final T value) {
        return rx.Observable.just(getCacheDir() + name)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String filePath) {
                        // Emits FileUtil.save's boolean result; the value is written only when the
                        // Observable is subscribed.
                        return FileUtil.save(new File(filePath), (Object) value);
                    }
                })
                .subscribeOn(NewsSchedulers.createLight("AbsFileCache_save"));
    }

    /**
     * @return T 还原出来的数据
     */
    public rx.Observable<T> load(String name) {
        return rx.Observable.just(getCacheDir() + name)
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String filePath) {
                        return (T) FileUtil.load(new File(filePath));
                    }
                })
                .subscribeOn(NewsSchedulers.createLight("AbsFileCache_get"));
    }


}
