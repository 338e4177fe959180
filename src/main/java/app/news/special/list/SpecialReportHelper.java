/*
 * Turns a SpecialReport's sections into one flat row list and maps between flat row positions and
 * raw section indexes. Each shown section gives a head row, its news rows and, when hasMore is
 * true, a bottom row; the list builders and position helpers skip entries that are null, have an
 * empty news list or have an empty name. The position helpers all count a section the same way:
 * one head, plus news-list length, plus ad-list size, plus one bottom if hasMore. Other helpers
 * build the topic label, collect comment-id numbers, merge a loaded page into a section and save
 * the report on an IO thread.
 */
package app.news.special.list;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.IdsAndItems;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.type.SpecialChildListBottom;

import app.cache.item.ItemFilterUtil;
import app.news.list.item.SpecialChildHeaderItemView;
import special.report.loader.SpecialDataLoader;
import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import javax.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 将专题 SpecialReport 的各个 section（IdsAndItems）扁平化为列表：
 * 每个 section 依次为 head、newslist 中的条目、有更多时的 bottom。
 * section 名为空或 newslist 为空的 section 不展示。
 */
public class SpecialReportHelper {

    /**
     * Counts raw idlist entries, including null, empty or unnamed ones that the flat list skips,
     * so it can be larger than the number of head rows.
     */
    public static int getSectionCount(SpecialReport mSpecialReport) {
        if (mSpecialReport == null) {
            return 0;
        }
        return mSpecialReport.getIdlist().length;
    }

    /**
     * Rows are appended in section order; loadingSections holds raw idlist indexes whose bottom
     * row starts in the loading state, and null means none are loading. A null report or idlist
     * yields an empty list.
     */
    public static List<Item> buildSpecialItems(SpecialReport report, Set<Integer> loadingSections) {
        List<Item> flatItems = new ArrayList<>();
        if (report == null || report.getIdlist() == null) { // 没有数据
            return flatItems;
        }
        IdsAndItems sectionData = null;
        // The head title numbers by raw index over the full idlist length, skipped entries
        // included: the entry at index 1 of a 5-entry idlist named Sports gets the title "2 | 5
        // Sports".
        for (int i = 0; i < report.getIdlist().length; i++) { //遍历当前专题的所有的section
            sectionData = report.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (sectionData.getNewslist() == null || sectionData.getNewslist().length <= 0) {
                continue;
            }
            if (StringUtils.isEmpty(sectionData.getSection())) { // 这是子单tab名字,如果没有,不展示
                continue;
            }
            //1,一个section的head
            flatItems.add(createSectionHeadItem(((i + 1) + " | " + report.getIdlist().length) + " " + sectionData.getSection()));
            //2,一个section的数据集合
            sectionData.putCommentNumIntoItem();
            // Only items that ItemFilterUtil does not flag as invalid become rows.
            for (Item item : sectionData.getNewslist()) {
                if (!ItemFilterUtil.isInvalidItem(item)) {
                    flatItems.add(item);
                }
            }
            //3,一个section的bottom
            if (sectionData.hasMore()) { //有加载更多
                // Loading state is looked up by the raw index i, the same kind of index getPageId
                // and mergePageItems take.
                boolean isLoading = loadingSections != null && loadingSections.contains(i);
                flatItems.add(createSectionBottomItem(sectionData.getSection(), isLoading, i));
            }
        }
        return flatItems;
    }
    
    /**
     * Yields one ChannelInfo per shown section, in the same order as the head rows of
     * buildSpecialItems, passing the section name as both constructor arguments.
     */
    public static List<ChannelInfo> getSpecialChannels(SpecialReport report) {
        List<ChannelInfo> channels = new ArrayList<>();
        IdsAndItems sectionData = null;
        if (report == null || report.getIdlist() == null) {
            return channels;
        }
        for (int i = 0; i < report.getIdlist().length; i++) { //遍历当前专题的所有的section
            sectionData = report.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (sectionData.getNewslist() == null || sectionData.getNewslist().length <= 0) {
                continue;
            }
            if (StringUtils.isEmpty(sectionData.getSection())) { // 这是子单tab名字,如果没有,不展示
                continue;
            }
            channels.add(new ChannelInfo(sectionData.getSection(), sectionData.getSection()));
        }

        return channels;
    }

