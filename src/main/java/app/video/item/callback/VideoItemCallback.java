package app.video.item.callback;

import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;

/**
 * A video list that takes single items at a position and a listener for the play button of its
 * rows.
 */
public interface VideoItemCallback<T> {
    void add(int position, T item);

    void setPlayListener(GalleryVideoHolderView.PlayListener listener);
}
