/*
 * Hands out one shared Gson instance, created when the nested holder class is first loaded.
 */
package app.netutil;

import com.google.gson.Gson;

/**
 * 用于网络层Gson序列化的Gson单例提供类
 *
 */
public class GsonProvider2 {
    public static class GsonHolder {
        public static Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }
    }

    public static Gson getGson() {
        return GsonHolder.getGson();
    }
}
