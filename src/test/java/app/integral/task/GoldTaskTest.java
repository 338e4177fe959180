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
 * Job 35: a reading gold task reports its completion (GoldTaskRequest, as GoldTask and UinTask send
 * it); the server's answer marks the task done and keeps the points it gave. The interest picker
 * (as SplashManager.openSelectInterestActivity opens it) lists the interests the app ships and
 * sends three or more chosen ones. The new user's red packet on the hobby square shows the server's
 * packet, and opening it shows the opened packet.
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
        choose.submitButton.performClick();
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
}
