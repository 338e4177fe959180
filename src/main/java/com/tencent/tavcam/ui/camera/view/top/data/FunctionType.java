package com.tencent.tavcam.ui.camera.view.top.data;

/**
 * 此处定义了TopBar上的功能类型。
 */
public interface FunctionType {

    /**
     * 音乐
     */
    public int TYPE_MUSIC = 0;

    /**
     * 滤镜
     */
    public int TYPE_FILTER = 1;

    /**
     * 美颜
     */
    public int TYPE_BEAUTY = 2;

    /**
     * 计时
     */
    public int TYPE_TIMER = 4;

    /**
     * 拍摄变速
     */
    public int TYPE_SPEED_CHANGE = 5;
}
