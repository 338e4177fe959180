package com.tencent.tavcam.light.model;

import android.graphics.RectF;

/**
 * Where a tracked placeholder of a template is on the frame, under its key.
 */
public class BoundData {

    public String key;
    public RectF bound;

    public String getKey() {
        return key;
    }

    public BoundData setKey(String key) {
        this.key = key;
        return this;
    }

    public BoundData setBound(RectF bound) {
        this.bound = bound;
        return this;
    }
}
