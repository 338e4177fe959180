/*
 * Defines two shared string keys that name a published video's album path and its cover path.
 */
package com.tencent.hobby.vpublisher.utils;


import org.jetbrains.annotations.NotNull;

public final class ConstantsKt {
    @NotNull
    public static final String PUB_VIDEO_ALBUM_PATH = "pub_video_album_path";
    @NotNull
    public static final String PUB_VIDEO_COVER_PATH = "pub_video_cover_path";
}
