package app.cleanup;

import static org.junit.Assert.*;

import java.io.File;

import app.cache.CacheFileUtil;
import app.prefs.AppPreferences;
import app.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testc.TestApp;

/**
 * Job 43: the scheduled cache clean-up deletes cached files older than its interval (at least two
 * days) and files marked "_del", keeps fresh ones, and sets the next clean time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CacheCleanTest {

    static File file(File dir, String name, long ageMillis) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    /** Free space on the cache's storage, in 4 KiB blocks. */
    static void freeSpace(int blocks) {
        org.robolectric.shadows.ShadowStatFs.registerStats(StorageUtils.getCachePath(), 4 * blocks, blocks, blocks);
    }

    @Test
    public void oldAndMarkedFilesAreCleaned() throws Exception {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        freeSpace(1 << 20); // 4 GiB: an interval of 7 days
        long day = CacheCleanService.ONE_DAY_MILLIS;
        final File old = file(CacheFileUtil.getCacheDir(), "old.html", 10 * day);
        File fresh = file(CacheFileUtil.getCacheDir(), "fresh.html", 0);
        final File marked = file(new File(StorageUtils.getCachePath()), "page_del", 0);

        CacheCleanService.getInstance().refresh();
        assertTrue("the clean-up ran", TestApp.until(() -> !old.exists() && !marked.exists()
                && !CacheCleanService.getInstance().cleaning));
        assertTrue(fresh.exists());
        long next = Long.parseLong(AppPreferences.getRawString(CacheCleanService.SP_CLEAN_KEY));
        assertTrue(next >= System.currentTimeMillis() + CacheCleanService.MIN_CACHE_DAYS * day - 60000);
    }

    /** With little free space every cached file goes, whatever its age. */
    @Test
    public void lowSpaceCleansEverything() throws Exception {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        freeSpace(16);
        final File fresh = file(CacheFileUtil.getCacheDir(), "fresh.html", 0);
        CacheCleanService.getInstance().refresh();
        assertTrue("the fresh file is cleaned too", TestApp.until(() -> !fresh.exists()
                && !CacheCleanService.getInstance().cleaning));
    }
}
