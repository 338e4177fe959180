package com.tencent.tavcam.uibusiness.test;

import com.tencent.tavcam.base.common.utils.VideoUtils;
import com.tencent.tavcam.music.model.MusicData;

/**
 * The background music offered on the camera's top bar: the bundled track in the beauty
 * materials folder, played from its start for its whole length.
 */
public class MusicTest {

    public static final String MUSIC_PATH = BeautyTest.ROOT_PATH + "music" + java.io.File.separator + "bgm.mp3";

    public static MusicData getMusic() {
        MusicData music = new MusicData();
        long duration = VideoUtils.getDurationImmediately(MUSIC_PATH);
        music.setPath(MUSIC_PATH);
        music.setStartTime(0);
        music.setAudioDuration(duration);
        music.setSegDuration(duration);
        return music;
    }
}
