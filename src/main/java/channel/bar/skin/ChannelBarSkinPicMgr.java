/*
 * Manages the navigation-bar skin as a singleton that is also the callback of its
 * ChannelBarSkinConfig store. When the store delivers data, onDataChanged checks and saves it, and
 * loadSkinData copies each cached downloaded image to a fixed path under channelBarSkinDir. It
 * then sets skinShown from the skin time and has the theme listeners refresh on the main thread.
 * isBarSkinShown decides once, until resetInitialized, whether the skin shows, and on that first
 * pass it loads skinData. The view helpers read the shared skinData and pick night entries when
 * themeManager.usesAlternateTheme() is true; most return false, null or -1 while skinData is null.
 * Colours and drawables pass through GreyModeUtil before use.
 */
package channel.bar.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ChannelBarPicInfo;
import com.tencent.news.model.pojo.ChannelBarSkinData;
import com.tencent.news.model.pojo.ExtensionSkinInfo;
import com.tencent.news.model.pojo.ExtensionSkinInfo.SkinColor;
import com.tencent.news.model.pojo.ExtensionSkinInfo.SkinPic;
import com.tencent.news.newslist.R;

import app.cache.CacheFileUtil;
import app.channel.module.ChannelPrefs;
import app.common.utils.CommonUtils;
import app.fullscreen.AbsRemoteConfigMgr;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.AppLog;
import app.core.news.utils.CollectionUtil;
import app.core.lib.util.DeviceConfig;
import app.util.FileUtil;
import app.util.GreyModeUtil;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.storage.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理导航栏皮肤数据
 */

public class ChannelBarSkinPicMgr implements AbsRemoteConfigMgr.ConfigCallback{
    public static final String TAG = "ChannelBarSkinPicMgr";
    /**导航栏一屏下风格*/
    public static final String STYLE_ZERO = "0";
    /**
     * Its usesAlternateTheme() result decides, in every method below, whether the night style,
     * night URLs or odd (night) colour indices are used.
     */
    public ThemeManager themeManager = ThemeManager.getInstance();
    /**
     * Guards the one-time evaluation in isBarSkinShown. It is set true even when the skin is
     * rejected, so a rejection is not retried until resetInitialized clears it.
     */
    public boolean initialized = false;

    /** 导航栏皮肤显示状态 */
    public boolean skinShown = false;
  /**
   * Same value as the literal 3 that getBarBackgroundType returns when the skin is enabled and
   * that isBarSkinShown compares against.
   */
  public static final int SKIN_BAR_TYPE = 3;

    /**
     * Used two ways: as the day small-bar bitmap type passed to getBarBitmap in setBarBackground,
     * and as text colour index 2 in setTitleColor, where index 3 (this plus one) is the night
     * title colour.
     */
    public static final int BAR_INDEX_TWO_ALT = 2;
    /** 导航栏背景-夜间 */
    public static final String SUFFIX_NIGHT = "-night";
    /** 导航栏背景-选中 */
    public static final String SUFFIX_SELECTED = "-selected";
    /** 导航栏背景-loading*/
    public static final String SUFFIX_LOADING = "-loading";
    /** 导航栏背景-选中-night */
    public static final String SUFFIX_SELECTED_NIGHT = "-selected-night";
    /** 导航栏背景-loading-night */
    public static final String SUFFIX_LOADING_NIGHT = "-loading-night";
    /** 导航栏背景-刷新*/
    public static final String SUFFIX_REFRESH = "-refresh";
    /** 导航栏背景-刷新-night*/
    public static final String SUFFIX_REFRESH_NIGHT = "-refresh-night";

    /**图片缩放样式 1是填满，2是平铺，3是裁切*/
    /**本地自适应*/
    public static final int SCALE_TYPE_ZERO = 0;
    /**本地填满容器*/
    public static final int SCALE_TYPE_ONE = 1;
    /**本地平铺*/
    public static final int SCALE_TYPE_TWO = 2;
    /**本地裁切*/
    public static final int SCALE_TYPE_THREE = 3;
    /**本地压图*/
    public static final int SCALE_TYPE_FOUR = 4;
     /**本地自适应*/
    public static final int SCALE_TYPE_ZERO_ALT = 0;
    /**本地填满容器*/
    public static final int SCALE_TYPE_ONE_ALT = 1;
    /**本地平铺*/
    public static final int SCALE_TYPE_TWO_ALT = 2;
    /**本地裁切*/
    public static final int SCALE_TYPE_THREE_ALT = 3;
    /** #{ 颜色的16进制格式}，注意包含'#'字符 */
    public static final String COLOR_HEX_PATTERN = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";
    /** 颜色索引，与 getColorForIndex 方法里的一致 */
    public static final int BLUE_COLOR_DAY = 4;
    /**
     * The indices come in day/night pairs: each even value is the day colour and the next odd
     * value is its night colour. setShapeDrawable picks the odd one under the alternate theme.
     * BLUE_COLOR_DAY and BLUE_COLOR_NIGHT are also reused as bitmap-type arguments to
     * getBarBitmap.
     */
    public static final int BLUE_COLOR_NIGHT = 5;
    public static final int RED_COLOR_DAY = 6;
    public static final int RED_COLOR_NIGHT = 7;
    public static final int TIPS_BG_COLOR_DAY = 8;
    public static final int TIPS_BG_COLOR_NIGHT = 9;
    public static final int TIPS_TEXT_COLOR_DAY = 10;
    public static final int TIPS_TEXT_COLOR_NIGHT = 11;
    /** 图片的背景地址 */
  public static final String KEY_BG = StoragePaths.channelBarSkinDir + "bg";
  /**
   * Each of these paths receives, in loadSkinData, a copy of the cached file for one
   * ChannelBarPicInfo field (for example bg_night goes to KEY_BG_NIGHT and bg_tab_bar to KEY_BAR).
   * Changing a pairing changes which image ends up at that path.
   */
  public static final String KEY_BG_NIGHT = StoragePaths.channelBarSkinDir + "bgNight";
  public static final String KEY_BG_SMALL = StoragePaths.channelBarSkinDir + "bgSmall";
  public static final String KEY_BG_SMALL_NIGHT = StoragePaths.channelBarSkinDir + "bgSmallNight";
  public static final String KEY_BG_USER_ICON = StoragePaths.channelBarSkinDir + "bgUserIcon  ";
  public static final String KEY_BAR = StoragePaths.channelBarSkinDir + "bar";
  public static final String KEY_BG_SEARCH_ICON = StoragePaths.channelBarSkinDir + "bgSearchIcon";
  public static final String KEY_BG_MESSAGE_ICON = StoragePaths.channelBarSkinDir + "bgMessageIcon";
    /** 导航栏皮肤拓展区域，不一定是导航栏 */
  public static final String KEY_EXTENSION = StoragePaths.channelBarSkinDir + "extension";
  /**
   * The current skin. It stays null until isBarSkinShown's first evaluation or loadSkinData reads
   * it from the store. The view helpers test it before use; resolveDrawableRes does not.
   */
  public ChannelBarSkinData skinData;
    /** 配置store */
    public ChannelBarSkinConfig store;

