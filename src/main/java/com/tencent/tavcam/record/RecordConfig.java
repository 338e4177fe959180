package com.tencent.tavcam.record;

/**
 * What a recording is made with: the output file, video size (pixels) and bitrate (bits per
 * second), speed (1 normal, below 1 slow motion), audio (0 none, 1 microphone, 2 background
 * music) and whether takes are joined with ffmpeg.
 */
public class RecordConfig {

    public static final int AUDIO_TYPE_NONE = 0;
    public static final int AUDIO_TYPE_MIC = 1;
    public static final int AUDIO_TYPE_MUSIC = 2;

    public String videoPath;
    public int width = 720;
    public int height = 1280;
    public int bitrate = 8 * 1000 * 1000;
    public float speed = 1.0f;
    public int audioType = AUDIO_TYPE_MIC;
    public boolean ffmpegMerge;

    @Override
    public String toString() {
        return "RecordConfig{" + width + "x" + height + ", bitrate=" + bitrate + ", speed=" + speed + ", audio="
                + audioType + ", path=" + videoPath + "}";
    }
}
