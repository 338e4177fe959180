package com.tencent.lightcamera.capture.camerastrategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device models that need a camera workaround, by workaround.
 */
public class CameraCompatibleConfig {

    public static class KEY {
        /** Models whose camera2 implementation must not be used. */
        public static final String KEY_NEED_FORBID_CAMERA2 = "need_forbid_camera2";
    }

    public static final Map<String, List<String>> PRODUCTS = new HashMap<>();

    static {
        PRODUCTS.put(KEY.KEY_NEED_FORBID_CAMERA2, Collections.unmodifiableList(Arrays.asList(
                "vivo X9", "vivo X9Plus", "OPPO R9s", "OPPO R9sk", "MI 5X", "Redmi Note 4X")));
    }
}
