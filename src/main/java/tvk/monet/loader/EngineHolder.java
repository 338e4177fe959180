/*
 * Holds one process-wide ModuleUpdaterImpl created lazily by whichever of the three entry points
 * runs first; later calls, whatever their arguments, return or keep that first instance.
 */
package tvk.monet.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import app.player.module.ModuleUpdaterImpl;

/**
 * 中台加载器，加载之后通过 getInstance（context） 拿到文件存储接口
 */
public class EngineHolder {
    /**
     * volatile so the double-checked locking below publishes a fully built instance to other
     * threads.
     */
    public static volatile ModuleUpdaterImpl instance;

    /**
     * load引擎，同步加载
     *
     * @param context 上下文
     * @param listener 配置文件访问器
     */
    public static void initWithListener(@NonNull Context context, ConfigAccessor listener)
            throws Exception {
        if (instance == null) {
            synchronized (EngineHolder.class) {
                if (instance == null) {
                    instance = new ModuleUpdaterImpl(context, listener);
                }
            }
        }
    }

    /**
     * 使用配置文件目录加载引擎
     *
     * @param context 上下文
     * @param configPath 配置文件的目录
     */
    public static void initWithPath(@NonNull Context context, @NonNull String configPath)
            throws Exception {
        if (instance == null) {
            synchronized (EngineHolder.class) {
                if (instance == null) {
                    // Skipped if an instance already exists, so a path passed after another init
                    // has no effect.
                    instance = new ModuleUpdaterImpl(context, configPath);
                }
            }
        }
    }

    public static FileStore getInstance(@NonNull Context context) throws Exception {

        if (instance == null) {
            synchronized (EngineHolder.class) {
                if (instance == null) {
                    // Without a prior init, the instance is built with a null accessor; it is
                    // returned as a FileStore.
                    instance = new ModuleUpdaterImpl(context, (ConfigAccessor) null);
                }
            }
        }
        return instance;
    }
}
