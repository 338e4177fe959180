/*
 * Static helpers for GIF comments. They pick an item's two image variants, size a GIF view from
 * string dimensions, decide whether GIFs auto-play and whether related-GIF suggestions are on, and
 * draw a thumbnail from the image manager. Both switches let debug builds override the normal
 * value through a boolean preference.
 */
package comment.gif.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.commentgif.model.CommentGif;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;

import app.image.manager.ImageManager;
import app.comment.image.CommentImageHelper;
import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图评论 util类
 */

public class CommentGifHelper {

    /**
     * Both sizes are converted from 60dp to pixels once, when the class is initialised.
     */
    public static final int gifThumbSize = DeviceConfig.dpToPx(60);
    public static final int listIconSize = DeviceConfig.dpToPx(60);

    // 获取item的图片
    public static List<CommentGif> getGifImages(CommentGifItem item){
        // Returns null unless img200 and imgOrig are both set. When they are, the list holds
        // img200 first and imgOrig second.
        if (item != null && item.img200 != null && item.imgOrig != null){
            List<CommentGif> list = new ArrayList<>();
            list.add(item.img200);
            list.add(item.imgOrig);
            return list;
        }
        return null;
    }

    public static int[] measureGifSize(String w, String h){
        int[] result = new int[2];
        int width = StringUtils.parseIntOrZero(w);
        int height = StringUtils.parseIntOrZero(h);
        result[0] = width;
        result[1] = height;

        // Missing or non-numeric values parse to 0 and come back unchanged. Only when both parse
        // above zero is the array handed to enforceMinSize, with a minimum of 200dp for each side.
        if (!TextUtils.isEmpty(h) && !TextUtils.isEmpty(w) && StringUtils.parseIntOrZero(w) > 0 && StringUtils.parseIntOrZero(h) > 0){
            CommentImageHelper.enforceMinSize(result, new int[]{DeviceConfig.dpToPx(200), DeviceConfig.dpToPx(200)});
        }
        return result;
    }


    public static boolean canAutoPlayGif(){
        return isCommentGifAutoPlay();
    }

    public static boolean isCommentGifAutoPlay(){
        // debug模式下可以强行关掉自动播放gif
        if (DeviceConfig.isDebugMode() && AppPreferences.getBooleanPreference("sp_key_debug_comment_gif_disable_auto_play", false)){
            return false;
        }else{
            return CommonValuesHelper.getIsCommentGifAutoPlay();
        }
    }

    // 装载缓存图片
    public static boolean loadCachedBitmap(AsyncImageView gifThumb, String url){
        if (StringUtils.isNullOrEmpty(url) || gifThumb == null){
            return false;
        }
        // Returns true only when the container holds a bitmap that has not been recycled and it
        // has been set on gifThumb. A null container, a null bitmap or a recycled bitmap all
        // return false and leave the view untouched.
        ImageManager.ImageContainer cachedBitmap = ImageManager.getInstance().loadImage(url, url, ImageType.SMALL_IMAGE, null, null);
        if (cachedBitmap != null){
            Bitmap bitmap = cachedBitmap.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()){
                gifThumb.setImageBitmap(bitmap);
                return true;
            }
        }
        return false;
    }

    public static boolean isCommentGifRelateEnabled(Item item){
        // 调试模式下加上强开开关
        if (DeviceConfig.isDebugMode()){
            // In debug builds this preference turns the feature on whatever the user and item
            // switches say.
            boolean forceOpen = AppPreferences.getBooleanPreference("sp_key_comment_gif_relate", false);
            if (forceOpen){
                return true;
            }
        }

        boolean userSwitch = CommonValuesHelper.isEnableCommentGifRelate();
        // A null item, a switch of "1" or an empty switch counts as on. Any other value, null
        // included, counts as off. For example, with the user switch on, an item switch of "0"
        // makes the result false.
        boolean itemSwitch = item == null || "1".equals(item.gifRelatedSwitch) || "".equalsIgnoreCase(item.gifRelatedSwitch);

        return userSwitch && itemSwitch;
    }

    /**
     * listIconSize and gifThumbSize as the GIF panels name them.
     */
    public static final int LIST_ICON_SIZE = listIconSize;
    /**
     * Alias of gifThumbSize, fixed when the class is initialised.
     */
    public static final int thumbSize = gifThumbSize;
}
