package com.tencent.tavcam.base.protocol.component;

import android.graphics.SurfaceTexture;

import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.protocol.IRenderThread;

/**
 * 渲染生命周期接口，定义了渲染组件的核心功能
 * 包含以下功能：
 * 1. 生命周期管理：创建、销毁、恢复等
 * 2. 表面管理：预览表面大小变化、相机表面大小变化等
 */
public interface IRenderLifeCircle {

    /**
     * 渲染表面创建回调
     */
    void onCreate();

    /**
     * 渲染表面销毁回调
     */
    void onDestroy();

    /**
     * 恢复回调
     */
    void onResume();

    /**
     * 预览表面大小变化回调
     * @param width 预览表面宽度
     * @param height 预览表面高度
     */
    void onPreviewSizeChanged(int width, int height);

    /**
     * 相机表面大小变化回调
     * @param width 相机表面宽度
     * @param height 相机表面高度
     */
    void onCameraSizeChanged(int width, int height);

    /**
     * 帧绘制钩子，执行滤镜链处理，执行渲染到渲染表面的绘制操作
     */
    void onDrawFrame();

    /**
     * 设置渲染线程
     * @param renderThread 渲染线程
     */
    void attachRenderThread(IRenderThread renderThread);

    /**
     * 获取渲染相机数据输入表面
     * @return SurfaceTexture 渲染相机数据输入表面
     */
    SurfaceTexture getInputSurfaceTexture();
    /**
     * 设置滤镜配置
     * @param filterConfigure 滤镜配置
     */
    void setFilterConfigure(LightFilterConfigure filterConfigure);
}
