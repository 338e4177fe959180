package com.tencent.news.model.pojo;

// 图片来源 ,尺寸以实际下载的为准
public enum ImageType {
    // 微信启动页,扩展图8:5,预览图不能超过200k
    SMALL_IMAGE,
    // 推送偷入图片 640 * 960 ,预览图不能超过200k
    LARGE_IMAGE,
    // launch  560 * 940 预览图不能超过200k
    SPLASH_IMAGE,
    // 1120*1880 预览图不能超过200K
    EXTENDED_IMAGE,
    // 定制版列表图, 尺寸256*256
    LIST_IMAGE,
    // 首页列表等数据使用3图则需要获取定制列表图, 定制版列表图宽度108;小图宽度284；580
    LIST_THREE_IMAGE,
    // 首页列表等数据使用大图则需要获取定制列表图, 大图宽度256；580 轮播图宽度1140
    LIST_LARGE_IMAGE,
    // 首页列表等数据使用附图、左图、右图则需要获取定制列表图, 256*256
    LIST_ICON_IMAGE;

}