  /**
   * Holder idiom: the JVM creates INSTANCE when getInstance first touches this nested class, so
   * the constructor and its store setup run on first use.
   */
  public static class InstanceHolder {
    public static ChannelBarSkinPicMgr INSTANCE = new ChannelBarSkinPicMgr();
  }

  public static ChannelBarSkinPicMgr getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * 获取 Tab Icon
   *
   * @param key key
   * @param suffix 后缀
   * @return Tab Icon
   */
  public static Drawable getTabIcon(String key, String suffix) {
    Drawable drawable = ChannelBarSkinPicMgr.getInstance().getSkinDrawable(key, suffix);
    AppLog.debug(TAG, (drawable != null) + "tab icon  " + key + " " + suffix);
    return drawable;
  }

  /**
   * Shared by the writer (loadSkinData) and the reader (getSkinDrawable), so both must pass the
   * same key and suffix. Example: key "home" with SUFFIX_SELECTED gives KEY_EXTENSION +
   * "home-selected"; the normal image uses an empty suffix and gives KEY_EXTENSION + "home".
   */
  public static String buildExtensionKey(String key, String suffix) {
    return KEY_EXTENSION + key + suffix;
  }

  /**
   * Returns 3 when the remote showSkin switch is on. In debug mode, either skin preference also
   * forces 3. Then, in debug mode only, a value of 3 is replaced by the stored preference type,
   * which may be anything. A release build with the switch off returns 0.
   */
  public static int getBarBackgroundType() {
    int barBackgroundType = 0;
    if(CommonUtils.getConfig().isConfigEnabled(RemoteConfigKey.showSkin)){
        barBackgroundType = 3;
    }
    if(DeviceConfig.isDebugMode()){
        if(ChannelPrefs.isChannelBarSkinYearEnabled() || ChannelPrefs.isChannelBarSkinEnabled()){
            barBackgroundType = 3;
        }
    }
    if(DeviceConfig.isDebugMode() && barBackgroundType == 3 ){
        barBackgroundType = ChannelPrefs.getBarBackgroundType();
    }
    return barBackgroundType;
  }


  /**
   * Registering this object as the store's callback is what routes fetched configs into
   * onDataChanged. The store name selects which cached config is read and written.
   */
  public ChannelBarSkinPicMgr() {
    store = new ChannelBarSkinConfig("channel_bar_skin_pic_v3");
    store.setCallback(this);
    store.setTag(TAG);
  }


