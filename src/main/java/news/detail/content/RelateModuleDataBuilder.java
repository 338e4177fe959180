/*
 * Builds, once and inside the constructor, the flat list of Item rows shown below an article from
 * the relate module of a SimpleNewsDetail. buildRelateItems walks the server-given modulesequue in
 * order and skips parts that are null, unnamed or listed in filterModules. It dispatches on
 * modulename to one add method per section. Each add method appends zero or more rows to the
 * shared items list, often a header row built from headertitle followed by content rows. Rows are
 * told apart by articletype strings, mNewsExtraType codes or a layout id in moduleItemType, and
 * callers read the result through getItems and the other getters.
 */
package news.detail.content;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.Keywords;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.NewsDetailRelateModule;
import com.tencent.news.model.pojo.NewsDetailRelateModulePart;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

import app.article.meta.OemConfig;
import app.common.utils.StackTraceUtils;
import app.list.item.ItemCache;
import app.log.NewsDetailUtil;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.prefs.OpenAppVisitCounter;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import comment.detail.RelatedItemParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 计算相关模块的内容
 * <p>
 * 底部相关内容是分段增加的,每一段由一个主要数据类型构成
 * addCopyright() addEditorInfo() addAuthor() 有对应的item来处理每个单独的item的view展示内容
 */
public class RelateModuleDataBuilder {
    public static final String TAG = "optimiz-jsmith RelateModuleDataBuilder";
    public SimpleNewsDetail detail;
    public Item mainItem;
    public String channel;
    public String schemeFrom;
    /**
     * Rows accumulate here in modulesequue order; getItems hands out this same list.
     */
    public List<Item> items = new ArrayList<>();
    /**
     * Module names to skip; null means no part is filtered out.
     */
    public Set<String> filterModules;
    public RelatedItemParams params;

    /**
     * All building happens here, so the getters are meaningful as soon as construction returns.
     * The code dereferences params, params.getItem(), detail and detail.getRelateModule() without
     * null checks.
     */
    public RelateModuleDataBuilder(SimpleNewsDetail detail, RelatedItemParams params, Set<String> filterModules) {
        this.detail = detail;
        this.params = params;
        this.filterModules = filterModules;
        buildRelateItems();
    }

