/*
 * Gives the gallery and image-viewer screens small helpers. They test a url's image format,
 * measure a view's on-screen position and size, return the activity classes of the viewer screens,
 * and open a permission-gated system picker for JPEG images. openImagePicker calls itself again
 * from its permission callback, so the picker opens once access is granted.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imageformat.ImageFormatChecker;
import com.tencent.news.system.Application;
import com.tencent.news.ui.imagedetail.DetailPreViewActivity;
import com.tencent.news.ui.imagedetail.ImageDetailActivity;
import com.tencent.news.ui.imagedetail.LivePreViewActivity;
import com.tencent.news.ui.imagedetail.LivePreViewActivityForCommentImage;
import com.tencent.news.ui.view.GalleryPhotoPositon;

import app.core.lib.util.DeviceConfig;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import tips.toast.TipsToast2;

public class GalleryPhotoUtil {
    public static final String TAG = "GallerySelectPhotoUtil";

    public static final boolean FLAG_ON = true;
    public static final boolean FLAG_OFF = false;

    public static String lastPath = "";

    public static void onActivityStart(Activity any) {
    }

    /**
     * Each format test asks ImageFormatChecker for the format of url and compares it with one
     * constant; any other or unknown format gives false.
     */
    public static boolean isGifFile(String url) {
        ImageFormat format = ImageFormatChecker.getImageFormat(url);
        return format == ImageFormat.GIF;
    }

    public static boolean isAnimatedWebp(String url) {
        ImageFormat format = ImageFormatChecker.getImageFormat(url);
        return format == ImageFormat.SHARPP_ANIMATE;
    }

    public static boolean isStaticImage(String url) {
        ImageFormat format = ImageFormatChecker.getImageFormat(url);
        // Only JPEG or PNG count as static here; every other format returns false.
        return format == ImageFormat.JPEG || format == ImageFormat.PNG;
    }

    public static void onImageSelected(String path) {
    }

    public static void clearCache() {
    }

    /**
     * posX and posY come from getLocationOnScreen, so they are absolute screen coordinates. width
     * and height are the laid-out size, which is 0 before layout.
     */
    public static GalleryPhotoPositon getPhotoPosition(View view) {
        GalleryPhotoPositon position = new GalleryPhotoPositon();
        position.width = view.getWidth();
        position.height = view.getHeight();
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        position.posX = locations[0];
        position.posY = locations[1];
        return position;
    }

    public static Class<?> getLivePreViewClass() {
        return LivePreViewActivity.class;
    }

    public static Class<?> getImageDetailClass() {
        return ImageDetailActivity.class;
    }

    public static Class<?> getDetailPreViewClass() {
        return DetailPreViewActivity.class;
    }

    public static Class<?> getLivePreViewCommentClass() {
        return LivePreViewActivityForCommentImage.class;
    }

    /**
     * Enabled exactly when DeviceConfig reports debug mode.
     */
    public static boolean isFeatureEnabled() {
        return DeviceConfig.isDebugMode();
    }

    public static void openImagePicker(final Activity activity) {
        // 授权后重新打开图片选择
        PermissionFeature.PermissionCallback callback = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int requestCode) {
                openImagePicker(activity);
            }
        };

        // When request returns false, the picker is not opened now. The callback re-enters this
        // method after the grant, which checks once more before building the intent.
        if (!PermissionRequests.request(activity, PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, callback)) {
            return;
        }

        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a JPEG that can be opened as a
        // stream. The result returns to the activity's onActivityResult with request code 0x86.
        Intent intent = new Intent();
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 0x86);
    }

    public static Application getApp() {
        return Application.getInstance();
    }

    public static void saveImageFile(String url) {
        // Passes url to TipsToast2's showLegacyTipsAlt; nothing is written to storage in this
        // method.
        TipsToast2.getInstance().showLegacyTipsAlt(url);
    }

    public static boolean isVideoMode() {
        return false;
    }

    public static Class<?> getImageViewerActivityClass() {
        return getImageDetailClass();
    }
}
