/*
 * Stores per-list flags as string tags on a TagHolder: the channel, whether dislike is forbidden,
 * and whether a default page jump type is applied. prepareCalItems reads those tags and stamps the
 * feed items before their line counts are calculated, so the tags must be set on the holder before
 * it runs. Boolean flags are written as "1" or "0" and read back through getExtraTag, so a missing
 * or non-string tag reads as false. addExclusiveModules regroups the first id/item group of a
 * refresh result so that the editor-selection and boutique modules lead it. readSdHackJson reads
 * canned response text from external storage in debug builds.
 */
package app.feed.holder;

import android.content.SharedPreferences;
import android.os.Environment;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Id;
import com.tencent.news.model.pojo.IdsAndItems;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByRefresh;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.content.AllowAllItemFilter;
import app.common.utils.CommonUtils2;
import app.list.item.GuestUtils;
import app.list.item.ModuleNestHelper;
import app.net.request.TagHolder;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 列表项标签与数据预处理辅助类
 */

public class DislikeHelper {

    /**
     * Tag key under which setChannel stores the channel and getChannel reads it; prepareCalItems
     * copies this value onto every item.
     */
    public static final String KEY_NEWS_CHANNEL = "key_news_channel";

    public static final String KEY_FORBID_DISLIKE = "key_forbid_dislike";

    public static final String KEY_HANDLE_DEFAULT_PAGE_JUMP_TYPE = "key_handle_default_page_jump_type";

