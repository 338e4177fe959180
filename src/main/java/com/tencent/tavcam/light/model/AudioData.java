package com.tencent.tavcam.light.model;

/**
 * An audio placeholder of a template: its key, the music and file put in it, and how it plays
 * (fades and length in microseconds, volume 0..1, start offset, loop count).
 */
public class AudioData {

    public String key;
    public String musicID;
    public String path;
    public long fadeInDuration;
    public long fadeOutDuration;
    public float volume = 1.0f;
    public long duration;
    public long startOffset;
    public int loopCount;

    public String getKey() {
        return key;
    }

    public AudioData setKey(String key) {
        this.key = key;
        return this;
    }

    public AudioData setMusicID(String musicID) {
        this.musicID = musicID;
        return this;
    }

    public String getPath() {
        return path;
    }

    public AudioData setPath(String path) {
        this.path = path;
        return this;
    }

    public AudioData setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
        return this;
    }

    public AudioData setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
        return this;
    }

    public float getVolume() {
        return volume;
    }

    public AudioData setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public AudioData setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public AudioData setStartOffset(long startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public AudioData setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }
}