    private void buildRelateItems() {
        mainItem = params.getItem();
        channel = params.getSessionId();
        schemeFrom = params.getSourceUrl();
        // An empty channel only uploads a warning with the current stack trace; building still
        // goes on with that empty value.
        if (TextUtils.isEmpty(channel)) {
            UploadLog.logWarning(TAG, "chlid should not be empty: " + StackTraceUtils.stackTraceToString(new Throwable()));
        }
        // Done before any add method runs, so addReasonInfo later reads the value copied from the
        // main item.
        detail.reasonInfo = mainItem.getReasonInfo();
        final NewsDetailRelateModule module = detail.getRelateModule();
        // With no sequence at all, items stays empty.
        if (module.modulesequue == null || module.modulesequue.size() <= 0) {
            return;
        }
        // The sequence order is the display order. A name that appears twice yields its section
        // twice, and names not matched below add nothing.
        for (int i = 0; i < module.modulesequue.size(); i++) {
            NewsDetailRelateModulePart m = module.modulesequue.get(i);
            if (isModuleEnabled(m)) {
                if ("origtitle".equals(m.modulename)) {
                    addEditorInfo(items);
                } else if ("copyright".equals(m.modulename)) {
                    addCopyright(items);
                } else if ("hotnews".equals(m.modulename)) {
                    addHotEvent(items);
                } else if ("relate_search".equals(m.modulename)) {
                    addRelateSearch(items);
                } else if ("newscreate".equals(m.modulename)) {
                    addOriginalEntry(items);
                } else if ("authorname".equals(m.modulename)) {
                    addAuthor(items);
                } else if ("debug_relate".equals(m.modulename)) {
                    addRelateDebugInfo(items);
                } else if ("debug_reason".equals(m.modulename)) {
                    addReasonInfo(items);
                } else if ("mediarss".equals(m.modulename)) {
                    addMediaContent(items);
                } else if ("relate_ad".equals(m.modulename)) {
                    // relate_ad 不生成任何条目
                } else if ("pastContent".equals(m.modulename)) {
                    addPastContent(items, module, m);
                } else if ("topicMapList".equals(m.modulename)) {
                    addTopicMap(items, module, m);
                } else if ("modules".equals(m.modulename)) {
                    addModules(items, module, m);
                } else if ("relate_news".equals(m.modulename)) {
                    addRelateNews(items, module, m);
                } else if ("openApp".equals(m.modulename)) {
                    // addOpenApp needs at least one row already in items, so its result depends on
                    // which modules precede it in the sequence.
                    addOpenApp(items, module);
                } else if ("guesslike".equals(m.modulename)) {
                    addGuessLike(items, module, m);
                } else if ("topicModule".equals(m.modulename)) {
                    addTopicModule(items, module, m);
                } else if ("channelortag".equals(m.modulename)) {
                    addChannelAndTag2(items, module.keywords);
                } else if ("topComments".equals(m.modulename)) {
                    addTopComments(items, module, m);
                }
            }
        }
    }
    /**
     * Example: with filterModules = {"hotnews"}, a part named "hotnews" returns false and is
     * skipped, while any other non-empty name passes.
     */
    private boolean isModuleEnabled(NewsDetailRelateModulePart m) {
        return ((m != null) && !TextUtils.isEmpty(m.modulename) && (filterModules == null || !filterModules.contains(m.modulename)));
    }
    private NewsDetailItem buildRelateModuleItem() {
        NewsDetailItem item = new NewsDetailItem();
        if (detail != null) {
            item.mRelateModule = detail.getRelateModule();
        }
        if (mainItem != null) {
            item.id = mainItem.id;
            item.mNewsExtraItem = mainItem;
        }
        item.channel = channel;
        return item;
    }
    /**
     * A header is added only for a non-empty headertitle; otherwise the comments appear without
     * one.
     */
    private void addTopCommentsHeader(List<Item> items, NewsDetailRelateModulePart m) {
        if (!TextUtils.isEmpty(m.headertitle)) {
            NewsDetailItem topicItem = new NewsDetailItem();
            topicItem.setArticletype("90001");
            topicItem.mNewsExtraType = 102;
            topicItem.mNewsExtraTitle = m.headertitle;
            items.add(topicItem);
        }
    }
    /**
     * Only the first comment of each array becomes a row, and null or empty arrays are skipped.
     * The header and the closing statement row are added only when topComments has entries.
     * Example: arrays [c1,c2], [] and [c3] give a header, rows for c1 and c3, then the statement
     * row.
     */
    private void addTopComments(List<Item> items, NewsDetailRelateModule module, NewsDetailRelateModulePart m) {
        if (module.topComments != null && module.topComments.size() > 0) {
            addTopCommentsHeader(items, m);
            for (Comment[] e : module.topComments) {
                if (e != null && e.length > 0) {
                    NewsDetailItem newsDetailItem = new NewsDetailItem();
                    newsDetailItem.id = detail.id;
                    newsDetailItem.card = detail.card;
                    newsDetailItem.mNewsExtraComment = e[0];
                    newsDetailItem.mNewsExtraType = 103;
                    newsDetailItem.setArticletype("90003");
                    items.add(newsDetailItem);
                }
            }
            addSpecialStatement(items);
        }
    }
    /**
     * A single combined row covers both channel and tags, and it is omitted only when both flags
     * are false. Its channel comes from mainItem.getChannel(), not from the session-based channel
     * field.
     */
    private void addChannelAndTag2(List<Item> items, List<Keywords> keywords) {
        NewsDetailUtil.logChannelEntry("[@NewsDetailExtraView]->addChannelAndTag()");
        boolean showChannel = NewsDetailUtil.isChannelVisible(detail, channel, schemeFrom);
        boolean showTag = keywords != null && keywords.size() > 0;
        NewsDetailUtil.logChannelEntry("[@NewsDetailExtraView]->addChannelAndTag() showChannel:" + showChannel + "/showTag:" + showTag);
        if (showChannel || showTag) {
            NewsDetailItem item = new NewsDetailItem();
            item.setArticletype("90002");
            item.id = detail.id;
            item.channel = mainItem.getChannel();
            item.mNewsExtraKeyWordsList = keywords;
            item.mNewsExtraChlid = detail.news_chlid;
            item.mNewsExtraSchemeFrom = schemeFrom;
            item.mNewsExtraShowTag = showTag;
            item.mNewsExtraShowChannel = showChannel;
            item.channelEntryJumpType = detail.channelEntryJumpType;
            items.add(item);
        }
    }

