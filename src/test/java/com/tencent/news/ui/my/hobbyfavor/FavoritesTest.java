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


import app.report2.ArticleInteractionApi;
import server.NewsServer;
import testc.TestApp;

/**
 * Job 29: an article collected through the app's collect request shows in my favourites
 * (HobbyFavorActivity.startSelf, as the profile's interaction panel opens it).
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
}
