/*
 * Provides a single, lazily created instance that resolves asset file paths through FileUtil and
 * loads the remote configuration. The paths and the parsed configuration are cached in instance
 * fields after first use, so later calls return the same values without touching the file system
 * again.
 */
package app.manager;

import android.content.Context;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.report.bugly.BuglyCustomException;

import app.article.meta.InfoConfigUtil;
import app.crash.BuglyManager;
import app.news.request.JsonParser;
import app.util.FileUtil;

import androidx.annotation.NonNull;

import java.io.File;

public class AssetsManager {

  public static final String TAG = "AssetsManager";

  public static final String AUDIO_FILE_NAME = "tt_next.mp3";
  public static final String NEWS_CONTENT_FILE_NAME = "newscont.html";
  public static final String NEWS_CONTENT_JS_FILE_NAME = "newscont.js.html";
  public static final String CONFIG_DIR_NAME = "config";
  public static final String REMOTE_CONFIG_FILE_NAME = "remote.dat";
  public static final String CHANNEL_FILE_NAME = "channel.dat";

  public static AssetsManager instance = null;

  public RemoteConfig remoteConfig;

  public static synchronized AssetsManager getInstance() {
    if (instance == null) {
      instance = new AssetsManager();
    }
    return instance;
  }

  public String newsContentPath = null;
  public String newsContentJsPath = null;

  @Deprecated
  public String getNewsContentPath() {
    // Resolved on the first call only; the cached path is reused afterwards, as it is for the JS
    // path below.
    if (newsContentPath == null) {
      newsContentPath = FileUtil.getFullPath(NEWS_CONTENT_FILE_NAME);
    }
    return newsContentPath;
  }

  public String getNewsContentJsPath() {
    if (newsContentJsPath == null) {
      newsContentJsPath = FileUtil.getFullPath(NEWS_CONTENT_JS_FILE_NAME);
    }
    return newsContentJsPath;
  }

  @NonNull
  public RemoteConfig getRemoteConfig(Context context) {
    if (remoteConfig != null) {
      return remoteConfig;
    }

    // Reads config/remote.dat under FileUtil's base path; a successful parse is also handed to
    // InfoConfigUtil.writeRemoteConfig.
    String file = FileUtil.getFullPath(CONFIG_DIR_NAME + File.separator + REMOTE_CONFIG_FILE_NAME);
    try {
      remoteConfig = JsonParser.parseRemoteConfig(file);
      InfoConfigUtil.writeRemoteConfig(remoteConfig);
    } catch (Throwable e) {
      remoteConfig = new RemoteConfig();
      BuglyManager.getInstance().reportException(
          new BuglyCustomException("getRemoteConfigInfo:" + e.getMessage()));
    }
    return remoteConfig;
  }
}
