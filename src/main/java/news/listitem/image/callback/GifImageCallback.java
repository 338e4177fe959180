package news.listitem.image.callback;

import android.widget.ImageView;

import com.tencent.news.job.image.AsyncImageView;

import androidx.annotation.Nullable;

/**
 * Single-method callback that loads an animated image into a view, with the static view and
 * channel key passed along.
 */
public interface GifImageCallback {

    /**
     * @param view          图片控件
     * @param url           图片地址
     * @param isAutoPlay    是否自动播放
     */
    void loadGifImage(AsyncImageView view, final String url, boolean isAutoPlay, @Nullable ImageView staticImgView, String channelKey);

}
