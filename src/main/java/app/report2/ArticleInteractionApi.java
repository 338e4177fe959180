/*
 * Builds the request objects for article interactions against the host from
 * NewsRequestFactory.getHobbyApiHost(): like and cancel-like, collect, dislike and report, and
 * forward. The POST builders turn on gzip, method "POST" and auth, then append a path to that
 * host. The dislike request also gets a JSON body from buildDislikeBody, which takes a "report"
 * entry from putReport and a "dislikeOptions" entry from putDislikeOptions. The requests are only
 * built here; callers send them.
 */
package app.report2;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.FavorInfo;
import com.tencent.news.model.pojo.Item;

import app.net.request.HttpRequest;
import app.net.request.PostRequest;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleInteractionApi {
    public static final String DISLIKE_URL = "hobby/interaction/dislike";
    public static final String UP_URL = "fentario/newsCenter/interactive/article/up/";
    public static final String CANCEL_UP_URL = "fentario/newsCenter/interactive/article/cancel-up/";
    public static final String COLLECT_URL = "fentario/newsCenter/news/collectNewsInfo";
    public static final String FORWARD_URL = "fentario/newsCenter/news/forwardNewsInfo";

    public static PostRequest buildUpRequest(Item item, String token, boolean cancel) {
        // The item id becomes the last path segment, and cancel swaps in the cancel-up path, so id
        // 42 with cancel set gives ".../article/cancel-up/42".
        String param = "fentario/newsCenter/interactive/article/up/" + item.id;
        if (cancel) {
            param = "fentario/newsCenter/interactive/article/cancel-up/" + item.id;
        }
        PostRequest upRequest = buildPostRequest(param);
        return upRequest;
    }

    public static PostRequest buildPostRequest(@Nullable String url) {
        PostRequest favoriteRequest = new PostRequest();
        favoriteRequest.setGzip(true);
        favoriteRequest.setSort("POST");
        favoriteRequest.setNeedAuth(true);
        // The url argument is a path relative to the hobby API host, such as the one
        // buildUpRequest passes.
        favoriteRequest.setUrl(NewsRequestFactory.getHobbyApiHost() + url);
        return favoriteRequest;
    }

    public static TnRequest<FavorInfo> buildCollectRequest(Item item, int wtfClassFlag) {
        // A flag of 1 sends collect=2 and any other value sends collect=1, so 0 gives collect=1.
        int collect = wtfClassFlag == 1 ? 2 : 1;
        return new TnRequest.GetRequest<FavorInfo>(NewsRequestFactory.getHobbyApiHost() + COLLECT_URL)
                .addUrlParams("newsId", item.getId())
                .addUrlParams("collect", String.valueOf(collect))
                .setResultHandler(new ResponseParser<FavorInfo>() {
                    @Override
                    public FavorInfo parser(String s) throws Exception {
                        // The raw response text is mapped straight onto FavorInfo by the full Gson
                        // instance.
                        return GsonProvider.getFullGson().fromJson(s, FavorInfo.class);
                    }
                })
                .setIgnoreCache(true)
                .newRequest();
    }

    /**
     * Passes straight through to buildCollectRequest with the same arguments.
     */
    public static TnRequest<FavorInfo> createFavorInfoRequest(Item item, int wtfClassFlag) {
        return buildCollectRequest(item, wtfClassFlag);
    }

    public static PostRequest buildDislikeRequest(List<DislikeOption> dislikeOptions, List<DislikeOption> unlikeDislikeOptions, Item item) {
        PostRequest dislikeRequest = new PostRequest();
        dislikeRequest.setGzip(true);
        dislikeRequest.setSort("POST");
        dislikeRequest.setNeedAuth(true);
        dislikeRequest.setUrl(NewsRequestFactory.getHobbyApiHost() + DISLIKE_URL);
        dislikeRequest.setBody(buildDislikeBody(dislikeOptions, unlikeDislikeOptions, item));
        return dislikeRequest;
    }

    public static JSONObject buildDislikeBody(List<DislikeOption> dislikeOptions, List<DislikeOption> unlikeDislikeOptions, Item item) {
        JSONObject body = new JSONObject();
        // putReport rewrites its list in place, so if one list is passed as both arguments,
        // "dislikeOptions" holds the single report entry rather than the original options.
        putReport(dislikeOptions, body, item);
        putDislikeOptions(unlikeDislikeOptions, body);
        return body;
    }

    public static void putDislikeOptions(List<DislikeOption> unlikeDislikeOptions, JSONObject body) {
        // With no options the body simply lacks the "dislikeOptions" key.
        if (CollectionUtils2.isEmpty(unlikeDislikeOptions)) {
            return;
        }
        // The options go in as one JSON string made by Gson, not as a nested JSON array.
        String options = GsonProvider.getFullGson().toJson(unlikeDislikeOptions);
        try {
            body.put("dislikeOptions", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the chosen options into one report object that names the item and lists the option
     * names. It then replaces the caller's list contents with that single report.
     */
    public static void putReport(List<DislikeOption> dislikeOptions, JSONObject body, Item item) {
        if (CollectionUtils2.isEmpty(dislikeOptions)) {
            return;
        }
        List<String> dislikeNames = new ArrayList<>();
        DislikeOption report = new DislikeOption();
        for (int i = 0; i < dislikeOptions.size(); i++) {
            DislikeOption option = dislikeOptions.get(i);
            // Null options and options with empty names are skipped, so the names "A", "" and a
            // null option give the reasons ["A"].
            if (option != null && !StringUtils.isEmpty(option.getName())) {
                dislikeNames.add(option.getName());
            }
        }
        report.setId(item.id);
        // An articletype of "207" marks the report as type "user"; every other value gives
        // "article".
        report.setType("207".equals(item.articletype) ? "user" : "article");
        report.setReasons(dislikeNames);
        // Clearing the list mutates the caller's list: after this call it holds only the report,
        // which is serialized as a one-element array string.
        dislikeOptions.clear();
        dislikeOptions.add(report);
        String reports = GsonProvider.getFullGson().toJson(dislikeOptions);
        try {
            body.put("report", reports);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static HttpRequest buildForwardRequest(String id) {
        HttpRequest forwardRequest = new HttpRequest();
        forwardRequest.setGzip(true);
        forwardRequest.setSort("GET");
        forwardRequest.setNeedAuth(true);
        forwardRequest.setUrl(NewsRequestFactory.getHobbyApiHost() + FORWARD_URL);
        forwardRequest.addUrlParams("newsId", id);
        // Forward is a GET with the news id and an empty content parameter.
        forwardRequest.addUrlParams("content", "");
        return forwardRequest;
    }
}
