/*
 * Converts Java-serialized objects to and from bytes or Base64 text and reads whole files as bytes
 * or text. File reads hold the read lock of a per-path ReentrantReadWriteLock kept in the shared
 * lockMap, so code writing under the same path's write lock from getFileLock is kept out while
 * they run. Failures are mostly swallowed into null or empty results; deserializeFromBase64
 * instead lets them propagate.
 */
package app.netutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.codec.binary.Base64;

/**
 * 文件内容读取和序列化工具类
 *
 */

public class SerialFileUtils {
    // 文件路径到读写锁的弱引用映射
    public static WeakHashMap<String, ReadWriteLock> lockMap = new WeakHashMap<String, ReadWriteLock>();

    /**
     * 把给定字节数组反序列化成Object对象, 该Object需要实现Serializable接口
     *
     * @return null on error or no content
     */
    public static Object deserialize(byte[] content) {
        // Null input, stream errors and unknown classes all give null; errors are only printed.
        Object obj = null;
        if (content == null)
            return obj;
        ObjectInputStream ois = null;

        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(content));
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSilently(ois);
        }

        return obj;
    }

    /**
     * 把给定Object对象序列化成Base64字符串
     */
    public static String serializeToBase64(Object obj) {
        String base64 = null;
        ObjectOutputStream oos = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Encodes without line breaks; the Base64 bytes are ASCII, so the platform charset
            // turns them into text unchanged.
            base64 = new String(Base64.encodeBase64(bos.toByteArray()));

        } catch (Exception e) {
            base64 = null;
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
            }
        }
        // Failures yield the empty string, never null.
        return base64 == null ? "" : base64;
    }

    public static Object deserializeFromBase64(String objBase64) throws Exception {
        ObjectInputStream ois = null;
        ByteArrayInputStream bis = null;

        // A null string throws NullPointerException here; input that decodes to no bytes returns
        // null, and read or class errors propagate to the caller.
        byte[] content = Base64.decodeBase64(objBase64.getBytes());

        if (content == null || content.length == 0)
            return null;
        try {
            bis = new ByteArrayInputStream(content);
            ois = new ObjectInputStream(bis);
            return ois.readObject();
        } finally {
            if (ois != null) ois.close();
            if (bis != null) bis.close();
        }
    }

    /**
     * 读文本文件内容
     *
     * @param filePath 被读取的文件路径
     * @return empty string on error or no content
     */
    public static String readTextFile(String filePath) {
        // Null or empty paths return the empty string without touching the disk; others are read
        // as UTF-8.
        if (filePath == null || filePath.length() <= 0)
            return "";
        return readFileText(new File(filePath), "UTF-8");
    }

    /**
     * 关闭Closeable对象, 内部实现了对null值和IOException的检查
     */
    public static boolean closeSilently(Closeable closeable) {
        // True only when a non-null object closed without throwing.
        try {
            if (closeable != null) {
                closeable.close();
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static byte[] readFileBytes(File localFile) {
        byte[] buffer = null;
        FileInputStream inputStream = null;

        // Missing files return null before any lock is taken.
        if (localFile == null || !localFile.exists())
            return null;

        // Read file in locked mode
        ReadWriteLock rwLock = getFileLock(localFile.getAbsolutePath());
        // Locks are keyed by absolute path so relative and absolute names of the same file share
        // one lock.
        Lock readLock = rwLock.readLock();
        readLock.lock();

        try {
            inputStream = new FileInputStream(localFile);
            // Sized to the file length; if this allocation throws OutOfMemoryError, it is caught
            // below and null is returned.
            buffer = new byte[(int) localFile.length()];
            inputStream.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Unlocked in finally so the read lock is released even when reading fails.
            readLock.unlock();
        }

        return buffer;
    }

    public static ReadWriteLock getFileLock(String key) {
        ReadWriteLock rwLock;
        // Lookup and insert happen under the map's monitor so concurrent callers for one path get
        // the same lock while its entry stays in the map.
        synchronized (lockMap) {
            if (key == null)
                throw new NullPointerException("can not lock a null file");

            rwLock = lockMap.get(key);
            if (rwLock == null) {
                rwLock = new ReentrantReadWriteLock();
                lockMap.put(key, rwLock);
            }
        }
        return rwLock;
    }

    /**
     * 读文本文件内容
     *
     * @return empty string on error or no content
     */
    public static String readFileText(File localFile, String encoding) {
        byte[] content = readFileBytes(localFile);
        String text = "";
        if (content == null || content.length <= 0)
            return text;

        // Without an encoding the platform default charset is used.
        if (encoding == null || encoding.length() <= 0)
            return new String(content);

        try {
            // An unsupported encoding name is caught and the empty string is returned.
            text = new String(content, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return text;
    }
}
