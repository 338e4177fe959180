package com.tencent.tavcam.base.protocol;

import android.content.res.Configuration;

/**
 * The GL view's life as the engine hears it: surface created, resized, each frame, resume,
 * pause, destroyed.
 */
public interface ILightEngineLifeCircle {

    void onCreate();

    void onDestroy();

    void onResume();

    void onPause();

    void onDrawFrame();

    void onPreviewSizeChanged(int width, int height);

    void onConfigurationChanged(Configuration newConfig);
}
