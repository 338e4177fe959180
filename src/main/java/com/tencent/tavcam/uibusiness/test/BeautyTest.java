package com.tencent.tavcam.uibusiness.test;

// SKELETON-HC
public class BeautyTest {
}
