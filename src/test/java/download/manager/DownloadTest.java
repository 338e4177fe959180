package download.manager;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

/**
 * Job 40: a resource download (DownloadManager.download, as the Lottie resource config uses it)
 * saves the served file and reports success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void resourceIsDownloaded() throws Exception {
        TestApp.app();
        final File target = new File(TestApp.app().getCacheDir(), "res/avatar1.png");
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        DownloadManager.getInstance().download(server.getBaseUrl() + "/img/avatar1.png", target.getAbsolutePath(),
                new DownloadManager.DownloadListener2() {
                    public void onProgress(long total, long current, String url, String path) { }
                    public void onFailure(String url, String path) { result[0] = "failed"; done.countDown(); }
                    public void onSuccess(String url, String path, okhttp3.MediaType type) { result[0] = path; done.countDown(); }
                });
        TestApp.await(done, "download");
        assertEquals(target.getAbsolutePath(), result[0]);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/images/avatar1.png").toPath()),
                Files.readAllBytes(target.toPath()));
    }
}
