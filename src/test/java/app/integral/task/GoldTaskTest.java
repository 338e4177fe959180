package app.integral.task;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

import integral.task.coin.CoinCountManager;

/**
 * A reading gold task reports its completion (GoldTaskRequest, as GoldTask and UinTask send
 * it); the server's answer marks the task done and keeps the points it gave. The interest picker
 * (as SplashManager.openSelectInterestActivity opens it) lists the interests the app ships and
 * sends three or more chosen ones. The new user's red packet on the hobby square shows the server's
 * packet, and opening it shows the opened packet. On the home screen a pull to refresh plays the
 * flower with the server's full-screen picture, and the channel page floats the treasure box when
 * the server's remote config turns it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GoldTaskTest {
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
    public void finishedReadingTaskEarnsPoints() throws Exception {
        TestApp.app();
        final GoldTask task = new GoldTask(300101);
        new GoldTaskRequest(task).sendRequest();
        assertTrue("the task is done", TestApp.until(task::isExecuted));
        assertEquals(10, TaskPrefs.getInt("task_points_300101", -1));

        // A list video's tip goes along into the fullscreen player's new group, though the list's group is dropped.
        TipManager tips = new TipManager();
        tips.putTask(1, "vid_a", "item_a", "0", null, false, null);
        tips.putTask(2, "vid_b", "item_b", "0", null, true, null);
        assertNull("the list's group is dropped", tips.groups.get(1));
        assertTrue("its tip is carried over", tips.groups.get(2).getEntries().containsKey("vid_a"));
    }

    /**
     * User A's 50 coins show in the coin panel; once user B (no coins kept) signs in, the panel shows B's count.
     * Each sign-in keeps its account as the QQ sign-in does (the login screen's own sign-in would leave the
     * server's remote config in memory for the later tests of this class).
     */
    @Test
    public void coinPanelShowsTheSignedInUsersCoins() throws Exception {
        TestApp.app();
        android.view.ViewGroup article = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get()
                .findViewById(android.R.id.content);
        com.tencent.news.model.pojo.Item item = new com.tencent.news.model.pojo.Item();
        integral.task.coin.CostCoinController panel = integral.task.coin.CostCoinController.getInstance();
        // user A signs in, is given 50 coins and sees them
        com.tencent.news.oauth.qq.QQUserInfoImpl userA = new com.tencent.news.oauth.qq.QQUserInfoImpl();
        userA.setQQEnUin("u2000");
        app.cache.AccountManager.getInstance().saveUserInfo(userA);
        app.user.session.MainAccountHelper.setMainAccount("QQ");
        CoinCountManager.getInstance().onCoinCountChanged(50);
        panel.showCostCoinDialog(article, item, null);
        assertEquals("50", panel.layout.coinCountView.getText().toString());
        panel.hide();

        // user B, with no coins kept, signs in and opens the panel
        com.tencent.news.oauth.qq.QQUserInfoImpl userB = new com.tencent.news.oauth.qq.QQUserInfoImpl();
        userB.setQQEnUin("u2001");
        app.cache.AccountManager.getInstance().saveUserInfo(userB);
        app.user.session.MainAccountHelper.setMainAccount("QQ");
        panel.showCostCoinDialog(article, item, null);
        assertEquals("user B's count, not A's", "--", panel.layout.coinCountView.getText().toString());
    }

    @Test
    public void interestPickerSendsTheChosenInterests() throws Exception {
        TestApp.app();
        android.content.Intent intent = new android.content.Intent()
                .setClass(TestApp.app(), com.tencent.news.ui.redpacket.interest.SelectInterestActivity.class);
        final com.tencent.news.ui.redpacket.interest.SelectInterestActivity page = org.robolectric.Robolectric
                .buildActivity(com.tencent.news.ui.redpacket.interest.SelectInterestActivity.class, intent).setup().get();
        final com.tencent.news.ui.redpacket.interest.ChooseInterestLayout choose = page.chooseLayout;
        assertTrue("the shipped interests are listed", TestApp.until(() -> choose.adapter != null
                && choose.adapter.getCount() > 3));
        for (int i = 0; i < 3; i++) {
            choose.adapter.getView(i, null, choose.gridView).performClick();
        }
        assertTrue(choose.submitButton.isEnabled());
        assertEquals("开始吧", choose.submitButton.getText().toString());
        assertTrue("the button shows", choose.submitButton.getHeight() > 0);
        int[] at = new int[2];
        choose.submitButton.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + 10, at[1] + 10, 0));
        }
        assertTrue("the page closes once the server took them", TestApp.until(page::isFinishing));
    }

    @Test
    public void redPacketShowsTheServersPacket() throws Exception {
        TestApp.app();
        app.redpacket.corner.RedPacketManager manager = app.redpacket.corner.RedPacketManager.getInstance();
        androidx.fragment.app.FragmentActivity square = org.robolectric.Robolectric
                .buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        manager.onPageStart("hobby_square", square);
        manager.requester.fetch(app.redpacket.fetch.RedPacketFetcher.TYPE_DEFAULT);
        assertTrue("the packet is shown", TestApp.until(() -> manager.mDialog != null && manager.mDialog.titleTextView != null));
        app.redpacket.popup.RedPacketDialog dialog = manager.mDialog;
        assertEquals("新人红包", dialog.titleTextView.getText().toString());
        assertEquals("阅读满3天即可提现", dialog.subtitleTextView.getText().toString());
        assertEquals("¥1.88", dialog.moneyTextView.getText().toString());
        assertEquals("开", dialog.openButton.getText().toString());

        assertTrue(dialog.openButton.performClick());
        for (int i = 0; i < 20 && dialog.jumpButton.getVisibility() != android.view.View.VISIBLE; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("恭喜获得新人红包", dialog.titleTextView.getText().toString());
        assertEquals("去看看", dialog.jumpButton.getText().toString());
        assertEquals(android.view.View.GONE, dialog.openButton.getVisibility());
    }

    @Test
    public void pullToRefreshPlaysTheFlowerWithTheServersPicture() throws Exception {
        com.tencent.news.ui.flower.FlowerView2 flower = pullHomeForTheFlower(com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome());
        assertNotNull("the flower plays", flower);
        assertEquals("its frames are cut from the server's picture (4 of 24 px)", 4, flower.frameCount);
    }

    /** Once its flowers have fallen, the flower's window (kept on top, keeping the screen on) leaves the screen. */
    @Test
    public void pullToRefreshFlowerLeavesTheScreenOnceItHasPlayed() throws Exception {
        com.tencent.news.activity.SplashActivity home = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        assertNotNull("the flower plays", pullHomeForTheFlower(home));
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(home.getWindowManager());
        // 48 flowers in six groups a quarter second apart, three seconds each
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        for (android.view.View shown : windows.getViews()) {
            assertFalse("the flower is gone", shown instanceof com.tencent.news.ui.flower.FlowerView2);
        }
    }

    /** A finger pulls the home list down from its top and lets go; returns the flower window shown then, or null. */
    static com.tencent.news.ui.flower.FlowerView2 pullHomeForTheFlower(com.tencent.news.activity.SplashActivity home) throws Exception {
        com.tencent.news.ui.mainchannel.MainChannelListController list = com.tencent.news.ui.mainchannel.HomeChannelListTest
                .channelPage(home, "hobby_recommend").getMainChannelListController();
        assertTrue("the server's flower picture is kept", TestApp.until(() -> list.channelAdapter != null
                && app.fullscreen.FullScreenPicManager.getInstance(app.fullscreen.FullScreenPicManager.picKey).isOk()));
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(home.getWindowManager());
        com.tencent.news.ui.flower.FlowerView2[] flower = new com.tencent.news.ui.flower.FlowerView2[1];
        // the flower announces its start and its end; its window is looked for as each arrives
        android.content.BroadcastReceiver announced = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                for (android.view.View shown : windows.getViews()) {
                    flower[0] = shown instanceof com.tencent.news.ui.flower.FlowerView2 ? (com.tencent.news.ui.flower.FlowerView2) shown : flower[0];
                }
            }
        };
        home.registerReceiver(announced, new android.content.IntentFilter("activity_flower_action"));
        android.view.View view = list.pullRefreshRecyclerView;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 800; y += 60) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 900, android.view.MotionEvent.ACTION_UP, 100, 800, 0));
        for (int i = 0; i < 200 && flower[0] == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (android.view.View shown : windows.getViews()) {
                flower[0] = shown instanceof com.tencent.news.ui.flower.FlowerView2 ? (com.tencent.news.ui.flower.FlowerView2) shown : flower[0];
            }
        }
        home.unregisterReceiver(announced);
        return flower[0];
    }

    @Test
    public void homeChannelPageShowsTheTreasureBoxTheServerTurnsOn() throws Exception {
        // the user leaves the home screen and comes back (location and phone allowed): the app fetches its remote config
        com.tencent.news.activity.SplashActivity first = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.HomeChannelListTest.channelPage(first, "hobby_recommend");
        org.robolectric.Shadows.shadowOf(TestApp.app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(first);
        instrumentation.callActivityOnStop(first);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        instrumentation.callActivityOnRestart(first);
        instrumentation.callActivityOnStart(first);
        instrumentation.callActivityOnResume(first);
        assertTrue("the server's remote config arrives", TestApp.until(app.redpacket.floatbox.FloatTreasureController::isServerSwitchOn));

        // on the next start the home channel page floats the box, its page from the server
        com.tencent.news.activity.SplashActivity home = com.tencent.news.ui.mainchannel.HomeChannelListTest.startHome();
        com.tencent.news.ui.mainchannel.MainChannelListController list = com.tencent.news.ui.mainchannel.HomeChannelListTest
                .channelPage(home, "hobby_recommend").getMainChannelListController();
        app.redpacket.floatbox.FloatTreasureController box = app.redpacket.floatbox.FloatTreasureController.getInstance();
        assertTrue("the box's page loads on the channel page", TestApp.until(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return box.webView != null && box.webView.getParent() == list.getRoot();
        }));
        String page = org.robolectric.Shadows.shadowOf(box.webView).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/box/box_task.htm", page);
        // the page tells the app it is ready (its prompt call), and the box shows
        ((com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient) org.robolectric.Shadows.shadowOf(box.webView).getWebChromeClient())
                .javascriptBridge.call(box.webView, "{\"method\":\"onWebCellReady\",\"types\":[\"number\",\"number\"],\"args\":[61,71],\"instanceName\":\"treasure_box\"}", page);
        assertEquals(android.view.View.VISIBLE, box.webView.getVisibility());
    }
}
