package com.tencent.news.ui.imagedetail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.article.meta.ActivityRouter;
import app.storage.StoragePaths;
import com.tencent.news.ui.ArticleDetailFlowTest;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;

import server.NewsServer;

/**
 * A picture item opens ImageDetailActivity (the screen ActivityRouter picks for a gallery), which asks
 * the news server for the article's pictures and pages through them; it keeps them for the next open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImageGalleryFlowTest {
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

    @Before
    public void initPaths() {
        // The detail cache lives under the app's storage paths, set up at start (not yet under Robolectric);
        // each test starts without the articles' cached details.
        StoragePaths.initPaths();
        StoragePaths.initOlPaths();
        File[] cached = new File(StoragePaths.detailDir).listFiles((dir, name) -> name.startsWith("N0003") || name.startsWith("N0004"));
        for (File file : cached == null ? new File[0] : cached) {
            file.delete();
        }
    }

    /** Lets the main looper's clock run on with the wall clock (the page posts some steps with a delay). */
    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gallery of N0003 as a list click does and waits for its three pictures; the server's log goes to log. */
    static ImageDetailActivity openGallery(ByteArrayOutputStream log) throws Exception {
        return openGallery("N0003", "逆光下的树影", 3, log);
    }

    /** Opens the article's pictures as a gallery, as a list click does, and waits for them. */
    static ImageDetailActivity openGallery(String id, String title, int pictures, ByteArrayOutputStream log) throws Exception {
        Item item = new Item();
        item.id = id;
        item.commentid = id;
        item.title = title;
        item.articletype = "1000001";
        Intent intent = new Intent(Application.getInstance(), ActivityRouter.getItemActivityClass(item));
        Bundle extras = new Bundle();
        extras.putParcelable("com.tencent.news.detail", item);
        extras.putString("com.tencent_news_detail_chlid", "hobby_photo");
        extras.putString("com.tencent.news.newsdetail", item.title);
        extras.putString("com.tencent_news_list_item", "2");
        intent.putExtras(extras);
        PrintStream out = System.out;
        System.setOut(new PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, log), true));
        try {
            ImageDetailActivity page = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
            idleUntil(() -> page.imageAdapter.getCount() >= pictures);
            return page;
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void galleryOpensWithTheArticlesPictures() throws Exception {
        Item item = new Item();
        item.articletype = "1000001";
        assertEquals(ImageDetailActivity.class, ActivityRouter.getItemActivityClass(item));

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        ImageDetailActivity page = openGallery(log);
        assertTrue("the pictures were asked for: " + log, log.toString().matches("(?s).*/get\\w*News\\w*/.*N0003.* 200.*"));
        assertFalse(page.isFinishing());
        assertEquals(3, page.imageAdapter.getCount());
    }

    /**
     * A picture set on home (article type 1000001) opens ImageDetailActivity with the item's pictures from
     * the server; "保存图片" of the long-press menu writes the picture shown to the pictures folder.
     */
    @Test
    public void homePictureSetShowsAndSavesItsPictures() throws Exception {
        shadowOf(Application.getInstance()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageDetailActivity page = ArticleDetailFlowTest.show(ImageDetailActivity.class, ArticleDetailFlowTest.tapOnHome("三张晚霞"));
        HomeChannelListTest.waitFor("the pictures", () -> page.imageAdapter.getCount() == 3);
        assertTrue(page.imageItems.get(0).getImageUrl(), page.imageItems.get(0).getImageUrl().startsWith(server.getBaseUrl() + "/img/photo1.png"));
        HomeChannelListTest.waitFor("the first picture shows", () -> page.galleryPager.getCurrentBitmap() != null);
        assertEquals(64, page.galleryPager.getCurrentBitmap().getWidth());

        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                "PhotoAlbumSaver/" + app.core.news.utils.StringUtil.toHashName(page.imageItems.get(0).getImageCompressUrl() != null
                        ? page.imageItems.get(0).getImageCompressUrl() : page.imageItems.get(0).getImageUrl()) + ".jpg");
        saved.delete();
        assertTrue(page.saveImageButton.performClick());
        HomeChannelListTest.waitFor("the picture is saved", saved::isFile);
        assertEquals(64, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    /**
     * The picture set's page shows its picture under the title bar; the index (1/3) sits at the foot of the screen,
     * on the description's translucent dark panel, where its white text reads.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homePictureSetShowsThePictureAndItsIndex() throws Exception {
        ImageDetailActivity page = ArticleDetailFlowTest.show(ImageDetailActivity.class, ArticleDetailFlowTest.tapOnHome("三张晚霞"));
        HomeChannelListTest.waitFor("the first picture shows", () -> page.galleryPager.getCurrentBitmap() != null);
        android.view.View root = page.getWindow().getDecorView();
        android.view.View desc = page.descriptionView;
        android.view.View index = ArticleDetailFlowTest.withText(desc, "1");
        android.view.View count = ArticleDetailFlowTest.withText(desc, "3");
        assertTrue("1/3 shows", index != null && count != null && ArticleDetailFlowTest.withText(desc, "/") != null);
        assertTrue("the picture's description shows", ArticleDetailFlowTest.withText(desc, "同一片天空，三种颜色。") != null);
        int[] at = new int[2];
        index.getLocationOnScreen(at);
        int[] bar = new int[2];
        page.titleBar.getLocationOnScreen(bar);
        assertTrue("the index is under the title bar and on screen", at[1] >= bar[1] + page.titleBar.getHeight()
                && at[1] + index.getHeight() <= root.getHeight());
        assertTrue("the panel leaves the page to the picture", desc.getHeight() < root.getHeight() / 3);

        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        android.graphics.Bitmap picture = page.galleryPager.getCurrentBitmap();
        assertEquals("the picture shows mid-screen", picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2),
                drawn.getPixel(root.getWidth() / 2, root.getHeight() / 2));
        int[] end = new int[2];
        count.getLocationOnScreen(end);
        int under = drawn.getPixel(end[0] + count.getWidth() + 4, at[1] + index.getHeight() / 2);
        assertTrue("the panel is translucent", android.graphics.Color.alpha(
                com.tencent.news.ui.SettingSwitchesTest.drawnAt(desc, 1, 1)) < 255);
        assertTrue("white reads on the panel", androidx.core.graphics.ColorUtils.calculateContrast(
                ((android.widget.TextView) index).getCurrentTextColor(), under) >= 4.5);
        ArticleDetailFlowTest.png(page, "target/picture-page.png");
    }

    /**
     * The pages share their comment views: a web article (type 6) opened from home, its comment page shown (the
     * list's header on top, no section title 最新 over it) and closed, leaves its view to the next page. A picture set opened then
     * (N0004's pictures, as a list click opens them) takes it: a tap on the write bar's count moves to its 评论 page,
     * titled 评论, which lists the article's comments from the server; a comment sent from the write bar shows there at once.
     * The picture sets opened after it take the view in turn, and their 评论 pages read 评论 too.
     */
    @Test
    @Config(qualifiers = "h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void galleryAfterAWebArticleShowsItsComments() throws Exception {
        com.tencent.news.webview.WebDetailActivity web = ArticleDetailFlowTest.show(com.tencent.news.webview.WebDetailActivity.class,
                ArticleDetailFlowTest.tapOnHome("旧书市集一日"));
        HomeChannelListTest.waitFor("the web page shows", () -> web.mWebView != null && shadowOf(web.mWebView).getLastLoadedUrl() != null);
        assertTrue(web.findViewById(com.tencent.news.R.id.bottom_comment_num).performClick());
        HomeChannelListTest.waitFor("the web article's comment page lists its comment", () -> ArticleDetailFlowTest.texts(web).contains("版画集还有第二本吗"));
        assertFalse("the list has its header on top, no section title over it", ArticleDetailFlowTest.texts(web).contains("最新"));
        testc.EndOfTest.close(web);

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        ImageDetailActivity page = openGallery("N0004", "雨后的倒影", 1, log);
        HomeChannelListTest.waitFor("the server's pictures are in (the write bar takes the picture mode)", () -> page.writingCommentView.imageMode);
        android.view.View screen = page.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(),
                screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(page.writingCommentView.findViewById(com.tencent.news.R.id.bottom_comment_num).performClick());
        // The pager slides to the page as the device draws its frames.
        HomeChannelListTest.waitFor("the 评论 page lists the comments", () -> {
            screen.draw(frame);
            return page.pagerAdapter.getPageType(page.mainPager.getCurrentItem()) == ImageDetailActivity.PAGE_TYPE_COMMENT
                    && ArticleDetailFlowTest.texts(page).contains("看着就很舒服");
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.util.List<String> shown = ArticleDetailFlowTest.texts(page);
        for (String comment : new String[] {"下次试试", "学到了", "拍得真好", "看着就很舒服"}) {
            assertTrue(comment + " in " + shown, shown.contains(comment));
        }
        // The rows are drawn on top: where the first commenter's name is, its dark text shows on the light page.
        android.view.View name = ArticleDetailFlowTest.withText(screen, "背包客阿远");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(drawn));
        boolean nameDrawn = false;
        for (int x = at[0]; x < at[0] + name.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + name.getHeight(); y++) {
                nameDrawn |= com.tencent.news.ui.SettingSwitchesTest.dark(drawn.getPixel(x, y));
            }
        }
        assertTrue("the first commenter's name is drawn", nameDrawn);
        assertTrue("the 评论 page is titled 评论: " + shown, ArticleDetailFlowTest.withText(page.titleBar, "评论") != null
                && !shown.contains("最新"));
        ArticleDetailFlowTest.png(page, "target/picture-comment-page.png");

        // A comment sent from the write bar by a signed-in user shows in the 评论 page's list at once.
        testc.SignIn.withQq();
        assertTrue(page.writingCommentView.findViewById(com.tencent.news.R.id.btn_input_txt).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        app.guest.focus.CommentPublishDialog dialog = (app.guest.focus.CommentPublishDialog) page.getFragmentManager()
                .findFragmentByTag("publish_dialog");
        String said = "倒影真静 " + System.currentTimeMillis();
        dialog.inputEditText.setText(said);
        dialog.sendButton.performClick();
        HomeChannelListTest.waitFor("the sent comment shows in the list", () -> {
            screen.draw(frame);
            return ArticleDetailFlowTest.texts(page).contains(said);
        });
        ArticleDetailFlowTest.png(page, "target/picture-comment-sent.png");

        // The next picture sets (N0003's, without comments, then N0016's) take the view in turn: each 评论 page reads 评论
        // as a fresh one does.
        ImageDetailActivity[] last = {page};
        for (String[] set : new String[][] {{"N0003", "逆光下的树影", "3", "抢沙发"}, {"N0016", "十分钟的早餐", "1", "学到了"}}) {
            testc.EndOfTest.close(last[0]);
            ImageDetailActivity next = last[0] = openGallery(set[0], set[1], Integer.parseInt(set[2]), log);
            HomeChannelListTest.waitFor(set[0] + "'s pictures are in", () -> next.writingCommentView.imageMode);
            assertTrue(next.writingCommentView.findViewById(com.tencent.news.R.id.bottom_comment_num).performClick());
            HomeChannelListTest.waitFor(set[0] + "'s 评论 page shows", () -> {
                next.getWindow().getDecorView().draw(frame);
                return next.pagerAdapter.getPageType(next.mainPager.getCurrentItem()) == ImageDetailActivity.PAGE_TYPE_COMMENT
                        && ArticleDetailFlowTest.texts(next).contains(set[3]);
            });
            HomeChannelListTest.waitFor(set[0] + "'s 评论 page is titled 评论", () -> ArticleDetailFlowTest.withText(next.titleBar, "评论") != null
                    && !ArticleDetailFlowTest.texts(next).contains("最新"));
            ArticleDetailFlowTest.png(next, "target/picture-comment-page-" + set[0] + ".png");
        }
    }

    /**
     * A picture post without a video (article type 308, the "摄影" tab's waterfall cell) opens AiShowDetailActivity
     * with the post's pictures from the server.
     */
    @Test
    public void homePicturePostOpensItsPictures() throws Exception {
        com.tencent.news.ishow.detail.AiShowDetailActivity page = ArticleDetailFlowTest.show(
                com.tencent.news.ishow.detail.AiShowDetailActivity.class, ArticleDetailFlowTest.tapOnHome("摄影", "hobby_photo", "清晨的街角"));
        com.tencent.news.ishow.detail.view.AiShowDetailPagerView[] pager = new com.tencent.news.ishow.detail.view.AiShowDetailPagerView[1];
        HomeChannelListTest.waitFor("the post's pictures", () -> (pager[0] = find(page.getWindow().getDecorView(),
                com.tencent.news.ishow.detail.view.AiShowDetailPagerView.class)) != null && pager[0].imageItems != null
                && !pager[0].imageItems.isEmpty());
        assertEquals(1, pager[0].imageItems.size());
        assertTrue(pager[0].imageItems.get(0).getImageUrl(), pager[0].imageItems.get(0).getImageUrl().startsWith(server.getBaseUrl() + "/img/photo2.png"));
    }

    /**
     * A picture post of two pictures on "探索" (article type 308, a plain cell there) opens its page on them:
     * the title bar with back, the pictures with "1/2", the post's text as plain text and the write bar show.
     */
    @Test
    public void homeMultiPicturePostOpensItsPage() throws Exception {
        com.tencent.news.ishow.detail.AiShowDetailActivity page = ArticleDetailFlowTest.show(
                com.tencent.news.ishow.detail.AiShowDetailActivity.class, ArticleDetailFlowTest.tapOnHome("外婆的酸菜鱼"));
        HomeChannelListTest.waitFor("the page shows the first of the two pictures", () -> ArticleDetailFlowTest.texts(page).contains("1/2"));
        android.view.View root = page.getWindow().getDecorView();
        HomeChannelListTest.waitFor("the write bar shows", () -> ArticleDetailFlowTest.withText(page.writingCommentView, "抢沙发").getHeight() > 0);
        assertTrue(page.titleBar.getHeight() > 0 && page.titleBar.getBottom() <= page.pullRefreshFrameLayout.getTop());
        assertTrue("back shows", page.titleBar.backButton.getHeight() > 0);
        assertTrue("1/2 shows", ArticleDetailFlowTest.withText(root, "1/2").getHeight() > 0);
        assertTrue(ArticleDetailFlowTest.texts(page).toString(), ArticleDetailFlowTest.texts(page).stream()
                .anyMatch(t -> t.startsWith("外婆的酸菜鱼。\n")) && !ArticleDetailFlowTest.texts(page).toString().contains("<"));
        assertTrue("the write bar is on screen", page.writingCommentView.getBottom() <= root.getHeight());
    }

    static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The gallery keeps the pictures it got: opening it again shows them without asking the server. */
    @Test
    public void galleryOpenedAgainTakesItsCachedPictures() throws Exception {
        openGallery(new ByteArrayOutputStream()).finish();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        ImageDetailActivity again = openGallery(log);
        assertEquals(3, again.imageAdapter.getCount());
        assertFalse("no second request: " + log, log.toString().contains("N0003"));
    }
}