    /**
     * The row's title is computed by NewsDetailUtil from the whole detail.
     */
    public void addSpecialStatement(List<Item> items) {
        NewsDetailItem topicItem = new NewsDetailItem();
        topicItem.setArticletype("90004");
        topicItem.mNewsExtraType = 11;
        topicItem.mNewsExtraTitle = NewsDetailUtil.getAllCommentsTitle(detail);
        items.add(topicItem);
    }
    /**
     * Returning on a null first entry, or one without a topic item, keeps the header from being
     * added with no content under it.
     */
    private void addTopicModule(List<Item> items, NewsDetailRelateModule module, NewsDetailRelateModulePart m) {
        if (module.topicModule != null && module.topicModule.size() > 0) {
            if (module.topicModule.get(0) == null || module.topicModule.get(0).getTopicItem() == null) {
                return;
            }
            addTopicHeader(items, m);
            // Only element 0 of topicModule is rendered; later entries are ignored.
            addTopicModuleItems(items, module.topicModule);
        }
    }
    private void addPastContent(List<Item> items, NewsDetailRelateModule module, NewsDetailRelateModulePart m) {
        if (module.pastContent != null && module.pastContent.size() > 0) {
            addPastContentHeader(items, m);
            addPastContentItems(items, module.pastContent);
        }
    }
    /**
     * The single TopicModuleItem is wrapped in a one-element list. The first entry of the module's
     * newslist becomes the extra item, or null when that list is empty.
     */
    private void addTopicModuleItems(List<Item> items, List<NewsModule> topicModule) {
        final NewsModule module = topicModule.get(0);
        final NewsModule.TopicModuleItem topicModuleItem = module.getTopicItem();
        if (topicModuleItem == null) {
            return;
        }
        List<TopicItem> i = new ArrayList<>();
        i.add(topicModuleItem);
        Item extraItem = null;
        if (!CollectionUtils2.isEmpty(module.getNewslist())) {
            extraItem = module.getNewslist().get(0);
        }
        NewsDetailItem topicItem = new NewsDetailItem();
        topicItem.setArticletype("90012");
        topicItem.mNewsExtraType = 304;
        topicItem.mTopicItems = i;
        topicItem.mNewsExtraItem = extraItem;
        topicItem.channel = channel;
        topicItem.setId(detail.id);
        items.add(topicItem);
    }
    private void addTopicHeader(List<Item> items, NewsDetailRelateModulePart m) {
        if (!TextUtils.isEmpty(m.headertitle)) {
            NewsDetailItem topicItem = new NewsDetailItem();
            topicItem.setArticletype("90001");
            topicItem.mNewsExtraType = 305;
            topicItem.mNewsExtraTitle = m.headertitle;
            items.add(topicItem);
        }
    }

