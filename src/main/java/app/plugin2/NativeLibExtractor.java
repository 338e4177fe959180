/*
 * Extracts native libraries from a zip through ZipExtractor.extractZip into fileDir, using an
 * anonymous filter that chooses the entries and their target paths. Only entries whose checked
 * name ends in .so and contains armeabi are taken. Each one is written flat into fileDir with its
 * folders dropped. The method returns false when extraction throws.
 */
package app.plugin2;

import com.tencent.news.utils.FileMd5Exception;

import app.device.ZipExtractor;
import app.util.ResourceLoader;

import java.io.File;
import java.util.zip.ZipEntry;

public class NativeLibExtractor {
    public static boolean extractNativeLibs(File extractTo, final File fileDir) {
        // Extraction is tried only when the directory exists or can be created; mkdirs returns
        // false for a directory that already exists, which is why exists is also checked.
        if (fileDir.mkdirs() || fileDir.exists()){
            try {
                ZipExtractor.extractZip(extractTo, fileDir.getAbsolutePath(), new ZipExtractor.ZipExtractFilter() {
                    @Override
                    public boolean accept(ResourceLoader resourceLoader, ZipEntry zipEntry) {
                        String entryName = ZipExtractor.checkFileName(zipEntry.getName());
                        // Because contains is used, both lib/armeabi/x.so and lib/armeabi-v7a/x.so
                        // match.
                        return entryName.endsWith(".so") && entryName.contains("armeabi");
                    }

                    @Override
                    public String getTargetPath(ResourceLoader resourceLoader, ZipEntry zipEntry) {
                        String entryName = ZipExtractor.checkFileName(zipEntry.getName());
                        // With no slash, lastIndexOf gives -1 and the whole name is kept;
                        // lib/armeabi/libfoo.so becomes libfoo.so.
                        String itemName = entryName.substring(entryName.lastIndexOf("/") + 1);
                        return fileDir.getAbsolutePath() + File.separator + itemName;
                    }

                    @Override
                    public boolean needsExtract(ZipEntry zipEntry, String targetPath) throws FileMd5Exception {
                        // Every accepted entry is written again, whatever is already at the target
                        // path.
                        return true;
                    }

                    @Override
                    public boolean onError(ResourceLoader resourceLoader, ZipEntry zipEntry, Exception e) {
                        resourceLoader.cancel();
                        return false;
                    }
                });
            } catch (Exception e) {
                // Any exception thrown out of extractZip makes the result false.
                return false;
            }
        }

        return true;
    }
}
