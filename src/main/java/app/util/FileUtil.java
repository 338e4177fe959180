package app.util;

import android.graphics.Bitmap;

import app.download.config.FileUtils2;
import app.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * File helpers; the general ones are FileUtils2's.
 */
public class FileUtil extends FileUtils2 {

    private static final FileUtil INSTANCE = new FileUtil();
    private static final ConcurrentHashMap<String, ReadWriteLock> FILE_LOCKS = new ConcurrentHashMap<String, ReadWriteLock>();

    /**
     * Debug switch: while set, list requests ask the server to forget the read history.
     */
    public volatile boolean paused;

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Reports progress while writeStream copies.
     */
    public interface IReadProgress {
        void onProgressUpdated(long totalRead);
    }

    /**
     * Copies the stream into out, reporting the bytes copied so far; neither stream is closed.
     */
    public static long writeStream(InputStream in, OutputStream out, IReadProgress progress) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        long total = 0L;
        int read;
        while ((read = in.read(buf)) != -1) {
            out.write(buf, 0, read);
            total += read;
            if (progress != null) {
                progress.onProgressUpdated(total);
            }
        }
        out.flush();
        return total;
    }

    /**
     * One lock per path, shared by everyone who reads or writes that file.
     */
    public static ReadWriteLock getFileLock(String path) {
        ReadWriteLock lock = FILE_LOCKS.get(path);
        if (lock == null) {
            ReadWriteLock created = new ReentrantReadWriteLock();
            lock = FILE_LOCKS.putIfAbsent(path, created);
            if (lock == null) {
                lock = created;
            }
        }
        return lock;
    }

    /**
     * The full text of the app asset at that path ("config/remote.dat", "newscont.js.html"...),
     * "" when there is none.
     */
    public static String getFullPath(String assetPath) {
        return readAssetFile(assetPath);
    }

    /**
     * Appends a line to the log file of that tag (tag + ".txt" in the log folder).
     */
    public static boolean appendToFile(String text, String tag) {
        return writeFile(StoragePaths.logDir + tag + ".txt", text + "\n", true);
    }

    public static boolean writeStringToFile(String path, String content, boolean append) {
        return writeFile(path, content, append);
    }

    /**
     * Serialises the object into the file at path.
     */
    public static boolean writeToFile(Object obj, String path) {
        return writeObjToFile(obj, path);
    }

    public static boolean writeObject(Object obj, String path) {
        return writeObjToFile(obj, path);
    }

    public static boolean save(File file, Object obj) {
        return writeObject(file, obj);
    }

    public static boolean saveObject(File file, Object obj) {
        return writeObject(file, obj);
    }

    public static Object load(File file) {
        return readObject(file);
    }

    public static Object loadObject(File file) {
        return readObject(file);
    }

    public static Object read(File file) {
        return readObject(file);
    }

    public static boolean copyStreamToFile(InputStream in, File file) {
        return writeStreamToFile(in, file);
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean deleteFileByPath(String path) {
        return deleteFile(path);
    }

    /**
     * Deletes the file, or empties the folder (deleting it too with deleteSelf).
     */
    public static boolean resetFile(File file, boolean deleteSelf) {
        return delete(file, deleteSelf);
    }

    public static boolean clearDirectory(File dir, boolean deleteSelf) {
        return delete(dir, deleteSelf);
    }

    /**
     * Makes the folder when create is set and it is missing; true when it exists afterwards.
     */
    public static boolean ensureDir(File dir, boolean create) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || (create && dir.mkdirs());
    }

    /**
     * The file at path, made with its folders when missing (see createFile).
     */
    public static File ensureFile(String path) {
        return createFile(path);
    }

    public static File getFile(String path) {
        return createFile(path);
    }

    public static File openFile(String path) {
        return createFile(path);
    }

    /**
     * Makes the parent folders of path so a stream can be opened on it.
     */
    public static boolean prepareFile(String path) {
        if (path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    public static String getMd5ByFile(String path) {
        return computeMd5(path);
    }

    public static boolean saveBitmapPng(Bitmap bitmap, String path, int quality) {
        return ImageUtil.savePng(bitmap, path, quality);
    }
}
