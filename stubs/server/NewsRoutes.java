/*
 * Stands in for the app's news server's endpoints: the paths the app's request builders call (channel tabs,
 * home feed, article detail, comments and replies, likes, favourites, follows, user pages, posts, uploads,
 * tags and search), each answering in the shape the app's parser for it reads, computed from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.NewsStore.str;

final class NewsRoutes {
    static final int PAGE_SIZE = 10;
    static final String COMMENT = "fentario/newsCenter/interactive/comment/";
    static final String ARTICLE = "fentario/newsCenter/interactive/article/";
    static final String NEWS = "fentario/newsCenter/news/";
    static final String USER = "fentario/newsCenter/user/";

    private final NewsStore store;
    /** My gold coins, earned by finished tasks. */
    private int coins;

    private NewsRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        NewsRoutes r = new NewsRoutes(store);
        // channels and feeds
        server.route("hobby/tab/list", r::tabs);
        server.route("hobby/homePage/list", r::homeList);
        server.route(NEWS + "getNewsInfoByTagId", r::tagItems);
        server.route(NEWS + "activityTagList", r::tagItems);
        server.route("taf/bsideTopicPostList", r::topicPosts);
        server.route("taf/bsideTopicPostGetMore", r::topicPostsByIds);
        server.route("hobby/userPage/list", r::userItems);
        server.route("hobby/related/list", r::related);
        server.route("taf/getXSPRelateNews", r::relatedVideos);
        // special reports
        server.route("getQQNewsSpecialListItems", r::specialReport);
        server.route("getQQNewsListItems", r::itemsByIds);
        // article detail
        server.route(NEWS + "getNewsInfo", r::newsInfo);
        server.routePrefix("getSimpleNews/", r::simpleNews);
        server.routePrefix("taf/bsideGetSimpleNews", r::simpleNews);
        server.route("getSubNewsContent", r::simpleNews);
        server.routePrefix("getFullNews/", r::fullNews);
        server.routePrefix("getNewsRelateModuleLite/", r::relateModule);
        server.route("getDetailExtraData", r::extraData);
        server.routePrefix("html/", r::html);
        server.routePrefix("img/", r::image);
        // comments
        server.route(ARTICLE + "comments", r::comments);
        server.route(ARTICLE + "reply", r::publishComment);
        server.route("taf/publishComment", r::publishComment);
        server.route(COMMENT + "reply", r::replies);
        server.routePrefix(COMMENT + "up/", request -> r.likeComment(request, true));
        server.routePrefix(COMMENT + "cancel-up/", request -> r.likeComment(request, false));
        server.route(COMMENT + "report", r::reportComment);
        // the report URL names its host in the path (http://fentario/newsCenter/...), which the app's
        // rewrite replaces by the server
        server.routePrefix("newsCenter/interactive/comment/report/", r::reportComment);
        server.routePrefix(COMMENT, r::deleteComment);
        // article likes, favourites, forwards
        server.route(ARTICLE + "up", r::likeUsers);
        server.routePrefix(ARTICLE + "up/", request -> r.likeArticle(request, true));
        server.routePrefix(ARTICLE + "cancel-up/", request -> r.likeArticle(request, false));
        server.route(NEWS + "collectNewsInfo", r::collect);
        server.route(NEWS + "getNewsCollectUsers", r::collectUsers);
        server.route(USER + "getMyCollectionList", r::myCollection);
        server.route(NEWS + "forwardNewsInfo", r::forward);
        // users and follows
        server.route(USER + "getMasterUserInfo", request -> r.userInfo(request, store.me));
        server.route(USER + "getSlaveUserInfo", request -> r.userInfo(request, request.get("userId")));
        server.route(USER + "updateUserInfo", r::updateUser);
        server.route("fentario/address/getAreaList", r::areas);
        server.route("fentario/newsCenter/follow", r::follow);
        server.route("fentario/newsCenter/follow/user", r::followedUsers);
        server.route("fentario/newsCenter/follow/tags", r::followedTags);
        server.route(USER + "getInteractUserList", r::interactUsers);
        server.route(NEWS + "getFansMessageList", r::fansMessages);
        server.route(NEWS + "getHomeMessage", r::homeMessage);
        // posts
        server.route("hobby/upload/uploadImage", r::upload);
        server.route("taf/comment/uploadPic", r::upload);
        server.route("uploadPic", r::upload);
        server.route(NEWS + "publishNewsInfo", r::publish);
        server.route(NEWS + "deleteNewsInfo", r::deleteNews);
        // tags and search
        server.route(NEWS + "getTagInfo", r::tagInfo);
        server.route("taf/bsideTopicEdit", r::albumEdit);
        server.route("getTagItem", r::tagItem);
        server.route("tagNewsIndex", r::tagNewsIndex);
        server.route(NEWS + "tagSearch", r::tagSearch);
        server.route(NEWS + "categoryList", r::categories);
        server.route("hobby/search/content/list", r::searchContent);
        server.route("hobby/search/user/list", r::searchUsers);
        server.route("hobby/search/suggestion", r::suggestion);
        // reading gold tasks
        server.route("taf/userpoint/dot", r::taskPoint);
        server.route("reportUserActionMsgLite", r::userAction);
        // version check
        server.route("checkAppVersionAndroidSpecial", r::checkVersion);
        // log upload
        server.route("checkErr", r::checkLog);
        server.route("uploadLog", r::uploadLog);
        // videos, lives and audio
        MediaRoutes.register(server, store);
        // the parts' own endpoints
        ShellRoutes.register(server, store);
        FeedRoutes.register(server, store);
        CommentRoutes.register(server, store);
        PeopleRoutes.register(server, store);
        PublishRoutes.register(server, store);
        ReadingRoutes.register(server, store);
    }

    // ---- helpers ----

    static JsonObject answer(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("ret", code);
        out.addProperty("msg", msg);
        return out;
    }

    static JsonObject ok() {
        return answer(0, "");
    }

    static JsonObject ok(JsonElement data) {
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    static <T> List<T> window(List<T> list, int start) {
        int from = Math.max(0, Math.min(start, list.size()));
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    /** A page of items in the ItemsByLoadMore shape: data.newsList and data.hasMore, plus last_id. */
    JsonObject itemPage(NewsServer.Request request, List<JsonObject> list, int start) {
        List<JsonObject> page = window(list, start);
        boolean more = start + page.size() < list.size();
        JsonObject data = new JsonObject();
        data.add("newsList", store.itemsJson(page, request.base));
        data.addProperty("hasMore", more ? 1 : 0);
        JsonObject out = ok(data);
        out.addProperty("hasNext", more ? 1 : 0);
        out.addProperty("last_id", page.isEmpty() ? "" : str(page.get(page.size() - 1), "id"));
        out.addProperty("timestamp", NewsStore.now());
        return out;
    }

    private static int indexOfId(List<JsonObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i), "id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private JsonObject noItem(String id) {
        return answer(1, "no such article: " + id);
    }

    // ---- channels and feeds ----

    /**
     * The home channel bar (HomeChannelTabListData): code, msg, success, data [{id, name}]. The channels with a
     * source (follow, recommend) are the app's built-in tabs, which it puts first itself: not listed.
     */
    Object tabs(NewsServer.Request request) {
        JsonArray tabs = new JsonArray();
        for (JsonElement channel : store.channels) {
            if (channel.getAsJsonObject().has("source")) {
                continue;
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("id", str(channel.getAsJsonObject(), "id"));
            tab.addProperty("name", str(channel.getAsJsonObject(), "name"));
            tabs.add(tab);
        }
        JsonObject out = ok(tabs);
        out.addProperty("success", true);
        return out;
    }

    /**
     * A channel's feed page. refreshType 1 is load-more: the page after last_id (or after page pages when the
     * id is gone); 0 (pull to refresh) and 2 (reset) give the first page.
     */
    Object homeList(NewsServer.Request request) {
        String channel = request.any("chlId", "chlid");
        List<JsonObject> list = store.channelItems(channel);
        int start = 0;
        if (request.getInt("refreshType", 2) == 1) {
            int at = indexOfId(list, request.get("last_id"));
            start = at >= 0 ? at + 1 : request.getInt("page", 0) * PAGE_SIZE;
        }
        JsonObject page = itemPage(request, list, start);
        JsonObject tab = store.channel(channel);
        if (tab != null && !tab.has("source")) {
            // a server tab is a waterfall page: its posts come as waterfall cells
            for (JsonElement item : page.getAsJsonObject("data").getAsJsonArray("newsList")) {
                FeedRoutes.asWaterfallCell(store, item.getAsJsonObject());
            }
        }
        return page;
    }

    /** A tag's items but its topic and album cells (article types 4 and 330, which open its pages); a tab "hot" orders them by likes, else newest first. */
    List<JsonObject> tagPosts(String tagId, String tabId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            for (JsonElement tag : item.getAsJsonArray("tags")) {
                if (tag.getAsString().equals(tagId) && NewsStore.isTagPost(item)) {
                    list.add(item);
                }
            }
        }
        if (tabId.contains("hot")) {
            list.sort(Comparator.comparingInt((JsonObject item) -> NewsStore.num(item, "up")).reversed());
        }
        return list;
    }

    /** A tag's posts, a page of tagPosts (tabId names the tab). */
    Object tagItems(NewsServer.Request request) {
        return itemPage(request, tagPosts(request.get("tagId"), request.get("tabId")), request.getInt("page", 0) * PAGE_SIZE);
    }

    /**
     * The posts of a topic or album (RssItemsByRefresh: ret "0", ids of all its posts with their comment counts,
     * newslist the first page); topic_id names the tag and tab_id the tab, ordered as tagPosts.
     */
    Object topicPosts(NewsServer.Request request) {
        List<JsonObject> list = tagPosts(request.get("topic_id"), request.get("tab_id"));
        JsonArray ids = new JsonArray();
        for (JsonObject item : list) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", str(item, "id"));
            entry.addProperty("comments", String.valueOf(store.commentCount(str(item, "id"))));
            ids.add(entry);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("ids", ids);
        out.add("newslist", store.itemsJson(window(list, 0), request.base));
        return out;
    }

    /** The next posts of a topic or album (RssItemsByLoadMore: ret "0", newslist): those of the ids sent that topic_id tags, in their order. */
    Object topicPostsByIds(NewsServer.Request request) {
        List<JsonObject> posts = tagPosts(request.get("topic_id"), "");
        List<JsonObject> list = new ArrayList<>();
        for (String id : request.get("ids").split(",")) {
            JsonObject item = store.item(id.trim());
            if (posts.contains(item)) {
                list.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("newslist", store.itemsJson(list, request.base));
        return out;
    }

    /** A user's posts (mine when userId is empty); the album tab (tabType album) holds those with pictures. */
    Object userItems(NewsServer.Request request) {
        String userId = request.get("userId").isEmpty() ? store.me : request.get("userId");
        boolean album = "album".equals(request.get("tabType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (str(item, "userId").equals(userId) && (!album || item.getAsJsonArray("images").size() > 0)) {
                list.add(item);
            }
        }
        return itemPage(request, list, request.getInt("page", 0) * PAGE_SIZE);
    }

    private List<JsonObject> relatedTo(JsonObject item) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : store.liveItems()) {
            if (other != item && (str(other, "chlid").equals(str(item, "chlid")) || other.get("tags").equals(item.get("tags")))) {
                list.add(other);
            }
        }
        return list;
    }

    /** Related items of a video detail (ItemRelateInfo): data.newsList, data.hasMore. */
    Object related(NewsServer.Request request) {
        JsonObject item = store.item(request.get("newsId"));
        if (item == null) {
            return noItem(request.get("newsId"));
        }
        return itemPage(request, relatedTo(item), Math.max(0, request.getInt("page", 0)) * PAGE_SIZE);
    }

    /** The videos related to a video (relate_id), for the vertical video pager (ItemsByLoadMore). */
    Object relatedVideos(NewsServer.Request request) {
        JsonObject item = store.item(request.get("relate_id"));
        if (item == null) {
            return noItem(request.get("relate_id"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject other : relatedTo(item)) {
            if (other.has("video") && !other.has("live")) {
                list.add(other);
            }
        }
        return itemPage(request, list, 0);
    }

    // ---- special reports ----

    /**
     * A special report (SpecialReport): title, intro, head image, one idlist entry per section with all its ids
     * and the first PAGE_SIZE items (the app asks getQQNewsListItems for the rest), and the event timeline.
     */
    Object specialReport(NewsServer.Request request) {
        JsonObject special = store.specials.get(request.get("id"));
        if (special == null) {
            return answer(1, "no such special: " + request.get("id"));
        }
        JsonObject out = answer(0, "");
        out.addProperty("ret", "0");
        out.addProperty("origtitle", str(special, "title"));
        out.addProperty("intro", str(special, "intro"));
        JsonObject head = new JsonObject();
        int[] size = store.size(str(special, "image"));
        head.addProperty("url", NewsStore.image(request.base, str(special, "image")));
        head.addProperty("width", String.valueOf(size[0]));
        head.addProperty("height", String.valueOf(size[1]));
        out.add("thumbnails", head);
        JsonArray idlist = new JsonArray();
        for (JsonElement element : special.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            JsonArray ids = new JsonArray();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : section.getAsJsonArray("items")) {
                JsonObject item = store.item(id.getAsString());
                if (item != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", id.getAsString());
                    entry.addProperty("comments", String.valueOf(store.commentCount(id.getAsString())));
                    ids.add(entry);
                    items.add(item);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("section", str(section, "name"));
            group.add("ids", ids);
            group.add("newslist", store.itemsJson(window(items, 0), request.base));
            idlist.add(group);
        }
        out.add("idlist", idlist);
        if (special.has("timeline")) {
            out.add("timeLine", timelineJson(special.getAsJsonObject("timeline"), request.base));
        }
        return out;
    }

    /** The event timeline of a special (EventTimeLineModule): title, desc, data oldest first, lastData the newest. */
    private JsonObject timelineJson(JsonObject timeline, String base) {
        JsonArray data = new JsonArray();
        for (JsonElement element : timeline.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(event.get("time").getAsLong() * 1000)));
            out.addProperty("desc", str(event, "desc"));
            JsonArray images = new JsonArray();
            if (event.has("images")) {
                for (JsonElement name : event.getAsJsonArray("images")) {
                    JsonObject image = new JsonObject();
                    int[] size = store.size(name.getAsString());
                    image.addProperty("url", NewsStore.image(base, name.getAsString()));
                    image.addProperty("width", String.valueOf(size[0]));
                    image.addProperty("height", String.valueOf(size[1]));
                    images.add(image);
                }
            }
            out.add("image", images);
            data.add(out);
        }
        JsonObject out = new JsonObject();
        out.addProperty("mid", str(timeline, "title"));
        out.addProperty("title", str(timeline, "title"));
        out.addProperty("desc", str(timeline, "desc"));
        if (timeline.has("image")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", NewsStore.image(base, str(timeline, "image")));
            out.add("image", image);
        }
        out.add("data", data);
        if (data.size() > 0) {
            out.add("lastData", data.get(data.size() - 1));
        }
        return out;
    }

    /** The items of the given ids, in that order (ItemsByLoadMore: data.newsList and ids); unknown ids are left out. */
    Object itemsByIds(NewsServer.Request request) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray ids = new JsonArray();
        for (String id : request.get("ids").split(",")) {
            JsonObject item = store.item(id.trim());
            if (item != null) {
                list.add(item);
                JsonObject entry = new JsonObject();
                entry.addProperty("id", id.trim());
                entry.addProperty("comments", String.valueOf(store.commentCount(id.trim())));
                ids.add(entry);
            }
        }
        JsonObject out = itemPage(request, list, 0);
        out.add("ids", ids);
        return out;
    }

    // ---- article detail ----

    /** The detail of one item (ItemDetailInfo): code, msg, data = the item. */
    Object newsInfo(NewsServer.Request request) {
        JsonObject item = store.item(request.get("newsId"));
        return item == null ? noItem(request.get("newsId")) : ok(store.itemJson(item, request.base));
    }

    /** The id of a path-style detail URL (NAME/version/channel/id/net/width), or the id param. */
    private static String detailId(NewsServer.Request request) {
        String[] parts = request.path.split("/");
        int at = 0;
        while (at < parts.length && !parts[at].startsWith("get") && !parts[at].equals("taf")) {
            at++;
        }
        at += parts.length > at && parts[at].equals("taf") ? 1 : 0;
        return parts.length > at + 3 ? parts[at + 3] : request.any("id", "newsId");
    }

    /**
     * The body page (SimpleNewsDetail): ret, content.text with IMG_n marks, attribute.IMG_n images. A picture
     * post (308, as the item or as the page asks for it) shows its text as it is: its lines, with no marks.
     */
    private JsonObject simpleDetail(JsonObject item, NewsServer.Request request) {
        String base = request.base;
        String articletype = request.get("articletype");
        JsonObject json = store.itemJson(item, base);
        boolean plain = "308".equals(articletype) || "308".equals(str(item, "articletype"));
        StringBuilder text = new StringBuilder();
        for (String line : NewsStore.bodyLines(item)) {
            text.append(plain ? (text.length() > 0 ? "\n" : "") + line : "<P>" + line + "</P>");
        }
        JsonObject attribute = new JsonObject();
        JsonArray images = json.getAsJsonArray("imgurlList");
        for (int i = 0; i < images.size(); i++) {
            text.append(plain ? "" : "<!--IMG_" + i + "-->");
            attribute.add("IMG_" + i, images.get(i));
        }
        if (item.has("audio")) {
            text.append("<!--AUDIO_0-->");
            attribute.add("AUDIO_0", store.audioJson(item, base));
        }
        if (item.has("voice")) {
            // a voice clip (Voice: id, playurl, duration, intro, head the author's picture)
            JsonObject voice = item.getAsJsonObject("voice");
            JsonObject clip = new JsonObject();
            clip.addProperty("id", str(voice, "id"));
            clip.addProperty("playurl", base + "media/" + str(voice, "file"));
            clip.addProperty("duration", String.valueOf(NewsStore.num(voice, "duration")));
            clip.addProperty("intro", str(voice, "intro"));
            JsonObject user = store.users.get(str(item, "userId"));
            clip.addProperty("head", user == null ? "" : NewsStore.image(base, str(user, "head")));
            text.append("<!--VOICE_0-->");
            attribute.add("VOICE_0", clip);
        }
        // each tag as a tag link (MOBTAG, TagLinkInfo) and as a search word (SEARCHWORD, a pair of marks)
        JsonArray tags = json.getAsJsonArray("tags");
        for (int i = 0; i < tags.size(); i++) {
            JsonObject tag = tags.get(i).getAsJsonObject();
            JsonObject link = new JsonObject();
            link.addProperty("tagid", str(tag, "id"));
            link.addProperty("tagname", str(tag, "name"));
            link.addProperty("icon", str(tag, "icon"));
            attribute.add("MOBTAG_" + i, link);
            JsonObject word = new JsonObject();
            word.addProperty("id", str(tag, "id"));
            word.addProperty("name", str(tag, "name"));
            attribute.add("SEARCHWORD_" + i, word);
            if (!plain) {
                text.append("<P><!--MOBTAG_").append(i).append("--> <!--SEARCHWORD_").append(i).append("-->")
                        .append(str(tag, "name")).append("<!--SEARCHWORD_").append(i).append("--></P>");
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("text", text.toString());
        JsonObject out = answer(0, "");
        out.addProperty("ret", "0");
        out.addProperty("id", str(item, "id"));
        out.add("content", content);
        out.add("attribute", attribute);
        out.add("topicLists", json.get("tags"));
        // the heads of its likers (likeUser), the first page of them and me if I liked it, newest first
        JsonArray likers = new JsonArray();
        for (JsonElement liker : actors(store, request, item, "likers", store.likedItems.contains(str(item, "id")), "num", "time")) {
            likers.add(store.userJson(store.users.get(str(liker.getAsJsonObject(), "userId")), base));
        }
        out.add("likeUser", likers);
        // the related module, and its lists as the detail holds them once it has the module: a web article's
        // page (WebDetailActivity) takes them with the body
        out.add("relateModule", relateModuleJson(new JsonObject(), item, base));
        relateModuleJson(out, item, base);
        if (item.has("timeline")) {
            // the article's event timeline: the one of the special the item names
            out.add("timeLine", timelineJson(store.specials.get(str(item, "timeline")).getAsJsonObject("timeline"), base));
        }
        return out;
    }

    Object simpleNews(NewsServer.Request request) {
        JsonObject item = store.item(detailId(request));
        return item == null ? noItem(detailId(request)) : simpleDetail(item, request);
    }

    /** The full page: the simple page plus the item itself under newslist. */
    Object fullNews(NewsServer.Request request) {
        JsonObject item = store.item(detailId(request));
        if (item == null) {
            return noItem(detailId(request));
        }
        JsonObject out = simpleDetail(item, request);
        out.add("newslist", store.itemJson(item, request.base));
        return out;
    }

    /**
     * Related module of the detail page (NewsDetailRelateModule): relate_news (listed by pages opened from a
     * link), guesslike (listed by the others) and topicList, and the order the page shows its parts in
     * (modulesequue), titled with the item's channel.
     */
    Object relateModule(NewsServer.Request request) {
        JsonObject item = store.item(detailId(request));
        if (item == null) {
            return noItem(detailId(request));
        }
        return relateModuleJson(ok(), item, request.base);
    }

    /** The related module's parts of the item, added to out. */
    private JsonObject relateModuleJson(JsonObject out, JsonObject item, String base) {
        JsonObject part = new JsonObject();
        part.addProperty("modulename", "relate_news");
        part.addProperty("headertitle", str(store.channel(str(item, "chlid")), "name"));
        JsonArray parts = new JsonArray();
        parts.add(part);
        // its most liked comments (topComments: one array per comment)
        JsonArray top = new JsonArray();
        List<JsonObject> liked = new ArrayList<>(store.commentsOf(str(item, "id")));
        liked.sort(Comparator.comparingInt((JsonObject c) -> NewsStore.num(c, "up")).reversed());
        for (JsonObject comment : liked.subList(0, Math.min(3, liked.size()))) {
            JsonArray group = new JsonArray();
            group.add(store.commentJson(comment, base, 0));
            top.add(group);
        }
        out.add("topComments", top);
        out.add("modulesequue", parts);
        out.add("relate_news", store.itemsJson(window(relatedTo(item), 0), base));
        out.add("guesslike", store.itemsJson(window(relatedTo(item), 0), base));
        out.add("topicList", store.itemJson(item, base).get("tags"));
        return out;
    }

    /** Extra modules of the detail page (DetailExtraModuleEntity under data): how many saved the item. */
    Object extraData(NewsServer.Request request) {
        JsonObject item = store.item(request.any("id", "newsId", "article_id"));
        JsonObject data = new JsonObject();
        data.addProperty("pickCount", item == null ? "0" : store.itemJson(item, request.base).get("collectCount").getAsString());
        return ok(data);
    }

    /** The article as a web page, for the app's web detail and browser screens. */
    Object html(NewsServer.Request request) {
        JsonObject item = store.item(request.tail("html/"));
        if (item == null) {
            return new NewsServer.Raw(404, "text/html; charset=utf-8", "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(str(item, "title"))).append("</title></head><body><h1>").append(escape(str(item, "title"))).append("</h1>");
        for (String line : NewsStore.bodyLines(item)) {
            page.append("<p>").append(escape(line)).append("</p>");
        }
        for (JsonElement name : item.getAsJsonArray("images")) {
            page.append("<img src=\"").append(NewsStore.image(request.base, name.getAsString())).append("\">");
        }
        page.append("</body></html>");
        return new NewsServer.Raw(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    Object image(NewsServer.Request request) {
        String name = request.tail("img/");
        byte[] bytes = store.imageBytes(name);
        if (bytes == null) {
            return new NewsServer.Raw(404, "text/plain", new byte[0]);
        }
        return new NewsServer.Raw(200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    // ---- comments ----

    /**
     * An article's comments (CommentListHobbyRes), newest first: data.comments.oriCmtList holds one array per
     * comment, data.last is the last reply id, data.hasNext whether more follow. A cursor (the last reply id
     * the app holds, with its pub_time) gives the page after it.
     */
    Object comments(NewsServer.Request request) {
        String articleId = request.any("articleId", "article_id");
        List<JsonObject> list = store.commentsOf(articleId);
        int start = 0;
        String cursor = request.any("cursor", "reply_id");
        if (!cursor.isEmpty()) {
            start = indexOfId(list, cursor) + 1;
            if (start == 0 && request.get("pub_time").matches("\\d+")) {
                // the cursor comment is gone: continue after the comments as new as its time
                long time = Long.parseLong(request.get("pub_time"));
                while (start < list.size() && list.get(start).get("time").getAsLong() >= time) {
                    start++;
                }
            }
        } else if (request.getInt("page", 1) > 1) {
            start = (request.getInt("page", 1) - 1) * PAGE_SIZE;
        }
        List<JsonObject> page = window(list, start);
        int replies = request.getInt("oriRepNum", 3);
        JsonArray groups = new JsonArray();
        for (JsonObject comment : page) {
            JsonArray group = new JsonArray();
            group.add(store.commentJson(comment, request.base, replies));
            groups.add(group);
        }
        JsonObject comments = new JsonObject();
        comments.addProperty("ret", "0");
        comments.add("oriCmtList", groups);
        comments.addProperty("oriTotal", store.commentCount(articleId));
        JsonArray sort = new JsonArray();
        JsonObject byTime = new JsonObject();
        byTime.addProperty("name", "oriCmtList");
        byTime.addProperty("title", "最新");
        sort.add(byTime);
        JsonObject data = new JsonObject();
        data.add("comments", comments);
        data.addProperty("last", page.isEmpty() ? cursor : str(page.get(page.size() - 1), "id"));
        data.addProperty("hasNext", start + page.size() < list.size());
        data.add("sort", sort);
        return ok(data);
    }

    /** The answer to a publish (CommentWriteBackState): code 0 and msg {resultCode, replyId}. */
    private static JsonObject written(String resultCode, String replyId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("resultCode", resultCode);
        msg.addProperty("replyId", replyId);
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.add("msg", msg);
        if (!"0".equals(resultCode)) {
            out.addProperty("errorMsg", "nothing to publish");
        }
        return out;
    }

    private JsonObject addComment(String articleId, String parent, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", store.nextId("C"));
        comment.addProperty("articleId", articleId);
        comment.addProperty("userId", store.me);
        comment.addProperty("content", content);
        comment.addProperty("time", NewsStore.now());
        comment.addProperty("up", 0);
        if (!parent.isEmpty()) {
            comment.addProperty("parent", parent);
        }
        synchronized (store) {
            store.comments.add(comment);
        }
        return comment;
    }

    /** A new comment on an article (the article reply and publishComment paths). */
    Object publishComment(NewsServer.Request request) {
        String articleId = request.any("articleId", "article_id");
        String content = request.get("content");
        if (store.item(articleId) == null || content.trim().isEmpty()) {
            return written("1", "");
        }
        return written("0", str(addComment(articleId, "", content), "id"));
    }

    /**
     * GET: the replies under a comment (ReplyCommentListResEntity): data.repCmtList, one array per reply, after
     * the cursor; first, last, hasNext, total; orig, the comment they answer. POST: a reply to the comment named
     * by commentId.
     */
    Object replies(NewsServer.Request request) {
        if (request.isPost()) {
            JsonObject parent = store.comment(request.any("commentId", "comment_id"));
            String content = request.get("content");
            if (parent == null || content.trim().isEmpty()) {
                return written("1", "");
            }
            return written("0", str(addComment(str(parent, "articleId"), str(parent, "id"), content), "id"));
        }
        JsonObject comment = store.comment(request.any("orig_id", "commentId"));
        String root = comment == null ? "" : store.root(comment);
        List<JsonObject> list = store.repliesOf(root);
        int start = request.get("cursor").isEmpty() ? 0 : indexOfId(list, request.get("cursor")) + 1;
        List<JsonObject> page = window(list, start);
        JsonArray groups = new JsonArray();
        for (JsonObject reply : page) {
            JsonArray group = new JsonArray();
            group.add(store.commentJson(reply, request.base, 0));
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("repCmtList", groups);
        data.addProperty("first", page.isEmpty() ? "" : str(page.get(0), "id"));
        data.addProperty("last", page.isEmpty() ? "" : str(page.get(page.size() - 1), "id"));
        data.addProperty("hasNext", start + page.size() < list.size());
        data.addProperty("total", String.valueOf(list.size()));
        if (store.comment(root) != null) {
            data.add("orig", store.commentJson(store.comment(root), request.base, 0));
        }
        return ok(data);
    }

    Object likeComment(NewsServer.Request request, boolean up) {
        String id = request.tail(up ? "up/" : "cancel-up/");
        if (store.comment(id) == null) {
            return answer(1, "no such comment: " + id);
        }
        synchronized (store) {
            if (up) {
                store.likedComments.add(id);
            } else {
                store.likedComments.remove(id);
            }
        }
        return ok();
    }

    Object reportComment(NewsServer.Request request) {
        JsonObject report = new JsonObject();
        request.params.forEach(report::addProperty);
        synchronized (store) {
            store.reports.add(report);
        }
        return ok();
    }

    /** DELETE .../comment/ID: removes my comment (a comment of someone else stays). */
    Object deleteComment(NewsServer.Request request) {
        String id = request.tail(COMMENT);
        JsonObject comment = store.comment(id);
        if ("GET".equals(request.method) || comment == null) {
            return answer(1, "no such comment: " + id);
        }
        if (!str(comment, "userId").equals(store.me)) {
            return answer(1, "not your comment");
        }
        synchronized (store) {
            comment.addProperty("deleted", true);
        }
        return ok();
    }

    // ---- article likes, favourites, forwards ----

    /**
     * One page (page from 1, size rows) of who liked or saved an item, newest first: the users its data names
     * under key (user id: time) and me, at the time I did it, if mine.
     */
    static JsonArray actors(NewsStore store, NewsServer.Request request, JsonObject item, String key, boolean mine, String size, String timeKey) {
        Map<String, Long> times = new LinkedHashMap<>();
        if (mine) {
            times.put(store.me, store.actedAt.getOrDefault(key + NewsStore.str(item, "id"), NewsStore.now()));
        }
        if (item.has(key)) {
            item.getAsJsonObject(key).entrySet().forEach(e -> times.put(e.getKey(), e.getValue().getAsLong()));
        }
        List<String> ids = new ArrayList<>(times.keySet());
        ids.sort(Comparator.comparingLong(times::get).reversed());
        int rows = request.getInt(size, PAGE_SIZE);
        int start = Math.min((Math.max(1, request.getInt("page", 1)) - 1) * rows, ids.size());
        JsonArray out = new JsonArray();
        for (String id : ids.subList(start, Math.min(start + rows, ids.size()))) {
            JsonObject json = store.userJson(store.users.get(id), request.base);
            JsonObject entry = new JsonObject();
            entry.add("headimg", json.get("headimg"));
            entry.add("userId", json.get("userId"));
            entry.add("nickName", json.get("nickName"));
            entry.addProperty("hotValue", store.hotValue(id));
            entry.addProperty(timeKey, NewsStore.dateTime(times.get(id)));
            out.add(entry);
        }
        return out;
    }

    Object likeArticle(NewsServer.Request request, boolean up) {
        String id = request.tail(up ? "up/" : "cancel-up/");
        if (store.item(id) == null) {
            return noItem(id);
        }
        store.like(id, up);
        return ok();
    }

    /** Who liked an article (LikeListResEntity): data.count, its likes with mine, and data.list, a page of its likers and me. */
    Object likeUsers(NewsServer.Request request) {
        JsonObject item = store.item(request.get("articleId"));
        if (item == null) {
            return noItem(request.get("articleId"));
        }
        boolean liked = store.likedItems.contains(request.get("articleId"));
        JsonObject data = new JsonObject();
        data.addProperty("count", NewsStore.num(item, "up") + (liked ? 1 : 0));
        data.add("list", actors(store, request, item, "likers", liked, "num", "time"));
        return ok(data);
    }

    /** collect=1 saves the item to my favourites, 2 removes it (FavorInfo: code, msg). */
    Object collect(NewsServer.Request request) {
        String id = request.get("newsId");
        if (store.item(id) == null) {
            return noItem(id);
        }
        synchronized (store) {
            store.favourites.remove(id);
            if (!"2".equals(request.get("collect"))) {
                store.favourites.add(0, id);
                store.actedAt.put("savers" + id, NewsStore.now());
            }
        }
        return ok();
    }

    /** Who saved an article (FavorListResEntity): data.users, a page of its savers and me if I did. */
    Object collectUsers(NewsServer.Request request) {
        JsonObject item = store.item(request.get("newsId"));
        if (item == null) {
            return noItem(request.get("newsId"));
        }
        JsonObject data = new JsonObject();
        data.add("users", actors(store, request, item, "savers", store.favourites.contains(request.get("newsId")), "pageSize", "actionTime"));
        return ok(data);
    }

    /** A user's favourites, mine when userId is empty (HobbyFavorDataInfo): data.list and data.hasMore, newest first. */
    Object myCollection(NewsServer.Request request) {
        String userId = request.get("userId").isEmpty() ? store.me : request.get("userId");
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (String id : store.favouritesOf(userId)) {
                list.add(store.item(id));
            }
        }
        int start = request.getInt("page", 0) * PAGE_SIZE;
        List<JsonObject> page = window(list, start);
        JsonObject data = new JsonObject();
        data.add("list", store.itemsJson(page, request.base));
        data.addProperty("hasMore", start + page.size() < list.size() ? 1 : 0);
        return ok(data);
    }

    Object forward(NewsServer.Request request) {
        JsonObject item = store.item(request.get("newsId"));
        if (item == null) {
            return noItem(request.get("newsId"));
        }
        synchronized (store) {
            item.addProperty("forward", NewsStore.num(item, "forward") + 1);
        }
        return ok();
    }

    // ---- users and follows ----

    /**
     * A user's page (GuestUserInfo): code, msg, data = the user with their five newest posts
     * (userMainPageList). My look at another user's page makes me their newest visitor.
     */
    Object userInfo(NewsServer.Request request, String userId) {
        JsonObject user = store.users.get(userId);
        if (user == null) {
            return answer(1, "no such user: " + userId);
        }
        synchronized (store) {
            if (!userId.equals(store.me)) {
                JsonArray visitors = user.has("visitors") ? user.getAsJsonArray("visitors") : new JsonArray();
                visitors.remove(new com.google.gson.JsonPrimitive(store.me));
                visitors.add(store.me);
                user.add("visitors", visitors);
                JsonObject times = user.has("visitTimes") ? user.getAsJsonObject("visitTimes") : new JsonObject();
                times.addProperty(store.me, NewsStore.now());
                user.add("visitTimes", times);
            }
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (str(item, "userId").equals(userId) && posts.size() < 5) {
                posts.add(item);
            }
        }
        JsonObject data = store.userJson(user, request.base);
        data.add("userMainPageList", store.itemsJson(posts, request.base));
        // the page's works grid shows a picture post as its grid cell
        for (JsonElement item : data.getAsJsonArray("userMainPageList")) {
            FeedRoutes.asWaterfallCell(store, item.getAsJsonObject());
        }
        return ok(data);
    }

    /** Edits my profile: nickName, headimg, gender, briefDesc. */
    Object updateUser(NewsServer.Request request) {
        JsonObject user = store.users.get(store.me);
        synchronized (store) {
            if (!request.get("nickName").isEmpty()) {
                user.addProperty("nick", request.get("nickName"));
            }
            if (!request.get("headimg").isEmpty()) {
                user.addProperty("head", request.get("headimg"));
            }
            if (!request.get("gender").isEmpty()) {
                user.addProperty("gender", request.getInt("gender", 0));
            }
            if (request.params.containsKey("briefDesc")) {
                user.addProperty("desc", request.get("briefDesc"));
            }
        }
        return ok(store.userJson(user, request.base));
    }

    /**
     * Follows and unfollows: add and del hold comma-separated ids, followIdType 0 users and 1 tags. The answer
     * (Response4SyncSub) says both kinds sync to the server while users.json has the signed-in account.
     */
    Object follow(NewsServer.Request request) {
        boolean tagsKind = "1".equals(request.get("followIdType"));
        synchronized (store) {
            Set<String> into = tagsKind ? store.followTags : store.followUsers;
            for (String id : request.get("add").split(",")) {
                if (!id.isEmpty() && (tagsKind ? store.tags.containsKey(id) : store.users.containsKey(id))) {
                    into.add(id);
                }
            }
            for (String id : request.get("del").split(",")) {
                into.remove(id);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("canUserSub", store.me.isEmpty() ? 0 : 1);
        data.addProperty("canTopicSub", store.me.isEmpty() ? 0 : 1);
        return ok(data);
    }

    /** The users I follow (HobbyFocusGuestInfo): data.count, data.hasMore, data.list. */
    Object followedUsers(NewsServer.Request request) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (String id : store.followUsers) {
                list.add(store.userJson(store.users.get(id), request.base));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.addProperty("hasMore", 0);
        data.add("list", list);
        return ok(data);
    }

    /**
     * A user's interacting users (HobbyFocusGuestInfo: data.count, hasMore, list), a page of 10: the users
     * they follow (interactId 12, or the follows page's people tab, type "1"), their fans (interactId 11),
     * their visitors (interactId 13, those who opened their page). An empty userId is me.
     */
    Object interactUsers(NewsServer.Request request) {
        String userId = request.get("userId").isEmpty() ? store.me : request.get("userId");
        String interact = request.get("interactId");
        boolean follows = "12".equals(interact) || !"11".equals(interact) && "1".equals(request.get("type"));
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject user : store.users.values()) {
                String id = str(user, "userId");
                JsonObject owner = store.users.get(userId);
                boolean visited = owner != null && owner.has("visitors")
                        && owner.getAsJsonArray("visitors").contains(new com.google.gson.JsonPrimitive(id));
                if (follows ? follows(userId, id) : "11".equals(interact) && follows(id, userId) || "13".equals(interact) && visited) {
                    found.add(user);
                }
            }
            if ("13".equals(interact) && !found.isEmpty()) {
                // the newest visitor first, as 消息 → 访客 lists them (the owner's visitors are kept oldest first)
                List<JsonElement> visitors = store.users.get(userId).getAsJsonArray("visitors").asList();
                found.sort(Comparator.comparingInt(user -> -visitors.indexOf(new com.google.gson.JsonPrimitive(str(user, "userId")))));
            }
            int start = (Math.max(1, request.getInt("page", 1)) - 1) * PAGE_SIZE;
            JsonArray list = new JsonArray();
            JsonObject owner = store.users.get(userId);
            for (JsonObject user : window(found, start)) {
                JsonObject out = store.userJson(user, request.base);
                if ("13".equals(interact) && owner.has("visitTimes") && owner.getAsJsonObject("visitTimes").has(str(user, "userId"))) {
                    // a visitor row shows when they came (GuestInfo.actionTime)
                    out.addProperty("actionTime", NewsStore.dateTime(owner.getAsJsonObject("visitTimes").get(str(user, "userId")).getAsLong()));
                }
                list.add(out);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", found.size());
            data.addProperty("hasMore", start + list.size() < found.size() ? 1 : 0);
            data.add("list", list);
            return ok(data);
        }
    }

    /**
     * My new fans as messages (FansResEntity: data.messageList [{actionTime "yyyy-MM-dd HH:mm:ss", relation 2 fan / 3 mutual,
     * status 0, user {userId, nickName, headimg}}]), pageSize of them from the offset "from".
     */
    Object fansMessages(NewsServer.Request request) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (follows(str(user, "userId"), store.me)) {
                    fans.add(user);
                }
            }
            int from = Math.max(0, request.getInt("from", 0));
            int size = Math.max(1, request.getInt("pageSize", 20));
            for (JsonObject user : fans.subList(Math.min(from, fans.size()), Math.min(from + size, fans.size()))) {
                JsonObject full = store.userJson(user, request.base);
                JsonObject fan = new JsonObject();
                fan.add("userId", full.get("userId"));
                fan.add("nickName", full.get("nickName"));
                fan.add("headimg", full.get("headimg"));
                JsonObject message = new JsonObject();
                message.addProperty("actionTime", messageTime(store.followTime(user)));
                message.addProperty("relation", store.followUsers.contains(str(user, "userId")) ? 3 : 2);
                message.addProperty("status", 0);
                message.add("user", fan);
                list.add(message);
            }
        }
        JsonObject data = new JsonObject();
        data.add("messageList", list);
        return ok(data);
    }

    /**
     * The message tab's summary (HomeMsgResEntity: data.interaction {count, nickName, type 1 comment / 3 reply,
     * actionTime}, data.fans {count, nickName, actionTime}): others' comments on my posts and replies to my
     * comments, newest named; my fans, the first named. System and service messages are not kept: absent.
     */
    Object homeMessage(NewsServer.Request request) {
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonObject latest = null;
            int count = 0;
            for (JsonObject comment : store.comments) {
                if (comment.has("deleted") || str(comment, "userId").equals(store.me)) {
                    continue;
                }
                JsonObject parent = str(comment, "parent").isEmpty() ? null : store.comment(str(comment, "parent"));
                JsonObject item = store.items.get(str(comment, "articleId"));
                if (parent != null ? str(parent, "userId").equals(store.me)
                        : item != null && str(item, "userId").equals(store.me)) {
                    count++;
                    if (latest == null || comment.get("time").getAsLong() >= latest.get("time").getAsLong()) {
                        latest = comment;
                    }
                }
            }
            if (latest != null) {
                JsonObject interaction = new JsonObject();
                interaction.addProperty("count", count);
                interaction.addProperty("nickName", str(store.users.get(str(latest, "userId")), "nick"));
                interaction.addProperty("type", str(latest, "parent").isEmpty() ? 1 : 3);
                interaction.addProperty("actionTime", messageTime(latest.get("time").getAsLong()));
                data.add("interaction", interaction);
            }
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (follows(str(user, "userId"), store.me)) {
                    fans.add(user);
                }
            }
            if (!fans.isEmpty()) {
                JsonObject fan = new JsonObject();
                fan.addProperty("count", fans.size());
                fan.addProperty("nickName", str(fans.get(0), "nick"));
                fan.addProperty("actionTime", messageTime(store.followTime(fans.get(0))));
                data.add("fans", fan);
            }
        }
        return ok(data);
    }

    private static String messageTime(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    /**
     * A finished gold task (GoldTaskInfo: code, data {points, new_points, task_tips}): the points tasks.json gives
     * the point_type's task_type.
     */
    synchronized Object taskPoint(NewsServer.Request request) throws java.io.IOException {
        JsonObject task = null;
        java.io.File file = new java.io.File(store.dir, "tasks.json");
        JsonArray tasks = file.isFile() ? com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
        for (JsonElement each : tasks) {
            if (str(each.getAsJsonObject(), "task_type").equals(request.get("point_type"))) {
                task = each.getAsJsonObject();
            }
        }
        if (task == null) {
            return answer(-1201, "no such point_type: " + request.get("point_type"));
        }
        int points = NewsStore.num(task, "points");
        coins += points;
        JsonObject data = new JsonObject();
        data.addProperty("points", points);
        data.addProperty("new_points", coins);
        data.addProperty("task_tips", "+" + points);
        JsonObject out = ok(data);
        out.addProperty("message", "");
        return out;
    }

    /** The area list (Response4GetCitys): code, version (changes with areas.json), data = provinces with cityInfoList. */
    Object areas(NewsServer.Request request) {
        JsonObject out = answer(0, "");
        out.addProperty("version", String.valueOf(store.areas.hashCode()));
        out.add("data", store.areas);
        return out;
    }

    /** A user action report (TNBaseModel ret): type user_interest keeps the chosen interestIds. */
    Object userAction(NewsServer.Request request) {
        if (!"user_interest".equals(request.get("type"))) {
            return ok();
        }
        if (request.get("interestIds").isEmpty()) {
            return answer(-1, "no interestIds");
        }
        synchronized (store) {
            store.interests.clear();
            for (String id : request.get("interestIds").split(",")) {
                store.interests.add(id);
            }
        }
        return ok();
    }

    /**
     * The version check (qqnewsversion: version, message, url, md5): the newest release in release.json (its url
     * under this server) when its name is newer than the app's appver ("SDK_android_X.Y.Z"), else no url; version
     * is the release's version code, which the app compares with its own.
     */
    Object checkVersion(NewsServer.Request request) {
        JsonObject out = ok();
        out.add("qqnewsversion", release(store, request));
        return out;
    }

    /** The qqnewsversion of the version check, which the remote config carries too. */
    static JsonObject release(NewsStore store, NewsServer.Request request) {
        String appver = request.get("appver");
        String mine = appver.substring(appver.lastIndexOf('_') + 1);
        JsonObject version = new JsonObject();
        version.addProperty("version", str(store.release, "version"));
        if (newer(str(store.release, "name"), mine)) {
            version.addProperty("message", str(store.release, "message"));
            version.addProperty("url", request.base + str(store.release, "url"));
            version.addProperty("md5", str(store.release, "md5"));
        }
        return version;
    }

    /** Whether dotted version a is above b (5.7.0 above 5.6.83). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /**
     * Whether a log upload is wanted (CheckUploadLog): from the Android app, for a named log (logname), to
     * uploadLog with that name and the device (devid); otherwise no address. time: the seconds before asking
     * again, 30 until the server holds a log of that name from the device, then 300.
     */
    Object checkLog(NewsServer.Request request) {
        String name = request.get("logname");
        boolean wanted = request.get("apptype").equals("android") && !name.isEmpty();
        String prefix = "log_" + name + "_" + request.get("devid") + "_";
        boolean held = false;
        synchronized (store) {
            for (String key : store.uploads.keySet()) {
                held |= key.startsWith(prefix);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("upload", wanted ? request.base + "uploadLog?logname=" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8)
                + "&devid=" + java.net.URLEncoder.encode(request.get("devid"), StandardCharsets.UTF_8) : "");
        out.addProperty("time", held ? 300 : 30);
        return out;
    }

    /** Keeps an uploaded log file (UploadLogResult: retcode 200 taken, 1 without a file). */
    Object uploadLog(NewsServer.Request request) {
        JsonObject out = new JsonObject();
        if (request.files.isEmpty()) {
            out.addProperty("retcode", 1);
            return out;
        }
        synchronized (store) {
            store.uploads.put(store.nextId("log_" + request.get("logname") + "_" + request.get("devid") + "_") + ".zip", request.files.get(0).bytes);
        }
        out.addProperty("retcode", 200);
        return out;
    }

    /** Whether one user follows another: mine as the app changed them, others' from users.json. */
    private boolean follows(String who, String whom) {
        if (who.equals(store.me)) {
            return store.followUsers.contains(whom);
        }
        JsonObject user = store.users.get(who);
        if (user == null || !user.has("follows")) {
            return false;
        }
        for (JsonElement id : user.getAsJsonArray("follows")) {
            if (id.getAsString().equals(whom)) {
                return true;
            }
        }
        return false;
    }

    /** The tags I follow (TagResultInfo): data.count, data.list. */
    Object followedTags(NewsServer.Request request) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (String id : store.followTags) {
                list.add(store.tagJson(store.tags.get(id), request.base));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.add("list", list);
        return ok(data);
    }

    // ---- posts ----

    /** Keeps an uploaded picture (UploadPicResult: code "0", urls [{url, image_id, width, height}]); uploadtype 3 is a voice. */
    Object upload(NewsServer.Request request) {
        if ("3".equals(request.get("uploadtype"))) {
            return MediaRoutes.uploadAudio(store, request);
        }
        if (request.files.isEmpty()) {
            JsonObject out = answer(1, "no file");
            out.addProperty("retmsg", "no file");
            return out;
        }
        NewsServer.Part part = request.files.get(0);
        String id = store.nextId("up") + (part.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        synchronized (store) {
            store.uploads.put(id, part.bytes);
        }
        int[] size = store.size(id);
        JsonObject url = new JsonObject();
        url.addProperty("url", NewsStore.image(request.base, id));
        url.addProperty("image_id", id);
        url.addProperty("width", String.valueOf(size[0]));
        url.addProperty("height", String.valueOf(size[1]));
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("retmsg", "");
        out.addProperty("pic_url", NewsStore.image(request.base, id));
        out.add("urls", urls);
        return out;
    }

    /**
     * A new post of mine from the JSON body: articleType 3 (text and pictures, kept as article type 0) or 4
     * (video, kept as 1), title, abstracts, imgs [{id}] of uploaded pictures, tags [{id}], video. It shows in
     * the explore feed, my page and the tags' lists (PublishWeiboResult: code, msg, dataBean.news {id,
     * articletype, commentid, comments, picShowType, thumbnails, content.text}).
     */
    Object publish(NewsServer.Request request) {
        JsonObject body = request.json;
        // a post written without a title is shown by its text
        String title = request.get("title").trim().isEmpty() ? request.get("abstracts") : request.get("title");
        boolean video = "4".equals(request.get("articleType"));
        JsonObject item = new JsonObject();
        item.addProperty("id", store.nextId("P"));
        item.addProperty("chlid", "hobby_recommend");
        item.addProperty("articletype", video ? "1" : "0");
        item.addProperty("title", title);
        item.addProperty("bstract", request.get("abstracts"));
        JsonArray lines = new JsonArray();
        lines.add(title);
        if (!request.get("abstracts").isEmpty() && !request.get("abstracts").equals(title)) {
            lines.add(request.get("abstracts"));
        }
        item.add("body", lines);
        JsonArray images = new JsonArray();
        if (body.has("imgs") && body.get("imgs").isJsonArray()) {
            for (JsonElement image : body.getAsJsonArray("imgs")) {
                images.add(str(image.getAsJsonObject(), "id"));
            }
        } else if (!request.get("cover").isEmpty()) {
            images.add(request.get("cover"));
        }
        if (title.trim().isEmpty() && images.size() == 0 && !video) {
            return answer(1, "empty post");
        }
        item.add("images", images);
        JsonArray tagIds = new JsonArray();
        if (body.has("tags") && body.get("tags").isJsonArray()) {
            for (JsonElement tag : body.getAsJsonArray("tags")) {
                tagIds.add(str(tag.getAsJsonObject(), "id"));
            }
        }
        item.add("tags", tagIds);
        if (video && body.has("video") && body.get("video").isJsonObject()) {
            item.add("video", body.getAsJsonObject("video"));
        }
        item.addProperty("userId", store.me);
        item.addProperty("time", NewsStore.now());
        item.addProperty("up", 0);
        item.addProperty("collect", 0);
        synchronized (store) {
            store.items.put(str(item, "id"), item);
        }
        JsonObject json = store.itemJson(item, request.base);
        JsonObject news = new JsonObject();
        for (String key : new String[] {"id", "articletype", "commentid", "thumbnails", "content"}) {
            news.add(key, json.get(key));
        }
        news.addProperty("picShowType", "0");
        news.addProperty("comments", 0);
        JsonObject dataBean = new JsonObject();
        dataBean.add("news", news);
        JsonObject out = ok();
        out.add("dataBean", dataBean);
        return out;
    }

    /** Deletes a post of mine (ArticleOperationInfo: code, ret, msg). */
    Object deleteNews(NewsServer.Request request) {
        JsonObject item = store.item(request.get("newsId"));
        if (item == null) {
            return noItem(request.get("newsId"));
        }
        if (!str(item, "userId").equals(store.me)) {
            return answer(1, "not your post");
        }
        synchronized (store) {
            item.addProperty("deleted", true);
        }
        return ok();
    }

    // ---- tags and search ----

    /** One tag (TopicDetailsInfo): code, msg, data = the tag. */
    Object tagInfo(NewsServer.Request request) {
        JsonObject tag = store.tags.get(request.get("tagId"));
        return tag == null ? answer(1, "no such tag") : ok(store.tagJson(tag, request.base));
    }

    /** An album (a tag) renamed or deleted: AlbumInfo (ret, msg, data {topic {tpid, tpname}}) with the album after the edit. */
    Object albumEdit(NewsServer.Request request) {
        String id = request.get("topic_id");
        JsonObject tag;
        synchronized (store) {
            tag = store.tags.get(id);
            if (tag == null) {
                return answer(1, "no such album");
            } else if (request.get("action").equals("modify") && !request.get("topic_name").isEmpty()) {
                tag.addProperty("name", request.get("topic_name"));
            } else if (request.get("action").equals("delete")) {
                store.tags.remove(id);
            } else {
                return answer(1, "unknown action");
            }
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("tpid", id);
        topic.addProperty("tpname", str(tag, "name"));
        JsonObject data = new JsonObject();
        data.add("topic", topic);
        return ok(data);
    }

    /** A tag by its name with how many follow it (ret, tagInfo {tagid, tagname, subCount}). */
    Object tagItem(NewsServer.Request request) {
        JsonObject tag = null;
        for (JsonObject candidate : store.tags.values()) {
            if (str(candidate, "name").equals(request.get("tagname"))) {
                tag = candidate;
            }
        }
        if (tag == null) {
            return answer(1, "no such tag");
        }
        String id = str(tag, "id");
        int followers = 0;
        synchronized (store) {
            for (JsonObject user : store.users.values()) {
                boolean follows = str(user, "userId").equals(store.me) ? store.followTags.contains(id)
                        : user.has("followTags") && user.getAsJsonArray("followTags").toString().contains("\"" + id + "\"");
                followers += follows ? 1 : 0;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("tagid", id);
        info.addProperty("tagname", str(tag, "name"));
        info.addProperty("subCount", followers);
        JsonObject out = ok();
        out.add("tagInfo", info);
        return out;
    }

    /**
     * A page of a tag's items by the tag's name, newest first (Response4GetTagList: ret, hasMore, idlist {ids
     * [{id, comments, readCount}], newslist}); page counts from 1. The first page also names the other tags of
     * the tag's category (relateTagList [{tagid, tagname}]).
     */
    Object tagNewsIndex(NewsServer.Request request) {
        JsonObject tag = null;
        for (JsonObject candidate : store.tags.values()) {
            if (str(candidate, "name").equals(request.get("tagname"))) {
                tag = candidate;
            }
        }
        if (tag == null) {
            return answer(1, "no such tag");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (item.getAsJsonArray("tags").toString().contains("\"" + str(tag, "id") + "\"")) {
                list.add(item);
            }
        }
        int page = Math.max(1, request.getInt("page", 1));
        int size = Math.max(1, request.getInt("pagesize", PAGE_SIZE));
        int from = Math.min((page - 1) * size, list.size());
        List<JsonObject> part = list.subList(from, Math.min(from + size, list.size()));
        JsonArray ids = new JsonArray();
        for (JsonObject item : part) {
            JsonObject id = new JsonObject();
            id.addProperty("id", str(item, "id"));
            id.addProperty("comments", store.commentCount(str(item, "id")));
            id.addProperty("readCount", NewsStore.num(item, "up"));
            ids.add(id);
        }
        JsonObject idlist = new JsonObject();
        idlist.add("ids", ids);
        idlist.add("newslist", store.itemsJson(part, request.base));
        JsonObject out = answer(0, "");
        out.addProperty("hasMore", from + part.size() < list.size() ? 1 : 0);
        out.add("idlist", idlist);
        if (page == 1) {
            JsonArray related = new JsonArray();
            for (JsonObject other : store.tags.values()) {
                if (other != tag && str(other, "categoryId").equals(str(tag, "categoryId"))) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("tagid", str(other, "id"));
                    entry.addProperty("tagname", str(other, "name"));
                    related.add(entry);
                }
            }
            out.add("relateTagList", related);
        }
        return out;
    }

    private JsonObject tagPage(NewsServer.Request request, List<JsonObject> list, int start) {
        List<JsonObject> page = window(list, start);
        JsonArray tagList = new JsonArray();
        for (JsonObject tag : page) {
            tagList.add(store.tagJson(tag, request.base));
        }
        JsonObject out = new JsonObject();
        out.addProperty("hasMore", start + page.size() < list.size() ? 1 : 0);
        out.add("tagList", tagList);
        return out;
    }

    /** Tags whose name holds the key (TopicSelectInfo): data.tagList, data.hasMore. */
    Object tagSearch(NewsServer.Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tag : store.tags.values()) {
            if (str(tag, "name").contains(request.get("key"))) {
                list.add(tag);
            }
        }
        return ok(tagPage(request, list, request.getInt("page", 0) * PAGE_SIZE));
    }

    /** Tag categories with their tags (ResponseSolraLiaInfo): data [{id, name, tagList, hasMore}]. */
    Object categories(NewsServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonElement element : store.categories) {
            JsonObject category = element.getAsJsonObject();
            String id = str(category, "id");
            if (!request.get("categoryId").isEmpty() && !request.get("categoryId").equals(id)) {
                continue;
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject tag : store.tags.values()) {
                if (str(tag, "categoryId").equals(id)) {
                    list.add(tag);
                }
            }
            JsonObject out = tagPage(request, list, request.getInt("page", 0) * PAGE_SIZE);
            out.addProperty("id", id);
            out.addProperty("name", str(category, "name"));
            data.add(out);
        }
        return ok(data);
    }

    private static boolean matches(JsonObject item, String key) {
        return str(item, "title").contains(key) || str(item, "bstract").contains(key)
                || String.join("", NewsStore.bodyLines(item)).contains(key);
    }

    /** Items that hold the key (ItemsByLoadMore); sortField "hotValue..." orders by likes, else newest first. */
    Object searchContent(NewsServer.Request request) {
        String key = request.get("key");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (!key.isEmpty() && matches(item, key)) {
                list.add(item);
            }
        }
        if (request.get("sortField").startsWith("hotValue")) {
            list.sort(Comparator.comparingInt((JsonObject item) -> NewsStore.num(item, "up")).reversed());
        }
        return itemPage(request, list, request.getInt("page", 0) * PAGE_SIZE);
    }

    /** Users whose name holds the key (PrivaTroUserInfo): data.count, data.hasMore, data.userList. */
    Object searchUsers(NewsServer.Request request) {
        String key = request.get("key");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : store.users.values()) {
            if (!key.isEmpty() && (str(user, "nick").contains(key) || str(user, "desc").contains(key))) {
                list.add(user);
            }
        }
        int start = request.getInt("page", 0) * PAGE_SIZE;
        List<JsonObject> page = window(list, start);
        JsonArray users = new JsonArray();
        for (JsonObject user : page) {
            users.add(store.userJson(user, request.base));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.addProperty("hasMore", start + page.size() < list.size() ? 1 : 0);
        data.add("userList", users);
        return ok(data);
    }

    /** Titles and tag names that hold the key (SearchSugResult: data.suggestions [{suggestTerm}]). */
    Object suggestion(NewsServer.Request request) {
        String key = request.get("key");
        List<String> terms = new ArrayList<>();
        for (JsonObject tag : store.tags.values()) {
            if (!key.isEmpty() && str(tag, "name").contains(key)) {
                terms.add(str(tag, "name"));
            }
        }
        for (JsonObject item : store.liveItems()) {
            if (!key.isEmpty() && str(item, "title").contains(key) && !terms.contains(str(item, "title"))) {
                terms.add(str(item, "title"));
            }
        }
        JsonArray suggestions = new JsonArray();
        for (String term : window(terms, 0)) {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("suggestTerm", term);
            suggestions.add(suggestion);
        }
        JsonObject data = new JsonObject();
        data.add("suggestions", suggestions);
        JsonObject out = ok(data);
        out.addProperty("success", true);
        return out;
    }
}
