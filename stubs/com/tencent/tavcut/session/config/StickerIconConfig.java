// Stand-in for the picture editing SDK's com.tencent.tavcut.session.config.StickerIconConfig: the drawables of a selected sticker's handles.
package com.tencent.tavcut.session.config;

public class StickerIconConfig {
    public int closeIcon;
    public int editIcon;
    public int zoomIcon;
}
