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
 * it); the server's answer marks the task done and keeps the points it gave.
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
}
