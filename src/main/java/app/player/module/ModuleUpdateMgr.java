/*
 * Keeps one native module up to date in a library directory, using a temp directory as a staging
 * area. Each update call first promotes any complete download in temp into the library directory,
 * then wipes temp. Next it reads the library's serialized TVKModuleInfo and starts a background
 * check against the fetcher. If the fetcher offers a newer version, the module is downloaded into
 * temp with a fresh config. A first install is promoted at once and reported through
 * UpdateListener. Otherwise the download waits in temp for the next update call.
 */
package app.player.module;

import com.tencent.qqlive.tvkplayer.moduleupdate.TVKModuleInfo;

import androidx.annotation.NonNull;

import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.util.TaskExecutor;

import media.player.config.PlayerVersion;

import tvk.monet.loader.ConfigAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ModuleUpdateMgr {
    /**
     * Called on the executor thread only when there was no library config and the new download has
     * just been promoted; staged upgrades of an existing module do not call it.
     */
    public interface UpdateListener {
        void onModuleUpdated(String moduleName, TVKModuleInfo moduleInfo);
    }
    /**
     * The same file name is used in both directories: in temp it marks a finished download, and in
     * the library directory it describes the installed version.
     */
    public static final String CONFIG_FILE_NAME = "lib.config";
    public static final int TIMEOUT_MS = 30000;
    public static final String LOG_TAG = "TPModuleU[TVKModuleUpdateMgr]";
    public final String libDir;
    public final ConfigAccessor fetcher;
    public final String moduleName;
    public final String tempDir;
    public final UpdateListener listener;
    /**
     * Set from the library config at the start of update and not changed by the background
     * download, so it may be null.
     */
    public TVKModuleInfo currentInfo = null;

    /**
     * Empty directory strings are rejected before any field is set; both directories are prepared
     * right away, so a bad path fails here rather than during update.
     */
    public ModuleUpdateMgr(@NonNull UpdateListener listener, @NonNull String libDir, 
            @NonNull String tempDir, @NonNull String moduleName, ConfigAccessor fetcher)
                    throws IllegalArgumentException, IOException {
        if (android.text.TextUtils.isEmpty(libDir) || android.text.TextUtils.isEmpty(tempDir)) {
            throw new IllegalArgumentException("TVKModuleMgr, invalid directory.");
        }
        this.listener = listener;
        this.libDir = libDir;
        this.tempDir = tempDir;
        this.moduleName = moduleName;
        this.fetcher = fetcher;
        ensureDirectory(this.libDir);
        ensureDirectory(this.tempDir);
    }
    
    /**
     * A plain file sitting at the path is deleted, and a missing path is created with mkdirs; an
     * IOException is thrown only when that step returns false.
     */
    public static void ensureDirectory(String dirPath) throws IOException {
        java.io.File dir = new java.io.File(dirPath);
        boolean ready = true;
        if (dir.isFile()) {
            ready = dir.delete();
        } else if (!dir.exists()) {
            ready = dir.mkdirs();
        }
        if (!ready) {
            throw new IOException("create library cache directory failed.");
        }
    }
    
    /**
     * An empty latest version never needs an update, and an empty current version always does when
     * a latest one exists. Otherwise only a negative compareVersion result counts; if
     * compareVersion throws, the answer is false.
     */
    public static boolean isNewerVersion(String curVersion, String lastestVersion) {
        boolean needUpdate = false;
        if (!android.text.TextUtils.isEmpty(lastestVersion)) {
            if (android.text.TextUtils.isEmpty(curVersion)) {
                needUpdate = true;
            } else {
                try {
                    int ret = FileUtils2.compareVersion(curVersion, lastestVersion);
                    if (ret < 0) {
                        needUpdate = true;
                    } else if (ret > 0) {
                        Logger2.info(LOG_TAG, "checkUpdate, ret > 0.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return needUpdate;
    }
    
    /**
     * The file is created if absent and then overwritten, because FileOutputStream truncates it;
     * errors while writing are passed to the caller.
     */
    public static void writeModuleInfo(String filename, TVKModuleInfo moduleInfo) 
            throws IOException {
        File file = new File(filename);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("create file failed, filename" + filename);
        }
        ObjectOutputStream output = null;
        FileOutputStream fileOutput = null;
        try {
            fileOutput = new FileOutputStream(file);
            output = new ObjectOutputStream(fileOutput);
            output.writeObject(moduleInfo);
        } finally {
            // Closing the object stream also closes the file stream; the raw stream is closed on
            // its own only when the object stream was never built.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                FileUtils2.closeQuietly(fileOutput);
            }
        }
    }
    
    /**
     * Returns null for a missing path, a directory, or any read, deserialization or cast failure,
     * so callers treat all of these as no installed module.
     */
    public static TVKModuleInfo readModuleInfo(String filename) {
        ObjectInputStream input = null;
        FileInputStream fileInput = null;
        TVKModuleInfo moduleInfo = null;
        try {
            File file2 = new File(filename);
            if (!file2.exists() || file2.isDirectory()) {
                return null;
            }
            fileInput = new FileInputStream(file2);
            input = new ObjectInputStream(fileInput);
            moduleInfo = (TVKModuleInfo) input.readObject();
        } catch (Exception e) {
            // an unreadable config counts as no config
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                FileUtils2.closeQuietly(fileInput);
            }
        }
        return moduleInfo;
    }

    private void clearTempDir() {
        FileUtils2.deleteRecursive(new java.io.File(this.tempDir));
    }
    
    /**
     * The order matters: clearing temp before checkTempDir would throw away a download that is
     * ready to be promoted.
     */
    private void prepareTempDirs() {
        checkTempDir();
        clearTempDir();
    }
    
    private String requestVersion(String currentVersion, String moduleName, String arch)
            throws Exception {
        if (android.text.TextUtils.isEmpty(currentVersion)) {
            currentVersion = "V0.0.0.0";
        }
        return this.fetcher.resolve(moduleName, currentVersion, arch);
    }

    /**
     * Runs its file work on the calling thread and returns before the network check, which runs on
     * the shared executor.
     */
    public void update(final String cpuArch) {
        prepareTempDirs();
        String tempVersion = "V0.0.0.0";
        final TVKModuleInfo current = loadCurrentInfo();
        currentInfo = current;
        if (current != null) {
            try {
                int ret = FileUtils2.compareVersion(PlayerVersion.getVersionName(), current.getPlayerVersion());
                if (ret == 0) {
                    tempVersion = current.getVersion();
                }
            } catch (Exception e) {
                Logger2.error(LOG_TAG, e);
            }
        }
        final String currentVersion = tempVersion;
        // The runnable captures current, so whether promotion happens right away depends on the
        // state seen before the check began.
        TaskExecutor.getExecutor().execute(new Runnable() {
            public void run() {
                String latestVersion;
                try {
                    latestVersion = requestVersion(currentVersion, moduleName, cpuArch);
                } catch (Exception e) {
                    Logger2.error(LOG_TAG, e);
                    latestVersion = "V0.0.0.0";
                }
                Logger2.info(LOG_TAG, 
                        "current version:" + currentVersion + ", lastest version:" + latestVersion 
                        + "， moduleName:" + moduleName + ", cpu arch:" + cpuArch);
                if (isNewerVersion(currentVersion, latestVersion)) {
                    try {
                        // Downloads go into temp/moduleName, the same folder that checkTempDir
                        // later moves .so files out of.
                        String storePath = tempDir + File.separator + moduleName;
                        File outputDir = new File(storePath);
                        if (!outputDir.exists() && !outputDir.mkdirs()) {
                            // A failed mkdirs is only logged; store is still attempted.
                            Logger2.info(LOG_TAG, "mkdir failed!.");
                        }
                        fetcher.store(storePath, moduleName, TIMEOUT_MS);
                        TVKModuleInfo newModuleInfo = new TVKModuleInfo();
                        newModuleInfo.setArch(cpuArch);
                        newModuleInfo.setModuleName(moduleName);
                        newModuleInfo.setVersion(latestVersion);
                        newModuleInfo.setPlayerVersion(PlayerVersion.getVersionName());
                        Logger2.info(LOG_TAG, newModuleInfo.toString());
                        // The temp config is written only after store returns, so a download that
                        // throws leaves no config and checkTempDir ignores it.
                        writeModuleInfo(tempDir + File.separator + CONFIG_FILE_NAME, newModuleInfo);
                        // When something was already installed, the new files stay in temp and are
                        // promoted by the prepareTempDirs call at the start of the next update.
                        if (current == null) {
                            Logger2.info(LOG_TAG, "init, copyModuleAndCleanUp.");
                            prepareTempDirs();
                            if (listener != null) {
                                listener.onModuleUpdated(moduleName, newModuleInfo);
                            }
                        }
                    } catch (Throwable e) {
                        Logger2.error(LOG_TAG, e);
                    }
                }
            }
        });
    
    }

    /**
     * Returns the info read at the start of the last update, not the version just downloaded.
     */
    public TVKModuleInfo getCurrentInfo() {
        return this.currentInfo;
    }
    
    private TVKModuleInfo loadCurrentInfo() {
        return readModuleInfo(libDir + File.separator + CONFIG_FILE_NAME);
    }
    
    // moves a finished download from the temp dir into the library dir
    private void checkTempDir() {
        String filename = tempDir + File.separator + CONFIG_FILE_NAME;
        String dir = tempDir + File.separator + moduleName;
        Logger2.info(LOG_TAG, "checkTempDir, confFileName:" + filename + ", tempModuleDir:" + dir);
        // Without a readable temp config there is no finished download, and nothing in the library
        // directory is touched.
        TVKModuleInfo curInfo = readModuleInfo(filename);
        if (curInfo == null) {
            return;
        }
        Logger2.info(LOG_TAG, "checkTempDir, curInfo:" + curInfo.toString());
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        // The whole library directory, old versions included, is deleted before the move, so only
        // the promoted version remains.
        FileUtils2.deleteRecursive(new File(libDir));
        Logger2.info(LOG_TAG, "checkTempDir, cleanup path:" + libDir);
        String archDir2 = libDir + File.separator + curInfo.getVersion()
                + File.separator + curInfo.getArch();
        File file2 = new File(archDir2);
        if (!file2.exists() && !file2.mkdirs()) {
            Logger2.warn(LOG_TAG, "archDir create err.");
        }
        // Only files ending in .so are moved; if the move fails the config stays in temp and is
        // deleted by the clearTempDir that follows.
        if (!FileUtils2.moveFiles(file, file2, ".so")) {
            return;
        }
        Logger2.info(LOG_TAG, "checkTempDir, move so success.");
        File file3 = new File(filename);
        // Moving the config last means a library config appears only after the .so files are in
        // place.
        if (!file3.renameTo(new File(libDir + File.separator + CONFIG_FILE_NAME))) {
            Logger2.info(LOG_TAG, "checkTempDir, rename!");
        }
        Logger2.info(LOG_TAG, "checkTempDir, rename config file success.");
    }
}
