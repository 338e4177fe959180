package com.tencent.tavcam.uibusiness.common.download.protocal;

import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.uibusiness.common.download.base.OkHttpDownload;

import java.io.File;

/**
 * The downloader of the camera's resources: each download runs on the IO threads through
 * OkHttpDownload (a "file:" path is copied), and its end goes to the listener.
 */
public class DownloadProxy {

    public static final IDownloader DOWNLOADER = new IDownloader() {
        @Override
        public boolean startDownload(final String url, final String destPath, final DownloadListener listener) {
            if (url == null || destPath == null || listener == null) {
                return false;
            }
            ThreadManager.execIo(new Runnable() {
                @Override
                public void run() {
                    File parent = new File(destPath).getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    File file = OkHttpDownload.downloadFile(url, destPath, true, listener);
                    if (file != null && file.exists()) {
                        listener.onDownloadSucceed(url);
                    } else {
                        listener.onDownloadFailed(url);
                    }
                }
            });
            return true;
        }
    };

    public static IDownloader getDownloader() {
        return DOWNLOADER;
    }
}
