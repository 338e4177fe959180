package app.iconfont.bridge;

/**
 * Installed through IconFontRegistry.setProvider, which calls init on each install.
 */
public interface IconFontProvider {
    /**
     * init the icon font provider
     */
    void init();

    /**
     * 通过字符串常量获取字体对应的 unicode 值
     */
    String resolve(String iconFont);
}
