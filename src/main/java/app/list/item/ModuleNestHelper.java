/*
 * Turns module items, each holding a NewsModule with a nested news list, into flat rows for a feed
 * list, and keeps those rows consistent afterwards. addModule picks a layout from articletype and
 * picShowType. It then either appends the item itself or emits rows built around it, usually a
 * synthetic head row, the children retagged with a body moduleItemType, and a synthetic div row,
 * all sharing the parent's NewsModule. removeModuleItems undoes this one body row at a time: it
 * drops a head or div that is left around no content and removes the child from its placeholder's
 * news list. The other helpers copy channel, context, page and parent data from a module onto its
 * direct children, store page and context tags on a TagHolder, and, when debug mode is on, remap
 * picShowType from a preference string. Two static caches, the nested article types and the pic
 * show type mapping, are filled lazily on first use.
 */
package app.list.item;

import android.annotation.SuppressLint;

import app.common.utils.CommonUtils2;
import app.net.request.TagHolder;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.model.pojo.RecommendItem;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ModuleNestHelper {
    /**
     * createLocalFakeItem appends these suffixes to the parent id, so a parent with id "abc"
     * yields head and div rows with ids "abc_head" and "abc_div".
     */
    public static final String HEAD_SUFFIX = "_head";
    public static final String DIV_SUFFIX = "_div";
    /**
     * Keys under which the page type, the context type and the identified Item are stored as
     * TagHolder extras. The getters below fall back to "" or null when a key is missing.
     */
    public static final String PAGE_TYPE_KEY = "key_page_type";
    public static final String CONTEXT_TYPE_KEY = "key_context_type";
    public static final String IDENTIFY_ITEM_KEY = "key_identify_item";

    /**
     * True only for the four values 41 to 44. isPlugCpInfo applies it to the picShowType of a cp's
     * first news item.
     */
    public static boolean isSpecialTypeRange(int i) {
        return i == 41 || i == 42 || i == 43 || i == 44;
    }

    public static void propagateParent(Item item) {
        // Since overrideType is false here, the -1 is never applied.
        propagateParentWithType(item, false, -1);
    }

    /**
     * Stamps every child with the parent's id, article type, picShowType, forward channel id and
     * module config. A child's own topic is kept, and the parent's topic only fills a null one.
     * When overrideType is true, type overwrites each child's moduleItemType.
     */
    public static void propagateParentWithType(Item item, boolean overrideType, int type) {
        List<Item> moduleNewsList = getModuleNewsList(item);
        TopicItem topicItem = ListItemHelper.getTopicItem(item);
        // Head and div rows made by createLocalFakeItem are marked isLocalFakeItem and share the
        // parent's NewsModule, so this guard keeps them from restamping the real children. A null
        // or empty news list also ends here.
        if (item.isLocalFakeItem || CollectionUtils2.isEmpty((Collection) moduleNewsList)) {
            return;
        }
        for (Item child : moduleNewsList) {
            child.setParentModuleId(item.getId());
            child.setParentArticleType(item.articletype);
            child.setParentPicShowType(item.picShowType);
            child.setParentForwardChlid(Item.getForwardChlid(item));
            // getModuleConfig2 falls back to the item's own parent config, so a config set on an
            // outer module keeps flowing down when the inner module has none of its own.
            child.setParentModuleConfig(getModuleConfig2(item));
            if (topicItem != null && child.topic == null) {
                child.topic = topicItem;
            }
            if (overrideType) {
                child.moduleItemType = type;
            }
        }
    }

    /**
     * False for a null item, a null NewsModule, or a null or empty news list. Most of the
     * is*Module tests below require this first.
     */
    public static boolean hasNewsList(Item item) {
        return !CollectionUtils2.isEmpty((Collection) getModuleNewsList(item));
    }


    /**
     * The checks run in order and the first match wins, so an item with articletype "320" takes
     * the special article layout even when its picShowType would also match a later test. A null
     * item fails every test, because each one guards against null, and reaches the final
     * appendIfNotNull.
     */
    public static void addModule(List<Item> list, Item item) {
        if (item == null || !item.isCollapsiableModule()) {
            if (isSpecialArticleType(item)) {
                addSpecialArticleModule(list, item);
            } else if (isChannelModule(item)) {
                addHeadlineModule(list, item);
            } else if (isGridModule(item)) {
                addCardModule(list, item);
            } else if (isNewsFeedModule(item)) {
                addRelatedModule(list, item);
            } else if (isSpecialModule(item)) {
                addAlbumModule(list, item);
                // Only the special module's list item gets extra pic show type 14. When
                // setPageInfo stamps children, it prefers any extra value other than -1 over
                // picShowType.
                if (item.getNewsModule() != null && item.getNewsModule().getSpecialListItem() != null) {
                    item.getNewsModule().getSpecialListItem().setExtraPicShowType(14);
                }
            } else if (isFactProgressModule(item)) {
                addFactProgressModule(list, item);
            } else if (isRelatedReadingModule(item)) {
                addRelatedTopics(list, item);
            } else if (isHotDailyModule(item)) {
                addRecommendModule(list, item);
            } else if (item != null && item.isSingleTopicModulePlaceholderItem()) {
                addTopicListModule(list, item);
            } else {
                CollectionUtils2.appendIfNotNull(list, item);
            }
        } else {
            // Collapsible modules skip the chain above. Every child gets body type 52 and the
            // parent's data, including children past showNum that are not added.
            // addModuleWithShowNum then emits head 51, the first showNum positions and div 53.
            propagateParentWithType(item, true, 52);
            addModuleWithShowNum(list, item);
        }
    }


    /**
     * Matches only article types "320" and "321". addSpecialArticleModule then treats "320" alone
     * differently.
     */
    public static boolean isSpecialArticleType(Item item) {
        return item != null && ("320".equals(item.articletype) || "321".equals(item.articletype));
    }


    /**
     * Each of these wrappers passes a fixed triple of head, body and div moduleItemType values to
     * addModuleItems: headline 10/11/12, recommend 40/41/42, topic list 43/44/45, album 30/31/32
     * and card 20/21/22.
     */
    public static void addHeadlineModule(List<Item> list, Item item) {
        addModuleItems(10, 11, 12, list, item);
    }

    public static void addRecommendModule(List<Item> list, Item item) {
        addModuleItems(40, 41, 42, list, item);
    }

    public static void addTopicListModule(List<Item> list, Item item) {
        addModuleItems(43, 44, 45, list, item);
    }

    public static void addAlbumModule(List<Item> list, Item item) {
        addModuleItems(30, 31, 32, list, item);
    }

    public static void addCardModule(List<Item> list, Item item) {
        addModuleItems(20, 21, 22, list, item);
    }

    /**
     * Emits two new NewsDetailItem rows instead of the item itself: a type 38 row with a fixed
     * extra title, and a type 39 row holding the item's topicList. No div row follows, and both
     * rows are added even when topicList is null or empty.
     */
    public static void addRelatedTopics(List<Item> list, Item item) {
        if (list == null || item == null) {
            return;
        }
        NewsDetailItem newsDetailItem = new NewsDetailItem();
        newsDetailItem.moduleItemType = 38;
        newsDetailItem.articletype = item.articletype;
        newsDetailItem.mNewsExtraTitle = "相关话题";
        list.add(newsDetailItem);
        NewsDetailItem topicsItem = new NewsDetailItem();
        topicsItem.moduleItemType = 39;
        topicsItem.articletype = item.articletype;
        topicsItem.mTopicItems = item.topicList;
        list.add(topicsItem);
    }

    public static void addSpecialArticleModule(List<Item> list, Item item) {
        if (item != null) {
            if (item.getNewsModule() != null) {
                List<Item> newslist = item.getNewsModule().getNewslist();
                if (!CollectionUtils2.isEmpty((Collection) newslist)) {
                    Item firstChild = newslist.get(0);
                    // Only the first child of a "320" module is forced to picShowType 418. A "321"
                    // module keeps its children's picShowType unchanged.
                    if (firstChild != null && "320".equals(item.articletype)) {
                        firstChild.picShowType = 418;
                    }
                    // Head 54 and div 55 go around the children. The limit equals the list size,
                    // so no position is cut off, and body type -1 is written into each added
                    // child's moduleItemType.
                    addModuleItemsLimited(
                            54,
                            -1,
                            55,
                            list,
                            item,
                            newslist.size(),
                            true,
                            true);
                    return;
                }
                return;
            }
        }
    }


    /**
     * Emits nothing when the module is missing or showNum is zero or negative. With showNum 2 over
     * five children, only the first two positions are added, and the fact progress full-data flag
     * stays unset because 2 is less than 5.
     */
    public static void addModuleWithShowNum(List<Item> list, Item item) {
        NewsModule newsModule = item != null ? item.getNewsModule() : null;
        if (newsModule != null) {
            int showNum = newsModule.getShowNum();
            if (showNum > 0) {
                addModuleItemsLimited(
                        51,
                        52,
                        53,
                        list,
                        item,
                        showNum,
                        false,
                        true);
            }
        }
    }


    /**
     * Each of these tests needs a non-empty news list plus one exact picShowType, so a module
     * whose children were all removed no longer matches.
     */
    public static boolean isAlbumModule(Item item) {
        return hasNewsList(item) && item.picShowType == 30;
    }

    public static boolean isTagListModule(Item item) {
        return hasNewsList(item) && item.picShowType == 29;
    }

    public static boolean isAlbumListModule(Item item) {
        return hasNewsList(item) && item.picShowType == 31;
    }

    public static boolean isGridModule(Item item) {
        return hasNewsList(item) && item.picShowType == 15;
    }

    public static boolean isNewsFeedModule(Item item) {
        return hasNewsList(item) && item.picShowType == 39;
    }

    /**
     * The topic, channel, special, hot daily, fact progress, channel choice, boutique and hot spot
     * tests also accept an item with picShowType 1000000 that passes the matching item-kind check.
     * That second branch applies only while the remote precaution flag is on, and it does not need
     * a news list.
     */
    public static boolean isTopicModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 17) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && item != null && item.isTopicModulePlaceholderItem() && item.picShowType == 1000000;
    }

    public static boolean isChannelModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 16) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && item != null && item.isChannelModulePlaceholderItem() && item.picShowType == 1000000;
    }

    public static boolean isSpecialModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 14) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && item != null && item.isSpecialModulePlaceholderItem() && item.picShowType == 1000000;
    }

    public static boolean isHotDailyModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 10000013) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && item != null && item.isHotDailyModulePlaceholderItem() && item.picShowType == 1000000;
    }

    public static boolean isCommentModule(Item item) {
        return hasNewsList(item) && item.picShowType == 28;
    }

    public static boolean isLiveModule(Item item) {
        return hasNewsList(item) && item.picShowType == 27;
    }

    public static boolean isPhotoModule(Item item) {
        return hasNewsList(item) && item.picShowType == 18;
    }

    public static boolean isSliderModule(Item item) {
        return hasNewsList(item) && item.picShowType == 21;
    }

    public static boolean isTagModule(Item item) {
        return hasNewsList(item) && item.picShowType == 19;
    }

    public static boolean isBannerModule(Item item) {
        return hasNewsList(item) && item.picShowType == 24;
    }

    public static boolean isProgressModule(Item item) {
        return hasNewsList(item) && item.picShowType == 33;
    }

    /**
     * Unlike most tests here, this one does not require a news list: picShowType 10000012 alone is
     * enough.
     */
    public static boolean isRelatedReadingModule(Item item) {
        return item != null && (item.picShowType == 10000012 || RemoteValuesHelper.getEnablePicShowTypePrecaution() && Item.isRelatedReadingPlaceHolderModule(item) && item.picShowType == 1000000);
    }

    public static boolean isFactProgressModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 10000011) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && item != null && item.isFactProgressModulePlaceholderItem() && item.picShowType == 1000000;
    }

    public static boolean isChannelChoiceModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 25) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && Item.isChannelChoiceArticle(item) && item.picShowType == 1000000;
    }

    public static boolean isCardModule(Item item) {
        return hasNewsList(item) && item.picShowType == 20;
    }

    public static boolean isBoutiqueModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 10000010) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && item != null && item.isBoutiqueRowItem() && item.picShowType == 1000000;
    }

    public static boolean isRankModule(Item item) {
        return hasNewsList(item) && item.picShowType == 26;
    }

    public static boolean isVideoBlockModule(Item item) {
        return hasNewsList(item) && item.picShowType == 200;
    }

    /**
     * Needs only picShowType 1000. No news list is checked.
     */
    public static boolean isBigPicModule(Item item) {
        return item != null && item.picShowType == 1000;
    }

    public static boolean isHotSpotModule(Item item) {
        return (hasNewsList(item) && item.picShowType == 22) || RemoteValuesHelper.getEnablePicShowTypePrecaution() && item != null && !item.isHotSpotText() && Item.isHotSpotNews(item) && item.picShowType == 1000000;
    }

    /**
     * True for a related reading placeholder, for any item with module children, or for a
     * collapsible module, tested in that order.
     */
    public static boolean canCollapse(Item item) {
        return Item.isRelatedReadingPlaceHolderModule(item) || hasNewsList(item) || item.isCollapsiableModule();
    }

    @androidx.annotation.Nullable
    public static List<Item> getModuleNewsList(Item item) {
        if (item != null && item.getNewsModule() != null) {
            return item.getNewsModule().getNewslist();
        }
        return null;
    }

    @androidx.annotation.Nullable
    public static List<RecommendItem> getRecommendItemList(Item item) {
        if (item != null && item.getNewsModule() != null) {
            return item.getNewsModule().getRecommendItemList();
        }
        return null;
    }

    /**
     * Reads the remote module nest config once, a comma-separated list such as "100,101", and
     * caches the pieces in nestArticleTypes. Later calls only run contains on the cache. Pieces
     * are not trimmed, so "100, 101" stores " 101", and an article type "101" then does not match.
     */
    public static boolean isNestedArticleType(Item item) {
        if (nestArticleTypes == null) {
            nestArticleTypes = new ArrayList<>();
            // If reading or splitting throws, this call returns false and the list stays empty but
            // non-null. Later calls therefore also return false without reading the config again.
            try {
                String moduleNestConfig = RemoteValuesHelper.getModuleNestConfig();
                if (!StringUtils.isEmpty(moduleNestConfig)) {
                    nestArticleTypes.addAll(Arrays.asList(moduleNestConfig.split(",")));
                }
            } catch (Exception e) {
                return false;
            }
        }
        return nestArticleTypes.contains(item.getArticletype());
    }

    /**
     * Null until the first isNestedArticleType call. Setting it back to null makes the next call
     * read the config again.
     */
    public static List<String> nestArticleTypes;

    @SuppressLint("SwitchIntDef")
    public static boolean isKnownModuleType(Item item) {
        if (item == null) {
            return false;
        }
        // Accepts 23, which no test here checks, and rejects 28, 29, 200, 1000 and 10000012, which
        // tests here do check. It looks at picShowType only and ignores whether a news list
        // exists.
        switch (item.picShowType) {
            case 30:
            case 31:
            case 33:
            case 39:
            case 10000013:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 10000010:
            case 10000011:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets the channel on each top-level item and on its direct module children only, so deeper
     * nesting is not reached. A null or empty channel, or an empty list, changes nothing.
     */
    public static void setChannelForList(final String channel, List<Item> items) {
        if (!StringUtils.isEmpty(channel) && !CollectionUtils2.isEmpty((Collection) items)) {
            for (Item value : items) {
                if (value != null) {
                    value.setChannel(channel);
                    List<Item> moduleNewsList = ModuleNestHelper.getModuleNewsList(value);
                    if (!CollectionUtils2.isEmpty((Collection) moduleNewsList)) {
                        for (Item item : moduleNewsList) {
                            if (item != null) {
                                item.setChannel(channel);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same two-level walk as setChannelForList, applied to the context type.
     */
    public static void setContextTypeForList(final String contextType, List<Item> items) {
        if (!StringUtils.isEmpty(contextType) && !CollectionUtils2.isEmpty((Collection) items)) {
            for (Item item : items) {
                if (item != null) {
                    item.setContextType(contextType);
                    List<Item> moduleNewsList = ModuleNestHelper.getModuleNewsList(item);
                    if (!CollectionUtils2.isEmpty((Collection) moduleNewsList)) {
                        for (Item child : moduleNewsList) {
                            if (child != null) {
                                child.setContextType(contextType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * limit counts list positions, not added items, so null children use up slots. For example,
     * limit 3 over [a, null, b, c] adds a and b. addHead controls whether a head is emitted and addDiv
     * whether a div is emitted.
     */
    public static void addModuleItemsLimited(int headType, int moduleItemType, int divType, List<Item> list, Item item, int limit, boolean addHead, boolean addDiv) {
        List<Item> newslist;
        if (!(item == null || item.getNewsModule() == null)) {
            newslist = item.getNewsModule().getNewslist();
            if (newslist != null && newslist.size() > 0) {
                boolean headAdded = false;
                for (int i = 0; i < newslist.size() && i < limit; i++) {
                    Item child = newslist.get(i);
                    if (child != null) {
                        // The head goes in right before the first non-null child within the limit.
                        // A module whose children in range are all null therefore gets neither a
                        // head nor a div.
                        if (!headAdded) {
                            if (addHead) {
                                createLocalFakeItem(item, HEAD_SUFFIX, headType, list);
                            }
                            headAdded = true;
                        }
                        child.moduleItemType = moduleItemType;
                        list.add(child);
                    }
                }
                // The fact progress item is marked fully loaded only when every position fits
                // within the limit: limit 3 over three children marks it, limit 3 over five does
                // not.
                if (limit >= newslist.size() && item.getNewsModule().getFactProgressItem() != null) {
                    item.getNewsModule().getFactProgressItem().setHasLoadFullData(true);
                }
                // headAdded is set even when addHead is false, so the div still follows the added
                // children in a module emitted without a head.
                if (addDiv && headAdded) {
                    createLocalFakeItem(item, DIV_SUFFIX, divType, list);
                }
            }
        }
    }

    /**
     * Unlike the limited variant, this always emits the head and the div around the news list,
     * even when every child is null, and it adds all non-null children.
     */
    public static void addModuleItems(int headType, int moduleItemType, int divType, List<Item> list, Item item) {
        List<Item> newslist;
        if (!(item == null || item.getNewsModule() == null)) {
            newslist = item.getNewsModule().getNewslist();
            if (newslist != null && newslist.size() > 0) {
                createLocalFakeItem(item, HEAD_SUFFIX, headType, list);
                // Marks the first entry of the news list as the first module news. That entry is
                // taken by index, not searched for among the non-null children.
                newslist.get(0).setIsFirstModuleNews(true);
                for (Item child : newslist) {
                    if (child != null) {
                        child.moduleItemType = moduleItemType;
                        child.isResetData = item.isResetData;
                        // A topic body child has its tpid overwritten with the module's follow
                        // topic id, but only when that id is non-empty.
                        if (child.isTopicModuleItemBody() && item.getNewsModule() != null && item.getNewsModule().followTopicItem != null && !StringUtils.isEmpty(item.getNewsModule().followTopicItem.getTpid())) {
                            child.tpid = item.getNewsModule().followTopicItem.getTpid();
                        }
                        list.add(child);
                    }
                }
                createLocalFakeItem(item, DIV_SUFFIX, divType, list);
            }
        }
    }

    public static void addFactProgressModule(List<Item> list, Item item) {
        if (item != null) {
            // Falls back to three positions when the module has no fact progress item. Otherwise
            // the fact progress item's initial display count decides, so a count of 5 shows up to
            // five positions between head 33 and div 35.
            int initialDisplayCount = 3;
            if (item.getNewsModule() != null && item.getNewsModule().getFactProgressItem() != null) {
                initialDisplayCount = item.getNewsModule().getFactProgressItem().getInitialDisplayCount();
            }
            addModuleItemsLimited(
                    33,
                    34,
                    35,
                    list,
                    item,
                    initialDisplayCount,
                    true,
                    true);
        }
    }

    public static void addRelatedModule(List<Item> list, Item item) {
        // Shows at most the first two positions of the news list, between head 48 and div 50, with
        // body type 49.
        addModuleItemsLimited(48, 49, 50, list, item, 2, true, true);
    }

    /**
     * The parent must have a NewsModule, because its timestamp is read. Every caller here checks
     * that first. The new row shares the parent's NewsModule and keeps the parent id in
     * realArticleId.
     */
    public static void createLocalFakeItem(Item parent, String idSuffix, int itemType, List<Item> list) {
        Item item = new Item();
        item.id = parent.id + idSuffix;
        // uid is the hash of the suffixed id, so a parent's head and div get different uids that
        // stay the same each time they are rebuilt.
        item.uid = item.id.hashCode();
        item.moduleItemType = itemType;
        item.up_labelList = parent.up_labelList;
        item.articletype = parent.articletype;
        item.title = parent.title;
        item.alg_version = parent.alg_version;
        item.reasonInfo = parent.reasonInfo;
        item.seq_no = parent.seq_no;
        item.show_source = parent.show_source;
        item.timestamp = parent.getNewsModule().getTimestamp();
        item.realArticleId = parent.id;
        item.isLocalFakeItem = true;
        item.picShowType = parent.picShowType;
        item.setNewsModule(parent.getNewsModule());
        list.add(item);
    }

    /**
     * Dispatches on the first body test that matches, in the order shown. An item that is not a
     * module body of any listed kind leaves both lists untouched.
     */
    public static void removeModuleItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        if (item.isChannelModuleItemBody()) {
            removeChannelItems(list, moduleList, item, index);
        } else if (item.isTopicModuleItemBody()) {
            removeTopicItems(list, moduleList, item, index);
        } else if (item.isSpecialModuleItemBody()) {
            removeSpecialItems(list, moduleList, item, index);
        } else if (item.isTopicExpModuleItemBody()) {
            removeTopicExpItems(list, moduleList, item, index);
        } else if (item.isHotDailyModuleItemBody()) {
            removeHotDailyItems(list, moduleList, item, index);
        } else if (item.isSingleTopicModuleItemBody()) {
            removeSingleTopicItems(list, moduleList, item, index);
        } else if (item.isCollapsibaleModuleItemBody()) {
            removeCollapsibleItems(list, moduleList, item, index);
        }
    }

    /**
     * Each remove*Items method is a ModuleItemRemover whose four predicates pick one module kind's
     * body, placeholder, head and div rows. The removal steps themselves are shared.
     */
    public static void removeChannelItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        new ModuleItemRemover() {
            @Override
            public boolean isBodyItem(Item item) {
                return item.isChannelModuleItemBody();
            }

            @Override
            public boolean isPlaceholderItem(Item item) {
                return item.isChannelModulePlaceholderItem();
            }

            @Override
            public boolean isHeadItem(Item item) {
                return item.isChannelModuleItemHead();
            }

            @Override
            public boolean isDivItem(Item item) {
                return item.isChannelModuleItemDiv();
            }

        }.removeItems(list, moduleList, item, index);
    }

    public static boolean isPlugCpInfo(CpInfo cpInfo) {
        if (cpInfo == null) {
            return false;
        }
        // True only when the cp has a non-empty news list, its first entry's picShowType is 41 to
        // 44, and plugShowType is 1.
        return !CollectionUtils2.isEmpty((Collection) cpInfo.newsList) && isSpecialTypeRange(cpInfo.newsList.get(0).picShowType) && cpInfo.plugShowType == 1;
    }

    public static void removeSpecialItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        new ModuleItemRemover() {
            @Override
            public boolean isBodyItem(Item item) {
                return item.isSpecialModuleItemBody();
            }

            @Override
            public boolean isPlaceholderItem(Item item) {
                return item.isSpecialModulePlaceholderItem();
            }

            @Override
            public boolean isHeadItem(Item item) {
                return item.isSpecialModuleItemHead();
            }

            @Override
            public boolean isDivItem(Item item) {
                return item.isSpecialModuleItemDiv();
            }
        }.removeItems(list, moduleList, item, index);
    }

    public static void removeCollapsibleItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        new ModuleItemRemover() {
            @Override
            public boolean isBodyItem(Item item) {
                return item.isCollapsibaleModuleItemBody();
            }

            @Override
            public boolean isPlaceholderItem(Item item) {
                // For collapsible modules the placeholder test is isCollapsiableModule, the same
                // check addModule uses to route an item to addModuleWithShowNum.
                return item.isCollapsiableModule();
            }

            @Override
            public boolean isHeadItem(Item item) {
                return item.isCollapsibaleModuleItemHead();
            }

            @Override
            public boolean isDivItem(Item item) {
                return item.isCollapsibaleModuleItemDiv();
            }
        }.removeItems(list, moduleList, item, index);
    }

    public static void removeTopicItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        new ModuleItemRemover() {
            @Override
            public boolean isBodyItem(Item item) {
                return item.isTopicModuleItemBody();
            }

            @Override
            public boolean isPlaceholderItem(Item item) {
                return item.isTopicModulePlaceholderItem();
            }

            @Override
            public boolean isHeadItem(Item item) {
                return item.isTopicModuleItemHead();
            }

            @Override
            public boolean isDivItem(Item item) {
                return item.isTopicModuleItemDiv();
            }
        }.removeItems(list, moduleList, item, index);
    }

    public static void removeTopicExpItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        new ModuleItemRemover() {
            @Override
            public boolean isBodyItem(Item item) {
                return item.isTopicExpModuleItemBody();
            }

            @Override
            public boolean isPlaceholderItem(Item item) {
                // The topic-exp remover has its own body, head and div tests but uses the topic
                // placeholder test to find its entry in moduleList.
                return item.isTopicModulePlaceholderItem();
            }

            @Override
            public boolean isHeadItem(Item item) {
                return item.isTopicExpModuleItemHead();
            }

            @Override
            public boolean isDivItem(Item item) {
                return item.isTopicExpModuleItemDiv();
            }
        }.removeItems(list, moduleList, item, index);
    }

    public static void removeSingleTopicItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        new ModuleItemRemover() {
            @Override
            public boolean isBodyItem(Item item) {
                return item.isSingleTopicModuleItemBody();
            }

            @Override
            public boolean isPlaceholderItem(Item item) {
                return item.isSingleTopicModulePlaceholderItem();
            }

            @Override
            public boolean isHeadItem(Item item) {
                return item.isSingleTopicModuleItemHead();
            }

            @Override
            public boolean isDivItem(Item item) {
                return item.isSingleTopicModuleItemDiv();
            }
        }.removeItems(list, moduleList, item, index);
    }

    public static void removeHotDailyItems(List<Item> list, List<Item> moduleList, Item item, int index) {
        new ModuleItemRemover() {
            @Override
            public boolean isBodyItem(Item item) {
                return item.isHotDailyModuleItemBody();
            }

            @Override
            public boolean isPlaceholderItem(Item item) {
                return item.isHotDailyModulePlaceholderItem();
            }

            @Override
            public boolean isHeadItem(Item item) {
                return item.isHotDailyModuleItemHead();
            }

            @Override
            public boolean isDivItem(Item item) {
                return item.isHotDailyModuleItemDiv();
            }
        }.removeItems(list, moduleList, item, index);
    }

    /**
     * Tries the item's own forward channel id, then the one propagateParentWithType copied from
     * its parent, then the one setPageInfo copied from the page. Returns "" rather than null when
     * all three are empty.
     */
    public static String resolveForwardChlid(Item item) {
        String forwardChlid = Item.getForwardChlid(item);
        if (StringUtils.isEmpty(forwardChlid)) {
            forwardChlid = item.getParentForwardChlid();
        }
        if (StringUtils.isEmpty(forwardChlid)) {
            forwardChlid = item.getPageForwardChlid();
        }
        return StringUtils.nullToEmpty(forwardChlid);
    }

    @androidx.annotation.Nullable
    public static NewsModuleConfig getModuleConfig2(Item item) {
        NewsModuleConfig moduleConfig = null;
        if (item != null) {
            if (item.getNewsModule() != null) {
                moduleConfig = item.getNewsModule().getModuleConfig();
            }
            if (moduleConfig == null) {
                moduleConfig = item.getParentModuleConfig();
            }
        }
        return moduleConfig;
    }

    @androidx.annotation.Nullable
    public static Item getIdentifyItem(TagHolder tagHolder) {
        Item item = null;
        if (tagHolder != null) {
            Object extraTag = tagHolder.getExtraTag(IDENTIFY_ITEM_KEY, null);
            if (extraTag instanceof Item) {
                item = (Item) extraTag;
            }
        }
        return item;
    }

    public static void setPageTypeTag(TagHolder adapterTag, String pageType) {
        // Empty page types are ignored, so this call never clears an existing tag.
        if (adapterTag != null && !StringUtils.isEmpty(pageType)) {
            adapterTag.setExtraTag(PAGE_TYPE_KEY, pageType);
        }
    }

    /**
     * Returns "" when the holder is null or the stored value is not a String.
     */
    public static String getPageTypeTag(TagHolder adapterTag) {
        String pageType = "";
        if (adapterTag != null) {
            Object extraTag = adapterTag.getExtraTag(PAGE_TYPE_KEY, pageType);
            if (extraTag instanceof String) {
                pageType = (String) extraTag;
            }
        }
        return pageType;
    }

    public static void setContextTypeTag(TagHolder listItemTagWrapper, String contextType) {
        if (listItemTagWrapper != null && !StringUtils.isEmpty(contextType)) {
            listItemTagWrapper.setExtraTag(CONTEXT_TYPE_KEY, contextType);
        }
    }

    public static String getContextTypeTag(TagHolder listItemTagWrapper) {
        String contextType = "";
        if (listItemTagWrapper != null) {
            Object extraTag = listItemTagWrapper.getExtraTag(CONTEXT_TYPE_KEY, contextType);
            if (extraTag instanceof String) {
                contextType = (String) extraTag;
            }
        }
        return contextType;
    }

    /**
     * Tags a request (or list) with the item it is about, its page type and its context type;
     * the same tags setIdentifyItem, setPageTypeTag and setContextTypeTag set.
     */
    public static void attachItem(TagHolder tagHolder, Item item) {
        setIdentifyItem(tagHolder, item);
        // A null item sets no tags at all, not even the identify item.
        if (item != null) {
            setPageTypeTag(tagHolder, item.getPageType());
            setContextTypeTag(tagHolder, item.getContextType());
        }
    }

    public static void setPageType(TagHolder tagHolder, String pageType) {
        setPageTypeTag(tagHolder, pageType);
    }

    public static void setContextType(TagHolder tagHolder, String contextType) {
        setContextTypeTag(tagHolder, contextType);
    }

    public static void setIdentifyItem(TagHolder tagHolder, Item item) {
        if (tagHolder != null && item != null) {
            tagHolder.setExtraTag(IDENTIFY_ITEM_KEY, item);
        }
    }

    /**
     * Unlike setPageInfo, this copies the source's existing page fields across instead of treating
     * the source as the page itself.
     */
    public static void copyPageInfo(Item copyFrom, Item target) {
        if (copyFrom != null && target != null) {
            target.setPageType(copyFrom.getPageType());
            target.setPageArticleType(copyFrom.getPageArticleType());
            target.setContextType(copyFrom.getContextType());
            target.setPageContextType(copyFrom.getPageContextType());
        }
    }

    /**
     * Stamps child with data from item, taken as the enclosing page. The pic show type comes from
     * item's extra pic show type unless that is -1: extra 14 with picShowType 16 gives 14, while
     * extra -1 gives 16.
     */
    public static void setPageInfo(final Item item, Item child) {
        if (item != null && child != null) {
            child.setPageArticleType(item.articletype);
            if (item.getExtraPicShowType() != -1) {
                child.setPagePicShowType(item.getExtraPicShowType());
            } else {
                child.setPagePicShowType(item.picShowType);
            }
            child.setPageForwardChlid(Item.getForwardChlid(item));
            child.setPageModuleConfig(getModuleConfig2(item));
            child.setPageContextType(item.getContextType());
            child.setPageAlgVersion(item.getAlg_version());
            child.setPageArticleId(item.getArticleId());
            child.setPageTransparam(item.getTransparam());
        }
    }

    /**
     * Applies setPageInfo to each entry and to that entry's direct module children. setPageInfo's
     * own null check skips null entries.
     */
    public static void setPageInfoForList(final Item item, List<Item> list) {
        if (item != null && !CollectionUtils2.isEmpty((Collection) list)) {
            for (Item child : list) {
                ModuleNestHelper.setPageInfo(item, child);
                List<Item> moduleNewsList = ModuleNestHelper.getModuleNewsList(child);
                if (!CollectionUtils2.isEmpty((Collection) moduleNewsList)) {
                    for (Item moduleChild : moduleNewsList) {
                        ModuleNestHelper.setPageInfo(item, moduleChild);
                    }
                }
            }
        }
    }

    /**
     * Same two-level walk as setChannelForList, applied to the origin page type.
     */
    public static void setOriginPageTypeForList(final String originPageType, List<Item> list) {
        if (!StringUtils.isEmpty(originPageType) && !CollectionUtils2.isEmpty((Collection) list)) {
            for (Item item : list) {
                if (item != null) {
                    item.setOriginPageType(originPageType);
                    List<Item> moduleNewsList = ModuleNestHelper.getModuleNewsList(item);
                    if (!CollectionUtils2.isEmpty((Collection) moduleNewsList)) {
                        for (Item child : moduleNewsList) {
                            if (child != null) {
                                child.setOriginPageType(originPageType);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the map from the preference string, reading each comma-separated entry as
     * key:value. For "100:30,bad,7:9" the result is 100→30 and 7→9, and "bad" is skipped because
     * it has no colon. Parts after the second are ignored, and each value goes through toInteger
     * with 0 as the fallback.
     */
    public static void loadPicShowTypeMapping() {
        picShowTypeMapping = new HashMap<>();
        String[] split = CommonUtils2.getPrefs().getString("list_pic_show_type_mapping", "").split(",");
        if (!CollectionUtils2.isEmpty((Object[]) split)) {
            for (String entry : split) {
                String[] pair = entry.split(":");
                if (pair.length >= 2) {
                    picShowTypeMapping.put(pair[0], StringUtils.toInteger(pair[1], 0));
                }
            }
        }
    }

    /**
     * Null until loadPicShowTypeMapping runs. applyPicShowTypeMapping loads it whenever isEmpty
     * reports it empty.
     */
    public static HashMap<String, Integer> picShowTypeMapping;

    public static void applyPicShowTypeMapping(List<Item> list) {
        // Acts only in debug mode. Each item whose articletype is a key in the mapping gets the
        // mapped value as its picShowType, so the module tests above then see the remapped type.
        // An empty mapping is reloaded before each item.
        if (!CollectionUtils2.isEmpty((Collection) list) && MobileUtil.isDebugMode()) {
            for (Item item : list) {
                if (item == null) {
                    continue;
                }
                String articleType = item.articletype;
                if (CollectionUtils2.isEmpty(ModuleNestHelper.picShowTypeMapping)) {
                    ModuleNestHelper.loadPicShowTypeMapping();
                }
                if (ModuleNestHelper.picShowTypeMapping.containsKey(articleType)) {
                    item.picShowType = ModuleNestHelper.picShowTypeMapping.get(articleType).intValue();
                }
            }
        }
    }

    @androidx.annotation.NonNull
    public static List<Item> expandNestedModules(List<Item> list) {
        // When the remote control flag is off, the input list itself is returned. Otherwise a new
        // list is built: an item with module children stays whole if its article type is nested,
        // and is otherwise replaced by its first child alone. Items without children are kept. [A
        // with children a1, a2 and not nested, B] gives [a1, B], and a null or empty input gives
        // an empty list.
        if (!RemoteValuesHelper.getEnableModuleNestControl()) {
            return list;
        }
        ArrayList result = new ArrayList();
        if (!CollectionUtils2.isEmpty((Collection) list)) {
            for (Item item : list) {
                List<Item> moduleNewsList = getModuleNewsList(item);
                if (!CollectionUtils2.isEmpty((Collection) moduleNewsList)) {
                    if (isNestedArticleType(item)) {
                        result.add(item);
                    } else {
                        result.add(moduleNewsList.get(0));
                    }
                } else {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Shared removal of one body row. Subclasses only say which rows count as body, head, div and
     * placeholder for their module kind.
     */
    public abstract static class ModuleItemRemover {
        public ModuleItemRemover() {
        }

        public abstract boolean isBodyItem(Item item);

        public abstract boolean isDivItem(Item item);

        public abstract boolean isHeadItem(Item item);

        public abstract boolean isPlaceholderItem(Item item);

        // Removes a body item together with any head/div items left without content,
        // then drops it from the news list of its placeholder module.
        public void removeItems(List<Item> list, List<Item> moduleList, Item item, int index) {
            // An item that fails isBodyItem is ignored entirely. index must be the item's position
            // in list, because the neighbors are read by index.
            if (isBodyItem(item)) {
                Item prevItem = null;
                Item nextItem = null;
                if (index > 0) {
                    prevItem = list.get(index - 1);
                }

                if (index + 1 < list.size()) {
                    nextItem = list.get(index + 1);
                }

                // The neighbors decide what goes. A head before and a div after means this was the
                // module's only row, so all three go: removing B at index 1 from [H, B, D] empties
                // the list.
                if (prevItem == null || nextItem == null || !isHeadItem(prevItem) || !isDivItem(nextItem)) {
                    // The item and the following div go together only when the previous row is
                    // null or neither a head nor a body, and the next row is a div, as when
                    // removing B from [B, D]. Every other case falls into the inner branch.
                    if ((prevItem != null && (isHeadItem(prevItem) || isBodyItem(prevItem))) || nextItem == null || !isDivItem(nextItem)) {
                        // The preceding head goes with the item only when the next row is missing
                        // or is neither a div nor a body, as when removing B from [H, B] at the
                        // end of list. For [H, B1, B2, D], removing B1 or B2 removes only that
                        // row.
                        if (prevItem == null || !isHeadItem(prevItem) || (nextItem != null && (isDivItem(nextItem) || isBodyItem(nextItem)))) {
                            list.remove(item);
                        } else {
                            list.remove(prevItem);
                            list.remove(item);
                        }
                    } else {
                        list.remove(item);
                        list.remove(nextItem);
                    }
                } else {
                    list.remove(prevItem);
                    list.remove(item);
                    list.remove(nextItem);
                }

                // After the visible rows, the body is also removed from its placeholder's news
                // list. A placeholder matches by its id, by its transIdFromNolimt form, or by the
                // parent module id that propagateParentWithType stamped on the item.
                for (Item placeholder : moduleList) {
                    if (isPlaceholderItem(placeholder) && placeholder.getNewsModule() != null) {
                        String transIdFromNolimt = placeholder.transIdFromNolimt();
                        List<Item> newslist = placeholder.getNewsModule().getNewslist();
                        if ((placeholder.getId().equals(item.getModuleId()) || transIdFromNolimt.equals(item.getModuleId()) || placeholder.getId().equals(item.getParentModuleId())) && !CollectionUtils2.isEmpty((Collection) newslist)) {
                            newslist.remove(item);
                            // A placeholder whose news list becomes empty is dropped from moduleList as
                            // well.
                            if (CollectionUtils2.isEmpty((Collection) newslist)) {
                                moduleList.remove(placeholder);
                            }
                            // Returning right after a possible moduleList.remove keeps the for-each
                            // loop from advancing over a modified list, which would throw
                            // ConcurrentModificationException.
                            return;
                        }
                    }
                }
            }
        }
    }
}
