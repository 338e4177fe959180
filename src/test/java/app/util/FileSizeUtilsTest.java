package app.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sizes that the cache pages show: a folder counts all files below it, in binary units. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileSizeUtilsTest {

    @Test
    public void folderSizeCountsNestedFilesAndFormatsInBinaryUnits() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        File sub = new File(dir, "images");
        sub.mkdirs();
        write(new File(dir, "a.bin"), 1024);
        write(new File(sub, "b.bin"), 512);

        assertEquals(1536L, FileSizeUtils.getDirectorySize(dir));
        assertEquals("1.50KB", FileSizeUtils.getFormattedFileSize(dir.getPath()));
        assertEquals(1.5, FileSizeUtils.getFileSize(dir.getPath(), FileSizeUtils.UNIT_KB), 0.0);
    }

    @Test
    public void missingPathShowsZeroBytesAndTwoMebibytesShowInMB() {
        assertEquals("0B", FileSizeUtils.getFormattedFileSize("/no/such/path"));
        assertEquals("2.00MB", FileSizeUtils.formatFileSize(2L * 1024 * 1024));
    }

    @Test
    public void sizeInKbOnADecimalCommaLocale() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            File f = File.createTempFile("video", ".mp4");
            write(f, 1536);
            assertEquals(1.5, FileSizeUtils.getFileSize(f.getPath(), FileSizeUtils.UNIT_KB), 0.0);
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    private static void write(File f, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
    }
}
