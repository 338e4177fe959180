package tvk.monet.loader;

import androidx.annotation.NonNull;

/**
 * 配置文件访问器，对配置文件的读取通过实现方式进行
 */
public interface ConfigAccessor {

    /**
     * load引擎配置数据
     *
     * @param name 配置数据名称
     * @param configName 配置文件名称
     * @param type 配置类型
     */
    String resolve(@NonNull String name, @NonNull String configName, @NonNull String type)
            throws Exception;

    /**
     * 存储config数据
     */
    void store(@NonNull String name, @NonNull String data, int len) throws Exception;

}
