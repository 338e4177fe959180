/*
 * Contract for drawing an image or video thumbnail from a URL into an ImageView, with drawable
 * resources for the placeholder and for the error image. The overloads add a crop flag, a target
 * width and height, or both. PublishPickerServiceImpl fetches the implementation from PickerProxy.
 */
package com.tencent.tavcam.picker.protocal;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

/**
 * 加载图片/视频缩略图接口
 *
 */
public interface MediaThumbnailLoader {


    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, @DrawableRes int placeHolder, @DrawableRes int placeErrId);

    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, boolean crop, @DrawableRes int placeHolder, @DrawableRes int placeErrId);

    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, boolean crop, int width, int height, @DrawableRes int placeHolder, @DrawableRes int placeErrId);

    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, int width, int height, @DrawableRes int placeHolder, @DrawableRes int placeErrId);

}
