package com.tencent.lib_huawei_camera;

public final class R {
    public static final class string {
        public static final int lib_name = 0x7f100149;
        public static final int video_has_save_to_album = 0x7f10034e;
    }

    public static final class dimen {
        public static final int camera_focus_area_size = 0x7f07011f;
    }
}
