package com.tencent.tav.lightgame.listener;

import androidx.annotation.Keep;

/**
 * Called by the game's native code (liblightgame) when the scene holds as many 水果 as it allows.
 */
@Keep
public interface IFruitsMaxLimitListener {
    void onMaxLimit();
}
