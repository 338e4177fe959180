/* Replacement for the image pipeline library's DefaultDiskStorage: keeps each cache entry as files in one folder. */
package com.tencent.fresco.cache.disk;

import com.tencent.fresco.binaryresource.FileBinaryResource;
import com.tencent.fresco.binaryresource.XFileBinaryResource;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.cache.common.WriterCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultDiskStorage implements DiskStorage {

    /** A committed entry. */
    public static final String CONTENT_SUFFIX = ".cnt";
    /** A new entry being written. */
    public static final String TEMP_SUFFIX = ".tmp";
    /** Bytes of a download that has not finished. */
    public static final String CONTINUE_SUFFIX = ".ctmp";
    /** The full size of that download. */
    public static final String CONF_SUFFIX = ".conf";

    /** Temporaries older than this are left over from writes that never finished. */
    public static final long TEMP_FILE_LIFETIME_MS = TimeUnit.MINUTES.toMillis(30);

    public final File mRootDirectory;

    public DefaultDiskStorage(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    public File getContentFile(String resourceId) {
        return new File(mRootDirectory, resourceId + CONTENT_SUFFIX);
    }

    private void ensureRoot() throws IOException {
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs() && !mRootDirectory.exists()) {
            throw new IOException("cannot create cache folder " + mRootDirectory);
        }
    }

    @Override
    public Collection<Entry> getEntries() throws IOException {
        ensureRoot();
        List<Entry> entries = new ArrayList<>();
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            return entries;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(CONTENT_SUFFIX)) {
                entries.add(new FileEntry(file, CONTENT_SUFFIX));
            } else if (name.endsWith(CONTINUE_SUFFIX)) {
                entries.add(new FileEntry(file, CONTINUE_SUFFIX));
            } else if (name.endsWith(CONF_SUFFIX)) {
                entries.add(new FileEntry(file, CONF_SUFFIX));
            }
        }
        return entries;
    }

    @Override
    public FileBinaryResource getResource(String resourceId, CacheKey key) {
        File file = getContentFile(resourceId);
        if (!file.exists()) {
            return null;
        }
        // the read time counts as use, so eviction removes the least recently used entries first
        file.setLastModified(System.currentTimeMillis());
        return new FileBinaryResource(file);
    }

    @Override
    public FileBinaryResource createTemporary(String resourceId, CacheKey key) throws IOException {
        ensureRoot();
        File temp = File.createTempFile(resourceId + ".", TEMP_SUFFIX, mRootDirectory);
        return new FileBinaryResource(temp);
    }

    @Override
    public void updateResource(String resourceId, FileBinaryResource resource, WriterCallback callback,
                               CacheKey key, boolean tmp) throws IOException {
        ensureRoot();
        File target = tmp && resource instanceof XFileBinaryResource
                ? ((XFileBinaryResource) resource).getmTemp()
                : resource.getFile();
        OutputStream os = new FileOutputStream(target, tmp);
        try {
            callback.write(os);
            os.flush();
        } finally {
            os.close();
        }
    }

    @Override
    public FileBinaryResource commit(String resourceId, FileBinaryResource temporary, CacheKey key) throws IOException {
        File target = getContentFile(resourceId);
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temporary.getFile().renameTo(target)) {
            throw new IOException("cannot rename " + temporary.getFile() + " to " + target);
        }
        target.setLastModified(System.currentTimeMillis());
        return new FileBinaryResource(target);
    }

    @Override
    public XFileBinaryResource getTmpAndConf(String resourceId, CacheKey key) throws IOException {
        ensureRoot();
        return new XFileBinaryResource(getContentFile(resourceId),
                new File(mRootDirectory, resourceId + CONTINUE_SUFFIX),
                new File(mRootDirectory, resourceId + CONF_SUFFIX));
    }

    @Override
    public long remove(Entry entry) {
        return deleteFile(((FileEntry) entry).mFile);
    }

    @Override
    public long remove(String resourceId) {
        return deleteFile(getContentFile(resourceId))
                + deleteFile(new File(mRootDirectory, resourceId + CONTINUE_SUFFIX))
                + deleteFile(new File(mRootDirectory, resourceId + CONF_SUFFIX));
    }

    private static long deleteFile(File file) {
        if (!file.exists()) {
            return 0;
        }
        long size = file.length();
        return file.delete() ? size : -1;
    }

    @Override
    public void purgeUnexpectedResources() {
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            String name = file.getName();
            boolean known = name.endsWith(CONTENT_SUFFIX) || name.endsWith(CONTINUE_SUFFIX)
                    || name.endsWith(CONF_SUFFIX);
            boolean staleTemp = name.endsWith(TEMP_SUFFIX) && now - file.lastModified() > TEMP_FILE_LIFETIME_MS;
            if ((!known && !name.endsWith(TEMP_SUFFIX)) || staleTemp) {
                file.delete();
            }
        }
    }

    @Override
    public void clearAll() {
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static final class FileEntry implements Entry {
        final File mFile;
        final String mSuffix;
        final long mTimestamp;
        final long mSize;

        FileEntry(File file, String suffix) {
            mFile = file;
            mSuffix = suffix;
            mTimestamp = file.lastModified();
            mSize = file.length();
        }

        @Override
        public long getTimestamp() {
            return mTimestamp;
        }

        @Override
        public long getSize() {
            return mSize;
        }

        @Override
        public boolean isContinueTemp() {
            return CONTINUE_SUFFIX.equals(mSuffix);
        }

        @Override
        public boolean isConf() {
            return CONF_SUFFIX.equals(mSuffix);
        }
    }
}
