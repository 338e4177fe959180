/*
 * Hands out one Gson instance, made when GsonHolder is first loaded and shared by every caller of
 * getGson.
 */
package app.download.config;

import com.google.gson.Gson;

public class JsonUtil {

    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    public static class GsonHolder {
        public static Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }

    }
}
