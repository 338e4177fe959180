package com.tencent.hobby.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tencent.news.model.pojo.Item;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

import app.article.meta.ActivityRouter;

/**
 * An interest post (article type "0") opens, by the router's choice, in
 * ContentDetailActivity, which loads the post's details and its comments from the server. A
 * tap on a home item opens its detail with the author's header, body and like count; the header's
 * share button opens the share panel, whose QZone entry shares through the QQ stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ContentDetailTest {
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
    public void postDetailLoadsFromTheServer() throws Exception {
        Item item = new Item();
        item.id = "N0001";
        item.commentid = "N0001";
        item.articletype = "0";
        assertEquals(ContentDetailActivity.class, ActivityRouter.getItemActivityClass(item));

        Intent intent = new Intent(TestApp.app(), ContentDetailActivity.class);
        // The app's own screens (news BaseActivity) set up the image pipeline before a post can be
        // opened; here the post screen is the first one.
        app.startup.FrescoInitializer.initialize();
        intent.putExtra("com.tencent.news.detail", (android.os.Parcelable) item);
        intent.putExtra("com.tencent_news_detail_chlid", "hobby_photo");
        final ContentDetailActivity activity = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        assertTrue("the details arrive", TestApp.until(() -> "清晨的街角".equals(activity.mItem.getTitle())));
        assertNotNull(activity.mItem.getUser());
    }

    /** How many liked the item, as the server's list of its likers counts them. */
    static int upCountOnServer(String id) {
        try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/fentario/newsCenter/interactive/article/up?articleId=" + id).openStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject()
                    .getAsJsonObject("data").get("count").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The contrast of the like count's colour with what the page draws at the left of its row. */
    static double likeCountContrast(ContentDetailActivity page) {
        android.view.View row = page.findViewById(com.tencent.news.R.id.common_bottom_bar_like_rlt);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        return com.tencent.news.ui.SettingSwitchesTest.contrast(page.findViewById(com.tencent.news.R.id.common_bottom_bar_like_tv),
                page.getWindow().getDecorView(), at[0] + 2, at[1] + row.getHeight() / 2);
    }

    static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homeItemOpensItsDetailAndSharesToQzone() throws Exception {
        // the share screens open from the app the common library holds
        TestApp.app();
        // the home list scrolled to the post's cell, and a tap on it
        Intent next = com.tencent.news.ui.ArticleDetailFlowTest.tapOnHome("清晨的街角");
        assertEquals(ContentDetailActivity.class.getName(), next.getComponent().getClassName());
        final ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, next).setup().get();
        assertTrue("the details arrive", TestApp.until(() -> detail.mItem.getUser() != null));

        // the header: the author, the share button on screen; the list below gets the rest of the screen
        android.widget.TextView author = detail.findViewById(com.tencent.news.R.id.common_user_media_name);
        assertEquals("周末漫步", author.getText().toString());
        android.view.View share = detail.findViewById(com.tencent.news.R.id.common_user_share_iv);
        assertTrue(share.isShown() && share.getWidth() > 0 && share.getRight() <= detail.getWindow().getDecorView().getWidth());
        com.tencent.news.ui.ArticleDetailFlowTest.png(detail, "target/content-detail-header.png");
        // the back button at the header's left draws the title bars' back image
        android.widget.ImageView back = detail.findViewById(com.tencent.news.R.id.back);
        int[] backAt = new int[2];
        back.getLocationInWindow(backAt);
        int y = backAt[1] + back.getHeight() / 2;
        assertNotEquals("the back image is drawn on the header", com.tencent.news.ui.SettingSwitchesTest.drawnAt(detail.getWindow().getDecorView(), backAt[0] + back.getWidth() + 4, y),
                com.tencent.news.ui.SettingSwitchesTest.drawnAt(detail.getWindow().getDecorView(), backAt[0] + back.getWidth() / 2, y));
        android.view.View content = detail.findViewById(com.tencent.news.R.id.content_container);
        assertTrue("the list has room", content.getHeight() > detail.getWindow().getDecorView().getHeight() / 2);
        // the body and the like count of the post
        com.tencent.hobby.view.RichTextView body = detail.findViewById(com.tencent.news.R.id.content_desc);
        assertEquals("清晨的街角", body.getText());
        android.widget.TextView likes = detail.findViewById(com.tencent.news.R.id.common_bottom_bar_like_tv);
        assertEquals(String.valueOf(detail.mItem.getUpCount()), likes.getText().toString());
        // the count reads on what the page draws under it (4.5:1)
        assertTrue(likeCountContrast(detail) >= 4.5);
        int notLiked = likes.getCurrentTextColor();
        com.tencent.news.ui.ArticleDetailFlowTest.png(detail, "target/content-detail.png");
        // signed in, a like counts one more, here and on the server
        app.cache.publish.PublishPostTest.signIn();
        int before = detail.mItem.getUpCount();
        assertTrue(detail.findViewById(com.tencent.news.R.id.common_bottom_bar_like_rlt).performClick());
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertTrue("the server counts the like", TestApp.until(() -> upCountOnServer("N0001") == before + 1));
        // opened again, the post shows the same count: the server's count and this device's like
        final ContentDetailActivity again = Robolectric.buildActivity(ContentDetailActivity.class, next).setup().get();
        assertTrue(TestApp.until(() -> again.mItem.getUser() != null));
        android.widget.TextView likesAgain = again.findViewById(com.tencent.news.R.id.common_bottom_bar_like_tv);
        assertEquals(String.valueOf(before + 1), likesAgain.getText().toString());
        // liked, the count reads in a colour of its own
        assertNotEquals(notLiked, likesAgain.getCurrentTextColor());
        assertTrue(likeCountContrast(again) >= 4.5);
        com.tencent.news.ui.ArticleDetailFlowTest.png(again, "target/content-detail-liked.png");

        // QQ is installed: the share panel offers QZone, which opens the QZone share with the post's title
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionCode = 100;
        org.robolectric.Shadows.shadowOf(detail.getPackageManager()).installPackage(qq);
        assertTrue(share.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof com.tencent.news.ui.view.PopUpDialog && panel.isShowing());
        android.view.View qzone = withText(panel.getWindow().getDecorView(), "QQ空间");
        while (!(qzone.getTag() instanceof Integer)) {
            qzone = (android.view.View) qzone.getParent();
        }
        assertTrue(qzone.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse("the panel closes", panel.isShowing());
        Intent qzoneShare = org.robolectric.Shadows.shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(com.tencent.news.share.activity.QzoneShareActivity.class.getName(), qzoneShare.getComponent().getClassName());
        com.tencent.news.share.activity.QzoneShareActivity sharing = Robolectric
                .buildActivity(com.tencent.news.share.activity.QzoneShareActivity.class, qzoneShare).setup().get();
        assertEquals("清晨的街角", sharing.newsItem.getTitle());
        assertTrue("the stand-in answers and the share screen closes", TestApp.until(sharing::isFinishing));
    }
}
