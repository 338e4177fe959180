/*
 * Stands in for the news server's channel, feed cell and item action endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.NewsStore.str;

final class FeedRoutes {
    private final NewsStore store;

    private FeedRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        FeedRoutes r = new FeedRoutes(store);
        // the boutique page's media
        server.route("getOriginalandParterMeida", r::boutiqueMedia);
        // item actions
        server.route("hobby/interaction/dislike", r::dislike);
        server.route("reportInterest", r::reportInterest);
        // the media page
        server.route("getSubItem", r::mediaInfo);
        server.route("taf/user/getRelateItem", r::mediaItems);
        server.route("taf/user/getSubNewsIndex", r::mediaTabItems);
    }

    /**
     * A picture post in a waterfall channel (the app shows a server tab as a waterfall page) comes as
     * a picture post (308) whose cell is shaped as its first picture is: square (440), wide (441, 4:3)
     * or tall (442, 3:4). Videos, lives and audios keep their own cells across the page.
     */
    static void asWaterfallCell(NewsStore store, JsonObject out) {
        JsonObject item = store.item(str(out, "id"));
        if (item == null || item.has("video") || item.has("live") || item.has("audio")
                || item.getAsJsonArray("images").size() == 0 || !"0".equals(str(item, "articletype"))) {
            return;
        }
        int[] size = store.size(item.getAsJsonArray("images").get(0).getAsString());
        out.addProperty("articletype", "308");
        if (!item.has("weiboStatus")) {
            // the site's article is published: the post has passed its audit (WeiBoStatus.AUDITED)
            out.addProperty("weiboStatus", 100);
        }
        out.addProperty("picShowType", size[0] == size[1] ? 440 : size[0] > size[1] ? 441 : 442);
    }

    /** The ids of the site's media of a kind ("original", "partner"; "" for all), in the users' order. */
    static List<String> mediaIds(NewsStore store, String kind) {
        List<String> ids = new ArrayList<>();
        for (JsonObject user : store.users.values()) {
            if (user.has("media") && (kind.isEmpty() || kind.equals(str(user, "media")))) {
                ids.add(str(user, "userId"));
            }
        }
        return ids;
    }

    /** Media as the app's CpInfo reads them: chlid, name, icon, intro, their posts and fans. */
    static JsonArray media(NewsStore store, List<String> ids, String base) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject user = store.users.get(id);
            if (user == null) {
                continue;
            }
            JsonObject info = store.userJson(user, base);
            JsonObject cp = new JsonObject();
            cp.addProperty("chlid", id);
            cp.addProperty("om_chlid", id);
            cp.addProperty("uin", id);
            cp.addProperty("coral_uid", id);
            cp.addProperty("chlname", str(user, "nick"));
            cp.addProperty("icon", str(info, "head_url"));
            cp.addProperty("desc", str(user, "desc"));
            cp.addProperty("intro", str(user, "desc"));
            cp.addProperty("subCount", str(info, "fansnum"));
            cp.addProperty("followCount", NewsStore.num(info, "follownum"));
            cp.addProperty("lastArtUpdate", str(info, "newsNum"));
            out.add(cp);
        }
        return out;
    }

    /**
     * The boutique page (BoutiqueDetailData): media_tab picks original or partner media; media_num and
     * media_ids name all of them, data holds the asked ones (media_ids, comma-separated) or the first
     * page_num.
     */
    Object boutiqueMedia(NewsServer.Request request) {
        List<String> all = mediaIds(store, request.get("media_tab"));
        int pageSize = NewsRoutes.PAGE_SIZE;
        List<String> asked = new ArrayList<>();
        if (request.get("media_ids").isEmpty()) {
            asked.addAll(all.subList(0, Math.min(pageSize, all.size())));
        } else {
            for (String id : Arrays.asList(request.get("media_ids").split(","))) {
                if (all.contains(id.trim())) {
                    asked.add(id.trim());
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.addProperty("media_num", String.valueOf(all.size()));
        JsonArray ids = new JsonArray();
        all.forEach(ids::add);
        out.add("media_ids", ids);
        out.addProperty("page_num", String.valueOf(pageSize));
        out.add("data", media(store, asked, request.base));
        return out;
    }

    /**
     * The share panel's dislike (ArticleInteractionApi.buildDislikeRequest): report is a JSON list of
     * {id, type, reasons}, dislikeOptions the list of chosen reasons. The reported items leave my feeds.
     */
    Object dislike(NewsServer.Request request) {
        JsonArray reported = new JsonArray();
        if (!request.get("report").isEmpty()) {
            for (JsonElement element : JsonParser.parseString(request.get("report")).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                JsonObject report = new JsonObject();
                report.addProperty("kind", "dislike");
                report.addProperty("id", str(entry, "id"));
                report.addProperty("type", str(entry, "type"));
                report.add("reasons", entry.get("reasons"));
                synchronized (store) {
                    store.reports.add(report);
                    store.disliked.add(str(entry, "id"));
                }
                reported.add(str(entry, "id"));
            }
        }
        if (!request.get("dislikeOptions").isEmpty()) {
            for (JsonElement element : JsonParser.parseString(request.get("dislikeOptions")).getAsJsonArray()) {
                JsonObject option = element.getAsJsonObject();
                JsonObject report = new JsonObject();
                report.addProperty("kind", "dislike");
                report.addProperty("id", str(option, "id"));
                report.addProperty("name", str(option, "name"));
                synchronized (store) {
                    store.reports.add(report);
                }
            }
        }
        if (reported.size() == 0 && request.get("dislikeOptions").isEmpty()) {
            return NewsRoutes.answer(1, "nothing reported");
        }
        JsonObject data = new JsonObject();
        data.add("ids", reported);
        return NewsRoutes.ok(data);
    }

    /**
     * A list's report about an item (ItemReporter): type says what happened ("delete" is "not
     * interested", which takes the item out of my feeds; "like" likes it, with undo 1 takes the like
     * back), id names the item.
     */
    Object reportInterest(NewsServer.Request request) {
        JsonObject report = new JsonObject();
        report.addProperty("kind", "interest");
        request.params.forEach(report::addProperty);
        String id = request.any("newsID", "idStr", "id");
        synchronized (store) {
            store.reports.add(report);
            if ("delete".equals(request.get("type")) && !id.isEmpty()) {
                store.disliked.add(id);
            }
            if ("like".equals(request.get("type")) && store.item(id) != null) {
                store.like(id, !"1".equals(request.get("undo")));
            }
        }
        JsonObject out = NewsRoutes.ok();
        out.addProperty("ret", 0);
        return out;
    }

    /** The media page's header (Response4CpInfo: ret "0", channelInfo = the CpInfo of the medium chlid). */
    Object mediaInfo(NewsServer.Request request) {
        if (!mediaIds(store, "").contains(request.get("chlid"))) {
            return NewsRoutes.answer(1, "no such media: " + request.get("chlid"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        JsonObject info = media(store, Arrays.asList(request.get("chlid")), request.base).get(0).getAsJsonObject();
        info.add("tab_config", mediaTabs(request.get("chlid")));
        out.add("channelInfo", info);
        return out;
    }

    /** The items of the medium mediaId (code "0", data [Item]), the newest first as the store keeps them. */
    Object mediaItems(NewsServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject item : store.liveItems()) {
            if (str(item, "userId").equals(request.get("mediaId"))) {
                data.add(store.itemJson(item, request.base));
            }
        }
        return NewsRoutes.ok(data);
    }

    /** The medium's item tabs (PageTabConfig) under the app's om_* ids: its articles, and its videos when it has any. */
    JsonObject mediaTabs(String mediaId) {
        JsonArray tabs = new JsonArray();
        tabs.add(tab("om_article", "文章"));
        if (!mediaTabItems(mediaId, "om_video").isEmpty()) {
            tabs.add(tab("om_video", "视频"));
        }
        JsonObject out = new JsonObject();
        out.add("tabList", tabs);
        out.addProperty("defaultTabId", "om_article");
        return out;
    }

    static JsonObject tab(String id, String name) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabId", id);
        tab.addProperty("tabName", name);
        return tab;
    }

    /** The items of the medium chlid on one tab: om_video its videos, om_article the others, newest first. */
    List<JsonObject> mediaTabItems(String mediaId, String tabId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (str(item, "userId").equals(mediaId) && item.has("video") == "om_video".equals(tabId)) {
                list.add(item);
            }
        }
        return list;
    }

    /** A media page tab's first page (RssItemsByRefresh: ret "0", ids of the page's items, newslist). */
    Object mediaTabItems(NewsServer.Request request) {
        List<JsonObject> page = NewsRoutes.window(mediaTabItems(request.get("chlid"), request.get("tabid")), 0);
        JsonArray ids = new JsonArray();
        for (JsonObject item : page) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", str(item, "id"));
            entry.addProperty("comments", String.valueOf(store.commentCount(str(item, "id"))));
            ids.add(entry);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("ids", ids);
        out.add("newslist", store.itemsJson(page, request.base));
        return out;
    }
}
