package app.list.adapter;

import androidx.annotation.NonNull;

/**
 * 图片展示配置
 */
public class ImageDisplayConfig {
    
    /**
     * Used whenever no override is set: preload off, animation on, duration 300.
     */
    public static DisplayConfig defaultConfig = new DisplayConfig() {
        @Override
        public boolean isPreloadEnabled() {
            return false;
        }
        
        @Override
        public boolean isAnimationEnabled() {
            return true;
        }
        
        @Override
        public int getAnimationDuration() {
            return 300;
        }
    };
    
    
    public static DisplayConfig overrideConfig;
    
    /**
     * 设置自定义配置
     */
    public static void setOverrideConfig(DisplayConfig config) {
        overrideConfig = config;
    }
    
    /**
     * 获取当前生效的配置
     */
    @NonNull
    public static DisplayConfig getConfig() {
        // An override set through setOverrideConfig wins. Passing null restores the default, so
        // the result is never null.
        return overrideConfig != null ? overrideConfig : defaultConfig;
    }
    
    public interface DisplayConfig {
        boolean isPreloadEnabled();
        boolean isAnimationEnabled();
        int getAnimationDuration();

        /**
         * The delay before the list refreshes after an animated insert: the animation's duration.
         */
        default int getAnimationDelay() {
            return getAnimationDuration();
        }

        /**
         * Whether list images are fetched ahead of scrolling: the preload switch.
         */
        default boolean isPrefetchEnabled() {
            return isPreloadEnabled();
        }
    }
}
