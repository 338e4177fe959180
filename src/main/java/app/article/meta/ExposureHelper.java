package app.article.meta;

import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.RemoteConfig;

import java.util.HashMap;

/**
 * The remote config's stored pieces: the config itself, the news version and the addable tag ids,
 * each kept in its preference by InfoConfigUtil.
 */
public class ExposureHelper {

    public static boolean saveRemoteConfig(RemoteConfig config) {
        return InfoConfigUtil.writeRemoteConfig(config);
    }

    /**
     * Null when nothing was stored or the stored value cannot be read.
     */
    public static RemoteConfig loadRemoteConfig() {
        return InfoConfigUtil.getRemoteConfig();
    }

    public static NewsVersion getNewsVersion() {
        return InfoConfigUtil.getNewsVersion();
    }

    public static boolean setNewsVersion(NewsVersion newsVersion) {
        return InfoConfigUtil.writeUserCenter(newsVersion);
    }

    /**
     * Tag ids as keys, "1" as values; read back with InfoConfigUtil.getStringMap.
     */
    public static boolean saveTagIds(HashMap<String, String> tagIds) {
        return InfoConfigUtil.writeUserInfo(tagIds);
    }
}
