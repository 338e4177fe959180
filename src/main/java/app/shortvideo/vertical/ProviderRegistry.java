/*
 * Keeps one lazily created, process-wide map from a string id to a VideoDataProvider2. register
 * and unregister only forward to putProvider and removeProvider. Putting an id that is already
 * present replaces the earlier provider. getProvider returns null for an id that was never put or
 * has been removed.
 */
package app.shortvideo.vertical;

import java.util.HashMap;

public class ProviderRegistry {

    public static final String PROVIDER_KEY = "key_short_video_provider";
    public HashMap<String, VideoDataProvider2> providers = new HashMap<>();
    public static ProviderRegistry instance;

    public static ProviderRegistry getInstance() {
        if (instance == null)
            instance = new ProviderRegistry();
        return instance;
    }

    public void removeProvider(String id) {
        providers.remove(id);
    }

    public void putProvider(String id, VideoDataProvider2 provider) {
        providers.put(id, provider);
    }

    public VideoDataProvider2 getProvider(String id) {
        return providers.get(id);
    }

    public void register(String id, VideoDataProvider2 provider) {
        putProvider(id, provider);
    }

    public void unregister(String id) {
        removeProvider(id);
    }
}
