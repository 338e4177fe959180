/*
 * Adds two public image-load listener fields, loadingStatus and errorStatus, to AsyncImageViewEx;
 * the constructors only pass through, and nothing in this class reads the fields.
 */
package com.tencent.news.job.image;

import android.content.Context;
import android.util.AttributeSet;

import app.image.manager.ImageLoadListener;

public class AsyncImageViewStatusEx extends AsyncImageViewEx {
    public ImageLoadListener loadingStatus;
    public ImageLoadListener errorStatus;

    public AsyncImageViewStatusEx(Context context) {
        super(context);
    }

    public AsyncImageViewStatusEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageViewStatusEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
