/*
 * Holds a publish-type key name and two value strings, one for image and one for video publishing.
 */
package com.tencent.hobby.publisher.utils;


import org.jetbrains.annotations.NotNull;

public final class ConstantsKt {
    @NotNull
    public static final String KEY_PUB_TYPE = "key_pub_type";
    @NotNull
    public static final String PUB_TYPE_IMG = "pub_type_img";
    @NotNull
    public static final String PUB_TYPE_VIDEO = "pub_type_video";
}
