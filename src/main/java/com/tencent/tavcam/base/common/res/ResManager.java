package com.tencent.tavcam.base.common.res;

/**
 * Where the camera finds its downloaded resources (beauty SDK libraries, models, materials): the
 * registered loader, or, until one is registered, a loader that has none.
 */
public class ResManager {

    public static volatile LightResLoader sResLoader;
    public static final LightResLoader DEFAULT_LOADER = new FakeResLoader();

    public static void registerLightResLoader(LightResLoader loader) {
        sResLoader = loader;
    }

    public static LightResLoader getResLoader() {
        LightResLoader loader = sResLoader;
        return loader != null ? loader : DEFAULT_LOADER;
    }
}
