/*
 * Reads and writes one draft file's bytes under two locks: an in-process ReentrantReadWriteLock
 * and a FileLock on the channel, shared for reads and exclusive for writes. A file named
 * draft_version_info in the same directory stores a JSON map from draft file name to the version
 * last written. When openFile binds a new path and the map's entry for that file differs from the
 * listener's version, the listener is asked to upgrade the bytes, and a non-empty result is
 * written back. writeData then refreshes the entry, and delete removes both the entry and the
 * file.
 */
package com.tencent.tavcam.draft.storage.io;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.draft.exception.ReadDataException;
import com.tencent.tavcam.draft.exception.WriteDataException;
import com.tencent.tavcam.draft.listener.DraftUpdateListener;
import com.tencent.tavcam.draft.utils.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 文件流读取，基于文件锁和FileChannel实现同步读写
 */
public class FileStream implements ReadWriteStream {
    public static final String TAG = "FileStream";

    public static final String DRAFT_VERSION_NAME = "draft_version_info";

    /**
     * Null until openFile runs; reads, writes and delete treat a null or missing file as nothing
     * to do.
     */
    public File file;
    public boolean enableMemoryFile;
    public ReadWriteLock readWriteLock;
    public DraftUpdateListener draftUpdateListener;

    public FileStream(DraftUpdateListener draftUpdateListener) {
        this.draftUpdateListener = draftUpdateListener;
        readWriteLock = new ReentrantReadWriteLock();
    }

