/*
 * Joins the generic node interaction contract with the AR controls and adds playback, muting,
 * touch input, listener registration, template reload, origin comparison and raw preset data.
 */
package com.tencent.tavcam.light.protocol;

import android.view.MotionEvent;

import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.base.render.protocol.INodeInteract;
import com.tencent.tavcam.light.listener.AIDataListener;
import com.tencent.tavcam.light.listener.MaterialPresetDataListener;
import com.tencent.tavcam.light.listener.TipsListener;

import java.util.HashMap;

public interface ILightNodeInteract extends INodeInteract, IAR {
    void play();
    void pause();

    void updateTouchEvent(MotionEvent event, int width, int height);

    /**
     * 点击触发函数
     * @param x 当前点击位置x坐标
     * @param y 当前点击位置y坐标
     */
    void onTouchEvent(int x, int y);
    void reset();
    void mute();
    void unMute();
    void setTipsListener(TipsListener tipsListener);
    void setRenderDataListener(RenderDataListener renderDataListener);

    void reloadEmptyTemplate();

    void setAIDataListener(AIDataListener callback);

    void setMaterialPresetDataListener(MaterialPresetDataListener listener);

    void contrastWithOrigin(boolean isOrigin);

    /**
     * Keys and values are plain strings; the light effect node also routes taps through this under
     * the key event.touchPoint.
     */
    void setPresetData(HashMap<String, String> params);

}
