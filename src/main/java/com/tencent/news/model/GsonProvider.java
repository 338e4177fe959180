/*
 * Supplies shared Gson instances: a plain one, one with a TopicItem adapter, and a full one that
 * also adapts Item. The lazy ones are created on first request and then reused. Each deserializer
 * reparses with an instance that lacks its own adapter, so a nested parse never re-enters the same
 * deserializer.
 */
package com.tencent.news.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;

import java.lang.reflect.Type;

public class GsonProvider {

    public static Gson emptyGson;

    public static Gson topicAdaptedGson;

    /**
     * 返回为TopicItem注册了解析器的Gson
     */
    public static Gson getGson() {
        return getTopicAdaptedGson();
    }

    public static Gson getEmptyGson() {
        if (null == emptyGson) {
            emptyGson = new Gson();
        }

        return emptyGson;
    }

    public static Gson getFullGson() {
        return GsonProvider.GsonHolder.getGson();
    }

    public static Gson getTopicAdaptedGson() {
        if (null == topicAdaptedGson) {
            topicAdaptedGson = new GsonBuilder().registerTypeAdapter(TopicItem.class, new TopicItemDeserializer())
                                                .enableComplexMapKeySerialization()
                                                .create();
        }
        return topicAdaptedGson;
    }


    /**
     * 同时注册了TopicItem和Item解析器的Gson
     */
    public static class GsonHolder {
        /**
         * Built when GsonHolder is first loaded, for example on the first getFullGson call, rather
         * than when GsonProvider loads.
         */
        public static Gson gson
                = new GsonBuilder().registerTypeAdapter(TopicItem.class, new TopicItemDeserializer())
                                   .registerTypeAdapter(Item.class, new ItemDeserializer())
                                   .enableComplexMapKeySerialization().create();

        public static Gson getGson() {
            return gson;
        }
    }

    public static class ItemDeserializer implements JsonDeserializer<Item> {

        @Override
        public Item deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Uses getGson(), which carries only the TopicItem adapter, so parsing Item here does
            // not call this deserializer again. The raw JSON object text is then stored on the
            // item.
            Item item = GsonProvider.getGson().fromJson(json, Item.class);
            if (item != null) {
                item.setRawDataString(json.getAsJsonObject().toString());
            }

            return item;
        }
    }

    public static class TopicItemDeserializer implements JsonDeserializer<TopicItem> {
        @Override
        public TopicItem deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {

            // 原始类型的值不解析为TopicItem
            if (json.isJsonPrimitive()) {
                // A bare string or number where a topic is expected yields a null TopicItem.
                return null;
            } else {
                // Plain Gson has no TopicItem adapter, so this call does not come back into this
                // deserializer.
                return GsonProvider.getEmptyGson().fromJson(json, TopicItem.class);
            }
        }
    }
}
