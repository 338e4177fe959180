/*
 * Wraps a downloaded channel-bar skin: a version string and a list of ChannelBarPicInfo, of which
 * only the first entry is ever read. checkSkinShow gates display in order: the data must be valid,
 * the current time must fall inside the window, and the images must be on disk. If an image check
 * misses, a download starts through ChannelBarSkinPicMgr's config, and the check is repeated
 * against backup files named by its KEY_ constants. Bitmap and drawable lookups follow the same
 * order, image cache first and backup file second. Colors, style and scale type come straight from
 * the first pic entry, and all instances share one static scale factor.
 */
package com.tencent.news.model.pojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.cache.CacheFileUtil;
import app.common.utils.CommonUtils2;
import app.image.util.ImageUtils2;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.util.DateUtils2;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import channel.bar.skin.BarSkinHelper;
import channel.bar.skin.ChannelBarSkinConfig;
import channel.bar.skin.ChannelBarSkinPicMgr;

import java.io.Serializable;
import java.util.List;

/**
 * 频道栏皮肤数据
 */
public class ChannelBarSkinData implements Serializable {
    public static final String TAG = "ChannelBarSkinPic";
    public static final long serialVersionUID = -4712630453131742119L;
    /**
     * Selectors for getBarBitmap; each one maps to one URL field of the pic entry and one backup
     * file key.
     */
    public static final int TYPE_BG = 0;
    public static final int TYPE_BG_NIGHT = 1;
    public static final int TYPE_BG_SMALL = 2;
    public static final int TYPE_BG_SMALL_NIGHT = 3;
    public static final int TYPE_BG_USER_ICON = 4;
    public static final int TYPE_BG_TAB_BAR = 5;
    public static final int TYPE_BG_HOME_SEARCH_ICON = 6;//首页搜索icon
    public static final int TYPE_BG_HOME_MESSAGE_ICON = 7;//首页消息icon

    /**
     * A value of -1 means not yet computed. resizeBitmap replaces it once with the cached density
     * divided by 3, and every instance shares it after that.
     */
    public static float sScale = -1.0f;

    public String version;
    public String ret;

    /**
     * Only element 0 is used, through getPicInfo.
     */
    public List<ChannelBarPicInfo> pics;

    /**
     * 检查皮肤数据是否有效。
     * @return true 表示有效，否则为无效
     */
    public boolean checkJsonData() {
        // Fails on an empty version or no pics, and also when the first pic entry is null or has a
        // bad color.
        if (TextUtils.isEmpty(version) || CollectionUtils2.isEmpty(pics)) {
            CommonUtils2.getErrorHandler().e(TAG, "checkJsonData() fail !!");
            return false;
        }
        ChannelBarPicInfo picInfo = getPicInfo();
        return picInfo != null && picInfo.checkData();
    }

    /**
     * Each stage runs only if the one before passed, so exactly one failure stage name is
     * reported: checkJsonData, checkTime or checkImageDataOnDisk.
     */
    public boolean checkSkinShow() {
        if (checkJsonData()) {
            if (checkSkinTime()) {
                if (checkImageDataOnDisk())
                    return true;
                else
                    BarSkinHelper.reportShowFailure("checkImageDataOnDisk");
            } else
                BarSkinHelper.reportShowFailure("checkTime");
        } else
            BarSkinHelper.reportShowFailure("checkJsonData");
        return false;
    }

