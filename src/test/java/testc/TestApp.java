package testc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import com.tencent.news.system.Application;

/**
 * The app's Application (Robolectric creates it from the manifest) with the start-up steps the
 * tested jobs need run as the app's start runs them, where the start does not reach them yet under
 * Robolectric: the common library, the crash reporter, the storage paths, the app's router and
 * channel bridges, the network layer, the task runner (InitManager.initSdkTools).
 */
public final class TestApp {
    private TestApp() {
    }

    /**
     * The news server on a free port, or, when an earlier test class of this JVM had one, on that port
     * again: the request classes keep the first base URL in static finals, and Robolectric keeps them
     * between test classes. The setting is set before the request classes load.
     */
    public static server.NewsServer startServer() throws java.io.IOException {
        System.setProperty("java.vm.version", "2.1.0");
        String earlier = System.getProperty(server.NewsServer.SETTING);
        int port = earlier == null ? 0 : java.net.URI.create(earlier).getPort();
        server.NewsServer started = server.NewsServer.start(port, new java.io.File("stubs/server/data"));
        System.setProperty(server.NewsServer.SETTING, started.getBaseUrl());
        return started;
    }

    /** A copy of the server's data folder, for a test's own data. */
    public static java.nio.file.Path dataCopy() throws java.io.IOException {
        java.nio.file.Path from = new java.io.File("stubs/server/data").toPath();
        java.nio.file.Path to = java.nio.file.Files.createTempDirectory("data");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from)) {
            for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files::iterator) {
                java.nio.file.Files.copy(f, to.resolve(from.relativize(f).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return to;
    }

    /** The JVM's uncaught-exception handler from before the app's crash monitor wrapped it. */
    static Thread.UncaughtExceptionHandler firstHandler;
    static boolean firstHandlerKept;

    /**
     * Robolectric makes a new Application for each test, and each installs the crash monitor
     * again (CrashMonitor.installCrashReporter): its static defaultHandler would then be the
     * previous test's monitor, and a crash would go round between the two without end. The
     * handler it passes crashes on to stays the one from before the first install.
     */
    static void keepCrashChain() {
        if (!firstHandlerKept) {
            firstHandler = app.crash2.CrashMonitor.defaultHandler;
            firstHandlerKept = true;
        }
        app.crash2.CrashMonitor.defaultHandler = firstHandler;
    }

    /** The Application the start-up steps below last ran for. */
    static Application started;

    /**
     * The app's Application with the start-up steps done for it; Robolectric makes a new one (with
     * new data folders) for each test, so the steps run again when it changed.
     */
    public static Application app() {
        keepCrashChain();
        Application current = Application.getInstance();
        if (started != current) {
            started = current;
            // the common library keeps the first Application it is given
            app.common.utils.CommonUtils2.instance = null;
            app.setup.config.ConfigSetup.init();
            // so do the camera modules
            com.tencent.tavcam.base.common.App.init(current);
            if (app.crash.BuglyManager.getInstance() == null) {
                app.crash.BuglyManager.init("1.0", "test", "", "", true, false, false, null);
            }
            app.storage.StoragePaths.initPaths();
            app.storage.StoragePaths.initOlPaths();
            news.channel.bridge.RouterInitializer.registerRouteHandlers();
            app.net.config.NetConfigApplier.initNetworkSdk();
            news.channel.bridge.TaskRunnerInitializer.registerTaskRunner();
        }
        return current;
    }

    /** Idles the main looper until the latch opens (background work answers through it). */
    public static void await(CountDownLatch latch, String what) throws InterruptedException {
        for (int i = 0; i < 2400 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(25, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("timed out waiting for " + what, 0, latch.getCount());
    }

    /** Idles the main looper until the condition holds or 60 s pass (a busy machine's first requests can take long). */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return until(condition, 60_000);
    }

    /** Idles the main looper until the condition holds or the given time passes. */
    public static boolean until(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 25) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
