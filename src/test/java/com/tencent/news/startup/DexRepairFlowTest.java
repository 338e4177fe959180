package com.tencent.news.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.news.system.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.crashreport.AppStartup;
import app.crashreport.InitPrefs;
import app.crashreport.ResultCallback;
import app.news.core.startup.dex.DexLoader;
import app.startup.task.LoadDexTask;
import server.NewsServer;

/**
 * After repeated crashes the app opens its dex load and repair screen (InitAppActivity, via
 * AppStartup.startInitActivity); the screen loads the dex files and then runs the repair. Both end in
 * System.exit on a device, so the tests stop before the last result reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DexRepairFlowTest {

    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app's start loads its tabs and config from the news server.
        server = NewsServer.start(0, new File("stubs/server/data"));
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static int repairLevel() {
        return Application.getInstance().getSharedPreferences(InitPrefs.spInitApp, Context.MODE_MULTI_PROCESS)
                .getInt(InitPrefs.CrashGuard.keyRepairLevel, -1);
    }

    @Test
    public void crashesOpenRepairScreenWhichLoadsDexThenRepairs() {
        Application app = Application.getInstance();
        InitPrefs.CrashGuard.handleCrash(new IllegalStateException("first"));
        assertFalse(AppStartup.shouldRepair());
        InitPrefs.CrashGuard.handleCrash(new IllegalStateException("second"));
        assertTrue("two crashes in the window ask for a repair", AppStartup.shouldRepair());

        // The tasks' background work is run by the test, one step at a time.
        final List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        AppStartup.startInitActivity(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(InitAppActivity.class.getName(), intent.getComponent().getClassName());
        InitAppActivity screen = Robolectric.buildActivity(InitAppActivity.class, intent).create().get();
        assertTrue(screen.needRepair);
        assertTrue(screen.progressDialog.isShowing());
        assertEquals(InitAppActivity.MESSAGE_REPAIRING_APP, shadowOf(screen.progressDialog).getMessage().toString());

        assertEquals("the dex load started", 1, background.size());
        background.get(0).run();
        assertTrue(DexLoader.loaded);
        assertTrue(new File(DexLoader.getDexDir(app), DexLoader.DONE_MARKER).exists());
        assertEquals(AppStartup.getVersionCode(), InitPrefs.getInitTaskVer());

        // The load's result reaches the screen, which starts the repair.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.repairStarted);
        assertEquals("the repair started", 2, background.size());
        background.get(1).run();
        assertEquals("a recent crash raises the repair level", 1, repairLevel());
        assertEquals("the repair takes back one crash", 1, InitPrefs.CrashGuard.getCrashTimes());
        assertFalse(AppStartup.shouldRepair());
        // The repair's result would end the process (System.exit): it is taken off the main looper undelivered.
        ((android.os.Handler) org.robolectric.util.ReflectionHelpers.callStaticMethod(android.os.AsyncTask.class, "getMainHandler"))
                .removeCallbacksAndMessages(null);
    }

    @Test
    public void dexLoadFailureLeavesErrorMarkAndResetsInitState() throws Exception {
        Application app = Application.getInstance();
        InitPrefs.setInitTaskVer(7);
        // A file where the dex folder belongs: the folder cannot be made, as on a full storage.
        File dexDir = DexLoader.getDexDir(app);
        AppStartup.ensureFile(dexDir);
        assertTrue(dexDir.isFile());

        final int[] got = new int[1];
        final CountDownLatch done = new CountDownLatch(1);
        new LoadDexTask(app, new ResultCallback() {
            public void onResult(int result, Object data) { got[0] = 1; done.countDown(); }
            public void onError(int error, Object data) { got[0] = error; done.countDown(); }
        }).execute();
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            done.await(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the load reports an error", -1, got[0]);
        assertTrue("the waiting main process sees the error mark", AppStartup.getInitErrorFile(app).exists());
        assertEquals(-1, InitPrefs.getInitTaskVer());
        assertTrue(app.getSharedPreferences(InitPrefs.spInitApp, Context.MODE_MULTI_PROCESS)
                .getString(InitPrefs.keyMultidexFailLog, "").startsWith("LoadDex fail"));
    }
}