  /**
   * 初始化 或 替换数据
   */
  private void loadSkinData() {
    // Reloads from the store, so onDataChanged must save the new data before calling this or the
    // old skin's files would be copied.
    skinData = store.loadCachedConfig();

    if (skinData == null) {
      return;
    }

    ChannelBarPicInfo picInfo = skinData.getPicInfo();

    if (picInfo != null) {
      // Each remote URL is first mapped to its local cache file. The eight copies that follow
      // place the files at the fixed KEY_ paths declared above.
      String bg = CacheFileUtil.getCachedFilePath(picInfo.bg);
      String bgNight = CacheFileUtil.getCachedFilePath(picInfo.bg_night);
      String bgSmall = CacheFileUtil.getCachedFilePath(picInfo.bg_small);
      String bgSmallNight = CacheFileUtil.getCachedFilePath(picInfo.bg_small_night);
      String bgIcon = CacheFileUtil.getCachedFilePath(picInfo.bg_default_user_icon);
      String tabBar = CacheFileUtil.getCachedFilePath(picInfo.bg_tab_bar);
      String homeSearchIcon = CacheFileUtil.getCachedFilePath(picInfo.bg_default_home_search_icon);
      String homeMessageIcon = CacheFileUtil.getCachedFilePath(picInfo.bg_default_home_message_icon);
      FileUtil.copyFile(bg, KEY_BG);
      FileUtil.copyFile(bgNight, KEY_BG_NIGHT);
      FileUtil.copyFile(bgSmall, KEY_BG_SMALL);
      FileUtil.copyFile(bgSmallNight, KEY_BG_SMALL_NIGHT);
      FileUtil.copyFile(bgIcon, KEY_BG_USER_ICON);
      FileUtil.copyFile(tabBar, KEY_BAR);
      FileUtil.copyFile(homeSearchIcon, KEY_BG_SEARCH_ICON);
      FileUtil.copyFile(homeMessageIcon, KEY_BG_MESSAGE_ICON);
    }

    // The bar images have already been copied by this point, so a skin without extension info or
    // pictures still gets its bar images; only the per-key icons are skipped.
    ExtensionSkinInfo extensionSkinInfo = skinData.getExtensionSkinInfo();

    if (extensionSkinInfo == null) {
      return;
    }

    List<SkinPic> picList = extensionSkinInfo.picList;

    if (CollectionUtil.isEmpty(picList)) {
      return;
    }

    // Each SkinPic copies eight state variants under its own key, and null entries are skipped. A
    // later entry with the same key copies to the same paths as an earlier one.
    for (SkinPic p : picList) {
      if (p == null) {
        continue;
      }
      String normal = CacheFileUtil.getCachedFilePath(p.normal);
      String normal_night = CacheFileUtil.getCachedFilePath(p.normal_night);
      String selected = CacheFileUtil.getCachedFilePath(p.selected);
      String selected_night = CacheFileUtil.getCachedFilePath(p.selected_night);
      String loading = CacheFileUtil.getCachedFilePath(p.loading);
      String loading_night = CacheFileUtil.getCachedFilePath(p.loading_night);
      String refresh = CacheFileUtil.getCachedFilePath(p.refresh);
      String refresh_night = CacheFileUtil.getCachedFilePath(p.refresh_night);
      FileUtil.copyFile(normal, buildExtensionKey(p.key, ""));
      FileUtil.copyFile(normal_night, buildExtensionKey(p.key, SUFFIX_NIGHT));
      FileUtil.copyFile(selected, buildExtensionKey(p.key, SUFFIX_SELECTED));
      FileUtil.copyFile(selected_night, buildExtensionKey(p.key, SUFFIX_SELECTED_NIGHT));
      FileUtil.copyFile(loading, buildExtensionKey(p.key, SUFFIX_LOADING));
      FileUtil.copyFile(loading_night, buildExtensionKey(p.key, SUFFIX_LOADING_NIGHT));
      FileUtil.copyFile(refresh, buildExtensionKey(p.key, SUFFIX_REFRESH));
      FileUtil.copyFile(refresh_night, buildExtensionKey(p.key, SUFFIX_REFRESH_NIGHT));
    }
  }

  /**导航栏皮肤一屏下风格*/
  public boolean isSkinStyleEnabled() {
      // True only when the style for the current theme is non-empty and not "0". For example,
      // style "1" returns true, while "0" or an empty style returns false.
      if(skinData == null){
        return false;
      }
      if(themeManager.usesAlternateTheme()){
          String style = skinData.getStyleNight();
          if(!TextUtils.isEmpty(style)){
              return !STYLE_ZERO.equals(style);
          }else{
              return false;
          }
      }else{
          String style = skinData.getStyle();
          if(!TextUtils.isEmpty(style)){
              return !STYLE_ZERO.equals(style);
          }else{
              return false;
          }
      }
  }

    /** 导航栏皮肤控制逻辑改变导致需要重置状态 */
    public synchronized void resetInitialized() {
        // The next isBarSkinShown call evaluates again and reloads skinData from the store.
        initialized = false;
    }


    /**
   * 文件夹下有图片且时间合适时进行显示操作
   *
   * @return 导航栏皮肤是否显示
   */
  public synchronized boolean isBarSkinShown() {

      // After the first pass this returns skinShown as it stands, so later calls to setSkinShown
      // or onDataChanged change the answer without another evaluation.
      if (!initialized) {
          AppLog.debug("ChannelBarSkinPicMgr", "showBarSkin() = first time initial ");
          /**非3不显示*/
          int barBackgroundType = getBarBackgroundType();
          if(barBackgroundType != 3){
              CommonUtils.getErrorHandler().i("channelbarskin", "barBackgroundType != 3 不显示皮肤");
              skinShown = false;
          }else{
              // skinData is loaded only when the background type is 3; otherwise it keeps its
              // previous value, which may be null.
              skinData = store.loadCachedConfig();
              if (skinData != null) {
                  if(skinData.checkSkinShow()){
                      skinShown = true;
                  }else{
                    CommonUtils.getErrorHandler().e("channelbarskin", "checkShow 没通过，不显示皮肤");
                      skinShown = false;
                  }
              } else {
                CommonUtils.getErrorHandler().e(TAG, "showBarSkin 读取配置为null,不显示皮肤");
                  skinShown = false;
              }
          }
          // Set whatever the outcome, so a missing config or a failed checkSkinShow is cached as
          // "not shown".
          initialized = true;
          AppLog.info(TAG, "showBarSkin() = " + skinShown);
      }
      return skinShown;
  }

  /**
   * 设置 SkinShown
   *
   * @param skinShown
   */
  public void setSkinShown(boolean skinShown) {
      this.skinShown = skinShown;
  }

