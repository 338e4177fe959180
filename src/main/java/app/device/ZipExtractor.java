/*
 * Extracts zip archives to disk, driven by a per-entry filter, and reads a "config.ini" JSON map
 * from an archive. extractSoLibs combines the two: it reads the config map first, then extracts
 * only ".so" entries flat into one folder, checking each file's md5 against the map. Any failure
 * there aborts extraction and deletes the folder. unzipAsync does no extraction itself: on a
 * background pool it holds the write lock for the destination path while it calls the callback's
 * shouldUnzip, then onSuccess or onSkipped, and always onComplete.
 */
package app.device;

import android.util.JsonReader;

import com.tencent.fresco.common.util.StreamUtil;
import com.tencent.news.utils.FileMd5Exception;

import androidx.annotation.NonNull;

import app.util.FileUtil;
import app.util.ItemCallback;
import app.util.ResourceLoader;
import app.netutil.StringUtils;
import app.util.ZipEntryLoader;

import app.common.log.Log2;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.utils.IOUtils;

public class ZipExtractor {

    /**
     * Used as the log tag for errors from readZipConfig, extractSoLibs and unzipAsync.
     */
    public static final String TAG = "UnZipUtil";

    /**
     * Hooks that extractZip calls for each entry, in order: accept, then getTargetPath, then
     * needsExtract after writing, and onError on any failure.
     */
    public interface ZipExtractFilter {

        /**
         * @return return false to skip this entry.
         */
        boolean accept(ResourceLoader archive, ZipEntry entry);

        /**
         * Receives the md5 of the file just written; returning false makes extractZip delete that
         * file.
         */
        boolean needsExtract(ZipEntry entry, String checksum) throws FileMd5Exception;

        /**
         * @return target path, or null to extract under the root path
         */
        String getTargetPath(ResourceLoader archive, ZipEntry entry);

        /**
         * @return return false to stop un zip task.
         */
        boolean onError(ResourceLoader archive, ZipEntry entry, Exception e);

    }


    /**
     * Entries are streamed in order. Entries rejected by accept are skipped. Each file goes to the
     * filter's target path, or to rootPath plus the entry name. A written file whose md5
     * needsExtract rejects is deleted and passed to onError. If onError returns false, the
     * whole extraction stops.
     */
    public static void extractZip(File zippedFile, final String rootPath, final ZipExtractFilter filter) throws IOException {
        // All three streams are kept in locals so the outer finally can close every one that was
        // opened.
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ZipInputStream zipInputStream = null;

        try {
            fileInputStream = new FileInputStream(zippedFile);
            bufferedInputStream = new BufferedInputStream(
                    fileInputStream);
            zipInputStream = new ZipInputStream(bufferedInputStream);
            // ZipInputStream returns only the current entry's bytes until that entry ends, so
            // copying from this alias inside the callback writes exactly one entry.
            final ZipInputStream entryStream = zipInputStream;

            new ZipEntryLoader().load(zipInputStream, true, new ItemCallback<ZipEntry>() {

                // Reassigned on every entry, so a value never carries over from the previous
                // entry.
                public String targetPath = null;

                @Override
                public void onItemChanged(ResourceLoader archive, ZipEntry zipEntry, long bytesRead) {
                    // accept runs before the per-entry try, so an exception thrown inside accept
                    // bypasses onError and leaves onItemChanged directly.
                    if (!filter.accept(archive, zipEntry)) {
                        return;
                    }

                    FileOutputStream fileOutputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        // The entry name is checked before it is joined to rootPath, and the final
                        // path is checked again, which also covers paths returned by the filter.
                        // Example: an entry "lib/../x.so" throws IllegalArgumentException, which
                        // the catch below passes to onError.
                        targetPath = filter.getTargetPath(archive, zipEntry);

                        if (targetPath == null) {
                            targetPath = rootPath + File.separator + checkFileName(zipEntry.getName());
                        }
                        targetPath = checkFileName(targetPath);

                        File destinationFile = new File(targetPath);
                        // Directory entries are only created and never md5-checked.
                        if (zipEntry.isDirectory()) {
                            destinationFile.mkdirs();
                        } else {
                            FileUtil.prepareFile(destinationFile.getAbsolutePath());
                            fileOutputStream = new FileOutputStream(destinationFile);
                            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                            IOUtils.copy(entryStream, bufferedOutputStream);
                            // Flushed before hashing, so the md5 covers every byte written rather
                            // than only what left the buffer.
                            bufferedOutputStream.flush();
                            if (!filter.needsExtract(zipEntry, StringUtils.fileMd5(destinationFile))) {
                                destinationFile.delete();
                                // Caught by the catch block below, so a digest mismatch reaches
                                // onError like any other failure.
                                throw new FileMd5Exception(destinationFile);
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                        if (!filter.onError(archive, zipEntry, e)) {
                            // onItemChanged declares no checked exceptions, so the failure leaves
                            // as an unchecked exception when onError returns false.
                            throw new RuntimeException(e);
                        }
                    } finally {
                        // Only the per-entry output streams are closed here; the shared input
                        // stream stays open for the following entries.
                        FileUtil.closeQuietly(bufferedOutputStream);
                        FileUtil.closeQuietly(fileOutputStream);
                    }
                }
            });

        } finally {
            FileUtil.closeQuietly(fileInputStream);
            FileUtil.closeQuietly(bufferedInputStream);
            FileUtil.closeQuietly(zipInputStream);
        }
    }

    /**
     * Reads "config.ini" as one flat JSON object of name-to-string pairs, e.g. an entry name
     * mapped to its md5. The result is never null: a missing entry, a size of zero, or an unknown
     * size (reported as -1) all leave it empty. An IOException keeps whatever pairs were read
     * before it.
     */
    public static Map<String, String> readZipConfig(File zippedFile) {
        JsonReader reader = null;
        Map<String, String> configMap = new HashMap<String, String>();
        ZipFile zf = null;
        try {
            zf = new ZipFile(zippedFile);
            ZipEntry configEntry = zf.getEntry("config.ini");
            if (configEntry != null && configEntry.getSize() > 0) {
                reader = new JsonReader(new InputStreamReader(zf.getInputStream(configEntry)));
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    String value = reader.nextString();
                    configMap.put(name, value);
                }
                reader.endObject();
            }
        } catch (IOException e) {
            Log2.e3(TAG, "getHashMapOfFilesInZip", e);
        } finally {
            StreamUtil.safeClose(reader);
            StreamUtil.safeClose(zf);
        }
        return configMap;
    }

