/*
 * Relays tip events from the light render node to the UI. After init supplies the engine,
 * onRenderCreate registers this object as the node's TipsListener. Each callback then builds a new
 * TipsData, sets its operate field to say which fields are filled, and posts it to mTipsLiveData.
 * Observers switch on operate to show a tip, hide it or report an asset-load error.
 */
package com.tencent.tavcam.uibusiness.camera.vm;

import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;
import com.tencent.tavcam.light.listener.TipsListener;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class TipsViewModel extends ViewModel implements TipsListener {

    public MutableLiveData<TipsData> mTipsLiveData = new MutableLiveData<TipsData>();

    public ILightEngineBusinessInteract mEngine;

    public void init(ILightEngineBusinessInteract engine) {
        mEngine = engine;
    }

    /**
     * init must run first. If the render component offers no ILightNodeInteract, no listener is
     * registered and no tips are ever posted.
     */
    public void onRenderCreate() {
        IRenderComponent renderComponent = mEngine.getComponent(IRenderComponent.class);
        ILightNodeInteract renderInteract = renderComponent.getInteract(ILightNodeInteract.class);
        if (renderInteract != null) {
            renderInteract.setTipsListener(this);
        }
    }

    public MutableLiveData<TipsData> getTipsLiveData() {
        return mTipsLiveData;
    }

    /**
     * Uses postValue, so the engine may call from any thread. If several events are posted before
     * the main thread runs, observers receive only the last one.
     */
    @Override
    public void onTipsShow(String tips, String tipIcon, int type, int duration) {
        TipsData tipsData = new TipsData();
        tipsData.setOperate(TipsData.TIPS_SHOW);
        tipsData.setTips(tips);
        tipsData.setTipsIcon(tipIcon);
        tipsData.setType(type);
        tipsData.setDurationMs(duration);

        mTipsLiveData.postValue(tipsData);
    }

    /**
     * durationMs stays 0 for hide events.
     */
    @Override
    public void onTipsHide(String tips, String tipsIcon, int type) {
        TipsData tipsData = new TipsData();
        tipsData.setOperate(TipsData.TIPS_HIDE);
        tipsData.setTips(tips);
        tipsData.setTipsIcon(tipsIcon);
        tipsData.setType(type);

        mTipsLiveData.postValue(tipsData);
    }

    /**
     * Only operate and errCode are set; tips and tipsIcon stay null.
     */
    @Override
    public void onLoadAssetError(int errCode) {
        TipsData tipsData = new TipsData();
        tipsData.setOperate(TipsData.TIPS_ERROR_CODE);
        tipsData.setErrCode(errCode);
        mTipsLiveData.postValue(tipsData);
    }

    /**
     * A plain holder, with a new instance built for each event.
     */
    public static class TipsData {
        public static final int TIPS_SHOW = 0;

        public static final int TIPS_HIDE = 1;

        public static final int TIPS_ERROR_CODE = 2;

        /**
         * One of the three TIPS_ constants. SHOW fills tips, icon, type and duration; HIDE fills
         * the same without duration; ERROR_CODE fills only errCode.
         */
        public int operate;

        public String tips;

        public String tipsIcon;

        public int type;

        public int durationMs;

        public int errCode;

        public int getOperate() {
            return operate;
        }

        public void setOperate(int operate) {
            this.operate = operate;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTipsIcon() {
            return tipsIcon;
        }

        public void setTipsIcon(String tipsIcon) {
            this.tipsIcon = tipsIcon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDurationMs() {
            return durationMs;
        }

        public void setDurationMs(int durationMs) {
            this.durationMs = durationMs;
        }

        public void setErrCode(int errCode) {
            this.errCode = errCode;
        }

        public int getErrCode() {
            return errCode;
        }
    }

}
