/*
 * Runs on the main thread after MedalLoadTask posts it, passing the share's media url and the
 * decoded bitmap to the medal view.
 */
package app.list.adapter;

import android.graphics.Bitmap;

import com.tencent.news.model.pojo.ImageType;

public class PostBitmapRunnable implements Runnable {
    public final MedalLoadTask medalLoadTask;
    public final Bitmap bitmap;

    public PostBitmapRunnable(MedalLoadTask medalLoadTask, Bitmap bitmap) {
        this.medalLoadTask = medalLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        medalLoadTask.holder.medalView.setUrl(medalLoadTask.share.getMediaUrl(), ImageType.SMALL_IMAGE, bitmap);
    }
}
