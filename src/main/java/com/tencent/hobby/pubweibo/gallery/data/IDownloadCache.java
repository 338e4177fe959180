package com.tencent.hobby.pubweibo.gallery.data;

import com.tencent.hobby.pubweibo.gallery.util.ThreadPool;

import java.net.URL;

/**
 * Cache service used to store downloaded files
 */
public interface IDownloadCache {

    /**
     * Downloads the file specified by the URL and returns an entry for this
     * file.
     * 
     * @param job The current job.
     * @param url The location of the file.
     */
    public DownloadCacheBase.Entry download(ThreadPool.JobContext job, URL url);

    /**
     * Releases the space held by the cache.
     */
    public void release();

}
