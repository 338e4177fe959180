package app.article.meta;

import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.RemoteConfig;

import java.util.HashMap;

/**
 * The stored copies that RemoteConfigHelper keeps between runs: the remote config, the news
 * version and the addable tag ids. They are serialized into preferences through InfoConfigUtil,
 * so the other readers of those preferences see the same values.
 */
public class ExposureHelper {

    public static void saveRemoteConfig(RemoteConfig config) {
        InfoConfigUtil.writeRemoteConfig(config);
    }

    /**
     * Null when nothing was stored yet or the stored copy cannot be read.
     */
    public static RemoteConfig loadRemoteConfig() {
        return InfoConfigUtil.getRemoteConfig();
    }

    public static NewsVersion getNewsVersion() {
        return InfoConfigUtil.getNewsVersion();
    }

    public static void setNewsVersion(NewsVersion newsVersion) {
        InfoConfigUtil.writeUserCenter(newsVersion);
    }

    /**
     * The tag ids that may be added, each mapped to "1".
     */
    public static void saveTagIds(HashMap<String, String> tagIds) {
        InfoConfigUtil.writeUserInfo(tagIds);
    }
}
