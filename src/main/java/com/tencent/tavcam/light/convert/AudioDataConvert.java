/*
 * Copies an AudioPlaceHolder's fields into an AudioData, passing the loop count through
 * convertLoopCount. A null placeholder yields an empty AudioData.
 */
package com.tencent.tavcam.light.convert;

import com.tencent.tavcam.light.model.AudioData;

import org.light.AudioPlaceHolder;

public class AudioDataConvert {

    public static AudioData convert(AudioPlaceHolder audioPlaceHolder) {
        AudioData audioData = new AudioData();
        if (audioPlaceHolder == null) {
            return audioData;
        }
        return audioData.setKey(audioPlaceHolder.key)
                .setMusicID(audioPlaceHolder.musicID)
                .setPath(audioPlaceHolder.path)
                .setFadeInDuration(audioPlaceHolder.fadeInDuration)
                .setFadeOutDuration(audioPlaceHolder.fadeOutDuration)
                .setVolume(audioPlaceHolder.volume)
                .setDuration(audioPlaceHolder.duration)
                .setStartOffset(audioPlaceHolder.startOffset)
                .setLoopCount(convertLoopCount(audioPlaceHolder.loopCount));

    }

    /**
     * Adds one to the count, so 0 becomes 1 and 2 becomes 3; any negative count becomes
     * Integer.MAX_VALUE.
     */
    public static int convertLoopCount(int lightLoopCount) {
        if (lightLoopCount < 0) {
            return Integer.MAX_VALUE;
        }
        return lightLoopCount + 1;
    }
}
