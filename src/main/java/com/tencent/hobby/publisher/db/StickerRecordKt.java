/*
 * Integer codes for the three download states of a sticker.
 */
package com.tencent.hobby.publisher.db;


public final class StickerRecordKt {
    public static final int NOT_DOWNLOADED = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;
}
