/*
 * Saves a GIF to the public pictures folder, copying it from the image cache when it is there and
 * downloading it first when it is not. download looks in the default cache for GIF-format data,
 * then in the cache under the original-GIF tag, and otherwise calls promptMobileDownload to decide
 * whether to fetch. A cached or fetched file goes to saveToGallery, which copies it in a pool task
 * and then broadcasts a media scan and shows a toast on the UI thread. The Context is held weakly,
 * and currentRequest keeps the latest fetch so cancel can stop it.
 */
package app.image.gif;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.R;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imageformat.ImageFormatChecker;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.system.Application;

import app.flags.PriorityLevels;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.cache.CacheFileUtil;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;

import java.io.File;
import java.lang.ref.WeakReference;

public class GifDownloader {

    public static final String TAG = "GifDownloader";

    /**
     * Weak so the downloader does not keep its screen alive; each use checks for a cleared
     * reference and then skips the dialog or broadcast.
     */
    public WeakReference<Context> contextRef;
    /**
     * Only the latest fetchGif handle is kept; a second fetch replaces it, so cancel reaches only
     * the newest request.
     */
    public ImageManager.ImageContainer currentRequest;

    public GifDownloader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Loads with high priority under the original-GIF cache tag; on success the file is found
     * again by that tag, not taken from the container's own path.
     */
    private void fetchGif(final String url) {
        currentRequest = ImageManager.getInstance().loadImage(url, ImageRequest.ImageType.DEFAULT, null, new ImageLoadListener() {
            @Override
            public void onReceiving(ImageManager.ImageContainer container, int current, int total) {
                // ignore
            }

            @Override
            public void onError(ImageManager.ImageContainer container) {
                showFailureToast();
            }

            @Override
            public void onResponse(ImageManager.ImageContainer container) {
                // With no container or path nothing is saved and no toast is shown.
                if (container != null && container.getFilePath() != null) {
                    // The existence check is file I/O, so it runs in a pool task rather than on
                    // the listener's thread.
                    TaskDispatcher.runOnNetworkPool(new NamedTask("GifDownloader_checkFileExistence") {
                        @Override
                        public void run() {
                            String filePath = CacheFileUtil.getCachePath(url, "gif_original_cache_tag");
                            if (new File(filePath).exists()) {
                                String targetPath = ImagePaths.getSavePath(url, true);
                                saveToGallery(filePath, targetPath);
                            }
                        }
                    });
                }
            }
        }, false, null, false, PriorityLevels.HIGH, false, false, "gif_original_cache_tag");
    }

    /**
     * A null or empty path counts as missing, so no File is built from it.
     */
    private boolean fileExists(String path) {
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * Both a missing source and any exception from the directory or copy step end in the failure
     * toast.
     */
    private void saveToGallery(final String sourcePath, String targetPath) {
        final File target = new File(targetPath);
        TaskDispatcher.runOnNetworkPool(new NamedTask("GifDownloader_image_onlongclick_save_image") {

            @Override
            public void run() {
                File source = new File(sourcePath);
                if (source.exists()) {
                    try {
                        // ensureDirectory receives the full target path and is skipped when the
                        // target exists, in which case copyFile writes over it.
                        if (!target.exists()) {
                            FileUtils2.ensureDirectory(target.getPath());
                        }
                        FileUtils2.copyFile(source, target);
                        // Runs only after copyFile returns without throwing.
                        scanAndNotify(target);
                    } catch (Exception e) {
                        showFailureToast();
                    }
                } else {
                    showFailureToast();
                }
            }
        });
    }

    /**
     * When roaming the fetch starts at once; on a mobile network a dialog asks first, OK starts
     * fetchGif and the cancel button does nothing.
     */
    private void promptMobileDownload(final String url) {
        if (StringUtils.isEmpty(url)){
            showFailureToast();
            return;
        }
        if (NetStatusUtils.isRoaming()) {
            fetchGif(url);
        } else if (NetStatusUtils.isMobile()) {
            // If the Context has been collected, no dialog appears and nothing is fetched.
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null) {
                    AlertDialog dialog = new AlertDialog.Builder(context, R.style.Common_Dialog)
                            .setTitle(com.tencent.news.R.string.dialog_title)
                            .setMessage("你目前使用移动网络，下载原图会消耗流量，确定继续吗？")
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    fetchGif(url);
                                }
                            }).setNegativeButton(R.string.dialog_cancel, null).create();
                    dialog.show();
                }
            }
        } else {
            showFailureToast();
        }
    }

    /**
     * Posted to the UI thread because it is also called from pool tasks and listener callbacks.
     */
    private void showFailureToast() {
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                TipsToast2.getInstance().showGatedDefaultTips("下载失败");
            }
        });
    }

    /**
     * The scan broadcast lets the media store list the copied file; with no live Context neither
     * the broadcast nor the success toast happens.
     */
    private void scanAndNotify(final File file) {
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (contextRef != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(file));
                        context.sendBroadcast(intent);
                        TipsToast2.getInstance().showLegacyTips("已保存到手机");
                    }
                }
            }
        });
    }

    /**
     * An empty URL returns with no toast.
     */
    public void download(String url) {
        if (StringUtils.isEmpty(url)){
            return;
        }
        // use the default cache if it already holds a GIF, then the original-GIF cache, else fetch it
        String defaultCachePath = CacheFileUtil.getCachePath(url);
        // The format is read from the cached file itself, so a non-GIF image cached for this URL
        // falls through to the tagged cache.
        if (ImageFormatChecker.getImageFormat(defaultCachePath) == ImageFormat.GIF) {
            String targetPath = ImagePaths.getSavePath(url, true);
            saveToGallery(defaultCachePath, targetPath);
        } else {
            String gifPath = CacheFileUtil.getCachePath(url, "gif_original_cache_tag");
            if (fileExists(gifPath)) {
                String targetPath = ImagePaths.getSavePath(url, true);
                saveToGallery(gifPath, targetPath);
            } else {
                promptMobileDownload(url);
            }
        }
    }

    /**
     * Does nothing if no fetch has started, and does not stop save tasks already queued.
     */
    public void cancel() {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

}
