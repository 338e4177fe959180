package app.image.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.view.SelfDownloadImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.cache.CacheFileUtil;
import app.cleanup.CacheCleanService;
import app.prefs.AppPreferences;
import server.NewsServer;

/**
 * Images load through the app's image manager (app.image.manager.ImageManager over the
 * image pipeline) into the view that shows them; the scheduled cache clean-up removes old cache
 * files and keeps the time of the next run in the preference store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageAndCacheTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, new File("stubs/server/data"));
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    static Bitmap shown(SelfDownloadImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** A view loads its image as the list's cells do (SingleImageHolder's bottom line view). */
    static SelfDownloadImageView load(String url) throws Exception {
        // Each screen of the app starts the image pipeline in BaseActivity.onCreate.
        app.startup.FrescoInitializer.initialize();
        SelfDownloadImageView view = new SelfDownloadImageView(RuntimeEnvironment.getApplication());
        view.loadImage(url, ImageType.SMALL_IMAGE, url, null, 0, false);
        waitFor("the image of " + url + " is shown", () -> shown(view) != null);
        return view;
    }

    @Test
    public void localPngAndServerImageShowInTheView() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        Bitmap made = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        made.eraseColor(Color.RED);
        made.setPixel(5, 3, Color.BLUE);
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(made.compress(Bitmap.CompressFormat.PNG, 100, out));
        }

        Bitmap bitmap = shown(load("file://" + png.getAbsolutePath()));
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, bitmap.getPixel(5, 3));

        // Asked again, the decoded image comes from the memory cache at once, before any callback.
        ImageManager.ImageContainer again = ImageManager.getInstance().loadImage("file://" + png.getAbsolutePath(),
                null, ImageType.SMALL_IMAGE, null, null);
        assertNotNull("the second load is served from the cache", again.getBitmap());

        // An image of the server, fetched through the app's network code.
        Bitmap photo = shown(load(server.getBaseUrl() + "/img/avatar1.png"));
        byte[] bytes = java.nio.file.Files.readAllBytes(new File("stubs/server/data/images/avatar1.png").toPath());
        Bitmap expected = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(expected.getWidth(), photo.getWidth());
        assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
                photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    @Test
    public void scheduledCleanUpRemovesOldCacheFilesOnceDue() throws Exception {
        // 4 GB free on the cache's storage.
        org.robolectric.shadows.ShadowStatFs.registerStats(app.util.StorageUtils.getCachePath(), 2000000, 1000000, 1000000);
        File dir = CacheFileUtil.getCacheDir();
        dir.mkdirs();
        File old = new File(dir, "old.cache");
        File fresh = new File(dir, "fresh.cache");
        assertTrue(old.createNewFile() && fresh.createNewFile());
        old.setLastModified(System.currentTimeMillis() - 30L * CacheCleanService.ONE_DAY_MILLIS);

        // Never cleaned before, so the clean-up is due when the app is entered and its deferred
        // start-up work runs.
        AppPreferences.removeConfigValue(CacheCleanService.SP_CLEAN_KEY);
        com.tencent.news.system.Application.getInstance().doSomeWorkWhenEnterApp("icon");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        CacheCleanService service = CacheCleanService.getInstance();
        waitFor("the cleaner ran", () -> !AppPreferences.getRawString(CacheCleanService.SP_CLEAN_KEY).isEmpty()
                && !service.cleaning);
        assertFalse("a file older than the interval is deleted", old.exists());
        assertTrue("a new file stays", fresh.exists());
        // The next run: 4 GB free gives the longest interval, seven days.
        long ahead = Long.parseLong(AppPreferences.getRawString(CacheCleanService.SP_CLEAN_KEY)) - System.currentTimeMillis();
        assertTrue(ahead > 6 * CacheCleanService.ONE_DAY_MILLIS && ahead <= 7 * CacheCleanService.ONE_DAY_MILLIS);

        // Not due yet: nothing is cleaned.
        assertTrue(old.createNewFile());
        old.setLastModified(System.currentTimeMillis() - 30L * CacheCleanService.ONE_DAY_MILLIS);
        service.refresh();
        assertNull(service.cleanThread);
        assertTrue(old.exists());
    }
}
