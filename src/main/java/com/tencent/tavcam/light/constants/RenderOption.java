package com.tencent.tavcam.light.constants;

public interface RenderOption {
    /**
     * Bit flags; combine them with |.
     */
    int OPTION_PRE = 0x1;

    /**
     * draw magic texture
     */

    int OPTION_LIGHT_MAGIC = 0x2;

    /**
     * draw cosmetic texture
     */
    int OPTION_LIGHT_COSMETIC = 0x4;

    /**
     * standard beauty 磨皮 美白
     */
    int OPTION_LIGHT_BEAUTY = 0x8;

    /**
     * LUT
     */
    int OPTION_LIGHT_LUT = 0x10;

    /**
     * user-media, 用户选择的贴纸、魔法等（贴纸、美妆等通用）
     */
    int OPTION_LIGHT_USER_MEDIA = 0x20;

    /**
     * draw vignette texture
     */
    int OPTION_DARK_CORNER = 0x40;

    /**
     * 高斯、局部虚化
     */
    int OPTION_GUASS = 0x80;

    int OPTION_TONGKUANG = 0x100;

    /**
     * AR贴纸渲染
     */
    int OPTION_AR = 0x200;


    /**
     * asset, like 魔法贴纸等
     */
    int OPTION_LIGHT = 0x2 |
            0x4 |
            0x8 |
            0x10 |
            0x20;

    /**
     * batch_options, for exclude option
     */
    int OPTION_ALL = 0xffffffff;
}
