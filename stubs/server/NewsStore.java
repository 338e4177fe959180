/*
 * Stands in for the app's news server's storage: the channels, items (with their bodies and images), users,
 * tags and comments of the data folder, and what the app posted (comments, replies, likes, follows,
 * favourites, posts, uploads, deletions), kept in memory while the server runs. It also writes items, users,
 * tags and comments in the JSON shapes the app's models read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NewsStore {
    final File dir;
    final JsonArray channels;
    final JsonArray categories;
    /** The tabs of a topic's page (tags.json tabs: tabId, tabName), each listing the tag's items. */
    final JsonArray tabs;
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    /** The topics (topics.json) by id, each gathering the items of its tag. */
    final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /** Special reports: sections of item ids and an event timeline. */
    final Map<String, JsonObject> specials = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** The user the app acts as (the one marked "me" in users.json). */
    final String me;
    final Set<String> followUsers = new LinkedHashSet<>();
    final Set<String> followTags = new LinkedHashSet<>();
    final Set<String> likedItems = new HashSet<>();
    /** When I last liked ("likers" + item id) or saved ("savers" + item id: collected, or synced from the phone) an item. */
    final Map<String, Long> actedAt = new HashMap<>();
    /** Interest ids I chose (the interest picker's report). */
    final Set<String> interests = new LinkedHashSet<>();
    /** The newest release (release.json: version code, name, url, message, md5), or an empty object. */
    final JsonObject release;
    /** Provinces and their cities (areas.json, the shape of the app's area list). */
    final JsonArray areas;
    /** The hot search words of the comment GIF picker (gif_tags.json), most searched first. */
    final JsonArray gifTags;
    final Set<String> likedComments = new HashSet<>();
    /** Item ids I said I don't want to see (dislike or report from the share panel); feeds leave them out. */
    final Set<String> disliked = new HashSet<>();
    /** Item ids of my favourites, newest first. */
    final List<String> favourites = new ArrayList<>();
    private int seq;

    NewsStore(File dir) throws IOException {
        this.dir = dir;
        channels = read("channels.json").getAsJsonArray();
        JsonObject tagData = read("tags.json").getAsJsonObject();
        categories = tagData.getAsJsonArray("categories");
        tabs = tagData.getAsJsonArray("tabs");
        for (JsonElement tag : tagData.getAsJsonArray("tags")) {
            tags.put(str(tag.getAsJsonObject(), "id"), tag.getAsJsonObject());
        }
        for (JsonElement topic : read("topics.json").getAsJsonArray()) {
            topics.put(str(topic.getAsJsonObject(), "id"), topic.getAsJsonObject());
        }
        String self = "";
        for (JsonElement element : read("users.json").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            users.put(str(user, "userId"), user);
            if (user.has("me") && user.get("me").getAsBoolean()) {
                self = str(user, "userId");
                addAll(followUsers, user.getAsJsonArray("follows"));
                addAll(followTags, user.getAsJsonArray("followTags"));
            }
        }
        me = self;
        for (JsonElement element : read("items.json").getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            items.put(str(item, "id"), item);
            // The users an item's data names as its likers and savers (user id: time) give its counts.
            if (item.has("likers")) {
                item.addProperty("up", item.getAsJsonObject("likers").size());
            }
            if (item.has("savers")) {
                item.addProperty("collect", item.getAsJsonObject("savers").size());
            }
        }
        for (JsonElement comment : read("comments.json").getAsJsonArray()) {
            comments.add(comment.getAsJsonObject());
        }
        areas = new File(dir, "areas.json").isFile() ? read("areas.json").getAsJsonArray() : new JsonArray();
        gifTags = new File(dir, "gif_tags.json").isFile() ? read("gif_tags.json").getAsJsonArray() : new JsonArray();
        release = new File(dir, "release.json").isFile() ? read("release.json").getAsJsonObject() : new JsonObject();
        if (new File(dir, "specials.json").isFile()) {
            for (JsonElement special : read("specials.json").getAsJsonArray()) {
                specials.put(str(special.getAsJsonObject(), "id"), special.getAsJsonObject());
            }
        }
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static void addAll(Set<String> into, JsonArray values) {
        if (values != null) {
            for (JsonElement value : values) {
                into.add(value.getAsString());
            }
        }
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static int num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** Whether a tag's pages list the item: not its topic and album cells (article types 4 and 330), which open them. */
    static boolean isTagPost(JsonObject item) {
        return !List.of("4", "330").contains(str(item, "articletype"));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized String nextId(String prefix) {
        return prefix + now() + "_" + (++seq);
    }

    // ---- lists ----

    JsonObject channel(String id) {
        for (JsonElement element : channels) {
            if (str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items a channel shows, newest first: all of them, those of followed users and tags, or its own. */
    synchronized List<JsonObject> channelItems(String channelId) {
        JsonObject channel = channel(channelId);
        String source = channel == null ? "" : str(channel, "source");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : liveItems()) {
            if (disliked.contains(str(item, "id"))) {
                continue;
            }
            if ("all".equals(source)
                    || ("follow".equals(source) && (followUsers.contains(str(item, "userId")) || hasFollowedTag(item)))
                    || str(item, "chlid").equals(channelId)) {
                list.add(item);
            }
        }
        return list;
    }

    private boolean hasFollowedTag(JsonObject item) {
        for (JsonElement tag : item.getAsJsonArray("tags")) {
            if (followTags.contains(tag.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Items not deleted, newest first. */
    synchronized List<JsonObject> liveItems() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (!item.has("deleted")) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject item) -> item.get("time").getAsLong()).reversed());
        return list;
    }

    synchronized JsonObject item(String id) {
        JsonObject item = items.get(id);
        return item == null || item.has("deleted") ? null : item;
    }

    /** Top-level comments of an article, newest first. */
    synchronized List<JsonObject> commentsOf(String articleId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (str(comment, "articleId").equals(articleId) && str(comment, "parent").isEmpty() && !comment.has("deleted")) {
                list.add(0, comment); // of the same second, the later one first
            }
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("time").getAsLong()).reversed());
        return list;
    }

    /** The replies under a top-level comment (at any depth), oldest first. */
    synchronized List<JsonObject> repliesOf(String rootId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (rootId.equals(root(comment)) && !str(comment, "parent").isEmpty() && !comment.has("deleted")) {
                list.add(comment);
            }
        }
        return list;
    }

    synchronized JsonObject comment(String id) {
        for (JsonObject comment : comments) {
            if (str(comment, "id").equals(id)) {
                return comment;
            }
        }
        return null;
    }

    /** The top-level comment a reply belongs to. */
    synchronized String root(JsonObject comment) {
        JsonObject current = comment;
        while (current != null && !str(current, "parent").isEmpty()) {
            JsonObject parent = comment(str(current, "parent"));
            if (parent == null) {
                return str(current, "parent");
            }
            current = parent;
        }
        return current == null ? "" : str(current, "id");
    }

    synchronized int commentCount(String articleId) {
        int count = 0;
        for (JsonObject comment : comments) {
            if (str(comment, "articleId").equals(articleId) && !comment.has("deleted")) {
                count++;
            }
        }
        return count;
    }

    // ---- JSON in the shapes the app reads ----

    /** A topic as TopicItem reads it: id (the topic's tag, whose items it gathers), name, desc. */
    static JsonObject topicJson(JsonObject topic) {
        JsonObject json = new JsonObject();
        json.addProperty("id", str(topic, "tag"));
        json.addProperty("name", str(topic, "name"));
        json.addProperty("desc", str(topic, "desc"));
        return json;
    }

    static String image(String base, String name) {
        return name.startsWith("http") ? name : base + "img/" + name;
    }

    /** Width and height of a PNG, from its header; 0 for other formats. */
    int[] size(String name) {
        byte[] bytes = imageBytes(name);
        if (bytes == null || bytes.length < 24 || bytes[1] != 'P' || bytes[2] != 'N' || bytes[3] != 'G') {
            return new int[] {0, 0};
        }
        return new int[] {readInt(bytes, 16), readInt(bytes, 20)};
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    byte[] imageBytes(String name) {
        byte[] uploaded = uploads.get(name);
        if (uploaded != null) {
            return uploaded;
        }
        File file = new File(new File(dir, "images"), name);
        try {
            return name.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    synchronized JsonObject itemJson(JsonObject item, String base) {
        String id = str(item, "id");
        JsonObject user = users.get(str(item, "userId"));
        JsonObject channel = channel(str(item, "chlid"));
        long time = item.get("time").getAsLong();
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("title", str(item, "title"));
        out.addProperty("longtitle", str(item, "title"));
        out.addProperty("bstract", str(item, "bstract"));
        out.addProperty("articletype", str(item, "articletype"));
        out.addProperty("picShowType", picShowType(item));
        out.addProperty("chlid", str(item, "chlid"));
        out.addProperty("chlname", channel == null ? "" : str(channel, "name"));
        out.addProperty("source", str(user, "nick"));
        out.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000)));
        out.addProperty("timestamp", String.valueOf(time));
        out.addProperty("commentid", id);
        out.addProperty("commentNum", String.valueOf(commentCount(id)));
        // the others' likes: the app adds the like it keeps for this device (VoteCache)
        out.addProperty("upCount", num(item, "up"));
        out.addProperty("likeInfo", num(item, "up"));
        out.addProperty("collect", favourites.contains(id) ? 1 : 0);
        out.addProperty("collectCount", num(item, "collect") + (favourites.contains(id) ? 1 : 0));
        out.addProperty("forwardCount", num(item, "forward"));
        out.addProperty("url", base + "html/" + id);
        out.addProperty("surl", base + "html/" + id);
        out.addProperty("origUrl", base + "html/" + id);
        out.addProperty("shareUrl", base + "html/" + id);
        out.addProperty("authorUid", str(item, "userId"));
        JsonArray thumbnails = new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonElement name : item.getAsJsonArray("images")) {
            String url = image(base, name.getAsString());
            int[] size = size(name.getAsString());
            thumbnails.add(url);
            JsonObject image = new JsonObject();
            image.addProperty("url", url);
            // the viewers show the compressed picture and keep the original one (Image reads both)
            image.addProperty("compressUrl", url);
            image.addProperty("origUrl", url);
            // the picture page prints each picture's description under it
            image.addProperty("desc", str(item, "bstract"));
            image.addProperty("width", String.valueOf(size[0]));
            image.addProperty("height", String.valueOf(size[1]));
            images.add(image);
        }
        out.add("thumbnails", thumbnails);
        JsonArray listThumbnails = new JsonArray();
        if (picShowType(item) == 1000002) {
            // the multi-picture cell shows the pictures after the first entry, the cover
            listThumbnails.add(thumbnails.get(0));
        }
        listThumbnails.addAll(thumbnails);
        out.add("thumbnails_qqnews", listThumbnails);
        out.add("imgurlList", images);
        out.addProperty("imagecount", String.valueOf(images.size()));
        JsonObject content = new JsonObject();
        content.addProperty("text", String.join("\n", bodyLines(item)));
        out.add("content", content);
        if (user != null) {
            out.add("user", userJson(user, base));
            // the header row of a post shows its author (type 1) with the post's time
            JsonObject ui = new JsonObject();
            ui.addProperty("header", "1");
            ui.addProperty("timestamp", String.valueOf(time));
            out.add("extraUiConfig", ui);
        }
        JsonArray tagList = new JsonArray();
        for (JsonElement tagId : item.getAsJsonArray("tags")) {
            JsonObject tag = tags.get(tagId.getAsString());
            if (tag != null) {
                tagList.add(tagJson(tag, base));
            }
        }
        out.add("tags", tagList);
        if ("330".equals(str(item, "articletype")) && tagList.size() > 0) {
            // an album card opens the album: its first tag
            out.add("topicItem", tagList.get(0));
        }
        if (item.has("video")) {
            JsonObject stored = item.getAsJsonObject("video");
            JsonObject video = new JsonObject();
            video.addProperty("vid", str(stored, "vid"));
            video.addProperty("img", thumbnails.size() > 0 ? thumbnails.get(0).getAsString() : "");
            video.addProperty("duration", str(stored, "duration"));
            video.addProperty("width", str(stored, "width"));
            video.addProperty("height", str(stored, "height"));
            video.addProperty("desc", str(item, "title"));
            if (item.has("live")) {
                video.add("broadcast", broadcastJson(item, base));
            }
            JsonObject videoChannel = new JsonObject();
            videoChannel.add("video", video);
            out.add("video_channel", videoChannel);
            out.addProperty("hasVideo", "1");
        }
        if (item.has("live")) {
            out.add("live_info", liveInfoJson(item));
        }
        if (item.has("audio")) {
            out.add("audio", audioJson(item, base));
        }
        if ("534".equals(str(item, "articletype"))) {
            // the boutique card lists the site's media
            out.add("omDataList", FeedRoutes.media(this, FeedRoutes.mediaIds(this, ""), base));
        }
        if (item.has("footer")) {
            // the item's cell shows the like, comment and share bar
            JsonObject ui = out.has("extraUiConfig") ? out.getAsJsonObject("extraUiConfig") : new JsonObject();
            ui.addProperty("footer", str(item, "footer"));
            out.add("extraUiConfig", ui);
        }
        if (item.has("module")) {
            out.add("newsModule", moduleJson(item, base));
        }
        if (item.has("topics")) {
            // the hot-topics cell lists the topics the item names, each under its tag's id as the topic lists send it
            JsonArray topicList = new JsonArray();
            for (JsonElement topicId : item.getAsJsonArray("topics")) {
                JsonObject topic = topics.get(topicId.getAsString());
                if (topic != null) {
                    topicList.add(topicJson(topic));
                }
            }
            out.add("topicList", topicList);
        }
        if (item.has("weiboStatus")) {
            out.addProperty("weiboStatus", num(item, "weiboStatus"));
        }
        // the article page shows its 值得一看 row and its likers' heads
        out.addProperty("isShowNotWorthSee", num(item, "isShowNotWorthSee"));
        return out;
    }

    /** The items an item gathers (its "module" ids) as NewsModule reads them: id, title, newsList. */
    synchronized JsonObject moduleJson(JsonObject item, String base) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement id : item.getAsJsonArray("module")) {
            JsonObject member = item(id.getAsString());
            if (member != null) {
                members.add(member);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", str(item, "id"));
        out.addProperty("title", str(item, "title"));
        out.add("newsList", itemsJson(members, base));
        return out;
    }

    /**
     * How the list shows an item: a video (not a live) as a big video cell (2), three or more
     * pictures as a multi-picture cell (1000002), else as a single-picture cell (0).
     */
    static int picShowType(JsonObject item) {
        if (item.has("video") && !item.has("live")) {
            return 2;
        }
        return item.getAsJsonArray("images").size() >= 3 ? 1000002 : 0;
    }

    /** 1 before the live's start, 2 while it is on air, 3 after its end (a recording then). */
    static int liveStatus(JsonObject live) {
        long now = now();
        return now < live.get("start").getAsLong() ? 1 : now <= live.get("end").getAsLong() ? 2 : 3;
    }

    static String dateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** The live of an item (LiveInfo): status, start and end, viewers and likes. */
    synchronized JsonObject liveInfoJson(JsonObject item) {
        JsonObject live = item.getAsJsonObject("live");
        JsonObject out = new JsonObject();
        out.addProperty("live_status", liveStatus(live));
        out.addProperty("start_time", live.get("start").getAsLong());
        out.addProperty("end_time", live.get("end").getAsLong());
        out.addProperty("online_total", num(live, "viewers"));
        out.addProperty("total_viewers", num(live, "viewers"));
        out.addProperty("up_num", num(item, "up") + (likedItems.contains(str(item, "id")) ? 1 : 0));
        out.addProperty("desc", str(item, "bstract"));
        out.addProperty("screenType", 0);
        return out;
    }

    /** The stream of a live (BroadCast): its program id, times and picture. */
    synchronized JsonObject broadcastJson(JsonObject item, String base) {
        JsonObject live = item.getAsJsonObject("live");
        JsonObject out = new JsonObject();
        out.addProperty("progid", str(live, "progid"));
        out.addProperty("starttime", dateTime(live.get("start").getAsLong()));
        out.addProperty("endtime", dateTime(live.get("end").getAsLong()));
        out.addProperty("chname", str(item, "title"));
        String picture = item.getAsJsonArray("images").size() > 0 ? image(base, item.getAsJsonArray("images").get(0).getAsString()) : "";
        out.addProperty("pic", picture);
        out.addProperty("pic2", picture);
        return out;
    }

    /** The audio of an item (AudioChannelAudioInfo); a live audio carries its status and times. */
    synchronized JsonObject audioJson(JsonObject item, String base) {
        JsonObject audio = item.getAsJsonObject("audio");
        String url = base + "media/" + str(audio, "file");
        byte[] bytes = mediaBytes(str(audio, "file"));
        JsonObject out = new JsonObject();
        out.addProperty("id", str(audio, "id"));
        out.addProperty("url", url);
        out.addProperty("source_url", url);
        out.addProperty("duration", num(audio, "duration"));
        out.addProperty("size", bytes == null ? 0 : bytes.length);
        out.addProperty("title", str(item, "title"));
        out.addProperty("newstime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.get("time").getAsLong() * 1000)));
        boolean isLive = audio.has("live");
        out.addProperty("is_live", isLive ? 1 : 0);
        if (isLive) {
            JsonObject live = audio.getAsJsonObject("live");
            out.addProperty("live_status", liveStatus(live));
            out.addProperty("start_time", live.get("start").getAsLong());
            out.addProperty("end_time", live.get("end").getAsLong());
        }
        return out;
    }

    /** An audio file of the data folder's media folder, or one the app uploaded. */
    byte[] mediaBytes(String name) {
        byte[] uploaded = uploads.get(name);
        if (uploaded != null) {
            return uploaded;
        }
        File file = new File(new File(dir, "media"), name);
        try {
            return name.contains("..") || !file.isFile() ? null : Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    static List<String> bodyLines(JsonObject item) {
        List<String> lines = new ArrayList<>();
        JsonElement body = item.get("body");
        if (body != null && body.isJsonArray()) {
            for (JsonElement line : body.getAsJsonArray()) {
                lines.add(line.getAsString());
            }
        } else if (body != null) {
            lines.add(body.getAsString());
        }
        return lines;
    }

    synchronized JsonArray itemsJson(List<JsonObject> list, String base) {
        JsonArray out = new JsonArray();
        for (JsonObject item : list) {
            out.add(itemJson(item, base));
        }
        return out;
    }

    synchronized JsonObject userJson(JsonObject user, String base) {
        String id = str(user, "userId");
        String head = image(base, str(user, "head"));
        int news = 0;
        for (JsonObject item : liveItems()) {
            if (str(item, "userId").equals(id)) {
                news++;
            }
        }
        boolean followed = followUsers.contains(id);
        JsonObject out = new JsonObject();
        for (String key : new String[] {"userId", "uin", "coral_uid", "openid"}) {
            out.addProperty(key, id);
        }
        for (String key : new String[] {"nick", "nickName", "news_nick"}) {
            out.addProperty(key, str(user, "nick"));
        }
        for (String key : new String[] {"head_url", "headimg", "avatarUrl", "news_head"}) {
            out.addProperty(key, head);
        }
        for (String key : new String[] {"desc", "briefDesc", "userDesc"}) {
            out.addProperty(key, str(user, "desc"));
        }
        out.addProperty("gender", num(user, "gender"));
        out.addProperty("sex", String.valueOf(num(user, "gender")));
        int fans = 0;
        for (String who : users.keySet()) {
            fans += follows(who, id) ? 1 : 0;
        }
        out.addProperty("fansnum", fans);
        out.addProperty("follownum", id.equals(me) ? followUsers.size()
                : user.has("follows") ? user.getAsJsonArray("follows").size() : 0);
        out.addProperty("newsNum", news);
        out.addProperty("pubnum", news);
        // the influence an author row reads (GuestInfo.hotValue), as the interaction panel counts it
        out.addProperty("hotValue", String.valueOf(hotValue(id)));
        out.addProperty("isMyFollow", followed ? "1" : "0");
        out.addProperty("relation", followed ? 1 : 0);
        out.addProperty("isMasterUser", id.equals(me));
        out.add("tabConfig", tabConfigJson());
        out.add("interactItemList", interactJson(user));
        return out;
    }

    /** The content tabs of a user's page (PageTabConfig): their posts, and those with pictures. */
    static JsonObject tabConfigJson() {
        JsonArray tabs = new JsonArray();
        for (String[] tab : new String[][] {{"dynamic", "动态"}, {"album", "相册"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("tabId", tab[0]);
            item.addProperty("tabName", tab[1]);
            tabs.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("tabList", tabs);
        out.addProperty("defaultTabId", "dynamic");
        return out;
    }

    /** When a fan followed me: their followTimes in the data, else now (a follow the data doesn't date). */
    long followTime(JsonObject fan) {
        JsonObject times = fan.getAsJsonObject("followTimes");
        return times != null && times.has(me) ? times.get(me).getAsLong() : now();
    }

    /** Whether a user follows another: mine are kept as the app posts them, the others' are in the data. */
    synchronized boolean follows(String who, String whom) {
        if (who.equals(me)) {
            return followUsers.contains(whom);
        }
        JsonObject user = users.get(who);
        return user != null && user.has("follows") && user.getAsJsonArray("follows").contains(new com.google.gson.JsonPrimitive(whom));
    }

    /**
     * The items a user saved, newest saved first: mine as the app collects or syncs them (when: actedAt), the
     * others' as the items' savers name them.
     */
    synchronized List<String> favouritesOf(String userId) {
        Map<String, Long> times = new LinkedHashMap<>();
        if (userId.equals(me)) {
            favourites.forEach(id -> times.put(id, actedAt.getOrDefault("savers" + id, 0L)));
        } else {
            for (JsonObject item : items.values()) {
                if (item.has("savers") && item.getAsJsonObject("savers").has(userId)) {
                    times.put(str(item, "id"), item.getAsJsonObject("savers").get(userId).getAsLong());
                }
            }
        }
        List<String> list = new ArrayList<>(times.keySet());
        list.removeIf(id -> item(id) == null);
        list.sort(Comparator.comparingLong(times::get).reversed());
        return list;
    }

    /** A user's interaction panel (InteractItemInfo): fans 11, follows 12, visitors 13, favourites 14, influence 16. */
    synchronized JsonArray interactJson(JsonObject user) {
        String id = str(user, "userId");
        int fans = 0;
        int follows = 0;
        for (String other : users.keySet()) {
            fans += follows(other, id) ? 1 : 0;
            follows += follows(id, other) ? 1 : 0;
        }
        JsonArray visitors = user.getAsJsonArray("visitors");
        Object[][] entries = {{11, "粉丝", fans}, {12, "关注", follows}, {13, "访客", visitors == null ? 0 : visitors.size()},
                {14, "收藏", favouritesOf(id).size()}, {16, "影响力", hotValue(id)}};
        JsonArray out = new JsonArray();
        for (Object[] entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("interactId", (Integer) entry[0]);
            item.addProperty("interactName", (String) entry[1]);
            item.addProperty("interactNum", (Integer) entry[2]);
            item.addProperty("showMode", 1);
            out.add(item);
        }
        return out;
    }

    /** A user's influence: the likes, saves and comments their posts got, each counted once. */
    synchronized int hotValue(String userId) {
        int value = 0;
        for (JsonObject item : liveItems()) {
            if (str(item, "userId").equals(userId)) {
                String id = str(item, "id");
                value += num(item, "up") + (likedItems.contains(id) ? 1 : 0) + num(item, "collect")
                        + (favourites.contains(id) ? 1 : 0) + commentCount(id);
            }
        }
        return value;
    }

    /** My like of an item (up) or its taking back; a like is kept with its time, for the likers lists. */
    synchronized void like(String id, boolean up) {
        if (up) {
            likedItems.add(id);
            actedAt.put("likers" + id, now());
        } else {
            likedItems.remove(id);
        }
    }

    synchronized JsonObject tagJson(JsonObject tag, String base) {
        String categoryName = "";
        for (JsonElement category : categories) {
            if (str(category.getAsJsonObject(), "id").equals(str(tag, "categoryId"))) {
                categoryName = str(category.getAsJsonObject(), "name");
            }
        }
        int count = 0;
        for (JsonObject item : liveItems()) {
            for (JsonElement tagId : item.getAsJsonArray("tags")) {
                count += tagId.getAsString().equals(str(tag, "id")) && isTagPost(item) ? 1 : 0;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", str(tag, "id"));
        out.addProperty("name", str(tag, "name"));
        out.addProperty("title", str(tag, "name"));
        out.addProperty("desc", str(tag, "desc"));
        out.addProperty("icon", image(base, str(tag, "icon")));
        // a topic page's head picture (TopicItem reads it as img)
        out.addProperty("img", image(base, str(tag, "icon")));
        out.addProperty("catId", str(tag, "categoryId"));
        out.addProperty("catName", categoryName);
        out.addProperty("updateCount", String.valueOf(count));
        out.addProperty("pubCount", String.valueOf(count));
        // an album's audit state from the data (TopicItem.status; 100 is audited, which the invite needs)
        out.addProperty("status", num(tag, "status"));
        out.addProperty("type", "tag");
        out.addProperty("openPush", followTags.contains(str(tag, "id")) ? "1" : "0");
        // a topic page's tabs (TopicItem.tab_config); the page opens on the first
        JsonObject tabConfig = new JsonObject();
        tabConfig.add("tabList", tabs);
        out.add("tabConfig", tabConfig);
        return out;
    }

    /** A comment; a top-level one carries its first replies (as many as oriRepNum asks) in replyList. */
    synchronized JsonObject commentJson(JsonObject comment, String base, int replies) {
        String id = str(comment, "id");
        JsonObject user = users.get(str(comment, "userId"));
        JsonObject item = items.get(str(comment, "articleId"));
        JsonObject parent = comment(str(comment, "parent"));
        JsonObject out = new JsonObject();
        out.addProperty("commentid", str(comment, "articleId"));
        out.addProperty("reply_id", id);
        out.addProperty("article_id", str(comment, "articleId"));
        out.addProperty("article_title", str(item, "title"));
        out.addProperty("articletype", str(item, "articletype"));
        out.addProperty("reply_content", str(comment, "content"));
        out.addProperty("pub_time", str(comment, "time"));
        out.addProperty("agree_count", String.valueOf(num(comment, "up") + (likedComments.contains(id) ? 1 : 0)));
        out.addProperty("isHadUp", likedComments.contains(id));
        out.addProperty("userId", str(comment, "userId"));
        out.addProperty("uin", str(comment, "userId"));
        out.addProperty("coral_uid", str(comment, "userId"));
        out.addProperty("nick", str(user, "nick"));
        out.addProperty("head_url", image(base, str(user, "head")));
        out.addProperty("user_face_icon_url", image(base, str(user, "head")));
        if (parent != null) {
            out.addProperty("parentid", str(parent, "id"));
            out.addProperty("rootid", root(comment));
            out.addProperty("pNickName", str(users.get(str(parent, "userId")), "nick"));
            out.addProperty("orig_nick", str(users.get(str(parent, "userId")), "nick"));
        } else {
            out.addProperty("rootid", id);
            List<JsonObject> under = repliesOf(id);
            out.addProperty("reply_num", String.valueOf(under.size()));
            JsonArray replyList = new JsonArray();
            for (JsonObject reply : under.subList(0, Math.min(replies, under.size()))) {
                JsonArray group = new JsonArray();
                group.add(commentJson(reply, base, 0));
                replyList.add(group);
            }
            out.add("replyList", replyList);
        }
        return out;
    }
}
