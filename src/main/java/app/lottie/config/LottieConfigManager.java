/*
 * Fetches the resource config list from the server, caches it and keeps the download directory in
 * step with it. Files for keys dropped from the new list are deleted. Each listed resource that is
 * missing or fails its MD5 check is downloaded and then verified. Lookups map a key to a file path
 * or to extra data, but only while the key's start–end window, checked by LottieConfigUtil,
 * contains the current time. A verified download is announced by posting a DownloadTask on the
 * sticky event bus.
 */
package app.lottie.config;

import android.text.TextUtils;

import com.tencent.news.lottie.download.LottieConfigList;
import com.tencent.news.model.GsonProvider;

import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.rx.StickyEventBus;
import app.storage.StoragePaths;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.common.log.Log2;
import download.manager.DownloadManager;
import g.p.l0.a.netstatus.NetStatusUtils;
import net.braretro.NetGlobals;

import javax.annotation.Nonnull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;

public class LottieConfigManager {
  public static final String TAG = "LottieConfigManager";

  public static final String splashVideo1 = "splash_video_1";    // 开屏视频
  public static final String splashVideo2 = "splash_video_2";  // 开屏视频
  public static final String pullDownMerryLottie = "pull_down_merry_lottie";  // 下拉

  public static final String slidingToLeftGuide = "sliding_to_left_guide";
  public static final String doubleClickGuide = "double_click_guide";  // 双击
  public static final String fontSizeGuide = "font_size_guide";  // 字体大小
  public static final String videoLikeGuide = "video_like_guide";
  public static final String redPacketTip = "red_packet_tip";
  public static final String goldTaskNewsReadTip = "gold_task_news_read_tip";
  public static final String goldTaskNewUserTip = "gold_task_new_user_tip";
  public static final String verticalVideoThumbUp = "vertical_video_thumb_up";  // 点赞
  public static final String publishEntranceGuide = "publish_entrance_guide";
  public static final String coinCostAnimation = "coin_cost_animation";



  /**
   * Resource files are stored at this prefix followed directly by the key, with no separator added
   * here.
   */
  public static final String lottieDir = StoragePaths.LOTTIE_DOWNLOAD_DIR;

  /**
   * Event posted on the sticky bus once a downloaded file's MD5 matches its config; TYPE_PRELOAD
   * is the only type set here.
   */
  public static class DownloadTask {
    public static final int TYPE_PRELOAD = 0;
    public LottieConfigList.ResourceConfig config;
    public int type;
    public DownloadTask(LottieConfigList.ResourceConfig config, int type) {
      this.config = config;
      this.type = type;
    }

    public int getType() {
      return type;
    }

    public LottieConfigList.ResourceConfig getConfig() {
      return config;
    }
  }

  /**
   * True while a config request is in flight; the success, error and cancel callbacks all reset it
   * so a later fetch can run.
   */
  public static AtomicBoolean requesting = new AtomicBoolean(false);
  public static AtomicBoolean getRequesting() {
    return requesting;
  }
  public static void fetchResourceConfig() {
    if(!NetStatusUtils.isConnected()){
      return;
    }

    // Only the caller that flips the flag from false to true sends the request; concurrent callers
    // return at once.
    if (!requesting.compareAndSet(false, true)) {
      return;
    }

    new TnRequest.GetRequest<LottieConfigList>(NetGlobals.getHostProvider().getBaseUrl() + "getResourceConfig")
        .setResultHandler(new ResponseParser() {
          @Override
          public Object parser(String rawResult) throws Exception {
            return GsonProvider.getFullGson().fromJson(rawResult, LottieConfigList.class);
          }
        })
        .setResponseCallback(new ResponseCallback() {
          @Override
          public void onSuccess(TnRequest reqBase, NetworkResponse resBase) {
            requesting.set(false);
            if (resBase != null && resBase.getData() instanceof LottieConfigList) {
              LottieConfigList config = (LottieConfigList) resBase.getData();
              updateConfig(config);
            }
          }
          @Override
          public void onError(TnRequest reqBase, NetworkResponse resBase) {
            requesting.set(false);
          }
          @Override
          public void onCanceled(TnRequest reqBase, NetworkResponse resBase) {
            requesting.set(false);
          }
        })
        .buildRequest();
  }

  public static void applyConfig(@Nonnull LottieConfigList config) {
    // Only a list whose ret is "0" is accepted; any other value leaves the cache and the files
    // untouched.
    if (!config.ret.equals("0")) {
      return;
    }

    // The old list must be read before saveConfig, because saveConfig replaces the in-memory copy
    // that getConfigList returns.
    LottieConfigList oldConfig = getConfigList();
    // cache
    LottieConfigCache.saveConfig(config);

    // get keys
    List<LottieConfigList.ResourceConfig> configs = config.resourcelist;
    List<String> keys = new ArrayList<>();
    if (!CollectionUtils2.isEmpty(configs)) {
      for (LottieConfigList.ResourceConfig resourceConfig : configs) {
        keys.add(resourceConfig.key);
      }
    }

    // delete file when oldConfig key not exist in new keys
    if (oldConfig != null) {
      List<LottieConfigList.ResourceConfig> oldConfigs = oldConfig.resourcelist;
      if (!CollectionUtils2.isEmpty(oldConfigs)) {
        for (LottieConfigList.ResourceConfig resourceConfig : oldConfigs) {
          if(resourceConfig != null && !TextUtils.isEmpty(resourceConfig.key) && !keys.contains(resourceConfig.key)) {
            // Validity is not checked here because the key is gone from the new list, so a checked
            // lookup would yield an empty path.
            LottieConfigUtil.deleteFile(resolveResourcePath(resourceConfig.key, false));
          }
        }
      }
    }

    downloadMissingResources(config);
  }

