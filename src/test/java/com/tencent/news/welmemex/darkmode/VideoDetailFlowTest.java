package com.tencent.news.welmemex.darkmode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkTag;
import com.tencent.news.system.Application;
import com.tencent.news.welmemex.darkmode.album.KkAlbumDarkModeActivity;
import com.tencent.news.welmemex.shortvideo.likelist.MyLikeListActivity;
import com.tencent.news.welmemex.tag.VideoTagActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.album.detail.BaseVideoDetailController;
import app.article.meta.ActivityRouter;
import server.NewsServer;

/**
 * A video item opens the dark-mode video detail page (the screen ActivityRouter picks for it, with the
 * extras a list click gives it); the page's fragment takes the item, asks the server for the videos related to
 * it and lists them in the server's order. The album, the tag page (on DarkModeDetailPageActivity), the vertical
 * video pager and my likes open as their callers open them and show the server's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoDetailFlowTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, likersData());
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    /** The server's data, where eight more users liked the video N0012 before the three its data names. */
    static File likersData() throws Exception {
        java.nio.file.Path to = testc.TestApp.dataCopy();
        JsonArray users = JsonParser.parseString(java.nio.file.Files.readString(to.resolve("users.json"))).getAsJsonArray();
        JsonArray items = JsonParser.parseString(java.nio.file.Files.readString(to.resolve("items.json"))).getAsJsonArray();
        JsonObject likers = null;
        for (JsonElement item : items) {
            likers = "N0012".equals(item.getAsJsonObject().get("id").getAsString()) ? item.getAsJsonObject().getAsJsonObject("likers") : likers;
        }
        String[] names = {"山间小屋", "晨跑的猫", "半杯咖啡", "北窗", "旧时光", "慢半拍", "海边的风", "白日梦"};
        for (int i = 0; i < names.length; i++) {
            users.add(JsonParser.parseString("{\"userId\": \"u20" + i + "\", \"nick\": \"" + names[i] + "\", \"head\": \"avatar"
                    + (i % 4 + 1) + ".png\", \"gender\": 1}"));
            likers.addProperty("u20" + i, 1716000000L + i * 1000);
        }
        java.nio.file.Files.writeString(to.resolve("users.json"), users.toString());
        java.nio.file.Files.writeString(to.resolve("items.json"), items.toString());
        return to.toFile();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The channel's item as the server lists it, read with the app's Gson. */
    static Item serverItem(String chlid, String id) throws Exception {
        String text = new String(new URL(server.getBaseUrl() + "/hobby/homePage/list?chlid=" + chlid).openStream()
                .readAllBytes(), "UTF-8");
        JsonArray list = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList");
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return GsonProvider.getEmptyGson().fromJson(e, Item.class);
            }
        }
        throw new AssertionError("the server lists no " + id);
    }

    @Test
    public void videoOpensWithItsRelatedVideos() throws Exception {
        Item item = serverItem("hobby_photo", "N0004");
        assertEquals(WelmeMexDetailDarkModeActivity.class, ActivityRouter.getItemActivityClass(item));

        // As VellaNorTopicVideoAdapter opens a video.
        Intent intent = new Intent(Application.getInstance(), WelmeMexDetailDarkModeActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        WelmeMexDetailDarkModeActivity page = Robolectric.buildActivity(WelmeMexDetailDarkModeActivity.class, intent)
                .setup().get();
        assertFalse(page.isFinishing());
        assertNotNull("the page hosts the detail fragment", page.detailFragment);
        BaseVideoDetailController detail = page.detailFragment.presenter;
        assertNotNull(detail);
        assertNotNull("the list view was bound", detail.getRecyclerView());
        assertNotNull("the comment bar was bound", detail.writingCommentView);
        for (int i = 0; i < 200 && (detail.getAdapter() == null || detail.getAdapter().getDataCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        int count = detail.getAdapter().getDataCount();
        assertTrue("the related videos arrived: " + count, count > 1);
        // The related videos of the server's first page, in its order.
        String text = new String(new URL(server.getBaseUrl() + "/hobby/related/list?newsId=N0004&page=0").openStream()
                .readAllBytes(), "UTF-8");
        JsonArray related = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList");
        assertEquals(related.size(), count);
        for (int i = 0; i < count; i++) {
            assertEquals(related.get(i).getAsJsonObject().get("id").getAsString(), detail.getAdapter().getItemAt2(i).getId());
        }
        assertTrue("the list has room above the write bar", detail.getRecyclerView().getHeight() > 0);

        // The write bar opens the publish dialog for the video.
        detail.writingCommentView.inputText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.guest.focus.CommentPublishDialog dialog = (app.guest.focus.CommentPublishDialog) page.getFragmentManager()
                .findFragmentByTag("publish_dialog");
        assertNotNull("the write bar opens the publish dialog", dialog);
        assertEquals("N0004", dialog.feedItem.getId());

        // A comment sent from the dialog by a signed-in user: the bar's count grows at once; a tap on the count opens
        // the video's comment list with the new comment first.
        int before = detail.writingCommentView.commentNum;
        testc.SignIn.withQq();
        Thread.sleep(900); // past the dialog's guard against a second tap
        String said = "好看的视频 " + System.currentTimeMillis();
        dialog.inputEditText.setText(said);
        dialog.sendButton.performClick();
        idleUntil(() -> said.equals(newestComment("N0004")) && detail.writingCommentView.commentNum > before);
        assertEquals("the count grows", before + 1, detail.writingCommentView.commentNum);
        assertEquals(String.valueOf(before + 1), detail.writingCommentView.commentNumText.getText().toString());
        Thread.sleep(450); // past the bar's guard against a second tap
        detail.writingCommentView.commentNumText.performClick();
        app.comment.detail.KkCommentViewHelper comments = detail.getCommentPresenter();
        com.tencent.news.module.comment.commentlist.CommentListView list = comments.commentView.getCommentListView();
        idleUntil(() -> list.getDataCount() > 0);
        assertTrue("the comment list shows", comments.commentParent.isShown());
        com.tencent.news.module.comment.pojo.Comment[] first = list.getCommentList().get(0);
        assertEquals(said, first[first.length - 1].getReplyContent());
    }

    /**
     * A video the server keeps no comment for: a tap on the bar's count opens the comment panel, whose list shows
     * its sofa row with its label; a tap on the row opens the comment writer for the video, and a comment sent from
     * it shows in the panel at once, with its place whole.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void videoWithoutCommentsShowsItsSofaRow() throws Exception {
        assertEquals("the server keeps no comment for N0008", "", newestComment("N0008"));
        WelmeMexDetailDarkModeActivity page = openCommentPanel("hobby_photo", "N0008");
        BaseVideoDetailController detail = page.detailFragment.presenter;
        com.tencent.news.module.comment.commentlist.CommentListView list = detail.getCommentPresenter().commentView
                .getCommentListView();
        // The list's first page is in and the panel has shown it as empty (the sofa row takes taps then).
        idleUntil(() -> list.mSofaView != null && list.mSofaView.hasOnClickListeners());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.TextView label = list.mSofaText;
        assertEquals(page.getString(com.tencent.news.R.string.no_comment), label.getText().toString());
        assertTrue("the sofa row shows", label.isShown() && label.getWidth() > 0 && label.getHeight() > 0);
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/video-no-comments.png");
        // The panel's header shows its title over a thin divider.
        com.tencent.news.welmemex.darkmode.comment.VideoDetailCommentHeader header = detail.getCommentPresenter().commentHeader;
        assertEquals("全部评论", header.titleView.getText().toString());
        assertTrue("the title shows", header.titleView.isShown() && header.titleView.getWidth() > 0 && header.titleView.getHeight() > 0);
        assertTrue("the divider is a line", header.divider.getHeight() <= 2);

        int[] at = new int[2];
        label.getLocationOnScreen(at);
        // While nothing slides the page is not dimmed: beside the label shows the panel's own background.
        int panel = ((android.graphics.drawable.ColorDrawable) detail.getCommentPresenter().commentWrapper.getBackground()).getColor();
        assertEquals(Integer.toHexString(panel), Integer.toHexString(com.tencent.news.ui.SettingSwitchesTest.drawnAt(
                page.getWindow().getDecorView(), 2, at[1] + label.getHeight() / 2)));
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, 1, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        app.guest.focus.CommentPublishDialog dialog = (app.guest.focus.CommentPublishDialog) page.getFragmentManager()
                .findFragmentByTag("publish_dialog");
        assertNotNull("a tap on the sofa row opens the comment writer", dialog);
        assertEquals("N0008", dialog.feedItem.getId());

        // A comment sent from that writer by a signed-in user shows in the open panel at once, in place of the sofa
        // row, and the panel's bar counts it instead of reading 抢沙发.
        testc.SignIn.withQq();
        Thread.sleep(900); // past the dialog's guard against a second tap
        String said = "沙发归我了 " + System.currentTimeMillis();
        dialog.inputEditText.setText(said);
        dialog.sendButton.performClick();
        idleUntil(() -> said.equals(newestComment("N0008")) && list.getDataCount() > 0);
        assertEquals("the server keeps the comment", said, newestComment("N0008"));
        assertEquals(1, list.getDataCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<String> shown = com.tencent.news.ui.ArticleDetailFlowTest.texts(page);
        assertTrue(shown.toString(), shown.contains(said));
        assertTrue("the comment's place shows whole: " + shown, shown.contains("示例网友"));
        assertFalse("the sofa row is gone: " + shown, shown.contains(page.getString(com.tencent.news.R.string.no_comment)));
        com.tencent.news.welmemex.darkmode.comment.KkDarkModeWritingCommentView bar = detail.getCommentPresenter().writingView;
        assertEquals("1", bar.commentNumText.getText().toString());
        assertNull("the panel's bar no longer reads 抢沙发", com.tencent.news.ui.ArticleDetailFlowTest.withText(bar, "抢沙发"));
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/video-comment-sent.png");
    }

    /**
     * A video with more comments than a page of the server's (N0028): a tap on the bar's count opens the comment panel,
     * whose list shows the server's first page of ten, newest first; dragged by the finger to its end, it asks the
     * server for the next page and shows the comments to the oldest one, in the server's order.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void videoCommentListPagesToTheOldestComment() throws Exception {
        List<String> all = new java.util.ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            String text = new String(new URL(server.getBaseUrl() + "/fentario/newsCenter/interactive/article/comments?articleId=N0028&page="
                    + page).openStream().readAllBytes(), "UTF-8");
            for (JsonElement group : JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("comments")
                    .getAsJsonArray("oriCmtList")) {
                all.add(group.getAsJsonArray().get(0).getAsJsonObject().get("reply_content").getAsString());
            }
        }
        assertTrue("the server's second page holds the oldest: " + all, all.size() > 10);
        WelmeMexDetailDarkModeActivity page = openCommentPanel("hobby_travel", "N0028");
        BaseVideoDetailController detail = page.detailFragment.presenter;
        com.tencent.news.module.comment.commentlist.CommentListView list = detail.getCommentPresenter().commentView
                .getCommentListView();
        idleUntil(() -> list.getDataCount() > 0);
        assertEquals("the list holds the server's first page", all.subList(0, 10), listed(list, all));

        android.view.View screen = page.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(),
                screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        List<String> seen = new java.util.ArrayList<>();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the comment list pages on to the oldest comment", () -> {
            screen.draw(frame);
            com.tencent.news.ui.ArticleDetailFlowTest.texts(page).stream().filter(t -> all.contains(t) && !seen.contains(t))
                    .forEach(seen::add);
            if (seen.contains(all.get(all.size() - 1))) {
                return true;
            }
            com.tencent.news.ui.ArticleDetailFlowTest.drag(screen, frame);
            return false;
        });
        // Newest first as the server lists them, the oldest, from its second page, last; the list holds both pages.
        assertEquals(all.get(0), seen.get(0));
        List<String> inOrder = new java.util.ArrayList<>(seen);
        inOrder.sort(java.util.Comparator.comparingInt(all::indexOf));
        assertEquals(inOrder, seen);
        assertEquals(all, listed(list, all));
        // Under it, the list's footer tells that all are shown.
        android.view.View end = com.tencent.news.ui.ArticleDetailFlowTest.withText(list.getRecyclerView().mFooterView,
                page.getString(com.tencent.news.R.string.all_has_show));
        assertTrue("the footer shows under the oldest comment", end != null && end.isShown() && end.getHeight() > 0);
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/video-comments-oldest.png");
    }

    /** Opens a video's page from the server's item of the channel and taps its bar's count, which opens the comment panel. */
    static WelmeMexDetailDarkModeActivity openCommentPanel(String chlid, String id) throws Exception {
        Intent intent = new Intent(Application.getInstance(), WelmeMexDetailDarkModeActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) serverItem(chlid, id));
        intent.putExtra("com.tencent_news_detail_chlid", chlid);
        WelmeMexDetailDarkModeActivity page = Robolectric.buildActivity(WelmeMexDetailDarkModeActivity.class, intent)
                .setup().get();
        BaseVideoDetailController detail = page.detailFragment.presenter;
        idleUntil(() -> detail.getAdapter() != null && detail.getAdapter().getDataCount() > 1);
        detail.writingCommentView.commentNumText.performClick();
        return page;
    }

    /** The texts of the comments the list holds, of those named, in its order. */
    static List<String> listed(com.tencent.news.module.comment.commentlist.CommentListView list, List<String> named) {
        List<String> out = new java.util.ArrayList<>();
        for (com.tencent.news.module.comment.pojo.Comment[] row : list.getCommentList()) {
            String text = row[row.length - 1].getReplyContent();
            if (named.contains(text)) {
                out.add(text);
            }
        }
        return out;
    }

    /** The newest comment of an article as the server lists it (oriCmtList, newest first). */
    static String newestComment(String articleId) {
        try {
            String text = new String(new URL(server.getBaseUrl() + "/fentario/newsCenter/interactive/article/comments?articleId="
                    + articleId).openStream().readAllBytes(), "UTF-8");
            return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("comments")
                    .getAsJsonArray("oriCmtList").get(0).getAsJsonArray().get(0).getAsJsonObject().get("reply_content").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The newsList of a server answer (data.newsList), read with the app's Gson. */
    static JsonArray serverList(String path) throws Exception {
        String text = new String(new URL(server.getBaseUrl() + path).openStream().readAllBytes(), "UTF-8");
        JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
        return answer.has("data") ? answer.getAsJsonObject("data").getAsJsonArray("newsList") : answer.getAsJsonArray("newslist");
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumOpensAsVideoAlbumWithItsRelatedVideos() throws Exception {
        Item item = serverItem("hobby_food", "N0016");
        // As a list opens an album item (ActivityRouter: pageJumpType "4").
        assertEquals(KkAlbumDarkModeActivity.class, ActivityRouter.getSpecialActivityClass("4"));
        Intent intent = new Intent(Application.getInstance(), KkAlbumDarkModeActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_food");
        KkAlbumDarkModeActivity page = Robolectric.buildActivity(KkAlbumDarkModeActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(5, page.getIntent().getIntExtra("page_type", 0));
        BaseVideoDetailController detail = page.detailFragment.presenter;
        idleUntil(() -> detail.getAdapter() != null && detail.getAdapter().getDataCount() > 1);
        JsonArray related = serverList("/hobby/related/list?newsId=N0016&page=0");
        assertEquals(related.size(), detail.getAdapter().getDataCount());
        assertEquals(related.get(0).getAsJsonObject().get("id").getAsString(), detail.getAdapter().getItemAt2(0).getId());
        assertTrue("the album's list has room on the page", detail.getRecyclerView().getHeight() > 0);
    }

    @Test
    public void tagPageListsTheTagsVideos() throws Exception {
        // The video's first tag, as the server names it.
        JsonObject tagJson = null;
        for (JsonElement e : serverList("/hobby/homePage/list?chlid=hobby_photo")) {
            if ("N0004".equals(e.getAsJsonObject().get("id").getAsString())) {
                tagJson = e.getAsJsonObject().getAsJsonArray("tags").get(0).getAsJsonObject();
            }
        }
        KkTag tag = GsonProvider.getEmptyGson().fromJson(tagJson, KkTag.class);
        // As VideoTagHelper.startVideoTagActivity opens it.
        Intent intent = new Intent(Application.getInstance(), VideoTagActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_tag", tag);
        intent.putExtras(bundle);
        VideoTagActivity page = Robolectric.buildActivity(VideoTagActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(tagJson.get("name").getAsString(), page.titleBar.titleView.getText().toString());
        // DarkModeDetailPageActivity, its base, laid the player over the page's root.
        assertSame(page.getRoot(), page.videoPlayerViewContainer.getParent());
        idleUntil(() -> page.adapter != null && page.adapter.getDataCount() > 0);
        JsonArray videos = serverList("/getVideoTagNewsList?tagid=" + tag.getId() + "&pageContext=0");
        assertTrue(videos.size() > 0);
        assertEquals(videos.size(), page.adapter.getDataCount());
        for (int i = 0; i < videos.size(); i++) {
            assertEquals(videos.get(i).getAsJsonObject().get("id").getAsString(), page.adapter.getItemAt2(i).getId());
        }
    }

    @Test
    public void verticalVideoPagesThroughTheRelatedVideos() throws Exception {
        Item item = serverItem("hobby_travel", "V0001");
        assertEquals(VerticalVideoVideoActivity.class, ActivityRouter.getItemActivityClass(item));
        // As VerticalVideoListItem opens a vertical video: the detail intent plus the list's extras.
        Intent intent = new Intent(Application.getInstance(), VerticalVideoVideoActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_travel");
        intent.putExtra("key_from_list", true);
        VerticalVideoVideoActivity page = Robolectric.buildActivity(VerticalVideoVideoActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        idleUntil(() -> page.getDataProvider().getCount() > 1);
        JsonArray related = serverList("/taf/getXSPRelateNews?relate_id=V0001");
        assertEquals(1 + related.size(), page.viewPager.getAdapter().getCount());
        assertEquals("V0001", page.getDataProvider().getItem(0).getId());
        assertEquals(related.get(0).getAsJsonObject().get("id").getAsString(), page.getDataProvider().getItem(1).getId());
        assertTrue("the pager fills the page", page.viewPager.getHeight() > 0);
        // The first page shows the video's title and author over it; the "no more" line waits under the pages.
        android.widget.TextView title = page.viewPager.getChildAt(0).findViewById(com.tencent.news.R.id.video_title);
        assertEquals(item.getTitle(), title.getText().toString());
        assertTrue("the title shows", title.isShown() && title.getHeight() > 0 && title.getBottom() > 0);
        android.widget.TextView author = page.viewPager.getChildAt(0).findViewById(com.tencent.news.R.id.om_name);
        assertTrue("the author shows", author.isShown() && author.getHeight() > 0 && author.getText().length() > 0);
        android.view.ViewGroup frame = (android.view.ViewGroup) page.viewPager.getParent();
        assertTrue(frame.indexOfChild(page.getBottomView()) < frame.indexOfChild(page.viewPager));
    }

    @Test
    public void myLikesListTheVideosILiked() throws Exception {
        HttpURLConnection like = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/fentario/newsCenter/interactive/article/up/N0012").openConnection();
        assertEquals(200, like.getResponseCode());
        // As UserCenterNavigator.openMyLikeList opens it.
        Intent intent = new Intent(Application.getInstance(), MyLikeListActivity.class);
        intent.putExtras(new Bundle());
        MyLikeListActivity page = Robolectric.buildActivity(MyLikeListActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("视频", page.titleBar.titleText1.getText().toString());
        idleUntil(() -> page.firstFragment.adapter != null && !page.firstFragment.adapter.items.isEmpty());
        List<Item> shown = page.firstFragment.adapter.items;
        assertEquals(1, shown.size());
        assertEquals("N0012", shown.get(0).getId());
    }

    /** A tap on a video in my likes opens it and marks it read in the list. */
    @Test
    public void myLikesMarkTheTappedVideoRead() throws Exception {
        HttpURLConnection like = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/fentario/newsCenter/interactive/article/up/N0012").openConnection();
        assertEquals(200, like.getResponseCode());
        Intent intent = new Intent(Application.getInstance(), MyLikeListActivity.class);
        intent.putExtras(new Bundle());
        MyLikeListActivity page = Robolectric.buildActivity(MyLikeListActivity.class, intent).setup().get();
        android.view.View[] row = new android.view.View[1];
        idleUntil(() -> page.firstFragment.adapter != null && !page.firstFragment.adapter.items.isEmpty()
                && (row[0] = com.tencent.news.ui.ArticleDetailFlowTest.withText(page.firstFragment.getView(),
                        page.firstFragment.adapter.items.get(0).getTitle())) != null);
        Item liked = page.firstFragment.adapter.items.get(0);
        app.prefs.NewsReadSp.removeRead(liked.getId() + liked.getA_ver());
        while (row[0].getParent() != page.firstFragment.pullRefreshRecyclerView) {
            row[0] = (android.view.View) row[0].getParent();
        }
        assertTrue(row[0].performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the video opens", shadowOf(page).getNextStartedActivity());
        assertTrue("the list marked it read", app.prefs.NewsReadSp.isItemRead(liked));
    }

    /** Pulled down, the 赞 tab asks the server again and tells in its tip how many likers it found. */
    @Test
    public void likersTabRefreshShowsItsTip() throws Exception {
        Item item = GsonProvider.getFullGson().fromJson(JsonParser.parseString(new String(new URL(server.getBaseUrl()
                + "/fentario/newsCenter/news/getNewsInfo?newsId=N0012").openStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().get("data"), Item.class);
        Intent intent = new Intent(Application.getInstance(), WelmeMexDetailDarkModeActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        WelmeMexDetailDarkModeActivity page = Robolectric.buildActivity(WelmeMexDetailDarkModeActivity.class, intent)
                .setup().get();
        page.commentClickWithoutVideo(item, null, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        app.comment.dialog.CommentDialogFragment sheet = (app.comment.dialog.CommentDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("testbtmfarg");
        sheet.tabLayout.getTabAt(sheet.TAB_UP).view.performClick();
        idleUntil(() -> sheet.articleFragment.getView() != null && ((com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout) sheet
                .articleFragment.getView().findViewById(com.tencent.news.R.id.pullRefreshRecyclerFrameLayout))
                .getPullRefreshRecyclerView().adapter.getDataCount() > 0);
        com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView list = ((com.tencent.news.ui.pullrefresh
                .PullRefreshRecyclerFrameLayout) sheet.articleFragment.getView().findViewById(com.tencent.news.R.id.pullRefreshRecyclerFrameLayout))
                .getPullRefreshRecyclerView();
        com.tencent.news.ui.view.RssGirlView tip = sheet.articleFragment.getView().findViewById(com.tencent.news.R.id.rss_girl_view);

        // As the list's header, pulled past its threshold, starts the refresh (AbsPullRefreshRecyclerView.update).
        list.pullToRefreshListener.onPullToRefreshStart();
        idleUntil(() -> tip.text != null);
        assertEquals("又发现10条信息", tip.text);
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());
    }

    /**
     * The video page's action bar (IShowBottomActionView, as the list's holder factory makes it) and its comment
     * entry without a video (commentClickWithoutVideo) open the comment sheet over the page: its tabs 评论, 赞 and 我的收藏
     * show, 赞 with the video's like count; the 赞 tab lists who liked the video, as the server's data names them, and
     * 我的收藏 who saved it.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void commentSheetListsTheLikers() throws Exception {
        testc.SignIn.withQq();
        // The video as the server details it (the channel's first page does not list it).
        Item item = GsonProvider.getFullGson().fromJson(JsonParser.parseString(new String(new URL(server.getBaseUrl()
                + "/fentario/newsCenter/news/getNewsInfo?newsId=N0012").openStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().get("data"), Item.class);
        Intent intent = new Intent(Application.getInstance(), WelmeMexDetailDarkModeActivity.class);
        intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        WelmeMexDetailDarkModeActivity page = Robolectric.buildActivity(WelmeMexDetailDarkModeActivity.class, intent)
                .setup().get();
        androidx.recyclerview.widget.RecyclerView parent = new androidx.recyclerview.widget.RecyclerView(page);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(page));
        com.tencent.news.ishow.detail.view.IShowBottomActionView actions = ((app.ishow.detail.holder.BottomActionViewHolder)
                app.feed.holder.NewsListViewHolderFactory.createHolder(parent, com.tencent.news.R.layout.layout_ishow_detail_bottom_bar_view))
                .getItemView();
        actions.setItem(item, "hobby_photo", 0);

        com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar bar = actions.findViewById(
                com.tencent.news.R.id.c_list_bottom_common_bar);
        // A second on, I like the video on its bar (which takes one tap in 300 ms of its clock): once the server has
        // it, it counts me among its likers.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(bar.mLikeRlt.performClick());
        idleUntil(() -> likers("N0012").contains("\"我\""));
        assertTrue(bar.mCommentRlt.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        app.comment.dialog.CommentDialogFragment sheet = (app.comment.dialog.CommentDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("Comment_Click_showCommentListDialog");
        assertNotNull("the bar's comment button opens the sheet", sheet);
        // The 赞 tab counts the video's likes as its bar does.
        String likes = String.valueOf(app.vote.VoteCache.getVoteUpCount(item));
        assertSheetListsMe(page, sheet, likes, "target/video-comment-sheet-likers.png");
        // The 赞 tab lists the likers the video's data names besides me: a page of 10 of its 12 likes first.
        for (String name : new String[] {"厨房日记", "背包客阿远", "周末漫步"}) {
            assertNotNull("the 赞 tab lists " + name, com.tencent.news.ui.ArticleDetailFlowTest.withText(sheet.articleFragment.getView(), name));
        }
        assertEquals("12", likes);
        com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView list = ((com.tencent.news.ui.pullrefresh
                .PullRefreshRecyclerFrameLayout) sheet.articleFragment.getView().findViewById(com.tencent.news.R.id.pullRefreshRecyclerFrameLayout))
                .getPullRefreshRecyclerView();
        assertEquals(10, list.adapter.getDataCount());
        // Flung to its end, the list shows its footer and asks the server for the next page, which brings the last two.
        list.fling(0, 20000);
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the 赞 tab loads its next page", () -> list.adapter.getDataCount() == 12);
        list.fling(0, 20000);
        android.view.View[] last = new android.view.View[1];
        com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor("the last liker shows", () -> (last[0] = com.tencent.news.ui
                .ArticleDetailFlowTest.withText(sheet.articleFragment.getView(), "山间小屋")) != null && last[0].isShown());
        // Under the rows, the footer offers more in text that reads on its band.
        android.widget.TextView more = list.mFooterView.findViewById(com.tencent.news.R.id.loading_textview_short);
        assertTrue(more.isShown());
        assertEquals("点击加载更多", more.getText().toString());
        int[] spot = new int[2];
        more.getLocationOnScreen(spot);
        int band = sheetPng(page, sheet, "target/video-comment-sheet-likers-page2.png").getPixel(spot[0] - 4, spot[1] + more.getHeight() / 2);
        assertTrue("the footer's text reads", androidx.core.graphics.ColorUtils.calculateContrast(more.getCurrentTextColor(), band) >= 4.5);

        // The 我的收藏 tab lists who saved it (厨房日记 in the data): a row with the saver's picture, name,
        // influence and time, each on its own place.
        sheet.tabLayout.getTabAt(sheet.TAB_FAVORITE).view.performClick();
        android.view.View[] saver = new android.view.View[1];
        idleUntil(() -> (saver[0] = com.tencent.news.ui.ArticleDetailFlowTest.withText(sheet.favoriteFragment.getView(), "厨房日记"))
                != null && saver[0].isShown());
        android.view.View row = (android.view.View) saver[0].getParent().getParent();
        android.graphics.Rect[] at = new android.graphics.Rect[4];
        int[] ids = {com.tencent.news.R.id.img_profile, com.tencent.news.R.id.tv_msg_name, com.tencent.news.R.id.tv_msg_action,
                com.tencent.news.R.id.tv_time};
        for (int i = 0; i < ids.length; i++) {
            android.view.View view = row.findViewById(ids[i]);
            assertTrue("the row shows " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            at[i] = new android.graphics.Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
            for (int j = 0; j < i; j++) {
                assertFalse(at[j] + " and " + at[i] + " lie apart", android.graphics.Rect.intersects(at[j], at[i]));
            }
        }
        assertTrue("the 我的收藏 list has its footer", sheet.favoriteFragment.recyclerView.mFooterView.isShown());
        sheetPng(page, sheet, "target/video-comment-sheet-savers.png");
        sheet.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the close button closes the sheet", sheet.isShowing());

        page.commentClickWithoutVideo(item, null, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        app.comment.dialog.CommentDialogFragment again = (app.comment.dialog.CommentDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("testbtmfarg");
        assertNotNull("the page's comment entry opens the sheet", again);
        assertTrue(again.isShowing());
        assertEquals(likes, again.upTab.getTabNum());
    }

    /** The likers of an article as the server answers them (the 赞 tab's request). */
    static String likers(String articleId) {
        try {
            return new String(new URL(server.getBaseUrl() + "/fentario/newsCenter/interactive/article/up?page=1&num=10&articleId="
                    + articleId).openStream().readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The shown comment sheet: its tabs 评论 (chosen), 赞 with the given count and 我的收藏 over the page; a tap on 赞
     * shows the likers the server names, me (「我」) among them, in a row that shows my name. Writes the sheet over the
     * page to the given PNG.
     */
    private static void assertSheetListsMe(android.app.Activity page, app.comment.dialog.CommentDialogFragment sheet, String likes,
            String png) throws Exception {
        assertTrue("the sheet shows", sheet.isShowing());
        assertEquals(3, sheet.tabLayout.getTabCount());
        assertEquals("评论", sheet.commentTab.tabNameView.getText().toString());
        assertEquals("赞", sheet.upTab.tabNameView.getText().toString());
        assertEquals("我的收藏", sheet.favoriteTab.tabNameView.getText().toString());
        assertEquals(likes, sheet.upTab.getTabNum());
        for (com.tencent.news.widget.dialog.viewpager.TabButton tab : new com.tencent.news.widget.dialog.viewpager.TabButton[] {
                sheet.commentTab, sheet.upTab, sheet.favoriteTab}) {
            assertTrue("the tab shows its name", tab.tabNameView.isShown() && tab.tabNameView.getWidth()
                    >= tab.tabNameView.getPaint().measureText(tab.tabNameView.getText().toString()));
        }
        assertTrue("the chosen tab is marked", sheet.commentTab.dividerView.isShown() && !sheet.upTab.dividerView.isShown());

        sheet.tabLayout.getTabAt(sheet.TAB_UP).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sheet.TAB_UP, sheet.viewPager.getCurrentItem());
        assertTrue("the 赞 tab is marked", sheet.upTab.dividerView.isShown() && !sheet.commentTab.dividerView.isShown());
        android.view.View root = sheet.getDialog().getWindow().getDecorView();
        android.view.View[] me = new android.view.View[1];
        idleUntil(() -> (me[0] = com.tencent.news.ui.ArticleDetailFlowTest.withText(sheet.articleFragment.getView(), "我")) != null
                && me[0].isShown());
        assertNotNull("the 赞 tab lists me", me[0]);
        assertTrue("my row shows my name", me[0].isShown() && me[0].getHeight() > 0);
        assertTrue("my row tells when I liked", ((android.widget.TextView) sheet.articleFragment.getView()
                .findViewById(com.tencent.news.R.id.tv_time)).getText().toString().endsWith("赞过"));
        int[] at = new int[2];
        me[0].getLocationOnScreen(at);
        assertTrue("my row is on the sheet", at[1] > 0 && at[1] + me[0].getHeight() <= root.getHeight());
        sheetPng(page, sheet, png);
    }

    /** Writes the sheet over the page to the PNG and returns the picture. */
    static android.graphics.Bitmap sheetPng(android.app.Activity page, app.comment.dialog.CommentDialogFragment sheet, String png)
            throws Exception {
        android.view.View root = sheet.getDialog().getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        page.getWindow().getDecorView().draw(canvas);
        root.draw(canvas);
        try (java.io.OutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
