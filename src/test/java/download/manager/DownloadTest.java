package download.manager;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.system.Application;

import org.robolectric.shadows.ShadowStatFs;

import app.net.callback.EmptyHttpRecvListener;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.util.MobileUtil;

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
 * saves the served file and reports success; the newer release that the version check names is
 * downloaded as an APK, with its notification.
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

    /**
     * The release the version check names (AboutActivity's request) is fetched from the server the
     * way the home screen starts its download (type 514, the app's own package): it reaches its
     * done state and the notification says the new version is ready.
     */
    @Test
    public void newReleaseApkIsDownloaded() throws Exception {
        Application application = TestApp.app();
        // A device with room on its storage.
        ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
        // The app's id on a device, under which its notification views are built.
        PackageInfo lite = new PackageInfo();
        lite.packageName = "com.tencent.news.lite";
        lite.applicationInfo = new ApplicationInfo();
        lite.applicationInfo.packageName = "com.tencent.news.lite";
        shadowOf(application.getPackageManager()).installPackage(lite);

        final NewsVersion[] version = new NewsVersion[1];
        final CountDownLatch answered = new CountDownLatch(1);
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().checkAppVersionSpecialRequest(), new EmptyHttpRecvListener() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object data) {
                version[0] = (NewsVersion) data;
                answered.countDown();
            }
        });
        TestApp.await(answered, "the version check");
        assertTrue(version[0].getUrl(), version[0].getUrl().endsWith("/apk/news_5.7.0.apk"));

        final int[] state = new int[1];
        app.autodownload.DownloadManager.getInstance().startDownloadTask("13185416", version[0].getUrl(), version[0].getMd5(),
                MobileUtil.getPackageName2(), "\u56af", version[0].getVersion(), 514,
                (url, newState, downloaded, total) -> {
                    if (newState == 772 || newState == 776) {
                        state[0] = newState;
                    }
                });
        assertTrue("the download ended", TestApp.until(() -> state[0] != 0));
        assertEquals("the download is done", 772, state[0]);
        File apk = new File(app.autodownload.DownloadManager.getInstance().getRequest("13185416").primaryUrl);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/apk/news_5.7.0.apk").toPath()),
                Files.readAllBytes(apk.toPath()));

        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getNotification(13185416);
        assertNotNull("the download's notification", done);
        assertTrue("the done notification goes away when tapped", (done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals("not ongoing any more", 0, done.flags & Notification.FLAG_ONGOING_EVENT);
        // The downloaded release goes to the system's installer.
        android.content.Intent install = shadowOf(application).getNextStartedActivity();
        assertNotNull("the installer was started", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
