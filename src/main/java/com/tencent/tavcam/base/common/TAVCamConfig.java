package com.tencent.tavcam.base.common;

/**
 * Settings of the camera: recording limits (seconds for the maximum length, milliseconds for the
 * minimum lengths), speeds, background music, and the folder name of the camera's files.
 */
public class TAVCamConfig {

    public static boolean DEBUG = false;

    /** Folder of the camera's files, under the storage roots. */
    public static final String ROOT_DIR = "TavCam";

    /** Longest recording, in seconds. */
    public static final int RECORD_VIDEO_MAX_TIME = 60;
    /** Shortest take that is kept, in milliseconds. */
    public static final int RECORD_VIDEO_MIN_TIME = 1000;
    /** Total recorded length, in milliseconds, needed before Next is enabled. */
    public static final int MIN_RECORD_TIME = 3000;

    public static final int LIGHT_RECORD_MAX_FRAME_RATE = 30;

    public static final float RECORD_SPEED_SUPER_SLOW = 0.33f;
    public static final float RECORD_SPEED_SLOW = 0.5f;
    public static final float RECORD_SPEED_NORMAL = 1.0f;
    public static final float RECORD_SPEED_FAST = 2.0f;
    public static final float RECORD_SPEED_SUPER_FAST = 3.0f;

    /** Background music is recorded with the video. */
    public static boolean BGM_RECORD_ENABLE = true;
    /** The music is mixed inside the recorder rather than added after recording. */
    public static boolean BGM_RECORD_INTERNAL = false;

    public static final float DEFAULT_AUDIO_MUSIC_VOLUME = 1.0f;
}
