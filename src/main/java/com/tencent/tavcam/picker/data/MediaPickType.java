/*
 * Maps the picker's integer mode codes to enum values: 1 picks images, 2 videos, 3 both;
 * valueOf(int) turns any other code into PickAll.
 */
package com.tencent.tavcam.picker.data;

/**
 * 照片选择的类型
 */
public enum MediaPickType {

    // 选照片
    PickImage(1),
    // 选视频
    PickVideo(2),
    // 照片+视频
    PickAll(3);

    public int mType;

    MediaPickType(int type) {
        this.mType = type;
    }

    public final int getType() {
        return mType;
    }

    public static MediaPickType valueOf(int type) {
        if (type == 1) {
            return PickImage;
        } else if (type == 2) {
            return PickVideo;
        } else {
            return PickAll;
        }
    }
}
