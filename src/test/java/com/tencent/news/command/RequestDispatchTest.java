package com.tencent.news.command;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import com.tencent.renews.network.base.command.HttpCode;

/**
 * A request of the app's request factory goes through the network core and its answer is
 * parsed by the parser its tag names (HttpTagDispatch); a request the server does not know ends in
 * the error callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RequestDispatchTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Object send(HttpRequest request) throws Exception {
        final Object[] got = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher.submitRequest(request, new HttpCallback() {
            public void onHttpRecvOK(HttpRequest r, Object result) { got[0] = result; done.countDown(); }
            public void onHttpRecvError(HttpRequest r, HttpCode code, String msg) { got[0] = code; done.countDown(); }
            public void onHttpRecvCancelled(HttpRequest r) { got[0] = "cancelled"; done.countDown(); }
        });
        TestApp.await(done, "answer");
        return got[0];
    }

    @Test
    public void answersAreParsedByTag() throws Exception {
        TestApp.app();
        Object result = send(NewsRequestFactory.getInstance().buildSearchSuggestionRequest("光", ""));
        assertTrue(String.valueOf(result), result instanceof com.tencent.news.ui.search.guide.SearchSugResult);

        HttpRequest unknown = NewsRequestFactory.getInstance().buildSearchSuggestionRequest("光", "");
        unknown.setUrl(server.getBaseUrl() + "/no/such/path");
        Object error = send(unknown);
        assertTrue(String.valueOf(error), error instanceof HttpCode);
    }
}
