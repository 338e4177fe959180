/*
 * Builds flat maps of report fields for a news item by merging small ParamsBuilder groups: article
 * identity, list position, author, comment id, video ids and, in debug mode, a shortened title.
 * buildReportMap merges all six groups, while buildSubsetReportMap merges only identity, author
 * and debug title. Each group method can also be used on its own and expects a non-null item.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemReportParams {
    public static app.params.ParamsBuilder commentIdParams(@NonNull Item item) {
        return new app.params.ParamsBuilder()
                .put("article_cmt_id", item.getCommentid());
    }

    @NonNull
    public static Map<String, Object> buildReportMap(@Nullable Item item) {
        // A null item yields a new empty HashMap rather than null.
        if (item == null) {
            return new HashMap<>();
        }
        // Groups are merged in this fixed order; debugTitleParams returns null outside debug mode,
        // as does userParams when the item has no user, and that null goes to putAll as is.
        app.params.ParamsBuilder paramsBuilder = new app.params.ParamsBuilder();
        paramsBuilder.putAll(articleIdParams(item));
        paramsBuilder.putAll(positionParams(item));
        paramsBuilder.putAll(userParams(item));
        paramsBuilder.putAll(commentIdParams(item));
        paramsBuilder.putAll(videoParams(item));
        paramsBuilder.putAll(debugTitleParams(item));
        return paramsBuilder.getParams3();
    }

    public static app.params.ParamsBuilder positionParams(@NonNull Item item) {
        app.params.ParamsBuilder paramsBuilder = new app.params.ParamsBuilder();
        paramsBuilder.put("article_pos", Integer.valueOf(item.articlePos));
        paramsBuilder.put("article_page", Integer.valueOf(item.articlePage));
        paramsBuilder.put("query_type", item.queryType);
        return paramsBuilder;
    }

    @NonNull
    public static app.params.ParamsBuilder articleIdParams(@NonNull Item item) {
        app.params.ParamsBuilder params = new app.params.ParamsBuilder();
        params.put("article_id", Item.safeGetId(item));
        params.put("article_type", item.articletype);
        params.put("article_ptype", item.picShowType);
        params.put("article_uuid", item.getArticleUUID());
        params.put("alg_info", item.getExperimentData());
        return params;
    }

    @Nullable
    public static app.params.ParamsBuilder debugTitleParams(@NonNull Item item) {
        // No builder is made outside debug mode, so debug_title appears only when
        // MobileUtil.isDebugMode() is true.
        if (!app.util.MobileUtil.isDebugMode()) {
            return null;
        }

        return new app.params.ParamsBuilder()
                .put("debug_title", app.netutil.StringUtils.truncate(item.title,30));
    }

    public static app.params.ParamsBuilder userParams(@NonNull Item item) {
        return userAutoReportParams(item.getUser());
    }

    public static Map<String, Object> buildSubsetReportMap(@Nullable Item item) {
        if (item == null) {
            return new HashMap<>();
        }

        app.params.ParamsBuilder params = new app.params.ParamsBuilder();
        // The subset leaves out position, comment id and video fields.
        params.putAll(articleIdParams(item))
                .putAll(userParams(item))
                .putAll(debugTitleParams(item));
        return params.getParams3();
    }

    public static app.params.ParamsBuilder videoParams(@NonNull final Item item) {
        return new app.params.ParamsBuilder()
                .put("video_vid", item.getVideoVid())
                .putProvided("video_pid", new app.params.ParamsBuilder.ValueProvider() {
                    @Override
                    public Object resolve(String key) {
                        return item.getPlayVideoInfo() != null ? item.getPlayVideoInfo().getPid() : null;
                    }
                });
    }

    public static app.params.ParamsBuilder userAutoReportParams(@Nullable ExposureReportable reportable) {
        // A null reportable gives null, not an empty builder; otherwise its auto-report data is
        // put into a new builder.
        if (reportable == null) {
            return null;
        }
        return new app.params.ParamsBuilder().putAll(reportable.getAutoReportData());
    }

    /**
     * The item's full report params (ReportParams.getFullReportParams).
     */
    public static Map<String, String> getFullReportParams(Item item) {
        // Delegates to ReportParams and returns its String-to-String map.
        return ReportParams.getFullReportParams(item);
    }
}
