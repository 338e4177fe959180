package app.cache.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hobby.publisher.ImageEditActivity;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.app.imp.AlbumPage;
import com.tencent.hobby.pubweibo.gallery.app.imp.Gallery;
import com.tencent.hobby.pubweibo.gallery.app.imp.PhotoPage;
import com.tencent.hobby.pubweibo.view.PhotoAttachmentFragment;
import com.tencent.news.alvelia.PubTextWeiboActivity;

import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.config.WeiBoStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.MediaStoreProvider;
import testc.TestApp;

/**
 * The home screen's publish button opens the publish panel, whose picture-and-text entry opens
 * the composer; a picture taken there, without text, is published (uploaded first) with progress, the
 * post heads the refreshed home list, and its share panel deletes it. The composer's
 * topic, @ and product pickers list the server's data. The composer shows every picture chosen and
 * 添加图片 after them; the @ picker's search page covers its list; the product picker marks a chosen
 * product, and its 确定 reads before and after.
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

    public static String texts(android.view.View view) {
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

    /** The composer as the publish panel opens it (PublishEntryPanel.launchTextPublish). */
    static com.tencent.news.alvelia.PubTextWeiboActivity composer() {
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new g.p.e0.z1.publish.PublishEntryPanel(home, "hobby_publish").launchTextPublish();
        android.content.Intent write = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        return org.robolectric.Robolectric.buildActivity(com.tencent.news.alvelia.PubTextWeiboActivity.class, write).setup().get();
    }

    /** Opens the screen the composer started and waits until it shows the given text. */
    static android.app.Activity opened(android.app.Activity from, Class<? extends android.app.Activity> type, String shows) throws Exception {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        final android.app.Activity page = org.robolectric.Robolectric.buildActivity(type, next).setup().get();
        assertTrue(type.getSimpleName() + " shows " + shows, TestApp.until(() -> withText(page.getWindow().getDecorView(), shows) != null));
        return page;
    }

    /** The picker's search box shows its hint whole: a line of text fits between its paddings; its back button shows. */
    static void hintShowsWhole(android.app.Activity picker, String hint) throws Exception {
        android.widget.EditText box = picker.findViewById(com.tencent.news.R.id.et_at_search);
        assertEquals(hint, box.getHint().toString());
        assertTrue(hint + " fits in its box", box.getHeight() >= box.getCompoundPaddingTop() + box.getLineHeight() + box.getCompoundPaddingBottom());
        View back = picker.findViewById(com.tencent.news.R.id.iv_btn_back);
        int mark = com.tencent.news.ui.SettingSwitchesTest.drawnAt(back, back.getWidth() / 2, back.getHeight() / 2);
        assertTrue("the back button shows", back.isShown() && android.graphics.Color.alpha(mark) == 255
                && com.tencent.news.ui.SettingSwitchesTest.dark(mark));
        com.tencent.news.ui.ArticleDetailFlowTest.png(picker, "target/picker-" + picker.getClass().getSimpleName() + ".png");
    }

    /** The composer's attachment grid shows each of its cells whole, the last of them 添加图片. */
    static GridView attachmentsShow(android.app.Activity composer, int cells) {
        GridView attachments = composer.findViewById(com.tencent.hobby.publisher.R.id.fragment_photo_attachment_gridview);
        assertEquals(cells, attachments.getChildCount());
        android.graphics.Rect screen = new android.graphics.Rect();
        assertTrue(attachments.getGlobalVisibleRect(screen));
        assertEquals("the grid shows whole", attachments.getWidth() * attachments.getHeight(), screen.width() * screen.height());
        for (int i = 0; i < cells; i++) {
            View cell = attachments.getChildAt(i);
            assertTrue("cell " + i + " shows", cell.isShown() && cell.getWidth() > 0 && cell.getLeft() >= 0
                    && cell.getRight() <= attachments.getWidth() && cell.getBottom() <= attachments.getHeight());
        }
        TextView add = attachments.getChildAt(cells - 1).findViewById(com.tencent.hobby.publisher.R.id.add_img_tip);
        assertEquals("添加图片", add.getText().toString());
        return attachments;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickersListTheServersData() throws Exception {
        TestApp.app();
        com.tencent.news.alvelia.PubTextWeiboActivity composer = composer();
        assertEquals("添加话题，最多选择5个", composer.mPublishTopicTips.getText().toString());
        // three pictures taken show in the composer, with 添加图片 after them on the next row
        app.startup.FrescoInitializer.initialize();
        for (int i = 0; i < 3; i++) {
            File picture = new File(TestApp.app().getFilesDir(), "taken" + i + ".png");
            Bitmap taken = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            taken.eraseColor(0xff3a6ea5);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                taken.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            composer.onTakePhotoSuccess(picture.getAbsolutePath(), picture.getAbsolutePath());
        }
        assertTrue("the four cells are laid out", TestApp.until(() -> ((GridView) composer.findViewById(
                com.tencent.hobby.publisher.R.id.fragment_photo_attachment_gridview)).getChildCount() == 4));
        GridView attachments = attachmentsShow(composer, 4);
        TextView add = attachments.getChildAt(3).findViewById(com.tencent.hobby.publisher.R.id.add_img_tip);
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.reads(add, attachments.getChildAt(3)));
        com.tencent.news.ui.ArticleDetailFlowTest.png(composer, "target/composer-pictures.png");

        // the @ key opens the @ picker: the users one can mention, never me
        assertTrue(withText(composer.getWindow().getDecorView(), "@好友").performClick());
        android.app.Activity at = opened(composer, com.tencent.hobby.publisher.business.PubAtUserActivity.class, "背包客阿远");
        String users = texts(at.getWindow().getDecorView());
        for (String nick : new String[] {"厨房日记", "光影小站", "周末漫步"}) {
            assertTrue(users, users.contains("[" + nick + "]"));
        }
        assertFalse(users, users.contains("[我]"));
        hintShowsWhole(at, "搜索用户");
        // a tap on 搜索用户 opens the search page over the list: it covers the list, whose rows don't show through
        android.view.View listed = withText(at.getWindow().getDecorView(), "厨房日记");
        assertTrue(at.findViewById(com.tencent.news.R.id.et_at_search).performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View search = ((com.tencent.hobby.publisher.business.PubAtUserActivity) at).getSupportFragmentManager()
                .findFragmentByTag(com.tencent.hobby.publisher.business.PubAtUserActivity.SEARCH_TAG).getView();
        assertTrue(search.isShown());
        assertEquals("搜索用户", ((TextView) search.findViewById(com.tencent.news.R.id.title_click_top_text)).getText().toString());
        com.tencent.news.ui.ArticleDetailFlowTest.png(at, "target/picker-PubAtUserActivity-search.png");
        // where the list's row was, the screen is what the search page draws
        int[] row = new int[2];
        int[] page = new int[2];
        listed.getLocationInWindow(row);
        search.getLocationInWindow(page);
        Bitmap screen = Bitmap.createBitmap(at.getWindow().getDecorView().getWidth(), at.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        at.getWindow().getDecorView().draw(new android.graphics.Canvas(screen));
        Bitmap searchPage = Bitmap.createBitmap(search.getWidth(), search.getHeight(), Bitmap.Config.ARGB_8888);
        search.draw(new android.graphics.Canvas(searchPage));
        for (int x = row[0]; x < row[0] + listed.getWidth(); x++) {
            for (int y = row[1]; y < row[1] + listed.getHeight(); y++) {
                assertEquals("the search page at " + x + "," + y, searchPage.getPixel(x - page[0], y - page[1]), screen.getPixel(x, y));
            }
        }
        at.onBackPressed();
        // a user picked goes back into the text as a mention
        android.view.View user = withText(at.getWindow().getDecorView(), "厨房日记");
        while (!user.hasOnClickListeners()) {
            user = (android.view.View) user.getParent();
        }
        assertTrue(user.performClick());
        assertTrue(at.isFinishing());
        org.robolectric.Shadows.shadowOf(composer).receiveResult(at.getIntent(), android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(at).getResultIntent());
        assertTrue(composer.mContentEdt.getText().toString(), composer.mContentEdt.getText().toString().contains("@厨房日记"));

        // the product entry opens the product picker: the products I bought, collected or sold
        assertTrue(composer.mPublishProductLayout.performClick());
        android.app.Activity products = opened(composer, com.tencent.hobby.publisher.productbrand.PubProductActivity.class, "老镜头工坊 50mm 定焦镜头");
        String shown = texts(products.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[老镜头工坊 135 胶卷][收藏过]"));
        assertTrue(shown, shown.contains("[山野装备 轻量登山杖][卖过]"));
        assertFalse("not a product of mine", shown.contains("防风外套"));
        hintShowsWhole(products, "搜索商品或品牌");
        // 确定 reads with nothing chosen; a product chosen is marked, and 确定 counts it and reads on its new colour
        TextView confirm = products.findViewById(com.tencent.news.R.id.tv_confirm_btn);
        assertEquals("确定", confirm.getText().toString());
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.reads(confirm, confirm));
        androidx.recyclerview.widget.RecyclerView results = products.findViewById(com.tencent.news.R.id.rv_product_search_result);
        android.view.View product = withText(results, "老镜头工坊 50mm 定焦镜头");
        while (product.getParent() != results) {
            product = (android.view.View) product.getParent();
        }
        android.view.View other = withText(results, "老镜头工坊 135 胶卷");
        int unmarked = com.tencent.news.ui.SettingSwitchesTest.drawnAt(product.findViewById(com.tencent.news.R.id.ivProductCheck), 10, 10);
        assertTrue(product.performClick());
        assertTrue("确定 counts the product", TestApp.until(() -> "确定(1/4)".equals(confirm.getText().toString())));
        android.view.View picked = withText(results, "老镜头工坊 50mm 定焦镜头");
        while (picked.getParent() != results) {
            picked = (android.view.View) picked.getParent();
        }
        while (other.getParent() != results) {
            other = (android.view.View) other.getParent();
        }
        int marked = com.tencent.news.ui.SettingSwitchesTest.drawnAt(picked.findViewById(com.tencent.news.R.id.ivProductCheck), 10, 10);
        assertNotEquals("the chosen product is marked", unmarked, marked);
        assertEquals("the other is not", unmarked, com.tencent.news.ui.SettingSwitchesTest.drawnAt(other.findViewById(com.tencent.news.R.id.ivProductCheck), 10, 10));
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.reads(confirm, confirm));
        com.tencent.news.ui.ArticleDetailFlowTest.png(products, "target/picker-PubProductActivity-chosen.png");

        // the topic entry opens the topic picker: the server's topic categories head its pages
        assertTrue(composer.mPublishTopicLayout.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        final com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity topics = (com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity)
                opened(composer, com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity.class, "全部频道");
        assertNotNull("the results list sits in the picker's root", topics.headerView.getRecyclerView());
        assertTrue(topics.viewPager.forceAllowInterceptTouchEvent);
        assertTrue("the server's topic categories arrive", TestApp.until(() -> topics.mData != null));
        java.util.List<String> categories = new java.util.ArrayList<>();
        for (com.tencent.news.model.pojo.SolraLiaInfo category : topics.mData) {
            categories.add(category.name);
        }
        assertEquals("[生活, 出行]", categories.toString());
        assertEquals(android.view.View.VISIBLE, topics.channelBar.getVisibility());
        // the first category's page lists its topics; one picked and confirmed goes back to the composer
        assertTrue("the category's topics are listed", TestApp.until(() -> withText(topics.getWindow().getDecorView(), "胶片") != null));
        android.view.View topic = withText(topics.getWindow().getDecorView(), "胶片");
        assertTrue("the topic's name shows in its cell", topic.getWidth() > 0);
        while (!topic.hasOnClickListeners()) {
            topic = (android.view.View) topic.getParent();
        }
        assertTrue(topic.performClick());
        assertTrue(topics.findViewById(com.tencent.news.R.id.tv_submit_for_topic_choice).performClick());
        assertTrue(topics.isFinishing());
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(topics);
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        String chosen = shadow.getResultIntent().getStringExtra("pub_weibo_json");
        assertTrue(chosen, chosen.contains("胶片"));
        // the composer takes the choice
        org.robolectric.Shadows.shadowOf(composer).receiveResult(topics.getIntent(), android.app.Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals("#胶片", composer.mPublishTopicTitle.getText().toString());
    }

    /** Signed in through the app's own user store (WeChat account kept, my profile fetched from the server). */
    public static void signIn() throws Exception {
        com.tencent.news.model.pojo.WeixinOAuth oauth = new com.tencent.news.model.pojo.WeixinOAuth();
        oauth.openId = "wx-open-id";
        oauth.accessToken = "wx-token";
        app.prefs.WeixinSp.saveOauth(oauth);
        app.prefs.MainAccountStore.saveMainAccount2("WX");
        final java.util.concurrent.CountDownLatch fetched = new java.util.concurrent.CountDownLatch(1);
        app.user.session.GuestInfoFetcher.getInstance().refreshMyInfo(new app.user.session.GuestInfoFetcher.GuestInfoCallback() {
            public void onSuccess(com.tencent.news.model.pojo.GuestUserInfo data) {
                fetched.countDown();
            }

            public void onFailure(String errCode) {
            }
        }, false);
        TestApp.await(fetched, "my profile");
    }

    public static android.view.View withText(android.view.View view, String text) {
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

    /** The request listener a test puts first in NetSystem's list (removed after each test). */
    app.network.interceptor.Interceptor2 network;

    @org.junit.After
    public void removeRequestListener() {
        if (network != null) {
            net.braretro.NetSystem.getRequestListeners().remove(network);
        }
    }

    /** A topic chosen and then unchosen in the topic picker: the composer's topic row reads as before, without the old name. */
    @Test
    public void topicRowDropsTheUnchosenTopic() throws Exception {
        TestApp.app();
        PubTextWeiboActivity composer = composer();
        String before = composer.mPublishTopicTitle.getText().toString();
        for (String chosen : new String[] {"[{\"id\":\"t1\",\"name\":\"胶片\"}]", "[]"}) {
            assertTrue(composer.mPublishTopicLayout.performClick());
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Intent pick = shadowOf(composer).getNextStartedActivity();
            shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pub_weibo_json", chosen));
        }
        assertEquals(before, composer.mPublishTopicTitle.getText().toString());
    }

    /** A search sent while the product picker's first list still loads lists only what it finds. */
    @Test
    public void productSearchListsOnlyItsFinds() throws Exception {
        TestApp.app();
        PubTextWeiboActivity composer = composer();
        assertTrue(composer.mPublishProductLayout.performClick());
        // the first list's answer waits until the search is sent
        java.util.concurrent.CountDownLatch searched = new java.util.concurrent.CountDownLatch(1);
        network = new app.network.interceptor.Interceptor2() {
            @Override
            public <T> app.net.request.NetworkResponse<T> intercept(Chain<T> chain) {
                if (chain.request().getUrl().contains("getRecommendProduct")) {
                    try {
                        searched.await(10, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return chain.proceed(chain.request());
            }
        };
        net.braretro.NetSystem.getRequestListeners().add(0, network);
        androidx.fragment.app.FragmentActivity products = (androidx.fragment.app.FragmentActivity) Robolectric.buildActivity(
                com.tencent.hobby.publisher.productbrand.PubProductActivity.class, shadowOf(composer).getNextStartedActivity()).setup().get();
        android.widget.EditText box = products.findViewById(com.tencent.news.R.id.et_at_search);
        box.setText("防风");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        searched.countDown();
        androidx.lifecycle.MutableLiveData<ArrayList<com.tencent.hobby.publisher.beans.product.AlternativeItemWrapper>> found = new androidx.lifecycle
                .ViewModelProvider(products).get(com.tencent.hobby.publisher.productbrand.ProductListViewModel.class).getSearchResultLiveData();
        assertTrue(TestApp.until(() -> found.getValue() != null
                && found.getValue().stream().anyMatch(item -> "山野装备 防风外套".equals(item.getItemName()))));
        for (com.tencent.hobby.publisher.beans.product.AlternativeItemWrapper item : found.getValue()) {
            assertTrue(item.getItemName(), item.getViewType() == com.tencent.hobby.publisher.productbrand.ProductListViewModel.VIEW_TYPE_LOAD_MORE
                    || item.getItemName().contains("防风"));
        }
    }

    @Test
    public void postWrittenInTheComposerIsPublishedShownAndDeleted() throws Exception {
        com.tencent.news.activity.SplashActivity home = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        TestApp.app();
        signIn();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.channelPage(home, "hobby_recommend");
        org.robolectric.Shadows.shadowOf(TestApp.app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the bottom bar's publish button opens the panel; its picture-and-text entry opens the composer
        android.view.View button = home.findViewById(com.tencent.news.R.id.tab_publish_flt);
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        assertTrue(button.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog entries = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the publish panel is shown", entries instanceof com.tencent.news.ui.view.PopUpDialog && entries.isShowing());
        assertEquals("[图文][视频][取消]", texts(entries.getWindow().getDecorView()));
        android.view.View entry = withText(entries.getWindow().getDecorView(), "图文");
        while (!entry.hasOnClickListeners()) {
            entry = (android.view.View) entry.getParent();
        }
        while (org.robolectric.Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // screens the start asked for
        }
        assertTrue(entry.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.content.Intent write = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        com.tencent.news.alvelia.PubTextWeiboActivity composer = org.robolectric.Robolectric
                .buildActivity(com.tencent.news.alvelia.PubTextWeiboActivity.class, write).setup().get();

        // a picture without text (as the camera hands back a photo taken), then publish
        File picture = new File(TestApp.app().getFilesDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertFalse("no picture yet, nothing to publish", composer.mPublishTv.isEnabled());
        composer.onTakePhotoSuccess(picture.getAbsolutePath(), picture.getAbsolutePath());
        assertTrue(composer.mPublishTv.isEnabled());
        final java.util.List<Integer> progress = new java.util.ArrayList<>();
        final java.util.List<String> sent = new java.util.ArrayList<>();
        rx.Subscription watch = app.rx.StickyEventBus.getInstance().observe(com.tencent.news.alvelia.event.AlveLiaProgressEvent.class)
                .subscribe(event -> {
                    progress.add(event.mAction);
                    if (event.mAction == com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_SUCCESS) {
                        sent.add(((TextPicWeibo) event.mItem).mAbstract);
                    }
                });
        // as on a real network, the publish is answered after the home screen's publish bar shows the upload
        final java.util.concurrent.CountDownLatch barShown = new java.util.concurrent.CountDownLatch(1);
        network = new app.network.interceptor.Interceptor2() {
            @Override
            public <T> app.net.request.NetworkResponse<T> intercept(Chain<T> chain) {
                if (chain.request().getUrl().contains("publishNewsInfo")) {
                    try {
                        barShown.await(10, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return chain.proceed(chain.request());
            }
        };
        net.braretro.NetSystem.getRequestListeners().add(0, network);
        assertTrue(composer.mPublishTv.performClick());
        assertTrue("the composer closes", composer.isFinishing());
        assertTrue("the publish bar shows the upload", TestApp.until(() -> texts(home.getWindow().getDecorView()).contains("[上传中]")));
        // the home screen as the success has reached the bar, heard on the main thread as the bar's presenter hears it
        // and after it (the bar hides 3 s later, and each frame drawn moves the test's clock on)
        final String[] onSuccess = new String[1];
        app.rx.StickyEventBus.getInstance().observe(com.tencent.news.alvelia.event.AlveLiaProgressEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .takeFirst(event -> event.mAction == com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_SUCCESS)
                .subscribe(event -> onSuccess[0] = texts(home.getWindow().getDecorView()));
        barShown.countDown();
        assertTrue("the post is sent: " + progress, TestApp.until(() -> !sent.isEmpty()
                || progress.contains(com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_ERROR)));
        assertEquals("the post, without text, is sent: " + progress, Collections.singletonList(""), sent);
        // the home screen's publish bar tells of the success and offers to go and see the post
        assertTrue("the success reaches the bar", TestApp.until(() -> onSuccess[0] != null));
        assertTrue("the publish bar shows the success: " + onSuccess[0], onSuccess[0].contains("[发布成功][去看看]"));
        assertTrue("progress is shown before the success: " + progress,
                progress.indexOf(com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_SHOW) < progress.indexOf(com.tencent.news.alvelia.event.AlveLiaProgressEvent.ACTION_SUCCESS));
        watch.unsubscribe();

        // pulled to refresh, the home list has the post on top
        com.tencent.news.ui.mainchannel.MainChannelListController list = com.tencent.news.ui.mainchannel.HomeChannelListTest
                .channelPage(home, "hobby_recommend").getMainChannelListController();
        assertTrue(TestApp.until(() -> list.channelAdapter != null && list.channelAdapter.getDataCount() > 0));
        list.pullRefreshRecyclerView.onRefresh();
        assertTrue("the list shows the post: the uploaded picture, no text", TestApp.until(() -> list.channelAdapter != null && list.channelAdapter.getDataCount() > 0
                && list.channelAdapter.getDataList().get(0).getTitle().isEmpty()
                && list.channelAdapter.getDataList().get(0).getThumbnails_qqnews()[0].startsWith(server.getBaseUrl() + "/img/up")));
        final com.tencent.news.model.pojo.Item post = list.channelAdapter.getDataList().get(0);
        android.view.View cell = null;
        for (int i = 0; i < list.pullRefreshRecyclerView.getChildCount() && cell == null; i++) {
            android.view.View child = list.pullRefreshRecyclerView.getChildAt(i);
            cell = child.findViewById(com.tencent.news.R.id.common_user_share_iv) != null ? child : null;
        }

        // the cell's share panel offers the delete of my own post; confirmed, the server deletes it
        assertTrue(cell.findViewById(com.tencent.news.R.id.common_user_share_iv).performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View delete = panel.findViewById(com.tencent.news.R.id.tv_delete);
        assertEquals(android.view.View.VISIBLE, delete.getVisibility());
        assertTrue(delete.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        final app.mine.delete.ArticleDeleteDialog confirm = (app.mine.delete.ArticleDeleteDialog) home.getSupportFragmentManager()
                .findFragmentByTag(new app.mine.delete.ArticleDeleteDialog().getDialogName());
        assertEquals("确定删除作品？", confirm.titleView.getText().toString());
        assertEquals("取消", confirm.confirmButton.getText().toString());
        assertEquals("确定", confirm.deleteButton.getText().toString());
        // the question and its buttons sit on an opaque panel of their own (the window is transparent), the question
        // readable on it
        int back = ((android.graphics.drawable.ColorDrawable) confirm.rootView.getBackground()).getColor();
        assertEquals("the panel is opaque", 255, android.graphics.Color.alpha(back));
        assertTrue("the question reads", androidx.core.graphics.ColorUtils.calculateContrast(confirm.titleView.getCurrentTextColor(), back) >= 4.5);
        for (android.widget.TextView shown : new android.widget.TextView[] {confirm.titleView, confirm.deleteButton, confirm.confirmButton}) {
            assertTrue(shown.getText() + " shows on the panel", shown.isShown() && shown.getWidth() - shown.getTotalPaddingLeft()
                    - shown.getTotalPaddingRight() >= shown.getPaint().measureText(shown.getText().toString())
                    && shown.getLeft() >= confirm.rootView.getPaddingLeft() && shown.getRight() <= confirm.rootView.getWidth() - confirm.rootView.getPaddingRight());
        }
        assertTrue(confirm.deleteButton.performClick());
        assertTrue("the dialogs close once the server deleted it", TestApp.until(() -> !confirm.isAdded() && !panel.isShowing()));
        list.pullRefreshRecyclerView.onRefresh();
        assertTrue("the refreshed list no longer has the post", TestApp.until(() -> list.channelAdapter.getDataCount() > 0
                && !post.getId().equals(list.channelAdapter.getDataList().get(0).getId())));
    }

    /** A picture taken in the composer (its own file, not a compressed copy) is kept when the post is given up. */
    @Test
    public void givingUpThePostKeepsThePictureTaken() throws Exception {
        app.startup.FrescoInitializer.initialize();
        com.tencent.news.alvelia.PubTextWeiboActivity composer = composer();
        File picture = new File(TestApp.app().getFilesDir(), "taken.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        composer.onTakePhotoSuccess(picture.getAbsolutePath(), picture.getAbsolutePath());
        composer.onBackPressed();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue("the composer closes", composer.isFinishing());
        assertTrue("the picture taken is kept", picture.exists());
    }

    /**
     * The composer's add-picture cell opens the gallery over the device's pictures (inserted through
     * MediaStore): the album lists them, a tap on a picture opens it, taps on two select icons pick
     * them, and confirming hands them through the image editor to the attachment list. 添加图片 again
     * adds one more picture, and the composer shows each picture once. The video pick hands one
     * video back.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void composerPicksPicturesAndVideoInGallery() throws Exception {
        android.app.Application context = TestApp.app();
        app.startup.FrescoInitializer.initialize();
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        MediaStoreProvider.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File picture = new File(camera, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, picture.getPath());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000 + i);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            pictures.add(0, picture.getPath());
        }
        File video = new File(camera, "VID_0.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, video.getPath());
        values.put(MediaStore.Video.VideoColumns.DURATION, 5000);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // The composer as PublishEntryPanel.launchTextPublish opens it; its add-picture cell opens the gallery.
        Intent compose = new Intent(context, PubTextWeiboActivity.class).putExtra("publish_path", "publish_text");
        PubTextWeiboActivity composer = Robolectric.buildActivity(PubTextWeiboActivity.class, compose).setup().get();
        GridView attachments = composer.findViewById(com.tencent.hobby.publisher.R.id.fragment_photo_attachment_gridview);
        assertTrue("the add-picture cell", idleUntil(() -> attachments.getChildCount() == 1));
        attachments.getChildAt(0).performClick();
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals(Gallery.class.getName(), pick.getComponent().getClassName());

        ActivityController<Gallery> pictureGallery = Robolectric.buildActivity(Gallery.class, pick).setup();
        Gallery gallery = pictureGallery.get();
        AlbumPage album = (AlbumPage) gallery.getStateManager().getTopState();
        assertTrue("the album lists the pictures", idleUntil(() -> album.mAlbumDataLoader.size() == 3 && album.mAlbumDataLoader.get(2) != null));
        assertEquals("所有图片", text(gallery, com.tencent.hobby.publisher.R.id.album_page_title));
        ListView folders = gallery.findViewById(com.tencent.hobby.publisher.R.id.left_drawer);
        assertTrue("the drawer lists all pictures and the camera folder", idleUntil(() -> folders.getAdapter().getCount() == 2
                && "所有图片(3)".equals(folderText(folders, 0)) && "相机(3)".equals(folderText(folders, 1))));

        // A tap on the second picture opens it.
        Rect second = album.mSlotView.getSlotRect(1, album.mRootPane);
        tap(gallery, second.centerX(), second.centerY());
        assertTrue("the photo page shows the tapped picture", idleUntil(() -> "2/3".equals(text(gallery, com.tencent.hobby.publisher.R.id.photo_page_title))));
        assertEquals(pictures.get(1), ((PhotoPage) gallery.getStateManager().getTopState()).mCurrentPhoto.getFilePath());
        gallery.findViewById(com.tencent.hobby.publisher.R.id.photo_page_left).performClick();
        assertTrue("back on the album", idleUntil(() -> gallery.getStateManager().getTopState() == album));

        // Taps on the select icons of the first two pictures pick them; confirming hands them on.
        for (int i = 0; i < 2; i++) {
            Rect slot = album.mSlotView.getSlotRect(i, album.mRootPane);
            tap(gallery, slot.right - 4, slot.top + 4);
        }
        assertEquals("完成(2/9)", text(gallery, com.tencent.hobby.publisher.R.id.send_button));
        gallery.findViewById(com.tencent.hobby.publisher.R.id.send_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(pictures.subList(0, 2), shadowOf(gallery).getResultIntent().getStringArrayListExtra("result_select_photo_for_weibo"));
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(pictures.subList(0, 2), edit.getStringArrayListExtra(ImageEditActivity.KEY_IMAGE_PATHS));
        assertTrue(gallery.isFinishing());
        pictureGallery.pause().stop().destroy();

        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        // 添加贴纸 lists the server's stickers by category; a tap on the first puts it on the picture
        editor.findViewById(com.tencent.hobby.publisher.R.id.llAddSticker).performClick();
        android.app.Dialog stickers = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView grid = stickers.findViewById(com.tencent.hobby.publisher.R.id.rvStickers);
        assertTrue("the server's stickers are listed", idleUntil(() -> grid.getChildCount() == 1));
        assertEquals("[爱心][星星]", texts(stickers.findViewById(com.tencent.hobby.publisher.R.id.llStickerCategories)));
        grid.getChildAt(0).findViewById(com.tencent.hobby.publisher.R.id.ivStickerThumb).performClick();
        assertTrue("the sticker is put on the picture", idleUntil(() -> editor.getMImageEditViewModel().hasModified()));
        editor.findViewById(com.tencent.hobby.publisher.R.id.tvNextStep).performClick();
        PhotoAttachmentFragment fragment = PhotoAttachmentFragment.weakRef.get();
        assertTrue("the attachment list holds both pictures", idleUntil(() -> fragment.getCompressImagePaths().size() == 2));
        assertTrue("with the add-picture cell after them", idleUntil(() -> attachments.getAdapter().getCount() == 3));
        // the composer shows both pictures and, after them, 添加图片
        assertTrue("the three cells are laid out", idleUntil(() -> attachments.getChildCount() == 3));
        attachmentsShow(composer, 3);

        // 添加图片 again: the gallery counts the two kept pictures; one more picked, only it goes to the editor
        attachments.getChildAt(2).performClick();
        ActivityController<Gallery> againController = Robolectric.buildActivity(Gallery.class, shadowOf(composer).getNextStartedActivityForResult().intent).setup();
        Gallery again = againController.get();
        AlbumPage againAlbum = (AlbumPage) again.getStateManager().getTopState();
        assertTrue("the kept two are counted", idleUntil(() -> againAlbum.mAlbumDataLoader.get(2) != null
                && "完成(2/9)".equals(text(again, com.tencent.hobby.publisher.R.id.send_button))));
        Rect third = againAlbum.mSlotView.getSlotRect(2, againAlbum.mRootPane);
        tap(again, third.right - 4, third.top + 4);
        assertEquals("完成(3/9)", text(again, com.tencent.hobby.publisher.R.id.send_button));
        again.findViewById(com.tencent.hobby.publisher.R.id.send_button).performClick();
        Intent editThird = shadowOf(again).getNextStartedActivity();
        assertEquals(pictures.subList(2, 3), editThird.getStringArrayListExtra(ImageEditActivity.KEY_IMAGE_PATHS));
        againController.pause().stop().destroy();
        Robolectric.buildActivity(ImageEditActivity.class, editThird).setup().get().findViewById(com.tencent.hobby.publisher.R.id.tvNextStep).performClick();
        // the composer shows each picture once, then 添加图片
        assertTrue("three pictures and 添加图片", idleUntil(() -> fragment.getCompressImagePaths().size() == 3 && attachments.getChildCount() == 4));
        attachmentsShow(composer, 4);

        // The video pick: a tap on the video hands it back.
        GalleryBridge.pickVideoForWeibo(composer, "from_tab", null, null);
        Intent pickVideo = shadowOf(composer).getNextStartedActivityForResult().intent;
        ActivityController<Gallery> videoController = Robolectric.buildActivity(Gallery.class, pickVideo).setup();
        Gallery videoGallery = videoController.get();
        AlbumPage videos = (AlbumPage) videoGallery.getStateManager().getTopState();
        assertTrue("the album lists the video", idleUntil(() -> videos.mAlbumDataLoader.size() == 1 && videos.mAlbumDataLoader.get(0) != null));
        Rect first = videos.mSlotView.getSlotRect(0, videos.mRootPane);
        tap(videoGallery, first.centerX(), first.centerY());
        assertTrue("the video is handed back", idleUntil(videoGallery::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(videoGallery).getResultCode());
        assertEquals(Arrays.asList(video.getPath()), shadowOf(videoGallery).getResultIntent().getStringArrayListExtra("result_select_photo_for_weibo"));
        videoController.pause().stop().destroy();
    }

    private static String folderText(ListView folders, int position) {
        View row = folders.getAdapter().getView(position, null, folders);
        return ((TextView) row.findViewById(com.tencent.hobby.publisher.R.id.text)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A tap at a point of the gallery's GL root, given in its coordinates, through the activity. */
    private static void tap(Activity activity, int x, int y) {
        int[] at = new int[2];
        activity.findViewById(com.tencent.hobby.publisher.R.id.gl_root_view).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds or 10 s pass. */
    private static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }
}
