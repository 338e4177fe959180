// Stand-in for the particle engine's com.tencent.oscarcamera.particlesystem.ParticleSystem. It runs no particles; it hands out one handle per distinct expression text.
package com.tencent.oscarcamera.particlesystem;

import java.util.HashMap;
import java.util.Map;

public class ParticleSystem {
    private static final Map<String, Long> HANDLES = new HashMap<>();

    public static synchronized long createHandle(String expression) {
        Long handle = HANDLES.get(expression);
        if (handle == null) {
            handle = (long) HANDLES.size() + 1;
            HANDLES.put(expression, handle);
        }
        return handle;
    }
}
