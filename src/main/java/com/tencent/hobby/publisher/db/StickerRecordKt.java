package com.tencent.hobby.publisher.db;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000\n\n\u0000\n\u0002\u0010\b\n\u0002\b\u0003\"\u000e\u0010\u0000\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0004", d2 = {"DOWNLOADED", "", "DOWNLOADING", "NOT_DOWNLOADED", "publisher_release"}, k = 2, mv = {1, 1, 16})
public final class StickerRecordKt {
    public static final int NOT_DOWNLOADED = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;
}
