/* Stand-in for the TVK video player SDK (not served by any registry): one player setting with its value, the level of the source that last set it, and the sources allowed to set it. */
package com.tencent.qqlive.tvkplayer.tools.config;

public class TVKConfigField<T> {

    /** Sources, as bits: the SDK's own config (1) and the app's config (2); both may set a field. */
    private static final int ALL_SOURCES = 1 | 2;

    private volatile T value;
    private int configLevel;
    private final int configPrivilege;

    public TVKConfigField(T defaultValue) {
        this.value = defaultValue;
        this.configPrivilege = ALL_SOURCES;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public int getConfigLevel() {
        return configLevel;
    }

    public void setConfigLevel(int configLevel) {
        this.configLevel = configLevel;
    }

    public int getConfigPrivilege() {
        return configPrivilege;
    }
}
