/*
 * Stands in for the news server's publishing, picker and reward endpoints; each answer in the shape of the app's parser, computed from the store.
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static server.NewsStore.str;

final class PublishRoutes {
    static final String PUBLISHER = "hobby/publisher/";

    private final NewsStore store;
    /** products.json of the data folder: brands and products, "mine" the relation of mine to a product. */
    private final JsonObject products;
    /** redpacket.json of the data folder: the new user's red packet, before (new_toast) and after opening. */
    private final JsonObject redPacket;

    private PublishRoutes(NewsStore store) throws IOException {
        this.store = store;
        products = read(store, "products.json");
        redPacket = read(store, "redpacket.json");
    }

    private static JsonObject read(NewsStore store, String name) throws IOException {
        File file = new File(store.dir, name);
        return file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }

    static void register(NewsServer server, NewsStore store) {
        PublishRoutes r;
        try {
            r = new PublishRoutes(store);
        } catch (IOException e) {
            throw new IllegalStateException("publishing data unreadable", e);
        }
        // the @ picker and the product picker
        server.route(PUBLISHER + "getAtUserInfoList", r::atUsers);
        server.route(PUBLISHER + "getRecommendProduct", r::recommendProducts);
        server.route(PUBLISHER + "getBrandAndProductList", r::searchProducts);
        server.route(PUBLISHER + "getProductSuggest", r::productSuggest);
        // the new user's red packet
        server.route("getNewUserActConfigLite", r::redPacket);
        // the personalised recommendation switch (the recommend tip's choice)
        server.route("taf/reportDeviceInfo", r::recommendSwitch);
        // the image editor's stickers: where their list is, the list, and the sticker packages
        server.route("trpc.xeffect.category_materia_cgi.CategoryMateriaCgi/CategoryMateria", r::stickerList);
        server.route("stickers/materials.json", r::stickerMaterials);
        server.routePrefix("stickers/", r::stickerPackage);
    }

    private JsonArray list(String key) {
        return products.has(key) ? products.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject answer(JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("ret", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }

    private static <T> List<T> page(List<T> all, NewsServer.Request request) {
        int size = Math.max(1, request.getInt("page_size", 20));
        int from = Math.min(all.size(), Math.max(0, request.getInt("page", 0)) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /**
     * The users one can mention (GetAtUserInfoRspBody: ret, data.users [{user_id, nick_name, head_img}]): the
     * users I follow first, then the others, all but me; a keyword keeps those whose nick holds it.
     */
    Object atUsers(NewsServer.Request request) {
        String keyword = request.get("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (int pass = 0; pass < 2; pass++) {
                for (JsonObject user : store.users.values()) {
                    String id = str(user, "userId");
                    boolean followed = store.followUsers.contains(id);
                    if (!id.equals(store.me) && followed == (pass == 0) && str(user, "nick").contains(keyword)) {
                        found.add(user);
                    }
                }
            }
        }
        JsonArray users = new JsonArray();
        for (JsonObject user : page(found, request)) {
            JsonObject out = new JsonObject();
            out.addProperty("user_id", str(user, "userId"));
            out.addProperty("nick_name", str(user, "nick"));
            out.addProperty("head_img", NewsStore.image(request.base, str(user, "head")));
            users.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        return answer(data);
    }

    /** A product (Product): product_id, product_name, type (my relation, -1 none), product_type, images, online_date. */
    private static JsonObject productJson(JsonObject product, String base) {
        JsonObject out = new JsonObject();
        out.addProperty("product_id", str(product, "id"));
        out.addProperty("product_name", str(product, "name"));
        out.addProperty("type", product.has("mine") ? product.get("mine").getAsInt() : -1);
        out.addProperty("product_type", product.get("productType").getAsInt());
        JsonArray images = new JsonArray();
        for (JsonElement image : product.getAsJsonArray("images")) {
            images.add(NewsStore.image(base, image.getAsString()));
        }
        out.add("images", images);
        out.addProperty("online_date", str(product, "onlineDate"));
        return out;
    }

    /** The products I bought, collected or sold (GetRecommendProductRspBody: data.products, data.has_more). */
    Object recommendProducts(NewsServer.Request request) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement product : list("products")) {
            if (product.getAsJsonObject().has("mine")) {
                mine.add(product.getAsJsonObject());
            }
        }
        List<JsonObject> shown = page(mine, request);
        JsonArray out = new JsonArray();
        for (JsonObject product : shown) {
            out.add(productJson(product, request.base));
        }
        JsonObject data = new JsonObject();
        data.add("products", out);
        data.addProperty("has_more", (Math.max(0, request.getInt("page", 0)) + 1) * Math.max(1, request.getInt("page_size", 20)) < mine.size());
        return answer(data);
    }

    /**
     * The brands and products whose name holds the keyword, with the products of a matching brand
     * (GetBrandAndProductListRspBody: data.brands [{brand_id, brand_name, logo}], data.products, data.has_more).
     */
    Object searchProducts(NewsServer.Request request) {
        String keyword = request.get("keyword").trim();
        JsonArray brands = new JsonArray();
        List<Long> brandIds = new ArrayList<>();
        for (JsonElement element : list("brands")) {
            JsonObject brand = element.getAsJsonObject();
            if (!keyword.isEmpty() && str(brand, "name").contains(keyword)) {
                brandIds.add(brand.get("id").getAsLong());
                if (request.getInt("page", 0) == 0) {
                    JsonObject out = new JsonObject();
                    out.addProperty("brand_id", brand.get("id").getAsLong());
                    out.addProperty("brand_name", str(brand, "name"));
                    out.addProperty("logo", NewsStore.image(request.base, str(brand, "logo")));
                    brands.add(out);
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list("products")) {
            JsonObject product = element.getAsJsonObject();
            if (!keyword.isEmpty() && (str(product, "name").contains(keyword) || brandIds.contains(product.get("brandId").getAsLong()))) {
                found.add(product);
            }
        }
        List<JsonObject> shown = page(found, request);
        JsonArray out = new JsonArray();
        for (JsonObject product : shown) {
            out.add(productJson(product, request.base));
        }
        int size = Math.max(1, request.getInt("page_size", 20));
        JsonObject data = new JsonObject();
        data.add("brands", brands);
        data.add("products", out);
        data.addProperty("has_more", (Math.max(0, request.getInt("page", 0)) + 1) * size < found.size());
        return answer(data);
    }

    /** Search terms for a typed keyword (GetSuggestListRspBody: data.suggestions [{suggest_term}]): the names that hold it. */
    Object productSuggest(NewsServer.Request request) {
        String keyword = request.get("keyword").trim();
        JsonArray suggestions = new JsonArray();
        for (String key : new String[] {"brands", "products"}) {
            for (JsonElement element : list(key)) {
                String name = str(element.getAsJsonObject(), "name");
                if (!keyword.isEmpty() && name.contains(keyword)) {
                    JsonObject term = new JsonObject();
                    term.addProperty("suggest_term", name);
                    suggestions.add(term);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("suggestions", suggestions);
        return answer(data);
    }

    /**
     * The new user's red packet (RedPacketInfo: code, msg, data {new_toast, new_toast2}): the unopened toast and
     * the opened one, each with the packet's display_times; with new_toast_open=1 (the packet was opened) only
     * the opened one.
     */
    Object redPacket(NewsServer.Request request) {
        JsonObject data = new JsonObject();
        for (String key : new String[] {"new_toast", "new_toast2"}) {
            if (redPacket.has(key) && !(key.equals("new_toast") && "1".equals(request.get("new_toast_open")))) {
                JsonObject toast = redPacket.getAsJsonObject(key).deepCopy();
                toast.addProperty("display_times", redPacket.get("display_times").getAsInt());
                data.add(key, toast);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }

    /** The recommendation switch (BaseNetResponse ret): recswitch "1" (on) or "0" (off) is taken; anything else is refused. */
    Object recommendSwitch(NewsServer.Request request) {
        String value = request.get("recswitch");
        return "1".equals(value) || "0".equals(value) ? NewsRoutes.ok() : NewsRoutes.answer(1, "recswitch must be 1 or 0");
    }

    /** Where the sticker list is (MaterialPackageJsonBean: ret_code, URL), this server's stickers/materials.json. */
    Object stickerList(NewsServer.Request request) {
        JsonObject out = new JsonObject();
        out.addProperty("ret_code", 0);
        out.addProperty("URL", request.base + "stickers/materials.json");
        return out;
    }

    /**
     * The sticker categories and their stickers of stickers.json (LightMaterialMetaJsonBean), the thumbs as image
     * addresses, each package as its address under stickers/ with the package file's MD5 as checksum_md5.
     */
    Object stickerMaterials(NewsServer.Request request) throws Exception {
        JsonObject meta = read(store, "stickers.json");
        for (JsonElement category : meta.getAsJsonArray("sub_categories")) {
            JsonObject node = category.getAsJsonObject();
            node.addProperty("thumb_url", NewsStore.image(request.base, str(node, "thumb_url")));
            for (JsonElement material : node.getAsJsonArray("materials")) {
                JsonObject sticker = material.getAsJsonObject();
                byte[] bytes = Files.readAllBytes(new File(new File(store.dir, "stickers"), str(sticker, "package_url")).toPath());
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                    md5.append(String.format("%02x", b));
                }
                sticker.addProperty("checksum_md5", md5.toString());
                sticker.addProperty("thumb_url", NewsStore.image(request.base, str(sticker, "thumb_url")));
                sticker.addProperty("package_url", request.base + "stickers/" + str(sticker, "package_url"));
            }
        }
        return meta;
    }

    /** A sticker package of the data folder's stickers/ (the path after stickers/), as a zip. */
    Object stickerPackage(NewsServer.Request request) throws IOException {
        File file = new File(new File(store.dir, "stickers"), request.tail("stickers/"));
        if (request.tail("stickers/").contains("..") || !file.isFile()) {
            return new NewsServer.Raw(404, "text/plain", new byte[0]);
        }
        return new NewsServer.Raw(200, "application/zip", Files.readAllBytes(file.toPath()));
    }
}