    /**
     * setBarBackgroundColor
     *
     * @param context 必须实现 ImmersiveHelper.ImmersiveCallback，因为要处理和沉浸式状态栏结合的情况
     * @param view 背景view
     * @param type type
     * @return 是否设置成功.
     */
    public boolean setBarBackground(Context context, View view, int type) {
        // The context must implement ImmersiveCallback, because the bitmap choice and the fallback
        // height depend on whether immersive mode is on.
        if (view == null || skinData == null || !(context instanceof ImmersiveHelper.ImmersiveCallback)) {
            CommonUtils.getErrorHandler().e(TAG, "setBarBackgroudKeepPadding() return false!");
            return false;
        }

        ImmersiveHelper.ImmersiveCallback callback = (ImmersiveHelper.ImmersiveCallback) context;
        Bitmap bitmap;
        boolean hasThisPic = true;
        ChannelBarPicInfo picInfo = skinData.getPicInfo();
        // Four bitmap types are possible. Alternate theme: BAR_TYPE_IMMERSIVE (1) when immersive,
        // BAR_TYPE_SMALL (3) when not. Day: 0 when immersive, 2 when not, and either becomes 5
        // when type is BLUE_COLOR_DAY (4). hasThisPic turns false only when no bitmap came back
        // and the skin has neither a URL nor an md5 for that slot, meaning it never had that
        // image.
        if (themeManager.usesAlternateTheme()) {
            if (callback.isImmersiveEnabled()) {
                bitmap = skinData.getBarBitmap(context, BAR_TYPE_IMMERSIVE);
                if (bitmap == null && picInfo != null && TextUtils.isEmpty(picInfo.bg_night)
                    && TextUtils.isEmpty(picInfo.bg_night_md5)) {
                    hasThisPic = false;
                }
            } else {
                bitmap = skinData.getBarBitmap(context, BAR_TYPE_SMALL);
                if (bitmap == null && picInfo != null && TextUtils.isEmpty(picInfo.bg_small_night)
                    && TextUtils.isEmpty(picInfo.bg_small_night_md5)) {
                    hasThisPic = false;
                }
            }
        } else {
            if (callback.isImmersiveEnabled()) {
                int bar_type;
                if (BLUE_COLOR_DAY != type) {
                    bar_type = 0;
                } else {
                    bar_type = BLUE_COLOR_NIGHT;
                }
                bitmap = skinData.getBarBitmap(context, bar_type);
                if (bitmap == null && picInfo != null && TextUtils.isEmpty(picInfo.bg)
                        && TextUtils.isEmpty(picInfo.bg_md5)) {
                    hasThisPic = false;
                }
            } else {
                int bar_type;
                if (BLUE_COLOR_DAY != type) {
                    bar_type = BAR_INDEX_TWO_ALT;
                } else {
                    bar_type = BLUE_COLOR_NIGHT;
                }
                bitmap = skinData.getBarBitmap(context, bar_type);
                if (bitmap == null && picInfo != null && TextUtils.isEmpty(picInfo.bg_small)
                        && TextUtils.isEmpty(picInfo.bg_small_md5)) {
                    hasThisPic = false;
                }
            }
        }
        // Setting a background drawable can replace the view's padding with the drawable's own, so
        // all four padding values are read first and restored afterwards.
        if (bitmap != null) {
            Drawable drawable = buildDrawable(context, view, callback, bitmap, type);
            int paddingBottom = view.getPaddingBottom();
            int paddingTop = view.getPaddingTop();
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            view.setBackgroundDrawable(GreyModeUtil.applyGreyDrawable(drawable));
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            return true;
        } else {
            // If the image exists in the skin but its bitmap is unavailable, the whole skin is
            // marked hidden. If the skin simply lacks that image, only this view falls back to the
            // default list background colour.
            if (hasThisPic) {
                getInstance().setSkinShown(false);
            } else {
                themeManager.setViewBackgroundColor(context, view, R.color.global_list_item_background_color);
            }
            return false;
        }
    }

