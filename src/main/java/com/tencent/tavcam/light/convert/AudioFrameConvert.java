/*
 * Copies data, length and pts from a light audio frame into the app's AudioFrame; a null frame
 * yields an empty AudioFrame.
 */
package com.tencent.tavcam.light.convert;

import com.tencent.tavcam.base.render.model.AudioFrame;

public class AudioFrameConvert {

    public static AudioFrame convert(org.light.AudioFrame lightAudioFrame) {
        if (lightAudioFrame == null) {
            return new AudioFrame();
        }
        return new AudioFrame()
                .setData(lightAudioFrame.data)
                .setLength(lightAudioFrame.length)
                .setPts(lightAudioFrame.pts);
    }
}
