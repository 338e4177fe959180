/*
 * Stands in for the news server's topic endpoints: the hot topic list of a channel, the topics of one kind,
 * the selected (editor's choice) topics and the plain topic list of the topic picker. A topic (topics.json)
 * gathers the items of one tag; its post count is computed from the store and orders the lists, hottest first.
 * The lists' header colour and title are those of topiclists.json.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.NewsStore.str;

final class TopicRoutes {
    private final NewsStore store;
    private final JsonObject lists;

    private TopicRoutes(NewsStore store) throws IOException {
        this.store = store;
        File listFile = new File(store.dir, "topiclists.json");
        lists = listFile.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(listFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
    }

    static void register(NewsServer server, NewsStore store) throws IOException {
        TopicRoutes r = new TopicRoutes(store);
        server.route("hotTopicList", r::hotTopics);
        server.route("getTopicList", r::hotTopics);
        server.route("getSelectedTopicList", r::selectedTopics);
        server.route("getTopicListOnly", r::topicListOnly);
    }

    /** HotTopicData: ret, headerColor, idlist {ids, topicList}; getTopicList's type keeps the topics of that kind. */
    Object hotTopics(NewsServer.Request request) {
        String type = request.get("type");
        JsonArray list = topicList(topic -> type.isEmpty() || type.equals(str(topic, "type")));
        JsonArray ids = new JsonArray();
        for (JsonElement topic : list) {
            ids.add(str(topic.getAsJsonObject(), "id"));
        }
        JsonObject idlist = new JsonObject();
        idlist.add("ids", ids);
        idlist.add("topicList", list);
        JsonObject out = NewsRoutes.ok();
        out.addProperty("headerColor", str(lists, "headerColor"));
        out.add("idlist", idlist);
        return out;
    }

    /** SelectedTopicData: ret, hotTopics {listTitle, topicList} of the selected topics. */
    Object selectedTopics(NewsServer.Request request) {
        JsonObject hot = new JsonObject();
        hot.addProperty("listTitle", str(lists, "selectedTitle"));
        hot.add("topicList", topicList(topic -> topic.get("selected").getAsBoolean()));
        JsonObject out = NewsRoutes.ok();
        out.add("hotTopics", hot);
        return out;
    }

    /** HotTopicResult: ret "0", data [{topicList}]. */
    Object topicListOnly(NewsServer.Request request) {
        JsonObject page = new JsonObject();
        page.add("topicList", topicList(topic -> true));
        JsonArray data = new JsonArray();
        data.add(page);
        JsonObject out = NewsRoutes.ok(data);
        out.addProperty("ret", "0");
        return out;
    }

    /** The topics that pass, as TopicItem reads them (id: the topic's tag, name, desc, catId, pubCount), most posts first. */
    private JsonArray topicList(Predicate<JsonObject> keep) {
        List<JsonObject> items = store.liveItems();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject topic : store.topics.values()) {
            if (!keep.test(topic)) {
                continue;
            }
            int posts = 0;
            for (JsonObject item : items) {
                posts += item.has("tags") && item.getAsJsonArray("tags").toString().contains("\"" + str(topic, "tag") + "\"") && NewsStore.isTagPost(item) ? 1 : 0;
            }
            JsonObject json = NewsStore.topicJson(topic);
            json.addProperty("catId", str(topic, "type"));
            json.addProperty("pubCount", String.valueOf(posts));
            out.add(json);
        }
        out.sort(Comparator.comparingInt((JsonObject topic) -> Integer.parseInt(str(topic, "pubCount"))).reversed());
        JsonArray array = new JsonArray();
        out.forEach(array::add);
        return array;
    }
}
