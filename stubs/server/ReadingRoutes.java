/*
 * Stands in for the news server's article body, push, special report, layer, league and team endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static server.NewsStore.str;

final class ReadingRoutes {
    private final NewsStore store;

    private ReadingRoutes(NewsStore store) {
        this.store = store;
    }

    static void register(NewsServer server, NewsStore store) {
        ReadingRoutes r = new ReadingRoutes(store);
        server.route("getQQNewsSimpleHtmlContent", r::simpleHtml);
        server.route("getAutoPushRelateRecom", r::pushGroup);
        server.route("wordsearch", r::wordSearch);
        server.route("getAllTeams", r::allTeams);
        server.route("getTeam", r::team);
        server.route("followTeam", r::followTeam);
    }

    /**
     * A team as the league and team pages read it (NbaTeamTagLinkInfo): the store's interest groups are the teams,
     * their categories the leagues; focus is 1 when I follow the group.
     */
    private JsonObject teamJson(JsonObject tag, String base) {
        JsonObject full = store.tagJson(tag, base);
        JsonObject out = new JsonObject();
        out.addProperty("tagid", str(tag, "id"));
        out.addProperty("tagname", str(tag, "name"));
        out.addProperty("icon", str(full, "icon"));
        out.addProperty("extWording", str(tag, "desc"));
        out.addProperty("teamid", str(tag, "id"));
        out.addProperty("leagueid", str(tag, "categoryId"));
        out.addProperty("leaguename", str(full, "catName"));
        synchronized (store) {
            out.addProperty("focus", store.followTags.contains(str(tag, "id")) ? 1 : 0);
        }
        return out;
    }

    /** The league page (Response4GetAllTeams): ret, each league with its teams, and the teams I follow. */
    Object allTeams(NewsServer.Request request) {
        JsonArray leagues = new JsonArray();
        JsonArray followed = new JsonArray();
        for (JsonElement element : store.categories) {
            JsonObject category = element.getAsJsonObject();
            JsonArray teams = new JsonArray();
            for (JsonObject tag : store.tags.values()) {
                if (str(tag, "categoryId").equals(str(category, "id"))) {
                    JsonObject team = teamJson(tag, request.base);
                    teams.add(team);
                    if (team.get("focus").getAsInt() == 1) {
                        followed.add(team);
                    }
                }
            }
            JsonObject league = new JsonObject();
            league.addProperty("leagueid", str(category, "id"));
            league.addProperty("leaguename", str(category, "name"));
            league.add("leagueTeams", teams);
            leagues.add(league);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ret", "0");
        out.add("leagueList", leagues);
        out.add("focusTeamList", followed);
        return out;
    }

    /** A team's page (TeamTag): ret 0 and the team, or ret 1 when the league has no such team. */
    Object team(NewsServer.Request request) {
        JsonObject tag = store.tags.get(request.get("teamid"));
        JsonObject out = new JsonObject();
        if (tag == null || !str(tag, "categoryId").equals(request.get("leagueid"))) {
            out.addProperty("ret", 1);
            return out;
        }
        out.addProperty("ret", 0);
        out.add("team", teamJson(tag, request.base));
        return out;
    }

    /** Follows (isFollow 1) or unfollows a team (SportsTabInfo: position 0 when done). */
    Object followTeam(NewsServer.Request request) {
        JsonObject tag = store.tags.get(request.get("teamid"));
        JsonObject out = new JsonObject();
        if (tag == null) {
            out.addProperty("position", 1);
            return out;
        }
        synchronized (store) {
            if ("1".equals(request.get("isFollow"))) {
                store.followTags.add(str(tag, "id"));
            } else {
                store.followTags.remove(str(tag, "id"));
            }
        }
        out.addProperty("label", str(tag, "name"));
        out.addProperty("position", 0);
        return out;
    }

    /**
     * The knowledge map of a word of an article (NewsSearchResultFromNet): ret "0", one news section (secType "0")
     * with the items of the word's tag (word_id), newest first.
     */
    Object wordSearch(NewsServer.Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.liveItems()) {
            if (item.getAsJsonArray("tags").contains(new JsonPrimitive(request.get("word_id")))) {
                list.add(item);
            }
        }
        JsonObject section = new JsonObject();
        section.addProperty("secType", "0");
        section.add("newsList", store.itemsJson(NewsRoutes.window(list, 0), request.base));
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject out = NewsRoutes.ok();
        out.addProperty("ret", "0");
        out.addProperty("hasMore", list.size() > NewsRoutes.PAGE_SIZE ? 1 : 0);
        out.add("secList", sections);
        return out;
    }

    /** The items an item gathers (its "group" or "module" ids, in that order), unknown ids left out. */
    private List<JsonObject> members(JsonObject item, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (item != null && item.has(key)) {
            for (JsonElement id : item.getAsJsonArray(key)) {
                JsonObject member = store.item(id.getAsString());
                if (member != null) {
                    list.add(member);
                }
            }
        }
        return list;
    }

    /** A grouped push's items (ItemsByLoadMore: ret, data.newsList): the group of the pushed item openNewsId. */
    Object pushGroup(NewsServer.Request request) {
        JsonObject data = new JsonObject();
        data.add("newsList", store.itemsJson(members(store.item(request.get("openNewsId")), "group"), request.base));
        data.addProperty("hasMore", 0);
        return NewsRoutes.ok(data);
    }

    /** The article of the id as the web page the app's web detail screen shows: title, body paragraphs, pictures. */
    Object simpleHtml(NewsServer.Request request) {
        JsonObject item = store.item(request.get("id"));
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
}
