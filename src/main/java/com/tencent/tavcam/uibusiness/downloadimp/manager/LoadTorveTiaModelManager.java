/*
 * Ensures the base libraries are installed and then requests updates for a set of model resources.
 * checkAllTorveTiaModel moves the work to an IO thread. It stops early if the base file still
 * needs downloading or the native install fails; otherwise it triggers each model resource by
 * name. The singleton registers itself on the event bus when built. When a final result event
 * arrives for a name in the model set, it asks LightSDKUtils to refresh the model path.
 */
package com.tencent.tavcam.uibusiness.downloadimp.manager;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.light.utils.LightSDKUtils;
import com.tencent.tavcam.uibusiness.common.download.config.DynamicResCheckConst;
import com.tencent.tavcam.uibusiness.common.download.event.DynamicResEvent;
import com.tencent.tavcam.uibusiness.common.eventbuss.EventBusManager;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class LoadTorveTiaModelManager {
    public static final String TAG = "LoadTorveTiaModelManager";

    /**
     * Returns immediately; the check and the install run on the IO pool.
     */
    public void checkAllTorveTiaModel() {
        ThreadManager.execIo(new Runnable() {
            @Override
            public void run() {
                asyncCheckAllTorveTiaModel();
            }
        });
    }

    private void asyncCheckAllTorveTiaModel() {
        Logger.i(TAG, "checkAllTorveTiaModel");
        final LoadTorveTiaBaseFileManager manager = LoadTorveTiaBaseFileManager.g();
        // The base bundle must already be downloaded, because installTorveTiaSo loads libraries
        // from its save path.
        if (manager.needDownloadTorveTiaBaseFile()) {
            Logger.i(TAG, "needDownloadTorveTiaBaseFile, return");
            return;
        }
        if (!manager.installTorveTiaSo()) {
            Logger.i(TAG, "installTorveTiaSo failed, return");
            return;
        }

        // Each trigger only requests a version check; per-process permission and processor lookup
        // happen inside ResLoadUtils and may silently skip a name.
        ResLoadUtils.triggerResUpdate("res1_ffmpeg_so");

        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_3dmm");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_ace3d");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_age");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_cat");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_depth");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_fullbody");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_gender");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_hand");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_segmenthair");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_segmentsky");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_segmenthead");
        ResLoadUtils.triggerResUpdate("res1_lightsdkmodel_motionsdk");
        ResLoadUtils.triggerResUpdate("res1_lightcvmodel_faceclassify");
    }

    /**
     * Synchronized so that concurrent deliveries do not interleave path refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onDynamicResEvent(DynamicResEvent event) {
        final int code = event.getCode();
        // Only final outcomes are handled: 0 for loaded, -1 and -2 for failure. Progress (1) and
        // download-only (2) events are ignored, so a failed model also triggers a path refresh.
        if (code != 0 && code != -1 && code != -2) {
            return ;
        }
        // This handler reads the resource name from the event param, unlike the base-file manager,
        // which reads getName().
        if (!(event.getParam() instanceof String)) {
            return ;
        }
        final String resName = (String) event.getParam();
        if (checkLightModelEvent(resName)) {
            Logger.w(TAG, "updateLightAIModelPath, resName = " + resName);
            LightSDKUtils.updateLightAIModelPath();
        }
    }

    private boolean checkLightModelEvent(final String resName) {
        return DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODELS.contains(resName);
    }

    /**
     * Holder; the instance and its bus registration are created on first access to g().
     */
    public static class Factory {
        public static final LoadTorveTiaModelManager INSTANCE = new LoadTorveTiaModelManager();
    }

    public static LoadTorveTiaModelManager g() {
        return Factory.INSTANCE;
    }

    /**
     * Registration happens once, when the instance is built.
     */
    private LoadTorveTiaModelManager() {
        // 监听模型加载完毕后更新path
        EventBusManager.getNormalEventBus().register(this);
    }
}
