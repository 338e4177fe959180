package com.tencent.news.ui.my.hobbyfavor;

import static org.junit.Assert.*;

import com.tencent.news.model.pojo.Item;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;


import com.tencent.news.ui.favorite.FavoritesFragment;
import com.tencent.news.ui.favorite.favor.FavorActivity;

import app.manager.FavorUtils;
import app.report2.ArticleInteractionApi;
import app.usercenter.nav.UserCenterNavigator;
import favor.cache.FavorSyncHelper;
import server.NewsServer;
import testc.SignIn;
import testc.TestApp;

/**
 * An article collected through the app's collect request shows in my favourites
 * (HobbyFavorActivity.startSelf, as the profile's interaction panel opens it), and, signed in, in
 * the favourites page (UserCenterNavigator.openFavorites); a favourite saved on the phone
 * (FavorUtils.updateFavor, the detail page's save button) is synced to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FavoritesTest {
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
    public void collectedArticleIsInMyFavourites() throws Exception {
        TestApp.app();
        Item item = new Item();
        item.id = "N0013";
        // what the list's bottom bar sends (off the main thread there) for an article not yet collected
        assertEquals(0, ArticleInteractionApi.createFavorInfoRequest(item, 0).executeSync().getData().code);

        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HobbyFavorActivity.startSelf(from, "u1000", "hobby_user_center");
        final HobbyFavorActivity activity = Robolectric.buildActivity(HobbyFavorActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue("my favourites arrive", TestApp.until(() -> activity.adapter.getDataCount() > 0));
        assertEquals("N0013", activity.adapter.getDataList().get(0).getId());
        assertTrue("the title bar shows", activity.titleBar.getHeight() > 0);
    }

    /** The favourites store keeps each saved article, also after the first write, until cleared. */
    @Test
    public void favouriteStoreKeepsEverySave() {
        TestApp.app();
        favor.cache.FavorItemCache cache = favor.cache.FavorItemCache.getInstance();
        Item first = new Item();
        first.id = "N0002";
        Item second = new Item();
        second.id = "N0003";
        cache.updateItem(first.id, first);
        cache.updateItem(second.id, second);
        assertTrue(cache.isFavored("N0002"));
        assertTrue(cache.isFavored("N0003"));
        cache.clearAll();
        assertFalse(cache.isFavored("N0002"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void favouritesPageListsAndSyncs() throws Exception {
        SignIn.withQq();
        Item collected = new Item();
        collected.id = "N0013";
        assertEquals(0, ArticleInteractionApi.buildCollectRequest(collected, 0).executeSync().getData().code);

        // saved on the phone: kept as a pending change until the server takes it
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Item saved = new Item();
        saved.id = "N0002";
        saved.setTitle("午后的咖啡馆");
        saved.setArticletype("0");
        FavorUtils.updateFavor(from, true, saved, "", false, false, null, "");
        final FavorSyncHelper sync = FavorSyncHelper.getInstance();
        final String userId = sync.getCurrentUserId();
        assertTrue("the favourite is synced", TestApp.until(() -> {
            favor.cache.FavorLog log = sync.dao.getLog(sync.normalizeId("N0002"), userId);
            return log != null && log.operation == 0;
        }));

        // a second later, another article collected
        long second = System.currentTimeMillis() / 1000;
        assertTrue(TestApp.until(() -> System.currentTimeMillis() / 1000 > second));
        Item later = new Item();
        later.id = "N0003";
        assertEquals(0, ArticleInteractionApi.buildCollectRequest(later, 0).executeSync().getData().code);

        UserCenterNavigator.openFavorites(from);
        FavorActivity page = Robolectric.buildActivity(FavorActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        final FavoritesFragment list = (FavoritesFragment) page.pagerAdapter.getItem(FavorActivity.PAGE_INDEX_FAVOR);
        assertTrue("my favourites arrive", TestApp.until(() -> list.getAdapter() != null && list.getAdapter().getDataCount() > 0));
        // newest saved first: the one collected last over the one collected before
        assertEquals("N0003", list.getAdapter().getItem(0).getId());
        assertEquals("N0013", list.getAdapter().getItem(1).getId());
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/my-favourites.png");
    }

    /**
     * A refresh whose index holds, besides my favourite, one entry of a type the app does not know
     * keeps my synced favourites listed (the list the favourites page pages through).
     */
    @Test
    public void refreshWithAnUnknownIdTypeKeepsMyFavourites() throws Exception {
        SignIn.withQq();
        Item collected = new Item();
        collected.id = "N0013";
        assertEquals(0, ArticleInteractionApi.buildCollectRequest(collected, 0).executeSync().getData().code);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UserCenterNavigator.openFavorites(from);
        FavorActivity page = Robolectric.buildActivity(FavorActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        final FavoritesFragment list = (FavoritesFragment) page.pagerAdapter.getItem(FavorActivity.PAGE_INDEX_FAVOR);
        // the page's refresh from the server has merged its index (my favourites, synced)
        assertTrue("my favourites arrive", TestApp.until(() -> list.refreshResult != null && !list.loading
                && list.getAdapter() != null && list.getAdapter().getDataCount() > 0));

        // the next refresh's index, as the favourites page merges it
        com.tencent.news.model.pojo.FavorId[] index = com.tencent.news.model.GsonProvider.getFullGson().fromJson(
                "[{\"id\":\"N0013\",\"id_type\":\"0\",\"time\":\"1717300000\"},"
                        + "{\"id\":\"N0099\",\"id_type\":\"x\",\"time\":\"1717300001\"}]",
                com.tencent.news.model.pojo.FavorId[].class);
        java.util.List<favor.cache.FavorLog> listed = favor.cache.FavorItemCache.getInstance().mergeIndex(index, false);
        assertNotNull("my favourites are still listed", listed);
        assertTrue("N0013 is still listed", listed.stream().anyMatch(log -> "N0013".equals(log.newsId)));
    }
}
