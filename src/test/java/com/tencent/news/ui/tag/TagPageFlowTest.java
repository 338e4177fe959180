package com.tencent.news.ui.tag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.list.item.MediaDataHelper;
import server.NewsServer;

/**
 * A tag in a list opens TagActivity (as MediaDataHelper.openTag starts it), which pages through the
 * tag's items from the news server; the list's footer asks for the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TagPageFlowTest {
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

    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> titles(TagActivity page) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < page.adapter.getDataCount(); i++) {
            Item item = page.adapter.getItem(i);
            out.add(item == null ? null : item.getTitle());
        }
        return out;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void tagPageListsTheTagsItemsPageByPage() throws Exception {
        Application app = Application.getInstance();
        MediaDataHelper.openTag(app, "城市夜景", "t3", "hobby_photo");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TagActivity.class.getName(), intent.getComponent().getClassName());
        TagActivity page = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        idleUntil(() -> page.adapter.getDataCount() > 0);
        assertFalse(page.isFinishing());
        // The first page: the tag's ten newest items.
        assertEquals(10, page.adapter.getDataCount());
        assertFalse(page.presenter.isLoadEnd());
        // The title bar shows the tag's name whole.
        android.widget.TextView title = page.findViewById(com.tencent.news.R.id.tvTitle);
        assertEquals("城市夜景", title.getText().toString());
        View bar = (View) title.getParent().getParent();
        assertTrue("the title bar holds its title", title.getHeight() >= title.getLineHeight() && bar.getHeight() >= title.getBottom());
        com.tencent.news.ui.ArticleDetailFlowTest.png(page, "target/tag-page.png");

        // A tap on the list's footer asks for the next page, which holds the last two and ends the paging.
        page.recyclerView.mFooterView.performClick();
        idleUntil(() -> page.adapter.getDataCount() > 10);
        List<String> titles = titles(page);
        assertEquals(12, titles.size());
        assertEquals("老相机的第一卷", titles.get(0));
        assertEquals("雾中的公园", titles.get(10));
        assertEquals("回程的路", titles.get(11));
        assertTrue(page.presenter.isLoadEnd());
    }

    /** Back on a tag page after another tag's page was opened, its next page is still its own tag's. */
    @Test
    public void aTagPageKeepsItsTagAfterAnotherTagPage() throws Exception {
        Application app = Application.getInstance();
        MediaDataHelper.openTag(app, "城市夜景", "t3", "hobby_photo");
        org.robolectric.android.controller.ActivityController<TagActivity> first =
                Robolectric.buildActivity(TagActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TagActivity page = first.get();
        idleUntil(() -> page.adapter.getDataCount() > 0);
        first.pause();
        MediaDataHelper.openTag(app, "烘焙", "t5", "hobby_photo");
        TagActivity other = Robolectric.buildActivity(TagActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> other.adapter.getDataCount() > 0);
        first.resume();
        page.recyclerView.mFooterView.performClick();
        idleUntil(() -> page.adapter.getDataCount() > 10);
        assertEquals("雾中的公园", titles(page).get(10));
    }

    /** Signed in, a tap on the tag page's follow button follows the tag; a second tap unfollows it. */
    @Test
    public void followButtonFollowsAndUnfollowsTheTag() throws Exception {
        testc.SignIn.withQq();
        Application app = Application.getInstance();
        MediaDataHelper.openTag(app, "城市夜景", "t3", "hobby_photo");
        TagActivity page = Robolectric.buildActivity(TagActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> page.adapter.getDataCount() > 0);
        assertFalse(page.focusListener.isFocused());
        page.titleBar.getRightButton().performClick();
        idleUntil(() -> page.focusListener.isFocused());
        assertTrue("followed", page.focusListener.isFocused());
        page.titleBar.getRightButton().performClick();
        idleUntil(() -> !page.focusListener.isFocused());
        assertFalse("unfollowed", page.focusListener.isFocused());
    }

    /** A tag the server does not know fails the first page: the page shows its error view, not an empty list. */
    @Test
    public void unknownTagShowsTheErrorView() throws Exception {
        Application app = Application.getInstance();
        MediaDataHelper.openTag(app, "不存在的标签", "t9", "hobby_photo");
        TagActivity page = Robolectric.buildActivity(TagActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> page.recyclerView.getVisibility() == View.GONE);
        assertEquals(View.GONE, page.recyclerView.getVisibility());
        assertEquals(0, page.adapter.getDataCount());
        assertTrue(page.presenter.isLoadEnd());
    }
}
