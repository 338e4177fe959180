/*
 * Carries the parameters one related-items or comment detail list is opened with: the article id,
 * the item or comment it belongs to, paging values, display flags and a PageTraceInfo used for
 * tracing. Callers usually fill it through the nested Builder, whose with-methods write each field
 * at once through the static setters at the bottom of the class. build() then copies the item's id
 * and title into the trace info and marks the page start, so item or articleId should be set
 * before build(). The query string is parsed into a map on first request and cached. getUidKey and
 * its aliases derive one string key from the item or article id plus the comment's reply id.
 */
package comment.detail;

import android.net.Uri;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.SearchedNewsClickUploadParams;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.pojo.Comment;

import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RelatedItemParams {

    /**
     * Load-state codes run from -1 (unknown) up to 5 (end); none of them is stored in a field of
     * this class.
     */
    public static final int STATE_UNKNOWN = -1;

    public static final int STATE_NONE = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_SUCCESS = 2;

    public static final int STATE_FAILED = 3;

    public static final int STATE_EMPTY = 4;

    public static final int STATE_END = 5;

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_VIDEO = 1;

    public static final int TYPE_IMAGE = 2;

    public static final int TYPE_TOPIC = 3;

    public String articleId;
    public Item item;
    public String comeFrom;
    public Comment comment;
    public String channel;

    /**
     * Zero until setPageIndex or withPageIndex writes it; the class never advances it itself.
     */
    public int pageIndex = 0;

    public String itemTitle;
    public String queryString;
    public String sourceName;
    public String sourceUrl;
    public int pageSize = 0;
    public String fromPage;
    public String pageTitle = "";

    public String commentUid;

    public String replyUid;

    /**
     * Display flags are plain public fields; the is-getters and Builder with-methods only read or
     * write them, and nothing here derives one flag from another.
     */
    public boolean header;
    public boolean showTitle;
    public boolean showAvatar;
    public boolean showDivider = true;
    /** False for full screen covers and special articles, which lay the page out their own way. */
    public boolean normalLayout = true;
    public boolean hasMore;
    public boolean video;
    public boolean sticky;
    public boolean hot;
    public boolean deleted;

    @Deprecated
    public String legacyTag = "";

    public String tag;
    public String module;
    public String listType = "";

    public String subtitle = "";
    public boolean loaded;
    public int commentCount;
    public int totalCount = 0;
    public boolean recommend = false;

    public String moduleName = "";
    public String extraInfo = "";
    public String pageName = "";

    public String pageKey;
    public boolean advertised = false;
    public String sessionId;
    /**
     * Starts at -1 and changes only through setTimestamp.
     */
    public long timestamp = -1;
    public boolean followed = false;
    public String headline = "";
    /**
     * Cache filled by getQueryParams on first use; it stays null while queryString is null or
     * empty.
     */
    public Map<String, String> queryParams;

    /**
     * Created eagerly, so getStats returns a non-null object unless setStats(null) is called;
     * build() and bindItemInfo write into whatever instance is here at that moment.
     */
    public PageTraceInfo stats = new PageTraceInfo();

    public String pageUrl;
    public ItemsByLoadMore loadMoreItems;
    public SearchedNewsClickUploadParams searchParams;

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isAdvertised() {
        return advertised;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /**
     * The Builder has no with-method for this flag, so it can only be changed on the built object.
     */
    public void setNormalLayout(boolean normalLayout) {
        this.normalLayout = normalLayout;
    }

    /**
     * With an item, both trace id and trace title come from it; without one, only the trace id is
     * set, from articleId, and any earlier title is left in place. build() calls this once, so a
     * later setItem or setArticleId reaches the trace info only if this is called again.
     */
    public void bindItemInfo() {
        if (item != null) {
            stats.setTraceId(item.id);
            stats.setTraceTitle(item.title);
        } else {
            stats.setTraceId(articleId);
        }
    }

    public String getArticleId() {
        return articleId;
    }

    public Item getItem() {
        return item;
    }

    public String getFromPage() {
        return StringUtils.nullToEmpty(fromPage);
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public boolean isFollowed() {
        return followed;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public ItemsByLoadMore getLoadMoreItems() {
        return loadMoreItems;
    }

    public SearchedNewsClickUploadParams getSearchParams() {
        return searchParams;
    }

    public PageTraceInfo getStats() {
        return stats;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPageKey() {
        return pageKey;
    }

    public Comment getComment() {
        return comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getTag() {
        return tag;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getListType() {
        return listType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getModule() {
        return module;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLegacyTag() {
        return legacyTag;
    }

    public String getCommentUid() {
        return commentUid;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public String getChannel() {
        return channel;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * Returns null when no item is set, rather than failing on the missing item.
     */
    public TopicItem getTopic() {
        return item != null ? item.topic : null;
    }

    /**
     * Parses only when no map is cached yet and queryString is non-empty, then keeps the result.
     * Because an empty map is cached too, a string with no '?' yields an empty, non-null map that
     * is never parsed again, and a queryString changed afterwards through setQueryString is not
     * picked up.
     */
    public Map<String, String> getQueryParams() {
        if (queryParams == null && !StringUtils.isEmpty((CharSequence) queryString)) {
            Map<String, String> map = parseQueryParams(queryString);
            queryParams = map;
        }
        return queryParams;
    }

    private Map<String, String> parseQueryParams(String queryString) {
        Uri uri = Uri.parse(queryString);
        Map<String, String> map = new HashMap<String, String>();
        // Any Throwable raised while reading parameters is swallowed, and the entries collected
        // before it are returned.
        try {
            // Names come from a set and getQueryParameter returns the first value, so "?a=1&a=2"
            // gives {a=1}.
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                if (!StringUtils.isEmpty((CharSequence) key) && !StringUtils.isEmpty((CharSequence) value)) {
                    map.put(key, value);
                }
            }
        } catch (Throwable e) {

        }

        return map;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * Replaces the trace object outright; values bound into the old one by build() are not copied
     * over.
     */
    public void setStats(PageTraceInfo stats) {
        this.stats = stats;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setLoadMoreItems(ItemsByLoadMore loadMoreItems) {
        this.loadMoreItems = loadMoreItems;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Does not touch the trace info; call bindItemInfo afterwards if the trace id and title must
     * follow the new item.
     */
    public void setItem(Item item) {
        this.item = item;
    }

    public void setCommentCount(final int commentCount) {
        this.commentCount = commentCount;
    }

    public void setHot(final boolean hot) {
        this.hot = hot;
    }

    /** 构造 */
    public static final class Builder {

        /**
         * Created with the Builder and written to directly by every with-method, so it already
         * holds the values before build() is called.
         */
        public RelatedItemParams params = new RelatedItemParams();

        public Builder withHasMore(boolean hasMore) {
            setHasMore(params, hasMore);
            return this;
        }

        public Builder withShowAvatar(boolean showAvatar) {
            setShowAvatar(params, showAvatar);
            return this;
        }

        public Builder withShowTitle(boolean header) {
            setShowTitle(params, header);
            return this;
        }

        public Builder withFromPage(String fromPage) {
            setFromPage(params, fromPage);
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            setSubtitle(params, subtitle);
            return this;
        }

        public Builder withExtraInfo(String extraInfo) {
            setExtraInfo(params, extraInfo);
            return this;
        }

        public Builder withModuleName(String moduleName) {
            setModuleName(params, moduleName);
            return this;
        }

        public Builder withSourceUrl(String url) {
            setSourceUrl(params, url);
            return this;
        }

        public Builder withQueryString(String queryString) {
            setQueryString(params, queryString);
            return this;
        }

        public Builder withPageTitle(String pageTitle) {
            setPageTitle(params, pageTitle);
            return this;
        }

        public Builder withReplyUid(String replyUid) {
            setReplyUid(params, replyUid);
            return this;
        }

        public Builder withSessionId(String sessionId) {
            setSessionId(params, sessionId);
            return this;
        }

        public Builder withTag(String tag) {
            setTag(params, tag);
            return this;
        }

        public Builder withModule(String module) {
            setModule(params, module);
            return this;
        }

        public Builder withLegacyTag(String legacyTag) {
            setLegacyTag(params, legacyTag);
            return this;
        }

        public Builder withListType(String listType) {
            setListType(params, listType);
            return this;
        }

        public Builder withRecommend(boolean recommend) {
            setRecommend(params, recommend);
            return this;
        }

        public Builder withPageName(String pageName) {
            setPageName(params, pageName);
            return this;
        }

        public Builder withPageKey(String pageKey) {
            setPageKey(params, pageKey);
            return this;
        }

        public Builder withShowDivider(boolean showDivider) {
            setShowDivider(params, showDivider);
            return this;
        }

        public Builder withTotalCount(int totalCount) {
            setTotalCount(params, totalCount);
            return this;
        }

        public Builder withChannel(String channel) {
            setChannel(params, channel);
            return this;
        }

        public Builder withLoaded(boolean loaded) {
            setLoaded(params, loaded);
            return this;
        }

        public Builder withComeFrom(String comeFrom) {
            setComeFrom(params, comeFrom);
            return this;
        }

        public Builder withArticleId(String articleId) {
            setArticleId(params, articleId);
            return this;
        }

        public Builder withCommentUid(String commentUid) {
            setCommentUid(params, commentUid);
            return this;
        }

        public Builder withItemTitle(String title) {
            setItemTitle(params, title);
            return this;
        }

        public Builder withItem(Item item) {
            setItem(params, item);
            return this;
        }

        public Builder withHeader(boolean header) {
            setHeader(params, header);
            return this;
        }

        public Builder withSticky(boolean sticky) {
            setSticky(params, sticky);
            return this;
        }

        public Builder withPageIndex(int pageIndex) {
            setPageIndex(params, pageIndex);
            return this;
        }

        public Builder withComment(Comment comment) {
            setComment(params, comment);
            return this;
        }

        public Builder withLoadMoreItems(ItemsByLoadMore loadMoreItems) {
            setLoadMoreItems(params, loadMoreItems);
            return this;
        }

        public Builder withPageSize(int pageSize) {
            setPageSize(params, pageSize);
            return this;
        }

        public Builder withVideo(boolean video) {
            setVideo(params, video);
            return this;
        }

        public Builder withDeleted(boolean deleted) {
            setDeleted(params, deleted);
            return this;
        }

        public Builder withHot(boolean hot) {
            setHot(params, hot);
            return this;
        }

        public Builder withAdvertised(boolean advertised) {
            setAdvertised(params, advertised);
            return this;
        }

        public Builder withSearchParams(SearchedNewsClickUploadParams searchParams) {
            setSearchParams(params, searchParams);
            return this;
        }

        /**
         * Returns the same instance on every call, and each call binds the item info and marks the
         * page start on it again.
         */
        public RelatedItemParams build() {
            params.bindItemInfo();
            getStats(params).markPageStart();
            return params;
        }

        public Builder withSourceName(String sourceName) {
            setSourceName(params, sourceName);
            return this;
        }

    }

    /**
     * Each static setter assigns the field and hands back the value it was given, so a call can
     * sit inside an expression; the Builder ignores the return.
     */
    public static int setPageIndex(RelatedItemParams params, int pageIndex) {
        params.pageIndex = pageIndex;
        return pageIndex;
    }

    public static String setChannel(RelatedItemParams params, String channel) {
        params.channel = channel;
        return channel;
    }

    public static boolean setHasMore(RelatedItemParams params, boolean hasMore) {
        params.hasMore = hasMore;
        return hasMore;
    }

    public static boolean setHeader(RelatedItemParams params, boolean header) {
        params.header = header;
        return header;
    }

    public static String setPageTitle(RelatedItemParams params, String pageTitle) {
        params.pageTitle = pageTitle;
        return pageTitle;
    }

    public static boolean setShowTitle(RelatedItemParams params, boolean showTitle) {
        params.showTitle = showTitle;
        return showTitle;
    }

    public static boolean setShowAvatar(RelatedItemParams params, boolean showAvatar) {
        params.showAvatar = showAvatar;
        return showAvatar;
    }

    public static boolean setVideo(RelatedItemParams params, boolean video) {
        params.video = video;
        return video;
    }

    public static String setTag(RelatedItemParams params, String tag) {
        params.tag = tag;
        return tag;
    }

    public static String setArticleId(RelatedItemParams params, String articleId) {
        params.articleId = articleId;
        return articleId;
    }

    public static String setLegacyTag(RelatedItemParams params, String legacyTag) {
        params.legacyTag = legacyTag;
        return legacyTag;
    }

    public static String setListType(RelatedItemParams params, String listType) {
        params.listType = listType;
        return listType;
    }

    public static String setSubtitle(RelatedItemParams params, String subtitle) {
        params.subtitle = subtitle;
        return subtitle;
    }

    public static String setModuleName(RelatedItemParams params, String moduleName) {
        params.moduleName = moduleName;
        return moduleName;
    }

    public static String setExtraInfo(RelatedItemParams params, String extraInfo) {
        params.extraInfo = extraInfo;
        return extraInfo;
    }

    public static String setPageName(RelatedItemParams params, String pageName) {
        params.pageName = pageName;
        return pageName;
    }

    public static String setPageKey(RelatedItemParams params, String pageKey) {
        params.pageKey = pageKey;
        return pageKey;
    }

    public static String setQueryString(RelatedItemParams params, String queryString) {
        params.queryString = queryString;
        return queryString;
    }

    public static String setReplyUid(RelatedItemParams params, String replyUid) {
        params.replyUid = replyUid;
        return replyUid;
    }

    public static String setCommentUid(RelatedItemParams params, String commentUid) {
        params.commentUid = commentUid;
        return commentUid;
    }

    public static String setSessionId(RelatedItemParams params, String sessionId) {
        params.sessionId = sessionId;
        return sessionId;
    }

    public static boolean setLoaded(RelatedItemParams params, boolean loaded) {
        params.loaded = loaded;
        return loaded;
    }

    public static int setPageSize(RelatedItemParams params, int pageSize) {
        params.pageSize = pageSize;
        return pageSize;
    }

    public static int setTotalCount(RelatedItemParams params, int totalCount) {
        params.totalCount = totalCount;
        return totalCount;
    }

    public static String setSourceName(RelatedItemParams params, String sourceName) {
        params.sourceName = sourceName;
        return sourceName;
    }

    public static String setSourceUrl(RelatedItemParams params, String sourceUrl) {
        params.sourceUrl = sourceUrl;
        return sourceUrl;
    }

    public static String setFromPage(RelatedItemParams params, String fromPage) {
        params.fromPage = fromPage;
        return fromPage;
    }

    public static String setItemTitle(RelatedItemParams params, String itemTitle) {
        params.itemTitle = itemTitle;
        return itemTitle;
    }

    public static String setComeFrom(RelatedItemParams params, String comeFrom) {
        params.comeFrom = comeFrom;
        return comeFrom;
    }

    public static String setModule(RelatedItemParams params, String module) {
        params.module = module;
        return module;
    }

    public static boolean setRecommend(RelatedItemParams params, boolean recommend) {
        params.recommend = recommend;
        return recommend;
    }

    public static boolean setAdvertised(RelatedItemParams params, boolean advertised) {
        params.advertised = advertised;
        return advertised;
    }

    public static boolean setShowDivider(RelatedItemParams params, boolean showDivider) {
        params.showDivider = showDivider;
        return showDivider;
    }

    public static boolean setHot(RelatedItemParams params, boolean hot) {
        params.hot = hot;
        return hot;
    }

    public static boolean setSticky(RelatedItemParams params, boolean sticky) {
        params.sticky = sticky;
        return sticky;
    }

    public static boolean setDeleted(RelatedItemParams params, boolean deleted) {
        params.deleted = deleted;
        return deleted;
    }

    public static SearchedNewsClickUploadParams setSearchParams(RelatedItemParams params, SearchedNewsClickUploadParams searchParams) {
        params.searchParams = searchParams;
        return searchParams;
    }

    public static Comment setComment(RelatedItemParams params, Comment comment) {
        params.comment = comment;
        return comment;
    }

    /**
     * Static twin of the instance getStats, used by build() on the builder's params.
     */
    public static PageTraceInfo getStats(RelatedItemParams params) {
        return params.stats;
    }

    public static ItemsByLoadMore setLoadMoreItems(RelatedItemParams params, ItemsByLoadMore loadMoreItems) {
        params.loadMoreItems = loadMoreItems;
        return loadMoreItems;
    }

    public static Item setItem(RelatedItemParams params, Item item) {
        params.item = item;
        return item;
    }

    /**
     * Yields "" for a null comment; otherwise the article id and reply id joined by joinKey.
     */
    public static String buildCommentKey(Comment comment) {
        return comment != null ? joinKey(comment.getArticleID(), comment.getReplyId()) : "";
    }

    /**
     * Plain string concatenation, so a null part appears as the text "null": joinKey("42", null)
     * gives "42_null".
     */
    public static String joinKey(String id, String comment) {
        return id + "_" + comment;
    }

    /**
     * Null params or a missing item give false; the answer comes only from the item's own
     * isDeleteArticle, never from this object's deleted field.
     */
    public static boolean isDeletedArticle(RelatedItemParams params) {
        if (params == null) {
            return false;
        }
        if (params.getItem() != null) {
            return params.getItem().isDeleteArticle();
        }
        return false;
    }

    /**
     * The item's uid wins over articleId, and articleId is used only when non-empty; with neither,
     * the base is "". Example: no item, articleId "A1", comment reply id "R9" gives "A1_R9";
     * without a comment it gives "A1".
     */
    public String getUidKey() {
        String uid = "";
        if (getItem() != null) {
            uid = getItem().getUid();
        } else if (!StringUtils.isEmpty((CharSequence) getArticleId())) {
            uid = getArticleId();
        }

        // When an item is present but its uid is null and no comment is set, null is returned
        // rather than "".
        return getComment() != null ? joinKey(uid, getComment().getReplyId()) : uid;
    }

    /**
     * Returns exactly the getUidKey value, as getCacheKey does.
     */
    public String getUid3() {
        return getUidKey();
    }

    public String getCacheKey() {
        return getUidKey();
    }

    /**
     * Returns sessionId; the channel field is reachable only through getChannel.
     */
    public String getChannelId() {
        return getSessionId();
    }

    /**
     * Returns the subtitle value unchanged.
     */
    public String getPushExtra() {
        return getSubtitle();
    }
}
