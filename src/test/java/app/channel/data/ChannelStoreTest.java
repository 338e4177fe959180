package app.channel.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.news.channel.model.ChannelInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.NewsServer;

/**
 * Job 7: the app's start asks the server for the home tabs (RemoteChannelFetcher); the channel store
 * keeps the two built-in tabs first and the server's tabs after them, each once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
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
        List<String> expected = Arrays.asList("hobby_follow", "hobby_recommend", "hobby_photo", "hobby_food", "hobby_travel");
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
}
