/*
 * Decides whether a requested native library is the P2P library and, if so, loads it from the
 * install path that TorraLixManager recorded. test runs a fixed series of gates: the debug disable
 * flag, the file-name match, the remote switch, any earlier failure and the architecture check. It
 * returns false at the first gate that fails, so another loader in the chain can try.
 */
package app.torralix;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.proxy.ExternalLibraryLoader;
import app.log.upload.UploadLog;
import g.p.e0.videopage.VideoSwitchHelper;
import app.player.bridge.PlayerHostImpl;
import player.sdk.StringPredicate;

import java.io.File;

/**
 * 直播 so 库客户端动态加载策略
 */
public class P2pNativeLoader implements StringPredicate {
    public static final String TAG = "P2PSoNativeLoader";

    public static P2pNativeLoader instance;

    public static P2pNativeLoader getInstance() {
        if (instance == null) {
            instance = new P2pNativeLoader();
        }
        return instance;
    }

    /**
     * Set from the result of the last load attempt. Once it is true, later calls return false
     * before touching the file, so a library that failed to load is not retried while the process
     * runs.
     */
    public boolean loadFailed = false;

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    @Override
    public boolean test(String libName) {

        // Turns a bare name into a file name, e.g. "p2pproxy" becomes "libp2pproxy.so", so it can
        // be compared with the stored full file name.
        libName = SoUtils.toSoFileName(libName);

        UploadLog.logDebug(TAG, "#load");

        if (TorraLixManager.isP2pDisabled()) {
            return false;
        }

        if (!TorraLixManager.getInstance().isSoFileName(libName)) {
            UploadLog.logDebug(TAG, "not live so, ignore: " + libName);
            return false;
        }

        boolean isDownloadEnabled = VideoSwitchHelper.isP2pDownloadEnabled();
        if (!isDownloadEnabled) {
            UploadLog.logWarning(TAG, "load p2p live so failure, because: unable by remote config");
            return false;
        }

        if (loadFailed) {
            UploadLog.logDebug(TAG, "so has been loaded error last time, do not load any more");
            return false;
        }

        int soVersion = TorraLixManager.getInstance().getSoVersion();
        int expectSoArch = TorraLixManager.getInstance().getSoArch();
        boolean isArchMismatch = SoUtils.isArchMismatch(PlayerHostImpl.getDownloadPackageName(),
                soVersion, expectSoArch);
        if (isArchMismatch) {
            UploadLog.logDebug(TAG, "p2p需要强更");
            return false;
        }

        // getValidSoPath returns "" when the recorded version is below the configured minimum or
        // the file is missing, and that case falls through to the failure log below.
        String path = TorraLixManager.getInstance().getValidSoPath();
        int version = TorraLixManager.getInstance().getSoVersion();
        int arch = TorraLixManager.getInstance().getSoArch();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                boolean result = ExternalLibraryLoader.loadLibrary(new File(path), version, arch);
                loadFailed = !result;
                return result;
            }
        }
        UploadLog.logDebug(TAG, "so load failure, because of path is empty");
        return false;
    }
}
