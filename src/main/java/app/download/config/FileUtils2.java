/*
 * Static helpers, mostly for files. They copy files through channels with a length check, write
 * streams at an offset or appended with progress callbacks, compute MD5 hex digests, and turn
 * Java-serialised objects into Base64 text or files. They also read text and assets, delete folder
 * trees, pack zip or tar.gz archives and unzip, with small parsing, URL and display helpers
 * besides. Many public methods are aliases that delegate to one implementation, so a change of
 * behaviour belongs in the method they call. Most failures become null, false, "" or 0 and are
 * logged, while the low-level copy and write methods throw IOException.
 */
package app.download.config;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.common.utils.CommonUtils2;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileUtils2 {
    public static final int BUFFER_SIZE = 16384;
    /**
     * Byte units used in size arithmetic: MB is 1024 × 1024.
     */
    public static final long KB = 1024L;
    public static final long MB = 1048576L;
    /**
     * Largest span one transferFrom call is asked to copy in copyFileChannel: 30 × 1048576 =
     * 31457280 bytes, so a 70 MB file takes three calls of 30, 30 and 10 MB.
     */
    public static final long MAX_COPY_CHUNK = 30L * MB;
    /**
     * Lower-case digits indexed by a 4-bit value in toHexString.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public FileUtils2() {
    }

    /**
     * Collects every regular file under dir, at any depth, into list. It returns their summed
     * lengths plus the lengths File reports for the subfolders themselves; folders are counted but
     * not added to the list.
     */
    public static long collectDirSize(List<File> list, File dir) {
        return collectDirSizeRecursive(list, dir, false);
    }

    /**
     * An existing path, file or folder, is returned as it is. Otherwise the parent folders are
     * made first, because createNewFile fails when they are missing. Static synchronized, sharing
     * the class lock with ensureDirectory, which it calls while holding that lock.
     */
    public static synchronized File createFileIfAbsent(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            ensureDirectory(file.getParentFile());
            file.createNewFile();
        }
        return file;
    }

    /**
     * Hashes the string's bytes in the platform default charset. Null gives "", and so does the
     * empty string, because md5Hex returns "" for empty content.
     */
    public static String md5OfString(String str) {
        return str != null ? md5Hex(str.getBytes()) : "";
    }

    /**
     * With justFile true, only the direct entries of dir are visited: each one, file or folder, is
     * added and its length counted, without descending. With justFile false, files are added and
     * counted, and subfolders are counted and then descended through collectDirSize, so deeper
     * levels always run with false. A null dir, a non-folder or an unlistable folder gives 0 and
     * adds nothing.
     */
    public static long collectDirSizeRecursive(List<File> list, File dir, boolean justFile) {
        if (dir == null) {
            return 0L;
        } else if (!dir.isDirectory()) {
            return 0L;
        } else {
            File[] files = dir.listFiles();
            if (files == null) {
                return 0L;
            } else {
                File[] result = files;
                int length = files.length;
                long len = 0L;

                for (int i = 0; i < length; ++i) {
                    File file = result[i];
                    if (justFile) {
                        list.add(file);
                        len += file.length();
                    } else if (file.isFile()) {
                        list.add(file);
                        len += file.length();
                    } else if (file.isDirectory()) {
                        len += file.length();
                        len += collectDirSize(list, file);
                    }
                }

                return len;
            }
        }
    }

    /**
     * Returns true only when closeable is non-null and close returned normally; any Throwable,
     * errors included, is swallowed and gives false.
     */
    public static boolean closeAndCheck(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Gives 32 lower-case hex characters for the digest. Null or empty content gives "", and a
     * failing digest returns the text "error" instead of throwing.
     */
    public static String md5Hex(byte[] content) {
        if (content != null && content.length != 0) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(content);
                return toHexString(md5.digest());
            } catch (Throwable e) {
                return "error";
            }
        } else {
            return "";
        }
    }

    /**
     * Throws on any failure and keeps the source's last-modified time on the copy.
     */
    public static void copyFile(File src, File dest) throws IOException {
        copyFileSafely(src, dest, true);
    }

    /**
     * Copies the file at srcPath to destPath (folders made); false when the source is missing
     * or the copy fails.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        // Checked first so a missing source returns false without logging a warning.
        if (srcPath == null || destPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        try {
            copyFile(new File(srcPath), new File(destPath));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copyFile " + srcPath, e);
            return false;
        }
    }

    /**
     * Makes the folder that is to hold the file at filePath.
     */
    public static void ensureDirectory(String filePath) throws IOException {
        // A path with no parent folder, such as a bare file name, makes nothing.
        File parent = new File(filePath).getParentFile();
        if (parent != null) {
            ensureDirectory(parent);
        }
    }

    /**
     * A regular file standing where the folder should be is deleted and replaced by the folder. An
     * IOException carrying the path is thrown when that delete or the folder creation fails.
     */
    public static synchronized void ensureDirectory(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }

            if (!file.delete()) {
                throw new IOException(file.getAbsolutePath());
            }
        }

        boolean r = file.mkdirs();
        // mkdirs also returns false when another caller made the folder in the meantime, so the
        // step counts as done if the folder exists now.
        if (!r && !file.isDirectory()) {
            throw new IOException(file.getAbsolutePath());
        }
    }

    /**
     * transferFrom may move fewer bytes than asked, so the loop advances pos by what each call
     * moved until size is reached. dest is opened with truncation and overwritten, and a folder at
     * dest is refused before anything is opened.
     */
    public static void copyFileChannel(File src, File dest, boolean preserveFileDate) throws IOException {
        if (dest.exists() && dest.isDirectory()) {
            throw new IOException("Destination \'" + dest + "\' exists but is a directory");
        } else {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileChannel fic = null;
            FileChannel foc = null;

            try {
                fis = new FileInputStream(src);
                fos = new FileOutputStream(dest);
                fic = fis.getChannel();
                foc = fos.getChannel();
                long size = fic.size();

                long transferred;
                for (long pos = 0L; pos < size; pos += transferred) {
                    transferred = foc.transferFrom(fic, pos, Math.min(size - pos, MAX_COPY_CHUNK));
                    // nothing more could be copied
                    if (transferred == 0L) {
                        break;
                    }
                }
            } finally {
                // Channels and streams are closed before the lengths are compared, so the check
                // sees the file as written; closeAll closes them in argument order.
                closeAll(foc, fos, fic, fis);
            }

            // The length comparison catches a short copy, including one where the loop stopped
            // early on a zero-byte transfer. The partly written dest is left in place when this
            // throws.
            long srcLen = src.length();
            long dstLen = dest.length();
            if (srcLen != dstLen) {
                throw new IOException("Failed to copy full contents from \'" + src + "\' to \'" + dest + "\' Expected length: " + srcLen + " Actual: " + dstLen);
            } else {
                // The date is copied only after the full length has been confirmed.
                if (preserveFileDate) {
                    dest.setLastModified(src.lastModified());
                }

            }
        }
    }

    /**
     * Null is ignored and IOException swallowed; unlike closeAndCheck, other exceptions still
     * propagate.
     */
    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {

        }

    }

    /**
     * Appends the stream to the end of an existing target. Reported progress is the file's total
     * length, not just this call's bytes: a 100-byte file plus a 16384-byte read reports 16484.
     * When the stream or target is null, or target does not exist, nothing happens and the stream
     * is not closed; otherwise the stream is always closed.
     */
    public static void appendStream(File target, InputStream inputStream, FileUtils2.ProgressCallback callback) throws IOException {
        if (inputStream != null && target != null && target.exists()) {
            RandomAccessFile file = null;
            byte[] tempData = new byte[BUFFER_SIZE];

            int read;
            try {
                long readc = target.length();
                // In rwd mode every write of content reaches the storage device before write
                // returns, so each chunk is on disk before the next read.
                file = new RandomAccessFile(target, "rwd");
                file.seek(target.length());

                while((read = inputStream.read(tempData)) != -1) {
                    if (callback != null) {
                        readc += read;
                        // The callback runs before the chunk is written, so if write throws, the
                        // last value reported is ahead of the file by up to one buffer.
                        callback.onProgress(readc);
                    }

                    file.write(tempData, 0, read);
                }
            } finally {
                if (file != null) {
                    file.close();
                }

                closeSilently(inputStream);
            }

        }
    }

    /**
     * Writes the stream into target starting at offset, overwriting the bytes there and growing
     * the file as needed, so separate byte ranges of one file can be written independently.
     * Progress counts only this stream's bytes, from 0: offset 1000 with two full reads reports
     * 16384, then 32768. The stream is closed on every path past the null and existence check.
     */
    public static void writeStreamFrom(File target, InputStream inputStream, long offset, ProgressCallback callback) throws IOException {
        if (inputStream != null && target != null && target.exists()) {
            RandomAccessFile file = null;
            byte[] tempData = new byte[BUFFER_SIZE];

            int read;
            try {
                long readc = 0L;
                file = new RandomAccessFile(target, "rwd");
                file.seek(offset);

                while((read = inputStream.read(tempData)) != -1) {
                    if (callback != null) {
                        readc += read;
                        callback.onProgress(readc);
                    }

                    file.write(tempData, 0, read);
                }
            } finally {
                if (file != null) {
                    file.close();
                }

                closeSilently(inputStream);
            }

        }
    }

    /**
     * Hashes a read-only memory map of the whole file instead of a read loop. It returns null when
     * the file is missing or when opening, mapping or hashing fails.
     */
    public static String md5OfFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            } else {
                FileInputStream fin = new FileInputStream(file);

                String result;
                try {
                    // A single mapping cannot exceed Integer.MAX_VALUE bytes; map throws for
                    // larger files, and that gives null.
                    MappedByteBuffer byteBuffer = fin.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.update(byteBuffer);
                    byte[] bytes = md5.digest();
                    StringBuilder hex = new StringBuilder();
                    int length = bytes.length;

                    for(int i = 0; i < length; ++i) {
                        byte aByte = bytes[i];
                        String s = Integer.toHexString(255 & aByte);

                        // Integer.toHexString drops the leading zero, so 0x0a gives "a" and is
                        // padded to "0a". The & 255 stops a negative byte from sign-extending to
                        // eight digits.
                        while(s.length() < 2) {
                            s = "0" + s;
                        }

                        hex.append(s);
                    }

                    return hex.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    closeAndCheck(fin);
                }

                // Reached only after the catch set result to null, because the success path
                // returns inside the try.
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives two hex digits per byte, high half first: 0x3c gives '3' then 'c', and -1 gives "ff"
     * because the masks drop the sign bits. Null input throws.
     */
    public static String toHexString(byte[] b) {
        int s = b.length;
        StringBuilder result = new StringBuilder(s * 2);

        for(int i = 0; i < s; ++i) {
            result.append(HEX_DIGITS[(b[i] & 240) >>> 4]);
            result.append(HEX_DIGITS[b[i] & 15]);
        }

        return result.toString();
    }

    /**
     * All checks run before any output is opened. The canonical-path comparison stops a file being
     * copied onto itself, where opening the output would truncate the source before it is read. A
     * false result from mkdirs is an error only if the folder still does not exist.
     */
    public static void copyFileSafely(File srcFile, File dstFile, boolean preserveDate) throws IOException {
        checkCopyArgs(srcFile, dstFile);
        if (srcFile.isDirectory()) {
            throw new IOException("Source \'" + srcFile + "\' exists but is a directory");
        } else if (srcFile.getCanonicalPath().equals(dstFile.getCanonicalPath())) {
            throw new IOException("Source \'" + srcFile + "\' and destination \'" + dstFile + "\' are the same");
        } else {
            File parentFile = dstFile.getParentFile();
            if (parentFile != null && !parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination \'" + parentFile + "\' directory cannot be created");
            } else if (dstFile.exists() && !dstFile.canWrite()) {
                throw new IOException("Destination \'" + dstFile + "\' exists but is read-only");
            } else {
                copyFileChannel(srcFile, dstFile, preserveDate);
            }
        }
    }

    /**
     * A null argument throws NullPointerException with a message, and a missing source throws
     * FileNotFoundException.
     */
    public static void checkCopyArgs(File srcFile, File destFile) throws FileNotFoundException {
        if (srcFile == null) {
            throw new NullPointerException("Source must not be null");
        } else if (destFile == null) {
            throw new NullPointerException("Destination must not be null");
        } else if (srcFile.exists() == false) {
            throw new FileNotFoundException("Source \'" + srcFile + "\' does not exist");
        }
    }

    /**
     * Each element goes through closeSilently, so a null element or an IOException does not stop
     * the rest from being closed.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables != null) {
            Closeable[] items = closeables;
            int count = closeables.length;

            for(int i = 0; i < count; ++i) {
                Closeable closeable = items[i];
                closeSilently(closeable);
            }

        }
    }

    /**
     * Null is ignored and any exception from close is swallowed.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Receives a running byte count from appendStream and writeStreamFrom; the two count
     * differently, as described on each.
     */
    public interface ProgressCallback {
        void onProgress(long progress);
    }

    private static final String TAG = "FileUtils2";
    /** The FileProvider authority the app's file shares use (see TraceDumper). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.example.app.takephoto.fileprovider";

    // ---- serialised objects as text ----

    /**
     * Java-serialises the object and returns it as Base64 text for preferences and database
     * columns; null when the object cannot be serialised.
     */
    public static String serialize(Object obj) {
        byte[] bytes = toBytes(obj);
        // NO_WRAP leaves out line breaks, so the text is a single line, and deserialize decodes it
        // with the same flag.
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Reads back what serialize wrote; null for empty or unreadable text.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String text) {
        // An empty string is treated like null rather than decoded.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, and that is caught
            // here; stream errors are handled in fromBytes. The cast is unchecked, so a wrong T
            // shows up as ClassCastException at the caller.
            return (T) fromBytes(Base64.decode(text, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "deserialize: not serialised text", e);
            return null;
        }
    }

    /**
     * The bytes of a column that holds serialize's text.
     */
    public static <T> T deserialize(byte[] data) {
        // The bytes are read as UTF-8 and trimmed, so whitespace or a newline around the stored
        // text does not break decoding.
        return data == null ? null : FileUtils2.<T>deserialize(new String(data, StandardCharsets.UTF_8).trim());
    }

    /**
     * Produces serialize's Base64 form, not key=value text, so the map and its contents must be
     * Serializable.
     */
    public static String encodeMap(Map<String, String> map) {
        return serialize(map);
    }

    public static String getStringFromObject(Object obj) {
        return serialize(obj);
    }

    public static Object getObjectFromString(String text) {
        return deserialize(text);
    }

    /**
     * Stored the same way as serialize, so the object must be Serializable.
     */
    public static String toJson(Object obj) {
        return serialize(obj);
    }

    public static Object fromJson(String text) {
        return deserialize(text);
    }

    /**
     * An object kept in the common preferences under key (CommonUtils2.putObject).
     */
    public static boolean writeSerObject(Object obj, String key) {
        return CommonUtils2.putObject(key, obj);
    }

    public static Object readSerObject(String key) {
        return CommonUtils2.getObject(key);
    }

    /**
     * flush pushes ObjectOutputStream's buffered data into bos before toByteArray, which would
     * otherwise be cut short. Any exception, such as NotSerializableException, is logged and gives
     * null.
     */
    private static byte[] toBytes(Object obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, "serialize failed", e);
            return null;
        } finally {
            closeSilently(oos);
        }
    }

    /**
     * Any failure, such as a class that cannot be found or a corrupt stream, is logged and gives
     * null.
     */
    private static Object fromBytes(byte[] bytes) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return ois.readObject();
        } catch (Exception e) {
            Log.w(TAG, "deserialize failed", e);
            return null;
        } finally {
            closeSilently(ois);
        }
    }

    // ---- serialised objects in files ----

    public static boolean writeObject(File file, Object obj) {
        // The object is serialised fully in memory before the file is touched, so an object that
        // cannot be serialised leaves an existing file as it was. The file is then replaced, not
        // appended to.
        if (file == null) {
            return false;
        }
        byte[] bytes = toBytes(obj);
        return bytes != null && writeBytes(file.getAbsolutePath(), bytes);
    }

    /**
     * A null path gives false; otherwise the call goes to writeObject(File, Object), as
     * writeObjToFile does.
     */
    public static boolean writeObject(String path, Serializable obj) {
        return path != null && writeObject(new File(path), obj);
    }

    public static boolean writeObjToFile(Object obj, String path) {
        return path != null && writeObject(new File(path), obj);
    }

    /**
     * The object a writeObject call stored; null when the file is missing or unreadable.
     */
    public static Object readObject(File file) {
        byte[] bytes = readBytes(file);
        // An empty file gives null without any attempt to deserialise it.
        return bytes == null || bytes.length == 0 ? null : fromBytes(bytes);
    }

    public static Object readObject(String path) {
        return readObjFromFile(path);
    }

    public static Object readObjFromFile(String path) {
        return path == null ? null : readObject(new File(path));
    }

    // ---- text and bytes in files ----

    public static byte[] readBytes(File file) {
        // Only regular files are read: a folder or missing path gives null without logging, and an
        // I/O error is logged and gives null. The whole file is held in memory.
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            Log.w(TAG, "readBytes " + file, e);
            return null;
        } finally {
            closeSilently(in);
        }
    }

    /**
     * Up to count bytes from the start of the file (fewer when it is shorter); null when it
     * cannot be read.
     */
    public static byte[] readHeadBytes(File file, int count) {
        if (file == null || !file.isFile() || count <= 0) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[count];
            int total = 0;
            int read;
            // read may return fewer bytes than asked, so the loop keeps filling from total until
            // it has count bytes or reaches the end of the file.
            while (total < count && (read = in.read(buf, total, count - total)) != -1) {
                total += read;
            }
            // A shorter file gets a trimmed copy: a 4-byte file read with count 10 returns a new
            // 4-byte array.
            if (total < count) {
                byte[] head = new byte[total];
                System.arraycopy(buf, 0, head, 0, total);
                return head;
            }
            return buf;
        } catch (IOException e) {
            return null;
        } finally {
            closeSilently(in);
        }
    }

    /**
     * Writes the bytes to path, replacing the file; parent folders are made.
     */
    public static boolean writeBytes(String path, byte[] bytes) {
        return writeBytes(path, bytes, false);
    }

    /**
     * Writes the bytes to path, appending or replacing; parent folders are made.
     */
    public static boolean writeBytes(String path, byte[] bytes, boolean append) {
        // Null path or bytes give false before anything is created.
        if (path == null || bytes == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // createFile makes the file and its parent folders; it returns null for an empty path
            // or when they cannot be made.
            File file = createFile(path);
            if (file == null) {
                return false;
            }
            out = new FileOutputStream(file, append);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeBytes " + path, e);
            return false;
        } finally {
            closeSilently(out);
        }
    }

    /**
     * The file's text in the given charset; null when it is missing or unreadable.
     */
    public static String readFile(File file, String charsetName) {
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            return null;
        }
        try {
            // A null charset means UTF-8, and an unknown charset name falls back to UTF-8 instead
            // of failing.
            return new String(bytes, charsetName == null ? "utf-8" : charsetName);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public static String readFileToString(File file, String charsetName) {
        return readFile(file, charsetName);
    }

    /**
     * UTF-8 text of the file at path; null when it is missing or unreadable.
     */
    public static String readFile(String path) {
        return path == null ? null : readFile(new File(path), "utf-8");
    }

    public static String readString(String path) {
        return readFile(path);
    }

    public static String readText(String path) {
        return readFile(path);
    }

    /**
     * Writes text as UTF-8 to path, appending or replacing.
     */
    public static boolean writeFile(String path, String content, boolean append) {
        // Null content gives false; the text is always encoded as UTF-8.
        return content != null && writeBytes(path, content.getBytes(StandardCharsets.UTF_8), append);
    }

    public static boolean writeFile(String path, byte[] content) {
        return writeBytes(path, content, false);
    }

    public static boolean writeString(String path, String content, boolean append) {
        return writeFile(path, content, append);
    }

    public static boolean writeText(String path, String content, boolean append) {
        return writeFile(path, content, append);
    }

    /**
     * Copies the stream into file and closes the stream.
     */
    public static boolean writeStreamToFile(InputStream input, File file) {
        if (input == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            // The result of mkdirs is not checked here; if it fails, opening the output throws,
            // and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeStreamToFile " + file, e);
            return false;
        } finally {
            // Both streams are closed on every path past the null check, so the caller must not
            // use input afterwards.
            closeSilently(out);
            closeSilently(input);
        }
    }

    public static void writeStream(File target, InputStream inputStream, long offset, ProgressCallback callback) throws IOException {
        writeStreamFrom(target, inputStream, offset, callback);
    }

    /**
     * A missing or unreadable path gives null instead of throwing; the caller owns the stream and
     * must close it.
     */
    public static InputStream openInputStream(String path) {
        try {
            return path == null ? null : new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * An unknown charset name falls back to UTF-8.
     */
    public static String bytesToString(byte[] bytes, int offset, int length, String charsetName) {
        try {
            return new String(bytes, offset, length, charsetName);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes, offset, length, StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads to the end of the stream without closing it; the caller closes it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buf)) != -1) {
            out.write(buf, 0, read);
        }
        return out.toByteArray();
    }

    // ---- assets ----

    /**
     * UTF-8 text of an asset of the app; "" when there is none.
     */
    public static String readAssetFile(String name) {
        InputStream in = null;
        try {
            in = CommonUtils2.getApplication().getAssets().open(name);
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any exception, a missing asset included, is logged with its message only and turned
            // into "".
            Log.w(TAG, "readAssetFile " + name + ": " + e);
            return "";
        } finally {
            closeSilently(in);
        }
    }

    public static String readAssetContent(String name) {
        return readAssetFile(name);
    }

    public static String readAssetText(String name) {
        return readAssetFile(name);
    }

    /**
     * A file at that path when there is one, else the asset of that name ("dexes.ini",
     * "git.ini"...); "" when neither exists.
     */
    public static String readFileAsString(String name) {
        // A file on disk wins over an asset of the same name, and a file that cannot be read gives
        // "" without falling back to the asset.
        if (name != null && new File(name).isFile()) {
            String text = readFile(name);
            return text == null ? "" : text;
        }
        return readAssetFile(name);
    }

    public static String readFileText(String name) {
        return readFileAsString(name);
    }

    public static String readTextFile(String name) {
        return readFileAsString(name);
    }

    /**
     * Copies the asset folder (or single asset) assetPath into the folder destDir, keeping its
     * name; files already there are replaced.
     */
    public static boolean copyAssets(Context context, String assetPath, String destDir) {
        // AssetManager.list returns no children for a single file, so such an entry is copied as a
        // file, while a non-empty list marks a folder that is made and walked. Recursion keeps
        // destDir and extends assetPath, so the asset fonts/a.ttf ends up at destDir/fonts/a.ttf.
        // The ok &= step keeps copying after a failure and reports false at the end. A missing
        // asset fails at open and gives false.
        if (context == null || assetPath == null || destDir == null) {
            return false;
        }
        try {
            String[] children = context.getAssets().list(assetPath);
            File dest = new File(destDir, assetPath);
            if (children == null || children.length == 0) {
                InputStream in = context.getAssets().open(assetPath);
                return writeStreamToFile(in, dest);
            }
            dest.mkdirs();
            boolean ok = true;
            for (String child : children) {
                ok &= copyAssets(context, assetPath + "/" + child, destDir);
            }
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "copyAssets " + assetPath, e);
            return false;
        }
    }

    // ---- files and folders ----

    /**
     * The file at path, made with its parent folders if it does not exist; null when it cannot
     * be made.
     */
    public static File createFile(String path) {
        // A null or empty path gives null, and any IOException from making the folders or the file
        // is logged and gives null.
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            return createFileIfAbsent(path);
        } catch (IOException e) {
            Log.w(TAG, "createFile " + path, e);
            return null;
        }
    }

    /**
     * Makes the file (and its folders); with replace, an existing file is deleted first.
     */
    public static File createFile(File file, boolean replace) {
        if (file == null) {
            return null;
        }
        // The delete is recursive, so a folder at that path is removed with everything in it
        // before the file is made.
        if (replace && file.exists()) {
            delete(file, true);
        }
        return createFile(file.getAbsolutePath());
    }

    public static boolean mkDirs(File dir) {
        // An existing folder gives true without calling mkdirs.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * Null and empty give false, and folders count too, because only existence is checked.
     */
    public static boolean fileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    /**
     * A readable local file at that path.
     */
    public static boolean isValidPath(String path) {
        return path != null && path.length() > 0 && new File(path).isFile() && new File(path).canRead();
    }

    /**
     * Deletes a file, or a folder with all it holds. With deleteSelf false, a folder is only
     * emptied.
     */
    public static boolean delete(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child, true);
                }
            }
        }
        // A file is deleted even when deleteSelf is false, because the flag only keeps folders.
        // The ok &= step keeps trying every child and records each failure, so a folder that could
        // not be emptied also fails its own delete.
        if (deleteSelf || file.isFile()) {
            ok &= file.delete();
        }
        return ok;
    }

    public static boolean delete(File file) {
        return delete(file, true);
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFile(File file) {
        return delete(file, true);
    }

    public static boolean deleteFile(File file, boolean deleteSelf) {
        return delete(file, deleteSelf);
    }

    public static boolean deleteFile2(File file, boolean deleteSelf) {
        return delete(file, deleteSelf);
    }

    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path), true);
    }

    public static boolean deletePath(String path) {
        return deleteFile(path);
    }

    /**
     * The app's folder on external storage (Acme/AcmeReader under the storage root); null when
     * there is no external storage.
     */
    public static File getExternalRootDir() {
        File storage = Environment.getExternalStorageDirectory();
        return storage == null ? null : new File(storage, "Acme" + File.separator + "AcmeReader");
    }

    /**
     * The app's private files folder.
     */
    public static File getInternalRootDir() {
        // Gives null when CommonUtils2.getApplication returns null.
        Context context = CommonUtils2.getApplication();
        return context == null ? null : context.getFilesDir();
    }

    public static boolean deleteRecursive(File file) {
        return delete(file, true);
    }

    public static boolean deleteRecursively(File file, boolean deleteSelf) {
        return delete(file, deleteSelf);
    }

    public static boolean deleteRecursively(String path) {
        return deleteFile(path);
    }

    /**
     * Empties the folder and keeps it.
     */
    public static boolean clearDirectory(String path) {
        // A path naming a file deletes that file, since delete removes files whatever deleteSelf
        // says.
        return path != null && delete(new File(path), false);
    }

    /**
     * Moves the files of srcDir whose names end with suffix into destDir; false at the first
     * one that cannot be moved.
     */
    public static boolean moveFiles(File srcDir, File destDir, String suffix) {
        if (srcDir == null || destDir == null || !srcDir.isDirectory()) {
            return false;
        }
        if (!mkDirs(destDir)) {
            return false;
        }
        File[] files = srcDir.listFiles();
        if (files == null) {
            return true;
        }
        for (File f : files) {
            // A null suffix moves every file, and subfolders are never moved or searched.
            if (f.isFile() && (suffix == null || f.getName().endsWith(suffix))) {
                File target = new File(destDir, f.getName());
                // An existing target is deleted first, because renameTo may fail when the
                // destination exists.
                if (target.exists()) {
                    target.delete();
                }
                // When renameTo fails, for example across file systems, the file is copied and
                // then the source deleted. Files moved before a failure stay moved.
                if (!f.renameTo(target)) {
                    try {
                        copyFile(f, target);
                        f.delete();
                    } catch (IOException e) {
                        Log.w(TAG, "moveFiles " + f, e);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Looks for libName under dir/abi first, then anywhere under dir; the absolute path, or ""
     * when it is not there.
     */
    public static String findLibPath(String libName, String abi, File dir) {
        if (libName == null || dir == null || !dir.isDirectory()) {
            return "";
        }
        if (abi != null) {
            File preferred = new File(new File(dir, abi), libName);
            if (preferred.isFile()) {
                return preferred.getAbsolutePath();
            }
        }
        File direct = new File(dir, libName);
        if (direct.isFile()) {
            return direct.getAbsolutePath();
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Deeper levels pass null for abi, so the abi folder is tried only directly
                    // under the starting folder. Subfolders are searched depth-first in listFiles
                    // order, which File does not guarantee.
                    String found = findLibPath(libName, null, child);
                    if (found.length() > 0) {
                        return found;
                    }
                }
            }
        }
        return "";
    }

    /**
     * The path with a trailing separator, as the folder paths here are joined by plain
     * concatenation.
     */
    public static String normalizePath(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        // "/a/b" gives "/a/b/", and null or empty gives "".
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * The last part of a path or URL, without query: "a/b/c.png?x=1" gives "c.png".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        // The query is cut first so that a '/' inside it cannot be taken as the last separator.
        // Only '/' separates, so a path written with backslashes comes back whole.
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        int slash = p.lastIndexOf('/');
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    /**
     * The extension without the dot, "" when there is none: "a/b.mp4" gives "mp4".
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // A trailing dot, as in "file.", and a name without a dot both give "", and "a.tar.gz"
        // gives "gz".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /**
     * A local path as a file:// URL; URLs with a scheme stay as they are.
     */
    public static String fixUrl(String url) {
        if (url == null || url.length() == 0 || url.contains("://")) {
            return url;
        }
        return "file://" + url;
    }

    /**
     * A content:// URI through the app's FileProvider from Android 7 on, a file:// URI before
     * (or when the provider is not declared).
     */
    public static Uri getUriForFile(Context context, File file) {
        if (file == null) {
            return null;
        }
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            } catch (Exception e) {
                Log.w(TAG, "getUriForFile: no FileProvider for " + file, e);
            }
        }
        return Uri.fromFile(file);
    }

    public static Uri toUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    // ---- md5 ----

    public static String computeMd5(String path) {
        // A null path gives null; otherwise the result is that of md5OfFile.
        return path == null ? null : md5OfFile(path);
    }

    public static String computeMd5(File file) {
        return file == null ? null : md5OfFile(file.getAbsolutePath());
    }

    public static String fileMd5(String path) {
        return computeMd5(path);
    }

    public static String getFileMd5(String path) {
        return computeMd5(path);
    }

    public static String getMd5(String path) {
        return computeMd5(path);
    }

    /**
     * MD5 of a zip entry's content; "" when it cannot be read.
     */
    public static String readZipEntry(ZipFile zipFile, ZipEntry entry) {
        InputStream in = null;
        try {
            in = zipFile.getInputStream(entry);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            // The entry is streamed in 16 KB chunks, so a large entry is never held in memory as a
            // whole.
            while ((read = in.read(buf)) != -1) {
                md5.update(buf, 0, read);
            }
            return toHexString(md5.digest());
        } catch (Exception e) {
            Log.w(TAG, "readZipEntry " + entry, e);
            return "";
        } finally {
            closeSilently(in);
        }
    }

    // ---- archives ----

    /**
     * GZIP of the bytes; null when data is null or compression fails.
     */
    public static byte[] compressBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish writes the GZIP trailer into bos before it is read; without it the returned
            // bytes would be incomplete.
            gzip.finish();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeSilently(gzip);
        }
    }

    /**
     * The files of both arrays (either may be null) in one array.
     */
    public static File[] mergeFiles(File[] first, File[] second) {
        // The first array's files come first, and two null arrays give an empty array.
        int a = first == null ? 0 : first.length;
        int b = second == null ? 0 : second.length;
        File[] all = new File[a + b];
        if (a > 0) {
            System.arraycopy(first, 0, all, 0, a);
        }
        if (b > 0) {
            System.arraycopy(second, 0, all, a, b);
        }
        return all;
    }

    /**
     * Packs the files (folders with their content) into target: a .tar.gz with tarGz, a .zip
     * otherwise. Returns target, or null when packing fails.
     */
    public static File compressFiles(File[] files, File target, boolean tarGz) {
        if (target == null) {
            return null;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (tarGz) {
                TarArchiveOutputStream tar = new TarArchiveOutputStream(
                        new GzipCompressorOutputStream(new FileOutputStream(target)));
                // POSIX long-name mode stores entry names over 100 characters in PAX headers
                // instead of failing.
                tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
                try {
                    if (files != null) {
                        for (File f : files) {
                            // Each top-level file or folder starts with an empty prefix, so a
                            // folder "logs" holding "a.txt" becomes the entry "logs/a.txt".
                            addToTar(tar, f, "");
                        }
                    }
                } finally {
                    // Closing the tar stream finishes the archive and the gzip stream beneath it.
                    tar.close();
                }
            } else {
                ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target));
                try {
                    if (files != null) {
                        for (File f : files) {
                            addToZip(zip, f, "");
                        }
                    }
                } finally {
                    zip.close();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "compressFiles " + target, e);
            // A partly written archive is deleted on failure, so a returned target is always
            // complete.
            target.delete();
            return null;
        }
        return target;
    }

    public static File zipFiles(File[] files, File target, boolean tarGz) {
        return compressFiles(files, target, tarGz);
    }

    /**
     * Missing paths are skipped, and folders add no entry of their own, so an empty folder does
     * not appear in the archive. Each file's stream is closed before closeEntry.
     */
    private static void addToZip(ZipOutputStream zip, File f, String prefix) throws IOException {
        if (f == null || !f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, prefix + f.getName() + "/");
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(prefix + f.getName()));
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buf)) != -1) {
                zip.write(buf, 0, read);
            }
        } finally {
            closeSilently(in);
        }
        zip.closeEntry();
    }

    /**
     * Follows the same walk as addToZip. The entry made from the file takes its size and
     * modification time from it, and exactly that many bytes must be written before
     * closeArchiveEntry or it throws.
     */
    private static void addToTar(TarArchiveOutputStream tar, File f, String prefix) throws IOException {
        if (f == null || !f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToTar(tar, child, prefix + f.getName() + "/");
                }
            }
            return;
        }
        TarArchiveEntry entry = new TarArchiveEntry(f, prefix + f.getName());
        tar.putArchiveEntry(entry);
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buf)) != -1) {
                tar.write(buf, 0, read);
            }
        } finally {
            closeSilently(in);
        }
        tar.closeArchiveEntry();
    }

    /**
     * Unpacks the zip file into destDir; entries that would land outside destDir are skipped.
     */
    public static boolean unzip(String zipPath, String destDir) {
        if (zipPath == null || destDir == null) {
            return false;
        }
        ZipFile zipFile = null;
        try {
            File dest = new File(destDir);
            // The separator is appended so a sibling folder such as "out2" does not pass the
            // prefix test for "out". An entry named "../x" resolves outside and is skipped.
            String destCanonical = dest.getCanonicalPath() + File.separator;
            zipFile = new ZipFile(zipPath);
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // writeStreamToFile makes each file's parent folders, so files whose folders
                    // have no entry of their own still extract. The first failed file stops
                    // extraction with false, and files already written stay in place.
                    if (!writeStreamToFile(zipFile.getInputStream(entry), out)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "unzip " + zipPath, e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---- closing ----

    public static void closeQuietly(Closeable closeable) {
        closeSilently(closeable);
    }

    public static void closeStream(Closeable closeable) {
        closeSilently(closeable);
    }

    // ---- text values ----

    public static boolean isEmpty(String s) {
        // Whitespace-only text does not count as empty here.
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /**
     * The text is trimmed before parsing: " 42 " gives 42, while "4x", "" or a value beyond int
     * gives defaultValue.
     */
    public static int parseInt(String s, int defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static int readInt(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long parseLong(String s, long defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getValueOrDefault(String s, long defaultValue) {
        return parseLong(s, defaultValue);
    }

    /**
     * The value, or the default written as text when it is empty.
     */
    public static String getOrDefault(String s, int defaultValue) {
        return isEmpty(s) ? String.valueOf(defaultValue) : s;
    }

    /**
     * The number in the text, or defaultValue when it is not one.
     */
    public static int buildKey(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    /**
     * The int written in the file, or 0 when it is missing or holds something else.
     */
    public static int readFileAsInt(String path) {
        String text = readFile(path);
        // The text is trimmed, so a trailing newline still parses: "12\n" gives 12.
        return text == null ? 0 : parseInt(text.trim(), 0);
    }

    /**
     * A cache file id for a video id: its MD5.
     */
    public static String toFileId(String id) {
        // A null id is hashed as "", and md5OfString turns that into "" rather than a digest, so
        // null and empty ids share the empty file id.
        return md5OfString(id == null ? "" : id);
    }

    /**
     * Compares dotted versions part by part as numbers: "1.10" is newer than "1.9".
     */
    public static int compareVersion(String v1, String v2) {
        // Missing parts count as 0, and so do parts that are not numbers: "1.2" equals "1.2.0",
        // and "1.a" equals "1.0". The result is 1, -1 or 0.
        String[] a = (v1 == null ? "" : v1).split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parseInt(a[i], 0) : 0;
            int y = i < b.length ? parseInt(b[i], 0) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * An ISO 8601 date-time as in HLS tags ("2021-06-21T10:00:00.000+08:00", also without
     * milliseconds or zone) in milliseconds; 0 when it cannot be read.
     */
    public static long parseDateTime(String text) {
        if (isEmpty(text)) {
            return 0L;
        }
        String t = text.trim();
        // A trailing Z becomes +0000, and a colon offset such as +08:00 becomes +0800, the RFC 822
        // form the Z pattern letter reads.
        if (t.endsWith("Z")) {
            t = t.substring(0, t.length() - 1) + "+0000";
        }
        t = t.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        // The most specific pattern is tried first, because SimpleDateFormat.parse may stop before
        // the end of the text; the plain pattern tried first would accept a string with
        // milliseconds and zone and drop both. A new formatter is made for each attempt, and text
        // without a zone is read in the device's default time zone.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(t).getTime();
            } catch (Exception ignored) {
            }
        }
        return 0L;
    }

    public static boolean isValidUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String u = url.trim().toLowerCase(Locale.US);
        return u.startsWith("http://") || u.startsWith("https://");
    }

    /**
     * Playable addresses: http(s) URLs and local files.
     */
    public static boolean isSupported(String url) {
        return isValidUrl(url) || (url != null && url.startsWith("file://")) || fileExists(url);
    }

    // ---- display ----

    public static float getDensity(Context context) {
        // context must be non-null; density is the display's scale factor, such as 2.0 on an xhdpi
        // screen.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenMaxSize(Context context) {
        // Gives the longer screen side whatever the orientation: 1080 × 2340 gives 2340.
        return Math.max(getScreenWidth(context), getScreenHeight(context));
    }

    /**
     * The read-write lock of the file at path, shared by every reader and writer of it
     * (SerialFileUtils keeps them).
     */
    public static java.util.concurrent.locks.ReadWriteLock getFileLock(String path) {
        return app.netutil.SerialFileUtils.getFileLock(path);
    }
}