    /**
     * 检查图片数据是否存在。成功则返回true，否则返回false。
     * @return 成功则返回true，否则返回false
     */
    private boolean checkImageDataOnDisk() {
        ChannelBarPicInfo picInfo = getPicInfo();
        if (picInfo == null)
            return false;
        else {
            // An empty URL counts as present, so optional images never block the skin. The user
            // icon is included only when it is set.
            boolean result = checkImageDataInCache(picInfo.bg) && checkImageDataInCache(picInfo.bg_night)
                    && checkImageDataInCache(picInfo.bg_small) && checkImageDataInCache(picInfo.bg_small_night)
                    && checkImageDataInCache(picInfo.bg_tab_bar)
                    && checkImageDataInCache(picInfo.bg_default_home_search_icon) && checkImageDataInCache(picInfo.bg_default_home_message_icon)
                    && checkExtImageInCache(picInfo);
            if (!StringUtils.isEmpty(picInfo.bg_default_user_icon)) {
                result = result && checkImageDataInCache(picInfo.bg_default_user_icon);
            }
            // After asking for a download, the recheck uses the backup files named by the manager
            // keys instead of the image cache. The skin can therefore still pass if those files
            // exist.
            if (!result) {
                // 下载缓存图片
                downloadSkin();
                // 再次检查
                result = checkImageDataInFile(picInfo.bg, ChannelBarSkinPicMgr.KEY_BG)
                        && checkImageDataInFile(picInfo.bg_night, ChannelBarSkinPicMgr.KEY_BG_NIGHT)
                        && checkImageDataInFile(picInfo.bg_small, ChannelBarSkinPicMgr.KEY_BG_SMALL)
                        && checkImageDataInFile(picInfo.bg_small_night, ChannelBarSkinPicMgr.KEY_BG_SMALL_NIGHT)
                        && checkImageDataInFile(picInfo.bg_tab_bar, ChannelBarSkinPicMgr.KEY_BAR)
                        && checkImageDataInFile(picInfo.bg_default_home_search_icon, ChannelBarSkinPicMgr.KEY_BG_SEARCH_ICON)
                        && checkImageDataInFile(picInfo.bg_default_home_message_icon, ChannelBarSkinPicMgr.KEY_BG_MESSAGE_ICON)
                        && checkExtImageInFile(picInfo);
                if (!StringUtils.isEmpty(picInfo.bg_default_user_icon)) {
                    result = result && checkImageDataInFile(picInfo.bg_default_user_icon, ChannelBarSkinPicMgr.KEY_BG_USER_ICON);
                }
            }

            return result;
        }
    }

    /**
     * 检查图片数据是否存在（文件）
     * @param url      图片url
     * @param fileName 图片缓存文件
     * @return 成功返回true，失败返回false
     */
    private boolean checkImageDataInFile(String url, String fileName) {
        // Returns true for an empty URL. Otherwise only the existence of fileName matters, and the
        // URL is used just in the log.
        boolean result;
        if (!TextUtils.isEmpty(url))
            result = FileUtils2.fileExists(fileName);
        else
            result = true;//url为空
        if (!result) {
            CommonUtils2.getErrorHandler().d("barskinhelper", "fail checkImageDataInFile " + url + " " + fileName);
        }
        return result;
    }

    /**
     * 检查图片数据是否存在。成功则返回true，否则返回false。
     * @param url 图片url
     * @return 成功返回true，失败返回false
     */
    private boolean checkImageDataInCache(String url) {
        // Returns true for an empty URL; otherwise it asks ImageUtils2 whether an image for this
        // URL exists.
        boolean result;
        if (!TextUtils.isEmpty(url))
            result = ImageUtils2.fileExists(url);
        else
            result = true;//url为空
        if (!result) {
            CommonUtils2.getErrorHandler().d("barskinhelper", "fail checkImageDataInCache " + url);
        }
        return result;
    }

    //TYPE_BG-TYPE_BG_HOME_MESSAGE_ICON 以外，新增的皮肤类型校验
    private boolean checkExtImageInCache(ChannelBarPicInfo pic) {
        if (pic == null || pic.extensionSkinInfo == null) {
            return true;
        }
        List<ExtensionSkinInfo.SkinPic> skinPics = pic.extensionSkinInfo.picList;
        if (CollectionUtils2.isEmpty(skinPics)) {
            return true;
        }

        // result starts false, so a picList holding only null entries returns false. The first pic
        // with any missing image breaks the loop with false.
        boolean result = false;
        //多个图片中任何一个没有下载成功，就当皮肤失败处理
        for (ExtensionSkinInfo.SkinPic skinPic : skinPics) {
            if (skinPic == null) {
                continue;
            }
            result = checkImageDataInCache(skinPic.normal) && checkImageDataInCache(skinPic.normal_night)
                    && checkImageDataInCache(skinPic.selected) && checkImageDataInCache(skinPic.selected_night)
                    && checkImageDataInCache(skinPic.loading) && checkImageDataInCache(skinPic.loading_night)
                    && checkImageDataInCache(skinPic.refresh) && checkImageDataInCache(skinPic.refresh_night);
            if (!result) {
                break;
            }
        }

        return result;
    }

