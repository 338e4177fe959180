package com.tencent.tavcam.base.render.listener;

import com.tencent.tavcam.base.common.core.CIImage;
import com.tencent.tavcam.base.render.model.AudioFrame;

/**
 * RenderEffectDispatcher passes frame pts in nanoseconds, and it passes a null image when there is
 * no video channel.
 */
public interface RenderDataListener {
    /**
     * 处理完成的数据回调
     * @param ciImage
     * @param pts
     */
    void onFrameAvailable(CIImage ciImage, long pts);

    /**
     * 音频数据回调
     * @param frame
     */
    void onAudioAvailable(AudioFrame frame);
}