    /**
     * Shown only when params.isFollowed() is true. The row's content comes from the Item cached
     * under the current channel, and it is added only if that item has a non-empty news list.
     */
    private void addHotEvent(List<Item> items) {
        if (!params.isFollowed()) {
            return;
        }
        Item item = ItemCache.getItem(channel);
        if (item != null && item.getNewsModule() != null
                && !CollectionUtils2.isEmpty(item.getNewsModule().getNewslist())) {
            NewsDetailItem detailItem = new NewsDetailItem();
            detailItem.id = Item.safeGetId(mainItem);
            detailItem.title = Item.safeGetTitle(mainItem);
            detailItem.articletype = "528";
            detailItem.moduleItemType = R.layout.hot_event_news_detail_item;
            detailItem.setNewsModule(item.getNewsModule());
            // The row holds a clone rather than the cached instance itself.
            detailItem.mNewsExtraItem = item.clone();
            items.add(detailItem);
        }
    }
    /**
     * Nothing is added when detail is missing or it carries no related search words.
     */
    private void addRelateSearch(List<Item> items) {
        if (detail == null) {
            return;
        }
        String[] relateSearchWordList = detail.relateSearchWordList;
        if (CollectionUtils2.isEmpty(relateSearchWordList)) {
            return;
        }
        NewsDetailItem searchItem = new NewsDetailItem();
        searchItem.setArticletype("900014");
        searchItem.mNewsExtraType = 108;
        searchItem.tag = relateSearchWordList;
        searchItem.id = detail.id;
        items.add(searchItem);
    }
    /**
     * The server's Item objects are tagged in place and added directly rather than wrapped.
     * Example: three related items get temp_seq 0, 1 and 2, with both counts set to 3.
     */
    private void addRelateNews(List<Item> items, NewsDetailRelateModule module, NewsDetailRelateModulePart m) {
        if (module.relate_news != null && module.relate_news.size() > 0) {
            addRelateNewsHeader(items, m);
            int exposeCount = module.relate_news.size();
            for (int i = 0; i < exposeCount; i++) {
                Item e = module.relate_news.get(i);
                e.moduleItemType = 37;
                e.setPrev_newsid(detail.id);
                e.temp_seq = i;
                e.relateNewsExposeCount = exposeCount;
                e.relateNewsTotalCount = exposeCount;
                items.add(e);
            }
        }
    }
    /**
     * The whole topic map list goes into one row, not one row per topic.
     */
    private void addTopicMap(List<Item> items, NewsDetailRelateModule module, NewsDetailRelateModulePart m) {
        if (module.topicMapList != null && module.topicMapList.size() > 0) {
            addTopicMapHeader(items, m);
            addTopicMapList(items, module.topicMapList);
        }
    }
    private void addTopicMapList(List<Item> items, List<TopicItem> topicMapList) {
        NewsDetailItem topicItem = new NewsDetailItem();
        topicItem.setArticletype("90008");
        topicItem.mNewsExtraType = 301;
        topicItem.mTopicItems = topicMapList;
        topicItem.channel = channel;
        items.add(topicItem);
    }
    /**
     * Same as the other headers, except for its type code and the divider flag.
     */
    public void addGuessLikeHeader(List<Item> items, NewsDetailRelateModulePart m) {
        if (!TextUtils.isEmpty(m.headertitle)) {
            NewsDetailItem topicItem = new NewsDetailItem();
            topicItem.setArticletype("90001");
            topicItem.mNewsExtraType = 106;
            topicItem.mNewsExtraTitle = m.headertitle;
            topicItem.mNewsExtraTitleHasDivider = true;
            items.add(topicItem);
        }
    }
    private void addTopicMapHeader(List<Item> items, NewsDetailRelateModulePart m) {
        if (!TextUtils.isEmpty(m.headertitle)) {
            NewsDetailItem topicItem = new NewsDetailItem();
            topicItem.setArticletype("90001");
            topicItem.mNewsExtraType = 104;
            topicItem.mNewsExtraTitle = m.headertitle;
            items.add(topicItem);
        }
    }
    private void addRelateNewsHeader(List<Item> items, NewsDetailRelateModulePart m) {
        if (!TextUtils.isEmpty(m.headertitle)) {
            NewsDetailItem topicItem = new NewsDetailItem();
            topicItem.setArticletype("90001");
            topicItem.mNewsExtraType = 101;
            topicItem.mNewsExtraTitle = m.headertitle;
            items.add(topicItem);
        }
    }
    /**
     * Only the first module is used, and only when its special list item has a non-empty id.
     * Otherwise nothing is added, not even the header. The header reuses the related-news header
     * type.
     */
    private void addModules(List<Item> items, NewsDetailRelateModule module, NewsDetailRelateModulePart m) {
        if (module.modules != null && module.modules.size() > 0) {
            if (module.modules.get(0).getSpecialListItem() == null
                    || TextUtils.isEmpty(module.modules.get(0).getSpecialListItem().getId())) {
                return;
            }
            addRelateNewsHeader(items, m);
            addSpecialModule(items, module.modules.get(0));
        }
    }
    private void addPastContentHeader(List<Item> items, NewsDetailRelateModulePart m) {
        if (!TextUtils.isEmpty(m.headertitle)) {
            NewsDetailItem topicItem = new NewsDetailItem();
            topicItem.setArticletype("90001");
            topicItem.mNewsExtraType = 105;
            topicItem.mNewsExtraTitle = m.headertitle;
            items.add(topicItem);
        }
    }
    /**
     * All past items share a single row.
     */
    private void addPastContentItems(List<Item> items, List<Item> past) {
        NewsDetailItem myitem = new NewsDetailItem();
        myitem.setArticletype("90009");
        myitem.mNewsExtraType = 302;
        myitem.mPastContent = past;
        items.add(myitem);
    }

