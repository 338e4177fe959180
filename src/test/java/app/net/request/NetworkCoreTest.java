package app.net.request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.renews.network.base.command.HttpCode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.device.DeviceUtils2;
import app.news.request.NewsRequestFactory;
import server.NewsServer;

/**
 * The network core. A TnRequest built as the app's managers build them goes through the
 * app's interceptors (common and device params), reaches the news server and comes back parsed;
 * while the network monitor sees no network, requests end in the error callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NetworkCoreTest {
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

    static final class Result {
        final CountDownLatch done = new CountDownLatch(1);
        NetworkResponse<String> response;
        String how;
        Thread thread;
    }

    /** GET of the given path of the server, the body parsed as text. */
    static Result get(String path) throws Exception {
        Result result = new Result();
        TnRequest.<String>get(NewsRequestFactory.hobbyApiHost + path)
                .addUrlParams("probe", "1")
                .setParser(new ResponseParser<String>() {
                    @Override
                    public String parser(String response) {
                        return "parsed:" + response;
                    }
                })
                .setCallback(new ResponseCallback<String>() {
                    public void onSuccess(TnRequest<String> request, NetworkResponse<String> response) { finish("ok", response); }
                    public void onError(TnRequest<String> request, NetworkResponse<String> response) { finish("error", response); }
                    public void onCanceled(TnRequest<String> request, NetworkResponse<String> response) { finish("canceled", response); }

                    void finish(String how, NetworkResponse<String> response) {
                        result.how = how;
                        result.response = response;
                        result.thread = Thread.currentThread();
                        result.done.countDown();
                    }
                })
                .buildRequest();
        for (int i = 0; i < 400 && result.done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("no answer from " + path, 0, result.done.getCount());
        return result;
    }

    /** The device's network comes or goes, as the system reports it to the registered callbacks. */
    static void setNetwork(boolean connected) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.Network network = cm.getActiveNetwork();
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (connected) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
        for (int i = 0; i < 200 && g.p.l0.a.netstatus.NetStatusUtils.isConnected() != connected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("the app sees the network " + (connected ? "back" : "gone"), connected,
                g.p.l0.a.netstatus.NetStatusUtils.isConnected());
    }

    @Test
    public void requestCarriesCommonParamsAndIsParsed() throws Exception {
        RuntimeEnvironment.getApplication();
        Result result = get("hobby/tab/list");
        assertEquals("ok", result.how);
        assertTrue(result.response.getData(), result.response.getData().startsWith("parsed:{"));
        okhttp3.HttpUrl sent = result.response.getRequest().httpRequest.url();
        assertEquals("1", sent.queryParameter("probe"));
        assertEquals("android", sent.queryParameter("apptype"));
        assertEquals(DeviceUtils2.getImei(), sent.queryParameter("devid"));
    }

    @Test
    public void noNetworkEndsInErrorWithoutCallingTheServer() throws Exception {
        RuntimeEnvironment.getApplication();
        // The network goes away: the system tells the app's network monitor.
        setNetwork(false);
        Result offline = get("hobby/tab/list");
        assertEquals("error", offline.how);
        assertEquals(HttpCode.ERROR_NO_CONNECT, offline.response.getHttpCode());

        setNetwork(true);
        assertEquals("ok", get("hobby/tab/list").how);
    }

    /**
     * An upload body with a progress hook, written again as OkHttp does on a retry or a redirect,
     * sends its bytes to the new connection's sink too.
     */
    @Test
    public void progressBodyWrittenTwiceReachesTheNewSink() throws Exception {
        okhttp3.RequestBody body = new app.network.progress.ProgressRequestBody(
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), "userlog"), null);
        okio.Buffer first = new okio.Buffer();
        body.writeTo(first);
        okio.Buffer second = new okio.Buffer();
        body.writeTo(second);
        assertEquals("userlog", first.readUtf8());
        assertEquals("userlog", second.readUtf8());
    }

    /**
     * Request callbacks, as the screens get them, and the delayed tasks the lists post (the
     * mark-as-read refresh half a second after an item was opened) run on the main thread, where
     * they may touch views.
     */
    @Test
    public void callbacksAndDelayedTasksRunOnTheMainThread() throws Exception {
        RuntimeEnvironment.getApplication();
        Thread main = Looper.getMainLooper().getThread();
        Result ok = get("hobby/tab/list");
        assertEquals("ok", ok.how);
        assertSame(main, ok.thread);
        Result error = get("no/such/endpoint");
        assertEquals("error", error.how);
        assertSame(main, error.thread);

        Item item = new Item();
        item.id = "N0001";
        final Thread[] ran = new Thread[1];
        ListItemHelper.postNewsClick(com.tencent.news.framework.list.base.ListWriteBackEvent.create(
                com.tencent.news.framework.list.base.ListWriteBackEvent.ActionType.newsClick).withText("N0001"), item,
                () -> ran[0] = Thread.currentThread());
        for (int i = 0; i < 40 && ran[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertSame("the delayed task ran on the main thread", main, ran[0]);
    }
}
