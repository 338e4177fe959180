package app.cache.publish;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.config.WeiBoStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

/**
 * Job 32: the home screen's publish button opens the publish panel; a text-and-picture post as the
 * composer sends it (TextPicWeiboPublisher.sendWeibo): the picture is uploaded first, then the post is
 * published, and the post ends as sent. The composer's topic, @ and product pickers list the server's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PublishPostTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == android.view.View.VISIBLE) {
            if (view instanceof android.widget.TextView) {
                out.append('[').append(((android.widget.TextView) view).getText()).append(']');
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void publishButtonOpensThePanel() throws Exception {
        com.tencent.news.activity.SplashActivity home = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.channelPage(home, "hobby_recommend");
        android.view.View button = home.findViewById(com.tencent.news.R.id.tab_publish_flt);
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        assertTrue(button.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the publish panel is shown", panel instanceof com.tencent.news.ui.view.PopUpDialog && panel.isShowing());
        assertEquals("[图文][视频][取消]", texts(panel.getWindow().getDecorView()));
    }

    @Test
    public void pickersListTheServersData() throws Exception {
        TestApp.app();
        // the topic picker as the composer opens it (jumpToSelectTopic)
        android.content.Intent intent = new android.content.Intent(TestApp.app(), com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity.class)
                .putExtra("from", "pubSystem").putExtra("TOPIC_LIST_DATA", "[]");
        com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity topics = org.robolectric.Robolectric
                .buildActivity(com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity.class, intent).setup().get();
        assertNotNull("the results list sits in the picker's root", topics.headerView.getRecyclerView());
        assertTrue(topics.viewPager.forceAllowInterceptTouchEvent);

        // the @ picker: the users I follow first, never me
        final com.tencent.hobby.publisher.viewmodels.AtListViewModel at = new com.tencent.hobby.publisher.viewmodels.AtListViewModel();
        at.getUserListInfo();
        assertTrue("the @ picker's users arrive", TestApp.until(() -> at.getUserListLiveData().getValue() != null));
        java.util.List<String> nicks = new java.util.ArrayList<>();
        for (com.tencent.hobby.publisher.beans.UserInfo user : at.getUserListLiveData().getValue()) {
            nicks.add(user.getNickName());
        }
        assertEquals(4, nicks.size());
        assertFalse(nicks.contains("我"));
        at.getAtUserInfoList("厨房");
        assertTrue(TestApp.until(() -> at.getSearchResultLiveData().getValue() != null));
        assertEquals("厨房日记", at.getSearchResultLiveData().getValue().get(0).getNickName());

        // the product picker: the products I bought, collected or sold
        final com.tencent.hobby.publisher.productbrand.ProductListViewModel products = new com.tencent.hobby.publisher.productbrand.ProductListViewModel();
        products.getRecommendProductList(false);
        assertTrue("the recommended products arrive", TestApp.until(() -> products.getSearchResultLiveData().getValue() != null));
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.tencent.hobby.publisher.beans.product.AlternativeItemWrapper row : products.getSearchResultLiveData().getValue()) {
            names.add(row.getItemName() + " " + row.getType());
        }
        assertEquals("[老镜头工坊 50mm 定焦镜头 买过, 老镜头工坊 135 胶卷 收藏过, 山野装备 轻量登山杖 卖过, 厨房小铺 铸铁平底锅 收藏过]", names.toString());
    }

    @Test
    public void postWithPictureIsPublished() throws Exception {
        File picture = new File(TestApp.app().getFilesDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final TextPicWeibo post = new TextPicWeibo("今天的晚霞", Collections.singletonList(picture.getAbsolutePath()));
        final java.util.List<Integer> progress = new java.util.ArrayList<>();
        app.rx.StickyEventBus.getInstance().observe(com.tencent.news.alvelia.event.AlveLiaProgressEvent.class)
                .subscribe(event -> progress.add(event.mAction));
        TextPicWeiboPublisher.getInstance().sendWeibo(post);
        assertTrue("the post is sent", TestApp.until(() -> post.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()
                || post.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue()));
        assertEquals(WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue(), post.weibo_audit_status);
        assertTrue("the picture was uploaded", post.getUnuploadedPaths().isEmpty());
        assertTrue("progress is shown and ends in success: " + progress, progress.contains(com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_SUCCESS)
                && progress.indexOf(com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_SHOW) < progress.indexOf(com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_SUCCESS));
    }
}
