package app.article.meta;

import com.tencent.news.model.pojo.BottomTabListConfig;

import java.util.List;

public class BottomTabHolder {

    public List<BottomTabListConfig> tabConfigs;

    /**
     * Keeps the given list reference without copying it; it may be null.
     */
    public BottomTabHolder(List<BottomTabListConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;
    }

}
