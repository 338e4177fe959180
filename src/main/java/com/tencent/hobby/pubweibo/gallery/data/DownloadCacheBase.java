/*
 * Abstract base for download caches; its nested Entry type pairs a numeric id with the cached
 * file.
 */
package com.tencent.hobby.pubweibo.gallery.data;

import java.io.File;

public abstract class DownloadCacheBase implements IDownloadCache{
	
    public static class Entry {
        public long mId;
        public File cacheFile;

        public Entry(long id, File file) {
            mId = id;
            cacheFile = file;
        }
    }
}
