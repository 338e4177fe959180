/* Stand-in for the ThumbPlayer SDK (not served by any registry): creates the preload manager. It fetches nothing: each preload is reported ready at once, on the main thread. */
package com.tencent.thumbplayer.api.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TPP2PProxyFactory {

    public static ITPPreloadProxy createPreloadManager(Context context, int serviceType) {
        return new PreloadManager();
    }

    static final class PreloadManager implements ITPPreloadProxy {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Set<Integer> running = new HashSet<>();
        private IPreloadListener listener;
        private int nextId = 1;

        @Override
        public synchronized int startPreload(String fileId, TPDownloadParamData downloadParamData) {
            final int id = nextId++;
            running.add(id);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IPreloadListener current;
                    synchronized (PreloadManager.this) {
                        if (!running.remove(id)) {
                            return;
                        }
                        current = listener;
                    }
                    if (current != null) {
                        current.onPrepareSuccess();
                    }
                }
            });
            return id;
        }

        @Override
        public synchronized void stopPreload(int preloadId) {
            running.remove(preloadId);
        }

        @Override
        public synchronized void setPreloadListener(IPreloadListener listener) {
            this.listener = listener;
        }
    }
}
