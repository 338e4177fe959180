package com.tencent.tavcam.picker;

// SKELETON-HC
public class AlbumCursorLoader {
}
