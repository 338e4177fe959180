package app.shared.base.image.loader.option;

import com.tencent.news.job.image.AsyncImageView;

import app.log.upload.UploadLog;

/**
 * The listener every AsyncImageView starts with: successes need nothing, failures are logged with
 * the url that failed.
 */
public class DefaultRequestListener implements AsyncImageView.RequestListener {

    public static final String TAG = "AsyncImageView";

    public static final DefaultRequestListener DEFAULT = new DefaultRequestListener();

    @Override
    public void onImageSetSuccess(AsyncImageView view) {
    }

    @Override
    public void onImageError(AsyncImageView view, String msg) {
        UploadLog.logWarning(TAG, "image load failed: " + (view == null ? "" : view.getCurrentUrl()) + ", " + msg);
    }
}
