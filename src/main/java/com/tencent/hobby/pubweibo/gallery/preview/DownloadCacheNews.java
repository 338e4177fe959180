package com.tencent.hobby.pubweibo.gallery.preview;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryActivity;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryConstants;
import com.tencent.hobby.pubweibo.gallery.data.DownloadCacheBase;
import com.tencent.hobby.pubweibo.gallery.util.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Files downloaded for the gallery's preview, kept in the app's cache folder until released.
 */
public class DownloadCacheNews extends DownloadCacheBase {
    public final File mRoot;

    public DownloadCacheNews(GalleryActivity activity) {
        mRoot = new File(activity.getAndroidContext().getCacheDir(), GalleryConstants.DOWNLOAD_FOLDER);
        mRoot.mkdirs();
    }

    @Override
    public synchronized Entry download(ThreadPool.JobContext job, URL url) {
        String key = url.toString();
        long id = key.hashCode() & 0xffffffffL;
        File file = new File(mRoot, Long.toHexString(id) + "_" + key.length());
        if (file.exists()) {
            return new Entry(id, file);
        }
        File temp = new File(mRoot, file.getName() + ".tmp");
        try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (job.isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            temp.delete();
            return null;
        }
        return temp.renameTo(file) ? new Entry(id, file) : null;
    }

    @Override
    public synchronized void release() {
        File[] files = mRoot.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