    /**
     * Rejects any string containing "../" by throwing IllegalArgumentException; null is returned
     * unchanged.
     */
    public static String checkFileName(String fileName) {
        if (fileName != null && fileName.contains("../")) {
            throw new IllegalArgumentException(" file name contain  '../'");
        }
        return fileName;
    }

    /**
     * Returns true only if the folder exists or could be created and extraction finished. On any
     * exception, the whole destinationFolder is deleted and false is returned.
     */
    public static boolean extractSoLibs(File zippedFile, final File destinationFolder) {
        if (destinationFolder.mkdirs() || destinationFolder.exists()) {
            try {
                // Read before the filter is built, so needsExtract compares against a fixed
                // snapshot of the config.
                final Map<String, String> configs = readZipConfig(zippedFile);
                ZipExtractFilter filter = new ZipExtractFilter() {

                    @Override
                    public String getTargetPath(ResourceLoader archive, ZipEntry entry) {
                        String so_entry_name = checkFileName(entry.getName());
                        // Flattens the entry path: "lib/arm64-v8a/libfoo.so" becomes "libfoo.so"
                        // in destinationFolder. A name with no "/" gives lastIndexOf -1, so the
                        // whole name is kept.
                        String so_file_name = so_entry_name.substring(so_entry_name.lastIndexOf("/") + 1);
                        String targetPath = destinationFolder.getAbsolutePath() + File.separator + so_file_name;
                        return targetPath;
                    }

                    @Override
                    public boolean onError(ResourceLoader archive, ZipEntry entry, Exception e) {
                        // Cancels the archive and returns false, so the first failed entry stops
                        // extraction. The failure then reaches the catch that deletes the folder.
                        archive.cancel();
                        return false;
                    }

                    @Override
                    public boolean accept(ResourceLoader archive, ZipEntry entry) {
                        String name = checkFileName(entry.getName());
                        return name.endsWith(".so");
                    }

                    @Override
                    public boolean needsExtract(ZipEntry zipEntry, String fileDigest) {
                        // A digest is compared only when the config lists the entry and the
                        // computed md5 is non-empty. An unlisted entry is accepted; only a null
                        // entry is rejected.
                        if (zipEntry != null) {
                            if (configs != null && configs.containsKey(zipEntry.getName())) {
                                if (!StringUtils.isEmpty(fileDigest)) {
                                    String expectedDigest = configs.get(zipEntry.getName());
                                    if (!StringUtils.equals(fileDigest, expectedDigest)) {
                                        return false;
                                    }
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                };

                ZipExtractor.extractZip(zippedFile, destinationFolder.getAbsolutePath(), filter);

            } catch (Exception e) {
                FileUtil.deleteFile(destinationFolder, true);
                Log2.e3(TAG, "unzipSoFromApk", e);
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns at once; the callbacks run later on a network-pool thread.
     */
    public static void unzipAsync(@NonNull final File srcFile,
                                  @NonNull final File destFile,
                                  @NonNull final UnzipCallback callback) {

        TaskDispatcher.runOnNetworkPool(new NamedTask("Unzip") {
            @Override
            public void run() {
                Lock lock = null;
                try {
                    // The lock is held across shouldUnzip and every callback, so tasks sharing
                    // this lock for a destination run one at a time.
                    lock = FileUtil.getFileLock(destFile.getAbsolutePath()).writeLock();
                    lock.lock();

                    if (callback.shouldUnzip(srcFile, destFile)) {
                        callback.onSuccess(destFile);
                    } else {
                        callback.onSkipped();
                    }
                } catch (Exception e) {
                    // Any exception, from the lock, shouldUnzip or onSuccess, is reported as
                    // onSkipped. So onSkipped can follow an onSuccess that threw.
                    callback.onSkipped();
                    Log2.e3(TAG, "unZipInRunnablePool", e);
                } finally {
                    // onComplete runs on every path and before unlock, so it still executes while
                    // the write lock is held.
                    callback.onComplete();
                    if (lock != null)
                        lock.unlock();
                }
            }
        });
    }

    /**
     * shouldUnzip does the work and decides the outcome: true leads to onSuccess with the
     * destination file, false to onSkipped.
     */
    public interface UnzipCallback {
        boolean shouldUnzip(File srcFile, File destFile);

        void onSuccess(File unzippedFile);

        void onSkipped();

        void onComplete();
    }
}
