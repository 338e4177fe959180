package com.tencent.tav.lightgame.listener;

import androidx.annotation.Keep;

/**
 * Called by the game's native code (liblightgame) when the scene holds as many 纸片人 as it allows.
 */
@Keep
public interface IPaperManMaxLimitListener {
    void onMaxLimit();
}