    /**
     * Scale type 2 tiles the bitmap horizontally, type 1 resizes it to the view, and type 3 is
     * built by BarSkinHelper. Every other value, including SCALE_TYPE_ZERO and SCALE_TYPE_FOUR,
     * uses the bitmap as is.
     */
    @NonNull
    private Drawable buildDrawable(Context context, View view,
                                   ImmersiveHelper.ImmersiveCallback callback,
                                   Bitmap bitmap, int type) {
        Drawable drawable;
        int scaleType = skinData.getScaleType();
    //填满容器时需要做缩放处理
        AppLog.info("barskin", "scaleBitmap... SCALE_TYPE=" + scaleType);
        if (scaleType == SCALE_TYPE_TWO) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            ((BitmapDrawable)drawable).setTileModeX(Shader.TileMode.REPEAT);
        } else if(scaleType == SCALE_TYPE_ONE) {
            // 获取view的实际宽度和高度

            int wrapperWidth = view.getWidth();
            // An unmeasured view reports 0. The width then falls back to the screen width, and the
            // height falls back to a dimension chosen by the caller's type.
            int wrapperHeight = view.getHeight();
            if (wrapperWidth <= 0) {
                AppLog.warn("ChannelBarSkinPicMgr",
                        "view=" + view.getResources().getResourceEntryName(view.getId()) + " wrapperWidth < 0 !");
                wrapperWidth =  DeviceConfig.getScreenWidth();
            }
            if (wrapperHeight <= 0) {
                AppLog.warn("ChannelBarSkinPicMgr", "wrapperHeight < 0 !");
                wrapperHeight = context.getResources().getDimensionPixelSize(R.dimen.channel_bar_layout_height);
                // Heights by type: BAR_TYPE_IMMERSIVE uses the channel bar's maximum height,
                // BLUE_COLOR_DAY uses the navigation bar height, and any other type uses the
                // channel bar layout height. In immersive mode the status-bar offset is added
                // except for BLUE_COLOR_DAY; for example, type 0 gives the layout height plus
                // immersiveOffset.
                if (type == BAR_TYPE_IMMERSIVE) {
                    wrapperHeight = context.getResources().getDimensionPixelSize(R.dimen.main_channel_bar_max_height);
                } else if (type == BLUE_COLOR_DAY) {
                    wrapperHeight = context.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
                }
                if (callback.isImmersiveEnabled() && type != BLUE_COLOR_DAY) {
                    wrapperHeight += ImmersiveHelper.immersiveOffset;
                }
            }
                bitmap = ImageUtil.scaleBitmapSafely(bitmap, wrapperWidth, wrapperHeight);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else if(scaleType == SCALE_TYPE_THREE){
            drawable = BarSkinHelper.buildDrawable(context, bitmap);
        }else {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * 根据索引获取默认颜色
     *
     * @param index index
     * @return 颜色，未知索引为 -1
     */
    private int getColorForIndex(int index) {
        // Fallback colours used when a skin colour string cannot be parsed. Each day/night pair
        // maps to the same resource. An unknown index keeps -1, which is still passed through the
        // grey filter.
        Resources resources = CommonUtils.getApplication().getResources();
        int color = -1;
        switch (index) {
            case 0:
                color = resources.getColor(R.color.color_848e98);
                break;
            case 1:
                color = resources.getColor(R.color.color_848e98);
                break;
            case 2:
                color = resources.getColor(R.color.text_color_222222);
                break;
            case 3:
                color = resources.getColor(R.color.text_color_222222);
                break;
            case 4:
                color = resources.getColor(R.color.text_color_2883e9);
                break;
            case 5:
                color = resources.getColor(R.color.text_color_2883e9);
                break;
            case 6:
                color = resources.getColor(R.color.text_color_ff5d5d);
                break;
            case 7:
                color = resources.getColor(R.color.text_color_ff5d5d);
                break;
            case TIPS_BG_COLOR_DAY:
        /*弹出TIPS背景色*/
                color = resources.getColor(R.color.timeline_tipsbar_bgcolor);
                break;
            case TIPS_BG_COLOR_NIGHT:
        /*弹出TIPS背景色*/
                color = resources.getColor(R.color.timeline_tipsbar_bgcolor);
                break;
            case TIPS_TEXT_COLOR_DAY:
        /*弹出TIPS字色*/
                color = resources.getColor(R.color.timeline_tipsbar_textcolor);
                break;
            case TIPS_TEXT_COLOR_NIGHT:
        /*弹出TIPS字色*/
                color = resources.getColor(R.color.timeline_tipsbar_textcolor);
                break;
            default:
                break;
        }
        color = GreyModeUtil.applyGreyColor(color);
        return color;
    }

    public ChannelBarSkinConfig getSkinStore(){
        return this.store;
    }


    /**
     * 检查版本
     * @param version 版本号
     */
    public void checkVersion(String version) {
        // Runs on the network pool. Any Throwable from the check clears the store's cache and is
        // logged, so the exception does not escape into the pool.
        TaskDispatcher.runOnNetworkPool(new NamedTask("ChannelBarSkinPicMgr#checkVersion") {
            @Override
            public void run() {
                try {
                    store.checkVersion(version);
                } catch (Throwable e) {
                    store.clearCache();
                    CommonUtils.getErrorHandler().e(TAG, "checkVersion error", e);
                }
            }
        });
    }

    /**
     * Type 0 builds a rounded rectangle filled with the blue skin colour. Type 1 builds a
     * square-sized oval filled with the red colour, matching SHAPE_RECTANGLE and SHAPE_OVAL. Any
     * other type still sets an empty GradientDrawable and returns true.
     */
    public boolean setShapeDrawable(final Context context, final View view, int type) {
        if (view == null || context == null || skinData == null) {
            AppLog.error(TAG, "setShapeDrawable() return false!");
            return false;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (type == 0) {
            gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.channel_bar_indicator_corner)); //设置4个角的弧度
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            if (themeManager.usesAlternateTheme()) {
                gradientDrawable.setColor(getTextColor(BLUE_COLOR_NIGHT));
            } else {
                gradientDrawable.setColor(getTextColor(BLUE_COLOR_DAY));
            }
        } else if (type == 1) {
            gradientDrawable.setShape(GradientDrawable.OVAL);
            if (themeManager.usesAlternateTheme()) {
                gradientDrawable.setColor(getTextColor(RED_COLOR_NIGHT));
            } else {
                gradientDrawable.setColor(getTextColor(RED_COLOR_DAY));
            }
            int size = context.getResources().getDimensionPixelOffset(R.dimen.user_center_red_icon_height);
            gradientDrawable.setSize(size, size);
        }
        view.setBackgroundDrawable(GreyModeUtil.applyGreyDrawable(gradientDrawable));
        return true;
    }

    /**
     * @param context
     * @param view    搜索按钮
     * 获取数据
     */
    public void setSearchIcon(final Context context, final ImageView view) {
        // Under the alternate theme the icon is fixed. In day mode, style "0" gets the white icon
        // and any other non-empty style gets the black one; an empty style leaves the current
        // image untouched.
        if (view == null || skinData == null || context == null) {
            return;
        }
        if (themeManager.usesAlternateTheme()) {
            view.setImageDrawable(ViewUtils.getDrawable(context, R.drawable.live_search));
        } else {
            String style = skinData.getStyle();
            if (!TextUtils.isEmpty(style)) {
                if (STYLE_ZERO.equals(style)) {
                    view.setImageDrawable(ViewUtils.getDrawable(context, R.drawable.live_search_white));
                } else {
                    view.setImageDrawable(ViewUtils.getDrawable(context, R.drawable.live_search_black));
                }
            }
        }
    }

    /**
     * 绘制矩形
     */
    public static final int SHAPE_RECTANGLE = 0;
    /**
     * 绘制椭圆
     */
    public static final int SHAPE_OVAL = 1;
    /** 绘制图片类型-顶栏 */

  public static final int BAR_TYPE_SMALL = 3;
  /**
   * Bitmap types requested from getBarBitmap by setBarBackground under the alternate theme.
   * buildDrawable also compares its type argument with BAR_TYPE_IMMERSIVE.
   */
  public static final int BAR_TYPE_IMMERSIVE = 1;

    /** 设置导航栏图片 */
    public boolean setBarBitmapImage(final Context context, RoundedAsyncImageView view, int type) {
        // Whatever type is passed, the bitmap requested here is BLUE_COLOR_DAY (4). A null bitmap
        // returns false and leaves the view's image unchanged.
        if (view == null || skinData == null || !(context instanceof ImmersiveHelper.ImmersiveCallback)) {
            CommonUtils.getErrorHandler().e(TAG, "setBarBackgroudKeepPadding() return false!");
            return false;
        }

        Bitmap bitmap = skinData.getBarBitmap(context, BLUE_COLOR_DAY);
        if (bitmap == null) {
            return false;
        } else {
            view.setImageBitmap(bitmap);
            return true;
        }
    }

    /**
     * 按类型设置导航栏图片
     */
    public boolean setBarBitmapImageWithType(final Context context, RoundedAsyncImageView view, int type, int resource) {
        // resource is the bitmap type forwarded to getBarBitmap. The type argument only shares the
        // signature of setBarBitmapImage.
        if (view == null || skinData == null || !(context instanceof ImmersiveHelper.ImmersiveCallback)) {
            CommonUtils.getErrorHandler().e(TAG, "setBarBackgroudKeepPadding() return false!");
            return false;
        }
        Bitmap bitmap = skinData.getBarBitmap(context, resource);
        if (bitmap == null) {
            return false;
        } else {
            view.setImageBitmap(bitmap);
            return true;
        }
    }

    /**
     * 获取皮肤数据
     * @param key 即drawable 资源名
     * 和资源id 获取图片
     */
    public Drawable getSkinDrawable(String key, String suffix) {
        // isBarSkinShown runs first and may load skinData on its first call. The first SkinPic
        // whose key matches is used, and its URL for the requested suffix is passed with the same
        // path that loadSkinData wrote. An empty or unrecognised suffix selects the normal image;
        // no match returns null.
        if (!isBarSkinShown() || TextUtils.isEmpty(key)) {
            return null;
        }

        ExtensionSkinInfo extensionSkinInfo = skinData == null ? null : skinData.getExtensionSkinInfo();
        if (extensionSkinInfo == null) {
            return null;
        }

        List<SkinPic> skinPicList = extensionSkinInfo.picList;
        if (CollectionUtil.isEmpty(skinPicList)) {
            return null;
        }

        for (SkinPic p : skinPicList) {
            if (p == null || !key.equals(p.key)) {
                continue;
            }

            String skinKey = buildExtensionKey(key, suffix);

            if (SUFFIX_NIGHT.equals(suffix)) {
                return skinData.getDrawable(skinKey, p.normal_night);
            } else if (SUFFIX_SELECTED.equals(suffix)) {
                return skinData.getDrawable(skinKey, p.selected);
            } else if (SUFFIX_SELECTED_NIGHT.equals(suffix)) {
                return skinData.getDrawable(skinKey, p.selected_night);
            } else if (SUFFIX_LOADING.equals(suffix)) {
                return skinData.getDrawable(skinKey, p.loading);
            } else if (SUFFIX_LOADING_NIGHT.equals(suffix)) {
                return skinData.getDrawable(skinKey, p.loading_night);
            } else if (SUFFIX_REFRESH.equals(suffix)) {
                return skinData.getDrawable(skinKey, p.refresh);
            } else if (SUFFIX_REFRESH_NIGHT.equals(suffix)) {
                return skinData.getDrawable(skinKey, p.refresh_night);
            } else {
                return skinData.getDrawable(skinKey, p.normal);
            }
        }

        return null;
    }

    /***
     * @param view   设置点击图标
     * 根据参数获取数据
     */
    public void setAddChannelIcon(final Context context, final ImageView view) {
        // Same branching as setSearchIcon, but both the alternate theme and a non-"0" style use
        // timeline_add_channel. Only style "0" switches to the white variant, and an empty style
        // leaves the image as it is.
        if (view == null || skinData == null || context == null) {
            return;
        }
        if (themeManager.usesAlternateTheme()) {
            view.setImageDrawable(ViewUtils.getDrawable(context, R.drawable.timeline_add_channel));
        } else {
            String style = skinData.getStyle();
            if (!TextUtils.isEmpty(style)) {
                if (STYLE_ZERO.equals(style)) {
                    view.setImageDrawable(ViewUtils.getDrawable(context, R.drawable.timeline_add_channel_white));
                } else {
                    view.setImageDrawable(ViewUtils.getDrawable(context, R.drawable.timeline_add_channel));
                }
            }
        }
    }

    /***
     * @param view     设置点击图标
     * @param nightres 夜间图标
     * @param white    白色风格图标
     * @param dayres   日间图标
     * 根据参数获取数据
     */
    public void setImageByStyle(final Context context, final ImageView view, int nightres, int white, int dayres) {
        // Generalises the two icon setters: nightres applies under the alternate theme, white
        // applies for style "0", and dayres applies for any other non-empty style.
        if (view == null || skinData == null || context == null) {
            return;
        }
        if (themeManager.usesAlternateTheme()) {
            view.setImageDrawable(ViewUtils.getDrawable(context, nightres));
        } else {
            String style = skinData.getStyle();
            if (!TextUtils.isEmpty(style)) {
                if (STYLE_ZERO.equals(style)) {
                    view.setImageDrawable(ViewUtils.getDrawable(context, white));
                } else {
                    view.setImageDrawable(ViewUtils.getDrawable(context, dayres));
                }
            }
        }
    }

    /**
     * The chosen id is resolved with ViewUtils.getColor, so it must name a colour resource. Unlike
     * setImageByStyle, an empty style falls back to dayres. Outside the alternate theme skinData
     * is read directly, so it must already be loaded.
     */
    public int resolveDrawableRes(Context context, int nightres, int white, int dayres) {
        int color;
        if (themeManager.usesAlternateTheme()) {
            color = nightres;
        } else {
            String style = skinData.getStyle();
            if (!TextUtils.isEmpty(style)) {
                if (STYLE_ZERO.equals(style)) {
                    color = white;
                } else {
                    color = dayres;
                }
            } else {
                color = dayres;
            }
        }
        return ViewUtils.getColor(context, color);
    }

    /**
     * 根据皮肤更新导航栏背景
     *
     * @param context context
     * @param bar bar
     * @param clearBackground 是否清空背景
     */
    public void setBarBackgroundIfNeeded(Context context, View bar,
                                         boolean clearBackground, int type) {
        // Acts only when the skin is shown, the bar already has a background and clearBackground
        // is false. The skin is then applied and its alpha set to 0, leaving the bar transparent
        // until applyAlphaFade raises the alpha.
        if (skinShown && context != null && bar != null) {
            if (bar.getBackground() != null) {
                if (!clearBackground) {
                    setBarBackground(context, bar, type);
                    bar.getBackground().setAlpha(0);
                }
            }
        }
    }

    /**
     * Returns null on any failure of normalizing or parsing, so callers can tell "no colour" apart
     * from a real colour value.
     */
    private Integer parseColorOrNull(String colorHex) {
        try {
            return GreyModeUtil.applyGreyColor(Color.parseColor(StringUtils.normalizeColorString(colorHex)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取颜色 并转换为int类型
     *
     * @param colorHex colorHex
     * @return 颜色，解析失败返回 -1
     */
    @ColorInt
    public int parseColorOrDefault(String colorHex) {
        // On failure this returns -1 without the grey filter; successful parses are grey-adjusted.
        int color = -1;
        try {
            color = Color.parseColor(StringUtils.normalizeColorString(colorHex));
            //灰色模式
            color = GreyModeUtil.applyGreyColor(color);
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * setTextColor
     *
     * @param context
     * @param navBar
     * @param channelTitleText
     * @param isLongTitle
     */
    public void setTitleColor(Context context, View navBar, TextView channelTitleText, boolean isLongTitle, @ColorRes int
        day_night_mode) {
        // The title text colour changes only in debug mode. A long title uses the themed sub-text
        // colour; otherwise skin index 2 applies by day and index 3 under the alternate theme.
        if (skinShown && context != null && navBar != null) {
            if (isLongTitle) {
                themeManager.setViewBackgroundColor(context, navBar, day_night_mode);
            }
            if (DeviceConfig.isDebugMode()) {
                if (channelTitleText != null) {
                    if (isLongTitle) {
                        themeManager.setTextColor(context, channelTitleText, R.color.long_title_sub_text_color);
                    } else {
                        if (themeManager.usesAlternateTheme()) {
                            channelTitleText.setTextColor(getTextColor(BAR_INDEX_TWO_ALT + 1));
                        } else {
                            channelTitleText.setTextColor(getTextColor(BAR_INDEX_TWO_ALT));
                        }
                    }
                }
            }
        }
    }

    /**
     * 按索引获取皮肤颜色，解析失败时用默认颜色
     *
     * @param type 文字or 颜色
     * @return 颜色
     */
    @Deprecated
    @ColorInt
    public int getTextColor(int type) {
        // A missing skin returns 0, while a colour that cannot be parsed falls back to
        // getColorForIndex. For example, an unparsable string at index 4 yields the
        // text_color_2883e9 resource after the grey filter.
        if (skinData == null) {
            CommonUtils.getErrorHandler().e(TAG, "getTextColor() mChannelBarSkinData=null !");
            return 0;
        }
        String style = skinData.getTextColor(type);
        int color = -1;
        boolean reDefaultColor = false;
        try {
            color = Color.parseColor(StringUtils.normalizeColorString(style));
            color = GreyModeUtil.applyGreyColor(color);

        } catch (Exception e) {
            reDefaultColor = true;
        }
         return reDefaultColor? getColorForIndex(type) : color;
    }

    /**
     * getTextColor2, getColor, isSkinEnabled, setShapeDrawable2, applyBackground, getSkinConfig
     * and getIns all delegate unchanged to the methods they wrap.
     */
    public int getTextColor2(int type) {
        return getTextColor(type);
    }

    public int getColor(int type) {
        return getTextColor(type);
    }

    public boolean isSkinEnabled() {
        return isBarSkinShown();
    }

    public boolean setShapeDrawable2(Context context, View view, int type) {
        return setShapeDrawable(context, view, type);
    }

    public boolean applyBackground(Context context, View view, int type) {
        return setBarBackground(context, view, type);
    }

    public ChannelBarSkinConfig getSkinConfig() {
        return getSkinStore();
    }

    public static ChannelBarSkinPicMgr getIns() {
        return getInstance();
    }

    /**
     * 导航栏皮肤背景透明渐变
     *
     * @param context
     * @param navbar
     * @param channelTitleText
     * @param titleColor       文字颜色，用{@link #getTextColor(int)}
     * @param mAlpha           要设置的透明值
     */
    public void applyAlphaFade(Context context, View navbar, ImageView channelTitleText,
                               int titleColor, float mAlpha) {
        // mAlpha is the fade amount: background alpha is 255 * (1 - mAlpha), and the title tint
        // alpha is mAlpha * 255. For mAlpha 0.4 the background gets 153 and the tint 102. At 0 the
        // filter is removed rather than set fully transparent.
        if (skinShown && context != null) {
            if (navbar != null) {
                if (navbar.getBackground() != null) {
                    navbar.getBackground().setAlpha((int) (255 * (1 - mAlpha)));
                }
            }

            if (channelTitleText != null) {
                if(mAlpha > 0){
                    //cover = base*(1-opacity) + mask*opacity
                    channelTitleText.setColorFilter(Color.argb((int) (mAlpha * 255), Color.red(titleColor), Color.green(titleColor), Color.blue(titleColor)));
                } else {
                    channelTitleText.setColorFilter(null);
                }
            }
        }
    }

    /**
     * Nothing is deleted here; the method asks the store to fetch the remote config again, and the
     * result arrives through onDataChanged.
     */
    public void clearCache() {
        if (store != null) {
            store.fetchRemoteConfig();
        }
    }

    @Override
    public void onDataChanged(Object object) {
        // The object is cast to ChannelBarSkinData, so the store must deliver only that type. Data
        // that fails checkJsonData is ignored and the current skin stays as it is.
        if (object == null) {
            return;
        }

        ChannelBarSkinData data = (ChannelBarSkinData) object;

        // The order matters: saving first lets loadSkinData reload the new config. skinShown comes
        // from the time check, not checkSkinShow, and initialized is left as it is. Theme
        // listeners are notified on the main thread because they update views.
        if (data.checkJsonData()) {
            store.saveConfig(data);
            loadSkinData();
            //根据皮肤时间更新显示状态
            setSkinShown(data.checkSkinTime());
            CommonUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    /*更新皮肤颜色*/
                    ThemeManager.getInstance().notifyAllListeners();
                }
            });
        }

    }

    /**
     * key only has to be non-empty. The lookup itself always takes the first entry keyed
     * "new_times_color" and parses its normal colour, returning -1 when there is none or it cannot
     * be parsed.
     */
    public int getNewTimesColor(String key) {
        if (!isBarSkinShown() || TextUtils.isEmpty(key)) {
            return -1;
        }

        ExtensionSkinInfo extensionSkinInfo = skinData == null ? null : skinData.getExtensionSkinInfo();
        if (extensionSkinInfo == null) {
            return -1;
        }

        List<SkinColor> colorList = extensionSkinInfo.colorList;

        if (CollectionUtil.isEmpty(colorList)) {
            return -1;
        }

        for (SkinColor skinColor : colorList) {
            if (skinColor == null || !"new_times_color".equals(skinColor.key)) {
                continue;
            }

            return parseColorOrDefault(skinColor.normal);
        }

        return -1;
    }

    /**
     * Returns null unless the skin is shown and the entry found for key has that exact key and a
     * parsable normal colour. A selected colour that cannot be parsed is dropped, leaving a list
     * with only the normal colour.
     */
    public ColorStateList getSkinColorStateList(String key) {
        if (!isBarSkinShown() || TextUtils.isEmpty(key)) {
            return null;
        }

        SkinColor skinColor = skinData == null ? null : skinData.getSkinColor(key);
        if (skinColor == null) {
            return null;
        }

        if (!key.equals(skinColor.key)) {
            return null;
        }

        if (TextUtils.isEmpty(skinColor.normal)) {
            return null;
        }

        Integer normalColor = parseColorOrNull(skinColor.normal);

        // A normal colour that cannot be parsed means "no usable normal colour", and no list is
        // built.
        if (normalColor == null) {
            return null;
        }
        int normal = normalColor;

        List<String> stateList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        // ColorStateList uses the first spec that matches a view's state, so "selected" is added
        // before "-selected" and the catch-all normal spec comes last. With a selected colour the
        // specs are [selected]→selected, [-selected]→normal, []→normal.
        if (!TextUtils.isEmpty(skinColor.selected)) {
            Integer selected = parseColorOrNull(skinColor.selected);
            if (selected != null) {
                stateList.add("selected");
                colorList.add(selected);

                stateList.add("-selected");
                colorList.add(normal);
            }
        }

        stateList.add("normal");
        colorList.add(normal);

        int size = stateList.size();
        int[] colors = new int[size];
        int[][] states = new int[size][];
        // Turns the labels into state arrays. The empty array matches any state, which is why the
        // normal entry must stay last in the list.
        for (int i = 0; i < size; i++) {
            if ("normal".equals(stateList.get(i))) {
                colors[i] = colorList.get(i);
                states[i] = new int[]{};
            } else if ("selected".equals(stateList.get(i))) {
                colors[i] = colorList.get(i);
                states[i] = new int[]{android.R.attr.state_selected};
                AppLog.info("channelbarskin", "selected: " + colors[i] + " " + states[i][0]);
            } else if ("-selected".equals(stateList.get(i))) {
                colors[i] = colorList.get(i);
                states[i] = new int[]{-android.R.attr.state_selected};
                AppLog.info("channelbarskin", "-selected: " + colors[i] + " " + states[i][0]);
            }
        }
        return new ColorStateList(states, GreyModeUtil.applyGreyColors(colors));
    }
}
