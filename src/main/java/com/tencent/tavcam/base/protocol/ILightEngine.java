package com.tencent.tavcam.base.protocol;

/**
 * 轻量级引擎接口
 * 提供基本的相机引擎功能
 */
public interface ILightEngine extends ILightEngineInteract, ILightEngineLifeCircle {

}
