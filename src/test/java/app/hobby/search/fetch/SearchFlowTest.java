package app.hobby.search.fetch;

import static org.junit.Assert.*;

import com.tencent.news.model.pojo.Item;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import server.NewsServer;
import testc.TestApp;

/**
 * Job 31: content search as the search tab's presenter runs it (SearchContentFetcher): the first
 * page for a keyword, then the next page, each item tagged with the sort's query type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchFlowTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static class Listener implements SearchContentFetcher.ContentDataListener {
        final List<Item> first = new ArrayList<>();
        final List<Item> more = new ArrayList<>();
        boolean hasMore;
        String error;
        CountDownLatch done = new CountDownLatch(1);

        public void onFirstDataLoaded(List<? extends Item> list, boolean isHasMore) { first.addAll(list); hasMore = isHasMore; done.countDown(); }
        public void onMoreDataLoaded(List<? extends Item> list, boolean isHasMore) { more.addAll(list); hasMore = isHasMore; done.countDown(); }
        public void onError(boolean isFirstRequest, String msg) { error = isFirstRequest + " " + msg; done.countDown(); }
    }

    @Test
    public void searchPagesThroughResults() throws Exception {
        TestApp.app();
        Listener listener = new Listener();
        SearchContentFetcher fetcher = new SearchContentFetcher(listener);
        fetcher.refresh("的", "hotValue:desc");
        TestApp.await(listener.done, "first page");
        assertNull(listener.error);
        assertEquals(10, listener.first.size());
        assertTrue(listener.hasMore);
        for (Item item : listener.first) {
            assertTrue(item.getTitle(), item.getTitle().contains("的") || item.getId().startsWith("N"));
            assertEquals("hot", item.queryType);
        }

        listener.done = new CountDownLatch(1);
        fetcher.loadMore("的", "hotValue:desc");
        TestApp.await(listener.done, "next page");
        assertFalse(listener.more.isEmpty());
        assertFalse("the next page holds other items", listener.first.get(0).getId().equals(listener.more.get(0).getId()));
        assertEquals(2, fetcher.page);
    }
}