  public static void updateConfig(LottieConfigList config) {
    applyConfig(config);
  }

  public static void downloadResource(final LottieConfigList.ResourceConfig config) {
    // Key, URL and MD5 are all required; without an MD5 the download could never be verified.
    if (config == null || TextUtils.isEmpty(config.key) || TextUtils.isEmpty(config.resource_url) || TextUtils.isEmpty(config.resource_md5)) {
      return;
    }
    // Resolved with validity checked, so a key outside its time window, or one that would land
    // outside the download directory, yields an empty path and nothing is downloaded.
    String savePath = resolveResourcePath(config.key, true);
    if (TextUtils.isEmpty(savePath)) {
      return;
    }
    DownloadManager.getInstance().download(config.resource_url, savePath, new DownloadManager.DownloadListener2() {
      @Override
      public void onProgress(long total_size, long current_size, String url, String save_path) {
      }
      @Override
      public void onFailure(String url, String save_path) {
        Log2.d2(TAG, "onFail " + url + "savePath: " + save_path);
      }
      @Override
      public void onSuccess(String url, String save_path, MediaType type) {
        String resultMd5 = FileUtils2.computeMd5(save_path);
        if (!TextUtils.isEmpty(resultMd5) && resultMd5.equalsIgnoreCase(config.resource_md5)) {
          StickyEventBus.getInstance().post(new DownloadTask(config, DownloadTask.TYPE_PRELOAD));
        } else {
          Log2.d2(TAG, "md5 not match " + url + " lottie_json_md5 " + config.resource_md5 + " resultMd5 " + resultMd5);
          // A mismatched file is removed so isResourceReady will not count it, and the next config
          // pass downloads it again.
          try {
            boolean delete = new File(save_path).delete();
            Log2.d2(TAG, "delete result " + delete + save_path);
          } catch (Throwable throwable) {
            Log2.d2(TAG, "delete exception " + throwable.getMessage());
          }
        }
      }
    });
  }

  public static void downloadMissingResources(LottieConfigList config) {
    if (config != null) {
      List<LottieConfigList.ResourceConfig> configs = config.resourcelist;
      if (!CollectionUtils2.isEmpty(configs)) {
        for (LottieConfigList.ResourceConfig resourceConfig : configs) {
          if (resourceConfig != null && !TextUtils.isEmpty(resourceConfig.key)
              && !TextUtils.isEmpty(resourceConfig.resource_url)
              && !TextUtils.isEmpty(resourceConfig.resource_md5)) {
            // isResourceReady deletes a present file whose MD5 does not match before this
            // re-download starts.
            if (!LottieConfigUtil.isResourceReady(resourceConfig)) {
              downloadResource(resourceConfig);
            }
          }
        }
      }
    }
  }

  /**
   * return "" if the key is empty, not configured or out of its valid period
   */
  public static String getResourcePath(String key) {
    return resolveResourcePath(key, true);
  }

  public static String resolveResourcePath(String key, boolean checkResourceValidity) {
    String path;
    // With the check on, a key that is empty, unlisted, or outside its start–end window gives "",
    // whatever is on disk.
    if (checkResourceValidity && !LottieConfigUtil.isResourceValid(key)) {
      if (DeviceConfig.isDebugMode()) {
        boolean resourceValid = LottieConfigUtil.isResourceValid(key);
      }
      path = "";
    } else {
      // Plain concatenation: with a directory of /d/lottie/ and key a.json, this is
      // /d/lottie/a.json.
      path = lottieDir + key;
      // A key such as ../x could resolve above the directory; isInLottieDir rejects that and the
      // path becomes "".
      if (!isInLottieDir(path)) {
        path = "";
      }
    }
    return path;
  }

  /**
   * Canonicalizes both the base and the path, and requires the path to start with the base
   * directory plus a separator.
   */
  private static boolean isInLottieDir(String path) {
    try {
      File base = new File(lottieDir.isEmpty() ? "." : lottieDir).getCanonicalFile();
      // Without a trailing separator the prefix is partly a file-name stem. For /d/lottie_ the key
      // a.json gives /d/lottie_a.json, so the containing directory /d is used as the base instead.
      if (!lottieDir.isEmpty() && !lottieDir.endsWith("/") && !lottieDir.endsWith(File.separator)) {
        base = base.getParentFile();
      }
      if (base == null) {
        return false;
      }
      // Appending the separator stops a sibling such as /d/lottie2 from passing as inside
      // /d/lottie.
      String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
      return new File(path).getCanonicalPath().startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }

  public static LottieConfigList getConfigList() {
    // 从内存、SharedPreferences获取
    return LottieConfigCache.getConfig();
  }

  /**
   * 查找目标数据
   */
  public static HashMap<String, String> findExtraData(String key, boolean checkResourceValidity) {
    if (TextUtils.isEmpty(key)) {
      return null;
    }

    LottieConfigList config = LottieConfigCache.getConfig();
    if (config == null) {
      return null;
    }

    List<LottieConfigList.ResourceConfig> configs = config.resourcelist;
    if (CollectionUtils2.isEmpty(configs)) {
      return null;
    }

    for (LottieConfigList.ResourceConfig resourceConfig : configs) {
      // Unlike isResourceValid, an out-of-period match does not end the search, so a later entry
      // with the same key can still be returned.
      if (resourceConfig != null && key.equals(resourceConfig.key)) {
        if (LottieConfigUtil.isInValidPeriod(resourceConfig.start, resourceConfig.end)) {
          // 有效
          return resourceConfig.extraData;
        }
      }
    }
    // 没有找到
    return null;
  }

  public static String getFilePath(String key) {
    return getResourcePath(key);
  }
}
