package com.tencent.tavcam.base.protocol.component;

import com.tencent.tavcam.base.camera.ICameraKitManager;
import com.tencent.tavcam.base.render.protocol.ICameraHandler;

/**
 * 相机组件接口，整合了相机控制和渲染处理能力
 * 包含以下功能：
 * 1. 相机组件基础功能：生命周期管理、相机控制等
 * 2. 相机管理功能：相机开关、参数设置等
 * 3. 渲染处理功能：预览显示、效果处理等
 */
public interface ICameraComponent extends ICameraKitManager, IComponent, ICameraHandler {
}