    /**
     * Reopening the same absolute path while that file exists is a no-op, so the version check
     * runs only on a first open or after a path change. With isCreate false, a File handle is
     * bound without touching disk, and later reads return null and writes return 0 if the file is
     * absent.
     */
    public void openFile(String filePath, boolean isCreate) {
        if (exists(filePath)) {
            Logger.d(TAG, "setFilePath:file is existed");
        } else {
            try {
                file = getOrCreateFile(filePath, isCreate);
                checkDraftUpdate();
            } catch (IOException e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Leaves the data alone when the version file is missing or empty, has no entry for this file,
     * or holds a matching version. Example: with map {"a":"0"} for file a and getDraftVersion()
     * returning 1, it reads the draft, passes (0, 1, bytes) to onDraftUpgrade and writes back any
     * non-empty result. That nested writeData re-enters this instance's monitor in
     * updateDraftVersion and sets the entry to "1".
     */
    private synchronized void checkDraftUpdate() {
        File versionFile = getDraftVersionFile();
        if (versionFile == null || !versionFile.exists()) {
            return;
        }
        try {
            byte[] updateData = readDataFrom(versionFile);
            if (updateData != null && updateData.length > 0) {
                Map<String, String> map = GsonUtils.json2Obj(new String(updateData, StandardCharsets.UTF_8), Map.class);
                Logger.i(TAG, "checkDraftUpdate map:" + map);
                if (map == null || map.isEmpty() || map.get(file.getName()) == null) {
                    return;
                }
                if (draftUpdateListener == null) {
                    Logger.w(TAG, "draftUpdateListener is null");
                    return;
                }
                int oldVersion = Integer.parseInt(map.get(file.getName()));
                int newVersion = draftUpdateListener.getDraftVersion();
                if (oldVersion == newVersion) {
                    return;
                }
                byte[] oldData = readData();
                byte[] newData = draftUpdateListener.onDraftUpgrade(oldVersion, newVersion, oldData);
                if (newData != null && newData.length > 0) {
                    writeData(newData);
                }
            }
        } catch (ReadDataException | IOException | WriteDataException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Uses the listener's version, or 0 when there is no listener, and creates the version file if
     * absent. It returns without writing when this file's entry already equals that version. If
     * the existing content is empty or parses to null, a fresh map is written, which holds only
     * this file's entry.
     */
    private synchronized void updateDraftVersion() {
        try {
            Map<String, String> map = new HashMap<>();
            File versionFile = getOrCreateFile(file.getParent() + File.separator + DRAFT_VERSION_NAME, true);
            byte[] oldVersionData = readDataFrom(versionFile);
            int currVersion = draftUpdateListener == null ? 0 : draftUpdateListener.getDraftVersion();
            if (oldVersionData != null && oldVersionData.length > 0) {
                map = GsonUtils.json2Obj(new String(oldVersionData, StandardCharsets.UTF_8), Map.class);
                if (map == null) {
                    map = new HashMap<>();
                }
                if (map.get(file.getName()) != null && map.get(file.getName()).equals(String.valueOf(currVersion))) {
                    return;
                }
            }
            map.put(file.getName(), String.valueOf(currVersion));
            writeDataTo(versionFile, GsonUtils.obj2Json(map).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * With isCreate, missing parent directories and the file itself are created; otherwise only a
     * File handle is built and nothing on disk changes.
     */
    private File getOrCreateFile(String filePath, boolean isCreate) throws IOException {
        File newFile = new File(filePath);
        if (isCreate) {
            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            Logger.i(TAG, "make draft dir and file:" + newFile.getAbsolutePath());
        }
        return newFile;
    }

    /**
     * True only when the bound file has exactly this absolute path and still exists on disk; a
     * deleted file or a differently spelled path counts as not open.
     */
    private boolean exists(String filePath) {
        return file != null && file.getAbsolutePath().equals(filePath) && file.exists();
    }

    /**
     * Returns null when no file is bound or it is missing, which differs from the empty array an
     * empty file yields. The read lock lets several in-process readers run together but waits for
     * any writer.
     */
    @Override
    public byte[] readData() throws ReadDataException {
        byte[] dataBuffer = null;
        if (file != null && file.exists()) {
            ReadWriteLock lock = readWriteLock;
            lock.readLock().lock();
            try {
                dataBuffer = readDataFrom(file);
            } catch (IOException e) {
                throw new ReadDataException(e);
            } finally {
                lock.readLock().unlock();
            }
        }
        return dataBuffer;
    }

    /**
     * Takes a shared FileLock so other processes can read but not write while the whole stream is
     * copied in 1024-byte chunks. An IOException propagates, and any other exception is logged and
     * yields null. The lock is released before the stream closes, because release on a closed
     * channel throws.
     */
    public byte[] readDataFrom(File file) throws IOException {
        byte[] dataBuffer = null;
        FileInputStream inputStream = null;
        FileLock fileLock = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            FileChannel channel = inputStream.getChannel();
            fileLock = channel.lock(0, channel.size(), true);
            Logger.i(TAG, "acquire file lock before read data,share lock:" + fileLock.isShared() + ",file path:" +
                    file.getAbsolutePath());
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            dataBuffer = outputStream.toByteArray();
            Logger.i(TAG, "read [" + (dataBuffer != null ? dataBuffer.length : 0) + "] data with file input stream,file size:" + file.length());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (fileLock != null) {
                fileLock.release();
                Logger.i(TAG, "release file lock after read data:" + file.getAbsolutePath());
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return dataBuffer;
    }

    /**
     * Null or empty input, or an unbound or missing file, returns 0 without writing. Under the
     * write lock the bytes replace the file's contents and the version entry is refreshed. An
     * IOException from the data write becomes WriteDataException and skips the version refresh,
     * while a failure inside updateDraftVersion is only logged.
     */
    @Override
    public int writeData(byte[] bytes) throws WriteDataException {
        if (bytes == null || bytes.length <= 0) {
            Logger.w(TAG, "writeData:data is null");
            return 0;
        }
        if (file == null || !file.exists()) {
            Logger.w(TAG, "write data failed:file is not exist");
            return 0;
        }
        ReadWriteLock lock = readWriteLock;
        lock.writeLock().lock();
        int writeCount;
        try {
            writeCount = writeDataTo(file, bytes);
            updateDraftVersion();
        } catch (IOException e) {
            throw new WriteDataException(e);
        } finally {
            lock.writeLock().unlock();
        }
        return writeCount;
    }

    /**
     * Opening the FileOutputStream truncates the file before the exclusive lock is taken, so the
     * new bytes replace all previous content. Returns bytes.length on success; a non-I/O exception
     * is logged and leaves the count at 0.
     */
    public int writeDataTo(File file, byte[] bytes) throws IOException {
        FileOutputStream outputStream = null;
        FileLock fileLock = null;
        int writeCount = 0;
        try {
            outputStream = new FileOutputStream(file);
            FileChannel channel = outputStream.getChannel();
            fileLock = channel.lock(0, channel.size(), false);
            Logger.i(TAG, "acquire file lock before write data,share lock:" + fileLock.isShared() + ",file path:" +
                    file.getAbsolutePath());
            outputStream.write(bytes);
            writeCount = bytes != null ? bytes.length : 0;
            Logger.i(TAG, "write [" + writeCount + "] data with file out stream");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (fileLock != null) {
                fileLock.release();
                Logger.i(TAG, "release file lock after write data:" + file.getAbsolutePath());
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return writeCount;
    }

    /**
     * Built from the bound file's parent directory, so it returns null when no file is bound and
     * callers must check for that.
     */
    private File getDraftVersionFile() {
        if (file == null) {
            return null;
        }
        return new File(file.getParent() + File.separator + DRAFT_VERSION_NAME);
    }

    /**
     * Rewrites the version map only if it actually held an entry for this file; a missing or
     * unparsable map is left untouched.
     */
    private void deleteDraftVersionFile() {
        File versionFile = getDraftVersionFile();
        if (versionFile == null || !versionFile.exists()) {
            return;
        }
        // The file is shared by all drafts in the directory, so only this draft's entry goes.
        try {
            byte[] versionData = readDataFrom(versionFile);
            Map<String, String> map = versionData == null ? null : GsonUtils.json2Obj(new String(versionData, StandardCharsets.UTF_8), Map.class);
            if (map != null && map.remove(file.getName()) != null) {
                writeDataTo(versionFile, GsonUtils.obj2Json(map).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }

    public void close() {

    }

    /**
     * Removes the draft's entry from the version file first, then the draft. Returns false when no
     * file was opened.
     */
    public boolean delete() {
        // Holding the write lock keeps in-process reads and writes out while the entry and the
        // file are removed, so a concurrent writeData cannot re-add the version entry in between.
        ReadWriteLock lock = readWriteLock;
        lock.writeLock().lock();
        try {
            deleteDraftVersionFile();
            return file != null && file.delete();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
