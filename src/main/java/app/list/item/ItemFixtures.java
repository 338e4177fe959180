package app.list.item;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.CpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Test entries that debug builds insert into a news list (AppPreferences.isAddTestDataForList),
 * one plain item per common article type, so each list style can be looked at.
 */
public class ItemFixtures {

    private static final String[] ARTICLE_TYPES = {"0", "1", "4", "100"};

    public static List<Item> getEntryItems() {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < ARTICLE_TYPES.length; i++) {
            Item item = new Item();
            item.setId("test_entry_" + i);
            item.setArticletype(ARTICLE_TYPES[i]);
            item.setTitle("测试条目（类型 " + ARTICLE_TYPES[i] + "）");
            items.add(item);
        }
        return items;
    }

    /**
     * Local sample news shown by pages that list news without a request (debug builds).
     */
    public static List<Item> loadSampleItems() {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Item item = new Item();
            item.setId("test_sample_" + i);
            item.setArticletype("0");
            item.setTitle("测试新闻 " + (i + 1));
            items.add(item);
        }
        return items;
    }

    /**
     * A sample media account for reports made before the real one is known.
     */
    public static CpInfo loadCpSample() {
        CpInfo cpInfo = new CpInfo();
        cpInfo.setChlid("test_cp");
        cpInfo.chlname = "测试媒体";
        return cpInfo;
    }
}
