package com.tencent.hobby.publisher.utils;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0004"}, d2 = {"KEY_PUB_TYPE", "", "PUB_TYPE_IMG", "PUB_TYPE_VIDEO", "publisher_release"}, k = 2, mv = {1, 1, 16})
public final class ConstantsKt {
    @NotNull
    public static final String KEY_PUB_TYPE = "key_pub_type";
    @NotNull
    public static final String PUB_TYPE_IMG = "pub_type_img";
    @NotNull
    public static final String PUB_TYPE_VIDEO = "pub_type_video";
}