    /**
     * Adds up the rows of shown sections and returns the raw index of the first one whose running
     * total passes position; -1 for a null report or idlist or a position past the last row, and 0
     * for any negative position.
     */
    public static int getChildListIndex(SpecialReport report, int position) {
        IdsAndItems sectionData = null;
        int total = 0;
        if (report == null || report.getIdlist() == null) {
            return -1;
        }
        if (position < 0) {
            return 0;
        }
        for (int i = 0; i < report.getIdlist().length; i++) { //遍历当前专题的所有的section
            sectionData = report.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (sectionData.getNewslist() == null || sectionData.getNewslist().length <= 0) {
                continue;
            }
            if (StringUtils.isEmpty(sectionData.getSection())) { // 这是子单tab名字
                continue;
            }
            //1,一个section的head
            total += 1;
            //2,一个section的数据集合
            total += countSectionItems(sectionData);
            //3,一个section的更多加载
            if (sectionData.hasMore()) {
                total++;
            }
            // total is the row count so far, so position lies in this section once total is
            // greater than position.
            if (total >= position + 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the section that the flat position belongs to (see findSectionIndexForItem).
     */
    public static int getSectionByPosition(SpecialReport report, int position) {
        return findSectionIndexForItem(report, position);
    }

    /**
     * True when the flat position is the head row of a section (a child list's title).
     */
    public static boolean isChildListTitle(SpecialReport report, int position) {
        // Resolves the section for position, then checks that position equals that section's first
        // row, which is its head.
        int sectionIndex = getChildListIndex(report, position);
        return sectionIndex >= 0 && getSectionStartPosition(report, sectionIndex) == position;
    }

    /**
     * Returns the section's moreIds only when the raw index exists, its entry is non-null and
     * hasMore is true; otherwise the empty string. Unlike the row helpers it does not skip unnamed
     * or empty sections.
     */
    public static String getPageId(SpecialReport report, int sectionIndex) {
        String moreIds = "";
        IdsAndItems sectionData = null;
        if (report == null || report.getIdlist() == null) { // 没有数据
            return moreIds;
        }
        for (int i = 0; i < report.getIdlist().length; i++) { //遍历当前专题的所有的section
            sectionData = report.getIdlist()[i];
            if (i == sectionIndex && sectionData != null && sectionData.hasMore()) { //有加载更多
                moreIds = sectionData.getMoreIds();
            }
        }
        return moreIds;
    }

    /**
     * Example: section 0 has 3 news items and hasMore, section 1 has 2 items and no more, neither
     * has ads. Section 0 covers rows 0 to 4, so total is 5 after it; for position 5 the check 5 >=
     * 6 fails, section 1 brings total to 8, and 1 is returned. A null report or idlist, or a
     * position past the last row, returns -1.
     */
    public static int findSectionIndexForItem(SpecialReport report, int position) {
        IdsAndItems sectionData = null;
        int total = 0;
        if (report == null || report.getIdlist() == null) { // 没有数据
            return -1;
        }
        for (int i = 0; i < report.getIdlist().length; i++) { //遍历当前专题的所有的section
            sectionData = report.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (sectionData.getNewslist() == null || sectionData.getNewslist().length <= 0) {
                continue;
            }
            if (StringUtils.isEmpty(sectionData.getSection())) { // 这是子单tab名字
                continue;
            }
            //1,一个section的head
            total += 1;
            //2,一个section的数据集合
            total += countSectionItems(sectionData);
            //3,一个section的更多加载
            if (sectionData.hasMore()) {
                total++;
            }
            if (total >= position + 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the flat list with no loading sections on every call. True when position is the
     * last row and not a bottom row, when the next row passes isSpecialChildItem and this row is
     * not a bottom row, or when the next row is a bottom row and the one after it passes
     * isSpecialChildItem. Negative or too-large positions give false.
     */
    public static boolean isNeedShowBottom(SpecialReport mSpecialReport, int positon) {
        if (positon < 0) {
            return false;
        }
        // 根据当前位置前后的cell,判断是否需要添加bottom
        final List<Item> items = SpecialReportHelper.buildSpecialItems(mSpecialReport, null);
        if (positon >= items.size()) {
            return false;
        }
        // The size checks in each branch keep position + 1 and position + 2 inside the list before
        // they are read.
        Item posItem = items.get(positon);
        if (positon == items.size() - 1 && !SpecialChildListBottom.isBottomItem(posItem)) { //最后一个cell是不是,不是bottom也添加bottom
            return true;
        } else if (positon <= items.size() - 2 && SpecialChildHeaderItemView.isSpecialChildItem(items.get(positon + 1))
                && !SpecialChildListBottom.isBottomItem(posItem)) { //下一个是head,也添加bottom
            return true;
        } else if (positon <= items.size() - 3
                && SpecialChildHeaderItemView.isSpecialChildItem(items.get(positon + 2))
                && SpecialChildListBottom.isBottomItem(items.get(positon + 1))) {
            return true;
        }
        return false;
    }

    /**
     * 获取全部的commentidNumbler
     */
    public static HashMap<String, String> collectCommentIdNumbers(SpecialReport mSpecialReport) {
        // Merges each shown section's comment-id map into one; with HashMap.putAll a key found in
        // several sections keeps the value from the last of them. putCommentNumIntoItem runs on
        // each section first, as in buildSpecialItems.
        HashMap<String, String> commentIdList = new HashMap<>();
        IdsAndItems sectionData = null;
        if (mSpecialReport == null) {
            return commentIdList;
        }
        for (int i = 0; i < mSpecialReport.getIdlist().length; i++) { //遍历当前专题的所有的section
            sectionData = mSpecialReport.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (sectionData.getNewslist() == null || sectionData.getNewslist().length <= 0) {
                continue;
            }
            if (StringUtils.isEmpty(sectionData.getSection())) { // 这是子单tab名字
                continue;
            }
            sectionData.putCommentNumIntoItem();
            commentIdList.putAll(sectionData.getCommentIdNumber());
        }
        return commentIdList;
    }

    /**
     * Returns a shown section's first row by summing the rows of the shown sections before it; in
     * the findSectionIndexForItem example section 1 starts at 5. A skipped, negative or
     * out-of-range index returns -1, because the match is only tested after the skip checks.
     */
    public static int getSectionStartPosition(SpecialReport report, int sectionIndex) {
        IdsAndItems sectionData = null;
        int position = 0;
        if (report == null || report.getIdlist() == null) { // 没有数据
            return -1;
        }
        for (int i = 0; i < report.getIdlist().length; i++) { // 遍历当前专题的所有的section
            sectionData = report.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (sectionData.getNewslist() == null || sectionData.getNewslist().length <= 0) {
                continue;
            }
            if (StringUtils.isEmpty(sectionData.getSection())) { // 这是子单tab名字
                continue;
            }
            if (i == sectionIndex) {
                return position;
            }
            // 1,一个section的head
            position += 1;
            // 2,一个section的数据集合
            position += countSectionItems(sectionData);
            // 3,一个section的更多加载
            if (sectionData.hasMore()) {
                position++;
            }
        }
        return -1;
    }

    /**
     * Body row count for a section: news-list length plus ad-list size, each taken as 0 when
     * empty, so 3 news items and 2 ads count 5. sectionData must be non-null.
     */
    public static int countSectionItems(IdsAndItems sectionData) {
        int count = CollectionUtils2.isEmpty(sectionData.getNewslist()) ? 0 : sectionData.getNewslist().length;
        count += CollectionUtils2.isEmpty(sectionData.getAdList()) ? 0 : sectionData.getAdList().size();
        return count;
    }

    /**
     * Sums the rows of shown sections up to and including sectionIndex, then subtracts one to get
     * the last row index; in the findSectionIndexForItem example section 0 ends at 4 and section 1
     * at 7. The result is -1 for an index past the idlist, a negative index, or when nothing up to
     * the index is shown; a skipped index returns the end of the last shown section before it.
     */
    public static int getSectionEndPosition(SpecialReport report, int sectionIndex) {
        int count = 0;
        IdsAndItems sectionData = null;
        if (report == null || report.getIdlist() == null || sectionIndex >= report.getIdlist().length) { // 没有数据
            return -1;
        }
        for (int i = 0; i <= sectionIndex; i++) { // 遍历当前专题的所有的section
            sectionData = report.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (sectionData.getNewslist() == null || sectionData.getNewslist().length <= 0) {
                continue;
            }
            if (StringUtils.isEmpty(sectionData.getSection())) { // 这是子单tab名字
                continue;
            }
            // 1,一个section的head
            count += 1;
            // 2,一个section的数据集合
            count += countSectionItems(sectionData);
            // 3,一个section的更多加载
            if (sectionData.hasMore()) {
                count++;
            }
        }
        // 由总数转为最后一项的下标
        count--;
        return count;
    }

    /**
     * The id comes from the name's hashCode, so two sections with the same name get the same head
     * id. Head rows use moduleItemType 28 and bottom rows 29.
     */
    public static Item createSectionHeadItem(String section) {
        Item item = new Item();
        item.id = "special_sec_head_" + section.hashCode();
        item.title = section;
        item.articletype = "100";
        item.moduleItemType = 28;
        return item;
    }

    /**
     * The bottom row keeps its LOADING or NORMAL state value in weiboStatus; like the head, its id
     * comes from the name's hashCode.
     */
    public static Item createSectionBottomItem(String section, boolean isLoading, int sectionIndex) {
        Item item = new Item();
        item.id = "special_sec_bottom_" + section.hashCode();
        item.title = section;
        item.articletype = "100";
        item.weiboStatus = (isLoading ? SpecialChildListBottom.SpecialChildListBottomState.LOADING
                : SpecialChildListBottom.SpecialChildListBottomState.NORMAL).getValue();
        item.moduleItemType = 29;
        return item;
    }

    /**
     * Returns the key's place in the map's key iteration order, which for a HashMap follows
     * hashing rather than insertion; -1 for a null map or an absent key.
     */
    public static int indexOfKey(HashMap<String, Integer> pos2SectionMap, String key) {
        if (pos2SectionMap == null) {
            return -1;
        }
        List<String> list = new ArrayList(pos2SectionMap.keySet());
        return list.indexOf(key);
    }

    /**
     * Finds the idlist entry at sectionIndex and hands the loaded page to its refreshData, then
     * stops. A null entry at that index, or an index outside the idlist, changes nothing.
     */
    public static void mergePageItems(SpecialReport report, ItemsByLoadMore itemsByLoadMore, int sectionIndex) {
        if (report == null || itemsByLoadMore == null) {
            return;
        }
        for (int i = 0; i < report.getIdlist().length; i++) { // 遍历当前专题的所有的section
            IdsAndItems sectionData = report.getIdlist()[i];
            if (sectionData == null) {
                continue;
            }
            if (i == sectionIndex) {
                sectionData.refreshData(itemsByLoadMore);
                return;
            }
        }
    }

    /**
     * 相关话题
     */
    public static Spannable buildTopicSpannable(@Nullable TopicItem topicItem, @Nullable TextView tvSpecialTopic) {
        String baseTopicTxt = "相关话题 # " + topicItem.getTpname();
        String fullTopicTxt = baseTopicTxt + " >";
        // Width needed on one line: two horizontal paddings, two D15 margins and the measured
        // width of the text with the " >" suffix. If that fits the screen width the suffix is
        // kept, otherwise it is dropped.
        float wholeWidth = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.news_list_item_paddinghor) * 2
                + Application.getInstance().getResources().getDimensionPixelOffset(com.tencent.R.dimen.D15) * 2
                + tvSpecialTopic.getPaint().measureText(fullTopicTxt);
        boolean isAddMore = wholeWidth <= DeviceConfig.getScreenWidth();  //是否可以显示下整个
        String topicTxt = isAddMore ? fullTopicTxt : baseTopicTxt;

        SpannableString spannableString = new SpannableString(topicTxt);
        // Indices 0..3 are the four-character label. From index 4 on, the space, '#', topic name
        // and " >" (when shown) take the second color.
        spannableString.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getColor(Application.getInstance(),
                com.tencent.R.color.text_color_111111)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getColor(Application.getInstance(),
                com.tencent.R.color.text_color_1479d7)), 4, topicTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 保存专题报道数据
     */
    public static void saveSpecialData(final SpecialReport report, final String specialId) {
        // The write runs on the IO pool, so this returns before the file is written; locking on
        // SpecialDataLoader.class keeps it from overlapping other code that holds the same lock.
        // The path is the report directory with specialId appended directly.
        TaskDispatcher.runOnIoPool(new NamedTask("SpecialData#saveSpecialData") {
            @Override
            public void run() {
                synchronized (SpecialDataLoader.class) {
                    FileUtil.writeToFile(report, StoragePaths.specialReportDir + specialId);
                }
            }
        });
    }

    /**
     * Same result as buildSpecialItems.
     */
    public static List<Item> buildItemList(SpecialReport report, Set<Integer> loadingSections) {
        return buildSpecialItems(report, loadingSections);
    }

    /**
     * Same as saveSpecialData, including its asynchronous write.
     */
    public static void saveReport(final SpecialReport report, final String specialId) {
        saveSpecialData(report, specialId);
    }
}
