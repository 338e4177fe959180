/*
 * Stands in for the news server's channel, feed cell and item action endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static server.NewsStore.str;

final class FeedRoutes {
    private final NewsStore store;

    private FeedRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        FeedRoutes r = new FeedRoutes(store);
        // item actions
        server.route("hobby/interaction/dislike", r::dislike);
        server.route("reportInterest", r::reportInterest);
    }

    /**
     * A post in a waterfall channel (the app shows a server tab as a waterfall page): a picture post
     * (308) or a video post (309), its cell shaped as its first picture is, square (440), wide
     * (441, 4:3) or tall (442, 3:4). Lives and audios keep their own cells.
     */
    static void asWaterfallCell(NewsStore store, JsonObject out) {
        JsonObject item = store.item(str(out, "id"));
        if (item == null || item.has("live") || item.has("audio") || item.getAsJsonArray("images").size() == 0) {
            return;
        }
        int[] size = store.size(item.getAsJsonArray("images").get(0).getAsString());
        out.addProperty("articletype", item.has("video") ? "309" : "308");
        out.addProperty("picShowType", size[0] == size[1] ? 440 : size[0] > size[1] ? 441 : 442);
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
     * interested", which takes the item out of my feeds), id names the item.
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
        }
        JsonObject out = NewsRoutes.ok();
        out.addProperty("ret", 0);
        return out;
    }
}
