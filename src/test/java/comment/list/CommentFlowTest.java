package comment.list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.renews.network.base.command.HttpCode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.comment.manager.CommentFacade;
import app.net.config.NetConfigApplier;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.rx.StickyEventBus;
import comment.model.CommentPublishWrapper;
import net.braretro.NetGlobals;
import server.NewsServer;

/**
 * Job 17 (comments), against the news server stand-in: the comment list presenter loads an
 * article's comments, the comment publisher posts a new one, and the next load shows it first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommentFlowTest {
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

    /**
     * The app's Application (Robolectric creates it from the manifest), with the start-up steps
     * the comment path needs run as the app's start runs them where the start did not reach them:
     * the common library, the crash reporter, the storage paths (the publisher keeps the comment
     * it sends there), the network layer (parsers chosen by tag).
     */
    static Context app() throws Exception {
        if (app.common.utils.CommonUtils2.instance == null) {
            app.setup.config.ConfigSetup.init();
        }
        if (app.crash.BuglyManager.getInstance() == null) {
            app.crash.BuglyManager.init("1.0", "test", "", "", true, false, false, null);
        }
        if (app.storage.StoragePaths.requestDir == null) {
            app.storage.StoragePaths.initPaths();
            app.storage.StoragePaths.initOlPaths();
        }
        if (net.braretro.NetSystem.instance == null) {
            NetConfigApplier.initNetworkSdk();
        }
        if (app.bridge.ChannelManagerHolder.bridge == null) {
            // The request headers name the current channel. The app's bridge (RouterInitializer)
            // does not compile yet, so the test answers for the channel list: no channels.
            app.bridge.ChannelManagerHolder.setBridge(new app.bridge.ChannelManagerBridge() {
                public List<com.tencent.news.channel.model.ChannelInfo> getChannels() { return new java.util.ArrayList<>(); }
                public List<String> getChannelIds() { return new java.util.ArrayList<>(); }
                public String getCurrentChannelId() { return ""; }
                public com.tencent.news.model.pojo.channel.AbstractChannel findAbstractChannel(String id) { return null; }
                public int getChannelIndex(String id) { return -1; }
                public com.tencent.news.channel.model.ChannelInfo findChannel(String url, String id) { return null; }
                public List<String> getSelectedChannelIds() { return new java.util.ArrayList<>(); }
                public List<String> getSelectedCities() { return new java.util.ArrayList<>(); }
                public String getCurrentChannel() { return ""; }
                public int getChannelPosition(String id) { return -1; }
            });
        }
        return com.tencent.news.system.Application.getInstance();
    }

    static void waitFor(CountDownLatch latch, String what) throws Exception {
        for (int i = 0; i < 400 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("timed out waiting for " + what, 0, latch.getCount());
    }

    /** First page of the article's comments through the presenter, as CommentDataManager asks. */
    static CommentList load(Item item) throws Exception {
        final Object[] got = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        CommentListPresenter presenter = new CommentListPresenter(new CommentListRequester());
        presenter.onItemLoaded(item);
        presenter.handleHttpCallback(new HttpCallback() {
            public void onHttpRecvOK(HttpRequest request, Object result) { got[0] = result; done.countDown(); }
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) { got[0] = code + " " + msg; done.countDown(); }
            public void onHttpRecvCancelled(HttpRequest request) { got[0] = "cancelled"; done.countDown(); }
        });
        waitFor(done, "comment list");
        assertTrue(String.valueOf(got[0]), got[0] instanceof CommentList);
        return (CommentList) got[0];
    }

    static String firstText(CommentList list) {
        List<Comment[]> groups = list.getNewList();
        assertFalse("no comments", groups.isEmpty());
        Comment[] first = groups.get(0);
        return first[first.length - 1].getReplyContent();
    }

    @Test
    public void loadPublishAndReload() throws Exception {
        Context context = app();
        assertTrue(NetGlobals.getServerUrl().startsWith(server.getBaseUrl()));

        Item item = new Item();
        item.id = "N0001";
        item.commentid = "N0001";
        item.title = "N0001";

        CommentList before = load(item);
        int countBefore = before.getNewList().size();
        assertTrue("the article has comments", countBefore > 0);
        System.out.println("comments before: " + countBefore + ", newest: " + firstText(before));

        // What the composer builds for a main comment (which 1) on this article.
        String text = "评论测试 " + System.currentTimeMillis();
        CommentPublishObj obj = new CommentPublishObj("request_publish" + System.currentTimeMillis(), 1, 0, false,
                false, false, false, false, "", "hobby_photo", "", text, "", "", item.getCommentid(), "", "", "", "",
                "", "", "", "", "", "", item.getId(), "", "", "", "", null, null, item, "");
        final CommentPublishWrapper[] published = new CommentPublishWrapper[1];
        final CountDownLatch sent = new CountDownLatch(1);
        rx.Subscription subscription = StickyEventBus.getInstance().toObservable(CommentPublishWrapper.class)
                .subscribe(new rx.functions.Action1<CommentPublishWrapper>() {
                    public void call(CommentPublishWrapper wrapper) { published[0] = wrapper; sent.countDown(); }
                });
        CommentFacade.getInstance().retryPublish(obj, context);
        waitFor(sent, "publish result");
        subscription.unsubscribe();
        Comment[] mine = published[0].comments;
        assertTrue("the server gave the comment an id", mine[mine.length - 1].getReplyId().startsWith("C"));

        // The replies page's request: the replies to the first comment.
        final Object[] replies = new Object[1];
        final CountDownLatch repliesLoaded = new CountDownLatch(1);
        app.thread.TaskDispatcher.submitRequest(app.news.request.NewsRequestFactory.getInstance()
                .commentReplyRequest(item.getId(), item.getCommentid(), "C0001", ""), new HttpCallback() {
            public void onHttpRecvOK(HttpRequest request, Object result) { replies[0] = result; repliesLoaded.countDown(); }
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) { replies[0] = code + " " + msg; repliesLoaded.countDown(); }
            public void onHttpRecvCancelled(HttpRequest request) { replies[0] = "cancelled"; repliesLoaded.countDown(); }
        });
        waitFor(repliesLoaded, "replies");
        assertTrue(String.valueOf(replies[0]), replies[0] instanceof com.tencent.news.model.pojo.ReplyCommentList);
        List<Comment> replyList = ((com.tencent.news.model.pojo.ReplyCommentList) replies[0]).getReplyList();
        System.out.println("replies to C0001: " + replyList.size() + ", first: " + replyList.get(0).getReplyContent());
        assertEquals("同感", replyList.get(0).getReplyContent());

        // Report a comment: the server logs one line per request it answers.
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, log), true));
        try {
            com.tencent.news.module.comment.utils.ReportCommentUtil.reportComment("C0001");
            for (int i = 0; i < 200 && !log.toString().contains("/comment/report/C0001 200"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue("the report reached the server", log.toString().contains("/comment/report/C0001 200"));

        CommentList after = load(item);
        System.out.println("comments after: " + after.getNewList().size() + ", newest: " + firstText(after));
        assertEquals(text, firstText(after));
    }

    /**
     * The comment tab of a detail page: the app's CommentView (with its presenter's handler) hosts
     * a CommentListView, whose presenter loads the article's comments and shows them as rows.
     */
    @Test
    public void commentTabShowsTheComments() throws Exception {
        app();
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tencent.news.module.comment.view.CommentView commentView = new com.tencent.news.module.comment.view.CommentView(activity);
        // Not attached to the window: laying the list out needs core-ktx 1.5+ (RecyclerView's
        // pooling container calls ViewKt.getAllViews), the build has 1.2.0.

        Item item = new Item();
        item.id = "N0004";
        item.commentid = "N0004";
        item.title = "N0004";
        commentView.loadComment("hobby_photo", item);
        com.tencent.news.module.comment.commentlist.CommentListView listView = commentView.getCommentListView();
        listView.init(activity);
        listView.startLoad();
        for (int i = 0; i < 400 && listView.getDataCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        System.out.println("rows shown: " + listView.getDataCount() + ", first: "
                + listView.getCommentList().get(0)[0].getReplyContent());
        assertTrue("the list shows the article's comments", listView.getDataCount() > 0);
    }
}
