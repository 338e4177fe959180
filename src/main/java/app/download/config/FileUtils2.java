package app.download.config;

import android.database.Cursor;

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
import java.security.MessageDigest;
import java.util.List;

public class FileUtils2 {
    /**
     * Each stream read uses a 16 KB buffer.
     */
    public static final int BUFFER_SIZE = 16384;
    public static final long KB = 1024L;
    public static final long MB = 1048576L;
    /**
     * Each channel transfer is capped at 30 × 1,048,576 = 31,457,280 bytes.
     */
    public static final long MAX_COPY_CHUNK = 30L * MB;
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public FileUtils2() {
    }

    /**
     * Lists the regular files under dir and returns total bytes. Subdirectories add their own
     * length() but are never added to the list.
     */
    public static long collectDirSize(List<File> list, File dir) {
        return collectDirSizeRecursive(list, dir, false);
    }

    /**
     * synchronized on the class, the same lock as ensureDirectory, so concurrent callers don't
     * race while making the parent.
     */
    public static synchronized File createFileIfAbsent(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            ensureDirectory(file.getParentFile());
            file.createNewFile();
        }
        return file;
    }

    public static String md5OfString(String str) {
        // null gives "". getBytes uses the platform default charset, so non-ASCII text hashes as
        // that encoding.
        return str != null ? md5Hex(str.getBytes()) : "";
    }

    public static long collectDirSizeRecursive(List<File> list, File dir, boolean justFile) {
        if (dir == null) {
            return 0L;
        } else if (!dir.isDirectory()) {
            return 0L;
        } else {
            File[] files = dir.listFiles();
            // listFiles gives null on an I/O or permission failure. That is counted as 0 bytes.
            if (files == null) {
                return 0L;
            } else {
                File[] result = files;
                int length = files.length;
                long len = 0L;

                for (int i = 0; i < length; ++i) {
                    File file = result[i];
                    // With justFile, every entry is listed and counted by length() without
                    // descending, directories included.
                    if (justFile) {
                        list.add(file);
                        len += file.length();
                    } else if (file.isFile()) {
                        list.add(file);
                        len += file.length();
                    } else if (file.isDirectory()) {
                        len += file.length();
                        // Recursion always uses justFile false, whatever the top-level call
                        // passed.
                        len += collectDirSize(list, file);
                    }
                }

                return len;
            }
        }
    }

    /**
     * true only when close succeeded. null or any throwable gives false.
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

    public static String md5Hex(byte[] content) {
        // Null or empty input gives "", and any failure gives "error" instead of a 32-character
        // hex digest.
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

    public static void copyFile(File src, File dest) throws IOException {
        copyFileSafely(src, dest, true);
    }

    public static synchronized void ensureDirectory(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }

            // A plain file at this path is deleted so the directory can take its place.
            if (!file.delete()) {
                throw new IOException(file.getAbsolutePath());
            }
        }

        boolean r = file.mkdirs();
        // mkdirs returns false if the directory was created meanwhile, so isDirectory decides
        // whether this is a real failure.
        if (!r && !file.isDirectory()) {
            throw new IOException(file.getAbsolutePath());
        }
    }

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
                    // Each call moves at most MAX_COPY_CHUNK from pos; a 70 MB file goes as 30, 30
                    // and 10 MB. A zero return ends the loop, and the length check below reports
                    // the short copy.
                    transferred = foc.transferFrom(fic, pos, Math.min(size - pos, MAX_COPY_CHUNK));
                    // nothing more could be copied
                    if (transferred == 0L) {
                        break;
                    }
                }
            } finally {
                // Closes every channel and stream even if one close fails.
                closeAll(foc, fos, fic, fis);
            }

            // Lengths are compared only after closing, so the check sees the final size on disk.
            long srcLen = src.length();
            long dstLen = dest.length();
            if (srcLen != dstLen) {
                throw new IOException("Failed to copy full contents from \'" + src + "\' to \'" + dest + "\' Expected length: " + srcLen + " Actual: " + dstLen);
            } else {
                if (preserveFileDate) {
                    // The result is ignored, so failing to copy the date doesn't fail the copy.
                    dest.setLastModified(src.lastModified());
                }

            }
        }
    }

    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {

        }

    }

    /**
     * Does nothing unless target already exists. Writes start at the current end. Progress is the
     * running file length, starting from the existing size.
     */
    public static void appendStream(File target, InputStream inputStream, FileUtils2.ProgressCallback callback) throws IOException {
        if (inputStream != null && target != null && target.exists()) {
            RandomAccessFile file = null;
            byte[] tempData = new byte[BUFFER_SIZE];

            int read;
            try {
                long readc = target.length();
                // "rwd" writes each 16 KB chunk through to storage synchronously.
                file = new RandomAccessFile(target, "rwd");
                file.seek(target.length());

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

                // The input stream is closed on every path, including errors.
                closeSilently(inputStream);
            }

        }
    }

    /**
     * Progress counts only bytes written by this call, starting at 0. With offset 1000 and 500
     * bytes read, it reports 500.
     */
    public static void writeStreamFrom(File target, InputStream inputStream, long offset, ProgressCallback callback) throws IOException {
        if (inputStream != null && target != null && target.exists()) {
            RandomAccessFile file = null;
            byte[] tempData = new byte[BUFFER_SIZE];

            int read;
            try {
                long readc = 0L;
                file = new RandomAccessFile(target, "rwd");
                // Bytes before offset are untouched. Seeking past the end grows the file when
                // writing starts.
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

    public static String md5OfFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                // A missing file gives null, unlike md5Hex, which gives "" for empty input.
                return null;
            } else {
                FileInputStream fin = new FileInputStream(file);

                String result;
                try {
                    // Maps the whole file. A length over Integer.MAX_VALUE makes map throw, and
                    // the result is null.
                    MappedByteBuffer byteBuffer = fin.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.update(byteBuffer);
                    byte[] bytes = md5.digest();
                    StringBuilder hex = new StringBuilder();
                    int length = bytes.length;

                    for(int i = 0; i < length; ++i) {
                        byte aByte = bytes[i];
                        // The 255 mask stops sign extension: byte -1 becomes "ff", and 0x0a is
                        // padded to "0a".
                        String s = Integer.toHexString(255 & aByte);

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

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toHexString(byte[] b) {
        int s = b.length;
        StringBuilder result = new StringBuilder(s * 2);

        for(int i = 0; i < s; ++i) {
            // High nibble, then low: byte 0xA5 gives "a5".
            result.append(HEX_DIGITS[(b[i] & 240) >>> 4]);
            result.append(HEX_DIGITS[b[i] & 15]);
        }

        return result.toString();
    }

    public static void copyFileSafely(File srcFile, File dstFile, boolean preserveDate) throws IOException {
        checkCopyArgs(srcFile, dstFile);
        if (srcFile.isDirectory()) {
            throw new IOException("Source \'" + srcFile + "\' exists but is a directory");
        } else if (srcFile.getCanonicalPath().equals(dstFile.getCanonicalPath())) {
            throw new IOException("Source \'" + srcFile + "\' and destination \'" + dstFile + "\' are the same");
        } else {
            File parentFile = dstFile.getParentFile();
            // mkdirs is false when the directory already exists, so isDirectory decides the
            // failure.
            if (parentFile != null && !parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination \'" + parentFile + "\' directory cannot be created");
            } else if (dstFile.exists() && !dstFile.canWrite()) {
                throw new IOException("Destination \'" + dstFile + "\' exists but is read-only");
            } else {
                copyFileChannel(srcFile, dstFile, preserveDate);
            }
        }
    }

    public static void checkCopyArgs(File srcFile, File destFile) throws FileNotFoundException {
        // null arguments throw NullPointerException, and a missing source throws
        // FileNotFoundException.
        if (srcFile == null) {
            throw new NullPointerException("Source must not be null");
        } else if (destFile == null) {
            throw new NullPointerException("Destination must not be null");
        } else if (srcFile.exists() == false) {
            throw new FileNotFoundException("Source \'" + srcFile + "\' does not exist");
        }
    }

    public static void closeAll(Closeable... closeables) {
        if (closeables != null) {
            Closeable[] items = closeables;
            int count = closeables.length;

            // Nulls are skipped, and a failed close doesn't stop the rest.
            for(int i = 0; i < count; ++i) {
                Closeable closeable = items[i];
                closeSilently(closeable);
            }

        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }

    }

    public interface ProgressCallback {
        void onProgress(long progress);
    }
}
