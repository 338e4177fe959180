/*
 * Stands in for the news server's sign-in, user, follow, message, favourite and search endpoints; each answer in the shape of the app's parser, computed from the store.
 * It also stands in for QQ's open API that the QQ SDK stand-in asks: sign-in issues an openid, access token
 * and expiry for the server's signed-in account (the user marked "me" in users.json), and the profile and the
 * app's QQ login answer for the account a token was issued for.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static server.NewsStore.str;

final class PeopleRoutes {
    /** How long an issued QQ access token lasts, in seconds (90 days, as QQ's). */
    static final long TOKEN_LIFE = 90L * 24 * 60 * 60;

    private final NewsStore store;
    /** The QQ access tokens issued, each to the user id it signs in. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private PeopleRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        PeopleRoutes r = new PeopleRoutes(store);
        // QQ's open API, as the QQ SDK stand-in asks it
        server.route("oauth2.0/authorize", r::qqAuthorize);
        server.route("user/get_simple_userinfo", r::qqProfile);
        // the app's sign-in with a QQ token
        server.route("fentario/login/loginByQQAPP", r::loginByQq);
        // me
        server.route(NewsRoutes.USER + "checkCanUpdateUserInfo", r::canEditProfile);
        server.route("taf/bsideUserTopicAll", r::myAlbums);
        // a user's posts
        server.route("taf/bsideUserPostList", r::userPosts);
        server.route("taf/bsideUserPostGetMore", r::postsByIds);
        server.route("getMyComments", r::userComments);
        // follows
        server.route("getSubAndTagAndTopicList", r::interestCategories);
        server.route(NewsRoutes.USER + "getCommonFocusUserList", r::commonFollows);
        server.route(NewsRoutes.USER + "getHotValueInfoList", r::influence);
    }

    // ---- sign-in ----

    /** The user a QQ token was issued to, when the openid is that user's; else null. */
    private JsonObject tokenUser(String accessToken, String openId) {
        String userId = tokens.get(accessToken);
        return userId == null || !userId.equals(openId) ? null : store.users.get(userId);
    }

    /** QQ sign-in (QQAuthInfo): ret 0 with openid, access_token, expires_in, pay_token and pf for my account. */
    Object qqAuthorize(NewsServer.Request request) {
        if (store.me.isEmpty()) {
            return NewsRoutes.answer(100016, "no account to sign in");
        }
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        tokens.put(token, store.me);
        JsonObject out = NewsRoutes.answer(0, "");
        out.addProperty("openid", store.me);
        out.addProperty("access_token", token);
        out.addProperty("expires_in", TOKEN_LIFE);
        out.addProperty("expires_time", System.currentTimeMillis() + TOKEN_LIFE * 1000);
        out.addProperty("pay_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        out.addProperty("pf", "desktop_m_qq-10000144-android-2002-");
        out.addProperty("pfkey", "");
        return out;
    }

    /** The QQ profile of a token's user (QQAccountInfo): ret, nickname, gender 男/女, figureurl_qq_2. */
    Object qqProfile(NewsServer.Request request) {
        JsonObject user = tokenUser(request.get("access_token"), request.get("openid"));
        if (user == null) {
            return NewsRoutes.answer(100014, "access token invalid");
        }
        String head = NewsStore.image(request.base, str(user, "head"));
        JsonObject out = NewsRoutes.answer(0, "");
        out.addProperty("nickname", str(user, "nick"));
        out.addProperty("gender", NewsStore.num(user, "gender") == 2 ? "女" : "男");
        out.addProperty("figureurl_qq_1", head);
        out.addProperty("figureurl_qq_2", head);
        out.addProperty("is_lost", 0);
        return out;
    }

    /**
     * The app's sign-in with a QQ token (QQCookieInfo): code 0 and data, the signed-in QQ user
     * (QQUserInfoImpl: user id, uin, openid, tokens and the login cookie); an unknown token is refused.
     */
    Object loginByQq(NewsServer.Request request) {
        String accessToken = request.get("accessToken");
        JsonObject user = tokenUser(accessToken, request.get("openId"));
        if (user == null) {
            JsonObject out = NewsRoutes.answer(-1, "QQ token invalid");
            out.addProperty("success", false);
            return out;
        }
        String id = str(user, "userId");
        JsonObject data = new JsonObject();
        data.addProperty("qqUserId", id);
        data.addProperty("qqUin", id);
        data.addProperty("qqEnUin", id);
        data.addProperty("qqOpenid", id);
        data.addProperty("openId", id);
        data.addProperty("qqAccessToken", accessToken);
        data.addProperty("accessToken", accessToken);
        data.addProperty("qqName", str(user, "nick"));
        data.addProperty("nickname", str(user, "nick"));
        data.addProperty("qqHeadUrl", NewsStore.image(request.base, str(user, "head")));
        data.addProperty("qqLoginCookie", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("maxAge", String.valueOf(TOKEN_LIFE));
        JsonObject out = NewsRoutes.ok(data);
        out.addProperty("success", true);
        return out;
    }

    // ---- me ----

    /** Whether my profile may be edited now (CheckCanUpdateUserInfoEntity): yes, for the signed-in account. */
    Object canEditProfile(NewsServer.Request request) {
        JsonObject me = store.users.get(store.me);
        if (me == null) {
            return NewsRoutes.answer(1, "未登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isCanUpdate", 1);
        data.addProperty("userId", store.me);
        data.addProperty("updateDesc", "");
        return NewsRoutes.ok(data);
    }

    /**
     * My albums (AlbumAllIdInfo: ret, data.topic_list [{tpid, tpname, labelName, topic_news_ids}]): the tags my
     * posts are filed under, each with the ids of my posts in it.
     */
    Object myAlbums(NewsServer.Request request) {
        Map<String, JsonObject> albums = new LinkedHashMap<>();
        synchronized (store) {
            for (JsonObject item : store.liveItems()) {
                if (!str(item, "userId").equals(store.me)) {
                    continue;
                }
                for (JsonElement tagId : item.getAsJsonArray("tags")) {
                    JsonObject tag = store.tags.get(tagId.getAsString());
                    if (tag == null) {
                        continue;
                    }
                    JsonObject album = albums.computeIfAbsent(str(tag, "id"), id -> {
                        JsonObject json = store.tagJson(tag, request.base);
                        JsonObject out = new JsonObject();
                        out.addProperty("tpid", id);
                        out.addProperty("tpname", str(tag, "name"));
                        out.add("labelName", json.get("catName"));
                        out.add("topic_news_ids", new JsonArray());
                        return out;
                    });
                    album.getAsJsonArray("topic_news_ids").add(str(item, "id"));
                }
            }
        }
        JsonArray list = new JsonArray();
        albums.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("topic_list", list);
        return NewsRoutes.ok(data);
    }

    // ---- a user's posts ----

    private static JsonObject idEntry(NewsStore store, JsonObject item) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", str(item, "id"));
        entry.addProperty("comments", String.valueOf(store.commentCount(str(item, "id"))));
        return entry;
    }

    /**
     * A user's posts, newest first (RssItemsByRefresh: ret "0", ids of all of them with their comment counts,
     * newslist the first page); lite_coral_uin (or lite_media_id) names the user, none the signed-in account.
     */
    Object userPosts(NewsServer.Request request) {
        String userId = request.any("lite_coral_uin", "lite_media_id", "uin");
        userId = userId.isEmpty() ? store.me : userId;
        List<JsonObject> list = new ArrayList<>();
        JsonArray ids = new JsonArray();
        for (JsonObject item : store.liveItems()) {
            if (str(item, "userId").equals(userId)) {
                list.add(item);
                ids.add(idEntry(store, item));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("ids", ids);
        out.add("newslist", store.itemsJson(NewsRoutes.window(list, 0), request.base));
        return out;
    }

    /** The next posts of a list (RssItemsByLoadMore: ret "0", newslist), by the comma-separated ids. */
    Object postsByIds(NewsServer.Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : request.get("ids").split(",")) {
            JsonObject item = store.item(id.trim());
            if (item != null) {
                list.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("newslist", store.itemsJson(list, request.base));
        return out;
    }

    /**
     * A user's comments and replies, newest first (CommentListHobbyRes, the shape of an article's comments):
     * coral_uid (or coral_uin) names the user, none the signed-in account; reply_id is the last one the app
     * holds, and the page after it follows.
     */
    Object userComments(NewsServer.Request request) {
        String userId = request.any("coral_uid", "coral_uin");
        userId = userId.isEmpty() ? store.me : userId;
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject comment : store.comments) {
                if (str(comment, "userId").equals(userId) && !comment.has("deleted")) {
                    list.add(comment);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int start = 0;
        String cursor = request.get("reply_id");
        for (int i = 0; i < list.size() && !cursor.isEmpty(); i++) {
            if (str(list.get(i), "id").equals(cursor)) {
                start = i + 1;
            }
        }
        List<JsonObject> page = NewsRoutes.window(list, start);
        JsonArray groups = new JsonArray();
        for (JsonObject comment : page) {
            JsonArray group = new JsonArray();
            group.add(store.commentJson(comment, request.base, 0));
            groups.add(group);
        }
        JsonObject comments = new JsonObject();
        comments.addProperty("ret", "0");
        comments.add("oriCmtList", groups);
        comments.addProperty("oriTotal", list.size());
        JsonObject data = new JsonObject();
        data.add("comments", comments);
        data.addProperty("last", page.isEmpty() ? cursor : str(page.get(page.size() - 1), "id"));
        data.addProperty("hasNext", start + page.size() < list.size());
        return NewsRoutes.ok(data);
    }

    // ---- follows ----

    /**
     * The interest categories of the follow page (Response4GetSubAndTagAndTopicList: ret "0", data [{catId,
     * catName, catDesc, catIcon, topicList [TopicItem], subList []}]): the tag categories, each with the topics
     * filed under its tags.
     */
    Object interestCategories(NewsServer.Request request) throws java.io.IOException {
        JsonArray topics = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(store.dir, "topics.json").toPath()), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement element : store.categories) {
            JsonObject category = element.getAsJsonObject();
            JsonArray topicList = new JsonArray();
            for (JsonElement topicElement : topics) {
                JsonObject topic = topicElement.getAsJsonObject();
                JsonObject tag = store.tags.get(str(topic, "tag"));
                if (tag != null && str(tag, "categoryId").equals(str(category, "id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("tpid", str(topic, "id"));
                    item.addProperty("tpname", str(topic, "name"));
                    item.addProperty("desc", str(topic, "desc"));
                    item.addProperty("icon", NewsStore.image(request.base, str(tag, "icon")));
                    item.addProperty("catName", str(category, "name"));
                    item.addProperty("index", topicList.size());
                    topicList.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("catId", str(category, "id"));
            out.addProperty("catName", str(category, "name"));
            out.addProperty("catDesc", "");
            out.addProperty("catIcon", "");
            out.add("topicList", topicList);
            out.add("subList", new JsonArray());
            data.add(out);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("data", data);
        return out;
    }

    /** The users both I and userId follow (HobbyFocusGuestInfo: data.count, hasMore, list), a page of 10. */
    Object commonFollows(NewsServer.Request request) {
        String userId = request.get("userId");
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonObject user : store.users.values()) {
                String id = str(user, "userId");
                if (store.follows(store.me, id) && store.follows(userId, id)) {
                    found.add(user);
                }
            }
            int start = (Math.max(1, request.getInt("page", 1)) - 1) * NewsRoutes.PAGE_SIZE;
            JsonArray list = new JsonArray();
            for (JsonObject user : NewsRoutes.window(found, start)) {
                list.add(store.userJson(user, request.base));
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", found.size());
            data.addProperty("hasMore", start + list.size() < found.size() ? 1 : 0);
            data.add("list", list);
            return NewsRoutes.ok(data);
        }
    }

    /** A user's influence (HobbyInfluenceInfo: data [{hotId, hotName, hotNum}]): the likes, saves and comments their posts got. */
    Object influence(NewsServer.Request request) {
        String userId = request.get("userId").isEmpty() ? store.me : request.get("userId");
        int likes = 0;
        int saves = 0;
        int comments = 0;
        synchronized (store) {
            for (JsonObject item : store.liveItems()) {
                if (str(item, "userId").equals(userId)) {
                    JsonObject json = store.itemJson(item, request.base);
                    likes += json.get("upCount").getAsInt();
                    saves += json.get("collectCount").getAsInt();
                    comments += store.commentCount(str(item, "id"));
                }
            }
        }
        JsonArray data = new JsonArray();
        Object[][] entries = {{"up", "获赞", likes}, {"collect", "被收藏", saves}, {"comment", "被评论", comments}};
        for (Object[] entry : entries) {
            JsonObject hot = new JsonObject();
            hot.addProperty("hotId", (String) entry[0]);
            hot.addProperty("hotName", (String) entry[1]);
            hot.addProperty("hotNum", String.valueOf(entry[2]));
            data.add(hot);
        }
        return NewsRoutes.ok(data);
    }
}