    /**
     * A null holder, an empty key or an empty value returns without calling the holder, so an
     * empty string can never replace a value already stored.
     */
    public static void setExtraTag(TagHolder holder, String key, String value) {
        if (null == holder || StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        holder.setExtraTag(key, value);
    }

    /**
     * Returns "" instead of null when the key is empty, the holder is null, or the stored tag is
     * not a String; "" is also passed to the holder as the default for a missing key.
     */
    public static @Nullable String getExtraTag(TagHolder holder, String key) {
        if (StringUtils.isEmpty(key) || null == holder) {
            return "";
        }

        Object tag = holder.getExtraTag(key, "");
        if (tag instanceof String) {
            return (String) tag;
        }
        return "";
    }

    public static void setChannel(TagHolder holder, String channel) {
        setExtraTag(holder, KEY_NEWS_CHANNEL, channel);
    }

    public static String getChannel(TagHolder holder) {
        return getExtraTag(holder, KEY_NEWS_CHANNEL);
    }

    /**
     * Always stores a non-empty value ("1" or "0"), so the empty-value guard in setExtraTag never
     * drops a boolean tag.
     */
    public static void setBooleanTag(TagHolder holder, String key, boolean needDislike) {
        setExtraTag(holder, key, (needDislike) ? "1" : "0");
    }

    /**
     * Only the exact string "1" reads as true; "0", "", "true" or a missing tag all give false.
     */
    public static boolean getBooleanTag(TagHolder holder, String key) {
        String ret = getExtraTag(holder, key);
        if ("1".equals(ret)) {
            return true;
        }
        return false;
    }

    public static void setHandleDefaultPageJumpType(TagHolder holder, boolean handle) {
        setBooleanTag(holder, KEY_HANDLE_DEFAULT_PAGE_JUMP_TYPE, handle);
    }

    public static void setForbidDislike(TagHolder holder, boolean forbid) {
        setBooleanTag(holder, KEY_FORBID_DISLIKE, forbid);
    }

    public static boolean isHandleDefaultPageJumpType(TagHolder holder) {
        return getBooleanTag(holder, KEY_HANDLE_DEFAULT_PAGE_JUMP_TYPE);
    }

    public static boolean isForbidDislike(TagHolder holder) {
        return getBooleanTag(holder, KEY_FORBID_DISLIKE);
    }

    /**
     * 由articleFrom为selection的条目组成编辑精选模块
     */
    public static Item createSelectedModuleItem(List<Item> list) {
        // The module item and its inner NewsModule share the same id, article type and title,
        // which are copied from the item; the given list becomes the module's news list.
        Item item = new Item();
        item.picShowType = 101;
        item.id = "id_exclusive_selected";
        item.articletype = "articletype_news_exclusive_selected";
        item.title = "编辑精选";

        NewsModule module = new NewsModule();
        module.setId(item.getId());
        module.setArticletype(item.getArticletype());
        module.setTitle(item.getTitle());
        module.setNewslist(list);
        item.setNewsModule(module);
        return item;
    }

    /**
     * Returns "" unless every check passes: debug mode, external storage mounted, the
     * enable_sd_hack_json preference on, and the permission granted. Only then is the file read.
     */
    @Nullable
    public static String readSdHackJson(String url) {
        String ret = "";
        if (DeviceConfig.isDebugMode()) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                SharedPreferences prefs = CommonUtils2.getPrefs();
                if (!prefs.getBoolean("enable_sd_hack_json", false)) {
                    return ret;
                }

                // If the permission is refused, a tip is shown and "" is returned without touching
                // the file.
                if (!PermissionRequests.request(CommonUtils2.getApplication(), PermissionPrompts.SEND_LOG_PROMPT, null)) {
                    TipsToast2.getInstance().showGatedTips("请打开sd卡权限，才能抓包");
                    return ret;
                }

                try {
                    // The file name comes from the URL passed through toSafeFileName, with ".txt"
                    // appended, inside the test_data folder on external storage.
                    String fileName = Environment.getExternalStorageDirectory()
                            + "/example/SampleReader/test_data/"
                            + StringUtils.toSafeFileName(url) + ".txt";

                    ret = FileUtils2.readFile(fileName);
                    if (!StringUtils.isEmpty(ret)) {
                        TipsToast2.getInstance().showGatedTips("sd卡抓包成功");
                    }
                } catch (Exception e) {
                    // A read failure shows the exception message as a tip; ret keeps the "" it
                    // had, because the assignment never completed.
                    TipsToast2.getInstance().showGatedTips("sd卡抓包出现异常：\n\n" + e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * 计算行数前预处理列表项：写入页面、频道信息，处理禁止不喜欢与默认跳转类型
     */
    public static void prepareCalItems(ICalLineItemsProvider provider, TagHolder holder) {
        // The order matters: tags from the holder are written onto every item first. The per-item
        // flags are then applied, and only after that does preDealTimelineDatas run on the fully
        // tagged list.
        try {
            List<Item> list = provider.getCalItems();
            String channel = getChannel(holder);
            // The debug-only pic show type mapping runs before any other tagging, so later steps
            // see the mapped types.
            if (DeviceConfig.isDebugMode()) {
                ModuleNestHelper.applyPicShowTypeMapping(list);
            }
            ModuleNestHelper.setPageInfoForList(ModuleNestHelper.getIdentifyItem(holder), list);
            ModuleNestHelper.setOriginPageTypeForList(ModuleNestHelper.getPageTypeTag(holder), list);
            GuestUtils.updateReportInfos(list, channel);
            ModuleNestHelper.setChannelForList(channel, list);
            ModuleNestHelper.setContextTypeForList(ModuleNestHelper.getContextTypeTag(holder), list);
            boolean forbidDislike = isForbidDislike(holder);
            // Only this exact channel id turns on the time header for its items; any other channel
            // leaves shouldShowTimeTitle as it is.
            boolean isTwentyFChannel = "news_news_twentyf".equals(channel);
            boolean handleJumpType = isHandleDefaultPageJumpType(holder);

            if (!CollectionUtils2.isEmpty((Collection<?>) list)) {
                for (Item item : list) {
                    if (item != null) {
                        if (ModuleNestHelper.hasNewsList(item)) {
                            // Items that carry a nested news list pass their parent link on to the
                            // children before the other flags are set.
                            ModuleNestHelper.propagateParent(item);
                        }

                        if (isTwentyFChannel) { // 此频道全部列表项显示时间头
                            item.shouldShowTimeTitle = true;
                        }

                        // With dislike forbidden, both the item (disableDelete = 1) and its module
                        // config, when it has one, are marked so that neither can be disliked.
                        if (forbidDislike) {
                            item.disableDelete = 1;
                            NewsModuleConfig config = ModuleNestHelper.getModuleConfig2(item);
                            if (config != null) {
                                config.setCanDislike(false);
                            }
                        }

                        // Needs both the holder flag and the remote switch. It only fills an empty
                        // jump type with "1", so a jump type already set on the item is kept.
                        if (handleJumpType && RemoteValuesHelper.enableDefaultPageJumpType()) {
                            if (ListItemHelper.canApplyDefaultPageJumpType(item)) {
                                if (StringUtils.isEmpty(Item.getPageJumpType(item))) {
                                    Item.setPageJumpType(item, "1");
                                }
                            }
                        }
                    }
                }
            }

            ListItemHelper.getInstance().preDealTimelineDatas(list, new AllowAllItemFilter(), channel);
        } catch (Exception e) {
            // Any exception ends the preparation early and is logged; items handled before the
            // failure keep their tags. The debug toast only appears in debug mode.
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showGatedTips("line count cal failed");
            }
            CommonUtils2.getErrorHandler().e("ListItemHelper", "calculate title line count failed", e);
        }
    }

    public static void addExclusiveModules(ItemsByRefresh list) {
        // A null result or an empty id list returns without any change.
        if (list == null || CollectionUtils2.isEmpty(list.getIdlist())) {
            return;
        }

        try {
            // Only the first IdsAndItems group is regrouped; any later groups are left as they
            // are.
            IdsAndItems items = list.getIdlist()[0];
            // Copied into ArrayLists because the lists from Arrays.asList are fixed-size and
            // cannot take the inserts and removals below.
            List<Id> idList = new ArrayList<Id>(Arrays.asList(items.getIds()));
            List<Item> itemsList = new ArrayList<Item>(Arrays.asList(items.getNewslist()));

            // The boutique module goes in at position 0 first, so the editor-selection module
            // inserted later ends up in front of it.
            if (!CollectionUtils2.isEmpty(items.getSelectedList())) { // 精品栏目
                Item item = createBoutiqueItem(items.getSelectedList());
                CollectionUtils2.insert(idList, new Id(item.getId()), 0, true);
                CollectionUtils2.insert(itemsList, item, 0, true);
            }

            List<Item> exclusiveList = new ArrayList<Item>();
            for (Item item : itemsList) {
                if ("selection".equals(item.getArticleFrom()))
                    exclusiveList.add(item);
            }

            // The selection items are moved out of the flat list into one module placed at
            // position 0. For example, newslist [a(selection), b, c(selection)] with a non-empty
            // selected list becomes [selection module(a, c), boutique, b].
            if (!CollectionUtils2.isEmpty(exclusiveList)) { // 编辑精选
                itemsList.removeAll(exclusiveList);
                Item item = createSelectedModuleItem(exclusiveList);
                CollectionUtils2.insert(idList, new Id(item.getId()), 0, true);
                CollectionUtils2.insert(itemsList, item, 0, true);
            }

            // Until these writes the group is not changed, so a failure earlier in the try leaves
            // it as it was.
            items.setIds(idList.toArray(new Id[0]));
            items.setNewsList(itemsList.toArray(new Item[0]));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Wraps the CP list as the boutique item with a fixed id, article type and title;
     * addExclusiveModules puts its id into the id list.
     */
    public static @NonNull Item createBoutiqueItem(@NonNull List<CpInfo> omDataList) {
        Item item = new Item();
        item.id = "id_exclusive_boutique";
        item.articletype = "534";
        item.title = "精品栏目";
        item.setOmDataList(omDataList);
        return item;
    }
}
