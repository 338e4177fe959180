package app.fullscreen;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.fresco.imagepipeline.core.ImagePipelineFactory;
import com.tencent.news.model.GsonProvider;

import androidx.annotation.NonNull;

import app.cache.CacheFileUtil;
import app.common.utils.CommonUtils2;
import app.net.request.BaseRequestBuilder;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.AppLog;
import app.util.FileUtil;
import httpclient.ClientHolder;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A configuration that the server hands out with pictures in it (full-screen pictures, pull-down
 * refresh pictures, channel bar skins). The config is fetched with createRequest, kept as JSON in
 * the preferences under the key given to the constructor, and the pictures it names
 * (prepareImages -> addRemoteUrl) are downloaded into the picture cache
 * (CacheFileUtil.getLocalPath) before the callback hears of the new config.
 *
 * @param <T> the config model, parsed by the request's parser and stored with Gson
 */
public abstract class AbsRemoteConfigMgr<T> {

    public static final String TAG = "RemoteConfigMgr";

    /**
     * Told when a new config and its pictures are ready.
     */
    public interface ConfigCallback {
        void onDataChanged(Object data);

        /**
         * The fetched config arrived (the same call as onDataChanged).
         */
        default void onConfigLoaded(Object data) {
            onDataChanged(data);
        }
    }

    /**
     * The preference key of the stored config.
     */
    public String cacheKey;
    public String tag = TAG;
    /**
     * The config fetched last, while its pictures are prepared; null before a fetch.
     */
    public T config;
    public ConfigCallback callback;
    public boolean fetching;
    /**
     * Pictures (url, md5) that prepareImages asked for.
     */
    public List<String[]> remoteUrls = new ArrayList<>();

    public AbsRemoteConfigMgr(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @NonNull
    public abstract BaseRequestBuilder<T> createRequest();

    /**
     * Runs before a new config is fetched, while the stored one is still there (to drop its
     * pictures from the image cache).
     */
    public abstract void onConfigLoaded();

    /**
     * Names the pictures of config through addRemoteUrl.
     */
    public abstract void prepareImages();

    /**
     * The version of the stored config, null when none is stored.
     */
    public abstract String getVersion();

    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Fetches when the server names a version other than the stored one (or nothing is stored).
     */
    public void checkVersion2(String newVersion) {
        String oldVersion = getVersion();
        if (oldVersion == null || (newVersion != null && !newVersion.equals(oldVersion))) {
            AppLog.info(tag, "config version " + oldVersion + " -> " + newVersion);
            onConfigLoaded();
            getRemoteConfig2();
        }
    }

    public void checkVersion(String newVersion) {
        checkVersion2(newVersion);
    }

    public void fetchRemoteConfig() {
        getRemoteConfig2();
    }

    /**
     * Fetches the config; one fetch runs at a time. The answer is stored, its pictures are
     * downloaded on the network pool, then the callback is told.
     */
    public synchronized void getRemoteConfig2() {
        if (fetching) {
            return;
        }
        fetching = true;
        createRequest().setResponseCallback(new ResponseCallback<T>() {
            @Override
            public void onCanceled(TnRequest<T> request, NetworkResponse<T> response) {
                fetching = false;
            }

            @Override
            public void onSuccess(TnRequest<T> request, NetworkResponse<T> response) {
                final T data = response == null ? null : response.getData();
                if (data == null) {
                    fetching = false;
                    return;
                }
                TaskDispatcher.runOnNetworkPool(new NamedTask(tag + "#prepareImages") {
                    @Override
                    public void run() {
                        onConfigFetched(data);
                    }
                });
            }

            @Override
            public void onError(TnRequest<T> request, NetworkResponse<T> response) {
                fetching = false;
                AppLog.warn(tag, "config request failed: " + (response == null ? "" : response.getMessage()));
            }
        }).buildRequest();
    }

    /**
     * Off the main thread: keeps the config, downloads its pictures, then tells the callback.
     */
    public void onConfigFetched(T data) {
        try {
            config = data;
            saveConfig(data);
            synchronized (remoteUrls) {
                remoteUrls.clear();
            }
            prepareImages();
            List<String[]> urls;
            synchronized (remoteUrls) {
                urls = new ArrayList<>(remoteUrls);
            }
            for (String[] url : urls) {
                downloadImage(url[0], url[1]);
            }
            if (callback != null) {
                callback.onDataChanged(data);
            }
        } finally {
            fetching = false;
        }
    }

    /**
     * Asks for the picture at url (checked against md5 when one is given) in the picture cache.
     */
    public void addRemoteUrl(String url, String md5) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (remoteUrls) {
            remoteUrls.add(new String[]{url, md5});
        }
    }

    /**
     * Drops the picture at url from the image pipeline's caches, so a changed picture is fetched
     * anew.
     */
    public void evictImageCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ImagePipelineFactory.getInstance().getImagePipeline().evictFromCache(Uri.parse(url));
        } catch (Exception e) {
            AppLog.warn(tag, "evict " + url + ": " + e.getMessage());
        }
    }

    /**
     * The stored config, or null when none is stored or it cannot be read.
     */
    public T loadCachedConfig() {
        String json = getPrefs().getString(cacheKey, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonProvider.getFullGson().fromJson(json, getConfigType());
        } catch (Exception e) {
            AppLog.warn(tag, "stored config unreadable: " + e.getMessage());
            return null;
        }
    }

    public void saveConfig(T data) {
        if (data == null) {
            return;
        }
        getPrefs().edit().putString(cacheKey, GsonProvider.getFullGson().toJson(data)).apply();
    }

    public void clearCache() {
        config = null;
        getPrefs().edit().remove(cacheKey).apply();
    }

    public SharedPreferences getPrefs() {
        return CommonUtils2.getPrefs();
    }

    /**
     * T as the subclass names it (class X extends AbsRemoteConfigMgr&lt;Model&gt;).
     */
    public Type getConfigType() {
        Class<?> c = getClass();
        while (c != null && c.getSuperclass() != AbsRemoteConfigMgr.class) {
            c = c.getSuperclass();
        }
        Type type = c == null ? null : c.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /**
     * Downloads into CacheFileUtil.getLocalPath(url) unless a file with the right md5 is there.
     */
    public boolean downloadImage(String url, String md5) {
        String path = CacheFileUtil.getLocalPath(url);
        File file = new File(path);
        if (file.exists() && (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(FileUtil.getMd5ByFile(path)))) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        try {
            Response response = ClientHolder.getClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    FileUtil.writeStream(in, out, null);
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileUtil.getMd5ByFile(temp.getPath()))) {
                temp.delete();
                AppLog.warn(tag, "md5 mismatch: " + url);
                return false;
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            temp.delete();
            AppLog.warn(tag, "download " + url + ": " + e.getMessage());
            return false;
        }
    }
}
