package com.tencent.tavcam.picker.protocal;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import e.b.q_2;

/**
 * 加载图片/视频缩略图接口
 *
 */
public interface MediaThumbnailLoader {


    /**
     * Implementations are found through PickerProxy under this interface's class name, so one must
     * be registered before getPickerThumbnailLoader is called.
     */
    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, @q_2 int placeHolder, @q_2 int placeErrId);

    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, boolean crop, @q_2 int placeHolder, @q_2 int placeErrId);

    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, boolean crop, int width, int height, @q_2 int placeHolder, @q_2 int placeErrId);

    public void loadThumbnail(@NonNull Context context, @NonNull ImageView view, String url, int width, int height, @q_2 int placeHolder, @q_2 int placeErrId);

}
