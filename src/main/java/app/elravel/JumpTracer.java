/*
 * Turns an incoming launch Intent into reportable values and sends launch reports. The parse
 * methods each read a value from the Intent's extras first and fall back to its data URI.
 * parseJumpFrom can also fall back to the recent-task list, and parseChannelId to a default
 * channel id. Every parse method catches Throwable, logs a warning and returns what it has, so a
 * malformed Intent never throws to the caller. reportExternalJump and reportBindExtInfo emit
 * events, set the launch source and update cache and preference state; reportBindExtInfo does its
 * work on a background pool.
 */
package app.elravel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tencent.news.managers.jump.ElraVelTarget;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;

import app.net.request.HttpRequest;
import app.cache.CacheDirectory;
import app.channel.data.ChannelDataManager;
import app.launch.source.LaunchState;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.valtalio.CommonParams;
import app.news.request.NewsRequestFactory;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class JumpTracer {
    /**
     * Used as the log tag for every warning and info line written here.
     */
    public static final String TAG = "ElraVelTracer";

    /**
     * 上报外部跳转进来
     * 
     * @param jumpTarget
     *            跳转目标
     * @param jumpFrom
     *            跳转来源
     */
    public static void reportExternalJump(@NonNull ElraVelTarget jumpTarget, String jumpFrom) {
        Properties map = new PropertiesSafeWrapper();
        map.put("jump_target", jumpTarget.toString());

        // Sources match case-insensitively. Only the two known sources get their own event. Any
        // other value, including "other", goes to the generic event, which alone also carries the
        // raw source under scheme_from.
        if ("mobileQQPush".equalsIgnoreCase(jumpFrom)) {
            CommonParams.reportEventForced(Application.getInstance(), "boss_app_start_from_qq", map);

        } else if ("weixin".equalsIgnoreCase(jumpFrom)) {
            CommonParams.reportEventForced(Application.getInstance(), "boss_app_start_from_mm", map);

        } else {
            map.put("scheme_from", jumpFrom);
            CommonParams.reportEventForced(Application.getInstance(), "boss_app_start_from_others", map);
        }

        LaunchState.setCurrentSource(jumpFrom, true);

        UploadLog.logInfoAlt(TAG, "jump from external: " + jumpTarget.toString() + " | from: " + jumpFrom);
    }

    /**
     * 获取进入的渠道(jump_from) intent中获取，获取不到，从QQ微信获取
     */
    public static String parseJumpFrom(Intent intent) {
        String jumpfrom = "";
        try {
            if (intent != null) {
                // A share intent is tagged "send" without looking at its extras or data.
                if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    jumpfrom = "send";
                } else {
                    jumpfrom = intent.getStringExtra("jump_from");
                    // Lookup order is the jump_from extra, then the URI: the app-link host yields
                    // "app_link", and any other URI yields its from query parameter.
                    if (StringUtils.isEmpty(jumpfrom) && intent.getData() != null) {
                        if ("links.portal.example".equals(intent.getData().getHost())) {
                            jumpfrom = "app_link";
                        } else {
                            jumpfrom = intent.getData().getQueryParameter("from");
                        }
                    }
                    // Last resort is the recent-task list, which is newest first, so index 1 is
                    // the task that was in front before this one. Its resolved package maps to
                    // "weixin" or "mobileQQPush"; any other package leaves the value empty.
                    if (StringUtils.isEmpty(jumpfrom)) {
                        final PackageManager manager = Application.getInstance().getPackageManager();
                        final ActivityManager mActivityManager = (ActivityManager) Application.getInstance().getSystemService(
                                Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RecentTaskInfo> taskList = mActivityManager.getRecentTasks(2, 1);
                        if ((taskList != null) && taskList.size() >= 2) {
                            ResolveInfo resolveinfo = manager.resolveActivity(taskList.get(1).baseIntent, 0);
                            String pkgName = null;
                            if (resolveinfo != null) {
                                pkgName = resolveinfo.activityInfo.packageName.toString();
                                if ((pkgName != null) && (pkgName.trim().length() > 0)) {
                                    if ("com.tencent.mm".equals(pkgName)) {
                                        jumpfrom = "weixin";
                                    } else if ("com.tencent.mobileqq".equals(pkgName)) {
                                        jumpfrom = "mobileQQPush";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, such as a missing system service, is logged and the value found so far
            // is kept.
            UploadLog.logWarning(TAG, "parse from Exception intent is: " + intent, t);
        }

        // An empty value, null or the literal string "null" (as from from=null in the URI) all
        // become "other", so callers never get null or empty.
        if (StringUtils.isEmpty(jumpfrom) || "null".equalsIgnoreCase(jumpfrom)) {
            jumpfrom = "other";
        }
        return jumpfrom;
    }

    /**
     * 提取新格式的URL扩展字段, 以_为前缀, 如_ft=1 对应普通的 ft=1
     */
    public static Map<String, String> parseExtraInfos(Intent intent) {
        // Example: data ?ft=1&id=&x=2 gives {_ft=1, _x=2}, with the empty id dropped. For repeated
        // keys getQueryParameter keeps only the first value. With no intent or no data the map is
        // empty, not null.
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    Set<String> keys = uri.getQueryParameterNames();
                    for (String key : keys) {
                        String value = uri.getQueryParameter(key);
                        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                            map.put("_" + key, value);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            UploadLog.logWarning(TAG, "parseJumpExtraInfos Exception intent is: " + intent, t);
        }
        return map;
    }

    /**
     * 获取newsid
     */
    public static String parseNewsId(Intent intent) {
        String newsId = "";
        try {
            if (intent != null) {
                // The news_id extra wins. Otherwise app-link URIs take the id from the last path
                // segment, cut at the first dot in the whole path, and other URIs use the nm
                // parameter.
                newsId = intent.getStringExtra("news_id");
                if (StringUtils.isEmpty(newsId) && intent.getData() != null) {
                    if ("links.portal.example".equals(intent.getData().getHost())) {
                        String path = intent.getData().getPath();
                        // Example: path /n/abc123.html has its last slash at 2 and first dot at 9,
                        // so newsId is substring(3, 9) = abc123. Without a dot the segment runs to
                        // the end of the path.
                        int point = path.indexOf(".");
                        newsId = path.substring(path.lastIndexOf("/") + 1, point > 0 ? point : path.length());
                    } else {
                        newsId = intent.getData().getQueryParameter("nm");
                    }
                }
            }
        } catch (Throwable t) {
            // If the path is null or the slice throws, the earlier value from the extra is
            // returned, which may be null.
            UploadLog.logWarning(TAG, "parse from Exception intent is: " + intent, t);
        }
        return newsId;
    }

    /**
     * 提取startextras
     */
    public static String parseStartExtras(Intent intent) {
      String startextras = "";
        try {
            if (intent != null) {
                // Returns null when the extra is absent and there is no URI to fall back on, since
                // getStringExtra yields null for a missing key.
                startextras = intent.getStringExtra("startextras");
                if (StringUtils.isEmpty(startextras) && intent.getData() != null) {
                  startextras = intent.getData().getQueryParameter("startextras");
                }
            }
        } catch (Throwable t) {
            UploadLog.logWarning(TAG, "parse from startextras intent is: " + intent, t);
        }
        return startextras;
    }

    public static void reportBindExtInfo(final Intent intent) {
        if (intent != null) {
            try {
                // The URI is read before scheduling, and the task works on that snapshot off the
                // caller's thread.
                final Uri data = intent.getData();
                TaskDispatcher.runOnNetworkPool(new NamedTask("reportBindExtInfo") {
                    @Override
                    public void run() {
                        try {
                            String ext_info = data != null ? data.getQueryParameter("extinfo") : null;
                            // A non-empty extinfo is stored, becomes the cache root path and is
                            // reported through a launch request. A missing or empty extinfo resets
                            // the cache directory instead.
                            if ((ext_info != null) && (ext_info.length() > 0)) {
                                AppPreferences.setPluginBindExtInfo(ext_info);
                                CacheDirectory.setRootPath(ext_info);
                                HttpRequest request = NewsRequestFactory.getInstance().launchAppReportRequest(ext_info);
                                if (request != null) {
                                    TaskDispatcher.submitRequest(request, null);
                                }
                            } else {
                                CacheDirectory.reset();
                            }
                        } catch (Throwable t) {
                            UploadLog.logWarning(TAG, "report extinfo task Exception intent is: " + intent, t);
                        }
                    }
                });
            } catch (Throwable t) {
                // Only failures while scheduling land here; errors inside the task are logged by
                // the task's own catch.
                UploadLog.logWarning(TAG, "report extinfo Exception intent is: " + intent, t);
            }
        }
    }

    /**
     * The extra comes first, then chlid from the URI. An empty result, including one left by an
     * exception, falls back to the default recommended channel id.
     */
    public static String parseChannelId(Intent intent) {
        String channelid = "";
        try {
            if (intent != null) {
                channelid = intent.getStringExtra("com.tencent_news_detail_chlid");
                if (StringUtils.isEmpty(channelid) && intent.getData() != null) {
                    channelid = intent.getData().getQueryParameter("chlid");
                }
            }
        } catch (Throwable t) {
            UploadLog.logWarning(TAG, "parse chlid Exception intent is: " + intent, t);
        }
        return StringUtils.isEmpty(channelid) ? ChannelDataManager.getInstance().getDefaultRecommendId() : channelid;
    }
}
