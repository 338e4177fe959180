package com.tencent.hobby.vpublisher.utils;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\n\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\"\u000e\u0010\u0000\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u0003"}, d2 = {"PUB_VIDEO_ALBUM_PATH", "", "PUB_VIDEO_COVER_PATH", "publisher_v_release"}, k = 2, mv = {1, 1, 16})
public final class ConstantsKt {
    @NotNull
    public static final String PUB_VIDEO_ALBUM_PATH = "pub_video_album_path";
    @NotNull
    public static final String PUB_VIDEO_COVER_PATH = "pub_video_cover_path";
}
