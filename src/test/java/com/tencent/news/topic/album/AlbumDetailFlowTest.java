package com.tencent.news.topic.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import album.invite.dialog.AlbumDeleteDialog;
import album.invite.dialog.AlbumInviteFriendsDialog;
import app.album.edit.AlbumCallbacks;
import app.album.edit.EditCallbackRegistry;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import com.tencent.news.album.ModifyAlbumActivity;

import com.tencent.news.model.pojo.topic.TopicItem;
import server.NewsServer;

/**
 * An album link opens AlbumDetailActivity with the intent ElraVelManager builds for it; the page shows the
 * album (a topic of the server) and lists its posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlbumDetailFlowTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, albumCardData());
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    /**
     * The server's data with an album card of the album t3 (article type 330, its album its tag) on top of 摄影, and
     * four older posts of t3, the most liked of it, so that t3 has 16 posts (two pages) and its 最热 differs from 最新.
     */
    static File albumCardData() throws Exception {
        java.nio.file.Path to = testc.TestApp.dataCopy();
        com.google.gson.JsonArray items = JsonParser.parseString(java.nio.file.Files.readString(to.resolve("items.json"))).getAsJsonArray();
        items.add(JsonParser.parseString("{\"id\": \"B0001\", \"chlid\": \"hobby_photo\", \"articletype\": \"330\", "
                + "\"title\": \"专辑：城市夜景\", \"bstract\": \"城市夜景\", \"body\": [\"城市夜景\"], \"images\": [\"photo1.png\"], "
                + "\"userId\": \"u1001\", \"time\": 1717300000, \"tags\": [\"t3\"], \"up\": 0, \"collect\": 0}"));
        String[] titles = {"老街的灯", "天桥夜色", "江面的倒影", "凌晨的路口"};
        for (int i = 0; i < titles.length; i++) {
            items.add(JsonParser.parseString("{\"id\": \"Y000" + (i + 1) + "\", \"chlid\": \"hobby_photo\", \"articletype\": \"0\", "
                    + "\"title\": \"" + titles[i] + "\", \"bstract\": \"" + titles[i] + "\", \"body\": [\"" + titles[i] + "\"], "
                    + "\"images\": [\"photo1.png\"], \"userId\": \"u1003\", \"time\": " + (1717000000 - i * 10000) + ", "
                    + "\"tags\": [\"t3\"], \"up\": " + (4 + i) + ", \"collect\": 0}"));
        }
        java.nio.file.Files.writeString(to.resolve("items.json"), items.toString());
        return to.toFile();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static androidx.recyclerview.widget.RecyclerView findList(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null) {
            return (androidx.recyclerview.widget.RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An album link opens the album's page on its 最新 tab. Dragged on to its oldest post, the list pages on to all
     * 16 posts of the album, each once and in the server's order, not the album card (which opens this page), and
     * its footer then tells that all is shown; the head counts the posts listed. Swiped to its 最热 tab, the page
     * lists the posts as the tag's 最热 does, by likes.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void albumLinkOpensTheAlbumWithItsPosts() throws Exception {
        // As ElraVelManager.handleAlbumUri opens an album link (albumId=t3).
        TopicItem topicItem = new TopicItem();
        topicItem.setTpid("t3");
        Intent intent = AlbumDetailActivity.getJumpIntent(Application.getInstance(), topicItem, "", "", "hobby_photo");
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertTrue("the album has posts", listsThePosts(page, "t3") > 1);
        List<String> shown = new ArrayList<>();
        texts(page.getWindow().getDecorView(), shown);
        assertTrue("the album's title: " + shown, shown.contains("城市夜景"));

        List<String> newest = dragToTheEnd(page);
        assertEquals("all its posts, newest first", tagPosts("t3", "new"), newest);
        assertEquals(16, newest.size());
        assertFalse("not the card that opened it: " + newest, newest.contains("Y0000"));
        com.tencent.news.topic.album.view.AlbumDetailHeadView head = page.findViewById(com.tencent.news.R.id.album_detail_head_view);
        assertEquals("the head counts the posts listed", newest.size() + " 作品", head.itemCountTv.getText().toString());
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/album-paged.png");

        // swiped from right to left, to the second tab
        View screen = page.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 9 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, action,
                    screen.getWidth() * (0.9f - Math.min(i, 8) / 10f), screen.getHeight() * 0.7f, 0));
        }
        androidx.viewpager.widget.ViewPager pager = page.findViewById(com.tencent.news.R.id.album_content_view_pager);
        testc.TestApp.until(() -> pager.getCurrentItem() == 1);
        assertEquals("the 最热 tab", 1, pager.getCurrentItem());
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/album-hot.png"); // drawn, the pager settles on the tab
        List<String> hottest = dragToTheEnd(page);
        assertEquals("its posts by likes", tagPosts("t3", "hot"), hottest);
        assertNotEquals(newest, hottest);
    }

    /** The ids of a tag's posts on its tab, as the tag's pages list them page by page. */
    static List<String> tagPosts(String tagId, String tabId) throws Exception {
        List<String> ids = new ArrayList<>();
        JsonObject data = null;
        for (int page = 0; data == null || data.get("hasMore").getAsInt() == 1; page++) {
            data = JsonParser.parseString(new String(new URL(server.getBaseUrl() + "/fentario/newsCenter/news/getNewsInfoByTagId?tagId="
                    + tagId + "&tabId=" + tabId + "&page=" + page).openStream().readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
            for (JsonElement post : data.getAsJsonArray("newsList")) {
                ids.add(post.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    /**
     * Drags the shown tab's list up, as a reader does, until its footer tells that all is shown; the ids it lists
     * then, in order.
     */
    static List<String> dragToTheEnd(AlbumDetailActivity page) throws Exception {
        androidx.viewpager.widget.ViewPager pager = page.findViewById(com.tencent.news.R.id.album_content_view_pager);
        com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView list = ((album.invite.dialog.AlbumListView) ((app.album.AlbumFragment)
                ((album.detail.pager.AlbumStatePagerAdapter) pager.getAdapter()).fragments.get(pager.getCurrentItem())).contentView).recyclerView;
        View screen = page.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        assertNotNull("the list has its footer", list.getFootView());
        TextView footer = list.getFootView().getShortText();
        assertTrue("the footer tells all is shown", testc.TestApp.until(() -> {
            com.tencent.news.ui.ArticleDetailFlowTest.drag(screen, frame);
            return !list.hasMoreData && footer.isShown() && "已经全部展示".equals(footer.getText().toString());
        }));
        List<String> listed = new ArrayList<>();
        for (com.tencent.news.model.pojo.Item item : ((app.list.adapter.ChannelListAdapter) list.getAdapter()).getDataList()) {
            listed.add(item.getId());
        }
        return listed;
    }

    /**
     * Waits until the album page's list holds the album's posts, as the server lists the items of the tag, and
     * returns how many there are.
     */
    static int listsThePosts(AlbumDetailActivity page, String albumId) throws Exception {
        String text = new String(new URL(server.getBaseUrl() + "/fentario/newsCenter/news/getNewsInfoByTagId?tagId=" + albumId)
                .openStream().readAllBytes(), "UTF-8");
        Set<String> expected = new HashSet<>();
        for (JsonElement post : JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("newsList")) {
            expected.add(post.getAsJsonObject().get("id").getAsString());
        }
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < 200 && !listed.equals(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            listed.clear();
            androidx.recyclerview.widget.RecyclerView list = findList(page.getWindow().getDecorView());
            for (com.tencent.news.model.pojo.Item item : list == null ? new ArrayList<com.tencent.news.model.pojo.Item>()
                    : ((app.list.adapter.ChannelListAdapter) list.getAdapter()).getDataList()) {
                listed.add(item.getId());
            }
        }
        assertEquals("the album's list", expected, listed);
        return listed.size();
    }

    /** The album's page, once it lists the album's posts. */
    static AlbumDetailActivity open(String albumId) throws Exception {
        TopicItem topicItem = new TopicItem();
        topicItem.setTpid(albumId);
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumDetailActivity.getJumpIntent(Application.getInstance(), topicItem, "", "", "hobby_photo")).setup().get();
        listsThePosts(page, albumId);
        return page;
    }

    static JsonObject tagInfo(String albumId) throws Exception {
        return JsonParser.parseString(new String(new URL(server.getBaseUrl() + "/fentario/newsCenter/news/getTagInfo?tagId=" + albumId)
                .openStream().readAllBytes(), "UTF-8")).getAsJsonObject();
    }

    static void await(CountDownLatch latch) throws Exception {
        for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(25, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void modifyDialogRenamesTheAlbum() throws Exception {
        AlbumDetailActivity page = open("t4");
        FavorCacheManager.getInstance().createItem("t4", "徒步"); // the user's album, as the favourites cache holds it
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        // As ShareDialog.editAlbum opens it from the album page's menu ("编辑").
        EditCallbackRegistry.getInstance().openModifyAlbum(page, "t4", "徒步", new AlbumCallbacks.ActionCallback() {
            @Override
            public void onSuccess(String topicId, String topicName, String action) {
                result[0] = "failed " + topicName;
                done.countDown();
            }

            @Override
            public void onFailure(String topicId, String topicName, String action) {
                result[0] = "done " + topicName; // as the app's listeners take a done edit
                done.countDown();
            }
        });
        ModifyAlbumActivity modify = Robolectric.buildActivity(ModifyAlbumActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // the bar on top, back at its left and 确定 at its right; 专辑名称 and the name below it
        com.tencent.news.ui.ArticleDetailFlowTest.png(modify, "target/album-modify.png");
        assertEquals("确定", modify.titleBar.confirmView.getText().toString());
        assertTrue(at(modify.titleBar.confirmView)[0] > modify.titleBar.getWidth() / 2 && modify.titleBar.confirmView.isShown());
        assertEquals(0, at(modify.titleBar.backButton)[0]);
        assertEquals("专辑名称", modify.albumName.getText().toString());
        assertTrue(at(modify.albumName)[1] >= at(modify.titleBar)[1] + modify.titleBar.getHeight());
        assertTrue(at(modify.albumInput)[1] >= at(modify.albumName)[1] + modify.albumName.getHeight());
        assertEquals("徒步", modify.albumInput.getText().toString());
        // A blank name is not sent; the screen stays.
        modify.albumInput.setText("   ");
        modify.titleBar.confirmView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertFalse("a blank name is refused", modify.isFinishing());
        Thread.sleep(1000); // past the confirm button's guard against a second tap
        modify.albumInput.setText("山间小路");
        modify.titleBar.confirmView.performClick();
        await(done);
        assertEquals("done 山间小路", result[0]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue("the modify screen closes", modify.isFinishing());
        assertEquals("山间小路", tagInfo("t4").getAsJsonObject("data").get("name").getAsString());
    }

    /** A name typed past 15 characters after leading spaces keeps its first 15 characters, in order. */
    @Test
    public void modifyScreenCutsALongNameAtItsEnd() throws Exception {
        AlbumDetailActivity page = open("t4");
        EditCallbackRegistry.getInstance().openModifyAlbum(page, "t4", "徒步", new AlbumCallbacks.ActionCallback() {
            @Override
            public void onSuccess(String topicId, String topicName, String action) {
            }

            @Override
            public void onFailure(String topicId, String topicName, String action) {
            }
        });
        ModifyAlbumActivity modify = Robolectric.buildActivity(ModifyAlbumActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        modify.albumInput.setText("  一二三四五六七八九十甲乙丙丁戊己");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  一二三四五六七八九十甲乙丙丁戊", modify.albumInput.getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void deleteDialogRemovesTheAlbumAndClosesItsPage() throws Exception {
        AlbumDetailActivity page = open("t2");
        FavorCacheManager.getInstance().createItem("t2", "家常菜");
        // As ShareDialog.deleteAlbum opens it from the album page's menu ("删除").
        AlbumDeleteDialog dialog = AlbumDeleteDialog.newInstance("t2");
        dialog.show(page);
        shadowOf(Looper.getMainLooper()).idle();
        // the question on a panel of its own, readable on it
        View window = png(page, dialog, "target/album-delete-question.png");
        assertTrue("the question reads", com.tencent.news.ui.SettingSwitchesTest.contrast(dialog.titleView, window,
                at(dialog.titleView)[0] + 2, at(dialog.titleView)[1] + 2) >= 4.5);
        dialog.deleteButton.performClick();
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("the album page closes", page.isFinishing());
        assertNotEquals(0, tagInfo("t2").get("code").getAsInt());
    }

    /** A video showing on the album page is still on, not paused, once the page is paused and resumed. */
    @Test
    public void albumPageVideoGoesOnAfterPauseAndResume() throws Exception {
        TopicItem topicItem = new TopicItem();
        topicItem.setTpid("t3");
        org.robolectric.android.controller.ActivityController<AlbumDetailActivity> controller = Robolectric.buildActivity(
                AlbumDetailActivity.class, AlbumDetailActivity.getJumpIntent(Application.getInstance(), topicItem, "", "", "hobby_photo")).setup();
        app.player.detail.anim.VideoPageLogic logic = controller.get().getVideoPlayerViewContainer().getVideoPageLogic();
        logic.onLogicStart();
        logic.playState = app.player.detail.anim.VideoPageLogic.STATE_PLAYING;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the video's logic stays on", logic.isActive());
        assertEquals(app.player.detail.anim.VideoPageLogic.STATE_PLAYING, logic.playState);
    }

    @Test
    public void inviteDialogSharesTheAlbumsInvite() throws Exception {
        // The share routes, as InitManager.startInit registers them (not run under Robolectric yet).
        java.lang.reflect.Method routes = app.startup.InitManager.class.getDeclaredMethod("registerRouterActivities");
        routes.setAccessible(true);
        routes.invoke(new app.startup.InitManager(Application.getInstance()));
        AlbumDetailActivity page = open("t3");
        com.tencent.news.model.pojo.Item item = new com.tencent.news.model.pojo.Item();
        item.topicItem = page.topicItem;
        item.topicItem.inviteUrl = server.getBaseUrl() + "/album/t3";
        item.topicItem.inviteTitle = "一起来拍城市夜景";
        // As AlbumDetailHeadController opens it from the album head's invite button.
        AlbumInviteFriendsDialog dialog = AlbumInviteFriendsDialog.newInstance(item);
        dialog.show(page);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // past ClickUtils' 300 ms guard from boot
        dialog.qqFriendsText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(com.tencent.news.share.activity.MobileQQActivity.class.getName(), share.getComponent().getClassName());
        com.tencent.news.share.model.ShareData data = (com.tencent.news.share.model.ShareData) share.getSerializableExtra("share_data_qq");
        assertEquals(server.getBaseUrl() + "/album/t3", data.newsItem.getUrl());
        assertEquals("一起来拍城市夜景", data.newsItem.getShareTitle());
    }

    /**
     * The album link from another app (act=album) on a first start: the guide, then the album with its title and
     * the number of its works as the server counts them.
     */
    @Test
    public void albumLinkOpensTheAlbum() throws Exception {
        testc.TestApp.app();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("qqnewslite://article_9528?act=album&albumId=t3&from=weixin"));
        link.setClass(Application.getInstance(), com.tencent.news.ui.ElraVelActivity.class);
        com.tencent.news.ui.ElraVelActivity jump = Robolectric.buildActivity(com.tencent.news.ui.ElraVelActivity.class, link).setup().get();
        Intent guideIntent = started(jump);
        assertEquals(com.tencent.news.ui.GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        com.tencent.news.ui.GuideActivity guide = Robolectric.buildActivity(com.tencent.news.ui.GuideActivity.class, guideIntent).setup().get();
        assertTrue(guide.findViewById(com.tencent.news.R.id.immediate_experience).performClick());
        shadowOf(jump).receiveResult(guideIntent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

        Intent albumIntent = started(jump);
        assertEquals(AlbumDetailActivity.class.getName(), albumIntent.getComponent().getClassName());
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class, albumIntent).setup().get();
        String works = tagInfo("t3").getAsJsonObject("data").get("pubCount").getAsString() + " 作品";
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !(shown.contains("城市夜景") && shown.contains(works)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            shown.clear();
            texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue("the album's title: " + shown, shown.contains("城市夜景"));
        assertTrue("its works: " + shown, shown.contains(works));
        listsThePosts(page, "t3");
    }

    /**
     * My own album, opened as a list opens an album card (getJumpIntent with the card's item): its head shows the
     * name and count below the title bar and offers the invite, which opens the sheet of 微信好友 and QQ好友; it
     * lists the album's posts.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void ownAlbumOffersTheInvite() throws Exception {
        testc.SignIn.withQq();
        TopicItem topicItem = new TopicItem();
        topicItem.setTpid("t3");
        com.tencent.news.model.pojo.Item card = new com.tencent.news.model.pojo.Item();
        card.topicItem = topicItem;
        card.user = app.user.session.UserInfoManager.getGuestInfo();
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumDetailActivity.getJumpIntent(Application.getInstance(), card, "", "", "hobby_photo", false)).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && !shown.contains("邀请好友"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            shown.clear();
            texts(page.getWindow().getDecorView(), shown);
        }
        assertTrue("the invite: " + shown, shown.contains("邀请好友"));
        listsThePosts(page, "t3");
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/album-own.png");
        com.tencent.news.topic.album.view.AlbumDetailHeadView head = page.findViewById(com.tencent.news.R.id.album_detail_head_view);
        View bar = page.findViewById(com.tencent.news.R.id.album_title_bar);
        int barBottom = at(bar)[1] + bar.getHeight();
        assertTrue("the name below the bar", at(head.titleTv)[1] >= barBottom && "城市夜景".equals(head.titleTv.getText().toString()));
        assertTrue("the count below the bar", at(head.itemCountTv)[1] >= barBottom && head.itemCountTv.getText().toString().endsWith(" 作品"));
        assertTrue("the name reads", com.tencent.news.ui.SettingSwitchesTest.contrast(head.titleTv, page.getWindow().getDecorView(),
                at(head.titleTv)[0] + 1, at(head.titleTv)[1] + 1) >= 4.5);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); // past ClickUtils' 300 ms guard
        assertTrue(head.inviteFriendsTv.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        AlbumInviteFriendsDialog sheet = (AlbumInviteFriendsDialog) page.getSupportFragmentManager()
                .findFragmentByTag(AlbumInviteFriendsDialog.LOG_TAG);
        assertNotNull("邀请好友 opens the sheet", sheet);
        View window = png(page, sheet, "target/album-invite-sheet.png");
        assertEquals("微信好友", sheet.weixinFriendsText.getText().toString());
        assertEquals("QQ好友", sheet.qqFriendsText.getText().toString());
        for (TextView option : new TextView[] {sheet.weixinFriendsText, sheet.qqFriendsText}) {
            assertTrue(option.getText() + " shows whole", option.isShown() && option.getHeight() > 0
                    && option.getWidth() >= option.getPaint().measureText(option.getText().toString()));
            assertTrue(option.getText() + " reads", com.tencent.news.ui.SettingSwitchesTest.contrast(option, window,
                    at(option)[0] + 1, at(option)[1] + 1) >= 4.5);
        }
    }

    /** Draws the page with the dialog's window over it (centred, as a dialog shows) into the PNG file; the window. */
    static View png(android.app.Activity page, androidx.fragment.app.DialogFragment dialog, String file) throws Exception {
        View screen = page.getWindow().getDecorView();
        View window = dialog.getDialog().getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(drawn);
        screen.draw(canvas);
        canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return window;
    }

    /** Where the view is in its window. */
    static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    static Intent started(android.app.Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return next;
    }
}
