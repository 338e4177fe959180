/*
 * Stands in for the news server's start-up, remote config, report, download and feature toggle endpoints; each answer in the shape of the app's parser, computed from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShellRoutes {
    private final NewsStore store;
    /** The start-up configs and the feature toggles (shell.json of the data folder). */
    private final JsonObject data;
    /** The reports the app sent, by their op (channel_clicked, user_chlid, crashreport...). */
    private final Map<String, List<JsonElement>> reports = new LinkedHashMap<>();

    private ShellRoutes(NewsStore store) throws IOException {
        this.store = store;
        File file = new File(store.dir, "shell.json");
        data = file.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }

    static void register(NewsServer server, NewsStore store) {
        ShellRoutes r;
        try {
            r = new ShellRoutes(store);
        } catch (IOException e) {
            throw new IllegalStateException("shell.json: " + e, e);
        }
        // reports: channel reads, the chosen channels, crash reports
        server.route("reportLog", r::reportLog);
        // start-up configs: full-screen pictures, pull-down pictures, channel bar skin
        server.route("getFullScreenPicAndroid", request -> r.startupConfig(request, "fullScreenPic"));
        server.route("getPullDownPicAndroid", request -> r.startupConfig(request, "pullDownPic"));
        server.route("getBarSkinAndroid", request -> r.startupConfig(request, "barSkin"));
        // the remote config, with the release the version check names
        server.route("getQQNewsRemoteConfigAndroidLite", r::remoteConfig);
        // feature toggles of a product's module
        server.route("toggle/features", r::toggles);
        // downloads: the release's APK that the version check names
        server.routePrefix("apk/", r::apk);
        // the treasure box's page that the remote config names
        server.routePrefix("box/", r::box);
    }

    /**
     * Keeps a report (op names it, data holds it: a JSON value, or text) and answers BaseRet: ret 0 with how many
     * reports of that op the server holds, ret 1 without an op or data.
     */
    Object reportLog(NewsServer.Request request) {
        String op = request.get("op");
        String text = request.get("data");
        if (op.isEmpty() || text.isEmpty()) {
            return NewsRoutes.answer(1, "no report");
        }
        JsonElement report;
        try {
            report = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            report = new JsonPrimitive(text);
        }
        int count;
        synchronized (reports) {
            List<JsonElement> list = reports.computeIfAbsent(op, key -> new ArrayList<>());
            if (report.isJsonArray()) {
                report.getAsJsonArray().forEach(list::add);
            } else {
                list.add(report);
            }
            count = list.size();
        }
        JsonObject out = NewsRoutes.ok();
        out.addProperty("count", count);
        return out;
    }

    /** A start-up config of shell.json, its data-folder paths ("img/...") as this server's addresses. */
    Object startupConfig(NewsServer.Request request, String name) {
        JsonElement config = data.get(name);
        if (config == null) {
            return NewsRoutes.answer(1, "no " + name);
        }
        return withAddresses(config.deepCopy(), request.base);
    }

    /**
     * The remote config of shell.json (RemoteConfig: ret, version, showBox...) with the release of the version
     * check for the app's appver as its qqnewsversion; its data-folder paths (the treasure box page) as this
     * server's addresses.
     */
    Object remoteConfig(NewsServer.Request request) {
        JsonObject config = data.has("remoteConfig") ? data.getAsJsonObject("remoteConfig").deepCopy() : new JsonObject();
        config.add("qqnewsversion", NewsRoutes.release(store, request));
        return withAddresses(config, request.base);
    }

    /**
     * The features of the toggle config named by key (product and module): feature name to {id, result,
     * timeLimitType, data}; none for a config the data folder does not hold.
     */
    Object toggles(NewsServer.Request request) {
        JsonObject all = data.has("toggles") ? data.getAsJsonObject("toggles") : new JsonObject();
        JsonElement features = all.get(request.get("key"));
        return features == null ? new JsonObject() : withAddresses(features.deepCopy(), request.base);
    }

    /** A file of the data folder's apk/ (the path after apk/), as an APK download. */
    Object apk(NewsServer.Request request) throws IOException {
        File file = new File(new File(store.dir, "apk"), request.tail("apk/"));
        if (request.tail("apk/").contains("..") || !file.isFile()) {
            return new NewsServer.Raw(404, "text/plain", new byte[0]);
        }
        return new NewsServer.Raw(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    /** The value with each string that names a data-folder file ("img/...", "apk/...", "box/...") made an address of base. */
    private static JsonElement withAddresses(JsonElement value, String base) {
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                entry.setValue(withAddresses(entry.getValue(), base));
            }
        } else if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withAddresses(array.get(i), base));
            }
        } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            String text = value.getAsString();
            if (text.startsWith("img/") || text.startsWith("apk/") || text.startsWith("box/")) {
                return new JsonPrimitive(base + text);
            }
        }
        return value;
    }

    /** A page of the data folder's box/ (the path after box/): the treasure box the home page floats. */
    Object box(NewsServer.Request request) throws IOException {
        File file = new File(new File(store.dir, "box"), request.tail("box/"));
        if (request.tail("box/").contains("..") || !file.isFile()) {
            return new NewsServer.Raw(404, "text/plain", new byte[0]);
        }
        return new NewsServer.Raw(200, "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
    }
}
