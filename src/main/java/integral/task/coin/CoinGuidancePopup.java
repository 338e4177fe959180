/*
 * Shows a one-time image hint beside a coin view, for an item that can be rewarded. Class
 * initialization prefetches the hint image. loadGuidanceImage goes on only once that image is in
 * the file cache; it decodes the image on the IO pool and returns to the UI thread. There the
 * shown flag is checked again before showPopup displays the hint. showPopup sets the persistent
 * COIN_SHOWN_KEY flag, after which loadGuidanceImage does nothing.
 */
package integral.task.coin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.prefs.AppPreferences;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.util.TraceUtil;
import app.image.manager.ImageManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.cache.CacheFileUtil;

import java.io.File;

public class CoinGuidancePopup {

    public static final String GUIDE_IMAGE_URL = "https://images.example/coin_guidance.png";
    public static final String COIN_SHOWN_KEY = "coin_has_show_guidance";

    public static void showGuidance(final View view, Bitmap bitmap) {
        showPopup(view, bitmap);
    }

    public static void showPopup(View view, Bitmap bitmap) {
        if (view == null) {
            return;
        }
        // A failed decode arrives here as null and returns before the flag is set, so a later call
        // can try again.
        if (bitmap == null) {
            return;
        }
        Context context = view.getContext();
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();
        int popupWidth = DeviceConfig.dpToPx(223);
        int popupHeight = DeviceConfig.dpToPx(53);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        PopupWindow popupWindow = new PopupWindow(imageView, popupWidth, popupHeight);
        popupWindow.setOutsideTouchable(true);
        // showAsDropDown anchors the popup's top-left at the view's bottom-left. These offsets put
        // the popup's right edge 5dp left of the view and its bottom 5dp below the view's bottom.
        int offsetX = -popupWidth - DeviceConfig.dpToPx(5);
        int offsetY = -popupHeight + DeviceConfig.dpToPx(5);
        popupWindow.showAsDropDown(view, offsetX, offsetY);
        markGuidanceShown();
    }


    public static boolean shouldShowGuidance(Item item) {
        if (hasShownGuidance()) {
            // 不用显示
            return false;
        }
        if (!CostCoinController.hasCoinReward(item)) {
            // 如果这个Item没有打赏
            return false;
        }
        return true;
    }


    public static void loadGuidanceImage(final View view, final Item item) {
        if (!shouldShowGuidance(item) || view == null) {
            return;
        }
        final String cachePath = CacheFileUtil.getCachedPath(GUIDE_IMAGE_URL);
        if (StringUtils.isEmpty(cachePath)) {
            return;
        }
        final File file = new File(cachePath);
        // Without the cached file nothing is shown and nothing is marked, so the hint waits for a
        // later call.
        if (!file.exists()) {
            // 还没有缓存
            return;
        }
        TaskDispatcher.runOnIoPool(new NamedTask() {
            @Override
            public void run() {
                Bitmap bitmap = TraceUtil.decodeFileWithConfig(file.getAbsolutePath(), Bitmap.Config.ARGB_8888);
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because another load may have shown the
                        // hint while this one was decoding.
                        if (!hasShownGuidance()) {
                            showGuidance(view, bitmap);
                        }
                    }
                });
            }
        });

    }

    public static void markGuidanceShown() {
        AppPreferences.setBooleanPreference(COIN_SHOWN_KEY, true);
    }

    public static boolean hasShownGuidance() {
        return AppPreferences.getBooleanPreference(COIN_SHOWN_KEY, false);
    }

    static {
        // 预先提示图片到缓存中
        ImageManager.getInstance().prefetch(GUIDE_IMAGE_URL, GUIDE_IMAGE_URL, null, ImageType.SMALL_IMAGE, null, "");
    }
}
