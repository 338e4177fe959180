package com.tencent.news.webview.utils;

import android.view.View;

/**
 * Supplies the views that play GIFs floating over an article page, reusing them by type.
 */
public interface IFloatGifInterface {

    View getView(int type, int width, int height);

    void recycle(View view, int type);

    void destroy();
}
