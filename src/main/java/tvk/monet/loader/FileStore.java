package tvk.monet.loader;

import java.io.FileNotFoundException;

/**
 * 本地文件存取
 */
public interface FileStore {

    /**
     * 做一些初始化工作
     */
    public void init();

    /**
     * 读取文本文件
     *
     * @param fileName 例如 : "xxx.json"
     * @return 文件解码文本内容
     */
    public String readText(String fileName) throws FileNotFoundException;

    /**
     * 以指定编码读取文本文件
     *
     * @param fileName 例如 : "xxx.json"
     * @param charsetName 例如 : "utf-8"
     * @return 文件解码文本内容
     */
    public String readTextAs(String fileName, String charsetName) throws FileNotFoundException;

    /**
     * 写入文本文件
     *
     * @param fileName 例如 : "xxx.json"
     * @param content 例如 : "{xxx}"
     */
    public void writeText(String fileName, String content) throws IllegalArgumentException;

    // The module updater's names for the same three calls: a module's downloaded version, the
    // path of one of its libraries, and the URL it is updated from.

    default String getModuleVersion(String moduleName) throws FileNotFoundException {
        return readText(moduleName);
    }

    default String getModulePath(String moduleName, String libName) throws FileNotFoundException {
        return readTextAs(moduleName, libName);
    }

    default void registerModule(String moduleName, String url) throws IllegalArgumentException {
        writeText(moduleName, url);
    }
}
