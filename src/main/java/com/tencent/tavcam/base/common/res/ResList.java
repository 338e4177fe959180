/*
 * Holds the string keys for dynamically delivered resources, in the form taken by the String index
 * parameters of LightResLoader.getResPath and isResDownloaded.
 */
package com.tencent.tavcam.base.common.res;

/**
 * 资源名称
 */
public class ResList {

    /**
     * Each value is spelled exactly like its field name, so a key seen as text maps straight back
     * to its constant; keeping values distinct stops two constants from naming the same resource.
     */
    public static final String DYNAMIC_LIGHT_BASE = "DYNAMIC_LIGHT_BASE";
    public static final String DYNAMIC_LIGHT_3DMM = "DYNAMIC_LIGHT_3DMM";
    public static final String DYNAMIC_LIGHT_ACE3D = "DYNAMIC_LIGHT_ACE3D";
    public static final String DYNAMIC_FFMPEG = "DYNAMIC_FFMPEG";
    public static final String DYNAMIC_LIGHT_SEGMENT_HEAD = "DYNAMIC_LIGHT_SEGMENT_HEAD";
    public static final String DYNAMIC_LIGHT_SEGMENT_HAIR = "DYNAMIC_LIGHT_SEGMENT_HAIR";
    public static final String DYNAMIC_LIGHT_SEGMENT_SKY = "DYNAMIC_LIGHT_SEGMENT_SKY";
    public static final String DYNAMIC_LIGHT_DEPTH = "DYNAMIC_LIGHT_DEPTH";
    public static final String DYNAMIC_LIGHT_FACE_CLASSIFY = "DYNAMIC_LIGHT_FACE_CLASSIFY";
    public static final String DYNAMIC_LIGHT_AGE = "DYNAMIC_LIGHT_AGE";
    public static final String DYNAMIC_LIGHT_MOTION_SDK = "DYNAMIC_LIGHT_MOTION_SDK";
    public static final String DYNAMIC_LIGHT_CAT = "DYNAMIC_LIGHT_CAT";
    public static final String DYNAMIC_LIGHT_FULL_BODY = "DYNAMIC_LIGHT_FULL_BODY";
    public static final String DYNAMIC_LIGHT_GENDER = "DYNAMIC_LIGHT_GENDER";
    public static final String DYNAMIC_LIGHT_HAND = "DYNAMIC_LIGHT_HAND";
}