    private boolean checkExtImageInFile(ChannelBarPicInfo pic) {
        if (pic == null || pic.extensionSkinInfo == null) {
            return true;
        }
        List<ExtensionSkinInfo.SkinPic> skinPics = pic.extensionSkinInfo.picList;
        if (CollectionUtils2.isEmpty(skinPics)) {
            return true;
        }
        boolean result = false;
        // Each pic needs eight backup files, named by buildExtensionKey from its key and the
        // suffixes "", "-night", "-selected", "-selected-night", "-loading", "-loading-night",
        // "-refresh" and "-refresh-night".
        for (ExtensionSkinInfo.SkinPic skinPic : skinPics) {
            if (skinPic == null) {
                continue;
            }
            result = checkImageDataInFile(skinPic.normal, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, ""))
                    && checkImageDataInFile(skinPic.normal_night, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, "-night"))
                    && checkImageDataInFile(skinPic.selected, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, "-selected"))
                    && checkImageDataInFile(skinPic.selected_night, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, "-selected-night"))
                    && checkImageDataInFile(skinPic.loading, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, "-loading"))
                    && checkImageDataInFile(skinPic.loading_night, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, "-loading-night"))
                    && checkImageDataInFile(skinPic.refresh, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, "-refresh"))
                    && checkImageDataInFile(skinPic.refresh_night, ChannelBarSkinPicMgr.buildExtensionKey(skinPic.key, "-refresh-night"));
            if (!result) {
                break;
            }
        }

        return result;
    }

    // 触发皮肤下载
    private void downloadSkin() {
        // Does nothing when the manager has no skin config.
        ChannelBarSkinConfig skinConfig = ChannelBarSkinPicMgr.getInstance().getSkinConfig();
        if (skinConfig != null) {
            skinConfig.download();
        }
    }

    public boolean checkSkinTime() {
        ChannelBarPicInfo picInfo = getPicInfo();
        return picInfo != null && duringValidTime(picInfo.start, picInfo.end);
    }

    /**
     * 获得当前是否在有效期内。
     * @param start 有效期的开始时间点
     * @param end   有效期的结束时间点
     * @return true表示当前在有效期内，false表示已经超过有效期。
     * <p/>
     *         <table border="1">
     *         <tr>
     *         <td>start 或 end 为空 或 end <= start</td>
     *         <td>start < now < end</td>
     *         </tr>
     *
     *         <tr>
     *         <td>false</td>
     *         <td>true</td>
     *         </tr>
     *
     *         </table>
     */
    public static boolean duringValidTime(String start, String end) {
        // now is in seconds, and both bounds are strict. For example, with start=100 and end=200,
        // now=150 gives true, while now=100 or now=200 gives false. start >= end gives false, and
        // a null or non-numeric value makes parseLong throw, which is caught and also gives false.
        boolean result = false;
        long now = System.currentTimeMillis() / 1000;
        long startLong, endLong;
        try {
            startLong = Long.parseLong(start);
            endLong = Long.parseLong(end);
            if (startLong >= endLong) {
                CommonUtils2.getErrorHandler().e("barskinhelper", "后台下发日期时间错误 start=" + start + " end=" + end);
                return false;
            }
        } catch (Exception e) {
            CommonUtils2.getErrorHandler().e("barskinhelper", "日期转换错误");
            return false;
        }

        if (now < endLong && now > startLong) {
            result = true;
        }

        if (!result) {
            // The bounds are multiplied by 1000 because formatDateTime is given milliseconds.
            CommonUtils2.getErrorHandler().d("barskinhelper", "时间超过有效期，不展示皮肤 [" + DateUtils2.formatDateTime(startLong * 1000)
                    + " - " + DateUtils2.formatDateTime(endLong * 1000) + "]");
        } else {
            AppLog.debug("barskinhelper", "is duringValidTime");
        }
        return result;
    }

    /**
     * 获取图片
     */
    public Bitmap getBarBitmap(Context context, int type) {
        // An unknown type leaves url empty, so the method returns null without touching the cache.
        ChannelBarPicInfo picInfo = getPicInfo();
        if (picInfo == null) {
            CommonUtils2.getErrorHandler().e(TAG, "getBarBitmap picInfo=null !! 无法更换皮肤");
            return null;
        }

        String url = "";
        String key = "";
        switch (type) {
            case TYPE_BG:
                url = picInfo.bg;
                key = ChannelBarSkinPicMgr.KEY_BG;
                break;
            case TYPE_BG_NIGHT:
                url = picInfo.bg_night;
                key = ChannelBarSkinPicMgr.KEY_BG_NIGHT;
                break;
            case TYPE_BG_SMALL:
                url = picInfo.bg_small;
                key = ChannelBarSkinPicMgr.KEY_BG_SMALL;
                break;
            case TYPE_BG_SMALL_NIGHT:
                url = picInfo.bg_small_night;
                key = ChannelBarSkinPicMgr.KEY_BG_SMALL_NIGHT;
                break;
            case TYPE_BG_TAB_BAR:
                url = picInfo.bg_tab_bar;
                key = ChannelBarSkinPicMgr.KEY_BAR;
                break;
            case TYPE_BG_USER_ICON:
                url = picInfo.bg_default_user_icon;
                key = ChannelBarSkinPicMgr.KEY_BG_USER_ICON;
                break;
            case TYPE_BG_HOME_SEARCH_ICON:
                url = picInfo.bg_default_home_search_icon;
                key = ChannelBarSkinPicMgr.KEY_BG_SEARCH_ICON;
                break;
            case TYPE_BG_HOME_MESSAGE_ICON:
                url = picInfo.bg_default_home_message_icon;
                key = ChannelBarSkinPicMgr.KEY_BG_MESSAGE_ICON;
                break;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The cached image wins. The backup file at key is decoded only when the cache gives
        // nothing and that file exists.
        Bitmap bitmap = getFromImageCache(url);
        if (null == bitmap && FileUtils2.fileExists(key)) {
            // 使用备份皮肤
            bitmap = ImageUtils2.decodeBitmapByType(ImageType.SMALL_IMAGE, key);
            if (null != bitmap) {
                AppLog.debug(TAG, "使用备份皮肤");
            }
        }

        // 获取不到皮肤则返回null。
        if (bitmap == null) {
            CommonUtils2.getErrorHandler().e(TAG, "getBarBitmap return null !! 无法更换皮肤");
        }
        return bitmap;
    }

    /**
     * 创建drawable，对特殊图片可能返回null
     */
    public Drawable getDrawable(String key, String path) {
        // Same fallback as getBarBitmap, but the backup is tried only for a non-empty path. A
        // found bitmap is rescaled and passed through GreyModeUtil; otherwise the result is null.
        Bitmap bitmap = getFromImageCache(path);
        if (null == bitmap && !TextUtils.isEmpty(path) && FileUtils2.fileExists(key)) {
            // 使用备份皮肤
            bitmap = ImageUtils2.decodeBitmapByType(ImageType.SMALL_IMAGE, key);
            if (null != bitmap) {
                AppLog.debug(TAG, "使用备份皮肤");
            }
        }
        if (bitmap != null) {
            return GreyModeUtil.applyGreyDrawable(new BitmapDrawable(CommonUtils2.getApplication().getResources(), resizeBitmap(bitmap)));
        }
        return null;
    }

    /**
     * 从图片缓存中获取图片
     * @param imageName String
     * @return Bitmap
     */
    private Bitmap getFromImageCache(String imageName) {
        // The URL is mapped to its cache file and decoded as a SPLASH_IMAGE. A missing file
        // triggers downloadSkin and returns null for this call.
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageName)) {
            String realPath = CacheFileUtil.resolveCachePath(imageName);
            if (FileUtils2.fileExists(realPath)) {
                bitmap = ImageUtils2.decodeBitmapByType(ImageType.SPLASH_IMAGE, realPath);
            } else {
                AppLog.error(TAG, "getFromImageCache() 缓存无图，开始下载皮肤...");
                //  下载皮肤
                downloadSkin();
            }
        }
        return bitmap;
    }

    /**
     * 自适应分辨率
     */
    private Bitmap resizeBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // This is true only when sScale is exactly -1, the not-yet-computed marker.
        if (Math.abs(sScale + 1.0f) <= 0) {
            sScale = DeviceConfig.getCachedDensity() / 3.0f;
        }
        AppLog.debug("resizeBitmap sScale " + sScale);

        // For example, density 3.0 gives scale 1.0, and the bitmap is returned unchanged. Density
        // 2.0 gives about 0.667, so a 300x90 image becomes about 200x60.
        if (Math.abs(sScale - 1.0f) <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sScale, sScale);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // The input bitmap is recycled once it is copied, so callers must use only the returned
        // one.
        bitmap.recycle();

        AppLog.debug("resizeBitmap width " + w + " height " + h);
        AppLog.debug("resizeBitmap after width " + newbm.getWidth() + " height " + newbm.getHeight());
        return newbm;
    }

    /**
     * 获取bar版本号
     */
    public String getVersion() {
        // A null version comes back as an empty string.
        return StringUtils.trimToEmpty(version);
    }

    /**
     * 获取bar文字颜色
     * @param type 颜色类型，取值 0-11
     * @return 颜色值
     */
    public String getTextColor(int type) {
        // Even types are day colors and odd types are night colors: 0-1 font, 2-3 selected, 4-5
        // nav, 6-7 dot, 8-9 refresh bar, 10-11 refresh bar font. A type outside 0-11 returns "",
        // and a missing pic entry returns null. An unset field also comes back as null.
        ChannelBarPicInfo picInfo = getPicInfo();
        if (picInfo == null) {
            return null;
        }

        String color = "";
        if (TextUtils.isEmpty(color)) {
            switch (type) {
                case 0:
                    color = picInfo.font_color;
                    break;

                case 1:
                    color = picInfo.font_color_night;
                    break;

                case 2:
                    color = picInfo.selected_color;
                    break;

                case 3:
                    color = picInfo.selected_color_night;
                    break;

                case 4:
                    color = picInfo.nav_color;
                    break;

                case 5:
                    color = picInfo.nav_color_night;
                    break;

                case 6:
                    color = picInfo.dot_color;
                    break;

                case 7:
                    color = picInfo.dot_color_night;
                    break;

                case 8:
                    color = picInfo.refresh_bar_color;
                    break;

                case 9:
                    color = picInfo.refresh_bar_color_night;
                    break;

                case 10:
                    color = picInfo.refresh_bar_font_color;
                    break;

                case 11:
                    color = picInfo.refresh_bar_font_color_night;
                    break;

            }
        }
        return color;
    }

    @Override
    public String toString() {
        // Serializes every non-transient field with Gson, including the whole pics list.
        return new Gson().toJson(this);

    }

    /**
     * 缩放类型，无皮肤数据时返回0
     */
    public int getScaleType() {
        ChannelBarPicInfo picInfo = getPicInfo();
        return picInfo != null ? picInfo.scale_type : 0;
    }

    /**
     * 获取style风格
     */
    public String getStyle() {
        ChannelBarPicInfo picInfo = getPicInfo();
        return picInfo != null ? picInfo.style : null;
    }

    /**
     * 获取style夜间模式
     */
    public String getStyleNight() {
        ChannelBarPicInfo picInfo = getPicInfo();
        return picInfo != null ? picInfo.style_night : null;
    }

    /**
     * 取第一个图片对象
     *
     * @return picInfo or null
     */
    public ChannelBarPicInfo getPicInfo() {
        // Returns element 0 as stored, which can itself be null. Every pic-based getter in this
        // class goes through here.
        if (!CollectionUtils2.isEmpty(pics)) {
            return pics.get(0);
        } else {
            AppLog.error(TAG, "getPicInfo() pics = null !!");
            return null;
        }
    }

    /**
     * 多皮肤扩展信息
     * @return 获取失败返回null
     */
    public ExtensionSkinInfo getExtensionSkinInfo() {
        // Reads element 0 directly with a null check, so an empty list returns null without the
        // error log from getPicInfo.
        return !CollectionUtils2.isEmpty(pics) && pics.get(0) != null ? pics.get(0).extensionSkinInfo : null;
    }

    /**
     * 获取皮肤颜色
     * @param key bar skin config key
     * @return 无匹配颜色对象，返回实例化缺省值，不是null
     */
    public ExtensionSkinInfo.SkinColor getSkinColor(String key) {
        // Returns the first colorList entry whose key equals the given key. When there is no key,
        // data or match, it returns a new default SkinColor, never null.
        ExtensionSkinInfo.SkinColor match = null;
        ChannelBarPicInfo pic = getPicInfo();
        if (!TextUtils.isEmpty(key) && pic != null && pic.extensionSkinInfo != null && !CollectionUtils2.isEmpty(pic.extensionSkinInfo.colorList)) {
            for (ExtensionSkinInfo.SkinColor info : pic.extensionSkinInfo.colorList) {
                if (info != null && key.equals(info.key)) {
                    match = info;
                    break;
                }
            }
        }
        return match == null ? new ExtensionSkinInfo.SkinColor() : match;
    }
}
