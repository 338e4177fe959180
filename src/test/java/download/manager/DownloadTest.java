package download.manager;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.news.webview.WebBrowserFlowTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.article.meta.ActivityRouter;
import app.device.ZipExtractor;
import app.download.install.ApkFileUtils;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

/**
 * A resource download (DownloadManager.download, as the Lottie resource config uses it)
 * saves the served file and reports success; an APK that a web page asks for is downloaded, with its
 * notification, and handed to the installer.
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

    /** A web page offering version 1.10.0 of an app installed at 1.3.21 (the manifest's) reports it as newer. */
    @Test
    public void newerVersionWithTwoDigitPartIsNewer() {
        Application application = TestApp.app();
        assertEquals(773, ApkFileUtils.checkInstalledVersion("", application.getPackageName(), "1.10.0"));
        assertEquals(771, ApkFileUtils.checkInstalledVersion("", application.getPackageName(), "1.3.9"));
    }

    /**
     * A web page's download button (the page's JS API downloadApp, as a browsed page calls it) fetches
     * the APK the server serves under the app's own package: it shows its notification, saves the
     * served file and hands it to the system's installer.
     */
    @Test
    public void appDownloadFromWebPage() throws Exception {
        Application application = TestApp.app();
        // A device with room on its storage.
        ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
        Item item = new Item();
        item.id = "N0001";
        item.title = "\u6e05\u6668\u7684\u8857\u89d2";
        item.articletype = "2";
        item.url = server.getBaseUrl() + "/html/N0001";
        Intent intent = new Intent(application, ActivityRouter.getItemActivityClass(item));
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        Activity page = Robolectric.buildActivity(CustomWebBrowserForItemActivity.class, intent).setup().get();
        WebView web = WebBrowserFlowTest.findWebView(page.getWindow().getDecorView());
        String url = server.getBaseUrl() + "/apk/news_5.7.0.apk";
        String call = "{\"method\":\"downloadApp\",\"types\":[\"string\",\"string\",\"string\"],\"instanceName\":\"page\","
                + "\"args\":[\"" + url + "\",\"" + application.getPackageName() + "\",\"\u817e\u8baf\u65b0\u95fb\"]}";
        shadowOf(web).getWebChromeClient().onJsPrompt(web, item.url, call, "", new JsPromptResult(result -> { }));
        // On the device's mobile network the page's download is confirmed in a dialog first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("the installer was started", TestApp.until(() -> shadowOf(application).peekNextStartedActivity() != null));
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/apk/news_5.7.0.apk").toPath()),
                Files.readAllBytes(new File(ApkFileUtils.getApkPathForTask(application.getPackageName(), url)).toPath()));
        assertFalse("the download's notification", shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * A downloaded player library package is unpacked only when each library matches the md5 its
     * config.ini lists for it; a library with other content fails the install and is not kept.
     */
    @Test
    public void playerLibrariesAreCheckedAgainstTheirMd5() throws Exception {
        Application application = TestApp.app();
        byte[] library = "library".getBytes(StandardCharsets.UTF_8);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(library)));

        File matching = writeLibraryPackage(new File(application.getCacheDir(), "so_ok.zip"), md5, library);
        File okDir = new File(application.getCacheDir(), "so_ok");
        assertTrue(ZipExtractor.extractSoLibs(matching, okDir));
        assertArrayEquals(library, Files.readAllBytes(new File(okDir, "libplayer.so").toPath()));

        File altered = writeLibraryPackage(new File(application.getCacheDir(), "so_bad.zip"), md5,
                "altered".getBytes(StandardCharsets.UTF_8));
        File badDir = new File(application.getCacheDir(), "so_bad");
        assertFalse(ZipExtractor.extractSoLibs(altered, badDir));
        assertFalse(new File(badDir, "libplayer.so").exists());
    }

    private static File writeLibraryPackage(File zip, String md5, byte[] library) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.ini"));
            out.write(("{\"lib/arm64-v8a/libplayer.so\":\"" + md5 + "\"}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("lib/arm64-v8a/libplayer.so"));
            out.write(library);
            out.closeEntry();
        }
        return zip;
    }
}
