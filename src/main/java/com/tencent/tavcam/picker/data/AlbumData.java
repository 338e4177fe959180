package com.tencent.tavcam.picker.data;

// SKELETON-HC
public class AlbumData {
}
