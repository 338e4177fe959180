package app.channel.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.ChannelPreviewActivity;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import news.list.decoration.StaggeredGridDecoration;
import server.NewsServer;

import static com.tencent.news.ui.mainchannel.HomeChannelListTest.channelPage;
import static com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome;
import static com.tencent.news.ui.mainchannel.HomeChannelListTest.waitFor;

/**
 * The other channel pages. The home host shows the "摄影" channel as a staggered page holding that
 * channel's items only; the channel preview screen (MainChannelUtils.openChannelPreview, as the list's
 * channel cells call it) loads the same channel on its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelPagesTest {
    static NewsServer server;
    static final String PHOTO = "hobby_photo";

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, ownData());
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    /**
     * The data folder with the user's own channel and posts: a "体育" channel of three posts and an
     * ordinary post in the "原创" channel beside its 534 card.
     */
    static File ownData() throws Exception {
        java.nio.file.Path to = testc.TestApp.dataCopy();
        com.google.gson.JsonArray channels = com.google.gson.JsonParser.parseString(
                java.nio.file.Files.readString(to.resolve("channels.json"))).getAsJsonArray();
        channels.add(com.google.gson.JsonParser.parseString("{\"id\": \"news_news_sports\", \"name\": \"体育\"}"));
        java.nio.file.Files.writeString(to.resolve("channels.json"), channels.toString());
        com.google.gson.JsonArray items = com.google.gson.JsonParser.parseString(
                java.nio.file.Files.readString(to.resolve("items.json"))).getAsJsonArray();
        String[][] posts = {{"Q0001", "news_news_sports", "晨跑五公里"}, {"Q0002", "news_news_sports", "周末的篮球赛"},
                {"Q0003", "news_news_sports", "游泳入门"}, {"Q0004", "news_news_orignal", "原创的山居手记"}};
        for (String[] post : posts) {
            items.add(com.google.gson.JsonParser.parseString("{\"id\": \"" + post[0] + "\", \"chlid\": \"" + post[1]
                    + "\", \"articletype\": \"0\", \"title\": \"" + post[2] + "\", \"bstract\": \"" + post[2]
                    + "\", \"body\": [\"" + post[2] + "\"], \"images\": [\"photo1.png\"], \"userId\": \"u1001\", "
                    + "\"time\": 1717100000, \"tags\": [], \"up\": 0, \"collect\": 0}"));
        }
        java.nio.file.Files.writeString(to.resolve("items.json"), items.toString());
        return to.toFile();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static List<String> titles(MainChannelListController list) {
        List<String> out = new ArrayList<>();
        for (Item item : list.channelAdapter.getDataList()) {
            out.add(item.getTitle());
        }
        return out;
    }

    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void assertPhotoChannel(MainChannelListController list) throws Exception {
        // Scrolled to its end, the list loads its second page.
        waitFor("the photo channel is loaded", () -> {
            if (list.channelAdapter != null) {
                list.pullRefreshRecyclerView.scrollToPosition(list.pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
            }
            return list.channelAdapter != null && list.channelAdapter.getDataCount() >= 12;
        });
        List<String> titles = titles(list);
        assertEquals(12, titles.size());
        assertTrue(titles.contains("清晨的街角"));
        assertTrue(titles.contains("雾中的公园"));
        assertFalse("only the channel's own items", titles.contains("番茄炒蛋的火候"));
    }

    @Test
    public void homeShowsPhotoChannelAsStaggeredPage() throws Exception {
        SplashActivity home = startHome();
        channelPage(home, "hobby_recommend");
        // A tap on the channel bar's "摄影" tab.
        View tab = withText(home.getWindow().getDecorView(), "摄影");
        assertNotNull(tab);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        assertTrue(tab.performClick());
        AbsChannelContentView page = channelPage(home, PHOTO);
        assertTrue(page.getClass().getName(), page instanceof StaggeredNewsChannelFragment);
        MainChannelListController list = page.getMainChannelListController();
        assertPhotoChannel(list);
        assertEquals("one staggered decoration", 1, list.pullRefreshRecyclerView.getItemDecorationCount());
        assertTrue(list.pullRefreshRecyclerView.getItemDecorationAt(0) instanceof StaggeredGridDecoration);
        assertNull("the list's header holds no list of its own", list.headerView.findViewById(com.tencent.news.R.id.important_list_content));
        // two columns: cells side by side
        assertTrue(list.pullRefreshRecyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager);
        assertEquals(2, ((androidx.recyclerview.widget.StaggeredGridLayoutManager) list.pullRefreshRecyclerView.getLayoutManager()).getSpanCount());
        java.util.Set<Integer> lefts = new java.util.HashSet<>();
        list.pullRefreshRecyclerView.scrollToPosition(0);
        waitFor("cells in two columns", () -> {
            lefts.clear();
            for (int i = 0; i < list.pullRefreshRecyclerView.getChildCount(); i++) {
                View child = list.pullRefreshRecyclerView.getChildAt(i);
                // the picture cells take half the width each (videos span both columns)
                if (list.pullRefreshRecyclerView.getChildViewHolder(child) instanceof app.list.cell.BaseViewHolder && child.getHeight() > 0
                        && child.getWidth() <= list.pullRefreshRecyclerView.getWidth() / 2) {
                    lefts.add(child.getLeft());
                }
            }
            return lefts.size() == 2;
        });
        // each picture cell shows its post's picture
        int pictures = 0;
        for (int i = 0; i < list.pullRefreshRecyclerView.getChildCount(); i++) {
            View picture = list.pullRefreshRecyclerView.getChildAt(i).findViewById(com.tencent.news.R.id.single_image);
            if (picture != null) {
                assertTrue(picture.isShown() && picture.getHeight() > 0);
                pictures++;
            }
        }
        assertTrue(pictures >= 2);
    }

    @Test
    public void recommendChannelGetsTheRecommendPage() {
        channel.page.cache.ChannelPageCacheManager pages = new channel.page.cache.ChannelPageCacheManager(null);
        assertTrue(pages.createPage(new com.tencent.news.channel.model.ChannelInfo("news_show_recommend", "推荐"))
                instanceof app.home.channel.RecommendFragment);
    }

    @Test
    public void channelPreviewLoadsTheChannel() throws Exception {
        SplashActivity home = startHome();
        channelPage(home, PHOTO);
        assertTrue(MainChannelUtils.openChannelPreview(home, PHOTO));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChannelPreviewActivity.class.getName(), next.getComponent().getClassName());
        ChannelPreviewActivity preview = Robolectric.buildActivity(ChannelPreviewActivity.class, next).setup().get();
        AbsChannelContentView[] page = new AbsChannelContentView[1];
        waitFor("the preview shows the channel's page", () -> {
            for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
                if (f instanceof AbsChannelContentView) {
                    page[0] = (AbsChannelContentView) f;
                }
            }
            return page[0] != null && page[0].getMainChannelListController() != null;
        });
        assertEquals(PHOTO, page[0].getChannelId());
        MainChannelListController list = page[0].getMainChannelListController();
        assertPhotoChannel(list);
        assertTrue("the list takes the page", list.pullRefreshRecyclerView.getHeight() > 0);
        android.widget.TextView footer = ((PreviewChannelListController) list).footerText;
        assertTrue(footer.isShown());
        assertEquals("去摄影频道看更多", String.valueOf(footer.getText()));
    }

    /** The sports channel's preview shows its three posts and one footer under them, which says all is shown. */
    @Test
    public void sportsPreviewShowsOneFooter() throws Exception {
        SplashActivity home = startHome();
        channelPage(home, "hobby_recommend");
        assertTrue(MainChannelUtils.openChannelPreview(home, "news_news_sports"));
        ChannelPreviewActivity preview = Robolectric.buildActivity(ChannelPreviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        MainChannelListController[] list = new MainChannelListController[1];
        waitFor("the three posts", () -> {
            for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
                if (f instanceof AbsChannelContentView) {
                    list[0] = ((AbsChannelContentView) f).getMainChannelListController();
                }
            }
            return list[0] != null && list[0].channelAdapter != null && list[0].channelAdapter.getDataCount() == 3;
        });
        assertEquals(java.util.Arrays.asList("晨跑五公里", "周末的篮球赛", "游泳入门"), titles(list[0]));
        list[0].pullRefreshRecyclerView.scrollToPosition(list[0].pullRefreshRecyclerView.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<String> shown = texts(preview.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("已显示全部内容"));
        assertFalse(shown.toString(), shown.contains("加载失败，点击重试"));
        // the footer shows that text alone: no spinner and no other message beside it
        View footer = list[0].pullRefreshRecyclerView.getFootView();
        assertEquals(java.util.Arrays.asList("已显示全部内容"), texts(footer, new ArrayList<>()));
        assertFalse(footer.findViewById(com.tencent.news.R.id.loading_progress).isShown());
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            out.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The "原创" channel's preview is the exclusive page: its boutique card lists the server's media
     * beside the channel's ordinary post; a tap on the card's header opens the boutique page, whose "原创" tab lists the original media.
     * Each medium is a cell of the tab's grid showing its icon, name, count of followers and follow button.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void exclusivePreviewShowsTheBoutiqueCardWhichOpensTheBoutiquePage() throws Exception {
        SplashActivity home = startHome();
        channelPage(home, "hobby_recommend");
        // I follow 光影小站 (the server's account): my follows load again 200 ms after signing in
        testc.SignIn.withQq();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue("my follows arrive", testc.TestApp.until(() -> app.cache.UserFocusCache.getInstance().isSubscribed("u1001")));
        assertTrue(MainChannelUtils.openChannelPreview(home, "news_news_orignal"));
        Intent next = shadowOf(home).getNextStartedActivity();
        ChannelPreviewActivity preview = Robolectric.buildActivity(ChannelPreviewActivity.class, next).setup().get();
        View[] card = new View[1];
        waitFor("the boutique card with the server's media", () -> {
            View header = preview.findViewById(com.tencent.news.R.id.boutique_title_all_part);
            card[0] = header;
            View root = preview.getWindow().getDecorView();
            List<String> all = texts(root, new ArrayList<>());
            return header != null && header.isShown() && all.contains("光影小站") && all.contains("原创的山居手记");
        });
        List<String> shown = texts(preview.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("厨房日记") && shown.contains("背包客阿远"));
        // the medium I follow is marked 已关注, which reads on the card
        android.widget.TextView followed = (android.widget.TextView) com.tencent.news.ui.ArticleDetailFlowTest.withText(card[0].getRootView(), "已关注");
        int[] at = new int[2];
        int[] in = new int[2];
        followed.getLocationInWindow(at);
        ((View) card[0].getParent()).getLocationInWindow(in);
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.contrast(followed, (View) card[0].getParent(), at[0] - in[0] + 1,
                at[1] - in[1] + followed.getHeight() / 2) >= 4.5);
        com.tencent.news.ui.ArticleDetailFlowTest.png(preview, "target/boutique-card.png");

        assertTrue(card[0].performClick());
        Intent boutique = shadowOf(preview).getNextStartedActivity();
        assertNotNull("the boutique page opens", boutique);
        assertEquals(com.tencent.news.ui.mainchannel.exclusive.view.BoutiqueActivity.class.getName(), boutique.getComponent().getClassName());
        com.tencent.news.ui.mainchannel.exclusive.view.BoutiqueActivity page = Robolectric.buildActivity(
                com.tencent.news.ui.mainchannel.exclusive.view.BoutiqueActivity.class, boutique).setup().get();
        waitFor("the original media", () -> page.originalFragment.getView() != null
                && texts(page.originalFragment.getView(), new ArrayList<>()).contains("光影小站"));
        List<String> original = texts(page.originalFragment.getView(), new ArrayList<>());
        assertTrue(original.toString(), original.contains("厨房日记"));
        assertFalse("partners are on the other tab", original.contains("周末漫步"));
        // each medium is a cell of the tab's 3-column grid: its icon, name, count of followers and follow button show
        androidx.recyclerview.widget.RecyclerView grid = page.originalFragment.recyclerView;
        View cell = com.tencent.news.ui.ArticleDetailFlowTest.withText(grid, "光影小站");
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/boutique-page.png");
        assertTrue("a third of the row", cell.getWidth() <= grid.getWidth() / 3 + 1);
        android.widget.TextView name = cell.findViewById(com.tencent.news.R.id.boutique_media_name);
        android.widget.TextView count = cell.findViewById(com.tencent.news.R.id.boutique_media_sub_count);
        assertTrue(count.getText().toString(), count.getText().toString().endsWith("关注"));
        assertTrue(com.tencent.news.ui.SettingSwitchesTest.reads(name, cell));
        assertTrue("the count shows whole", count.isShown() && count.getWidth() >= count.getPaint().measureText(count.getText().toString()));
        for (int id : new int[] {com.tencent.news.R.id.boutique_media_icon, com.tencent.news.R.id.boutique_media_sub_btn}) {
            View part = cell.findViewById(id);
            assertTrue(part.isShown() && part.getWidth() > 0 && part.getHeight() > 0 && part.getRight() <= cell.getWidth()
                    && part.getBottom() <= cell.getHeight());
        }
        waitFor("the partner media", () -> page.partnerFragment.getView() != null
                && texts(page.partnerFragment.getView(), new ArrayList<>()).contains("周末漫步"));
    }
}