    /**
     * Works like addRelateNews, with a different moduleItemType and without the expose and total
     * counts.
     */
    private void addGuessLike(List<Item> items, NewsDetailRelateModule module, NewsDetailRelateModulePart m) {
        if (module.guesslike != null && module.guesslike.size() > 0) {
            addGuessLikeHeader(items, m);
            int exposeCount = module.guesslike.size();
            for (int i = 0; i < exposeCount; i++) {
                Item e = module.guesslike.get(i);
                e.moduleItemType = 46;
                e.setPrev_newsid(detail.id);
                e.temp_seq = i;
                items.add(e);
            }
        }
    }
    /**
     * This always adds exactly one row: the media row when Item.needShowMediaContent allows it,
     * otherwise a blank placeholder row.
     */
    private void addMediaContent(List<Item> items) {
        if (Item.needShowMediaContent(mainItem)) {
            NewsDetailItem detailItem = new NewsDetailItem();
            detailItem.setArticletype("90011");
            detailItem.mNewsExtraType = 303;
            detailItem.mNewsExtraItem = mainItem;
            items.add(detailItem);
        } else {
            Item blank = new Item();
            blank.moduleItemType = R.layout.layout_blank_body_news_detail_item;
            items.add(blank);
        }
    }
    private void addOriginalEntry(List<Item> items) {
        if (detail.isOriginalEntry()) {
            NewsDetailItem original = new NewsDetailItem();
            original.channel = channel;
            original.mNewsExtraSchemeFrom = schemeFrom;
            original.id = detail.id;
            original.setArticletype("90010");
            items.add(original);
        }
    }
    /**
     * Requires debug mode, the RSS debug preference and non-empty debug text, all three.
     */
    private void addRelateDebugInfo(List<Item> items) {
        if (DeviceConfig.isDebugMode() && AppPreferences.isNeedRssDebug() && !TextUtils.isEmpty(detail.getRelateDebugInfo())) {
            NewsDetailItem debugItem = new NewsDetailItem();
            debugItem.id = detail.id;
            debugItem.moduleItemType = R.layout.relate_debug_info_news_detail_item;
            debugItem.mRelateDebugInfo = detail.getRelateDebugInfo();
            items.add(debugItem);
        }
    }

    /**
     * In debug mode this row is added even when reasonInfo is empty. It also copies the main
     * item's seq_no.
     */
    private void addReasonInfo(List<Item> items) {
        if (DeviceConfig.isDebugMode()) {
            Item item = new NewsDetailItem();
            item.id = detail.id;
            item.moduleItemType = R.layout.reason_info_news_detail_item;
            item.reasonInfo = detail.reasonInfo;
            item.seq_no = mainItem.seq_no;
            items.add(item);
        }
    }

    /**
     * Skipped when there is no author or the author name is empty. The row carries the name as a
     * one-element array.
     */
    private void addAuthor(List<Item> items) {
        if (detail.author == null || TextUtils.isEmpty(detail.author.name)) {
            return;
        }
        Item authorItem = new NewsDetailItem();
        authorItem.id = detail.id;
        authorItem.moduleItemType = R.layout.author_info_news_detail_item;
        authorItem.author = new String[]{detail.author.name};
        items.add(authorItem);
    }

