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
 * Comments, against the news server stand-in: the comment list presenter loads an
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
            news.channel.bridge.RouterInitializer.registerRouteHandlers();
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
    public static CommentList load(Item item) throws Exception {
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

    /** The newest comment of the article as the server lists it (oriCmtList, newest first). */
    static String serverNewestComment(String articleId) throws Exception {
        String text = new String(new java.net.URL(server.getBaseUrl()
                + "/fentario/newsCenter/interactive/article/comments?articleId=" + articleId).openStream().readAllBytes(), "UTF-8");
        com.google.gson.JsonArray groups = com.google.gson.JsonParser.parseString(text).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("comments").getAsJsonArray("oriCmtList");
        return groups.get(0).getAsJsonArray().get(0).getAsJsonObject().get("reply_content").getAsString();
    }

    /**
     * The write bar of an interest post's page (ContentDetailActivity, the router's screen for the post): the
     * post's comments arrive, the bar opens the publish dialog, an empty comment is refused, and a signed-in
     * user's comment reaches the server, the comment cache database and the top of the post's comment list.
     */
    @Test
    public void writeBarPublishesAComment() throws Exception {
        testc.TestApp.app();
        app.startup.FrescoInitializer.initialize();
        Item item = new Item();
        item.id = "N0001";
        item.commentid = "N0001";
        item.articletype = "0";
        android.content.Intent intent = new android.content.Intent(testc.TestApp.app(),
                app.article.meta.ActivityRouter.getItemActivityClass(item));
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        com.tencent.hobby.activity.ContentDetailActivity page = org.robolectric.Robolectric.buildActivity(
                com.tencent.hobby.activity.ContentDetailActivity.class, intent).setup().get();
        assertTrue("the post's comments arrive", testc.TestApp.until(() -> page.mItem.getCommentItems() != null
                && !page.mItem.getCommentItems().isEmpty()));
        String newestBefore = serverNewestComment("N0001");

        page.findViewById(com.tencent.news.R.id.btn_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.guest.focus.CommentPublishDialog dialog = (app.guest.focus.CommentPublishDialog) page.getFragmentManager()
                .findFragmentByTag("publish_dialog");
        assertNotNull("the write bar opens the publish dialog", dialog);
        assertTrue(dialog.inputEditText instanceof com.tencent.news.ui.view.PublishEditText);

        // Nothing typed: the dialog stays and nothing is sent.
        dialog.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("an empty comment is refused", dialog.isAdded());
        assertEquals(newestBefore, serverNewestComment("N0001"));

        // Signed in through the app's user store (a WeChat account kept from an earlier run).
        com.tencent.news.model.pojo.WeixinOAuth oauth = new com.tencent.news.model.pojo.WeixinOAuth();
        oauth.openId = "wx-open-id";
        oauth.accessToken = "wx-token";
        app.prefs.WeixinSp.saveOauth(oauth);
        app.prefs.MainAccountStore.saveMainAccount2("WX");
        String text = "街角的光真好 " + System.currentTimeMillis();
        // The comment lists of the open pages hear of a published comment (CommentFacade's listeners).
        final List<String> heard = new java.util.ArrayList<>();
        app.comment.manager.CommentFacade.CommentListener lists = new app.comment.manager.CommentFacade.CommentListener() {
            public void onRefresh() { }
            public void onReplyRemoved(String cmtId, String cmtReplyId) { }
            public void onReplyChanged(String cmtId, String cmtReplyId) { }
            public void onReplyAdded(String articleId, String cmtId, String cmtReplyId) { }
            public void onCommentsLoaded(Comment[] comments, boolean isRemote) {
                if (isRemote && comments != null && comments.length > 0) {
                    heard.add(comments[comments.length - 1].getReplyContent());
                }
            }
            public void onCommentChanged(Comment comment, boolean isNew) { }
            public boolean isSameArticle(String articleId) { return true; }
        };
        app.comment.manager.CommentFacade.getInstance().addListener(lists);
        Thread.sleep(900); // past the dialog's guard against a second tap on the same button
        dialog.inputEditText.setText(text);
        dialog.sendButton.performClick();
        assertTrue("the comment reaches the server", testc.TestApp.until(() -> {
            try {
                return text.equals(serverNewestComment("N0001"));
            } catch (Exception e) {
                return false;
            }
        }));
        assertTrue("the post's list shows it first", testc.TestApp.until(() ->
                text.equals(page.mItem.getCommentItems().get(0).getReplyContent())));
        assertTrue("the comment lists hear of it", testc.TestApp.until(() -> heard.contains(text)));
        app.comment.manager.CommentFacade.getInstance().removeListener(lists);

        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                page.getDatabasePath("comment_cache.db").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor rows = db.rawQuery("SELECT comment_item FROM my_comments", null)) {
            boolean cached = false;
            while (rows.moveToNext()) {
                Comment[] kept = app.download.config.FileUtils2.deserialize(rows.getString(0));
                cached |= kept != null && text.equals(kept[kept.length - 1].getReplyContent());
            }
            assertTrue("the comment cache database holds it", cached);
        } finally {
            db.close();
        }
    }

    /** The publish dialog's GIF button opens the GIF picker, which lists the server's hot GIF words. */
    @Test
    public void gifPickerListsTheServersWords() throws Exception {
        testc.TestApp.app();
        app.startup.FrescoInitializer.initialize();
        Item item = new Item();
        item.id = "N0001";
        item.commentid = "N0001";
        item.articletype = "0";
        android.content.Intent intent = new android.content.Intent(testc.TestApp.app(),
                app.article.meta.ActivityRouter.getItemActivityClass(item));
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        com.tencent.hobby.activity.ContentDetailActivity page = org.robolectric.Robolectric.buildActivity(
                com.tencent.hobby.activity.ContentDetailActivity.class, intent).setup().get();
        page.findViewById(com.tencent.news.R.id.btn_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.guest.focus.CommentPublishDialog dialog = (app.guest.focus.CommentPublishDialog) page.getFragmentManager()
                .findFragmentByTag("publish_dialog");
        dialog.gifInputWrapper.performClick();
        com.google.gson.JsonArray words = com.google.gson.JsonParser.parseString(new String(new java.net.URL(
                server.getBaseUrl() + "/i/getCommentTag?num=20&page=1").openStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().getAsJsonArray("data");
        android.widget.LinearLayout shown = dialog.gifInputPannel.hotSearchContainer;
        assertTrue("the picker lists the words", testc.TestApp.until(() -> shown.getChildCount() == words.size()));
        for (int i = 0; i < words.size(); i++) {
            assertEquals(words.get(i).getAsString(), ((android.widget.TextView) shown.getChildAt(i)).getText().toString());
        }
        assertTrue("the picker shows", dialog.gifInputPannel.isShown());
    }

    /**
     * A comment of the article's list opens its replies page (the intent CommentAdapterHelper builds) and its
     * conversation (CommentDialogActivity, the full-screen comments); both list what the server holds.
     */
    @Test
    public void replyPageAndConversationOpen() throws Exception {
        testc.TestApp.app();
        app.startup.FrescoInitializer.initialize();
        Item item = new Item();
        item.id = "N0001";
        item.commentid = "N0001";
        item.title = "N0001";
        Comment first = null;
        for (Comment[] group : load(item).getNewList()) {
            if ("C0001".equals(group[group.length - 1].getReplyId())) {
                first = group[group.length - 1];
            }
        }
        assertNotNull(first);

        // The replies page as a comment under an article's body opens it (SimpleCommentView.openReplyDetail: the
        // intent carries the comment's copy); the page lays out the reply under it, with its writer and text.
        android.content.Intent replies = new android.content.Intent(testc.TestApp.app(),
                com.tencent.news.module.comment.ReplyContentListActivity.class);
        replies.putExtra("article_id", first.getArticleID());
        replies.putExtra("comment_id", first.getCommentID());
        replies.putExtra("orig_id", first.getReplyId());
        replies.putExtra("comment_key", (android.os.Parcelable) com.tencent.news.module.comment.ReplyContentListActivity
                .getCopyComment(first));
        com.tencent.news.module.comment.ReplyContentListActivity replyPage = org.robolectric.Robolectric.buildActivity(
                com.tencent.news.module.comment.ReplyContentListActivity.class, replies).setup().get();
        android.widget.ListView rows = replyPage.listView;
        assertTrue("the reply shows under the answered comment", testc.TestApp.until(() -> rows.getChildCount() == 2
                && rows.getChildAt(1).getBottom() <= rows.getHeight()
                && shownTexts(rows.getChildAt(1)).containsAll(java.util.Arrays.asList("周末漫步", "同感"))));

        android.content.Intent conversation = com.tencent.news.module.comment.CommentDialogActivity
                .getGotoCommentDialogIntent(testc.TestApp.app(), first, true);
        com.tencent.news.module.comment.CommentDialogActivity dialogPage = org.robolectric.Robolectric.buildActivity(
                com.tencent.news.module.comment.CommentDialogActivity.class, conversation).setup().get();
        assertTrue("the conversation arrives", testc.TestApp.until(() -> dialogPage.adapter.getCount() > 1));
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < dialogPage.adapter.getCount(); i++) {
            Comment[] row = (Comment[]) dialogPage.adapter.getItem(i);
            shown.add(row[row.length - 1].getReplyContent());
        }
        assertEquals(java.util.Arrays.asList("拍得真好", "同感"), shown);
        assertTrue("the list has room on the page", dialogPage.listView.getHeight() > 0);
    }

    /**
     * A conversation longer than a page (CommentDialogActivity): asking the list for more brings the rest,
     * each reply once, not the first page again.
     */
    @Test
    public void conversationMoreBringsTheRestOnce() throws Exception {
        testc.TestApp.app();
        app.startup.FrescoInitializer.initialize();
        // Ten more replies to C0008 (article N0007), so its conversation has 12 entries, more than a page.
        for (int i = 0; i < 10; i++) {
            java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl()
                    + "/fentario/newsCenter/interactive/comment/reply").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            post.getOutputStream().write(("commentId=C0008&content=reply" + i).getBytes("UTF-8"));
            assertEquals(200, post.getResponseCode());
            post.getInputStream().readAllBytes();
        }
        Item item = new Item();
        item.id = "N0007";
        item.commentid = "N0007";
        item.title = "N0007";
        Comment root = null;
        for (Comment[] group : load(item).getNewList()) {
            if ("C0008".equals(group[group.length - 1].getReplyId())) {
                root = group[group.length - 1];
            }
        }
        assertNotNull(root);

        com.tencent.news.module.comment.CommentDialogActivity page = org.robolectric.Robolectric.buildActivity(
                com.tencent.news.module.comment.CommentDialogActivity.class, com.tencent.news.module.comment
                        .CommentDialogActivity.getGotoCommentDialogIntent(testc.TestApp.app(), root, false)).setup().get();
        assertTrue("the first page arrives", testc.TestApp.until(() -> page.adapter.getCount() == 10));
        // a tap on the list's "more" footer
        page.listView.mFooterView.performClick();
        assertTrue("the rest arrives", testc.TestApp.until(() -> page.adapter.getCount() > 10, 10_000));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < page.adapter.getCount(); i++) {
            Comment[] row = (Comment[]) page.adapter.getItem(i);
            shown.add(row[row.length - 1].getReplyId());
        }
        assertEquals("each reply once: " + shown, 12, new java.util.LinkedHashSet<>(shown).size());
        assertEquals(12, shown.size());
    }

    /** A comment its writer deletes leaves the app's comment cache: the article no longer lists it as theirs. */
    @Test
    public void deletedCommentLeavesTheCache() throws Exception {
        testc.SignIn.withQq();
        app.comment.cache.CommentCache.instance = null;
        app.comment.cache.CommentCache cache = app.comment.cache.CommentCache.getInstance();
        Comment mine = new Comment();
        mine.setReplyId("C9001");
        mine.setReplyContent("这条不要了");
        cache.saveComments("N0001", new Comment[] {mine});
        assertTrue("the sent comment is cached", cache.hasLocalComment("N0001", "C9001"));

        cache.deleteCached("N0001", "C9001");
        cache.deleteLocal("N0001", "C9001");
        assertFalse(cache.hasCachedComment("N0001", "C9001"));
        assertFalse(cache.hasLocalComment("N0001", "C9001"));
        assertTrue(cache.getLocalComments("N0001").isEmpty());
    }

    /** Two of the article's comments deleted one after the other: the comment lists hear of each removal. */
    @Test
    public void twoDeletesAreBothAnnounced() throws Exception {
        Context context = testc.TestApp.app();
        final List<String> heard = new java.util.ArrayList<>();
        CommentFacade.CommentListener lists = new CommentFacade.CommentListener() {
            public void onRefresh() { }
            public void onReplyRemoved(String cmtId, String cmtReplyId) { }
            public void onReplyChanged(String cmtId, String cmtReplyId) { }
            public void onReplyAdded(String articleId, String cmtId, String cmtReplyId) { }
            public void onCommentsLoaded(Comment[] comments, boolean isRemote) { }
            public void onCommentChanged(Comment comment, boolean isNew) { heard.add(comment.getReplyId()); }
            public boolean isSameArticle(String articleId) { return true; }
        };
        CommentFacade.getInstance().addListener(lists);
        for (String id : new String[] {"D0001", "D0002"}) {
            Comment comment = new Comment();
            comment.setArticleID("N0001");
            comment.setCommentID("N0001");
            comment.setReplyId(id);
            CommentFacade.getInstance().startDeleteComment(comment, 0, context);
        }
        assertTrue("both removals are announced: " + heard, testc.TestApp.until(() -> heard.size() == 2, 20_000));
        assertTrue(heard.containsAll(java.util.Arrays.asList("D0001", "D0002")));
        CommentFacade.getInstance().removeListener(lists);
        // the comment cache opened its database in this test's folders: the next test opens its own
        app.comment.cache.CommentCache.instance = null;
    }

    /** The texts a row shows: its visible text views and the reply text views draw. */
    static List<String> shownTexts(android.view.View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() != android.view.View.VISIBLE || v.getHeight() == 0) {
            return out;
        }
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        } else if (v instanceof com.tencent.hobby.celltext.CellTextView) {
            out.add(((com.tencent.hobby.celltext.CellTextView) v).getText().strip());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(shownTexts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
