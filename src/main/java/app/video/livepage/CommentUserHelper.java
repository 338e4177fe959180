/*
 * Supplies the current user's display name and head-image URL with fallbacks, and sets a circular
 * default avatar on an AsyncImageView. The cropped avatar is kept in a static map keyed by
 * drawable resource id, so it is built only once.
 */
package app.video.livepage;

import android.graphics.Bitmap;

import com.tencent.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import image.cache.DefaultBitmaps;
import app.tab.model.video.VideoEntry;
import app.user.session.UserInfoManager;
import app.util.ImageUtil;

import java.util.HashMap;

public class CommentUserHelper {
    public static final String DEFAULT_USER_NAME = "示例应用用户";
    /**
     * Shared by every caller. Because the key is only the resource id, the first bitmap cached is
     * reused and later width and height arguments are ignored.
     */
    public static HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    public static boolean loadDefaultAvatar(AsyncImageView userPhoto,
                                            int width,
                                            int height,
                                            VideoEntry danmu) {
        if (userPhoto == null) {
            return false;
        }
        Bitmap cacheBitmap = null;
        if (bitmapCache.containsKey(R.drawable.default_comment_user_man_icon))
            cacheBitmap = bitmapCache.get(R.drawable.default_comment_user_man_icon);
        else {
            Bitmap boundBitmap = DefaultBitmaps.getOrCreate(R.drawable.default_comment_user_man_icon,
                    width, height);
            cacheBitmap = ImageUtil.cropCircle(boundBitmap);
            bitmapCache.put(R.drawable.default_comment_user_man_icon, cacheBitmap);
        }

        // danmu.title is passed as the image URL, with the cached circle passed alongside it as
        // the bitmap.
        userPhoto.setUrl(danmu.title, ImageType.SMALL_IMAGE, cacheBitmap);
        return true;
    }

    public static String getUserName() {
        String name = UserInfoManager.getDisplayNickName();
        // Names that are only whitespace also fall back to DEFAULT_USER_NAME.
        if (name == null || name.trim().length() == 0)
            return DEFAULT_USER_NAME;
        return name;
    }

    public static String getHeadUrl() {
        String url = UserInfoManager.getUserInfo().getShowOutHeadUrl();
        // A blank or whitespace-only URL is normalised to an empty string.
        if (url == null || url.trim().length() == 0)
            return "";
        return url;
    }
}
