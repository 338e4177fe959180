package app.channel.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.news.channel.model.ChannelInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.SettingSwitchesTest;
import com.tencent.news.ui.mainchannel.HomeChannelListTest;
import com.tencent.news.ui.menusetting.MenuSettingActivity;
import com.tencent.news.ui.menusetting.view.DragDropGridView;
import com.tencent.news.ui.view.ChannelBarNew;

import java.time.Duration;

import server.NewsServer;

/**
 * The app's start asks the server for the home tabs (RemoteChannelFetcher); the channel store
 * keeps the two built-in tabs first and the server's tabs after them, each once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelStoreTest {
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

    @Test
    public void startLoadsServerTabsAfterBuiltInOnes() throws Exception {
        ChannelDataManager store = ChannelDataManager.getInstance();
        final int[] changes = new int[1];
        rx.Subscription subscription = app.rx.StickyEventBus.getInstance().toObservable(app.channel.event.ChannelListChangedEvent.class)
                .subscribe(event -> changes[0]++);
        List<String> expected = Arrays.asList("hobby_follow", "hobby_recommend", "hobby_photo", "hobby_food", "hobby_travel", "news_news_orignal");
        for (int i = 0; i < 400 && !expected.equals(store.getSelectedChannelIds()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(expected, store.getSelectedChannelIds());
        assertEquals("摄影", store.getChannelName("hobby_photo"));
        // The start's update announces the new list (unless it did so before this test listened).
        for (int i = 0; i < 20 && changes[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        changes[0] = 0;

        // The same server tabs again change nothing.
        List<ChannelInfo> again = new ArrayList<>();
        for (ChannelInfo info : store.getSelectedChannels()) {
            if (!ChannelDataManager.DEFAULT_SELECTED_IDS.contains(info.getChannelId())) {
                again.add(info);
            }
        }
        store.updateChannels(again);
        shadowOf(Looper.getMainLooper()).idle();
        subscription.unsubscribe();
        assertEquals(0, changes[0]);
        assertEquals(expected, store.getSelectedChannelIds());
    }

    static void touch(View view, int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The channel bar's editor (ChannelBarNew opens MenuSettingActivity) shows its channels: a long press on
     * "美食" and a drag onto "摄影" (its button above the finger) puts it first among the server's tabs, a tap
     * in edit mode removes "旅行"; closing the editor stores the order.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editorDragReordersChannelsAndTheOrderIsKept() throws Exception {
        SplashActivity home = HomeChannelListTest.startHome();
        HomeChannelListTest.channelPage(home, "hobby_recommend");
        ChannelBarNew bar = home.findViewById(R.id.channel_bar);
        bar.refreshData();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuSettingActivity.class.getName(), open.getComponent().getClassName());
        MenuSettingActivity editor = Robolectric.buildActivity(MenuSettingActivity.class, open).setup().get();
        DragDropGridView grid = editor.findViewById(R.id.select_menu_content);
        assertEquals(6, grid.getChildCount());
        assertTrue(grid.getHeight() > 0);
        // the channels show on the screen: a cell's pixels there are the cell's own, no layer over them
        View cell = grid.getChildAt(3);
        int own = SettingSwitchesTest.drawnAt(cell, 4, 4);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        assertEquals(Integer.toHexString(own), own, SettingSwitchesTest.drawnAt(cell.getRootView(), at[0] + 4, at[1] + 4));
        // the fixed channel, the current one and the others read on their cells (4.5:1), each state in
        // its own text colour and the fixed one on its own cell; the selected tab reads apart from the other
        for (int i = 0; i < grid.getChildCount(); i++) {
            View each = grid.getChildAt(i);
            android.widget.TextView name = each.findViewById(R.id.channel_item);
            assertTrue(name.getText() + " reads", SettingSwitchesTest.contrast(name, each, 2, each.getHeight() / 2) >= 4.5);
        }
        android.widget.TextView fixed = grid.getChildAt(0).findViewById(R.id.channel_item);
        android.widget.TextView current = grid.getChildAt(1).findViewById(R.id.channel_item);
        android.widget.TextView other = grid.getChildAt(3).findViewById(R.id.channel_item);
        assertEquals("关注", fixed.getText().toString());
        assertEquals(editor.menuAdapter.selectedId, ((ChannelInfo) editor.menuAdapter.getItem(1)).getChannelId());
        assertEquals(3, new java.util.HashSet<>(Arrays.asList(fixed.getCurrentTextColor(), current.getCurrentTextColor(),
                other.getCurrentTextColor())).size());
        assertNotEquals(SettingSwitchesTest.drawnAt(grid.getChildAt(0), 2, 2), SettingSwitchesTest.drawnAt(grid.getChildAt(3), 2, 2));
        android.widget.TextView chosenTab = editor.findViewById(R.id.tab_left);
        android.widget.TextView otherTab = editor.findViewById(R.id.tab_right);
        assertEquals("地方频道", otherTab.getText().toString());
        assertTrue(chosenTab.isSelected() && !otherTab.isSelected());
        assertTrue(SettingSwitchesTest.contrast(chosenTab, chosenTab, 0, 0) >= 4.5);
        assertTrue(SettingSwitchesTest.contrast(otherTab, otherTab, 0, 0) >= 4.5);
        assertNotEquals(chosenTab.getCurrentTextColor(), otherTab.getCurrentTextColor());
        com.tencent.news.ui.ArticleDetailFlowTest.png(editor, "target/channel-editor.png");

        View food = grid.getChildAt(3);
        View photo = grid.getChildAt(2);
        long down = SystemClock.uptimeMillis();
        float fromX = food.getLeft() + food.getWidth() / 2f;
        float fromY = food.getTop() + food.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, fromX, fromY, down);
        // held down until the drag starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        float toX = photo.getLeft() + photo.getWidth() / 2f;
        float toY = photo.getTop() + photo.getHeight() / 2f;
        for (int step = 1; step <= 5; step++) {
            touch(grid, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, down);
        }
        // the dragged "美食" button floats centred over the finger, its bottom at the finger
        View dragged = editor.findViewById(R.id.drag_button);
        int[] finger = new int[2];
        grid.getLocationInWindow(finger);
        dragged.getLocationInWindow(at);
        assertTrue(dragged.isShown());
        assertEquals("美食", ((android.widget.TextView) dragged.findViewById(R.id.channel_item)).getText().toString());
        assertEquals(finger[0] + toX, at[0] + dragged.getWidth() / 2f, 2);
        assertEquals(finger[1] + toY, at[1] + dragged.getHeight(), 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(grid, MotionEvent.ACTION_UP, toX, toY, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the long press left the editor in edit mode, where a tap on "旅行" removes it
        View travel = grid.getChildAt(4);
        down = SystemClock.uptimeMillis();
        touch(grid, MotionEvent.ACTION_DOWN, travel.getLeft() + travel.getWidth() / 2f, travel.getTop() + travel.getHeight() / 2f, down);
        touch(grid, MotionEvent.ACTION_UP, travel.getLeft() + travel.getWidth() / 2f, travel.getTop() + travel.getHeight() / 2f, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(editor.findViewById(R.id.menu_setting_complete).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> reordered = Arrays.asList("hobby_follow", "hobby_recommend", "hobby_food", "hobby_photo", "news_news_orignal");
        assertEquals(reordered, ChannelDataManager.getInstance().getSelectedChannelIds());
        // the store writes the order to its preferences a second later
        android.content.SharedPreferences prefs = com.tencent.news.system.Application.getInstance()
                .getSharedPreferences(ChannelInfoHolder.KEY_CHANNEL_INFO, android.content.Context.MODE_PRIVATE);
        java.util.function.Supplier<Object> stored = () -> app.download.config.FileUtils2.deserialize(prefs.getString(ChannelInfoHolder.KEY_CHANNEL_SELECTED, ""));
        for (int i = 0; i < 100 && !reordered.equals(stored.get()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        assertEquals(reordered, stored.get());
    }

    /**
     * The editor's "more" entry opens the city channel editor under its title. Its list holds the
     * store's local channels, which the server does not send, so it lists no city here.
     */
    @Test
    public void editorOpensTheCityEditor() throws Exception {
        SplashActivity home = HomeChannelListTest.startHome();
        HomeChannelListTest.channelPage(home, "hobby_recommend");
        ChannelBarNew bar = home.findViewById(R.id.channel_bar);
        bar.refreshData();
        MenuSettingActivity editor = Robolectric.buildActivity(MenuSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(editor.findViewById(R.id.custom_menu_more_click).performClick());
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(com.tencent.news.ui.menusetting.CityChannelDetailActivity.class.getName(), open.getComponent().getClassName());
        com.tencent.news.ui.menusetting.CityChannelDetailActivity city = Robolectric.buildActivity(
                com.tencent.news.ui.menusetting.CityChannelDetailActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View title = com.tencent.news.ui.ArticleDetailFlowTest.withText(city.getWindow().getDecorView(), "全部地方频道");
        assertTrue("the editor shows its title", title != null && title.isShown() && title.getWidth() > 0);
    }

    /** Reading the default channel ids leaves the shared list of defaults whole. */
    @Test
    public void readingTheDefaultChannelIdsKeepsEveryDefault() {
        assertFalse(ChannelDefaults.getDefaultChannelIds().contains("news_news_reading"));
        assertEquals(Arrays.asList("news_news_reading", "news_news_audio", "news_news_doco", "news_news_ac"),
                ChannelDefaults.defaultChannelIds);
    }
}
