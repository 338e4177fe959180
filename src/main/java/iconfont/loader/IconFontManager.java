/*
 * Loads a JSON file of string-to-string icon mappings in the background and answers lookups from
 * it. getInstance lazily creates one shared instance with double-checked locking. init does
 * nothing once the map holds entries; otherwise it reads CONFIG_PATH on the IO thread pool, parses
 * it with Gson into a HashMap and swaps that map into iconMap when loading succeeds. resolve
 * returns an empty string until that swap has happened.
 */
package iconfont.loader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.iconfont.bridge.IconFontProvider;
import app.task.pool.IoThreadPool;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * IconFont管理类(单例)
 * 配置文件中获取字体数据,组件通过此类直接获取对于的标识符,渲染成相应字符
 */
public class IconFontManager implements IconFontProvider {

    public final static String CONFIG_PATH = "iconfont/iconfont.json";

    /**
     * Volatile because the subscriber assigns a new map on a pool thread while resolve reads it on
     * callers' threads; the reference is replaced whole, never edited in place.
     */
    public volatile HashMap<String, String> iconMap = new HashMap<>();

    public volatile static IconFontManager INSTANCE;

    /**
     * The outer check skips the lock once INSTANCE is set; the inner check stops two threads that
     * both saw null from creating two instances.
     */
    public static IconFontManager getInstance() {
        if (INSTANCE == null) {
            synchronized (IconFontManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IconFontManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化解析配置文件
     */
    @Override
    public void init() {
        // iconMap stays empty until a load finishes, so a second init call made while the first is
        // still loading starts another read of the file.
        if (!CollectionUtils2.isEmpty(iconMap)) {
            //已经初始化过
            return;
        }
        Observable
                .fromCallable(new Callable<HashMap<String, String>>() {
                    @Override
                    public HashMap<String, String> call() throws Exception {
                        String str = FileUtils2.readString(CONFIG_PATH);
                        Gson gson = new Gson();
                        HashMap<String, String> map = gson.fromJson(str, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        return map;
                    }
                })
                .subscribeOn(Schedulers.from(IoThreadPool.getInstance().getExecutor()))
                .subscribe(new Action1<HashMap<String, String>>() {
                    @Override
                    public void call(HashMap<String, String> map) {
                        iconMap = map;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a load error iconMap stays as it is, so init can run again later.
                    }
                });
    }

    @Override
    public String resolve(String flag) {
        // Before the map loads the answer is ""; after that, a flag missing from the map gets null
        // from HashMap.get.
        if (CollectionUtils2.isEmpty(iconMap)) return "";
        return iconMap.get(flag);
    }
}
