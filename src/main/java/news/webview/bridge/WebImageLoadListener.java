/*
 * Relays image-download events for the article page of a NewsContentBuilder. Every handler reads
 * the request's tag as a HashMap with keys such as index, imageid, id and url, and acts only when
 * the tag is a HashMap. onResponse passes results to replaceImage2 or replaceFaceImage2 depending
 * on the index and storage state. onReceiving pushes gif progress (index "-5") to the page's
 * JavaScript on the UI thread. onError reports failed gif loads through replaceImage2 and a
 * boss_gif_load_fail event.
 */
package news.webview.bridge;

import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;
import com.tencent.news.system.ExternalStorageReceiver;
import com.tencent.news.system.PropertiesSafeWrapper;

import answer.detail.webview.NewsContentBuilder;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.valtalio.CommonParams;
import app.thread.NamedTask;

import java.util.HashMap;

public class WebImageLoadListener implements ImageLoadListener {

    public NewsContentBuilder webView;

    public WebImageLoadListener(NewsContentBuilder webView) {
        this.webView = webView;
    }

    @Override
    public void onResponse(ImageManager.ImageContainer container) {
        if (container == null) {
            return;
        }
        ImageType id = com.tencent.news.model.pojo.ImageType.SMALL_IMAGE;
        Object tag = container.getTag();
        String filePath = container.getFilePath();
        HashMap hashMap = null;
        switch (id) {
            case SMALL_IMAGE:
                if (tag instanceof HashMap) {
                    hashMap = (HashMap) tag;
                }
                if (hashMap != null) {
                    String pos = (String)hashMap.get("index");
                    String imageid = (String)hashMap.get("imageid");
                    if (!ExternalStorageReceiver.storageUnavailable) {
                        webView.replaceImage2(String.valueOf(101), "-998", imageid);
                        return;
                    }
                    // Gif entries get the downloaded file path with their imageid; the break ends
                    // handling, so a gif is never also treated as an expression icon.
                    if ("-5".equals(pos)) {
                        webView.replaceImage2(filePath, "-5", imageid);
                        break;
                    }
                    // Expression icons need an id in the tag; String.valueOf turns any id object
                    // into the face id.
                    if ("exprIcon".equals(pos) && hashMap.get("id") != null) {
                        String faceId = String.valueOf(hashMap.get("id"));
                        webView.replaceFaceImage2(faceId, filePath);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiving(final ImageManager.ImageContainer imageContainer, final int size, final int totalSize) {
        Object tag = imageContainer.getTag();
        HashMap hashMap;
        if (tag instanceof HashMap) {
            hashMap = (HashMap) tag;
        } else {
            hashMap = null;
        }
        if (hashMap != null) {
            String pos = (String) hashMap.get("index");
            final String key = (String) hashMap.get("id");
            // Progress is sent only for a gif entry with a non-null id while the web view exists;
            // anything else returns.
            if (!"-5".equals(pos) || webView.getWebView() == null || key == null) {
                return;
            } else {
                // WebView calls must run on the UI thread, and the web view is checked again
                // inside because it can be gone by the time the task runs.
                Application.getInstance().runOnUIThread(new NamedTask("GifLoadingProgressChanged") {
                    @Override
                    public void run() {
                        if (webView.getWebView() != null) {
                            // Example: id "g1", totalSize 2048 and size 512 give
                            // javascript:onGifLoadingProgressChanged('g1','2048','512'), with the
                            // total before the received size.
                            webView.getWebView().loadUrl("javascript:" + String.format("onGifLoadingProgressChanged('%s','%s','%s')", key, String.valueOf(totalSize), String.valueOf(size)));
                        }
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onError(ImageManager.ImageContainer container) {
        ImageType id = com.tencent.news.model.pojo.ImageType.SMALL_IMAGE;
        Object tag = container.getTag();
        int resCode = container.getState();
        HashMap hashMap = null;
        switch (id) {
            case SMALL_IMAGE:
                if (tag instanceof HashMap) {
                    hashMap = (HashMap) tag;
                }
                if (hashMap != null) {
                    String url = (String)hashMap.get("url");
                    String pos = (String)hashMap.get("index");
                    String imageid = (String)hashMap.get("imageid");
                    // On failure only gif entries act: the page is told through replaceImage2 with
                    // the tag's own index and imageid before the event is sent, and resCode
                    // carries getState() as a string, so 3 becomes "3".
                    if ("-5".equals(pos)) {
                        webView.replaceImage2(String.valueOf(101), pos, imageid);
                        // gif load fail report
                        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                        properties.setProperty("resCode", resCode + "");
                        CommonParams.reportEventDirect(Application.getInstance(), "boss_gif_load_fail", properties);
                    }
                }
                break;
            default:
                break;
        }
    }
}
