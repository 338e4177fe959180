/*
 * Stands in for the news server's video, live and audio endpoints: a user's short videos, who liked an
 * article, a live's detail and status, its barrage (danmaku, built from the article's comments), the status
 * of live audios, and the audio files themselves; each answer in the shape of the app's parser, computed
 * from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.NewsStore.str;

final class MediaRoutes {
    static final int PAGE_SIZE = NewsRoutes.PAGE_SIZE;
    /** Barrage ids must be numbers: a comment's is this plus its place in the store. */
    static final long BARRAGE_ID_BASE = 1000000L;

    private final NewsStore store;

    private MediaRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        MediaRoutes r = new MediaRoutes(store);
        server.route("getUserVideoList", r::userVideos);
        server.route("getVideoTagNewsList", r::tagVideos);
        server.route("getLikeVideoList", r::likedVideos);
        server.route(NewsRoutes.USER + "getLikeUserList", r::likeUsers);
        server.route("getLiveNewsContent", r::liveContent);
        server.route("getVideoLiveStatus", r::liveStatus);
        server.route("getBarrageList", r::barrage);
        server.route("getAudioLiveStatus", r::audioLiveStatus);
        server.routePrefix("media/", r::media);
        server.route("getVideoLikeMore", r::videoLikeMore);
    }

    // ---- short videos and likers ----

    /**
     * A user's videos, newest first (ShortVideoResponse4GuestTab: ret, newslist, next 1 while more follow,
     * pagetime, jump_to). type "master" is me, else coral_uid (or coral_uin) names the user; page_time, the
     * timestamp of the last video the app holds, gives the page after it.
     */
    Object userVideos(NewsServer.Request request) {
        String userId = "master".equals(request.get("type")) ? store.me : request.any("coral_uid", "coral_uin");
        long before = Long.MAX_VALUE;
        if (request.get("page_time").matches("\\d+")) {
            before = Long.parseLong(request.get("page_time"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (item.has("video") && str(item, "userId").equals(userId) && item.get("time").getAsLong() < before) {
                list.add(item);
            }
        }
        List<JsonObject> page = NewsRoutes.window(list, 0);
        JsonObject out = new JsonObject();
        out.addProperty("ret", 0);
        out.addProperty("errmsg", "");
        out.add("newslist", store.itemsJson(page, request.base));
        out.addProperty("next", page.size() < list.size() ? 1 : 0);
        out.addProperty("pagetime", page.isEmpty() ? 0 : page.get(page.size() - 1).get("time").getAsLong());
        out.addProperty("jump_to", 0);
        return out;
    }

    /**
     * A page of a tag's videos (RssItemsByRefresh / RssItemsByLoadMore: ret, ids with comment counts, newslist,
     * kankaninfo.pageContext the key of the next page and kankaninfo.isOver); tagid names the tag, pageContext
     * "0" is the first page.
     */
    Object tagVideos(NewsServer.Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (item.has("video") && !item.has("live")
                    && item.getAsJsonArray("tags").toString().contains("\"" + request.get("tagid") + "\"")) {
                list.add(item);
            }
        }
        int start = request.get("pageContext").matches("\\d+") ? Integer.parseInt(request.get("pageContext")) : 0;
        List<JsonObject> page = NewsRoutes.window(list, start);
        JsonArray ids = new JsonArray();
        for (JsonObject item : page) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", str(item, "id"));
            entry.addProperty("comments", String.valueOf(store.commentCount(str(item, "id"))));
            ids.add(entry);
        }
        int next = Math.min(start, list.size()) + page.size();
        JsonObject info = new JsonObject();
        info.addProperty("pageContext", String.valueOf(next));
        info.addProperty("isOver", next >= list.size());
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("ids", ids);
        out.add("newslist", store.itemsJson(page, request.base));
        out.add("kankaninfo", info);
        return out;
    }

    /**
     * The videos I liked (LikeListDetail: errNo, data.newslist, data.list of ids with their like counts,
     * data.totalCount, data.hasMore); type "duanshipin" asks for the plain videos, an empty type for the
     * vertical ones (article types 118, 303, 309); page counts from 1.
     */
    Object likedVideos(NewsServer.Request request) {
        boolean vertical = !"duanshipin".equals(request.get("type"));
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject item : store.liveItems()) {
                boolean verticalItem = List.of("118", "303", "309").contains(str(item, "articletype"));
                if (store.likedItems.contains(str(item, "id")) && item.has("video") && !item.has("live")
                        && verticalItem == vertical) {
                    list.add(item);
                }
            }
        }
        int start = (Math.max(1, request.getInt("page", 1)) - 1) * PAGE_SIZE;
        List<JsonObject> page = NewsRoutes.window(list, start);
        JsonArray ids = new JsonArray();
        for (JsonObject item : page) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", str(item, "id"));
            entry.addProperty("like_info", NewsStore.num(item, "up") + 1);
            ids.add(entry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", list.size());
        data.addProperty("hasMore", start + page.size() < list.size() ? 1 : 0);
        data.add("newslist", store.itemsJson(page, request.base));
        data.add("list", ids);
        JsonObject out = new JsonObject();
        out.addProperty("errNo", 0);
        out.addProperty("errMsg", "");
        out.add("data", data);
        return out;
    }

    /**
     * Who liked an article (HobbyFocusGuestInfo: data.count, data.list of users): a page (num rows)
     * of the likers its data names and me if I liked it, newest first, as the comment sheet's 赞 lists them.
     */
    Object likeUsers(NewsServer.Request request) {
        String id = request.any("id", "newsId");
        JsonObject item = store.item(id);
        if (item == null) {
            return NewsRoutes.answer(1, "no such article: " + id);
        }
        boolean liked = store.likedItems.contains(id);
        JsonArray list = new JsonArray();
        for (JsonElement liker : NewsRoutes.actors(store, request, item, "likers", liked, "num", "time")) {
            list.add(store.userJson(store.users.get(str(liker.getAsJsonObject(), "userId")), request.base));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", NewsStore.num(item, "up") + (liked ? 1 : 0));
        data.add("list", list);
        return NewsRoutes.ok(data);
    }

    // ---- lives ----

    /** A video of a live detail (VideoInfo): the item's video, and for a live its stream. */
    private JsonObject liveVideo(JsonObject item, String base) {
        JsonObject json = store.itemJson(item, base);
        JsonObject video = json.getAsJsonObject("video_channel").getAsJsonObject("video").deepCopy();
        video.addProperty("id", str(item, "id"));
        video.addProperty("title", str(item, "title"));
        video.addProperty("pid", str(item, "id"));
        // A portrait video (taller than wide) plays on the vertical live screen.
        JsonObject size = item.getAsJsonObject("video");
        video.addProperty("screenType", NewsStore.num(size, "height") > NewsStore.num(size, "width") ? 1 : 0);
        return video;
    }

    /**
     * The detail of a live article (LiveVideoDetailData: ret, id, timestamp, live_info, desc, videos with
     * forecast before the start, live while on air, playback after the end; relate_news). A type-111 live
     * on air carries its playback too, which the page plays such a live from. A video that is no live shows
     * as its own recording.
     */
    Object liveContent(NewsServer.Request request) {
        String id = request.any("article_id", "id");
        JsonObject item = store.item(id);
        if (item == null || !item.has("video")) {
            return NewsRoutes.answer(1, "no such live: " + id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", 0);
        out.addProperty("id", id);
        out.addProperty("timestamp", NewsStore.now());
        out.addProperty("desc", str(item, "bstract"));
        JsonObject videos = new JsonObject();
        if (item.has("live")) {
            out.add("live_info", store.liveInfoJson(item));
            int status = NewsStore.liveStatus(item.getAsJsonObject("live"));
            videos.add(status == 1 ? "forecast" : status == 2 ? "live" : "playback", liveVideo(item, request.base));
            if (status == 2 && "111".equals(str(item, "articletype"))) {
                videos.add("playback", liveVideo(item, request.base));
            }
        } else {
            JsonObject liveInfo = new JsonObject();
            liveInfo.addProperty("live_status", 3);
            liveInfo.addProperty("desc", str(item, "bstract"));
            out.add("live_info", liveInfo);
            videos.add("playback", liveVideo(item, request.base));
        }
        out.add("videos", videos);
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : store.liveItems()) {
            if (other != item && other.has("video")) {
                related.add(other);
            }
        }
        out.add("relate_news", store.itemsJson(NewsRoutes.window(related, 0), request.base));
        return out;
    }

    private JsonObject liveItem(NewsServer.Request request) {
        JsonObject item = store.item(request.any("aid", "article_id"));
        if (item != null && item.has("live")) {
            return item;
        }
        for (JsonObject other : store.liveItems()) {
            if (other.has("live") && str(other.getAsJsonObject("live"), "progid").equals(request.get("progid"))) {
                return other;
            }
        }
        return null;
    }

    /**
     * Whether a live is on air (LiveStatus): retcode "0" with liveInfo (alive, progid, qtype, time with
     * time_start, time_end, time_curr as yyyy-MM-dd HH:mm:ss) and videos.live; "-2" with info before the start, "-3"
     * after the end, "-1" for no such live.
     */
    Object liveStatus(NewsServer.Request request) {
        JsonObject item = liveItem(request);
        JsonObject out = new JsonObject();
        if (item == null) {
            out.addProperty("retcode", "-1");
            out.addProperty("info", "没有这场直播");
            return out;
        }
        JsonObject live = item.getAsJsonObject("live");
        int status = NewsStore.liveStatus(live);
        if (status != 2) {
            out.addProperty("retcode", status == 1 ? "-2" : "-3");
            out.addProperty("info", status == 1 ? "直播未开始" : "直播已结束");
            return out;
        }
        JsonObject time = new JsonObject();
        time.addProperty("time_start", NewsStore.dateTime(live.get("start").getAsLong()));
        time.addProperty("time_end", NewsStore.dateTime(live.get("end").getAsLong()));
        time.addProperty("time_curr", NewsStore.dateTime(NewsStore.now()));
        JsonObject liveInfo = new JsonObject();
        liveInfo.addProperty("alive", "1");
        liveInfo.addProperty("progid", str(live, "progid"));
        liveInfo.addProperty("qtype", request.get("qtype").isEmpty() ? "1" : request.get("qtype"));
        liveInfo.add("time", time);
        JsonObject videos = new JsonObject();
        videos.add("live", liveVideo(item, request.base));
        out.addProperty("retcode", "0");
        out.addProperty("retCode", "0");
        out.add("liveInfo", liveInfo);
        out.add("videos", videos);
        return out;
    }

    // ---- barrage ----

    private long barrageId(JsonObject comment) {
        synchronized (store) {
            return BARRAGE_ID_BASE + store.comments.indexOf(comment);
        }
    }

    private static long number(String text) {
        return text.matches("\\d+") ? Long.parseLong(text) : -1;
    }

    /**
     * The barrage of a live (BarrageResult: ret, forbid_barrage, update_interval in seconds,
     * default_barrage, as the item's live data gives them; comments {barrage, count, has_more_old}): the
     * article's comments, oldest first, with numeric ids (commentid the article's place, reply_id the
     * comment's). reply_id asks for those newer than it, old_reply_id for a page older than it, neither for
     * the newest page.
     */
    Object barrage(NewsServer.Request request) {
        String articleId = request.get("article_id");
        if (store.item(articleId) == null) {
            return NewsRoutes.answer(1, "no such article: " + articleId);
        }
        List<JsonObject> all = store.commentsOf(articleId);
        List<JsonObject> oldestFirst = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            oldestFirst.add(all.get(i));
        }
        long newer = number(request.get("reply_id"));
        long older = number(request.get("old_reply_id"));
        List<JsonObject> page = new ArrayList<>();
        boolean moreOld = false;
        if (newer >= 0) {
            for (JsonObject comment : oldestFirst) {
                if (barrageId(comment) > newer) {
                    page.add(comment);
                }
            }
        } else {
            List<JsonObject> before = new ArrayList<>();
            for (JsonObject comment : oldestFirst) {
                if (older < 0 || barrageId(comment) < older) {
                    before.add(comment);
                }
            }
            int from = Math.max(0, before.size() - PAGE_SIZE);
            page.addAll(before.subList(from, before.size()));
            moreOld = from > 0;
        }
        String articleNumber = String.valueOf(new ArrayList<>(store.items.keySet()).indexOf(articleId) + 1);
        JsonArray list = new JsonArray();
        for (JsonObject comment : page) {
            JsonObject json = store.commentJson(comment, request.base, 0);
            json.addProperty("commentid", articleNumber);
            json.addProperty("reply_id", String.valueOf(barrageId(comment)));
            json.remove("replyList");
            list.add(json);
        }
        JsonObject comments = new JsonObject();
        comments.add("barrage", list);
        comments.addProperty("count", all.size());
        comments.addProperty("has_more_old", moreOld ? 1 : 0);
        JsonObject out = new JsonObject();
        out.addProperty("ret", 0);
        JsonObject live = store.item(articleId).has("live") ? store.item(articleId).getAsJsonObject("live") : new JsonObject();
        out.addProperty("forbid_barrage", NewsStore.num(live, "forbidBarrage"));
        out.addProperty("update_interval", NewsStore.num(live, "barrageInterval"));
        out.addProperty("default_barrage", str(live, "defaultBarrage"));
        out.add("comments", comments);
        return out;
    }

    // ---- audio ----

    /** The audio of the items whose audio id is in ids (Response4GetAudioLiveStatus: ret "0", timestamp, data). */
    Object audioLiveStatus(NewsServer.Request request) {
        List<String> ids = List.of(request.get("ids").split(","));
        JsonArray data = new JsonArray();
        for (JsonObject item : store.liveItems()) {
            if (item.has("audio") && ids.contains(str(item.getAsJsonObject("audio"), "id"))) {
                data.add(store.audioJson(item, request.base));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.addProperty("timestamp", NewsStore.now());
        out.add("data", data);
        return out;
    }

    /**
     * Keeps an uploaded voice (uploadPic with uploadtype 3; UploadPicResult: code "0", urls [{url}]), served
     * then under media/.
     */
    static Object uploadAudio(NewsStore store, NewsServer.Request request) {
        if (request.files.isEmpty()) {
            JsonObject out = NewsRoutes.answer(-1, "no file");
            out.addProperty("code", "-1");
            out.addProperty("retmsg", "no file");
            return out;
        }
        NewsServer.Part part = request.files.get(0);
        String name = part.fileName.toLowerCase();
        int dot = name.lastIndexOf('.');
        String id = store.nextId("au") + (dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : ".amr");
        synchronized (store) {
            store.uploads.put(id, part.bytes);
        }
        JsonObject url = new JsonObject();
        url.addProperty("url", request.base + "media/" + id);
        url.addProperty("image_id", id);
        url.addProperty("timelen", request.get("timelen"));
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject out = new JsonObject();
        out.addProperty("code", "0");
        out.addProperty("retmsg", "");
        out.addProperty("pic_url", request.base + "media/" + id);
        out.add("urls", urls);
        return out;
    }

    /** An audio file, by its name after media/. */
    Object media(NewsServer.Request request) {
        String name = request.tail("media/");
        byte[] bytes = store.mediaBytes(name);
        if (bytes == null) {
            return new NewsServer.Raw(404, "text/plain", new byte[0]);
        }
        String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".m4a") ? "audio/mp4" : "audio/amr";
        return new NewsServer.Raw(200, type, bytes);
    }

    /**
     * More videos like the one played (WelmeMexLikeMore: ret, kankaninfo.newslist and kankaninfo.videos):
     * the store's videos (newest first) after it; kankaninfo.id (or id) is the played vid, kankaninfo.num how many
     * are wanted.
     */
    Object videoLikeMore(NewsServer.Request request) {
        JsonObject asked = request.get("kankaninfo").isEmpty() ? new JsonObject()
                : com.google.gson.JsonParser.parseString(request.get("kankaninfo")).getAsJsonObject();
        String vid = asked.has("id") ? asked.get("id").getAsString() : request.get("id");
        int num = asked.has("num") ? asked.get("num").getAsInt() : 1;
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (item.has("video") && !item.has("live")) {
                videos.add(item);
            }
        }
        int at = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (str(videos.get(i).getAsJsonObject("video"), "vid").equals(vid)) {
                at = i + 1;
            }
        }
        List<JsonObject> page = videos.subList(Math.min(at, videos.size()), Math.min(at + num, videos.size()));
        JsonObject info = new JsonObject();
        info.add("newslist", store.itemsJson(page, request.base));
        info.add("videos", videoEntities(page));
        JsonObject out = new JsonObject();
        out.addProperty("ret", 0);
        out.add("kankaninfo", info);
        return out;
    }

    /** The video entities of the items (KkVideosEntity: id the vid, title, timelen in seconds). */
    static JsonArray videoEntities(List<JsonObject> items) {
        JsonArray videos = new JsonArray();
        for (JsonObject item : items) {
            if (item.has("video")) {
                String[] duration = str(item.getAsJsonObject("video"), "duration").split(":");
                JsonObject entity = new JsonObject();
                entity.addProperty("id", str(item.getAsJsonObject("video"), "vid"));
                entity.addProperty("title", str(item, "title"));
                entity.addProperty("timelen", duration.length == 2 ? Integer.parseInt(duration[0]) * 60 + Integer.parseInt(duration[1]) : 0);
                videos.add(entity);
            }
        }
        return videos;
    }
}
