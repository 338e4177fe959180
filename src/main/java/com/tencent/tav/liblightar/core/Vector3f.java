package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * A point or direction in AR world space (filled by the native trackers, hence the kept fields).
 */
@Keep
public final class Vector3f {
    public float x = 0;
    public float y = 0;
    public float z = 0;

    public Vector3f() {
    }

    /**
     * A null source leaves the point at (0, 0, 0).
     */
    public Vector3f(Vector3f vec3) {
        if (vec3 == null) {
            return;
        }
        x = vec3.x;
        y = vec3.y;
        z = vec3.z;
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Only NaN marks a point invalid (the native projection returns NaN when it fails).
     */
    public boolean isVaild() {
        return !Float.isNaN(x) && !Float.isNaN(y) && !Float.isNaN(z);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    @Override
    @NonNull
    public String toString() {
        return x + ", " + y + ", " + z;
    }
}
