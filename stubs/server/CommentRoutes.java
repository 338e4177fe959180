/*
 * Stands in for the news server's comment, video, live and audio detail endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.NewsStore.str;

final class CommentRoutes {
    private final NewsStore store;

    private CommentRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        CommentRoutes r = new CommentRoutes(store);
        server.route("getQQNewsConversationComment", r::conversation);
        server.route("getLiveViewers", r::liveViewers);
        server.route("i/getCommentTag", r::gifTags);
    }

    /**
     * The viewers of the lives named in ids (LiveViewersRet): ret "0" and data, one {id, online_total} for each
     * live the store knows.
     */
    Object liveViewers(NewsServer.Request request) {
        JsonArray data = new JsonArray();
        for (String id : request.get("ids").split(",")) {
            JsonObject item = store.item(id.trim());
            if (item != null && item.has("live")) {
                JsonObject viewers = new JsonObject();
                viewers.addProperty("id", str(item, "id"));
                viewers.addProperty("online_total", String.valueOf(NewsStore.num(item.getAsJsonObject("live"), "viewers")));
                data.add(viewers);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("data", data);
        out.addProperty("timestamp", String.valueOf(NewsStore.now()));
        return out;
    }

    /**
     * The conversation of a comment (JsonParser.parseCommentList): ret, comments.news (one group per entry: the
     * top-level comment, then its replies oldest first, after the reply_id cursor), comments.bnext ("1" when more
     * follow), comments.count and comments.orig (the top-level comment).
     */
    Object conversation(NewsServer.Request request) {
        JsonObject comment = store.comment(request.get("comment_id"));
        JsonObject out = new JsonObject();
        if (comment == null) {
            out.addProperty("ret", "1");
            return out;
        }
        JsonObject root = store.comment(store.root(comment));
        List<JsonObject> entries = new ArrayList<>();
        entries.add(root == null ? comment : root);
        entries.addAll(store.repliesOf(str(entries.get(0), "id")));
        int start = 0;
        String cursor = request.get("reply_id");
        for (int i = 0; i < entries.size() && !cursor.isEmpty(); i++) {
            if (str(entries.get(i), "id").equals(cursor)) {
                start = i + 1;
            }
        }
        List<JsonObject> page = NewsRoutes.window(entries, start);
        JsonArray news = new JsonArray();
        for (JsonObject entry : page) {
            JsonArray group = new JsonArray();
            group.add(store.commentJson(entry, request.base, 0));
            news.add(group);
        }
        JsonObject comments = new JsonObject();
        comments.add("news", news);
        comments.addProperty("bnext", start + page.size() < entries.size() ? "1" : "0");
        comments.addProperty("count", String.valueOf(entries.size()));
        comments.add("orig", store.commentJson(entries.get(0), request.base, 0));
        out.addProperty("ret", "0");
        out.add("comments", comments);
        return out;
    }

    /** The GIF picker's hot search words (CommentGifHotSearchResponse: errNo "0", data), the first num of them. */
    Object gifTags(NewsServer.Request request) {
        int num = request.get("num").isEmpty() ? store.gifTags.size() : Integer.parseInt(request.get("num"));
        JsonArray data = new JsonArray();
        for (int i = 0; i < store.gifTags.size() && i < num; i++) {
            data.add(store.gifTags.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("errNo", "0");
        out.addProperty("errMsg", "");
        out.add("data", data);
        return out;
    }
}
