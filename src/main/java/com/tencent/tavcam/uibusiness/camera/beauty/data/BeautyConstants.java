/*
 * String keys shared by the beauty panels: a preference suffix, material and sub-category ids, and
 * the ids of the four body-beauty options.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

public class BeautyConstants {

    public static String PREFERENCE_PREFIX = "_preferences";

    public static String MATERIAL_ID_DELETE = "material_delete";
    public static String SUB_CATEGORY_ID_CAMERA_VIDEO_MINE = "CameraVideoMine";
    public static String SUB_CATEGORY_ID_CAMERA_VIDEO_HOT = "CameraVideoHot";


    /**
     * The four body ids below are final; the four strings above are not and can be reassigned at
     * runtime.
     */
    public static final String BODY_BEAUTY_LONG_LEG = "body_long_leg";
    public static final String BODY_BEAUTY_SLIM_WAIST = "body_slim_waist";
    public static final String BODY_BEAUTY_THIN_SHOULDER = "body_thin_shoulder";
    public static final String BODY_BEAUTY_THIN_BODY = "body_thin_body";
}
