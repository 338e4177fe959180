/*
 * Coordinates one plugin-configuration request at a time for any number of listeners.
 * requestPluginDownload and addListener submit the request only when the shared
 * PluginDownloadCallback's tryStartDownload succeeds. The callback clears that flag on every
 * outcome, applies a valid result to PluginManager, then posts success or failure to the UI thread
 * for each listener in the static list. Listeners stay registered after a notification, so they
 * hear every later result until removed.
 */
package app.article.meta;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.RemotePluginInfo;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.plugin2.PluginManager;
import app.thread.TaskDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件配置请求管理：
 * addListener()及removeListener()方法用于添加/移除监听器，添加监听器时若当前没有进行中的请求则会发起插件配置请求，
 * 请求结束后在UI线程通知监听器。
 */
public class PluginUpdateManager {

    /**
     * Copy-on-write, so notification loops run over a snapshot and a listener may remove itself
     * during onPluginReady or onPluginFailed. Duplicates are allowed and each copy is notified.
     */
    public static List<PluginListener> listeners = new CopyOnWriteArrayList<PluginListener>();
    public static PluginDownloadCallback downloadCallback = new PluginDownloadCallback();

    /**
     * No-op while a request is in flight; this caller then learns the outcome only through
     * registered listeners.
     */
    public static void requestPluginDownload() {
        if (downloadCallback.tryStartDownload()) {
            HttpRequest request = NewsRequestFactory.getInstance().getPluginConfig();
            // Asks for the response to be processed off the UI thread; the callback posts its
            // notifications to the UI thread itself.
            request.setIsDataProcessOnUIThread(false);
            TaskDispatcher.submitRequest(request, downloadCallback);
        }
    }

    public static List<PluginListener> getListeners() {
        return listeners;
    }

    /**
     * 后台配置被更新时调用该方法，用来触发插件配置请求
     */
    public static void onRemoteConfigUpdated(RemoteConfig config) {
        // A null config is ignored; any non-null config triggers a request whatever its contents.
        if (config == null) {
            return;
        }
        float tempVer = config.extApkVersion;
        // 配置变化时，尝试更新插件
        requestPluginDownload();
    }

    /**
     * 新增监听器，可以调用多次。若当前没有进行中的请求，会去请求插件列表信息。
     */
    public static void addListener(PluginListener listener) {
        // The listener is added even when a request is already running, so it is notified by that
        // running request's outcome.
        try {
            if (listener != null) {
                listeners.add(listener);
            }
            if (downloadCallback.tryStartDownload()) {
                HttpRequest request = NewsRequestFactory.getInstance().getPluginConfig();
                request.setIsDataProcessOnUIThread(false);
                TaskDispatcher.submitRequest(request, downloadCallback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除监听器
     */
    public static void removeListener(PluginListener listener) {
        if (listener == null) {
            return;
        }
        // Removes a single occurrence, so a listener added twice stays registered once.
        listeners.remove(listener);
    }


    /**
     * 插件监听器
     */
    public interface PluginListener {
        public void onPluginReady();//插件配置获取成功时回调

        public void onPluginFailed();//插件配置获取失败时回调
    }


    /**
     * 插件列表下载回调
     */
    public static class PluginDownloadCallback implements HttpCallback {

        /**
         * Set only inside synchronized tryStartDownload and cleared by the callbacks; volatile
         * makes the clearing visible to the next caller on another thread.
         */
        public volatile boolean downloading = false;

        public PluginDownloadCallback() {
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
            downloading = false;
            notifyFailed();
        }


        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
            downloading = false;
            notifyFailed();
        }

        @Override
        public void onHttpRecvOK(HttpRequest request, Object result) {
            // The flag is cleared before notifying, so a listener reacting to the result can start
            // a new request at once.
            downloading = false;
            RemotePluginInfo pluginInfo = null;
            if (result != null) {
                if (result instanceof RemotePluginInfo) {
                    pluginInfo = (RemotePluginInfo) result;
                }
            }
            // Success needs a RemotePluginInfo with ret 0 and non-null extApkInfo; any other
            // result, such as ret 1, is reported as failure.
            if (pluginInfo != null
                    && pluginInfo.getRet() == 0
                    && pluginInfo.extApkInfo != null) {
                // The configs are applied before the success notification is posted, so listeners
                // run after PluginManager has them.
                PluginManager.getInstance().applyRemoteConfigs(pluginInfo.extApkInfo, pluginInfo.version);
                notifySucceeded();
            } else {
                notifyFailed();
            }
        }


        /*
         * 插件配置获取成功时通知
         */
        private void notifySucceeded() {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (PluginListener listener : getListeners()) {
                        if (listener != null) {
                            listener.onPluginReady();
                        }
                    }
                }
            });
        }

        /*
         * 插件配置获取失败时通知
         */
        private void notifyFailed() {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (PluginListener listener : getListeners()) {
                        if (listener != null) {
                            listener.onPluginFailed();
                        }
                    }
                }
            });
        }

        /**
         * Synchronized check-and-set: when two threads call at the same moment, only one gets true
         * and submits a request.
         */
        public synchronized boolean tryStartDownload() {
            if (downloading) {
                return false;
            }
            downloading = true;
            return true;
        }
    }

}
