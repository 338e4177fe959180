package com.tencent.cameracomponent;

// SKELETON-HC
public class CameraComponent {
}
