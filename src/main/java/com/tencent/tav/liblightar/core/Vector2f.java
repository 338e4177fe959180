/*
 * A mutable 2D float point; a null copy source leaves it at 0, 0.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public final class Vector2f {
    public float x = 0;
    public float y = 0;

    public Vector2f(){

    }

    public Vector2f(Vector2f vec2) {
        if (vec2 == null) {
            return;
        }
        x = vec2.x;
        y = vec2.y;
    }

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Only NaN counts as invalid: an infinite coordinate still passes.
     */
    public boolean isVaild(){
        return !Float.isNaN(x) && !Float.isNaN(y);
    }

    @Override
    @NonNull
    public String toString(){
        return x +", "+y;
    }
}
