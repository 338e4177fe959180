package player.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.thumbplayer.api.TPPlayerMgr;

import app.download.config.Logger2;
import app.util.TaskExecutor;
import media.player.config.SdkConfigHelper;
import tvk.monet.loader.EngineHolder;

/**
 * Checks whether the module engine holds a full player core library other than the one in use.
 * The module loader takes such a library the next time it loads the core.
 */
public class FullSoUpdater {

    public static final String TAG = "FullSoUpdater";
    public static final String CORE_MODULE = "TPCore";

    private static final FullSoUpdater INSTANCE = new FullSoUpdater();

    /**
     * The core version found by the last check that differs from the one in use; empty when none.
     */
    public volatile String updateVersion = "";

    public static FullSoUpdater getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the check on the task executor; failures are only logged.
     */
    public void checkUpdate() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = SdkConfigHelper.getAppContext();
                if (context == null) {
                    return;
                }
                try {
                    String held = EngineHolder.getInstance(context).readText(CORE_MODULE);
                    String current = TPPlayerMgr.getLibVersion(CORE_MODULE);
                    updateVersion = !TextUtils.isEmpty(held) && !held.equals(current) ? held : "";
                    Logger2.i(TAG, "checkUpdate, current:" + current + ", held:" + held);
                } catch (Exception e) {
                    updateVersion = "";
                    Logger2.i(TAG, "checkUpdate, no core update: " + e);
                }
            }
        });
    }
}
