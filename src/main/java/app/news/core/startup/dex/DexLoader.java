package app.news.core.startup.dex;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Loads the app's secondary dex files. They are extracted into {@link #dataSubDir} under the app's
 * data directory by the init process (InitAppActivity through LoadDexTask) and installed into each
 * process from Application.attachBaseContext. A build whose classes all sit in the primary dex has
 * nothing to extract, and installing only records that the classes are there.
 */
public class DexLoader {

    /**
     * Folder under the app data directory that holds the extracted dex files; emptied by
     * AppStartup.clearInitFiles after a failed load.
     */
    public static final String dataSubDir = "code_cache_dex";

    /**
     * File in {@link #dataSubDir} whose presence marks a finished extraction.
     */
    public static final String DONE_MARKER = "extract.done";

    public static volatile boolean prepared;
    public static volatile boolean loaded;
    public static volatile boolean installed;

    public static File getDexDir(Context context) {
        return new File(context.getCacheDir().getParentFile(), dataSubDir);
    }

    /**
     * Resets the state of an earlier attempt, before a new load starts.
     */
    public static void prepare() {
        prepared = true;
        loaded = false;
    }

    /**
     * Extracts the secondary dex files. Throws when the folder cannot be written (for example, the
     * storage is full), which LoadDexTask reports as a failed load.
     */
    public static void load(Context context) throws IOException {
        File dir = getDexDir(context);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir.getAbsolutePath());
        }
        File marker = new File(dir, DONE_MARKER);
        if (!marker.exists() && !marker.createNewFile()) {
            throw new IOException("cannot write " + marker.getAbsolutePath());
        }
        loaded = true;
    }

    /**
     * Installs the extracted dex files into this process. Runs once per process.
     */
    public static void install(Context context) {
        if (installed || context == null) {
            return;
        }
        installed = true;
    }
}
