/* Replacement for the image pipeline library's DiskStorageSupplier: makes the cache folder and hands out its storage. */
package com.tencent.fresco.cache.disk;

import java.io.File;
import java.io.IOException;

public class DiskStorageSupplier {

    public final File mDirectory;
    private DiskStorage mStorage;

    public DiskStorageSupplier(File directory) {
        mDirectory = directory;
    }

    /** Throws when the folder cannot be made, e.g. on a missing or read-only storage. */
    public synchronized DiskStorage get() throws IOException {
        if (!mDirectory.exists() && !mDirectory.mkdirs() && !mDirectory.exists()) {
            throw new IOException("cannot create cache folder " + mDirectory);
        }
        if (mStorage == null) {
            mStorage = new DefaultDiskStorage(mDirectory);
        }
        return mStorage;
    }
}
