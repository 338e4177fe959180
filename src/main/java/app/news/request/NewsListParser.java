/*
 * Turns news list responses into their model types with the shared full Gson instance, then tidies
 * the results. Abstracts are reformatted for load-more and refresh lists. The first idlist entry
 * of a Read 24 Hours response supplies that response's items and ids. Recommended comment-weibo
 * items get an id and a title from their first comment.
 */
package app.news.request;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.IdsAndItems;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.ItemsByRefresh;
import com.tencent.news.model.pojo.SpecialReport;
import com.tencent.news.model.pojo.read24hours.Read24HoursNetData;
import com.tencent.news.recommendtab.data.model.RecommendItems;

import app.feed.holder.FeedItemUtils;
import app.netutil.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * New list response data parser
 */
public class NewsListParser {

    /**
     * Each abstract is stripped of HTML before formatAbstract runs; channelId is not read here.
     */
    public static ItemsByLoadMore parseLoadMore(String html, String channelId) throws Exception {
        ItemsByLoadMore data = (ItemsByLoadMore) GsonProvider.getFullGson().fromJson(html,
                ItemsByLoadMore.class);
        if (data != null && data.getNewslist() != null) {
            for (Item item : data.getNewslist()) {
                item.setBstract(StringUtils.formatAbstract(StringUtils.stripHtml(item.getBstract())));
            }
        }
        return data;
    }

    public static ItemsByRefresh parseRefresh(String html, String channelId) throws Exception {
        ItemsByRefresh data = (ItemsByRefresh) GsonProvider.getFullGson().fromJson(html, ItemsByRefresh.class);
        // A non-null response is expected to carry ret; only a ret equal to "0" gets its items
        // processed.
        if (data != null && data.getRet().equals("0")) {
            IdsAndItems[] idsAndItems = data.getIdlist();
            // Only the first IdsAndItems entry is read; any later entries stay as Gson produced
            // them.
            Item[] items = (idsAndItems != null && idsAndItems.length > 0) ? idsAndItems[0].getNewslist() : null;
            if (items != null && items.length > 0) {
                data.getIdlist()[0].putCommentNumIntoItem();
                for (Item item : items) {
                    // Unlike in parseLoadMore, abstracts here are formatted without stripping
                    // HTML.
                    item.setBstract(StringUtils.formatAbstract(item.getBstract()));
                }
            }
        }
        // This runs whatever ret holds, for the single channel id news_news_orignal.
        if ("news_news_orignal".equals(channelId)) {
            FeedItemUtils.applyExclusiveSelection(data);
        }
        return data;
    }

    public static SpecialReport parseSpecialReport(String html) throws Exception {
        return (SpecialReport) GsonProvider.getFullGson().fromJson(html, SpecialReport.class);
    }

    public static Read24HoursNetData parseRead24Hours(String html) throws Exception {
        JSONObject parser = new JSONObject(html);
        Read24HoursNetData data = GsonProvider.getFullGson().fromJson(html, Read24HoursNetData.class);
        // Gson fills the top-level fields; the idlist array is then read by hand, and only its
        // first element is turned into ItemsByLoadMore to supply newslist and ids.
        if (parser.has("idlist") && data != null) {
            JSONArray ids = parser.getJSONArray("idlist");
            // An empty idlist returns the data as Gson left it.
            if (ids == null || ids.length() < 1) return data;
            Object item = ids.get(0);
            if (item != null) {
                ItemsByLoadMore itemsByLoadMore = GsonProvider.getFullGson().fromJson(item.toString(),
                        ItemsByLoadMore.class);
                if (itemsByLoadMore != null) {
                    data.newslist = itemsByLoadMore.getNewslist();
                    data.ids = itemsByLoadMore.getIds();
                }
            }
        }
        return data;
    }

    /**
     * 用首条评论补全评论微博条目缺失的id和标题。
     *
     * @param html 返回的json
     * @return 合理的{@link RecommendItems}。
     * @throws Exception 各种异常
     */
    public static RecommendItems parseRecommendItems(String html) throws Exception {
        RecommendItems data = GsonProvider.getFullGson().fromJson(html, RecommendItems.class);
        if (data == null || data.getNewslist() == null) return data;
        for (Item item : data.getNewslist()) {
            if (item.isCommentWeiBo()) {
                if (StringUtils.isEmpty((CharSequence) item.getId())) {
                    // For example, a first comment with comment id 12 and reply id 34 gives the id
                    // cmt_12_34; the first comment must be present for any comment-weibo item that
                    // lacks its id or title.
                    item.setId("cmt_" + item.getFirstComment().getCommentID() + "_" + item.getFirstComment().getReplyId());
                }
                if (StringUtils.isEmpty((CharSequence) item.getTitle())) {
                    item.setTitle(item.getFirstComment().getArticleTitle());
                }
            }
        }
        return data;
    }
}
