package com.tencent.news.system;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.tencent.news.download.filedownload.FDNotificationClickReceiver;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.report.AlveRexBroadcastReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.article.meta.ItemReadBroadcast;
import app.device.BroadcastUtil;
import app.prefs.NewsReadSp;
import app.storage.StoragePaths;
import app.valtalio.AlveRexSdk;
import app.rx.StickyEventBus;
import app.rx.event.ResultEvent;
import server.NewsServer;

/**
 * The receivers the app's start registers (screen, packages, storage), the manifest's
 * receivers, and the in-app "had read" broadcast a detail page sends to the list it came from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BroadcastReceiversTest {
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

    static void send(Intent intent) {
        Application.getInstance().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersScreenPackageAndStorageReceivers() {
                send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue("screen off locks", Application.isLockScreen);
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertFalse("user present unlocks", Application.isLockScreen);

        if (StoragePaths.marketDir == null) {
            // The download folders: the app's start does not set them up under Robolectric yet.
            StoragePaths.initPaths();
            StoragePaths.initOlPaths();
        }
        final List<ResultEvent> events = new ArrayList<>();
        rx.Subscription subscription = StickyEventBus.getInstance().toObservable(ResultEvent.class).subscribe(events::add);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        subscription.unsubscribe();
        assertEquals(1, events.size());
        assertTrue(events.get(0).success);
        assertEquals("com.example.game", events.get(0).message);

        send(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
        assertFalse(ExternalStorageReceiver.mediaMounted);
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        assertTrue(ExternalStorageReceiver.mediaMounted);
    }

    @Test
    public void unmountedCardIsNoLongerMounted() {
        // the card is in and mounted, then the user unmounts it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        assertTrue(ExternalStorageReceiver.isMediaMounted());
        send(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
        assertFalse(ExternalStorageReceiver.isMediaMounted());
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        assertTrue(ExternalStorageReceiver.isMediaMounted());
    }

    @Test
    public void manifestReceiversOpenDownloadedAppAndTakeIds() throws Exception {
        Application app = Application.getInstance();
        // The system creates a manifest receiver by its no-argument constructor.
        for (android.content.pm.ActivityInfo receiver : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_RECEIVERS).receivers) {
            assertNotNull(receiver.name, Class.forName(receiver.name).asSubclass(android.content.BroadcastReceiver.class)
                    .getConstructor().newInstance());
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.game", "com.example.game.Main"));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launch.getComponent());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launch.getComponent(),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        // The "open" button of a finished download's notification.
        Intent open = new Intent(FDNotificationClickReceiver.ACTION_OPEN).setPackage(app.getPackageName());
        open.putExtra("id", "17").putExtra("packageName", "com.example.game");
        send(open);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the downloaded app was opened", started);
        assertEquals("com.example.game", started.getComponent().getPackageName());

        Intent ids = new Intent(AlveRexBroadcastReceiver.ACTION_ALVEREX).setPackage(app.getPackageName());
        ids.putExtra(AlveRexBroadcastReceiver.EXTRA_ALVEREX, "omg-1").putExtra(AlveRexBroadcastReceiver.EXTRA_OMGBIZID, "biz-1");
        send(ids);
        assertEquals("omg-1", AlveRexSdk.getInstance().getAlveRex());
        assertEquals("biz-1", AlveRexSdk.getInstance().getOmgBizId());
    }

    /** The start registers the battery receiver: 3 of 100 is kept as the fraction 0.03 that the 5 % guard reads. */
    @Test
    public void batteryBroadcastKeepsLevelAsFraction() {
        app.welmemex.BatteryMonitor monitor = app.welmemex.BatteryMonitor.getInstance();
        monitor.register();
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 100));
        monitor.unregister();
        assertEquals(0.03f, monitor.getBatteryLevel(), 0.0001f);
    }

    /** A detail page tells the list it was opened from that the item is read; the list marks it and redraws. */
    @Test
    public void hadReadBroadcastMarksItemReadAndRefreshesList() throws Exception {
        Application app = Application.getInstance();
        // The broadcast goes only to holders of the app's own permission: the manifest must ask for it.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue("the manifest asks for " + BroadcastUtil.ACTION_PERMISSION,
                java.util.Arrays.asList(asked).contains(BroadcastUtil.ACTION_PERMISSION));
        shadowOf(app).grantPermissions(BroadcastUtil.ACTION_PERMISSION);
        final int[] redraws = new int[1];
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1) {
            @Override
            public void notifyDataSetChanged() {
                redraws[0]++;
                super.notifyDataSetChanged();
            }
        };
        // What a list registers (BaseNewsListFragment.registerHadReadReceiver) and hands the detail page.
        String action = "news_had_read_broadcast" + "topic_t1";
        app.registerReceiver(new NewsHadReadReceiver("topic_t1", adapter), new IntentFilter(action));
        Intent detail = new Intent().putExtra("com.tencent_news_list_item_read_broadcast", action);

        Item item = new Item();
        item.id = "N0003";
        assertFalse(NewsReadSp.isRead("N0003"));
        ItemReadBroadcast.sendItemReadBroadcast(app, item, ItemReadBroadcast.getReadBroadcastId(detail));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NewsReadSp.isRead("N0003"));
        assertEquals(1, redraws[0]);
    }
}


