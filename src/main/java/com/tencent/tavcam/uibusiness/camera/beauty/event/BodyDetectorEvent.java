/*
 * Relays download-state events from the normal event bus to one BodyDetectorDownloadListener. The
 * constructor registers the instance on the bus. eventMainThread keeps only the DynamicResEvents
 * whose name equals this instance's source name. It maps code 1 to a progress callback, 0 to
 * success and -1 to failure. The name is built once per instance and exposed by its getter, so
 * only events carrying that exact string reach this listener.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tavcam.uibusiness.common.download.event.DynamicResEvent;
import com.tencent.tavcam.uibusiness.common.eventbuss.EventBusManager;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BodyDetectorEvent {
    public static final String TAG                                    = "BodyDetectorEvent";
    /**
     * A random UUID makes the name differ for each instance, so two detectors never consume each
     * other's events.
     */
    public final        String mSoAndModelResDownloadStateSourceName =
            TAG + "_SoAndModel_" + UUID.randomUUID();
    public final BodyDetectorDownloadListener bodyDetectorDownloadListener;

    public BodyDetectorEvent(BodyDetectorDownloadListener bodyDetectorDownloadListener) {
        EventBusManager.getNormalEventBus().register(this);
        this.bodyDetectorDownloadListener = bodyDetectorDownloadListener;
    }

    /**
     * MAIN mode makes EventBus deliver on the Android main thread, so every listener callback runs
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMainThread(DynamicResEvent event) {
        Log.e(TAG, "event.what = " + event.getCode() + ", " + event.toString());

        // Events with any other name, or with a null name, return here without any callback.
        if (!TextUtils.equals(mSoAndModelResDownloadStateSourceName, event.getName())) {
            return;
        }

        // 1: 下载进度, 0: 下载成功, -1: 下载失败
        switch (event.getCode()) {
            case 1: {
                Object eventParam = event.getParam();
                // A progress event whose parameter is not a Bundle is ignored, and no callback
                // fires.
                if (!(eventParam instanceof Bundle)) {
                    return;
                }

                Bundle progressBundle = (Bundle) eventParam;
                // Progress is capped at 100, so a reported 130 becomes 100. Bundle.getInt yields 0
                // when the key is absent, and negative values pass through unchanged.
                int progress =
                        Math.min(progressBundle.getInt("progress"), 100);
                bodyDetectorDownloadListener.handleBodyDetectorDownloadProgress(progress);
            }
            break;
            case 0:
                bodyDetectorDownloadListener.handleBodyDetectorDownloadSuccess();
                break;
            case -1:
                bodyDetectorDownloadListener.handleBodyDetectorDownloadFail();
                break;
            // Unknown codes fall through with no callback.
            default:
                break;
        }
    }

    public String getSoAndModelResDownloadStateSourceName() {
        return mSoAndModelResDownloadStateSourceName;
    }

    /**
     * Receives the mapped download outcome; the rate passed to the progress callback is never
     * above 100.
     */
    public interface BodyDetectorDownloadListener {

        /**
         * 模型库下载失败的时候回调
         */
        void handleBodyDetectorDownloadFail();

        /**
         * 模型库下载成功的时候回调
         */
        void handleBodyDetectorDownloadSuccess();

        /**
         * 下载进度回调
         */
        void handleBodyDetectorDownloadProgress(int rate);
    }

}
