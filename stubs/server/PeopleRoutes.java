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
    /** The service's notices to every user (notices.json: id, title, content, time), newest first. */
    private final JsonArray notices;

    private PeopleRoutes(NewsStore store) {
        this.store = store;
        java.io.File file = new java.io.File(store.dir, "notices.json");
        try {
            notices = file.isFile() ? JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(file.toPath()),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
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
        // favourites
        server.route("getCollIndexAndListitems", r::favouriteIndex);
        server.route("getCollListitems", r::favouriteItems);
        server.route("updateCollList", r::updateFavourites);
        // search
        server.route("searchPage", r::dailyHot);
        // messages
        server.route(NewsRoutes.NEWS + "getInteractionMessageList", r::interactionMessages);
        server.route(NewsRoutes.NEWS + "getSystemMessageList", r::systemMessages);
        server.route(NewsRoutes.NEWS + "getVisitMessageList", r::visitMessages);
        server.route("getUpList", r::thumbUps);
        server.route("getReplyList", r::replyMessages);
        server.route("getSystemMsgList", r::systemNotifyMessages);
        server.route("UserFansMsgList", r::fanMessages);
        server.route("fentario/newsCenter/messageCenterCount", r::messageCount);
        // who may send me private letters (MySwitchData.primsg_recv): the choice I made, read back on sign-in
        server.route("go/switch/update", r::updateSwitch);
        server.route("go/switch/query", r::querySwitch);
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
        out.addProperty("pf", "desktop_m_qq-" + request.get("client_id") + "-android-");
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

    /** Whether my profile may be edited now (CheckCanUpdateUserInfoEntity): as users.json says for the signed-in account. */
    Object canEditProfile(NewsServer.Request request) {
        JsonObject me = store.users.get(store.me);
        if (me == null) {
            return NewsRoutes.answer(1, "未登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isCanUpdate", NewsStore.num(me, "canUpdate"));
        data.addProperty("userId", store.me);
        data.addProperty("updateDesc", str(me, "updateDesc"));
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
     * catName, catDesc, catIcon, topicList [TopicItem: id, name, desc, icon...], subList []}]): the tag categories, each with the topics
     * filed under its tags.
     */
    Object interestCategories(NewsServer.Request request) throws java.io.IOException {
        JsonArray data = new JsonArray();
        for (JsonElement element : store.categories) {
            JsonObject category = element.getAsJsonObject();
            JsonArray topicList = new JsonArray();
            for (JsonObject topic : store.topics.values()) {
                JsonObject tag = store.tags.get(str(topic, "tag"));
                if (tag != null && str(tag, "categoryId").equals(str(category, "id"))) {
                    JsonObject item = NewsStore.topicJson(topic);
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

    // ---- messages ----

    private static String dateTime(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    private JsonObject messageUser(String userId, String base) {
        JsonObject full = store.userJson(store.users.get(userId), base);
        JsonObject user = new JsonObject();
        for (String key : new String[] {"userId", "nickName", "headimg"}) {
            user.add(key, full.get(key));
        }
        return user;
    }

    /** 1 I follow them, 2 they follow me, 3 both, 0 neither. */
    private int relation(String userId) {
        return (store.follows(store.me, userId) ? 1 : 0) + (store.follows(userId, store.me) ? 2 : 0);
    }

    /**
     * What others did to my posts and comments, newest first, each {type, time, userId, comment, item}: their
     * comments on my posts (type 1), their replies to my comments (3), their likes of my comments (0).
     */
    private List<Object[]> interactions() {
        List<Object[]> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject comment : store.comments) {
                if (comment.has("deleted")) {
                    continue;
                }
                JsonObject item = store.items.get(str(comment, "articleId"));
                JsonObject parent = str(comment, "parent").isEmpty() ? null : store.comment(str(comment, "parent"));
                long time = comment.get("time").getAsLong();
                if (!str(comment, "userId").equals(store.me)) {
                    if (parent != null ? str(parent, "userId").equals(store.me) : item != null && str(item, "userId").equals(store.me)) {
                        list.add(new Object[] {parent != null ? 3 : 1, time, str(comment, "userId"), comment, item});
                    }
                } else if (comment.has("likedBy")) {
                    for (JsonElement liker : comment.getAsJsonArray("likedBy")) {
                        list.add(new Object[] {0, time, liker.getAsString(), comment, item});
                    }
                }
            }
        }
        list.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        return list;
    }

    /** My fans, in the data's order. */
    private List<JsonObject> myFans() {
        List<JsonObject> fans = new ArrayList<>();
        synchronized (store) {
            for (JsonObject user : store.users.values()) {
                if (store.follows(str(user, "userId"), store.me)) {
                    fans.add(user);
                }
            }
        }
        return fans;
    }

    private static <T> List<T> slice(List<T> list, int from, int size) {
        int start = Math.max(0, Math.min(from, list.size()));
        return list.subList(start, Math.min(start + Math.max(1, size), list.size()));
    }

    /**
     * My interaction messages (InteractionResEntity: data.messageList [{type 0 like / 1 comment / 3 reply,
     * actionTime, content, title, cover, relation, status, user}]), pageSize of them from the offset "from".
     */
    Object interactionMessages(NewsServer.Request request) {
        JsonArray messages = new JsonArray();
        for (Object[] event : slice(interactions(), request.getInt("from", 0), request.getInt("pageSize", 20))) {
            JsonObject comment = (JsonObject) event[3];
            JsonObject item = (JsonObject) event[4];
            JsonObject message = new JsonObject();
            message.addProperty("type", (Integer) event[0]);
            message.addProperty("actionTime", dateTime((Long) event[1]));
            message.addProperty("content", str(comment, "content"));
            message.addProperty("title", str(item, "title"));
            message.addProperty("cover", item == null || item.getAsJsonArray("images").size() == 0 ? ""
                    : NewsStore.image(request.base, item.getAsJsonArray("images").get(0).getAsString()));
            message.addProperty("idType", 0);
            message.addProperty("relation", relation((String) event[2]));
            message.addProperty("status", 0);
            message.add("user", messageUser((String) event[2], request.base));
            messages.add(message);
        }
        JsonObject data = new JsonObject();
        data.add("messageList", messages);
        return NewsRoutes.ok(data);
    }

    /** The service's notices (SysInfoResEntity: data.messageList [{msgId, title, content, actionTime, type, status}]). */
    Object systemMessages(NewsServer.Request request) {
        List<JsonElement> all = new ArrayList<>();
        notices.forEach(all::add);
        JsonArray messages = new JsonArray();
        for (JsonElement element : slice(all, request.getInt("from", 0), request.getInt("pageSize", 20))) {
            JsonObject notice = element.getAsJsonObject();
            JsonObject message = new JsonObject();
            message.addProperty("msgId", NewsStore.num(notice, "id"));
            message.addProperty("title", str(notice, "title"));
            message.addProperty("content", str(notice, "content"));
            message.addProperty("actionTime", dateTime(notice.get("time").getAsLong()));
            message.addProperty("type", 0);
            message.addProperty("status", 0);
            messages.add(message);
        }
        JsonObject data = new JsonObject();
        data.add("messageList", messages);
        return NewsRoutes.ok(data);
    }

    /**
     * The service's notices as the notify page reads them (SysNotifyMsgResponse: ret "0", systemMsg {count,
     * bnext, list [[{reply_id, pub_time, article_title, reply_content, titleFrom "2", sysInfo {content}}]]};
     * under titleFrom "2" the row's title is reply_content and its text sysInfo.content),
     * the page after the notice reply_id names.
     */
    Object systemNotifyMessages(NewsServer.Request request) {
        List<JsonObject> all = new ArrayList<>();
        notices.forEach(element -> all.add(element.getAsJsonObject()));
        int start = 0;
        for (int i = 0; i < all.size(); i++) {
            if (("S" + str(all.get(i), "id")).equals(request.get("reply_id"))) {
                start = i + 1;
            }
        }
        List<JsonObject> page = NewsRoutes.window(all, start);
        JsonArray list = new JsonArray();
        for (JsonObject notice : page) {
            JsonObject sysInfo = new JsonObject();
            sysInfo.addProperty("content", str(notice, "content"));
            JsonObject entry = new JsonObject();
            entry.addProperty("reply_id", "S" + str(notice, "id"));
            entry.addProperty("pub_time", str(notice, "time"));
            entry.addProperty("article_title", str(notice, "title"));
            entry.addProperty("reply_content", str(notice, "title"));
            entry.addProperty("titleFrom", "2");
            entry.add("sysInfo", sysInfo);
            JsonArray group = new JsonArray();
            group.add(entry);
            list.add(group);
        }
        JsonObject systemMsg = new JsonObject();
        systemMsg.addProperty("count", String.valueOf(all.size()));
        systemMsg.addProperty("bnext", start + page.size() < all.size() ? "1" : "0");
        systemMsg.add("list", list);
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("systemMsg", systemMsg);
        return out;
    }

    /** Who opened my page, the newest first (VisitedResEntity: data.messageList [{actionTime, status, user}]). */
    Object visitMessages(NewsServer.Request request) {
        List<String> visitors = new ArrayList<>();
        JsonObject times = new JsonObject();
        synchronized (store) {
            JsonObject me = store.users.get(store.me);
            if (me != null && me.has("visitTimes")) {
                times = me.getAsJsonObject("visitTimes").deepCopy();
            }
            if (me != null && me.has("visitors")) {
                for (JsonElement id : me.getAsJsonArray("visitors")) {
                    visitors.add(0, id.getAsString());
                }
            }
        }
        JsonArray messages = new JsonArray();
        for (String id : slice(visitors, request.getInt("from", 0), request.getInt("pageSize", 20))) {
            JsonObject message = new JsonObject();
            message.addProperty("actionTime", dateTime(times.has(id) ? times.get(id).getAsLong() : NewsStore.now()));
            message.addProperty("status", 0);
            message.add("user", messageUser(id, request.base));
            messages.add(message);
        }
        JsonObject data = new JsonObject();
        data.add("messageList", messages);
        return NewsRoutes.ok(data);
    }

    /**
     * The likes of my comments (MyMsgThumbupResponse: ret "0", uplist {list [[comment with upnum and userlist]],
     * bnext, count}), the page after the comment reply_id names.
     */
    Object thumbUps(NewsServer.Request request) {
        List<JsonObject> liked = new ArrayList<>();
        synchronized (store) {
            for (JsonObject comment : store.comments) {
                if (str(comment, "userId").equals(store.me) && comment.has("likedBy") && !comment.has("deleted")) {
                    liked.add(comment);
                }
            }
        }
        liked.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int start = 0;
        for (int i = 0; i < liked.size(); i++) {
            if (str(liked.get(i), "id").equals(request.get("reply_id"))) {
                start = i + 1;
            }
        }
        List<JsonObject> page = NewsRoutes.window(liked, start);
        JsonArray list = new JsonArray();
        for (JsonObject comment : page) {
            JsonObject entry = store.commentJson(comment, request.base, 0);
            entry.addProperty("commentContent", str(comment, "content"));
            entry.addProperty("commentNick", str(store.users.get(store.me), "nick"));
            entry.addProperty("upnum", comment.getAsJsonArray("likedBy").size());
            entry.addProperty("busstype", "");
            // the line above the liked comment: who liked it (the first liker's nick), "X赞了你" or "X等N人赞了你"
            JsonArray likers = comment.getAsJsonArray("likedBy");
            String first = str(store.users.get(likers.get(0).getAsString()), "nick");
            entry.addProperty("reply_content", first + (likers.size() > 1 ? "等" + likers.size() + "人赞了你" : "赞了你"));
            JsonArray users = new JsonArray();
            for (JsonElement liker : likers) {
                JsonObject full = store.userJson(store.users.get(liker.getAsString()), request.base);
                JsonObject user = new JsonObject();
                user.add("nick", full.get("nick"));
                user.add("uin", full.get("uin"));
                user.add("coral_uid", full.get("coral_uid"));
                user.add("head_url", full.get("head_url"));
                users.add(user);
            }
            entry.add("userlist", users);
            JsonArray group = new JsonArray();
            group.add(entry);
            list.add(group);
        }
        JsonObject uplist = new JsonObject();
        uplist.add("list", list);
        uplist.addProperty("bnext", start + page.size() < liked.size() ? 1 : 0);
        uplist.addProperty("count", liked.size());
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("uplist", uplist);
        return out;
    }

    /** Stores my letter setting (primsg_recv) and answers MySwitchChangeResponse (ret "0"). */
    Object updateSwitch(NewsServer.Request request) {
        synchronized (store) {
            store.users.get(store.me).addProperty("primsg_recv", request.get("primsg_recv"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.addProperty("info", "");
        return out;
    }

    /** My letter setting as MySwitchResponse reads it: ret "0", data {primsg_recv} as stored or in users.json. */
    Object querySwitch(NewsServer.Request request) {
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.addProperty("primsg_recv", str(store.users.get(store.me), "primsg_recv"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.addProperty("info", "");
        out.add("data", data);
        return out;
    }

    /** My fans as the fans message page reads them (FansResult: code "0", data [users]), a page of 10. */
    Object fanMessages(NewsServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject user : NewsRoutes.window(myFans(), (Math.max(1, request.getInt("page", 1)) - 1) * NewsRoutes.PAGE_SIZE)) {
            JsonObject json = store.userJson(user, request.base);
            json.addProperty("sub_time", String.valueOf(store.followTime(user)));
            data.add(json);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }

    /** How many messages came since lastUpdateTime (HobbyRedDotDataEntity: code, data): interactions and notices. */
    Object messageCount(NewsServer.Request request) {
        long since = 0;
        try {
            since = Long.parseLong(request.get("lastUpdateTime").trim());
        } catch (NumberFormatException e) {
            since = 0;
        }
        int count = 0;
        for (Object[] event : interactions()) {
            count += (Long) event[1] > since ? 1 : 0;
        }
        for (JsonElement notice : notices) {
            count += notice.getAsJsonObject().get("time").getAsLong() > since ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("data", count);
        return out;
    }

    /**
     * Others' replies to my comments, newest first (ReplyMsgResponse: ret "0", replyMsg {list [[reply]], bnext}),
     * the page after the reply reply_id names.
     */
    Object replyMessages(NewsServer.Request request) {
        List<JsonObject> replies = new ArrayList<>();
        for (Object[] event : interactions()) {
            if ((Integer) event[0] == 3) {
                replies.add((JsonObject) event[3]);
            }
        }
        int start = 0;
        for (int i = 0; i < replies.size(); i++) {
            if (str(replies.get(i), "id").equals(request.get("reply_id"))) {
                start = i + 1;
            }
        }
        List<JsonObject> page = NewsRoutes.window(replies, start);
        JsonArray list = new JsonArray();
        for (JsonObject reply : page) {
            JsonArray group = new JsonArray();
            group.add(store.commentJson(reply, request.base, 0));
            list.add(group);
        }
        JsonObject replyMsg = new JsonObject();
        replyMsg.add("list", list);
        replyMsg.addProperty("bnext", start + page.size() < replies.size() ? "1" : "0");
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("replyMsg", replyMsg);
        return out;
    }

    // ---- favourites ----

    /**
     * My favourites for the favourites page (FavorItemsByRefresh: ret "0", index [{id, id_type, time}] of those
     * saved before the timestamp the app holds (all when 0), newest first, listitems the bodies the server has
     * among the first num of them; an id the phone synced without a body here is its own to show).
     */
    Object favouriteIndex(NewsServer.Request request) {
        long before = Math.max(0, request.getInt("timestamp", 0));
        JsonArray index = new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        synchronized (store) {
            for (String id : store.favourites) {
                long time = store.actedAt.containsKey("savers" + id) ? store.actedAt.get("savers" + id)
                        : store.item(id) != null ? store.item(id).get("time").getAsLong() : 0;
                if (before > 0 && time >= before) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("id", id);
                entry.addProperty("id_type", "0");
                entry.addProperty("time", String.valueOf(time));
                index.add(entry);
                if (store.item(id) != null && index.size() <= Math.max(1, request.getInt("num", 20))) {
                    items.add(store.item(id));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("index", index);
        out.add("listitems", store.itemsJson(items, request.base));
        out.add("listitems_lost", new JsonArray());
        return out;
    }

    /** Favourites by their ids (FavorItemsByLoadMore: ret "0", listitems, listitems_lost the ids no longer there). */
    Object favouriteItems(NewsServer.Request request) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray lost = new JsonArray();
        for (String id : request.get("ids").split(",")) {
            JsonObject item = store.item(id.trim());
            if (item != null) {
                items.add(item);
            } else if (!id.trim().isEmpty() && !store.favourites.contains(id.trim())) {
                lost.add(id.trim());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("listitems", store.itemsJson(items, request.base));
        out.add("listitems_lost", lost);
        return out;
    }

    /**
     * The app's favourites sync (SyncFavorResult: ret "0", add and del [{ret, id}]): add and del hold the
     * phone's changes, comma-separated "id:seconds since saved:...", which become my favourites as sent.
     */
    Object updateFavourites(NewsServer.Request request) {
        JsonArray added = new JsonArray();
        JsonArray removed = new JsonArray();
        synchronized (store) {
            for (String entry : request.get("add").split(",")) {
                String[] fields = entry.split(":");
                String id = fields[0].trim();
                if (id.isEmpty()) {
                    continue;
                }
                long age = 0;
                try {
                    age = fields.length > 1 ? Long.parseLong(fields[1].trim()) : 0;
                } catch (NumberFormatException e) {
                    age = 0;
                }
                store.favourites.remove(id);
                store.favourites.add(0, id);
                store.actedAt.put("savers" + id, NewsStore.now() - age);
                added.add(syncEntry(id));
            }
            for (String entry : request.get("del").split(",")) {
                String id = entry.split(":")[0].trim();
                if (!id.isEmpty()) {
                    store.favourites.remove(id);
                    removed.add(syncEntry(id));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("add", added);
        out.add("del", removed);
        return out;
    }

    private static JsonObject syncEntry(String id) {
        JsonObject entry = new JsonObject();
        entry.addProperty("ret", "0");
        entry.addProperty("id", id);
        return entry;
    }

    // ---- search ----

    /**
     * The search page's daily hot (SearchDailyHotData: ret 0, type 1, newslist the five items with the most
     * likes, saves and comments, showInfo a hot word (the title) for each, topiclist the topics).
     */
    Object dailyHot(NewsServer.Request request) {
        List<JsonObject> hot = new ArrayList<>(store.liveItems());
        java.util.function.ToIntFunction<JsonObject> heat = item -> {
            JsonObject json = store.itemJson(item, request.base);
            return json.get("upCount").getAsInt() + json.get("collectCount").getAsInt() + store.commentCount(str(item, "id"));
        };
        hot.sort((a, b) -> heat.applyAsInt(b) - heat.applyAsInt(a));
        JsonArray topics = new JsonArray();
        for (JsonObject topic : store.topics.values()) {
            topics.add(NewsStore.topicJson(topic));
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", 0);
        out.addProperty("type", 1);
        List<JsonObject> top = hot.subList(0, Math.min(5, hot.size()));
        // One hot word per item, in heat order: the title is shown and searched; the first is 热.
        JsonArray shown = new JsonArray();
        for (int i = 0; i < top.size(); i++) {
            JsonObject show = new JsonObject();
            show.addProperty("type", 1);
            show.addProperty("id", str(top.get(i), "id"));
            show.addProperty("desc", str(top.get(i), "title"));
            show.addProperty("searchWords", str(top.get(i), "title"));
            show.addProperty("tag", i == 0 ? "热" : "");
            shown.add(show);
        }
        out.add("newslist", store.itemsJson(top, request.base));
        out.add("topiclist", topics);
        out.add("showInfo", shown);
        return out;
    }
}
