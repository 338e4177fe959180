/*
 * Turns publish callbacks into AlveLiaProgressEvent posts on the StickyEventBus and records
 * whether a publish is running. Start and progress set the inProgress flag, while success and
 * failure clear it. Each event carries a type code: 0 for start, 1 for progress, 2 for failure and
 * 3 for success. Start, success and failure are always logged; progress updates are logged only in
 * debug mode.
 */
package app.weibo.publish;

import com.google.gson.Gson;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.alvelia.pojo.AlveLiaItem;

import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import app.core.lib.util.DeviceConfig;

/**
 * Description: 微博进度管理
 */

public class AlveLiaProgressManager implements PubProgressListener {

    public static final String TAG = "AlveLiaProgressManager";
    public boolean inProgress;
    public static final boolean DEBUG = false;


    /**
     * Shared instance returned by getInstance. The flag lives on the instance, so a caller reading
     * isInProgress must use this same object.
     */
    public static final AlveLiaProgressManager INSTANCE = new AlveLiaProgressManager();

    public static AlveLiaProgressManager getInstance() {
        return INSTANCE;
    }

    public AlveLiaProgressManager() {
        init();
    }

    private void init() {

    }

    @Override
    public void onPubProgressUpdate(AlveLiaItem alveLiaItem, int progress) {
        setInProgress(true);
        int type = 1;
        // The progress value is passed through unchanged. Start reports 0, and both success and
        // failure report 100, so a listener tells failure from success by type, not by progress.
        final AlveLiaProgressEvent alveLiaProgressEvent = new AlveLiaProgressEvent(AlveLiaProgressManager.class, type, progress, alveLiaItem);
        StickyEventBus.getInstance().post(alveLiaProgressEvent);

        // This is the only callback that checks debug mode before logging; each log line
        // serializes the whole item with Gson.
        if (DeviceConfig.isDebugMode()) {
            UploadLog.i(TAG, " onPubProgressUpdate, pubContent:" + new Gson().toJson(alveLiaItem)
                    + "-->progress:" + progress);
        }
    }

    @Override
    public void onPubSuccess(AlveLiaItem alveLiaItem) {
        setInProgress(false);
        int type = 3;
        final AlveLiaProgressEvent alveLiaProgressEvent = new AlveLiaProgressEvent(AlveLiaProgressManager.class, type, 100, alveLiaItem);
        StickyEventBus.getInstance().post(alveLiaProgressEvent);

        UploadLog.i(TAG, " onPubSuccess, pubContent:" + new Gson().toJson(alveLiaItem));
    }

    @Override
    public void onPubStart(AlveLiaItem alveLiaItem) {
        setInProgress(true);
        int type = 0;
        final AlveLiaProgressEvent alveLiaProgressEvent = new AlveLiaProgressEvent(AlveLiaProgressManager.class, type, 0, alveLiaItem);
        StickyEventBus.getInstance().post(alveLiaProgressEvent);

        UploadLog.i(TAG, " onPubStart, pubContent:" + new Gson().toJson(alveLiaItem));
    }

    @Override
    public void onPubFailure(AlveLiaItem alveLiaItem) {
        setInProgress(false);
        int type = 2;
        final AlveLiaProgressEvent alveLiaProgressEvent = new AlveLiaProgressEvent(AlveLiaProgressManager.class, type, 100, alveLiaItem);
        StickyEventBus.getInstance().post(alveLiaProgressEvent);

        UploadLog.i(TAG, " onPubFailure, pubContent:" + new Gson().toJson(alveLiaItem));
    }


    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }
}