    /**
     * Added when either field is present; the missing one becomes "". It is skipped only when both
     * are empty.
     */
    private void addEditorInfo(List<Item> items) {
        if (StringUtils.isEmpty(detail.cms_editor) && StringUtils.isEmpty(detail.originalTitle)) {
            return;
        }
        NewsDetailItem editorItem = new NewsDetailItem();
        editorItem.id = detail.id;
        editorItem.moduleItemType = R.layout.editor_info_news_detail_item;
        editorItem.mOriginalTitle = TextUtils.isEmpty(detail.originalTitle) ? "" : detail.originalTitle;
        editorItem.mCmsEditor = TextUtils.isEmpty(detail.cms_editor) ? "" : detail.cms_editor;
        items.add(editorItem);
    }

    private void addCopyright(List<Item> items) {
        if (StringUtils.isEmpty(detail.copyright)) {
            return;
        }
        final String f = !TextUtils.isEmpty(detail.copyright_wording) ?
                detail.copyright_wording : "© 版权声明";
        NewsDetailItem copyItem = new NewsDetailItem();
        copyItem.id = detail.id;
        copyItem.moduleItemType = R.layout.copy_right_info_news_detail_item;
        copyItem.mCopyRight = f + " · " + detail.copyright;
        items.add(copyItem);
    }

    /**
     * Requires rows already built, more than two related news items (three or more), an openApp
     * entry and permission from the visit counter for this channel. The visit is recorded only
     * after the row has been added. The related-news count is checked even when that module is not
     * in the sequence.
     */
    private void addOpenApp(List<Item> items, NewsDetailRelateModule module) {
        if (CollectionUtils2.isEmpty(items)) return;
        if (module.relate_news == null || module.relate_news.size() <= 2 || module.openApp == null) return;
        if (!OpenAppVisitCounter.shouldShowNewsDetailAd(channel)) return;
        Item openApp = buildOpenAppItem(module.openApp);
        if (openApp == null) {
            return;
        }
        openApp.setArticletype("90007");
        items.add(openApp);
        OpenAppVisitCounter.recordVisit(channel);
    }

    @Nullable
    private NewsDetailItem buildOpenAppItem(OpenApp openApp) {
        if (openApp == null || openApp.getAndroid() == null) {
            return null;
        }
        String title = openApp.getAndroid().getTitle();
        String packName = openApp.getAndroid().getPackName();
        String src = openApp.getAndroid().getSrc();

        if (StringUtils.isEmpty(packName) || StringUtils.isEmpty(title) || StringUtils.isEmpty(src)) {
            return null;
        } else {
            NewsDetailItem openAppItem = new NewsDetailItem();
            openAppItem.mOpenApp = openApp;
            openAppItem.mAppState = 769;
            try {
                Context context = Application.getInstance();
                String packageName = openApp.getAndroid().getPackName();
                PackageInfo info = context.getPackageManager().getPackageInfo
                        (packageName, 0);
                if (info != null) {
                    openAppItem.mAppState = 771;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (openAppItem.mAppState != 771) {
                if (OemConfig.getInstance().shouldHideDetailPageAppDownload()) {
                    return null;
                }
            }
            return openAppItem;
        }
    }

    /**
     * Returns the live list, so changes by a caller affect the builder's own data.
     */
    public List<Item> getItems() {
        return items;
    }
    public SimpleNewsDetail getDetail() {
        return detail;
    }
    public String getChannel() {
        return channel;
    }
    public String getSchemeFrom() {
        return schemeFrom;
    }
    public Item getMainItem() {
        return mainItem;
    }
    /**
     * A plain Item, not a NewsDetailItem, carrying the module and its up labels; its id is the
     * detail id.
     */
    private void addSpecialModule(List<Item> items, NewsModule newsModule) {
        Item item = new Item();
        item.id = detail.id;
        item.setArticletype("503");
        item.picShowType = 14;
        item.setNewsModule(newsModule);
        item.up_labelList = newsModule.getUpLabelList();
        items.add(item);
    }

}
