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
 * sends three or more chosen ones.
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
}
